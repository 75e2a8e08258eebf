/*
 * Adds UHF RFID tag reading, through AlvaLinUHFSDK, on top of NfcActivity. startRfidScan only arms
 * a session; the actual read starts when the hardware trigger key is pressed. It reads one tag in
 * single mode, or runs a batch inventory that toggles on each press. Results are converted to
 * VidStatus lists and sent to the stored callback with its requestId. The UHF SDK is initialised
 * only on C4050 devices.
 */
package com.alvalin.vctb.business.javascript.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.alvalin.formalwork.R;
import com.alvalin.prosdk.network.bean.VerifyResult;
import com.alvalin.prosdk.rfid.AlvaLinUHFSDK;
import com.alvalin.prosdk.rfid.callback.UHFBatchCallBack;
import com.alvalin.prosdk.rfid.callback.UHFSingleCallBack;
import com.alvalin.prosdk.rfid.type.UHFChipType;
import com.alvalin.vctb.business.javascript.action.RfidAction;
import com.alvalin.vctb.business.javascript.action.RfidResultCallback;
import com.alvalin.vctb.business.javascript.response.VidStatus;
import com.alvalin.vctb.business.setting.uhfsetting.ChipType;
import com.alvalin.vctb.business.setting.uhfsetting.PowerLevel;
import com.alvalin.vctb.errors.CodeErrorMessages;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.utils.pda.DeviceType;

import com.alvalin.vctb.support.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RfidActivity extends NfcActivity implements RfidAction {

    public final int TRIGGER_UHF = 8;
    public final int TRIGGER_CODE = 5;

    private RfidResultCallback rfidResultCallback;
    private boolean isInventory;
    private boolean isScanRFID;
    private String requestId;
    private boolean isSingle;
    private int max;

    /**
     * Maps each result to a VidStatus whose code is 1 only when the SDK code is 1; for example,
     * SDK codes [1, 3] become [1, 0]. A null or empty input gives null, not an empty list.
     */
    private List<VidStatus> convertVidStatus(List<VerifyResult> arrayList) {
        if (arrayList == null || arrayList.isEmpty()) {
            return null;
        }
        List<VidStatus> vidStatusList = new ArrayList<>();
        for (VerifyResult verifyResult : arrayList) {
            VidStatus vidStatus = new VidStatus();
            vidStatus.setVid(verifyResult.getVid());
            if (verifyResult.getCode() == 1) {
                vidStatus.setCode(1);
            } else {
                vidStatus.setCode(0);
            }
            vidStatusList.add(vidStatus);
        }
        return vidStatusList;
    }

    private ChipType uhfChip = ChipType.MR6P;
    private int power = PowerLevel.DBM30.getPower();
    private boolean alarm = true;

    /**
     * Works as a toggle: a trigger press while an inventory is running stops it instead of
     * starting another one.
     */
    private void readBatchTag() {
        if (isInventory) {
            stopReadTag();
            return;
        }
        AlvaLinUHFSDK.setPower(power);
        AlvaLinUHFSDK.setAlarm(alarm);
        // Power and alarm are applied before every read, but the chip type is always UHF_CHIP_MR6P
        // here.
        UHFChipType type = UHFChipType.UHF_CHIP_MR6P;
        isInventory = true;
        AlvaLinUHFSDK.readBatchTag(type, new UHFBatchCallBack() {
            @Override
            public void onSuccess(int code, ArrayList<VerifyResult> arrayList) {
                // Any code other than 1 is shown as a toast and clears isInventory, so the next
                // trigger press starts a fresh inventory.
                if (code != 1) {
                    String message = CodeErrorMessages.getErrorMessage(RfidActivity.this, code);
                    ToastUtils.showText(RfidActivity.this, message);
                    isInventory = false;
                    return;
                }
                // Empty batches are skipped while the inventory keeps running; each non-empty
                // batch is delivered as it arrives, and the session stays open.
                if (arrayList.isEmpty()) {
                    return;
                }
                List<VidStatus> vidStatusList = convertVidStatus(arrayList);
                if (rfidResultCallback != null && !TextUtils.isEmpty(requestId)) {
                    rfidResultCallback.onRfidResult(vidStatusList, requestId);
                }
            }
        });
    }

    private void stopReadTag() {
        // isInventory is cleared even when stopRead reports failure, so the next press tries to
        // start reading again.
        if (!AlvaLinUHFSDK.stopRead()) {
            ToastUtils.showTextRes(this, R.string.uhf_close_failed);
        }
        isInventory = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 139: hardware scan trigger key
        if (event.getKeyCode() == 139 && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            readTag();
        }
        return super.dispatchKeyEvent(event);
    }

    private void readTag() {
        // Key presses are ignored until startRfidScan has armed a session.
        if (!isScanRFID) {
            return;
        }
        if (isSingle) {
            readSingleTag();
        } else {
            readBatchTag();
        }
    }

    private void readSingleTag() {
        // onSuccess dismisses the dialog even when no session is left to receive the result.
        showLoadingDialog(getString(R.string.nfc_verifying));
        AlvaLinUHFSDK.setPower(power);
        AlvaLinUHFSDK.setAlarm(alarm);
        AlvaLinUHFSDK.readSingleTag(UHFChipType.UHF_CHIP_MR6P, new UHFSingleCallBack() {
            @Override
            public void onSuccess(VerifyResult verifyResult) {
                dismissDialog();
                if (rfidResultCallback != null && !TextUtils.isEmpty(requestId)) {
                    VidStatus vidStatus = new VidStatus();
                    vidStatus.setVid(verifyResult.getVid());
                    vidStatus.setCode(verifyResult.getCode() == 1 ? 1 : 0);
                    List<VidStatus> vidStatusList = new ArrayList<>();
                    vidStatusList.add(vidStatus);
                    rfidResultCallback.onRfidResult(vidStatusList, requestId);
                    // A single read ends the session after one result, so the next key press does
                    // nothing until startRfidScan is called again.
                    endRfidScan();
                }
            }
        });
    }

    @Override
    public void startRfidScan(String requestId, boolean isSingle, int max, RfidResultCallback rfidResultCallback) {
        this.rfidResultCallback = rfidResultCallback;
        this.isSingle = isSingle;
        this.requestId = requestId;
        this.max = max;
        isScanRFID = true;
    }

    @Override
    public void endRfidScan() {
        isScanRFID = false;
        rfidResultCallback = null;
        requestId = "";
        // Batch sessions also stop any running inventory; isSingle is kept, so it still describes
        // the session that just ended.
        if (!isSingle) {
            stopReadTag();
        }
    }

    protected void initUHFSDK() {
        DeviceType deviceType = DeviceType.getDeviceType(AppPrefs.getDeviceType());
        // Only C4050 initialises the UHF SDK, and onCreate does this before PdaActivity sets up
        // its barcode scanners.
        if (deviceType == DeviceType.C4050) {
            AlvaLinUHFSDK.initUHF();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUHFSDK();
    }
}
