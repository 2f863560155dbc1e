/*
 * Describes one album-style media collection and turns it into MediaStore query parameters. The
 * constructor records the bucket id and picks a fixed media-type mask from the collection type
 * string. getWhereParams later reads that type again to build separate image, video and files
 * WHERE clauses through MVPHelper and MPSQLDescriptions. It returns them in one Bundle with their
 * content URIs and a shared argument array. The Parcelable CREATOR builds a blank instance before
 * filling it from the parcel.
 */
package com.htc.mediacollection.retriever.album;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.htc.mediacollection.interfaces.Collection;
import com.htc.mediacollection.retriever.DeviceStorageManager;
import com.htc.mediacollection.retriever.MPSQLDescriptions;

public class AlbumCollection extends Collection {
	/**
	 * Builds a placeholder with empty type, id and name, then lets readFromParcel overwrite the
	 * fields; with an empty type the constructor chooses no media mask.
	 */
	public final static Parcelable.Creator<Collection> CREATOR = new Parcelable.Creator<Collection>(){
		@Override
		public Collection createFromParcel(Parcel source) {
			final AlbumCollection ret = new AlbumCollection("", "", "");
			ret.readFromParcel(source);
			return ret;
		}

		@Override
		public Collection[] newArray(int size) {
			return new AlbumCollection[size];
		}
		
	};
	/**
	 * Only the all-photos and all-videos collections start hidden; every other type, including
	 * unknown ones, defaults to visible. This is the fallback the retriever uses when the album
	 * table has no row for a collection's id.
	 */
	public static boolean getDefaultVisibility(final String collectionType){
		boolean defaultVisibility = true;
		
		if (collectionType.equals("collection_all_photos")
				|| collectionType.equals("collection_all_videos")) {
			defaultVisibility = false;
		}
		
		return defaultVisibility;
	}
	public AlbumCollection(final String collectionType, final String bucketId, final String name) {
		super(collectionType, bucketId, name);
		mBucketId = bucketId;
		mSourceType = 0;
		updateSupportMediaType();
	}
	
	/**
	 * A null type returns early, and a type not listed leaves mMediaType as it was, so only the
	 * six known types get a mask here.
	 */
	private void updateSupportMediaType(){
		final String collectionType = getCollectionType();
		if(collectionType==null){
			return;
		}
		
		if(collectionType.equals("collection_all_downloads")){
			mMediaType = 255;
		}else if(collectionType.equals("collection_all_photos")){
			mMediaType = 15;
		}else if(collectionType.equals("collection_all_videos")){
			mMediaType = 240;
		}else if(collectionType.equals("collection_camera_shots")){
			mMediaType = 17;
		}else if(collectionType.equals("collection_highlight")){
			mMediaType = 255;
		}else if(collectionType.equals("collection_regular_bucket")){
			mMediaType = 255;
		}
	}

	@Override
	public Bundle getWhereParams(final Context context, final int supportMediaType, final Bundle filter) {
		final String collectionType = getCollectionType();
		String bucketFilter = null;

		// The user-hidden-album filter is added only for the all-photos, all-videos and highlight
		// collections; all other types leave bucketFilter null.
		if (collectionType.equals("collection_all_photos") || collectionType.equals("collection_all_videos")) {
			bucketFilter = MVPHelper.getUserHideAlbumFilter(context, 0, null);
		}else if (collectionType.equals("collection_highlight")) {
			bucketFilter = MVPHelper.getUserHideAlbumFilter(context, 0, null);
		}
		
		String whereAlbumFilter = MVPHelper.getCollectionWhereFilter(context, collectionType);
		
		final String whereImageFilter = MVPHelper.getImageQueryWhere(context, collectionType, supportMediaType);
		final String whereVideoFilter = MVPHelper.getVideoQueryWhere(context, collectionType, supportMediaType);
		
		String customFileWhere = null;
		String customImageWhere = null;
		String customVideoWhere = null;
		if(filter!=null){
			customImageWhere = filter.getString("key_custom_image_where");
			customVideoWhere = filter.getString("key_custom_video_where");
			customFileWhere = filter.getString("key_custom_files_where");
		}
		
		String whereImageQuery = null;
		// The image and video clauses are built only when that kind's media-type filter is
		// non-empty; otherwise the key is stored as null.
		if (whereImageFilter != null && whereImageFilter.length() > 0) {
			whereImageQuery = MPSQLDescriptions.AND(new String[] {whereImageFilter, whereAlbumFilter, bucketFilter, customImageWhere});
		}
		
		String whereVideoQuery = null;
		if (whereVideoFilter != null && whereVideoFilter.length() > 0) {
			whereVideoQuery = MPSQLDescriptions.AND(new String[] {whereVideoFilter, whereAlbumFilter, bucketFilter, customVideoWhere});
		}
		
		
		
		String queryImageWhere = null;
		String queryVideoWhere = null;
		// The files clause gives each side its own media_type test, type filter and custom where,
		// so each branch of the later OR still separates images from videos.
		if (whereImageFilter != null && whereImageFilter.length() > 0) {
			queryImageWhere = MPSQLDescriptions.AND(new String[]{
					"(media_type=1)",
					whereImageFilter,
					customImageWhere
					});
		}
		if (whereVideoFilter != null && whereVideoFilter.length() > 0) {
			queryVideoWhere = MPSQLDescriptions.AND(new String[]{
					"(media_type=3)",
					whereVideoFilter,
					customVideoWhere});
		}
		
		String queryFileWhere = MPSQLDescriptions.OR(queryImageWhere, queryVideoWhere);
		
		// The album and bucket filters, and then the custom files filter, are appended only when
		// at least one side of the OR produced a clause.
		if(queryFileWhere!=null && queryFileWhere.length()>0){
			queryFileWhere = MPSQLDescriptions.AND(new String[]{queryFileWhere, whereAlbumFilter, bucketFilter});
		}
		
		if(queryFileWhere!=null && queryFileWhere.length()>0){
			queryFileWhere = MPSQLDescriptions.AND(queryFileWhere, customFileWhere);
		}
		
		// One argument array from MVPHelper is shared by all three queries, so every WHERE clause
		// has to use the same placeholders.
		String[] Arguments = MVPHelper.getQueryArgs(collectionType, getId(), supportMediaType);
		Bundle ret = new Bundle();
		ret.putParcelable("key_image_uri", 	DeviceStorageManager.getExternalPhotosUri());
		ret.putString  ("key_image_where", 	whereImageQuery);
		ret.putStringArray("key_image_args", 	Arguments);
		
		ret.putParcelable("key_video_uri", 	DeviceStorageManager.getExternalVideosUri());
		ret.putString  ("key_video_where",		whereVideoQuery);
		ret.putStringArray("key_video_args", 	Arguments);
		
		ret.putParcelable("key_files_uri", 	DeviceStorageManager.FILE_URI);
		ret.putString  ("key_files_where",		queryFileWhere);
		ret.putStringArray("key_files_args", 	Arguments);
		
		return ret;
	}

	/**
	 * Both setters write the same value to mId and mBucketId, so after either call the id and the
	 * bucket id match.
	 */
	@Override
	public void setId(String id){
		mId = id;
		mBucketId = id;
	}
	
	@Override
	public void setBucketId(final String bucketId) {
		mId = bucketId;
		mBucketId = bucketId;
	}

}
