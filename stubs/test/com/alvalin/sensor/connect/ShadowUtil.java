// Test shadow for com.alvalin.sensor.connect.Util: skips its static System.loadLibrary of the
// native sample decoder (libdecodeChip3100, not loadable on the JVM). All other Util code runs as
// written; the native decode is not provided here.
package com.alvalin.sensor.connect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Util.class)
public class ShadowUtil {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
