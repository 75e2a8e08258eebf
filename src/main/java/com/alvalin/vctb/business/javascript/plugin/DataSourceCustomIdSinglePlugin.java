/*
 * Starts a QR scan limited to one code for the "dataSource.qr.customid_single" call. execute
 * parses the payload as a Request carrying a VidRequest and runs the scan on the main thread.
 * There an empty success reply is sent at once, the scan type is built from the method name and
 * bizType, and the project id is set from the data point. The scan then starts with a limit of 1.
 * A non-empty result is passed to startCheckVid2Request, and an empty one closes the scan dialog.
 */
package com.alvalin.vctb.business.javascript.plugin;

import com.alvalin.common.utils.GsonUtils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.DataPointAction;
import com.alvalin.vctb.business.javascript.action.ScanQRCodeAction;
import com.alvalin.vctb.business.javascript.action.ScanQRCodeResultCallback;
import com.alvalin.vctb.business.javascript.response.DataSourceVidResponse;
import com.alvalin.vctb.business.javascript.response.VidRequest;
import com.alvalin.vctb.business.javascript.response.VidStatus;
import com.alvalin.vctb.support.MainThread;

import java.util.List;

public class DataSourceCustomIdSinglePlugin extends VidPlugin {
    private static final String METHOD = "dataSource.qr.customid_single";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, DataSourceCustomIdSinglePlugin.class.getName());
    }

    private void scanQRCodeSingle(Request request) {
        ScanQRCodeAction action = (ScanQRCodeAction) getAction();
        // When no action is attached, the plugin replies with error code 1 and returns before any
        // reply of success.
        if (action == null) {
            responseError(1, "", request);
            return;
        }

        DataSourceVidResponse dataSourceVidResponse = new DataSourceVidResponse();
        // Answering first means the page's call completes before any code is read.
        responseSuccess(request, dataSourceVidResponse);

        VidRequest vidRequest = (VidRequest) request.getData();
        String bizType = vidRequest.getBizType();
        String qrCodeType;
        // With bizType "lot" the type is "dataSource.qr.customid_single.lot"; otherwise it is the
        // bare method name.
        if (TextUtils.isEmpty(bizType)) {
            qrCodeType = METHOD;
        } else {
            qrCodeType = METHOD + "." + bizType;
        }
        // getAction() must also return a DataPointAction, because the project id comes from its
        // data point.
        vidRequest.setProjectId(((DataPointAction) getAction()).getDataPoint().getProjectId());
        // The limit is fixed at 1 here, whatever max the request carries.
        action.startScanQRCode(request.getRequestId(), qrCodeType, 1, vidRequest, new ScanQRCodeResultCallback() {
            @Override
            public void onScanQRCodeResult(String cancelMessage, List<VidStatus> vidStatuses) {
                // An empty result only closes the scan dialog; no status check runs.
                if (vidStatuses.isEmpty()) {
                    nativeCloseScanDialogRequest();
                    return;
                }
                startCheckVid2Request(vidStatuses, cancelMessage, vidRequest, METHOD);
            }
        });
    }

    @Override
    public Response execute(String originData) {
        Request<VidRequest> request = GsonUtils.fromJsonType(originData, new TypeToken<Request<VidRequest>>() {
        }.getType());
        MainThread.runOnMainThread(() -> {
            scanQRCodeSingle(request);
        });
        return null;
    }
}
