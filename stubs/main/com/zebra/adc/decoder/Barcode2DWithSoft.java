/*
 * Stand-in for the Chainway DeviceAPI 2D barcode engine (com.zebra.adc.decoder.Barcode2DWithSoft,
 * vendor SDK with no public package). The scan engine is a device: a test or run "holds a code in
 * front of it" with the static readCode. The code is read when the engine is open and the laser is
 * on: after scan() for one read, or between startHandsFree() and stopHandsFree()/stopScan() for
 * every read. Reads are reported to the ScanCallback on the main thread.
 */
package com.zebra.adc.decoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;

public class Barcode2DWithSoft {
    private static Barcode2DWithSoft instance;

    public interface ScanCallback {
        /** status is 1 for a decoded code; length is the number of bytes of data. */
        void onScanComplete(int status, int length, byte[] data);
    }

    private boolean open;
    private boolean singleRead;
    private boolean handsFree;
    private ScanCallback scanCallback;

    private Barcode2DWithSoft() {
    }

    public static synchronized Barcode2DWithSoft getInstance() {
        if (instance == null) {
            instance = new Barcode2DWithSoft();
        }
        return instance;
    }

    public synchronized boolean open(Context context) {
        open = true;
        return true;
    }

    public synchronized void close() {
        open = false;
        singleRead = false;
        handsFree = false;
    }

    public void setScanCallback(ScanCallback callback) {
        this.scanCallback = callback;
    }

    public synchronized void scan() {
        singleRead = open;
    }

    public synchronized void startHandsFree() {
        handsFree = open;
    }

    public synchronized void stopHandsFree() {
        handsFree = false;
    }

    public synchronized void stopScan() {
        singleRead = false;
        handsFree = false;
    }

    /** A code in front of the engine; returns true when it was read and reported. */
    public static boolean readCode(String code) {
        Barcode2DWithSoft engine = getInstance();
        ScanCallback callback;
        synchronized (engine) {
            if (!engine.open || !(engine.singleRead || engine.handsFree)) {
                return false;
            }
            engine.singleRead = false;
            callback = engine.scanCallback;
        }
        if (callback == null) {
            return false;
        }
        byte[] data = code.getBytes(Charset.defaultCharset());
        Runnable report = () -> callback.onScanComplete(1, data.length, data);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            report.run();
        } else {
            new Handler(Looper.getMainLooper()).post(report);
        }
        return true;
    }
}
