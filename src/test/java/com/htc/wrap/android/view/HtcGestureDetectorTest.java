/*
 * Checks the two-finger gesture detector with synthetic two-pointer events, fed in time order to a
 * listener that records scrolls and flings. The first test moves both fingers up by 2, 100 and 100
 * pixels. The 2-pixel move stays inside the touch slop and isn't handled, the next two produce
 * scrolls, and lifting a pointer after a fast move produces a fling. The second test recycles the
 * down event after passing it in, and the scroll still reports the original down position.
 */
package com.htc.wrap.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Two fingers scroll once past the touch slop, then follow, and fling on release. */
@RunWith(RobolectricTestRunner.class)
public class HtcGestureDetectorTest {

    /**
     * Builds an event with pointer ids 0 and 1, both at height y and 100 pixels apart horizontally
     * from x, with down time 0 and the given event time. Meta and button state are 0, precision is
     * 1 on both axes, and device, edge flags, source and flags are all 0.
     */
    private static MotionEvent twoFingers(int action, long time, float x, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + 100 * i;
            coords[i].y = y;
        }
        return MotionEvent.obtain(0, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void scrollsAndFlingsWithTwoFingers() {
        final List<Float> scrolls = new ArrayList<Float>();
        // A one-element array lets the anonymous listener record the fling.
        final boolean[] flung = new boolean[1];
        GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrolls.add(dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                flung[0] = true;
                return true;
            }
        };
        HtcGestureDetector detector = new HtcGestureDetector(RuntimeEnvironment.getApplication(), listener);
        // ACTION_POINTER_DOWN with index 1 in the pointer-index bits says the second finger has
        // just joined.
        int down = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        detector.onTouchEvent(twoFingers(down, 0, 100, 500));
        // A 2-pixel move, from y 500 to 498, stays within the touch slop, so no scroll is reported
        // and the event returns false.
        assertFalse(detector.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 10, 100, 498)));
        assertTrue(detector.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 20, 100, 400)));
        assertTrue(detector.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 30, 100, 300)));
        assertEquals(2, scrolls.size());
        // dy is the previous y minus the new one, so the second scroll reports 400 - 300 = 100.
        assertEquals(100f, scrolls.get(1), 0.01f);

        int up = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The second pointer lifts 10 ms after the last move, another 100 pixels on, and that
        // speed is enough for a fling.
        detector.onTouchEvent(twoFingers(up, 40, 100, 200));
        assertTrue(flung[0]);
    }

    @Test
    public void scrollKeepsTheDownEventAfterTheCallerRecyclesIt() {
        final float[] downY = new float[1];
        GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                downY[0] = e1.getY();
                return true;
            }
        };
        HtcGestureDetector detector = new HtcGestureDetector(RuntimeEnvironment.getApplication(), listener);
        MotionEvent down = twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 100, 500);
        detector.onTouchEvent(down);
        // As the framework does once an event is dispatched.
        down.recycle();
        // The down was at y 500; after the caller recycles it, the move to 400 must still hand
        // onScroll a first event at 500.
        assertTrue(detector.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 10, 100, 400)));
        assertEquals(500f, downY[0], 0.01f);
    }
}
