/*
 * Shows short toasts from any thread. Every named entry point ends in one of the two show
 * overloads: the resource one resolves the string and hands it to the text one, which picks the
 * application context and posts to the main looper when called off the main thread.
 */
package com.alvalin.vctb.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * The app's one toast helper. The screens call it under several names (show, showText,
 * showToast, showMessage, showResource, showResId, showToastRes, showTextRes, showError);
 * they all show a short toast with the given text or string resource.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence message) {
        // A null context is silently ignored, so callers need no null check of their own.
        if (context == null) {
            return;
        }
        // The application context outlives the caller, so a toast still on screen after an
        // activity finishes holds no reference to that activity. The caller's context is used only
        // when there is no application context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A toast must be made on a looper thread. On the main thread it is shown at once; from
        // any other thread the same call is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show());
        }
    }

    public static void show(Context context, @StringRes int resId) {
        if (context == null) {
            return;
        }
        // The string is resolved with the caller's context, then shown through the text overload.
        show(context, context.getString(resId));
    }

    public static void showText(Context context, String message) {
        show(context, message);
    }

    public static void showTextRes(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToast(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }

    public static void showMessage(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showResource(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showResId(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showError(Context context, @StringRes int resId) {
        show(context, resId);
    }
}
