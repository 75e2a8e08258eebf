/*
 * Checks two sets of rules. VidUtils2 pulls a vid out of scanned text and pads it, and
 * ErrorTranslator maps server error codes to an ended session and to user-facing text.
 */
package com.alvalin.vctb.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvalin.vctb.errors.ErrorTranslator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VctbRulesTest {

    /**
     * A 40-digit hex vid with no prefix; the expected values below add "0x" and padding to it.
     */
    private static final String VID = "80a899856c56cf6f5ed54364e84898bebea14889";

    @Test
    public void vidIsTakenFromTheLinkOrTheTextAndWrittenWith0x() {
        // The vid is found after a link path segment, in a vid query parameter that already
        // carries 0x, and as bare text. The prefix appears exactly once in each result.
        assertEquals("0x" + VID, VidUtils2.extractVid("https://v.alvalin.com/q/" + VID));
        assertEquals("0x" + VID, VidUtils2.extractVid("https://v.alvalin.com/?vid=0x" + VID));
        assertEquals("0x" + VID, VidUtils2.extractVid(VID));
    }

    @Test
    public void vidIsPaddedTo64HexDigits() {
        String padded = VidUtils2.toPaddedHex("https://v.alvalin.com/0x" + VID);
        assertEquals(66, padded.length());
        // The 40 digits plus 24 leading zeros make 64, and "0x" brings the length to 66.
        assertEquals("0x000000000000000000000000" + VID, padded);
    }

    @Test
    public void onlyTheTokenInvalidCodeMeansTheSessionIsOver() {
        assertTrue(ErrorTranslator.isTokenInvalid("tc.workbench.TokenInvalidException"));
        assertFalse(ErrorTranslator.isTokenInvalid("tc.common.InvalidRequestParamsException"));
        // A null code does not count as an ended session.
        assertFalse(ErrorTranslator.isTokenInvalid(null));
    }

    @Test
    public void knownCodesGetTheirTextAndUnknownOnesTheScreensFallback() {
        assertEquals("Invalid request parameters",
                ErrorTranslator.translateStandardAppError("tc.common.InvalidRequestParamsException"));
        assertEquals("Wrong account or password",
                ErrorTranslator.translateLoginError("tc.workbench.AccountOrPasswordErrorException"));
        // An unknown code gets the login screen's own fallback text. A null code on the standard
        // path gets the general server error text.
        assertEquals("Login failed, please try again", ErrorTranslator.translateLoginError("tc.other.Unknown"));
        assertEquals("Server error, please try again later", ErrorTranslator.translateStandardAppError(null));
    }
}
