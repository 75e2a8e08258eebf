package com.alvalin.vctb.support;

import android.os.SystemClock;
import android.view.View;

/**
 * Counts a run of quick clicks: a click that comes within windowMs of the previous one continues
 * the run, a slower one starts a new run. Every click of a run below the target reports its count
 * to onCounting; the click that makes the run reach times calls onReached and starts over.
 */
public abstract class ThrottleClickListener implements View.OnClickListener {

    private final int times;
    private final long windowMs;
    private int clickCount;
    private long lastClickTime;

    public ThrottleClickListener(int times, long windowMs) {
        this.times = times;
        this.windowMs = windowMs;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime > windowMs) {
            clickCount = 0;
        }
        lastClickTime = now;
        clickCount++;
        if (clickCount >= times) {
            clickCount = 0;
            onReached(v);
        } else {
            onCounting(v, clickCount);
        }
    }

    public abstract void onCounting(View v, int clickCount);

    public abstract void onReached(View v);
}
