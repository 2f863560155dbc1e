/*
 * Stand-in for the maker's additions to android.net.wifi.WifiManager, which Android 15 lacks:
 * the MDM hotspot restriction is kept here for its query.
 */
package android.net.wifi;

public final class WifiManagerVendor {
    private static boolean sMdmHotspotRestricted;

    private WifiManagerVendor() {
    }

    public static boolean setMdmHotspotRestricted(WifiManager mgr, boolean restricted) {
        sMdmHotspotRestricted = restricted;
        return true;
    }

    public static boolean isMdmHotspotRestricted(WifiManager mgr) {
        return sMdmHotspotRestricted;
    }
}
