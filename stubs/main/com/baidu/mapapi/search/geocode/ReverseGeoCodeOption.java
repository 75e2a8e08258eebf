/*
 * Stand-in for the Baidu map SDK reverse geocode request (com.baidu.mapapi.search.geocode; the SDK
 * cannot run here): the point to describe. The stand-in geocoder lists no nearby places, so the
 * search radius and the result version have no effect.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public ReverseGeoCodeOption newVersion(int version) {
        return this;
    }

    public ReverseGeoCodeOption radius(int radius) {
        return this;
    }
}
