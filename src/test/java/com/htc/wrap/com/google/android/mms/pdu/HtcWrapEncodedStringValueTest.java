/*
 * Checks the MMS string value wrapper. Splitting on ';' gives one value per address, extract turns
 * a ';'-separated string into values, concat joins them back with ';', and encodeStrings makes one
 * value per input string.
 */
package com.htc.wrap.com.google.android.mms.pdu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Address lists split, extracted and joined through the MMS value wrapper. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapEncodedStringValueTest {

    @Test
    public void splitsExtractsAndJoinsAddresses() {
        HtcWrapEncodedStringValue[] parts = new HtcWrapEncodedStringValue("a@x.com;b@y.com").split(";");
        assertEquals(2, parts.length);
        assertEquals("b@y.com", parts[1].getString());

        HtcWrapEncodedStringValue[] extracted = HtcWrapEncodedStringValue.extract("123;456");
        assertEquals("456", extracted[1].getString());
        // concat reverses extract for this input, adding no separator after the last value.
        assertEquals("123;456", HtcWrapEncodedStringValue.concat(extracted));
        assertEquals(3, HtcWrapEncodedStringValue.encodeStrings(new String[] {"1", "2", "3"}).length);
    }
}
