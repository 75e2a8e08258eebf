/*
 * Saves the text source the web page chose for the current record under a key built from the
 * caller's key plus account, project, instance, data model and business data identifiers. It
 * writes only when both "key" and "val" are present and non-empty strings; otherwise nothing is
 * stored. The page always receives a success reply with null data, whether or not anything was
 * saved. StorageGetSelectedTextSourcePlugin reads the value back with the same key construction.
 */
package com.alvalin.vctb.business.javascript.plugin.text;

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

/**
 *
 * 记录选中的数据源
 *
 */
public class StorageUpdateSelectedTextSourcePlugin extends Plugin {
    private static final String METHOD = "storage.updateSelectedTextSource";
    public static PluginEntry get() {return PluginEntry.get(METHOD, StorageUpdateSelectedTextSourcePlugin.class.getName());}

    @Override
    public Response execute(String param) {
        Request request = GsonUtils.fromJson(param, Request.class);
        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) request.getData();
        if(data != null && data.containsKey("key") && data.containsKey("val")) {
            String key = (String) data.get("key");
            String value = (String) data.get("val");

            if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                DataPoint dataPoint = ((DataPointAction) getAction()).getDataPoint();
                // Must match the concatenation in StorageGetSelectedTextSourcePlugin exactly, or
                // saved choices can no longer be read.
                String keyStatus = AppPrefs.getAccountId() + dataPoint.getProjectId() + dataPoint.getInstanceUuid() + dataPoint.getDatamodelUuid() + dataPoint.getBizDataId();
                AppPrefs.putString(key + keyStatus, value);
            }
        }
        // Sent in every case, so the page cannot tell a skipped write from a saved one.
        responseSuccess(request, null);
        return null;
    }
}
