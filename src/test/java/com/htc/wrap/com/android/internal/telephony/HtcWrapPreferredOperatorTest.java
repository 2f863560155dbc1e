/*
 * Converts a raw list holding one PreferredOperator and one String in two ways. The safe
 * conversion keeps only the operator, wrapped with its numeric code. The plain conversion throws
 * ClassCastException on the String and returns an empty list for null.
 */
package com.htc.wrap.com.android.internal.telephony;

import static org.junit.Assert.assertEquals;

import com.android.internal.telephony.PreferredOperator;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The safe list conversion skips foreign entries; the plain one refuses them. */
public class HtcWrapPreferredOperatorTest {

    @Test
    public void convertsOperatorLists() {
        PreferredOperator op = new PreferredOperator();
        op.operatorNumeric = "310260";
        // The list is typed as Object so that a non-operator entry can sit beside the real one.
        ArrayList<Object> list = new ArrayList<Object>(Arrays.asList(op, "junk"));

        ArrayList<HtcWrapPreferredOperator> safe = HtcWrapPreferredOperator.getOperatorListSafely(list);
        assertEquals(1, safe.size());
        assertEquals("310260", safe.get(0).getOperatorNumeric());
        assertEquals(0, HtcWrapPreferredOperator.getOperatorList(null).size());
        try {
            HtcWrapPreferredOperator.getOperatorList(list);
            throw new AssertionError("a foreign entry");
        } catch (ClassCastException expected) {
        }
    }
}
