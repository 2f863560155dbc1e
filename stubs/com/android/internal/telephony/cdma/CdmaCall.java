/*
 * Stand-in for com.android.internal.telephony.cdma.CdmaCall, a CDMA call of the old telephony
 * stack that Android 15 no longer has. Nothing here places CDMA calls.
 */
package com.android.internal.telephony.cdma;

public class CdmaCall {
}
