package com.alvalin.common;

/**
 * Version of the AlvaLin Verify SDK, as "major.minor.patch".
 */
public class VersionInfo {

    private static final String VERSION = "1.0.0";

    public static String getVersion() {
        return VERSION;
    }
}
