/*
 * Static helpers that configure a barcode.reader ReaderManager and detect the device maker. Each
 * reader helper returns at once when given a null reader. openScanner limits decoding to 1D codes
 * only, while stopScan and pauseScan limit it to 2D codes only.
 */
package com.alvalin.vctb.utils.pda;

import barcode.reader.ReaderManager;

import com.alvalin.vctb.support.DeviceInfo;
import com.alvalin.vctb.support.Logger;

public class ScannerUtils {

    public static void openScanner(ReaderManager mReader) {
        if (mReader == null) return;
        mReader.enableAll1DCodeTypes();
        mReader.disableAll2DCodeTypes();
    }

    public static void stopScan(ReaderManager mReader) {
        if (mReader == null) return;
        mReader.enableAll2DCodeTypes();
        mReader.disableAll1DCodeTypes();
    }

    public static void pauseScan(ReaderManager mReader) {
        if (mReader == null) return;
        mReader.enableAll2DCodeTypes();
        mReader.disableAll1DCodeTypes();
    }

    /**
     * Activates the reader, enables the scan key and sets output mode 2 and end-char mode 3. Each
     * setting is compared first and written only when it differs, then the enabled code types are
     * logged.
     */
    public static void configureCodeTypes(ReaderManager reader) {
        if (reader == null) return;
        if (!reader.isActive()) {
            reader.setActive(true);
        }
        if (!reader.isEnableScankey()) {
            reader.setEnableScankey(true);
        }
        if (reader.getOutPutMode() != 2) {
            reader.setOutPutMode(2);
        }
        if (reader.getEndCharMode() != 3) {
            reader.setEndCharMode(3);
        }
        Logger.logInfo("enableCodeTypes: " + reader.getEnabledCodeTypes().toString());
    }

    public static boolean isAlps(){
        // The constant comes first, so a null manufacturer yields false instead of throwing; the
        // comparison ignores case.
        return "alps".equalsIgnoreCase(DeviceInfo.getManufacturer());
    }

    public static boolean isSupoin(){
        // Matches on either the manufacturer or the brand, so a device reporting "supoin" in just
        // one of them still counts.
        return "SUPOIN".equalsIgnoreCase(DeviceInfo.getManufacturer())||"SUPOIN".equalsIgnoreCase(DeviceInfo.getBrand());
    }
}
