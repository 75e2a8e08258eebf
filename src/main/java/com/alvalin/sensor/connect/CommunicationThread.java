/*
 * Runs sensor communication on two background looper threads, one for the general worker and one
 * for BLE, and hands their results back on the main thread. sendCommand and sendMessage route each
 * message to the BLE handler while it reports a connection, and to the general worker otherwise.
 * Both workers call report, which posts the object to the main looper, where the registered
 * ChipCallback receives it. Reports that arrive while no callback is set are dropped, so
 * setChipCallback should come before sending, and quit releases both workers and stops their
 * loopers.
 */
package com.alvalin.sensor.connect;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alvalin.sensor.biz.ChipCallback;
import com.alvalin.sensor.connect.ble.BLEWorkerHandler;
import com.alvalin.sensor.connect.ble.command.ConnectBLECommand;

public class CommunicationThread implements ReportListener {
    private Looper serviceLooper;
    private Looper bleLooper;
    private WorkerThreadHandler subHandler;
    private BLEWorkerHandler bleWorkerHandler;
    private ChipCallback chipCallback;
    private Handler mainHandler;

    public CommunicationThread() {
        HandlerThread handlerThread = new HandlerThread("nhs_read_Thread");
        handlerThread.start();
        serviceLooper = handlerThread.getLooper();
        subHandler = new WorkerThreadHandler(serviceLooper);
        subHandler.setReportListener(this);

        handlerThread = new HandlerThread("nhs_ble_Thread");
        handlerThread.start();
        bleLooper = handlerThread.getLooper();
        bleWorkerHandler = new BLEWorkerHandler(bleLooper);
        bleWorkerHandler.setReportListener(this);

        // Delivering on the main looper lets callbacks use UI objects such as the Activity in
        // ReadSensorVersion.
        mainHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (chipCallback != null) {
                    chipCallback.onCallback(msg.obj);
                }
            }
        };
    }

    public void connectBLE(ConnectBLECommand bleConnect) {
        if (bleConnect == null)
            return;
        final Message message = Message.obtain();
        message.obj = bleConnect;
        bleWorkerHandler.sendMessage(message);
    }

    public void intBLE(Context context) {
        bleWorkerHandler.init(context);
    }

    public boolean isBLE() {
        return bleWorkerHandler.isConnect();
    }

    /**
     * Each handler is told to release before its looper quits; messages still queued when a looper
     * quits are not processed.
     */
    public void quit() {
        subHandler.setRelease();
        if (serviceLooper != null)
            serviceLooper.quit();

        bleWorkerHandler.setRelease();
        if (bleLooper != null)
            bleLooper.quit();
    }

    @Override
    public void report(Object message) {
        if (mainHandler == null)
            return;
        final Message myMsg = Message.obtain();
        myMsg.obj = message;
        mainHandler.sendMessage(myMsg);
    }

    public void sendCommand(Command command) {
        if (command == null)
            return;
        Message message = Message.obtain();
        message.obj = command;
        // The route is chosen when the message is sent, so a command queued just before the BLE
        // connection state changes still goes to the handler chosen earlier.
        if (isBLE()) {
            bleWorkerHandler.sendMessage(message);
        } else {
            subHandler.sendMessage(message);
        }
    }

    public void sendMessage(Message message){
        if (message == null)
            return;
        if (isBLE()) {
            bleWorkerHandler.sendMessage(message);
        } else {
            subHandler.sendMessage(message);
        }
    }

    public void setChipCallback(ChipCallback chipCallback) {
        this.chipCallback = chipCallback;
    }

}
