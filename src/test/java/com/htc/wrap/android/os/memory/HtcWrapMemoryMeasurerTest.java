/*
 * Checks that resuming the memory measurer delivers an approximate and then an exact measurement
 * to its listener, each with used memory equal to total minus available. It also checks that the
 * single cached process placed in the shadow ActivityManager is counted as a background process by
 * the RunningState singleton. The listener only queues results, and the test pumps the main looper
 * between timed polls until the first arrives. It then waits for the second before pausing the
 * measurer.
 */
package com.htc.wrap.android.os.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Resuming measures memory twice, the second time with background processes counted as available. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapMemoryMeasurerTest {

    @Test
    public void measuresOnResume() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager am = context.getSystemService(ActivityManager.class);
        // A single process with IMPORTANCE_CACHED is the only running process, so the background
        // count asserted at the end is exactly 1.
        ActivityManager.RunningAppProcessInfo bg = new ActivityManager.RunningAppProcessInfo("bg", 7, null);
        bg.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Arrays.asList(bg));

        // Capacity 4 leaves room for both callbacks; add would throw IllegalStateException if the
        // queue were full.
        final BlockingQueue<HtcWrapMemoryMeasurer.MemoryInfo> results =
                new ArrayBlockingQueue<HtcWrapMemoryMeasurer.MemoryInfo>(4);
        HtcWrapMemoryMeasurer measurer = new HtcWrapMemoryMeasurer(context);
        measurer.doResume(new HtcWrapMemoryMeasurer.MeasurementListener() {
            public void onApproximatelyMeasured(HtcWrapMemoryMeasurer.MemoryInfo info) {
                results.add(info);
            }

            public void onExactlyMeasured(HtcWrapMemoryMeasurer.MemoryInfo info) {
                results.add(info);
            }
        });
        HtcWrapMemoryMeasurer.MemoryInfo approximate = null;
        // Up to 100 rounds of idling the main looper and polling for 50 ms, about 5 seconds in
        // all, give posted work a chance to run. The loop stops at the first result, which is
        // taken as the approximate one.
        for (int i = 0; i < 100 && approximate == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            approximate = results.poll(50, TimeUnit.MILLISECONDS);
        }
        // The exact result is awaited for up to 5 seconds without further idling of the looper.
        HtcWrapMemoryMeasurer.MemoryInfo exact = results.poll(5, TimeUnit.SECONDS);
        // Pausing only after both results are in stops the measurer before the assertions read
        // them.
        measurer.doPause();

        assertEquals(approximate.totalMem - approximate.availMem, approximate.usedMem);
        assertEquals(exact.totalMem - exact.availMem, exact.usedMem);
        assertTrue(exact.availMem >= 0);
        assertEquals(1, RunningState.getInstance(context).mNumBackgroundProcesses);
    }
}
