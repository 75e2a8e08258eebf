/*
 * Stand-in for the Baidu map SDK geocoder listener (com.baidu.mapapi.search.geocode; the SDK
 * cannot run here).
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
