/*
 * Bridge object the page calls into. request logs the raw message, lets its own PluginManager
 * dispatch it, and returns the resulting Response serialized to JSON; setAction forwards the host
 * Action to that manager.
 */
package com.alvalin.vctb.business.javascript;

import com.alvalin.common.utils.GsonUtils;

import android.webkit.JavascriptInterface;

import com.alvalin.vctb.business.javascript.action.Action;
import com.alvalin.vctb.support.Logger;

public class NativeJavaScript {

    public static final String JAVASCRIPT_NAME = "alvalin_nativeBridge";

    private PluginManager pluginManager = new PluginManager();

    @JavascriptInterface
    public String request(String message) {
        Logger.logInfo(message);
        Response r = pluginManager.execute(message);
        return GsonUtils.toJson(r);
    }

    public void setAction(Action action) {
        pluginManager.setAction(action);
    }
}
