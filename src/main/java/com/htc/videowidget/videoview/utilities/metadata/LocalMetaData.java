/*
 * Collects metadata for a local video from three sources in turn. First the media store row, then
 * the file path as a fallback for path, title and MIME type, then MediaMetadataRetriever reading
 * the clip itself. prepare chains these steps once on the calling thread. The path step only fills
 * fields that are still null. The retriever step overwrites width and height whenever it can parse
 * them. After all three steps the object is marked ready and the listener is called, even if every
 * source failed.
 */
package com.htc.videowidget.videoview.utilities.metadata;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.htc.videowidget.videoview.utilities.LOG;

import java.io.File;

public class LocalMetaData extends BaseMetaData {

	private static final String TAG = "LocalMetaData";

	public LocalMetaData(Context context, Uri uri) {
		super(context, uri);
	}

	/**
	 * Maps null or empty strings to null, so a missing retriever value leaves the field null
	 * instead of empty.
	 */
	private String checkEmpty(String string) {
		if (string == null)
			return null;
		if (string.isEmpty())
			return null;
		if (string.length() < 1)
			return null;
		return string;
	}

	/**
	 * Only the URI's path component is used. If no file exists at that path, the String overload
	 * returns without changing anything.
	 */
	private void getMetaFromPath(Uri uri) {
		if (uri==null) {
			return;
		}
		getMetaFromPath(uri.getPath());
	}

	/**
	 * Runs only for an existing file, whose canonical path is used. It sets only fields that are
	 * still null, so values from the media store win. A null path makes new File throw; the catch
	 * below logs it.
	 */
	private void getMetaFromPath(String path) {
		try {
			File file = new File(path);
			if ( file.exists() ) {
				path = file.getCanonicalPath();
			} else {
				LOG.I(TAG, "[getMetaFromPath] File is not exist");
				return;
			}
			if (mPath==null) {
				mPath = path;
			}
			if (mTitle == null) {
				// The title keeps the extension: /sdcard/DCIM/clip.MP4 gives clip.MP4.
				mTitle = Uri.parse(path).getLastPathSegment();
			}
			// The text after the last dot is lower-cased and looked up, so clip.MP4 gives mp4.
			// With no dot, lastIndexOf returns -1 and the whole lower-cased path is passed as the
			// extension.
			String type = path.substring(path.lastIndexOf(".")+1, path.length()).toLowerCase();
			if (mMimeType == null) {
				mMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
			}
			if (LOG.isDebug()) {
				LOG.I(TAG, "[getMetaFromPath] Path=" + mPath);
				LOG.I(TAG, "[getMetaFromPath] Title=" + mTitle);
				LOG.I(TAG, "[getMetaFromPath] MimeType=" + mMimeType);
			}
			
		} catch (Exception ex) {
			if (LOG.isDebug()) {
				LOG.W(TAG, "getMetaFromPath exception " + ex);
			}
		}

	}

	/**
	 * If setDataSource fails it is only logged, and extraction still runs on the same retriever.
	 * Values that parse replace earlier ones. Values that fail to parse leave the earlier values,
	 * such as the width and height from the database, as they were.
	 */
	private void queraMeta(Uri uri) {
		LOG.I(TAG, "query foo ");
		MediaMetadataRetriever mmr = null;
		if (uri != null) {
			mmr = new MediaMetadataRetriever();
			try {
				mmr.setDataSource(uri.toString());
			} catch (Exception ex) {
				if (LOG.isDebug()) {
					LOG.W(TAG, "Unable to open content: " + uri + " " + ex);
				}
			}
			
			String date = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
			mDate = checkEmpty(date);
			
			String audio = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
			// Track presence is reported as the string "yes". Any other value leaves the flag
			// untouched; it is never reset to false.
			if (audio != null && "yes".compareTo(audio) == 0)
				mHasAudio = true;

			String video = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
			if (video != null && "yes".compareTo(video) == 0)
				mHasVideo = true;

			// Each number is parsed in its own try, so a missing key, whose null value makes
			// parseInt throw, does not stop the keys after it.
			try {
				String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
				mVideoHeight = Integer.parseInt(height);
			} catch (Exception e) {
				LOG.W(TAG, e);		
			}
			
			try {
				String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
				mVideoWidth = Integer.parseInt(width);
			} catch (Exception e) {
				LOG.W(TAG, e);		
			}
			
			try {
				String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				mDuration = Integer.parseInt(duration);
			} catch (Exception e) {
				LOG.W(TAG, e);
			}
			
			try {
				String bitrate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
				mBitRate = Integer.parseInt(bitrate);
			} catch (Exception e) {
				LOG.W(TAG, e);
			}
			
			if (LOG.isDebug()) {
				LOG.I(TAG, "data=" + this.toString());
			}
		}

		// release runs whether or not setDataSource succeeded. The catch covers the checked
		// IOException that release declares.
		if (mmr != null) {
			try {
				mmr.release();
			} catch (java.io.IOException e) {
				LOG.W(TAG, e);
			}
		}
	}

	/**
	 * Works like DrmMetaData.queryFromDatabase, but takes the display name as the title and also
	 * reads width, height, longitude and latitude. It treats any external media store URI, not
	 * only a video URI, as a row to query directly.
	 */
	private void queryFromDatabase(Context context, Uri uri) {
		if (LOG.isDebug()) {
			LOG.I(TAG, "uri=" + uri);
		}
		if ( uri == null )
			return;

		ContentProviderClient cpc = null;
		Cursor cursor = null;

		try {
			String projection[] = { MediaStore.MediaColumns.DATA,
					MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.WIDTH,
					MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.LONGITUDE,
					MediaStore.Video.VideoColumns.LATITUDE };

			String selection = MediaStore.Video.Media.DATA + " like ?";
			String[] selectionArgs = { uri.toString() };
			if (uri.getScheme() != null ) {
				if (uri.getScheme().equals("file")) {
					String path = uri.getPath();
					File file = new File(path);
					if ( file.exists() ) {
						path = file.getCanonicalPath();
					} else {
						LOG.I(TAG, "[queryFromDatabase] File is not exist");
					}
					if (LOG.isDebug()) {
						LOG.I(TAG, "File uri path:" + path);
					}
					selectionArgs = new String[] { path };
				}
			}

			String sortOrder = null;

			ContentResolver cr = context.getContentResolver();
			if (cr == null)
				return;

			// External media store URIs are queried directly; anything else is looked up by its data path
			if (uri != null && uri.toString().startsWith("content://media/external/")) {
				selection = null;
				selectionArgs = null;
			} else {
				uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			}

			cpc = cr.acquireUnstableContentProviderClient(uri);
			if (cpc == null) {
				return; // prevent NullPointerException in cpc.query()
			}

			cursor = cpc.query(uri, projection, selection, selectionArgs, sortOrder);
			if (cursor == null) {
				LOG.I(TAG, "query failed");
				return;
			}
			
			if (LOG.isDebug()) {
				LOG.I(TAG, "query ok size="+ cursor.getCount());
			}
			
			// With an empty cursor, getString throws and the outer catch logs it. The fields stay
			// null, so prepare falls back to the file path.
			cursor.moveToFirst();

			mPath = cursor.getString(0);
			mTitle = cursor.getString(1);
			mMimeType = cursor.getString(2);

			try {
				String size = cursor.getString(3);
				mFileSize = Integer.parseInt(size);
			} catch (Exception e) {
				LOG.W(TAG, e);
			}

			// When width, height or location fail to parse, they are reset to 0 or 0.0. Size
			// instead keeps its earlier value when its parse fails.
			try {
				mVideoWidth = Integer.parseInt(cursor.getString(4));
			} catch (Exception e) {
				mVideoWidth = 0;
				LOG.W(TAG, e);
			}

			try {
				mVideoHeight = Integer.parseInt(cursor.getString(5));
			} catch (Exception e) {
				mVideoHeight = 0;
				LOG.W(TAG, e);
			}

			try {
				mLongitude = Double.parseDouble(cursor.getString(6));
			} catch (Exception e) {
				mLongitude = 0.0;
				LOG.W(TAG, e);
			}

			try {
				mLatitude = Double.parseDouble(cursor.getString(7));
			} catch (Exception e) {
				mLatitude = 0.0;
				LOG.W(TAG, e);
			}

			if (LOG.isDebug()) {
				LOG.I(TAG, "[queryFromDatabase] Path=" + mPath);
				LOG.I(TAG, "[queryFromDatabase] Title=" + mTitle);
				LOG.I(TAG, "[queryFromDatabase] MimeType=" + mMimeType);
				LOG.I(TAG, "[queryFromDatabase] mLatitude=" + mLatitude);
				LOG.I(TAG, "[queryFromDatabase] mLongitude=" + mLongitude);
			}

		} catch (Exception ex) {
			if (LOG.isDebug()) {
				LOG.W(TAG, "query exception " + ex);
			}
		} finally {
			if (cpc != null)
				cpc.release();
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * The order matters. The database runs first, so the path step only fills gaps. The retriever
	 * runs last, so it can read the path the database resolved instead of the raw URI.
	 */
	@Override
	public void prepare() {
		if (!mIsReady) {
			queryFromDatabase(mContext, mUri);
			// The path fallback runs only when the title or MIME type is still missing. It prefers
			// the path from the database over the URI's own path.
			if (mTitle == null || mMimeType == null) {
				if (mPath == null)
					getMetaFromPath(mUri);
				else
					getMetaFromPath(mPath);
			}
			// duration, bit rate and tracks come from the clip itself
			queraMeta(mPath != null ? Uri.parse(mPath) : mUri);
			mIsReady = true;
			if (mListener != null) {
				mListener.onPrepared(this);
			}
		}
	}

}
