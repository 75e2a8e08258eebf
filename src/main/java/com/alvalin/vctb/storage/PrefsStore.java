/*
 * Static wrappers around one private SharedPreferences file, "device_config", fetched from the
 * application context on every call. Reads return the given default when the key is absent. Writes
 * and removals use apply, so later reads see the change at once while the disk write happens in
 * the background. Reading a key with a different typed getter than the one used to write it throws
 * ClassCastException.
 */
package com.alvalin.vctb.storage;

import android.content.Context;

import com.alvalin.vctb.application.AlvaLinApplication;

public class PrefsStore {

  private static final String DEVICE_CONFIG = "device_config";

  public static boolean getBoolean(final String key, final boolean defaultValue) {
    Context context = AlvaLinApplication.getAppContext();
    return context.getSharedPreferences(DEVICE_CONFIG, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
  }

  public static int getInt(final String key, final int defaultValue) {
    Context context = AlvaLinApplication.getAppContext();
    return context.getSharedPreferences(DEVICE_CONFIG, Context.MODE_PRIVATE).getInt(key, defaultValue);
  }

  public static String getString(final String key, final String defaultValue) {
    Context context = AlvaLinApplication.getAppContext();
    return context.getSharedPreferences(DEVICE_CONFIG, Context.MODE_PRIVATE).getString(key, defaultValue);
  }

  static void remove(final String key) {
    Context context = AlvaLinApplication.getAppContext();
    context.getSharedPreferences(DEVICE_CONFIG, Context.MODE_PRIVATE).edit().remove(key).apply();
  }

  static void putBoolean(final String key, final boolean value) {
    Context context = AlvaLinApplication.getAppContext();
    context.getSharedPreferences(DEVICE_CONFIG, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
  }

  public static void putInt(String key, int value) {
    Context context = AlvaLinApplication.getAppContext();
    context.getSharedPreferences(DEVICE_CONFIG, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
  }

  public static void putString(final String key, final String value) {
    Context context = AlvaLinApplication.getAppContext();
    context.getSharedPreferences(DEVICE_CONFIG, Context.MODE_PRIVATE).edit().putString(key, value).apply();
  }
}
