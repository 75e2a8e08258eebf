/*
 * Stand-in for the Baidu map SDK marker image factory (com.baidu.mapapi.map; the SDK's native
 * libraries cannot load here).
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
