/*
 * Base activity for screens that take NFC tag results from AlvaLinNFCSDK. enableNfcCardReader
 * registers a callback with the SDK. That callback shows a loading dialog when verification
 * starts. A result with code 1 closes the dialog and goes to the subclass's onVerifyResult, and
 * any other code goes to handleVerifyError. disableNfcCardReader and cancelNfcReader forward to
 * the SDK's onPause and onDestroy.
 */
package com.alvalin.vctb.base.basenfc;

import com.alvalin.vctb.support.ToastUtils;

import com.alvalin.formalwork.R;
import com.alvalin.prosdk.network.bean.VerifyResult;
import com.alvalin.prosdk.nfctools.AlvaLinNFCSDK;
import com.alvalin.vctb.base.BaseActivity;
import com.alvalin.vctb.errors.CodeErrorMessages;
import com.alvalin.vctb.ui.tips.TipsDialog;

/**
 * 处理nfc扫描结果的基类
 */
public abstract class NfcHandledActivity extends BaseActivity {


    /**
     * Codes 3001 and 3002 show a toast and close the dialog at once. Every other code goes to
     * showNfcError, which subclasses can override.
     */
    private void handleVerifyError(int code) {
        if (code == 3001) {
            ToastUtils.showError(this,R.string.no_support_nfc);
            dismissDialog();
        } else if (code == 3002) {
            ToastUtils.showError(this,R.string.enable_nfc_hint);
            dismissDialog();
        } else {
            showNfcError(code);
        }
    }

    /**显示nfc操作的错误消息*/
    protected void showNfcError(int code) {
        // The code is turned into text by CodeErrorMessages and shown in a tips dialog that
        // dismisses itself after a delay.
        String errMsg= CodeErrorMessages.getErrorMessage(this, code);
        delayDismissDialog(2L, TipsDialog.defaultType, errMsg);
    }

    /**销毁nfc*/
    @Override
    public void cancelNfcReader() {
        AlvaLinNFCSDK.onDestroy();
    }

    @Override
    public void disableNfcCardReader() {
        AlvaLinNFCSDK.onPause();
    }

    @Override
    public void enableNfcCardReader() {
        AlvaLinNFCSDK.onResume(this, new AlvaLinNFCSDK.NfcSDKCallback() {
            @Override
            public void onVerifyStart() {
                showLoadingDialog(getString(R.string.nfc_verifying));
            }

            @Override
            public void onResultReceived(VerifyResult verifyResult) {
                // Only code 1 counts as success. For example, code 2009 goes to handleVerifyError
                // and then to showNfcError.
                int code = verifyResult.getCode();
                if (code == 1) {
                    dismissDialog();
                    onVerifyResult(verifyResult);
                } else {
                    handleVerifyError(code);
                }
            }
        });
    }

    @Override
    public void onNfcSessionEnd() {

    }

    /**处理nfc扫描结果数据*/
    protected abstract void onVerifyResult(VerifyResult verifyResult);

}
