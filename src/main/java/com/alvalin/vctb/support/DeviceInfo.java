/*
 * Static helpers that ask the system about connectivity, camera presence, the default locale,
 * device identifiers and the build maker, plus one that opens this app's settings page. Some
 * methods only forward to another under a second name, so both names always give the same answer.
 */
package com.alvalin.vctb.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Facts about the device: network, camera, language, identifiers and maker.
 */
public class DeviceInfo {

    public static boolean isNetworkConnected(Context context) {
        // A missing ConnectivityManager counts as no network, not as an error.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only the active network counts, and one that exists but is still connecting gives false.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isCameraSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isChineseLanguage() {
        // Only the language code is checked, so every Chinese region or script of the default
        // locale counts.
        return Locale.getDefault().getLanguage().startsWith("zh");
    }

    public static boolean isChineseLocale() {
        return isChineseLanguage();
    }

    /**
     * The language code the backend takes: "zh_Hans" for Chinese, else "en".
     */
    public static String getLanguage() {
        return isChineseLanguage() ? "zh_Hans" : "en";
    }

    /**
     * The IMEI when the phone-state permission allows reading it, else the ANDROID_ID.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                // From Android O getImei is used, before it the older getDeviceId. Either may
                // throw without the phone-state permission or on devices without telephony; the
                // catch turns that into a null id.
                id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephony.getImei() : telephony.getDeviceId();
            }
        } catch (SecurityException | UnsupportedOperationException e) {
            id = null;
        }
        // A null or empty id, whether from no telephony service, no permission or an unsupported
        // call, falls back to the ANDROID_ID from getSeed.
        return TextUtils.isEmpty(id) ? getSeed(context) : id;
    }

    /**
     * The per-device seed the database password is derived from: the ANDROID_ID.
     */
    @SuppressLint("HardwareIds")
    public static String getSeed(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Opens this app's page in the system settings, where permissions are granted.
     */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI picks this app's own details page instead of the general app list.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
