/*
 * Receives a read's outcome: data with null error, or null data.
 */
package com.alvalin.sensor.biz.temperature;

public interface ReadSensorDataNotifier {
    void onReadSensorData(SensorJsonData sensorJsonData, String error);
}
