/*
 * Drives the real player fragment inside a Robolectric activity, with shadowed media players and
 * metadata standing in for a 60-second 1920×1080 clip. `setUp` adds the fragment, records every
 * event and bundle it reports, and fires surface creation. It then registers the clip's duration
 * and size under the exact path the tests play. The player works on its own thread, so tests call
 * `run` or `runUntil`, which advance the main looper and briefly sleep in turns. Tests then assert
 * on states (2 after preparing or `play`, 4 after `pause`), positions, layout sizes, menu
 * functions and host events.
 */
package com.htc.videowidget.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.htc.videowidget.VideoResources;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.PreferenceHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/** The embedded player fragment as a host uses it: a clip is prepared, played and reported. */
@RunWith(RobolectricTestRunner.class)
public class HtcVideoFgmTest {
    /**
     * Gives each test a new folder, so resume positions saved in preferences under one test's clip
     * path don't carry into another test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private Activity activity;
    private HtcVideoFgm player;
    /**
     * Filled in step with `extras`, one entry per listener call, so the same index in both lists
     * pairs an event code with its bundle.
     */
    private final List<Integer> events = new ArrayList<Integer>();
    private final List<Bundle> extras = new ArrayList<Bundle>();
    private String path;

    @Before
    public void setUp() throws Exception {
        VideoResources.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // The transaction below adds the fragment into this container by its ID, so the ID must be
        // set before the commit.
        root.setId(android.R.id.custom);
        activity.setContentView(root);
        // captions are switched on in the system's accessibility settings
        android.provider.Settings.Secure.putInt(activity.getContentResolver(), "accessibility_captioning_enabled", 1);
        player = new HtcVideoFgm();
        // `commitNow` creates the fragment's views before it returns, so the listener and the
        // surface lookup below find them at once.
        activity.getFragmentManager().beginTransaction().add(android.R.id.custom, player).commitNow();
        player.setOnEventListener((event, bundle) -> {
            events.add(event);
            extras.add(bundle);
            // The listener returns true for every event it records.
            return true;
        });
        // the window gives the video view its surface
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surfaceview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Every callback the video view registered is told the surface exists, so playback has a
        // surface to draw on once a clip is prepared.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The canonical path is the single key under which media info and metadata are registered,
        // and the one passed to `setDataSource`; any other spelling of the path would not match.
        path = folder.newFile("clip.mp4").getCanonicalPath();
        // the player takes a little while to prepare, as a real one does
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 300));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
    }

    /** Runs the main looper for a while, giving the player thread time to answer. */
    private static void run(long millis) throws InterruptedException {
        // Each step moves the looper clock 50 ms and sleeps 5 ms of real time, e.g. `run(1200)`
        // runs 24 steps: 1200 ms of looper time but only about 120 ms of wall time.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Runs the main looper until the player thread's answer shows (10 s at most). */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before every step, so it returns at once if it already holds.
        // Otherwise it stops after 2000 steps: 10 s of real sleep and 100 s of looper time.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            run(50);
        }
    }

    private void waitForState(int state) throws InterruptedException {
        runUntil(() -> player.getState() == state);
        // `runUntil` never fails on its own, so this assertion reports the state that was actually
        // reached when the wait runs out.
        assertEquals(state, player.getState());
    }

    @Test
    public void preparesPlaysSeeksPausesAndCompletes() throws Exception {
        // Null headers mean the clip is opened from its local path with no extra request data.
        player.setDataSource(Uri.parse(path), null);
        waitForState(2);
        assertTrue(events.contains(4));
        assertEquals(60000, player.getDuration());

        player.seekTo(30000);
        runUntil(() -> player.getCurrentPosition() >= 30000);
        int position = player.getCurrentPosition();
        // The upper bound of 32000 allows for playback moving on while the looper runs after the
        // seek.
        assertTrue(String.valueOf(position), position >= 30000 && position < 32000);

        player.pause();
        waitForState(4);
        player.saveCurrentPosition();
        // Polled because saving may finish after the call returns; the player is paused, so the
        // position it compares against stays fixed.
        runUntil(() -> PreferenceHelper.readLastPositionFromSharePref(activity, path) == player.getCurrentPosition());
        assertEquals(player.getCurrentPosition(), PreferenceHelper.readLastPositionFromSharePref(activity, path));

        player.play();
        waitForState(2);
        runUntil(() -> events.contains(1));
        assertTrue(events.toString(), events.contains(1));
    }

    @Test
    public void playsAClipOpenedAsAnAssetDescriptor() throws Exception {
        // Offset 0 with `UNKNOWN_LENGTH` describes the whole file, opened read-only.
        AssetFileDescriptor afd = new AssetFileDescriptor(ParcelFileDescriptor.open(new java.io.File(path),
                ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        // The `setUp` registration is keyed by path, so the descriptor-based source needs its own
        // entry, built from the same descriptor and declared length the player will use.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), 0, afd.getDeclaredLength()),
                new ShadowMediaPlayer.MediaInfo(60000, 300));
        player.setDataSource(afd);
        waitForState(2);
        player.pause();
        waitForState(4);
    }

    @Test
    public void resumesWhereTheClipWasLeft() throws Exception {
        // Saved before the data source is set, so the stored position is already there when the
        // clip is prepared.
        PreferenceHelper.writeLastPositionToSharePref(activity, 20000, path);
        player.setDataSource(Uri.parse(path), null);
        waitForState(2);
        runUntil(() -> player.getCurrentPosition() >= 20000);
        int position = player.getCurrentPosition();
        assertTrue(String.valueOf(position), position >= 20000 && position < 22000);
    }

    @Test
    public void restartsAClipLeftWithinHalfASecondOfItsEnd() throws Exception {
        // 59600 is 400 ms before the 60000 ms end, so it falls within the half second the test
        // name gives.
        PreferenceHelper.writeLastPositionToSharePref(activity, 59600, path);
        player.setDataSource(Uri.parse(path), null);
        waitForState(2);
        // A fixed 1200 ms of looper time is allowed, so a position still under 2000 shows playback
        // began near the start instead of resuming at 59600.
        run(1200);
        int position = player.getCurrentPosition();
        assertTrue(String.valueOf(position), position < 2000);
    }

    @Test
    public void displayModesFitFillOrKeepTheVideoSize() throws Exception {
        player.setDataSource(Uri.parse(path), null);
        waitForState(2);
        // display modes apply when the player fills the screen
        activity.getActionBar().hide();
        run(100);
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.surfacecontainer);
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surfaceview);
        int w = container.getWidth();
        int h = container.getHeight();
        assertTrue(w > 0 && h > 0);

        int[][] sizes = new int[3][];
        // Display modes 0, 1 and 2 are set in turn, and after each the surface's layout width and
        // height are recorded.
        for (int mode = 0; mode < 3; mode++) {
            Bundle bundle = new Bundle();
            bundle.putInt(HtcPlayerUtil.TAG_DISPLAY_MODE, mode);
            assertTrue(player.setProperty(HtcPlayerUtil.TAG_DISPLAY_MODE, bundle));
            run(100);
            sizes[mode] = new int[] {surface.getLayoutParams().width, surface.getLayoutParams().height};
        }
        double ratio = 1920.0 / 1080.0;
        // Fit mode keeps the 16:9 ratio inside the container. E.g. for 800×480, 480×1.777 gives
        // 853, so width is min(800, 853) = 800 and height is 800/1.777 = 450, checked with a
        // tolerance of 1 for rounding.
        int fitW = Math.min(w, (int) (h * ratio));
        assertEquals(fitW, sizes[0][0]);
        assertEquals((int) (fitW / ratio), sizes[0][1], 1);
        // Fill mode must cover the whole container in both directions, so its sizes may go past
        // the container's edges.
        assertTrue(sizes[1][0] >= w && sizes[1][1] >= h);
        // Mode 2 keeps the clip's own 1920×1080 from the registered metadata, whatever the
        // container's size.
        assertEquals(1920, sizes[2][0]);
        assertEquals(1080, sizes[2][1]);
        // Mode 2 was the last one set, so the property reads it back.
        assertEquals(2, player.getProperty(HtcPlayerUtil.TAG_DISPLAY_MODE).getInt(HtcPlayerUtil.TAG_DISPLAY_MODE));
    }

    @Test
    public void selectPlayerAsksForARendererAndHandsTheChoiceToTheHost() throws Exception {
        player.setDataSource(Uri.parse(path), null);
        waitForState(2);
        com.htc.videowidget.videoview.widget.MoreButton more =
                (com.htc.videowidget.videoview.widget.MoreButton) player.getMoreButtonView();
        // The select-player function is turned on before the click, so the menu that pops up
        // includes it as its last entry.
        more.invokeFunction(com.htc.videowidget.videoview.widget.MoreButton.ID_SELECT_PLAYER, true);
        more.performClick();
        run(100);
        android.widget.ListView list = shadowOf(activity.getApplication()).getLatestListPopupWindow().getListView();
        // The newest list popup is the one the click opened; its last row is chosen by position.
        int last = list.getAdapter().getCount() - 1;
        list.performItemClick(null, last, last);
        run(100);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.htc.selectplayer.DmrListActivity", request.intent.getComponent().getClassName());

        // The result is fed back with request code 1 and the renderer's name under "DMR", standing
        // in for the list activity's answer.
        player.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("DMR", "renderer-1"));
        run(100);
        // Searching from the end finds the event 21 raised by this result, and the same index in
        // `extras` holds its bundle.
        int at = events.lastIndexOf(21);
        assertTrue(events.toString(), at >= 0);
        assertEquals("renderer-1", extras.get(at).getString("render"));
    }

    @Test
    public void showsTheSamiSubtitleBesideTheClip() throws Exception {
        // The subtitle file shares the clip's base name and folder, which is the only link between
        // them the test provides.
        java.nio.file.Files.write(new java.io.File(folder.getRoot(), "clip.smi").toPath(),
                com.htc.videowidget.videoview.utilities.subtitle.parser.SMISubtitleParseTest.SAMI
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        player.setDataSource(Uri.parse(path), null);
        waitForState(2);
        com.htc.videowidget.videoview.widget.StrokeTextView subtitle =
                (com.htc.videowidget.videoview.widget.StrokeTextView) activity.findViewById(R.id.txt_subtitle);
        // The cue text is read from the first child of the subtitle view.
        android.widget.TextView line = (android.widget.TextView) subtitle.getChildAt(0);
        // the English cue "Bye" runs from 3 s to 4 s
        String shown = "";
        // Polls for up to 80 × 50 ms = 4 s of looper time after preparing; text counts only while
        // the subtitle view is visible, so a hidden view reads as empty.
        for (int i = 0; i < 80 && !shown.equals("Bye"); i++) {
            run(50);
            shown = subtitle.getVisibility() == android.view.View.VISIBLE ? line.getText().toString() : "";
        }
        assertEquals("Bye", shown);
        // Limits how late the cue may appear: the clip must still be at or before 4500 ms when
        // "Bye" first shows.
        assertTrue(player.getCurrentPosition() <= 4500);
    }

    @Test
    public void hostSettingsSwitchMenuFunctionsAndReportModes() throws Exception {
        player.setDataSource(Uri.parse(path), null);
        waitForState(2);
        // Extra looper time lets the menu settle into its default functions before their state is
        // read.
        run(200);
        com.htc.videowidget.videoview.widget.MoreButton more =
                (com.htc.videowidget.videoview.widget.MoreButton) player.getMoreButtonView();
        assertTrue(more.getFunctionState(com.htc.videowidget.videoview.widget.MoreButton.ID_SHARE));

        Bundle off = new Bundle();
        // The function to turn off is named by its ID, stored as an int under the same key as the
        // property.
        off.putInt("TAG_FORCE_DISABLE_CONTROLLER_FUNCTION", com.htc.videowidget.videoview.widget.MoreButton.ID_SHARE);
        assertTrue(player.setProperty("TAG_FORCE_DISABLE_CONTROLLER_FUNCTION", off));
        run(200);
        assertTrue(!more.getFunctionState(com.htc.videowidget.videoview.widget.MoreButton.ID_SHARE));

        Bundle unknownMode = new Bundle();
        unknownMode.putInt(HtcPlayerUtil.TAG_DISPLAY_MODE, 7);
        player.setProperty(HtcPlayerUtil.TAG_DISPLAY_MODE, unknownMode);
        // Setting the unknown mode 7 leaves the reported display mode at 0.
        assertEquals(0, player.getProperty(HtcPlayerUtil.TAG_DISPLAY_MODE).getInt(HtcPlayerUtil.TAG_DISPLAY_MODE));
        assertTrue(player.getProperty("TAG_PLAYLIST_MODE").getBoolean("isSupport"));
        // The default of -1 separates a missing key from a stored speed of 0.
        assertEquals(0, player.getProperty("TAG_VIDEO_SPEED").getInt("TAG_VIDEO_SPEED", -1));
    }

    @Test
    public void aTouchOnTheVideoPausesAndResumes() throws Exception {
        player.setDataSource(Uri.parse(path), null);
        waitForState(2);
        android.view.View video = activity.findViewById(R.id.viewcontainer);
        // Only a down event is sent, at (100, 100); the first one pauses the clip (state 4) and a
        // second one resumes it (state 2).
        video.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        waitForState(4);
        video.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        waitForState(2);
    }
}
