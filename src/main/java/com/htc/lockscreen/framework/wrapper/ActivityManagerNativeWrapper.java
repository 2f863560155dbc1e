/*
 * Wraps activity manager, activity task manager and window manager binder calls used by the lock
 * screen. The constructor captures the default activity manager once, and methods that use it skip
 * their work when it is null. Most methods catch RemoteException and only print the stack trace,
 * so callers see no failure. The user-switch observer methods instead let RemoteException
 * propagate.
 */
package com.htc.lockscreen.framework.wrapper;

import android.app.ActivityManagerNative;
import android.app.ActivityTaskManager;
import android.app.IActivityManager;
import android.os.RemoteException;
import android.os.UserHandle;
import android.view.WindowManagerGlobal;

public class ActivityManagerNativeWrapper {
    /**
     * Also passed as the observer name when registering a user-switch observer.
     */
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

    public void dismissKeyguardOnNextActivity() {
        try {
            // Passes null for both arguments to the window manager's dismissKeyguard and does not
            // use the captured activity manager.
            WindowManagerGlobal.getWindowManagerService().dismissKeyguard(null, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** The activity manager no longer has this call; nothing to do. */
    public void keyguardWaitingForActivityDrawn() {
    }

    public int getCurrentUserId() {
        // Falls back to the owner user when the manager is null or the remote call fails.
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

    public void registerUserSwitchObserver(UserSwitchObserverWrapper observer) throws RemoteException {
        if (mActivityManagerNative != null) {
            mActivityManagerNative.registerUserSwitchObserver(observer, TAG);
        }
    }

    public void unregisterUserSwitchObserver(UserSwitchObserverWrapper observer) throws RemoteException {
        if (mActivityManagerNative != null) {
            mActivityManagerNative.unregisterUserSwitchObserver(observer);
        }
    }

    public void setLockScreenShown(boolean signal) {
        try {
            // The null check only gates the call; the request goes to the activity task manager
            // service, with false as its second argument.
            if (mActivityManagerNative != null)
                ActivityTaskManager.getService().setLockScreenShown(signal, false);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
