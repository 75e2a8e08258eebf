/*
 * Adds two loading dialogs to Action, each closed by its own call: showNormalLoadingDialog by
 * dismissNormalLoadingDialog, and showLoadingDialog by dismissDialog or a delayed dismiss.
 */
package com.alvalin.vctb.business.javascript.action;

import com.alvalin.vctb.ui.tips.TipsDialog;

/**
 * Loading, tips, success and error dialogs a plugin can show on the hosting screen.
 */
public interface DialogAction extends Action {

    void showNormalLoadingDialog(String message);

    void dismissNormalLoadingDialog();

    void showLoadingDialog(String message);

    void dismissDialog();

    void showErrorDialog(String msg, TipsDialog.DismissCallback callback);

    void showSuccessDialog(String msg, TipsDialog.DismissCallback callback);

    void showDelayDismissDialog(int type, String msg, TipsDialog.DismissCallback callback);

    void delayDismissDialog(long seconds, int type, String msg);

    /**
     * The callback runs once the tip is dismissed; QueryByUHFActivity uses this to clear its
     * verifying flag.
     */
    void delayDismissDialog(long seconds, int type, String msg, TipsDialog.DismissCallback callback);
}
