/*
 * Serves the page's device.getCaptchaCode call by fetching a registration captcha from AccountApi
 * and replying asynchronously through responseSuccess, so execute itself returns null.
 */
package com.alvalin.vctb.business.javascript.plugin.server.captchacode;

import com.trello.rxlifecycle2.LifecycleProvider;
import net.ellazo.ResponseCallback;
import com.alvalin.common.utils.GsonUtils;

import android.content.Context;

import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.AccountApi;
import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.network.model.login.CaptchaCode;

public class GetCaptchaCodePlugin extends Plugin {

    /**
     * Method name the page calls; get registers it against this class.
     */
    private static final String METHOD = "device.getCaptchaCode";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, GetCaptchaCodePlugin.class.getName());
    }

    private void getDataFromServer(Request request) {
        Context context = getAction().getContext();

        // The action's context must implement LifecycleProvider, since it is cast to one for the
        // request.
        AccountApi.getRegisterCaptcha(new ResponseCallback() {

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                // Errors are not reported as failures: the page gets a normal reply with an empty
                // string.
                responseSuccess(request, "");
            }

            @Override
            public void onSuccess(Object captchaCodeEntity) {
                HttpResult httpResult = (HttpResult) captchaCodeEntity;
                CaptchaCode captchaCode = (CaptchaCode) httpResult.getData();
                // The response data is cast to CaptchaCode and sent back to the page as the reply.
                responseSuccess(request, captchaCode);
            }
        }, (LifecycleProvider)context);
    }

    @Override
    public Response execute(String data) {

        Request request = GsonUtils.fromJson(data, Request.class);
        getDataFromServer(request);
        // Null because the reply is sent later from the network callback.
        return null;
    }

}
