/*
 * Deletes media-provider rows by id together with the burst, cover and paired photo/video files
 * linked to them, and records per-album and per-event filter flags in the album and group tables.
 * It also creates unique event ids and stamps them into the files table's v_folder column. Every
 * method is static and works through a ContentResolver; deletes and v_folder updates run as
 * batched ContentProviderOperations on the "media" authority. Event ids combine the cached Android
 * id, which setAndroidId must load first, with a two-hour time key and a counter, and are hashed
 * and checked against existing rows. allowUpdateMCP asks two optional external providers whether
 * updates must wait.
 */
package com.htc.mediacollection;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings.Secure;

import com.htc.mediacollection.interfaces.Collection;
import com.htc.mediacollection.retriever.DeviceStorageManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

public class MediaCollectionUtil {
    private static final String LOG_TAG = "MediaCollectionUtil";
    /**
     * Cached once by setAndroidId and read by getAndroidId, so it stays null until setAndroidId
     * has run.
     */
    private static String mAndroidId = null;
    private static final int FLAG_BURST_COVER = 48;
    private static final int FLAG_BURST_PHOTO = 16;
    private static final int FLAG_ZOE_V2_VIDEO = 1;
    private static final int FLAG_ZOE_V2_IMAGE = 2;
    private static final int FLAG_ZOE_V1_COVER = 192;
    private static final int FLAG_ZOE_V1 = 64;
    /**
     * Length of a formatted id: a sign character plus ten digits.
     */
    private static final int MAX_ID_LENGTH = 11;
    /**
     * Up to this many ids are deleted with one IN selection; above it, each id gets its own delete
     * operation in a batch.
     */
    private static final int APPLY_BATCH_THRESHOLD = 25;

    /**
     * Holds one row from the lookup in deleteMediaFile: the id, the path, the favorite flag and
     * the type column.
     */
    private static class ExtendedFormat {
        public int _id;
        public String _data;
        public int favorite;
        public int htc_type;
    }

    /**
     * Deletes the given media rows and, first, the files tied to them. It returns only the count
     * of requested rows removed, not the related ones. If the lookup query throws or finds no
     * rows, it returns 0 without deleting anything.
     */
    public static int deleteMediaFile(ContentResolver resolver, int[] media_ids) {
        Cursor cursor = null;
        long st, cost;
        st = System.currentTimeMillis();

        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = new String[] {
                "_id",
                "_data",
                "favorite",
                "htc_type" };
        String selection = "";
        // Builds "_id IN (a,b,...)" from the ids; for ids {4,9} the loop yields "_id IN (4,9)".
        for (int i=0; i<media_ids.length; i++){
            if ( i == 0 ){
                selection += "_id IN (";
            }
            else {
                selection += ",";
            }
            selection += media_ids[i];
        }
        selection += ")";

        ArrayList<ExtendedFormat> arr = new ArrayList<ExtendedFormat>();
        try {
            ExtendedFormat tmp;
            cursor = resolver.query(uri, projection, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do
                {
                    // Columns are read by position, so these indexes must match the order of the
                    // projection above.
                    int favorite = cursor.getInt(2);
                    int htcType = cursor.getInt(3);
                    if (favorite == 0 && htcType == 0) {
                        // Rows with no burst or paired-file marker have no related files. In a
                        // do-while, continue still runs the moveToNext condition, so the loop
                        // advances.
                        continue;
                    }
                    tmp = new ExtendedFormat();
                    tmp._id = cursor.getInt(0);
                    tmp._data = cursor.getString(1);
                    tmp.favorite = favorite;
                    tmp.htc_type = htcType;
                    arr.add(tmp);
                } while(cursor.moveToNext());
            }
            else {
                LOG.E(LOG_TAG, "[deleteMediaFile] Cursor is not available when query media provider!!");
                cost = System.currentTimeMillis() - st;
                LOG.D(LOG_TAG, "[deleteMediaFile] Cost: "+cost);
                return 0;
            }
        }
        catch (Exception ex) {
            LOG.E(LOG_TAG, "[deleteMediaFile] Find related files exception!!");
            ex.printStackTrace();
            cost = System.currentTimeMillis() - st;
            LOG.D(LOG_TAG, "[deleteMediaFile] Cost: "+cost);
            return 0;
        }
        finally {
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }
        }

        // V1 covers live in a numbered BURST folder; this pattern is matched against the
        // upper-cased path.
        Pattern p_burst_v1 = Pattern.compile(".*DCIM/\\d+BURST/\\d+/IMAG\\d+_COVER.*");
        // The group captures the path up to "_BURST", which is shared by every photo of the burst.
        Pattern p_burst_v2 = Pattern.compile("(.*IMAG\\d+_BURST)\\d+_COVER.*");
        // Delete Burst pictures (include Cover Image)
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        String filename = null, related_selection = null;
        ExtendedFormat target_file = null;
        if (arr.size() > 0) {
            for (int i=0; i<arr.size(); i++) {
                target_file = arr.get(i);

                // A paired video or image causes deletion of its partner with the opposite type
                // value.
                if (target_file.htc_type == FLAG_ZOE_V2_VIDEO || target_file.htc_type == FLAG_ZOE_V2_IMAGE) {
                    // Same file name, any extension
                    int index = target_file._data.lastIndexOf(".");
                    // Keeps the path up to and including the last dot; for "/d/VIDEO_0001.mp4" the
                    // LIKE argument becomes "/d/VIDEO_0001.%".
                    filename = target_file._data.substring(0, index+1);

                    //ZOE Video ==> Image; ZOE Image ==> Video
                    related_selection = "(_data LIKE ?) AND "+
                            "(htc_type = "+
                            (target_file.htc_type == FLAG_ZOE_V2_VIDEO ? FLAG_ZOE_V2_IMAGE : FLAG_ZOE_V2_VIDEO) +")";
                    LOG.D(LOG_TAG, "[deleteMediaFile] ZOE_V2; selection: " + related_selection + "; args: " + filename + "%");
                    ops.add(ContentProviderOperation.newDelete(uri)
                                .withSelection(related_selection, new String[]{filename + "%"})
                                .build()
                           );
                }
                else if (target_file.favorite == FLAG_BURST_COVER) {
                    // The V2 pattern is tried first, so a path that matches both patterns is
                    // handled as V2.
                    if (p_burst_v2.matcher(target_file._data).matches()) {
                        // Burst photos sharing the "..._BURST" prefix of the cover
                        filename = target_file._data.substring(0, target_file._data.lastIndexOf("BURST")+5);
                        related_selection = "(_data LIKE ?) AND (favorite = "+FLAG_BURST_PHOTO+")";
                        LOG.D(LOG_TAG, "[deleteMediaFile] BURST_V2; selection: " + related_selection + "; args: " + filename + "%");
                        ops.add(ContentProviderOperation.newDelete(uri)
                                    .withSelection(related_selection, new String[]{filename + "%"})
                                    .build()
                               );
                    }
                    else if (p_burst_v1.matcher(target_file._data.toUpperCase(Locale.US)).matches()) {
                        // Burst photos sharing the "...IMAG" prefix in the burst folder
                        filename = target_file._data.substring(0, target_file._data.toUpperCase(Locale.US).lastIndexOf("IMAG")+4);
                        related_selection = "(_data LIKE ?) AND (favorite = "+FLAG_BURST_PHOTO+")";
                        LOG.D(LOG_TAG, "[deleteMediaFile] BURST_V1; selection: " + related_selection + "; args: " + filename + "%");
                        ops.add(ContentProviderOperation.newDelete(uri)
                                    .withSelection(related_selection, new String[]{filename + "%"})
                                    .build()
                               );
                    }
                }
                // ZOE cover: delete files sharing the "...ZOE" prefix
                else if(target_file.favorite == FLAG_ZOE_V1_COVER){
                    // For "/d/ZOE_0001.jpg" the prefix is "/d/ZOE", and files with that prefix and
                    // the ZOE_V1 favorite value are deleted.
                    int zoeIndex = target_file._data.lastIndexOf("ZOE");
                    filename = target_file._data.substring(0,zoeIndex+3);
                    related_selection = "(_data LIKE ?) AND (favorite = "+FLAG_ZOE_V1+")";
                    LOG.D(LOG_TAG, "[deleteMediaFile] ZOE_V1; selection: " + related_selection + "; args: " + filename + "%");
                    ops.add(ContentProviderOperation.newDelete(uri)
                            .withSelection(related_selection, new String[]{filename + "%"})
                            .build()
                    );
                }
            }
        }
        //Delete for all related files
        try {
            // Related files are removed before the requested ones. A failure here is only logged,
            // and the requested files are still deleted below.
            ContentProviderResult[] result = resolver.applyBatch("media", ops);
            int d_count = 0;
            for (ContentProviderResult r : result)
                d_count += r.count;
            LOG.D(LOG_TAG, "[deleteMediaFile] Delete "+d_count+" Burst/ZOE related file(s)");
        }
        catch (Exception ex) {
            LOG.E(LOG_TAG, "[deleteMediaFile] Batch delete related files exception!!");
            ex.printStackTrace();
        }

        // Delete the requested media files
        int new_ret = 0, length = media_ids.length;
        // A single delete with an IN list is used for small inputs. An exception from this call is
        // not caught here and reaches the caller, unlike in the batch branch.
        if (length <= APPLY_BATCH_THRESHOLD) {
            LOG.D(LOG_TAG, "[deleteMediaFile] Delete ");

            String sel = "";
            for (int i = 0; i < length; i++) {
                if (i > 0)
                    sel += ",";
                sel += media_ids[i];
            }
            sel = "_id IN (" + sel + ")";

            new_ret = resolver.delete(uri, sel, null);
            LOG.D(LOG_TAG, "[deleteMediaFile] ContentResolver.delete delete "+new_ret+" original file(s)");
        }
        else {
            // Each id gets its own operation, and the per-operation counts are summed into the
            // return value.
            ops = new ArrayList<ContentProviderOperation>();
            for (int i=0; i<length; i++)
                ops.add(ContentProviderOperation.newDelete(uri).withSelection("_id = ?", new String[]{String.valueOf(media_ids[i])}).build());

            try {
                ContentProviderResult[] result = resolver.applyBatch("media", ops);
                for (ContentProviderResult r : result)
                    new_ret += r.count;
                LOG.D(LOG_TAG, "[deleteMediaFile] ContentResolver.applyBatch delete "+new_ret+" original file(s)");
            }
            catch(Exception e) {
                LOG.E(LOG_TAG, "[deleteMediaFile] Batch delete original files exception!!");
                e.printStackTrace();
            }
        }

        cost = System.currentTimeMillis() - st;
        LOG.D(LOG_TAG, "[deleteMediaFile] Cost: "+cost);
        return new_ret;
    }

    public static String getAndroidId(){
        return mAndroidId;
    }

    /**
     * Sets the filter column for each collection's album row, inserting the row when missing.
     * filter true stores 0 and false stores 1. The result adds updated row counts and one for each
     * successful insert. An exception for one collection is printed, and the loop goes on with the
     * next.
     */
    public static int filterAlbum(boolean filter, ContentResolver resolver, ArrayList<Collection> collections){
        int ret = 0;
        if (collections != null) {
            Cursor op_cursor = null;

            for (int i=0;i<collections.size();i++){
                try{
                    op_cursor = resolver.query(Constants.URI_ALBUM, null
                                                , "bucket_id = ?"
                                                , new String[]{collections.get(i).getId()}
                                                , null);
                    // An existing row only has its filter flag changed; the storage and type
                    // fields are written only when a new row is inserted.
                    if(op_cursor!=null && op_cursor.getCount()!=0){
                        ContentValues values = new ContentValues();
                        if(filter){
                            values.put("filter", 0);
                        }else{
                            values.put("filter", 1);
                        }
                        ret += resolver.update(Constants.URI_ALBUM, values
                                        , "bucket_id = ?"
                                        , new String[]{collections.get(i).getId()});
                    } else {
                        Uri add_res = null;
                        ContentValues values = new ContentValues();
                        values.put("bucket_id", collections.get(i).getId());
                        String type = collections.get(i).getCollectionType();
                        values.put("type", type);
                        // Storage fields come from the cover's path. If that path is on no known
                        // storage, they are left out, but the row is still inserted.
                        albumPathInfo(collections.get(i).getCover().getDataPath(), values);
                        values.put("media_type", collections.get(i).getMediaType());
                        if(filter){
                            values.put("filter", 0);
                        }else{
                            values.put("filter", 1);
                        }
                        add_res = resolver.insert(Constants.URI_ALBUM, values);
                        if(add_res != null){
                            ret++;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally{
                    if(op_cursor!=null){
                        op_cursor.close();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Finds which storage holds the path and fills storage_type, storage_root and bucket_path;
     * returns false and writes nothing when none matches.
     */
    private static boolean albumPathInfo(String path, ContentValues values) {
        // Entries in roots and type must stay index-aligned with the checks below, which pick the
        // first storage that claims the path.
        String[] roots = { DeviceStorageManager.getExternalStoragePath(), DeviceStorageManager.getUsbStoragePath(), DeviceStorageManager.getRemovableStoragePath(), DeviceStorageManager.getPhoneStoragePath() };
        String[] type = { "external:", "usb:", "removable:", "phone:"};
        int index = -1;
        if (DeviceStorageManager.isFileOnExternalStorage(path)) {
            index = 0;
        } else if (DeviceStorageManager.isFileOnUsbStorage(path)) {
            index = 1;
        } else if (DeviceStorageManager.isFileOnRemovableStorage(path)) {
            index = 2;
        } else if (DeviceStorageManager.isFileOnPhoneStorage(path)) {
            index = 3;
        } else {
            return false;
        }
        String storage_type = type[index];
        String storage_root = roots[index];
        // bucket_path is the text between the root and the last slash: root "/r" and path
        // "/r/DCIM/Camera/a.jpg" give "/DCIM/Camera".
        String bucket_path = path.substring(roots[index].length(), path.lastIndexOf("/"));
        values.put("storage_type", storage_type);
        values.put("storage_root", storage_root);
        values.put("bucket_path", bucket_path);
        return true;
    }

    /**
     * Works like filterAlbum, but on the group table keyed by group_id. New rows store the subset
     * string from getSubset and the collection's name.
     */
    public static int filterEvent(boolean filter, ContentResolver resolver, ArrayList<Collection> collections){
        int ret = 0;
        if (collections != null) {
            Cursor op_cursor = null;

            for (int i=0;i<collections.size();i++){
                try{
                    op_cursor = resolver.query(Constants.URI_GRUOP, null
                                                , "group_id = ?"
                                                , new String[]{collections.get(i).getId()}
                                                , null);
                    if(op_cursor!=null && op_cursor.getCount()!=0){
                        ContentValues values = new ContentValues();
                        if(filter){
                            values.put("filter", 0);
                        }else{
                            values.put("filter", 1);
                        }
                        ret += resolver.update(Constants.URI_GRUOP, values
                                                , "group_id = ?"
                                                , new String[]{collections.get(i).getId()});
                    } else {
                        Uri add_res = null;
                        ContentValues values = new ContentValues();
                        values.put("group_id", collections.get(i).getId());
                        String subset = getSubset(collections.get(i));
                        values.put("subset", subset);
                        values.put("name", collections.get(i).getName());
                        if(filter){
                            values.put("filter", 0);
                        }else{
                            values.put("filter", 1);
                        }
                        add_res = resolver.insert(Constants.URI_GRUOP, values);
                        if(add_res != null){
                            ret++;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally{
                    if(op_cursor!=null){
                        op_cursor.close();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Builds a time key that rounds the given time up to the next even hour. Both 12:xx and 13:xx
     * become hour 14, because even hours add 2 and odd hours add 1, so times in one two-hour
     * window share a key. Calendar.add carries into the next day when the hour wraps. Only the
     * month is zero-padded: month 3, day 5, hour 14 give the year followed by "03514".
     */
    private static String genIdByTime(long time) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        int hour = date.get(Calendar.HOUR_OF_DAY);
        date.add(Calendar.HOUR_OF_DAY, hour%2==0?2:1);

        int m = date.get(Calendar.YEAR);
        int n = date.get(Calendar.MONTH)+1;
        int y = date.get(Calendar.DAY_OF_MONTH);
        int k = date.get(Calendar.HOUR_OF_DAY);
        String time_s = String.valueOf(m) + ((n<10)?"0":"") + String.valueOf(n) + String.valueOf(y) + String.valueOf(k);
        return time_s;
    }

    /**
     * Turns a numeric string into a sign-prefixed, zero-padded 11-character id, such as "12345"
     * into "+0000012345". An input of exactly 11 characters, such as a ten-digit negative hash, is
     * returned unchanged. Null or non-numeric input yields null.
     */
    private static String genFormattedId(String my_original) {
        if(my_original==null){
            return null;
        }
        String my_result = null;
        try {
            if (my_original.length() == MAX_ID_LENGTH) {
                //already format, return original
                return my_original;
            }

            int my_num_original = Integer.parseInt(my_original);
            my_result = String.format("%1$+011d", my_num_original);
            if (MAX_ID_LENGTH != my_result.length()) {
                return null;
            }
        }catch (Exception e){
            return null;
        }
        return my_result;
    }

    /**
     * Creates an event id that no group row or file v_folder uses yet. Each try hashes the Android
     * id, the time key and a counter that starts at 100, then formats the hash. The counter rises
     * until a candidate is free. Returns null if formatting fails.
     */
    public static String genGroupId(ContentResolver resolver) {
        int number = 100;
        String time_key = genIdByTime(System.currentTimeMillis());
        String id_plain_text=null;
        String id_formatted = null;
        Cursor id_c=null;
        Cursor fc= null;

        while(true) {
            // If setAndroidId has not run, string concatenation puts "null" in place of the device
            // id.
            id_plain_text = getAndroidId()+time_key+String.valueOf(number);
            id_formatted = genFormattedId(String.valueOf(id_plain_text.hashCode()));
            if (id_formatted == null) {
                break;
            }

            boolean isvalid = true;
            try {
                // Sign characters are replaced with letters, so "+0000012345" becomes
                // "p0000012345" and "-0000012345" becomes "n0000012345".
                id_formatted = id_formatted.replace("+", "p").replace("-", "n");
                // A candidate is taken when it equals a group_id or appears anywhere in a group's
                // subset string, because subset lists member ids.
                id_c = resolver.query(Constants.URI_GRUOP, null
                                        , "(group_id = ?) OR (subset LIKE '%"+id_formatted +"%')"
                                        , new String[]{id_formatted}, null);
                fc = resolver.query(MediaStore.Files.getContentUri("external")
                                        , new String[] {"v_folder"}
                                        , "v_folder = ?"
                                        , new String[]{id_formatted}
                                        , null);
                // If a query throws, isvalid stays true, so that candidate is accepted.
                if(id_c!=null && id_c.getCount() != 0) {
                    isvalid = false;
                }
                if(fc!=null && fc.getCount() != 0) {
                    isvalid = false;
                }
            } catch (Exception e) {
                LOG.E(LOG_TAG, "[genGroupId] Exception!!");
                e.printStackTrace();
            }
            finally {
                if (id_c != null) {
                    id_c.close();
                }
                if (fc != null) {
                    fc.close();
                }
            }
            if(isvalid){
                break;
            }else{
                number++;
            }
        }
        return id_formatted;
    }

    /**
     * Expects the cursor's column 0 to be v_folder and column 2 to be a row id. It reuses the
     * first non-null v_folder, or generates a new id when there is none. That id is then written
     * to every row whose v_folder was null. The cursor is left open for the caller.
     */
    public static String getEventId(Cursor cursor, ContentResolver resolver) {
        String id = null;
        ArrayList<Integer> ids = new ArrayList<Integer>();
        if(cursor != null && cursor.moveToFirst()) {
            do {
                String v_folder = cursor.getString(0);
                if(v_folder == null) {
                    ids.add(cursor.getInt(2));
                } else if(id == null) {
                    id = v_folder;
                }
            } while(cursor.moveToNext());
        }

        if(id == null)
            id = genGroupId(resolver);

        Uri media_uri = MediaStore.Files.getContentUri("external");
        ArrayList<ContentProviderOperation> operationlist = new ArrayList<ContentProviderOperation>();
        ContentValues value = new ContentValues();
        value.put("v_folder", id);
        for(int i=0; i < ids.size(); ++i){
            operationlist.add(ContentProviderOperation.newUpdate(media_uri)
                    .withSelection(
                        "_id = ?"
                        , new String[] {Integer.toString(ids.get(i))}
                    )
                    .withValues(value)
                    .build());
        }
        try{
            // A failed batch is only printed; the id is returned even if no rows were updated.
            resolver.applyBatch("media", operationlist);
        }catch(Exception e){
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns the child collections' ids joined by ";" (children "a" and "b" give "a;b"), or the
     * collection's own id when it has no children.
     */
    public static String getSubset(Collection c){
        String ret = "";
        ArrayList<Collection> subset = c.getSubset();
        if(subset!=null && subset.size()>0){
            for(int i=0;i<subset.size();i++){
                if(!ret.equals("")){
                    ret +=";";
                }
                Collection subcollection = subset.get(i);
                String subid = subcollection.getId();
                ret+=subid;
            }
        } else {
            ret = c.getId();
        }
        return ret;
    }

    /**
     * Reads the secure Android id only once; later calls keep the cached value.
     */
    public static void setAndroidId(ContentResolver resolver) {
        if (mAndroidId == null) {
            mAndroidId = Secure.getString(resolver, Secure.ANDROID_ID);
        }
    }

    /**
     * Returns false when either external provider reports it is busy. A null context, a missing
     * provider or a failed query counts as not busy, so updates are allowed.
     */
    public static boolean allowUpdateMCP(Context _context){
        LOG.D(LOG_TAG, "allowUpdateMCP context = " + _context);
        boolean bRet = true;

        if(_context==null){
            return bRet;
        }

        if(isFrisbeeRestoring(_context)
                || isHSMRunning(_context)) {
            bRet = false;
        }
        LOG.D(LOG_TAG, "allowUpdateMCP bRet = " + bRet);
        return bRet;
    }

    /**
     * Queries the restore-status provider and returns true only when its first row's
     * IS_FRISBEE_RESTORING column equals 1.
     */
    private static boolean isFrisbeeRestoring(Context _context){
        boolean bIsFrisbeeRestroing = false;
        LOG.D(LOG_TAG, "isFrisbeeRestoring context = " + _context);
        if(_context==null){
            return bIsFrisbeeRestroing;
        }

        ContentProviderClient client = null;
        Cursor cursor = null;
        try{
            Uri uri = Uri.parse("content://com.htc.dnatransfer.public/is_frisbee_restoring");
            // An unstable client is used so that the provider's process dying does not also end
            // this one; it is released in finally.
            client = _context.getContentResolver().
                    acquireUnstableContentProviderClient(uri);
            if(client==null){
                LOG.D(LOG_TAG, "isFrisbeeRestoring no frisbee provider");
                return bIsFrisbeeRestroing;
            }

            cursor = client.query(uri, null,null, null, null);
            if(cursor!=null && cursor.moveToFirst()){
                int FIELD_IS_FRISBEE_RESTORING = cursor.getInt(cursor.getColumnIndex("IS_FRISBEE_RESTORING"));
                LOG.D(LOG_TAG, "IS_FRISBEE_RESTORING = " + FIELD_IS_FRISBEE_RESTORING);
                bIsFrisbeeRestroing = FIELD_IS_FRISBEE_RESTORING==1?true:false;
            }
        }catch(Exception e){
            // Any failure, such as a missing column, is logged and treated as not restoring.
            LOG.E(LOG_TAG, e.getMessage());
        }finally{
            if( cursor != null ){
                cursor.close();
            }
            if( client != null ){
                client.release();
            }
        }
        return bIsFrisbeeRestroing;
    }

    /**
     * Mirrors isFrisbeeRestoring for a second provider, returning true only when its
     * IS_HSM_RUNNING column equals 1.
     */
    private static boolean isHSMRunning(Context _context){
        boolean bIsHSMRunning = false;
        LOG.D(LOG_TAG, "isHSMRunning context = " + _context);
        if(_context==null){
            return bIsHSMRunning;
        }

        ContentProviderClient client = null;
        Cursor cursor = null;
        try{
            Uri uri = Uri.parse("content://com.nero.htc.neroconnect.provider/is_hsm_running");
            client = _context.getContentResolver().
                    acquireUnstableContentProviderClient(uri);
            if(client==null){
                LOG.D(LOG_TAG, "isHSMRunning no HSM provider");
                return bIsHSMRunning;
            }

            cursor = client.query(uri, null,null, null, null);
            if(cursor!=null && cursor.moveToFirst()){
                int FIELD_IS_HSM_RUNNING = cursor.getInt(cursor.getColumnIndex("IS_HSM_RUNNING"));
                LOG.D(LOG_TAG, "IS_HSM_RUNNING = " + FIELD_IS_HSM_RUNNING);
                bIsHSMRunning = FIELD_IS_HSM_RUNNING==1?true:false;
            }
        }catch(Exception e){
            // Any failure is logged and treated as not running.
            LOG.E(LOG_TAG, e.getMessage());
        }finally{
            if( cursor != null ){
                cursor.close();
            }
            if( client != null ){
                client.release();
            }
        }
        return bIsHSMRunning;
    }
}
