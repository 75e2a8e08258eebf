/*
 * Serves device.verifyCaptchaCode: parses the page's request, takes the horizontal drag offset
 * from it, and passes that to the current CaptchaCodeAction, whose callback sends the verification
 * message back to the page. A missing action or missing data is answered with the string failed
 * through the normal reply.
 */
package com.alvalin.vctb.business.javascript.plugin.server.captchacode;

import com.alvalin.common.utils.GsonUtils;

import com.google.gson.reflect.TypeToken;
import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.CaptchaCodeAction;
import com.alvalin.vctb.business.javascript.action.CaptchaCodeCallback;
import com.alvalin.vctb.business.javascript.request.VerifyCaptchaCodeRequest;

import java.lang.reflect.Type;

public class VerifyCaptchaCodePlugin extends Plugin {

    private static final String METHOD = "device.verifyCaptchaCode";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, VerifyCaptchaCodePlugin.class.getName());
    }

    private void verifyCode(Request request) {

        CaptchaCodeAction action = (CaptchaCodeAction) getAction();
        // Without a CaptchaCodeAction there is nothing to verify against, so the page is answered
        // at once.
        if (action == null) {
            responseSuccess(request, "failed");
            return;
        }
        // The cast holds because execute parsed with the full generic type, so Gson built data as
        // a VerifyCaptchaCodeRequest rather than a map.
        VerifyCaptchaCodeRequest result = (VerifyCaptchaCodeRequest)request.getData();
        // 这里就是js 返回的数据
        if (result != null) {
            CaptchaCodeCallback callback = new CaptchaCodeCallback() {
                @Override
                public void onLoginResultReceived(String msg) {
                    responseSuccess(request, msg);
                }
            };
            // The drag X coordinate is the only value passed on; the action decides the outcome
            // and calls back with its message.
            int length = result.getDragCoordX();
            action.captchaCodeResult(length, callback);
        } else {
            responseSuccess(request, "failed");
        }
    }

    @Override
    public Response execute(String data) {

        // The TypeToken keeps Request's type argument at runtime so the data field is deserialized
        // into the right class.
        Type type = new TypeToken<Request<VerifyCaptchaCodeRequest>>() {}.getType();
        Request request = (Request) GsonUtils.fromJsonWithType(data, type);
        verifyCode(request);

        // Null because the answer is sent later via responseSuccess.
        return null;
    }
}
