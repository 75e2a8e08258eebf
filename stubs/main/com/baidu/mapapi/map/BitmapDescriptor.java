/*
 * Stand-in for the Baidu map SDK marker image (com.baidu.mapapi.map; the SDK's native libraries
 * cannot load here): names a drawable resource; the map loads it when the marker is added.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;
    private boolean recycled;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Releases the descriptor; markers already added keep their own image. */
    public void recycle() {
        recycled = true;
    }

    boolean isRecycled() {
        return recycled;
    }
}
