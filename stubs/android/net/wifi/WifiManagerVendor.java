/*
 * Stand-in for the maker's additions to android.net.wifi.WifiManager, which Android 15 lacks:
 * the MDM, dock, WAN detection, offload, association and preferred-network settings are kept so
 * that each set is seen by its query; the Wi-Fi display AP state answers enabled (13) or disabled
 * (11) from its kept flag, and the hotspot state answers disabled (11), as enabling it is refused;
 * there is no Wi-Fi display, dongle, WPS registrar or hotspot client list here, so those members
 * return a neutral value.
 */
package android.net.wifi;

import java.util.HashMap;
import java.util.Map;

/**
 * Each kept setting lives in one static map under a fixed key, so every WifiManager passed in
 * shares the same values; the mgr argument is never read, and the values last only as long as the
 * process. A query made before its setter has run gives false, or 0 for the int settings. Each of
 * these setters returns true. Settings whose names look alike are still stored apart: the hotspot
 * and MDM hotspot restrictions use separate keys, as do the Wi-Fi and MDM Wi-Fi restrictions and
 * the plain and ATT association modes, so setting one leaves the other unchanged.
 */
public final class WifiManagerVendor {
    private static final Map<String, Object> sValues = new HashMap<String, Object>();

    private WifiManagerVendor() {
    }

    public static boolean setMdmHotspotRestricted(WifiManager mgr, boolean restricted) {
        sValues.put("mdmHotspot", restricted);
        return true;
    }

    public static boolean isMdmHotspotRestricted(WifiManager mgr) {
        Object v = sValues.get("mdmHotspot");
        return v != null ? (Boolean) v : false;
    }

    public static void resetDhcpConfig(WifiManager mgr) {
    }

    public static boolean NotifyWifiPhoneCallComeIn(WifiManager mgr) {
        return false;
    }

    public static boolean NotifyWifiPhoneCallEnd(WifiManager mgr) {
        return false;
    }

    public static boolean enablePowerActiveMode(WifiManager mgr, boolean enable) {
        return false;
    }

    public static boolean enablePowerActiveForFotaDownload(WifiManager mgr, boolean enable) {
        return false;
    }

    public static boolean startDongleSingleCscan(WifiManager mgr, int channel) {
        return false;
    }

    public static boolean startDongleScan(WifiManager mgr) {
        return false;
    }

    public static String getAssocListStr(WifiManager mgr) {
        return null;
    }

    public static boolean getWifidisplayApEnabled(WifiManager mgr) {
        Object v = sValues.get("wifidisplayAp");
        return v != null ? (Boolean) v : false;
    }

    public static int getWifidisplayApState(WifiManager mgr) {
        return getWifidisplayApEnabled(mgr) ? WifiManager.WIFI_AP_STATE_ENABLED
                : WifiManager.WIFI_AP_STATE_DISABLED;
    }

    public static boolean setWifidisplayApEnabled(WifiManager mgr, WifiConfiguration config, boolean enabled) {
        sValues.put("wifidisplayAp", enabled);
        return true;
    }

    public static boolean setWifiDisplayConfigure(WifiManager mgr, int type, String value) {
        return false;
    }

    public static boolean setWifidisplayEnabled(WifiManager mgr, boolean enabled) {
        return false;
    }

    public static boolean setWifiDisplayUnscan(WifiManager mgr, boolean unscan) {
        return false;
    }

    public static boolean startWpsRegistrar(WifiManager mgr, WpsInfo config) {
        return false;
    }

    public static boolean stopWpsRegistrar(WifiManager mgr) {
        return false;
    }

    public static boolean getDockWifiAutoEnabled(WifiManager mgr) {
        Object v = sValues.get("dockWifiAuto");
        return v != null ? (Boolean) v : false;
    }

    public static boolean setDockWifiAutoEnabled(WifiManager mgr, boolean enable) {
        sValues.put("dockWifiAuto", enable);
        return true;
    }

    public static int getHotspotState(WifiManager mgr) {
        return WifiManager.WIFI_AP_STATE_DISABLED;
    }

    public static String getRequestedList(WifiManager mgr) {
        return null;
    }

    public static int getAssociationManual(WifiManager mgr) {
        Object v = sValues.get("associationManual");
        return v != null ? (Integer) v : 0;
    }

    public static boolean setAssociationManual(WifiManager mgr, int mode) {
        sValues.put("associationManual", mode);
        return true;
    }

    public static String getClientInfo(WifiManager mgr) {
        return null;
    }

    public static int setWifiApMacList(WifiManager mgr, WifiConfiguration config) {
        return 0;
    }

    public static boolean setWifiApEnabled(WifiManager mgr, WifiConfiguration config, boolean enabled) {
        return false;
    }

    public static int getHotspotNumAllowedChannels(WifiManager mgr) {
        return 0;
    }

    public static boolean setWifiApEnabledMhsRequest(WifiManager mgr, WifiConfiguration config, boolean enabled) {
        return false;
    }

    public static int checkWifiApEnabledMhsRequest(WifiManager mgr) {
        return 0;
    }

    public static boolean setWanDetectionEnabled(WifiManager mgr, boolean enabled) {
        sValues.put("wanDetection", enabled);
        return true;
    }

    public static boolean getWanDetectionEnabled(WifiManager mgr) {
        Object v = sValues.get("wanDetection");
        return v != null ? (Boolean) v : false;
    }

    public static boolean SetSignInStatus(WifiManager mgr, int id, int value) {
        return false;
    }

    public static boolean setMdmWifiRestricted(WifiManager mgr, boolean restricted) {
        sValues.put("mdmWifi", restricted);
        return true;
    }

    public static boolean isMdmWifiRestricted(WifiManager mgr) {
        Object v = sValues.get("mdmWifi");
        return v != null ? (Boolean) v : false;
    }

    public static boolean getDockWifiApAutoEnabled(WifiManager mgr) {
        Object v = sValues.get("dockWifiApAuto");
        return v != null ? (Boolean) v : false;
    }

    public static boolean setDockWifiApAutoEnabled(WifiManager mgr, boolean enable) {
        sValues.put("dockWifiApAuto", enable);
        return true;
    }

    public static boolean setMostPreferredNetwork(WifiManager mgr, int isMobileNetwork) {
        sValues.put("mostPreferred", isMobileNetwork);
        return true;
    }

    public static int getMostPreferredNetwork(WifiManager mgr) {
        Object v = sValues.get("mostPreferred");
        return v != null ? (Integer) v : 0;
    }

    public static boolean setCmccTimer(WifiManager mgr, boolean start) {
        return false;
    }

    public static boolean setHotspotRestricted(WifiManager mgr, boolean restricted) {
        sValues.put("hotspot", restricted);
        return true;
    }

    public static boolean isHotspotRestricted(WifiManager mgr) {
        Object v = sValues.get("hotspot");
        return v != null ? (Boolean) v : false;
    }

    public static boolean setWifiRestricted(WifiManager mgr, boolean restricted) {
        sValues.put("wifi", restricted);
        return true;
    }

    public static boolean isWifiRestricted(WifiManager mgr) {
        Object v = sValues.get("wifi");
        return v != null ? (Boolean) v : false;
    }

    public static boolean getWifiOffloadEnabled(WifiManager mgr) {
        Object v = sValues.get("offload");
        return v != null ? (Boolean) v : false;
    }

    public static boolean setWifiOffloadEnabled(WifiManager mgr, boolean enable) {
        sValues.put("offload", enable);
        return true;
    }

    public static boolean setWifiPowerSavingMode(WifiManager mgr, int mode) {
        return false;
    }

    public static boolean retryWanDetection(WifiManager mgr) {
        return false;
    }

    public static boolean retryLanDetection(WifiManager mgr) {
        return false;
    }

    public static boolean setWanDetectionDialogEnabled(WifiManager mgr, boolean enable) {
        return false;
    }

    public static boolean setATTAssociationManual(WifiManager mgr, int option) {
        sValues.put("attAssociationManual", option);
        return true;
    }

    public static int getATTAssociationManual(WifiManager mgr) {
        Object v = sValues.get("attAssociationManual");
        return v != null ? (Integer) v : 0;
    }
}
