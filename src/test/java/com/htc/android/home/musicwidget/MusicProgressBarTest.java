/*
 * Checks that MusicProgressBar reads position, duration and play state from a Bundle, then moves
 * its own progress forward on the main looper. The test drives time with ShadowLooper so the bar's
 * scheduled ticks run on demand. One bar goes through three states in order: playing, paused, then
 * an out-of-range position.
 */
package com.htc.android.home.musicwidget;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The music widget's bar advances by itself while playing and stops at the end. */
@RunWith(RobolectricTestRunner.class)
public class MusicProgressBarTest {

    /**
     * Builds the Bundle that setProgress reads, using the keys "position", "duration" and
     * "isPlaying".
     */
    private static Bundle state(long position, long duration, boolean playing) {
        Bundle b = new Bundle();
        b.putLong("position", position);
        b.putLong("duration", duration);
        b.putBoolean("isPlaying", playing);
        return b;
    }

    @Test
    public void playingAdvancesOneSecondPerSecondUpToTheDuration() {
        MusicProgressBar bar = new MusicProgressBar(RuntimeEnvironment.getApplication());
        bar.setProgress(state(3000, 6500, true));
        assertEquals(6500, bar.getMax());
        assertEquals(3000, bar.getProgress());
        // Two seconds of looper time move progress from 3000 to 5000, so it grows one unit per
        // millisecond.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(5000, bar.getProgress());
        // Ten more seconds would reach 15000, but progress stops at the duration of 6500.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(6500, bar.getProgress());

        bar.setProgress(state(1000, 6500, false));
        // While paused, three seconds of looper time leave the position at 1000.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1000, bar.getProgress());
        // A position of 7000 is past the duration of 6500, and the bar keeps its earlier 1000
        // instead of taking it.
        bar.setProgress(state(7000, 6500, true));
        assertEquals(1000, bar.getProgress());
    }
}
