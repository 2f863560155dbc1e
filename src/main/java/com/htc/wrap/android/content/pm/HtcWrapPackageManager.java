/*
 * Static wrappers that forward package-management calls either straight to a PackageManager method
 * or to the matching PackageManagerVendor helper, passing the manager in. Each wrapper first
 * checks the manager for null; on null it logs under TAG and returns at once with nothing, null, 0
 * or false, so no callback fires and no work starts. WrapPackageInstallObserver adapts a
 * java.util.Observer into the binder install observer for one installPreloadPackages overload. The
 * int constants mirror install, delete and move codes and flags for callers. The class holds no
 * mutable state, so the methods can be called in any order.
 */
package com.htc.wrap.android.content.pm;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.IPackageMoveObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageManagerVendor;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.Observer;

/**
 * Handles various extension APIs related to package.
 */
public class HtcWrapPackageManager {
	/**
	 * Shared log tag for every null-manager error logged below.
	 */
	private static final String TAG = "HtcWrapPackageManager";

	/**
	 * HTC Extension Features.
	 */
	@Deprecated
	public static final String FEATURE_TOUCHSCREEN_PEN = "com.htc.hardware.touchscreen.pen";

	public static final String HTC_INSTALLER = "HTCInstaller";
	public static final String DIRTY_INSTALLER = "DirtyInstaller";

	/**
	 * Adapter created fresh for each installPreloadPackages call that takes an Observer; the
	 * vendor layer holds the binder stub, and each packageInstalled callback becomes one
	 * Observer.update call.
	 */
	private static class WrapPackageInstallObserver extends IPackageInstallObserver.Stub {
		/**
		 * May be null, since the wrapping overload passes its argument through unchecked;
		 * callbacks are then dropped.
		 */
		private final Observer observer;

		public WrapPackageInstallObserver(Observer observer) {
			this.observer = observer;
		}

		public void packageInstalled(String packageName, int returnCode) {
			// With no observer the result is discarded, but the install itself still runs.
			if (observer == null) return;
			// A new Bundle per callback, so a receiver may keep or change it without affecting
			// later results.
			Bundle bundle = new Bundle();
			// The receiver reads the code back with getInt on this same key; packageName is not
			// put in the Bundle, so a receiver of a batch sees codes without names.
			bundle.putInt("android.intent.extra.RETURN_RESULT", returnCode);
			// The Observable argument is null because there is no Observable here, so update
			// implementations must not use their first parameter.
			observer.update(null, bundle);
		}
	}

	/**
     * @hide
     */
    public static final int INSTALL_SUCCEEDED = 1;
    
    /**
     * @hide
     */
    public static final int INSTALL_FAILED_ALREADY_EXISTS = -1;

    /**
     * @hide
     */
    public static final int INSTALL_FAILED_INVALID_APK = -2;

    /**
     * @hide
     */
    public static final int INSTALL_FAILED_INVALID_URI = -3;

    /**
     * @hide
     */
    public static final int INSTALL_FAILED_INSUFFICIENT_STORAGE = -4;

    /**
     * @hide
     */
    public static final int INSTALL_FAILED_DUPLICATE_PACKAGE = -5;

    /**
     * @hide
     */
    public static final int INSTALL_FAILED_NO_SHARED_USER = -6;

    /**
     * @hide
     */
    public static final int INSTALL_FAILED_UPDATE_INCOMPATIBLE = -7;

    /**
     * @hide
     */
    public static final int INSTALL_FAILED_SHARED_USER_INCOMPATIBLE = -8;

    /**
     * @hide
     */
    public static final int INSTALL_FAILED_MISSING_SHARED_LIBRARY = -9;

    /**
     * @hide
     */
    public static final int INSTALL_FAILED_REPLACE_COULDNT_DELETE = -10;

    /**
     * @hide
     */
    public static final int INSTALL_FAILED_DEXOPT = -11;

    /**
     * @hide
     */
    public static final int INSTALL_FAILED_OLDER_SDK = -12;
    
    /**
     * @hide
     */
    public static final int INSTALL_FAILED_CONFLICTING_PROVIDER = -13;
    
    /**
     * @hide
     */
    public static final int INSTALL_FAILED_NEWER_SDK = -14;

    /**
     * @hide
     */
    public static final int INSTALL_FAILED_TEST_ONLY = -15;

    /**
     * @hide
     */
    public static final int INSTALL_FAILED_CPU_ABI_INCOMPATIBLE = -16;

    /**
     * @hide
     */
    public static final int INSTALL_FAILED_MISSING_FEATURE = -17;

    /**
     * @hide
     */
    public static final int INSTALL_FAILED_CONTAINER_ERROR = -18;

    /**
     * @hide
     */
    public static final int INSTALL_FAILED_INVALID_INSTALL_LOCATION = -19;

    /**
     * @hide
     */
    public static final int INSTALL_FAILED_MEDIA_UNAVAILABLE = -20;

    /**
     * @hide
     */
    public static final int INSTALL_PARSE_FAILED_NOT_APK = -100;

    /**
     * @hide
     */
    public static final int INSTALL_PARSE_FAILED_BAD_MANIFEST = -101;

    /**
     * @hide
     */
    public static final int INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION = -102;

    /**
     * @hide
     */
    public static final int INSTALL_PARSE_FAILED_NO_CERTIFICATES = -103;

    /**
     * @hide
     */
    public static final int INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES = -104;

    /**
     * @hide
     */
    public static final int INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING = -105;
    
    /**
     * @hide
     */
    public static final int INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME = -106;
   
    /**
     * @hide
     */
    public static final int INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID = -107;

    /**
     * @hide
     */
    public static final int INSTALL_PARSE_FAILED_MANIFEST_MALFORMED = -108; 

    /**
     * @hide
     */
    public static final int INSTALL_PARSE_FAILED_MANIFEST_EMPTY = -109; 

    /**
     * @hide
     */
    public static final int INSTALL_FAILED_INTERNAL_ERROR = -110;

    /**
     * Specify the package is installed as a forward locked application
     *
     * @hide
     */
    public static final int INSTALL_FORWARD_LOCK = 1;

    /**
     * Specify the package is installed to replace the existing package
     *
     * @hide
     */
    public static final int INSTALL_REPLACE_EXISTING = 2;

    /**
     * Specify that the installer wishes to install a test package.  Normally
     * this causes the AndroidManifest.xml flag "testOnly" to passed in.  Adding
     * this flag will ignore that setting and install the package regardless
     * of its declared state.
     *
     * @hide
     */
    public static final int INSTALL_ALLOW_TEST = 4;

    /**
     * Flag parameter for {@link #installPackage} to indicate that the 
     * package allow downgrade.
     * 
     * @hide
     */
    public static final int INSTALL_ALLOW_DOWNGRADE = 128;

    /**
     * @hide
     */
    public static final int DELETE_KEEP_DATA = 1;

    /**
     * @hide
     */
    public static final int DELETE_SUCCEEDED = 1;

    /**
     * @hide
     */
    public static final int DELETE_FAILED_INTERNAL_ERROR = -1;

    /**
     * @hide
     */
    public static final int DELETE_FAILED_DEVICE_POLICY_MANAGER = -2;

    /**
     * @hide
     */
    public static final int MOVE_INTERNAL = 1;

    /**
     * @hide
     */
    public static final int MOVE_EXTERNAL_MEDIA = 2;

    /**
     * @hide
     */
    public static final int MOVE_FAILED_INSUFFICIENT_STORAGE = -1;

    /**
     * @hide
     */
    public static final int MOVE_FAILED_INTERNAL_ERROR = -6;

    /**
     * @hide
     */
	public static void clearApplicationUserData(PackageManager pm,
			String packageName, IPackageDataObserver observer) {
		// Guard shared by every method: on a null manager the observer is never called, so a
		// caller waiting on it waits forever.
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			return;
		}
		// The platform call reports completion asynchronously through the given observer.
		pm.clearApplicationUserData(packageName, observer);
	}

	/**
	 * @hide
	 */
	public static void deleteApplicationCacheFiles(PackageManager pm,
			String packageName, IPackageDataObserver observer) {
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			return;
		}
		pm.deleteApplicationCacheFiles(packageName, observer);
	}

	/**
	 * @hide
	 */
	public static void deletePackage(PackageManager pm, String packageName,
			IPackageDeleteObserver observer, int flags) {
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			return;
		}
		// flags go through unchanged; DELETE_KEEP_DATA (1) is the one delete flag defined here.
		pm.deletePackage(packageName, observer, flags);
	}

	/**
	 * @hide
	 */
	public static void freeStorage(PackageManager pm, long freeStorageSize,
			IntentSender pi) {
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			return;
		}
		// The IntentSender is passed straight through; the wrapper adds no handling of its own.
		pm.freeStorage(freeStorageSize, pi);
	}

	/**
	 * @hide
	 */
	public static void freeStorageAndNotify(PackageManager pm,
			long freeStorageSize, IPackageDataObserver observer) {
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			return;
		}
		pm.freeStorageAndNotify(freeStorageSize, observer);
	}

	/**
	 * @hide
	 */
	public static ComponentName getHomeActivities(PackageManager pm,
			List<ResolveInfo> outActivities) {
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			// Null here comes only from the guard, and outActivities is then left as the caller
			// passed it.
			return null;
		}
		// Fills outActivities in place and returns the component the platform reports.
		return pm.getHomeActivities(outActivities);
	}

	/**
	 * @hide
	 */
	public static int getInstallLocation(PackageManager pm) {
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			// Returns 0 without reaching the vendor layer, so a null manager cannot be told apart
			// from a vendor result of 0.
			return 0;
		}
		return PackageManagerVendor.getInstallLocation(pm);
	}

	/**
	 * @hide
	 */
	public static List<String> getInstalledHTCPackages(PackageManager pm) {
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			// Null rather than an empty list, so callers iterating the result must check for null.
			return null;
		}
		return PackageManagerVendor.getInstalledHTCPackages(pm);
	}

	/**
	 * @hide
	 */
	public static void getPackageSizeInfo(PackageManager pm,
			String packageName, IPackageStatsObserver observer) {
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			return;
		}
		// Sizes arrive only through the observer callback; the wrapper itself returns nothing.
		pm.getPackageSizeInfo(packageName, observer);
	}

	/**
	 * @hide
	 */
	public static void installPackage(PackageManager pm, Uri packageURI,
			IPackageInstallObserver observer, int flags,
			String installerPackageName) {
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			return;
		}
		// flags are a bitwise OR of the INSTALL_ flag constants above, e.g.
		// INSTALL_REPLACE_EXISTING | INSTALL_ALLOW_DOWNGRADE is 2 | 128 = 130.
		PackageManagerVendor.installPackage(pm, packageURI, observer, flags, installerPackageName);
	}

	/**
	 * @hide
	 */
	public static void installPreloadBakPackage(PackageManager pm,
			Uri packageURI, IPackageInstallObserver observer, int flags,
			String installerPackageName) {
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			return;
		}
		PackageManagerVendor.installPreloadBakPackage(pm, packageURI, observer, flags,
				installerPackageName);
	}

	/**
	 * @hide
	 */
	public static void installPreloadPackages(PackageManager pm,
			String[] packages, IPackageInstallObserver observer) {
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			return;
		}
		// This overload hands the caller's binder observer to the vendor layer as it is.
		PackageManagerVendor.installPreloadPackages(pm, packages, observer);
	}

	/**
	 * @hide
	 */
	public static void installPreloadPackages(PackageManager pm,
			String[] packages, Observer observer) {
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			return;
		}
		// A null Observer is still wrapped and passed on, so the install runs and its results are
		// dropped inside the adapter.
		PackageManagerVendor.installPreloadPackages(pm, packages,
				new WrapPackageInstallObserver(observer));
	}

	/**
	 * @hide
	 */
	public static void movePackage(PackageManager pm, String packageName,
			IPackageMoveObserver observer, int flags) {
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			return;
		}
		PackageManagerVendor.movePackage(pm, packageName, observer, flags);
	}

	/**
	 * @hide
	 */
	public static String nextPackageToClean(PackageManager pm,
			String lastPackage) {
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			return null;
		}
		// lastPackage is passed through as given, and null comes back both from the guard and from
		// whatever the vendor call returns.
		return PackageManagerVendor.nextPackageToClean(pm, lastPackage);
	}

	/**
	 * @hide
	 */
	public static String[] queryUninstalledPreloadAPs(PackageManager pm) {
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			// Null on a null manager, so callers cannot treat the result as an always-present
			// array.
			return null;
		}
		return PackageManagerVendor.queryUninstalledPreloadAPs(pm);
	}

	/**
	 * @hide
	 */
	public static void replacePreferredActivity(PackageManager pm,
			IntentFilter filter, int match,
			ComponentName[] set, ComponentName activity) {
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			return;
		}
		// Goes to the platform method with no return value, unlike replacePreferredActivityEx
		// below.
		pm.replacePreferredActivity(filter, match, set, activity);
	}

	/**
	 * @hide
	 */
	public static boolean replacePreferredActivityEx(PackageManager pm,
			IntentFilter filter, int match,
			ComponentName[] set, ComponentName activity, String packageName,
			boolean bReplaceFilter) {
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			// False here means the call never reached the vendor layer, which the caller cannot
			// tell from a false vendor result.
			return false;
		}
		// packageName and bReplaceFilter are extra vendor parameters beyond the platform signature
		// used by replacePreferredActivity.
		return PackageManagerVendor.replacePreferredActivityEx(pm, filter, match, set, activity,
				packageName, bReplaceFilter);
	}

	/**
	 * @hide
	 */
	public static void setAppName(PackageManager pm, String packageName,
			String name) {
		if (pm == null) {
			Log.e(TAG, "PackageManager is null !");
			return;
		}
		// No result is returned, so a caller cannot learn here whether the name was applied.
		PackageManagerVendor.setAppName(pm, packageName, name);
	}
}
