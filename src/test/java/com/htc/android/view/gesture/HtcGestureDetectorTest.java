/*
 * Checks HtcGestureDetector with two-finger touches: a pointer-down, five moves and a pointer-up.
 * It expects one onScroll per move and then an onFling. Each event is built by twoFingers, and
 * most are recycled straight after onTouchEvent. So the first event passed to the listener must be
 * the detector's own copy of the pointer-down. The listener logs each call as a string so the test
 * can compare order and values.
 */
package com.htc.android.view.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Two-finger drags scroll after the touch slop and fling on release. */
@RunWith(RobolectricTestRunner.class)
public class HtcGestureDetectorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a two-pointer event with pointer ids 0 and 1. The second finger is 100 px to the
     * right of x, at the same y. Down time is 0, and both x and y precision are 1.
     */
    private static MotionEvent twoFingers(long time, int action, float x, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + i * 100;
            coords[i].y = y;
        }
        return MotionEvent.obtain(0, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingerDragScrollsFromTheDownEventAndFlings() {
        final List<String> calls = new ArrayList<String>();
        HtcGestureDetector detector = new HtcGestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                calls.add("scroll " + e1.getActionMasked() + " " + e1.getX() + " " + dx);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                calls.add("fling " + e1.getX() + " " + (vx > 0));
                return true;
            }
        });

        // ACTION_POINTER_DOWN with pointer index 1 in the index bits, meaning the second finger
        // has just landed.
        MotionEvent down = twoFingers(0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10);
        detector.onTouchEvent(down);
        // Recycling here means a detector holding on to this object would later read a reused
        // event. The e1 checks below guard against that.
        down.recycle(); // as the framework does after dispatch
        for (int i = 1; i <= 5; i++) {
            // Each move shifts both fingers 40 px to the right, 10 ms apart: x goes 50, 90, 130,
            // 170, 210.
            MotionEvent move = twoFingers(i * 10, MotionEvent.ACTION_MOVE, 10 + i * 40, 10);
            detector.onTouchEvent(move);
            move.recycle();
        }
        detector.onTouchEvent(twoFingers(60, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 210, 10));

        // onScroll reports distance as the previous x minus the current x: 10 minus 50 gives -40.
        // e1 is still the pointer-down event at x 10.
        assertEquals("scroll " + MotionEvent.ACTION_POINTER_DOWN + " 10.0 -40.0", calls.get(0));
        // Five scrolls, one for each move, plus the one fling.
        assertEquals(5, calls.size() - 1);
        // The fling keeps the pointer-down as e1, and its x velocity is positive because the
        // fingers moved right. The message argument prints the actual call on failure.
        assertTrue(calls.get(5), calls.get(5).equals("fling 10.0 true"));
    }
}
