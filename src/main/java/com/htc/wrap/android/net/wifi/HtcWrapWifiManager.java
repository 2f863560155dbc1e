/*
 * Adapts a set of Wi-Fi and hotspot calls to a static form in which almost every method takes an
 * existing WifiManager. Each method does one of three things: it forwards to WifiManagerVendor, it
 * calls a standard WifiManager method, or it returns a fixed value without touching the manager.
 * The constants supply intent action names, extra keys and access-point state codes for callers.
 * No state is shared between calls, so they can be made in any order. Some methods return a
 * default when the manager is null; the others pass the argument on unchecked.
 */
package com.htc.wrap.android.net.wifi;

import android.content.Context;
import android.net.wifi.IWifiManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManagerVendor;
import android.net.wifi.WpsInfo;
import android.os.Handler;

/**
 * Every public member is static, and the constructor is private. Callers therefore pass their own
 * WifiManager to each method instead of holding an instance of this class.
 */
public class HtcWrapWifiManager extends WifiManager {

    /**
     * The five access-point state codes run from 10 to 14 in this order: disabling, disabled,
     * enabling, enabled, failed.
     */
    public static final int WIFI_AP_STATE_DISABLING = 10;

    public static final int WIFI_AP_STATE_DISABLED = 11;

    public static final int WIFI_AP_STATE_ENABLING = 12;

    public static final int WIFI_AP_STATE_ENABLED = 13;

    public static final int WIFI_AP_STATE_FAILED = 14;

    /**
     * Action name for a hotspot connection-request broadcast; the two extra keys below are
     * declared next to it.
     */
    public static final String HOTSPOT_CONNECTION_REQUEST_NOTIFY = "com.htc.hotspot.connectionrequest";

    public static final String EXTRA_LATEST_TIME_CONNECTION_REQUEST = "hotspot_lastest_time_of_request";

    public static final String EXTRA_BLOCK_MAC = "hotspot_block_mac";

    public static final String EXTRA_WIFI_AP_STATE = "wifi_state";

    public static final String WPS_OVERLAP_CHANGED_ACTION = "com.htc.wifi.WPS_OVERLAP";

    public static final String WPS_FAIL_CHANGED_ACTION = "com.htc.wifi.WPS_FAIL";

    public static final String WPS_SUCCESS_CHANGED_ACTION = "com.htc.wifi.WPS_SUCCESS";

    public static final String WPS_REGISTRAR_START = "com.htc.hotspot.WPS_REGISTRAR_START";

    public static final String WPS_REGISTRAR_SUCCESSFUL = "com.htc.hotspot.WPS_REGISTRAR_SUCCESSFUL";

    public static final String WPS_REGISTRAR_FAIL = "com.htc.hotspot.WPS_REGISTRAR_FAIL";

    public static final String L2PE_SUCCESSFUL = "com.htc.hotspot.L2PE_SUCCESSFUL";

    public static final String L2PE_FAIL = "com.htc.hotspot.L2PE_FAIL";

    public static final String ASSOC_LIST_CHANGE_ACTION = "com.htc.hotspot.ASSOCLIST";

    public static final String EXTRA_FREQUENCY = "frequency";

    /**
     * This action string and the access-point state action below have the same values as the
     * platform's own WifiManager actions.
     */
    public static final String WIFI_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_STATE_CHANGED";

    public static final String EAP_NOTIFICATION_CHANGED_ACTION = "android.net.wifi.EAP_NOTIFICATION";

    public static final String AKA_INVALID_SIM_CHANGED_ACTION = "com.htc.wifi.AKA_INVALID_SIM";

    public static final String WIFIDISPLAY_AP_STATE_CHANGED_ACTION = "com.htc.wifi.WIFIDISPLAY_AP_STATE_CHANGED";

    public static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    public static final String EXTRA_SAA_ENABLED = "saa_enabled";

    public static final String EXTRA_TYPE_DATA = "typeData";

    /**
     * This is the only smart-Wi-Fi status constant; getSmartWifiState returns the same value, 0.
     */
    public static final int SMART_WIFI_STATUS_IDEL = 0;

    public static final String ACTION_MANAGEMENT_WIFI_CLIENT = "com.htc.hotspot.WIFI_CLIENT_MANAGEMENT";

    private HtcWrapWifiManager(Context context, IWifiManager iWifiManager) {
        // Passes the main thread's Looper as the third argument that the superclass constructor
        // requires.
        super(context, iWifiManager, android.os.Looper.getMainLooper());
    }

    /**
     * Reports success without using obj; enableSsdpPacket does the same.
     */
    public static boolean disableSsdpPacket(WifiManager obj) {
        return true;
    }

    /**
     * Returns false for every timeout and does nothing with obj.
     */
    public static boolean enableAutoIP(WifiManager obj, int timeout) {
        return false;
    }

    /**
     * Android 15's platform overload takes no span, so span is not used.
     */
    public static int calculateSignalLevel(int rssi, int numLevels, int span) {
        // The platform call returns a level from 0 to numLevels - 1.
        return WifiManager.calculateSignalLevel(rssi, numLevels);
    }

    public static boolean enableSsdpPacket(WifiManager obj) {
        return true;
    }

    /**
     * Always reads false. setConnectionPolicyEnabled returns true but stores nothing, so a set
     * followed by this get still gives false.
     */
    public static boolean getConnectionPolicyEnabled(WifiManager obj) {
        return false;
    }

    public static void resetDhcpConfig(WifiManager obj) {
        WifiManagerVendor.resetDhcpConfig(obj);
    }

    public static boolean setConnectionPolicyEnabled(WifiManager obj, boolean enabled) {
        return true;
    }

    /**
     * None of the three WPS methods acts: PBC returns false, PIN returns null whatever pin is, and
     * stopWps does nothing.
     */
    public static boolean setWpsPbcMode(WifiManager obj) {
        return false;
    }

    public static String setWpsPinMode(WifiManager obj, String pin) {
        return null;
    }

    public static void stopWps(WifiManager obj) {
    }

    /**
     * Fixed at true; the manager is not queried.
     */
    public static boolean isWifiPowerModeNormal(WifiManager obj) {
        return true;
    }

    /**
     * A null manager yields false without reaching the vendor call, and the call-end method below
     * works the same way.
     */
    public static boolean NotifyWifiPhoneCallComeIn(WifiManager obj) {
        return obj != null ? WifiManagerVendor.NotifyWifiPhoneCallComeIn(obj) : false;
    }

    public static boolean NotifyWifiPhoneCallEnd(WifiManager obj) {
        return obj != null ? WifiManagerVendor.NotifyWifiPhoneCallEnd(obj) : false;
    }

    /**
     * Does nothing with any of its three arguments.
     */
    public static void asyncConnect(WifiManager obj, Context srcContext, Handler srcHandler) {
    }

    /**
     * Has no null check, so a null obj goes straight to the vendor method; the FOTA variant below
     * is the same.
     */
    public static boolean enablePowerActiveMode(WifiManager obj, boolean enable) {
        return WifiManagerVendor.enablePowerActiveMode(obj, enable);
    }

    public static boolean enablePowerActiveForFotaDownload(WifiManager obj, boolean enable) {
        return WifiManagerVendor.enablePowerActiveForFotaDownload(obj, enable);
    }

    /**
     * Both dongle scan methods return false for a null manager; otherwise they return the vendor
     * result, and chan is passed on unchanged.
     */
    public static boolean startDongleSingleCscan(WifiManager obj, int chan) {
        if (obj != null) {
            return WifiManagerVendor.startDongleSingleCscan(obj, chan);
        }

        return false;
    }

    public static boolean startDongleScan(WifiManager obj) {
        if (obj != null) {
            return WifiManagerVendor.startDongleScan(obj);
        }

        return false;
    }

    /**
     * Returns whatever string the vendor call gives, with no null check on obj.
     */
    public static String getAssocListStr(WifiManager obj) {
        return WifiManagerVendor.getAssocListStr(obj);
    }

    /**
     * Both fake-scan methods only report whether obj is non-null. The enable flag and the
     * ScanResult are ignored, and nothing is configured.
     */
    public static boolean enableFakeScanResult(WifiManager obj, boolean enable) {
        return obj != null ? true : false;
    }

    public static boolean setFakeScanResult(WifiManager obj, ScanResult r) {
        return obj != null ? true : false;
    }

    /**
     * The wifidisplay getters pass through unchecked. The four setters below return false for a
     * null manager before calling the vendor.
     */
    public static boolean getWifidisplayApEnabled(WifiManager obj) {
        return WifiManagerVendor.getWifidisplayApEnabled(obj);
    }

    public static int getWifidisplayApState(WifiManager obj) {
        return WifiManagerVendor.getWifidisplayApState(obj);
    }

    public static boolean setWifidisplayApEnabled(WifiManager mgr, WifiConfiguration wifidisplayApconfig, boolean enable) {
        return mgr != null ? WifiManagerVendor.setWifidisplayApEnabled(mgr, wifidisplayApconfig, enable) : false;
    }

    public static boolean setWifiDisplayConfigure(WifiManager mgr, int length, String portAndName) {
        return mgr != null ? WifiManagerVendor.setWifiDisplayConfigure(mgr, length, portAndName) : false;
    }

    public static boolean setWifidisplayEnabled(WifiManager mgr, boolean enabled) {
        return mgr != null ? WifiManagerVendor.setWifidisplayEnabled(mgr, enabled) : false;
    }

    public static boolean setWifiDisplayUnscan(WifiManager mgr, boolean status) {
        return mgr != null ? WifiManagerVendor.setWifiDisplayUnscan(mgr, status) : false;
    }

    /**
     * Forwards the WpsInfo to the vendor registrar; stopWpsRegistrar below forwards the stop the
     * same way.
     */
    public static void startWpsRegistrar(WifiManager obj, WpsInfo p2pConfig) {
        WifiManagerVendor.startWpsRegistrar(obj, p2pConfig);
    }

    public static void stopWpsRegistrar(WifiManager obj) {
        WifiManagerVendor.stopWpsRegistrar(obj);
    }

    /**
     * The dock auto-enable pair returns false for a null manager.
     */
    public static boolean getDockWifiAutoEnabled(WifiManager mgr) {
        return mgr != null ? WifiManagerVendor.getDockWifiAutoEnabled(mgr) : false;
    }

    public static boolean setDockWifiAutoEnabled(WifiManager mgr, boolean enable) {
        return mgr != null ? WifiManagerVendor.setDockWifiAutoEnabled(mgr, enable) : false;
    }

    public static int getHotspotState(WifiManager mgr) {
        return WifiManagerVendor.getHotspotState(mgr);
    }

    public static String getRequestedList(WifiManager mgr) {
        return WifiManagerVendor.getRequestedList(mgr);
    }

    /**
     * A null manager yields 0 rather than a vendor value.
     */
    public static int getAssociationManual(WifiManager mgr) {
        return mgr != null ? WifiManagerVendor.getAssociationManual(mgr) : 0;
    }

    public static boolean setAssociationManual(WifiManager mgr, int wifiManualMode) {
        return mgr != null ? WifiManagerVendor.setAssociationManual(mgr, wifiManualMode) : false;
    }

    public static String getClientInfo(WifiManager mgr) {
        return WifiManagerVendor.getClientInfo(mgr);
    }

    /**
     * Fixed values: false here and null from getWagAddress. The WAG setters further down store
     * nothing, so these getters stay unchanged after any set.
     */
    public static boolean getWagAsUserDefined(WifiManager obj) {
        return false;
    }

    public static String getWagAddress(WifiManager obj) {
        return null;
    }

    /**
     * These access-point calls use the platform's own WifiManager methods and dereference mgr
     * directly, so a null mgr throws NullPointerException.
     */
    public static boolean isWifiApEnabled(WifiManager mgr) {
        return mgr.isWifiApEnabled();
    }

    public static WifiConfiguration getWifiApConfiguration(WifiManager mgr) {
        return mgr.getWifiApConfiguration();
    }

    /**
     * Turns the platform boolean into a status code: true becomes 0 and false becomes -1.
     */
    public static int setWifiApConfig(WifiManager mgr, WifiConfiguration configuration) {
        return mgr.setWifiApConfiguration(configuration) ? 0 : -1;
    }

    /**
     * Returns the vendor's int result as is; no status mapping is applied here, unlike
     * setWifiApConfig.
     */
    public static int setWifiApMacList(WifiManager mgr, WifiConfiguration configuration) {
        return WifiManagerVendor.setWifiApMacList(mgr, configuration);
    }

    /**
     * Enables or disables the access point through the vendor call rather than the platform,
     * passing wifiConfig along.
     */
    public static boolean setWifiApEnabled(WifiManager wifiManger, WifiConfiguration wifiConfig, boolean enabled) {
        return WifiManagerVendor.setWifiApEnabled(wifiManger, wifiConfig, enabled);
    }

    public static int getWifiApState(WifiManager mgr) {
        return mgr.getWifiApState();
    }

    public static int getHotspotNumAllowedChannels(WifiManager mgr) {
        return WifiManagerVendor.getHotspotNumAllowedChannels(mgr);
    }

    /**
     * The MHS request pair forwards unchecked. The check method returns the vendor's int as is.
     */
    public static boolean setWifiApEnabledMhsRequest(WifiManager mgr, WifiConfiguration wifiConfig, boolean enabled) {
        return WifiManagerVendor.setWifiApEnabledMhsRequest(mgr, wifiConfig, enabled);
    }

    public static int checkWifiApEnabledMhsRequest(WifiManager mgr) {
        return WifiManagerVendor.checkWifiApEnabledMhsRequest(mgr);
    }

    /**
     * Both WAN-detection toggles return false when the manager is null.
     */
    public static boolean setWanDetectionEnabled(WifiManager wifiManger, boolean enabled) {
        return wifiManger != null ? WifiManagerVendor.setWanDetectionEnabled(wifiManger, enabled) : false;
    }

    public static boolean getWanDetectionEnabled(WifiManager wifiManger) {
        return wifiManger != null ? WifiManagerVendor.getWanDetectionEnabled(wifiManger) : false;
    }

    /**
     * Returns true while storing nothing; setWagAddress below returns false and also stores
     * nothing.
     */
    public static boolean setWagAsUserDefined(WifiManager mgr, boolean value) {
        return true;
    }

    public static boolean setWagAddress(WifiManager mgr, String address) {
        return false;
    }

    /**
     * Always 0, which equals SMART_WIFI_STATUS_IDEL.
     */
    public static int getSmartWifiState(WifiManager mgr) {
        return 0;
    }

    /**
     * Uses the platform startScan and returns its result, or false for a null manager.
     */
    public static boolean startScanActive(WifiManager obj) {
        return obj != null ? obj.startScan() : false;
    }

    /**
     * Forwards to the vendor's capitalised SetSignInStatus, passing id and value unchanged.
     */
    public static boolean setSignInStatus(WifiManager obj, int id, int value) {
        return obj != null ? WifiManagerVendor.SetSignInStatus(obj, id, value) : false;
    }

    /**
     * Each MDM restriction getter and setter returns false for a null manager.
     */
    public static boolean setMdmWifiRestricted(WifiManager mgr, boolean restricted) {
        return mgr != null ? WifiManagerVendor.setMdmWifiRestricted(mgr, restricted) : false;
    }

    public static boolean isMdmWifiRestricted(WifiManager mgr) {
        return mgr != null ? WifiManagerVendor.isMdmWifiRestricted(mgr) : false;
    }

    public static boolean isMdmHotspotRestricted(WifiManager mgr) {
        return mgr != null ? WifiManagerVendor.isMdmHotspotRestricted(mgr) : false;
    }

    public static boolean setMdmHotspotRestricted(WifiManager mgr, boolean restricted) {
        return mgr != null ? WifiManagerVendor.setMdmHotspotRestricted(mgr, restricted) : false;
    }

    /**
     * The dock access-point pair has no null check.
     */
    public static boolean getDockWifiApAutoEnabled(WifiManager mgr) {
        return WifiManagerVendor.getDockWifiApAutoEnabled(mgr);
    }

    public static boolean setDockWifiApAutoEnabled(WifiManager mgr, boolean enable) {
        return WifiManagerVendor.setDockWifiApAutoEnabled(mgr, enable);
    }

    /**
     * The preferred-network pair passes the int flag and the int result through unchanged.
     */
    public static boolean setMostPreferredNetwork(WifiManager mgr, int isMobileNetwork) {
        return WifiManagerVendor.setMostPreferredNetwork(mgr, isMobileNetwork);
    }

    public static int getMostPreferredNetwork(WifiManager mgr) {
        return WifiManagerVendor.getMostPreferredNetwork(mgr);
    }

    /**
     * Like the restriction methods that follow, this returns false for a null manager.
     */
    public static boolean setCmccTimer(WifiManager mgr, boolean start) {
        return mgr != null ? WifiManagerVendor.setCmccTimer(mgr, start) : false;
    }

    public static boolean setHotspotRestricted(WifiManager mgr, boolean restricted) {
        return mgr != null ? WifiManagerVendor.setHotspotRestricted(mgr, restricted) : false;
    }

    public static boolean isHotspotRestricted(WifiManager mgr) {
        return mgr != null ? WifiManagerVendor.isHotspotRestricted(mgr) : false;
    }

    public static boolean setWifiRestricted(WifiManager mgr, boolean restricted) {
        return mgr != null ? WifiManagerVendor.setWifiRestricted(mgr, restricted) : false;
    }

    public static boolean isWifiRestricted(WifiManager mgr) {
        return mgr != null ? WifiManagerVendor.isWifiRestricted(mgr) : false;
    }

    /**
     * The offload and power-saving methods forward without a null check.
     */
    public static boolean getWifiOffloadEnabled(WifiManager mgr) {
        return WifiManagerVendor.getWifiOffloadEnabled(mgr);
    }

    public static boolean setWifiOffloadEnabled(WifiManager mgr, boolean enable) {
        return WifiManagerVendor.setWifiOffloadEnabled(mgr, enable);
    }

    public static boolean setWifiPowerSavingMode(WifiManager mgr, int mode) {
        return WifiManagerVendor.setWifiPowerSavingMode(mgr, mode);
    }

    /**
     * WAN and LAN detection retries, and the dialog toggle below, return false for a null manager.
     */
    public static boolean retryWanDetection(WifiManager mgr) {
        return mgr != null ? WifiManagerVendor.retryWanDetection(mgr) : false;
    }

    public static boolean retryLanDetection(WifiManager mgr) {
        return mgr != null ? WifiManagerVendor.retryLanDetection(mgr) : false;
    }

    public static boolean setWanDetectionDialogEnabled(WifiManager mgr, boolean enableDailog) {
        return mgr != null ? WifiManagerVendor.setWanDetectionDialogEnabled(mgr, enableDailog) : false;
    }

    public static boolean setATTAssociationManual(WifiManager mgr, int option) {
        return mgr != null ? WifiManagerVendor.setATTAssociationManual(mgr, option) : false;
    }

    /**
     * A null manager yields 0, matching getAssociationManual.
     */
    public static int getATTAssociationManual(WifiManager mgr) {
        return mgr != null ? WifiManagerVendor.getATTAssociationManual(mgr) : 0;
    }

}
