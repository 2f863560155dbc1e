/*
 * Saves upload requests in a content provider and reads them back. batchUpload finds or creates a
 * batch row for a category and inserts one item row for each shared media entry, applying them in
 * chunks of INSERT_LIMIT. It then inserts tag rows that point at item ids by their position in the
 * list, and starts the upload service. Each of the other static methods acquires an unstable
 * ContentProviderClient, updates or queries one table (batches, items or tags), releases the
 * client in a finally block, and logs errors instead of throwing. Item rows link to batches
 * through batch_id, and tag rows link to items through dataId.
 */
package com.htc.opensense.upload;

import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.htc.opensense.social.data.FaceTag;
import com.htc.opensense.upload.Uploads.BatchColumns;
import com.htc.opensense.upload.Uploads.TagColumns;
import com.htc.opensense.upload.Uploads.UploadColumns;

import java.util.ArrayList;

/**
 * All members are static; batchUpload is synchronized on the class object, so two calls cannot
 * interleave their category lookup and inserts.
 */
public class UploadDataHelper {

    private static final String LOG_TAG = UploadDataHelper.class.getSimpleName();
    public static final int DELAY_MILLIS = 5000;
    /**
     * Number of item inserts sent per applyBatch call. For 25 items, batches are applied after
     * indexes 9, 19 and 24, giving 10, 10 and 5 item operations, and the first call also carries
     * the batch-row insert when the category is new.
     */
    private static final int INSERT_LIMIT = 10;

    /**
     * Returns the batch row id as an int, or -1 when no batch id was obtained after a chunk was
     * applied. SQLException from the provider propagates. RemoteException and
     * OperationApplicationException from applyBatch are printed and swallowed, so a failed chunk
     * leaves its ids entries at 0.
     */
    public synchronized static int batchUpload(Context context, BatchData batchData, ComponentName callbackActivity , String billingUrl, Intent intent, String url) throws SQLException {
        ContentResolver resolver = context.getContentResolver();
        long batchId = -1;
        Log.i(LOG_TAG, "batch upload start insert");
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // A batch row with the same category is reused. A null category makes getBatchIdByCategory
        // return -1, so a new batch row is inserted.
        batchId = getBatchIdByCategory(context, batchData.getCategory());
        if(batchId == -1){
            // The batch-row insert must be operation 0 of the list, because item inserts built
            // while batchId is -1 take their batch_id from result 0.
            operations.add(ContentProviderOperation.newInsert(BatchColumns.CONTENT_URI).withValues(BatchColumns.getInsertValues(batchData, callbackActivity, billingUrl)).build());
        }else{
            Log.d(LOG_TAG, "Category exists:"+batchData.getCategory()+", batch id:"+ batchId);
        }

        ArrayList<ContentValues> valuesArray = getMediaInsertValues(context, intent, url);
        // Holds the item row id for each media entry, in the same order as valuesArray, so tag
        // references can index into it.
        long[] ids = new long[valuesArray.size()];
        int index = 0;
        for( int i=0; i < valuesArray.size(); i++){
            ContentProviderOperation.Builder builder = getInsertItemOperation(valuesArray.get(i), batchId);
            operations.add(builder.build());
            // Applies when a chunk is full (i = 9, 19, …) or at the last item. With a single item,
            // i = 0 triggers the apply at once. With no items, nothing is applied here and no
            // batch row is created.
            if(i%INSERT_LIMIT==INSERT_LIMIT-1 || i==valuesArray.size()-1){
                try {
                    Log.d(LOG_TAG, "apply batch");
                    ContentProviderResult[] results = resolver.applyBatch("com.htc.providers.uploads", operations);
                    if(results!=null){
                        for(ContentProviderResult result : results){
                            // while no batch id is known, the first result is the newly inserted batch row
                            if(batchId==-1){
                                batchId = ContentUris.parseId(result.uri);
                                Log.d(LOG_TAG, "batch id = "+ batchId);
                            }else{
                                long id = ContentUris.parseId(result.uri);
                                ids[index] = id;
                                index++;
                                Log.v(LOG_TAG, "id = "+id);
                            }
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                }
                // Clearing after each apply matters because batchId is known by the next chunk,
                // whose items then carry the id directly instead of a back reference to index 0.
                operations.clear();
                index = i + 1;
                // If the first apply failed or returned no results, batchId is still -1. The
                // method returns here so that no later chunk refers back to a batch row that is
                // not in its list.
                if(batchId == -1){
                    return -1;
                }
            }
        }

        ArrayList<Bundle> uploadDatas = intent.getParcelableArrayListExtra("com.htc.opensense.upload.UPLOAD_TAG_DATA_LIST");

        if(uploadDatas!=null){
            for (Bundle uploadData : uploadDatas) {
                // REFERENCE is a zero-based position in the media list. A bundle without it reads
                // as 0, the first item.
                int refer = uploadData.getInt("com.htc.opensense.upload.REFERENCE");
                // A reference outside the range skips that tag instead of throwing
                // ArrayIndexOutOfBoundsException.
                if(refer < 0 || refer >= ids.length){
                    Log.w(LOG_TAG, "Tag reference out of range: "+ refer);
                    continue;
                }
                long dataId = ids[refer];
                Log.v(LOG_TAG, "dataId = "+dataId);

                ContentValues values = Uploads.TagColumns.getInsertValues(uploadData);
                ContentProviderOperation.Builder builder = getInsertTagOperation(values, dataId);
                operations.add(builder.build());
            }
            // All tags go into a single applyBatch call, with no chunk limit, unlike the item
            // inserts.
            try {
                Log.d(LOG_TAG, "apply tags batch");
                resolver.applyBatch("com.htc.providers.uploads", operations);
                operations.clear();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }

        // Starts the upload service by explicit component, and only after the item and tag inserts
        // have been applied.
        Intent i = new Intent();
        i.setComponent(new ComponentName("com.htc.providers.uploads", "com.htc.providers.uploads.UploadService"));
        context.startService(i);

        // Narrows the long row id to int; an id above Integer.MAX_VALUE would wrap.
        return (int) batchId;
    }

    /**
     * Builds an insert into the items table whose batch_id is either the known batchId or a back
     * reference, depending on whether batchId is -1.
     */
    public static ContentProviderOperation.Builder getInsertItemOperation(ContentValues values, long batchId) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(UploadColumns.CONTENT_URI).withValues(values);
        if(batchId==-1){
            // refers to the batch row inserted by the first operation of the same batch
            builder.withValueBackReference("batch_id", 0);
        }else{
            builder.withValue("batch_id", batchId);
        }
        return builder;
    }

    /**
     * Builds a tag insert. The withValue call runs after withValues, so dataId overrides any
     * dataId already in values.
     */
    public static ContentProviderOperation.Builder getInsertTagOperation(ContentValues values, long dataId) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(TagColumns.CONTENT_URI).withValues(values);
        builder.withValue("dataId", dataId);
        return builder;
    }

    /**
     * Converts the intent into one ContentValues per upload item, in order, and passes fname to
     * every row. The intent action must be non-null, since getAction().equals is called on it
     * directly.
     */
    private static ArrayList<ContentValues> getMediaInsertValues(Context context, Intent intent, String fname){
        ArrayList<ContentValues> uris = new ArrayList<ContentValues>();
        // The custom multiple-send action with a metadata list takes precedence, and each Bundle
        // supplies the metadata for one row.
        if(intent.getAction().equals("htc.intent.action.SEND_MULTIPLE") && intent.hasExtra("com.htc.opensense.upload.UPLOAD_META_DATA_LIST")){
            ArrayList<Bundle> uploadMetaDatas = intent.getParcelableArrayListExtra("com.htc.opensense.upload.UPLOAD_META_DATA_LIST");
            for(Bundle metaData : uploadMetaDatas){
                uris.add(
                        Uploads.UploadColumns.getInsertValues(context, metaData, fname));
            }
        }else {
            // For standard sends, missing extras yield an empty list, so batchUpload inserts no
            // items.
            Bundle extras = intent.getExtras();
            if(extras!=null){
                String type = intent.getType();
                // Every stream Uri in a multiple send shares the intent's single MIME type.
                if(intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)){
                    ArrayList<Uri> list = extras.getParcelableArrayList(Intent.EXTRA_STREAM);
                    if(list!=null){
                        for (Uri uri : list) {
                            uris.add(
                                    Uploads.UploadColumns.getInsertValues(context, uri, fname, type));
                        }
                    }
                }else{
                    // Any other action is read as a single EXTRA_STREAM. A Link_Url extra selects
                    // the overload that also stores the link.
                    Uri uri = extras.getParcelable(Intent.EXTRA_STREAM);
                    if(uri!=null){
                        String link = intent.getStringExtra("Link_Url");
                        if(link == null)
                            uris.add(
                                    Uploads.UploadColumns.getInsertValues(context, uri, fname, type));
                        else{
                            Log.v(LOG_TAG, "lnik url:" + link);
                            uris.add(
                                    Uploads.UploadColumns.getInsertValues(context, uri, fname, type, link));
                        }
                    }
                }
            }
        }

        return uris;
    }

    /**
     * Writes album_id and create_album_mode to the batch row addressed as CONTENT_URI/batchId.
     * Failures, and a missing client, are only logged.
     */
    public static void updateBatchInfo(Context context, int batchId, String albumId, int mode) {
        Uri uri = Uri.parse(BatchColumns.CONTENT_URI + "/" + batchId);

        ContentValues values = new ContentValues();
        values.put("album_id", albumId);
        values.put("create_album_mode", mode);
        ContentProviderClient client = null;
        try{
            // With an unstable client, a crash of the provider process surfaces as an exception
            // caught below instead of also ending this process.
            client = context.getContentResolver().acquireUnstableContentProviderClient(BatchColumns.CONTENT_URI);
            if(client != null){
                client.update(uri, values, null, null);
            }else{
                Log.w(LOG_TAG, "ContentProviderClient is null for uri: "+ BatchColumns.CONTENT_URI.toString());
            }
        }catch(Exception e){
            Log.e(LOG_TAG, "isBatchComplete() error: "+e.getMessage());
        }finally{
            // The client is released on every path, including after an exception.
            if(client != null)
                client.release();
        }
    }

    /**
     * Sets status and current_bytes on one item row. resp_status is written only when it is
     * non-null, so passing null keeps the stored value.
     */
    public static void updateProgress(Context context, int dataId, int status, int currentBytes, String respStatus) {
        Uri uri = Uri.parse(UploadColumns.CONTENT_URI + "/" + dataId);

        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("current_bytes", currentBytes);
        if(respStatus!=null)values.put("resp_status", respStatus);
        ContentProviderClient client = null;
        try{
            client = context.getContentResolver().acquireUnstableContentProviderClient(UploadColumns.CONTENT_URI);
            if(client != null){
                client.update(uri, values, null, null);
            }else{
                Log.w(LOG_TAG, "ContentProviderClient is null for uri: "+ UploadColumns.CONTENT_URI.toString());
            }
        }catch(Exception e){
            Log.e(LOG_TAG, "isBatchComplete() error: "+e.getMessage());
        }finally{
            if(client != null)
                client.release();
        }
    }

    /**
     * Complete means no item row of the batch has a status below 200. When no client is available,
     * the cursor stays null and the batch counts as complete. An exception during the query
     * returns false.
     */
    public static boolean isBatchComplete(Context context, int batchId) {
        boolean isComplete = false;
        Cursor cursor = null;
        ContentProviderClient client = null;
        try{
            client = context.getContentResolver().acquireUnstableContentProviderClient(UploadColumns.CONTENT_URI);
            if(client != null){
                cursor = client.query(UploadColumns.CONTENT_URI, null, "status< 200 AND batch_id = " + batchId, null,
                        null);
            }else{
                Log.w(LOG_TAG, "ContentProviderClient is null for uri: "+ UploadColumns.CONTENT_URI.toString());
            }
            if (cursor != null) {
                int count = cursor.getCount();

                if(count == 0){
                    isComplete = true;
                }
            }else{
                isComplete = true;
            }
        }catch(Exception e){
            Log.e(LOG_TAG, "isBatchComplete() error: "+e.getMessage());
        }finally{
            if(cursor != null)
                cursor.close();
            if(client != null)
                client.release();
        }
        return isComplete;
    }

    /**
     * Returns the _id of the first batch row whose category equals type. It returns -1 for a null
     * type, no match, no client or any error.
     */
    public static long getBatchIdByCategory(Context context, String type) {
        long batchId = -1;
        Cursor cursor = null;
        ContentProviderClient client = null;
        try{
            // A null type skips the query entirely, because the selection argument array cannot
            // hold a usable null.
            if(type != null){
                client = context.getContentResolver().acquireUnstableContentProviderClient(BatchColumns.CONTENT_URI);
                if(client != null){
                    cursor = client.query(BatchColumns.CONTENT_URI, new String[]{"_id"}, "category=?",
                            new String[]{type}, null);
                }else{
                    Log.w(LOG_TAG, "ContentProviderClient is null for uri: "+ BatchColumns.CONTENT_URI.toString());
                }

                if (cursor != null) {
                    int count = cursor.getCount();
                    // More than one match is only logged; the loop reads the first row and breaks.
                    if(count>1){
                        Log.w(LOG_TAG, "There should not over than one row with the same category, count = "+count);
                    }
                    while (cursor.moveToNext()) {
                        // The id is read with getInt and then widened to long.
                        batchId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        Log.d(LOG_TAG, "Batch id by category = "+ batchId);
                        break;
                    }
                }
            }
        }catch(Exception e){
            Log.e(LOG_TAG, "isBatchComplete() error: "+e.getMessage());
        }finally{
            if(cursor != null)
                cursor.close();
            if(client != null)
                client.release();
        }
        return batchId;
    }

    /**
     * Reads the first item row with this _id into PhotoMetaData through the metadata projection.
     * It returns null when no row matches, no client is available, or the query fails.
     */
    public static PhotoMetaData getData(Context context, int dataId) {
        PhotoMetaData data = null;
        Cursor cursor = null;
        ContentProviderClient client = null;
        try{
            client = context.getContentResolver().acquireUnstableContentProviderClient(UploadColumns.CONTENT_URI);
            if(client != null){
                cursor = client.query(UploadColumns.CONTENT_URI, UploadColumns.MetaDataColumns.METADATA_PROJECTIONS, "_id=" + dataId, null,
                        null);
            }else{
                Log.w(LOG_TAG, "ContentProviderClient is null for uri: "+ UploadColumns.CONTENT_URI.toString());
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    data = UploadColumns.MetaDataColumns.getMetaData(cursor);
                    break;
                }
            }
        }catch(Exception e){
            Log.e(LOG_TAG, "getData() error: "+e.getMessage());
        }finally{
            if(cursor != null)
                cursor.close();
            if(client != null)
                client.release();
        }
        return data;
    }

    /**
     * Returns the batch row as BatchData, or null when the row is missing, the client is
     * unavailable or the query throws.
     */
    public static BatchData getBatchInfo(Context context, int batchId) {

        BatchData batchData = null;
        Cursor cursor = null;
        ContentProviderClient client = null;
        try{
            client = context.getContentResolver().acquireUnstableContentProviderClient(BatchColumns.CONTENT_URI);
            if(client != null){
                cursor = client.query(BatchColumns.CONTENT_URI, null, "_id=" + batchId, null, null);
            }else{
                Log.w(LOG_TAG, "ContentProviderClient is null for uri: "+ BatchColumns.CONTENT_URI.toString());
            }

            if (cursor != null) {
                new BatchData(batchId);
                while (cursor.moveToNext()) {

                    batchData = BatchColumns.getBatchData(cursor);
                    break;
                }
            }
        }catch(Exception e){
            Log.e(LOG_TAG, "isBatchComplete() error: "+e.getMessage());
        }finally{
            if(cursor != null)
                cursor.close();
            if(client != null)
                client.release();
        }
        return batchData;
    }

    /**
     * Collects every tag row whose dataId equals the item id. It returns an empty list when the
     * query ran but matched nothing, and null when no cursor was obtained or an error occurred, so
     * callers must check for both.
     */
    public static ArrayList<FaceTag> getTagData(Context context, int dataId) {
        ArrayList<FaceTag> result = null;
        Cursor cursor = null;
        ContentProviderClient client = null;
        try{
            client = context.getContentResolver().acquireUnstableContentProviderClient(TagColumns.CONTENT_URI);
            if(client != null){
                cursor = client.query(TagColumns.CONTENT_URI, null, "dataId=" + dataId, null, null);
            }else{
                Log.w(LOG_TAG, "ContentProviderClient is null for uri: "+ TagColumns.CONTENT_URI.toString());
            }

            if (cursor != null) {
                result = new ArrayList<FaceTag>();
                while (cursor.moveToNext()) {
                    result.add(TagColumns.getTag(cursor));
                }
            }
        }catch(Exception e){
            Log.e(LOG_TAG, "getTagData() error: "+e.getMessage());
        }finally{
            if(cursor != null)
                cursor.close();
            if(client != null)
                client.release();
        }
        return result;
    }
}
