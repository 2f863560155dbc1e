/*
 * Lets callers use the framework lock-screen utilities. Instance methods act on a LockPatternUtils
 * built from the Context passed to the constructor, while static methods act on a LockPatternUtils
 * that the caller supplies. Most calls forward to LockPatternUtils or LockPatternUtilsVendor, and
 * per-user queries use the id of the user this process runs as, from UserHandle.myUserId().
 * Pattern conversion goes through HtcWrapLockPatternView cell lists, so callers never handle
 * framework cells directly.
 */
package com.htc.wrap.com.android.internal.widget;

import android.content.Context;
import android.os.UserHandle;
import android.widget.Button;

import com.android.internal.widget.LockPatternUtils;
import com.android.internal.widget.LockPatternUtilsVendor;

import java.util.List;

/**
 * This is a wrapper class for LockPatternUtils class
 */
public class HtcWrapLockPatternUtils {

    /**
     * The minimum number of dots in a valid pattern.
     */
    public final static int MIN_LOCK_PATTERN_SIZE = 4;

    /**
     * Assigned only in the constructor; instance methods that null-check it return a fallback
     * value instead of calling into it.
     */
    private LockPatternUtils mLockPatternUtils;

    public HtcWrapLockPatternUtils(Context context){
        mLockPatternUtils = new LockPatternUtils(context);
    }

    public void updateEmergencyCallButtonState(Button button, int simState, boolean isPukMode){
        // Intentionally empty
    }

    public static String patternToString(List<HtcWrapLockPatternView.Cell> pattern){
        // Unwraps each cell and has LockPatternUtils turn the list into bytes, then builds a
        // String from them with the platform default charset; stringToPattern reverses this
        // through getBytes.
        return new String(LockPatternUtils.patternToByteArray(HtcWrapLockPatternView.toCellList(pattern)));
    }

    /**
     * Calls getBytes on the argument, so a null string throws NullPointerException.
     */
    public static List<HtcWrapLockPatternView.Cell> stringToPattern(String string){
        return HtcWrapLockPatternView.toWrapCellList(LockPatternUtils.byteArrayToPattern(string.getBytes()));
    }

    public static void saveLockFingerprint(LockPatternUtils lockPatternUtils){
        LockPatternUtilsVendor.saveLockFingerprint(lockPatternUtils);
    }

    public static boolean altUnlockMethodExists(LockPatternUtils lockPatternUtils){
        return LockPatternUtilsVendor.altUnlockMethodExists(lockPatternUtils);
    }

    public static int getAltUnlockMethod(LockPatternUtils lockPatternUtils){
        return LockPatternUtilsVendor.getAltUnlockMethod(lockPatternUtils);
    }

    public static void swapUnlockMethod(LockPatternUtils lockPatternUtils){
        LockPatternUtilsVendor.swapUnlockMethod(lockPatternUtils);
    }

    public static void clearAltUnlockMethod(LockPatternUtils lockPatternUtils){
        LockPatternUtilsVendor.clearAltUnlockMethod(lockPatternUtils);
    }

    public static void setAltUnlockMethod(LockPatternUtils lockPatternUtils,int value){
        LockPatternUtilsVendor.setAltUnlockMethod(lockPatternUtils, value);
    }

    public boolean isBiometricWeakInstalled(){
        // Reports false without consulting the vendor helper when no LockPatternUtils is held.
        if(mLockPatternUtils != null)
            return LockPatternUtilsVendor.isBiometricWeakInstalled(mLockPatternUtils);
        else
            return false;
    }

    public boolean usingBiometricWeak(){
        if(mLockPatternUtils != null)
            return LockPatternUtilsVendor.usingBiometricWeak(mLockPatternUtils);
        else
            return false;
    }

    public static int getMaximumFailedPasswordsForWipe(LockPatternUtils lockPatternUtils){
        // Queries the user this process runs as, not a user the caller picks.
        return lockPatternUtils.getMaximumFailedPasswordsForWipe(UserHandle.myUserId());
    }

    public static int getCurrentFailedPasswordAttempts(LockPatternUtils lockPatternUtils){
        return lockPatternUtils.getCurrentFailedPasswordAttempts(UserHandle.myUserId());
    }

    public void setSecurityForGuest(boolean enabled) {
        LockPatternUtilsVendor.setSecurityForGuest(mLockPatternUtils, enabled);
    }

    public void clearLockWithPermission() {
        LockPatternUtilsVendor.clearLockWithPermission(mLockPatternUtils);
    }

    public int getKeyguardStoredPasswordQuality() {
        // Returns -1 as the quality when no LockPatternUtils is held; otherwise returns the stored
        // quality for the current process user.
        if(mLockPatternUtils != null)
            return mLockPatternUtils.getKeyguardStoredPasswordQuality(UserHandle.myUserId());
        else
            return -1;
    }

    /**
     * Static and needs no LockPatternUtils: the pattern string goes straight to the vendor helper.
     */
    public static int computePasswordComplexity(String pattern) {
        return LockPatternUtilsVendor.computePasswordComplexity(pattern);
    }

    public static void setLockFingerprintEnabled(LockPatternUtils lockPatternUtils, boolean value) {
        LockPatternUtilsVendor.setLockFingerprintEnabled(lockPatternUtils, value);
    }

    public static boolean isLockFingerprintEnabled(LockPatternUtils lockPatternUtils) {
        return LockPatternUtilsVendor.isLockFingerprintEnabled(lockPatternUtils);
    }

    public boolean isTactileFeedbackEnabled() {
        return LockPatternUtilsVendor.isTactileFeedbackEnabled(mLockPatternUtils);
    }

    public boolean isSecure() {
        return mLockPatternUtils.isSecure(UserHandle.myUserId());
    }

    public boolean isLockScreenDisabled() {
        // Reports false, meaning not disabled, when no LockPatternUtils is held.
        if(mLockPatternUtils != null)
            return mLockPatternUtils.isLockScreenDisabled(UserHandle.myUserId());
        return false;
    }
}
