/*
 * Stand-in for the cell location update switches of android.telephony.TelephonyManager, which
 * Android 15 no longer has: no modem here, so the requests are accepted.
 */
package android.telephony;

public final class TelephonyManagerVendor {
    private TelephonyManagerVendor() {
    }

    public static void enableLocationUpdates(TelephonyManager tm) {
    }

    public static void disableLocationUpdates(TelephonyManager tm) {
    }
}
