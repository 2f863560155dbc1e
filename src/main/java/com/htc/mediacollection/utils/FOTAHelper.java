/*
 * Converts collection references and v_folder values saved in an older format so they match the
 * current media store. convertCollection_Album maps an old collection's type to a new type.
 * Virtual types are fetched directly. Regular buckets are matched first by bucket id with a name
 * check (selectByBucketId), then by display name with re-hashed paths (selectByDisplayName).
 * convertVfolder rewrites three-part v_folder values of camera images and videos, bulk-inserts
 * group rows for fixed entries, and then clears v_folder on media outside the camera selection.
 */
package com.htc.mediacollection.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.htc.mediacollection.Constants;
import com.htc.mediacollection.LOG;
import com.htc.mediacollection.MediaCollectionManager;
import com.htc.mediacollection.interfaces.Collection;
import com.htc.mediacollection.retriever.DeviceStorageManager;
import com.htc.mediacollection.retriever.IDGenerator;
import com.htc.mediacollection.retriever.MPSQLDescriptions;

import java.util.ArrayList;
import java.util.HashSet;

public class FOTAHelper
{
    private static final String LOG_TAG = "FOTAHelper";
    
    /**
     * Restricts file queries to media_type 1 and 3, the MediaStore image and video types.
     */
    private final static String SQL_MEDIATYPE_IMAGE_VIDEO = "(media_type in ('1', '3'))";
    
    /**
     * Returns null when either argument is null, when the old type has no new-type mapping, or
     * when a regular bucket lacks an id or a name.
     */
    public static Collection convertCollection_Album(Context context, Collection oldTypeCollection)
    {
        Collection  collection = null;
        
        if(oldTypeCollection == null || context == null)
        {
            LOG.W(LOG_TAG, "convertCollection_Album(), (oldTypeCollection == null || context == null)");
            return collection;
        }

        String  newType = Constants.convertToNewType(oldTypeCollection.getCollectionType());
        LOG.D(LOG_TAG, "convertCollection_Album(), newType = " + newType);
        
        // A null or empty mapping means the old type has no counterpart, so no collection is
        // produced.
        if(newType == null || newType.length() == 0)
            return collection;

        // Every non-bucket type is looked up with the type string as both table and id.
        if(!newType.equals("collection_regular_bucket"))
        {
            LOG.D(LOG_TAG, "convertCollection_Album(), virtual collection : " + newType);
            MediaCollectionManager  mcm = new MediaCollectionManager(context);
            collection = mcm.getCollection(0, newType, newType, null);
            return collection;
        }

        String oldId = oldTypeCollection.getId();
        String oldName = oldTypeCollection.getName();
        LOG.D(LOG_TAG, "convertCollection_Album(), oldId = " + oldId + ", oldName = " + oldName);
        // Both values are required because selectByBucketId compares the name and
        // selectByDisplayName queries by it.
        if(oldId == null || oldId.length() == 0 || oldName == null || oldName.length() == 0)
            return collection;
        
        // Id matching comes first; the display-name fallback finds buckets whose id changed
        // because their storage root path changed.
        collection = selectByBucketId(context, newType, oldId, oldName);
        
        if(collection == null)
            collection = selectByDisplayName(context, newType, oldId, oldName);
        
        return collection;
    }
    
    /**
     * These are the current storage roots, resolved once at class initialization. The order must
     * stay aligned index by index with ROOT_PATH_412, because selectByDisplayName swaps root i for
     * old root i.
     */
    private static String[] ROOT_PATH = {
        DeviceStorageManager.getExternalStoragePath(),
        DeviceStorageManager.getUsbStoragePath(),
        DeviceStorageManager.getRemovableStoragePath(),
        DeviceStorageManager.getPhoneStoragePath()
        };
        
    //Old storage root paths, matched by index with ROOT_PATH.
    private static String[] ROOT_PATH_412 = {
        "/storage/sdcard0",
        "/storage/usb",
        "/storage/ext_sd",
        "/storage/emmc"
        };
    
    /**
     * Accepts the collection with the old bucket id only if the file table still has rows with
     * that id and the collection's name equals oldName. The external-root bucket is the exception
     * and is accepted without a name check. Every other outcome, including an exception, returns
     * null, which lets the caller fall back to the display-name search.
     */
    private static Collection selectByBucketId(Context context, String table, String oldId, String oldName)
    {
        ContentResolver resolver = context.getContentResolver();
        Cursor          cursor = null;
        Collection      selectedCollection = null;
        
        try
        {
            // With a bound non-null argument, SQLite's IS compares like =.
            String  selection = "bucket_id is ?";
            cursor =  resolver.query(DeviceStorageManager.FILE_URI, null, selection, new String[] {oldId}, null);
            
            boolean cursorAviliable = (cursor != null && cursor.getCount() > 0) ?  true : false;
            if(cursorAviliable)
            {
                MediaCollectionManager  mcm = new MediaCollectionManager(context);
                Collection  collection = mcm.getCollection(0, table, oldId, null);
                if(collection != null)
                {
                	//Special Case: bucket in external storage root, name is not compared.
                	if(MediaCollectionManager.getExternalRootBucketId().equals(collection.getBucketId()))
                    {
                    	LOG.D(LOG_TAG, "filterByBucketId(), special case: in external storage root ,do not check name.");
                            selectedCollection = collection;
                            return selectedCollection;
                    }
                    
                    String newName = collection.getName();
                    LOG.D(LOG_TAG, "filterByBucketId(), oldName = " + oldName + ", newName = " + newName);

                        // A different name means the id now belongs to another folder, so it must
                        // not be reused.
                        if(!oldName.equals(newName))
                        {
                        	LOG.D(LOG_TAG, "filterByBucketId(), name is not compared, old = " + oldName + ", new = " + newName);
                            return null;
                        }
                        else
                        {
                            selectedCollection = collection; 
                        }
                }
                else
                {
                    LOG.D(LOG_TAG, "filterByBucketId(), mcm.getCollection() get null.");
                    return null;
                }
            }
            else
            {
                LOG.D(LOG_TAG, "filterByBucketId(), cursorAviliable is false.");
                return null;
            }
        }
        catch(Exception e)
        {
            LOG.E(LOG_TAG, "Exception in filterByBucketId(), " + e.getMessage());
            e.printStackTrace();
            return null;
        }
        finally
        {
            // The finally block also runs on each early return above, so the cursor is closed on
            // every path.
            if(cursor != null)
                cursor.close();
        }
        return selectedCollection;
    }
    
    /**
     * Searches buckets that share the old display name for the one whose directory, rewritten to
     * its old storage root and hashed with IDGenerator.genBucketID, reproduces oldId. For example,
     * a path R/DCIM under current root R becomes /storage/sdcard0/DCIM, and its generated id is
     * compared with oldId. The first match wins.
     */
    private static Collection selectByDisplayName(Context context, String table, String oldId, String oldName)
    {
        ContentResolver resolver = context.getContentResolver();
        Cursor          cursor = null;
        Collection      selectedCollection = null;
        
        String  newId = null;
        
        try
        {
            String  selection = "bucket_display_name is ?";
            cursor =  resolver.query(DeviceStorageManager.FILE_URI, new String[] {"bucket_id", "_data"}, selection, new String[] {oldName}, null);
            
            boolean cursorAviliable = (cursor != null && cursor.getCount() > 0) ? true : false;
            if(cursorAviliable)
            {
                // Each file row repeats its bucket's id, so this set ensures each bucket is tested
                // only once.
                HashSet<String> myHashSet = new HashSet<String>();
                while(cursor.moveToNext())
                {
                    String curId = cursor.getString(0);
                    String curData = cursor.getString(1);
                    // The directory is the _data path up to its last slash. A value with no slash,
                    // or a null value, throws here and ends in the catch with a null result.
                    String curPath = curData.substring(0, curData.lastIndexOf("/"));
                    
                    if(!myHashSet.contains(curId))
                    {
                        myHashSet.add(curId);
                        
                        String pathID = null;
                        // Roots are tried in index order and the first one found in the path is
                        // used. replaceAll treats the root string as a regular expression.
                        if(curPath.contains(ROOT_PATH[0]))
                        {
                            pathID = curPath.replaceAll(ROOT_PATH[0], ROOT_PATH_412[0]);
                        }
                        else if(curPath.contains(ROOT_PATH[1]))
                        {
                            pathID = curPath.replaceAll(ROOT_PATH[1], ROOT_PATH_412[1]);
                        }
                        else if (curPath.contains(ROOT_PATH[2]))
                        {
                            pathID = curPath.replaceAll(ROOT_PATH[2], ROOT_PATH_412[2]);   
                        }                            
                        else if (curPath.contains(ROOT_PATH[3]))
                        {
                            pathID = curPath.replaceAll(ROOT_PATH[3], ROOT_PATH_412[3]);   
                        }                        
                        
                        // Paths under none of the known roots produce no candidate id and are
                        // skipped.
                        if(pathID != null)
                        {
                            long newIdLong = IDGenerator.genBucketID(pathID);
                            String newIdString = Long.toString(newIdLong);
                            // Ids are compared as decimal strings, because oldId is stored as
                            // text.
                            if(newIdString.equals(oldId))
                            {
                                newId = curId;
                                break;
                            }
                        }
                    }
                }
                LOG.D(LOG_TAG, "filterByDisplayName(), after query, newId = " + newId);
                // If no bucket matched, selectedCollection stays null.
                if(newId != null)
                {
                    MediaCollectionManager  mcm = new MediaCollectionManager(context);
                    selectedCollection = mcm.getCollection(0, table, newId, null);
                }
            }
            else
            {
                // No file has the old display name, so the only remaining match is the old
                // external storage root itself.
                LOG.D(LOG_TAG, "filterByDisplayName(), cursorAviliable is false. try external storage root");
                // This is the id the old root /storage/sdcard0 would have had. When it equals
                // oldId, the bucket of the current external storage root is returned instead.
                String rootId = Long.toString(IDGenerator.genBucketID(ROOT_PATH_412[0]));
                if(rootId.equals(oldId))
                {
                    String phoneStoragePath = DeviceStorageManager.getExternalStoragePath();
                    rootId = Long.toString(IDGenerator.genBucketID(phoneStoragePath));
                    MediaCollectionManager mcm = new MediaCollectionManager(context);
                    selectedCollection = mcm.getCollection(0, table, rootId, null);
                }
                else
                {
                    LOG.D(LOG_TAG, "filterByDisplayName(), external storage root: bucket id not match");
                    return null;
                }
            }
        }
        catch(Exception e)
        {
            LOG.E(LOG_TAG, "Exception in filterByDisplayName(), " + e.getMessage());
            e.printStackTrace();
            return null;
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        return selectedCollection;
    }
    
    /**
     * Throws NullPointerException for a null context. The work runs in two separate try blocks, so
     * a failure while rewriting still lets the clearing step run. For example, the camera value
     * "abc;x;+" becomes "abc" on every row that held it. Because its third part is "+", a row with
     * group_id and subset "abc" and filter 2 is also inserted.
     */
    public static void convertVfolder(Context context)
    {
        if(context == null)
            throw new NullPointerException("context is null.");
        
        Cursor                      cursor = null;
        final String                LOG_TAG_LOCAL = "FOTAHelper";
        
        try
        {
            ContentResolver resolver = context.getContentResolver();
            String  selection = MPSQLDescriptions.AND(SQL_MEDIATYPE_IMAGE_VIDEO, MPSQLDescriptions.SQL_CAMERA_DEFAULT_WHERE);
            // The projection text places DISTINCT in the query, so each v_folder value is returned
            // once.
            cursor =  resolver.query(DeviceStorageManager.FILE_URI, new String[] {"distinct v_folder"}, selection, null, null);
            
            ArrayList<OldFormat_sense50>    arrayList = new ArrayList<OldFormat_sense50>();
            if(cursor != null)
            {
                while(cursor.moveToNext())
                {
                    String  vfolder = cursor.getString(0);
                    if(vfolder != null)
                    {
                        String[]    result = vfolder.split(";");
                        // Values that do not have exactly three parts are left unchanged. split
                        // drops trailing empty strings, so "a;b;" yields two parts and is skipped.
                        if(result.length == 3)
                        {
                            OldFormat_sense50   oldFormat = new OldFormat_sense50();
                            oldFormat.oldVfolder = vfolder;
                            oldFormat.eid = result[0];
                            // split never yields null elements, so only a literal "+" in the third
                            // part marks an entry as fixed.
                            oldFormat.isFixed = (result[2] != null && result[2].equals("+")) ? true : false;
                            arrayList.add(oldFormat);
                        }
                    }
                }
                // The cursor is set to null after closing so the finally block does not close it
                // again.
                cursor.close();
                cursor = null;
            }

            ArrayList<ContentValues>    contentList = new ArrayList<ContentValues>();
            for(OldFormat_sense50 i : arrayList)
            {
                if(i == null)
                    continue;
                    
                String  oldVfolder = i.oldVfolder;
                String  eid = i.eid;
                
                if(oldVfolder == null || oldVfolder.length() <= 0 || eid == null || eid.length() <= 0)
                    continue;
                    
                //update vfolder.
                ContentValues       valuesUpdate = new ContentValues();
                valuesUpdate.put("v_folder", eid);
                // The where clause matches on v_folder alone, so every row holding the old value
                // is rewritten, not only camera media.
                int numSuccess = resolver.update(DeviceStorageManager.FILE_URI, valuesUpdate, "v_folder is ?", new String[] {oldVfolder});
                LOG.D(LOG_TAG_LOCAL, "update vfolder from " + oldVfolder + " to " + eid + ", success count = " + numSuccess);
                
                if(i.isFixed)
                {
                    ContentValues       valuesInsert = new ContentValues();
                    valuesInsert.put("group_id", eid);
                    valuesInsert.put("subset", eid);
                    valuesInsert.put("filter", Integer.valueOf(2));
                    contentList.add(valuesInsert);
                }
            }
            
            //Insert to MCP as fixed
            if(contentList.size() > 0)
            {
                ContentValues   contentValueArray[] = contentList.toArray(new ContentValues[0]);
                // All fixed entries are inserted in one bulkInsert call, and only when at least
                // one exists.
                int numInsert = resolver.bulkInsert(Constants.URI_GRUOP, contentValueArray);
                LOG.D(LOG_TAG_LOCAL, "Insert Record to MCP, count = " + numInsert);
            }
        }
        catch(Exception e)
        {
            // The error is logged and swallowed so that the clearing step below still runs.
            LOG.E(LOG_TAG_LOCAL, "Exception in convertVfolder(), " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        
        try
        {
            //Clear vfolder of media outside the camera folder.
            ContentValues       values = new ContentValues();
            values.putNull("v_folder");
        
            // This is the inverse of the camera condition among images and videos. It leaves the
            // camera rows rewritten above untouched.
            String  selection = MPSQLDescriptions.AND(SQL_MEDIATYPE_IMAGE_VIDEO, "( NOT " + MPSQLDescriptions.SQL_CAMERA_DEFAULT_WHERE + ")");
            ContentResolver resolver = context.getContentResolver();
            resolver.update(DeviceStorageManager.FILE_URI, values, selection, null);
        }
        catch(Exception e)
        {
            LOG.E(LOG_TAG_LOCAL, "Exception in convertVfolder(): clear vfolder if media not in DCIM, " + e.getMessage());
            e.printStackTrace();
        }
    }
}
