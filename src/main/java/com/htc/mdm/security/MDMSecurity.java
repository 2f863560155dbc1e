package com.htc.mdm.security;

import android.app.admin.DevicePolicyManager;
import android.app.admin.DevicePolicyManagerVendor;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Static helpers that keep MDM lock flags in Settings.Secure. Every getter and setter goes through
 * hasPermission first.
 */
public class MDMSecurity {
    private static final String TAG = MDMSecurity.class.getSimpleName();
    private static final boolean DEBUG = false;

    private static final String MDM_PERMISSION = "com.htc.framework.permission.ACCESS_HTC_MDM_API";

    private static final String DB_KEY_DEVICE_ADMIN_LOCKED = "mdm_device_admin_locked";
    private static final String DB_KEY_UNKNOWN_SOURCES_LOCKED = "mdm_unknown_sources_locked";
    private static final String DB_KEY_USB_DEBUGGING_LOCKED = "mdm_usb_debugging_locked";

    /**
     * A null context, an unsupported platform and a missing permission all give the same false.
     * Callers therefore get default results instead of exceptions.
     */
    private static boolean hasPermission(Context context) {
        if (context == null) {
            return false;
        }

        if (!DevicePolicyManagerVendor.isMDMAPIPhase2Supported()) {
            return false;
        }

        if (context.checkCallingOrSelfPermission(MDM_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    /**
     * Set device admin lock restriction policy
     * @param context context
     * @param restrict true to lock with the given apks, false to clear the lock
     * @param apks allowed apks, stored only when restrict is true
     * @return true on success, false on error
     */
    public static boolean setDeviceAdminLockRestricted(Context context, boolean restrict, String apks) {
        if (!hasPermission(context)) {
            return false;
        }

        // When restrict is false, null is stored and apks is ignored. This clears the lock, so the
        // getter then returns null.
        return Settings.Secure.putString(context.getContentResolver(), DB_KEY_DEVICE_ADMIN_LOCKED, restrict ? apks : null);
    }

    /**
     * Set unknown sources install restriction policy
     * @param context context
     * @param restrict false to allow, true to disallow
     * @param install enforce disable/enable Settings.Secure.INSTALL_NON_MARKET_APPS if not null
     * @return true on success, false on error
     */
    public static boolean setUnknownSourcesRestricted(Context context, boolean restrict, Boolean install) {
        if (!hasPermission(context)) {
            return false;
        }

        // restriction
        if (!Settings.Secure.putInt(context.getContentResolver(),
                                    DB_KEY_UNKNOWN_SOURCES_LOCKED,
                                    restrict ? 1 : 0)) {
            // If the lock flag cannot be written, the method stops here and the install setting is
            // left unchanged.
            return false;
        }

        // This runs only after the lock flag is stored. The INSTALL_NON_MARKET_APPS write is not
        // checked, so true is returned even if it fails.
        if (install != null) {
            Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS,
                                                install.booleanValue() ? 1 : 0);
        }

        return true;
    }

    /**
     * Set USB debugging restriction policy
     * @param context context
     * @param restrict false to allow, true to disallow
     * @param enable enforce disable/enable Settings.Global.ADB_ENABLED if not null
     * @return true on success, false on error
     */
    public static boolean setUsbDebuggingRestricted(Context context, boolean restrict, Boolean enable) {
        if (!hasPermission(context)) {
            return false;
        }

        // restriction
        if (!Settings.Secure.putInt(context.getContentResolver(),
                                     DB_KEY_USB_DEBUGGING_LOCKED,
                                     restrict ? 1 : 0)) {
            // If the lock flag cannot be written, the method stops here and ADB_ENABLED is left
            // unchanged.
            return false;
        }

        if (enable != null) {
            // ADB_ENABLED is written to Settings.Global, while the lock flag lives in
            // Settings.Secure. This write's result is ignored.
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED,
                                    enable.booleanValue() ? 1 : 0);
        }

        return true;
    }

    /**
     * get enforced apks of device admin locked
     * @param context context
     * @return null if locked disabled or invalid, otherwise the stored allowed apks
     */
    public static String getDeviceAdminLockRestricted(Context context) {
        if (!hasPermission(context)) {
            return null;
        }

        // Null means either that the permission check failed or that no lock is stored.
        return Settings.Secure.getString(context.getContentResolver(), DB_KEY_DEVICE_ADMIN_LOCKED);
    }

    /**
     * get unknown sources install restriction policy
     * @param context context
     * @return true on restriction enabled, false on error/disabled
     */
    public static boolean getUnknownSourcesRestricted(Context context) {
        if (!hasPermission(context)) {
            return false;
        }

        // A missing key reads as -1, so only a stored 1 counts as restricted.
        return Settings.Secure.getInt(context.getContentResolver(), DB_KEY_UNKNOWN_SOURCES_LOCKED, -1) == 1 ? true : false;
    }

    /**
     * get USB debugging restriction policy
     * @param context context
     * @return true on restriction enabled, false on error/disabled
     */
    public static boolean getUsbDebuggingRestricted(Context context) {
        if (!hasPermission(context)) {
            return false;
        }

        // A missing key reads as -1, so only a stored 1 counts as restricted.
        return Settings.Secure.getInt(context.getContentResolver(), DB_KEY_USB_DEBUGGING_LOCKED, -1) == 1 ? true : false;
    }

}
