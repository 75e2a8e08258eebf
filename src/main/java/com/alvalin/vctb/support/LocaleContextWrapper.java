package com.alvalin.vctb.support;

import android.content.Context;

/**
 * Context wrapper used in attachBaseContext. The app configures no fonts or locale override,
 * so it returns the context it is given.
 */
public class LocaleContextWrapper {

    private LocaleContextWrapper() {
    }

    public static Context wrap(Context context) {
        return context;
    }
}
