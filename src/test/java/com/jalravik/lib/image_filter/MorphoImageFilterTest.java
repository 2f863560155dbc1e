/*
 * Tests the edit pipeline on a picture whose pixels encode their own coordinates, so each checked
 * output pixel shows which input pixel it was taken from and how its colour changed. setUp hands
 * the picture to the filter once. Each test then registers one or more steps, sizes an output
 * bitmap to what those steps yield, and calls render(). render() answers 0 on success and a
 * negative code on failure, and the later tests check those codes.
 */
package com.jalravik.lib.image_filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Photo edit pipeline: steps registered on MorphoImageFilter and run by render() through the image libraries. */
@RunWith(RobolectricTestRunner.class)
public class MorphoImageFilterTest {

    private MorphoImageFilter filter;
    private Bitmap input;

    @Before
    public void setUp() {
        filter = new MorphoImageFilter(RuntimeEnvironment.getApplication());
        // 100x80, every pixel telling its place: red = x, green = y.
        input = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 100; x++) {
                // Blue is 200 on every pixel, while red and green stay at most 99 and 79, so every
                // channel fits in one byte.
                input.setPixel(x, y, Color.rgb(x, y, 200));
            }
        }
        // The 100x80 picture is accepted; failuresAreReported shows that a 63-pixel-wide one is
        // refused.
        assertTrue(filter.setInputBitmap(input));
    }

    /**
     * Registers a new output bitmap of the given size as the render target; it has to match the
     * size the registered steps produce, or render() fails with a negative code as in
     * failuresAreReported.
     */
    private Bitmap output(int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        assertTrue(filter.setOutputBitmap(out));
        return out;
    }

    @Test
    public void adjustmentRendersTheInputIntoTheOutputBitmap() {
        Bitmap out = output(100, 80);
        filter.setBrightness(30);

        assertEquals(0, filter.render());
        // Input pixel (37, 42) is rgb(37, 42, 200); brightness 30 adds 30 to each channel, giving
        // 67, 72 and 230.
        assertEquals(Color.rgb(67, 72, 230), out.getPixel(37, 42));
    }

    @Test
    public void adjustmentsAreClampedToTheirRange() {
        Bitmap out = output(100, 80);
        // Saturation stops at 200: the distance from grey (100 at 40, 60) is doubled, not tripled.
        filter.setSaturation(300);
        assertEquals(0, filter.render());
        // Trace: the channels 40, 60 and 200 average 100, and doubling each distance gives 100-120
        // = -20, 100-80 = 20 and 100+200 = 300, clamped to 0, 20 and 255.
        assertEquals(Color.rgb(0, 20, 255), out.getPixel(40, 60));

        filter.setBrightness(-999);
        assertEquals(0, filter.render());
        // Whatever value the brightness is clamped to, it still takes every channel of pixel (99,
        // 79), which starts at 99, 79, 200, down to 0.
        assertEquals(Color.BLACK, out.getPixel(99, 79));
    }

    @Test
    public void everyOtherAdjustmentChangesThePictureByItsParameter() {
        input.setPixel(50, 40, Color.GRAY);
        // The changed picture is handed over again, because setUp passed it before pixel (50, 40)
        // was set to grey.
        assertTrue(filter.setInputBitmap(input));
        Bitmap out = output(100, 80);
        // A blur area of 100x80, the whole picture, with x and y left as Rect sets them.
        Rect all = new Rect();
        all.width = 100;
        all.height = 80;
        Runnable[] steps = {
            () -> filter.setAutoEnhance(true), () -> filter.setAutoLevels(true), () -> filter.setExposure(50),
            () -> filter.setLevels(20, 100, 200), () -> filter.setTemperatureAndTint(30, 10),
            () -> filter.setContrast(50), () -> filter.setNoise(100), () -> filter.setSharpness(32768),
            () -> filter.setVignetting(250, 100, Color.BLACK), () -> filter.setBlur(5, all) };

        // Each step is added to the same filter and then rendered, and the output must then differ
        // from the input.
        for (Runnable step : steps) {
            step.run();
            assertEquals(0, filter.render());
            assertFalse(out.sameAs(input));
        }
    }

    @Test
    public void ratioCropKeepsTheCentredShare() {
        Bitmap out = output(80, 64);
        filter.crop(80);

        assertEquals(0, filter.render());
        // crop(80) keeps 80x64 centred in 100x80, so the offsets are (100-80)/2 = 10 and (80-64)/2
        // = 8. Output (0, 0) is therefore input (10, 8), and output (79, 63) is input (89, 71).
        assertEquals(Color.rgb(10, 8, 200), out.getPixel(0, 0));
        assertEquals(Color.rgb(89, 71, 200), out.getPixel(79, 63));
    }

    @Test
    public void rectangleCropIsClampedToTheImage() {
        Bitmap out = output(40, 80);
        Rect rect = new Rect();
        rect.x = -10;
        rect.y = -5;
        rect.width = 50;
        rect.height = 1000;
        filter.crop(rect);

        assertEquals(0, filter.render());
        // The rectangle loses the 10 columns to the left of the image and the 5 rows above it, and
        // it is cut at the bottom edge. That leaves x 0 to 39 and y 0 to 79, so output (39, 79) is
        // input (39, 79) unchanged.
        assertEquals(Color.rgb(39, 79, 200), out.getPixel(39, 79));
    }

    @Test
    public void quarterTurnSwapsTheSides() {
        Bitmap out = output(80, 100);
        // 90.4 degrees renders as an exact quarter turn: the output is 80 wide and 100 high, and
        // output (x, y) takes input (y, 79 - x).
        filter.rotate(90.4f);

        assertEquals(0, filter.render());
        // Clockwise: the top left corner goes to the top right.
        assertEquals(Color.rgb(0, 0, 200), out.getPixel(79, 0));
        assertEquals(Color.rgb(0, 79, 200), out.getPixel(0, 0));
    }

    @Test
    public void flipAndStraightenKeepTheSize() {
        Bitmap out = output(100, 80);
        filter.flip(true, false);
        assertEquals(0, filter.render());
        // A horizontal flip maps output x to input 99 - x, so output (0, 5) is input (99, 5).
        assertEquals(Color.rgb(99, 5, 200), out.getPixel(0, 5));

        filter.straighten(0f);
        assertEquals(0, filter.render());
        // After straighten(0f), output (12, 34) is input (12, 34): there is no rotation and no
        // trace of the earlier flip, which would have given red 87.
        assertEquals(Color.rgb(12, 34, 200), out.getPixel(12, 34));
    }

    @Test
    public void frameIsLaidOverTheImage() {
        Bitmap out = output(100, 80);
        // A 2x2 frame: opaque black on the left column, see-through on the right.
        Bitmap frame = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Bitmap mask = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        // Only the left column of the mask is white; the right column keeps the zero pixels of a
        // new bitmap.
        mask.setPixel(0, 0, Color.WHITE);
        mask.setPixel(0, 1, Color.WHITE);
        filter.createFrame(frame, mask);
        // createFrame has cut the frame by the mask, so where the mask pixel is zero the frame
        // pixel is now transparent.
        assertEquals(Color.TRANSPARENT, frame.getPixel(1, 0));

        filter.setFrame(frame);
        assertEquals(0, filter.render());
        // The 2x2 frame covers the whole output: its black left column shows at (10, 10), and its
        // transparent right column lets input pixel (60, 10) through.
        assertEquals(Color.BLACK, out.getPixel(10, 10));
        assertEquals(Color.rgb(60, 10, 200), out.getPixel(60, 10));
    }

    @Test
    public void failuresAreReported() {
        output(100, 80);
        // With no step registered, render() does not succeed; it answers -1073741824.
        assertEquals(-1073741824, filter.render());

        // The crop gives 80x64, which doesn't fit the output bitmap.
        filter.crop(80);
        // A crop that fits the image but not the output bitmap answers -2147483647, a different
        // code from the one above.
        assertEquals(-2147483647, filter.render());

        // The input is refused outright, before any render.
        assertFalse(filter.setInputBitmap(Bitmap.createBitmap(63, 80, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void flipAndStraightenReportTheirFailure() {
        // The output holds a quarter of the input's pixels, so the transform itself refuses.
        output(50, 40);
        filter.flip(true, false);
        // The flip and the straighten set after it both answer the same code, -2147483646.
        assertEquals(-2147483646, filter.render());

        filter.straighten(0f);
        assertEquals(-2147483646, filter.render());
    }
}
