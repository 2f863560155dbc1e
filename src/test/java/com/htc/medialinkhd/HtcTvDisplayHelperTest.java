/*
 * Runs the TV and wireless display helpers against a WirelessDisplayManager that the test builds
 * on the Robolectric application and hands out through a wrapping context. Listener callbacks are
 * recorded as strings in one shared list, and the main looper is idled after each action so that
 * posted callbacks and broadcasts run before the list is checked. The first test takes a dongle
 * from discovery through set-up, mirroring, pause and resume, result broadcasts, turn-off and
 * release. The other tests check the answers given with no service and the conversion of dotted
 * addresses to numbers.
 */
package com.htc.medialinkhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.htc.service.DongleInfo;
import com.htc.service.WirelessDisplayManager;
import com.htc.wfdservice.HtcWrapWirelessDisplayManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The TV (wireless display dongle) helpers over the wireless display service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HtcTvDisplayHelperTest {
    private Application app;
    private WirelessDisplayManager wireless;
    private Context context;
    /**
     * Each listener callback appends a short tag here, so a test can assert on both the order and
     * the set of callbacks.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The permission is granted on the application itself, and the wrapper below delegates
        // permission checks to it, so the wrapper holds the permission too.
        shadowOf(app).grantPermissions("com.htc.permission.APP_MEDIA");
        wireless = new WirelessDisplayManager(app);
        // Only the service lookup is overridden, so everything else still reaches the application;
        // code that is given the plain application gets no wireless manager.
        context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return "wireless_display".equals(name) ? wireless : super.getSystemService(name);
            }
        };
    }

    /**
     * Broadcast delivery and listener callbacks are queued on the main looper, so nothing reaches
     * the event list until this runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tvTurnsOnAndOffAndTheListenerHearsIt() throws Exception {
        DongleInfo dongle = new DongleInfo("00:11:22:33:44:55", "Dongle", "127.0.0.2");
        HtcTvDisplayHelper helper = new HtcTvDisplayHelper(context, new HtcTvDisplayHelper.HtcTvDisplayListener() {
            @Override public void onTvOn() { events.add("on"); }
            @Override public void onTvOff() { events.add("off"); }
            @Override public void onTvReadyToPlay() { events.add("ready"); }
            @Override public void onNoTvToPlay() { events.add("no tv"); }
            @Override public void onReadyDongleFound() { events.add("dongle"); }
            @Override public void onNoReadyDongle() { events.add("no dongle"); }
            @Override public void onMirrorModeStateChanged(int state) { events.add("state " + state); }
        });
        // a dongle not yet set up is found, the user sets it up and selects it
        wireless.dongleFound(dongle, false);
        HtcWrapWirelessDisplayManager wm = new HtcWrapWirelessDisplayManager(context);
        wm.notifyUserUnConfigDoneleResult(true);
        idle();
        wm.selectDongle(dongle.getMacAddress());
        idle();
        // Two no-dongle reports come before the selection, and a ready dongle is reported only
        // once the set-up dongle is selected.
        assertEquals("[no dongle, no dongle, dongle]", events.toString());
        events.clear();
        // Clearing between steps means each assertion sees only the callbacks from its own step.
        assertTrue(HtcTvDisplayHelper.isReadyDongleNearBy(context));
        assertTrue(HtcTvDisplayHelper.turnOnTv(context));
        idle();
        assertTrue(HtcTvDisplayHelper.isTvOn(context));
        // The ready dongle's IP comes from the DongleInfo that the manager found earlier.
        assertEquals("127.0.0.2", WirelessDisplayHelper.getReadyDongleIP(context));
        assertEquals(HtcTvDisplayHelper.MIRROR_MODE_ENABLED, helper.getMirrorModeState());
        // These use contains rather than a fixed string because the order of the turn-on callbacks
        // is not pinned down here.
        assertTrue(events.contains("state 3"));
        assertTrue(events.contains("on"));
        assertTrue(events.contains("ready"));
        events.clear();

        // an app pauses the mirror and resumes it: the TV is not ready to play again
        WirelessDisplayHelper.pauseMirror(context);
        idle();
        assertEquals(HtcTvDisplayHelper.MIRROR_MODE_PAUSE, helper.getMirrorModeState());
        // Pausing reports only the state change, with no off callback.
        assertEquals("[state 7]", events.toString());
        events.clear();
        WirelessDisplayHelper.resumeMirror(context);
        idle();
        // Resuming reports on again but not ready, so nothing outside the state change marks the
        // TV as ready to play.
        assertEquals("[state 3, on]", events.toString());
        events.clear();

        // the dongle set-up result, a success and a failure
        app.sendBroadcast(new Intent("com.htc.intent.action.WIRELESS_DISPLAY_MIRROR_RESULT").putExtra("RESULT", "SUCCESS"));
        app.sendBroadcast(new Intent("com.htc.intent.action.WIRELESS_DISPLAY_MIRROR_RESULT").putExtra("RESULT", "FAIL"));
        // Both broadcasts are queued before one idle and arrive in the order they were sent:
        // SUCCESS gives ready and FAIL gives no tv.
        idle();
        assertEquals("ready", events.get(0));
        assertEquals("no tv", events.get(1));
        events.clear();

        HtcTvDisplayHelper.turnOffTv(context);
        idle();
        assertFalse(HtcTvDisplayHelper.isTvOn(context));
        assertTrue(events.contains("off"));

        // After release the helper no longer forwards anything, so turning the TV on again must
        // leave the list empty.
        helper.release();
        events.clear();
        HtcTvDisplayHelper.turnOnTv(context);
        idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void withoutTheServiceEveryCallAnswersNo() {
        // The plain application returns no wireless manager, so each call has to answer false or
        // null instead of throwing.
        assertFalse(HtcTvDisplayHelper.turnOnTv(app));
        assertFalse(HtcTvDisplayHelper.isTvOn(app));
        assertFalse(HtcTvDisplayHelper.isReadyDongleNearBy(app));
        assertFalse(HtcTvDisplayHelper.setDLNAPreloadFlag(app, true));
        assertNull(WirelessDisplayHelper.getReadyDongleIP(app));
    }

    @Test
    public void ipAddressesBecomeLittleEndianNumbers() {
        assertEquals(1L, WirelessDisplayHelper.getIPLong("1.0.0.0"));
        assertEquals(0x04030201L, WirelessDisplayHelper.getIPLong("1.2.3.4"));
        // Empty input, null input and an octet outside 0..255 all give -1.
        assertEquals(-1L, WirelessDisplayHelper.getIPLong(""));
        assertEquals(-1L, WirelessDisplayHelper.getIPLong(null));
        assertEquals(-1L, WirelessDisplayHelper.getIPLong("1.2.3.256"));
    }
}
