// Stand-in for the Android-BLE library (cn.com.heaton.blelibrary, not on Maven Central; the
// library's own spelling "Notift" is kept): notify callback, called on the main thread.
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public abstract class BleNotiftCallback<T> {
    /** A notification on the read characteristic; its value is the bytes received. */
    public abstract void onChanged(T device, BluetoothGattCharacteristic characteristic);

    public void onReady(T device) {
    }

    public void onServicesDiscovered(BluetoothGatt gatt) {
    }

    /** Notifications are enabled; gatt is null in this stand-in. */
    public void onNotifySuccess(BluetoothGatt gatt) {
    }
}
