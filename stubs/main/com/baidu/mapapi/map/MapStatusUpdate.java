/*
 * Stand-in for the Baidu map SDK state change (com.baidu.mapapi.map; the SDK's native libraries
 * cannot load here): the new centre and zoom a BaiduMap moves to.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
