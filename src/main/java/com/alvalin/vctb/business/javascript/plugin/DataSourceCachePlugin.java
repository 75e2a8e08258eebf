/*
 * Registers a plugin for the call name "dataSource.cache"; get() builds the registry entry that
 * pairs that name with this class's fully qualified name, and execute returns null without parsing
 * its input.
 */
package com.alvalin.vctb.business.javascript.plugin;

import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Response;

public class DataSourceCachePlugin extends Plugin {
    private static final String METHOD = "dataSource.cache";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, DataSourceCachePlugin.class.getName());
    }

    @Override
    public Response execute(String originData) {
        return null;
    }
}
