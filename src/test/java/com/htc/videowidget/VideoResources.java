package com.htc.videowidget;

import org.robolectric.RuntimeEnvironment;

/**
 * Installs the video widget's resource package for a test: on a device it is a package of its
 * own; here its resources are this library's, so the package serves the application's Resources.
 */
public final class VideoResources {
    public static final String PACKAGE = "com.htc.videowidget.res";

    private VideoResources() {}

    public static void install() throws Exception {
        com.htc.host.ResourceApps.install(RuntimeEnvironment.getApplication(), PACKAGE);
        forgetCachedResources();
    }

    /** Removes the package again, as on a device that lacks it. */
    public static void uninstall() throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removePackage(PACKAGE);
        forgetCachedResources();
    }

    // the player caches the package's resources for the process; start each test afresh
    private static void forgetCachedResources() throws Exception {
        java.lang.reflect.Field cache =
                com.htc.videowidget.videoview.HtcPlayerUtil.class.getDeclaredField("sResources");
        cache.setAccessible(true);
        cache.set(null, null);
    }
}
