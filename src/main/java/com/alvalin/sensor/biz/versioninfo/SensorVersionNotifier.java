package com.alvalin.sensor.biz.versioninfo;

/**
 * Name of the class : SensorVersionNotifier
 * Description : 传感器固有参数通知接口
 */
public interface SensorVersionNotifier {

    /**
     * On success error is 0 and errorMsg null; on failure sensorVersion is null.
     */
    void onReadSensorVersion(SensorVersion sensorVersion, int error, String errorMsg);

}
