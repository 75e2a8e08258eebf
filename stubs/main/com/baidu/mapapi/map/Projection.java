/*
 * Stand-in for the Baidu map SDK projection (com.baidu.mapapi.map; the SDK's native libraries
 * cannot load here): converts between map coordinates and view pixels with the Web Mercator
 * projection (256 px world tile at zoom 0, doubling per zoom level), the view centre showing the
 * map centre.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private static final double MAX_LATITUDE = 85.05112878;

    private final LatLng center;
    private final double worldSize;
    private final int width;
    private final int height;

    Projection(LatLng center, float zoom, int width, int height) {
        this.center = center;
        this.worldSize = 256 * Math.pow(2, zoom);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        double x = worldX(latLng.longitude) - worldX(center.longitude) + width / 2.0;
        double y = worldY(latLng.latitude) - worldY(center.latitude) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    LatLng fromScreenLocation(double screenX, double screenY) {
        double x = worldX(center.longitude) + screenX - width / 2.0;
        double y = worldY(center.latitude) + screenY - height / 2.0;
        double longitude = x / worldSize * 360 - 180;
        double n = Math.PI * (1 - 2 * y / worldSize);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)), longitude);
    }

    double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize;
    }

    double worldY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize;
    }
}
