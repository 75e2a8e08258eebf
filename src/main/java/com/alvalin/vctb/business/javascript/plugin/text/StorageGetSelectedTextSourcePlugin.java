/*
 * Reads back the text source the web page last saved for the current record. The storage key is
 * the caller's key followed by the account id, project id, instance uuid, data model uuid and
 * business data id, the same concatenation StorageUpdateSelectedTextSourcePlugin writes with, so
 * both must build it identically for a saved choice to be found. The stored string, or null when
 * the request has no usable key, is returned through responseSuccess.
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
 * 获取之前被选中的数据源
 *
 */
public class StorageGetSelectedTextSourcePlugin extends Plugin {
    private static final String METHOD = "storage.getSelectedTextSource";
    public static PluginEntry get() {return PluginEntry.get(METHOD, StorageGetSelectedTextSourcePlugin.class.getName());}

    @Override
    public Response execute(String param) {
        Request request = GsonUtils.fromJson(param, Request.class);
        // Gson turns an untyped JSON object into a LinkedTreeMap, which is what the cast relies
        // on.
        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) request.getData();
        // A missing or empty "key" is answered with no saved value.
        if(data != null && data.containsKey("key") ) {
            String key = (String) data.get("key");

            if(!TextUtils.isEmpty(key)) {
                DataPoint dataPoint = ((DataPointAction) getAction()).getDataPoint();
                // Parts are joined with no separator. Example: key "src", account "a1", project
                // "p9" and so on give "srca1p9..."; a null part becomes the text "null" in Java
                // concatenation.
                String keyStatus = AppPrefs.getAccountId() + dataPoint.getProjectId() + dataPoint.getInstanceUuid() + dataPoint.getDatamodelUuid() + dataPoint.getBizDataId();
                String locationStatus = AppPrefs.getValue(key+keyStatus);
                responseSuccess(request, locationStatus);
                return null;
            }
        }

        // Same success reply shape as a found value, just with null data.
        responseSuccess(request, null);
        return null;
    }
}
