/*
 * Callback receiving a result code, a hardware string and a running time.
 */
package com.alvalin.sensor.biz.setting;

public interface SetConfigNotifier {
    void onResult(int code, String hardware,long runningTime);
}
