/*
 * Adds camera-based QR and text scanning to the PDA, RFID and NFC base activities. Each start
 * method stores one result callback and a requestId, then opens ScanQRCodeActivity. The scanned
 * VIDs come back through an EventBus GetVidListByQRCode event, and onScanQRResult delivers them
 * once to whichever callback is pending. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.alvalin.vctb.business.javascript.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalin.vctb.business.javascript.action.ScanQRCodeAction;
import com.alvalin.vctb.business.javascript.action.ScanQRCodeCustomIDRangeCallback;
import com.alvalin.vctb.business.javascript.action.ScanQRCodeResultCallback;
import com.alvalin.vctb.business.javascript.action.ScanTextResultCallback;
import com.alvalin.vctb.business.javascript.activity.scanqr.ScanQRCodeActivity;
import com.alvalin.vctb.business.javascript.activity.scanqr.event.GetVidListByQRCode;
import com.alvalin.vctb.business.javascript.response.VidRequest;
import com.alvalin.vctb.business.javascript.response.VidStatus;
import com.alvalin.vctb.business.javascript.response.text.TextResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QRActivity extends PdaActivity implements ScanQRCodeAction {

    private ScanQRCodeResultCallback scanQRCodeResultCallback;
    private ScanTextResultCallback scanTextResultCallback;
    private ScanQRCodeCustomIDRangeCallback scanQRCodeCustomIDRangeCallback;
    /**
     * This field is separate from PdaActivity's private requestId, so camera sessions and infrared
     * sessions track their IDs independently.
     */
    private String requestId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate, and unregistering comes before super.onDestroy,
        // so events reach this activity only while it is fully set up.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. A pending text callback wins over the VID callbacks; for example,
     * three scanned codes become three TextResults with code 1 in one call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanQRResult(GetVidListByQRCode getVidListByPOPCode) {
        List<String> vids = getVidListByPOPCode.getVidList();
        if (scanTextResultCallback != null && !TextUtils.isEmpty(requestId)) {
            List<TextResult> arrayList = new ArrayList<>();
            for (String vid : vids) {
                TextResult textResult = new TextResult();
                textResult.setText(vid);
                textResult.setCode(1);
                arrayList.add(textResult);
            }
            scanTextResultCallback.onScanTextResult(requestId, arrayList);
            // Each callback is one-shot: it and requestId are cleared after delivery, so a
            // repeated event finds no pending session and is dropped.
            scanTextResultCallback = null;
            requestId = "";
            return;
        }
        ArrayList<VidStatus> arrayList = new ArrayList<>();
        for (String vid : vids) {
            VidStatus vidStatus = new VidStatus();
            vidStatus.setVid(vid);
            vidStatus.setCode(1);
            arrayList.add(vidStatus);
        }
        // The custom-ID-range callback is checked before the plain one and also receives the start
        // and end IDs carried by the event.
        if (scanQRCodeCustomIDRangeCallback != null && !TextUtils.isEmpty(requestId)) {
            scanQRCodeCustomIDRangeCallback.onScanQRCodeResult(requestId, arrayList, getVidListByPOPCode.getStartId(), getVidListByPOPCode.getEndId());
            scanQRCodeCustomIDRangeCallback = null;
            requestId = "";
        } else if (scanQRCodeResultCallback != null && !TextUtils.isEmpty(requestId)) {
            scanQRCodeResultCallback.onScanQRCodeResult(requestId, arrayList);
            scanQRCodeResultCallback = null;
            requestId = "";
        }
    }

    @Override
    public void startScanQRCode(String requestId, String payload, int max, VidRequest filter, ScanQRCodeResultCallback scanQRCodeResultCallback) {
        this.scanQRCodeResultCallback = scanQRCodeResultCallback;
        // The two VID start methods clear each other's callback and scanTextResultCallback, so an
        // earlier text session cannot take precedence.
        this.scanQRCodeCustomIDRangeCallback = null;
        this.scanTextResultCallback = null;
        this.requestId = requestId;
        ScanQRCodeActivity.open(this, new ArrayList<>(), payload, max, filter);
    }

    @Override
    public void startScanText(String requestId, String mode, int max, ScanTextResultCallback scanTextResultCallback) {
        this.scanTextResultCallback = scanTextResultCallback;
        this.requestId = requestId;
        // Text scans pass mode in the payload position together with an empty VidRequest as the
        // filter.
        ScanQRCodeActivity.open(this, new ArrayList<>(), mode, max, new VidRequest());
    }

    @Override
    public void startScanCustomIDRangeCode(String requestId, String payload, int max, VidRequest filter, ScanQRCodeCustomIDRangeCallback scanQRCodeCustomIDRangeCallback) {
        this.scanQRCodeCustomIDRangeCallback = scanQRCodeCustomIDRangeCallback;
        this.scanQRCodeResultCallback = null;
        this.scanTextResultCallback = null;
        this.requestId = requestId;
        ScanQRCodeActivity.open(this, new ArrayList<>(), payload, max, filter);
    }
}
