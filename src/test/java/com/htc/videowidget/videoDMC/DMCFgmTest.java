package com.htc.videowidget.videoDMC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.htc.htcdlnainterface.InternalDLNARendererData;
import com.htc.htcdlnamiddlelayer.DLNAProvider;
import com.htc.htcdlnamiddlelayer.DLNAService;
import com.htc.medialinkhd.HtcDLNAServiceManager;
import com.htc.videowidget.VideoResources;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.widget.MoreButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The DLNA controller fragment plays a clip on a renderer through the project's DLNA manager. */
@RunWith(RobolectricTestRunner.class)
public class DMCFgmTest {
    private static final String TV = "uuid:tv";
    private Activity activity;
    private DLNAService service;
    private DMCFgm dmc;
    private final List<Integer> events = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        VideoResources.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = Robolectric.setupService(DLNAService.class);
        Robolectric.setupContentProvider(DLNAProvider.class, DLNAProvider.AUTHORITY);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(DLNAService.ACTION).setPackage("com.htc.htcdlnamiddlelayer"),
                new ComponentName("com.htc.htcdlnamiddlelayer", DLNAService.class.getName()),
                service.onBind(null));
        InternalDLNARendererData tv = new InternalDLNARendererData();
        tv.setRendererId(TV);
        tv.setRendererName("Living room TV");
        tv.setFilterType(HtcDLNAServiceManager.FILTER_VIDEO | HtcDLNAServiceManager.FILTER_AUDIO);
        service.addRenderer(tv);

        FrameLayout root = new FrameLayout(activity);
        root.setId(android.R.id.custom);
        activity.setContentView(root);
        dmc = new DMCFgm();
        dmc.setOnEventListener((event, extras) -> events.add(event));
        activity.getFragmentManager().beginTransaction().add(android.R.id.custom, dmc).commitNow();
    }

    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void destroyBroadcast(int cookie) {
        activity.sendBroadcast(new Intent("com.htc.htcdlnamiddlelayer.action.dmc_destroy_notify")
                .putExtra("cookie", cookie).putExtra("renderer_id", TV).putExtra("media", "/sdcard/Movies/a.mp4"));
        run(100);
    }

    @Test
    public void playsTheClipOnTheRendererPausesFromTheControllerAndHearsTheEnd() {
        run(100);
        dmc.setRendererID(TV);
        dmc.setDataSource("/sdcard/Movies/a.mp4");
        run(2000);
        assertEquals(HtcDLNAServiceManager.STATE_PLAYING, dmc.getState());
        assertEquals(TV, dmc.getCurrentRendererID());

        View play = activity.findViewById(R.id.play_btn);
        play.performClick();
        run(1000);
        assertEquals(HtcDLNAServiceManager.STATE_PAUSED, dmc.getState());
        play.performClick();
        run(1000);
        assertEquals(HtcDLNAServiceManager.STATE_PLAYING, dmc.getState());

        service.completePlayback(DMCUtil.getSessionCookie(activity), TV);
        run(1000);
        assertTrue(events.toString(), events.contains(1));
    }

    @Test
    public void closesOnlyForItsOwnSessionsDestroyNotice() {
        run(100);
        dmc.setRendererID(TV);
        dmc.setDataSource("/sdcard/Movies/a.mp4");
        run(2000);
        int cookie = DMCUtil.getSessionCookie(activity);
        assertTrue(cookie != -1);

        destroyBroadcast(cookie + 1);
        assertFalse(events.contains(13));
        destroyBroadcast(cookie);
        assertTrue(events.toString(), events.contains(13));
    }

    @Test
    public void switchesToTheRendererPickedInTheSelectPlayer() {
        InternalDLNARendererData other = new InternalDLNARendererData();
        other.setRendererId("uuid:tv2");
        other.setRendererName("Bedroom TV");
        other.setFilterType(HtcDLNAServiceManager.FILTER_VIDEO | HtcDLNAServiceManager.FILTER_AUDIO);
        service.addRenderer(other);
        run(100);
        dmc.setRendererID(TV);
        dmc.setDataSource("/sdcard/Movies/a.mp4");
        run(2000);

        // the more menu offers the renderer picker
        MoreButton more = (MoreButton) dmc.getMoreButtonView();
        assertTrue(more.getFunctionState(MoreButton.ID_SELECT_PLAYER));
        dmc.launchSelectPlayer(false);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.htc.selectplayer.DmrListActivity", request.intent.getComponent().getClassName());
        assertEquals(161510, request.requestCode);

        dmc.onActivityResult(161510, Activity.RESULT_OK, new Intent().putExtra("DMR", "uuid:tv2"));
        run(3000);
        assertEquals("uuid:tv2", dmc.getCurrentRendererID());
        assertEquals(HtcDLNAServiceManager.STATE_PLAYING, dmc.getState());
    }
}
