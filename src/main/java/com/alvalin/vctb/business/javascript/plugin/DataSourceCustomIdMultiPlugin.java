/*
 * Starts a multi-code QR scan for the "dataSource.qr.customid_multi" call. execute parses the
 * payload as a Request whose data is a VidRequest and passes it to the main thread. There the scan
 * action is fetched, an empty success reply goes out at once, and the scan type and project id are
 * filled in. Scanning then starts with the request's max count. Non-empty results go to the
 * inherited startCheckVid2Request, and an empty result closes the scan dialog instead.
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

/**
 * 二维码识别多个
 */
public class DataSourceCustomIdMultiPlugin extends VidPlugin {
    private static final String METHOD = "dataSource.qr.customid_multi";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, DataSourceCustomIdMultiPlugin.class.getName());
    }

    private void scanQRCodeSingle(Request request) {
        ScanQRCodeAction action = (ScanQRCodeAction) getAction();
        // With no action, the plugin replies with error code 1, and no reply of any other kind
        // follows.
        if (action == null) {
            responseError(1, "", request);
            return;
        }

        DataSourceVidResponse dataSourceVidResponse = new DataSourceVidResponse();
        // The empty success reply is sent before scanning starts, so the page's call is answered
        // before any code is read.
        responseSuccess(request, dataSourceVidResponse);

        VidRequest vidRequest = (VidRequest) request.getData();
        String bizType = vidRequest.getBizType();
        String qrCodeType;
        // With bizType "stock" the type becomes "dataSource.qr.customid_multi.stock". A null or
        // empty bizType keeps the bare method name.
        if (TextUtils.isEmpty(bizType)) {
            qrCodeType = METHOD;
        } else {
            qrCodeType = METHOD + "." + bizType;
        }
        // The same action object must also be a DataPointAction, because its data point supplies
        // the project id stored on the request before scanning.
        vidRequest.setProjectId(((DataPointAction) getAction()).getDataPoint().getProjectId());
        // The request's own max is passed as the scan limit, unlike the single plugin, which fixes
        // the limit at 1.
        action.startScanQRCode(request.getRequestId(), qrCodeType, vidRequest.getMax(), vidRequest, new ScanQRCodeResultCallback() {
            @Override
            public void onScanQRCodeResult(String cancelMessage, List<VidStatus> vidStatuses) {
                // An empty status list only closes the scan dialog. The statuses are checked only
                // when at least one came back.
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
