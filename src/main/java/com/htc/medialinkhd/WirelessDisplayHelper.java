/*
 * Wraps the platform "wireless_display" system service for mirroring the screen to a dongle. The
 * static methods look the service up from the caller's Context on every call, and return false,
 * null or nothing when it is absent, so they need no instance. An instance caches the service at
 * construction and registers a receiver for mirror-state broadcasts, which it forwards to a
 * WirelessDisplayListener. release() must be called to unregister that receiver and drop the
 * cached references. getIPLong turns dotted IP strings into the long form that the listener and
 * isMirrorRenderer compare against.
 */
package com.htc.medialinkhd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;
import com.htc.service.DongleInfo;
import com.htc.service.WirelessDisplayManager;

public class WirelessDisplayHelper {

    static final String LOG_TAG = "WirelessDisplayHelper";

    private Context mContext = null;
    private WirelessDisplayListener mListener = null;
    private WirelessDisplayManager mWirelessDisplayManager = null;

    private WirelessDisplayBroadcastReceiver mReceiver = null;

    /**
     * The broadcast receiver calls these: the int status form for every broadcast and the
     * (enabled, dongleIp) form only for states 1 and 3. onMirrorStateChange is called only for
     * state 3 with a dongle found and the resume flag unset.
     */
    public interface WirelessDisplayListener {
        void onMirrorStateChange(int mirrorState);
        void onMirrorStatusChange(int mirrorStatus);
        void onMirrorStatusChange(boolean enabled, long dongleIp);
    }

    /**
     * The receiver is registered right away, so every instance must be paired with release(). The
     * cached manager may be null, and the instance methods then fall back to their defaults.
     */
    public WirelessDisplayHelper(Context context,
            WirelessDisplayListener listener) {
        mContext = context;
        mListener = listener;
        mWirelessDisplayManager = getWirelessDisplayManager(mContext);

        registerReceiver();

        Log.i(LOG_TAG, "WirelessDisplayManager = " + mWirelessDisplayManager);
    }

    public static long getIPLong(String ipstring) {
        long Ip_ = -1;

        if (ipstring == null || ipstring.length() <= 0) {
            return Ip_;
        }

        long IpValue = 0;
        long IpValue_bit = 0;
        int nBits = 32;

        String[] addrArray = ipstring.split("\\.");

        for (int n = addrArray.length - 1; n >= 0; n--) {

            if (HtcBuildFlag.Htc_DEBUG_flag) {
                Log.d(LOG_TAG, "addrArray(" + n + ")" +
                        "=" + addrArray[n]);
            }

            // nBits drops before the shift, so the first pass (the last part) uses 24 rather than
            // 32.
            nBits -= 8;
            IpValue_bit = Long.parseLong(addrArray[n]);
            if (IpValue_bit < 0 || IpValue_bit >= 256) {
                IpValue = -1;
                break;
            }
            IpValue_bit = IpValue_bit << nBits;
            IpValue += IpValue_bit;
        }
        Log.d(LOG_TAG, "long value=" + IpValue);
        Ip_ = IpValue;
        return Ip_;
    }

    public static DongleInfo getReadyDongle(Context c) {
        return getReadyDongle(c, true);
    }

    /**
     * The result is a new, empty DongleInfo that only marks that the manager reports a used
     * dongle; none of its fields are filled from the service.
     */
    public static DongleInfo getReadyDongle(Context c, boolean mediaMount) {
        WirelessDisplayManager mgr =
                getWirelessDisplayManager(c);
        if (isWirelessDisplayManagerNull(mgr)) {
            return null;
        }
        boolean bSuccess = mgr.usedDongleFound();
        DongleInfo info = null;
        if (bSuccess) {
            Log.d(LOG_TAG, "[getReadyDongle]usedDongleFound() return true");
            info = new DongleInfo();
        } else {
            Log.d(LOG_TAG, "[getReadyDongle]usedDongleFound() return false");
        }
        return info;
    }

    public static String getReadyDongleIP(Context c) {
        WirelessDisplayManager mgr =
                getWirelessDisplayManager(c);
        if (isWirelessDisplayManagerNull(mgr)) {
            return null;
        }
        return mgr.getConnectedDongleIP();
    }

    public static WirelessDisplayManager getWirelessDisplayManager(Context c) {
        return (WirelessDisplayManager) c.getSystemService(
                        "wireless_display");
    }

    /**
     * @return Is in mirror mode?
     */
    public static final boolean isInMirrorMode(Context c) {
        WirelessDisplayManager mgr =
                (WirelessDisplayManager) c.getSystemService(
                        "wireless_display");
        if (isWirelessDisplayManagerNull(mgr)) {
            return false;
        }
        return mgr.getMirrorDisplayStatus();
    }

    private static boolean isWirelessDisplayManagerNull(
            WirelessDisplayManager mgr) {
        if (mgr == null) {
            Log.e(LOG_TAG,
                    "[isWirelessDisplayManagerNull][mgr is null]");
            return true;
        }
        return false;
    }

    /**
     * Pause mirror
     */
    public static final boolean pauseMirror(Context c) {
        // Returns true whenever the service exists, whatever setMirrorDisplayOnOff returns; only
        // the log records that int.
        WirelessDisplayManager mgr =
            getWirelessDisplayManager(c);
        if (isWirelessDisplayManagerNull(mgr)) {
            return false;
        }
        int bRet = mgr.setMirrorDisplayOnOff(false);
        Log.e(LOG_TAG, "[pauseMirror] nRet = " + bRet);
        return true;
    }

    /**
     * Listen MEDIALINK status change
     */
    private void registerReceiver() {
        mReceiver = new WirelessDisplayBroadcastReceiver();
        IntentFilter filter =
            new IntentFilter();
        filter.addAction(
                "com.htc.MIRROR_DISPLAY_STATE_CHANGED");

        // Only senders holding "com.htc.permission.APP_MEDIA" can deliver this broadcast. The null
        // scheduler makes onReceive run on the main thread.
        mContext.registerReceiver(
                    mReceiver, filter, "com.htc.permission.APP_MEDIA", null);

    }

    /**
     * Resume mirror
     */
    public static final void resumeMirror(Context c) {
        WirelessDisplayManager mgr =
            getWirelessDisplayManager(c);
        if (isWirelessDisplayManagerNull(mgr)) {
            return;
        }
        int bRet = mgr.setMirrorDisplayOnOff(true);
        Log.e(LOG_TAG, "[resumeMirror] nRet = " + bRet);
    }

    /**
     * Returns false for a null Context or a missing service, and true once setDLNAPreloadEnable
     * has been called; the service's own outcome is not reported.
     */
    public static final boolean setDLNAPreloadFlag(
            Context c, boolean enable) {
        if (c != null) {
            WirelessDisplayManager mgr =
                getWirelessDisplayManager(c);
            if (!isWirelessDisplayManagerNull(mgr)) {
                mgr.setDLNAPreloadEnable(enable);
                return true;
            }
        }
        return false;
    }

    /**
     * Use the default dongle to set mirror mode
     */
    public static boolean setDefaultDongleMirrorEnabled(Context c, boolean set) {
        WirelessDisplayManager mgr =
                getWirelessDisplayManager(c);
        if (isWirelessDisplayManagerNull(mgr)) {
            return false;
        }
        // Without a used dongle the method returns false and makes no attempt. Otherwise it
        // returns whatever mirrorModeStartStop(set) reports.
        boolean bSuccess = mgr.usedDongleFound();
        if (bSuccess) {
            Log.d(LOG_TAG,
            "[setDefaultDongleMirrorEnabled]usedDongleFound() return true");
            bSuccess = mgr.mirrorModeStartStop(set);
        } else {
            Log.d(LOG_TAG,
            "[setDefaultDongleMirrorEnabled]usedDongleFound() return false");
        }
        return bSuccess;
    }

    /**
     * When a dongle is ready, asks the manager's dialog whether to play on the TV
     */
    public static final boolean shouldPlayOnTV(Context c) {
        Log.e(LOG_TAG, "[startMirror]");
        WirelessDisplayManager mgr =
                getWirelessDisplayManager(c);
        if (isWirelessDisplayManagerNull(mgr)) {
            return false;
        }
        // getReadyDongle looks the service up again. The dialog is shown only when a used dongle
        // is reported; otherwise false comes back with no prompt.
        DongleInfo info = getReadyDongle(c);
        if (info == null) {
            return false;
        }
        return mgr.popDialog();
    }

    public static final boolean startMirror(Context c) {
        Log.e(LOG_TAG, "[startMirror]");
        WirelessDisplayManager mgr =
                getWirelessDisplayManager(c);
        if (isWirelessDisplayManagerNull(mgr)) {
            return false;
        }
        Log.d(LOG_TAG, "[startMirror][mirrorNow]");
        // Returns true as soon as mirrorNow has been called, since mirrorNow gives no result here.
        mgr.mirrorNow();
        return true;
    }

    /**
     * Stop mirror
     */
    public static final void stopMirror(Context c) {
        WirelessDisplayManager mgr =
                getWirelessDisplayManager(c);
        if (isWirelessDisplayManagerNull(mgr)) {
            return;
        }
        // Makes the same stop call as setDefaultDongleMirrorEnabled(c, false), but without first
        // checking for a used dongle.
        boolean bRet = mgr.mirrorModeStartStop(false);
        Log.e(LOG_TAG, "[stopMirror] bRet = " + bRet);
    }

    private void unregisterReceiver() {
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * Returns 1 when there is no service or after release(); the receiver uses the same 1 when a
     * broadcast carries no state extra.
     */
    public int getMirrorModeState() {
        if (mWirelessDisplayManager == null) {
            return 1;
        }
        return mWirelessDisplayManager.getMirrorModeState();
    }

    /**
     * Uses the cached service, so unlike the static overload it returns false after release() or
     * when the service was missing at construction.
     */
    public final boolean isInMirrorMode() {
        if (mWirelessDisplayManager != null) {
            return mWirelessDisplayManager.getMirrorDisplayStatus();
        }
        return false;
    }

    /**
     * If the renderId match is in mirror mode
     * @param renderIp
     * @return
     */
    public boolean isMirrorRenderer(long renderIp) {
        boolean result = false;
        // IPs are compared only while the service reports mirroring; otherwise the result is
        // false. If no dongle IP is available, getIPLong yields -1, so only a renderIp of -1 would
        // then match.
        if ((mWirelessDisplayManager != null)
                && (mWirelessDisplayManager.getMirrorDisplayStatus())) {
            String dongleIp = mWirelessDisplayManager.getConnectedDongleIP();
            // renderIp must use the same encoding as getIPLong, including the byte order, or it
            // will never match.
            final long connectedDongleIp = getIPLong(dongleIp);
            if (renderIp == connectedDongleIp) {
                Log.e(LOG_TAG, "[isMirrorRenderer] Dongle found with matching IP, " + connectedDongleIp);
                result = true;
            }
            else {
                Log.e(LOG_TAG, "[isMirrorRenderer] In mirror mode, not mataching with dongle IP = "
                        + connectedDongleIp + ", renderer IP = " + renderIp);
            }
        }
        return result;
    }

    /**
     * The receiver is unregistered first, while mContext is still set. Clearing the fields then
     * makes the receiver, isInMirrorMode and getMirrorModeState fall back to their defaults.
     */
    public void release() {
        unregisterReceiver();
        mListener = null;
        mReceiver = null;
        mWirelessDisplayManager = null;
        mContext = null;
    }

    /**
     * Same as setDLNAPreloadFlag(Context c, boolean enable) but with the helper's context
     * @param enable
     */
    public boolean setDLNAPreloadFlag(boolean enable) {
        // After release() mContext is null, so this returns false without touching the service.
        if (mContext != null) {
            WirelessDisplayManager mgr =
                getWirelessDisplayManager(mContext);
            if (!isWirelessDisplayManagerNull(mgr)) {
                mgr.setDLNAPreloadEnable(enable);
                return true;
            }
        }
        return false;
    }

    private class WirelessDisplayBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // After release() the cached manager is null, so any broadcast still arriving is
            // ignored.
            if (mWirelessDisplayManager == null) {
                return;
            }

            boolean foundDongle = intent.getBooleanExtra(
                    "mirror_display_status", false);
            int displayState = intent.getIntExtra(
                    "mirror_display_state",
                    1);
            boolean isResume = intent
                    .getBooleanExtra("isResume",
                                    false);

            Log.d(
                LOG_TAG, "[WirelessDisplayBroadcastReceiver] in mirror mode = "
                            + foundDongle
                            + ", state = " + displayState);
            // mListener is read once, so the null check and all three callbacks below use the same
            // listener.
            WirelessDisplayListener l = mListener;
            if (l != null) {
                // Every broadcast that finds a listener reaches this int callback, whatever its
                // state.
                l.onMirrorStatusChange(displayState);
                // Only states 1 and 3 go on to the status callback
                if (1 != displayState
                        && 3 != displayState) {
                    Log.d(LOG_TAG,
                            "[WirelessDisplayBroadcastReceiver] in mirror mode = "
                            + foundDongle + ", state = " + displayState);
                    return;
                }

                // The IP comes from the service, not from the intent, and passes through
                // getIPLong, so a missing IP reaches the listener as -1.
                String dongleIp = mWirelessDisplayManager.getConnectedDongleIP();
                final long dongleIpLong = getIPLong(dongleIp);

                Log.d(LOG_TAG,
                "[WirelessDisplayBroadcastReceiver] in mirror mode = "
                    + foundDongle
                    + ", state = " + displayState
                    + ", IP = " + dongleIp
                    + ", isResume = " + isResume);
                l.onMirrorStatusChange(foundDongle, dongleIpLong);

                // Filter for callbacks
                if (!foundDongle || 3
                        != displayState || isResume) {
                    return;
                }
                l.onMirrorStateChange(displayState);
            }
        }
    }
}
