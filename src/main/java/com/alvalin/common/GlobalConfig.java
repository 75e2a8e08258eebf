package com.alvalin.common;

import com.alvalin.common.network.engine.BaseException;

import retrofit2.HttpException;

/**
 * SDK-wide settings. Every host the code names is read through {@link #server(String)}, so one
 * system property ({@link #SERVER_PROPERTY}) points all of them at another server, e.g. a loopback
 * one in tests and local runs.
 */
public class GlobalConfig {

    public static final String SERVER_PROPERTY = "alvalin.server";

    private static final String SDK_HOST = "https://sdk.api.example";
    private static final String UPDATE_HOST = "https://update.api.example";

    private static final Host host = new Host();

    private static volatile boolean debugMode = false;

    /**
     * The value of the system property {@link #SERVER_PROPERTY} without a trailing '/', when set;
     * else the given default.
     */
    public static String server(String defaultBaseUrl) {
        String value = System.getProperty(SERVER_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return defaultBaseUrl;
        }
        value = value.trim();
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * Base URL of the SDK server, without a trailing '/'. A host switched to at run time
     * ({@link Host#setHost}) wins over the configured one.
     */
    public static String getSdkHost() {
        String current = host.getHost();
        return current == null || current.isEmpty() ? server(SDK_HOST) : current;
    }

    public static String getUpdateHost() {
        return server(UPDATE_HOST);
    }

    public static Host getHost() {
        return host;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * The code reported to SDK callers for a failed request: a BaseException keeps its code (server
     * codes such as 100001/100002 included); anything else, null included, is a server error, 1002.
     */
    public static int getHttpErrorCode(Throwable e) {
        if (e instanceof BaseException) {
            return ((BaseException) e).getCode();
        }
        return 1002;
    }

    /**
     * The code logged for a failed request: like getHttpErrorCode, but an HTTP failure without a
     * readable error body keeps its HTTP status.
     */
    public static int getServerErrorCode(Throwable e) {
        if (e instanceof HttpException) {
            return ((HttpException) e).code();
        }
        return getHttpErrorCode(e);
    }

    /**
     * The SDK host switched to at run time (a working backup host); null until one is set.
     */
    public static class Host {
        private volatile String host;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            while (host != null && host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }
            this.host = host;
        }
    }
}
