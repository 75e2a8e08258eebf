/*
 * Handles scanner broadcasts with the action "com.android.server.scannerservice.broadcast" and
 * passes the "scannerdata" string extra, unchanged, to the registered listener.
 */
package com.alvalin.vctb.utils.pda;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class SupoinQRCodeBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "com.android.server.scannerservice.broadcast")) {
            try {
                String data_byte = intent.getStringExtra("scannerdata");
                if (listener != null) {
                    // The extra is passed through as is, so it is null if the broadcast lacks it.
                    // With no listener the scan is dropped.
                    listener.onGetQRCode(data_byte);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set through setListener, usually after registration; until then onReceive delivers nothing.
     */
    private SupoinQRCodeListener listener;

    public void setListener(SupoinQRCodeListener listener) {
        this.listener = listener;
    }

    public interface SupoinQRCodeListener {
        public void onGetQRCode(String content);
    }
}
