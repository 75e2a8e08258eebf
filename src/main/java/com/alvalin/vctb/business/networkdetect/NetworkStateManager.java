/*
 * Ties a connectivity broadcast receiver to a LifecycleOwner. The single shared instance registers
 * a fresh NetworkStateReceiver on the application context when the owner resumes and unregisters
 * it when the owner pauses. onResume must run before onPause, since onPause unregisters whatever
 * receiver the field currently holds.
 */
package com.alvalin.vctb.business.networkdetect;

import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alvalin.vctb.application.AlvaLinApplication;

public class NetworkStateManager implements DefaultLifecycleObserver {
    /**
     * Eagerly created singleton; every owner observing it shares the one receiver field.
     */
    private static final NetworkStateManager INSTANCE = new NetworkStateManager();
    private NetworkStateReceiver receiver;

    public static NetworkStateManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // Unregisters on the same application context used for registration, so the receiver's
        // lifetime is not bound to a single activity.
        AlvaLinApplication.getAppContext().unregisterReceiver(receiver);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // Connectivity changes are only listened to while the owner is resumed
        receiver = new NetworkStateReceiver();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

        AlvaLinApplication.getAppContext().registerReceiver(receiver, filter);
    }


}
