/*
 * Serves "dataSource.qr.multi": the JSON parameters become a Request<VidRequest>, the scan is
 * started on the main thread, and the caller gets an empty DataSourceVidResponse right away. The
 * ScanQRCodeAction receives the request's max as its count. Its callback either closes the scan
 * dialog when the status list is empty or passes the list and raw data to startCheckVid2Request.
 */
package com.alvalin.vctb.business.javascript.plugin;

import com.alvalin.common.utils.GsonUtils;

import com.google.gson.reflect.TypeToken;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.ScanQRCodeAction;
import com.alvalin.vctb.business.javascript.action.ScanQRCodeResultCallback;
import com.alvalin.vctb.business.javascript.response.DataSourceVidResponse;
import com.alvalin.vctb.business.javascript.response.VidRequest;
import com.alvalin.vctb.business.javascript.response.VidStatus;
import com.alvalin.vctb.support.MainThread;

import java.util.List;

public class DataSourceQRMultiPlugin extends VidPlugin {

    private static final String METHOD = "dataSource.qr.multi";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, DataSourceQRMultiPlugin.class.getName());
    }

    @Override
    public Response execute(String paramsJson) {
        final Request<VidRequest> request = GsonUtils.fromJsonType(paramsJson, new TypeToken<Request<VidRequest>>() {
        }.getType());
        MainThread.runOnMainThread(() -> scanQRCode(request));
        return null;
    }


    private void scanQRCode(Request<VidRequest> request) {
        ScanQRCodeAction action = (ScanQRCodeAction) getAction();
        if (action == null) {
            responseError(1, "", request);
            return;
        }
        responseSuccess(request, new DataSourceVidResponse());
        final String requestId = request.getRequestId();
        final VidRequest vidRequest = request.getData();
        // getMax() is read from the request here, so the request must carry data; the single-code
        // plugin passes a fixed 1 instead.
        action.startScanQRCode(requestId, METHOD, vidRequest.getMax(), vidRequest, new ScanQRCodeResultCallback() {
            @Override
            public void onScanQRCodeResult(String data, List<VidStatus> vidStatusList) {
                // An empty status list leaves nothing to check, so only the dialog is closed and
                // no check request is made.
                if (vidStatusList.isEmpty()) {
                    nativeCloseScanDialogRequest();
                    return;
                }
                startCheckVid2Request(vidStatusList, data, vidRequest, METHOD);
            }
        });
    }
}
