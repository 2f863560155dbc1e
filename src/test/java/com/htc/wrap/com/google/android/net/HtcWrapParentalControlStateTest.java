/*
 * Writes a parental control state with the flag on and a redirect URL into a parcel, rewinds it,
 * reads a new state through CREATOR and checks both fields.
 */
package com.htc.wrap.com.google.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parental control state comes back from a parcel as itself. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapParentalControlStateTest {

    @Test
    public void survivesAParcel() {
        HtcWrapParentalControlState state = new HtcWrapParentalControlState();
        state.isEnabled = true;
        state.redirectUrl = "http://localhost/blocked";
        Parcel p = Parcel.obtain();
        state.writeToParcel(p, 0);
        // Without rewinding to 0, createFromParcel would start reading at the end of the written
        // data.
        p.setDataPosition(0);
        HtcWrapParentalControlState copy = HtcWrapParentalControlState.CREATOR.createFromParcel(p);
        // The copy's fields are checked after recycling, so they can't depend on the parcel.
        p.recycle();
        assertTrue(copy.isEnabled);
        assertEquals("http://localhost/blocked", copy.redirectUrl);
    }
}
