/*
 * Stand-in for the maker's framework service com.htc.service.WirelessDisplayManager
 * (service "wireless_display"). No display daemon or dongle exists here: dongles reach the stand-in
 * through dongleFound(), as the daemon would report them; the settings keep their values, and
 * mirror mode follows the selected dongle and announces each change with the
 * com.htc.MIRROR_DISPLAY_STATE_CHANGED broadcast (a pause asked by an app is the app pause state 7,
 * a resume carries the extra isResume). A found, selected or newly configured dongle is announced
 * with the com.htc.MIRROR_DONGLE_LIST_CHANGED broadcast. A caller hands an instance out of
 * Context.getSystemService("wireless_display").
 */
package com.htc.service;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WirelessDisplayManager {
    private static final int STATE_DISABLED = 1;
    private static final int STATE_ENABLED = 3;
    private static final int STATE_PAUSE = 7;
    private static final int ERROR_DONGLE_NOT_FOUND = -6;

    private final Context mContext;
    private final List<DongleInfo> mDiscovered = new ArrayList<DongleInfo>();
    private final List<DongleInfo> mUnconfigured = new ArrayList<DongleInfo>();
    private final Map<String, String> mPatterns = new HashMap<String, String>();
    private DongleInfo mCurrent;
    private DongleInfo mDefault;
    private int mMirrorState = STATE_DISABLED;
    private int mVideoBitRate = 0;
    private boolean mDlnaPreload;
    private boolean mFingerGesture;
    private String mInterface;

    public WirelessDisplayManager(Context context) {
        mContext = context;
    }

    /** What the display daemon reports when it sees a dongle; configured ones can be selected. */
    public void dongleFound(DongleInfo dongle, boolean configured) {
        (configured ? mDiscovered : mUnconfigured).add(dongle);
        dongleListChanged();
    }

    public void changeVideoBitRate(int ratemode) {
        mVideoBitRate = ratemode;
    }

    public void extendTurnOffHotspotTimer() {
    }

    public String getConnectedDongleIP() {
        return mCurrent != null && getMirrorDisplayStatus() ? mCurrent.getInetAddress() : null;
    }

    public long getConnectedDongleIPLong() {
        String ip = getConnectedDongleIP();
        if (ip == null) {
            return -1;
        }
        String[] parts = ip.split("\\.");
        long value = 0;
        for (int i = parts.length - 1; i >= 0; i--) {
            value = (value << 8) | (Long.parseLong(parts[i]) & 0xff);
        }
        return value;
    }

    public DongleInfo getCurrentDongle() {
        return mCurrent;
    }

    public boolean getDLNAPreloadEnable() {
        return mDlnaPreload;
    }

    public DongleInfo getDefaultDongle() {
        return mDefault;
    }

    public int getDefaultVideoBitRate() {
        return mVideoBitRate;
    }

    public List<DongleInfo> getDiscoveryDongleList() {
        return new ArrayList<DongleInfo>(mDiscovered);
    }

    public String getDonglePattern(String ssid) {
        return mPatterns.get(ssid);
    }

    public boolean getFingerGestureEnable() {
        return mFingerGesture;
    }

    public String getInterface() {
        return mInterface;
    }

    public boolean getMirrorDisplayStatus() {
        return mMirrorState == STATE_ENABLED || mMirrorState == STATE_PAUSE;
    }

    public int getMirrorModeState() {
        return mMirrorState;
    }

    public List<DongleInfo> getunConfigDongleList() {
        return new ArrayList<DongleInfo>(mUnconfigured);
    }

    public boolean mirrorModeStartStop(boolean startOrStop) {
        if (startOrStop) {
            if (mCurrent == null) {
                mCurrent = mDefault;
            }
            if (mCurrent == null) {
                return false;
            }
        }
        setState(startOrStop ? STATE_ENABLED : STATE_DISABLED, false);
        return true;
    }

    public void mirrorNow() {
        mirrorModeStartStop(true);
    }

    public void notifyUserUnConfigDoneleResult(boolean success) {
        if (success && !mUnconfigured.isEmpty()) {
            mDiscovered.add(mUnconfigured.remove(0));
            dongleListChanged();
        }
    }

    public int playOnTV(boolean onorOff) {
        return 0;
    }

    public boolean popDialog() {
        return usedDongleFound();
    }

    public void requestWivuDiscovery(String macAddress, String dongle_PIN, boolean multi_Dongle_Request) {
    }

    public void selectDongle(String macAddress) {
        for (DongleInfo d : mDiscovered) {
            if (d.getMacAddress() != null && d.getMacAddress().equalsIgnoreCase(macAddress)) {
                mCurrent = d;
                mDefault = d;
            }
        }
        dongleListChanged();
    }

    public void setDLNAPreloadEnable(boolean value) {
        mDlnaPreload = value;
    }

    public void setDonglePattern(String ssid, String Psk) {
        mPatterns.put(ssid, Psk);
    }

    public void setFingerGestureEnable(boolean enable) {
        mFingerGesture = enable;
    }

    public void setInterface(String value) {
        mInterface = value;
    }

    public void setL2peApInfo(String ssid) {
    }

    public int setMirrorDisplayOnOff(boolean onOrOff) {
        if (!getMirrorDisplayStatus()) {
            return ERROR_DONGLE_NOT_FOUND;
        }
        setState(onOrOff ? STATE_ENABLED : STATE_PAUSE, onOrOff);
        return 0;
    }

    public void startPatternLockFakeMirror(boolean startFakeMirror) {
    }

    public void stopWivuDiscovery() {
    }

    public boolean usedDongleFound() {
        return mDefault != null;
    }

    private void setState(int state, boolean resume) {
        mMirrorState = state;
        Intent intent = new Intent("com.htc.MIRROR_DISPLAY_STATE_CHANGED");
        intent.putExtra("mirror_display_status", getMirrorDisplayStatus());
        intent.putExtra("mirror_display_state", state);
        intent.putExtra("isResume", resume);
        mContext.sendBroadcast(intent);
    }

    private void dongleListChanged() {
        mContext.sendBroadcast(new Intent("com.htc.MIRROR_DONGLE_LIST_CHANGED"));
    }
}
