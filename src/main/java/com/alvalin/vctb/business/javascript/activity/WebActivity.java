/*
 * Hosts the web form and the JS bridge. The page talks to native code through NativeJavaScript,
 * registered under NativeJavaScript.JAVASCRIPT_NAME; every plugin reaches the scanners, pickers and
 * dialogs of the activity chain through this screen, which also gives them the data point being
 * edited, the title bar and the way back to login or to the record list. The page is the form
 * page of the workspace host, or the url the caller passes (the supply-chain workspace). A data
 * point handed over as a sticky DataPointHolder replaces the current one and reloads the page.
 */
package com.alvalin.vctb.business.javascript.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvalin.common.utils.GsonUtils;
import com.alvalin.formalwork.R;
import com.alvalin.vctb.business.datapoint.submitrecord.SubmitRecordV2Activity;
import com.alvalin.vctb.business.datapoint.submitrecord.model.DataPointHolder;
import com.alvalin.vctb.business.javascript.NativeJavaScript;
import com.alvalin.vctb.business.javascript.action.ActivityAction;
import com.alvalin.vctb.business.javascript.action.DataPointAction;
import com.alvalin.vctb.business.javascript.action.SelectLocationAction;
import com.alvalin.vctb.business.javascript.action.SelectLocationResultCallback;
import com.alvalin.vctb.business.javascript.activity.selectlocation.MapPlaceChooseActivity;
import com.alvalin.vctb.business.javascript.activity.selectlocation.event.SelectNewLocationEvent;
import com.alvalin.vctb.errors.AppConfig;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.google.gson.internal.LinkedTreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends QRActivity implements DataPointAction, ActivityAction, SelectLocationAction {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_DATA_POINT = "dataPoint";
    /**
     * The form page on the workspace host; it pulls the template and data through template.data.
     */
    private static final String FORM_PAGE_PATH = "/h5/form/index.html";

    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleTextView;
    private final NativeJavaScript nativeJavaScript = new NativeJavaScript();
    private DataPoint dataPoint;
    /**
     * The page given by the caller; empty means the form page.
     */
    private String url;
    private SelectLocationResultCallback selectLocationResultCallback;

    public static void open(Context context, DataPoint dataPoint) {
        open(context, null, dataPoint);
    }

    /**
     * A running instance is brought back to the top and gets the new intent; a null data point
     * keeps the one it has (or the one a sticky DataPointHolder brings).
     */
    public static void open(Context context, String url, DataPoint dataPoint) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(EXTRA_URL, url);
        }
        if (dataPoint != null) {
            intent.putExtra(EXTRA_DATA_POINT, GsonUtils.toJson(dataPoint));
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A sticky DataPointHolder may arrive inside super.onCreate, when QRActivity registers
        // with EventBus; it is kept and loaded once the web view exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_js);
        initWebView();
        if (dataPoint == null) {
            // No sticky DataPointHolder arrived; the saved state or the intent gives the page.
            readParams(savedInstanceState != null ? savedInstanceState : getIntent().getExtras());
        }
        loadPage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra(EXTRA_DATA_POINT)) {
            readParams(intent.getExtras());
            loadPage();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_URL, url);
        if (dataPoint != null) {
            outState.putString(EXTRA_DATA_POINT, GsonUtils.toJson(dataPoint));
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Replies still on their way find no action and are dropped.
        nativeJavaScript.setAction(null);
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void readParams(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        url = bundle.getString(EXTRA_URL);
        DataPoint point = GsonUtils.fromJson(bundle.getString(EXTRA_DATA_POINT), DataPoint.class);
        if (point != null) {
            dataPoint = point;
        }
    }

    private void initWebView() {
        titleTextView = findViewById(R.id.title_text_view);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        findViewById(R.id.left_btn).setOnClickListener(v -> onBackPressed());

        WebSettings webSettings = webView.getSettings();
        webSettings.setUserAgentString("AlvaLinWork/" + AppConfig.getVersionName() + " (Android; " + Build.VERSION.SDK_INT + ")");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        nativeJavaScript.setAction(this);
        webView.addJavascriptInterface(nativeJavaScript, NativeJavaScript.JAVASCRIPT_NAME);
    }

    /**
     * Loads the page for the current data point; nothing is loaded before the web view exists or
     * while there is no data point.
     */
    private void loadPage() {
        if (webView == null || dataPoint == null) {
            return;
        }
        if (!TextUtils.isEmpty(dataPoint.getDataPointName())) {
            titleTextView.setText(dataPoint.getDataPointName());
        }
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(TextUtils.isEmpty(url) ? AppConfig.getWorkspaceUrl() + FORM_PAGE_PATH : url);
    }

    /**
     * A record opened or copied from the record list: it becomes the data point of the form page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDataPointHolder(DataPointHolder holder) {
        EventBus.getDefault().removeStickyEvent(holder);
        if (holder.getPoint() == null) {
            return;
        }
        dataPoint = holder.getPoint();
        url = null;
        loadPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectNewLocation(SelectNewLocationEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        SelectLocationResultCallback callback = selectLocationResultCallback;
        selectLocationResultCallback = null;
        if (callback != null) {
            callback.onNewLocationResult(event.getLocation());
        }
    }

    @Override
    @Nullable
    public WebView getWebView() {
        return webView;
    }

    @Override
    public DataPoint getDataPoint() {
        return dataPoint;
    }

    @Override
    public void updateTitle(String title) {
        // Plugins call this from the bridge thread.
        runOnUiThread(() -> titleTextView.setText(title));
    }

    @Override
    public void onTokenInvalid() {
        runOnUiThread(this::onTokenExpire);
    }

    @Override
    public void showSubmitList() {
        SubmitRecordV2Activity.open(this, dataPoint);
    }

    @Override
    public void requestEditLocation(LinkedTreeMap<String, Object> params, SelectLocationResultCallback callback) {
        selectLocationResultCallback = callback;
        MapPlaceChooseActivity.open(params, this);
    }
}
