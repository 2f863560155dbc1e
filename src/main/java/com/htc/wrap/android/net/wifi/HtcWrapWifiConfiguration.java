/*
 * Extends WifiConfiguration with vendor Wi-Fi fields: EAPOL flags, a limited value, WAPI keys and
 * certificates, and the hotspot profile. Most accessors come as a static form that takes any
 * WifiConfiguration and an instance form that passes this, and both forward to
 * WifiConfigurationVendor. The nested HtcWrapHotspotProfile wraps the HotspotProfile obtained for
 * a configuration and exposes its fields, with fallback values when it is null. It gates the 5G
 * band and channel on WifiCustomizeReader checks. KeyMgmt and EapType only hold constants.
 */
package com.htc.wrap.android.net.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfigurationVendor;
import android.net.wifi.WifiCustomizeReader;
import android.util.Log;

public class HtcWrapWifiConfiguration extends WifiConfiguration {

    /**
     * Integer key-management codes held as constants only; the private constructor keeps the
     * holder from being instantiated.
     */
    public static class KeyMgmt {
        public final static int WPA2_PSK = 4;
        public final static int WAPI_PSK = 5;
        public final static int WAPI_CERT = 6;
        private KeyMgmt() { }
    }

    /**
     * EAP method names as string constants, using the same non-instantiable holder pattern.
     */
    public static class EapType {
        public final static String TLS = "TLS";
        public final static String PEAP = "PEAP";
        public final static String TTLS = "TTLS";
        public final static String LEAP = "LEAP";
        private EapType() { }
    }


    /**
     * Holds one HotspotProfile reference that is taken at construction and never replaced. Getters
     * return -1, null or false when it is null, while setters write to it directly, so they need a
     * non-null profile.
     */
    public static class HtcWrapHotspotProfile {
        HotspotProfile hp = null;

        /**
         * Private, so instances come only from getHtcWrapWifiApProfile; a null profile is logged
         * with a warning but still accepted.
         */
        private HtcWrapHotspotProfile(HotspotProfile hotspotProfile) {
            if (hotspotProfile == null) {
                Log.w("HtcWrapHotspotProfile", "hotspotProfile is null");
            }
            hp = hotspotProfile;
        }

        public int get5gChannel() {
            // Unless 5G hotspot support and the SKU check are both true, this returns 0 without
            // reading the profile. Otherwise it reads the profile, or returns -1 if it is null.
            return (!mWifiCustomizeReader.isSupport5GHotspot() || !mWifiCustomizeReader.isTMOUSSku()) ? 0 : (hp == null) ? -1 : hp.channel_5g;
        }

        public String getBand() {
            // With either check false this reports "2.4G" whatever the profile holds, even when
            // the profile is null; only with both checks true is the stored band returned, or null
            // without a profile.
            return (!mWifiCustomizeReader.isSupport5GHotspot() || !mWifiCustomizeReader.isTMOUSSku()) ? "2.4G" : (hp == null) ? null : hp.band;
        }

        public String[] getBlocklist() {
            return (hp == null) ? null : hp.blocklist;
        }

        /**
         * -1 stands for an absent profile here and in the other int getters, so it cannot be told
         * apart from a stored -1.
         */
        public int getChannel() {
            return (hp == null) ? -1 : hp.channel;
        }

        public int getConnectionArray() {
            return (hp == null) ? -1 : hp.connectionArray;
        }

        public int getDhcpEnable() {
            return (hp == null) ? -1 : hp.dhcpEnable;
        }

        public String getDhcpSubnetMask() {
            return (hp == null) ? null : hp.dhcpSubnetMask;
        }

        public int getEnableMacFilter() {
            return (hp == null) ? -1 : hp.enableMacFilter;
        }

        /**
         * An absent profile reads as not hidden.
         */
        public boolean getHiddenSSID() {
            return (hp == null) ? false : hp.hiddenSSID;
        }

        public String getIpAddress() {
            return (hp == null) ? null : hp.ipAddress;
        }

        public String getKey() {
            return (hp == null) ? null : hp.key;
        }

        public int getMaxConns() {
            return (hp == null) ? -1 : hp.maxConns;
        }

        public String getSSID() {
            return (hp == null) ? null : hp.SSID;
        }

        public String getSecureType() {
            return (hp == null) ? null : hp.secureType;
        }

        public int getSleepPolicy() {
            return (hp == null) ? -1 : hp.sleepPolicy;
        }

        public String getStartingIP() {
            return (hp == null) ? null : hp.startingIP;
        }

        public String[] getWhitelist() {
            return (hp == null) ? null : hp.whitelist;
        }

        /**
         * Writes only when both 5G checks pass; otherwise the value is dropped silently, matching
         * get5gChannel, which then reports 0.
         */
        public void set5gChannel(int channel5g) {
            if (mWifiCustomizeReader.isSupport5GHotspot() && mWifiCustomizeReader.isTMOUSSku())
                hp.channel_5g = channel5g;
        }

        /**
         * Gated the same way as set5gChannel, so with either check false getBand keeps returning
         * "2.4G" after this call.
         */
        public void setBand(String band) {
            if (mWifiCustomizeReader.isSupport5GHotspot() && mWifiCustomizeReader.isTMOUSSku())
                hp.band = band;
        }

        /**
         * From here on, the setters write straight into the wrapped profile with no gating.
         */
        public void setChannel(int channel) {
            hp.channel = channel;
        }

        public void setConnectionArray(int connectionArray) {
            hp.connectionArray = connectionArray;
        }

        public void setDhcpEnable(int dhcpEnable) {
            hp.dhcpEnable = dhcpEnable;
        }

        public void setDhcpSubnetMask(String dhcpSubnetMask) {
            hp.dhcpSubnetMask = dhcpSubnetMask;
        }

        public void setEnableMacFilter(int enableMacFilter) {
            hp.enableMacFilter = enableMacFilter;
        }

        public void setHiddenSSID(boolean hiddenSSID) {
            hp.hiddenSSID = hiddenSSID;
        }

        public void setIpAddress(String ipAddress) {
            hp.ipAddress = ipAddress;
        }

        public void setKey(String key) {
            hp.key = key;
        }

        public void setMaxConns(int maxConns) {
            hp.maxConns = maxConns;
        }

        public void setSSID(String sSID) {
            hp.SSID = sSID;
        }

        public void setSecureType(String secureType) {
            hp.secureType = secureType;
        }

        public void setSleepPolicy(int sleepPolicy) {
            hp.sleepPolicy = sleepPolicy;
        }

        public void setStartingIP(String startingIP) {
            hp.startingIP = startingIP;
        }

        /**
         * Each wrapper creates its own reader, and the 5G accessors consult it on every call
         * rather than caching its answers.
         */
        WifiCustomizeReader mWifiCustomizeReader = new WifiCustomizeReader();
    }

    /**
     * EAPOL flags are stored by WifiConfigurationVendor against the configuration passed; the
     * static form serves plain WifiConfiguration objects and the instance form passes this.
     */
    public static int getEapolFlags(WifiConfiguration wifiCfg) {
        return WifiConfigurationVendor.getEapolFlags(wifiCfg);
    }

    public int getEapolFlags() {
        return WifiConfigurationVendor.getEapolFlags(this);
    }

    public static void setEapolFlags(WifiConfiguration wifiCfg, int flags) {
        WifiConfigurationVendor.setEapolFlags(wifiCfg, flags);
    }

    public void setEapolFlags(int flags) {
        WifiConfigurationVendor.setEapolFlags(this, flags);
    }

    public static String getPhase1(WifiConfiguration wifiConfig) {
        return null;
    }

    public String getPhase1() {
        return null;
    }

    public static void setPhase1(WifiConfiguration wifiConfig, String value) {
    }

    public void setPhase1(String value) {
    }

    /**
     * Only this pair guards against a null configuration: getLimited then returns 0 and setLimited
     * does nothing, without reaching WifiConfigurationVendor.
     */
    public static int getLimited(WifiConfiguration wifiCfg) {
        if ((wifiCfg == null)) return 0;
        else return WifiConfigurationVendor.getLimited(wifiCfg);
    }

    public static void setLimited(WifiConfiguration wifiCfg, int value) {
        if ((wifiCfg == null)) return;
        else  WifiConfigurationVendor.setLimited(wifiCfg, value);
    }

    /**
     * Builds a fresh wrapper on each call around the profile that WifiConfigurationVendor returns;
     * setter changes land in that profile object, so edits should go through one wrapper instance.
     */
    public static HtcWrapHotspotProfile getHtcWrapWifiApProfile(WifiConfiguration wifiCfg){
        return new HtcWrapHotspotProfile(WifiConfigurationVendor.getWifiApProfile(wifiCfg));
    }

    public HtcWrapHotspotProfile getHtcWrapWifiApProfile(){
        return new HtcWrapHotspotProfile(WifiConfigurationVendor.getWifiApProfile(this));
    }

    /**
     * The passphrase and its hex form are separate fields with their own accessor pairs, and
     * nothing here converts between them.
     */
    public static String getWapiPsk(WifiConfiguration wifiCfg) {
        return WifiConfigurationVendor.getWapiPsk(wifiCfg);
    }

    public String getWapiPsk() {
        return WifiConfigurationVendor.getWapiPsk(this);
    }

    public static void setWapiPsk(WifiConfiguration wifiCfg, String psk) {
        WifiConfigurationVendor.setWapiPsk(wifiCfg, psk);
    }

    public void setWapiPsk(String psk) {
        WifiConfigurationVendor.setWapiPsk(this, psk);
    }

    public static String getWapiPskHex(WifiConfiguration wifiCfg) {
        return WifiConfigurationVendor.getWapiPskHex(wifiCfg);
    }

    public String getWapiPskHex() {
        return WifiConfigurationVendor.getWapiPskHex(this);
    }

    public static void setWapiPskHex(WifiConfiguration wifiCfg, String pskHex) {
        WifiConfigurationVendor.setWapiPskHex(wifiCfg, pskHex);
    }

    public void setWapiPskHex(String pskHex) {
        WifiConfigurationVendor.setWapiPskHex(this, pskHex);
    }

    /**
     * Certificate and user key references follow the same static-plus-instance forwarding pattern
     * through the end of the class.
     */
    public static String getWapiAsCert(WifiConfiguration wifiCfg) {
        return WifiConfigurationVendor.getWapiAsCert(wifiCfg);
    }

    public String getWapiAsCert() {
        return WifiConfigurationVendor.getWapiAsCert(this);
    }

    public static void setWapiAsCert(WifiConfiguration wifiCfg, String asCert) {
        WifiConfigurationVendor.setWapiAsCert(wifiCfg, asCert);
    }

    public void setWapiAsCert(String asCert) {
        WifiConfigurationVendor.setWapiAsCert(this, asCert);
    }

    public static String getWapiCert(WifiConfiguration wifiCfg) {
        return WifiConfigurationVendor.getWapiCert(wifiCfg);
    }

    public String getWapiCert() {
        return WifiConfigurationVendor.getWapiCert(this);
    }

    public static void setWapiCert(WifiConfiguration wifiCfg, String cert) {
        WifiConfigurationVendor.setWapiCert(wifiCfg, cert);
    }

    public void setWapiCert(String cert) {
        WifiConfigurationVendor.setWapiCert(this, cert);
    }

    public static String getWapiUserCert(WifiConfiguration wifiCfg) {
        return WifiConfigurationVendor.getWapiUserCert(wifiCfg);
    }

    public String getWapiUserCert() {
        return WifiConfigurationVendor.getWapiUserCert(this);
    }

    public static void setWapiUserCert(WifiConfiguration wifiCfg, String userCert) {
        WifiConfigurationVendor.setWapiUserCert(wifiCfg, userCert);
    }

    public void setWapiUserCert(String userCert) {
        WifiConfigurationVendor.setWapiUserCert(this, userCert);
    }

    public static String getWapiUserKey(WifiConfiguration wifiCfg) {
        return WifiConfigurationVendor.getWapiUserKey(wifiCfg);
    }

    public String getWapiUserKey() {
        return WifiConfigurationVendor.getWapiUserKey(this);
    }

    public static void setWapiUserKey(WifiConfiguration wifiCfg, String userKey) {
        WifiConfigurationVendor.setWapiUserKey(wifiCfg, userKey);
    }

    public void setWapiUserKey(String userKey) {
        WifiConfigurationVendor.setWapiUserKey(this, userKey);
    }
}
