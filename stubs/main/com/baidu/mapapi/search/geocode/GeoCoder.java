/*
 * Stand-in for the Baidu map SDK geocoder (com.baidu.mapapi.search.geocode; the SDK cannot run
 * here and there is no network). A reverse geocode answers, asynchronously on the main thread,
 * with the point itself and an address whose city part is the coordinates written out
 * ("39.963175, 116.400244"); the other address parts stay empty.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Returns false when the request cannot be sent (no point, or the geocoder is destroyed). */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        LatLng point = option.location;
        ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
        address.city = String.format(Locale.ROOT, "%.6f, %.6f", point.latitude, point.longitude);
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(point, address);
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
