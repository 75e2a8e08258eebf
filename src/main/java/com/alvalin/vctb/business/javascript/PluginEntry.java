package com.alvalin.vctb.business.javascript;

/**
 * Registers a plugin class under the request type (service) it handles. The plugin is created by
 * reflection on first use and then reused for later requests of the same type.
 */
public class PluginEntry {

    final String service;
    private final String pluginClassName;
    private Plugin plugin;

    private PluginEntry(String service, String pluginClassName) {
        this.service = service;
        this.pluginClassName = pluginClassName;
    }

    public static PluginEntry get(String service, String pluginClassName) {
        return new PluginEntry(service, pluginClassName);
    }

    /**
     * Returns the plugin of this entry, creating it through its public no-argument constructor the
     * first time; a class that cannot be created gives null.
     */
    public synchronized Plugin createPlugin() {
        if (plugin == null) {
            try {
                plugin = (Plugin) Class.forName(pluginClassName).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return plugin;
    }
}
