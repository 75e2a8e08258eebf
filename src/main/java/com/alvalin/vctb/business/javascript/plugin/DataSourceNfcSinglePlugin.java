/*
 * Handles "dataSource.nfc.single" the same way as the multi plugin: parse into a typed
 * Request<VidRequest>, move to the main thread, reply at once, then let the NFC action's callback
 * feed startCheckVid2Request. The cast of getAction() requires the host's action to implement
 * NfcScanAction, or a ClassCastException is thrown. A null action instead gets error code 0 with
 * an empty message.
 */
package com.alvalin.vctb.business.javascript.plugin;

import com.alvalin.common.utils.GsonUtils;

import com.google.gson.reflect.TypeToken;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.NfcScanAction;
import com.alvalin.vctb.business.javascript.action.NfcSingleResultCallback;
import com.alvalin.vctb.business.javascript.response.DataSourceVidResponse;
import com.alvalin.vctb.business.javascript.response.VidRequest;
import com.alvalin.vctb.business.javascript.response.VidStatus;
import com.alvalin.vctb.support.MainThread;

public class DataSourceNfcSinglePlugin extends VidPlugin {


    private static final String METHOD = "dataSource.nfc.single";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, DataSourceNfcSinglePlugin.class.getName());
    }


    @Override
    public Response execute(String paramsJson) {
        final Request<VidRequest> request = GsonUtils.fromJsonType(paramsJson, new TypeToken<Request<VidRequest>>() {
        }.getType());
        MainThread.runOnMainThread(() -> scanNfcSingle(request));
        return null;
    }

    private void scanNfcSingle(Request<VidRequest> request) {
        NfcScanAction action = (NfcScanAction) getAction();
        if (action == null) {
            responseError(0, "", request);
            return;
        }
        // Success is sent before the scan starts, so the caller's first answer carries no tag
        // data; results come only through the callback below.
        responseSuccess(request, new DataSourceVidResponse());
        final VidRequest vidRequest = request.getData();
        action.startNfcScan(request.getRequestId(), vidRequest, new NfcSingleResultCallback() {
            @Override
            public void onNfcResultReceived(VidStatus vidStatus, String result) {
                // The captured vidRequest is the same object handed to the action, paired here
                // with this plugin's METHOD.
                startCheckVid2Request(vidStatus, result, vidRequest, METHOD);
            }
        });
    }
}
