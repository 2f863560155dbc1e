/*
 * Checks that a centre-cropped tall photo is shifted to put a face midpoint at the view's centre,
 * limited to the hidden band, and that a photo with no face found still crops to a square of the
 * asked size.
 */
package com.htc.util.contacts;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.widget.ImageView;

import com.htc.util.contacts.ContactsUtility.FaceDetectionUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tall photo in a square centre-crop view moves so that the face sits in the middle, within the hidden band. */
@RunWith(RobolectricTestRunner.class)
public class FaceCropTest {

    @Test
    public void faceShiftIsClampedToTheCroppedBand() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // In this 100×100 view a 200×400 bitmap scales by 0.5 to 100×200, so 50 scaled rows are
        // hidden above and 50 below.
        view.layout(0, 0, 100, 100);

        // A face at y=160 gives (200-160)×0.5 = 20. A face at y=20 gives 90 and one at y=380 gives
        // -90, which are clamped to ±50. The wide 400×200 bitmap has no hidden rows, so its shift
        // is 0.
        assertEquals(20, FaceDetectionUtility.getCenterCropImageViewTopPaddingByMidPoint(view, 200, 400, new PointF(100, 160)));
        assertEquals(50, FaceDetectionUtility.getCenterCropImageViewTopPaddingByMidPoint(view, 200, 400, new PointF(100, 20)));
        assertEquals(-50, FaceDetectionUtility.getCenterCropImageViewTopPaddingByMidPoint(view, 200, 400, new PointF(100, 380)));
        assertEquals(0, FaceDetectionUtility.getCenterCropImageViewTopPaddingByMidPoint(view, 400, 200, new PointF(100, 20)));

        // An odd width is not handed to the detector: no face, so a plain centre crop.
        Bitmap tall = Bitmap.createBitmap(201, 400, Bitmap.Config.ARGB_8888);
        // A midpoint y of 0 stands for no face found; the copy is made because Android's
        // FaceDetector reads only RGB_565 bitmaps.
        assertEquals(0f, FaceDetectionUtility.getFaceDetectorMidPoint(tall.copy(Bitmap.Config.RGB_565, false)).y, 0f);
        Bitmap square = FaceDetectionUtility.getSquareBitmapByFaceDetection(tall, 64);
        assertEquals(64, square.getWidth());
        assertEquals(64, square.getHeight());
    }
}
