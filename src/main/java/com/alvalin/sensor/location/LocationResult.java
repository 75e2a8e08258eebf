package com.alvalin.sensor.location;

import android.location.Location;

/**
 * A position fix: degrees, horizontal accuracy in whole metres and the fix time in epoch ms.
 */
public class LocationResult {
    private final double longitude;
    private final double latitude;
    private final int accuracy;
    private final long time;

    public LocationResult(Location location) {
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        accuracy = Math.round(location.getAccuracy());
        time = location.getTime();
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }
}
