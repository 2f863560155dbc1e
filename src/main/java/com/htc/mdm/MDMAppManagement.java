/*
 * Static helpers that apply package install, removal and enable policy for device management.
 * Every public method first passes the PackageManager to safeCheckPM, and when it is null the
 * method logs a warning and does nothing, while the two list getters return null. Most calls go to
 * PackageManagerVendor with the same arguments. deletePackage and setApplicationEnabled call the
 * PackageManager itself. setApplicationDisabled reaches the system package manager service so that
 * it can name a user.
 */
package com.htc.mdm;

import android.app.ActivityThread;
import android.app.AppGlobals;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageManagerVendor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

public class MDMAppManagement
{
    private static final String TAG = "MDMAppManagement";

    /**
     * Shared null gate for every public method: returns false and logs when pm is null, so callers
     * skip their work instead of throwing.
     */
    private static boolean safeCheckPM(PackageManager pm)
    {
        // check PackageManager and return if null
        if (pm == null)
        {
            Log.w(TAG, "PackageManager is null !");
            return false;
        }
        return true;
    }

    public static void addBlockedInstallAP(PackageManager pm, String packageName)
    {
        if (safeCheckPM(pm))
            PackageManagerVendor.addBlockedInstallAP(pm, packageName);
    }

    public static void addBlockedInstallAPs(PackageManager pm, String[] aPackageNames)
    {
        if (safeCheckPM(pm))
            PackageManagerVendor.addBlockedInstallAPs(pm, aPackageNames);
    }

    public static void addBlockedRemovalAP(PackageManager pm, String packageName)
    {
        if (safeCheckPM(pm))
            PackageManagerVendor.addBlockedRemovalAP(pm, packageName);
    }

    public static void addBlockedRemovalAPs(PackageManager pm, String[] aPackageNames)
    {
        if (safeCheckPM(pm))
            PackageManagerVendor.addBlockedRemovalAPs(pm, aPackageNames);
    }

    public static void clearBlockedInstallAP(PackageManager pm)
    {
        if (safeCheckPM(pm))
            PackageManagerVendor.clearBlockedInstallAP(pm);
    }

    public static void clearBlockedRemovalAP(PackageManager pm)
    {
        if (safeCheckPM(pm))
            PackageManagerVendor.clearBlockedRemovalAP(pm);
    }

    /**
     * Goes straight to PackageManager rather than PackageManagerVendor, so observer and flags keep
     * the platform meaning.
     */
    public static void deletePackage(PackageManager pm, String packageName, IPackageDeleteObserver observer,
            int flags)
    {
        if (safeCheckPM(pm))
            pm.deletePackage(packageName, observer, flags);
    }

    public static List<String> getBlockedInstallAP(PackageManager pm)
    {
        if (safeCheckPM(pm))
            return PackageManagerVendor.getBlockedInstallAP(pm);
        // Null here means pm was null and no lookup was made.
        return null;
    }

    public static List<String> getBlockedRemovalAP(PackageManager pm)
    {
        if (safeCheckPM(pm))
            return PackageManagerVendor.getBlockedRemovalAP(pm);

        return null;
    }

    /**
     * Forwards installerPackageName along with the URI, observer and flags to the vendor install
     * call.
     */
    public static void installPackage(PackageManager pm, Uri packageURI, IPackageInstallObserver observer,
            int flags, String installerPackageName)
    {
        if (safeCheckPM(pm))
            PackageManagerVendor.installPackage(pm, packageURI, observer, flags, installerPackageName);
    }

    /**
     * Removes one package from the blocked-removal list through the vendor method of the same
     * spelling.
     */
    public static void removeBlockeRemovalAP(PackageManager pm, String packageName)
    {
        if (safeCheckPM(pm))
            PackageManagerVendor.removeBlockeRemovalAP(pm, packageName);
    }

    public static void removeBlockedInstallAP(PackageManager pm, String packageName)
    {
        if (safeCheckPM(pm))
            PackageManagerVendor.removeBlockedInstallAP(pm, packageName);
    }

    /**
     * Disables the package for the given userId. PackageManager acts only for the calling user, so
     * this goes to the package manager service, which takes the user (flags 0).
     */
    public static void setApplicationDisabled(PackageManager pm, String packageName, int userId)
    {
        if (safeCheckPM(pm))
        {
            try
            {
                // pm is only checked for null and not used here, because the service call is the
                // one that takes a userId; the calling package name comes from ActivityThread.
                AppGlobals.getPackageManager().setApplicationEnabledSetting(packageName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0, userId,
                        ActivityThread.currentOpPackageName());
            }
            catch (RemoteException e)
            {
                // Rethrows the binder failure unchecked, so the method signature declares no
                // exception.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Unlike setApplicationDisabled, this takes no user: it enables the package for the calling
     * user, with flags 0.
     */
    public static void setApplicationEnabled(PackageManager pm, String packageName)
    {
        if (safeCheckPM(pm))
            pm.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
    }
}
