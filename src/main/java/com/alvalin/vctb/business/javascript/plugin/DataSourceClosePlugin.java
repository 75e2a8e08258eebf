/*
 * Handles the "device.closeScan" call by stopping a running scan. execute parses the JSON payload
 * into a Request and returns null at once, then checkDataSourceType runs on the main thread. It
 * reads the request data as a type string, stops the matching scan through the current action, and
 * replies success with empty data. The action from getAction() is cast to the scan action for the
 * chosen type, so it must implement that interface or the cast fails.
 */
package com.alvalin.vctb.business.javascript.plugin;

import com.alvalin.vctb.support.MainThread;
import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.InfrarScanAction;
import com.alvalin.vctb.business.javascript.action.NfcScanAction;
import com.alvalin.vctb.business.javascript.action.RfidAction;
import com.alvalin.common.utils.GsonUtils;

public class DataSourceClosePlugin extends Plugin {
    private static final String METHOD = "device.closeScan";

    /**
     * Prefixes are tested in the order nfc, rfid, qr, infrar, so "nfc_multi" closes NFC. A string
     * that matches none still gets a success reply. The data must be a non-null string.
     */
    private void checkDataSourceType(Request request) {
        String dataSourceType = (String) request.getData();
        if (dataSourceType.startsWith("nfc")) {
            closeNfcScan();
        } else if (dataSourceType.startsWith("rfid")) {
            closeRfidScan();
        } else if (dataSourceType.startsWith("qr")) {
            closeQrScan();
        } else if (dataSourceType.startsWith("infrar")) {
            closeInfrarScan();
        }
        responseSuccess(request, "");
    }

    private void closeQrScan() {
    }

    private void closeInfrarScan() {
        InfrarScanAction action = (InfrarScanAction) getAction();
        action.endInfrarScan();
    }

    private void closeNfcScan() {
        NfcScanAction action = (NfcScanAction) getAction();
        action.endNfcScan();
    }

    private void closeRfidScan() {
        RfidAction action = (RfidAction) getAction();
        action.endRfidScan();
    }


    public static PluginEntry get() {
        return PluginEntry.get(METHOD, DataSourceClosePlugin.class.getName());
    }

    @Override
    public Response execute(String originData) {
        // The Request is parsed here on the calling thread; only the close and the reply run on
        // the main thread.
        Request request = GsonUtils.fromJson(originData, Request.class);
        MainThread.runOnMainThread(()->{
            checkDataSourceType(request);
        });
        return null;
    }
}
