/*
 * Checks bitmap helpers on real native graphics: encoding to JPEG and centre-cropping back to a
 * square, drawing an overlay into the bottom-left corner, and formatting a time of day in 24- or
 * 12-hour style.
 */
package com.htc.util.contacts;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Contact photo bitmaps: JPEG bytes, centre crop to the asked size, and an overlay drawn on top. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoUtilsTest {

    @Test
    public void photoIsCroppedScaledAndOverlaid() {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        byte[] jpeg = PhotoUtils.getBitmapByteArray(wide, PhotoUtils.JPEG_QUALITY);

        Bitmap square = PhotoUtils.getScaledCenterCropBitmap(jpeg, 50, 50);
        assertEquals(50, square.getWidth());
        assertEquals(50, square.getHeight());

        Bitmap canvas = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Bitmap mark = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        mark.eraseColor(Color.RED);
        PhotoUtils.drawBottomLeftOverlay(canvas, mark);
        assertEquals(Color.RED, canvas.getPixel(2, 37));
        // The 10×10 mark covers columns 0-9 and rows 30-39 of the 40×40 bitmap, so (2,37) is red
        // and the top-right corner stays fully transparent.
        assertEquals(0, canvas.getPixel(37, 2));
    }

    @Test
    public void timeOfDayFollowsThe24HourSetting() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(2020, 0, 1, 13, 5);
        assertEquals("13:05", TimeUtils.getFormatTime(null, true, c.getTimeInMillis()));
        // In 12-hour style 13:05 reads 1:05 followed by a day-period marker, so only the first
        // four characters are compared.
        assertEquals("1:05", TimeUtils.getFormatTime(null, false, c.getTimeInMillis()).substring(0, 4));
    }
}
