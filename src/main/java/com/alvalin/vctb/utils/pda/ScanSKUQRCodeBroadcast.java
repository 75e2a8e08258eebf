/*
 * Handles scanner broadcasts with the action "scan.rcv.message". It turns the "barocode"
 * byte-array extra into a String using the platform default charset and passes it to the
 * registered listener. Other actions are ignored.
 */
package com.alvalin.vctb.utils.pda;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ScanSKUQRCodeBroadcast extends BroadcastReceiver {
    private ScanSKUQRCodeListener listener;

    public void setListener(ScanSKUQRCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "scan.rcv.message")) {
            try {
                byte[] data_byte = intent.getByteArrayExtra("barocode");
                if (listener != null) {
                    // With no listener the scan is dropped. A missing extra makes the String
                    // constructor throw, and the catch below only prints the stack trace.
                    listener.onGetQRCode(new String(data_byte));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface ScanSKUQRCodeListener {
        public void onGetQRCode(String content);
    }
}
