/*
 * Stand-in for the Baidu map SDK map view (com.baidu.mapapi.map; the SDK's native libraries cannot
 * load here). A plain view with no tiles: it draws a plain ground with a grid that moves with the
 * map, and the markers. Dragging it moves the map centre and reports the change to the BaiduMap's
 * listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private static final int GRID = 64;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint gridPaint = new Paint();
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xED, 0xE9, 0xE1));
        gridPaint.setColor(Color.rgb(0xD6, 0xD0, 0xC4));
        gridPaint.setStrokeWidth(1);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing renders in the background, so there is nothing to pause or resume. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.onLaidOut();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                map.startChange(BaiduMap.OnMapStatusChangeListener.REASON_GESTURE);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The ground follows the finger, so the new centre is the point that lay the
                // opposite way from the view centre.
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                map.moveTo(map.projection().fromScreenLocation(getWidth() / 2.0 - dx, getHeight() / 2.0 - dy), map.zoom());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                map.finishChange();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.projection();
        Point origin = projection.toScreenLocation(new LatLng(0, 0));
        for (int x = Math.floorMod(origin.x, GRID); x < getWidth(); x += GRID) {
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        for (int y = Math.floorMod(origin.y, GRID); y < getHeight(); y += GRID) {
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
        for (BaiduMap.Marker marker : map.markers) {
            if (marker.image == null) {
                continue;
            }
            Point at = marker.fixedScreenPosition != null
                    ? marker.fixedScreenPosition : projection.toScreenLocation(marker.position);
            Drawable image = marker.image;
            int w = image.getIntrinsicWidth() > 0 ? image.getIntrinsicWidth() : GRID / 2;
            int h = image.getIntrinsicHeight() > 0 ? image.getIntrinsicHeight() : GRID / 2;
            // Anchored at the bottom centre, like a pin.
            image.setBounds(at.x - w / 2, at.y - h, at.x + w / 2, at.y);
            image.draw(canvas);
        }
    }
}
