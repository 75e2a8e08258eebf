package com.alvalin.vctb.errors;

import android.content.Context;

import com.alvalin.formalwork.R;

/**
 * Texts for the result codes of the reader SDKs (NFC, QR, UHF) and of the sensor tag.
 */
public class CodeErrorMessages {

    /**
     * A reader SDK result code: 1002 server or network, 1003 no tag found in time, 2003 tag moved
     * away, 2005 read failure, 2009 a sensor tag, 3001 no NFC, 3002 NFC off, 3005 tampered or wrong
     * type, 3006 private SKU, 4001 opened, 4100 opened and tampered.
     */
    public static String getErrorMessage(Context context, int sdkCode) {
        switch (sdkCode) {
            case 1002:
                return context.getString(R.string.sdk_code_1002);
            case 1003:
                return context.getString(R.string.sdk_code_1003);
            case 2003:
                return context.getString(R.string.sdk_code_2003);
            case 2005:
                return context.getString(R.string.nfc_read_error);
            case 2009:
                return context.getString(R.string.sdk_code_2009);
            case 3001:
                return context.getString(R.string.sdk_code_3001);
            case 3002:
                return context.getString(R.string.sdk_code_3002);
            case 3005:
                return context.getString(R.string.sdk_code_3005);
            case 3006:
                return context.getString(R.string.sdk_code_3006);
            case 4001:
                return context.getString(R.string.sdk_code_4001);
            case 4100:
                return context.getString(R.string.sdk_code_4100);
            default:
                return context.getString(R.string.sdk_code_unknown, sdkCode);
        }
    }

    /**
     * The error code of a failed verify-code read from the sensor tag: 2003 the tag was lost,
     * 65536 and 65547 an unexpected reply; other codes are the tag's own result.
     */
    public static String getSensorReadError(Context context, int errorCode) {
        switch (errorCode) {
            case 2003:
                return context.getString(R.string.sensor_read_lost);
            case 65536:
            case 65547:
                return context.getString(R.string.sensor_read_bad_reply);
            default:
                return context.getString(R.string.sensor_read_failed, errorCode);
        }
    }
}
