/*
 * Sets the test-SIM flag through the phone wrapper with a null phone and an ICC id, then checks it
 * reads back true and, after clearing, false.
 */
package com.htc.wrap.com.android.internal.telephony;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The test-SIM flag set through the phone wrapper is what its check answers. */
public class HtcWrapPhoneTest {

    @Test
    public void testIccFlagSetIsChecked() {
        HtcWrapPhone.setTestIcc(null, "8901260", true);
        assertTrue(HtcWrapPhone.checkTestIcc(null));
        HtcWrapPhone.setTestIcc(null, "8901260", false);
        assertFalse(HtcWrapPhone.checkTestIcc(null));
    }
}
