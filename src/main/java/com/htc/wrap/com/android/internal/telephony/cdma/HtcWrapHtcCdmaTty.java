/*
 * toggle has an empty body, so it ignores tty_mode and does nothing.
 */
package com.htc.wrap.com.android.internal.telephony.cdma;

public class HtcWrapHtcCdmaTty {
    public static void toggle(int tty_mode)
    {
    }
}
