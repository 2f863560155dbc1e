/*
 * Exercises three static package-manager helpers in one pass. The install location is read back
 * from the global setting. A move to external media reports failure through its observer. A
 * preferred-activity replace shows up in the package manager's preferred list.
 */
package com.htc.wrap.android.content.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageMoveObserver;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The install location setting, a package move and the extended preferred-activity replace. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapPackageManagerTest {

    @Test
    public void answersLocationMoveAndPreferredActivity() {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        // The value written to Settings.Global is the one getInstallLocation returns.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.DEFAULT_INSTALL_LOCATION, 2);
        assertEquals(2, HtcWrapPackageManager.getInstallLocation(pm));

        // A one-slot array lets the anonymous observer write the status; it starts at 0, so a
        // match afterwards shows that onStatusChanged ran before movePackage returned.
        int[] status = {0};
        HtcWrapPackageManager.movePackage(pm, "com.example.app", new IPackageMoveObserver.Stub() {
            public void onCreated(int moveId, Bundle extras) {
            }

            public void onStatusChanged(int moveId, int s, long estMillis) {
                status[0] = s;
            }
        }, HtcWrapPackageManager.MOVE_EXTERNAL_MEDIA);
        assertEquals(HtcWrapPackageManager.MOVE_FAILED_INTERNAL_ERROR, status[0]);

        ComponentName browser = new ComponentName(context.getPackageName(), "Browser");
        // The browser component is both the only member of the set and the chosen activity, and
        // the call returns true.
        assertTrue(HtcWrapPackageManager.replacePreferredActivityEx(pm, new IntentFilter(Intent.ACTION_VIEW),
                IntentFilter.MATCH_CATEGORY_SCHEME, new ComponentName[] {browser}, browser, null, true));
        List<ComponentName> names = new ArrayList<>();
        // Reading the preferred activities for this package gives exactly the browser component,
        // so the replace was recorded.
        pm.getPreferredActivities(new ArrayList<IntentFilter>(), names, context.getPackageName());
        assertEquals(Arrays.asList(browser), names);
    }
}
