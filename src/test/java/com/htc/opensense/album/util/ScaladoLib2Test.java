/*
 * Decodes JPEG files through the album library's singleton decoder and checks the output size for
 * fit and fill scaling, with and without a 90-degree turn. It also converts side-by-side stereo
 * pictures into a flat JPEG and checks that the result is the left view at its full detail. Test
 * images are created with ImageIO in the application cache directory, and each test uses its own
 * file name.
 */
package com.htc.opensense.album.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

/** The album decoder library (its C stand-in): a JPEG decoded to a size, a stereo JPEG made 2D. */
@RunWith(RobolectricTestRunner.class)
public class ScaladoLib2Test {

    private static File jpeg(String name, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, width / 2, height); // left half white, right half black
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    @Test
    public void decodesAJpegToTheAskedSize() throws Exception {
        // Fitting 64×48 into a 32×24 box halves both sides exactly, so the 4:3 shape is kept.
        Bitmap bitmap = ScaladoLib2.sInstance().decodeFile(jpeg("photo.jpg", 64, 48).getPath(), 0, 32, 24,
                ScaladoLib2.SCALADOLIB_SCALE_FIT);
        assertEquals(32, bitmap.getWidth());
        assertEquals(24, bitmap.getHeight());
    }

    @Test
    public void aTurnedJpegFitsTheBoxByItsTurnedSize() throws Exception {
        // After a 90-degree turn the 80×48 picture counts as 48×80, which fills the 48×80 box
        // exactly. Unturned, it would fit only at 48 wide and under 30 high.
        Bitmap bitmap = ScaladoLib2.sInstance().decodeFile(jpeg("wide.jpg", 80, 48).getPath(), 90, 48, 80,
                ScaladoLib2.SCALADOLIB_SCALE_FIT);
        assertEquals(48, bitmap.getWidth());
        assertEquals(80, bitmap.getHeight());
    }

    @Test
    public void aFilledJpegIsCutToTheBox() throws Exception {
        Bitmap bitmap = ScaladoLib2.sInstance().decodeFile(jpeg("fill.jpg", 64, 48).getPath(), 0, 32, 32,
                ScaladoLib2.SCALADOLIB_SCALE_FILL);
        // Fill returns exactly the box, 32×32, even though the 4:3 source does not have that
        // shape.
        assertEquals(32, bitmap.getWidth());
        assertEquals(32, bitmap.getHeight());
    }

    @Test
    public void aStereoJpegIsSavedAsItsLeftView() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The 128×48 file holds two 64×48 views side by side, which is why the flat output below
        // is 64×48.
        File jps = jpeg("pair.jps", 128, 48);
        File out = new File(context.getCacheDir(), "flat.jpg");

        assertTrue(ScaladoLib2.sInstance().convert3DTo2D(context, Uri.fromFile(jps), "image/jps",
                out.getPath(), 0, 0, ScaladoLib2.SCALADOLIB_SCALE_FIT));
        Bitmap flat = BitmapFactory.decodeFile(out.getPath());
        assertEquals(64, flat.getWidth());
        assertEquals(48, flat.getHeight());
        // In this source only x below 64 is white, and that region is exactly the left view. A
        // white sample therefore shows the left view was kept, while the right view would be
        // black.
        assertTrue(Color.red(flat.getPixel(40, 24)) > 200); // white: the left view
    }

    @Test
    public void aStereoPictureIsSavedWithItsDetailKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BufferedImage noise = new BufferedImage(64, 16, BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same noise on every run. The picture is saved as PNG content
        // under a .jps name with the image/jps type.
        Random random = new Random(1);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 16; y++) {
                // Multiplying by 0x010101 copies the random byte into red, green and blue, which
                // makes a grey pixel.
                noise.setRGB(x, y, random.nextInt(256) * 0x010101); // grey noise
            }
        }
        File jps = new File(context.getCacheDir(), "noise.jps");
        ImageIO.write(noise, "png", jps);
        File out = new File(context.getCacheDir(), "noise.jpg");

        assertTrue(ScaladoLib2.sInstance().convert3DTo2D(context, Uri.fromFile(jps), "image/jps",
                out.getPath(), 0, 0, ScaladoLib2.SCALADOLIB_SCALE_FIT));
        Bitmap flat = BitmapFactory.decodeFile(out.getPath());
        int error = 0;
        // Only the first 32 columns are compared, since they are the left view of the 64-wide
        // pair, and only the red channel is used. JPEG encoding shifts values slightly, so the
        // test requires a mean absolute error below 8 out of 255 instead of zero.
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 16; y++) {
                error += Math.abs(Color.red(flat.getPixel(x, y)) - (noise.getRGB(x, y) & 0xff));
            }
        }
        assertTrue(error / (32 * 16) < 8); // mean error per pixel
    }
}
