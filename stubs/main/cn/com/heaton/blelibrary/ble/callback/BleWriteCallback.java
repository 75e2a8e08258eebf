// Stand-in for the Android-BLE library (cn.com.heaton.blelibrary, not on Maven Central):
// write callback, called on the main thread once the device took the bytes.
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

public abstract class BleWriteCallback<T> {
    public abstract void onWriteSuccess(BluetoothGattCharacteristic characteristic);
}
