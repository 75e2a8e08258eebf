/*
 * Stand-in for the SUPOIN PDA scanner manager (barcode.reader.ReaderManager, vendor SDK with no
 * public package). The scan engine is a device: a test or run "holds a code in front of it" with
 * the static readCode, naming its symbology as a zxing BarcodeFormat. The code is read when the
 * reader is active and its symbology is enabled, and with output mode 2 (broadcast) it is sent as
 * action "com.android.server.scannerservice.broadcast", extra "scannerdata" (String).
 */
package barcode.reader;

import android.content.Context;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

public class ReaderManager {
    public static final String ACTION_SCAN = "com.android.server.scannerservice.broadcast";
    public static final String EXTRA_CODE = "scannerdata";
    private static final int OUTPUT_BROADCAST = 2;
    private static final Set<BarcodeFormat> TYPES_1D = EnumSet.of(BarcodeFormat.CODABAR, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13,
            BarcodeFormat.ITF, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E, BarcodeFormat.UPC_EAN_EXTENSION);
    private static final Set<BarcodeFormat> TYPES_2D = EnumSet.complementOf(EnumSet.copyOf(TYPES_1D));

    private static ReaderManager instance;

    private boolean active;
    private boolean enableScankey;
    private int outPutMode;
    private int endCharMode;
    private final Set<BarcodeFormat> enabledCodeTypes = EnumSet.noneOf(BarcodeFormat.class);

    private ReaderManager() {
        reset();
    }

    public static synchronized ReaderManager getInstance() {
        if (instance == null) {
            instance = new ReaderManager();
        }
        return instance;
    }

    /** Back to the power-on settings: inactive, keyboard output, every symbology enabled. */
    public synchronized void reset() {
        active = false;
        enableScankey = false;
        outPutMode = 0;
        endCharMode = 0;
        enabledCodeTypes.clear();
        enabledCodeTypes.addAll(TYPES_1D);
        enabledCodeTypes.addAll(TYPES_2D);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isEnableScankey() {
        return enableScankey;
    }

    public void setEnableScankey(boolean enableScankey) {
        this.enableScankey = enableScankey;
    }

    public int getOutPutMode() {
        return outPutMode;
    }

    public void setOutPutMode(int outPutMode) {
        this.outPutMode = outPutMode;
    }

    public int getEndCharMode() {
        return endCharMode;
    }

    public void setEndCharMode(int endCharMode) {
        this.endCharMode = endCharMode;
    }

    public synchronized Set<BarcodeFormat> getEnabledCodeTypes() {
        return EnumSet.copyOf(enabledCodeTypes);
    }

    public synchronized void enableAll1DCodeTypes() {
        enabledCodeTypes.addAll(TYPES_1D);
    }

    public synchronized void disableAll1DCodeTypes() {
        enabledCodeTypes.removeAll(TYPES_1D);
    }

    public synchronized void enableAll2DCodeTypes() {
        enabledCodeTypes.addAll(TYPES_2D);
    }

    public synchronized void disableAll2DCodeTypes() {
        enabledCodeTypes.removeAll(TYPES_2D);
    }

    /** A code in front of the reader; returns true when it was read and broadcast. */
    public static boolean readCode(Context context, String code, BarcodeFormat format) {
        ReaderManager reader = getInstance();
        synchronized (reader) {
            if (!reader.active || !reader.enabledCodeTypes.contains(format) || reader.outPutMode != OUTPUT_BROADCAST) {
                return false;
            }
        }
        context.sendBroadcast(new Intent(ACTION_SCAN).putExtra(EXTRA_CODE, code));
        return true;
    }
}
