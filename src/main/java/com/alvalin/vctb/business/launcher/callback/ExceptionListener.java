/*
 * Callback that receives an exception caught elsewhere, such as in UpdateDialogFragment.show.
 */
package com.alvalin.vctb.business.launcher.callback;

/**
 * 异常监听器
 */

public interface ExceptionListener {
	void onException(Exception e);
}
