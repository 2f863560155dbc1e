/*
 * Tests the feed image pipeline. The URI factory picks a loader by scheme, each loader is shown
 * reading its source: an app icon, a local file, a contacts photo row, a MediaStore row or an HTTP
 * download. FeedImageLoadTask passes the result, or a failure id, to a holder, and ImageRamCache
 * keeps the bitmaps by cache key with area-of-interest rects. The cache is static and outlives
 * each test, so the @After hook restores its size and empties it. The file also covers RecycleBin
 * and BitmapRefTracker counting.
 */
package com.htc.feedframework.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;

import com.android.providers.contacts.ContactsProvider2;
import com.android.providers.media.MediaProvider;
import com.htc.feedframework.util.RecycleBin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/** Image data of feed items: the factories, parcels, the load task and the RAM cache. */
@RunWith(RobolectricTestRunner.class)
public class FeedImageTest {

    /**
     * Records what a load task hands back: the last image (Bitmap or Drawable) in image, and the
     * id of the last failed load in failed, which stays -1 until a failure arrives.
     */
    static class Holder implements FeedImageLoadTask.FailSafeFeedImageHolder {
        Object image;
        int failed = -1;
        public void setImage(int id, Bitmap b) { image = b; }
        public void setImage(int id, Drawable d) { image = d; }
        public void onImageLoadFailed(int id) { failed = id; }
    }

    @After
    public void clearCache() {
        // ramCacheEvictsTheLeastRecentlyUsedBitmapWithItsRects shrinks the shared cache to 1 and
        // then 0, so the size goes back to 30 before clearing, or later tests would cache nothing.
        ImageRamCache.resize(30);
        ImageRamCache.clear();
    }

    @Test
    public void uriFactoryPicksTheLoaderByScheme() {
        assertTrue(FeedImageData.createImageDataFromUri(1, Uri.parse("android.resource://com.htc/12")) instanceof FeedImageDataPackageResource);
        // Only the contacts authority selects the contact photo loader; any other content URI,
        // such as the media one below, gets the generic content loader.
        assertTrue(FeedImageData.createImageDataFromUri(1, Uri.parse("content://com.android.contacts/contacts/3")) instanceof FeedImageDataContactPhoto);
        assertTrue(FeedImageData.createImageDataFromUri(1, Uri.parse("content://media/external/images/1")) instanceof FeedImageDataContentUri);
        FeedImageData local = FeedImageData.createImageDataFromUri(1, Uri.parse("file:///sdcard/a.jpg"));
        // A file URI yields local-path data whose cache key is the bare path, without the scheme.
        assertEquals("/sdcard/a.jpg", local.getCacheKey());
        assertTrue(FeedImageData.createImageDataFromUri(1, Uri.parse("https://127.0.0.1/a.jpg")) instanceof FeedImageDataRemotePath);
        // An unsupported scheme gives null rather than a loader, so callers must check the result.
        assertNull(FeedImageData.createImageDataFromUri(1, Uri.parse("ftp://x/a")));
    }

    @Test
    public void loadTaskGivesTheHolderTheLoadedIconOrTheCachedBitmap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Holder holder = new Holder();
        FeedImageData icon = FeedImageData.createApplicationIconImageData(2, context.getPackageName());
        // The shadow package manager must know an icon for the package, or the load would fail.
        shadowOf(context.getPackageManager()).setApplicationIcon(context.getPackageName(), new ColorDrawable(Color.RED));

        FeedImageLoadTask.create(icon, holder).load(context);
        assertTrue(holder.image instanceof Drawable);

        Holder remote = new Holder();
        FeedImageLoadTask.create(HtcFeedImageData.createApplicationIconImageData(4, context.getPackageName()), remote).load(context);
        assertTrue(remote.image instanceof Drawable);

        Bitmap cached = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Stored under the same key the icon data uses, so the next load takes this bitmap from
        // RAM instead of the icon.
        ImageRamCache.cacheImageIfNotExists(icon.getCacheKey(), cached);
        FeedImageLoadTask.create(icon, holder).load(context);
        assertSame(cached, holder.image);

        Holder failing = new Holder();
        // A package that is not installed makes the task call onImageLoadFailed with the data's
        // id, here 3.
        FeedImageLoadTask.create(FeedImageData.createApplicationIconImageData(3, "com.example.absent"), failing).load(context);
        assertEquals(3, failing.failed);
        // With an empty package name, create returns no task at all, and the holder is never
        // called.
        assertNull(FeedImageLoadTask.create(FeedImageData.createApplicationIconImageData(3, ""), failing));
    }

    @Test
    public void aLocalPictureIsDecodedThroughImageLibAndScaledToTheFeedWidth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "wide.png");
        ImageIO.write(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB), "png", file);
        Holder holder = new Holder();
        // 240 dp turned into pixels, rounded to nearest; at density 1.0 this is 240, so the
        // 800x400 file should come back as 240x120.
        int width = (int) (240 * context.getResources().getDisplayMetrics().density + 0.5f);

        FeedImageLoadTask.create(FeedImageData.createLocalPathImageData(6, file.getPath()), holder).load(context);

        Bitmap bitmap = (Bitmap) holder.image;
        assertEquals(width, bitmap.getWidth());
        // The height follows the 2:1 aspect ratio of the source, so 400 * 240 / 800 = 120.
        assertEquals(width / 2, bitmap.getHeight());
        // The scaled bitmap is what the RAM cache holds under the file path, not a second copy.
        assertSame(bitmap, ImageRamCache.getImage(file.getPath()));
    }

    @Test
    public void aContactsPhotoIsDecodedFromItsPhotoRow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        ContentValues photo = new ContentValues();
        photo.put(Data.RAW_CONTACT_ID, raw);
        photo.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
        photo.put(Photo.PHOTO, png.toByteArray());
        resolver.insert(Data.CONTENT_URI, photo);
        // The photo row is keyed to the raw contact; the aggregate contact id needed for the
        // Contacts URI is read back from the raw contact row.
        Cursor c = resolver.query(ContentUris.withAppendedId(RawContacts.CONTENT_URI, raw),
                new String[] { RawContacts.CONTACT_ID }, null, null, null);
        c.moveToFirst();
        Uri contact = ContentUris.withAppendedId(Contacts.CONTENT_URI, c.getLong(0));
        c.close();

        // Only the width is checked: 8 means the PNG bytes from the photo row were decoded as they
        // are.
        Bitmap bitmap = (Bitmap) HtcFeedImageData.createContactPhotoImageData(1, contact).load(context);

        assertEquals(8, bitmap.getWidth());
    }

    @Test
    public void aMediaStorePictureIsReadFromTheFileOfItsRow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaProvider.class, MediaProvider.AUTHORITY);
        File file = new File(context.getCacheDir(), "shot.png");
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        // The row carries only the file path in DATA, so the loader has to open that file to get
        // the pixels.
        Uri picture = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Bitmap bitmap = (Bitmap) FeedImageData.createImageDataFromUri(1, picture).load(context, null);

        assertEquals(30, bitmap.getWidth());
    }

    @Test
    public void aRemotePictureIsDownloadedDecodedAndCachedWithItsAreaOfInterest() throws Exception {
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/r.png", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(200, png.size());
                exchange.getResponseBody().write(png.toByteArray());
                exchange.close();
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/r.png";
        // Implementing FeedImageHolderExplicit lets the holder ask for 40x40, which the task uses
        // as the size key for the area-of-interest lookup.
        class Sized extends Holder implements FeedImageLoadTask.FeedImageHolderExplicit {
            public Point getDesiredDimensions(int id) { return new Point(40, 40); }
        }
        Sized holder = new Sized();
        try {
            FeedImageLoadTask task = FeedImageLoadTask.create(FeedImageData.createRemotePathImageData(7, url), holder);
            // The download runs against a real socket, so the timeout leaves room for a slow test
            // machine.
            task.setTimeout(20000);
            task.load(RuntimeEnvironment.getApplication());
        } finally {
            // Stopped in finally so a failed load does not leave the server thread running.
            server.stop(0);
        }

        // The 100x50 image keeps its width of 100 even though 40x40 was asked for.
        assertEquals(100, ((Bitmap) holder.image).getWidth());
        // The cache entry for the URL at 40x40 holds the NO_AOI_RECT marker; a test for its
        // absence would expect null, as for an evicted key below.
        assertSame(ImageRamCache.NO_AOI_RECT, ImageRamCache.getAoiRect(url, 40, 40));
    }

    @Test
    public void ramCacheEvictsTheLeastRecentlyUsedBitmapWithItsRects() {
        // The limit is small enough that the cache holds only one of the 400x400 ARGB bitmaps
        // below, each 640,000 bytes.
        ImageRamCache.resize(1);
        Bitmap first = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);

        // Caching with a size and a null rect records NO_AOI_RECT for 10x10, which tells "no area
        // found" apart from "never looked".
        ImageRamCache.cacheImageIfNotExists("a", first, 10, 10, null);
        assertSame(ImageRamCache.NO_AOI_RECT, ImageRamCache.getAoiRect("a", 10, 10));
        assertTrue(ImageRamCache.cacheImageIfNotExists("a", second));
        // Adding "b" pushes the cache past its limit, so the least recently used entry "a" goes
        // out, along with its rects.
        ImageRamCache.cacheImageIfNotExists("b", second);

        assertNull(ImageRamCache.getImage("a"));
        assertNull(ImageRamCache.getAoiRect("a", 10, 10));
        assertSame(second, ImageRamCache.getImage("b"));
        // A size of 0 drops every entry that is left.
        ImageRamCache.resize(0);
        assertNull(ImageRamCache.getImage("b"));
    }

    /**
     * Counts the bin's callbacks so the test can see when removal notifies the object.
     */
    static class Scrap implements RecycleBin.Recyclable {
        int added, removed;
        public void onAddToBin(RecycleBin bin) { added++; }
        public void onRemoveFromBin(RecycleBin bin) { removed++; }
    }

    @Test
    public void recycleBinHandsBackScrapsByClassWithinItsBucketLimits() {
        // The asserts below show these limits let the bin keep two Scrap objects.
        RecycleBin bin = new RecycleBin(1, 2);
        Scrap a = new Scrap(), b = new Scrap(), c = new Scrap();

        assertTrue(bin.add(a));
        assertTrue(bin.add(b));
        // A third Scrap is refused once the limit for its class is reached.
        assertFalse(bin.add(c));
        // Objects that are not Recyclable are never taken.
        assertFalse(bin.add("not recyclable"));
        // remove hands back the earliest stored Scrap, a, and calls its onRemoveFromBin once.
        assertSame(a, bin.remove(Scrap.class));
        assertEquals(1, a.removed);
        // Shrinking to 0 throws out the remaining b and refuses every later add.
        bin.resize(0);
        assertFalse(bin.add(c));
        assertNull(bin.remove(Scrap.class));
    }

    @Test
    public void refTrackerCountsUpAndDown() {
        Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // The first increment returns 1; counts are kept per bitmap, so the next one returns 2.
        BitmapRefTracker.incrementRefCount(b);
        assertEquals(2, BitmapRefTracker.incrementRefCount(b));
        assertEquals(1, BitmapRefTracker.decrementRefCount(b));
        assertEquals(0, BitmapRefTracker.decrementRefCount(b));
        // A bitmap whose count has dropped to 0 reads back as 0.
        assertEquals(0, BitmapRefTracker.getRefCount(b));
    }
}
