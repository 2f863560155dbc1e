/*
 * Stand-in for the maker's framework class com.htc.service.DongleInfo: one wireless display dongle
 * (its MAC address, name and network address) as the wireless display service reports it.
 */
package com.htc.service;

public class DongleInfo {
    private String mMacAddress;
    private String mName;
    private String mInetAddress;

    public DongleInfo() {
    }

    public DongleInfo(String macAddress, String name, String inetAddress) {
        mMacAddress = macAddress;
        mName = name;
        mInetAddress = inetAddress;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public String getName() {
        return mName;
    }

    public String getInetAddress() {
        return mInetAddress;
    }
}
