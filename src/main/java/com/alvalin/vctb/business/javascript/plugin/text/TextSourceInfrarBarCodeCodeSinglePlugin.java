/*
 * Handles "dataSource.infrar.barcode_single" by starting a single infrared scan on the device's
 * scanner. execute parses the request with a VidRequest payload and moves to the main thread,
 * where scanQRCodeSingle first acknowledges with an empty DataSourceVidResponse and then starts
 * the scan. The scan result, text plus mime type, reaches the page later through VidPlugin's
 * startCheckSingleTextRequest, not through this first reply. If no InfrarScanAction is attached,
 * the page gets error code 1 with an empty message and no scan starts.
 */
package com.alvalin.vctb.business.javascript.plugin.text;

import com.alvalin.common.utils.GsonUtils;

import com.google.gson.reflect.TypeToken;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.InfrarScanAction;
import com.alvalin.vctb.business.javascript.action.InfrarScanTextResultCallback;
import com.alvalin.vctb.business.javascript.plugin.VidPlugin;
import com.alvalin.vctb.business.javascript.response.DataSourceVidResponse;
import com.alvalin.vctb.business.javascript.response.VidRequest;
import com.alvalin.vctb.business.javascript.response.text.TextResult;
import com.alvalin.vctb.support.MainThread;

public class TextSourceInfrarBarCodeCodeSinglePlugin extends VidPlugin {
    private static final String METHOD = "dataSource.infrar.barcode_single";

    public static PluginEntry get() {return PluginEntry.get(METHOD, TextSourceInfrarBarCodeCodeSinglePlugin.class.getName());}
    private void scanQRCodeSingle(Request request) {
        InfrarScanAction infrarScanAction = (InfrarScanAction) getAction();
        if (infrarScanAction == null) {
            responseError(1, "", request);
            return;
        }

        DataSourceVidResponse response = new DataSourceVidResponse();
        // This reply only acknowledges the call; the scanned text follows later through the
        // callback.
        responseSuccess(request, response);

        VidRequest vidRequest = (VidRequest) request.getData();
        // The request id and METHOD are passed so the scan result can be matched to this call.
        infrarScanAction.startInfrarScanText(request.getRequestId(), METHOD, false, new InfrarScanTextResultCallback() {
            @Override
            public void onInfrarScanResult(TextResult strResult, String mimeType) {
                // The original request is captured so the later result goes back to the same
                // caller.
                startCheckSingleTextRequest(strResult, mimeType, request);
            }
        });
    }

    @Override
    public Response execute(String param) {
        Request<VidRequest> request = GsonUtils.fromJsonType(param, new TypeToken<Request<VidRequest>>() {}.getType());
        // Scanning is started on the main thread; execute returns at once.
        MainThread.runOnMainThread(() -> {
            scanQRCodeSingle(request);
        });
        return null;
    }
}
