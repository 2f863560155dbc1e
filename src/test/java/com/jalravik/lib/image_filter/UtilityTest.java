/*
 * Saves a blue 64x64 bitmap as a JPEG into a folder under a temporary root that does not exist
 * yet. It then checks the generated file name, the decoded file, the path handed to the media
 * scanner and the trailing slash of the storage path.
 */
package com.jalravik.lib.image_filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

/** Saving an edited picture as JPEG and handing it to the media scanner. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savesJpegAndInsertsIntoMediaStore() throws Exception {
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        String dir = new File(folder.getRoot(), "edited").getPath();
        String name = Utility.makeNewFileName("photo");
        // The name wraps the given part as IMG_photo_, followed by groups of 8 and 6 digits and
        // the .jpg suffix.
        assertTrue(name.matches("IMG_photo_\\d{8}_\\d{6}\\.jpg"));

        // The edited folder is not there before this call; the decode below shows that the save
        // made it.
        assertTrue(Utility.saveJpegFile(RuntimeEnvironment.getApplication(), dir, name, picture));

        File file = new File(dir, name);
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(64, saved.getWidth());
        // JPEG is lossy, so blue only has to come within 2 of 255.
        assertEquals(0xFF, Color.blue(saved.getPixel(32, 32)), 2);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        assertTrue(Utility.getExternalStragePath().endsWith("/"));
    }
}
