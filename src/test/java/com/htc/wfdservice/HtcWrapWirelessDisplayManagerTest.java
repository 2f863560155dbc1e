/*
 * A fake wireless display service holding one found dongle is handed out by a ContextWrapper under
 * the "wireless_display" name, and the manager wrapper is built over that context. Mirroring
 * starts only after a dongle is selected by its MAC address. The wrapper then reports the enabled
 * state, the dongle's IP and the same DongleInfo it was given. The static configure helper is
 * checked with an inline IWfdService that records what it receives.
 */
package com.htc.wfdservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.IBinder;

import com.htc.service.DongleInfo;
import com.htc.service.WirelessDisplayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wireless display wrappers over the "wireless_display" service. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapWirelessDisplayManagerTest {

    @Test
    public void selectsADongleAndMirrorsToIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final WirelessDisplayManager service = new WirelessDisplayManager(app);
        // After dongleFound, the wrapper's discovery list holds this dongle at index 0.
        service.dongleFound(new DongleInfo("00:11:22:33:44:55", "TV", "127.0.0.1"), true);
        // Only this one service name is answered by the fake; every other service comes from the
        // application.
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return "wireless_display".equals(name) ? service : super.getSystemService(name);
            }
        };

        HtcWrapWirelessDisplayManager wm = new HtcWrapWirelessDisplayManager(context);
        // Mirroring is refused while no dongle is selected.
        assertFalse(wm.mirrorModeStartStop(true));
        HtcWrapDongleInfo found = wm.getDiscoveryDongleList().get(0);
        wm.selectDongle(found.getDongleInfo().getMacAddress());
        assertTrue(wm.usedDongleFound());
        assertTrue(wm.mirrorModeStartStop(true));

        assertEquals(HtcWrapWirelessDisplayManager.MIRROR_MODE_DISPLAY_ENABLED, wm.getMirrorModeState());
        assertEquals("127.0.0.1", wm.getConnectedDongleIP());
        // The current dongle wraps the very DongleInfo found in discovery, not an equal copy.
        assertSame(found.getDongleInfo(), wm.getCurrentDongle().getDongleInfo());

        final DongleInfo[] configured = new DongleInfo[1];
        // The wrapper unwraps the dongle and passes its DongleInfo to the service's
        // attemptToConfigure.
        HtcWrapWfdService.attemptToConfigure(found, new IWfdService() {
            public void attemptToConfigure(DongleInfo d) { configured[0] = d; }
            public void attemptToRequestDongleToAPM(DongleInfo d) { }
            public IBinder asBinder() { return null; }
        });
        assertSame(found.getDongleInfo(), configured[0]);
    }

    /**
     * The plain application context has no such service, so the constructor throws.
     */
    @Test(expected = Exception.class)
    public void refusesAContextWithoutTheService() throws Exception {
        new HtcWrapWirelessDisplayManager(RuntimeEnvironment.getApplication());
    }
}
