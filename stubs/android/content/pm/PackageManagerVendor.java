/*
 * Stand-in for the maker's additions to android.content.pm.PackageManager, which Android 15 lacks:
 * the MDM install and removal block lists (kept here), application names set by the maker's
 * apps, and the preload installer. No installer service exists here: install requests are
 * refused at once through the observer with INSTALL_FAILED_INTERNAL_ERROR (-110), and a package
 * move is reported to its observer as created and then failed with MOVE_FAILED_INTERNAL_ERROR;
 * the install location answers Settings.Global default_install_location; the extended preferred
 * activity replace hands on to PackageManager.replacePreferredActivity; other members return a
 * neutral value.
 */
package android.content.pm;

import android.app.ActivityThread;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PackageManagerVendor {
    private static final int INSTALL_FAILED_INTERNAL_ERROR = -110;
    private static final Set<String> sBlockedInstall = new LinkedHashSet<String>();
    private static final Set<String> sBlockedRemoval = new LinkedHashSet<String>();
    private static int sNextMoveId = 1;

    private PackageManagerVendor() {
    }

    public static void addBlockedInstallAP(PackageManager pm, String packageName) {
        sBlockedInstall.add(packageName);
    }

    public static void addBlockedInstallAPs(PackageManager pm, String[] packageNames) {
        for (String p : packageNames) {
            sBlockedInstall.add(p);
        }
    }

    public static void addBlockedRemovalAP(PackageManager pm, String packageName) {
        sBlockedRemoval.add(packageName);
    }

    public static void addBlockedRemovalAPs(PackageManager pm, String[] packageNames) {
        for (String p : packageNames) {
            sBlockedRemoval.add(p);
        }
    }

    public static void clearBlockedInstallAP(PackageManager pm) {
        sBlockedInstall.clear();
    }

    public static void clearBlockedRemovalAP(PackageManager pm) {
        sBlockedRemoval.clear();
    }

    public static List<String> getBlockedInstallAP(PackageManager pm) {
        return new ArrayList<String>(sBlockedInstall);
    }

    public static List<String> getBlockedRemovalAP(PackageManager pm) {
        return new ArrayList<String>(sBlockedRemoval);
    }

    public static void removeBlockeRemovalAP(PackageManager pm, String packageName) {
        sBlockedRemoval.remove(packageName);
    }

    public static void removeBlockedInstallAP(PackageManager pm, String packageName) {
        sBlockedInstall.remove(packageName);
    }

    public static void installPackage(PackageManager pm, Uri packageURI, IPackageInstallObserver observer,
            int flags, String installerPackageName) {
        // Nothing is installed here. The hidden PackageManager.installPackage of older Android
        // installs the package and then reports its name and result. This stub instead reports
        // -110 at once with a null package name.
        refuse(observer, null);
    }

    public static void installPreloadBakPackage(PackageManager pm, Uri packageURI,
            IPackageInstallObserver observer, int flags, String installerPackageName) {
        refuse(observer, null);
    }

    public static void installPreloadPackages(PackageManager pm, String[] packages,
            IPackageInstallObserver observer) {
        for (String p : packages) {
            refuse(observer, p);
        }
    }

    private static void refuse(IPackageInstallObserver observer, String packageName) {
        if (observer == null) {
            return;
        }
        try {
            observer.packageInstalled(packageName, INSTALL_FAILED_INTERNAL_ERROR);
        } catch (RemoteException e) {
            // the observer is local
        }
    }

    public static int getInstallLocation(PackageManager pm) {
        return Settings.Global.getInt(ActivityThread.currentApplication().getContentResolver(),
                Settings.Global.DEFAULT_INSTALL_LOCATION, 0);
    }

    public static List<String> getInstalledHTCPackages(PackageManager pm) {
        return new ArrayList<String>();
    }

    public static void movePackage(PackageManager pm, String packageName, IPackageMoveObserver observer,
            int flags) {
        if (observer == null) {
            return;
        }
        int moveId = sNextMoveId++;
        Bundle extras = new Bundle();
        extras.putString(Intent.EXTRA_PACKAGE_NAME, packageName);
        try {
            observer.onCreated(moveId, extras);
            observer.onStatusChanged(moveId, PackageManager.MOVE_FAILED_INTERNAL_ERROR, -1);
        } catch (RemoteException e) {
            // the observer is local
        }
    }

    public static String nextPackageToClean(PackageManager pm, String lastPackage) {
        return null;
    }

    public static String[] queryUninstalledPreloadAPs(PackageManager pm) {
        return new String[0];
    }

    public static boolean replacePreferredActivityEx(PackageManager pm, IntentFilter filter, int match,
            ComponentName[] set, ComponentName activity, String packageName, boolean replaceFilter) {
        pm.replacePreferredActivity(filter, match, set, activity);
        return true;
    }

    public static void setAppName(PackageManager pm, String packageName, String name) {
    }
}
