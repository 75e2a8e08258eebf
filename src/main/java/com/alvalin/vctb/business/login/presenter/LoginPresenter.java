/*
 * Runs login as a chain of three network calls: the credential login, then the account lookup,
 * then the business-unit channel lookup. Each call is started from the previous call's success
 * callback. Results are held in the presenter's fields until the last step succeeds. Only then are
 * they written together to AppPrefs and reported to the view. Any failure or missing required
 * value stops the chain with an error on the view, so a partial login stores nothing. Every
 * request is bound to the view's lifecycle source.
 */
package com.alvalin.vctb.business.login.presenter;

import net.ellazo.ApiException;
import net.ellazo.ResponseCallback;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alvalin.formalwork.R;
import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.AccountApi;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.errors.ErrorTranslator;
import com.alvalin.vctb.network.model.buid.BuIdResponse;
import com.alvalin.vctb.network.model.login.AccountInfo;
import com.alvalin.vctb.network.model.login.LoginRequest;
import com.alvalin.vctb.network.model.login.LoginResponse;
import com.alvalin.vctb.network.model.login.UserInfo;
import com.alvalin.vctb.storage.AppPrefs;

public class LoginPresenter extends Presenter<LoginView, LoginPresenter> {
    /**
     * Values gathered across the three steps; they are read only by saveSession after the final
     * step has succeeded.
     */
    private String token;
    private String name;
    private String buName;
    private String accountId;
    private boolean formalEnv;
    private boolean admin;
    private String account;
    private String channelId;
    private String appId;

    /**
     * Builds the request from the typed credentials and the drag position, then starts the chain.
     * The view, its context and its lifecycle source are captured once and reused by every later
     * callback.
     */
    public void login(String username, String pwd, int dragCoordX) {
        LoginView mvpView = getMvpView(LoginPresenter.class);
        LifecycleProvider<ActivityEvent> lifecycleProvider = mvpView.getLifecycleProvider();
        Context context = mvpView.getContext();

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setAccount(username);
        loginRequest.setPwd(pwd);
        loginRequest.setDragCoordX(dragCoordX);

        AccountApi.login(loginRequest, new ResponseCallback() {
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                if (error instanceof ApiException) {
                    String code = ((ApiException) error).getStringCode();
                    // a wrong or expired verification code asks the view for a new one
                    if ("tc.workbench.VerifiedCodeErrorException".equalsIgnoreCase(code) ||
                            "tc.workbench.VerifiedCodeExpiredException".equalsIgnoreCase(code)) {
                        mvpView.onVerifyCodeError();
                        return;
                    }
                }
                // All other failures, including any throwable that is not an ApiException, go
                // through getErrorMessage and show as plain error text.
                String errorMsg = getErrorMessage(error, context);
                mvpView.showError(errorMsg);
            }

            @Override
            public void onSuccess(Object data) {
                // The cast assumes the login call delivers an HttpResult wrapping a LoginResponse.
                HttpResult<LoginResponse> result = (HttpResult<LoginResponse>) data;
                LoginResponse loginResponse = result.getData();
                String token = loginResponse.getToken();
                // A null or empty token counts as a server error and ends the chain before the
                // account lookup is sent.
                if (TextUtils.isEmpty(token)) {
                    mvpView.showError(context.getString(R.string.server_error));
                    return;
                }
                // Qualified with LoginPresenter.this because the local token shadows the field.
                LoginPresenter.this.token = token;
                // The account lookup is started only once the token is held.
                fetchAccountInfo(context, mvpView, lifecycleProvider);
            }
        }, lifecycleProvider);
    }

    @NonNull
    private String getErrorMessage(Throwable error, Context context) {
        String errorMsg = context.getString(R.string.network_err);
        if (error instanceof ApiException) {
            String code = ((ApiException) error).getStringCode();
            errorMsg = ErrorTranslator.translateLoginError(code);
        }
        return errorMsg;
    }

    /**
     * Second step: loads the account profile and copies it into the fields. Failures use the same
     * message mapping as login, but without the verification-code branch.
     */
    private void fetchAccountInfo(Context context, LoginView mvpView, LifecycleProvider<ActivityEvent> lifecycleProvider) {
        AccountApi.loadAccount(new ResponseCallback() {

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                String errorMsg = getErrorMessage(error, context);
                mvpView.showError(errorMsg);
            }

            @Override
            public void onSuccess(Object data) {
                HttpResult<AccountInfo> result = (HttpResult<AccountInfo>) data;
                AccountInfo accountInfo = result.getData();
                String userName = accountInfo.getName();
                String buName = accountInfo.getBuName();
                String accountId = accountInfo.getAccountId();
                boolean formalEnv = accountInfo.isFormalEnv();
                boolean admin = accountInfo.isAdmin();
                String account = accountInfo.getAccount();

                // Only the display name and the BU name are required here; accountId and account
                // may be empty and are still stored.
                if (TextUtils.isEmpty(userName) ||
                        TextUtils.isEmpty(buName)) {
                    mvpView.showError(context.getString(R.string.server_error));
                    return;
                }
                LoginPresenter.this.name = userName;
                LoginPresenter.this.buName = buName;
                LoginPresenter.this.accountId = accountId;
                LoginPresenter.this.account = account;
                LoginPresenter.this.formalEnv = formalEnv;
                LoginPresenter.this.admin = admin;

                // The third step runs only after all account fields are set.
                fetchBuId(context, mvpView, lifecycleProvider);
            }
        }, lifecycleProvider);
    }

    /**
     * Last step: fetches the BU app id and channel id, then saves the whole session and signals
     * success.
     */
    private void fetchBuId(Context context, LoginView mvpView, LifecycleProvider<ActivityEvent> lifecycleProvider) {
        DataPointApi.getBuChannelInfo(new ResponseCallback() {

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                String errorMsg = getErrorMessage(error, context);
                mvpView.showError(errorMsg);
            }

            @Override
            public void onSuccess(Object data) {
                HttpResult<BuIdResponse> result = (HttpResult<BuIdResponse>) data;
                BuIdResponse buIdResponse = result.getData();
                String appId = buIdResponse.getAppId();
                String channelId = buIdResponse.getChannelId();
                // Both ids must be present. If either is missing, the chain ends with the server
                // error text and nothing from the earlier steps is saved.
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelId)) {
                    mvpView.showError(context.getString(R.string.server_error));
                    return;
                }

                LoginPresenter.this.channelId = channelId;
                LoginPresenter.this.appId = appId;

                // The session is saved before the view is notified, so anything the view opens on
                // success can already read the new values from AppPrefs.
                saveSession();
                mvpView.onLoginSuccess();
            }
        }, lifecycleProvider);
    }

    /**
     * Writes the token, the user info and the app id to AppPrefs in that order; it is called only
     * from the final success path.
     */
    private void saveSession() {
        saveToken();
        saveUserInfo();
        saveAppInfo();
    }

    private void saveAppInfo() {
        AppPrefs.setBuAppId(appId);
    }

    private void saveToken() {
        AppPrefs.setUserToken(token);
    }

    private void saveUserInfo() {
        AppPrefs.setUserName(name);
        AppPrefs.setBuName(this.buName);
        AppPrefs.setAccountId(accountId);
        AppPrefs.setAccount(account);
        UserInfo.setAccount(account);
        AppPrefs.setEnv(formalEnv);
        AppPrefs.setAdmin(admin);
    }

}
