/*
 * Drives DMCFgm, a DLNA controller fragment, through DLNAService and DLNAProvider running inside
 * Robolectric. setUp installs the video resources, binds the service to the service action, adds
 * one renderer, and adds the fragment to a fresh activity. Each test then names a renderer and a
 * source, and calls run to advance the main looper's clock so queued replies and delayed messages
 * are delivered. It then checks the fragment's state, the session cookie or output flag kept by
 * DMCUtil, the event codes passed to the listener, or what the service recorded.
 */
package com.htc.videowidget.videoDMC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.htc.htcdlnainterface.DLNAStatusBarData;
import com.htc.htcdlnainterface.InternalDLNAContentItemDetails;
import com.htc.htcdlnainterface.InternalDLNARendererData;
import com.htc.htcdlnamiddlelayer.DLNAProvider;
import com.htc.htcdlnamiddlelayer.DLNAService;
import com.htc.medialinkhd.HtcDLNAServiceManager;
import com.htc.videowidget.VideoResources;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.PreferenceHelper;
import com.htc.videowidget.videoview.widget.MoreButton;

import java.io.File;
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
    /**
     * One renderer id shared by setUp, destroyBroadcast and the tests.
     */
    private static final String TV = "uuid:tv";
    private Activity activity;
    private DLNAService service;
    private DLNAProvider provider;
    private DMCFgm dmc;
    /**
     * Every event code the fragment reports, in the order it reports them; tests look for
     * particular codes in this list.
     */
    private final List<Integer> events = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        // Must run before the fragment is created;
        // startsWithoutItsControllerWhenTheResourcePackageIsMissing shows what happens when the
        // package is absent.
        VideoResources.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = Robolectric.setupService(DLNAService.class);
        provider = Robolectric.setupContentProvider(DLNAProvider.class, DLNAProvider.AUTHORITY);
        // Any bindService for the service action in that package gets this service's binder, so
        // the fragment talks to the very instance the test inspects.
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
        // The bare activity has no layout, so this frame with a framework id serves as the
        // fragment's container.
        root.setId(android.R.id.custom);
        activity.setContentView(root);
        dmc = new DMCFgm();
        DLNAStatusBarData bar = new DLNAStatusBarData();
        bar.setAppName("video");
        dmc.setDLNAStatusBar(bar);
        dmc.setOnEventListener((event, extras) -> events.add(event));
        // commitNow attaches the fragment synchronously, so its views exist once setUp returns.
        activity.getFragmentManager().beginTransaction().add(android.R.id.custom, dmc).commitNow();
    }

    private static void run(long millis) {
        // Moves the paused main looper's clock forward and runs every message due by then,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void destroyBroadcast(int cookie) {
        // Builds a destroy notice for renderer TV and the test clip with the given cookie; run
        // then lets the receiver handle it.
        activity.sendBroadcast(new Intent("com.htc.htcdlnamiddlelayer.action.dmc_destroy_notify")
                .putExtra("cookie", cookie).putExtra("renderer_id", TV).putExtra("media", "/sdcard/Movies/a.mp4"));
        run(100);
    }

    @Test
    public void playsTheClipOnTheRendererPausesFromTheControllerAndHearsTheEnd() {
        // Lets posted work from attaching the fragment, such as the service connection, run before
        // a renderer is named.
        run(100);
        dmc.setRendererID(TV);
        dmc.setDataSource("/sdcard/Movies/a.mp4");
        // Two seconds covers the asynchronous open-and-play exchange before the state is checked.
        run(2000);
        assertEquals(HtcDLNAServiceManager.STATE_PLAYING, dmc.getState());
        assertEquals(TV, dmc.getCurrentRendererID());

        View play = activity.findViewById(R.id.play_btn);
        // The same play button toggles: a click while playing pauses, and the next click resumes.
        play.performClick();
        run(1000);
        assertEquals(HtcDLNAServiceManager.STATE_PAUSED, dmc.getState());
        play.performClick();
        run(1000);
        assertEquals(HtcDLNAServiceManager.STATE_PLAYING, dmc.getState());

        // DMCUtil marks the file as being output while the session runs, and completion must clear
        // the mark.
        assertTrue(DMCUtil.isFileOutputing(activity, "/sdcard/Movies/a.mp4"));
        // Reports the end of playback for the session's cookie on renderer TV.
        service.completePlayback(DMCUtil.getSessionCookie(activity), TV);
        run(1000);
        // Event code 1 must be among the reported events; the list is printed if it is not.
        assertTrue(events.toString(), events.contains(1));
        assertFalse(DMCUtil.isFileOutputing(activity, "/sdcard/Movies/a.mp4"));
    }

    @Test
    public void closesOnlyForItsOwnSessionsDestroyNotice() {
        run(100);
        dmc.setRendererID(TV);
        dmc.setDataSource("/sdcard/Movies/a.mp4");
        run(2000);
        int cookie = DMCUtil.getSessionCookie(activity);
        // A running session must have a cookie other than -1 before the notices below are sent.
        assertTrue(cookie != -1);

        // A notice with the same renderer and file but a cookie one higher must not produce event
        // 13.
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
        // A second renderer gives the picker a renderer to switch to.
        service.addRenderer(other);
        run(100);
        dmc.setRendererID(TV);
        dmc.setDataSource("/sdcard/Movies/a.mp4");
        run(2000);

        // the more menu offers the renderer picker
        MoreButton more = (MoreButton) dmc.getMoreButtonView();
        // The select-player function must be on in the more button before the picker is launched.
        assertTrue(more.getFunctionState(MoreButton.ID_SELECT_PLAYER));
        dmc.launchSelectPlayer(false);
        // Robolectric records the activity started for a result instead of launching it, so the
        // request can be inspected.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.htc.selectplayer.DmrListActivity", request.intent.getComponent().getClassName());
        // The fragment's request code, which must be passed back unchanged to onActivityResult
        // below.
        assertEquals(161510, request.requestCode);

        // Delivers the picker's answer directly, with the chosen renderer id in the DMR extra.
        dmc.onActivityResult(161510, Activity.RESULT_OK, new Intent().putExtra("DMR", "uuid:tv2"));
        // Waits 3 s rather than 2, since the result must lead to playing on the other renderer.
        run(3000);
        assertEquals("uuid:tv2", dmc.getCurrentRendererID());
        assertEquals(HtcDLNAServiceManager.STATE_PLAYING, dmc.getState());
    }

    @Test
    public void playsTheServersItemItIsHanded() {
        // The server and its item must exist in the service before setDMSDataSource refers to
        // them.
        service.addServer("uuid:nas", "NAS", null);
        service.addContent("uuid:nas", "videos", "clip7", new InternalDLNAContentItemDetails());
        run(100);
        dmc.setRendererID(TV);
        // The argument order is server, item, container, unlike addContent, which takes server,
        // container, item.
        dmc.setDMSDataSource("uuid:nas", "clip7", "videos");
        run(2000);
        assertEquals(HtcDLNAServiceManager.STATE_PLAYING, dmc.getState());
    }

    /** The rows of the details dialog opened from the more menu, as caption=value;... */
    private String details() {
        MoreButton more = (MoreButton) dmc.getMoreButtonView();
        // Opens the more menu and then clicks its first entry, which the code below expects to
        // open the details dialog.
        more.performClick();
        run(100);
        // The popup is found through Robolectric's record of the latest list popup window, not
        // through the activity's view tree.
        android.widget.ListView menu = shadowOf(activity.getApplication()).getLatestListPopupWindow().getListView();
        menu.performItemClick(null, 0, 0);
        run(100);

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.widget.ListView rows = (android.widget.ListView) dialog.findViewById(R.id.DetailsListView);
        StringBuilder text = new StringBuilder();
        // getView builds each row without laying out the list, so every adapter entry is read, not
        // only those that would be on screen.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            com.htc.widget.HtcListItem2LineText caption = (com.htc.widget.HtcListItem2LineText)
                    rows.getAdapter().getView(i, null, rows).findViewById(R.id.details_list_item_caption);
            // Each row adds caption=value; for example, a size the service reports as 0 adds
            // Size=0;.
            text.append(caption.getPrimaryTextView().getText()).append('=')
                    .append(caption.getSecondaryTextView().getText()).append(';');
        }
        // Dismissed so the dialog is not left showing when details runs again.
        dialog.dismiss();
        return text.toString();
    }

    @Test
    public void detailsFromTheMoreMenuListTheClipPlayingNow() {
        run(100);
        dmc.setRendererID(TV);
        dmc.setDataSource("/sdcard/Movies/a.mp4");
        run(2000);
        // the rows hold what the renderer's service reports for the item (no size or duration in the stand-in)
        String first = details();
        // A zero size shows as 0 and a zero duration as 00:00.
        assertTrue(first, first.contains("a.mp4") && first.contains("Size=0;Duration=00:00;"));
        // the second clip goes to another renderer
        InternalDLNARendererData other = new InternalDLNARendererData();
        other.setRendererId("uuid:tv2");
        other.setFilterType(HtcDLNAServiceManager.FILTER_VIDEO);
        service.addRenderer(other);
        // Naming another renderer and a new source starts a new session, so the second dialog must
        // show b.mp4 and no longer mention a.mp4.
        dmc.setRendererID("uuid:tv2");
        dmc.setDataSource("/sdcard/Movies/b.mp4");
        run(3000);
        String second = details();
        assertTrue(second, second.contains("b.mp4") && !second.contains("a.mp4"));
    }

    @Test
    public void speedStepsOnlyToSpeedsTheRendererSupports() {
        // this renderer plays forward at half and double speed and rewinds at half speed
        provider.put("dmr_func_playspeed_list/1110", "1/2");
        provider.put("dmr_func_playspeed_list/1100", "2");
        provider.put("dmr_func_playspeed_list/1130", "-1/2");
        // PlaySpeedHelper is an inner class built on this fragment, after the three speeds are
        // already in the provider.
        DMCFgm.PlaySpeedHelper speeds = dmc.new PlaySpeedHelper();
        // Starting from the helper's initial index, nextIndex gives 3 and then 4, and index 4 maps
        // to icon 2. preIndex from 4 then gives 1, not 3, and index 1 maps to icon -1.
        assertEquals(3, speeds.nextIndex());
        assertEquals(4, speeds.nextIndex());
        assertEquals(2, speeds.indexToIcon(speeds.getCurrentIndex()));
        assertEquals(1, speeds.preIndex());
        assertEquals(-1, speeds.indexToIcon(speeds.getCurrentIndex()));
    }

    /** A touch with one pointer per x, the second finger below the first. */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            // Pointer i is placed at y = 100 + 100 * i, so the second finger sits at 200, below
            // the first at 100.
            coords[i].y = 100 + 100 * i;
        }
        // Down and event times are 0, meta and button state are 0, both precisions are 1, and
        // device, edge flags, source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingerSwipeForwardChangesTheRenderersSpeedAndPlayReturnsToNormal() {
        // Only one speed entry is put, so the swipe has exactly one supported speed to move to.
        provider.put("dmr_func_playspeed_list/1110", "1/2");
        run(100);
        dmc.setRendererID(TV);
        dmc.setDataSource("/sdcard/Movies/a.mp4");
        run(2000);
        View thumbnail = activity.findViewById(R.id.thumbnail_container);
        thumbnail.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // Pointer index 1, shifted into the action, marks the second finger going down.
        thumbnail.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100));
        // Both fingers move right together, from x 100 to x 300.
        thumbnail.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, 300));
        thumbnail.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 300));
        // The last finger lifts here, which ends the two-finger gesture.
        thumbnail.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300));
        run(1000);
        // the renderer answers the speed change (forward at half speed) and the controller takes clicks again
        assertEquals(HtcDLNAServiceManager.STATE_PLAYING, dmc.getState());
        // The play button must be enabled again once the renderer has answered the speed change.
        assertTrue(activity.findViewById(R.id.play_btn).isEnabled());
        // The service holds the speed code now set for this session and renderer, which must be
        // the one entry put above.
        assertEquals(1110, service.getPlaySpeed(DMCUtil.getSessionCookie(activity), TV));
        activity.findViewById(R.id.play_btn).performClick();
        run(1000);
        assertEquals(1000, service.getPlaySpeed(DMCUtil.getSessionCookie(activity), TV));
    }

    @Test
    public void closingKeepsThePositionTheRendererStoppedAt() throws Exception {
        run(100);
        dmc.setRendererID(TV);
        dmc.setDataSource("/sdcard/Movies/a.mp4");
        run(2000);
        // the user drags the seek bar to 1:30
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
        // Robolectric hands back the listener the fragment registered, so the drag can be replayed
        // without touch events.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        // The position saved on close must be this same 90000, so progress here is in
        // milliseconds: 90 s, or 1:30.
        drag.onProgressChanged(seekBar, 90000, true);
        drag.onStopTrackingTouch(seekBar);
        run(1000);
        assertTrue(DMCUtil.isFileOutputing(activity, "/sdcard/Movies/a.mp4"));
        dmc.closeDMC();
        run(1000);
        assertFalse(DMCUtil.isFileOutputing(activity, "/sdcard/Movies/a.mp4"));
        // Saved positions are keyed by the canonical path, so the lookup canonicalizes the clip's
        // path too.
        assertEquals(90000, PreferenceHelper.readLastPositionFromSharePref(activity,
                new File("/sdcard/Movies/a.mp4").getCanonicalPath()));
    }

    @Test
    public void startsWithoutItsControllerWhenTheResourcePackageIsMissing() throws Exception {
        // Also clears the player's cached resources, so the fragment created next finds no
        // package.
        VideoResources.uninstall();
        DMCFgm bare = new DMCFgm();
        activity.getFragmentManager().beginTransaction().replace(android.R.id.custom, bare).commitNow();
        run(100);
        // With no resources the fragment builds no view, yet it still reaches the resumed state.
        assertNull(bare.getView());
        assertTrue(bare.isResumed());
    }

    @Test
    public void followsTheSessionCookieTheHostGives() {
        DMCFgm hosted = new DMCFgm();
        Bundle none = new Bundle();
        none.putInt("TAG_SESSION_COOKIE", -1);
        // A cookie of -1 is refused, so setProperty returns false.
        assertFalse(hosted.setProperty("TAG_SESSION_COOKIE", none));
        Bundle cookie = new Bundle();
        cookie.putInt("TAG_SESSION_COOKIE", 777);
        // Set before the fragment is attached, so the session it opens later uses the host's
        // cookie 777.
        assertTrue(hosted.setProperty("TAG_SESSION_COOKIE", cookie));
        List<Integer> seen = new ArrayList<Integer>();
        hosted.setOnEventListener((event, extras) -> seen.add(event));
        activity.getFragmentManager().beginTransaction().replace(android.R.id.custom, hosted).commitNow();
        run(100);
        hosted.setRendererID(TV);
        hosted.setDataSource("/sdcard/Movies/a.mp4");
        run(2000);
        // DMCUtil must report the host's 777 rather than a cookie the fragment picked itself.
        assertEquals(777, DMCUtil.getSessionCookie(activity));
        assertEquals(HtcDLNAServiceManager.STATE_PLAYING, hosted.getState());
        destroyBroadcast(777);
        // The destroy notice for 777 reaches this fragment's listener, which shows the session is
        // keyed to the host's cookie.
        assertTrue(seen.toString(), seen.contains(13));
    }
}
