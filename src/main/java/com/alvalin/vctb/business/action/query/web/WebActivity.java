/*
 * Shows a web page in an in-app WebView and sends signed request headers with the first load. The
 * static open method appends the stored user token to the URL as a query parameter and passes an
 * optional SKU access token to the activity through intent extras. onCreate reads those values
 * back, or reads them from saved state after recreation, then configures the WebView and loads the
 * URL. The back button and the left toolbar button step back through page history and close the
 * activity when there is none. onDestroy tears the WebView down.
 */
package com.alvalin.vctb.business.action.query.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alvalin.vctb.support.LocaleContextWrapper;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.support.DeviceInfo;
import com.alvalin.vctb.support.DownloadUtils;
import com.alvalin.vctb.support.SignatureUtils;
import com.alvalin.vctb.storage.AppPrefs;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WebActivity extends NfcNotHandledActivity {

    /**
     * Created by initWebView and set to null by clearWebView, so the key and click handlers assume
     * they run between onCreate and onDestroy.
     */
    private WebView webView;
    /**
     * Already carries the token query parameter added by open, so saving and restoring it keeps
     * the token.
     */
    private String  url;
    private String  skuAccessToken;
    /**
     * Shared by the left toolbar button; mirrors the hardware back handling in onKeyDown.
     */
    private View.OnClickListener backClickListener = v -> {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    };

    /**
     * Blanks the page and clears history before detaching and destroying the view, and the null
     * guard makes a second call do nothing. The field is nulled so later code cannot reach a
     * destroyed WebView.
     */
    private void clearWebView() {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * The timestamp is in whole seconds, for example 12345678 ms becomes 12345, and the same value
     * goes into both the signed string and the timestamp header.
     */
    private Map<String, String> buildRequestHeaders() {
        final Map<String, String> headers = new HashMap<>();
        headers.put("lang", getLanguageCode());
        long timeStamp = System.currentTimeMillis() / 1000;
        String param = "deviceid=" + DeviceInfo.getDeviceId(this) + "&timestamp=" + timeStamp;
        // The timestamp header is added before encryption runs, so if encryption throws, the
        // request still carries a timestamp but no signature.
        try {
            headers.put("timestamp", String.valueOf(timeStamp));
            String key = "YOUR_SIGNATURE_KEY";
            String signature = SignatureUtils.encryptAes(param, key);
            headers.put("signature", signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or null token adds no skutoken header at all, rather than an empty one.
        if (!TextUtils.isEmpty(skuAccessToken))
        headers.put("skutoken", skuAccessToken);

        return headers;
    }

    /**
     * Tests whether the language code contains "zh", so "zh" maps to "zh_Hans" and any other
     * language, such as "fr", falls back to "en".
     */
    private String getLanguageCode() {
        Context context = getContext();
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.contains("zh")) {
            return "zh_Hans";
        } else {
            return "en";
        }
    }

    /**
     * Only the URL is passed on to DownloadUtils, and the other listener arguments are ignored.
     */
    private void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        DownloadUtils.download(this, url);
    }

    /**
     * An empty URL opens nothing. A URL whose query is a=1 becomes one with a=1 and then
     * token=<user token> appended.
     */
    public static void open(Context context, String url, String skuAccessToken) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        String token = AppPrefs.getUserToken();
        Uri uri = Uri.parse(url);
        uri = uri.buildUpon().appendQueryParameter("token", token).build();
        intent.putExtra("url", uri.toString());
        // The extra is only set when non-empty, so initParams reads null in every other case.
        if (!TextUtils.isEmpty(skuAccessToken))
        intent.putExtra("skuAccessToken", skuAccessToken);
        context.startActivity(intent);
    }
    /**
     * The user agent embeds the device SDK level. File URLs may not read other files or other
     * origins, while JavaScript, DOM storage and database storage are on.
     */
    private void configWebSettings() {
        WebSettings webSettings = webView.getSettings();
        String userAgent = "AlvaLinWork/1.7.17 (Android; " + Build.VERSION.SDK_INT + ")";
        webSettings.setUserAgentString(userAgent);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Saved state takes priority over the intent, so a recreated activity reuses the saved values.
     */
    private void initParams(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
            skuAccessToken = savedInstanceState.getString("skuAccessToken");
        } else {
            Intent intent = getIntent();
            url = intent.getStringExtra("url");
            skuAccessToken = intent.getStringExtra("skuAccessToken");
        }
    }

    /**
     * Must run after setContentView because it looks views up by id, and settings are applied
     * before the first loadUrl.
     */
    private void initWebView() {
        ProgressBar progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        configWebSettings();
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden at 100 and never made visible again, so later navigations show
                // no progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, contentLength) -> onDownloadStart(downloadUrl, userAgent, contentDisposition, mimetype, contentLength));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (!request.getUrl().toString().equals(url)) {
                }
            }
        });
        findViewById(R.id.left_btn).setOnClickListener(backClickListener);
        // The custom headers are passed with this initial load call.
        webView.loadUrl(url, buildRequestHeaders());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initWebView looks up the progress bar, the WebView and
        // the left button.
        setContentView(R.layout.activity_web);
        initParams(savedInstanceState);
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases the WebView that initWebView created.
        clearWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("url", url);
        if (!TextUtils.isEmpty(skuAccessToken))
        outState.putString("skuAccessToken", skuAccessToken);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initPresenter() {

    }
}
