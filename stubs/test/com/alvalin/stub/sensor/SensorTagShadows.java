// Robolectric shadows standing in for the NFC controller's tag I/O that the sensor SDK's
// WorkerThreadHandler uses (Robolectric has no MifareUltralight or Ndef I/O): Type-2 commands,
// page reads and writes, and NDEF reads and writes go to the SensorTag behind a tag made by
// SensorTag.tag(). connect, close and isConnected are Robolectric's ShadowBasicTagTechnology's.
// Register with @Config(shadows = {SensorTagShadows.Ultralight.class, SensorTagShadows.NdefTech.class}).
package com.alvalin.stub.sensor;

import android.nfc.NdefMessage;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

public final class SensorTagShadows {

    private SensorTagShadows() {
    }

    private static SensorTag sensor(TagTechnology tech) {
        if (!tech.isConnected()) {
            throw new IllegalStateException("Call connect() first!");
        }
        return SensorTag.of(tech.getTag());
    }

    @Implements(MifareUltralight.class)
    public static class Ultralight extends ShadowBasicTagTechnology {
        @RealObject
        protected MifareUltralight real;

        @Implementation
        protected byte[] transceive(byte[] data) {
            return sensor(real).transceive(data);
        }

        @Implementation
        protected byte[] readPages(int pageOffset) {
            return sensor(real).readPages(pageOffset);
        }

        @Implementation
        protected void writePage(int pageOffset, byte[] data) {
            sensor(real).writePage(pageOffset, data);
        }
    }

    @Implements(Ndef.class)
    public static class NdefTech extends ShadowBasicTagTechnology {
        @RealObject
        protected Ndef real;

        @Implementation
        protected NdefMessage getNdefMessage() {
            return sensor(real).readNdef();
        }

        @Implementation
        protected void writeNdefMessage(NdefMessage message) {
            sensor(real).writeNdef(message);
        }
    }
}
