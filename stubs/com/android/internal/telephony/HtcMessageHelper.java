/*
 * Stand-in for the maker's com.android.internal.telephony.HtcMessageHelper, which Android 15's
 * hidden framework lacks: no "+" to "011" rewriting on this device.
 */
package com.android.internal.telephony;

public final class HtcMessageHelper {
    private HtcMessageHelper() {
    }

    public static boolean forcePlusCodeTo011() {
        return false;
    }
}
