/*
 * Resolves a single event collection by type and id. For smart and bucket types it first probes
 * the media store for the event's folder. If that probe yields a clause, files are queried with
 * media-type and custom clauses from the option Bundle, then grouped into EventCollections by
 * EventCollectionRetriever.doLoadDataFromCursor; smart ones are also merged by
 * autoMergeEventToBig, and the entry whose id and type match is named and returned. The downloads
 * type runs a similar query narrowed by MPDescriptions.getCollectionFilter_virtual, and group ids
 * go straight to the fallback. A miss or an empty result falls back to getCollectionFromFullList,
 * which loads the complete list with filter 2 and searches it.
 */
package com.htc.mediacollection.retriever.event;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.htc.mediacollection.Constants;
import com.htc.mediacollection.LOG;
import com.htc.mediacollection.MediaCollectionManager;
import com.htc.mediacollection.interfaces.Collection;
import com.htc.mediacollection.retriever.DeviceStorageManager;
import com.htc.mediacollection.retriever.MPSQLDescriptions;

import java.util.ArrayList;

public class SingleEventCollectionRetriever {
	private static final String LOG_TAG = "SingleEventCollectionRetriever";

	/**
	 * Returns null for any null argument or an unknown type. The date-format reset runs before any
	 * collection is loaded.
	 */
	public static Collection getCollection(Context context, String type, String id, Bundle option){
		if (LOG.isDebug()) LOG.D(LOG_TAG, "[getCollection], context = " + context + ", collectionType = " + type + ", sourceId = " + id);
		if(context == null || type == null || id == null)
			return null;

		if(DateTimeManager.isSystemDateChanged(context)) {
			DateTimeManager.resetEventDateFormater();
		}

		if(type.equals("collection_all_downloads")) {
			return getVirtualCollection(context, type, id, option);
		} else if(type.equals("collection_event_group")) {
			return getGroupCollection(context, id, option);
		} else if(type.equals("collection_event_smart") || type.equals("collection_event_bucket")){		
			Collection collection = null;
			boolean isTargetCollection = false;
			// collectionWhere only decides whether the query below runs; the query itself uses
			// sql_where built by mergeCustomWhere.
			String collectionWhere = getCollectionWhere(context, type, id, option);
			if(collectionWhere != null && collectionWhere.length() > 0){
				String sql_where = mergeCustomWhere(MPSQLDescriptions.getMediaTypeWhereFilter_Image_event(255), MPSQLDescriptions.getMediaTypeWhereFilter_Video_event(255), option);
				ContentResolver cr = context.getContentResolver();       
				// Rows come newest first; the cursor is closed right after loading, because
				// loadFromCursor leaves it open.
				Cursor cursor =  cr.query(DeviceStorageManager.FILE_URI, MPDescriptions.SC_IMAGES_PROJECTION, sql_where, null, "datetaken DESC");
				// One helper instance is shared by the loading step and by autoMergeEventToBig.
				MCPGroupHelper mgh = new MCPGroupHelper(context);
				ArrayList<EventCollection> collectionList = loadFromCursor(context, cursor, mgh);
				if(cursor != null)
					cursor.close();
				if(null!=collectionList && collectionList.size()>0){
					if(type.equals("collection_event_smart")){
						// Only smart events are merged; the id lookup then runs on the merged
						// list.
						collectionList = EventCollectionRetriever.autoMergeEventToBig(collectionList, mgh, option);
					}
					for (int i = 0; i < collectionList.size(); i++) {
						collection = collectionList.get(i);
						// Id and type must both match exactly here, while the fallback compares
						// type ignoring case.
						if(collection != null && collection.getId() != null && collection.getId().equals(id) &&
								collection.getCollectionType() != null && collection.getCollectionType().equals(type)){
							setCollectionName(context, collection);
							isTargetCollection = true;
							break;
						}
					}

					if(!isTargetCollection){
						LOG.W(LOG_TAG, "[getCollection], no collection be found, return null");
						return getCollectionFromFullList(context,type,id, option);
					}
				}else{
					LOG.D(LOG_TAG, "[getCollection], collectionList == null || collectionList.size() <= 0");
					return getCollectionFromFullList(context,type,id, option);
				}
			}else{
				LOG.D(LOG_TAG, "[getCollection], collectionWhere is not available");
				return getCollectionFromFullList(context,type,id, option);
			}
			// Reached only through the break above, so collection is the match.
			return collection;
		}

		return null;
	}

	/**
	 * Builds "(v_folder IN ('a', 'b'))" from the non-empty ids, doubling quotes; returns null for
	 * a null list or when every entry is null or empty.
	 */
	private static String getSubListWhere(ArrayList<String> vfolderIdArray){
		String sqlVFolderId = null;
		if(vfolderIdArray != null && vfolderIdArray.size() > 0){
			for(String vfolderId : vfolderIdArray){
				if(vfolderId != null && vfolderId.length() > 0){
					if(sqlVFolderId == null)
						sqlVFolderId = "v_folder" + " IN (" + "'" + escapeLiteral(vfolderId) + "'";
					else
						sqlVFolderId += ", '" + escapeLiteral(vfolderId) + "'";
				}
			}

			if(sqlVFolderId != null)
				sqlVFolderId = "(" + sqlVFolderId + "))";					
		}

		if (LOG.isDebug()) LOG.D(LOG_TAG, "[getSubListWhere], return = " + sqlVFolderId);
		return sqlVFolderId;
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Reads the newest file whose v_folder starts with id, passing id plus "%" as a selection
	 * argument. For a smart type that file's datetaken anchors a time window; for a bucket type
	 * its bucket_id picks the bucket. Returns null on bad input, a null cursor, no rows or an
	 * empty bucket id.
	 */
	private static String getCollectionWhere(Context context, String type, String id, Bundle option) {
		if (LOG.isDebug()) LOG.D(LOG_TAG, "[getCollectionWhere], context = " + context + ", collectionType = " + type + ", sourceId = " + id);
		if(context == null || type == null || id == null || id.length() <= 0)
			return null;

		String collectionWhere = null, collectionVfolderWhere = null;
		Cursor cursor = null;
		long captureTime = 0;

		collectionVfolderWhere = "(v_folder like '" + escapeLiteral(id) + "%')";

		String default_selection = "(v_folder like ?)";
		// Limited to media_type 1 or 3 rows that pass the htc_filter bit test.
		String where = "(" + default_selection + " AND (" +
				"(media_type=1)" +
				" OR " + "(media_type=3)" +
				") AND " + "(htc_filter IS NULL OR htc_filter & 2>>1=0)" + ")";

		ContentResolver cr = context.getContentResolver();
		cursor = cr.query(DeviceStorageManager.FILE_URI, MPDescriptions.SC_IMAGES_PROJECTION, where, new String[] { id + "%" }, "datetaken DESC");

		if(cursor == null) {
			LOG.W(LOG_TAG, "[getCollectionWhere], cursor = null");
			return null;//protection
		}

		String bucketId = null;
		if(cursor.getCount() > 0 && cursor.moveToFirst()) {
			if(type.equals("collection_event_smart")) {
				captureTime = cursor.getLong(cursor.getColumnIndex("datetaken"));
				// twelve hours
				long half_day_timeslot = 43200 * 1000L;

				// With captureTime 100,000,000 ms the window runs from 13,600,000 (24 h before) to
				// 143,200,000 (12 h after); date_modified, in seconds, uses 13,600 to 143,200.
				collectionWhere = "((datetaken > 0 AND datetaken <= " + (captureTime + half_day_timeslot) + " AND datetaken >= " + (captureTime - 2* half_day_timeslot) + ")";
		        collectionWhere += " OR (";
		        collectionWhere += "(datetaken is null OR datetaken <= 0)";
		        collectionWhere += " AND date_modified  <= " + (captureTime/1000 + half_day_timeslot/1000);
		        collectionWhere += " AND date_modified >= " + (captureTime/1000 - 2* half_day_timeslot/1000);
		        collectionWhere += "))";	
			} else if(type.equals("collection_event_bucket")) {
				int bucketIdIndex = cursor.getColumnIndex("bucket_id");
				bucketId = cursor.getString(bucketIdIndex);
				if(bucketId != null && bucketId.length() > 0){
					// Matches files in the event's folder plus non-event files of the same bucket.
					collectionWhere = MPSQLDescriptions.OR(collectionVfolderWhere, MPSQLDescriptions.AND("(v_folder IS NULL OR v_folder not like '_%')", "(" + "bucket_id" + " = '" + escapeLiteral(bucketId) + "')"));					
				}
			}
		}else{
			LOG.W(LOG_TAG, "[getCollectionWhere], (cursor.getCount() > 0 && cursor.moveToFirst()) == false");
		}

		if(cursor != null)
			cursor.close();

		if (LOG.isDebug()) LOG.D(LOG_TAG, "[getCollectionWhere], return " + collectionWhere);
		return collectionWhere;
	}

	/**
	 * Returns emptyCollection, named "", when rows were loaded but none carries the id. A failed
	 * query or an empty result falls back to the full list. Custom clauses come from the
	 * "key_custom_*" option keys.
	 */
	private static Collection getVirtualCollection(Context context, String type, String id, Bundle option) {
		if(context == null || id == null || id.length() <= 0)
			return null;

		Collection collection = null;
		boolean isTargetCollection = false;
		String vfolderFilter = null;
		String selection= null, selectionArgs[]= null, orderBy= null;
		
		String sort = "datetaken DESC";
        
        // Returned when rows were loaded but none carries the id.
        EventCollection emptyCollection = new EventCollection(type, id, "", null);

		String sql_image_where = MPSQLDescriptions.getMediaTypeWhereFilter_Image_event(255);

		String sql_video_where = MPSQLDescriptions.getMediaTypeWhereFilter_Video_event(255);
		vfolderFilter = MPDescriptions.getCollectionFilter_virtual(context, type, id);
		
		String custom_image_where = null, custom_video_where = null, custom_files_where = null;
		
		if(option != null)
    	custom_image_where = option.getString("key_custom_image_where");
		if(option != null)
		custom_video_where = option.getString("key_custom_video_where");
		if(option != null)
		custom_files_where = option.getString("key_custom_files_where");
        
        String image_where = null;
        
        if(sql_image_where != null && sql_image_where.length()>0){
        	image_where = MPSQLDescriptions.AND("(media_type=1)", sql_image_where, custom_image_where);
        }
        
        
        String video_where = null;
                
        if(sql_video_where != null && sql_video_where.length()>0){
        	video_where = MPSQLDescriptions.AND("(media_type=3)", sql_video_where, custom_video_where);
        }
        
        // Each media clause already carries its custom clause; the folder filter and custom files
        // clause are added only when some media clause exists.
        selection = MPSQLDescriptions.OR(image_where, video_where);

        if(selection!=null){
        	selection = MPSQLDescriptions.AND(selection, vfolderFilter, custom_files_where);
        }
        orderBy = sort;

		ContentResolver cr = context.getContentResolver();
        Cursor cursor =  cr.query(DeviceStorageManager.FILE_URI, MPDescriptions.SC_IMAGES_PROJECTION, selection, selectionArgs, orderBy);
        // No MCPGroupHelper is passed here, unlike the smart and bucket path.
        ArrayList<EventCollection> collectionList = loadFromCursor(context, cursor, null);
		if(cursor != null)
			cursor.close();
		
		if(collectionList != null && collectionList.size() > 0) {		
			for (int i = 0; i < collectionList.size(); i++) {
				collection = collectionList.get(i);
				// Only the id is compared; the type is not checked here.
				if(collection != null && collection.getId() != null && collection.getId().equals(id)){
					setCollectionName(context, collection);
					isTargetCollection = true;
					break;
				}
			}

			if(!isTargetCollection){
				LOG.W(LOG_TAG, "[getGroupCollection], no collection be found, return null");
				return emptyCollection;
			}
		}else{
			LOG.W(LOG_TAG, "[getGroupCollection] collectionList is null after loadFromCursor()");
			return getCollectionFromFullList(context,type,id, option);
		}
		
		return collection;

	}

	/**
	 * Group collections are only ever found through the full list.
	 */
	private static Collection getGroupCollection(Context context, String id, Bundle option) {	
		return getCollectionFromFullList(context,"collection_event_group",id, option);
	}
	
	private static Collection getCollectionFromFullList(Context context, String type,
			String id, Bundle option) {
		if (LOG.isDebug()) LOG.D(LOG_TAG, "[getCollectionFromFullList], context = " + context + ", collectionType = " + type + ", sourceId = " + id);		
		ArrayList<Collection> collectionList = new ArrayList<Collection>();

		if(option==null){
			option = new Bundle();
		}
		// putInt writes into the caller's Bundle when one was given, so the "filter" key stays set
		// after return; a null option gets a fresh Bundle.
		option.putInt("filter", 2);		
		collectionList = EventCollectionRetriever.getCollectionList(context, 255, option);	

		Collection newCollection = null;
		for(Collection collection : collectionList){
			// Type is compared ignoring case; returns null when nothing matches.
			if(collection != null && collection.getId() != null && collection.getId().equals(id)&&collection.getCollectionType() != null && collection.getCollectionType().equalsIgnoreCase(type)){
				newCollection = collection;
				break;
			}
		}

		return newCollection;
	}

	/**
	 * Returns null only for a null cursor, otherwise a list that may be empty; the cursor stays
	 * open for the caller to close.
	 */
	private static ArrayList<EventCollection> loadFromCursor(Context context, Cursor cursor, MCPGroupHelper mcpHelper){	
		/*
		 * 	Load Data from collection cursor.
		 */
		if (LOG.isDebug()) LOG.D(LOG_TAG, "[loadFromCursor], cursor = " + cursor + ", mcpHelper = " + mcpHelper);
		if(cursor == null)
			return null;		  

		ArrayList<EventCollection> collectionList = new ArrayList<EventCollection>();
		EventCollectionRetriever.doLoadDataFromCursor(context, collectionList, cursor, mcpHelper);

		return collectionList;
	}
	
	/**
	 * Sets names in place: downloads ask the album provider for a name keyed by the type, keeping
	 * the current name as default; the external-root bucket takes a resource string; smart events
	 * copy locale and display_name from the first address row with the same location_key. Other
	 * types and missing values leave the name as it was.
	 */
	private static void setCollectionName(Context context, Collection collection){
		if(collection == null)
			return;

		String type = collection.getCollectionType();
		String bucketId = collection.getBucketId();

		if("collection_all_downloads".equals(type)){
			Bundle bundle = context.getContentResolver().call(Constants.URI_ALBUM, "MCP_CALL_CMD_GET_ALBUM_NAME", null, null);
    		if(bundle != null)
    			collection.setName(bundle.getString(type, collection.getName()));
		}else if("collection_event_bucket".equals(type)){
			// The root id is the receiver of equals, so a null bucketId simply fails the test.
			if(MediaCollectionManager.getExternalRootBucketId().equals(bucketId)){
				// display name for the external storage root bucket
				String rootName = context.getResources().getString(com.htc.R.string.mediacollection_storage_root);
				if(rootName != null)
					collection.setName(rootName);
			}
		}else if("collection_event_smart".equals(type)){
			long locationKey = collection.getLocationKey();
			ContentResolver resolver = context.getContentResolver();
			String where = "(" + "location_key" + " = " + locationKey + ")";
			Cursor cursor = resolver.query(Constants.URI_MCP_ADDRESS, null, where, null, null);

			String locale = null;
			String name = null;
			
			if(cursor != null){
				if(cursor.moveToFirst()){
					int localeIndex = cursor.getColumnIndex("locale");
					locale = cursor.getString(localeIndex);
					
					int nameIndex = cursor.getColumnIndex("display_name");
					name = cursor.getString(nameIndex);	
					
					if(locale != null)
						collection.setNameLocale(locale);				
					if(name != null)
						collection.setName(name);
				}
				
				cursor.close();
			}
		}
	}
	/**
	 * Each media clause is ANDed with its custom clause and its media_type test, the two are ORed,
	 * and the custom files clause is ANDed on top; a null input clause drops that media type.
	 */
	private static String mergeCustomWhere(String sqlImageWhere, String sqlVideoWhere, Bundle option){
		String customImageWhere = null, customVideoWhere = null, customFileWhere = null;
		
		if(option != null)
			customImageWhere = option.getString("key_custom_image_where", null);
		
		if(option != null)
			customVideoWhere = option.getString("key_custom_video_where", null);
		
		if(option != null)
			customFileWhere = option.getString("key_custom_files_where", null);
		
		String image_where = null;
		if(sqlImageWhere != null){
			image_where = MPSQLDescriptions.AND(sqlImageWhere, customImageWhere, "(media_type=1)");
		}
    	
    	String video_where = null;
    	if(sqlVideoWhere != null){
    		video_where = MPSQLDescriptions.AND(sqlVideoWhere, customVideoWhere, "(media_type=3)");
    	}              
    	
    	String sql = MPSQLDescriptions.OR(image_where, video_where);
    	
    	if(sql!=null){
        
			sql = MPSQLDescriptions.AND(sql, customFileWhere);
    	}
	    
	    return sql;
	}
}
