package com.htc.feedframework.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Image data of feed items: the factories, parcels, the load task and the RAM cache. */
@RunWith(RobolectricTestRunner.class)
public class FeedImageTest {

    static class Holder implements FeedImageLoadTask.FailSafeFeedImageHolder {
        Object image;
        int failed = -1;
        public void setImage(int id, Bitmap b) { image = b; }
        public void setImage(int id, Drawable d) { image = d; }
        public void onImageLoadFailed(int id) { failed = id; }
    }

    @After
    public void clearCache() {
        ImageRamCache.resize(30);
        ImageRamCache.clear();
    }

    @Test
    public void uriFactoryPicksTheLoaderByScheme() {
        assertTrue(FeedImageData.createImageDataFromUri(1, Uri.parse("android.resource://com.htc/12")) instanceof FeedImageDataPackageResource);
        assertTrue(FeedImageData.createImageDataFromUri(1, Uri.parse("content://com.android.contacts/contacts/3")) instanceof FeedImageDataContactPhoto);
        assertTrue(FeedImageData.createImageDataFromUri(1, Uri.parse("content://media/external/images/1")) instanceof FeedImageDataContentUri);
        FeedImageData local = FeedImageData.createImageDataFromUri(1, Uri.parse("file:///sdcard/a.jpg"));
        assertEquals("/sdcard/a.jpg", local.getCacheKey());
        assertTrue(FeedImageData.createImageDataFromUri(1, Uri.parse("https://127.0.0.1/a.jpg")) instanceof FeedImageDataRemotePath);
        assertNull(FeedImageData.createImageDataFromUri(1, Uri.parse("ftp://x/a")));
    }

    @Test
    public void imageDataSurvivesAParcel() {
        FeedImageData data = FeedImageData.createActivityIconImageData(5, "com.htc", "com.htc.Main");
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(data, 0);
        parcel.setDataPosition(0);
        FeedImageData copy = parcel.readParcelable(FeedImageData.class.getClassLoader());
        parcel.recycle();

        assertEquals(5, copy.getArea());
        assertEquals("com.htc/com.htc.Main", copy.getCacheKey());
    }

    @Test
    public void loadTaskGivesTheHolderTheLoadedIconOrTheCachedBitmap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Holder holder = new Holder();
        FeedImageData icon = FeedImageData.createApplicationIconImageData(2, context.getPackageName());
        shadowOf(context.getPackageManager()).setApplicationIcon(context.getPackageName(), new ColorDrawable(Color.RED));

        FeedImageLoadTask.create(icon, holder).load(context);
        assertTrue(holder.image instanceof Drawable);

        Holder remote = new Holder();
        FeedImageLoadTask.create(HtcFeedImageData.createApplicationIconImageData(4, context.getPackageName()), remote).load(context);
        assertTrue(remote.image instanceof Drawable);

        Bitmap cached = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ImageRamCache.cacheImageIfNotExists(icon.getCacheKey(), cached);
        FeedImageLoadTask.create(icon, holder).load(context);
        assertSame(cached, holder.image);

        Holder failing = new Holder();
        FeedImageLoadTask.create(FeedImageData.createApplicationIconImageData(3, "com.example.absent"), failing).load(context);
        assertEquals(3, failing.failed);
        assertNull(FeedImageLoadTask.create(FeedImageData.createApplicationIconImageData(3, ""), failing));
    }

    @Test
    public void ramCacheEvictsTheLeastRecentlyUsedBitmapWithItsRects() {
        ImageRamCache.resize(1);
        Bitmap first = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);

        ImageRamCache.cacheImageIfNotExists("a", first, 10, 10, null);
        assertSame(ImageRamCache.NO_AOI_RECT, ImageRamCache.getAoiRect("a", 10, 10));
        assertTrue(ImageRamCache.cacheImageIfNotExists("a", second));
        ImageRamCache.cacheImageIfNotExists("b", second);

        assertNull(ImageRamCache.getImage("a"));
        assertNull(ImageRamCache.getAoiRect("a", 10, 10));
        assertSame(second, ImageRamCache.getImage("b"));
        ImageRamCache.resize(0);
        assertNull(ImageRamCache.getImage("b"));
    }

    @Test
    public void refTrackerCountsUpAndDown() {
        Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        BitmapRefTracker.incrementRefCount(b);
        assertEquals(2, BitmapRefTracker.incrementRefCount(b));
        assertEquals(1, BitmapRefTracker.decrementRefCount(b));
        assertEquals(0, BitmapRefTracker.decrementRefCount(b));
        assertEquals(0, BitmapRefTracker.getRefCount(b));
    }
}
