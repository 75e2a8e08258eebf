/*
 * Both checks fetch the default NFC adapter from the application context. No adapter means
 * unsupported, and enabled also requires adapter.isEnabled().
 */
package com.alvalin.vctb.support;

import android.content.Context;
import android.nfc.NfcAdapter;

public class NfcUtils {

    public static boolean isNfcSupported(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context.getApplicationContext());
        return adapter != null;
    }

    public static boolean isNfcEnabled(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context.getApplicationContext());
        return adapter != null && adapter.isEnabled();
    }
}
