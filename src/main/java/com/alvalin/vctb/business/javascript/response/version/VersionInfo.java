package com.alvalin.vctb.business.javascript.response.version;

/**
 * The bridge version the app supports, so the page can tell which requests it may send.
 */
public class VersionInfo {
    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
