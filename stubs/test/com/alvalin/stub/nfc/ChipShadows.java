// Robolectric shadows standing in for the NFC controller's tag service, which Robolectric lacks:
// connect, close and transceive of the tag technologies (NfcA, NfcV, IsoDep, ...) and Ndef reads go
// to the SimChips chip behind the tag. Register them on a test with
// @Config(shadows = {ChipShadows.TagTech.class, ChipShadows.IsoDepTech.class, ChipShadows.NdefTech.class}).
package com.alvalin.stub.nfc;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.nfc.tech.TagTechnology;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;

/**
 * Sends connect, transceive and Ndef reads of Android tag technologies to the SimChips chip behind
 * the tag; connection is a per-object flag, and transceive or getNdefMessage before connect()
 * throws IllegalStateException.
 */
public final class ChipShadows {

    private ChipShadows() {
    }

    @Implements(className = "android.nfc.tech.BasicTagTechnology")
    public static class TagTech {
        @RealObject
        protected TagTechnology real;
        private boolean connected;

        @Implementation
        protected void connect() throws IOException {
            SimChips.chipOf(real.getTag()).connect();
            connected = true;
        }

        @Implementation
        protected void reconnect() throws IOException {
            connect();
        }

        @Implementation
        protected void close() {
            connected = false;
        }

        @Implementation
        protected boolean isConnected() {
            return connected;
        }

        /**
         * The raw flag is ignored here, whereas Android hands it to the tag service.
         */
        @Implementation
        protected byte[] transceive(byte[] data, boolean raw) throws IOException {
            return chip().transceive(tech(), data);
        }

        SimChips.Chip chip() {
            if (!connected) {
                throw new IllegalStateException("Call connect() first!");
            }
            return SimChips.chipOf(real.getTag());
        }

        private int tech() {
            return real instanceof NfcA ? TagTechnology.NFC_A : real instanceof NfcV ? TagTechnology.NFC_V
                    : real instanceof IsoDep ? TagTechnology.ISO_DEP : TagTechnology.NDEF;
        }
    }

    @Implements(IsoDep.class)
    public static class IsoDepTech extends TagTech {
        @Implementation
        protected byte[] transceive(byte[] data) throws IOException {
            return transceive(data, true);
        }
    }

    @Implements(Ndef.class)
    public static class NdefTech extends TagTech {
        @Implementation
        protected NdefMessage getNdefMessage() throws IOException, FormatException {
            return chip().readNdef();
        }
    }
}
