package com.alvalin.vctb.business.javascript.action;

import android.content.Context;
import android.webkit.WebView;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * What every plugin may ask of the screen hosting the bridge: the web view replies are sent to, a
 * context, and the permission helper.
 */
public interface Action {

    WebView getWebView();

    Context getContext();

    RxPermissions getRxPermissions();
}
