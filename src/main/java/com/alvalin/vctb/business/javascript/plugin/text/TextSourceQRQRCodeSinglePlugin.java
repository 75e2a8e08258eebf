/*
 * Handles "dataSource.qr.qrcode_single" by opening a camera scan for QR codes, with the same flow
 * as the camera barcode plugin. execute parses a request with a VidRequest payload and posts
 * scanQRCodeSingle to the main thread; that method acknowledges with an empty
 * DataSourceVidResponse and starts ScanQRCodeAction.startScanText. Its callback either calls
 * nativeCloseScanDialogRequest when the result list is empty or passes the list and session id to
 * startCheckTextRequest, which answers the original request. If no ScanQRCodeAction is attached,
 * the call fails with error code 1 and an empty message.
 */
package com.alvalin.vctb.business.javascript.plugin.text;

import com.alvalin.common.utils.GsonUtils;

import com.google.gson.reflect.TypeToken;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.ScanQRCodeAction;
import com.alvalin.vctb.business.javascript.action.ScanTextResultCallback;
import com.alvalin.vctb.business.javascript.plugin.VidPlugin;
import com.alvalin.vctb.business.javascript.response.DataSourceVidResponse;
import com.alvalin.vctb.business.javascript.response.VidRequest;
import com.alvalin.vctb.business.javascript.response.text.TextResult;
import com.alvalin.vctb.support.MainThread;

import java.util.List;

/**
 *
 * 扫码数据源 扫描二维码
 *
 */
public class TextSourceQRQRCodeSinglePlugin extends VidPlugin {
    private static final String METHOD = "dataSource.qr.qrcode_single";

    public static PluginEntry get() {return PluginEntry.get(METHOD, TextSourceQRQRCodeSinglePlugin.class.getName());}

    private void scanQRCodeSingle(Request request) {
        ScanQRCodeAction scanQRCodeAction = (ScanQRCodeAction) getAction();
        if (scanQRCodeAction == null) {
            responseError(1, "", request);
            return;
        }

        DataSourceVidResponse response = new DataSourceVidResponse();
        // Acknowledgement only; results come through the callback afterwards.
        responseSuccess(request, response);

        // METHOD and the request id are passed so results route back to this call; the literal 1
        // is forwarded as is.
        scanQRCodeAction.startScanText(request.getRequestId(), METHOD, 1, new ScanTextResultCallback() {
            @Override
            public void onScanTextResult(String sessionId, List<TextResult> textList) {
                // With an empty result list nativeCloseScanDialogRequest is called and no text is
                // checked or sent.
                if(textList.isEmpty()) {
                    nativeCloseScanDialogRequest();
                }else {
                    // Non-empty results are checked together with the camera session id and then
                    // reported to the captured request.
                    startCheckTextRequest(textList, sessionId, request);
                }

            }
        });
    }

    @Override
    public Response execute(String param) {
        Request<VidRequest> request = GsonUtils.fromJsonType(param, new TypeToken<Request<VidRequest>>() {}.getType());
        // Posting to the main thread lets execute return null straight away.
        MainThread.runOnMainThread(() -> {
            scanQRCodeSingle(request);
        });
        return null;
    }

}
