/*
 * Stand-in for the Baidu location SDK's result (com.baidu.location.BDLocation), filled by the
 * LocationClient stand-in from an Android Location and, when asked for, its Geocoder address.
 * Result types as the app reads them: 61 a GPS fix, 161 a network fix, 62 no provider to locate
 * with, 167 no location permission.
 */
package com.baidu.location;

import android.location.Address;

public class BDLocation {

    static final int TYPE_GPS = 61;
    static final int TYPE_NETWORK = 161;
    static final int TYPE_NO_PROVIDER = 62;
    static final int TYPE_NO_PERMISSION = 167;

    private final int locType;
    private double latitude;
    private double longitude;
    private float radius;
    private int gpsAccuracyStatus;
    private Address address;

    BDLocation(int locType) {
        this.locType = locType;
    }

    BDLocation(int locType, double latitude, double longitude, float radius, int gpsAccuracyStatus) {
        this(locType);
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.gpsAccuracyStatus = gpsAccuracyStatus;
    }

    void setAddress(Address address) {
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    /** 1 good, 2 medium, 3 poor for a GPS fix; 0 when not from GPS. */
    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    public String getCountry() {
        return address == null ? null : address.getCountryName();
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getStreet() {
        return address == null ? null : address.getThoroughfare();
    }
}
