/*
 * Builds the full controller over the inflated player layout and drives it through its views. Seek
 * bar values feed the time labels, and button clicks and seek bar callbacks reach the listener as
 * numeric event ids. The listener records each id, plus the bundle's int when a bundle comes with
 * it, so a whole sequence compares as one string. The seek-time bubble is a popup that opens when
 * tracking starts. The camera test hands the controller a fake player frame and reads back the
 * stored picture.
 */
package com.htc.videowidget.videoview.widget.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.htc.videowidget.VideoResources;
import com.htc.videowidget.res.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The transport controller over the player's layout: times, buttons and seek events. */
@RunWith(RobolectricTestRunner.class)
public class ControllerHelperExTest {
    /**
     * Its content is the player layout, and each controller is built on that layout's
     * viewcontainer view.
     */
    private Activity activity;
    private final List<String> events = new ArrayList<String>();

    private final ControllerListener listener = new ControllerListener() {
        @Override public boolean onEvent(int eventId, Object arg) { events.add(String.valueOf(eventId)); return true; }
        // Bundle events are written as "id/value" using BUNDLE_KEY_INT, and calls without a bundle
        // keep only the id; both overloads return true.
        @Override public boolean onEvent(int eventId, Bundle bundle) {
            events.add(eventId + (bundle != null ? "/" + bundle.getInt(BUNDLE_KEY_INT) : ""));
            return true;
        }
    };

    @Before
    public void setUp() throws Exception {
        VideoResources.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.videoview_ex);
    }

    @Test
    public void showsTimesAndReportsButtonsAndSeeking() {
        View root = activity.findViewById(R.id.viewcontainer);
        ControllerHelperEx controller = new ControllerHelperEx(activity, root, ControllerHelperEx.TYPE_FULL);
        controller.setListener(listener);
        // Values are milliseconds: 3725000 ms is 3725 s, or 1 h 2 min 5 s, shown as "1:02:05";
        // 65000 ms is 65 s, shown as "0:01:05", so the hour is written even when it is zero.
        controller.updateSeekBar(ControllerHelperEx.ID_SEEKBAR_DURATION, 3725000);
        controller.updateSeekBar(ControllerHelperEx.ID_SEEKBAR_PROGRESS, 65000);
        controller.show();
        // Runs the work that show posted to the main thread before the labels are read.
        ShadowLooper.idleMainLooper();

        assertEquals("1:02:05", ((TextView) root.findViewById(R.id.time_duration)).getText().toString());
        assertEquals("0:01:05", ((TextView) root.findViewById(R.id.time_current)).getText().toString());

        root.findViewById(R.id.play_btn).performClick();
        SeekBar seekBar = (SeekBar) root.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(seekBar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(seekBar);
        seek.onProgressChanged(seekBar, 5000, true);
        seek.onStopTrackingTouch(seekBar);
        // Four events in call order: the play click, the start of tracking, the progress change
        // carrying 5000 in its bundle, and the end of tracking.
        assertEquals("[3001, 3004, 3005/5000, 3006]", events.toString());
    }

    @Test
    public void hidingTheControllerClosesTheSeekTimeBubble() {
        View root = activity.findViewById(R.id.viewcontainer);
        ControllerHelperEx controller = new ControllerHelperEx(activity, root, ControllerHelperEx.TYPE_FULL);
        controller.setListener(listener);
        controller.show();
        ShadowLooper.idleMainLooper();
        SeekBar seekBar = (SeekBar) root.findViewById(R.id.seekbar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
        // The bubble is the latest popup the application opened, so it is read right after
        // tracking starts.
        PopupWindow bubble = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(bubble.isShowing());

        // as the player hides its controller while the bubble is up
        controller.simpleHide();
        controller.dismissSeekBarPopWindow();
        assertFalse(bubble.isShowing());
    }

    @Test
    public void cameraButtonStoresTheFrameOnScreenAsAPicture() {
        View root = activity.findViewById(R.id.viewcontainer);
        ControllerHelperEx controller = new ControllerHelperEx(activity, root, ControllerHelperEx.TYPE_FULL);
        ShadowLooper.idleMainLooper();
        com.htc.videowidget.videoview.FakePlayer player = new com.htc.videowidget.videoview.FakePlayer();
        // The fake player hands out this bitmap as its frame, and the callback is expected to
        // receive this same instance back.
        player.frame = android.graphics.Bitmap.createBitmap(16, 9, android.graphics.Bitmap.Config.ARGB_8888);
        List<Object> done = new ArrayList<Object>();

        // The callback gets the stored picture's path and the bitmap; done is read right after
        // without waiting, so the callback has run by the time CaptionFrame returns.
        controller.CaptionFrame(player, "holiday", "/sdcard/Movies/holiday.mp4", (picture, bitmap) -> {
            done.add(picture);
            done.add(bitmap);
        }, true);

        java.io.File picture = new java.io.File((String) done.get(0));
        // The file name starts with the title and an underscore, ends in .jpg, and the file is not
        // empty.
        assertTrue(picture.getName().startsWith("holiday_") && picture.getName().endsWith(".jpg"));
        assertTrue(picture.length() > 0);
        assertEquals(player.frame, done.get(1));
    }
}
