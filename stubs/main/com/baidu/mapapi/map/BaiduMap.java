/*
 * Stand-in for the Baidu map SDK map controller (com.baidu.mapapi.map; the SDK's native libraries
 * cannot load here). Holds the centre and zoom its MapView draws, the markers, and reports state
 * changes (from setMapStatus or from dragging the view) and the first layout ("map loaded").
 */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API = 2;

        /** Older form of the start notice; the stand-in map sends the form with a reason. */
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    static final class Marker {
        final LatLng position;
        final Point fixedScreenPosition;
        final Drawable image;

        Marker(LatLng position, Point fixedScreenPosition, Drawable image) {
            this.position = position;
            this.fixedScreenPosition = fixedScreenPosition;
            this.image = image;
        }
    }

    private final MapView view;
    private LatLng center = new LatLng(0, 0);
    private float zoom = 12;
    private boolean loaded;
    private OnMapStatusChangeListener onMapStatusChangeListener;
    private OnMapLoadedCallback onMapLoadedCallback;
    final List<Marker> markers = new ArrayList<>();

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** Null until the view has been laid out. */
    public Projection getProjection() {
        return loaded ? projection() : null;
    }

    Projection projection() {
        return new Projection(center, zoom, view.getWidth(), view.getHeight());
    }

    public void setMapStatus(MapStatusUpdate update) {
        startChange(OnMapStatusChangeListener.REASON_API);
        moveTo(update.target, update.zoom);
        finishChange();
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.onMapStatusChangeListener = listener;
    }

    /** Called after the first layout; at once (posted) when the map has already loaded. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.onMapLoadedCallback = callback;
        if (loaded && callback != null) {
            view.post(callback::onMapLoaded);
        }
    }

    public void addOverlay(MarkerOptions options) {
        Drawable image = null;
        if (options.icon != null && !options.icon.isRecycled()) {
            try {
                image = ContextCompat.getDrawable(view.getContext(), options.icon.resourceId);
            } catch (Resources.NotFoundException e) {
                image = null;
            }
        }
        markers.add(new Marker(options.position, options.fixedScreenPosition, image));
        view.invalidate();
    }

    MapStatus status() {
        return new MapStatus(center, zoom);
    }

    void onLaidOut() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (onMapLoadedCallback != null) {
            view.post(onMapLoadedCallback::onMapLoaded);
        }
    }

    void startChange(int reason) {
        if (onMapStatusChangeListener != null) {
            onMapStatusChangeListener.onMapStatusChangeStart(status(), reason);
        }
    }

    void moveTo(LatLng target, float newZoom) {
        center = target;
        zoom = newZoom;
        view.invalidate();
        if (onMapStatusChangeListener != null) {
            onMapStatusChangeListener.onMapStatusChange(status());
        }
    }

    void finishChange() {
        if (onMapStatusChangeListener != null) {
            onMapStatusChangeListener.onMapStatusChangeFinish(status());
        }
    }

    float zoom() {
        return zoom;
    }

    void clear() {
        markers.clear();
        onMapStatusChangeListener = null;
        onMapLoadedCallback = null;
    }
}
