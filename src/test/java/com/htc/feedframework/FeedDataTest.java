/*
 * Sends feed provider entries and feed items through a Parcel or a byte array and checks that
 * their extras, images and text come back intact. It also checks case-insensitive search in an
 * item's caption, the footer view's size from library resources, and the bitmap and log helpers.
 * roundTrip writes the object, rewinds the parcel and rebuilds the object with its creator, and
 * most tests here go through it.
 */
package com.htc.feedframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcel;

import com.htc.feedframework.image.FeedImageData;
import com.htc.feedframework.image.HtcFeedImageData;
import com.htc.feedframework.util.BitmapUtilities;
import com.htc.feedframework.util.Logger;
import com.htc.feedframework.view.FeedViewFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Feed items, provider entries and their parcels; the footer view and the geometry helpers. */
@RunWith(RobolectricTestRunner.class)
public class FeedDataTest {

    private static <T> T roundTrip(android.os.Parcelable p, android.os.Parcelable.Creator<T> creator) {
        // setDataPosition(0) is required because writing leaves the position at the end, and
        // reading from there would find no data. The parcel is recycled only after the copy has
        // been built.
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void providerEntryCarriesOrderAndIconThroughAParcel() {
        FeedProviderScanner.FeedProviderMeta meta = new FeedProviderScanner.FeedProviderMeta();
        meta.m_ComponentName = new ComponentName("com.htc", "com.htc.Sample");
        meta.m_strLabel = "Sample";
        meta.m_nOrder = 4;
        meta.m_IconType = FeedProviderEntry.IconType.ApplicationIcon;
        // The text after the @ does not appear in the icon cache key checked below.
        meta.m_IconPackageInfo = "com.htc@ignored";

        FeedProviderEntry copy = roundTrip(new FeedProviderEntry(meta), FeedProviderEntry.CREATOR);

        assertEquals(meta.m_ComponentName, copy.getComponentName());
        assertEquals(4, copy.getExtra().getInt(FeedProviderEntry.KEY_EXTRA_INT_ORDER));
        // The bundle needs a class loader that can see FeedImageData before getParcelable can
        // rebuild the icon.
        copy.getExtra().setClassLoader(FeedImageData.class.getClassLoader());
        FeedImageData icon = copy.getExtra().getParcelable(FeedProviderEntry.KEY_EXTRA_FEEDIMAGEDATA_APPICON);
        assertEquals("com.htc/null", icon.getCacheKey());
        assertEquals(200, icon.getArea());
    }

    @Test
    public void htcFeedDataKeepsItsImagesAndFindsTextInTheCaption() {
        HtcFeedData data = new HtcFeedData(7);
        data.captionText = "Hello World";
        data.contentText = "other";
        data.addImageData(HtcFeedImageData.createRemotePathImageData(3, "http://127.0.0.1/a.png"));

        HtcFeedData copy = roundTrip(data, HtcFeedData.CREATOR);

        assertEquals(7, copy.getId());
        assertEquals(1, copy.getImageDataSet().size());
        assertEquals("http://127.0.0.1/a.png", copy.getImageDataForArea(3).getCacheKey());
        // Matching ignores case. WORLD is found in "Hello World" starting at index 6, and the end
        // index is 11, one past the last letter. Both bounds are stored on the item as int extras.
        assertTrue(copy.isMatch("WORLD"));
        assertEquals(6, copy.getIntExtra("start_index", -1));
        assertEquals(11, copy.getIntExtra("end_index", -1));
        // Text that appears only in the content does not match, so only the caption is searched.
        // The query is also taken literally, so "W.rld" finds nothing.
        assertFalse(copy.isMatch("other"));
        assertFalse(copy.isMatch("W.rld"));
    }

    @Test
    public void standardFeedDataComesBackFromItsBytes() {
        StandardFeedData data = new StandardFeedData();
        data.captionText = "Caption";

        assertEquals("Caption", StandardFeedData.fromByteArray(StandardFeedData.toByteArray(data)).captionText.toString());
    }

    @Test
    public void footerSizesItsIconAndReadsItsPaddingFromTheLibrarysResources() {
        FeedViewFooter footer = new FeedViewFooter(RuntimeEnvironment.getApplication(), null);
        float density = footer.getResources().getDisplayMetrics().density;

        // The padding is 6 dp, multiplied by the display density and rounded to whole pixels.
        assertEquals(Math.round(6 * density), footer.getCompoundDrawablePadding());
        assertTrue(FeedViewFooter.getIconPixelSize(RuntimeEnvironment.getApplication()) > 0);
    }

    @Test
    public void aoiStringsAndLogTagsFollowTheirRules() {
        // The part after the bar is read as left, top, width and height: 100 + 323 gives a right
        // edge of 423, and 120 + 512 gives a bottom edge of 632.
        assertEquals(new Rect(100, 120, 423, 632), BitmapUtilities.parseAoiString("1,1,2,2|100,120,323,512", null));
        // An area that is all zeros, or a string with only three numbers, yields null instead of a
        // rectangle.
        assertEquals(null, BitmapUtilities.parseAoiString("0,0,0,0", null));
        assertEquals(null, BitmapUtilities.parseAoiString("1,2,3", null));
        // The simple class name is cut off so that the whole tag is 23 characters long, and an
        // underscore marks the cut.
        assertEquals("Feed.VeryLongClassName_", Logger.createLogTag("Feed", VeryLongClassNameHere.class));
        assertNotNull(BitmapUtilities.getCenterCropMatrix(200, 100, 50, 50, false, null));
    }

    @Test
    public void aSampledDecodeRescalesTheImageBoundsToTheDecodedBitmap() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bounds.png");
        // A blank 800×400 PNG is written, and the bounds mark its right half below y = 100.
        ImageIO.write(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB), "png", file);
        Rect bounds = new Rect(400, 100, 800, 400);

        // Asking for 200×200 decodes the 800-wide image at one quarter scale. The bounds are
        // scaled in place by the same factor: 400, 100, 800 and 400 become 100, 25, 200 and 100.
        Bitmap bitmap = BitmapUtilities.decodeFileToSampledDithered565Bitmap(file.getPath(), 200, 200, bounds);
        assertEquals(200, bitmap.getWidth());
        assertEquals(new Rect(100, 25, 200, 100), bounds);
    }

    /**
     * This class exists only to give createLogTag a simple name longer than the tag allows.
     */
    static class VeryLongClassNameHere { }
}
