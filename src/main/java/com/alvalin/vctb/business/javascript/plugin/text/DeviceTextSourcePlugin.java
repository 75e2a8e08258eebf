/*
 * Tells the web page which text sources it may scan from, based on the device type stored in
 * AppPrefs. One switch picks a fixed two-name list, which is wrapped in a GetTextSourceResponse
 * and sent through responseSuccess. The names infrar.barcode_single, infrar.qrcode_single,
 * qr.barcode_single and qr.qrcode_single correspond, with a "dataSource." prefix, to the scan
 * plugins in this package.
 */
package com.alvalin.vctb.business.javascript.plugin.text;

import com.alvalin.common.utils.GsonUtils;

import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.response.text.GetTextSourceResponse;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.utils.pda.DeviceType;

import java.util.ArrayList;
import java.util.List;

public class DeviceTextSourcePlugin extends Plugin {
    private static final String METHOD = "device.textSource";
    public static PluginEntry get() {return PluginEntry.get(METHOD, DeviceTextSourcePlugin.class.getName());}
    @Override
    public Response execute(String param) {
        Request request = GsonUtils.fromJson(param, Request.class);
        List<String> dataSources = new ArrayList<>();
        DeviceType deviceType = DeviceType.getDeviceType(AppPrefs.getDeviceType());
        // SUPOIN, ScanSKU and C70 share one infrared list; C4050 gets "infrar.single" in place of
        // the barcode entry; every other type gets the camera list. Insertion order is the order
        // the page receives.
        switch (deviceType) {
            case SUPOIN:
            case ScanSKU:
            case C70:
                dataSources.add("infrar.barcode_single");
                dataSources.add("infrar.qrcode_single");
                break;
            case C4050:
                dataSources.add("infrar.single");
                dataSources.add("infrar.qrcode_single");
                break;
            default:
                dataSources.add("qr.qrcode_single");
                dataSources.add("qr.barcode_single");
                break;
        }

        GetTextSourceResponse response = new GetTextSourceResponse();
        response.setTextSources(dataSources);
        responseSuccess(request, response);
        // Null because the reply was already sent above.
        return null;
    }
}
