/*
 * Stand-in for the maker's USB tethering restriction on android.net.ConnectivityManager, which
 * Android 15 lacks (set by enterprise policy, generic or carrier form); the restriction is kept
 * here for its query.
 */
package android.net;

public final class ConnectivityManagerVendor {
    private static volatile boolean sUsbTetheringRestricted;

    private ConnectivityManagerVendor() {
    }

    public static void setUsbTetheringRestricted(ConnectivityManager cm, boolean restricted) {
        sUsbTetheringRestricted = restricted;
    }

    public static void setSprintUsbTetheringRestricted(ConnectivityManager cm, boolean restricted) {
        sUsbTetheringRestricted = restricted;
    }

    public static boolean isUsbTetheringRestricted(ConnectivityManager cm) {
        return sUsbTetheringRestricted;
    }
}
