/*
 * Base for handlers of page requests. Subclasses implement execute on the raw message and build
 * replies with response, responseSuccess or responseError. Each reply is both returned and pushed
 * back to the page by running window.alvalin_nativeBridgeResponse in the host Action's WebView on
 * the main thread. The Action also supplies optional dialogs. A separate overload calls
 * window.alvalin_nativeBridgeRequest to start a request from the native side.
 */
package com.alvalin.vctb.business.javascript;

import com.alvalin.common.utils.GsonUtils;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alvalin.vctb.business.javascript.action.Action;
import com.alvalin.vctb.business.javascript.action.DialogAction;
import com.alvalin.vctb.support.Logger;
import com.alvalin.vctb.support.MainThread;
import com.alvalin.vctb.ui.tips.TipsDialog;


/**
 * 插件基类, 通过 JavaScript 桥与网页交互。
 */
public abstract class Plugin {

    private Action action;


    /**
     * The dialog helpers cast the action to DialogAction, so any non-null action given to a plugin
     * must implement it; with no action they do nothing.
     */
    protected void dismissLoadingDialog() {
        DialogAction dialogAction = (DialogAction) getAction();
        if (dialogAction != null) {
            dialogAction.dismissNormalLoadingDialog();
        }
    }

    /**
     * The payload is escaped by JsStringEscaper before it goes inside single quotes; the request form
     * at the end of the class does the same.
     */
    public void evaluateJavascript(Response request) {
        evaluateJavascript("javascript:" + "window.alvalin_nativeBridgeResponse('" + JsStringEscaper.escape(GsonUtils.toJson(request)) + "')");
    }

    public Action getAction() {
        return action;
    }


    /**
     * The built Response is returned to the caller as well as queued for the page. The same reply
     * can therefore travel back both through the bridge's return value and through the JavaScript
     * callback.
     */
    public <T> Response response(int code, String message, Request request, T data) {
        Response<T> response = new Response();
        response.setCode(code);
        response.setMessage(message);
        response.setRequest(request);
        response.setData(data);
        response(response);
        return response;
    }


    public Response responseError(int code, String message, Request request) {
        Response<String> response = new Response<>();
        response.setCode(code);
        response.setMessage(message);
        response.setRequest(request);
        response.setData("");
        response(response);
        return response;
    }

    public <T> Response responseSuccess(Request request, T data) {
        Response response = new Response();
        // Success replies always carry code 1 and message success; error replies carry an
        // empty-string data field instead of null.
        response.setCode(1);
        response.setMessage("success");
        response.setRequest(request);
        response.setData(data);
        response(response);
        return response;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    protected void showFailedDialog(String message, TipsDialog.DismissCallback callback) {
        DialogAction dialogAction = (DialogAction) getAction();
        if (dialogAction != null) {
            dialogAction.showErrorDialog(message, callback);
        }
    }

    protected void showLoadingDialog() {
        DialogAction dialogAction = (DialogAction) getAction();
        if (dialogAction != null) {
            dialogAction.showNormalLoadingDialog("");
        }
    }

    protected void showSuccessDialog(String message, TipsDialog.DismissCallback callback) {
        DialogAction dialogAction = (DialogAction) getAction();
        if (dialogAction != null) {
            dialogAction.showSuccessDialog(message, callback);
        }
    }

    public abstract Response execute(String args);

    /**
     * Returns silently when the action has no WebView; the ValueCallback only logs what the script
     * evaluated to.
     */
    public void evaluateJavascript(String js) {
        WebView webView = action.getWebView();
        if (webView == null) {
            return;
        }

        Logger.logInfo(js);

        webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Logger.logInfo("evaluateJavascript result=" + value);
            }
        });
    }

    public void response(Response response) {
        if (action == null) {
            return;
        }
        // WebView scripts must run on the main thread, while bridge calls from the page arrive on
        // another thread, hence the post.
        MainThread.runOnMainThread(() -> evaluateJavascript(response));
    }

    protected void evaluateJavascript(Request request) {
        if (getAction() == null) {
            return;
        }
        evaluateJavascript("javascript:" + "window.alvalin_nativeBridgeRequest('" + JsStringEscaper.escape(GsonUtils.toJson(request)) + "')");
    }
}
