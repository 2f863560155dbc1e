/*
 * Stand-in for the maker's ConnectivityManager additions (USB tethering restriction by
 * enterprise policy). A set keeps its value for the matching get.
 */
package android.net;

public final class ConnectivityManagerVendor {
    private static volatile boolean sUsbTetheringRestricted;

    private ConnectivityManagerVendor() {
    }

    public static boolean isUsbTetheringRestricted(ConnectivityManager manager) {
        return sUsbTetheringRestricted;
    }

    public static void setSprintUsbTetheringRestricted(ConnectivityManager manager, boolean restricted) {
        sUsbTetheringRestricted = restricted;
    }
}
