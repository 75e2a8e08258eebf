/*
 * Builds and sends the SDK's HTTP requests for chip verification, passwords, RFID batches, VID and
 * SKU info and version checks. Each method starts from a fresh getHeader() map, adds x-api-token
 * when a token is given, and joins a GlobalConfig host with a fixed path. It then builds a Gson
 * TypeToken that tells Network.upload how to parse the HttpResult reply. Results reach the caller
 * only through the NetCallBack. Some methods return early on null or empty input without calling
 * the callback at all.
 */
package com.alvalin.prosdk.network;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.alvalin.common.GlobalConfig;
import com.alvalin.common.network.bean.HttpResult;
import com.alvalin.common.network.bean.update.CheckVersion;
import com.alvalin.common.network.bean.update.CheckVersionResult;
import com.alvalin.common.network.engine.NetCallBack;
import com.alvalin.common.network.engine.Network;
import com.alvalin.common.utils.StringUtils;
import com.alvalin.prosdk.network.bean.CheckCountRequest;
import com.alvalin.prosdk.network.bean.ChipResult;
import com.alvalin.prosdk.network.bean.ExternalVerifyRequest;
import com.alvalin.prosdk.network.bean.ExternalVerifyResponse;
import com.alvalin.prosdk.network.bean.SKUInfo;
import com.alvalin.prosdk.network.bean.SKUInfoRequest;
import com.alvalin.prosdk.network.bean.Type4Request;
import com.alvalin.prosdk.network.bean.Type4Response;
import com.alvalin.prosdk.network.bean.UHFBean;
import com.alvalin.prosdk.network.bean.VidInfoRequest;
import com.alvalin.prosdk.network.bean.VidInfoResponse;
import com.alvalin.prosdk.network.bean.rfid.RFIDBody;
import com.alvalin.prosdk.network.bean.rfid.RFIDPasswordResponse;
import com.alvalin.prosdk.network.bean.rfid.RFIDResponse;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 此类归总SDK相关的网络API接口
 */
public class NFCApi {
    /**
     * @param vid
     * @param saltNo
     * @param requestNo
     * @param token
     * @param callback
     */
    public static void checkCount(String vid, String saltNo, String requestNo,
                                  int verifyType, String token,
                                  NetCallBack callback) {
        // The token header is added only when the token is non-empty, so null and "" both send the
        // request without it.
        HashMap<String, String> header = getHeader();
        if (!TextUtils.isEmpty(token)) {
            header.put("x-api-token", token);
        }
        // The params map stays empty in every method here; request data goes in the body object.
        HashMap<String, String> params = new HashMap<>();
        String url = GlobalConfig.getSdkHost() + "/algorithm/v3/verify/check-count";
        CheckCountRequest request = new CheckCountRequest();
        // The verifyType argument goes into the request's count field.
        request.setCount(verifyType);
        request.setRequestNo(requestNo);
        request.setSaltNo(saltNo);
        request.setVid(vid);
        // The raw HttpResult has no type argument, so the reply's payload is parsed without a
        // specific target class.
        Type type = new TypeToken<HttpResult>() {
        }.getType();
        Network.upload(url, header, params, request, type, callback);
    }

    /**
     * @param chipResult
     * @param token
     * @param callback
     */
    public static void checkPrivateKey(ChipResult chipResult, String token, NetCallBack callback) {
        // A null chipResult returns silently, and the callback is never called.
        if (chipResult == null) {

            return;
        }
        HashMap<String, String> header = getHeader();
        if (!TextUtils.isEmpty(token)) {
            header.put("x-api-token", token);
        }
        HashMap<String, String> params = new HashMap<>();
        Type type = new TypeToken<HttpResult<ChipResult>>() {
        }.getType();
        String url = GlobalConfig.getSdkHost() + "/algorithm/v3/verify/check-private-key";
        Network.upload(url, header, params, chipResult, type, callback);
    }

    /**
     * 非对称算法验证
     */
    public static void checkType4(String signature, String timestamp, String uid, String saltNo,
                                  String token,
                                  NetCallBack callback) {
        HashMap<String, String> header = getHeader();
        Type4Request request = new Type4Request();
        request.setSignature(signature);
        // The timestamp's UTF-8 bytes are sent as uppercase hex, so "123" becomes "313233". A null
        // timestamp throws NullPointerException here.
        String timestampStr = StringUtils.bytesToHexString(timestamp.getBytes(Charset.forName("UTF-8")));
        request.setTimestamp(timestampStr);
        request.setUid(uid);
        request.setSaltNo(saltNo);
        if (!TextUtils.isEmpty(token)) {
            header.put("x-api-token", token);
        }
        HashMap<String, String> params = new HashMap<>();
        String url = GlobalConfig.getSdkHost() + "/algorithm/v3/verify/asym-validate-with-challenge-id";
        Type type = new TypeToken<HttpResult<Type4Response>>() {
        }.getType();
        Network.upload(url, header, params, request, type, callback);
    }

    /**
     * @param chipResult
     * @param token
     * @param callback
     */
    public static void checkprivatekey(ChipResult chipResult, String token, NetCallBack callback) {
        // Same body, reply type and null handling as checkPrivateKey, but it posts to the
        // app-agent v1 path instead of the algorithm v3 path.
        if (chipResult == null) {

            return;
        }
        HashMap<String, String> header = getHeader();
        if (!TextUtils.isEmpty(token)) {
            header.put("x-api-token", token);
        }
        HashMap<String, String> params = new HashMap<>();
        String url = GlobalConfig.getSdkHost() + "/app-agent/api/v1/vid/checkprivatekey";
        Type type = new TypeToken<HttpResult<ChipResult>>() {
        }.getType();
        Network.upload(url, header, params, chipResult, type, callback);
    }

    /**
     * 外部验证
     *
     * @param externalVerifyRequest
     * @param token
     * @param callback
     */
    public static void externalVerify(ExternalVerifyRequest externalVerifyRequest, String token, NetCallBack callback) {
        // Unlike the ChipResult methods, there is no null check here, so a null request from
        // getExVerifyRequest is passed straight on.
        HashMap<String, String> header = getHeader();
        if (!TextUtils.isEmpty(token)) {
            header.put("x-api-token", token);
        }
        HashMap<String, String> params = new HashMap<>();
        String url = GlobalConfig.getSdkHost() + "/algorithm/v3/verify/externalVerify";
        Type type = new TypeToken<HttpResult<ExternalVerifyResponse>>() {
        }.getType();
        Network.upload(url, header, params, externalVerifyRequest, type, callback);
    }

    /**
     * @param chipResult
     * @param token
     * @param callback
     */
    public static void fetchpassword(ChipResult chipResult, String token, NetCallBack callback) {
        // A null chipResult returns without calling the callback; otherwise the ChipResult itself
        // is the body.
        if (chipResult == null) {

            return;
        }
        HashMap<String, String> header = getHeader();
        if (!TextUtils.isEmpty(token)) {
            header.put("x-api-token", token);
        }
        HashMap<String, String> params = new HashMap<>();
        String url = GlobalConfig.getSdkHost() + "/app-agent/api/v1/vid/fetchpassword";
        Type type = new TypeToken<HttpResult<ChipResult>>() {
        }.getType();
        Network.upload(url, header, params, chipResult, type, callback);
    }

    public static void getPassword(ChipResult chipResult, String token, NetCallBack callback) {
        // A null chipResult returns without calling the callback. The request goes to the v3
        // password endpoint, and the reply payload is parsed as a ChipResult.
        if (chipResult == null) {

            return;
        }
        HashMap<String, String> header = getHeader();
        if (!TextUtils.isEmpty(token)) {
            header.put("x-api-token", token);
        }
        HashMap<String, String> params = new HashMap<>();
        String url = GlobalConfig.getSdkHost() + "/algorithm/v3/verify/password";
        Type type = new TypeToken<HttpResult<ChipResult>>() {
        }.getType();
        Network.upload(url, header, params, chipResult, type, callback);
    }

    /**
     * 获取RFID芯片的验证密码
     *
     * @param chips          UHFBean列表
     * @param projectAppId   项目AppID
     * @param token
     * @param callback
     */
    public static void getRFIDPassword(ArrayList<UHFBean> chips, String projectAppId, String token, NetCallBack callback) {
        // A null or empty list returns without calling the callback.
        if (chips == null || chips.isEmpty()) {
            return;
        }
        RFIDBody   body   = new RFIDBody();
        body.setChips(chips);
        body.setProjectAppId(projectAppId);
        HashMap<String, String> header = getHeader();
        if (!TextUtils.isEmpty(token)) {
            header.put("x-api-token", token);
        }
        HashMap<String, String> params = new HashMap<>();
        String url = GlobalConfig.getSdkHost() + "/algorithm/v3/verify/batch-password";
        Type type = new TypeToken<HttpResult<RFIDPasswordResponse>>() {
        }.getType();
        Network.upload(url, header, params, body, type, callback);
    }

    /**
     * A new map is built on each call, so a token added for one request never carries over into
     * another. osVersion is the API level as a decimal string, for example "33".
     */
    private static HashMap<String, String> getHeader() {
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        header.put("platform", "android");
        header.put("mobileType", Build.MODEL);
        header.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        return header;
    }

    /**
     * No token header is sent; the body wraps only the skuId.
     */
    public static void getSKUInfo(String skuId, NetCallBack callback) {
        HashMap<String, String> header = getHeader();
        HashMap<String, String> params = new HashMap<>();
        String url = GlobalConfig.getSdkHost() + "/app-agent/api/v1/baseinfo";
        Type type = new TypeToken<HttpResult<SKUInfo>>() {
        }.getType();
        Network.upload(url, header, params, new SKUInfoRequest(skuId), type, callback);
    }

    /**
     * 获取时间戳/挑战码
     *
     * @param token
     * @param callback
     */
    public static void getTimestamp(String token, NetCallBack callback) {
        HashMap<String, String> header = getHeader();
        if (!TextUtils.isEmpty(token)) {
            header.put("x-api-token", token);
        }
        HashMap<String, String> params = new HashMap<>();
        String url = GlobalConfig.getSdkHost() + "/algorithm/v3/verify/get-challenge-id";
        Type type = new TypeToken<HttpResult<String>>() {
        }.getType();
        // The body is an empty string, and the payload is parsed as a plain String.
        Network.upload(url, header, params, "", type, callback);
    }

    public static void getVersionInfo(CheckVersion body, NetCallBack callback) {
        HashMap<String, String> header = getHeader();
        HashMap<String, String> params = new HashMap<>();
        // Uses the update host instead of the SDK host and sends no token.
        String url = GlobalConfig.getUpdateHost() + "/api/v1/version";
        Type type = new TypeToken<HttpResult<CheckVersionResult>>() {
        }.getType();
        Network.upload(url, header, params, body, type, callback);
    }

    public static void getVidInfo(@NonNull String vid,@NonNull String domain, String token, NetCallBack callback) {
        VidInfoRequest vidInfoRequest = new VidInfoRequest();
        vidInfoRequest.setVid(vid);
        vidInfoRequest.setDomain(domain);
        HashMap<String, String> header = getHeader();
        if (!TextUtils.isEmpty(token)) {
            header.put("x-api-token", token);
        }
        HashMap<String, String> params = new HashMap<>();
        String url = GlobalConfig.getSdkHost() + "/app-agent/api/v1/vidinfo";
        Type type = new TypeToken<HttpResult<VidInfoResponse>>() {
        }.getType();
        Network.upload(url, header, params, vidInfoRequest, type, callback);
    }

    /**
     * RFID AA方验证
     *
     * @param chips          UHFBean列表
     * @param projectAppId   项目AppID
     * @param token
     * @param callback
     */
    public static void verifyRFIDWithAA(ArrayList<UHFBean> chips, String projectAppId, String token, NetCallBack callback) {
        // Unlike getRFIDPassword, there is no null or empty check, so an empty or null chip list
        // is still sent.
        RFIDBody body = new RFIDBody();
        body.setChips(chips);
        body.setProjectAppId(projectAppId);
        HashMap<String, String> header = getHeader();
        if (!TextUtils.isEmpty(token)) {
            header.put("x-api-token", token);
        }
        HashMap<String, String> params = new HashMap<>();

        // AA goes to batch-validate1 and AC goes to batch-validate2; both parse the reply as
        // RFIDResponse.
        String url = GlobalConfig.getSdkHost() + "/algorithm/v3/verify/batch-validate1";
        Type type = new TypeToken<HttpResult<RFIDResponse>>() {
        }.getType();
        Network.upload(url, header, params, body, type, callback);
    }

    /**
     * RFID AC方验证
     *
     * @param chips          UHFBean列表
     * @param projectAppId   项目AppID
     * @param token
     * @param callback
     */
    public static void verifyRFIDWithAC(ArrayList<UHFBean> chips, String projectAppId, String token, NetCallBack callback) {
        // Builds the same kind of body as verifyRFIDWithAA, also without a null or empty check on
        // chips.
        RFIDBody body = new RFIDBody();
        body.setChips(chips);
        body.setProjectAppId(projectAppId);

        HashMap<String, String> header = getHeader();
        if (!TextUtils.isEmpty(token)) {
            header.put("x-api-token", token);
        }
        HashMap<String, String> params = new HashMap<>();
        String url = GlobalConfig.getSdkHost() + "/algorithm/v3/verify/batch-validate2";
        Type type = new TypeToken<HttpResult<RFIDResponse>>() {
        }.getType();
        Network.upload(url, header, params, body, type, callback);
    }
}
