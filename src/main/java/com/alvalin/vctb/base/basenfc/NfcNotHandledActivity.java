/*
 * Base activity for screens that do not use the NFC SDK. They put the platform adapter into reader
 * mode for NFC-A and NFC-V tags while enabled, and leave cancel and session end as no-ops.
 */
package com.alvalin.vctb.base.basenfc;

import android.nfc.NfcAdapter;

import com.alvalin.vctb.base.BaseActivity;

/**
 * 不需要nfc功能的基类
 */
public abstract class NfcNotHandledActivity extends BaseActivity {

    @Override
    public void disableNfcCardReader() {
        // The adapter is null on devices without NFC, so both methods do nothing there.
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter != null) {
            adapter.disableReaderMode(this);
        }
    }

    @Override
    public void enableNfcCardReader() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter != null) {
            // No callback and no extras are passed, and platform sounds are turned off.
            adapter.enableReaderMode(this, null,
                    NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS
                            | NfcAdapter.FLAG_READER_NFC_A
                            | NfcAdapter.FLAG_READER_NFC_V,
                    null);
        }
    }

    @Override
    public void cancelNfcReader() {

    }

    @Override
    public void onNfcSessionEnd() {

    }
}
