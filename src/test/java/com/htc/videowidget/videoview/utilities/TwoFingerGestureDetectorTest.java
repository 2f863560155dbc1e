/*
 * Feeds hand-built touch events to the gesture detector and records the callbacks it makes, in
 * order. A down and up at one spot must give only a tap. A second finger that goes down and then
 * moves both fingers must give one scroll begin, one scroll per move, then an end when it lifts
 * and finished on the final up, with no tap.
 */
package com.htc.videowidget.videoview.utilities;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Taps and two-finger scrolls told apart from a stream of touch events. */
@RunWith(RobolectricTestRunner.class)
public class TwoFingerGestureDetectorTest {
    /**
     * Each callback appends its own label, so the list's text is the exact callback order.
     */
    private final List<String> seen = new ArrayList<String>();

    /**
     * Every callback that returns a value returns true.
     */
    private final TwoFingerGestureDetector.OnTwoFingerGestureListener listener =
            new TwoFingerGestureDetector.OnTwoFingerGestureListener() {
                @Override public boolean onSingleFingerTap(MotionEvent ev) { seen.add("tap"); return true; }
                @Override public void onSingleFingerMoveOver(MotionEvent down, MotionEvent move) { seen.add("move"); }
                @Override public boolean onTwoFingerTap(MotionEvent ev) { seen.add("twoTap"); return true; }
                @Override public boolean onTwoFingerScrollBegin(MotionEvent ev) { seen.add("begin"); return true; }
                @Override public boolean onTwoFingerScroll(MotionEvent e1, MotionEvent e2) { seen.add("scroll"); return true; }
                @Override public boolean onTwoFingerScrollEnd(MotionEvent ev) { seen.add("end"); return true; }
                @Override public boolean onTwoFingerScrollFinished(MotionEvent ev) { seen.add("finished"); return true; }
            };

    /**
     * Takes x, y pairs, one per pointer, giving each pointer an ID equal to its index; e.g. four
     * floats make a two-pointer event with IDs 0 and 1. Down and event times, meta state, edge
     * flags and flags are all 0, with precision 1.
     */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void tellsATapFromATwoFingerScroll() {
        TwoFingerGestureDetector detector = new TwoFingerGestureDetector(RuntimeEnvironment.getApplication(), listener);
        // Down and up at the same point, with no move between them, must count as a single tap.
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        detector.onTouchEvent(event(MotionEvent.ACTION_UP, 100, 100));
        assertEquals("[tap]", seen.toString());

        seen.clear();
        // Puts pointer index 1 into the action's index bits: `ACTION_POINTER_DOWN` (5) OR 1 << 8
        // (256) gives 261, telling the detector that the second finger changed.
        int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 300));
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | pointer1, 100, 300, 100, 500));
        // Both fingers move 200 px to the right and then 100 px more; the first move brings the
        // begin callback before its scroll, and each move brings one scroll.
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 300, 300, 300, 500));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 400, 300, 400, 500));
        // Lifting the second finger ends the scroll, and the final up of the first finger reports
        // finished.
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | pointer1, 400, 300, 400, 500));
        detector.onTouchEvent(event(MotionEvent.ACTION_UP, 400, 300));
        assertEquals("[begin, scroll, scroll, end, finished]", seen.toString());
    }
}
