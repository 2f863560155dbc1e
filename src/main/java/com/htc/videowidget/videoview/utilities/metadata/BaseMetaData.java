/*
 * Holds one video's metadata in protected fields that the getters return as they are. The base
 * prepare does nothing, so isReady stays false and all values keep the defaults set by init unless
 * a subclass assigns them. toString formats the fields into a multi-line summary and logs it in
 * debug builds.
 */
package com.htc.videowidget.videoview.utilities.metadata;

import android.content.Context;
import android.net.Uri;

import com.htc.videowidget.videoview.utilities.LOG;

/**
 * @hide
 */
public class BaseMetaData implements IMetaData {
	private static final String TAG = "MetaData";

	protected Context mContext;
	protected Uri mUri;
	protected String mTitle;
	protected String mMimeType;
	protected String mPath;
	protected String mDate;
	protected double mLatitude;
	protected double mLongitude;	
	protected boolean mIsReady;
	protected boolean mHasAudio;
	protected boolean mHasVideo;;
	protected int mFileSize;
	protected int mTracks;		
	protected int mVideoHeight;
	protected int mVideoWidth;
	protected int mDuration;
	protected int mBitRate;
	
	/**
	 * Stored by setListener but never called in this class.
	 */
	protected IMetaDataListener mListener = null;
	
	public BaseMetaData(Context context, Uri uri) {
		mContext = context;
		init(uri);
	}

	/**
	 * Resets every field except mContext and mListener to empty defaults, so calling it again
	 * reuses the object for a new Uri.
	 */
	protected void init(Uri uri) {
		mUri = uri;
		mTitle = null;
		mMimeType = null;
		mPath = null;
		mDate = null;		
		mIsReady = false;
		mHasAudio = false;
		mHasVideo = false;;
		mFileSize = 0;
		mTracks = 0;		
		mVideoHeight = 0;
		mVideoWidth = 0;;
		mDuration = 0;
		mBitRate = 0;
		mLongitude = 0;
		mLatitude = 0;		
	}

	public boolean hasAudio() {
		return mHasAudio;
	}

	public boolean hasVideo() {
		return mHasVideo;
	}

	public boolean isReady() {
		return mIsReady;
	}

	public int getBitRate() {
		return mBitRate;
	}

	public String getDate() {
		return mDate;
	}

	public int getDuration() {
		return mDuration;
	}

	public int getFileSize() {
		return mFileSize;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getMimeType() {
		return mMimeType;
	}

	public String getPath() {
		return mPath;
	}

	public String getTitle() {
		return mTitle;
	}
	
	public int getTracks() {
		return mTracks;
	}

	public int getVideoHeight() {
		return mVideoHeight;
	}

	public int getVideoWidth() {
		return mVideoWidth;
	}

	public void setListener(IMetaDataListener listener) {
		mListener = listener;
	}
	
	public void prepare() {
	}

	public String toString() {	
		String r = "";
		if (mTitle != null)
			r += "Title=" + mTitle + "\n";
		if (mMimeType != null)
			r += "MimeType =" + mMimeType + "\n";
		if (mDate != null)
			r += "Date =" + mDate + "\n";		
		r += "Video =(" + mVideoWidth + "," + mVideoHeight + ")" + "\n";
		// Integer division truncates: a bit rate of 1500000 prints "1500 kbps (1500000)", and 999
		// prints "0 kbps (999)"; a duration of 90500 ms prints "90 second (90500)".
		r += "BitRate =" + mBitRate/1000 + " kbps" + " (" + mBitRate + ")" + "\n";
		r += "Duration =" + mDuration/1000 + " second"+ " (" + mDuration + ")" + "\n";		
		r += "hasVideo =" + mHasVideo + "\n";
		r += "hasAudio =" + mHasAudio + "\n";
		r += "NUM_TRACKS ="+ mTracks + "\n";
		if (LOG.isDebug()) { LOG.I(TAG, "MetaHandler r=" + r); }
		
		return r;
	}
}
