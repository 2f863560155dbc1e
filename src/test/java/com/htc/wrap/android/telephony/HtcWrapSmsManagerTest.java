/*
 * Checks that the extended send call forwards the destination and text to the given SmsManager, as
 * recorded by its Robolectric shadow, and fails with a RuntimeException when no manager is given.
 * It also checks that a broadcast SMS filter set through the wrapper is reported back by the
 * query.
 */
package com.htc.wrap.android.telephony;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A text sent through the telephony wrapper reaches the platform's SMS manager. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapSmsManagerTest {

    @Test
    public void sendsTextThroughTheSmsManager() {
        SmsManager sms = SmsManager.getDefault();
        HtcWrapSmsManager.sendTextMessageExt(sms, "5550100", null, "hello", null, null, null, 1);
        assertEquals("5550100", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("hello", shadowOf(sms).getLastSentTextMessageParams().getText());
        try {
            // A null manager must fail with some RuntimeException; the AssertionError is an Error,
            // so the catch doesn't swallow it.
            HtcWrapSmsManager.sendTextMessageExt(null, "5550100", null, "hello", null, null, null, 1);
            throw new AssertionError("no manager");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void broadcastSmsFilterSetIsQueriedBack() {
        SmsManager sms = SmsManager.getDefault();
        // setBCSMS answers 0 here, and querying with the same two numbers returns them as a
        // two-element array in the order given.
        assertEquals(0, HtcWrapSmsManager.setBCSMS(sms, 4370, 1));
        assertArrayEquals(new int[] {4370, 1}, HtcWrapSmsManager.queryBCSMS(sms, 4370, 1));
    }
}
