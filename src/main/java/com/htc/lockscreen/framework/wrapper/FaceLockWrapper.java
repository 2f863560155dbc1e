/*
 * Wraps a face lock service binder. The constructor converts the binder to the service interface
 * once. A null binder leaves the service unset, after which every call is silently skipped.
 * RemoteException from the service is passed on to the caller.
 */
package com.htc.lockscreen.framework.wrapper;

import android.os.IBinder;
import android.os.RemoteException;

import com.android.internal.policy.IFaceLockInterface;

public class FaceLockWrapper {
    private IFaceLockInterface mService = null;
    public FaceLockWrapper(IBinder service) {
        if (service != null) {
            mService = IFaceLockInterface.Stub.asInterface(service);
        }
    }

    public void startUi(IBinder windowToken, int x, int y, int w, int h, boolean showingBehindKeyguard)
            throws RemoteException {
        if (mService != null) {
            mService.startUi(windowToken, x, y, w, h, showingBehindKeyguard);
        }
    }

    public void stopUi() throws RemoteException {
        if (mService != null) {
            mService.stopUi();
        }
    }

    /**
     * Null callbacks are ignored for both registration and unregistration.
     */
    public void registerCallback(IFaceLockCallbackWrapper callback) throws RemoteException {
        if (mService != null && callback != null) {
            mService.registerCallback(callback);
        }
    }

    public void unregisterCallback(IFaceLockCallbackWrapper callback) throws RemoteException {
        if (mService != null && callback != null) {
            mService.unregisterCallback(callback);
        }
    }

    public static String getName() {
        return IFaceLockInterface.class.getName();
    }

}
