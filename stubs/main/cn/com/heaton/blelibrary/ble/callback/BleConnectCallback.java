// Stand-in for the Android-BLE library (cn.com.heaton.blelibrary, not on Maven Central):
// connection callback, called on the main thread.
package cn.com.heaton.blelibrary.ble.callback;

public abstract class BleConnectCallback<T> {
    /** The device's isConnected() tells the new state. */
    public abstract void onConnectionChanged(T device);

    public void onConnectException(T device, int errorCode) {
    }

    public void onConnectTimeOut(T device) {
    }
}
