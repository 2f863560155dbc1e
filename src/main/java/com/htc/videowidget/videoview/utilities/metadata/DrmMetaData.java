/*
 * Finds out whether a URI's content can be handled by the DRM framework under the plugin MIME type
 * in PLUGIN_MIME_TYPE_OMA, and loads that content's path, title, MIME type and size from the media
 * store. isDrmUri is a static check that needs no instance. prepare runs the media store query
 * once on the calling thread, marks the object ready and then calls the listener. If the query
 * fails, the inherited fields stay unset but the object is still marked ready.
 */
package com.htc.videowidget.videoview.utilities.metadata;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.drm.DrmManagerClient;
import android.net.Uri;
import android.provider.MediaStore;

import com.htc.videowidget.videoview.utilities.LOG;

import java.io.File;

public class DrmMetaData extends BaseMetaData {

	private static final String TAG = "DrmMetaData";
	/**
	 * This is the plugin type handed to DrmManagerClient.canHandle, not the MIME type of the
	 * content itself.
	 */
	private static final String PLUGIN_MIME_TYPE_OMA = "application/x-android-drm-fl";

	public DrmMetaData(Context context, Uri uri) {
		super(context, uri);
	}

	/**
	 * Returns true only when the context and URI are non-null and the DRM framework reports it can
	 * handle the URI string; every failure gives false.
	 */
	public static boolean isDrmUri(Context context, Uri uri) {
		if (context == null || uri == null ) {
			return false;
		}
		String uriUrl = uri.toString();
		if (uriUrl == null) {
			return false;
		}
		if (isOmaDrm(context, uriUrl)) {
			return true;
		}
		return false;
	}

	/**
	 * A new DrmManagerClient is made per call and released in finally, so it is freed even when
	 * canHandle throws. Any exception, including one from the constructor, is logged and turned
	 * into false.
	 */
	static private boolean isOmaDrm(Context context, String uriUrl) {
		if (context == null || uriUrl == null || uriUrl.equals("")) {
			return false;
		}
		try {
			DrmManagerClient client = new DrmManagerClient(context);
			if (client == null) {
				return false;
			}
			try {
				return client.canHandle(uriUrl, PLUGIN_MIME_TYPE_OMA);
			} finally {
				client.release();
			}
		} catch (Exception e) {
			LOG.W(TAG, "check isOmaDrm failed");
		}
		return false;
	}

	/**
	 * Synchronous and run once: mIsReady is set even when the query found no row, so later calls
	 * neither query again nor call the listener again.
	 */
	@Override
	public void prepare() {
		if (!mIsReady) {
			queryFromDatabase(mContext, mUri);
			mIsReady = true;
			if (mListener != null) {
				mListener.onPrepared(this);
			}
		}
	}

	private void queryFromDatabase(Context context, Uri uri) {
		if (LOG.isDebug()) {
			LOG.I(TAG, "uri=" + uri);
		}
		if ( uri == null )
			return;
		ContentProviderClient cpc = null;
		Cursor cursor = null;

		try {
			String projection[] = { MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.SIZE, };

			// By default the DATA column is matched with LIKE against the whole URI string. For
			// file URIs the argument becomes the path, made canonical when the file exists, so a
			// symlinked path can match the stored path.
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

			// Media store video URIs are queried directly; anything else is looked up by its data path
			if (uri != null && uri.toString().startsWith("content://media/external/video")) {
				selection = null;
				selectionArgs = null;
			} else {
				uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			}

			// With an unstable client, a crash of the provider shows up as an exception here,
			// which the outer catch logs, instead of ending this process.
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

			// Only the first row is read. With an empty cursor, getString throws, the outer catch
			// logs it, and the fields stay unset.
			cursor.moveToFirst();

			// These column indices follow the projection order: 0 path, 1 title, 2 MIME type, 3
			// size.
			mPath = cursor.getString(0);
			mTitle = cursor.getString(1);
			mMimeType = cursor.getString(2);

			try {
				// The size is parsed as an int. A null or non-numeric value, or a size above
				// 2147483647 bytes, fails to parse; the failure is logged and mFileSize keeps its
				// earlier value.
				String size = cursor.getString(3);
				mFileSize = Integer.parseInt(size);
			} catch (Exception e) {
				LOG.W(TAG, e);
			}
			
			if (LOG.isDebug()) {
				LOG.I(TAG, "[queryFromDatabase] Path=" + mPath);
				LOG.I(TAG, "[queryFromDatabase] Title=" + mTitle);
				LOG.I(TAG, "[queryFromDatabase] MimeType=" + mMimeType);
			}

		} catch (Exception ex) {
			if (LOG.isDebug()) {
				LOG.W(TAG, "query exception " + ex);
			}
		} finally {
			// This runs on every exit, including the early returns, so the client and cursor are
			// never left open.
			if (cpc != null)
				cpc.release();
			if (cursor != null)
				cursor.close();
		}
	}
}
