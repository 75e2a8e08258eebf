/*
 * Serves "dataSource.rfid.multi" by starting an RFID scan whose mode and limit come from the
 * caller. execute parses the JSON into a Request<VidRequest> and runs scanRfid on the main thread.
 * scanRfid replies at once with an empty DataSourceVidResponse, or with error code 0 when no
 * action exists, and passes each callback's status list and data to startCheckVid2Request.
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

public class DataSourceRfidMultiPlugin extends VidPlugin {


    private static final String METHOD = "dataSource.rfid.multi";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, DataSourceRfidMultiPlugin.class.getName());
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
        // Both single and max are taken from the request rather than fixed, unlike the single
        // plugin's true and 1, so the request must carry data for these reads to succeed.
        int max = vidRequest.getMax();
        boolean single = vidRequest.isSingle();
        action.startRfidScan(request.getRequestId(), single, max, new RfidResultCallback() {
            @Override
            public void onRfidResult(List<VidStatus> vidStatusList, String data) {
                // This callback supplies the list first and the data second, the reverse of the QR
                // callback's order.
                startCheckVid2Request(vidStatusList, data, vidRequest, METHOD);
            }
        });
    }
}
