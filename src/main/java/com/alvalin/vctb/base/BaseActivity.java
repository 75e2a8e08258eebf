/*
 * Gives every screen a shared base that ties hardware barcode scanners, NFC reading, dialogs and
 * session expiry to the activity lifecycle. A subclass picks a scanner by calling
 * initScannerDevices, which reads the stored device type and fills one of three scanner fields.
 * onResume then registers a broadcast receiver for that scanner, and onPause removes it. onDestroy
 * dismisses dialogs, cancels NFC and tears the scanner down. Every scanner path ends in
 * onQRCodeReceived, which subclasses override to consume codes. Two fields hold the dialogs, one
 * for the loading spinner and one for tips, and the show and dismiss helpers share them.
 */
package com.alvalin.vctb.base;

import barcode.reader.ReaderManager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanDevice;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.alvalin.vctb.support.LocaleContextWrapper;

import com.alvalin.common.utils.SoundManage;
import com.alvalin.formalwork.R;
import com.alvalin.prosdk.rfid.AlvaLinUHFSDK;
import com.alvalin.tools.base.mvp.MvpActivity;
import com.alvalin.vctb.base.basenfc.NfcCardReader;
import com.alvalin.vctb.business.login.LoginT4Activity;
import com.alvalin.vctb.business.networkdetect.NetworkStateManager;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.support.DeviceInfo;
import com.alvalin.vctb.support.Logger;
import com.alvalin.vctb.support.TaskRunner;
import com.alvalin.vctb.ui.progress.LoadingDialog;
import com.alvalin.vctb.ui.tips.TipsDialog;
import com.alvalin.vctb.utils.pda.DeviceType;
import com.alvalin.vctb.utils.pda.ScanSKUQRCodeBroadcast;
import com.alvalin.vctb.utils.pda.ScannerUtils;
import com.alvalin.vctb.utils.pda.SupoinQRCodeBroadcast;
import com.alvalin.vctb.view.dialog.dialogfragment.MsgDialog;
import com.zebra.adc.decoder.Barcode2DWithSoft;

import com.alvalin.vctb.support.ToastUtils;

/**
 * Abstract so each screen supplies its own behaviour; the NfcCardReader enable, disable and cancel
 * calls are driven from onResume, onPause and onDestroy.
 */
public abstract class BaseActivity extends MvpActivity implements NfcCardReader {
    private SupoinQRCodeBroadcast supoinReceiver;
    /**
     * Set only for the SUPOIN device type when ScannerUtils.isSupoin() also holds;
     * registerScannerBroadcast and destroyScannerManager check it before the other scanners.
     */
    private ReaderManager scannerController;
    /**
     * Set to null after dismissal, so a second dismiss call does nothing.
     */
    private LoadingDialog loadingDialog;

    /**
     * Shared by showLoadingDialog and showDelayDismissDialog, so dismissDialog and
     * delayDismissDialog act on whichever dialog was shown last.
     */
    private TipsDialog messageDialog;

    /**
     * Non-null only after initScanSKUDevices; whether it is set decides which receiver is
     * registered in onResume.
     */
    private ScanDevice scanSkuDevice;

    private ScanSKUQRCodeBroadcast scanSkuReceiver;

    /**
     * Package-private; initChainWayScanner sets it for C70 and C4050 devices, it stays null
     * otherwise, and every ChainWay helper checks for that.
     */
    Barcode2DWithSoft chainWayScanner = null;
    public Barcode2DWithSoft.ScanCallback scanCallback = new Barcode2DWithSoft.ScanCallback() {
        @Override
        public void onScanComplete(int i, int length, byte[] bytes) {
            // A zero-length result is still forwarded, as an empty code with no success sound, so
            // overrides of onQRCodeReceived must handle it.
            if (length < 1) {
                onQRCodeReceived("");
            } else {
                SoundManage.PlaySound(BaseActivity.this, SoundManage.SoundType.SUCCESS);
                // Only the first length bytes are decoded, using the platform default charset.
                String code = new String(bytes, 0, length);
                onQRCodeReceived(code);
            }
        }
    };

    /**
     * Does nothing by default; every scanner source in this class calls it, so subclasses override
     * it to receive codes.
     */
    protected void onQRCodeReceived(String code) {
    }

    /**
     * Registers at most one receiver: the Supoin branch returns early, so the ScanSKU branch runs
     * only when no Supoin controller exists. C70 and C4050 devices get no receiver here, since
     * their codes arrive through scanCallback.
     */
    private void registerScannerBroadcast() {
        if (ScannerUtils.isSupoin() && scannerController != null) {
            supoinReceiver = new com.alvalin.vctb.utils.pda.SupoinQRCodeBroadcast();
            supoinReceiver.setListener(new SupoinQRCodeBroadcast.SupoinQRCodeListener() {
                @Override
                public void onGetQRCode(String code) {
                    Logger.logError("Supoin: " + code);
                    onQRCodeReceived(code);
                }
            });
            IntentFilter filter = new IntentFilter("com.android.server.scannerservice.broadcast");
            // Registered on every onResume and removed on every onPause, so the receiver is live
            // only while the screen is in front.
            registerReceiver(supoinReceiver, filter);
            return;
        }
        if (scanSkuDevice != null) {
            scanSkuReceiver = new ScanSKUQRCodeBroadcast();
            scanSkuReceiver.setListener(new ScanSKUQRCodeBroadcast.ScanSKUQRCodeListener() {
                @Override
                public void onGetQRCode(String code) {
                    onQRCodeReceived(code);
                }
            });
            IntentFilter filter = new IntentFilter("scan.rcv.message");
            registerReceiver(scanSkuReceiver, filter);

            // startContinue is called only after the receiver is registered, so a listener exists
            // before the laser mode changes.
            startContinue();
        }

    }

    /**
     * Triggered from onKeyDown; scanner exceptions are printed and swallowed, so a failed trigger
     * just produces no code.
     */
    private void startChainWayScanner() {

        if (chainWayScanner != null) {
            try {
                chainWayScanner.scan();
                chainWayScanner.setScanCallback(scanCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same precedence as registerScannerBroadcast; the ScanSKU path also calls
     * stopScanner, so the device gets stopScan and a new laser mode when the screen leaves the
     * front.
     */
    private void unregisterScannerBroadcast() {
        if (supoinReceiver != null) {
            unregisterReceiver(supoinReceiver);
        } else if (scanSkuReceiver != null) {
            unregisterReceiver(scanSkuReceiver);
            stopScanner();
        }
    }


    /**
     * Clears the stored session first, then shows the localized expiry message and opens
     * LoginT4Activity; this activity itself is not finished here.
     */
    protected void onTokenExpired() {
        AppPrefs.clearSession();
        ToastUtils.show(getContext(), getString(R.string.token_expire));
        LoginT4Activity.start(BaseActivity.this);
    }

    /**
     * Only the positive button acts, by opening settings through DeviceInfo.openSettings; cancel
     * just closes the dialog.
     */
    protected void showSettingDialog(@StringRes int messageRes) {
        MsgDialog.showTipDialog(getSupportFragmentManager(), messageRes, R.string.dialog_ok, R.string.dialog_cancel, new MsgDialog.MsgDialogListener() {
            @Override
            public void yes() {
                DeviceInfo.openSettings(BaseActivity.this);
            }

            @Override
            public void no() {

            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }


    /**
     * Overload that passes no dismiss callback.
     */
    protected void delayDismissDialog(long delay, int errCode, String errMsg) {
        delayDismissDialog(delay, errCode, errMsg, null);
    }

    /**
     * Tears down only one scanner: the controller if present (reset and dropped), otherwise the
     * ScanSKU device, otherwise the ChainWay scanner, whose helper does nothing when that field is
     * null.
     */
    protected void destroyScannerManager() {
        if (scannerController != null) {
            scannerController.reset();
            scannerController = null;
        } else if (scanSkuDevice != null) {
            scanSkuDevice.stopScan();
        } else {
            stopChainWayScanner();
        }

    }


    /**
     * Skips a missing or hidden dialog and does nothing while the activity is finishing, so
     * callers need no checks of their own.
     */
    protected void dismissDialog() {
        if (messageDialog != null && messageDialog.isShowing() && !isFinishing()) {
            messageDialog.dismiss();
        }
    }

    protected void dismissNormalLoadingDialog() {
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * Only obtains the instance; initScannerDevices calls openChainWayScanner right after to open
     * it.
     */
    protected void initChainWayScanner() {
        chainWayScanner = Barcode2DWithSoft.getInstance();
    }

    /**
     * The output mode is set before openSCANSKU opens the device and shows a success or failure
     * toast.
     */
    protected void initScanSKUDevices() {
        scanSkuDevice = new ScanDevice();
        scanSkuDevice.setOutScanMode(0);
        openSCANSKU();
    }

    /**
     * Not called from this class; a subclass must call it before onResume so that
     * registerScannerBroadcast finds a scanner field set.
     */
    protected void initScannerDevices() {

        DeviceType deviceType = DeviceType.getDeviceType(AppPrefs.getDeviceType());

        // Device types other than the listed cases get no scanner, and init failures are printed
        // rather than thrown, so the screen still opens without scanning.
        switch (deviceType) {
            case SUPOIN:
                // The stored type alone is not enough; the controller is created only if
                // ScannerUtils.isSupoin() also returns true.
                if (ScannerUtils.isSupoin()) {
                    scannerController = ReaderManager.getInstance();
                    initScannerSetting();
                }
                break;
            case ScanSKU:
                try {
                    initScanSKUDevices();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case C70:
            case C4050:
                try {
                    initChainWayScanner();
                    openChainWayScanner();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    protected void initScannerSetting() {
        ScannerUtils.configureCodeTypes(scannerController);
    }

    protected void initUHFSDK() {
        AlvaLinUHFSDK.initUHF();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding the NetworkStateManager singleton as an observer ties its callbacks to this
        // activity's lifecycle.
        getLifecycle().addObserver(NetworkStateManager.getInstance());
        // Runs once at creation, before any onResume enables the reader.
        onNfcSessionEnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order is dialogs first, then the NFC reader, then the scanner.
        // The dismiss helpers skip a finishing activity, so both dialogs are closed here directly.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        cancelNfcReader();
        destroyScannerManager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // hardware scan key
        if (keyCode == 139 && event.getRepeatCount() == 0) {
            startChainWayScanner();
            // Returning true consumes only the first press; held-key repeats and all other keys
            // fall through to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, so NFC reading and scanner broadcasts are active only while the
        // screen is in the foreground.
        disableNfcCardReader();
        unregisterScannerBroadcast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        enableNfcCardReader();
        registerScannerBroadcast();
    }

    /**
     * The open call runs inside a TaskRunner task with a loading dialog shown first. Both onError
     * and onSuccess dismiss that dialog, and a false result from open shows the same failure toast
     * as an exception.
     */
    protected void openChainWayScanner() {
        if (chainWayScanner != null) {
            showNormalLoadingDialog(getString(R.string.scanner_init));
            TaskRunner.runAsync(new TaskRunner.TaskCallback<Object, Boolean>() {
                @Override
                public void onError(Throwable error) {
                    super.onError(error);
                    dismissNormalLoadingDialog();
                    ToastUtils.show(BaseActivity.this, getString(R.string.scan_sku_open_failed));
                }

                @Override
                public Boolean map(Object input) {
                    return chainWayScanner.open(BaseActivity.this);
                }

                @Override
                public void onSuccess(Boolean result) {
                    dismissNormalLoadingDialog();
                    ToastUtils.show(BaseActivity.this, result ? getString(R.string.scan_sku_open_successfully) : getString(R.string.scan_sku_open_failed));
                }
            }, "");
        }
    }


    protected void openSCANSKU() {
        // Does nothing if initScanSKUDevices never created the device.
        if (scanSkuDevice != null) {
            boolean isSuccess = scanSkuDevice.openScan();
            ToastUtils.show(BaseActivity.this, getString(isSuccess ? R.string.scan_sku_open_successfully : R.string.scan_sku_open_failed));

        }
    }

    public void showDelayDismissDialog(int errCode, String errMsg, final TipsDialog.DismissCallback callback) {
        dismissDialog();
        messageDialog = new TipsDialog(getContext());
        messageDialog.show();
        // A new TipsDialog is shown before delayDismissDialog because that method acts only on a
        // dialog that is already showing; the delay passed is 2.
        delayDismissDialog(2, errCode, errMsg, callback);
    }

    public void showErrorDialog(String errMsg, final TipsDialog.DismissCallback callback) {
        // Always uses TipsDialog.TYPE_ERROR as the tip type.
        showDelayDismissDialog(TipsDialog.TYPE_ERROR, errMsg, callback);
    }

    protected void showLoadingDialog(String msg) {
        // Replaces messageDialog, so a later dismissDialog closes this one.
        dismissDialog();
        messageDialog = new TipsDialog(this);
        messageDialog.show();
        messageDialog.setMessage(msg);
    }

    public void showNormalLoadingDialog(@Nullable String msg) {
        loadingDialog = LoadingDialog.showLoading(this, msg);
    }

    protected void showOpenNFCSettingDialog() {
        MsgDialog.showTipDialog(getSupportFragmentManager(), R.string.enable_nfc_hint, R.string.dialog_ok, R.string.dialog_cancel, new MsgDialog.MsgDialogListener() {
            @Override
            public void yes() {
                Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void no() {

            }
        });
    }

    protected void startContinue() {
        // Affects only the ScanSKU device; registerScannerBroadcast calls it after registering its
        // receiver.
        if (scanSkuDevice != null) {
            scanSkuDevice.setScanLaserMode(4);
        }
    }

    protected void stopChainWayScanner() {
        if (chainWayScanner != null) {
            // Scanning is stopped before the scanner is closed; destroyScannerManager reaches this
            // when neither other scanner exists.
            chainWayScanner.stopScan();
            chainWayScanner.close();
        }
    }

    protected void stopScanner() {
        // Reverses startContinue; unregisterScannerBroadcast calls it on pause.
        if (scanSkuDevice != null) {
            scanSkuDevice.stopScan();
            scanSkuDevice.setScanLaserMode(8);
        }
    }

    protected void delayDismissDialog(long delay, int errCode, String errMsg, final TipsDialog.DismissCallback callback) {
        // Does nothing unless messageDialog exists, is showing and the activity is not finishing;
        // showDelayDismissDialog shows the dialog first so this check passes.
        if (messageDialog != null && messageDialog.isShowing() && !isFinishing()) {
            messageDialog.showTips(delay, errCode, errMsg, callback);
        }
    }

}
