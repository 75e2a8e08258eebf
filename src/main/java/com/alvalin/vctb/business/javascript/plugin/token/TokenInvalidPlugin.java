/*
 * Handles the "app.appLogin" call. It ignores its params and tells the host action, which must be
 * an ActivityAction, that the token is invalid. get() registers it under that name.
 */
package com.alvalin.vctb.business.javascript.plugin.token;

import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.ActivityAction;

public class TokenInvalidPlugin extends Plugin {
    private static final String METHOD = "app.appLogin";
    @Override
    public Response execute(String params) {
        ((ActivityAction) getAction()).onTokenInvalid();
        return null;
    }
    public static PluginEntry get() {
        return PluginEntry.get(METHOD, TokenInvalidPlugin.class.getName());
    }
}
