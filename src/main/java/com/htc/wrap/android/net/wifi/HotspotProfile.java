/*
 * Plain mutable data holder with public fields and no behaviour: strings for identity, security
 * and addressing, ints for channels, limits, policies and flags, and string arrays for the allowed
 * and blocked MAC lists.
 */
package com.htc.wrap.android.net.wifi;

/**
 * The settings of the Wi-Fi hotspot (access point) kept with a WifiConfiguration: name and key,
 * radio band and channels, DHCP range, connection limits and MAC filter lists.
 */
public class HotspotProfile {
    public String SSID;
    public String key;
    public String secureType;
    public boolean hiddenSSID;
    public String band;
    public int channel;
    public int channel_5g;
    public int maxConns;
    public int connectionArray;
    public int sleepPolicy;
    public int dhcpEnable;
    public String ipAddress;
    public String startingIP;
    public String dhcpSubnetMask;
    public int enableMacFilter;
    public String[] whitelist;
    public String[] blocklist;
}
