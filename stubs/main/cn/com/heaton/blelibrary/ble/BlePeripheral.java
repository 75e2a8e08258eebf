// Stand-in for the Android-BLE library (cn.com.heaton.blelibrary, not on Maven Central): the
// in-process device interface the stand-in talks to instead of the radio. A simulated device
// registers itself with Ble.addPeripheral and then shows up in scans.
package cn.com.heaton.blelibrary.ble;

import java.util.UUID;

public interface BlePeripheral {
    String getAddress();

    String getName();

    /** Whether the device offers this GATT service. */
    boolean hasService(UUID service);

    /** Bytes written to a characteristic; answers go back through notifier as notifications. */
    void onWrite(UUID characteristic, byte[] value, Notifier notifier);

    interface Notifier {
        void notify(byte[] value);
    }
}
