/*
 * Stand-in for the Baidu map SDK map state (com.baidu.mapapi.map; the SDK's native libraries cannot
 * load here): the point at the centre of the view and the zoom level.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
