/*
 * Stand-in for the maker's USB tethering restriction on android.net.ConnectivityManager, which
 * Android 15 lacks; the restriction is kept here.
 */
package android.net;

public final class ConnectivityManagerVendor {
    private static boolean sUsbTetheringRestricted;

    private ConnectivityManagerVendor() {
    }

    public static void setUsbTetheringRestricted(ConnectivityManager cm, boolean restricted) {
        sUsbTetheringRestricted = restricted;
    }

    public static boolean isUsbTetheringRestricted(ConnectivityManager cm) {
        return sUsbTetheringRestricted;
    }
}
