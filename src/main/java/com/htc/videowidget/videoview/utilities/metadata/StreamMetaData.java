/*
 * Reads metadata for a stream URI with MediaMetadataRetriever on a worker thread, so the caller of
 * prepare does not wait while the retriever opens the source. prepare starts at most one worker
 * per object. The worker writes the inherited fields, sets mIsReady and calls the listener, all on
 * the worker thread. Fields read from other threads before the callback may still be unset.
 */
package com.htc.videowidget.videoview.utilities.metadata;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.htc.videowidget.videoview.utilities.LOG;

public class StreamMetaData extends BaseMetaData {

	private static final String TAG = "StreamMetaData";

	/**
	 * Set when prepare starts the worker and never cleared, so a second prepare never starts
	 * another thread, even after the first one ends.
	 */
	private DownloadThread mDownloadThread;

	public StreamMetaData(Context context, Uri uri) {
		super(context, uri);
	}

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
	 * Returns at once. The listener is called later from the worker thread, so it must not assume
	 * it runs on the thread that called prepare.
	 */
	@Override
	public void prepare() {
		// The worker fills the fields, then marks the object ready and calls the listener.
		if (!mIsReady && mDownloadThread == null) {
			mDownloadThread = new DownloadThread();
			mDownloadThread.start();
		}
	}

	private class DownloadThread extends Thread {
		@Override
		public void run() {
			// With a null mUri the worker ends without setting mIsReady or calling the listener.
			if (mUri != null) {
				MediaMetadataRetriever mmr = new MediaMetadataRetriever();
				try {
					mmr.setDataSource(mUri.toString());
				} catch (Exception ex) {
					if (LOG.isDebug()) {
						LOG.I(TAG, "Unable to open content: " + mUri + " " + ex);
					}
				}

				// Title and MIME type come from the stream's own metadata and overwrite any
				// earlier value, becoming null when the stream lacks them.
				mTitle = checkEmpty(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));

				mMimeType = checkEmpty(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));

				mDate = checkEmpty(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE));
				
				String audio = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
				if (audio != null && "yes".compareTo(audio) == 0)
					mHasAudio = true;

				String video = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
				if (video != null && "yes".compareTo(video) == 0)
					mHasVideo = true;

				// Only NumberFormatException is caught. parseInt throws it for a null value too,
				// so a missing key just leaves the field as it was.
				try {
					String tracks = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS);
					mTracks = Integer.parseInt(tracks);
				} catch (NumberFormatException e) {
					LOG.I(TAG, e);
				}

				try {
					String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
					mVideoHeight = Integer.parseInt(height);
				} catch (NumberFormatException e) {
					LOG.I(TAG, e);
				}
				
				try {
					String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
					mVideoWidth = Integer.parseInt(width);
				} catch (NumberFormatException e) {
					LOG.I(TAG, e);
				}

				try {
					String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					mDuration = Integer.parseInt(duration);
				} catch (NumberFormatException e) {
					LOG.I(TAG, e);
				}

				try {
					String bitrate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
					mBitRate = Integer.parseInt(bitrate);
				} catch (NumberFormatException e) {
					LOG.I(TAG, e);
				}

				if (LOG.isDebug()) {
					LOG.I(TAG, "data=" + toString());
				}
				// Ready is set before the callback, so a listener that checks readiness sees true.
				mIsReady = true;
				try {
					mmr.release();
				} catch (java.io.IOException e) {
					LOG.I(TAG, e);
				}
				if (mListener != null) {
					mListener.onPrepared(StreamMetaData.this);
				}
			}
		}
	}
}
