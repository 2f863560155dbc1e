/*
 * Checks that Platform actions taken by a caller whose certificate is not on the allow-list change
 * nothing. setUp gives this app the signature "0a0b0c0d". Each test then seeds the state a
 * permitted call would change and checks that it is still the same. Refusals that are held back
 * for five seconds are cut short by interrupting the test thread first.
 */
package com.evdaro.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import com.evdaro.CarrierProject;
import com.evdaro.internal.htcsprintservice.HtcSprintService;
import com.evdaro.internal.htcsprintservice.IHtcSprintService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Platform actions and the certificate allow-list they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        CarrierProject.agent();
        mContext = RuntimeEnvironment.getApplication();
        // Every test runs as a caller with this signature, which the allow-list refuses.
        shadowOf(mContext.getPackageManager()).getInternalMutablePackageInfo(mContext.getPackageName())
                .signatures = new Signature[] { new Signature("0a0b0c0d") };
    }

    @Test
    public void refusedCallerChangesNoScreenTimeoutAndGetsNoPrl() {
        // A known screen timeout and a set PRL property, so any change or leak would show.
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        android.os.SystemProperties.set("ro.cdma.prl", "61234");
        new Platform(mContext).disableScreenTimeout();
        // The refused disableScreenTimeout left the seeded 60000 in place.
        assertEquals(60000, Settings.System.getInt(mContext.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 0));

        // an interrupt ends the five seconds that a refusal is held back
        Thread.currentThread().interrupt();
        // The property holds "61234", but a refused caller gets "".
        assertEquals("", Platform.getCdmaPrlVersion());
    }

    @Test
    public void refusedCallerNeitherRebootsNorResets() {
        // the carrier's Sprint service, bound by the interface's name
        ComponentName sprint = new ComponentName("com.evdaro.internal.htcsprintservice", HtcSprintService.class.getName());
        // Registers the service and an intent filter named after its interface, so a bind by that
        // name resolves to it.
        shadowOf(mContext.getPackageManager()).addServiceIfNotPresent(sprint);
        shadowOf(mContext.getPackageManager()).addIntentFilterForService(sprint, new IntentFilter(IHtcSprintService.class.getName()));
        HtcSprintService service = new HtcSprintService();
        // Binding to that component hands back this instance, whose recorded requests are checked
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(sprint, service);

        Platform platform = new Platform(mContext);
        platform.reboot();
        platform.scRTN();
        // Runs whatever the two calls queued on the main looper, so a bind or a request made by
        // them would already be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), service.getRequests());
    }

    @Test
    public void certificateOutsideTheAllowListIsRefused() {
        // Cuts short the hold-back on refusal, so the check returns at once.
        Thread.currentThread().interrupt();
        assertFalse(Platform.htcCheckCompatibility(new Signature[] { new Signature("3082010a0282010100") }));
    }

    @Test
    public void permissionCheckAsksTheActivityManager() {
        // Robolectric's activity manager grants every permission
        assertTrue(SecurityManager.checkPermission(SecurityManager.PLATFORM_PERMISSION));
    }
}
