/*
 * Scans a QR code with the camera and either opens the scanned text in WebActivity or extracts a
 * VID, checks it and asks DataPointApi for the page URL to open. onResultCallback feeds each
 * result to handleScanResult. A request ends in either onSuccess or handleRequestError. Every
 * error message goes through showErrorDialog, whose dismiss callback calls restartScan, so
 * decoding resumes after each failure.
 */
package com.alvalin.vctb.business.action.query.qrcode;

import net.ellazo.ApiException;
import net.ellazo.ResponseCallback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.alvalin.formalwork.R;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.errors.ErrorTranslator;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.business.action.query.web.WebActivity;
import com.alvalin.vctb.business.javascript.activity.scanqr.base.BaseScanQRCodeActivity;
import com.alvalin.vctb.support.Logger;
import com.alvalin.vctb.support.VidUtils2;
import com.alvalin.vctb.network.model.datapoint.query.VidInfoResponse;
import com.alvalin.vctb.ui.tips.TipsDialog;

public class QueryInfoByQRCodeActivity extends BaseScanQRCodeActivity {

    /**
     * Content with the required parameters opens directly, with no loading dialog and no VID
     * lookup. On every other path the loading dialog stays up until an error tip or WebActivity
     * replaces it.
     */
    private void handleScanResult(String scannedContent) {
        if (VidUtils2.hasRequiredParams(scannedContent)) {
            VidUtils2.extractDataParam(scannedContent);
            WebActivity.open(this, scannedContent, "");
            return;
        }

        showLoadingDialog(getString(R.string.verifying));
        String vid = VidUtils2.extractVid(scannedContent);
        if (TextUtils.isEmpty(vid)) {
            showErrorDialog(R.string.vid_not_empty);
        } else if (vid.length() < 11) {
            showErrorDialog(R.string.qr_code_scan_error);
        } else {
            queryVidInfo(VidUtils2.toPaddedHex(vid));
        }
    }

    // 获取 VID 的具体信息
    private void queryVidInfo(String vid) {

        DataPointApi.getVidInfo(vid, new ResponseCallback() {
            @Override public void onError(Throwable throwable) {
                super.onError(throwable);
                handleRequestError(throwable);
            }

            @Override public void onSuccess(Object data) {
                // The payload is cast to HttpResult and its data to VidInfoResponse. A payload of
                // any other type throws ClassCastException here.
                VidInfoResponse vidInfo = (VidInfoResponse) ((HttpResult) data).getData();
                String url = vidInfo.getUrl();
                // An empty URL is shown as a server error instead of opening WebActivity with
                // nothing to load.
                if (TextUtils.isEmpty(url)) {
                    showErrorDialog(R.string.server_error);
                } else {
                    // The loading dialog is dismissed explicitly only here. The error paths
                    // replace it through showErrorDialog.
                    dismissDialog();
                    WebActivity.open(QueryInfoByQRCodeActivity.this, url, "");
                }
            }

        }, this);
    }

    /**
     * Any throwable that is not an ApiException keeps the generic network message. For an
     * ApiException, an invalid token goes to onTokenExpire and returns with no dialog and no scan
     * restart. The invalid-request-params code, compared ignoring case, maps to the invalid QR
     * message. Any other code is translated by ErrorTranslator.
     */
    private void handleRequestError(Throwable throwable) {
        String errorMessage = getString(R.string.network_err);
        if (throwable instanceof ApiException) {
            ApiException error = (ApiException) throwable;
            String errorCode = error.getStringCode();
            if (ErrorTranslator.isTokenInvalid(errorCode)) {
                onTokenExpire();
                return;
            }

            if ("tc.common.InvalidRequestParamsException".equalsIgnoreCase(errorCode)) {
                errorMessage = getString(R.string.qr_code_invalid);
            } else {
                errorMessage = ErrorTranslator.translateStandardAppError(errorCode);
            }
        }
        showErrorDialog(errorMessage);
    }

    private void restartScan() {
        restartDecode();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, QueryInfoByQRCodeActivity.class);
        context.startActivity(intent);
    }

    private void showErrorDialog(@StringRes int resId) {
        showErrorDialog(getString(resId));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {

        // 关闭扫描序列编码的功能
        setSupportOneD(false);

        super.onCreate(savedInstanceState);
    }

    @Override public boolean onResultCallback(String result) {
        Logger.logInfo("Scan Result: " + result);
        handleScanResult(result);
        // Every result is handed to handleScanResult, and false is returned in all cases.
        return false;
    }

    private void showErrorDialog(String errorMessage) {
        // After the tip dismisses, restartScan runs restartDecode, so the scanner accepts a new
        // code only once the message has closed.
        delayDismissDialog(2L, TipsDialog.defaultType, errorMessage, () -> restartScan());
    }

}
