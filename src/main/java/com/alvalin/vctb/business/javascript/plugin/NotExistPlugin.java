/*
 * Answers calls registered as "not_exist_action" with code 1, an empty message and empty data.
 * Unlike the scan plugins, it returns the Response directly from execute instead of returning
 * null.
 */
package com.alvalin.vctb.business.javascript.plugin;

import com.alvalin.common.utils.GsonUtils;

import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;

public class NotExistPlugin extends Plugin {


    public static final String METHOD = "not_exist_action";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, NotExistPlugin.class.getName());
    }


    @Override
    public Response execute(String paramsJson) {
        Request req = GsonUtils.fromJson(paramsJson, Request.class);
        return response(1, "", req, "");
    }

}
