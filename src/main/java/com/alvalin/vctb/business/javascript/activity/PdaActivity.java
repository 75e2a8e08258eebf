/*
 * Drives the PDA barcode and infrared scanners on top of the RFID and NFC handling inherited from
 * RfidActivity. In onCreate, the device type saved in AppPrefs selects exactly one backend: a
 * Supoin ReaderManager, a ScanSKU ScanDevice, or a ChainWay Barcode2DWithSoft for C70 and C4050.
 * Later code decides which backend to drive by checking which of those fields is non-null. A
 * caller opens a session with startInfrarScan or startInfrarScanText, which stores the callback,
 * requestId and mode. Every decoded string, whether from a broadcast receiver or from the ChainWay
 * ScanBack callback, then passes through onQRCodeReceived to the matching callback until
 * endInfrarScan clears the session.
 */
package com.alvalin.vctb.business.javascript.activity;

import barcode.reader.ReaderManager;

import android.content.Context;
import android.content.IntentFilter;
import android.device.ScanDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.alvalin.vctb.support.LocaleContextWrapper;

import com.alvalin.common.utils.SoundManage;
import com.alvalin.formalwork.R;
import com.alvalin.vctb.business.javascript.action.InfrarScanAction;
import com.alvalin.vctb.business.javascript.action.InfrarScanResultCallback;
import com.alvalin.vctb.business.javascript.action.InfrarScanTextResultCallback;
import com.alvalin.vctb.business.javascript.response.VidStatus;
import com.alvalin.vctb.business.javascript.response.text.TextResult;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.support.Logger;
import com.alvalin.vctb.support.TaskRunner;
import com.alvalin.vctb.support.VidUtils2;
import com.alvalin.vctb.utils.pda.DeviceType;
import com.alvalin.vctb.utils.pda.ScanSKUQRCodeBroadcast;
import com.alvalin.vctb.utils.pda.ScannerUtils;
import com.alvalin.vctb.utils.pda.SupoinQRCodeBroadcast;
import com.zebra.adc.decoder.Barcode2DWithSoft;

import com.alvalin.vctb.support.ToastUtils;

public class PdaActivity extends RfidActivity implements InfrarScanAction {

    private ScanDevice scanDevice;
    private ScanSKUQRCodeBroadcast scanSKUQRCodeBroadcast;

    /**
     * Despite its name, this flag marks an open infrared session: both startInfrar methods set it
     * and only endInfrarScan clears it, so a second start call does not restart the ChainWay
     * scanner.
     */
    private boolean isScanNFC;
    private InfrarScanResultCallback infrarScanResultCallback;
    private InfrarScanTextResultCallback infrarScanTextResultCallback;
    /**
     * requestId and bizType belong to the current infrared session; a result is delivered only
     * while requestId is non-empty, and bizType chooses between text and VID results.
     */
    private String requestId;
    private boolean isSingle;
    private boolean isHandsFree;
    private String bizType;


    private SupoinQRCodeBroadcast scanDataReceiver;
    private ReaderManager readerSuppoinManager;
    Barcode2DWithSoft barcode2DWithSoft = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    protected void initChainWayScanner() {
        barcode2DWithSoft = Barcode2DWithSoft.getInstance();
    }

    protected void initScanSKUDevices() {
        scanDevice = new ScanDevice();
        scanDevice.setOutScanMode(0);
        openSCANSKU();
    }

    protected void initScannerSetting() {
        ScannerUtils.configureCodeTypes(readerSuppoinManager);
    }

    protected void initScannerDevices() {
        // Only the matching branch assigns its scanner field, and the fields left null are what
        // destroyScannerManager, registerScannerBroadcast and the scan methods use to tell which
        // backend is present.
        DeviceType deviceType = DeviceType.getDeviceType(AppPrefs.getDeviceType());
        switch (deviceType) {
            case SUPOIN:
                // The saved type alone is not enough; if ScannerUtils.isSupoin() disagrees,
                // readerSuppoinManager stays null and no scanner is set up.
                if (ScannerUtils.isSupoin()) {
                    readerSuppoinManager = ReaderManager.getInstance();
                    initScannerSetting();
                }
                break;
            case ScanSKU:
                // Failures are only logged and the activity runs without a scanner; if the
                // ScanDevice constructor succeeded before a later call threw, scanDevice stays
                // non-null and is still used.
                try {
                    initScanSKUDevices();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case C70:
            case C4050:
                // Both device types share the ChainWay barcode path; they differ only in
                // RfidActivity, where C4050 also initialises UHF.
                try {
                    initChainWayScanner();
                    openChainWayScanner();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    protected void destroyScannerManager() {
        // The else-if chain releases only one backend, in order Supoin, ScanSKU, then ChainWay,
        // which matches initScannerDevices setting at most one of them.
        if (readerSuppoinManager != null) {
            readerSuppoinManager.reset();
            readerSuppoinManager = null;
        } else if (scanDevice != null) {
            scanDevice.stopScan();
        } else {
            stopChainWayScanner();
        }
    }

    protected void startScanner() {
        if (scanDevice != null) {
            ToastUtils.showText(this, "ScanDevice start: " + scanDevice.startScan());
        }
    }

    protected void onQRCodeReceived(String qrCode) {
        // Routing depends only on bizType: "qrcode" or "barcode" gives a TextResult, while null,
        // empty or anything else such as "vid" gives a VidStatus.
        if (isScanText()) {
            handleTextResult(qrCode);
        } else {
            handleVidResult(qrCode);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 139: hardware scan trigger key
        if (event.getKeyCode() == 139 && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && event.getDeviceId() == 5) {
            startChainWayScanner();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the first key-down of this key, so the superclass onKeyDown
        // never sees it; repeats and other keys pass through.
        if (keyCode == 139 && event.getRepeatCount() == 0) {
            startChainWayScanner();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void openChainWayScanner() {
        if (barcode2DWithSoft != null) {
            showNormalLoadingDialog(getString(R.string.scanner_init));
            // map opens the device with this activity as context; onSuccess and onError both
            // dismiss the loading dialog shown above before toasting the outcome, so the dialog
            // closes on either path.
            TaskRunner.runAsync(new TaskRunner.TaskCallback<Object, Boolean>() {
                @Override
                public void onError(Throwable error) {
                    super.onError(error);
                    dismissNormalLoadingDialog();
                    ToastUtils.showText(PdaActivity.this, getString(R.string.pda_open_failed));
                }

                @Override
                public Boolean map(Object o) {
                    return barcode2DWithSoft.open(PdaActivity.this);
                }

                @Override
                public void onSuccess(Boolean isOpen) {
                    dismissNormalLoadingDialog();
                    ToastUtils.showText(PdaActivity.this, PdaActivity.this.getString(isOpen ? R.string.pda_open_successfully : R.string.pda_open_failed));
                }
            }, "");
        }
    }

    private void startChainWayScanner() {

    }

    private boolean isScanBarcode() {
        return isContainsBizType("barcode");
    }

    private boolean isScanText() {
        // Plain substring checks, so a bizType of "barcode,vid" still counts as text and also as
        // barcode.
        return isContainsBizType("qrcode") || isContainsBizType("barcode");
    }

    private boolean isContainsBizType(String type) {
        // A null or empty bizType, including the "" that endInfrarScan writes, matches no type.
        if (TextUtils.isEmpty(bizType)) {
            return false;
        }
        return bizType.contains(type);
    }

    protected void stopScanner() {
        if (scanDevice != null) {
            scanDevice.stopScan();
            scanDevice.setScanLaserMode(8);
        }
    }

    protected void openSCANSKU() {
        if (scanDevice != null) {
            ToastUtils.showText(this, getString(scanDevice.openScan() ? R.string.scan_sku_open_successfully : R.string.scan_sku_open_failed));
        }
    }

    @Override
    public void startInfrarScan(String requestId, boolean isSingle, InfrarScanResultCallback infrarScanResultCallback) {
        this.infrarScanResultCallback = infrarScanResultCallback;
        this.isSingle = isSingle;
        this.requestId = requestId;
        // The ChainWay scanner starts only when no session is open; a repeated start just replaces
        // the callback, mode and requestId.
        if (!isScanNFC) {
            startChainWayScanner(isSingle);
        }
        // Called regardless of device type, so readerSuppoinManager may be null here.
        ScannerUtils.pauseScan(readerSuppoinManager);
        isScanNFC = true;
    }

    private void startChainWayScanner(boolean isSingle) {
        if (barcode2DWithSoft != null) {
            try {
                // Single mode triggers one read; otherwise hands-free mode keeps reading until
                // stopHandsFree runs from endInfrarScan.
                if (isSingle) {
                    barcode2DWithSoft.scan();
                } else {
                    barcode2DWithSoft.startHandsFree();
                    isHandsFree = true;
                }
                // The callback is attached after the scan is started, and every decode goes
                // through ScanBack into onQRCodeReceived.
                barcode2DWithSoft.setScanCallback(ScanBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startInfrarScanText(String requestId, String bizType, boolean isSingle, InfrarScanTextResultCallback infrarScanTextResultCallback) {
        this.infrarScanTextResultCallback = infrarScanTextResultCallback;
        this.isSingle = isSingle;
        this.requestId = requestId;
        this.bizType = bizType;
        if (!isScanNFC) {
            startChainWayScanner(isSingle);
        }
        // The Supoin reader stays open only for barcode sessions; for example a bizType of
        // "qrcode" stops it.
        if (isScanBarcode()) {
            ScannerUtils.openScanner(readerSuppoinManager);
        } else {
            ScannerUtils.stopScan(readerSuppoinManager);
        }
        isScanNFC = true;
    }

    @Override
    public void endInfrarScan() {
        // isSingle is not reset here; stopHandsFree below stops any hands-free scan started in
        // the session being closed.
        isScanNFC = false;
        infrarScanResultCallback = null;
        this.infrarScanTextResultCallback = null;
        requestId = "";
        bizType = "";
        stopHandsFree();
    }

    protected void startContinue() {
        if (scanDevice != null) {
            scanDevice.setScanLaserMode(4);
        }
    }


    /**
     * Runs on every onResume and builds a new receiver each time; Supoin takes priority, and the
     * ScanSKU receiver is used only when there is no Supoin manager.
     */
    private void registerScannerBroadcast() {
        if (ScannerUtils.isSupoin() && readerSuppoinManager != null) {
            scanDataReceiver = new SupoinQRCodeBroadcast();
            scanDataReceiver.setListener(new SupoinQRCodeBroadcast.SupoinQRCodeListener() {
                @Override
                public void onGetQRCode(String qrCode) {
                    Logger.logError("Supoin: " + qrCode);
                    onQRCodeReceived(qrCode);
                }
            });
            IntentFilter filter = new IntentFilter("com.android.server.scannerservice.broadcast");
            registerReceiver(scanDataReceiver, filter);
        } else if (scanDevice != null) {
            scanSKUQRCodeBroadcast = new ScanSKUQRCodeBroadcast();
            scanSKUQRCodeBroadcast.setListener(new ScanSKUQRCodeBroadcast.ScanSKUQRCodeListener() {
                @Override
                public void onGetQRCode(String qrCode) {
                    onQRCodeReceived(qrCode);
                }

            });
            IntentFilter filter = new IntentFilter("scan.rcv.message");
            registerReceiver(scanSKUQRCodeBroadcast, filter);
            // After the ScanSKU receiver is registered, the laser is switched to the mode set by
            // startContinue, and stopScanner sets it back when the receiver is unregistered.
            startContinue();
        }
    }

    private void unregisterScannerBroadcast() {
        // Mirrors registerScannerBroadcast's choice so that exactly the receiver registered in
        // onResume is removed in onPause.
        if (scanDataReceiver != null) {
            unregisterReceiver(scanDataReceiver);
        } else if (scanSKUQRCodeBroadcast != null) {
            unregisterReceiver(scanSKUQRCodeBroadcast);
            stopScanner();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs RfidActivity's UHF setup first, so barcode scanners are set up after
        // it.
        initScannerDevices();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerScannerBroadcast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterScannerBroadcast();
    }

    @Override
    protected void onDestroy() {
        // Dialogs, the NFC reader and the scanner backend are released before super.onDestroy.
        dismissNormalLoadingDialog();
        dismissDialog();
        cancelNfcReader();
        destroyScannerManager();
        super.onDestroy();
    }

    protected void stopChainWayScanner() {
        if (barcode2DWithSoft != null) {
            barcode2DWithSoft.stopScan();
            barcode2DWithSoft.close();
        }
    }


    protected void stopHandsFree() {
        try {
            // Only hands-free sessions are stopped; a single ChainWay scan ends by itself.
            if (barcode2DWithSoft != null && isHandsFree) {
                barcode2DWithSoft.stopHandsFree();
                isHandsFree = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleTextResult(String qrCode) {
        // Results that arrive with no open text session, such as a broadcast after endInfrarScan,
        // are dropped.
        if (infrarScanTextResultCallback != null && !TextUtils.isEmpty(requestId)) {
            TextResult textResult = new TextResult();
            textResult.setCode(1);
            textResult.setText(qrCode);
            infrarScanTextResultCallback.onInfrarScanResult(textResult, requestId);
            // In single mode the first result closes the session, so later scans are ignored until
            // the next start call.
            if (isSingle) {
                endInfrarScan();
            }
        }
    }

    private void handleVidResult(String qrCode) {
        // The VidStatus is always built with code 1, even when the guard below then drops it.
        String vid = VidUtils2.extractVid(qrCode);
        VidStatus vidStatus = new VidStatus();
        vidStatus.setCode(1);
        vidStatus.setVid(vid);
        if (infrarScanResultCallback != null && !TextUtils.isEmpty(requestId)) {
            infrarScanResultCallback.onInfrarScanResult(vidStatus, requestId);
            if (isSingle) {
                endInfrarScan();
            }
        }
    }

    /**
     * Public because it is passed to Barcode2DWithSoft.setScanCallback; it is the single entry
     * point for ChainWay decodes.
     */
    public Barcode2DWithSoft.ScanCallback ScanBack = new Barcode2DWithSoft.ScanCallback() {
        @Override
        public void onScanComplete(int i, int length, byte[] bytes) {
            // Reads with no data produce no sound and no result.
            if (length >= 1) {
                SoundManage.PlaySound(PdaActivity.this, SoundManage.SoundType.SUCCESS);
                // Only the first length bytes are decoded, using the platform default charset.
                String result = new String(bytes, 0, length);
                Logger.logError("onScanComplete: " + result + "; requestId: " + requestId);
                Logger.logError("requestId: " + requestId);
                onQRCodeReceived(result);
            }
        }
    };
}
