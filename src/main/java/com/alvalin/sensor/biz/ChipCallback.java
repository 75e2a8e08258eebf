/*
 * Receives untyped results; the BLE connect path expects a Boolean.
 */
package com.alvalin.sensor.biz;

public interface ChipCallback {

  void onCallback(Object obj);
}
