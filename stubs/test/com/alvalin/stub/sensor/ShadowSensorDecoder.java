// Stand-in for the native sample decoder libdecodeChip3100 behind Util.decode, which cannot load on
// the JVM: a Robolectric shadow of com.alvalin.sensor.connect.Util that skips Util's
// System.loadLibrary (as ShadowUtil does) and unpacks samples as SensorTag packs them: count values
// of `bits` bits each, least significant bit first. Widths of 11 bits or more carry absolute tenths
// (Util.get10TimesTemperature uses them as they are), so they are sign-extended.
package com.alvalin.stub.sensor;

import com.alvalin.sensor.connect.Util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Util.class)
public class ShadowSensorDecoder {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int[] decode(byte[] data, int length, int bits, int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            for (int k = 0; k < bits; k++) {
                int pos = i * bits + k;
                if (pos / 8 < length && (data[pos / 8] >> (pos % 8) & 1) != 0) {
                    values[i] |= 1 << k;
                }
            }
            if (bits >= 11 && bits < 32) {
                values[i] = values[i] << (32 - bits) >> (32 - bits);
            }
        }
        return values;
    }
}
