/*
 * Serves "dataSource.rfid.single": the JSON becomes a Request<VidRequest>, work moves to the main
 * thread, the caller gets an empty DataSourceVidResponse immediately, and an RFID scan is started
 * whose callback hands the statuses and data to startCheckVid2Request. With no action attached,
 * error code 0 with an empty message is sent and no scan starts.
 */
package com.alvalin.vctb.business.javascript.plugin;

import com.alvalin.common.utils.GsonUtils;

import com.google.gson.reflect.TypeToken;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.RfidAction;
import com.alvalin.vctb.business.javascript.action.RfidResultCallback;
import com.alvalin.vctb.business.javascript.response.DataSourceVidResponse;
import com.alvalin.vctb.business.javascript.response.VidRequest;
import com.alvalin.vctb.business.javascript.response.VidStatus;
import com.alvalin.vctb.support.MainThread;

import java.util.List;

public class DataSourceRfidSinglePlugin extends VidPlugin {

    private static final String METHOD = "dataSource.rfid.single";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, DataSourceRfidSinglePlugin.class.getName());
    }

    @Override
    public Response execute(String paramsJson) {
        final Request<VidRequest> request = GsonUtils.fromJsonType(paramsJson, new TypeToken<Request<VidRequest>>() {
        }.getType());
        MainThread.runOnMainThread(() -> scanRfid(request));
        return null;
    }


    private void scanRfid(Request<VidRequest> request) {
        RfidAction action = (RfidAction) getAction();
        if (action == null) {
            responseError(0, "", request);
            return;
        }
        responseSuccess(request, new DataSourceVidResponse());
        final VidRequest vidRequest = request.getData();
        // Mode and limit are fixed to true and 1 here, so any max or single flag in the request is
        // ignored; the VidRequest reaches only the check step, through the callback.
        action.startRfidScan(request.getRequestId(), true, 1, new RfidResultCallback() {
            @Override
            public void onRfidResult(List<VidStatus> vidStatusList, String data) {
                startCheckVid2Request(vidStatusList, data, vidRequest, METHOD);
            }
        });
    }

}
