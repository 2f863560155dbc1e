/*
 * Asks the package manager for the resources of the package named by
 * ReminderResWrap.REMINDER_VIEW_RES_PACKAGE, so callers can read that app's resources.
 */
package com.htc.reminderview.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.htc.reminderview.debug.MyLog;

/** @hide */
public class MyUtil {
    private static final String TAG = "RemiUtil";

    /** Resources of the reminder view's resource app, or null when that app is not installed. */
    public static Resources getResourceFormResApp(Context context) {
        try {
            return context.getPackageManager().getResourcesForApplication(ReminderResWrap.REMINDER_VIEW_RES_PACKAGE);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged as a warning and turned into null, so callers must check
            // the result before using it.
            MyLog.w(TAG, "no res app: " + e.getMessage());
            return null;
        }
    }
}
