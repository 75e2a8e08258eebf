/*
 * Starts a QR range scan for the "dataSource.qr.customid_range" call. execute parses the payload
 * as a Request carrying a VidRequest and runs the scan on the main thread. The scan answers the
 * call at once with an empty success reply, builds the scan type from the method name and bizType,
 * and sets the project id from the data point. It then starts the range variant of the scan. The
 * callback gets statuses plus a start and an end code. A non-empty result goes to
 * startSendCustomIDRange, and an empty one closes the scan dialog.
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
import com.alvalin.vctb.business.javascript.action.ScanQRCodeCustomIDRangeCallback;
import com.alvalin.vctb.business.javascript.response.DataSourceVidResponse;
import com.alvalin.vctb.business.javascript.response.VidRequest;
import com.alvalin.vctb.business.javascript.response.VidStatus;
import com.alvalin.vctb.support.MainThread;

import java.util.List;

//二维码范围码
public class DataSourceCustomIdRangePlugin extends VidPlugin {
    private static final String METHOD = "dataSource.qr.customid_range";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, DataSourceCustomIdRangePlugin.class.getName());
    }

    private void scanQRCodeSingle(Request request) {
        ScanQRCodeAction action = (ScanQRCodeAction) getAction();
        // With no action, the plugin replies with error code 1 and starts no scan.
        if (action == null) {
            responseError(1, "", request);
            return;
        }
        DataSourceVidResponse dataSourceVidResponse = new DataSourceVidResponse();
        // The reply goes out before scanning, so the page's call never waits on the scan.
        responseSuccess(request, dataSourceVidResponse);

        VidRequest vidRequest = (VidRequest) request.getData();
        String bizType = vidRequest.getBizType();
        String qrCodeType;
        // With bizType "box" the type becomes "dataSource.qr.customid_range.box". A null or empty
        // bizType leaves the method name unchanged.
        if (TextUtils.isEmpty(bizType)) {
            qrCodeType = METHOD;
        } else {
            qrCodeType = METHOD + "." + bizType;
        }
        // The action must also implement DataPointAction; its data point's project id is written
        // into the request passed to the scan.
        vidRequest.setProjectId(((DataPointAction) getAction()).getDataPoint().getProjectId());
        // This uses startScanCustomIDRangeCode rather than startScanQRCode. Its callback adds the
        // start and end codes of the scanned range.
        action.startScanCustomIDRangeCode(request.getRequestId(), qrCodeType, vidRequest.getMax(), vidRequest,
                new ScanQRCodeCustomIDRangeCallback() {
                    @Override
                    public void onScanQRCodeResult(String cancelMessage, List<VidStatus> vidStatuses,
                                                   String start,String end) {
                        // Nothing was scanned, so the only step is closing the scan dialog.
                        if (vidStatuses.isEmpty()) {
                            nativeCloseScanDialogRequest();
                            return;
                        }
                        // Unlike the single and multi paths, neither the VidRequest nor the method
                        // name is passed on; only the statuses, the range bounds and the cancel
                        // message are.
                        startSendCustomIDRange(vidStatuses, start, end, cancelMessage);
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
