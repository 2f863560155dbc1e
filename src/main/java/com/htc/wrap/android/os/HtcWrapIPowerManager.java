/*
 * Calls vendor power-manager operations on the "power" system service binder through
 * IPowerManagerVendor static helpers. Each method fetches the shared, lazily created
 * IPowerManager. It catches only NullPointerException, logging it and returning a fixed fallback
 * (false, 0, 142, or nothing). RemoteException from the service is declared and passes to the
 * caller.
 */
package com.htc.wrap.android.os;

import android.os.IPowerManager;
import android.os.IPowerManagerVendor;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Slog;

/** @hide */
public class HtcWrapIPowerManager {
    private static final String TAG = "HtcIPM"; 
    /**
     * Shared by all instances; filled on first use by getIPowerManager.
     */
    private static IPowerManager mIPowerManager = null;

    /**
     * If the service lookup yields no binder, asInterface returns null and nothing is cached, so
     * the lookup is retried on the next call. The callers receive that null, and any
     * NullPointerException that follows is caught by their fallback handling.
     */
    private static IPowerManager getIPowerManager() {
        if (null == mIPowerManager) {
            mIPowerManager = IPowerManager.Stub.asInterface(ServiceManager.getService("power"));
        }
        return mIPowerManager;
    }
    
    public void setBacklightBrightness(int brightness) throws RemoteException {
        try {
            IPowerManagerVendor.setTemporaryScreenBrightnessSettingOverride(getIPowerManager(), brightness);
        } catch (NullPointerException npe) {
            Slog.d(TAG, "setBacklightBrightness(" + brightness + "), Exception caught: " + npe);
        }
        return;
    }

    public boolean getProximitySensorActive() throws RemoteException {
        try {
            return IPowerManagerVendor.getProximitySensorActive(getIPowerManager());
        } catch (NullPointerException npe) {
            Slog.d(TAG, "getProximitySensorActive: Exception caught: " + npe);
        }
        return false;
    }

    public long timeSinceScreenOn() throws RemoteException {
        try {
            return IPowerManagerVendor.timeSinceScreenWasLastOn(getIPowerManager());
        } catch (NullPointerException npe) {
            Slog.d(TAG, "timeSinceScreenOn: Exception caught: " + npe);
        }
        return 0L;
    }
    
    @Deprecated
    public void userActivityWithForce(long when, boolean noChangeLights, boolean force) throws RemoteException {
        try {
            // Display.DEFAULT_DISPLAY targets the main display. noChangeLights becomes 1 or 0 for
            // the last argument, and 0 fills the argument before it.
            getIPowerManager().userActivity(android.view.Display.DEFAULT_DISPLAY, when, 0, (noChangeLights ? 1 : 0));
        } catch (NullPointerException npe) {
            Slog.d(TAG, "userActivityWithForce(" + when + ", " + noChangeLights + ", " + force + "), Exception caught: " + npe);
        }
        return;
    }
    
    public void informEndCall() throws RemoteException {
        try {
            IPowerManagerVendor.informEndCall(getIPowerManager());
        } catch (NullPointerException npe) {
            Slog.d(TAG, "informEndCall Exception caught: " + npe);
        }
        return;
    }

    /**
     * Both byte arrays are passed unchanged; false means either the service answered false or a
     * NullPointerException was caught.
     */
    public boolean wipeSystem(byte[] narr, byte[] narr2) throws RemoteException {
        try {
            return IPowerManagerVendor.wipeSystem(getIPowerManager(), narr, narr2);
        } catch (NullPointerException npe) {
            Slog.d(TAG, "wipeSystem: Exception caught: " + npe);
        }
        return false;
    }
    
    public int fetchCurrentBrightnessValue() throws RemoteException {
        try {
            return IPowerManagerVendor.fetchCurrentBrightnessValue(getIPowerManager());
        } catch (NullPointerException npe) {
            Slog.d(TAG, "fetchCurrentBrightnessValue: Exception caught: " + npe);
        }
        // 142 is returned only when a NullPointerException was caught; a successful call returns
        // the service's value.
        return 142;
    }
    
    public void userActivityWithScreenDelay(long when, boolean noChangeLights, int screenDimDuration, int reason, int screenOffDuration ) 
    		throws RemoteException {
    	try {
            IPowerManagerVendor.customizeScreenOffDelay_Once(getIPowerManager(), 
            		screenDimDuration+reason+screenOffDuration, false);
        } catch (NullPointerException npe) {
            Slog.d(TAG, "userActivityWithScreenDelay(" + when + ", " + noChangeLights + ", " + screenDimDuration + ", " + reason + ", " + screenOffDuration + "), Exception caught: " + npe);
        }
        return;
    }
    
    /**
     * @deprecated always returns null.
     */
    @Deprecated
    public int[] getLightSensorTableValues() 
    		throws RemoteException {
    	return null;
    }
}
