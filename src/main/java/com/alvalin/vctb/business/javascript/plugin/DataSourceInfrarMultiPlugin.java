/*
 * Starts an infrared scan for the "dataSource.infrar.multi" call. execute parses the payload as a
 * Request carrying a VidRequest and runs scanInfrar on the main thread. That method replies with
 * an empty success at once, then starts the scan with the request's single flag and the request
 * id. Each status the scan reports is passed, with the cancel message, to the inherited
 * startCheckVid2Request under this method name.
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

public class DataSourceInfrarMultiPlugin extends VidPlugin {
    private static final String METHOD = "dataSource.infrar.multi";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, DataSourceInfrarMultiPlugin.class.getName());
    }

    private void scanInfrar(Request request) {
        InfrarScanAction action = (InfrarScanAction) getAction();
        if (action == null) {
            // Unlike the QR plugins, which use code 1, a missing action here gets error code 0.
            responseError(0, "", request);
            return;
        }
        DataSourceVidResponse dataSourceVidResponse = new DataSourceVidResponse();
        // The call is answered before scanning starts, so results arrive only through the callback
        // path.
        responseSuccess(request, dataSourceVidResponse);

        VidRequest vidRequest = (VidRequest) request.getData();
        // The single flag is passed straight to the scan action.
        boolean single = vidRequest.isSingle();
        action.startInfrarScan(request.getRequestId(), single, new InfrarScanResultCallback() {
            @Override
            public void onInfrarScanResult(VidStatus vidStatus, String cancelMessage) {
                // The callback delivers one VidStatus per call, and there is no empty check of the
                // kind the QR plugins have; each status is sent to the check path.
                startCheckVid2Request(vidStatus, cancelMessage, vidRequest, METHOD);
            }
        });
    }

    @Override
    public Response execute(String originData) {
        Request<VidRequest> request = GsonUtils.fromJsonType(originData,
                new TypeToken<Request<VidRequest>>() {
                }.getType());
        MainThread.runOnMainThread(() -> {
            scanInfrar(request);
        });
        return null;
    }
}
