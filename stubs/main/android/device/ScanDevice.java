/*
 * Stand-in for the Urovo-style platform scanner (android.device.ScanDevice, device SDK absent from
 * android-all). The scan engine is a device: a test or run "holds a code in front of it" with the
 * static readCode. The code is read when the scanner is open and the laser is on (after
 * startScan() for one read, or in continuous laser mode 4 until stopScan() or mode 8), and with
 * output mode 0 it is broadcast as action "scan.rcv.message", extra "barocode" (bytes).
 */
package android.device;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.Charset;

public class ScanDevice {
    public static final String ACTION_SCAN = "scan.rcv.message";
    public static final String EXTRA_CODE = "barocode";
    private static final int LASER_CONTINUOUS = 4;
    private static final int LASER_STOP = 8;

    private static ScanDevice current;

    private int outScanMode;
    private boolean open;
    private boolean singleRead;
    private boolean continuous;

    public ScanDevice() {
        current = this;
    }

    public void setOutScanMode(int mode) {
        this.outScanMode = mode;
    }

    public boolean openScan() {
        open = true;
        current = this;
        return true;
    }

    public boolean startScan() {
        singleRead = open;
        return open;
    }

    public void stopScan() {
        singleRead = false;
        continuous = false;
    }

    public void setScanLaserMode(int mode) {
        if (mode == LASER_CONTINUOUS) {
            continuous = open;
        } else if (mode == LASER_STOP) {
            continuous = false;
            singleRead = false;
        }
    }

    /** A code in front of the scanner; returns true when it was read and broadcast. */
    public static boolean readCode(Context context, String code) {
        ScanDevice device = current;
        if (device == null || !device.open || !(device.singleRead || device.continuous) || device.outScanMode != 0) {
            return false;
        }
        device.singleRead = false;
        Intent intent = new Intent(ACTION_SCAN);
        intent.putExtra(EXTRA_CODE, code.getBytes(Charset.defaultCharset()));
        context.sendBroadcast(intent);
        return true;
    }
}
