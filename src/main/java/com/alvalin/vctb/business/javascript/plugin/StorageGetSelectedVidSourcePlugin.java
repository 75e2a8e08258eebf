/*
 * Reads a stored VID source choice for the JavaScript side. The request is parsed without a type
 * token, so its data object arrives as a Gson LinkedTreeMap. Without a "key" entry the global
 * function type from AppPrefs is returned; an empty key returns ""; otherwise a value is looked up
 * under a key widened by the account and the current data point. The public constants are the
 * source ids that DeviceVidSourcePlugin also lists per device.
 */
package com.alvalin.vctb.business.javascript.plugin;

import com.alvalin.common.utils.GsonUtils;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.DataPointAction;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.storage.AppPrefs;

public class StorageGetSelectedVidSourcePlugin extends Plugin {

    public static final String NFC_SINGLE = "nfc.single";
    public static final String NFC_QRCODE_SINGLE = "nfc.qrcode_single";
    public static final String INFRAR_MULTI = "infrar.multi";
    public static final String INFRAR_SINGLE = "infrar.single";
    public static final String INFRAR_QROCDE_SINGLE = "infrar.qrcode_single";
    public static final String INFRAR_BAR_SINGLE = "infrar.barcode_single";
    public static final String CUSTOM_ID_SINGLE = "qr.customid_single";
    public static final String CUSTOM_ID_MULTI = "qr.customid_multi";
    public static final String CUSTOM_ID_RANGE = "qr.customid_range";
    public static final String RFID_SINGLE = "rfid.single";
    public static final String RFID_MULTI = "rfid.multi";
    public static final String QR_SINGLE = "qr.single";
    public static final String QR_MULTI = "qr.multi";
    public static final String QR_BAR_SINGLE = "qr.barcode_single";
    public static final String QR_BAR_MULTI = "qr.barcode_multi";
    public static final String QR_QRCODE_SINGLE = "qr.qrcode_single";
    public static final String QR_QRCODE_MULTI = "qr.qrcode_multi";


    public static PluginEntry get() {
        return PluginEntry.get(METHOD, StorageGetSelectedVidSourcePlugin.class.getName());
    }

    /**
     * Though declared after get(), this compile-time constant string is inlined, so get() still
     * sees its value.
     */
    private static final String METHOD = "storage.getSelectedVidSource";


    @Override
    public Response execute(String paramsJson) {
        Request request = GsonUtils.fromJson(paramsJson, Request.class);
        // The cast needs data to be a JSON object; a string or array here throws
        // ClassCastException.
        LinkedTreeMap data = (LinkedTreeMap) request.getData();
        if (data != null && data.containsKey("key")) {
            String key = (String) data.get("key");
            if (!TextUtils.isEmpty(key)) {
                DataPointAction action = (DataPointAction) getAction();
                DataPoint dataPoint = action.getDataPoint();
                // Stored values are scoped to the account and the current data point
                key = key + AppPrefs.getAccountId() + dataPoint.getProjectId() + dataPoint.getInstanceUuid() + dataPoint.getDatamodelUuid();
                // With key "src", account "42", project "7", instance "a" and model "b", the
                // lookup key is "src427ab"; StorageUpdateSelectedVidSourcePlugin builds the same
                // string, so values written there are read back here.
                responseSuccess(request, AppPrefs.getValue(key));
            } else {
                responseSuccess(request, "");
            }
        } else {
            responseSuccess(request, AppPrefs.getFunctionType());
        }
        return null;
    }
}
