/*
 * Contract for signing a given domain and reporting the result through a SignNotifier.
 */
package com.alvalin.common.register;

import android.content.Context;

public interface SignAction {
    void sign(Context context, String domain, SignNotifier notifier);
}
