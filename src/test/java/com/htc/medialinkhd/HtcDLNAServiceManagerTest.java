/*
 * Drives HtcDLNAServiceManager the way the video player does, against the DLNAService and
 * DLNAProvider registered by Robolectric, plus a WirelessDisplayManager handed out through a
 * wrapped context. Each test gets a manager through connected(), which sets the listeners and
 * connects. Every listener call is recorded as a string in events. Results posted to the main
 * looper are only delivered when idle() runs, so each step is followed by idle() before its
 * effects are checked. The tests cover playback, renderer and server discovery, dongle lookup,
 * audio mirroring, browsing, session cookies and playlists.
 */
package com.htc.medialinkhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.htc.htcdlnainterface.DLNAContentItemDetails;
import com.htc.htcdlnainterface.InternalDLNAContentItemDetails;
import com.htc.htcdlnainterface.InternalDLNARendererData;
import com.htc.htcdlnamiddlelayer.DLNAProvider;
import com.htc.htcdlnamiddlelayer.DLNAService;
import com.htc.service.DongleInfo;
import com.htc.service.WirelessDisplayManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A DLNA session as the video player drives it, against the DLNA service and provider stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HtcDLNAServiceManagerTest {
    /**
     * Fixed session cookie, so renderer and playback state stored for the session can be read back
     * statically by cookie.
     */
    private static final int COOKIE = 4242;
    private static final String TV = "uuid:tv";

    private Application app;
    private Context context;
    private DLNAService service;
    private WirelessDisplayManager wireless;
    /**
     * Listener calls in arrival order, shared by all listeners of one test. Tests clear it before
     * the steps they check.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The dongle tests set up this manager directly to make a dongle found, selected and
        // mirroring.
        wireless = new WirelessDisplayManager(app);
        context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                // Any lookup of the wireless_display service gets the manager above. Every other
                // service comes from the application as usual.
                return "wireless_display".equals(name) ? wireless : super.getSystemService(name);
            }
        };
        service = Robolectric.setupService(DLNAService.class);
        Robolectric.setupContentProvider(DLNAProvider.class, DLNAProvider.AUTHORITY);
        // Maps a bind for the service's action and package to the service's binder, so the
        // manager's bindService connects to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(DLNAService.ACTION).setPackage("com.htc.htcdlnamiddlelayer"),
                new ComponentName("com.htc.htcdlnamiddlelayer", DLNAService.class.getName()),
                service.onBind(null));
        // Every test starts with this one renderer, which has no icon type and address 0.
        service.addRenderer(renderer(TV, "Living room TV", 0, 0));
    }

    /**
     * Builds renderer data as the service reports it. Every renderer takes both video and audio,
     * and the mirror test expects that combined value back in onDMRReadyToPlay.
     */
    private static InternalDLNARendererData renderer(String id, String name, int iconType, long ip) {
        InternalDLNARendererData r = new InternalDLNARendererData();
        r.setRendererId(id);
        r.setRendererName(name);
        r.setThumbIconType(iconType);
        r.setFilterType(HtcDLNAServiceManager.FILTER_VIDEO | HtcDLNAServiceManager.FILTER_AUDIO);
        r.setIpAddress(ip);
        return r;
    }

    private static void idle() {
        // Runs all tasks queued on the main looper, which is where the expected callbacks are
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HtcDLNAServiceManager connected() throws Exception {
        final HtcDLNAServiceManager m = new HtcDLNAServiceManager(context, COOKIE, HtcDLNAServiceManager.FILTER_VIDEO);
        // Connecting before a service status listener is set is refused with LISTENER_NOT_READY.
        assertEquals(HtcDLNAServiceManager.RETURN_CODE_LISTENER_NOT_READY, m.connect());
        m.setDLNAServiceStatusListener(new HtcDLNAServiceManager.DLNAServiceStatusListener() {
            @Override public void onServiceConnected() { events.add("connected"); }
            @Override public void onServiceDisconnected() { events.add("disconnected"); }
            @Override public void onServiceConnectionError(int id, String msg) { events.add("error " + id); }
        });
        m.setControllerStatusListener(new HtcDLNAControllerStatusListener() {
            @Override public void onPlayStateChanged(int s) { events.add("state " + s); }
            @Override public void onPlaybackCompleted(int s) { events.add("completed"); }
            @Override public void onResponse(String id, int code, String r) { events.add("response " + id + " " + code); }
            @Override public void onError(String id, int code, String r) { events.add("error " + id + " " + code); }
            @Override public void onUpdatePosition(int pos) { events.add("position " + pos); }
        });
        m.setRendererStatusListener(new HtcDLNARendererStatusListener() {
            @Override public void onConnected(String id, String name) { events.add("renderer connected " + id); }
            @Override public void onHtcMediaLinkHdRendererAdded(String id, String name, int type) { events.add("medialink " + id); }
        });
        // With the listeners set, connect succeeds, but onServiceConnected only arrives once the
        // looper runs.
        assertEquals(HtcDLNAServiceManager.RETURN_CODE_OK, m.connect());
        idle();
        assertEquals(HtcDLNAServiceManager.STATE_IDLE, m.getState());
        // The connected event is removed so later contains checks and clears start from the test's
        // own events.
        assertTrue(events.remove("connected"));
        return m;
    }

    @Test
    public void sessionPlaysAFileOnTheChosenRendererAndResets() throws Exception {
        HtcDLNAServiceManager m = connected();
        // No renderer is chosen yet, so play is refused.
        assertEquals(HtcDLNAServiceManager.RETURN_CODE_RENDERER_NOT_READY, m.play());

        assertEquals(HtcDLNAServiceManager.RETURN_CODE_OK, m.setRenderer(TV, null));
        // The chosen renderer is stored for the session and can be read back statically by cookie.
        assertEquals(TV, HtcDLNAServiceManager.getRenderer(app, COOKIE));
        idle();
        assertTrue(events.contains("renderer connected " + TV));
        // Once the renderer is connected the session is STOPPED, ready for a URI, and no longer
        // IDLE.
        assertEquals(HtcDLNAServiceManager.STATE_STOPPED, m.getState());

        // An rtsp URI is rejected, while a local file path is accepted.
        assertEquals(HtcDLNAServiceManager.RETURN_CODE_INVALID_ARGUMENT, m.setAVTransportURI("rtsp://localhost/v"));
        assertEquals(HtcDLNAServiceManager.RETURN_CODE_OK, m.setAVTransportURI("/sdcard/Movies/a%20b.mp4"));
        idle();
        assertTrue(events.contains("response " + TV + " " + HtcDLNAServiceManager.RESPON_SETAVTRANSPORTURI_SUCCESS));
        // The playing file is recorded with %20 decoded to a space.
        assertTrue(HtcDLNAServiceManager.isFilePlaying(app, COOKIE, "/sdcard/Movies/a b.mp4"));

        assertEquals(HtcDLNAServiceManager.RETURN_CODE_OK, m.play());
        idle();
        assertEquals(HtcDLNAServiceManager.STATE_PLAYING, m.getState());
        assertTrue(events.contains("state " + HtcDLNAServiceManager.STATE_PLAYING));
        // while playing, the position goes to the player
        assertTrue(events.contains("position 0"));
        assertEquals(HtcDLNAServiceManager.RETURN_CODE_OK, m.seekTo(5000));
        idle();
        // After a seek to 5000 the position read back is 5000.
        assertEquals(5000, m.getCurrentPosition());

        // the renderer plays to the end: the player hears it and the session stops
        service.completePlayback(COOKIE, TV);
        idle();
        assertTrue(events.contains("completed"));
        // Playback completion from the renderer reports onPlaybackCompleted and returns the
        // session to STOPPED.
        assertEquals(HtcDLNAServiceManager.STATE_STOPPED, m.getState());

        // after a reset the controller is gone, so nothing goes to it any more
        assertEquals(HtcDLNAServiceManager.RETURN_CODE_OK, m.reset());
        assertEquals(HtcDLNAServiceManager.STATE_IDLE, m.getState());
        // After reset the same call that worked above gets RENDERER_NOT_READY, since no renderer
        // is held any more.
        assertEquals(HtcDLNAServiceManager.RETURN_CODE_RENDERER_NOT_READY, m.setAVTransportURI("/sdcard/b.mp4"));

        m.disconnect();
        assertEquals(HtcDLNAServiceManager.STATE_DISCONNECTED, m.getState());
        assertTrue(events.contains("disconnected"));
    }

    @Test
    public void playAfterFastForwardIsAtNormalSpeed() throws Exception {
        HtcDLNAServiceManager m = connected();
        m.setRenderer(TV, null);
        idle();
        m.setAVTransportURI("/sdcard/Movies/a.mp4");
        idle();
        // Speed as set once the URI is loaded, the value expected back at the end.
        assertEquals(1000, service.getPlaySpeed(COOKIE, TV));
        // Plays at a speed other than 1000, then pauses.
        m.play(1120);
        idle();
        m.pause();
        idle();
        m.play();
        idle();
        // A plain play after the pause sets the speed back to 1000 rather than keeping 1120.
        assertEquals(1000, service.getPlaySpeed(COOKIE, TV));
    }

    @Test
    public void aRemoteItemTheServerDoesNotHoldIsRefused() throws Exception {
        service.addServer("uuid:nas", "NAS", null);
        HtcDLNAServiceManager m = connected();
        m.setRenderer(TV, null);
        idle();
        // Container 0 holds no item named missing, so the renderer is expected to answer with the
        // set-URI error.
        m.setDataSource("uuid:nas", "0", "missing");
        idle();
        // The recorded events serve as the failure message.
        assertTrue(events.toString(), events.contains("response " + TV + " " + HtcDLNAServiceManager.RESPON_SETAVTRANSPORTURI_ERROR));
    }

    @Test
    public void renderersAndServersThatLeaveAreReported() throws Exception {
        service.addServer("uuid:nas", "NAS", null);
        HtcDLNAServiceManager m = connected();
        // These listeners replace the ones set in connected(), so only removals are recorded.
        m.setRendererStatusListener(new HtcDLNARendererStatusListener() {
            @Override public void onRendererRemoved(String id, int reason, String name) { events.add("gone " + id); }
        });
        m.setServerStatusListener(new HtcDLNAServerStatusListener() {
            @Override public void onServerRemoved(String id, int reason, String name) { events.add("gone " + id); }
        });
        events.clear();
        service.removeRenderer(TV, 0);
        service.removeServer("uuid:nas", 0);
        idle();
        // Renderer removal is reported before server removal, in the order the service removed
        // them.
        assertEquals("[gone " + TV + ", gone uuid:nas]", events.toString());
    }

    @Test
    public void readyDongleIsFoundAmongTheRenderersByItsAddress() throws Exception {
        DongleInfo dongle = new DongleInfo("00:11:22:33:44:55", "Dongle", "127.0.0.2");
        // Found, selected and mirroring: the steps that make this dongle the ready one.
        wireless.dongleFound(dongle, true);
        wireless.selectDongle(dongle.getMacAddress());
        assertTrue(wireless.mirrorModeStartStop(true));
        // the dongle's renderer is a MediaLink HD (icon type 6); the service knows it by address
        service.addRenderer(renderer("uuid:dongle", "Dongle", 6, wireless.getConnectedDongleIPLong()));
        HtcDLNAServiceManager m = connected();
        events.clear();

        // Looks up the ready dongle among the renderers by address with a 5000 ms timeout. It is
        // found, so the response below names the dongle.
        assertTrue(m.setRendererAsReadyDongle(null, 5000));
        idle();
        assertTrue(events.contains("response uuid:dongle " + HtcDLNAServiceManager.RESPON_DISCOVER_TIMOUT_CODE));
        // The matched dongle becomes the session's renderer.
        assertEquals("uuid:dongle", m.getRenderer());
        // other MediaLink HD renderers are reported
        service.addRenderer(renderer("uuid:hd2", "Second", 6, 0));
        idle();
        assertTrue(events.contains("medialink uuid:hd2"));

        // a default renderer that is gone is not answered by the dongle found before
        m.reset();
        m.saveDefaultRenderer("uuid:gone");
        events.clear();
        // The saved default renderer is not among the service's renderers. The call still returns
        // true, but the dongle found earlier must not answer for it.
        assertTrue(m.setRendererAsDefaultRenderer(null));
        idle();
        assertFalse(events.contains("response uuid:dongle " + HtcDLNAServiceManager.RESPON_DISCOVER_TIMOUT_CODE));
        m.disconnect();
    }

    @Test
    public void discoveryWithoutAReadyDongleOrInTheWrongStateFails() throws Exception {
        HtcDLNAServiceManager m = connected();
        events.clear();
        // No dongle is ready, so the call fails at once and the error is recorded before any
        // idle().
        assertFalse(m.setRendererAsReadyDongle(null, 100));
        assertEquals("error null " + HtcDLNAServiceManager.ERROR_DISCOVER_TIMOUT_CODE, events.get(0));

        // a dongle that no renderer answers to: the discovery times out once
        DongleInfo dongle = new DongleInfo("00:11:22:33:44:66", "Dongle", "127.0.0.3");
        wireless.dongleFound(dongle, true);
        wireless.selectDongle(dongle.getMacAddress());
        wireless.mirrorModeStartStop(true);
        events.clear();
        assertTrue(m.setRendererAsReadyDongle(null, 50));
        idle();
        // Waits up to 250 steps of 20 ms, 5 s in all, stopping at the first event, for the 50 ms
        // discovery to time out.
        for (int i = 0; i < 250 && events.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Exactly one timeout error: the discovery reports once and stops.
        assertEquals(1, events.size());
        assertEquals("error null " + HtcDLNAServiceManager.ERROR_DISCOVER_TIMOUT_CODE, events.get(0));

        m.setRenderer(TV, null);
        idle();
        events.clear();
        // With a renderer already chosen, discovery is refused as being in the wrong state.
        assertFalse(m.setRendererAsReadyDongle(null, 50));
        assertEquals("error null " + HtcDLNAServiceManager.ERROR_DISCOVER_IN_WRONG_STATE, events.get(0));
    }

    @Test
    public void audioMirrorStartsOnTheRendererAndIsReported() throws Exception {
        HtcDLNAServiceManager m = connected();
        final List<String> mirror = new ArrayList<>();
        HtcDLNAServiceManager.DMRMirrorOutputCallback callback = new HtcDLNAServiceManager.DMRMirrorOutputCallback() {
            @Override public void onDMRMirrorOn(int state, String id) { mirror.add("on " + state + " " + id); }
            @Override public void onStartReadingPCMData(String id) { mirror.add("reading " + id); }
            @Override public void onStopReadingPCMData(int reason, String id) { mirror.add("stopped " + id); }
        };
        m.setDMRMirrorOutputCallback(callback);
        // The TV display helper needs this permission before it can report renderers ready to
        // play.
        shadowOf(app).grantPermissions("com.htc.permission.APP_MEDIA");
        HtcTvDisplayHelper tvHelper = new HtcTvDisplayHelper(context, new HtcTvDisplayHelper.HtcTvDisplayListener() {
            @Override public void onDMRReadyToPlay(String id, String name, int filter) { mirror.add("ready " + id + " " + name + " " + filter); }
        });
        m.startDMRMirror(new Bundle());
        // With no renderer the mirror start reports RENDERER_NOT_READY in the state argument and a
        // null id.
        assertEquals("on " + HtcDLNAServiceManager.RETURN_CODE_RENDERER_NOT_READY + " null", mirror.get(0));

        m.setRenderer(TV, null);
        idle();
        mirror.clear();
        Bundle extras = new Bundle();
        extras.putInt("sample_rate", 48000);
        // With a renderer chosen, the sample rate from the extras comes back as the state argument
        // of onDMRMirrorOn.
        m.startDMRMirror(extras);
        idle();
        assertEquals("on 48000 " + TV, mirror.get(0));
        // The helper hears the TV as ready, with its name and the video and audio filter from
        // renderer().
        assertTrue(mirror.toString(), mirror.contains("ready " + TV + " Living room TV "
                + (HtcDLNAServiceManager.FILTER_VIDEO | HtcDLNAServiceManager.FILTER_AUDIO)));
        // The helper is released once its event is checked; the mirror state is then read back
        // through the static getters.
        tvHelper.release();
        assertTrue(m.isPCMStreaming());
        assertEquals(TV, HtcDLNAServiceManager.getDMRMirrorRendererID(app));
        assertEquals(TV, DLNAPCMTaskHelper.getDMRMirrorRendererID(app, HtcDLNAServiceManager.FILTER_AUDIO));
        // The mirror renderer is reported for the audio filter only, not for images.
        assertEquals(null, DLNAPCMTaskHelper.getDMRMirrorRendererID(app, HtcDLNAServiceManager.FILTER_IMAGE));
        m.stopDMRMirror();
        idle();
        assertFalse(m.isPCMStreaming());
        // Stopping the mirror ends PCM streaming and clears the stored mirror renderer.
        assertEquals(null, HtcDLNAServiceManager.getDMRMirrorRendererID(app));
    }

    @Test
    public void browsingAServerReportsItsItemsPageByPage() throws Exception {
        service.addServer("uuid:nas", "NAS", "/data/nas.png");
        // Five items, item0 to item4, in container 0 of the server.
        for (int i = 0; i < 5; i++) {
            InternalDLNAContentItemDetails item = new InternalDLNAContentItemDetails();
            item.setContentTitle("Clip " + i);
            item.setContentArtist("Artist " + i);
            item.setContentAlbum("Album " + i);
            item.setContentPath("/data/item" + i + ".jpg");
            item.setThumbnailPath("/data/item" + i + "_t.jpg");
            service.addContent("uuid:nas", "0", "item" + i, item);
        }
        HtcDLNAServiceManager m = connected();
        m.setServerStatusListener(new HtcDLNAServerStatusListener() {
            @Override public void onContentAdded(String server, String container, long index, long total) {
                events.add("item " + index + "/" + total);
            }
            @Override public void onContentBrowsingDone(String server, String container, long start, long size, boolean last) {
                events.add("done " + start + " " + size + " " + last);
            }
            @Override public void onContentBrowsingError(String server, String container, long start, int code, String msg) {
                events.add("browse error " + container);
            }
            @Override public void onItemDetailsUpdated(String server, String id, DLNAContentItemDetails details) {
                events.add(id + " " + details.getContentTitle());
            }
            @Override public void onImageDownloaded(String server, String id, String path) { events.add(path); }
            @Override public void onContentThumbnailUpdated(String server, String id, String path) { events.add(path); }
            @Override public void onServerThumbnailUpdated(String server, String path) { events.add(path); }
            @Override public void onContentUpdated(String server, long updateId) { events.add("updated " + server + " " + updateId); }
        });
        events.clear();
        // Browsing from index 3 with room for 10 gets only items 3 and 4 of 5, then done with
        // start 3, size 2, and last set.
        m.browse("uuid:nas", "0", 3, 10, 0);
        // An unknown container gets a browse error, delivered after the first browse's events.
        m.browse("uuid:nas", "missing", 0, 10, 0);
        idle();
        assertEquals("[item 3/5, item 4/5, done 3 2 true, browse error missing]", events.toString());

        // the browsed item's details, image and thumbnail, and the server's thumbnail
        events.clear();
        m.getDMPContentItemDetails("uuid:nas", "item3");
        m.imageDownload(COOKIE, "uuid:nas", "item3");
        m.getContentThumbnail("uuid:nas", "item3", 1);
        m.getServerThumbnail("uuid:nas");
        idle();
        // Details, image, item thumbnail and server thumbnail arrive in the order they were asked
        // for.
        assertEquals("[item3 Clip 3, /data/item3.jpg, /data/item3_t.jpg, /data/nas.png]", events.toString());
        // a subscribed server tells of the item it gains
        events.clear();
        m.subscribeServer("uuid:nas");
        service.addContent("uuid:nas", "0", "item5", new InternalDLNAContentItemDetails());
        idle();
        // After subscribing, adding a sixth item reports an update with id 6.
        assertEquals("[updated uuid:nas 6]", events.toString());
        // the playing remote item's details and the container browsed last
        m.setRenderer(TV, null);
        idle();
        m.setDataSource("uuid:nas", "0", "item4");
        idle();
        assertEquals("Clip 4", m.getItemDetails().getContentTitle());
        // The container id is the one browsed last, even though that browse failed.
        assertEquals("missing", m.getContainerID());
        // while it plays, the controller info holds the item's title, artist and album
        m.play();
        idle();
        HtcDLNAServiceManager.ControllerInfo info = m.getControllerInfo();
        // Title, artist and album all come from item4, the remote item set as the data source.
        assertEquals("Clip 4 Artist 4 Album 4", info.getTitle() + " " + info.getArtist() + " " + info.getAlbum());
    }

    @Test
    public void theUnsetCookieValuesCannotChooseARenderer() throws Exception {
        // Both cookie values are rejected when a renderer is chosen, even after a full connect.
        for (int cookie : new int[] {-1, 0xFF}) {
            HtcDLNAServiceManager m = new HtcDLNAServiceManager(context, cookie, HtcDLNAServiceManager.FILTER_VIDEO);
            m.setDLNAServiceStatusListener(new HtcDLNAServiceManager.DLNAServiceStatusListener() {
                @Override public void onServiceConnected() { }
                @Override public void onServiceDisconnected() { }
                @Override public void onServiceConnectionError(int id, String msg) { }
            });
            m.connect();
            idle();
            assertEquals(HtcDLNAServiceManager.RETURN_CODE_NO_VALID_SESSION_COOKIE, m.setRenderer(TV, null));
        }
    }

    @Test
    public void sessionCookiesAndForegroundGoThroughTheProvider() {
        // Two calls give two different cookies.
        assertTrue(HtcDLNAServiceManager.generateNewSessionCookie() != HtcDLNAServiceManager.generateNewSessionCookie());
        assertTrue(HtcDLNAServiceManager.setDMCInTheForeground(app, COOKIE, true));
        // No renderer was chosen for this cookie, so none is stored and no file counts as playing.
        assertEquals(null, HtcDLNAServiceManager.getRenderer(app, COOKIE));
        assertFalse(HtcDLNAServiceManager.isFilePlaying(app, COOKIE, "/sdcard/a.mp4"));
    }

    @Test
    public void playlistSwitchesItemsUnlessOneItemRepeats() throws Exception {
        HtcDLNAServiceManager m = connected();
        m.setRenderer(TV, null);
        idle();
        // Three items with playback starting at index 1.
        assertEquals(HtcDLNAServiceManager.RETURN_CODE_OK, m.setDataSource(new int[] {11, 12, 13}, 1));
        idle();
        assertEquals(3, m.getPlaylistSize());
        assertEquals(1, m.getPlayingIndex());
        m.playNext();
        m.playNext();
        // Two playNext calls from index 1 stop at index 2, the last item, instead of wrapping to
        // 0.
        assertEquals(2, m.getPlayingIndex());
        m.playPrevious();
        assertEquals(1, m.getPlayingIndex());

        // a single item that repeats starts over instead
        m.setDataSource(new int[] {21}, 0);
        idle();
        // The one item repeats, so playNext restarts it: the index stays 0 and the seek position
        // of 7000 goes back to 0.
        m.setRepeat(HtcDLNAServiceManager.REPEAT_CURRENT);
        idle();
        m.play();
        idle();
        m.seekTo(7000);
        idle();
        m.playNext();
        idle();
        assertEquals(0, m.getPlayingIndex());
        assertEquals(0, m.getCurrentPosition());
    }
}
