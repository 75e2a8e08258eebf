/*
 * Checks how UHFUtils splits a dashed UII: convertUiiToEPC drops the dashes and the leading
 * 4-digit PC word, getSaltNoFromEpc returns the next 8 digits, and getVidFromEpc returns the rest
 * in lower case.
 */
package com.alvalin.prosdk.rfid.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UHFUtilsTest {

    @Test
    public void uiiLosesThePcWordThenSplitsIntoSaltNoAndVid() {
        String uii = "3000-1A2B3C4D-AABBCCDDEEFF0011";
        assertEquals("1A2B3C4DAABBCCDDEEFF0011", UHFUtils.convertUiiToEPC(uii));
        assertEquals("1A2B3C4D", UHFUtils.getSaltNoFromEpc(uii));
        assertEquals("aabbccddeeff0011", UHFUtils.getVidFromEpc(uii));
    }
}
