/*
 * Builds the album list and single albums from MediaStore files. For a list, getCursor composes
 * one WHERE clause from the requested media mask, caller-supplied custom clauses and the
 * user-hidden-album filter. doLoadDataFromCursor then sends each row to the smart collections and
 * one folder collection through addItemToCollection, which creates entries lazily in a map keyed
 * by bucket id. doOrderCollections puts the smart collections first and the rest newest first, and
 * visibility and names then come from a single MCPAlbumHelper snapshot of the album table. A
 * single album is either rebuilt from its own query or, in quick mode, returned with only its name
 * looked up.
 */
package com.htc.mediacollection.retriever.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.htc.mediacollection.Constants;
import com.htc.mediacollection.LOG;
import com.htc.mediacollection.MediaCollectionManager;
import com.htc.mediacollection.interfaces.Collection;
import com.htc.mediacollection.retriever.DeviceStorageManager;
import com.htc.mediacollection.retriever.MPSQLDescriptions;
import com.htc.mediacollection.retriever.event.DateTimeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class AlbumRetriever {
	private static final String TAG = "AlbumRetriever";
	/**
	 * The list to specify which collection is always displayed at the top of album list.
	 */
	protected static String[] SMART_COLLECTION_LIST = new String[] {
		"collection_camera_shots",
		"collection_all_photos",
		"collection_all_videos",
		"collection_all_downloads",
		"collection_highlight"
	};
	/**
	 * Maps the MediaStore type through isPrivate into the values the Collection counters take: an
	 * image becomes 14 when private and 1 otherwise, and a video 224 or 16; any other type passes
	 * through unchanged. The collection is created the first time bucketId is seen, and an unknown
	 * collectionType yields no collection, so the item is dropped.
	 */
	protected static void addItemToCollection(HashMap<String/*bucket id*/, Collection> collections, Context context, 
			String collectionType, String bucketId, String name, 
			String imagePath, long date, String item,
			int orientation, long size, long dateModified,
			int flags,int secondaryFlags ,boolean isPrivate,int mediaType /*media store type: 1 image, 3 video*/){
		if (mediaType == 1) {
			if(isPrivate){
				mediaType = 14;
			}else{
				mediaType = 1;
			}
		} else if (mediaType == 3) {
			if(isPrivate){
				mediaType = 224;
			}else{
				mediaType = 16;
			}
		}
		Collection collection = collections.get(bucketId);
		if (collection == null) {
			collection = doCreateCollection(collectionType, bucketId, name);
			if (collection != null) {
				collections.put(bucketId, collection);
			}
		}
		if(collection!=null){
			collection.updateCoverInfo(mediaType, imagePath, date, item,orientation, size, dateModified,flags,secondaryFlags);
			collection.updateTimeInfo(date);
			collection.updateContainMediaType(mediaType,flags,secondaryFlags);
			collection.addCount(mediaType);
		}
		
	}
	/**
	 * Returns null for any type outside the six album types, and callers treat that as no such
	 * collection.
	 */
	static private AlbumCollection doCreateCollection(String collectionType, String bucketId, String name){
		AlbumCollection ret = null;
		if(collectionType.equals("collection_all_downloads")
				|| collectionType.equals("collection_all_photos")
				|| collectionType.equals("collection_all_videos")
				|| collectionType.equals("collection_camera_shots")
				|| collectionType.equals("collection_highlight")
				|| collectionType.equals("collection_regular_bucket")
				){
			ret = new AlbumCollection(collectionType, bucketId, name);
		}
		return ret;
	}
	protected static void doLoadDataFromCursor(Context context, HashMap<String, Collection> collections, Cursor cursor
			,Bundle filter,MCPAlbumHelper instance,int FILTER) {
		// Columns are read by position, so this loop depends on the column order of
		// MVPHelper.SC_PROJECTION, which both queries that feed it use.
		while (cursor.moveToNext()) {
			
			String path = cursor.getString(0);
			String first = cursor.getString(3);
			long imageSize = cursor.getLong(4);
			String second = cursor.getString(6);
			String secondName = cursor.getString(7);
			int imageOrientation = cursor.getInt(8);
			int mediaType = cursor.getInt(9);
			long dateModified = cursor.getLong(10);
			int flags = cursor.getInt(11);
			int secondaryFlags =  cursor.getInt(12);
			boolean isPrivate = cursor.getInt(13) == 1;
			long dateTaken = cursor.getLong(5);
			
			// When column 5 is not positive, the date falls back to column 1 and then column 2,
			// and that value is multiplied by 1000; for example, 0 and 1500000000 give
			// 1500000000000. If all three are zero, the date stays 0.
			if (dateTaken <= 0) {
				dateTaken = cursor.getLong(1);
				if (dateTaken <= 0) {
					dateTaken = cursor.getLong(2);
				}
				dateTaken *= 1000;
			}
			
			
			{
				// The folder checks use the lower-cased path, and a camera-shot file is never also
				// tested as a download, so each row lands in exactly one of camera shots,
				// downloads or its own bucket.
				final String strLowerItem = path.toLowerCase(Locale.US);
				boolean isCameraShotFolder = DeviceStorageManager.isFileInCameraShots(strLowerItem);
				boolean inDownloadFolder = isCameraShotFolder?(false):(DeviceStorageManager.isFileInAllDownloads(strLowerItem));
				
				// Besides that folder collection, a row can also join highlight (flags bit 0), all
				// photos (image type or secondaryFlags bit 0) and all videos (video type or flags
				// 0x80), so one file can count in up to four collections. Smart collections use
				// their type name as the bucket id and a null name.
				final boolean isHighlight = 0 != (flags&1);
				
				if (isHighlight) {
					addItemToCollection(collections, context, "collection_highlight",
							"collection_highlight", null, 
							path, dateTaken,
							first,imageOrientation, imageSize,dateModified, 
							flags,secondaryFlags,isPrivate,mediaType);
				}
				if (mediaType==1
						||0!=(secondaryFlags&1)) {
					addItemToCollection(collections, context, "collection_all_photos"
							, "collection_all_photos", null, 
							path, dateTaken,
							first,imageOrientation, imageSize,dateModified, 
							flags,secondaryFlags,isPrivate,mediaType);
				}
				
				if (mediaType==3
						||0!=(flags&0x80)) {
					addItemToCollection(collections, context, 
							"collection_all_videos", "collection_all_videos", null, 
							path, dateTaken,
							first,imageOrientation, imageSize,dateModified, 
							flags,secondaryFlags,isPrivate,mediaType);
				}
                
				if(isCameraShotFolder){
					addItemToCollection(collections, context, "collection_camera_shots",
							"collection_camera_shots", null, 
							path, dateTaken,
							first,imageOrientation, imageSize,dateModified, 
							flags,secondaryFlags,isPrivate,mediaType);
				}else if(inDownloadFolder){
					addItemToCollection(collections, context, "collection_all_downloads",
							"collection_all_downloads", null, 
							path, dateTaken,
							first,imageOrientation, imageSize,dateModified, 
							flags,secondaryFlags,isPrivate,mediaType);
				}else{
				    
					// Ordinary buckets are keyed by column 6 and named from column 7.
					addItemToCollection(collections, context, "collection_regular_bucket",
							second, secondName, 
							path, dateTaken,
							first,imageOrientation, imageSize,dateModified, 
							flags,secondaryFlags,isPrivate,mediaType);
					
				}
			}
		}
	}
	
	/**
	 * Removes the smart collections from the passed map in SMART_COLLECTION_LIST order, so the
	 * caller's map is left holding only regular buckets. Those are sorted newest first; if sorting
	 * throws, a warning is logged and the unsorted order is kept.
	 */
	protected static ArrayList<Collection> doOrderCollections(HashMap<String, Collection> collections
			, Bundle filter){

		// 1 reorder book in shelf
		ArrayList<Collection> orderedCollections = new ArrayList<Collection>();
		for (String bookId : SMART_COLLECTION_LIST) {
			Collection book = collections.remove(bookId);
			if (book != null) {
					orderedCollections.add(book);
			}
		}
		
		// 2 get normal book
		ArrayList<Collection> normalCollection = new ArrayList<Collection>();
		normalCollection.addAll(collections.values());
		try {
			Collections.sort(normalCollection, Collection.COMPARATOR_BY_TIME_DESC);
		} catch (Exception e) {
			LOG.W(TAG, "Exception in sort: " + e.getMessage());
			e.printStackTrace();
		}
		orderedCollections.addAll(normalCollection);
		return orderedCollections;
	}
	 public static Collection getCollection(Context context, String collectionType, String bucketId, Bundle filter) {
		boolean isQuickGetCollection;
		// Quick mode is opt-in through the quick_get_collection flag; a null filter always takes
		// the default path.
		isQuickGetCollection = (null != filter ? filter.getBoolean("quick_get_collection", false) : false);
		if (isQuickGetCollection) {//quick
			return getCollection_quick(context, collectionType, bucketId, filter);
		} else {//default
			return getCollection_default(context, collectionType, bucketId, filter);
		}
	}
	public static ArrayList<Collection> getCollectionList(Context context, int mediaType, Bundle filter) {
		return getCollectionListInternal(context, mediaType, filter);
	}
	private static ArrayList<Collection> getCollectionListInternal(Context context, int mediaType, Bundle filter) {
		HashMap<String/*bucket id*/, Collection> collections = new HashMap<String/*bucket id*/, Collection>();
		int FILTER = 0;
		MCPAlbumHelper instance = new MCPAlbumHelper(context);
		if(filter!=null){
			FILTER = filter.getInt("filter", 0);
		}
		// The date formatter is reset when the system date has changed, before any rows are loaded
		// and before setDateName runs.
		if (DateTimeManager.isSystemDateChanged(context)) {
			DateTimeManager.resetEventDateFormater();
		}
		loadCollectionFromSource(context, collections, mediaType, filter, instance, FILTER);
		
		// Order matters here: ordering removes the smart collections from the map first, the
		// visibility pass may then drop entries, and only the remaining entries get names and date
		// names.
		ArrayList<Collection> cols = doOrderCollections(collections, filter);
		selectCollectionVisibility(context,cols,FILTER,instance);
		for(Collection cov: cols){
			setAlbumName(context,cov,instance);
			cov.setDateName(context,cov.getTime());
		}
		return cols;
	}
	private static Collection getCollection_default(Context context, final String collectionType, final String bucketId, final Bundle filter) {
		MCPAlbumHelper instance = new MCPAlbumHelper(context);
		if(instance!=null){
			// A bucket hidden in the album table returns null before any query. Unlisted ids count
			// as visible here, unlike the later check, which uses the per-type default.
			final boolean isVisibility = instance.getAlbumVisibility(bucketId, true);
			if(!isVisibility){
				return null;
			}
		}
		Collection targetCollection = doCreateCollection(collectionType, bucketId, collectionType);
		if(targetCollection==null){
			return null;
		}
		// The mask 255 is passed as the supported media type, and only the files clause and its
		// arguments are used.
		final Bundle BundleOfWhere = targetCollection.getWhereParams(context, 255, filter);
		String whereQuery = BundleOfWhere.getString("key_files_where");
		String[] selectionArgs = BundleOfWhere.getStringArray("key_files_args");
		final Cursor cursor = context.getContentResolver().query(
				MediaStore.Files.getContentUri("external"),
				MVPHelper.SC_PROJECTION, whereQuery, selectionArgs, null);
		// collect the queried photos and videos into collections
		HashMap<String/*bucket id*/, Collection> collections = new HashMap<String/*bucket id*/, Collection>();
		if (cursor != null) {
			if (DateTimeManager.isSystemDateChanged(context)) {
				DateTimeManager.resetEventDateFormater();
			}
			try {
				// Exceptions while reading rows are logged, the cursor is still closed, and
				// whatever was loaded before the failure is still searched.
				doLoadDataFromCursor(context, collections, cursor, filter,instance,0);
			} catch (Exception e) {
				LOG.E(TAG,"exception in getCollection()");
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			return null;
		}
		
		// pick the requested collection and update its name and visibility
		Collection update = null;
		if (collections != null) {
			// The loader fills every collection the rows touch, so only the one whose key equals
			// bucketId is kept; for smart collections that key is the type name.
			update = collections.get(bucketId);
		}
		if (update != null) {
			setAlbumName(context,update,instance);
			final boolean isVisibility;
			if(instance!=null){
				// Unlike the first check, this one falls back to the type default, so all photos
				// and all videos come back hidden when they have no row.
				isVisibility = instance.getAlbumVisibility(update.getId(), AlbumCollection.getDefaultVisibility(update.getCollectionType()));
			}else{
				isVisibility = true;
			}
			update.setVisibility(isVisibility);
		}
		return update;
	}
	private static Collection getCollection_quick(Context context, final String collectionType, final String bucketId, final Bundle filter){
		// Returns a collection with only its name resolved; no items, counts or cover are loaded.
		Collection targetCollection = doCreateCollection(collectionType, bucketId, collectionType);
		if(targetCollection==null){
			return null;
		}
		String query_name = null;
		if (collectionType.equals("collection_regular_bucket")) {
			
			// The storage-root bucket gets the localized resource name. Other buckets take the
			// display name of the first matching file and keep the type string as their name if no
			// file matches.
			if (bucketId.equals(MediaCollectionManager.getExternalRootBucketId())) {
				// name of the bucket at the storage root
				query_name = context.getResources().getString(com.htc.R.string.mediacollection_storage_root);			
			} else {
				// query for bucket name
				Cursor cursor = context.getContentResolver().query(
						MediaStore.Files.getContentUri("external"),
						new String[] {
								"bucket_display_name",
						},
						"(bucket_id = ?)", 
						new String[] {
								bucketId,
						},
						null);

				if (cursor != null) {
					if (cursor.moveToNext()) {
						query_name = cursor.getString(0);
					}
					cursor.close();
				}
			}
		} else {
			// Smart collections look up their name in the provider's album-name bundle under the
			// type key, defaulting to the current name.
			Bundle outBundle = context.getContentResolver().call(
					Constants.URI_ALBUM,
					"MCP_CALL_CMD_GET_ALBUM_NAME",
					null, null);
			if (outBundle != null) {
				query_name = outBundle.getString(collectionType, targetCollection.getName());
			}
		}
		if (query_name != null) {
			targetCollection.setName(query_name);
		}
		return targetCollection;
	
	}
	protected static Cursor getCursor(Context context,
			ContentResolver resolver, final int mediaType ,final Bundle filter,MCPAlbumHelper instance, final int FILTER) {
		final String whereImageFilter = MPSQLDescriptions.getMediaTypeWhereFilter_Image_album(mediaType);
		final String whereVideoFilter = MPSQLDescriptions.getMediaTypeWhereFilter_Video_album(mediaType);
		
		String customFileWhere = null;
		String customImageWhere = null;
		String customVideoWhere = null;
		if(filter!=null){
			customImageWhere = filter.getString("key_custom_image_where");
			customVideoWhere = filter.getString("key_custom_video_where");
			customFileWhere = filter.getString("key_custom_files_where");
		}
		
		// Each media clause is the media_type test ANDed with the type filter and the custom
		// where; an empty filter leaves the raw filter value in place.
		String whereImageQuery = whereImageFilter;
		if (whereImageFilter != null && whereImageFilter.length() > 0) {
			whereImageQuery = MPSQLDescriptions.AND("(media_type=1)",
					MPSQLDescriptions.AND(whereImageFilter, customImageWhere));
		}
		
		String whereVideoQuery = whereVideoFilter;
		if (whereVideoFilter != null && whereVideoFilter.length() > 0) {
			whereVideoQuery = MPSQLDescriptions.AND("(media_type=3)",
					MPSQLDescriptions.AND(whereVideoFilter, customVideoWhere));
		}

		String selectionType = MPSQLDescriptions.OR(whereImageQuery, whereVideoQuery);
		
		if (selectionType != null && selectionType.length() > 0) {
			selectionType = MPSQLDescriptions.AND(selectionType, customFileWhere);
		}
		// The hidden-bucket clause is always appended, even when the media clauses are empty, and
		// it is built from FILTER and the helper's table snapshot.
		String hiddenBucketWhere = MVPHelper.getUserHideAlbumFilter(context, FILTER ,instance);
		selectionType = MPSQLDescriptions.AND(selectionType,hiddenBucketWhere);	
		
		String whereQuery = selectionType;
		
		final Cursor cursor;
		try {
			// No selection arguments are passed, so the composed clause has to carry its values
			// inline. A failing query is logged and returns null, which the loader skips.
			cursor = resolver.query(MediaStore.Files.getContentUri("external"),
					MVPHelper.SC_PROJECTION, whereQuery, null, null);
			return cursor;
		} catch (Exception e) {
			LOG.E(TAG,"exception in getCursor()");
			e.printStackTrace();
		}
		return null;
	}
	protected static void loadCollectionFromSource(Context context, HashMap<String, Collection> collections,final int mediaType, 
			final Bundle filter, MCPAlbumHelper instance, final int FILTER) {
		if(context!=null && collections != null){
			final Cursor cursor = getCursor(context,
					context.getContentResolver(), mediaType,filter,instance, FILTER);
			if(cursor != null){
				try {
					doLoadDataFromCursor(context, collections, cursor, filter,instance,FILTER);
				} catch (Exception e) {
					LOG.E(TAG,"exception in loadCollectionFromSource()");
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
	}
	private static void selectCollectionVisibility(Context context,ArrayList<Collection> outAlbums, final int FILTER, MCPAlbumHelper instance) {
		
		if(outAlbums == null || context == null){
			return;
		}
		ArrayList<Collection> hiddenAlbums = new ArrayList<Collection>();
		if(instance!=null){	
			for(int i=0;i<outAlbums.size();i++){
				final Collection coll = outAlbums.get(i);
				if(null != coll){
					final boolean isVisibility = instance.getAlbumVisibility(coll.getId(), AlbumCollection.getDefaultVisibility(coll.getCollectionType()));
					coll.setVisibility(isVisibility);
					// FILTER 0 drops hidden albums and FILTER 1 drops visible ones; any other
					// value collects nothing to drop, yet every album still gets its visibility
					// set.
					if((FILTER == 0 && isVisibility == false) || (FILTER == 1 && isVisibility == true)){
						hiddenAlbums.add(coll);
						continue;
					}
				}
			}

			if(FILTER != 2){
				for (int index = 0; index < hiddenAlbums.size(); index++) {
					Collection item = hiddenAlbums.get(index);
					if (item != null) {
						outAlbums.remove(item);
					}
				}
			}
		}
	}

	private static void setAlbumName(Context context, final Collection coll,MCPAlbumHelper instance) {
		if (coll == null) {
			return;
		}
		String query_name = null;
		// The storage-root bucket is named from resources; every other collection takes the
		// helper's default name for its type and keeps its current name when there is none.
		if ("collection_regular_bucket".equals(coll.getCollectionType())&&MediaCollectionManager.getExternalRootBucketId().equals(coll.getBucketId())) {			
			query_name = context.getResources().getString(com.htc.R.string.mediacollection_storage_root);
		} else {
			if(instance!=null){
				query_name = instance.getAlbumDefaultName(coll.getCollectionType(),coll.getName());
			}
		}
		if (query_name != null) {
			coll.setName(query_name);
		}
	}
}
