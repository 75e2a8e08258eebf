/*
 * Bridges a JavaScript "dataSource.nfc.multi" call to an NFC scan. execute parses the JSON with a
 * TypeToken so the data arrives as a VidRequest, then runs scanNfcMulti on the main thread and
 * returns null. scanNfcMulti answers the call immediately with an empty DataSourceVidResponse, or
 * with error code 0 when no action is attached. It later forwards each callback result, together
 * with the VidRequest, to startCheckVid2Request.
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

public class DataSourceNfcMultiPlugin extends VidPlugin {

    private static final String METHOD = "dataSource.nfc.multi";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, DataSourceNfcMultiPlugin.class.getName());
    }

    @Override
    public Response execute(String paramsJson) {
        final Request<VidRequest> request = GsonUtils.fromJsonType(paramsJson, new TypeToken<Request<VidRequest>>() {
        }.getType());
        MainThread.runOnMainThread(() -> scanNfcMulti(request));
        return null;
    }

    private void scanNfcMulti(Request<VidRequest> request) {
        NfcScanAction action = (NfcScanAction) getAction();
        if (action == null) {
            responseError(0, "", request);
            return;
        }
        responseSuccess(request, new DataSourceVidResponse());
        final VidRequest vidRequest = request.getData();
        // No count or mode is set here: only the request id and the whole VidRequest reach the
        // action, so this flow matches the single-tag plugin except for METHOD.
        action.startNfcScan(request.getRequestId(), vidRequest, new NfcSingleResultCallback() {
            @Override
            public void onNfcResultReceived(VidStatus vidStatus, String result) {
                startCheckVid2Request(vidStatus, result, vidRequest, METHOD);
            }
        });

    }

}
