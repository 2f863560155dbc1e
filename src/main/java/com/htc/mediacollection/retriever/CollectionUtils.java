package com.htc.mediacollection.retriever;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.htc.mediacollection.LOG;

public class CollectionUtils {

    private static final String LOG_TAG = "CollectionUtils";
    public static final String PKG_ZERO_EDITING = "com.htc.zeroediting";

    private static boolean mAlreadyCheckZeroEditing = false;
    private static boolean mEnableZeroEditing = false;

    /**
     *
     * Check whether the Zero Editing application package is installed in this device.
     * Note : Not all of models support the Zero Editing.
     *
     * @param context The application context.
     */

    public static void checkZeroEditingPackageExists(Context context) {
        // The lookup runs only once per process, and later calls return at once. A package
        // installed or removed after the first call is not seen while the process lives.
        if (mAlreadyCheckZeroEditing) return;
        long sTime = SystemClock.elapsedRealtime();

        try {
            PackageManager pkgMgr = context.getPackageManager();
            ApplicationInfo packageInfo = pkgMgr.getApplicationInfo(PKG_ZERO_EDITING, 0);
            // The package counts only when it has a non-empty source path. A missing package
            // throws, which leaves the feature disabled.
            if (packageInfo.sourceDir != null && packageInfo.sourceDir.length() > 0) mEnableZeroEditing = true;
        } catch (Exception e) {
            mEnableZeroEditing = false;
        }
        long eTime = SystemClock.elapsedRealtime();
        LOG.D(LOG_TAG, "[CustFeatureItem] checkZeroEditingPackageExists. time: " + (eTime - sTime));

        mAlreadyCheckZeroEditing = true;
    }

    /**
     *
     * Check whether the Zero Editing function is enable or disabled.
     * Note : Not all of models support the Zero Editing.
     */
    public static boolean enableZeroEditing() {
        // This stays false until checkZeroEditingPackageExists has run.
        return mEnableZeroEditing;
    }

    /**
     *
     * Check if the Zero Editing application checked this media.
     * Note : Not all of models support the Zero Editing.
     *
     * @param mixedTagFlag The mixed effect flags of the media.
     * @param visualEffectFlag The visual effect flags of the media.
     */
    public static boolean isZoeByDB(int mixedTagFlag, int visualEffectFlag) {
            // For example, mixedTagFlag 0x81 or visualEffectFlag 0x03 gives true, while 0x7F with
            // 0x02 gives false.
            if (((mixedTagFlag & 0x80) != 0) ||
                        (visualEffectFlag & 1) != 0)
                return true;
         return false;
    }

    public static boolean alreadyCheckZeroEditing() {
        return mAlreadyCheckZeroEditing;
    }
}
