// Stand-in for the Android-BLE library (cn.com.heaton.blelibrary, not on Maven Central):
// scan callback, called on the main thread for each device found.
package cn.com.heaton.blelibrary.ble.callback;

public abstract class BleScanCallback<T> {
    public abstract void onLeScan(T device, int rssi, byte[] scanRecord);
}
