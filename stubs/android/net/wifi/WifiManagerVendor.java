/*
 * Stand-in for the maker's additions to android.net.wifi.WifiManager, which Android 15 lacks:
 * Wi-Fi and hotspot restriction by enterprise policy, and the MDM hotspot restriction. A set keeps
 * its value for the matching get.
 */
package android.net.wifi;

public final class WifiManagerVendor {
    private static volatile boolean sWifiRestricted;
    private static volatile boolean sHotspotRestricted;
    private static volatile boolean sMdmHotspotRestricted;

    private WifiManagerVendor() {
    }

    public static boolean isWifiRestricted(WifiManager manager) {
        return sWifiRestricted;
    }

    public static void setWifiRestricted(WifiManager manager, boolean restricted) {
        sWifiRestricted = restricted;
    }

    public static boolean isHotspotRestricted(WifiManager manager) {
        return sHotspotRestricted;
    }

    public static void setHotspotRestricted(WifiManager manager, boolean restricted) {
        sHotspotRestricted = restricted;
    }

    public static boolean setMdmHotspotRestricted(WifiManager manager, boolean restricted) {
        sMdmHotspotRestricted = restricted;
        return true;
    }

    public static boolean isMdmHotspotRestricted(WifiManager manager) {
        return sMdmHotspotRestricted;
    }
}
