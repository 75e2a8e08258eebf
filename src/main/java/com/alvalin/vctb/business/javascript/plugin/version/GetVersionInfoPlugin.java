/*
 * Answers the "device.versionInfo" call with a fixed version code. execute parses the JSON
 * parameter into a Request, fills a VersionInfo with VERSION_CODE_CUSTOM_ID and hands both to
 * responseSuccess, then returns null, so the reply goes out through responseSuccess and not
 * through the return value.
 */
package com.alvalin.vctb.business.javascript.plugin.version;

import com.alvalin.common.utils.GsonUtils;

import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.response.version.VersionInfo;

public class GetVersionInfoPlugin extends Plugin {

    public static final int VERSION_CODE_CUSTOM_ID = 10;
    private static final String METHOD = "device.versionInfo";

    /**
     * Pairs the method name with this class's fully qualified name as a string, not with an
     * instance.
     */
    public static PluginEntry get() {
        return PluginEntry.get(METHOD, GetVersionInfoPlugin.class.getName());
    }

    @Override
    public Response execute(String param) {
        Request request = GsonUtils.fromJson(param, Request.class);
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.setVersionCode(VERSION_CODE_CUSTOM_ID);
        responseSuccess(request, versionInfo);
        return null;
    }

}
