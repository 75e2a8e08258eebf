/*
 * Account endpoints of the app backend, in the style of DataPointRequests: each static method
 * builds an absolute URL from an AppConfig base and a fixed path, and hands the call to
 * RequestExecutor with the caller's ResponseCallback and lifecycle provider. buildHeaders gives
 * the headers every app backend call carries: the user token saved at login and the language.
 * The login reply also sets a session cookie (kept by HttpClient's cookie jar), which carries the
 * new token on the calls LoginPresenter makes before it saves the token.
 */
package com.alvalin.vctb.api;

import net.ellazo.RequestExecutor;
import net.ellazo.ResponseCallback;

import com.google.gson.reflect.TypeToken;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.errors.AppConfig;
import com.alvalin.vctb.network.model.SignParams;
import com.alvalin.vctb.network.model.login.AccountInfo;
import com.alvalin.vctb.network.model.login.CaptchaCode;
import com.alvalin.vctb.network.model.login.LoginRequest;
import com.alvalin.vctb.network.model.login.LoginResponse;
import com.alvalin.vctb.network.model.password.PasswordRequest;
import com.alvalin.vctb.network.model.uhf.UHFInfoResponse;
import com.alvalin.vctb.network.model.update.CheckVersion;
import com.alvalin.vctb.network.model.update.CheckVersionResult;
import com.alvalin.vctb.storage.AppPrefs;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;

public class AccountApi {

    /**
     * Headers of every app backend call: "token" (empty before login) and "lang".
     */
    public static HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", AppPrefs.getUserToken());
        headers.put("lang", Locale.getDefault().getLanguage().contains("zh") ? "zh_Hans" : "en");
        return headers;
    }

    /**
     * 登录
     */
    public static void login(LoginRequest request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        HashMap<String, String> headers = buildHeaders();
        String api = AppConfig.getWorkspaceUrl() + "/operatorapi/v2/account/login";
        HashMap<String, String> params = new HashMap<>();
        Type responseType = new TypeToken<HttpResult<LoginResponse>>() {
        }.getType();
        RequestExecutor.postJson(api, headers, params, request, responseType, onResponseCallback, lifecycle);
    }

    /**
     * 账号信息
     */
    public static void loadAccount(ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        HashMap<String, String> headers = buildHeaders();
        String api = AppConfig.getWorkspaceUrl() + "/operatorapi/v2/account/info";
        HashMap<String, String> params = new HashMap<>();
        Type responseType = new TypeToken<HttpResult<AccountInfo>>() {
        }.getType();
        RequestExecutor.post(api, headers, params, responseType, onResponseCallback, lifecycle);
    }

    /**
     * 修改密码
     */
    public static void modifyPassword(PasswordRequest request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        HashMap<String, String> headers = buildHeaders();
        String api = AppConfig.getWorkspaceUrl() + "/operatorapi/v2/account/password";
        HashMap<String, String> params = new HashMap<>();
        Type responseType = new TypeToken<HttpResult<Object>>() {
        }.getType();
        RequestExecutor.postJson(api, headers, params, request, responseType, onResponseCallback, lifecycle);
    }

    /**
     * 签名SDK的挑战码
     */
    public static void signChallenge(String message, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        HashMap<String, String> headers = buildHeaders();
        String api = AppConfig.getWorkspaceUrl() + "/operatorapi/v2/account/signChallenge";
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> body = new HashMap<>();
        body.put("message", message);
        Type responseType = new TypeToken<HttpResult<SignParams>>() {
        }.getType();
        RequestExecutor.postJson(api, headers, params, body, responseType, onResponseCallback, lifecycle);
    }

    /**
     * 检查版本
     */
    public static void checkVersion(CheckVersion request, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        HashMap<String, String> headers = buildHeaders();
        String api = AppConfig.getWorkspaceUrl() + "/operatorapi/v2/app/version";
        HashMap<String, String> params = new HashMap<>();
        Type responseType = new TypeToken<HttpResult<CheckVersionResult>>() {
        }.getType();
        RequestExecutor.postJson(api, headers, params, request, responseType, onResponseCallback, lifecycle);
    }

    /**
     * 设备信息; a form post whose reply is the bare UHFInfoResponse, not an HttpResult.
     */
    public static void fetchShareInfo(String deviceId, ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        HashMap<String, String> headers = buildHeaders();
        String api = AppConfig.getWorkspaceUrl() + "/operatorapi/v2/device/shareInfo";
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> form = new HashMap<>();
        form.put("deviceId", deviceId);
        Type responseType = new TypeToken<UHFInfoResponse>() {
        }.getType();
        RequestExecutor.postForm(api, headers, params, form, responseType, onResponseCallback, lifecycle);
    }

    /**
     * 注册验证码
     */
    public static void getRegisterCaptcha(ResponseCallback onResponseCallback, LifecycleProvider<ActivityEvent> lifecycle) {
        HashMap<String, String> headers = buildHeaders();
        String api = AppConfig.getWorkspaceUrl() + "/operatorapi/v2/account/captcha";
        HashMap<String, String> params = new HashMap<>();
        Type responseType = new TypeToken<HttpResult<CaptchaCode>>() {
        }.getType();
        RequestExecutor.post(api, headers, params, responseType, onResponseCallback, lifecycle);
    }
}
