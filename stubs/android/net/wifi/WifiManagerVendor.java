/*
 * Stand-in for the maker's WifiManager additions (Wi-Fi and hotspot restriction by enterprise
 * policy). A set keeps its value for the matching get.
 */
package android.net.wifi;

public final class WifiManagerVendor {
    private static volatile boolean sWifiRestricted;
    private static volatile boolean sHotspotRestricted;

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
}
