/*
 * Reads one saved setting for the current data point and returns it to the page. The page sends
 * data holding a "key". The value is looked up under that key joined with the account id and the
 * data point's project, instance, data model and business data ids. StorageUpdateUserSettingPlugin
 * writes under the same key, so a value saved for one record or account is not read from another.
 */
package com.alvalin.vctb.business.javascript.plugin.color;

import com.alvalin.common.utils.GsonUtils;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.DataPointAction;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.network.model.datapoint.DataPoint;

public class StorageGetUserSettingPlugin extends Plugin {

    private static final String METHOD = "storage.getOtherObjectColor";

    @Override
    public Response execute(String data) {
        Request request = GsonUtils.fromJson(data, Request.class);
        // Relies on Gson turning an untyped JSON object into a LinkedTreeMap; a data field that is
        // not a JSON object fails this cast.
        LinkedTreeMap<String, Object> linkedTreeMap = (LinkedTreeMap<String, Object>) request.getData();
        if (linkedTreeMap != null && linkedTreeMap.containsKey("key")) {
            String key = (String) linkedTreeMap.get("key");
            // A missing or empty key is answered with no saved value.
            if (!TextUtils.isEmpty(key)) {
                DataPointAction action = (DataPointAction) getAction();
                DataPoint dataPoint = action.getDataPoint();
                // Parts are joined with no separator: key "color", account "u1", project "p2",
                // instance "i3", data model "m4" and business data "b5" give the preference key
                // "coloru1p2i3m4b5".
                String uuid = AppPrefs.getAccountId() + dataPoint.getProjectId() + dataPoint.getInstanceUuid()
                        + dataPoint.getDatamodelUuid() + dataPoint.getBizDataId();
                String val = AppPrefs.getValue(key + uuid);
                responseSuccess(request, val);
                return null;
            }
        }
        // Also reached when data is null or has no "key" entry, so the page always gets a reply,
        // here with a null value.
        responseSuccess(request, null);
        return null;
    }

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, StorageGetUserSettingPlugin.class.getName());
    }
}
