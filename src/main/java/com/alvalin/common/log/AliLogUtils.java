package com.alvalin.common.log;

import android.content.Context;
import android.util.Log;

/**
 * Local stand-in for the SDK's remote error-log uploader (a cloud log service in the original):
 * it writes each log to Logcat under the tag "AlvaLinLog" and never sends anything anywhere.
 */
public class AliLogUtils {

    private static final String TAG = "AlvaLinLog";

    private final String projectAppId;

    private AliLogUtils(String projectAppId) {
        this.projectAppId = projectAppId;
    }

    public static AliLogUtils getInstance(Context context, String projectAppId) {
        return new AliLogUtils(projectAppId);
    }

    /**
     * The element of the method that called this one.
     */
    public static StackTraceElement getCurrentStackTraceElement() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        return trace.length > 1 ? trace[1] : null;
    }

    public static StackTraceElement getStackTraceElementFromThrowable(Throwable e) {
        if (e == null || e.getStackTrace().length == 0) {
            return null;
        }
        return e.getStackTrace()[0];
    }

    public void uploadParaCheckLog(String topic, String content, StackTraceElement element, Object extra) {
        Log.w(TAG, format(topic, content, element));
    }

    public void uploadServerErrorLog(String topic, String content, StackTraceElement element, Object extra) {
        Log.e(TAG, format(topic, content, element));
    }

    private String format(String topic, String content, StackTraceElement element) {
        return "[" + topic + "] project=" + projectAppId + " at=" + element + " " + content;
    }
}
