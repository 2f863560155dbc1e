/*
 * Tests the bitmap helpers. An aligned crop keeps the chosen corner of the source, and an
 * oversized crop is clamped to the source. ImageUtil's sample value is shown for one image that
 * needs downsampling and one that already fits.
 */
package com.htc.graphics;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.htc.graphics.util.HtcBitmapUtils;
import com.htc.opensense.graphics.ImageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bitmap helpers: aligned crops and sample sizes. */
@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {

    @Test
    public void cropsFollowTheirAlignmentAndSampleSizesHalve() {
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // The one red pixel marks the bottom-right corner, so the crop's alignment can be seen.
        source.setPixel(299, 199, Color.RED);

        // With bottom-right alignment, the 100x100 crop takes source pixels 200..299 by 100..199,
        // so the red pixel lands at (99, 99).
        Bitmap corner = HtcBitmapUtils.getCroppedBitmap(source, 100, 100, HtcBitmapUtils.ALIGNMENT_BOTTOM_RIGHT);
        assertEquals(Color.RED, corner.getPixel(99, 99));
        assertEquals(100, HtcBitmapUtils.getCroppedBitmap(source, 100, 500).getWidth());
        // A height of 500 is clamped to the source's 200, while the width of 100 stays.
        assertEquals(200, HtcBitmapUtils.getCroppedBitmap(source, 100, 500).getHeight());
        // A 2000x1500 image meant for 500x500 is sampled by 2; the 400x300 image below already
        // fits and gets 1.
        assertEquals(2, ImageUtil.countSampleValue(2000, 1500, 500, 500));
        assertEquals(1, ImageUtil.countSampleValue(400, 300, 500, 500));
    }
}
