/*
 * Stand-in for the system UI's keyguard service (com.android.keyguard/.KeyguardService), a host
 * program that is not rebuilt: its binder keeps whether the keyguard shows; dismiss hides it and
 * tells the caller's callback, the other calls do nothing.
 */
package com.android.keyguard;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.internal.policy.IKeyguardDismissCallback;
import com.android.internal.policy.IKeyguardDrawnCallback;
import com.android.internal.policy.IKeyguardExitCallback;
import com.android.internal.policy.IKeyguardService;
import com.android.internal.policy.IKeyguardStateCallback;

public class KeyguardService extends Service {
    private static volatile boolean sShowing = true;

    /** Whether the keyguard shows: true until a dismiss, and again after doKeyguardTimeout. */
    public static boolean isShowing() {
        return sShowing;
    }

    /**
     * Every binder call here runs for any caller. The system UI's KeyguardService instead checks
     * that the caller holds the CONTROL_KEYGUARD permission and throws a SecurityException when it
     * does not.
     */
    private final IKeyguardService.Stub mBinder = new IKeyguardService.Stub() {
        @Override
        public void dismiss(IKeyguardDismissCallback callback, CharSequence message) throws RemoteException {
            // Dismiss always succeeds at once in this stub. The system UI's keyguard, when a
            // secure lock is set, first shows the bouncer and answers the callback only after the
            // user unlocks or cancels.
            sShowing = false;
            if (callback != null) {
                callback.onDismissSucceeded();
            }
        }

        @Override
        public void doKeyguardTimeout(Bundle options) {
            sShowing = true;
        }

        @Override public void setOccluded(boolean isOccluded, boolean animate) {}
        @Override public void addStateMonitorCallback(IKeyguardStateCallback callback) {}
        @Override public void verifyUnlock(IKeyguardExitCallback callback) {}
        @Override public void onDreamingStarted() {}
        @Override public void onDreamingStopped() {}
        @Override public void onStartedGoingToSleep(int pmSleepReason) {}
        @Override public void onFinishedGoingToSleep(int pmSleepReason, boolean cameraGestureTriggered) {}
        @Override public void onStartedWakingUp(int pmWakeReason, boolean cameraGestureTriggered) {}
        @Override public void onFinishedWakingUp() {}
        @Override public void onScreenTurningOn(IKeyguardDrawnCallback callback) {}
        @Override public void onScreenTurnedOn() {}
        @Override public void onScreenTurningOff() {}
        @Override public void onScreenTurnedOff() {}
        @Override public void setKeyguardEnabled(boolean enabled) {}
        @Override public void onSystemReady() {}
        @Override public void setSwitchingUser(boolean switching) {}
        @Override public void setCurrentUser(int userId) {}
        @Override public void onBootCompleted() {}
        @Override public void startKeyguardExitAnimation(long startTime, long fadeoutDuration) {}
        @Override public void onShortPowerPressedGoHome() {}
        @Override public void dismissKeyguardToLaunch(Intent intentToLaunch) {}
        @Override public void onSystemKeyPressed(int keycode) {}
        @Override public void showDismissibleKeyguard() {}
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
