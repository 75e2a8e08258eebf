/*
 * Base activity that gives the page-facing action interfaces a set of feedback dialogs. A
 * TipsDialog shows timed tips, success and error messages, and a verifying message. A separate
 * LoadingDialog shows plain progress. Both are kept in fields and replaced on each show, and the
 * dismiss methods only act while the activity is not finishing. On creation it prepares the
 * permission helper and puts the NFC adapter into reader mode; on an expired session it closes
 * both dialogs, clears the stored session and opens the login screen.
 */
package com.alvalin.vctb.business.javascript.activity;

import com.alvalin.vctb.support.ToastUtils;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvalin.formalwork.R;
import com.alvalin.tools.base.mvp.MvpActivity;
import com.alvalin.vctb.base.session.TokenExpireCallback;
import com.alvalin.vctb.business.javascript.action.DialogAction;
import com.alvalin.vctb.business.login.LoginT4Activity;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.ui.progress.LoadingDialog;
import com.alvalin.vctb.ui.tips.TipsDialog;

public class DialogActivity extends MvpActivity implements DialogAction, TokenExpireCallback {

    /**
     * The single tips dialog. Each show call replaces it without dismissing the earlier instance,
     * so only the latest one can be closed through this field.
     */
    private TipsDialog dialog;
    private RxPermissions rxPermissions;
    /**
     * Set by showNormalLoadingDialog and nulled once dismissed, so a second dismiss call does
     * nothing.
     */
    private LoadingDialog mLoadingDialog;


    public final void closeLoadingDialog() {
        dismissNormalLoadingDialog();
    }

    @Override
    public void delayDismissDialog(long seconds, int type, final String msg) {
        // Same as the four-argument form, except no callback runs after the tips are shown.
        delayDismissDialog(seconds, type, msg, null);
    }

    /**
     * 禁用NFC扫描功能
     */
    public void disHandleNfcCardReader() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter != null) {
            adapter.disableReaderMode(this);
        }
    }

    @Override
    public void dismissDialog() {
        // Skipped while the activity is finishing, so in that case the dialog is left as it is.
        if (dialog != null && dialog.isShowing()) {
            if (!isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void dismissNormalLoadingDialog() {
        // The field is cleared only when dismiss actually ran; while finishing, the reference is
        // kept.
        if (mLoadingDialog != null) {
            if (!isFinishing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }

    @Override
    public RxPermissions getRxPermissions() {
        // Falls back to a fresh helper when called before onCreate has set the field; that
        // instance is not stored.
        return rxPermissions != null ? rxPermissions : new RxPermissions(this);
    }

    /**
     * 启动NFC扫描功能
     */
    public void handleNfcCardReader() {
        // Reader mode for NFC-A and NFC-V tags without platform sounds. The null callback passed
        // below means discovered tags are handed to no callback here.
        int flags = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS;

        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter != null) {
            adapter.enableReaderMode(this, null, flags, null);
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxPermissions = new RxPermissions(this);
        // Reader mode is entered at creation, so the activity holds the adapter in reader mode
        // from the start.
        handleNfcCardReader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTokenExpire() {
        dismissDialog();
        dismissNormalLoadingDialog();
        // The stored session is cleared after both dialogs close and before the login screen is
        // started.
        AppPrefs.clearSession();
        ToastUtils.show(getContext(), getString(R.string.token_expire));
        LoginT4Activity.start(this);
    }

    @Override
    public void showDelayDismissDialog(int type, final String msg, final TipsDialog.DismissCallback callback) {
        Context context = getContext();
        // With no context no dialog is shown and the callback is never invoked.
        if (context == null) {
            return;
        }
        dialog = new TipsDialog(context);
        dialog.show();
        // The delay is always two seconds. delayDismissDialog shows the tips only if this dialog
        // is still showing and the activity is not finishing; otherwise the callback is never
        // called.
        delayDismissDialog(2, type, msg, callback);
    }

    @Override
    public void showErrorDialog(String msg, TipsDialog.DismissCallback callback) {
        showDelayDismissDialog(TipsDialog.defaultType, msg, callback);
    }

    public final void showLoadingDialog() {
        // Closes any previous loading dialog first, so repeated calls leave a single one, shown
        // with an empty message.
        closeLoadingDialog();
        showNormalLoadingDialog("");
    }

    @Override
    public void showNormalLoadingDialog(@Nullable String message) {
        // Replaces the field without dismissing a previous dialog; showLoadingDialog() closes it
        // beforehand.
        mLoadingDialog = LoadingDialog.showLoading(this, message);
    }

    @Override
    public void showSuccessDialog(String msg, TipsDialog.DismissCallback callback) {
        showDelayDismissDialog(TipsDialog.successType, msg, callback);
    }

    @Override
    public void delayDismissDialog(long seconds, int type, final String msg, TipsDialog.DismissCallback callback) {
        if (dialog != null && dialog.isShowing()) {
            if (!isFinishing()) {
                dialog.showTips(seconds, type, msg, callback);
            }
        }
    }

    @Override
    public void showLoadingDialog(String message) {
        // Unlike the other overloads, this uses the TipsDialog with a message and no delay, so
        // dismissDialog closes it, not dismissNormalLoadingDialog. NfcActivity uses it while a tag
        // is verifying.
        dialog = new TipsDialog(this);
        dialog.show();
        dialog.setMessage(message);
    }

    @Override
    @Nullable
    public WebView getWebView() {
        // No web view is provided here, so callers must handle null.
        return null;
    }

}
