/*
 * Turns messages queued on a Looper into BLE actions through the Ble library. A ConnectBLECommand
 * scans for a device matching its address or name, then connects and enables notifications;
 * DisconnectBLECommand tears the link down; any other Command is encoded, split into frames by
 * BleSend and written. Notification data is fed to BleReceive, whose assembled Responses reach
 * reportListener through report, as do connection results (true or false) and the string "null"
 * when a command cannot be sent. init must run before messages are handled, since it creates ble
 * and bleReceive. isConnect turns true only after notifications succeed, and disconnect clears it
 * together with device.
 */
package com.alvalin.sensor.connect.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotiftCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.alvalin.sensor.biz.log.CustomerLog;
import com.alvalin.sensor.connect.Command;
import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.Util;
import com.alvalin.sensor.connect.WorkerHandler;
import com.alvalin.sensor.connect.ble.command.ConnectBLECommand;
import com.alvalin.sensor.connect.ble.command.DisconnectBLECommand;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BLEWorkerHandler extends WorkerHandler {
    /**
     * Milliseconds; the scan value serves both as the library's scan period and as this class's
     * own scan timer.
     */
    private static final int SCAN_TIME_OUT = 30000;
    private static final int CONNECT_TIME_OUT = 10000;
    private static final UUID serviceUUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID writeCharacteristicUUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID readCharacteristicUUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private Ble<BleDevice> ble;
    private BleReceive bleReceive;
    /**
     * The connected device; it is set when a connection succeeds and set to null by disconnect.
     */
    private BleDevice device;
    private boolean isConnect;

    public BLEWorkerHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        Object data = msg.obj;
        // A message with no object is ignored and nothing is reported.
        if (data == null) {
            return;
        }
        if (data instanceof Command) {
            if (data instanceof ConnectBLECommand) {
                ConnectBLECommand command = (ConnectBLECommand) data;
                String mac = command.getMac();
                connect(mac);
            } else if (data instanceof DisconnectBLECommand) {
                disconnect();
            } else {
                // A command is written only when the link is up and a device is stored; otherwise
                // the string "null" is reported so that a waiting caller still receives a reply.
                if (isConnect && device != null) {
                    byte[] bytes = ((Command) data).encode();
                    write(bytes);
                } else {
                    report("null");
                }
            }
        } else {
            report("null");
        }
    }

    // <editor-fold desc="BLE">

    private void connect(String bleMacString) {
        // An empty address reports false immediately, without scanning.
        if (TextUtils.isEmpty(bleMacString)) {
            report(false);
            return;
        }
        String mac = null;
        String name = null;
        if (device != null) {
            mac = device.getBleAddress();
            name = device.getBleName();
        }
        // If the stored device matches by address or by name, ignoring case, it reconnects
        // directly without a scan.
        if ((mac != null && mac.equalsIgnoreCase(bleMacString)) || (name != null && name.equalsIgnoreCase(bleMacString))) {
            callConnect(device);
        } else {
            // Unless a match disposes it first, this timer stops the scan after 30 seconds and
            // reports false.
            Disposable scanDispose = Flowable.timer(SCAN_TIME_OUT, TimeUnit.MILLISECONDS).subscribe(l -> {
                ble.stopScan();
                report(false);
            });
            ble.startScan(new BleScanCallback<BleDevice>() {
                @Override
                public void onLeScan(final BleDevice bleDevice, int rssi, byte[] scanRecord) {
                    String address = bleDevice.getBleAddress();
                    String bleName = bleDevice.getBleName();
                    String info = "bleName=" + bleName;

                    // The first device whose address or advertised name matches, ignoring case,
                    // cancels the timer, ends the scan and is connected.
                    if (address != null && address.equalsIgnoreCase(bleMacString)) {
                        scanDispose.dispose();
                        ble.stopScan();
                        callConnect(bleDevice);
                    } else if (bleName != null && bleName.equalsIgnoreCase(bleMacString)) {
                        scanDispose.dispose();
                        ble.stopScan();
                        callConnect(bleDevice);
                    }
                }
            });
        }
    }

    private void callConnect(final BleDevice bleDevice) {
        ble.connect(bleDevice, new BleConnectCallback<BleDevice>() {
            @Override
            public void onConnectionChanged(BleDevice device) {
                // Acts only on the first connect event: it stores the device and enables
                // notifications, and isConnect is set later in onNotifySuccess.
                if (device != null && device.isConnected()) {
                    if (!isConnect) {
                        CustomerLog.append("onConnectionChanged: 连接成功");
                        BLEWorkerHandler.this.device = device;
                        setNotify(device);
                    }
                } else {
                    // A dropped link is reported only if it had been fully established.
                    if (isConnect) {
                        CustomerLog.append("onConnectionChanged: 连接断开");
                        disconnect();
                        report(false);
                    }
                }
            }

            @Override
            public void onConnectException(BleDevice device, int errorCode) {
                super.onConnectException(device, errorCode);
                CustomerLog.append("onConnectException: 连接异常 errorCode=" + errorCode);
                disconnect();
                report(false);
            }

            @Override
            public void onConnectTimeOut(BleDevice device) {
                super.onConnectTimeOut(device);
                CustomerLog.append("onConnectTimeOut: 连接超时");
                disconnect();
                report(false);
            }
        });
    }

    /**
     * Calls the library's disconnect only if the stored address appears in the library's
     * connected-device list; it always clears isConnect and device.
     */
    private void disconnect() {
        isConnect = false;
        if (device != null) {
            String macStr = device.getBleAddress();
            List<BleDevice> connetedDevices = ble.getConnetedDevices();
            boolean isAvailable = connetedDevices != null && !connetedDevices.isEmpty();
            boolean needDisconnect = false;
            if (isAvailable) {
                for (BleDevice bleDevice : connetedDevices) {
                    if (macStr.equalsIgnoreCase(bleDevice.getBleAddress())) {
                        needDisconnect = true;
                        break;
                    }
                }
            }
            if (needDisconnect) {
                ble.disconnect(device);
            }
        }
        device = null;
    }

    private void setNotify(final BleDevice bleDevice) {
        ble.startNotify(bleDevice, new BleNotiftCallback<BleDevice>() {
            @Override
            public void onChanged(BleDevice device, BluetoothGattCharacteristic characteristic) {
                byte[] value = characteristic.getValue();
                CustomerLog.append("onChanged: " + Util.toHexString(value));
                receiveBuffer(value);
            }

            @Override
            public void onReady(BleDevice device) {
            }

            public void onServicesDiscovered(BluetoothGatt gatt) {
            }

            // Connection success is reported once, when notifications are enabled, not when the
            // GATT link first comes up.
            public void onNotifySuccess(BluetoothGatt gatt) {
                if (!isConnect) {
                    isConnect = true;
                    report(true);
                }
            }
        });
    }

    private void write(byte[] data) {
        CustomerLog.append(Util.bytesToHexStringWithoutPrefix(data));

        // The listener is set again before every write, so the replies that BleReceive assembles
        // go to report.
        bleReceive.setReceiveListener(receiveListener);
        // A payload over 220 bytes becomes several frames, written in order.
        List<byte[]> list = BleSend.getPackage(data);
        for (byte[] bytes : list) {
            CustomerLog.append("发送数:" + Util.bytesToHexStringWithoutPrefix(bytes));
            send(bytes);
        }
    }

    private void send(byte[] bytes) {
        // A write that the library refuses is only logged; no failure is reported to the listener.
        boolean success = ble.write(device, bytes, new BleWriteCallback<BleDevice>() {
            public void onWriteSuccess(BluetoothGattCharacteristic characteristic) {
                CustomerLog.append("发送数据成功!");
            }
        });
        if (!success) {
            CustomerLog.append("changeLevelInner: 发送数据失败!");
        }
    }

    private void receiveBuffer(byte[] data) {
        bleReceive.receiveBuffer(data);
    }

    private void report(Object object) {
        // Reports are dropped while no listener is set.
        if (reportListener != null) {
            reportListener.report(object);
        }
    }
    // </editor-fold>

    // <editor-fold desc="Util">

    private BleReceive.ReceiveListener receiveListener = new BleReceive.ReceiveListener() {
        @Override
        public void onReceive(Response response) {
            report(response);
        }
    };


    // </editor-fold>

    public void init(Context context) {
        // Builds the library with the application context, no auto-connect and three connect
        // retries, and binds the service, write and notify characteristics to the UUIDs above.
        Context applicationContext = context.getApplicationContext();
        ble = Ble.options()
                .setLogBleExceptions(true)//设置是否输出打印蓝牙日志
                .setThrowBleException(true)//设置是否抛出蓝牙异常
                .setAutoConnect(false)//设置是否自动连接
                .setFilterScan(true)//设置是否过滤扫描到的设备(已扫描到的不会再次扫描)
                .setConnectFailedRetryCount(3)
                .setConnectTimeout(CONNECT_TIME_OUT)//设置连接超时时长
                .setScanPeriod(SCAN_TIME_OUT)//设置扫描时长
                .setUuidService(serviceUUID)//设置主服务的uuid
                .setUuidWriteCha(writeCharacteristicUUID)//设置可写特征的uuid
                .setUuidReadCha(readCharacteristicUUID)//设置可读特征的uuid
                .create(applicationContext);
        bleReceive = new BleReceive();
    }

    @Override
    public void setRelease() {
        // Releasing disconnects any device currently held.
        disconnect();
    }

    public boolean isConnect() {
        return isConnect;
    }
}
