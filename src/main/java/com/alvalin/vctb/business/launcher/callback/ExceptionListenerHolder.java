/*
 * Keeps one static ExceptionListener that code such as UpdateDialogFragment.show reads through the
 * getter.
 */
package com.alvalin.vctb.business.launcher.callback;

public class ExceptionListenerHolder {
	private static ExceptionListener exceptionListener;

	public static ExceptionListener getExceptionListener() {
		return exceptionListener;
	}
}
