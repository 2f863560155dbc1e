/*
 * Builds the SQL selection strings and arguments for media store image and video queries on one
 * album collection. A querySource string picks the collection: getCollectionWhereFilter and
 * getQueryArgs supply a matching selection and its bound value, getUserHideAlbumFilter turns the
 * album list's hidden entries into a filter, and the image and video helpers pick a content filter
 * from bits of a flag. Every method is static and keeps no state between calls.
 */
package com.htc.mediacollection.retriever.album;

import android.content.Context;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.htc.mediacollection.retriever.MPSQLDescriptions;

import java.util.ArrayList;
import java.util.Iterator;

public class MVPHelper {
	
	// Used to describe what columns are needed
	public static final String[] SC_PROJECTION =
			new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION , MediaStore.Files.FileColumns.MEDIA_TYPE, BaseColumns._ID, "favorite", "htc_type", "is_drm"};
	
	/**
	 * An unknown querySource, including null, yields the empty string rather than null. Only the
	 * regular bucket selection has a placeholder, and getQueryArgs fills it.
	 */
	public static String getCollectionWhereFilter(Context context, String querySource) {
		String queryWhere = "";
		if("collection_all_downloads".equals(querySource)) {
			queryWhere = MPSQLDescriptions.SQL_DOWNLOADS_DEFAULT_WHERE;
		} else if("collection_camera_shots".equals(querySource)) {
			queryWhere = MPSQLDescriptions.SQL_CAMERA_DEFAULT_WHERE;
		} else if("collection_regular_bucket".equals(querySource)) {
			queryWhere = "(" + MediaStore.Images.Media.BUCKET_ID + " = ?)";
		} else if("collection_highlight".equals(querySource)) {
			// This is a bitwise test, so any favorite value with the lowest bit set matches: 3
			// matches, 2 does not.
			queryWhere = "(favorite & 1)";
		}
		
		return queryWhere;
	}
	
	public static String[] getQueryArgs(String querySource, String bucketID, int mediaType) {
	
		// Null means no selection arguments; the regular bucket's single "?" needs exactly one
		// value.
		String[] args = null;
	
		if("collection_regular_bucket".equals(querySource)) {
			args = new String[]{bucketID};
		}
		return args;
	}
	
	// mediaType 1: image (hidden albums only), 2: video (no filter), otherwise everything except hidden albums
	public static String getUserHideAlbumFilter(Context context, int mediaType, MCPAlbumHelper cp) {
		String queryWhere = null;
		
		// Null is also returned when cp and context are both null, since no album list can then be
		// read.
		if(2 == mediaType) return queryWhere;
	
		if(null == cp && null != context) {
			cp = new MCPAlbumHelper(context);
		}
		
		if(null != cp) {
			final ArrayList<MCPAlbumHelper.AlbumItem> list = cp.getAlbumList();
			
			boolean hideDownload = false;
			boolean hideCamShots = false;
			final ArrayList<String> arrRegularHide = new ArrayList<String>();
		
			if(null != list) {
				final Iterator<MCPAlbumHelper.AlbumItem> iter = list.iterator();
				while(iter.hasNext()) {
					final MCPAlbumHelper.AlbumItem ai = iter.next();
					// Only albums whose visibility is false count: downloads and camera shots set
					// a flag, regular buckets add their id, and any other type is ignored.
					if(!ai.mVisibility) {
						final String collection_type = ai.mCollectionType;
						if(collection_type.equals("collection_all_downloads")) hideDownload = true;
						else if(collection_type.equals("collection_camera_shots")) hideCamShots = true;
						else if(collection_type.equals("collection_regular_bucket")) arrRegularHide.add(ai.mBucketId);
					}
				}
			}
			
			final String whereDownload = hideDownload ? MPSQLDescriptions.SQL_DOWNLOADS_DEFAULT_WHERE : null;
			final String whereCameraShots = hideCamShots ? MPSQLDescriptions.SQL_CAMERA_DEFAULT_WHERE : null;
			
			String whereRegularHide = null;
			if(arrRegularHide.size() > 0) {
				whereRegularHide = "(" + MediaStore.Images.Media.BUCKET_ID + " IN (";
				// j counts the ids written, so only the first has no leading comma, e.g.
				// (bucket_id IN ('12', '34')). Null or empty ids are skipped, and if all were
				// skipped the clause is dropped rather than leaving IN ().
				int j = 0;
				for(int i=0;i<arrRegularHide.size();i++) {
					final String bucketID = arrRegularHide.get(i);
					if(null != bucketID && bucketID.length() > 0) {
						if(0 == j++) whereRegularHide += "'" + bucketID + "'";
						else whereRegularHide += ", '" + bucketID + "'";
					}
				}
				whereRegularHide += "))";
				if(0 == j) whereRegularHide = null;
			}
	
			// Both branches build the same OR of the three clauses. Only the non-image branch
			// negates it, and only when it is neither null nor empty, so with no hidden albums
			// there is no filter.
			if(1 == mediaType) {
				queryWhere = MPSQLDescriptions.OR(new String[]{whereDownload, whereCameraShots, whereRegularHide, null, null});
			} else {
				queryWhere = MPSQLDescriptions.OR(new String[]{whereDownload, whereCameraShots, whereRegularHide, null, null});
				if(!(null == queryWhere || queryWhere.length() <= 0)) queryWhere = "(NOT " + queryWhere + ")";
			}
		}
		
		return queryWhere;
	}
	
	public static String getVideoQueryWhere(Context c, String querySource, int filterFlag) {
		String queryWhere = null;
		
		// querySource must not be null because equals is called on it. For example, a filterFlag
		// of 0x10 or 0x11 adds the filter and 0x2 leaves null; every other source delegates the
		// flag to MPSQLDescriptions.
		if(querySource.equals("collection_all_photos")) {
			// only when filter flag 0x1 or 0x10 is set
			if((0 != (filterFlag & 0x1)) || (0 != (filterFlag & 0x10))) {
				queryWhere = MPSQLDescriptions.AND(MPSQLDescriptions.SQL_ZOE_V2_VIDEO_CONTENT_ONLY_DEFAULT_WHERE, "(htc_filter IS NULL OR htc_filter & 1=0)");
			}
		} else {
			queryWhere = MPSQLDescriptions.getMediaTypeWhereFilter_Video_album(filterFlag);
		}
		
		return queryWhere;
	}
	
	public static String getImageQueryWhere(Context c, String querySource, int filterFlag) {
		String queryWhere = null;
		
		// This mirrors getVideoQueryWhere with the sources swapped: here collection_all_videos
		// gets the image-shot filter.
		if(querySource.equals("collection_all_videos")) {
			// only when filter flag 0x1 or 0x10 is set
			if((0 != (filterFlag & 0x1)) || (0 != (filterFlag & 0x10))) {
				queryWhere = MPSQLDescriptions.AND(MPSQLDescriptions.SQL_ZOE_V1_IMAGE_SHOT_ONLY_WHERE, "(htc_filter IS NULL OR htc_filter & 1=0)");
			}
		} else {
			queryWhere = MPSQLDescriptions.getMediaTypeWhereFilter_Image_album(filterFlag);
		}
		
		return queryWhere;
	}
}
