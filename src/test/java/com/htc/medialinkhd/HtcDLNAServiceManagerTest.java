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
    private static final int COOKIE = 4242;
    private static final String TV = "uuid:tv";

    private Application app;
    private Context context;
    private DLNAService service;
    private WirelessDisplayManager wireless;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wireless = new WirelessDisplayManager(app);
        context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return "wireless_display".equals(name) ? wireless : super.getSystemService(name);
            }
        };
        service = Robolectric.setupService(DLNAService.class);
        Robolectric.setupContentProvider(DLNAProvider.class, DLNAProvider.AUTHORITY);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(DLNAService.ACTION).setPackage("com.htc.htcdlnamiddlelayer"),
                new ComponentName("com.htc.htcdlnamiddlelayer", DLNAService.class.getName()),
                service.onBind(null));
        service.addRenderer(renderer(TV, "Living room TV", 0, 0));
    }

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
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HtcDLNAServiceManager connected() throws Exception {
        final HtcDLNAServiceManager m = new HtcDLNAServiceManager(context, COOKIE, HtcDLNAServiceManager.FILTER_VIDEO);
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
        assertEquals(HtcDLNAServiceManager.RETURN_CODE_OK, m.connect());
        idle();
        assertEquals(HtcDLNAServiceManager.STATE_IDLE, m.getState());
        assertTrue(events.remove("connected"));
        return m;
    }

    @Test
    public void sessionPlaysAFileOnTheChosenRendererAndResets() throws Exception {
        HtcDLNAServiceManager m = connected();
        assertEquals(HtcDLNAServiceManager.RETURN_CODE_RENDERER_NOT_READY, m.play());

        assertEquals(HtcDLNAServiceManager.RETURN_CODE_OK, m.setRenderer(TV, null));
        assertEquals(TV, HtcDLNAServiceManager.getRenderer(app, COOKIE));
        idle();
        assertTrue(events.contains("renderer connected " + TV));
        assertEquals(HtcDLNAServiceManager.STATE_STOPPED, m.getState());

        assertEquals(HtcDLNAServiceManager.RETURN_CODE_INVALID_ARGUMENT, m.setAVTransportURI("rtsp://localhost/v"));
        assertEquals(HtcDLNAServiceManager.RETURN_CODE_OK, m.setAVTransportURI("/sdcard/Movies/a%20b.mp4"));
        idle();
        assertTrue(events.contains("response " + TV + " " + HtcDLNAServiceManager.RESPON_SETAVTRANSPORTURI_SUCCESS));
        assertTrue(HtcDLNAServiceManager.isFilePlaying(app, COOKIE, "/sdcard/Movies/a b.mp4"));

        assertEquals(HtcDLNAServiceManager.RETURN_CODE_OK, m.play());
        idle();
        assertEquals(HtcDLNAServiceManager.STATE_PLAYING, m.getState());
        assertTrue(events.contains("state " + HtcDLNAServiceManager.STATE_PLAYING));
        // while playing, the position goes to the player
        assertTrue(events.contains("position 0"));
        assertEquals(HtcDLNAServiceManager.RETURN_CODE_OK, m.seekTo(5000));
        idle();
        assertEquals(5000, m.getCurrentPosition());

        // the renderer plays to the end: the player hears it and the session stops
        service.completePlayback(COOKIE, TV);
        idle();
        assertTrue(events.contains("completed"));
        assertEquals(HtcDLNAServiceManager.STATE_STOPPED, m.getState());

        // after a reset the controller is gone, so nothing goes to it any more
        assertEquals(HtcDLNAServiceManager.RETURN_CODE_OK, m.reset());
        assertEquals(HtcDLNAServiceManager.STATE_IDLE, m.getState());
        assertEquals(HtcDLNAServiceManager.RETURN_CODE_RENDERER_NOT_READY, m.setAVTransportURI("/sdcard/b.mp4"));

        m.disconnect();
        assertEquals(HtcDLNAServiceManager.STATE_DISCONNECTED, m.getState());
        assertTrue(events.contains("disconnected"));
    }
}
