/*
 * Drives UploadDataHelper's static API against UploadsProvider, registered under
 * Uploads.AUTHORITY, with a share Intent whose stream is a three-byte file in the cache directory.
 * batchUpload takes a BatchData, a completion component, a label, the share Intent and the string
 * "public", and returns a batch id. Later calls read the batch, its items and face tags back by
 * id. The tests cover tags and the start of the upload service, reuse of a batch for a repeated
 * category with completion counted over all its items, and a content Uri from MediaProvider queued
 * when the share has no file path.
 */
package com.htc.opensense.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.providers.media.MediaProvider;
import com.htc.opensense.social.data.FaceTag;
import com.htc.providers.uploads.UploadsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The upload queue client against the uploads provider app's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadDataHelperTest {
    private Application app;
    private Intent share;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The provider must be registered before any helper call so content resolver requests
        // reach it; Robolectric clears registrations between tests, hence this runs in setUp.
        Robolectric.setupContentProvider(UploadsProvider.class, Uploads.AUTHORITY);
        File photo = new File(app.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[] { 1, 2, 3 });
        out.close();
        share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
    }

    private BatchData batch(String category) {
        BatchData batch = new BatchData(0);
        batch.setAlbumName("Trip");
        batch.setCategory(category);
        batch.setPostToWall(true);
        return batch;
    }

    @Test
    public void batchUploadQueuesTheBatchItsItemsAndTagsAndStartsTheService() {
        Bundle tag = new Bundle();
        // REFERENCE 0 ties this tag to the first shared item; the second tag below uses 3, which
        // matches no shared item, and only one tag is found for item 1.
        tag.putInt("com.htc.opensense.upload.REFERENCE", 0);
        tag.putString(Uploads.TagExtra.USER_ID, "friend");
        // Given as 50 percent of the width, the value is read back below as center_x 0.5, a
        // fraction.
        tag.putFloat(Uploads.TagExtra.TAG_X_CENTER_IN_WIDTH_PERCENT, 50f);
        ArrayList<Bundle> tags = new ArrayList<Bundle>();
        tags.add(tag);
        tag = new Bundle();
        tag.putInt("com.htc.opensense.upload.REFERENCE", 3);
        tags.add(tag);
        share.putParcelableArrayListExtra("com.htc.opensense.upload.UPLOAD_TAG_DATA_LIST", tags);

        int batchId = UploadDataHelper.batchUpload(app, batch("trip"), new ComponentName("com.x", "com.x.Done"), "Album service", share, "public");

        assertTrue(batchId > 0);
        BatchData stored = UploadDataHelper.getBatchInfo(app, batchId);
        assertEquals("Trip", stored.getAlbumName());
        assertTrue(stored.isPostToWall());
        // The category given in the batch finds the same batch id again.
        assertEquals(batchId, UploadDataHelper.getBatchIdByCategory(app, "trip"));
        // The batch is not complete yet because its item has had no progress update.
        assertFalse(UploadDataHelper.isBatchComplete(app, batchId));
        // Item id 1 is the first queued item, the one the REFERENCE 0 tag was tied to.
        ArrayList<FaceTag> stored_tags = UploadDataHelper.getTagData(app, 1);
        assertEquals(1, stored_tags.size());
        assertEquals("friend", stored_tags.get(0).tagged_uid);
        assertEquals(0.5f, stored_tags.get(0).center_x, 0.001f);
        // batchUpload also starts UploadService, and the shadow records that request.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.htc.providers.uploads.UploadService", started.getComponent().getClassName());
    }

    @Test
    public void aBatchOfAKnownCategoryTakesTheNewItemsAndCompletesWithThem() {
        int first = UploadDataHelper.batchUpload(app, batch("auto"), new ComponentName("com.x", "com.x.Done"), "Album service", share, "public");
        int second = UploadDataHelper.batchUpload(app, batch("auto"), new ComponentName("com.x", "com.x.Done"), "Album service", share, "public");

        // A second batchUpload with the same category returns the first batch id, so its item
        // joins that batch as item 2.
        assertEquals(first, second);
        UploadDataHelper.updateProgress(app, 1, Uploads.STATUS_SUCCESS, 3, null);
        // With item 2 still pending, the success of item 1 alone leaves the batch incomplete.
        assertFalse(UploadDataHelper.isBatchComplete(app, first));
        UploadDataHelper.updateProgress(app, 2, Uploads.STATUS_SUCCESS, 3, null);
        assertTrue(UploadDataHelper.isBatchComplete(app, first));
        // Item 2 keeps the MIME type set on the share Intent.
        assertEquals("image/jpeg", UploadDataHelper.getData(app, 2).getMimeType());
    }

    @Test
    public void aSharedPictureWithoutAFilePathIsQueuedByItsContentUri() {
        // MediaProvider makes insert return a content Uri that has no file path behind it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaProvider.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put("title", "Beach");
        row.put("mime_type", "image/jpeg");
        Uri picture = app.getContentResolver().insert(Uri.parse("content://media/external/images/media"), row);
        share.putExtra(Intent.EXTRA_STREAM, picture);

        int batchId = UploadDataHelper.batchUpload(app, batch("beach"), new ComponentName("com.x", "com.x.Done"), "Album service", share, "public");

        assertTrue(batchId > 0);
        // The item keeps the content Uri itself and takes its title from the media row.
        assertEquals(picture, UploadDataHelper.getData(app, 1).getUri());
        assertEquals("Beach", UploadDataHelper.getData(app, 1).getTitle());
    }
}
