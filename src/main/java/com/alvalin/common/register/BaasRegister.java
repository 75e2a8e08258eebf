/*
 * Keeps one shared instance that gets and caches an access token for the app, with integer result
 * codes where 1 means success. Callers set appId, and optionally signAppId and signInfo. They may
 * fetch a challenge id, then call register, whose token is kept in memory and in encrypted
 * preferences. Every request is signed the same way: the app fingerprint, a nonce and server time
 * go through Signature.getSignature, and the hash is sent with the appId. readCacheToken reuses a
 * stored token that has more than 30 minutes left. checkAndShiftHost refreshes a stored list of
 * backup hosts and moves the global host to the first of up to three that answers.
 */
package com.alvalin.common.register;

import android.content.Context;
import android.text.TextUtils;

import com.alvalin.common.GlobalConfig;
import com.alvalin.common.VersionInfo;
import com.alvalin.common.network.bean.BaasToken;
import com.alvalin.common.network.bean.HttpResult;
import com.alvalin.common.network.bean.RegisterBean;
import com.alvalin.common.network.bean.backuphost.BackupHostResponse;
import com.alvalin.common.network.bean.update.CheckVersion;
import com.alvalin.common.network.bean.update.CheckVersionResult;
import com.alvalin.common.network.engine.NetCallBack;
import com.alvalin.common.utils.DevicesUtils;
import com.alvalin.common.utils.GsonUtils;
import com.alvalin.common.utils.LogUtils;
import com.alvalin.common.utils.PrefUtils;
import com.alvalin.common.utils.RxUtils;
import com.alvalin.common.utils.ServerTimer;
import com.alvalin.common.utils.StringUtils;
import com.alvalin.prosdk.network.NFCApi;
import com.alvalin.sensor.network.SensorApi;

import java.util.ArrayList;
import java.util.List;

public class BaasRegister {

    /**
     * Current token; written by setToken, by a usable cache hit in readCacheToken, and by both map
     * and onSuccess in register.
     */
    private String token;
    private String appId;

    /**
     * Read only by register, which sends it as the signer app id; when empty, appId is sent in its
     * place.
     */
    private String signAppId;
    private String signInfo;
    /**
     * Filled by a successful getChallengeId and sent by register; if register runs before any
     * challenge reply, it sends the field's initial null.
     */
    private String challengeId;

    /**
     * Created on the first call to get().
     */
    private static BaasRegister register;


    /**
     * getChallengeId reports only through this field, so it must be set before that call for any
     * result to arrive.
     */
    private ChallengeIdNotifier challengeIdNotifier;

    private BaasRegister() {
    }

    public static BaasRegister get() {
        // The second null check, made while holding the class lock, stops two threads that both
        // passed the first check from creating two instances.
        if (register == null) {
            synchronized (BaasRegister.class) {
                if (register == null) {
                    register = new BaasRegister();
                }
            }
        }
        return register;
    }

    /**
     * 设置签名，用于换取token
     *
     * @param signInfo 签名信息
     */
    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    /**
     * 设置签名使用的appId，用于换取token
     *
     * @param signAppId
     */
    public void setSignAppId(String signAppId) {
        this.signAppId = signAppId;
    }

    /**
     * 设置appid
     *
     * @param appId
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 获取当前的token
     *
     * @return
     */
    public String getToken() {
        return token;
    }

    /**
     * 获取appid
     *
     * @return
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 设置token
     *
     * @param token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 获取缓存的token
     *
     * @param activity
     * @param registerCallback
     */
    public void readCacheToken(Context activity, OnRegisterNotifier registerCallback) {
        // Without a context or an appId there is nothing to read, so 100004 is reported at once.
        if (activity == null || TextUtils.isEmpty(appId)) {
            if (registerCallback != null) {
                registerCallback.onRegisterResult(100004, null);
            }
            return;
        }
        // map does the cache read and expiry test and hands its string to onSuccess, where an
        // empty string means no usable token.
        RxUtils.onFlowable(new RxUtils.BusinessCallBack<String, String>() {
            @Override
            public String map(String o) {
                BaasToken baasToken = getCacheToken(activity);
                if (baasToken == null) {
                    return "";
                } else {
                    String token = baasToken.getToken();
                    long expire = baasToken.getExpire();
                    // 还有30分钟过期
                    long now = ServerTimer.getServerTime() + 1000 * 60 * 30;
                    if (now > expire) {
                        token = "";
                    }
                    return token;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (registerCallback != null) {
                    // A failed read reports the same 100002 as a missing or nearly expired token,
                    // so callers cannot tell these cases apart.
                    registerCallback.onRegisterResult(100002, null);
                }
            }

            @Override
            public void onSuccess(String token) {
                if (!TextUtils.isEmpty(token)) {
                    BaasRegister.this.token = token;
                    if (registerCallback != null) {
                        registerCallback.onRegisterResult(1, BaasRegister.this.token);
                    }
                } else {
                    if (registerCallback != null) {
                        registerCallback.onRegisterResult(100002, null);
                    }
                }
            }
        }, "");

    }

    /**
     * Only the stored preference is removed; the in-memory token field keeps its value.
     */
    public void cleanCacheToken(Context activity) {
        PrefUtils.removeAesKey("token", activity);
    }

    /**
     * readCacheToken treats a null result from GsonUtils.fromJson as no cached token.
     */
    private BaasToken getCacheToken(Context activity) {
        String string = PrefUtils.getAesString("token", "", activity);
        return GsonUtils.fromJson(string, BaasToken.class);
    }

    /**
     * The whole BaasToken, including its expiry, is stored as JSON under the same key that
     * getCacheToken reads.
     */
    private void saveCacheToken(Context activity, BaasToken baasToken) {
        PrefUtils.setAesString("token", GsonUtils.toJson(baasToken), activity);
    }

    /**
     * Here the signer app id is always appId, unlike in register. The id is returned only through
     * challengeIdNotifier.
     */
    public void getChallengeId(Context activity) {
        if (TextUtils.isEmpty(appId)) {
            if (challengeIdNotifier != null) {
                challengeIdNotifier.onChallengeIdResult(100004, null);
            }
            return;
        }
        // The version check runs alongside the challenge request and does not gate it; its outcome
        // is only logged.
        checkSdkVersion();
        RegisterBean registerBean = new RegisterBean();
        String signingCertSHA256Fingerprint = DevicesUtils.getAppFingerprint(activity);
        String nonce = DevicesUtils.getNonce();
        //时间使用服务器时间
        String timestamp = String.valueOf(ServerTimer.getServerTime());
        // The certificate fingerprint is passed as the appkey argument of the signature.
        String signature = Signature.getSignature(appId, signingCertSHA256Fingerprint, nonce, timestamp);
        registerBean.setAppid(appId);
        registerBean.setSignerAppId(appId);
        registerBean.setNonce(nonce);
        registerBean.setTimestamp(timestamp);
        registerBean.setSignature(signature);

        SensorApi.getChallengeId(registerBean, new NetCallBack() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (challengeIdNotifier != null) {
                    // Transport failures are turned into a code by GlobalConfig.getHttpErrorCode,
                    // and the exception message takes the place of the id.
                    int httpErrorCode = GlobalConfig.getHttpErrorCode(e);
                    challengeIdNotifier.onChallengeIdResult(httpErrorCode, e.getMessage());
                }
            }

            @Override
            public void onSuccess(Object o) {
                if (!(o instanceof HttpResult)) {
                    if (challengeIdNotifier != null) {
                        challengeIdNotifier.onChallengeIdResult(1002, "server error");
                    }
                } else {
                    HttpResult result = (HttpResult) o;
                    // The id is stored before the notifier runs, so a notifier that calls register
                    // straight away sends this id.
                    challengeId = (String) result.getData();
                    if (challengeIdNotifier != null) {
                        challengeIdNotifier.onChallengeIdResult(1, challengeId);
                    }

                }
            }

        });
    }

    /**
     * 注册
     *
     * @param activity
     */
    public void register(Context activity, OnRegisterNotifier registerCallback) {
        // Signs the request the same way as getChallengeId, then adds the challenge id and
        // signInfo.
        RegisterBean registerBean = new RegisterBean();
        String signingCertSHA256Fingerprint = DevicesUtils.getAppFingerprint(activity);
        String nonce = DevicesUtils.getNonce();
        //时间使用服务器时间
        String timestamp = String.valueOf(ServerTimer.getServerTime());
        String signature = Signature.getSignature(appId, signingCertSHA256Fingerprint, nonce, timestamp);
        registerBean.setAppid(appId);
        // An explicitly set signAppId replaces appId as the signer; appId itself is still sent as
        // the app id.
        if (TextUtils.isEmpty(signAppId)) {
            registerBean.setSignerAppId(appId);
        } else {
            registerBean.setSignerAppId(signAppId);
        }
        registerBean.setChallengeId(challengeId);
        registerBean.setSigninfo(signInfo);
        registerBean.setNonce(nonce);
        registerBean.setTimestamp(timestamp);
        registerBean.setSignature(signature);

        SensorApi.getToken(registerBean, new NetCallBack() {

            // map runs before onSuccess. It caches the token with its expiry only when the result
            // is ok and carries data, then passes control to NetCallBack's own map.
            @Override
            public Object map(Object o) {

                if (o instanceof HttpResult) {
                    HttpResult httpResult = (HttpResult) o;
                    BaasToken baasToken = (BaasToken) httpResult.getData();
                    if (httpResult.isOk()) {
                        if (baasToken != null) {
                            token = baasToken.getToken();
                            saveCacheToken(activity, baasToken);
                        }
                    }
                }

                return super.map(o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (registerCallback != null) {
                    int httpErrorCode = GlobalConfig.getHttpErrorCode(e);
                    registerCallback.onRegisterResult(httpErrorCode, e.getMessage());
                }
            }

            @Override
            public void onSuccess(Object o) {
                // A reply that is not an HttpResult reports 1002 "server error"; a not-ok result,
                // or an ok result without data, reports 1002 with the server's message.
                if (!(o instanceof HttpResult)) {
                    if (registerCallback != null) {
                        registerCallback.onRegisterResult(1002, "server error");
                    }
                } else {
                    HttpResult result = (HttpResult) o;
                    BaasToken baasToken = (BaasToken) result.getData();
                    if (result.isOk()) {
                        if (baasToken != null) {
                            token = baasToken.getToken();
                            if (registerCallback != null) {
                                registerCallback.onRegisterResult(1, token);
                            }
                        } else {
                            if (registerCallback != null) {
                                registerCallback.onRegisterResult(1002, result.getMessage());
                            }
                        }
                    } else {
                        if (registerCallback != null) {
                            registerCallback.onRegisterResult(1002, result.getMessage());
                        }
                    }
                }
            }

        });
    }

    /**
     * Asks the server about this SDK version and only logs the outcome. An update flag of 1 is
     * forced and 0 is optional; any other value goes the same way as a failure. A current code at
     * or above the latest code counts as up to date, even under a forced update.
     */
    private void checkSdkVersion() {

        NFCApi.getVersionInfo(getCheckVersion(), new NetCallBack() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onCheckVersionError();
            }

            @Override
            public void onSuccess(Object o) {
                if (o instanceof HttpResult) {
                    HttpResult result = (HttpResult) o;
                    CheckVersionResult versionResult = (CheckVersionResult) result.getData();
                    int upgrade = versionResult.getUpdate();
                    // Both versions go through DevicesUtils.getVersionCode so they can be compared
                    // as numbers.
                    long lastVersionCode = DevicesUtils.getVersionCode(versionResult.getLatestVersion());
                    long currentVersionCode = DevicesUtils.getVersionCode(VersionInfo.getVersion());
                    if (upgrade == 1) {
                        // 强更新
                        if (currentVersionCode >= lastVersionCode) {
                            onAlreadyLastVersion();
                        } else {
                            onMustUpdate(versionResult);
                        }
                    } else if (upgrade == 0) {
                        // 选择更新
                        if (currentVersionCode >= lastVersionCode) {
                            onAlreadyLastVersion();
                        } else {
                            onOptionUpdate(versionResult);
                        }
                    } else {
                        // 忽略更新
                        onCheckVersionError();
                    }

                } else {
                    onCheckVersionError();
                }
            }
        });

    }

    /**
     * Preference key holding the last non-empty backup host list as BackupHostResponse JSON.
     */
    public static final String PRE_BACKUP_HOST = "PRE_BACKUP_HOST";

    /**
     * Caps probing at the first three entries of the combined list, even when more are stored.
     */
    public static final int BACKUP_MAX = 3;

    /**
     * Returns the urls first, then the ips; testCacheHost probes by index, so urls are always
     * tried before ips. Returns an empty list when nothing is stored or the JSON does not parse.
     */
    private ArrayList<String> getBackupHost(Context activity) {
        ArrayList<String> hosts = new ArrayList<>();
        String hostJson = PrefUtils.getString(PRE_BACKUP_HOST, "", activity);

        if (TextUtils.isEmpty(hostJson)) {
            return hosts;
        }
        BackupHostResponse backupHostResponse = GsonUtils.fromJson(hostJson, BackupHostResponse.class);
        if (backupHostResponse == null) {
            return hosts;
        }

        List<String> urls = backupHostResponse.getUrls();
        List<String> ips = backupHostResponse.getIps();

        hosts.addAll(urls);
        hosts.addAll(ips);
        return hosts;

    }

    private void saveBackupHost(Context activity, BackupHostResponse backupHostResponse) {
        if (backupHostResponse == null) {
            return;
        }
        List<String> urls = backupHostResponse.getUrls();
        List<String> ips = backupHostResponse.getIps();
        // A reply with no urls and no ips leaves the previously stored list in place.
        if (urls.size() == 0 && ips.size() == 0) {
            return;
        }
        PrefUtils.setString(PRE_BACKUP_HOST, GsonUtils.toJson(backupHostResponse), activity);
    }

    /**
     * Index of the host being probed; checkAndShiftHost resets it and each failed probe advances
     * it.
     */
    private int backupHostIndex = 0;

    /**
     * Probing starts whether or not the list refresh succeeds; on failure the previously stored
     * list is used.
     */
    public void checkAndShiftHost(Context context, OnCheckAndShiftHostNotifier notifier) {
        backupHostIndex = 0;
        SensorApi.getBackupHostList(new NetCallBack() {
            @Override
            public void onError(Throwable e) {
                 super.onError(e);
                 testCacheHost(context, notifier);
            }

            @Override
            public void onSuccess(Object o) {
                if (!(o instanceof HttpResult)) {
                    testCacheHost(context, notifier);
                } else {
                    HttpResult result = (HttpResult) o;
                    BackupHostResponse data = (BackupHostResponse) result.getData();
                    saveBackupHost(context, data);
                    testCacheHost(context, notifier);
                }
            }
        });
    }


    /**
     * Probes hosts one at a time through callbacks and re-reads the stored list on each step. Each
     * failure advances the index and calls this method again; the chain stops at the first host
     * that answers, or once the index reaches min(size, 3). Example: with five hosts stored and
     * the first three failing, the index reaches 3, min(5, 3) is 3, and the notifier runs with the
     * host unchanged.
     */
    private void testCacheHost(Context context, OnCheckAndShiftHostNotifier notifier) {
        ArrayList<String> hostList = getBackupHost(context);
        String fineHost = "";
        if (backupHostIndex < Math.min(hostList.size(), BACKUP_MAX)) {
            fineHost = hostList.get(backupHostIndex);
        }

        // 没有可用的备用地址时结束检测
        if (TextUtils.isEmpty(fineHost)) {
            if (notifier != null) {
                notifier.onCheckResult();
            }
            return;
        }
        RegisterBean registerBean = new RegisterBean();
        String signingCertSHA256Fingerprint = DevicesUtils.getAppFingerprint(context);
        String nonce = DevicesUtils.getNonce();
        //时间使用服务器时间
        String timestamp = String.valueOf(ServerTimer.getServerTime());
        // The probe is signed like getChallengeId so the test host receives a normal challenge
        // request.
        String signature = Signature.getSignature(appId, signingCertSHA256Fingerprint, nonce, timestamp);
        registerBean.setAppid(appId);
        registerBean.setSignerAppId(appId);
        registerBean.setNonce(nonce);
        registerBean.setTimestamp(timestamp);
        registerBean.setSignature(signature);

        String finalFineHost = fineHost;
        SensorApi.getChallengeIdForTestHost(registerBean, finalFineHost, new NetCallBack() {

            @Override
            public void onSuccess(Object o) {
                // Any reply that reaches onSuccess makes this host the global one before the
                // notifier is told.
                GlobalConfig.getHost().setHost(finalFineHost);
                if (notifier != null) {
                    notifier.onCheckResult();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                backupHostIndex++;
                testCacheHost(context, notifier);
            }

        });
    }


    private void onAlreadyLastVersion() {
        // 已经是最新版本
    }

    /**
     * Optional updates are logged at debug level.
     */
    private void onOptionUpdate(CheckVersionResult versionResult) {
        //可以更新，也可以不更新
        logOptionUpdate(versionResult);
    }

    /**
     * Forced updates are logged at error level, so they show in logs that filter out debug output.
     */
    private void onMustUpdate(CheckVersionResult versionResult) {
        //需要强制更新
        logMustUpdate(versionResult);
    }

    private void onCheckVersionError() {
        // 更新信息获取失败了
    }

    /**
     * Combines the current language and SDK version with fixed platform and app id values.
     */
    private CheckVersion getCheckVersion() {
        CheckVersion checkVersion = new CheckVersion();
        checkVersion.setLanguage(DevicesUtils.getCurrentLan());
        checkVersion.setPlatformType("Android");
        checkVersion.setSoftwareVersion(VersionInfo.getVersion());
        checkVersion.setAppid("YOUR_SDK_APP_ID");
        return checkVersion;
    }

    private void logOptionUpdate(CheckVersionResult versionResult) {
        String newVersion = versionResult.getLatestVersion();
        long updateTime = versionResult.getReleasets();
        String url = versionResult.getUrl();
        String message = versionResult.getDescription();
        LogUtils.d("================AlvaLin Verify SDK Version Info================");
        LogUtils.d("Update url: " + url);
        LogUtils.d("Current Version: " + VersionInfo.getVersion());
        LogUtils.d("Latest Version: " + newVersion);
        LogUtils.d("WHAT'S NEW: " + message);
        // The release time is formatted by StringUtils.getCompleteFormat.
        LogUtils.d("Updated: " + StringUtils.getCompleteFormat(updateTime));
        LogUtils.d("===============================================================");
    }


    private void logMustUpdate(CheckVersionResult versionResult) {
        String newVersion = versionResult.getLatestVersion();
        long updateTime = versionResult.getReleasets();
        String url = versionResult.getUrl();
        String message = versionResult.getDescription();
        LogUtils.e("================AlvaLin Verify SDK Version Info================");
        LogUtils.e("Update url: " + url);
        LogUtils.e("Current Version: " + VersionInfo.getVersion());
        LogUtils.e("Latest Version: " + newVersion);
        LogUtils.e("WHAT'S NEW: " + message);
        LogUtils.e("Updated: " + StringUtils.getCompleteFormat(updateTime));
        LogUtils.e("===============================================================");
    }

    /**
     * Only one notifier is held; each call replaces the one before it.
     */
    public void setChallengeIdNotify(ChallengeIdNotifier challengeIdNotifier) {
        this.challengeIdNotifier = challengeIdNotifier;
    }

    /**
     * onCheckResult is called once when probing ends, whether or not a backup host was switched
     * to.
     */
    public interface OnCheckAndShiftHostNotifier {

         void onCheckResult();

    }

}
