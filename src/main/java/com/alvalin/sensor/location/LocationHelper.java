/*
 * Gets one position for a FragmentActivity caller: locate checks the location service and
 * permission, collects the GPS and network providers that exist and are enabled, and either
 * answers at once through lastKnown or registers one listener on each such provider plus a delayed
 * timeout on the same main-looper handler. The listener and the timeout share a one-element done
 * flag, so whichever runs first removes the updates and answers while the other returns. Every
 * answer goes through deliver, which wraps a non-null Location in a LocationResult.
 */
package com.alvalin.sensor.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One-shot position from Android's LocationManager. Takes a recent last known fix if there is one,
 * otherwise listens on the enabled GPS and network providers for the first fix, and after
 * TIMEOUT_MS falls back to the newest last known fix. Calls back exactly once on the main thread,
 * with null when there is no permission, no provider or no fix.
 */
public class LocationHelper {
    /**
     * How long to wait for a live fix; after 30000 ms the timeout answers with the newest last
     * known fix, which may be null.
     */
    private static final long TIMEOUT_MS = 30000;
    /**
     * A last known fix younger than this is returned without listening: a fix 45 s old is used as
     * is, while one 90 s old starts the listeners.
     */
    private static final long FRESH_MS = 60000;

    private LocationHelper() {
    }

    public static void locate(FragmentActivity activity, final LocationCallback callback) {
        // Early answers are posted to this main-looper handler rather than called directly, so the
        // callback never runs synchronously inside locate.
        final Handler handler = new Handler(Looper.getMainLooper());
        final LocationManager manager = activity == null ? null
                : (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // A null activity gives a null manager, so hasPermission is only reached with a real
        // context.
        if (manager == null || !hasPermission(activity)) {
            handler.post(() -> deliver(callback, null));
            return;
        }
        final List<String> providers = new ArrayList<>();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // GPS is checked before network; a provider is listened on only if it is present on
            // the device and also enabled.
            if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        final Location last = lastKnown(manager, providers);
        // With no usable provider, lastKnown loops over an empty list and returns null, so the
        // caller gets null; otherwise a fix under FRESH_MS old ends the call early.
        if (providers.isEmpty() || (last != null && System.currentTimeMillis() - last.getTime() < FRESH_MS)) {
            handler.post(() -> deliver(callback, last));
            return;
        }
        // A one-element array lets the anonymous listener and the timeout lambda share one mutable
        // flag; both run on the main looper.
        final boolean[] done = {false};
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                finish(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            private void finish(Location location) {
                if (done[0]) return;
                done[0] = true;
                manager.removeUpdates(this);
                // Removes the pending timeout post, so it cannot run after this answer.
                handler.removeCallbacksAndMessages(null);
                deliver(callback, location);
            }
        };
        try {
            for (String provider : providers) {
                // Zero minimum time and distance, so the first fix from any provider ends the
                // wait.
                manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // Undoes any registrations already made for earlier providers, then answers with the
            // older last fix, which may be null or older than FRESH_MS.
            manager.removeUpdates(listener);
            handler.post(() -> deliver(callback, last));
            return;
        }
        handler.postDelayed(() -> {
            if (done[0]) return;
            done[0] = true;
            manager.removeUpdates(listener);
            // Reads the last known fixes again instead of reusing last, because a provider may
            // have stored a newer one during the wait.
            deliver(callback, lastKnown(manager, providers));
        }, TIMEOUT_MS);
    }

    private static boolean hasPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static Location lastKnown(LocationManager manager, List<String> providers) {
        Location best = null;
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the newest fix by time across providers; a provider that throws is
                // skipped.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException ignore) {
            }
        }
        return best;
    }

    private static void deliver(LocationCallback callback, Location location) {
        if (callback != null) {
            // A null location reaches the callback as null, not as an empty LocationResult.
            callback.onLocateResult(location == null ? null : new LocationResult(location));
        }
    }
}
