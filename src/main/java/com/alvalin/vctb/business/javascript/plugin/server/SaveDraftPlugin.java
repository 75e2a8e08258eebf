/*
 * Saves the web form as a draft. execute shows a loading dialog, parses the request into a Request
 * with map data and passes it, with the current data point, to CustomSubmitPlugin's submitCustom
 * in "DRAFT" mode. The overridden success and failed methods report the outcome. Success clears
 * cached sensor data and reloads when its dialog closes. A string-resource failure only shows a
 * message. A thrown failure either hands an invalid token to the action, or shows a translated
 * server error, or caches sensor data, and then uploads an error log.
 */
package com.alvalin.vctb.business.javascript.plugin.server;

import net.ellazo.ApiException;
import com.alvalin.common.utils.GsonUtils;

import android.content.Context;

import androidx.annotation.StringRes;

import com.google.gson.reflect.TypeToken;
import com.alvalin.common.log.AliLogUtils;
import com.alvalin.formalwork.R;
import com.alvalin.vctb.errors.ErrorTranslator;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.ActivityAction;
import com.alvalin.vctb.business.javascript.action.DataPointAction;
import com.alvalin.vctb.business.javascript.plugin.server.custom.CustomSubmitPlugin;
import com.alvalin.common.network.bean.alilog.ServerErrorBean;
import com.alvalin.vctb.ui.tips.TipsDialog;

import java.util.Map;

public class SaveDraftPlugin extends CustomSubmitPlugin {

    private static final String METHOD = "dataSource.server.save";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, SaveDraftPlugin.class.getName());
    }

    @Override
    public Response execute(String data) {
        // The loading dialog is shown before parsing; each outcome path dismisses it, a non-API
        // error once the data is cached.
        showLoadingDialog();
        // The anonymous TypeToken keeps the generic type, so data is read as Map<String, Object>
        // rather than an untyped object.
        Request<Map<String, Object>> request = GsonUtils.fromJson(data, new TypeToken<Request<Map<String, Object>>>() {
        }.getType());
        // This mode string equals SubmitPlugin.DRAFT; it is the only thing besides the message
        // strings that sets this save apart from a submit.
        submitCustom(request, ((DataPointAction) getAction()).getDataPoint(), "DRAFT");
        return null;
    }

    /**
     * Sensor data is deleted before the dialog appears; reload runs only once that dialog is
     * dismissed.
     */
    @Override
    protected void success() {
        dismissLoadingDialog();
        String message = ((DataPointAction) getAction()).getContext().getString(R.string.data_point_save_success);
        deleteSensorData();
        showSuccessDialog(message, new TipsDialog.DismissCallback() {
            @Override
            public void dismissCallback() {
                reload();
            }
        });
    }

    /**
     * Starts from the generic save-failed text and switches to the string for resid. If resid does
     * not resolve, getString throws, the exception is printed and the generic text stays.
     * Dismissing the dialog does nothing further.
     */
    @Override
    protected void failed(@StringRes int resid) {
        dismissLoadingDialog();
        Context context = ((DataPointAction) getAction()).getContext();
        String message = context.getString(R.string.data_point_save_fail);
        try {
            message = context.getString(resid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showFailedDialog(message, new TipsDialog.DismissCallback() {
            @Override
            public void dismissCallback() {

            }
        });
    }

    /**
     * The logged message is the string code for an ApiException and e.getMessage() for any other
     * throwable. An invalid token calls onTokenInvalid and returns before any data is deleted or
     * cached and before the log upload, so no failure dialog or log follows.
     */
    @Override
    protected void failed(Throwable e, StackTraceElement stackTraceElement, Object request) {
        ActivityAction action = (ActivityAction) getAction();
        Context context = action.getContext();
        String message = context.getString(R.string.network_err);
        message = e.getMessage();
        if (e instanceof ApiException) {
            dismissLoadingDialog();
            ApiException exception = ((ApiException) e);
            String stringCode = exception.getStringCode();
            message = stringCode;
            if (ErrorTranslator.isTokenInvalid(stringCode)) {
                action.onTokenInvalid();
                return;
            }
            // A server-side rejection discards cached sensor data, while a non-API failure (e.g.
            // network) keeps it cached for a later retry; cacheSensorData then closes the loading
            // dialog.
            deleteSensorData();
            showFailedDialog(ErrorTranslator.translateStandardAppError(stringCode), new TipsDialog.DismissCallback() {
                @Override
                public void dismissCallback() {

                }
            });
        } else {
            cacheSensorData();
        }
        logErrorInfo(stackTraceElement, request, message);
    }

    /**
     * Wraps the message in a new ApiException with an empty first argument as the logged response,
     * serializes it with the request through GsonUtils, and uploads the result tagged
     * "serverError" together with the caller's stack frame.
     */
    private void logErrorInfo(StackTraceElement stackTraceElement, Object request, String message) {
        Context context = ((ActivityAction) getAction()).getContext();
        ServerErrorBean serverErrorBean = new ServerErrorBean();
        serverErrorBean.setRequest(request);
        serverErrorBean.setResponse(new ApiException("", message));
        AliLogUtils instance = AliLogUtils.getInstance(context, "");
        instance.uploadServerErrorLog("serverError",
                GsonUtils.toJson(serverErrorBean), stackTraceElement, null);
    }
}
