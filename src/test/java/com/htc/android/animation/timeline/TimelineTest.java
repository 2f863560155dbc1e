/*
 * Covers the timeline view, the layer tree and the frame-timing helpers, with time advanced by
 * idling the main looper. The view plays a named section of a timeline, reports the section's name
 * when it ends, and asks for a redraw when a layer property changes. Repeated changes between two
 * draws share a single redraw request. Groups combine their alpha with each child's only at draw
 * time, and static helpers turn frame counts and dp values into milliseconds and pixels.
 */
package com.htc.android.animation.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

import com.htc.android.animation.timeline.weather.Sunny;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The timeline view, the layer tree and the frame timing. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records the alpha of each draw. */
    static class RecordingDrawable extends ColorDrawable {
        /**
         * Alphas are kept in draw order, so tests can count the draws and see which alpha each one
         * used.
         */
        final List<Integer> drawnAlphas = new ArrayList<Integer>();
        private int mAlpha;

        @Override
        public void setAlpha(int alpha) {
            // The alpha is stored here instead of being passed to ColorDrawable, so that draw can
            // record the last value set.
            mAlpha = alpha;
        }

        @Override
        public void draw(Canvas canvas) {
            drawnAlphas.add(mAlpha);
        }
    }

    @Test
    public void viewReportsTheEndOfEachSectionAndMergesRedraws() {
        final List<String> ended = new ArrayList<String>();
        // A one-element array lets the anonymous subclass increment a count that the test body can
        // read.
        final int[] invalidates = new int[1];
        TimelineView view = new TimelineView(context) {
            @Override
            public void invalidate() {
                invalidates[0]++;
                super.invalidate();
            }
        };
        Sunny sunny = new Sunny(context);
        // The callback receives each section's name when that section finishes playing.
        view.setTimeline(sunny, ended::add);

        view.play("intro", false);
        assertTrue(view.isPlaying());
        assertEquals("intro", view.getNowPlayingName());
        // Runs the looper tasks scheduled within 10 seconds, which is long enough for the intro to
        // end.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("intro", ended.get(0));
        assertFalse(view.isPlaying());

        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // The draw just before this resets the pending redraw, so the two alpha changes after it
        // are expected to cause exactly one invalidate.
        invalidates[0] = 0;
        sunny.getContent().setAlpha(0.3f);
        sunny.getContent().setAlpha(0.4f);
        assertEquals(1, invalidates[0]);
        view.draw(canvas);
        // The draw on the line before consumed the pending redraw, so this change asks again and
        // the count reaches 2.
        sunny.getContent().setAlpha(0.5f);
        assertEquals(2, invalidates[0]);

        // With drawing turned off, property changes request no redraw at all.
        view.enableAllowDrawing(false);
        invalidates[0] = 0;
        sunny.getContent().setAlpha(0.6f);
        assertEquals(0, invalidates[0]);
    }

    @Test
    public void childrenDrawWithTheirAlphaTimesTheGroupsAndHiddenLayersSkip() {
        RecordingDrawable drawable = new RecordingDrawable();
        Layer.Sprite sprite = new Layer.Sprite(drawable);
        Layer.Group group = new Layer.Group();
        group.addChild(sprite);
        group.setAlpha(0.5f);
        sprite.setAlpha(0.5f);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));

        group.draw(canvas);
        // Group alpha 0.5 times sprite alpha 0.5 gives 0.25, and 0.25 of 255 is 63.75, which
        // rounds to 64. The sprite's own alpha stays 0.5 because the product is only applied while
        // drawing.
        assertEquals(Integer.valueOf(64), drawable.drawnAlphas.get(0));
        assertEquals(0.5f, sprite.getAlpha(), 0f);

        group.setAlpha(0f);
        // A group with alpha zero does not draw its children at all, so the list still holds only
        // the first draw.
        group.draw(canvas);
        assertEquals(1, drawable.drawnAlphas.size());
    }

    @Test
    public void aDstOutSpriteDrawsItsDestinationBeforeTheMaskBlendsOverIt() {
        // The tests' default (legacy) graphics do not blend pixels, so the canvas records its draws.
        final List<String> drawn = new ArrayList<String>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect r, Paint paint) {
                drawn.add("dst");
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                // A paint that carries a transfer mode marks the mask pass; a paint without one is
                // an ordinary bitmap draw.
                drawn.add(paint.getXfermode() == null ? "bitmap" : "mask");
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(paint.getXfermode() == null ? "bitmap" : "mask");
            }
        };
        ColorDrawable dst = new ColorDrawable(Color.RED);
        dst.setBounds(0, 0, 10, 10);
        Layer.XferDrawable mask = new Layer.XferDrawable(context.getResources(),
                Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), PorterDuff.Mode.DST_OUT);
        mask.setBounds(0, 0, 10, 10);

        new Layer.DstOutSprite(dst, mask).draw(canvas);
        // The destination has to be drawn before the DST_OUT mask, otherwise the mask would have
        // no pixels to cut away.
        assertEquals(Arrays.asList("dst", "mask"), drawn);
    }

    @Test
    public void framesAt2997PerSecondBecomeMilliseconds() {
        // At 29.97 frames per second, 15 frames last 15 / 29.97 × 1000, about 500.5 ms, which
        // rounds to 501. One whole second is 1000 ms, so 2 seconds and 15 frames give 2501.
        assertEquals(1000, Timeline.calculateDuration(0, 0, 1, 0));
        assertEquals(501, Timeline.calculateDuration(1, 0, 1, 15));
        assertEquals(2501, Timeline.calculateTime(2, 15));
        new Sunny(context);
        // The expected factor is the dp scale (densityDpi / 160) multiplied by the screen's
        // smallest width divided by 360 dp.
        float density = context.getResources().getDisplayMetrics().densityDpi / 160f
                * context.getResources().getConfiguration().smallestScreenWidthDp / 360f;
        assertEquals(10 * density, Timeline.dpToPx(10), 0.001f);
    }
}
