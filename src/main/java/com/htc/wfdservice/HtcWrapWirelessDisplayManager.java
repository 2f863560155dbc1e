/*
 * Wraps the system service registered as "wireless_display" so callers deal in HtcWrapDongleInfo
 * instead of DongleInfo. The constructor looks the service up once and keeps it in mWm; every
 * method then forwards to it, wrapping single dongles (null stays null) and copying dongle lists
 * into new lists of wrappers. The class also gathers constants for mirror states, error codes,
 * broadcast action names and extra keys.
 */
package com.htc.wfdservice;

import android.content.Context;

import com.htc.service.DongleInfo;
import com.htc.service.WirelessDisplayManager;

import java.util.ArrayList;
import java.util.List;

public class HtcWrapWirelessDisplayManager {
    /**
     * Set only in the constructor, so every call goes to the same service instance.
     */
    private WirelessDisplayManager mWm ;
    /**
     * Any failure, a missing service or a failed cast alike, surfaces as a plain Exception whose
     * message is the cause's text plus " Not HtcWrapWirelessDisplayManager", so a constructed
     * instance always has a non-null mWm.
     */
    public HtcWrapWirelessDisplayManager( Context context ) throws Exception{
        
        try {
            mWm = (WirelessDisplayManager)context.getSystemService("wireless_display");
            if (mWm == null)
                throw new Exception(" WirelessDisplayManager is Null, not regist to SystemService");
        } catch(Exception e) {
            throw new Exception( e + " Not HtcWrapWirelessDisplayManager");
        }
    }
    
    public void changeVideoBitRate (int ratemode) {
        mWm.changeVideoBitRate(ratemode);
    }
    public void extendTurnOffHotspotTimer() {
        mWm.extendTurnOffHotspotTimer();
    }
    public String getConnectedDongleIP() {
        return mWm.getConnectedDongleIP();
    }
    public long getConnectedDongleIPLong() {
        return mWm.getConnectedDongleIPLong();
    }
    /**
     * Returns null rather than an empty wrapper when the service reports no current dongle.
     */
    public HtcWrapDongleInfo getCurrentDongle() {
        DongleInfo dongel = mWm.getCurrentDongle();
        if( dongel != null) {
            return new HtcWrapDongleInfo( dongel );
        } else {
            return null;
        }
        
    }
    public boolean getDLNAPreloadEnable() {
        return mWm.getDLNAPreloadEnable();
    }
    /**
     * Same null handling as getCurrentDongle, for the default dongle.
     */
    public HtcWrapDongleInfo getDefaultDongle() {
        DongleInfo dongel = mWm.getDefaultDongle();
        if( dongel != null) {
            return new HtcWrapDongleInfo( dongel );
        } else {
            return null;
        }
    }
    public int getDefaultVideoBitRate() {
        return mWm.getDefaultVideoBitRate();
    }
    /**
     * Builds a new list of wrappers in the service's order, so changes to it do not reach the
     * service; the service's list must be non-null, since size() is called on it directly.
     */
    public List<HtcWrapDongleInfo> getDiscoveryDongleList() {
        List<DongleInfo> dongle = mWm.getDiscoveryDongleList();
        List<HtcWrapDongleInfo> list = new ArrayList<HtcWrapDongleInfo>();
        for( int i = 0 ; i < dongle.size() ; i++ ) {
            list.add( new HtcWrapDongleInfo(dongle.get(i)));
        }
        return list;
    }
    public String getDonglePattern(String ssid) {
        return mWm.getDonglePattern(ssid);
    }
    public boolean getFingerGestureEnable() {
        return mWm.getFingerGestureEnable();
    }
    public String getInterface() {
        return mWm.getInterface();
    }
    public boolean getMirrorDisplayStatus() {
        return mWm.getMirrorDisplayStatus();
    }
    public int getMirrorModeState() {
        return mWm.getMirrorModeState();
    }
    /**
     * Same copy-and-wrap as getDiscoveryDongleList, for the unconfigured dongles.
     */
    public List<HtcWrapDongleInfo> getunConfigDongleList() {
        List<DongleInfo> dongle = mWm.getunConfigDongleList();
        List<HtcWrapDongleInfo> list = new ArrayList<HtcWrapDongleInfo>();
        for( int i = 0 ; i < dongle.size() ; i++ ) {
            list.add( new HtcWrapDongleInfo(dongle.get(i)));
        }
        return list;
    }
    public boolean mirrorModeStartStop(boolean startOrStop) {
        return mWm.mirrorModeStartStop(startOrStop);
    }
    public void mirrorNow() {
        mWm.mirrorNow();
    }
    public void notifyUserUnConfigDoneleResult(boolean success) {
        mWm.notifyUserUnConfigDoneleResult(success);
    }
    public int playOnTV(boolean onorOff) {
        return mWm.playOnTV(onorOff);
    }
    public boolean popDialog() {
        return mWm.popDialog();
    }
    public void requestWivuDiscovery( String macAddress ,
            String dongle_PIN ,
            boolean multi_Dongle_Request) {
        mWm.requestWivuDiscovery(macAddress, dongle_PIN, multi_Dongle_Request);
    }
    public void selectDongle(String macAddress) {
        mWm.selectDongle(macAddress);
    }
    public void setDLNAPreloadEnable(boolean value) {
        mWm.setDLNAPreloadEnable(value);
    }
    public void setDonglePattern(String ssid, String Psk) {
        mWm.setDonglePattern(ssid ,Psk);
    }
    public void setFingerGestureEnable(boolean enable) {
        mWm.setFingerGestureEnable(enable);
    }
    public void setInterface(String value) {
        mWm.setInterface(value);
    }
    public void setL2peApInfo( String ssid) {
        mWm.setL2peApInfo(ssid);
    }
    public int setMirrorDisplayOnOff(boolean onOrOff) {
        return mWm.setMirrorDisplayOnOff(onOrOff);
    }
    public void startPatternLockFakeMirror(boolean startFakeMirror) {
        mWm.startPatternLockFakeMirror(startFakeMirror);
    }
    public void stopWivuDiscovery() {
        mWm.stopWivuDiscovery();
    }
    public boolean usedDongleFound() {
        return mWm.usedDongleFound();
    }

  
    /**
     * Extra key names are bare strings, while the action names below carry a com.htc prefix.
     */
    public static final String EXTRA_MIRROR_DISPLAY_STATUS =
            "mirror_display_status"; 
 
    public static final String EXTRA_MIRROR_ERROR_MESSAGE =
            "mirror_error_message";

    
    public static final String MIRROR_DISPLAY_STATE_CHANGED_ACTION =
            "com.htc.MIRROR_DISPLAY_STATE_CHANGED";


    public static final String EXTRA_MIRROR_DISPLAY_STATE =
            "mirror_display_state"; 
 
   
   
   
   
    /**
     * Mirror-mode state codes run 0 through 9 with no gaps; the error codes below are all
     * negative, so the two ranges never overlap.
     */
    public static final int MIRROR_MODE_DISPLAY_DISABLING = 0;
    
    public static final int MIRROR_MODE_DISPLAY_DISABLED = 1;
    
    public static final int MIRROR_MODE_DISPLAY_ENABLING = 2;
    
    public static final int MIRROR_MODE_DISPLAY_ENABLED = 3;

    
    public static final int MIRROR_MODE_DISPLAY_PAUSE = 4;
    
 
    public static final int MIRROR_MODE_DISPLAY_UNKNOWN = 5;
   
    public static final int MIRROR_MODE_OUT_OF_RANGE = 6;
    
    public static final int MIRROR_MODE_APP_PAUSE = 7;
 
    public static final int MIRROR_MODE_DONGLE_WAIT = 8;
   
    public static final int MIRROR_MODE_CALL_PAUSE = 9;

    /**
     * Error codes count down from -1 to -6.
     */
    public static final int ERROR_MIRROR_NETWORK_FAILURE=-1;
    public static final int ERROR_MIRROR_WIFI_TURN_OFF=-2;
    public static final int ERROR_MIRROR_OUT_OF_RANGE=-3;
    public static final int ERROR_MIRROR_MEDIA_RECORDER=-4;
    public static final int ERROR_MIRROR_PLUGGED_FAILED=-5;
    
    public static final int ERROR_MIRROR_DONGLE_NOT_FOUND=-6;

    
    public static final String MIRROR_DISPLAY_DONGLE_AVAILABLE_ACTION =
            "com.htc.MIRROR_DISPLAY_DONGLE_AVAILABLE";

    
    public static final String MIRROR_DONGLE_LIST_CHANGED_ACTION =
            "com.htc.MIRROR_DONGLE_LIST_CHANGED";
    
    public static final String CONFIG_FILE_PATH = "/data/misc/wifidisplay.conf";

    public static final String SWVER_FILE_PATH = "/data/misc/wifidisplay.swver";
}
