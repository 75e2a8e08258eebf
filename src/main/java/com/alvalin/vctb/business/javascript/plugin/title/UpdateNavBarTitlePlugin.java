/*
 * Handles the "navbar.updateNavBarTitle" call. It parses the JSON params into a Request, reads the
 * string under "val" from its data map and, if that string is non-empty, passes it to the host
 * action's updateTitle. get() pairs the method name with this class name in a PluginEntry.
 */
package com.alvalin.vctb.business.javascript.plugin.title;

import com.alvalin.common.utils.GsonUtils;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.ActivityAction;

public class UpdateNavBarTitlePlugin extends Plugin {
    private static final String METHOD = "navbar.updateNavBarTitle";

    @Override
    public Response execute(String params) {
        Request request = GsonUtils.parse(params, Request.class);
        // Gson turns a JSON object into a LinkedTreeMap when the target type is Object, so a data
        // value that is not an object makes this cast throw.
        LinkedTreeMap<String, String> data = (LinkedTreeMap<String, String>) request.getData();
        if (data != null && data.containsKey("val")) {
            String val = data.get("val");
            if (!TextUtils.isEmpty(val)) {
                ((ActivityAction) getAction()).updateTitle(val);
            }
        }
        return null;
    }

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, UpdateNavBarTitlePlugin.class.getName());
    }
}
