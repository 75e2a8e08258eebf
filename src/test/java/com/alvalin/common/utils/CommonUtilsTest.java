/*
 * Covers VidUtils parsing and padding of vids and PrefUtils' encrypted preferences. A short vid is
 * 40 hex digits; formatVid lowercases it, pads it to 64 hex digits with leading zeros and prefixes
 * 0x, and parsing or cleaning strips prefix and padding again.
 */
package com.alvalin.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    private static final String SHORT_VID = "ab12cd34ef56ab12cd34ef56ab12cd34ef56ab12";

    @Test
    public void vidIsTakenFromTheUrlPathOrQueryWithoutPrefix() {
        assertEquals(SHORT_VID, VidUtils.parseVidFromURL("https://v.example/t/0x" + SHORT_VID));
        // 24 zeros plus the 40 digits make the 64-digit form, given here as a query value.
        assertEquals(SHORT_VID, VidUtils.parseVidFromURL("https://v.example/t?vid=000000000000000000000000" + SHORT_VID));
    }

    @Test
    public void vidIsFormattedTo64HexWithPrefixAndBack() {
        String full = VidUtils.formatVid(SHORT_VID.toUpperCase());
        assertEquals("0x000000000000000000000000" + SHORT_VID, full);
        assertEquals(SHORT_VID, VidUtils.cleanVidPrefixV(full));
    }

    @Test
    public void aesPrefsStoreCipherTextAndReadBackThePlainValue() {
        Context context = RuntimeEnvironment.getApplication();
        PrefUtils.setAesString("token", "{\"token\":\"t-1\"}", context);
        assertEquals("{\"token\":\"t-1\"}", PrefUtils.getAesString("token", "", context));
        // Reading the same key without decryption returns the stored cipher text, which must not
        // contain the plain value.
        assertFalse(PrefUtils.getString("token", "", context).contains("t-1"));
        PrefUtils.removeAesKey("token", context);
        // After removal the default is returned.
        assertEquals("none", PrefUtils.getAesString("token", "none", context));
    }
}
