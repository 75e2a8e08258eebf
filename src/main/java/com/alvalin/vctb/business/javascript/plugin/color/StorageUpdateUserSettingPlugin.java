/*
 * Stores one setting that the page sends as "key" and "val" for the current data point. It is
 * saved under the same combined preference key that StorageGetUserSettingPlugin reads: the key
 * followed by the account id and the data point's project, instance, data model and business data
 * ids. The page always gets a reply with a null payload, whether or not anything was stored.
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

public class StorageUpdateUserSettingPlugin extends Plugin {
    private static final String METHOD = "storage.updateOtherObjectColor";

    @Override
    public Response execute(String data) {
        Request request = GsonUtils.fromJson(data, Request.class);
        LinkedTreeMap<String, Object> linkedTreeMap = (LinkedTreeMap<String, Object>) request.getData();
        if (linkedTreeMap != null && linkedTreeMap.containsKey("key") && linkedTreeMap.containsKey("val")) {
            String key = (String) linkedTreeMap.get("key");
            String val = (String) linkedTreeMap.get("val");
            // Both strings must be non-empty, so an empty val cannot clear a saved setting and the
            // old value stays. A non-string val, such as a JSON number that Gson reads as Double,
            // fails the cast above.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
                DataPointAction action = (DataPointAction) getAction();
                DataPoint dataPoint = action.getDataPoint();
                // Example: key "bg", account "a", project "p", instance "i", data model "m" and
                // business data "b" store val under "bgapimb".
                String uuid = AppPrefs.getAccountId() + dataPoint.getProjectId() + dataPoint.getInstanceUuid()
                        + dataPoint.getDatamodelUuid() + dataPoint.getBizDataId();
                AppPrefs.putValue(key + uuid, val);
            }
        }
        // The reply is the same whether the value was saved or skipped, so the page cannot tell
        // the two apart from it.
        responseSuccess(request, null);
        return null;
    }

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, StorageUpdateUserSettingPlugin.class.getName());
    }
}
