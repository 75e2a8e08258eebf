package com.alvalin.vctb.support;

import android.content.Context;
import android.webkit.WebView;

import java.io.File;

/**
 * Clears what the app keeps as cache: the files under the app's cache directories and the
 * WebView's HTTP cache.
 */
public class CacheUtils {

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        new WebView(context).clearCache(true);
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
