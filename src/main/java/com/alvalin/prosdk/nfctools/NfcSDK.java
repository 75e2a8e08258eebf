/*
 * Runs product verification for NFC tags and QR-code links and reports one result code per attempt
 * to either a verify callback or an SKU callback. A tag read starts on the reader callback, reads
 * public chip data off the main thread, makes sure a token exists (challenge, external signing,
 * then registration), asks the server about the vid, and then branches by chip type into a
 * password, signature or external-verify exchange before the optional SKU lookup. QR links skip
 * the chip steps and go straight to the vid and SKU queries. The volatile isVerifying flag admits
 * one attempt at a time, and every result path clears it. init must run before any flow so the app
 * id, sign action and context are in place.
 */
package com.alvalin.prosdk.nfctools;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.text.TextUtils;

import com.alvalin.common.GlobalConfig;
import com.alvalin.common.log.AliLogUtils;
import com.alvalin.common.network.bean.HttpResult;
import com.alvalin.common.network.bean.alilog.ServerErrorBean;
import com.alvalin.common.network.engine.BaseException;
import com.alvalin.common.network.engine.NetCallBack;
import com.alvalin.common.register.BaasRegister;
import com.alvalin.common.register.ChallengeIdNotifier;
import com.alvalin.common.register.OnRegisterNotifier;
import com.alvalin.common.register.SignAction;
import com.alvalin.common.register.SignNotifier;
import com.alvalin.common.utils.GsonUtils;
import com.alvalin.common.utils.VidUtils;
import com.alvalin.prosdk.network.NFCApi;
import com.alvalin.prosdk.network.bean.ChipResult;
import com.alvalin.prosdk.network.bean.ExternalVerifyRequest;
import com.alvalin.prosdk.network.bean.ExternalVerifyResponse;
import com.alvalin.prosdk.network.bean.ProductResult;
import com.alvalin.prosdk.network.bean.SKUInfo;
import com.alvalin.prosdk.network.bean.Type4Response;
import com.alvalin.prosdk.network.bean.VerifyResult;
import com.alvalin.prosdk.network.bean.VidInfoResponse;
import com.alvalin.prosdk.utils.NFCUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

/**
 * 内部实现类
 *
 */
@SuppressWarnings("unchecked")
public class NfcSDK implements NfcAdapter.ReaderCallback {

    /**
     * Shared instance created lazily by get().
     */
    private static NfcSDK nfcSDK;
    /**
     * Chosen by which start overload ran; when true, a successful NFC check may go on to fetch SKU
     * info before reporting.
     */
    private boolean isSkuNeeded = false;
    /**
     * Gate for one attempt at a time: set in startVerifying, cleared by every result method and by
     * close.
     */
    private volatile boolean isVerifying = false;
    /**
     * Keeps a repeated start from re-enabling reader mode; pause clears it.
     */
    private boolean isStart = false;

    /**
     * Tag of the current scan, needed again later for the private-key and signature reads.
     */
    private Tag mTag;
    /**
     * Set by init and replaced by the activity in start; used for registration calls and log
     * uploads, so it must be non-null before either runs.
     */
    private Context context;
    private Activity activity;
    private BaasRegister register;
    /**
     * Holds subscriptions of in-flight reads and requests so close can cancel them together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    /**
     * Built fresh for each discovered tag; its vid, url, counter, salt and uid feed every later
     * request of that scan.
     */
    private ChipReader mChipReader;

    private String projectAppId;
    /**
     * Kept only when VidUtils.checkURL accepts the link, otherwise empty, which later counts as
     * "no url" for the SKU decision.
     */
    private String mQRCodeUrl;
    private String mQRCodeVid;
    /**
     * Filled by the external-verify and private-key checks and passed through on success results.
     */
    private String vidAccessToken;

    /**
     * When both callbacks are set, result methods prefer this one.
     */
    private AlvaLinNFCSDK.NfcSDKCallback nfcReaderCallback;
    private AlvaLinNFCSDK.SKUSDKCallback nfcSkuCallback;
    private SignAction signAction;

    private SKUInfo mSkuInfo;
    /**
     * This field, mAuthorizedURL and isTc4 are filled from the vid-info reply and copied into SKU
     * results.
     */
    private String mChaintype;
    private boolean mAuthorizedURL;
    /**
     * Set only in the NFC vid query; the QR SKU flow uses a local value instead.
     */
    private boolean isTc4;

    /**
     * Refuses to build a second instance once the static field is set; the BaasRegister obtained
     * here serves all registration and token calls.
     */
    private NfcSDK() {
        if(nfcSDK != null){
            throw new RuntimeException(this.getClass().getSimpleName() + " singleton already exist");
        }
        register = BaasRegister.get();
    }

    /**
     * Re-checks under the class lock so two threads passing the first null check build only one
     * instance.
     */
    static NfcSDK get(){
        if(nfcSDK == null){
            synchronized (NfcSDK.class){
                if(nfcSDK == null){
                    nfcSDK = new NfcSDK();
                }
            }
        }
        return nfcSDK;
    }

    /**
     * 初始化SDK
     * @param context 上下文
     * @param appId appId
     */
    void init(Context context, String appId, String projectAppId, SignAction signAction) {
        // Stores the sign action and project id used later by register and by request bodies, then
        // starts a background token check.
        this.projectAppId = projectAppId;
        this.signAction = signAction;
        this.context = context;
        register.setAppId(appId);
        firstRegister();
    }

    /**
     * Starts NFC verify mode; a second call while started returns with no callback. A null
     * activity is reported as 2005 through nfcError.
     */
    void start(Activity activity, AlvaLinNFCSDK.NfcSDKCallback callback) {
        if (isStart) {
            return;
        }
        isStart = true;
        isSkuNeeded = false;
        nfcReaderCallback = callback;
        if (null == activity) {
            nfcError(2005);
            return;
        }
        this.activity = activity;
        // The activity becomes the context, so later registration and logging use it.
        this.context = this.activity;
        enableNFCReaderMode(activity);
    }

    /**
     * Starts NFC mode that may also return SKU info.
     */
    void start(Activity activity, AlvaLinNFCSDK.SKUSDKCallback callback) {
        if (isStart) {
            return;
        }
        isStart = true;
        isSkuNeeded = true;
        nfcSkuCallback = callback;
        // Cleared because nfcError and scanError check the verify callback first; a leftover one
        // would take the SKU results.
        nfcReaderCallback = null;
        if (null == activity) {
            nfcError(2005);
            return;
        }
        this.activity = activity;
        this.context = this.activity;
        enableNFCReaderMode(activity);
    }

    /**
     * Turns reader mode off; the activity reference is dropped only when an adapter exists.
     */
    void pause() {
        isStart = false;
        if (activity != null) {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(
                    activity.getApplicationContext());
            if (nfcAdapter != null) {
                nfcAdapter.disableReaderMode(activity);
                activity = null;
            }
        }
    }

    /**
     * Ends the current session: cancels pending work and resets the gate so the next tag or QR
     * check is accepted.
     */
    void close() {
        if (isStart) {
            pause();
        }
        if (compositeDisposable != null) {
            // clear, unlike dispose, leaves the composite open for the subscriptions of later
            // scans.
            compositeDisposable.clear();
        }
        isVerifying = false;
        mChipReader = null;
        mTag = null;
    }

    /**
     * Marks a verification as running and drops the last one's SKU info; false when one already
     * is. Tags arrive on the reader thread and QR checks on the main thread, so the check and the
     * set happen together.
     */
    private synchronized boolean startVerifying() {
        if (isVerifying) {
            return false;
        }
        isVerifying = true;
        mSkuInfo = null;
        return true;
    }

    /**
     * Checks a QR link. Result 1 when the server reports chip type QRCODE, 3005 for any other
     * type, 2005 when no vid can be parsed, or a token or HTTP error code.
     */
    void verifyVid(String url, AlvaLinNFCSDK.NfcSDKCallback callback) {
        if (!startVerifying()) {
            return;
        }
        nfcReaderCallback = callback;

        mQRCodeVid = VidUtils.parseVidFromURL(url);
        if (VidUtils.checkURL(url)) {
            this.mQRCodeUrl = url;
        }else {
            this.mQRCodeUrl = "";
        }

        // An empty vid ends here without a network call, but still clears the gate through
        // handleQRVerifyResult.
        if (TextUtils.isEmpty(mQRCodeVid)) {
            handleQRVerifyResult(2005);
            return;
        }
        onVerifyStart();
        String token = register.getToken();
        // A cached token lets the check skip the challenge and sign round trip.
        if (!TextUtils.isEmpty(token)) {
            checkVid(); //直接验证
            return;
        }
        // Register reports 1 on success; any other code ends the attempt with that code.
        register((i, message) -> {
            if (i != 1) {
                handleQRVerifyResult(i);
            } else {
                checkVid();
            }
        });
    }

    /**
     * QR counterpart of the NFC SKU flow: same vid and URL handling as verifyVid, but results go
     * to the SKU callback as ProductResult.
     */
    void getQRCodeVidSKUInfo(String url, AlvaLinNFCSDK.SKUSDKCallback callback) {
        if (!startVerifying()) {
            return;
        }
        nfcSkuCallback = callback;

        mQRCodeVid = VidUtils.parseVidFromURL(url);
        if (VidUtils.checkURL(url)) {
            this.mQRCodeUrl = url;
        }else {
            this.mQRCodeUrl = "";
        }

        if (TextUtils.isEmpty(mQRCodeVid)) {
            handleQRSKUResult(2005);
            return;
        }
        // The start notification below is sent only on the path that has to obtain a token first.
        String token = register.getToken();

        if (!TextUtils.isEmpty(token)) {
            checkQRCodeVidFirst(); //直接验证
            return;
        }
        onGetSKUInfoStart();
        register((i, message) -> {
            if (i != 1) {
                handleQRSKUResult(i);
            } else {
                checkQRCodeVidFirst();
            }
        });
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        // Tags that arrive while an attempt is running are dropped.
        if (!startVerifying()) {
            return;
        }
        mTag = tag;
        mChipReader = new ChipReader();

        // Held for the error lambda so the handler runs on this instance.
        final NfcSDK sdk = this;
        //開始verify
        Disposable disposable = Observable.create(emitter -> {
                    scanStart();
                    emitter.onNext("1");
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .map(s -> {
                    readPublicInfo(tag);
                    return "";
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> checkToken(), throwable -> {
                    sdk.handleNfcReadError(throwable);
                });
        // Added so close can cancel a read still in progress.
        compositeDisposable.add(disposable);
    }

    /**
     * Obtains a token in three steps: fetch a challenge, have signAction sign it, then register
     * with the signature and the app id the signer returns. An empty signature ends with 100004.
     * With no signAction set, the chain stops after the challenge and the notifier gets no result.
     * A null notifier drops failure results.
     */
    public void register(OnRegisterNotifier notifier) {
        SignNotifier signNotifier = (signInfo, appId) -> {
            if (!TextUtils.isEmpty(signInfo)) {
                getToken(context, appId, signInfo, notifier);
            } else if (notifier != null) {
                notifier.onRegisterResult(100004, "signInfo error");
            }
        };
        getChallengeId(context, (i, message) -> {
            if (i == 1) {
                if (signAction != null) {
                    signAction.sign(context, message, signNotifier);
                }
            } else if (notifier != null) {
                notifier.onRegisterResult(i, message);
            }
        });
    }

    /**
     * Uses the cached token if present; otherwise registers first and then goes on to the vid
     * query, or ends with the register error.
     */
    private void checkToken() {
        String token = register.getToken();
        if (!TextUtils.isEmpty(token)) {
            startVerify();
        } else {
            registerSDKInner();
        }
    }

    /**
     * Runs at init: the host check comes first, then the cached token is read, and only if that
     * fails is a fresh registration started, with no one listening for its result.
     */
    private void firstRegister() {
            register.checkAndShiftHost(context, new BaasRegister.OnCheckAndShiftHostNotifier() {
                @Override
                public void onCheckResult() {
                    register.readCacheToken(context, (i, message) -> {
                        if (i != 1) {
                            register(null);
                        }
                    });
                }
            });
        }

    private void cleanErrorToken() {
        register.cleanCacheToken(context);
    }

    /**
     * Registers and, on success, restarts the NFC flow at the vid query; used after a token error
     * as well as for a missing token.
     */
    private void registerSDKInner() {
        register((i, message) -> {
            if (i != 1) {
                scanError(i);
            } else {
                startVerify();
            }
        });
    }

    /**
     * The notifier is handed to the shared register before the request starts.
     */
    private void getChallengeId(Context context, ChallengeIdNotifier notifier) {
        register.setChallengeIdNotify(notifier);
        register.getChallengeId(context);
    }


    /**
     * Sign info and sign app id are stored on the shared register before the register call that
     * uses them.
     */
    private void getToken(Context context, String appId, String signInfo, OnRegisterNotifier notifier) {
        register.setSignInfo(signInfo);
        register.setSignAppId(appId);
        register.register(context, notifier);
    }

    private void startVerify() {
        checkVidFirst();
    }


    private void readPublicInfo(Tag tag) throws Exception {
        mChipReader.read(tag);
    }

    /**
     * Maps read failures to result codes: a BaseException keeps its own code, any IOException
     * (such as a lost tag) gives 2003, anything else gives 2005.
     */
    private int getReadNfcErrorCode(Throwable throwable){
        int result = 2005;
        if(throwable instanceof BaseException){
            result = ((BaseException)throwable).getCode();
        }else if(throwable instanceof IOException){
            result = 2003;
        }
        return result;
    }

    private void handleNfcReadError(Throwable throwable) {
        scanError(getReadNfcErrorCode(throwable));
        logTagThrowable(throwable);
    }

    /**
     * Network part of verifyVid; it uses whatever token is cached at call time.
     */
    private void checkVid() {
        String token = register.getToken();
        NFCApi.getVidInfo(mQRCodeVid, mQRCodeUrl, token, new NetCallBack() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                int errorCode = GlobalConfig.getHttpErrorCode(e);
                handleQRVerifyResult(errorCode);
            }

            @Override
            public void onSuccess(Object o) {
                HttpResult result = (HttpResult) o;
                VidInfoResponse response = (VidInfoResponse) result.getData();
                String chipType = response.getChipType();
                if (TextUtils.equals("QRCODE", chipType)) {
                    handleQRVerifyResult(1);
                } else {
                    handleQRVerifyResult(3005);
                }
            }
        });
    }

    private void checkQRCodeVidFirst() {
        String token = register.getToken();
        getVidInfo(token);
    }

    /**
     * Asks the server about the QR vid and decides whether to fetch SKU info. SKU info is fetched
     * only when the URL is empty or authorized and the vid is not TC4. For example, an authorized
     * URL, chip type "NFC" and no TC4 flag lead to getSKUInfo(true) and result 3005. An
     * unauthorized URL with chip type QRCODE skips the fetch and gives 1.
     */
    private void getVidInfo(String token) {
        NFCApi.getVidInfo(mQRCodeVid, mQRCodeUrl, token, new NetCallBack() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                int errorCode = GlobalConfig.getHttpErrorCode(e);
                handleQRSKUResult(errorCode);
            }

            @Override
            public void onSuccess(Object o) {
                HttpResult result = (HttpResult) o;
                VidInfoResponse response = (VidInfoResponse) result.getData();
                String chipType = response.getChipType();
                mChaintype = response.getChaintype();
                int authorizedUrl = response.getAuthorizedUrl();
                boolean isQrCode = TextUtils.equals("QRCODE", chipType);
                boolean _isTc4 = response.isTc4();
                mAuthorizedURL = authorizedUrl == 1;
                //url为空或已授权，且不是tc4标签时，才查询sku信息
                if ((TextUtils.isEmpty(mQRCodeUrl) || mAuthorizedURL) && !_isTc4) {
                    getSKUInfo(!isQrCode);
                } else {
                    handleQRSKUResult(isQrCode ? 1 : 3005, _isTc4);
                }
            }
        });
    }

    /**
     * First network step of an NFC scan, using the vid and URL read off the chip. Its reply fills
     * mChaintype, mAuthorizedURL and isTc4, which the later success and SKU steps read.
     */
    private void checkVidFirst() {
        ChipReader mChipReader = this.mChipReader;
        String vid = mChipReader.alvaLinId;
        String url = mChipReader.url;
        String token = register.getToken();
        NFCApi.getVidInfo(vid, url, token, new NetCallBack() {
            @Override
            public void onDisposable(Disposable d) {
                super.onDisposable(d);
                compositeDisposable.add(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handleServerError(e, vid);
            }

            @Override
            public void onSuccess(Object o) {
                HttpResult httpResult = ((HttpResult) o);
                VidInfoResponse response = (VidInfoResponse) httpResult.getData();

                String chipType = response.getChipType();
                int authorizedURL = response.getAuthorizedUrl();
                mChaintype = response.getChaintype();
                mAuthorizedURL = authorizedURL == 1;
                isTc4 = response.isTc4();

                // A QRCODE reply is handled as untampered with no chip authentication; any other
                // reply goes on to a check chosen by the locally read chip type.
                if (TextUtils.equals("QRCODE", chipType)) { //防伪标签
                    handleQRCode(false);
                } else {
                    checkChipType(); //开始区分 不同的芯片
                }
            }
        });
    }


    /**
     * Uploads a log entry for a reply whose content could not be used.
     */
    private void logServerDataError(String request) {
        StackTraceElement stackTraceElement = AliLogUtils.getCurrentStackTraceElement();
        AliLogUtils.getInstance(context.getApplicationContext(), projectAppId)
                .uploadParaCheckLog("SDK_ServerDataError", request, stackTraceElement, null);
    }

    /**
     * Uploads the failed request together with the server error code, serialized as JSON.
     */
    private void logBusinessError(Throwable e, Object request) {
        int errorCode = GlobalConfig.getServerErrorCode(e);

        ServerErrorBean serverErrorBean = new ServerErrorBean();
        serverErrorBean.setRequest(request);
        BaseException baseException = new BaseException(errorCode, "");
        serverErrorBean.setResponse(baseException);

        StackTraceElement stackTraceElement = AliLogUtils.getCurrentStackTraceElement();
        AliLogUtils.getInstance(context.getApplicationContext(), projectAppId)
                .uploadParaCheckLog("SDK_BusinessDataError",
                        GsonUtils.toJson(serverErrorBean), stackTraceElement, null);
    }

    /**
     * Logs a read failure under the "SDK_TagLost" tag with the throwable's own stack frame.
     */
    private void logTagThrowable(Throwable e) {
        StackTraceElement stackTraceElement = AliLogUtils.getStackTraceElementFromThrowable(e);
        AliLogUtils.getInstance(context.getApplicationContext(), projectAppId)
                .uploadParaCheckLog("SDK_TagLost", e.getMessage(), stackTraceElement, null);
    }

    private void handleServerError(Throwable e) {
        handleServerError(e, null);
    }

    /**
     * Maps a failed request to a result. 100001 clears the cached token and re-registers, which
     * restarts the flow at the vid query with no result reported, so the gate stays set. 100002
     * also clears the token but is reported as 1002. Any other code is reported unchanged and
     * logged with the request body.
     */
    private void handleServerError(Throwable e, Object body) {
        int errorCode = GlobalConfig.getHttpErrorCode(e);
        if (errorCode == 100001) {
            cleanErrorToken();
            registerSDKInner();
            return;
        }

        if (errorCode == 100002) {
            errorCode = 1002;
            cleanErrorToken();
        }
        scanError(errorCode);
        logBusinessError(e, body);
    }

    /**
     * Used when a reply is missing, of the wrong type, or reports failure; it ends the scan with
     * 1002.
     */
    private void handleServerError() {
        scanError(1002);
        logServerDataError("");
    }

    private void handleQRSKUResult(int resultCode) {
        handleQRSKUResult(resultCode, false);
    }

    /**
     * The SKU result uses the QR vid and URL. SKU info is null if no fetch was made in this flow.
     */
    private void handleQRSKUResult(int resultCode, boolean isTc4) {
        // With no SKU callback nothing is sent, but the gate is still cleared below.
        if (nfcSkuCallback != null) {
            ProductResult productResult = new ProductResult();
            productResult.setVid(mQRCodeVid);
            productResult.setUrl(mQRCodeUrl);
            productResult.setCode(resultCode);
            productResult.setAuthorizedURL(mAuthorizedURL);
            productResult.setChaintype(mChaintype);
            productResult.setSkuInfo(mSkuInfo);
            productResult.setTc4(isTc4);
            nfcSkuCallback.onResultReceived(productResult);
        }
        isVerifying = false;
    }

    /**
     * QR verify result carrying the parsed vid and the URL kept by verifyVid.
     */
    private void handleQRVerifyResult(int resultCode) {
        if (nfcReaderCallback != null) {
            VerifyResult verifyResult = new VerifyResult(mQRCodeVid, mQRCodeUrl, resultCode);
            nfcReaderCallback.onResultReceived(verifyResult);
        }
        isVerifying = false;
    }


    /**
     * Result for SKU info marked "private"; mSkuInfo is already set, so scanError passes it on.
     */
    private void handleSkuPrivate() {
        scanError(3006);
        logServerDataError(String.valueOf(3006));
    }

    /**
     * Picks the chip check by the type ChipReader found on the tag. A QR_CODE type here is passed
     * as tampered, so without SKU lookup the scan ends with 3005.
     */
    private void checkChipType() {
        String token = register.getToken();
        ChipReader reader = this.mChipReader;
        ChipType type = reader.getChipType();
        switch (type) {
            case QR_CODE:
                handleQRCode(true);
                break;
            case ISO_DEP:
                getChallengeIdForType4(token); //四代标签
                break;
            case AOFEI:
                checkAoFeiChip(token); //傲飞芯片
                break;
            default: //三代标签
                getPassword(token);
                break;
        }
    }

    /**
     * External verify for this chip type. The tag-close notice comes first because the rest of
     * this path makes no further tag reads. The reply supplies the access token and the tampered
     * and open flags.
     */
    private void checkAoFeiChip(String token) {
        onTagConnectClose();
        ExternalVerifyRequest request = mChipReader.getExVerifyRequest();
        request.setVid(mChipReader.alvaLinId);
        NFCApi.externalVerify(request, token, new NetCallBack() {
            @Override
            public void onDisposable(Disposable d) {
                super.onDisposable(d);
                compositeDisposable.add(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handleServerError(e, request);
            }

            @Override
            public void onSuccess(Object o) {
                if (!(o instanceof HttpResult)) {
                    handleServerError();
                } else {
                    HttpResult result = (HttpResult) o;
                    ExternalVerifyResponse response = (ExternalVerifyResponse) result.getData();
                    vidAccessToken = response.getVidAccessToken();
                    boolean isTampered = response.isTampered();

                    boolean isOpen = response.isOpen();
                    handleNFCVid(isTampered, isOpen);
                }
            }
        });
    }

    private void handleNFCVid(boolean isTampered) {
        handleNFCVid(isTampered, false);
    }

    /**
     * Decides whether SKU info is fetched before reporting. Without SKU mode it reports at once.
     * With an empty or authorized URL it fetches SKU info unless the chip is TC4. With an
     * unauthorized URL it reports with no SKU info.
     */
    private void handleNFCVid(boolean isTampered, boolean isOpen) {
        if (!isSkuNeeded) {
            scanSuccess(isTampered, isOpen);
        } else if (TextUtils.isEmpty(mChipReader.url) || mAuthorizedURL) {
            if (isTc4) {
                scanSuccess(isTampered, isOpen);
                return;
            }
            getSKUInfo(isTampered, isOpen, mChipReader.alvaLinId);
        } else {
            scanSuccess(isTampered, isOpen);
        }
    }

    /**
     * Same decision as handleNFCVid, with no open flag.
     */
    private void handleQRCode(boolean isTampered) {
        if (!isSkuNeeded) {
            scanSuccess(isTampered);
        } else if (TextUtils.isEmpty(mChipReader.url) || mAuthorizedURL) {
            if (isTc4) {
                scanSuccess(isTampered);
                return;
            }
            getSKUInfo(isTampered, mChipReader.alvaLinId);
        } else {
            scanSuccess(isTampered);
        }
    }

    /**
     * The timestamp returned by the server serves as the challenge the type-4 chip signs; an empty
     * one ends with 1002.
     */
    private void getChallengeIdForType4(String token) {
        NFCApi.getTimestamp(token, new NetCallBack() {
            @Override
            public void onDisposable(Disposable d) {
                super.onDisposable(d);
                compositeDisposable.add(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handleServerError(e, "");
            }

            @Override
            public void onSuccess(Object o) {
                if (!(o instanceof HttpResult)) {
                    handleServerError();
                } else {
                    HttpResult result = (HttpResult) o;
                    String challengeId = (String) result.getData();
                    if (TextUtils.isEmpty(challengeId)) {
                        handleServerError();
                    } else {
                        readType4PrivateKey(challengeId);
                    }
                }
            }
        });
    }

    /**
     * Sends the chip signature, the challenge, the uid and the salt version for checking. The
     * token read here is reused for the counter update.
     */
    private void checkType4WithSignature(String challengeId, String signature) {
        String token = register.getToken();
        ChipReader reader = this.mChipReader;
        String saltVersion = reader.saltVersion;
        NFCApi.checkType4(signature, challengeId, reader.uuid, saltVersion, token, new NetCallBack() {

            @Override
            public void onDisposable(Disposable d) {
                super.onDisposable(d);
                compositeDisposable.add(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handleServerError(e);
            }

            @Override
            public void onSuccess(Object o) {
                if (!(o instanceof HttpResult)) {
                    handleServerError();
                } else {
                    HttpResult httpResult = (HttpResult) o;
                    Type4Response response = (Type4Response) httpResult.getData();
                    boolean isSuccess = response.isSuccess();
                    boolean isTampered = response.isTampered();
                    String requestNo = response.getRequestNo();
                    if (isSuccess) {
                        // Reported before the counter update starts, so the result does not wait
                        // on it.
                        handleNFCVid(isTampered);
                        // 校验私钥成功后 更新type4 标签counter
                        updateType4Count(requestNo, token);
                    } else {
                        handleServerError();
                    }
                }
            }
        });
    }

    /**
     * Second tag access of a type-4 scan: the chip signs the challenge. An empty signature ends
     * with 2005, and read exceptions are mapped like the first read.
     */
    private void readType4PrivateKey(String challengeId) {
        try {
            String signature = mChipReader.readType4Info(mTag, challengeId);
            onTagConnectClose();
            if (TextUtils.isEmpty(signature)) {
                scanError(2005);
                return;
            }
            checkType4WithSignature(challengeId, signature);
        } catch (Exception e) {
            handleNfcReadError(e);
        }
    }

    /**
     * Gets the key-read password. Mode 1 chips use a password derived locally from the vid, with
     * an empty request number and no request. Other chips get it from the server together with a
     * request number that is echoed in the key check.
     */
    private void getPassword(String token) {
        ChipReader reader = this.mChipReader;
        int mode = reader.mode;
        if (mode == 1) {
            //老mode标签使用本地生成的旧密码
            String oldPassword = NFCUtils.getGivenchyOldPassword(reader.alvaLinId);
            readPrivateKey(oldPassword, "");
            return;
        }
        ChipResult chipResult = getPasswordBody();
        NFCApi.getPassword(chipResult, token, new NetCallBack() {

            @Override
            public void onDisposable(Disposable d) {
                super.onDisposable(d);
                compositeDisposable.add(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handleServerError(e, chipResult);
            }

            @Override
            public void onSuccess(Object o) {
                if (!(o instanceof HttpResult)) {
                    handleServerError();
                } else {
                    HttpResult httpResult = (HttpResult) o;
                    ChipResult chip = (ChipResult) httpResult.getData();
                    String password = chip.getPassword();
                    String requestNo = chip.getRequestNo();
                    if (TextUtils.isEmpty(password)) {
                        handleServerError();
                    } else {
                        readPrivateKey(password, requestNo);
                    }
                }
            }
        });
    }

    /**
     * Describes the chip to the password request using the values ChipReader read.
     */
    private ChipResult getPasswordBody() {
        ChipResult chip = new ChipResult();
        chip.setCount(mChipReader.counter);
        chip.setSaltNo(mChipReader.saltVersion);
        chip.setVid(mChipReader.alvaLinId);
        chip.setUid(mChipReader.uuid);
        chip.setProjectAppId(projectAppId);
        return chip;
    }

    private void getSKUInfo(boolean isTampered, String vid) {
        getSKUInfo(isTampered, false, vid);
    }

    /**
     * NFC SKU lookup. mSkuInfo is stored before the status check, so both the success and the
     * "private" result carry it. A "private" status ends with 3006, any other status reports
     * success with the given flags.
     */
    private void getSKUInfo(boolean isTampered, boolean isOpen, String vid) {
        NFCApi.getSKUInfo(vid, new NetCallBack() {
            @Override
            public void onSuccess(Object o) {
                HttpResult httpResult = (HttpResult) o;
                mSkuInfo = (SKUInfo) httpResult.getData();
                //如果是隐藏状态
                if (TextUtils.equals("private", mSkuInfo.getStatus())) {
                    handleSkuPrivate();
                } else {
                    scanSuccess(isTampered, isOpen);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handleServerError(e, vid);
            }
        });
    }

    /**
     * QR SKU lookup. A "private" status gives 3006, otherwise 1, or 3005 when isTampered is true.
     * getVidInfo passes true for any chip type other than QRCODE.
     */
    private void getSKUInfo(boolean isTampered) {
        NFCApi.getSKUInfo(mQRCodeVid, new NetCallBack() {
            @Override
            public void onSuccess(Object o) {
                HttpResult httpResult = (HttpResult) o;
                //如果是隐藏状态
                mSkuInfo = (SKUInfo) httpResult.getData();
                if (TextUtils.equals("private", mSkuInfo.getStatus())) {
                    handleQRSKUResult(3006);
                } else {
                    int errorCode = !isTampered ? 1 : 3005;
                    handleQRSKUResult(errorCode);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                int errorCode = GlobalConfig.getHttpErrorCode(e);
                handleQRSKUResult(errorCode);
            }
        });
    }

    /**
     * Reads the private key from the tag with the password. An empty key ends with 2005, and read
     * exceptions are mapped through getReadNfcErrorCode.
     */
    private void readPrivateKey(String password, String requestNo) {
        try {
            String privateKey = mChipReader.readPrivateKey(mTag, password);
            onTagConnectClose();
            if (TextUtils.isEmpty(privateKey)) {
                scanError(2005);
                return;
            }
            checkChipWithPrivateKey(privateKey, requestNo);
        } catch (Exception e) {
            handleNfcReadError(e);
        }


    }

    /**
     * Server check of the key read from the chip; success also yields the access token put on the
     * result.
     */
    private void checkChipWithPrivateKey(String key, String requestNo) {
        String token = register.getToken();
        ChipResult chipResult = getCheckPrivateKeyResult(key, requestNo);
        NFCApi.checkPrivateKey(chipResult, token, new NetCallBack() {
            @Override
            public void onDisposable(Disposable d) {
                super.onDisposable(d);
                compositeDisposable.add(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handleServerError(e, chipResult);
            }

            @Override
            public void onSuccess(Object o) {
                if (!(o instanceof HttpResult)) {
                    handleServerError();
                } else {
                    HttpResult httpResult = (HttpResult) o;
                    ChipResult chip = (ChipResult) httpResult.getData();
                    boolean isSuccess = chip.isSuccess();
                    vidAccessToken = chip.getVidAccessToken();
                    boolean isTampered = chip.isTampered();
                    if (isSuccess) {
                        handleNFCVid(isTampered);
                    } else {
                        handleServerError();
                    }
                }
            }
        });
    }

    /**
     * Same chip fields as getPasswordBody, plus the key read and the request number from the
     * password reply.
     */
    private ChipResult getCheckPrivateKeyResult(String key, String requestNo){
        ChipResult chipResult = new ChipResult();
        chipResult.setPrivateKey(key);
        chipResult.setSaltNo(mChipReader.saltVersion);
        chipResult.setCount(mChipReader.counter);
        chipResult.setUid(mChipReader.uuid);
        chipResult.setVid(mChipReader.alvaLinId);
        chipResult.setProjectAppId(projectAppId);
        chipResult.setRequestNo(requestNo);
        return chipResult;
    }

    //断NFC开关
    private void enableNFCReaderMode(Activity activity) {
        // No adapter or an UnsupportedOperationException gives 3001; NFC turned off gives 3002.
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity.getApplicationContext());
        if (null == nfcAdapter) {
            nfcError(3001);
            return;
        }
        if (!nfcAdapter.isEnabled()) {
            nfcError(3002);
            return;
        }
        try {
            // Flags 9 combine NfcAdapter.FLAG_READER_NFC_A (1) and FLAG_READER_NFC_V (8), so only
            // those tag technologies are polled.
            nfcAdapter.enableReaderMode(activity, this, 9, null);
        } catch (UnsupportedOperationException e) {
            nfcError(3001);
        }
    }

    /**
     * Reports an NFC setup error with no vid or URL, preferring the verify callback.
     */
    private void nfcError(int errorCode) {
        if (nfcReaderCallback != null) {
            VerifyResult verifyResult = new VerifyResult("", "", errorCode);
            nfcReaderCallback.onResultReceived(verifyResult);
        } else if (null != nfcSkuCallback) {
            ProductResult productResult = new ProductResult();
            productResult.setCode(errorCode);
            nfcSkuCallback.onResultReceived(productResult);
        }
        isVerifying = false;
    }

    /**
     * A late error after a result or after close is dropped, so each attempt reports at most once
     * through this path. Vid and URL are included when a chip was read.
     */
    private void scanError(int errorCode) {
        if (!isVerifying) {
            return;
        }
        if (nfcReaderCallback != null) {
            VerifyResult verifyResult;
            final ChipReader chipReader = this.mChipReader;
            if (null == chipReader) {
                verifyResult = new VerifyResult("", "", errorCode);
            } else {
                verifyResult = new VerifyResult(chipReader.alvaLinId,
                        chipReader.url,
                        errorCode);
            }
            nfcReaderCallback.onResultReceived(verifyResult);
        } else if (null != nfcSkuCallback) {
            ProductResult productResult = new ProductResult();
            final ChipReader chip = this.mChipReader;
            if (null == chip) {
                productResult.setCode(errorCode);
                nfcSkuCallback.onResultReceived(productResult);
            } else {
                productResult.setVid(chip.alvaLinId);
                productResult.setUrl(chip.url);
                productResult.setCode(errorCode);
                productResult.setAuthorizedURL(mAuthorizedURL);
                productResult.setChaintype(mChaintype);
                productResult.setSkuInfo(mSkuInfo);
                nfcSkuCallback.onResultReceived(productResult);
            }
        }
        isVerifying = false;
    }

    private void scanSuccess(boolean isTampered) {
        scanSuccess(isTampered, false);
    }

    /**
     * Sends the type-4 counter update after a successful signature check; both error and success
     * are ignored.
     */
    private void updateType4Count(String requestId, String token) {
        ChipReader reader = this.mChipReader;
        NFCApi.checkCount(reader.alvaLinId,
                reader.saltVersion,
                requestId,
                reader.counter,
                token,
                new NetCallBack() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        //错误无需处理
                    }

                    @Override
                    public void onSuccess(Object o) {

                    }
                });
    }

    /**
     * Combines the two flags into one code: tampered and open give 4100, open alone 4001, tampered
     * alone 3005, neither 1. For example, an external verify reply with isTampered true and isOpen
     * false reports 3005.
     */
    private void scanSuccess(boolean isTampered, boolean isOpen) {
        int code;
        if (isTampered && isOpen) {
            code = 4100;
        } else if (isOpen) {
            code = 4001;
        } else if (isTampered) {
            code = 3005;
        } else {
            code = 1;
        }
        if (nfcReaderCallback != null) {
            VerifyResult verifyResult = new VerifyResult(mChipReader.alvaLinId,
                    mChipReader.url,
                    code);
            verifyResult.setVidAccessToken(vidAccessToken);
            nfcReaderCallback.onResultReceived(verifyResult);
        } else if (nfcSkuCallback != null) {
            ProductResult productResult = new ProductResult();
            productResult.setVid(mChipReader.alvaLinId);
            productResult.setUrl(mChipReader.url);
            productResult.setCode(code);
            productResult.setAuthorizedURL(mAuthorizedURL);
            productResult.setChaintype(mChaintype);
            productResult.setSkuInfo(mSkuInfo);
            productResult.setTc4(isTc4);
            productResult.setVidAccessToken(vidAccessToken);
            nfcSkuCallback.onResultReceived(productResult);
        }
        isVerifying = false;
    }

    /**
     * Runs when a tag is taken; notifies each callback that is set.
     */
    private void scanStart() {
        if (nfcReaderCallback != null) {
            nfcReaderCallback.onVerifyStart();
        }
        if (nfcSkuCallback != null) {
            nfcSkuCallback.onVerifyStart();
        }
    }

    private void onVerifyStart() {
        if(nfcReaderCallback != null){
              nfcReaderCallback.onVerifyStart();
        }
    }

    private void onGetSKUInfoStart(){
        if(nfcSkuCallback != null){
              nfcSkuCallback.onVerifyStart();
        }
    }

    /**
     * Tells the SKU callback that tag reads are finished for this scan.
     */
    private void onTagConnectClose() {
        if (nfcSkuCallback != null) {
            nfcSkuCallback.onTagConnectClose();
        }
    }
}
