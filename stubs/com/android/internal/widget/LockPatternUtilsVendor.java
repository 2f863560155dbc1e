/*
 * Stand-in for the maker's additions to com.android.internal.widget.LockPatternUtils, which
 * Android 15 lacks: the alternate unlock method and the fingerprint lock flag are kept and read
 * back; a password's complexity is the platform's PasswordMetrics complexity level
 * (DevicePolicyManager.PASSWORD_COMPLEXITY_*) and tactile feedback answers Settings.System
 * haptic_feedback_enabled (on when unset); there is no biometric-weak unlock or guest security
 * here, so those return a neutral value and the remaining requests are accepted.
 */
package com.android.internal.widget;

import android.app.ActivityThread;
import android.app.admin.PasswordMetrics;
import android.provider.Settings;

public final class LockPatternUtilsVendor {
    private static int sAltUnlockMethod;
    private static boolean sAltUnlockMethodSet;
    private static boolean sLockFingerprintEnabled;

    private LockPatternUtilsVendor() {
    }

    public static void saveLockFingerprint(LockPatternUtils utils) {
    }

    public static void setLockFingerprintEnabled(LockPatternUtils utils, boolean value) {
        sLockFingerprintEnabled = value;
    }

    public static boolean isLockFingerprintEnabled(LockPatternUtils utils) {
        return sLockFingerprintEnabled;
    }

    public static boolean altUnlockMethodExists(LockPatternUtils utils) {
        return sAltUnlockMethodSet;
    }

    public static int getAltUnlockMethod(LockPatternUtils utils) {
        return sAltUnlockMethod;
    }

    public static void setAltUnlockMethod(LockPatternUtils utils, int value) {
        sAltUnlockMethod = value;
        sAltUnlockMethodSet = true;
    }

    public static void clearAltUnlockMethod(LockPatternUtils utils) {
        sAltUnlockMethod = 0;
        sAltUnlockMethodSet = false;
    }

    public static void swapUnlockMethod(LockPatternUtils utils) {
    }

    public static boolean isBiometricWeakInstalled(LockPatternUtils utils) {
        return false;
    }

    public static boolean usingBiometricWeak(LockPatternUtils utils) {
        return false;
    }

    public static void setSecurityForGuest(LockPatternUtils utils, boolean enabled) {
    }

    public static void clearLockWithPermission(LockPatternUtils utils) {
    }

    public static int computePasswordComplexity(String password) {
        return PasswordMetrics.computeForCredential(LockscreenCredential.createPasswordOrNone(password))
                .determineComplexity();
    }

    public static boolean isTactileFeedbackEnabled(LockPatternUtils utils) {
        return Settings.System.getInt(ActivityThread.currentApplication().getContentResolver(),
                Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
    }
}
