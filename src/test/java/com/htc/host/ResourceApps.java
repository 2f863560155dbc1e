/*
 * Makes a package appear installed on the test device and gives it resources that this library
 * ships. It registers a PackageInfo with the shadow package manager and adds a
 * ResourceAppResources for that name to ShadowPackageManager's resources map. A context or package
 * lookup for that package then works as on a device.
 */
package com.htc.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.shadows.ShadowPackageManager;

/** Installs a resource app whose resources this library ships, as the device would have it. */
public final class ResourceApps {
    private ResourceApps() {
    }

    /**
     * The source directories point at the test app's own APK, so the package has a real path; the
     * resources entry then answers resource lookups for packageName.
     */
    public static void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = app.getApplicationInfo().sourceDir;
        info.applicationInfo.publicSourceDir = app.getApplicationInfo().sourceDir;
        shadowOf(app.getPackageManager()).installPackage(info);
        ShadowPackageManager.resources.put(packageName, new ResourceAppResources(app, packageName));
    }
}
