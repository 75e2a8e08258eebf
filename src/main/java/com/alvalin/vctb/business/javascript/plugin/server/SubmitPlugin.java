/*
 * Submits the web form for real. execute shows a loading dialog, parses the request into a Request
 * with map data and passes it, with the current data point, to submitCustom in SUBMIT mode. The
 * overridden success and failed methods report the outcome. Success clears cached sensor data and
 * reloads after its dialog closes. A resource failure shows a message. A thrown failure ends in an
 * invalid-token hand-off, a translated server error, or cached sensor data, and the last two also
 * upload an error log. SaveDraftPlugin follows the same flow with "DRAFT".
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

public class SubmitPlugin extends CustomSubmitPlugin {

    private static final String METHOD = "dataSource.server.submit";

    /**
     * Mode strings for submitCustom; this class passes SUBMIT, and SaveDraftPlugin passes the
     * literal equal to DRAFT.
     */
    public static final String SUBMIT = "SUBMIT";
    public static final String DRAFT = "DRAFT";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, SubmitPlugin.class.getName());
    }

    @Override
    public Response execute(String data) {
        // Shown before parsing, so every outcome path below has to dismiss it, either directly or
        // through cacheSensorData.
        showLoadingDialog();
        // The TypeToken keeps the generic type, so the data field is read as Map<String, Object>.
        Request<Map<String, Object>> request = GsonUtils.fromJson(data, new TypeToken<Request<Map<String, Object>>>() {
        }.getType());
        submitCustom(request, ((DataPointAction) getAction()).getDataPoint(), SUBMIT);
        return null;
    }

    /**
     * Cached sensor data is deleted before the success dialog appears; reload runs only once that
     * dialog is dismissed.
     */
    @Override
    protected void success() {
        dismissLoadingDialog();
        String message = ((DataPointAction) getAction()).getContext().getString(
                R.string.data_point_submit_success);
        deleteSensorData();
        showSuccessDialog(message, new TipsDialog.DismissCallback() {
            @Override
            public void dismissCallback() {
                reload();
            }
        });
    }


    /**
     * Falls back to the generic submit-failed text when the string for resid cannot be loaded:
     * getString throws, the exception is printed, and the first message stays.
     */
    @Override
    protected void failed(@StringRes int resid) {
        dismissLoadingDialog();
        Context context = ((DataPointAction) getAction()).getContext();
        String message = context.getString(R.string.data_point_submit_fail);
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
     * ApiException paths log the string code as the message; other throwables log e.getMessage().
     * On an invalid token, onTokenInvalid is called and the method returns early, skipping data
     * cleanup, dialogs and the log upload.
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
            // API errors drop the cached sensor data; other throwables cache it instead, and
            // cacheSensorData then closes the loading dialog.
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
     * Builds a ServerErrorBean holding the original request and a new ApiException carrying the
     * message, then uploads its JSON tagged "serverError" with the caller's stack frame.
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
