/*
 * Static holder for the application Context, plus a lazily cached package name and UID. SetContext
 * must run before the first GetSelfPackageName or GetSelfUID call that needs to compute its value,
 * since both dereference GetContext().
 */
package com.evdaro.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.List;

public class Factory {
    protected static String LOG_TAG = "DMFactory";
    protected boolean DBG = true;

    private static Context mCONTEXT = null;
    private static String Self_PackageName = null;
    private static long Self_UID = 0;

    public static Context GetContext() {
        return mCONTEXT;
    }

    /**
     * Recomputes whenever the cached name is null or empty.
     */
    public static String GetSelfPackageName() {
        if (Self_PackageName == null) {
            SetSelfPackageName();
        } else if (Self_PackageName.equals("")) {
            SetSelfPackageName();
        }

        return Self_PackageName;
    }

    /**
     * 0 means not yet found. When no installed application matches, it stays 0, and the next call
     * scans again.
     */
    public static long GetSelfUID() {
        if (Self_UID == 0) {
            SetSelfUID();
        }
        return Self_UID;
    }

    public static void SetContext(Context context) {
        mCONTEXT = context;
    }

    private static void SetSelfPackageName() {
        if (Self_PackageName == null) {
            Self_PackageName = GetContext().getPackageName();
        } else if (Self_PackageName.equals("")) {
            Self_PackageName = GetContext().getPackageName();
        }
    }

    /**
     * Scans every installed application and keeps the uid of the one whose package name equals
     * this context's.
     */
    private static void SetSelfUID() {
        List<ApplicationInfo> appInfoList = GetContext().getPackageManager()
                .getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo ai : appInfoList) {
            if (ai.packageName.equals(GetContext().getPackageName())) {
                Self_UID = ai.uid;
                Log.v(LOG_TAG, "Self_UID: " + Self_UID);
            }
        }
    }
}
