/*
 * Stand-in for com.android.internal.telephony.cdma.CdmaCallTracker, the CDMA call tracker of the
 * old telephony stack that Android 15 no longer has. Nothing here tracks CDMA calls.
 */
package com.android.internal.telephony.cdma;

public class CdmaCallTracker {
}
