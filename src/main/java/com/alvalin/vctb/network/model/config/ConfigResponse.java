package com.alvalin.vctb.network.model.config;

/**
 * One account setting from the server, a key and its value as text (for example "requiredGPS" =
 * "true", "desiredAccuracy" = "50"). Stored per account by AppPrefs.saveConfigs.
 */
public class ConfigResponse {

    private String configKey;
    private String configValue;

    public String getConfigKey() {
        return configKey;
    }

    public String getConfigValue() {
        return configValue;
    }
}
