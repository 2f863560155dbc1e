package com.htc.lockscreen.framework.wrapper;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.os.RemoteException;
import android.os.UserHandle;
import android.view.WindowManagerGlobal;

/**
 * getDefault may return null. In that case every instance call below is skipped, and
 * getCurrentUserId reports USER_OWNER.
 */
public class ActivityManagerNativeWrapper {
    private static String TAG = ActivityManagerNativeWrapper.class.getSimpleName();
    private IActivityManager mActivityManagerNative;

    public static boolean isSystemReady() {
        return ActivityManagerNative.isSystemReady();
    }

    public ActivityManagerNativeWrapper() {
        mActivityManagerNative = ActivityManagerNative.getDefault();
    }

    public void closeSystemDialogs(String reason) {
        if (mActivityManagerNative != null) {
            try {
                mActivityManagerNative.closeSystemDialogs(reason);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Goes through the window manager service rather than the activity manager, so it does not
     * depend on mActivityManagerNative.
     */
    public void dismissKeyguardOnNextActivity() {
        try {
            WindowManagerGlobal.getWindowManagerService().dismissKeyguard();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void keyguardWaitingForActivityDrawn() {
        if (mActivityManagerNative != null) {
            try {
                mActivityManagerNative.keyguardWaitingForActivityDrawn();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    public int getCurrentUserId() {
        // Fallback used when the service is absent or the remote call fails.
        int userId = UserHandle.USER_OWNER;
        if (mActivityManagerNative != null) {
            try {
                userId = mActivityManagerNative.getCurrentUser().id;
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
        return userId;
    }

    /**
     * Unlike the other calls, RemoteException propagates here and must be handled by the caller.
     */
    public void registerUserSwitchObserver(UserSwitchObserverWrapper observer) throws RemoteException {
        if (mActivityManagerNative != null) {
            mActivityManagerNative.registerUserSwitchObserver(observer);
        }
    }

    public void unregisterUserSwitchObserver(UserSwitchObserverWrapper observer) throws RemoteException {
        if (mActivityManagerNative != null) {
            mActivityManagerNative.unregisterUserSwitchObserver(observer);
        }
    }

    public void setLockScreenShown(boolean signal) {
        try {
            if (mActivityManagerNative != null)
                mActivityManagerNative.setLockScreenShown(signal);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
