/*
 * Loads the album table from the provider once, at construction, into a list of rows and a
 * bucket-id-to-visibility map, and fetches the album-name bundle by provider call. Later lookups
 * read only this snapshot, so seeing later changes needs a new instance.
 */
package com.htc.mediacollection.retriever.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.htc.mediacollection.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class MCPAlbumHelper {
	class AlbumItem{
		public String mCollectionType = null;
		public String mBucketId = null;
		public boolean mVisibility = true;
		
		public AlbumItem(final String collectionType, final String bucketId, final boolean visibility){
			mCollectionType = collectionType;
			mBucketId = bucketId;
			mVisibility = visibility;
		}
	}
	
    private static final String[] ALBUM_TABLE_PROJECTION = new String[] { "bucket_id", "type", "filter"};
	private ArrayList <AlbumItem> mAlbumList = new ArrayList <AlbumItem>();
	private HashMap <String, Boolean> mVisibilityMap = new HashMap <String, Boolean>();
	private Bundle mDefaultNameBundle = null;
	
    public MCPAlbumHelper(final Context context){
    	queryFromTable(context);

    }
    private void queryFromTable(final Context context) {
		if(mAlbumList != null){
			mAlbumList.clear();
		}
		if(mVisibilityMap != null){
			mVisibilityMap.clear();
		}
    	final ContentResolver resolver = context.getContentResolver();

        Cursor c = resolver.query(Constants.URI_ALBUM,
                                  ALBUM_TABLE_PROJECTION, null, null, null);
		if(c != null) {
			while (c.moveToNext()) {
				final String bucketId = c.getString(0);
				final String collTypeStr = c.getString(1);
				boolean visibility = false;
				// A filter value of 0 means visible, and any other value hides the bucket. With
				// duplicate bucket ids the list keeps every row, but the map keeps the last one.
				if(c.getInt(2) == 0){
                    visibility = true;
				}
				final AlbumItem item = new AlbumItem(collTypeStr, bucketId, visibility);
				mAlbumList.add(item);
				mVisibilityMap.put(bucketId, visibility);
			}
			c.close();
		}
		// May be null, and then getAlbumDefaultName returns the caller's default.
		mDefaultNameBundle = resolver.call(
				Constants.URI_ALBUM,
				"MCP_CALL_CMD_GET_ALBUM_NAME",
				null,
				null);
    }
    
	public String getAlbumDefaultName(String collectionType, String defaultName){
		if(mDefaultNameBundle != null){
			return mDefaultNameBundle.getString(collectionType,defaultName);
		}
		return defaultName;
    }
	
	public ArrayList<AlbumItem> getAlbumList(){
		return mAlbumList;
	}
	/**
	 * Buckets missing from the table return defaultValue, so each caller decides the fallback.
	 */
	public boolean getAlbumVisibility(final String bucketId,  boolean defaultValue){
		if(mVisibilityMap != null){
			if(mVisibilityMap.containsKey(bucketId)){
				return mVisibilityMap.get(bucketId);
			}
		}
		return defaultValue;
	}
}
