/*
 * Installs two packages in Robolectric's package manager, one signed with the same signature as
 * the app and one with another. It checks that createPluginContext returns a context for the
 * matching package and hands back the app itself for the other.
 */
package com.htc.wrap.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plugin contexts: a package signed like the app is loaded, another one is not. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapContextTest {

    /**
     * Each package installed here carries exactly one signature, given as a hex string.
     */
    private void install(Application app, String packageName, String signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[] {new Signature(signature)};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void loadsOnlyAPluginSignedLikeTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the app's own package info in place, so its signature is one the test controls and
        // can match.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b")};
        install(app, "com.example.plugin", "0a0b");
        install(app, "com.example.other", "0c0d");

        assertEquals("com.example.plugin", HtcWrapContext.createPluginContext(app, "com.example.plugin").getPackageName());
        // assertSame: for the package with the other signature, the very same app object comes
        // back, not a new context.
        assertSame(app, HtcWrapContext.createPluginContext(app, "com.example.other"));
    }
}
