package com.alvalin.sensor.location;

/**
 * Receives the one answer of LocationHelper.locate, on the main thread; null when no fix was had.
 */
public interface LocationCallback {
    void onLocateResult(LocationResult locationResult);
}
