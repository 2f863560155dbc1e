/*
 * Tests HtcVolumePreference on STREAM_MUSIC in a Settings activity, starting each test at volume
 * 5. open() clicks the preference to show its AlertDialog, whose HtcSeekBar is found by an
 * internal id. Slider changes and volume keys passed to onKey set the stream as they happen, and
 * idle() drains the main looper before each volume check. OK keeps the new volume, while Cancel or
 * stopping the activity returns it to 5.
 */
package com.htc.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.htc.widget.HtcSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The volume dialog of a settings screen: the slider and volume keys set the stream, cancel reverts. */
@RunWith(RobolectricTestRunner.class)
public class HtcVolumePreferenceTest {
    /** The app's settings activity. */
    public static class Settings extends HtcPreferenceActivity {
    }

    private ActivityController<Settings> controller;
    private AudioManager audio;
    private HtcVolumePreference volume;
    private HtcPreferenceScreen screen;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Settings.class).setup();
        Settings activity = controller.get();
        audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Flags 0 set the volume without showing any system UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        screen = new HtcPreferenceScreen(activity, null);
        volume = new HtcVolumePreference(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.title, "Media volume").build());
        volume.setStreamType(AudioManager.STREAM_MUSIC);
        screen.addPreference(volume);
        activity.setPreferenceScreen(screen);
    }

    private AlertDialog open() {
        volume.performClick(screen);
        return (AlertDialog) volume.getDialog();
    }

    private HtcSeekBar seekBar(AlertDialog dialog) {
        return (HtcSeekBar) dialog.findViewById(com.android.internal.R.id.seekbar);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sliderSetsVolumeAndOkKeepsIt() {
        AlertDialog dialog = open();
        HtcSeekBar bar = seekBar(dialog);
        assertEquals(5, bar.getProgress());
        // The bar's max equals the stream's max, so progress maps step for step onto volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());

        bar.setProgress(9);
        // The listener is called with fromUser true, as a drag would call it, since the test
        // expects this change to set the stream.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 9, true);
        idle();
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Pressing OK closes the dialog, and getDialog returns null afterwards.
        assertNull(volume.getDialog());
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void volumeKeysStepAndMuteThenCancelReverts() {
        AlertDialog dialog = open();
        View content = (View) seekBar(dialog).getParent();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);

        assertTrue(volume.onKey(content, KeyEvent.KEYCODE_VOLUME_UP, down));
        assertTrue(volume.onKey(content, KeyEvent.KEYCODE_VOLUME_UP, down));
        // The two key-down events step 5 to 7; the key-up is still consumed but adds no step.
        assertTrue(volume.onKey(content, KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        idle();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The first mute drops the stream to 0, and the second restores the 7 that was in effect
        // before it.
        volume.onKey(content, KeyEvent.KEYCODE_VOLUME_MUTE, down);
        idle();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        volume.onKey(content, KeyEvent.KEYCODE_VOLUME_MUTE, down);
        idle();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A key other than volume is not consumed, and onKey returns false.
        assertEquals(false, volume.onKey(content, KeyEvent.KEYCODE_A, down));

        // Cancel puts back 5, the volume when the dialog opened, not the 7 reached since.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void stoppingUnderAnOpenDialogReverts() {
        AlertDialog dialog = open();
        volume.onKey(seekBar(dialog), KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        idle();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        controller.pause().stop();
        // Stopping the activity restores 5 at once, with no looper idle needed.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // After the stop, the key is still consumed but the volume stays at 5.
        assertTrue(volume.onKey(seekBar(dialog), KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        idle();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
