/*
 * Posts a callback to the main looper's queue, so it runs later on the UI thread even when called
 * from there.
 */
package com.alvalin.vctb.support;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

  public static void runOnMainThread(Callback callback) {
    new Handler(Looper.getMainLooper())
        .post(
            new Runnable() {
              @Override
              public void run() {
                callback.onCallback();
              }
            });
  }

  public interface Callback {
    void onCallback();
  }
}
