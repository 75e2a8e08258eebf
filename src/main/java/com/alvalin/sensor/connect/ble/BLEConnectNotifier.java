/*
 * Callback reporting whether a BLE link has come up or gone down.
 */
package com.alvalin.sensor.connect.ble;

public interface BLEConnectNotifier {

    void onBLEConnect(boolean isConnect);
}
