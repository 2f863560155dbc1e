/*
 * Tests two keypad pieces. DividerDrawable draws the border lines that its mask selects, each
 * centred inside the bounds so that the full stroke width stays visible. It also draws a colour
 * overlay while its view is pressed. CalculatorRimImageButton renders its label into a bitmap
 * drawable and forwards touch presses to its background. A recording canvas captures the drawing
 * calls as strings so the tests can compare them exactly.
 */
package com.htc.android.home.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keypad's border drawable and the text button that presses it. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorKeysTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records the lines (x0,y0,x1,y1) and overlays drawn. */
    static class RecordingCanvas extends Canvas {
        /**
         * Entries are appended in draw order, so the tests also check which line is drawn first.
         */
        final List<String> ops = new ArrayList<String>();

        RecordingCanvas() {
            super(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
            // The stroke width is recorded with each line because different sides use different
            // widths.
            ops.add("line " + x0 + "," + y0 + "," + x1 + "," + y1 + " w" + paint.getStrokeWidth());
        }

        @Override
        public void drawColor(int color, PorterDuff.Mode mode) {
            ops.add("overlay");
        }
    }

    /**
     * The bounds are fixed at 100×50; brightSize is passed into the config and, from the
     * expectations, sets one side's stroke width.
     */
    private static DividerDrawable divider(Context context, int mask, int brightSize) {
        DividerDrawable d = new DividerDrawable(context, new ColorDrawable(0xff202020), mask,
                new DividerDrawable.DividerConfig(0xfff0f0f0, 0xff000000, brightSize, 3, 0x40ffffff));
        d.setBounds(0, 0, 100, 50);
        return d;
    }

    @Test
    public void bordersFollowTheMaskInsideTheBounds() {
        RecordingCanvas canvas = new RecordingCanvas();
        divider(context, 1 | 4, 2).draw(canvas);
        assertEquals(2, canvas.ops.size());
        // The line at the right edge has stroke 3 and sits at 100 − 3/2 = 98.5. The line at the
        // left edge has stroke 2 and sits at 0 + 2/2 = 1.0.
        assertEquals("line 98.5,0.0,98.5,50.0 w3.0", canvas.ops.get(0));
        assertEquals("line 1.0,0.0,1.0,50.0 w2.0", canvas.ops.get(1));

        canvas.ops.clear();
        divider(context, 2 | 8, -1).draw(canvas);
        // With these mask bits and a brightSize of -1, no line is drawn.
        assertTrue(canvas.ops.isEmpty());
    }

    @Test
    public void buttonShowsItsTextAndPressesItsBackground() {
        CalculatorRimImageButton button = new CalculatorRimImageButton(context, null);
        button.setText("C", "sans-serif", 30, 0xffffffff, 0);
        Bitmap text = ((BitmapDrawable) button.getDrawable()).getBitmap();
        // Text size 30 is expected to give a label bitmap 39 pixels high.
        assertEquals(39, text.getHeight());

        button.setBackground(divider(context, 0, 2));
        button.setClickable(true);
        button.layout(0, 0, 100, 50);
        RecordingCanvas canvas = new RecordingCanvas();
        long t = SystemClock.uptimeMillis();
        // A touch-down at (10, 10) lies inside the 100×50 button, so the background enters the
        // pressed state and draws the overlay first.
        button.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.getBackground().draw(canvas);
        assertEquals("overlay", canvas.ops.get(0));

        canvas.ops.clear();
        // Moving to x = 500, past the 100-pixel width, leaves the button and clears the press.
        // With mask 0 the background then draws nothing.
        button.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, 10, 0));
        button.getBackground().draw(canvas);
        assertTrue(canvas.ops.isEmpty());
    }
}
