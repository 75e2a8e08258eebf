package com.alvalin.vctb.errors;

import android.net.Uri;

import com.alvalin.common.GlobalConfig;
import com.alvalin.vctb.storage.AppPrefs;

/**
 * Build settings of the app. Every host is read through GlobalConfig.server, so the one server
 * setting points all of them at another server; the defaults are the placeholder hosts.
 */
public class AppConfig {

    /** The app's id at the update service; empty turns the version check off. */
    private static final String APP_ID = "vctb-android";

    /** The product key the reader and sensor SDKs are registered with. */
    private static final String SIGNATURE_KEY = "vctb-android-sdk";

    /** Same as android:versionName in the manifest. */
    private static final String VERSION_NAME = "1.7.17";

    private static final String WORKSPACE_URL = "https://api.example";
    private static final String MOBILE_API_URL = "https://mobile.api.example";

    public static String getAppId() {
        return APP_ID;
    }

    public static String getSignatureKey() {
        return SIGNATURE_KEY;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    /** Base of the app backend's /operatorapi paths, without a trailing '/'. */
    public static String getWorkspaceUrl() {
        return GlobalConfig.server(WORKSPACE_URL);
    }

    /** The workspace web page for the logged-in user. */
    public static String getWorkspaceUrlWithToken() {
        return getWorkspaceUrl() + "/?token=" + Uri.encode(AppPrefs.getUserToken());
    }

    /** Base of the /supplychainapi paths, without a trailing '/'. */
    public static String getMobileApiUrl() {
        return GlobalConfig.server(MOBILE_API_URL);
    }

    /** The host the web pages call /operatorapi on: the workspace host. */
    public static String getBaseUrl() {
        return getWorkspaceUrl();
    }
}
