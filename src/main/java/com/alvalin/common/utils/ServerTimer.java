package com.alvalin.common.utils;

/**
 * Server clock: local time plus the offset last seen in a server reply's Date header.
 */
public class ServerTimer {

    private static volatile long timeOffset = 0;

    public static void setTimeOffset(long offsetMillis) {
        timeOffset = offsetMillis;
    }

    public static long getServerTime() {
        return System.currentTimeMillis() + timeOffset;
    }
}
