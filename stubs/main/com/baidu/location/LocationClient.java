/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient). It takes
 * positions from Android's LocationManager: the GPS provider (when the options open GPS) and the
 * network provider, every scan span, starting with the last known fix. Each fix is reported as a
 * BDLocation, with its address from Android's Geocoder (looked up off the main thread) when the
 * options ask for it. Without location permission or any enabled provider, start reports one
 * failed result (167 or 62).
 */
package com.baidu.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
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
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public String getVersion() {
        // A fixed string here, where the Baidu SDK returns its own version.
        return "LocationManager stand-in";
    }

    @SuppressLint("MissingPermission")
    public void start() {
        if (started) {
            return;
        }
        started = true;
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliver(new BDLocation(BDLocation.TYPE_NO_PERMISSION));
            return;
        }
        List<String> providers = new ArrayList<>();
        if (option.openGps && manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        if (providers.isEmpty()) {
            deliver(new BDLocation(BDLocation.TYPE_NO_PROVIDER));
            return;
        }
        long span = Math.max(option.scanSpan, 1000);
        Location last = null;
        for (String provider : providers) {
            manager.requestLocationUpdates(provider, span, 0f, androidListener, Looper.getMainLooper());
            Location known = manager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        if (last != null) {
            report(last);
        }
    }

    public void stop() {
        started = false;
        if (manager != null) {
            manager.removeUpdates(androidListener);
        }
    }

    private void report(Location location) {
        boolean gps = LocationManager.GPS_PROVIDER.equals(location.getProvider());
        float radius = location.hasAccuracy() ? location.getAccuracy() : 0f;
        int status = !gps ? 0 : radius <= 10f ? 1 : radius <= 50f ? 2 : 3;
        // Latitude and longitude are Android's WGS-84 values as given, while the Baidu SDK reports
        // coordinates converted to a coordinate system such as GCJ-02 or BD-09.
        BDLocation result = new BDLocation(gps ? BDLocation.TYPE_GPS : BDLocation.TYPE_NETWORK,
                location.getLatitude(), location.getLongitude(), radius, status);
        if (!option.needAddress || !Geocoder.isPresent()) {
            deliver(result);
            return;
        }
        new Thread(() -> {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    result.setAddress(found.get(0));
                }
            } catch (Exception ignore) {
                // the fix is reported without an address
            }
            deliver(result);
        }, "baidu-location-geocode").start();
    }

    private void deliver(BDLocation location) {
        main.post(() -> {
            if (!started && location.getLocType() != BDLocation.TYPE_NO_PERMISSION
                    && location.getLocType() != BDLocation.TYPE_NO_PROVIDER) {
                return;
            }
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }
}
