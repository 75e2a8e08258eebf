package com.alvalin.common.utils;

import android.util.Log;

import com.alvalin.common.GlobalConfig;

/**
 * Logcat output of the SDK: debug lines only in debug mode, errors always.
 */
public class LogUtils {

    private static final String TAG = "AlvaLinSDK";

    public static void d(String message) {
        if (GlobalConfig.isDebugMode()) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
