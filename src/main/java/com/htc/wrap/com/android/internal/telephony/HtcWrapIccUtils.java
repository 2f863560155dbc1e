/*
 * Subclass of IccUtils that adds static helpers. Static methods bind to the class named at the
 * call site, so only calls written against HtcWrapIccUtils reach these bodies.
 */
package com.htc.wrap.com.android.internal.telephony;

import com.android.internal.telephony.uicc.IccUtils;

public class HtcWrapIccUtils extends IccUtils {
    public static String bcdPlmnToString(byte[] data, int offset, int length) {
        return null;
    }

    public static byte intToBcdByte(int value) {
        return 0;
    }

    public static String bytesToHexString(byte[] raw, boolean insertSpace) {
        return null;
    }
}
