/*
 * Answers "device.vidSource" with the list of VID source ids that fit the current device. The
 * device type stored in AppPrefs is mapped to a DeviceType, and a switch picks a fixed, ordered
 * set of ids from StorageGetSelectedVidSourcePlugin's constants. The list is wrapped in a
 * GetVidSourceResponse and sent with responseSuccess. The request's data is never read; the parsed
 * request is only passed to responseSuccess.
 */
package com.alvalin.vctb.business.javascript.plugin;

import com.alvalin.common.utils.GsonUtils;

import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.response.GetVidSourceResponse;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.utils.pda.DeviceType;

import java.util.ArrayList;
import java.util.List;

public class DeviceVidSourcePlugin extends Plugin {

    private static final String METHOD = "device.vidSource";


    public static PluginEntry get() {
        return PluginEntry.get(METHOD, DeviceVidSourcePlugin.class.getName());
    }

    @Override
    public Response execute(String paramsJson) {
        Request request = GsonUtils.fromJson(paramsJson, Request.class);
        // The ids are short source names such as "qr.single", not the "dataSource.*" method names
        // of the scan plugins.
        List<String> vids = new ArrayList<>();
        // Available VID sources depend on the scanning hardware of the device
        switch (DeviceType.getDeviceType(AppPrefs.getDeviceType())) {
            // C4050 gets three sources, infrared single and both RFID modes, and no NFC or QR
            // entry.
            case C4050:
                vids.add(StorageGetSelectedVidSourcePlugin.INFRAR_SINGLE);
                vids.add(StorageGetSelectedVidSourcePlugin.RFID_SINGLE);
                vids.add(StorageGetSelectedVidSourcePlugin.RFID_MULTI);
                break;
            // These three types share one list of six; a C70, for example, yields nfc.single,
            // infrar.single, infrar.multi, then the three qr.customid entries in that order.
            case SUPOIN:
            case ScanSKU:
            case C70:
                vids.add(StorageGetSelectedVidSourcePlugin.NFC_SINGLE);
                vids.add(StorageGetSelectedVidSourcePlugin.INFRAR_SINGLE);
                vids.add(StorageGetSelectedVidSourcePlugin.INFRAR_MULTI);
                vids.add(StorageGetSelectedVidSourcePlugin.CUSTOM_ID_SINGLE);
                vids.add(StorageGetSelectedVidSourcePlugin.CUSTOM_ID_MULTI);
                vids.add(StorageGetSelectedVidSourcePlugin.CUSTOM_ID_RANGE);
                break;
            // Every other DeviceType value gets NFC, camera QR single and multi, and the three
            // custom-id sources, with no infrared or RFID.
            default:
                vids.add(StorageGetSelectedVidSourcePlugin.NFC_SINGLE);
                vids.add(StorageGetSelectedVidSourcePlugin.QR_SINGLE);
                vids.add(StorageGetSelectedVidSourcePlugin.QR_MULTI);
                vids.add(StorageGetSelectedVidSourcePlugin.CUSTOM_ID_SINGLE);
                vids.add(StorageGetSelectedVidSourcePlugin.CUSTOM_ID_MULTI);
                vids.add(StorageGetSelectedVidSourcePlugin.CUSTOM_ID_RANGE);
                break;
        }
        GetVidSourceResponse vidSourceResponse = new GetVidSourceResponse();
        vidSourceResponse.setVidSources(vids);
        responseSuccess(request, vidSourceResponse);
        return null;
    }
}
