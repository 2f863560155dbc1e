package com.htc.wrap.com.android.internal.telephony.cdma;

public class HtcWrapHtcCdmaGpsOne {

    /**
     * The lock values act as two bits: bit 0 blocks MI, bit 1 blocks MT, so GPSONE_BOTH_LOCK is
     * 0x1 | 0x2 = 0x3.
     */
    public static final int GPSONE_BOTH_ACCEPT = 0x0; /*MI allow.MT allow*/
    public static final int GPSONE_MI_LOCK = 0x1; /*MI not Allow.MT allow*/
    public static final int GPSONE_MT_LOCK = 0x2; /*MI allow.MT not allow*/
    public static final int GPSONE_BOTH_LOCK = 0x3; /*MI not allow.MT not allow*/
    public static int GPSONE_NOTALLOW;
    public static final int GPSONE_ALLOW = 0x1;

    public static final String GPSONE_MODE_CHANGED = "com.htc.intent.action.GPSONE_MODE_CHANGED";
}
