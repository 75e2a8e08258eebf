/*
 * Runs NFC tag verification for a page request and reports the outcome together with the caller's
 * request id. startNfcScan stores the callback, request id and VidRequest, then starts the AlvaLin
 * NFC SDK once. The SDK shows a verifying dialog when reading begins and hands back a
 * VerifyResult. When the request's biz type contains "supplychain" and the result code is 1, the
 * tag id is checked against the server's usable tag list before reporting; otherwise the result is
 * reported as is. endNfcScan clears the request state and pauses the SDK.
 */
package com.alvalin.vctb.business.javascript.activity;

import net.ellazo.ResponseCallback;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.alvalin.formalwork.R;
import com.alvalin.prosdk.network.bean.VerifyResult;
import com.alvalin.prosdk.nfctools.AlvaLinNFCSDK;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointRequests;
import com.alvalin.vctb.business.javascript.action.NfcScanAction;
import com.alvalin.vctb.business.javascript.action.NfcSingleResultCallback;
import com.alvalin.vctb.business.javascript.response.VidRequest;
import com.alvalin.vctb.business.javascript.response.VidStatus;
import com.alvalin.vctb.support.NfcUtils;
import com.alvalin.vctb.network.model.datapoint.v2.CustomIdV2Request;
import com.alvalin.vctb.network.model.datapoint.v2.CustomIdV2Response;
import com.alvalin.vctb.view.dialog.dialogfragment.MsgDialog;

import java.util.ArrayList;
import java.util.List;

public class NfcActivity extends FileActivity implements NfcScanAction {
    /**
     * Code reported in place of the SDK code when a supplychain tag is missing from the usable tag
     * list.
     */
    public static final int ERROR_CODE_VID_SUPPLYCHAIN = 10001;
    /**
     * Keeps the SDK from being started twice and gates the verifying dialog; startNfcScan sets it
     * and endNfcScan clears it.
     */
    private boolean isScanningNFC;
    private NfcSingleResultCallback nfcSingleResultCallback;
    private String requestId;
    private VidRequest vidRequest;

    /**
     * Substring match on the stored biz type; for example "supplychain,other" contains
     * "supplychain" and gives true. No VidRequest or an empty biz type gives false.
     */
    private boolean isContainsBizType(String bizType) {
        if (vidRequest == null) {
            return false;
        }
        String vidBizType = vidRequest.getBizType();
        if (TextUtils.isEmpty(vidBizType)) {
            return false;
        }
        return vidBizType.contains(bizType);
    }

    private void notifyBizError(VerifyResult verifyResult) {
        dismissDialog();
        VidStatus vidStatus = new VidStatus();
        vidStatus.setVid(verifyResult.getVid());
        vidStatus.setCode(ERROR_CODE_VID_SUPPLYCHAIN);
        // With no callback, or an empty request id as left by endNfcScan, the result is dropped,
        // though the dialog is still dismissed.
        if (nfcSingleResultCallback != null && !TextUtils.isEmpty(requestId)) {
            nfcSingleResultCallback.onNfcResultReceived(vidStatus, requestId);
        }
    }

    private void notifyError(String errorMsg) {
        dismissDialog();
        // Read and server errors show only an error tips dialog; the page callback is not told.
        showErrorDialog(errorMsg, null);
    }

    private void notifyResult(VerifyResult verifyResult) {
        dismissDialog();
        VidStatus vidStatus = new VidStatus();
        vidStatus.setVid(verifyResult.getVid());
        vidStatus.setCode(verifyResult.getCode());

        if (nfcSingleResultCallback != null && !TextUtils.isEmpty(requestId)) {
            nfcSingleResultCallback.onNfcResultReceived(vidStatus, requestId);
        }
    }

    private void onNfcResultReceived(VerifyResult verifyResult) {
        String vid = verifyResult.getVid();
        // An empty vid means the tag could not be read, which is shown as an error dialog.
        if (TextUtils.isEmpty(vid)) {
            notifyError(getString(R.string.nfc_read_error));
        } else {
            if (isContainsBizType("supplychain") &&
                    verifyResult.getCode() == 1) {
                CustomIdV2Request customIdV2Request = new CustomIdV2Request();
                ArrayList<String> idNoList = new ArrayList<>();
                idNoList.add(vid);
                customIdV2Request.setIdNoList(idNoList);
                // When no VidRequest is stored, an empty token and label type are sent; otherwise
                // the applyno is passed as the auth token.
                String authToken = "";
                String labelType = "";
                if (vidRequest != null) {
                    authToken = vidRequest.getApplyno();
                    labelType = vidRequest.getLabelType();
                }
                customIdV2Request.setLabelType(labelType);

                customIdV2Request.setIdType("VID");
                DataPointRequests.queryUsableTagList(customIdV2Request, authToken, new ResponseCallback() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(getString(R.string.server_error));
                    }

                    @Override
                    public void onSuccess(Object result) {
                        HttpResult<CustomIdV2Response> httpResult = (HttpResult<CustomIdV2Response>) result;
                        CustomIdV2Response customIdV2Response = httpResult.getData();
                        List<CustomIdV2Response.TagMappingListBean> tagMappingList = customIdV2Response.getTagMappingList();
                        // A non-empty mapping list means the tag is usable, so the SDK result is
                        // reported unchanged. An empty or missing list reports
                        // ERROR_CODE_VID_SUPPLYCHAIN instead.
                        if (tagMappingList != null && !tagMappingList.isEmpty()) {
                            notifyResult(verifyResult);
                        } else {
                            notifyBizError(verifyResult);
                        }
                    }
                }, this);
            } else {
                notifyResult(verifyResult);
            }
        }
    }

    public final void cancelNfcReader() {
        AlvaLinNFCSDK.onDestroy();
    }

    public final void disableNfcCardReader() {
        // Pauses the SDK, then re-enters the reader mode from DialogActivity, which has no tag
        // callback.
        AlvaLinNFCSDK.onPause();
        handleNfcCardReader();
    }

    public final void enableNfcCardReader() {
        // Every read the SDK completes is routed through onNfcResultReceived.
        AlvaLinNFCSDK.onResume(this, new AlvaLinNFCSDK.NfcSDKCallback() {
            @Override
            public void onResultReceived(VerifyResult verifyResult) {
                onNfcResultReceived(verifyResult);
            }

            @Override
            public void onVerifyStart() {
                // The verifying dialog appears only while a scan is active.
                if (isScanningNFC) {
                    showLoadingDialog(getString(R.string.nfc_verifying));
                }
            }
        });
    }

    @Override
    public void endNfcScan() {
        // With the callback and request id cleared, any result that still arrives is dismissed
        // without being reported.
        isScanningNFC = false;
        nfcSingleResultCallback = null;
        requestId = "";
        disableNfcCardReader();
    }

    protected void showOpenNFCSettingDialog() {
        MsgDialog.showTipDialog(getSupportFragmentManager(), R.string.enable_nfc_hint, R.string.dialog_ok, R.string.dialog_cancel, new MsgDialog.MsgDialogListener() {
            @Override
            public void no() {
            }

            @Override
            public void yes() {
                Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                startActivity(intent);
            }
        });
    }

    @Override
    public void startNfcScan(String requestId, VidRequest vidRequest, NfcSingleResultCallback nfcSingleResultCallback) {
        // The settings prompt does not stop the scan: state is stored and the SDK started even
        // while NFC is off.
        if (!NfcUtils.isNfcEnabled(this)) {
            showOpenNFCSettingDialog();
        }
        this.nfcSingleResultCallback = nfcSingleResultCallback;
        this.requestId = requestId;
        this.vidRequest = vidRequest;
        // A second call during a scan only swaps the callback, request id and VidRequest, so the
        // latest request receives the next result.
        if (!isScanningNFC) {
            isScanningNFC = true;
            enableNfcCardReader();
        }
    }
}
