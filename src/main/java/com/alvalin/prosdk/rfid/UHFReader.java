/*
 * Drives a UHF RFID reader as a process-wide singleton: it powers the module up, runs single or
 * batch inventories for three chip types, and checks the chips it finds against a server before
 * reporting through a single-read or batch callback. Inventory loops poll the reader's tag buffer
 * every 10 ms on an I/O thread and record new chips in a VID-keyed map, which timed steps on the
 * main thread then read. M4QT chips go through a password fetch, a paused tagged read of private
 * key and TID, server verification and a restarted inventory. MR6P chips are verified in batches
 * on a fixed period, and EM4124 chips are reported as soon as they are read. Every Rx chain shares
 * one CompositeDisposable, which pauseScan and stopScan clear, and loopFlag decides whether either
 * of them acts. init must run before the register flows because it sets the context, app ids and
 * sign action, and initUHF must run before scanning or readSingleTag and readBatchTag report code
 * 2003.
 */
package com.alvalin.prosdk.rfid;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rscja.deviceapi.RFIDWithUHF;
import com.alvalin.common.GlobalConfig;
import com.alvalin.common.network.bean.HttpResult;
import com.alvalin.common.network.engine.NetCallBack;
import com.alvalin.common.register.BaasRegister;
import com.alvalin.common.register.ChallengeIdNotifier;
import com.alvalin.common.register.OnRegisterNotifier;
import com.alvalin.common.register.SignAction;
import com.alvalin.common.register.SignNotifier;
import com.alvalin.common.utils.DevicesUtils;
import com.alvalin.common.utils.LogUtils;
import com.alvalin.common.utils.SoundManage;
import com.alvalin.prosdk.network.NFCApi;
import com.alvalin.prosdk.network.bean.UHFBean;
import com.alvalin.prosdk.network.bean.VerifyResult;
import com.alvalin.prosdk.network.bean.rfid.RFIDPasswordResponse;
import com.alvalin.prosdk.network.bean.rfid.RFIDResponse;
import com.alvalin.prosdk.rfid.callback.UHFBatchCallBack;
import com.alvalin.prosdk.rfid.callback.UHFSingleCallBack;
import com.alvalin.prosdk.rfid.type.UHFChipType;
import com.alvalin.prosdk.rfid.utils.UHFUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

public class UHFReader {
    /**
     * A batch or single-MR6P scan ends with code 1003 once more than 30,000 ms pass since
     * lastScanUidTime; isScanTimeout does the comparison.
     */
    private static final int SCAN_EPC_TIME_OUT = 30 * 1000;
    /**
     * Created lazily by getDefault under a class lock; the constructor refuses to build a second
     * one.
     */
    private static UHFReader mUHFReader;
    /**
     * Delay in ms between finding an M4QT chip and fetching its password, so chips read close
     * together share one request; it is also the period of MR6P batch verification.
     */
    private int LOAD_PASSWORD_TIME = 800;
    private RFIDWithUHF mUHFInstance;
    /**
     * Chips seen in the current session, keyed by VID, so isNewChip drops repeat reads of the same
     * tag. The polling chains write to it from an I/O thread while main-thread steps read it,
     * hence the concurrent map. pauseScan keeps it and stopScan empties it, so a chip is reported
     * once per session.
     */
    private ConcurrentMap<String, UHFBean> mRFIDInfoList = new ConcurrentHashMap<>();
    private UHFBatchCallBack mUHFBatchCallBack;
    private Context mContext;
    /**
     * Checked by soundSuccess and soundFailure; nothing plays unless setAlarm(true) was called.
     */
    private boolean isAlarm;
    private BaasRegister register;
    /**
     * Allows at most one delayed password fetch at a time. It is set in getPasswordDelay and
     * cleared when that fetch finds no chips, and also by pauseScan and stopScan.
     */
    private boolean isLoadingPassword = false;
    private String mProjectAppId;
    private SignAction signAction;
    /**
     * True while a continuous inventory started by startInventoryTag is running. pauseScan and
     * stopScan return false and do nothing when it is false, so each successful start must set it.
     */
    private transient boolean loopFlag;
    /**
     * Receives one result per readSingleTag call; it is set to null after delivery so later events
     * from the same scan are dropped.
     */
    private UHFSingleCallBack mUHFSingleCallBack;
    /**
     * Owns the polling loops, timers, init retries and, through verifyTidAndVid, in-flight network
     * calls. clear() cancels them all but leaves the container usable for the next scan.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private long lastScanUidTime;   // 最后一次扫码时间，超时不重新扫码会停止扫码。
    /**
     * Stop signal for the single-MR6P polling loop's takeWhile. The mapping step sets it once a
     * chip is found, so the loop ends on its next tick.
     */
    private boolean isStop = false;
    /**
     * Kept between 0 and 30 by setPower. It is applied at each inventory start and after a
     * successful init.
     */
    private int mPower = 30;

    /**
     * Throws if the singleton field is already set, so only getDefault's instance exists; it takes
     * the shared BaasRegister that every token and registration step uses.
     */
    private UHFReader() {
        if (mUHFReader != null) {
            throw new RuntimeException(getClass().getSimpleName() + " singleton already exist");
        }
        register = BaasRegister.get();
    }

    /**
     * 获取UHF单例
     *
     * @return UHFReader
     */
    public static UHFReader getDefault() {
        // Double-checked locking: the outer check skips the lock once created, and the inner check
        // stops two threads that both passed the outer check from each building an instance.
        if (mUHFReader == null) {
            synchronized (UHFReader.class) {
                if (mUHFReader == null) {
                    mUHFReader = new UHFReader();
                }
            }
        }
        return mUHFReader;
    }

    /**
     * Keeps the application context rather than the caller's, so the long-lived singleton holds no
     * screen. firstRegister then tries the cached token first and falls back to a full
     * registration only if that fails.
     */
    void init(Context context, String appId, String projectAppId, SignAction action) {
        this.mProjectAppId = projectAppId;
        this.signAction = action;
        this.mContext = context.getApplicationContext();
        register.setAppId(appId);
        firstRegister();
    }

    /**
     * 释放UHF模块
     */
    public void free() {
        // Does nothing until initUHF has obtained a reader instance.
        if (mUHFInstance != null) {
            mUHFInstance.free();
        }
    }

    void initUHF() {
        try {
            // Any exception is only printed, so mUHFInstance can stay null and later scans report
            // 2003. The power-up chain starts at attempt 0 of 5.
            mUHFInstance = RFIDWithUHF.getInstance();
            if (mUHFInstance != null) {
                initUHF(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看扫描模块是否初始化完成
     *
     * @return true - 初始化完成
     */
    boolean isPowerOn() {
        // Returns false before initUHF has obtained an instance, without touching the hardware.
        if (mUHFInstance == null) {
            return false;
        }
        return mUHFInstance.isPowerOn();
    }

    /**
     * 扫描单个芯片
     *
     * @param chipType UHF芯片类型
     */
    void readSingleTag(UHFChipType chipType, UHFSingleCallBack callBack) {
        // The callback is stored before the null check so the 2003 failure can be delivered
        // through it.
        mUHFSingleCallBack = callBack;

        boolean result;
        if (mUHFInstance == null) {
            handleSingleScanFailed(2003);
            return;
        }
        // M4QT and EM4124 get their own readers and every other type falls to MR6P. A false result
        // means that inventory could not start, or that the one-shot M4QT/EM4124 read found no
        // tag. A true result means the chosen path delivers or has delivered the callback.
        switch (chipType) {
            case UHF_CHIP_M4QT:
                result = inventorySingleM4QTTag();
                break;
            case UHF_CHIP_EM4124:
                result = inventorySingleEM4124Tag();
                break;
            default:
                result = inventorySingleMR6PTag();
                break;
        }
        // handleSingleScanFailed also calls stopScan, which acts only if a continuous inventory
        // was started.
        if (!result) {
            handleSingleScanFailed(2003);
        }
    }

    /**
     * 批量扫描
     */
    void readBatchTag(UHFChipType chipType, UHFBatchCallBack callBack) {
        // The batch callback stays set for the whole scan, because batch paths report many times
        // per session.
        mUHFBatchCallBack = callBack;
        if (mUHFInstance == null) {
            handleFailed(2003);
            return;
        }

        boolean result;
        switch (chipType) {
            case UHF_CHIP_M4QT:
                result = inventoryBatchScanM4QT();
                break;
            case UHF_CHIP_EM4124:
                result = inventoryBatchScanEM4124();
                break;
            default:
                result = inventoryBatchMR6PTag();
                break;
        }
        // A failed start is reported once as 2003, and stopScan then resets the map and
        // subscriptions.
        if (!result) {
            handleFailed(2003);
        }

    }

    /**
     * 设置蜂鸣器是否有声音
     *
     * @param isAlarm - true 有
     */
    void setAlarm(boolean isAlarm) {
        this.isAlarm = isAlarm;
    }

    /**
     * Clamping examples: -5 becomes 0, 45 becomes 30, 20 is kept. The value is only stored here
     * and reaches the reader at the next inventory start.
     */
    public void setPower(int power) {
        if (power < 0) {
            power = 0;
        } else if (power > 30) {
            power = 30;
        }
        mPower = power;
    }

    int getPower() {
        return mPower;
    }

    /**
     * 注册
     */
    public void register(OnRegisterNotifier notifier) {
        // Registration runs in three steps: request a challenge id, have signAction sign it, then
        // register with the signature in getToken. Any challenge code other than 1 goes straight
        // to notifier with the challenge id as the message. When signAction is null the flow stops
        // silently. notifier may be null, as firstRegister passes.
        ChallengeIdNotifier challengeIdNotifier = (code, challengeId) -> {
            if (code == 1) {
                if (signAction != null) {
                    signAction.sign(mContext, challengeId, getSignNotifier(notifier));
                }
            } else {
                if (notifier != null) {
                    notifier.onRegisterResult(code, challengeId);
                }
            }
        };
        getChallengeId(mContext, challengeIdNotifier);
    }

    @NonNull
    private SignNotifier getSignNotifier(OnRegisterNotifier notifier) {
        // A non-empty signature continues to registration using the app id supplied by the signer;
        // an empty one ends the flow with 100004.
        return (signInfo, appId) -> {
            if (!TextUtils.isEmpty(signInfo)) {
                getToken(mContext, appId, signInfo, notifier);
            } else {
                if (notifier != null) {
                    notifier.onRegisterResult(100004, "signInfo error");
                }
            }
        };
    }

    /**
     * Concatenates the package name with the MD5 string of the app signature from DevicesUtils,
     * and returns null when there is no context.
     */
    private String getAppFingerprint(Context context) {
        if (context == null) {
            return null;
        }
        return context.getPackageName() + DevicesUtils.getSignMd5String(context);
    }

    /**
     * 批量盘点 M4QT
     */
    public boolean inventoryBatchScanM4QT() {
        // M4QT batch start: EPC-only mode, filters cleared, then continuous inventory. A
        // successful start sets loopFlag, resets the timeout clock and begins buffer polling. A
        // failed start clears the flag, stops the reader and plays the failure sound.
        // getPrivateKey calls this again to resume scanning after a verification round.
        if (mUHFInstance == null) {
            return false;
        }
        UHFUtils.setUHFPower(mUHFInstance, getPower());
        UHFUtils.setEPCTIDMode(mUHFInstance, false);

        boolean forbidFilter = UHFUtils.forbidFilter(mUHFInstance);
        log(forbidFilter ? "设置Filter成功" : "设置Filter失败");

        boolean result = mUHFInstance.startInventoryTag(0, 0);
        if (result) {
            changeLoopStatus(true);
            log("M4QT - 开始盘点");
            lastScanUidTime = System.currentTimeMillis();
            // Starts the 10 ms buffer poll; password fetch and verification follow from the chips
            // it finds.
            readBatchM4QTTag();
            return true;
        }
        changeLoopStatus(false);
        mUHFInstance.stopInventory();
        soundFailure();
        return false;
    }

    /**
     * 单芯片读取 M4QT
     */
    public boolean inventorySingleM4QTTag() {
        // One blocking inventorySingleTag call, not a polling loop. An empty UII returns false and
        // leads to 2003 in readSingleTag. A found tag becomes a bean with VID, salt number and
        // EPC-converted UII, and getSinglePassword then delivers the result asynchronously through
        // the single callback.
        UHFUtils.setEPCTIDMode(mUHFInstance, false);
        UHFUtils.setUHFPower(mUHFInstance, getPower());

        boolean forbidFilter = UHFUtils.forbidFilter(mUHFInstance);
        log(forbidFilter ? "设置Filter成功" : "设置Filter失败");

        String uii = mUHFInstance.inventorySingleTag();
        log("single uii: " + uii);
        if (!TextUtils.isEmpty(uii)) {
            soundSuccess();
            String vid = UHFUtils.getVidFromEpc(uii);
            String saltNo = UHFUtils.getSaltNoFromEpc(uii);

            UHFBean uhfBean = new UHFBean();
            uhfBean.setUii(UHFUtils.convertUiiToEPC(uii));
            uhfBean.setVid(vid);
            uhfBean.setSaltNo(saltNo);
            uhfBean.setUhfChipType(UHFChipType.UHF_CHIP_M4QT);
            getSinglePassword(uhfBean);
            return true;
        }
        return false;
    }

    /**
     * 单芯片读取 EM4124
     */
    private boolean inventorySingleEM4124Tag() {
        // Unlike the M4QT and MR6P paths, this sets a filter instead of clearing it. A found tag
        // is reported at once with code 1 and no server check. The stopScan inside
        // handleSingleScanSuccess does nothing unless some continuous inventory is still flagged.
        UHFUtils.setUHFPower(mUHFInstance, getPower());
        UHFUtils.setEPCTIDMode(mUHFInstance, false);
        boolean setFilter = UHFUtils.setFilter(mUHFInstance);
        log(setFilter ? "设置Filter成功" : "设置Filter失败");

        String uii = mUHFInstance.inventorySingleTag();
        log("single uii: " + uii);
        if (!TextUtils.isEmpty(uii)) {
            String vid = UHFUtils.getVidFromEpc(uii);
            soundSuccess();
            handleSingleScanSuccess(vid, 1);
            return true;
        }
        return false;
    }

    /**
     * 单芯片盘点 6P
     */
    public boolean inventorySingleMR6PTag() {
        // TID mode is switched on so each buffer entry carries both TID and EPC;
        // getNew6PFromBuffer rejects entries without a TID. The continuous inventory is polled
        // until the first new chip appears or the timeout hits.
        UHFUtils.setEPCTIDMode(mUHFInstance, true);
        UHFUtils.setUHFPower(mUHFInstance, getPower());
        // 单盘点不设置过滤器
        boolean forbidFilter = UHFUtils.forbidFilter(mUHFInstance);
        log(forbidFilter ? "设置Filter成功" : "设置Filter失败");
        boolean result = mUHFInstance.startInventoryTag(0, 0);

        if (result) {
            changeLoopStatus(true);
            log("开始盘点");
            lastScanUidTime = System.currentTimeMillis();
            readSingleMR6PTagFromBuffer();
            return true;
        }
        changeLoopStatus(false);
        mUHFInstance.stopInventory();
        soundFailure();
        return false;
    }

    /**
     * 批量盘点 MR6P
     */
    public boolean inventoryBatchMR6PTag() {
        // Runs two chains side by side. readBatchMR6PTag fills the chip map, and
        // intervalVerifyMR6P sends unverified chips to the server every LOAD_PASSWORD_TIME ms and
        // checks the timeout.
        if (mUHFInstance == null) {
            return false;
        }
        UHFUtils.setEPCTIDMode(mUHFInstance, true);
        UHFUtils.setUHFPower(mUHFInstance, getPower());

        mUHFInstance.setQTPara(false);

        boolean forbidFilter = UHFUtils.forbidFilter(mUHFInstance);
        log(forbidFilter ? "设置Filter成功" : "设置Filter失败");

        boolean result = mUHFInstance.startInventoryTag(0, 0);
        if (result) {
            changeLoopStatus(true);
            log("开始盘点");
            lastScanUidTime = System.currentTimeMillis();
            readBatchMR6PTag();
            intervalVerifyMR6P();
            return true;
        }
        changeLoopStatus(false);
        mUHFInstance.stopInventory();
        soundFailure();
        return false;
    }

    /**
     * 批量盘点 EM4124
     */
    public boolean inventoryBatchScanEM4124() {
        // EM4124 batch: filter set, EPC-only mode, and readFilterTag reports every new chip as
        // soon as it is read, with no server round.
        if (mUHFInstance == null) {
            return false;
        }
        UHFUtils.setUHFPower(mUHFInstance, getPower());
        UHFUtils.setEPCTIDMode(mUHFInstance, false);
        boolean setFilter = UHFUtils.setFilter(mUHFInstance);
        log(setFilter ? "设置Filter成功" : "设置Filter失败");

        boolean result = mUHFInstance.startInventoryTag(0, 0);
        if (result) {
            changeLoopStatus(true);
            log("开始盘点EM4124");
            lastScanUidTime = System.currentTimeMillis();
            readFilterTag();
            return true;
        }
        changeLoopStatus(false);
        mUHFInstance.stopInventory();
        soundFailure();
        return false;
    }

    /**
     * The code is passed through unchanged: callers use 1 for verified, 2005 for failed
     * verification. Clearing the callback keeps it to one result per readSingleTag, and stopScan
     * then ends any running inventory.
     */
    private void handleSingleScanSuccess(String vid, int code) {
        if (mUHFSingleCallBack != null) {
            mUHFSingleCallBack.onSuccess(new VerifyResult(vid, "", code));
            mUHFSingleCallBack = null;
        }
        stopScan();
    }

    private void handleSingleScanFailed(int code) {
        handleSingleScanFailed("", code);
    }

    /**
     * Failures are delivered through onSuccess too and differ only by code. vid is empty when no
     * chip was identified.
     */
    private void handleSingleScanFailed(String vid, int code) {
        if (mUHFSingleCallBack != null) {
            VerifyResult verifyResult = new VerifyResult(vid, "", code);
            mUHFSingleCallBack.onSuccess(verifyResult);
            mUHFSingleCallBack = null;
        }
        stopScan();
    }

    /**
     * Reports one chip as soon as its outcome is known. Status -1 maps to 2005 and any other
     * status to 1; for example, a chip that got no password is reported as (vid, "", 2005). The
     * batch callback is not cleared, so one scan can report many times.
     */
    private void handleSuccess(UHFBean uhfBean) {
        if (mUHFBatchCallBack != null) {
            ArrayList<VerifyResult> verifyChips = new ArrayList<>(1);
            int status = uhfBean.getStatus();
            int statusCode;
            if (status == -1) {
                statusCode = 2005;
            } else {
                statusCode = 1;
            }
            verifyChips.add(new VerifyResult(uhfBean.getVid(), "", statusCode));
            mUHFBatchCallBack.onSuccess(1, verifyChips);
        }
    }

    private void handleSuccess(ArrayList<VerifyResult> results) {
        if (mUHFBatchCallBack != null) {
            log("验证完成：" + " 芯片数量 - " + results.size());
            mUHFBatchCallBack.onSuccess(1, results);
        }
    }

    /**
     * Batch failures also arrive through onSuccess, with the error code and a null list, and then
     * end the scan completely.
     */
    private void handleFailed(int code) {
        if (mUHFBatchCallBack != null) {
            mUHFBatchCallBack.onSuccess(code, null);
        }
        stopScan();
    }

    /**
     * 暂停扫码!
     */
    private boolean pauseScan() {
        // Same as stopScan except that it keeps mRFIDInfoList, so chips handled before the pause
        // are not treated as new after inventory restarts. It still cancels every subscription,
        // including the polling loop. It returns the reader's stopInventory result, or false when
        // no inventory was flagged.
        if (loopFlag) {
            log("pauseScan");
            changeLoopStatus(false);
            isLoadingPassword = false;
            if (compositeDisposable != null) {
                compositeDisposable.clear();
            }
            return mUHFInstance.stopInventory();
        }
        return false;
    }

    /**
     * 完全停止扫码!
     */
    public boolean stopScan() {
        // Also empties the chip map, so the next scan reports every tag again as new.
        if (loopFlag) {
            log("stopScan");
            changeLoopStatus(false);
            isLoadingPassword = false;
            if (compositeDisposable != null) {
                compositeDisposable.clear();
            }
            mRFIDInfoList.clear();
            return mUHFInstance.stopInventory();
        }
        return false;
    }

    /**
     * 初始化UHF，最大尝试5次
     *
     * @param count UHF初始化次数
     */
    private void initUHF(int count) {
        // Retry chain with at most 5 attempts, counts 0 to 4. The power-up runs on an I/O thread
        // and the result is handled on the main thread. A failed init retries only when free()
        // succeeds. Example: attempts 0, 1 and 2 fail and 3 succeeds, then power is applied once.
        // An exception is only logged and ends the chain.
        if (count < 5) {
            Disposable disposable = Observable.create((ObservableEmitter<Boolean> emitter) -> {
                        boolean b = mUHFInstance.isPowerOn();
                        if (!b) {
                            b = mUHFInstance.init();
                        }
                        emitter.onNext(b);
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result) {
                            log("UHF init success");
                            UHFUtils.setUHFPower(mUHFInstance, getPower());
                        } else {
                            log("UHF init failed");
                            boolean free = mUHFInstance.free();
                            if (free) {
                                log("UHF free");
                                initUHF(count + 1);
                            }
                        }
                    }, e -> {
                        log("UHF init failed: " + e.getMessage());
                    });
            // Because the attempt sits in the shared container, a stopScan or pauseScan that
            // clears it also cancels a pending power-up.
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Fetches passwords for a group of M4QT chips. Error 100001 clears the cached token, registers
     * again and retries with the same list when registration returns 1. 100002 clears the token
     * and becomes 1002. Any other code is reported as is, and stopScan follows.
     */
    @SuppressWarnings("ALL")
    private void getBatchPassword(ArrayList<UHFBean> noPasswordChips) {
        log("开始获取Password");
        String accountToken = register.getToken();
        NetCallBack chipCall = new NetCallBack() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                int errorCode = GlobalConfig.getHttpErrorCode(e);
                switch (errorCode) {
                    case 100001:
                        cleanErrorToken();
                        UHFReader.this.register((code, message) -> {
                            if (code == 1) {
                                getBatchPassword(noPasswordChips);
                            } else {
                                handleFailed(code);
                            }
                        });
                        break;
                    case 100002:
                        errorCode = 1002;
                        // There is no break here, so 100002 falls into default and is reported as
                        // 1002 after the token is cleared.
                        cleanErrorToken();
                    default:
                        handleFailed(errorCode);
                }
            }

            @Override
            public void onSuccess(Object o) {
                HttpResult<RFIDPasswordResponse> result = (HttpResult<RFIDPasswordResponse>) o;
                RFIDPasswordResponse data = result.getData();
                log("获取Password完成");
                // Passwords are written onto the map entries with the same VID.
                // getNoPasswordChipList built noPasswordChips from those same map objects, so the
                // empty-password check below sees the new values.
                List<UHFBean> chips = data.getChips();
                for (UHFBean chip : chips) {
                    String vid = chip.getVid();
                    UHFBean localChip = mRFIDInfoList.get(vid);
                    if (localChip != null) {
                        String password = chip.getPassword();
                        localChip.setPassword(password);
                    }
                }
                // Only chips that received a non-empty password go on to the private key read; the
                // others are reported with status -1 and dropped from this round, so
                // getNoPasswordChipList will not pick them up again.
                Iterator<UHFBean> iterator = noPasswordChips.iterator();
                while (iterator.hasNext()) {
                    UHFBean uhfBean = iterator.next();
                    String password = uhfBean.getPassword();
                    boolean isEmpty = TextUtils.isEmpty(password);
                    if (isEmpty) {
                        uhfBean.setStatus(-1);
                        handleSuccess(uhfBean);
                        iterator.remove();
                    }
                }
                // Called even when every chip was removed above; getPrivateKey still pauses and
                // restarts inventory, and verifyM4QT skips an empty list.
                getPrivateKey(noPasswordChips);
            }
        };
        NFCApi.getRFIDPassword(noPasswordChips, mProjectAppId, accountToken, chipCall);
    }

    /**
     * Single-chip version of the password fetch, with the same token handling but results sent to
     * the single callback. An empty response or a password that fails checkUHFPassword gives 2005.
     * Otherwise the private key and TID are read directly inside this callback and sent for
     * verification.
     */
    @SuppressWarnings("ALL")
    private void getSinglePassword(UHFBean chip) {
        String accountToken = register.getToken();
        ArrayList<UHFBean> chips = new ArrayList<>(1);
        chips.add(chip);
        String vid = chip.getVid();
        NetCallBack chipCall = new NetCallBack() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                int errorCode = GlobalConfig.getHttpErrorCode(e);
                switch (errorCode) {
                    case 100001:
                        cleanErrorToken();
                        UHFReader.this.register((code, message) -> {
                            if (code == 1) {
                                getSinglePassword(chip);
                            } else {
                                handleSingleScanFailed(vid, code);
                            }
                        });
                        break;
                    case 100002:
                        errorCode = 1002;
                        cleanErrorToken();
                    default:
                        handleSingleScanFailed(vid, errorCode);
                }
            }

            @Override
            public void onSuccess(Object o) {
                HttpResult<RFIDPasswordResponse> result = (HttpResult<RFIDPasswordResponse>) o;
                RFIDPasswordResponse data = result.getData();
                List<UHFBean> chips = data.getChips();
                if (chips == null || chips.isEmpty()) {
                    handleSingleScanSuccess(vid, 2005);
                    return;
                }
                UHFBean passwordBean = chips.get(0);
                String password = passwordBean.getPassword();
                if (!UHFUtils.checkUHFPassword(password)) {
                    handleSingleScanSuccess(vid, 2005);
                    return;
                }
                chip.setPassword(password);
                UHFBean chipBean = readTIDAndPrivateKey(chip);
                String chipVid = chipBean.getVid();
                String privateKey = chipBean.getPrivateKey();
                // Both the VID and the private key must be non-empty before verification;
                // otherwise the chip is reported as 2005.
                if (TextUtils.isEmpty(chipVid) || TextUtils.isEmpty(privateKey)) {
                    handleSingleScanSuccess(chipVid, 2005);
                } else {
                    verifySingleM4QT(chipBean);
                }
            }
        };
        NFCApi.getRFIDPassword(chips, mProjectAppId, accountToken, chipCall);
    }

    /**
     * pauseScan must run before this chain subscribes. Its clear() ends the M4QT polling loop and
     * the password timer, and it would also cancel this chain if the chain were already in the
     * container. Each chip's tagged read runs on an I/O thread after the 50 ms delay. Chips left
     * without a password or TID are reported as -1 and removed before verification. Any read error
     * becomes 1002 and stops the scan.
     */
    private void getPrivateKey(ArrayList<UHFBean> chips) {
        log("暂停盘点");
        pauseScan();
        log("开始读取PrivateKey and TID");
        Disposable disposable = Flowable.fromIterable(chips)
                .delay(50, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(uhfBean ->
                        readTIDAndPrivateKey(uhfBean)
                ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(uhfBean -> {
                    String password = uhfBean.getPassword();
                    String uid = uhfBean.getUid();
                    boolean isEmpty = TextUtils.isEmpty(password) || TextUtils.isEmpty(uid);
                    if (isEmpty) {
                        uhfBean.setStatus(-1);
                        handleSuccess(uhfBean);
                        chips.remove(uhfBean);
                    }
                }, e -> {
                    log("M4QT: TID and Private Key Error - " + e.getMessage());
                    handleFailed(1002);
                }, () -> {
                    log("M4QT: TID and Private Key读取完成");
                    verifyM4QT(chips);
                    // Batch inventory restarts right after the verify request is sent, without
                    // waiting for its answer. The restart sets the loop flag again and resets the
                    // timeout clock; chips found meanwhile are collected by a new delayed fetch.
                    if (inventoryBatchScanM4QT()) {
                        getPasswordDelay();
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Callers pass only chips that already hold a password, and it is upper-cased before use. The
     * private key comes from the UII bank with arguments 2, 8 and the TID from the TID bank with
     * 0, 6, both read through readDataWithQT using the password and UII. The same bean is filled
     * in and returned.
     */
    private UHFBean readTIDAndPrivateKey(UHFBean chip) {
        String uii = chip.getUii();
        String password = chip.getPassword();
        password = password.toUpperCase();
        String privateKey = UHFUtils.readDataWithQT(mUHFInstance, password, uii, RFIDWithUHF.BankEnum.UII, 2, 8);
        log("PrivateKey: " + privateKey);
        String tid = UHFUtils.readDataWithQT(mUHFInstance, password, uii, RFIDWithUHF.BankEnum.TID, 0, 6);
        log("Tid: " + tid);
        chip.setPrivateKey(privateKey);
        chip.setUid(tid);
        return chip;
    }

    /**
     * Returns with no callback for a null or empty list. Each fail-list entry marks the chips with
     * a matching VID, compared ignoring case, as -1. Every chip in the list is then reported, as 1
     * or 2005. Network errors are reported as their HTTP code and stop the scan, with no token
     * retry on this path.
     */
    private void verifyM4QT(ArrayList<UHFBean> chips) {
        if (chips == null || chips.isEmpty()) {
            return;
        }
        log("M4QT 服务器开始验证PrivateKey and Tid");
        String accountToken = register.getToken();
        NetCallBack chipCall = new NetCallBack() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handleFailed(GlobalConfig.getHttpErrorCode(e));
            }

            @Override
            public void onSuccess(Object o) {
                log("M4QT 服务器验证完成");
                HttpResult<RFIDResponse> result = (HttpResult<RFIDResponse>) o;
                RFIDResponse data = result.getData();
                List<RFIDResponse.FailListBean> failedList = data.getFailList();
                for (RFIDResponse.FailListBean failChip : failedList) {
                    String vid = failChip.getVid();
                    for (UHFBean chip : chips) {
                        if (vid.equalsIgnoreCase(chip.getVid())) {
                            chip.setStatus(-1);
                        }
                    }
                }
                ArrayList<VerifyResult> verifyChips = getVerifyResults(chips);
                handleSuccess(verifyChips);
            }
        };
        NFCApi.verifyRFIDWithAC(chips, mProjectAppId, accountToken, chipCall);
    }

    /**
     * One chip: an empty fail list gives 1, any entry gives 2005, and a network error gives the
     * HTTP code. Each outcome ends the single scan.
     */
    private void verifySingleM4QT(UHFBean chip) {
        log("M4QT 服务器开始验证PrivateKey and Tid");
        String accountToken = register.getToken();
        ArrayList<UHFBean> chips = new ArrayList<>(1);
        chips.add(chip);
        NetCallBack chipCall = new NetCallBack() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                int httpErrorCode = GlobalConfig.getHttpErrorCode(e);
                handleSingleScanFailed(chip.getVid(), httpErrorCode);
            }

            @Override
            public void onSuccess(Object o) {
                log("M4QT 服务器验证完成");
                HttpResult<RFIDResponse> result = (HttpResult<RFIDResponse>) o;
                RFIDResponse data = result.getData();
                List<RFIDResponse.FailListBean> failList = data.getFailList();
                boolean isEmpty = failList.isEmpty();
                int verifyStatus = isEmpty ? 1 : 2005;
                handleSingleScanSuccess(chip.getVid(), verifyStatus);
            }
        };
        NFCApi.verifyRFIDWithAC(chips, mProjectAppId, accountToken, chipCall);
    }

    /**
     * 单次盘点
     */
    private void readSingleMR6PTagFromBuffer() {
        // isStop is reset because the previous single scan left it true. An empty string is
        // emitted on ticks with no new chip, so the subscriber can check the timeout. A timeout
        // throws IllegalStateException inside the subscriber, which reaches the error handler as
        // 1003; any other error is 2003.
        isStop = false;
        Disposable disposable = Flowable.interval(10, TimeUnit.MILLISECONDS)
                .takeWhile(count -> !isStop)
                .map(count -> {
                    String[] tagArray = mUHFInstance.readTagFromBuffer();
                    UHFBean chip = getNew6PFromBuffer(tagArray);
                    if (chip == null) {
                        return "";
                    } else {
                        // The reader keeps running after the first chip; the stopScan in the
                        // verification result handlers ends the inventory.
                        isStop = true;
                        soundSuccess();
                        return chip;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    if (object instanceof UHFBean) {
                        UHFBean newRFIDChip = (UHFBean) object;
                        verifySingleMR6P(newRFIDChip);
                    } else {
                        isScanTimeout();
                    }
                }, e -> {
                    log("readSingleMR6PTag: error - " + e.getMessage());
                    if (e instanceof IllegalStateException) {
                        handleSingleScanFailed(1003);
                    } else {
                        handleSingleScanFailed(2003);
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * The status is set to 1 before sending. verifyTidAndVid changes it to -1 only if the server
     * lists the chip as failed, so 1 stays 1 and -1 becomes 2005. Token errors are handled as in
     * the other paths, and an empty result list is reported as 1002.
     */
    private void verifySingleMR6P(UHFBean newRFIDChip) {
        ArrayList<UHFBean> verifyChips = new ArrayList<>(1);
        newRFIDChip.setStatus(1);
        verifyChips.add(newRFIDChip);
        verifyTidAndVid(verifyChips, new VerifyAACheckCallBack() {
            @Override
            public void onError(int code) {
                switch (code) {
                    case 100001:
                        cleanErrorToken();
                        UHFReader.this.register((code1, message) -> {
                            if (code1 == 1) {
                                verifySingleMR6P(newRFIDChip);
                            } else {
                                handleSingleScanFailed(newRFIDChip.getVid(), code1);
                            }
                        });
                        break;
                    case 100002:
                        code = 1002;
                        cleanErrorToken();
                    default:
                        handleSingleScanFailed(newRFIDChip.getVid(), code);
                }
            }

            @Override
            public void onSuccess(ArrayList<UHFBean> chips) {
                if (!chips.isEmpty()) {
                    UHFBean uhfBean = chips.get(0);
                    int verifyCode = uhfBean.getStatus() == 1 ? 1 : 2005;
                    handleSingleScanSuccess(uhfBean.getVid(), verifyCode);
                } else {
                    handleSingleScanFailed(newRFIDChip.getVid(), 1002);
                }
            }
        });
    }

    /**
     * 6P读取
     */
    private void readBatchMR6PTag() {
        // No timeout check runs here; for MR6P batches intervalVerifyMR6P checks the timeout. The
        // chip is stored already in the I/O-thread step, so the next 10 ms tick sees its VID as
        // known before the main thread runs.
        Disposable disposable = Flowable.interval(10, TimeUnit.MILLISECONDS)
                .map(count -> {
                    String[] tagBuffer = mUHFInstance.readTagFromBuffer();
                    UHFBean chip = getNew6PFromBuffer(tagBuffer);
                    if (chip != null) {
                        updateRfidInfoList(chip);
                        soundSuccess();
                        return chip;
                    } else {
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    if (!(object instanceof UHFBean)) {
                        return;
                    }
                    UHFBean newRFIDChip = (UHFBean) object;
                    // Stores the same bean again under its VID. The batch verification timer picks
                    // it up later.
                    updateRfidInfoList(newRFIDChip);
                }, e -> {
                    log("readBatchMR6PTag: error - " + e.getMessage());
                    handleFailed(2003);
                });
        compositeDisposable.add(disposable);
    }

    /**
     * The signature and signer app id must be set on the register before register() runs, which
     * reports to notifier.
     */
    private void getToken(Context context, String appId, String signInfo, OnRegisterNotifier notifier) {
        register.setSignInfo(signInfo);
        register.setSignAppId(appId);
        register.register(context, notifier);
    }

    /**
     * The notifier is set before the request so the response has a receiver.
     */
    private void getChallengeId(Context context, ChallengeIdNotifier challengeIdNotifier) {
        register.setChallengeIdNotify(challengeIdNotifier);
        register.getChallengeId(context);
    }

    private void cleanErrorToken() {
        register.cleanCacheToken(mContext);
    }

    /**
     * Tries the cached token first and runs a full registration only when reading it does not
     * return 1. The null notifier means that registration's result is not reported anywhere.
     */
    private void firstRegister() {
        register.readCacheToken(mContext, (code, message) -> {
            if (code != 1) {
                register(null);
            }
        });
    }

    private void soundSuccess() {
        if (isAlarm) {
            SoundManage.PlaySound(mContext, SoundManage.SoundType.SUCCESS);
        }
    }

    private void soundFailure() {
        if (isAlarm) {
            SoundManage.PlaySound(mContext, SoundManage.SoundType.FAILURE);
        }
    }

    /**
     * @param newRFIDChip 新芯片
     */
    private void updateRfidInfoList(UHFBean newRFIDChip) {
        // A repeat VID replaces the stored bean, so the map keeps one entry per VID.
        String vid = newRFIDChip.getVid();
        mRFIDInfoList.put(vid, newRFIDChip);
    }

    /**
     * 验证Tid和Vid
     *
     * @param localChips 芯片列表
     */
    private void verifyTidAndVid(ArrayList<UHFBean> localChips, VerifyAACheckCallBack callBack) {
        // Sends the chips with their TID and VID for server checking. Chips in the server's fail
        // list, matched by VID ignoring case, get the server's reason and status -1, and all
        // others keep their status. The same list object goes back to callBack.
        String accountToken = register.getToken();
        NetCallBack chipCall = new NetCallBack() {
            @Override
            public void onDisposable(Disposable disposable) {
                super.onDisposable(disposable);
                compositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(Object o) {
                HttpResult<RFIDResponse> result = (HttpResult<RFIDResponse>) o;
                RFIDResponse rfidResponse = result.getData();
                List<RFIDResponse.FailListBean> failedList = rfidResponse.getFailList();
                if (!failedList.isEmpty()) {
                    for (RFIDResponse.FailListBean failChip : failedList) {
                        String failedVid = failChip.getVid();
                        int reason = failChip.getReason();
                        for (UHFBean rfidChip : localChips) {
                            if (failedVid.equalsIgnoreCase(rfidChip.getVid())) {
                                // -1 为验证失败
                                rfidChip.setReason(reason);
                                rfidChip.setStatus(-1);
                            }
                        }
                    }
                }
                if (callBack != null) {
                    callBack.onSuccess(localChips);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                int httpErrorCode = GlobalConfig.getHttpErrorCode(e);
                if (callBack != null) {
                    callBack.onError(httpErrorCode);
                }
            }
        };
        NFCApi.verifyRFIDWithAA(localChips, mProjectAppId, accountToken, chipCall);
    }

    /**
     * Takes every chip still at status 0 and marks it 1 right away, so the next timer tick does
     * not send it again while the request is open.
     */
    private ArrayList<UHFBean> getUnverifiedChipList() {
        log("定时验证芯片：");
        ArrayList<UHFBean> verifyChips = new ArrayList<>();
        Set<String> vidList = mRFIDInfoList.keySet();
        for (String vid : vidList) {
            UHFBean uhfBean = mRFIDInfoList.get(vid);
            // 芯片未验证
            if (uhfBean.getStatus() == 0) {
                uhfBean.setStatus(1);
                verifyChips.add(uhfBean);
            }
        }
        return verifyChips;
    }

    /**
     * One result per chip, in list order: status 1 maps to 1 and anything else to 2005. For
     * example, statuses [1, -1, 0] give codes [1, 2005, 2005].
     */
    @NonNull
    private ArrayList<VerifyResult> getVerifyResults(ArrayList<UHFBean> verifyChips) {
        ArrayList<VerifyResult> results = new ArrayList<>(verifyChips.size());
        for (UHFBean verifyChip : verifyChips) {
            String vid = verifyChip.getVid();
            int status = verifyChip.getStatus();
            int verifyCode = status == 1 ? 1 : 2005;
            VerifyResult result = new VerifyResult(vid, "", verifyCode);
            results.add(result);
        }
        return results;
    }

    /**
     * 新芯片
     *
     * @param vid        VID
     * @return true - 新芯片
     */
    private boolean isNewChip(String vid) {
        // The empty-map check returns early but gives the same answer as containsKey.
        if (mRFIDInfoList.isEmpty()) {
            return true;
        }
        boolean contains = mRFIDInfoList.containsKey(vid);
        return !contains;
    }

    /**
     * 获取新读取的标签
     *
     * @param tagArray tagArray
     */
    @Nullable
    private UHFBean getNew6PFromBuffer(String[] tagArray) {
        // Buffer entries hold the TID at index 0 and the EPC at index 1, and both must be
        // non-empty. An EPC shorter than 12 characters, say 8, returns null before any VID or salt
        // extraction. A VID already in the map also returns null. The raw UII is kept, and the
        // timeout clock is not touched here.
        UHFBean newRFIDChip = null;
        if (tagArray == null || tagArray.length < 2) {
            return null;
        }
        String tidS = tagArray[0];
        String uii = tagArray[1];
        if (!TextUtils.isEmpty(tidS) && !TextUtils.isEmpty(uii)) {
            // The length check runs before the VID and salt number are cut from the EPC string.
            if (uii.length() < 12) {
                return null;
            }
            String saltNo = UHFUtils.getSaltNoFromEpc(uii);
            String vid = UHFUtils.getVidFromEpc(uii);
            boolean isNewChip = isNewChip(vid);
            if (isNewChip) {
                newRFIDChip = new UHFBean();
                newRFIDChip.setUid(tidS);
                newRFIDChip.setUii(uii);
                newRFIDChip.setSaltNo(saltNo);
                newRFIDChip.setVid(vid);
                newRFIDChip.setUhfChipType(UHFChipType.UHF_CHIP_MR6P);
                log("发现新芯片 - " + newRFIDChip.toString());
            }
        }
        return newRFIDChip;
    }

    /**
     * 从readTagFromBuffer数组读取
     *
     * @param tagArray tagArray
     * @return 新芯片
     */
    @Nullable
    private UHFBean getNewChipFromBuffer(String[] tagArray, UHFChipType chipType) {
        // Used by the M4QT and EM4124 loops. An empty TID is accepted here, but the UII is
        // required and converted to EPC form. Each new chip resets the timeout clock, so the
        // 30-second limit counts from the last new tag.
        UHFBean newRFIDChip = null;
        if (tagArray == null || tagArray.length < 2) {
            return null;
        }
        String tidS = tagArray[0];
        String uii = tagArray[1];
        if (TextUtils.isEmpty(uii)) {
            return null;
        }
        if (uii.length() < 12) {
            return null;
        }
        String saltNo = UHFUtils.getSaltNoFromEpc(uii);
        String vid = UHFUtils.getVidFromEpc(uii);
        boolean isNewChip = isNewChip(vid);
        if (isNewChip) {
            newRFIDChip = new UHFBean();
            newRFIDChip.setUid(tidS);
            newRFIDChip.setUii(UHFUtils.convertUiiToEPC(uii));
            newRFIDChip.setSaltNo(saltNo);
            newRFIDChip.setVid(vid);
            newRFIDChip.setUhfChipType(chipType);
            lastScanUidTime = System.currentTimeMillis();
            log("发现新的M4QT芯片 - " + newRFIDChip.toString());
        }
        return newRFIDChip;
    }

    /**
     * Signals a timeout by throwing rather than returning. Each caller runs inside an Rx chain
     * whose error handler turns IllegalStateException into code 1003. Example: a last chip at time
     * t gives an exception at t+30,001 ms, but none at exactly t+30,000.
     */
    private void isScanTimeout() {
        long intervalTime = System.currentTimeMillis() - lastScanUidTime;
        if (intervalTime > SCAN_EPC_TIME_OUT) {
            log("ScanEPC Timeout: " + intervalTime + " ms");
            throw new IllegalStateException("TimeOut");
        }
    }

    /**
     * 延时获取Password
     */
    private void getPasswordDelay() {
        // Leaves at once while a fetch is pending, so chips found within the 800 ms window share
        // one password request. When the timer finds no M4QT chip waiting, the flag is cleared so
        // the next new chip can schedule another fetch.
        if (isLoadingPassword) {
            return;
        }
        isLoadingPassword = true;
        Disposable disposable = Flowable.timer(LOAD_PASSWORD_TIME, TimeUnit.MILLISECONDS)
                .map(count -> {
                    ArrayList<UHFBean> passwordChips = getNoPasswordChipList();
                    return passwordChips.isEmpty() ? "" : passwordChips;
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (o instanceof ArrayList) {
                        ArrayList<UHFBean> noPasswordChips = (ArrayList<UHFBean>) o;
                        getBatchPassword(noPasswordChips);
                    } else {
                        isLoadingPassword = false;
                    }
                }, e -> {
                    handleFailed(2003);
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Selects only M4QT chips with an empty password and status 0, and marks them 1 so later
     * timers do not request them again. Chips reported as -1 are never selected.
     */
    private ArrayList<UHFBean> getNoPasswordChipList() {
        ArrayList<UHFBean> noPasswordChips = new ArrayList<>();
        Set<String> vidS = mRFIDInfoList.keySet();
        for (String vid : vidS) {
            UHFBean chip = mRFIDInfoList.get(vid);
            String password = chip.getPassword();
            UHFChipType chipType = chip.getUhfChipType();
            int currentStatus = chip.getStatus();
            if (TextUtils.isEmpty(password)
                    && chipType == UHFChipType.UHF_CHIP_M4QT
                    && currentStatus == 0) {
                chip.setStatus(1);
                noPasswordChips.add(chip);
            }
        }
        return noPasswordChips;
    }

    /**
     * Each new EM4124 chip is reported at once through handleSuccess, with no password or server
     * step. Idle ticks check the timeout, which ends in 1003; other errors end in 2003.
     */
    private void readFilterTag() {
        Disposable disposable = Flowable.interval(10, TimeUnit.MILLISECONDS)
                .map(count -> {
                    String[] tagBuffer = mUHFInstance.readTagFromBuffer();
                    UHFBean chip = getNewChipFromBuffer(tagBuffer, UHFChipType.UHF_CHIP_EM4124);
                    if (chip != null) {
                        updateRfidInfoList(chip);
                        return chip;
                    } else {
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    if (!(object instanceof UHFBean)) {
                        isScanTimeout();
                        return;
                    }
                    soundSuccess();
                    UHFBean uhfBean = (UHFBean) object;
                    updateRfidInfoList(uhfBean);
                    handleSuccess(uhfBean);
                }, e -> {
                    if (e instanceof IllegalStateException) {
                        handleFailed(1003);
                    } else {
                        handleFailed(2003);
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Every new chip schedules the delayed password fetch. The isLoadingPassword guard merges
     * chips found close together into one fetch.
     */
    private void readBatchM4QTTag() {
        Disposable disposable = Flowable.interval(10, TimeUnit.MILLISECONDS)
                .map(count -> {
                    String[] tagList = mUHFInstance.readTagFromBuffer();
                    UHFBean chip = getNewChipFromBuffer(tagList, UHFChipType.UHF_CHIP_M4QT);
                    if (chip != null) {
                        updateRfidInfoList(chip);
                        return chip;
                    } else {
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    if (!(object instanceof UHFBean)) {
                        isScanTimeout();
                        return;
                    }
                    soundSuccess();
                    UHFBean rfidChip = (UHFBean) object;
                    updateRfidInfoList(rfidChip);
                    // The new chip's password and verification follow from the delayed fetch. This
                    // loop only collects chips and checks the timeout.
                    getPasswordDelay();
                }, e -> {
                    if (e instanceof IllegalStateException) {
                        handleFailed(1003);
                    } else {
                        handleFailed(2003);
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * The first tick comes after 800 ms and then every 800 ms. A tick that finds unverified chips
     * resets the timeout clock. An empty tick checks the timeout, and the exception thrown in map
     * becomes 1003 in the error handler, ending the MR6P batch.
     */
    private void intervalVerifyMR6P() {
        Disposable disposable = Flowable.interval(LOAD_PASSWORD_TIME, LOAD_PASSWORD_TIME, TimeUnit.MILLISECONDS)
                .map(count -> {
                    ArrayList<UHFBean> verifyChips = getUnverifiedChipList();
                    boolean isEmpty = verifyChips.isEmpty();
                    if (!isEmpty) {
                        lastScanUidTime = System.currentTimeMillis();
                    } else {
                        isScanTimeout();
                    }
                    return verifyChips;
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    if (object != null && !object.isEmpty()) {
                        verifyBatchMR6P(object);
                    }
                }, e -> {
                    if (e instanceof IllegalStateException) {
                        handleFailed(1003);
                    } else {
                        handleFailed(2003);
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Token error handling matches the single-chip path. An empty verified list becomes 1002, and
     * otherwise every chip is reported as 1 or 2005 while the scan continues.
     */
    private void verifyBatchMR6P(ArrayList<UHFBean> verifyChips) {
        VerifyAACheckCallBack callBack = new VerifyAACheckCallBack() {
            @Override
            public void onError(int code) {
                switch (code) {
                    case 100001:
                        cleanErrorToken();
                        UHFReader.this.register((code1, message) -> {
                            if (code1 == 1) {
                                verifyBatchMR6P(verifyChips);
                            } else {
                                handleFailed(code1);
                            }
                        });
                        break;
                    case 100002:
                        code = 1002;
                        cleanErrorToken();
                    default:
                        handleFailed(code);
                }
            }

            @Override
            public void onSuccess(ArrayList<UHFBean> chips) {
                if (chips.isEmpty()) {
                    handleFailed(1002);
                } else {
                    ArrayList<VerifyResult> verifyChips = getVerifyResults(chips);
                    handleSuccess(verifyChips);
                }
            }
        };
        verifyTidAndVid(verifyChips, callBack);
    }

    /**
     * Logs each change of the loop flag, which pauseScan and stopScan check before acting.
     */
    private void changeLoopStatus(boolean flag) {
        log("loopFlag: " + flag);
        loopFlag = flag;
    }

    /**
     * All diagnostics go through LogUtils at error level, whatever their severity.
     */
    private void log(String log) {
        LogUtils.e(log);
    }

    /**
     * Turns the network result of verifyTidAndVid into either an HTTP error code or the same chip
     * list with updated statuses.
     */
    private interface VerifyAACheckCallBack {
        void onError(int code);

        void onSuccess(ArrayList<UHFBean> chips);
    }
}
