/*
 * Stores the VID source choice sent from JavaScript. The data object must hold "val" and may hold
 * "key". A non-empty key saves val under the same account- and data-point-scoped key that
 * StorageGetSelectedVidSourcePlugin reads; an empty key sets the global function type; an empty
 * val stores nothing. Success with null data is sent in all three cases.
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

public class StorageUpdateSelectedVidSourcePlugin extends Plugin {

    private static final String METHOD = "storage.updateSelectedVidSource";


    public static PluginEntry get() {
        return PluginEntry.get(METHOD, StorageUpdateSelectedVidSourcePlugin.class.getName());
    }


    @Override
    public Response execute(String paramsJson) {
        Request request = GsonUtils.fromJson(paramsJson, Request.class);
        // data is read without a null check, so the request must carry a JSON object, and both
        // entries are cast to String.
        LinkedTreeMap data = (LinkedTreeMap) request.getData();
        String val = (String) data.get("val");
        String key = (String) data.get("key");
        if (!TextUtils.isEmpty(val)) {
            if (!TextUtils.isEmpty(key)) {
                DataPointAction action = (DataPointAction) getAction();
                DataPoint dataPoint = action.getDataPoint();
                // Stored values are scoped to the account and the current data point
                key = key + AppPrefs.getAccountId() + dataPoint.getProjectId() + dataPoint.getInstanceUuid() + dataPoint.getDatamodelUuid();
                AppPrefs.putValue(key, val);
            } else {
                AppPrefs.setFunctionType(val);
            }
        }
        responseSuccess(request, null);
        return null;
    }
}
