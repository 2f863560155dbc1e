/*
 * Writes a black 400x100 picture under a stereo file name and runs it through the image library
 * singleton. It is converted to a flat bitmap, converted to a saved file, and decoded with a
 * rotation. Each check follows the sizes: the left view is half the width, fitting keeps the
 * aspect ratio, and a quarter turn swaps width and height.
 */
package com.htc.opensense.album.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The album image library (its C stand-in): a side-by-side 3D picture made 2D, decoded and saved. */
@RunWith(RobolectricTestRunner.class)
public class ImageLibTest {

    @Test
    public void aStereoPictureKeepsItsLeftViewAndIsSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File jps = new File(context.getCacheDir(), "pair.jps");
        // The side-by-side pair is 400x100, so each view is 200x100.
        ImageIO.write(new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB), "png", jps);
        File out = new File(context.getCacheDir(), "flat.jpg");
        ImageLib lib = ImageLib.sInstance();

        // Fitting the 200x100 left view into 100x100 keeps its 2:1 shape, giving 100x50.
        Bitmap flat = lib.convert3DTo2DBitmap(context, Uri.fromFile(jps), "image/jps", 100, 100, ImageLib.IMAGELIB_SCALE_FIT);
        assertEquals(100, flat.getWidth());
        assertEquals(50, flat.getHeight());
        // The picture is treated as a stereo pair only for the stereo MIME type; any other type
        // gives null.
        assertNull(lib.convert3DTo2DBitmap(context, Uri.fromFile(jps), "image/png", 100, 100, ImageLib.IMAGELIB_SCALE_FIT));

        assertTrue(lib.convert3DTo2D(context, Uri.fromFile(jps), "image/jps", out.getPath(), 400, 400, ImageLib.IMAGELIB_SCALE_FIT));
        // The 200x100 view already fits inside 400x400, so the saved file stays 200 wide.
        assertEquals(200, BitmapFactory.decodeFile(out.getPath()).getWidth());
        // The file is decoded whole rather than split into views; a 90-degree turn with zero
        // target sizes turns 400x100 into 100x400.
        Bitmap turned = lib.decodeFile(jps.getPath(), 90, 0, 0, ImageLib.IMAGELIB_SCALE_FIT);
        assertEquals(100, turned.getWidth());
        assertEquals(400, turned.getHeight());
    }
}
