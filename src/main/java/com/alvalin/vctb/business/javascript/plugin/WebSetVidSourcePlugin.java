/*
 * Answers the web.setVidSource call by parsing the incoming JSON into a Request and passing that
 * same request back to evaluateJavascript on the main thread. get registers the class under that
 * method name, and getRequest builds a JSON string of the same type with empty ids.
 */
package com.alvalin.vctb.business.javascript.plugin;

import com.alvalin.common.utils.GsonUtils;

import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.support.MainThread;

public class WebSetVidSourcePlugin extends Plugin {

    private static final String METHOD = "web.setVidSource";

    @Override
    public Response execute(String data) {
        // The parsed request goes back unchanged, so the reply keeps whatever requestId and
        // callback id the page sent.
        Request request = GsonUtils.fromJson(data, Request.class);
        responseSuccess(request);
        return null;
    }

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, WebSetVidSourcePlugin.class.getName());
    }

    /**
     * Serialized with GsonUtils, so the result is a JSON string with empty callback id, method and
     * requestId.
     */
    public static String getRequest() {
        Request request = new Request();
        request.setType(METHOD);
        request.setCallBackId("");
        request.setMethod("");
        request.setRequestId("");
        return GsonUtils.toJson(request);
    }

    public void responseSuccess(Request request) {
        MainThread.runOnMainThread(() -> evaluateJavascript(request));
    }
}
