/*
 * Login screen. The user types account and password; the login button refuses an empty field with
 * an error text, else shows the drag captcha: a web page in @id/webLayout that talks to the app
 * through the JS bridge. The page gets its picture from the server (device.getCaptchaCode) and
 * reports the dragged position (device.verifyCaptchaCode), which arrives here as
 * captchaCodeResult and starts LoginPresenter's login chain with that position. The chain's
 * outcome is answered to the page: success opens MainT4Activity, a wrong or expired captcha keeps
 * the page up for a new try, any other error closes it and shows the error text.
 */
package com.alvalin.vctb.business.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alvalin.common.GlobalConfig;
import com.alvalin.formalwork.R;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.business.action.query.web.WebActivity;
import com.alvalin.vctb.business.javascript.NativeJavaScript;
import com.alvalin.vctb.business.javascript.action.Action;
import com.alvalin.vctb.business.javascript.action.CaptchaCodeAction;
import com.alvalin.vctb.business.javascript.action.CaptchaCodeCallback;
import com.alvalin.vctb.business.login.presenter.LoginPresenter;
import com.alvalin.vctb.business.login.presenter.LoginView;
import com.alvalin.vctb.business.main.MainT4Activity;
import com.alvalin.vctb.errors.AppConfig;
import com.alvalin.vctb.support.DeviceInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class LoginT4Activity extends NfcNotHandledActivity implements LoginView, Action, CaptchaCodeAction {

    /** The drag captcha page on the workspace host. */
    private static final String CAPTCHA_PAGE_PATH = "/h5/captcha/index.html";
    private static final String PAGE_HOST = "https://cdn.app.example";

    private EditText accountEditText;
    private EditText passwordEditText;
    private TextView errorTextView;
    private View webLayout;
    private WebView webView;
    private RxPermissions rxPermissions;
    private final NativeJavaScript nativeJavaScript = new NativeJavaScript();
    /** The page's pending captcha check, answered with the login outcome. */
    private CaptchaCodeCallback captchaCallback;

    /** Opens the login screen; a context that is no Activity (SDK callbacks) needs a new task. */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginT4Activity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initPresenter() {
        presenter = new LoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        rxPermissions = new RxPermissions(this);
        accountEditText = findViewById(R.id.account_edit_text);
        passwordEditText = findViewById(R.id.password_edit_text);
        errorTextView = findViewById(R.id.error_tips_text_view);
        webLayout = findViewById(R.id.webLayout);
        webView = findViewById(R.id.webView);

        findViewById(R.id.login_button).setOnClickListener(v -> onLoginClick());
        ((CheckBox) findViewById(R.id.psw_view_switch_button)).setOnCheckedChangeListener((button, checked) -> {
            passwordEditText.setTransformationMethod(checked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            passwordEditText.setSelection(passwordEditText.getText().length());
        });
        findViewById(R.id.privacy_text_view).setOnClickListener(v -> openPage("profile"));
        findViewById(R.id.service_text_view).setOnClickListener(v -> openPage("user"));
        webLayout.setOnClickListener(v -> hideCaptcha());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        nativeJavaScript.setAction(this);
        webView.addJavascriptInterface(nativeJavaScript, NativeJavaScript.JAVASCRIPT_NAME);
    }

    @Override
    protected void onDestroy() {
        nativeJavaScript.setAction(null);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (webLayout.getVisibility() == View.VISIBLE) {
            hideCaptcha();
        } else {
            super.onBackPressed();
        }
    }

    private void onLoginClick() {
        if (TextUtils.isEmpty(getAccount())) {
            errorTextView.setText(R.string.login_account_empty);
            return;
        }
        if (TextUtils.isEmpty(getPassword())) {
            errorTextView.setText(R.string.login_password_empty);
            return;
        }
        errorTextView.setText("");
        webLayout.setVisibility(View.VISIBLE);
        webView.loadUrl(AppConfig.getWorkspaceUrl() + CAPTCHA_PAGE_PATH);
    }

    private String getAccount() {
        return accountEditText.getText().toString().trim();
    }

    private String getPassword() {
        return passwordEditText.getText().toString();
    }

    private void hideCaptcha() {
        webLayout.setVisibility(View.GONE);
    }

    /** The privacy ("profile") or service ("user") page in the device's language. */
    private void openPage(String name) {
        String url = GlobalConfig.server(PAGE_HOST) + "/toolchain/work/html/" + name
                + (DeviceInfo.isChineseLanguage() ? "_cn.html" : "_en.html");
        WebActivity.open(this, url, "");
    }

    private void answerCaptcha(String msg) {
        CaptchaCodeCallback callback = captchaCallback;
        captchaCallback = null;
        if (callback != null) {
            callback.onLoginResultReceived(msg);
        }
    }

    /** Called by the captcha page through the bridge thread with the dragged position. */
    @Override
    public void captchaCodeResult(int dragCoordX, CaptchaCodeCallback callback) {
        runOnUiThread(() -> {
            captchaCallback = callback;
            showNormalLoadingDialog(null);
            getPresenter(LoginPresenter.class).login(getAccount(), getPassword(), dragCoordX);
        });
    }

    @Override
    public void showError(String errorMessage) {
        dismissNormalLoadingDialog();
        hideCaptcha();
        errorTextView.setText(errorMessage);
        answerCaptcha(errorMessage);
    }

    @Override
    public void onLoginSuccess() {
        dismissNormalLoadingDialog();
        answerCaptcha("success");
        MainT4Activity.start(this);
        finish();
    }

    @Override
    public void onVerifyCodeError() {
        // The page stays up and loads a new picture when told the check failed.
        dismissNormalLoadingDialog();
        answerCaptcha("failed");
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public RxPermissions getRxPermissions() {
        return rxPermissions;
    }
}
