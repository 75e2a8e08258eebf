package com.alvalin.vctb.application;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application (declared in the manifest). It keeps the application context for the
 * static helpers (preferences, error texts, models) that have no context of their own.
 */
public class AlvaLinApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
