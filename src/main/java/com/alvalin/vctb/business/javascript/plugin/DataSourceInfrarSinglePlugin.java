/*
 * Bridges a JavaScript "dataSource.infrar.single" call to an infrared scan. execute parses the
 * JSON into a typed request and hands the rest to the main thread. scanInfrar looks up the host's
 * InfrarScanAction, answers the call at once with an empty DataSourceVidResponse (or error code 1
 * and an empty message when no action exists), and starts the scan. The result arrives later
 * through the callback and goes with the original VidRequest to the inherited
 * startCheckVid2Request.
 */
package com.alvalin.vctb.business.javascript.plugin;

import com.alvalin.common.utils.GsonUtils;

import com.google.gson.reflect.TypeToken;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.InfrarScanAction;
import com.alvalin.vctb.business.javascript.action.InfrarScanResultCallback;
import com.alvalin.vctb.business.javascript.response.DataSourceVidResponse;
import com.alvalin.vctb.business.javascript.response.VidRequest;
import com.alvalin.vctb.business.javascript.response.VidStatus;
import com.alvalin.vctb.support.MainThread;

public class DataSourceInfrarSinglePlugin extends VidPlugin {
    private static final String METHOD = "dataSource.infrar.single";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, DataSourceInfrarSinglePlugin.class.getName());
    }


    @Override
    public Response execute(String paramsJson) {
        // The TypeToken keeps the generic type, so Gson fills the data field as a VidRequest
        // instead of a LinkedTreeMap.
        final Request<VidRequest> request = GsonUtils.fromJsonType(paramsJson, new TypeToken<Request<VidRequest>>() {
        }.getType());
        MainThread.runOnMainThread(() -> scanInfrar(request));
        // null is returned because the reply is sent through responseSuccess or responseError
        // instead.
        return null;
    }

    private void scanInfrar(Request<VidRequest> request) {
        InfrarScanAction action = (InfrarScanAction) getAction();
        if (action == null) {
            responseError(1, "", request);
            return;
        }
        responseSuccess(request, new DataSourceVidResponse());
        final VidRequest vidRequest = request.getData();
        action.startInfrarScan(request.getRequestId(), false, new InfrarScanResultCallback() {
            @Override
            public void onInfrarScanResult(VidStatus vidStatus, String result) {
                startCheckVid2Request(vidStatus, result, vidRequest, METHOD);
            }
        });
    }
}
