package com.htc.videowidget;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Installs the video widget's resource package for a test: on a device it is a package of its
 * own; here its resources are this library's, so the package serves the application's Resources.
 */
public final class VideoResources {
    public static final String PACKAGE = "com.htc.videowidget.res";

    private VideoResources() {}

    public static void install() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        ShadowPackageManager.resources.put(PACKAGE, app.getResources());
        // the player caches the package's resources for the process; start each test afresh
        java.lang.reflect.Field cache =
                com.htc.videowidget.videoview.HtcPlayerUtil.class.getDeclaredField("sResources");
        cache.setAccessible(true);
        cache.set(null, null);
    }
}
