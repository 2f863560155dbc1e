/*
 * Drives MonthViewSwitcher with synthetic touch gestures and reads the month of the MonthView it
 * currently shows. drag sends one down, two moves and one up at a fixed x, so only the vertical
 * distance varies. The test passes drawing resources through an Intent extra before any drag, then
 * checks that an upward drag advances one month and downward drags step back, with months wrapping
 * modulo 12.
 */
package com.htc.util.calendar.widget;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The month widget: a vertical drag goes to the next or the previous month. */
@RunWith(RobolectricTestRunner.class)
public class MonthViewSwitcherTest {

    private static void drag(MonthViewSwitcher switcher, float fromY, float toY) {
        // All events share the down time t and step 20 ms apart, so each gesture spans 60 ms.
        long t = SystemClock.uptimeMillis();
        switcher.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        switcher.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        switcher.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, toY, 0));
        switcher.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void dragUpShowsNextMonthAndDownThePrevious() {
        MonthViewSwitcher switcher = new MonthViewSwitcher(RuntimeEnvironment.getApplication());
        switcher.setDrawingResources(new Intent().putExtra("update_view_time", true));
        Time now = new Time();
        now.setToNow();

        drag(switcher, 600, 200);
        Time shown = ((MonthView) switcher.getCurrentView()).getTime();
        // Modulo 12 wraps December (11) to January (0).
        assertEquals((now.month + 1) % 12, shown.month);

        drag(switcher, 200, 600);
        drag(switcher, 200, 600);
        shown = ((MonthView) switcher.getCurrentView()).getTime();
        // One drag forward and two back leave the view one month before now: for January (0), (0 +
        // 11) % 12 = 11, December.
        assertEquals((now.month + 11) % 12, shown.month);
    }
}
