/*
 * Delivers either an error, or values plus their trailing hash bytes.
 */
package com.alvalin.sensor.connect.batch;

import java.util.List;

public interface ReadBatchTempNotify {

    void onTemperature(Object error, List<Integer> temperature, byte[] hash);
}
