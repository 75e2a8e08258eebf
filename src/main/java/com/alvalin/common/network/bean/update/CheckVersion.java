/*
 * Holds four string properties, appid, language, platformType and softwareVersion, each with a
 * plain getter and setter.
 */
package com.alvalin.common.network.bean.update;

public class CheckVersion {
    /**
     * No field has a default value or validation, so a property that was never set reads back as
     * null.
     */
    private String appid;
    private String language;
    private String platformType;
    private String softwareVersion;

    public String getAppid() {
        return appid;
    }

    public String getLanguage() {
        return language;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }
}
