// Robolectric shadow standing in for the NFC controller's reader mode: Android takes reader mode
// with a null callback (NfcNotHandledActivity and DialogActivity enter it so) and then hands tags
// to no one, where Robolectric's ShadowNfcAdapter throws. Registered for every run in
// robolectric.properties.
package com.alvalin.stub.nfc;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNfcAdapter;

@Implements(NfcAdapter.class)
public class ShadowNfcReaderMode extends ShadowNfcAdapter {
    @Implementation
    @Override
    protected void enableReaderMode(Activity activity, NfcAdapter.ReaderCallback callback, int flags, Bundle extras) {
        super.enableReaderMode(activity, callback != null ? callback : tag -> { }, flags, extras);
    }
}
