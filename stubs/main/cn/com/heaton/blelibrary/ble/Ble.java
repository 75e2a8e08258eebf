// Stand-in for the Android-BLE library (cn.com.heaton.blelibrary, not on Maven Central), with
// only the members the sensor SDK calls. Instead of the radio it reaches the BlePeripheral
// objects registered in this process (a simulated device); all callbacks run on the main thread.
package cn.com.heaton.blelibrary.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotiftCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

public class Ble<T extends BleDevice> {
    /** errorCode of onConnectException: no device with that address answered. */
    public static final int CONNECT_FAILED = 1;

    private static final List<BlePeripheral> PERIPHERALS = new CopyOnWriteArrayList<>();

    private final Options options;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<T> connected = new CopyOnWriteArrayList<>();
    private final Map<String, BleConnectCallback<T>> connectCallbacks = new HashMap<>();
    private final Map<String, BleNotiftCallback<T>> notifyCallbacks = new HashMap<>();
    private BleScanCallback<T> scanCallback;
    private final Runnable scanTimeout = this::stopScan;

    private Ble(Options options) {
        this.options = options;
    }

    public static void addPeripheral(BlePeripheral peripheral) {
        PERIPHERALS.add(peripheral);
    }

    public static void removePeripheral(BlePeripheral peripheral) {
        PERIPHERALS.remove(peripheral);
    }

    public static Options options() {
        return new Options();
    }

    @SuppressWarnings("unchecked")
    public synchronized void startScan(BleScanCallback<T> callback) {
        stopScan();
        scanCallback = callback;
        List<String> seen = new ArrayList<>();
        for (BlePeripheral peripheral : PERIPHERALS) {
            if (options.uuidService != null && !peripheral.hasService(options.uuidService)) continue;
            if (options.filterScan && seen.contains(peripheral.getAddress())) continue;
            seen.add(peripheral.getAddress());
            final T device = (T) new BleDevice(peripheral.getAddress(), peripheral.getName());
            main.post(() -> {
                BleScanCallback<T> current = scanCallback;
                // Every result carries a fixed RSSI of -50 and an empty scan record in this stub,
                // unlike the library, which passes the values the radio received.
                if (current == callback) current.onLeScan(device, -50, new byte[0]);
            });
        }
        main.postDelayed(scanTimeout, options.scanPeriod);
    }

    public synchronized void stopScan() {
        scanCallback = null;
        main.removeCallbacks(scanTimeout);
    }

    public void connect(T device, BleConnectCallback<T> callback) {
        BlePeripheral peripheral = find(device);
        synchronized (this) {
            connectCallbacks.put(device.getBleAddress(), callback);
        }
        main.post(() -> {
            // An address with no registered peripheral fails at once with CONNECT_FAILED; this
            // stub never calls onConnectTimeOut, while the library reports a connection that does
            // not come up in time that way.
            if (peripheral == null) {
                callback.onConnectException(device, CONNECT_FAILED);
                return;
            }
            device.setConnected(true);
            if (!connected.contains(device)) connected.add(device);
            callback.onConnectionChanged(device);
        });
    }

    public void disconnect(T device) {
        BleConnectCallback<T> callback;
        synchronized (this) {
            callback = connectCallbacks.remove(device.getBleAddress());
            notifyCallbacks.remove(device.getBleAddress());
        }
        connected.remove(device);
        device.setConnected(false);
        if (callback != null) main.post(() -> callback.onConnectionChanged(device));
    }

    public List<T> getConnetedDevices() {
        return new ArrayList<>(connected);
    }

    public void startNotify(T device, BleNotiftCallback<T> callback) {
        synchronized (this) {
            notifyCallbacks.put(device.getBleAddress(), callback);
        }
        main.post(() -> {
            // Notifications count as enabled here without any GATT descriptor write; a device that
            // is not connected gets no callback at all.
            if (!device.isConnected()) return;
            callback.onServicesDiscovered(null);
            callback.onNotifySuccess(null);
            callback.onReady(device);
        });
    }

    /** Hands the bytes to the device; false when it is not connected or not reachable. */
    public boolean write(T device, byte[] data, BleWriteCallback<T> callback) {
        BlePeripheral peripheral = find(device);
        if (peripheral == null || !device.isConnected() || data == null) {
            return false;
        }
        final byte[] copy = data.clone();
        peripheral.onWrite(options.uuidWriteCha, copy, value -> {
            BleNotiftCallback<T> notify;
            synchronized (Ble.this) {
                notify = notifyCallbacks.get(device.getBleAddress());
            }
            if (notify == null || value == null) return;
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(options.uuidReadCha,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            characteristic.setValue(value.clone());
            main.post(() -> notify.onChanged(device, characteristic));
        });
        if (callback != null) {
            BluetoothGattCharacteristic written = new BluetoothGattCharacteristic(options.uuidWriteCha,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            written.setValue(copy);
            // Success is posted as soon as the peripheral has taken the bytes, with none of the
            // GATT write confirmation the library waits for.
            main.post(() -> callback.onWriteSuccess(written));
        }
        return true;
    }

    private BlePeripheral find(BleDevice device) {
        if (device == null) return null;
        for (BlePeripheral peripheral : PERIPHERALS) {
            if (peripheral.getAddress() != null && peripheral.getAddress().equalsIgnoreCase(device.getBleAddress())) {
                return peripheral;
            }
        }
        return null;
    }

    /** Logging, exception, auto-connect, retry and timeout settings are kept but have no effect in-process. */
    public static class Options {
        private boolean logBleExceptions;
        private boolean throwBleException;
        private boolean autoConnect;
        private boolean filterScan;
        private int connectFailedRetryCount;
        private long connectTimeout = 10000;
        private long scanPeriod = 10000;
        private UUID uuidService;
        private UUID uuidWriteCha;
        private UUID uuidReadCha;

        public Options setLogBleExceptions(boolean logBleExceptions) {
            this.logBleExceptions = logBleExceptions;
            return this;
        }

        public Options setThrowBleException(boolean throwBleException) {
            this.throwBleException = throwBleException;
            return this;
        }

        public Options setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        public Options setFilterScan(boolean filterScan) {
            this.filterScan = filterScan;
            return this;
        }

        public Options setConnectFailedRetryCount(int connectFailedRetryCount) {
            this.connectFailedRetryCount = connectFailedRetryCount;
            return this;
        }

        public Options setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Options setScanPeriod(long scanPeriod) {
            this.scanPeriod = scanPeriod;
            return this;
        }

        public Options setUuidService(UUID uuidService) {
            this.uuidService = uuidService;
            return this;
        }

        public Options setUuidWriteCha(UUID uuidWriteCha) {
            this.uuidWriteCha = uuidWriteCha;
            return this;
        }

        public Options setUuidReadCha(UUID uuidReadCha) {
            this.uuidReadCha = uuidReadCha;
            return this;
        }

        /**
         * The context is ignored in this stub; the library uses it to reach the phone's Bluetooth
         * adapter.
         */
        public <T extends BleDevice> Ble<T> create(Context context) {
            return new Ble<>(this);
        }
    }
}
