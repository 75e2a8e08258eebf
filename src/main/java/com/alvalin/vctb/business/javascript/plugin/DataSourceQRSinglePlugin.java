/*
 * Serves "dataSource.qr.single" with the same shape as the multi plugin: parse to
 * Request<VidRequest>, run on the main thread, reply with an empty DataSourceVidResponse, then
 * start a QR scan whose callback feeds startCheckVid2Request. A missing action is answered with
 * error code 1 and an empty message instead.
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

public class DataSourceQRSinglePlugin extends VidPlugin {
    private static final String METHOD = "dataSource.qr.single";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, DataSourceQRSinglePlugin.class.getName());
    }

    @Override
    public Response execute(String paramsJson) {
        final Request<VidRequest> request = GsonUtils.fromJsonType(paramsJson, new TypeToken<Request<VidRequest>>() {
        }.getType());
        MainThread.runOnMainThread(() -> scanQRCodeSingle(request));
        return null;
    }

    private void scanQRCodeSingle(Request<VidRequest> request) {
        ScanQRCodeAction action = (ScanQRCodeAction) getAction();
        if (action == null) {
            responseError(1, "", request);
            return;
        }
        responseSuccess(request, new DataSourceVidResponse());
        final VidRequest vidRequest = request.getData();
        // The count is fixed at 1 whatever max the request holds, so the caller cannot widen a
        // single scan; the VidRequest is still forwarded whole.
        action.startScanQRCode(request.getRequestId(), METHOD, 1, vidRequest, new ScanQRCodeResultCallback() {
            @Override
            public void onScanQRCodeResult(String data, List<VidStatus> vidStatusList) {
                // With no statuses the scan dialog is closed and nothing is checked; otherwise the
                // raw data and the full list go on with this plugin's METHOD.
                if (vidStatusList.isEmpty()) {
                    nativeCloseScanDialogRequest();
                    return;
                }
                startCheckVid2Request(vidStatusList, data, vidRequest, METHOD);
            }
        });
    }
}
