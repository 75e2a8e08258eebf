/*
 * Static helpers that build and send the SDK's HTTP requests for token and challenge fetches,
 * config signing, single and batch data verification, and backup host lookup. Each method takes a
 * fresh header map from getHeader, adds an x-api-token header where the endpoint needs one, and
 * passes the URL, the headers, an empty params map, the body bean, a Gson TypeToken type and the
 * caller's NetCallBack to Network. The guard clauses return before Network is called, so the
 * callback is never handed on when the input is null or empty. Most paths are appended to
 * GlobalConfig.getSdkHost(); the test-host challenge call and the backup host lookup build their
 * base URLs in other ways.
 */
package com.alvalin.sensor.network;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alvalin.common.GlobalConfig;
import com.alvalin.common.network.bean.BaasToken;
import com.alvalin.common.network.bean.HttpResult;
import com.alvalin.common.network.bean.RegisterBean;
import com.alvalin.common.network.bean.backuphost.BackupHostResponse;
import com.alvalin.common.network.engine.NetCallBack;
import com.alvalin.common.network.engine.Network;
import com.alvalin.common.utils.ServerTimer;
import com.alvalin.sensor.biz.verify.BatchVerifyBean;
import com.alvalin.sensor.biz.verify.VerifyBean;
import com.alvalin.sensor.network.bean.SetConfigParamBean;
import com.alvalin.sensor.network.bean.SetConfigSignature;
import com.alvalin.sensor.network.bean.VerifyResult;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SensorApi {
    /**
     * The auth path prefix is shared by getToken and both challenge calls.
     */
    private static String authPrefix = "/auth/mobile/v1";
    /**
     * Sent as the sdkVersion header on every request.
     */
    private static final int SDK_VERSION = 1;

    private SensorApi() {

    }

    /**
     * 获取token
     *
     * @param registerBean registerBean
     * @param callBack     callBack
     */
    public static void getToken(RegisterBean registerBean, NetCallBack callBack) {
        // A null registerBean ends the call silently, and callBack is never passed on.
        if (registerBean == null) {
            return;
        }
        HashMap<String, String> headers = getHeader();
        HashMap<String, String> params = new HashMap<>();

        // An anonymous TypeToken subclass keeps the full generic type HttpResult<BaasToken> at
        // runtime, so the reply can be parsed into that shape.
        Type type = new TypeToken<HttpResult<BaasToken>>() {
        }.getType();
        Network.upload(GlobalConfig.getSdkHost() + authPrefix + "/getToken", headers, params, registerBean, type, callBack);
    }

    /**
     * 获取challengeId
     *
     * @param registerBean registerBean
     * @param callBack     callBack
     */
    public static void getChallengeId(RegisterBean registerBean, NetCallBack callBack) {
        // There is no null check here, unlike getToken, so a null registerBean is still passed to
        // Network.upload.
        HashMap<String, String> headers = getHeader();
        HashMap<String, String> params = new HashMap<>();
        Type type = new TypeToken<HttpResult<String>>() {
        }.getType();
        Network.upload(GlobalConfig.getSdkHost() + authPrefix + "/getChallengeId", headers, params, registerBean, type, callBack);
    }

    /**
     * Targets a host the caller supplies instead of the SDK host, and sends through
     * Network.shortTimeoutUpload.
     */
    public static void getChallengeIdForTestHost(RegisterBean registerBean, String host, NetCallBack callBack) {
        HashMap<String, String> headers = getHeader();
        HashMap<String, String> params = new HashMap<>();
        Type type = new TypeToken<HttpResult<String>>() {
        }.getType();
        Network.shortTimeoutUpload(host + authPrefix + "/getChallengeId", headers, params, registerBean, type, callBack);
    }


    /**
     * 获取配置签名
     *
     * @param adjustToken adjustToken
     * @param uid         uid
     * @param vid         vid
     * @param saltNo      saltNo
     * @param appId       appId
     * @param message     message
     * @param callBack    callBack
     */
    public static void getSetConfigSignature(String adjustToken, String uid, String vid, String saltNo, String appId, String message,
                                             NetCallBack callBack) {
        // Every argument is checked with TextUtils.isEmpty, which is true for both null and "",
        // and any failing check returns without a request.
        if (TextUtils.isEmpty(adjustToken) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(vid)
                || TextUtils.isEmpty(saltNo) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(message)) {
            return;
        }
        SetConfigParamBean setConfigParamBean = new SetConfigParamBean();
        setConfigParamBean.setUid(uid);
        setConfigParamBean.setVid(vid);
        setConfigParamBean.setSaltNo(saltNo);
        setConfigParamBean.setAppId(appId);
        setConfigParamBean.setMessage(message);
        // requestNo is the server time as a decimal string, so requests made at different server
        // times carry different values.
        setConfigParamBean.setRequestNo(String.valueOf(ServerTimer.getServerTime()));
        HashMap<String, String> headers = getHeader();
        // The adjust token goes in a header, not in the body bean.
        headers.put("x-api-token", adjustToken);
        HashMap<String, String> params = new HashMap<>();

        Type type = new TypeToken<HttpResult<SetConfigSignature>>() {
        }.getType();
        Network.upload(GlobalConfig.getSdkHost() + "/verify/algorithm/v3/sign-config", headers, params, setConfigParamBean, type, callBack);
    }

    /**
     * 校温
     *
     * @param checkToken checkToken
     * @param verifyBean verifyBean
     * @param callBack   callBack
     */
    public static void checkTemperature(String checkToken, VerifyBean verifyBean, NetCallBack callBack) {
        // Only null is rejected here; an empty checkToken still gets through and is sent as the
        // header value.
        if (verifyBean == null || checkToken == null) {
            return;
        }
        HashMap<String, String> headers = getHeader();
        headers.put("x-api-token", checkToken);
        HashMap<String, String> params = new HashMap<>();

        Type type = new TypeToken<HttpResult<VerifyResult>>() {
        }.getType();
        // Single verification uses the model endpoint, and checkSensorData uses modelList with the
        // same reply type.
        Network.upload(GlobalConfig.getSdkHost() + "/verify/algorithm/v4/data-verify/model", headers, params, verifyBean,
                type, callBack);
    }

    /**
     * 批量校温
     *
     * @param checkToken checkToken
     * @param verifyBean verifyBean
     * @param callBack   callBack
     */
    public static <T> void checkSensorData(String checkToken, BatchVerifyBean<T> verifyBean, NetCallBack callBack) {
        // The same null guard as checkTemperature applies; T is passed through inside the bean,
        // and the parsed reply is still typed as HttpResult<VerifyResult>.
        if (verifyBean == null || checkToken == null) {
            return;
        }
        HashMap<String, String> headers = getHeader();
        headers.put("x-api-token", checkToken);
        HashMap<String, String> params = new HashMap<>();

        Type type = new TypeToken<HttpResult<VerifyResult>>() {
        }.getType();
        Network.upload(GlobalConfig.getSdkHost() + "/verify/algorithm/v4/data-verify/modelList", headers, params, verifyBean,
                type, callBack);
    }

    private static HashMap<String, String> getHeader() {
        // A new map is built on each call, so the x-api-token one request adds never leaks into
        // another.
        HashMap<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json;charset=utf-8");
        map.put("platform", "android");
        map.put("mobileType", Build.MODEL);
        map.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        map.put("sdkVersion", String.valueOf(SDK_VERSION));
        return map;
    }

    public static void getBackupHostList(NetCallBack callBack) {
        HashMap<String, String> headers = getHeader();
        HashMap<String, String> params = new HashMap<>();

        Type type = new TypeToken<HttpResult<BackupHostResponse>>() {
        }.getType();
        // Sent with Network.load rather than upload, so there is no body bean, and the base URL
        // comes from GlobalConfig.server instead of the SDK host.
        Network.load(GlobalConfig.server("https://backup-hosts.example") + "/v1/getIps", headers, params, type, callBack);
    }
}
