/*
 * Holds everything known about one playback session: the source (a URI with optional request
 * headers, or an asset file descriptor with an optional subtitle descriptor), the flags derived
 * from that source, and the values the player reports back, such as size, duration, position and
 * state. Each constructor stores the source through one of the init overloads. Those then call
 * resetdefault to classify the URI (streaming, DRM kind, protocol, audio clip) and reset the
 * runtime fields. The player keeps the object current through the setters, and only the state
 * value is read and written under the object's lock. Metadata is built lazily by getMetaData, and
 * its prepared callback is relayed to the registered IPlayerStateListener.
 */
package com.htc.videowidget.videoview.utilities;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.htc.videowidget.videoview.utilities.metadata.DrmMetaData;
import com.htc.videowidget.videoview.utilities.metadata.IMetaData;
import com.htc.videowidget.videoview.utilities.metadata.LocalMetaData;
import com.htc.videowidget.videoview.utilities.metadata.StreamMetaData;

import java.util.HashMap;

public class PlayerState {
	
	private static final String TAG = "PlayerState";
	
	/**
	 * resetdefault flags URIs whose string starts with this prefix as PlayReady content, and
	 * getMetaData then builds no metadata for them.
	 */
	private static final String FUSE_PATH = "/data/DxDrm/fuse";
	private Context mContext;
	
    private Uri mUri;
    private HashMap<String, String> mHeaders = null;
    private AssetFileDescriptor mFd;
    /**
     * Starts at -1. resetdefault sets 0 for streaming URIs that isAudioFile accepts, and
     * setClipType can overwrite it at any time.
     */
    private int mClipType = -1;
    private int mState;
    private boolean mStreaming;
    private boolean mIsOMADRMContent;
    private boolean mIsPlayReadyDRMContent;
    private boolean mIs3D;
    private boolean mIsLiveStreaming;
    private boolean mIsSeekable;
    private boolean mSeeking;
    private boolean mIsSupportPause;
    private double mVideoWidth;
    private double mVideoHeight;
    private int mDuration;
    private int mCurrentPosition;
    private int mAudioSessionId;
    /**
     * Holds one of the codes setProtocal assigns. It stays -1 for descriptor sources, because only
     * the URI path calls setProtocal.
     */
    private int mProtocolType = -1;
    private String mParentalCountry;
    private int mParentalSetting;
    // 2 = STATE_PLAYING
    private int mStateBeforeSeekTo = 2;
    
	// for subtitle
	private AssetFileDescriptor mSubtitleFd;
	private int mSubtitleId;
	private boolean mbHasSubtitle;
	
	// Meta Data
	private IMetaData mMetaData;
	/**
	 * Read only when metadata reports prepared, so it may be registered before or after
	 * getMetaData is called.
	 */
	private IPlayerStateListener mListener = null;
	private int mVideoSpeed = 0;
	
	public interface IPlayerStateListener {
		public abstract void onMetaPrepared(PlayerState state);
	}
	
	public PlayerState(Context context, AssetFileDescriptor fd) {
		this.mContext = context;
		init(fd, null);
	}
	
	public PlayerState(Context context, AssetFileDescriptor fd, AssetFileDescriptor subfd) {
		this.mContext = context;
		init(fd, subfd);
	}

	public PlayerState(Context context, Uri path) {
		this.mContext = context;
		init(path, null);
	}
	
	public PlayerState(Context context, Uri path, HashMap<String, String> headers) {
		this.mContext = context;
		init(path, headers);
	}
	
	/**
	 * For descriptor sources the URI and headers are cleared, so resetdefault skips streaming,
	 * DRM, protocol and audio detection entirely.
	 */
	private void init(AssetFileDescriptor fd, AssetFileDescriptor subfd) {
		this.mUri = null;
		this.mHeaders = null;
		this.mFd = fd;
		this.mSubtitleFd = subfd;
		this.mbHasSubtitle = true;
		resetdefault();
	}
	
	/**
	 * For URI sources the descriptor is cleared. Only headers passed here can supply a duration,
	 * since resetdefault reads them once.
	 */
	private void init(Uri path, HashMap<String, String> headers) {
		this.mUri = path;
		this.mHeaders = headers;
		this.mFd = null;
		resetdefault();
	}

	/**
	 * The extension check is case sensitive and applies to the whole string, so "clip.MP3" or
	 * "a.mp3?x=1" fails it. Such paths fall through to the stored type, which counts as audio only
	 * when the saved stream link equals this path and the saved type is 0.
	 */
	private boolean isAudioFile(Context context, String path) {
		if(path != null) {
			final String[] mAudioExtensions = {
					".aac", //Advanced Audio Coding (AAC) sound file
					".mp3", //MP3 file
					".flac", //Free Lossless Audio Codec
					".wav", //Waveform audio file
			};
			
			for (String ext : mAudioExtensions) {
				if(path.endsWith(ext)) {
					return true;
				}
			}
			
			// 0 = audio media type
			if(PreferenceHelper.readVideoTypeFromSharePref(context, path) == 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Runs after the source fields are set, because the streaming, DRM and protocol checks all
	 * read mUri. Every scheme comparison ignores case.
	 */
	private void resetdefault() {
		
		mClipType = -1;
		
		mState = 0;
		mStreaming = false;
		mIsOMADRMContent = false;
		mIsPlayReadyDRMContent = false;
		if (mUri != null) {
			String scheme = mUri.getScheme();
			if ("rtsp".equalsIgnoreCase(scheme)
					|| "http".equalsIgnoreCase(scheme)
					|| "https".equalsIgnoreCase(scheme)
					|| "dtcp".equalsIgnoreCase(scheme)) {
				// Streaming is decided by scheme alone. An "mms" URI gets a protocol code in
				// setProtocal but is not marked streaming here.
				mStreaming = true;
			}
			
			mIsOMADRMContent = DrmMetaData.isDrmUri(mContext, mUri);
			mIsPlayReadyDRMContent = mUri.toString().startsWith(FUSE_PATH);
			
			setProtocal(mUri);			
			
			String path = mUri.toString();
			// This must follow the mStreaming assignment above, because isStreaming reads that
			// field.
			if(isStreaming() && isAudioFile(mContext, path)) {
				mClipType = 0;
			}
		}
		
		mIs3D = false;
		mIsLiveStreaming = false;
		mIsSeekable = true;
		mSeeking = false;
		mIsSupportPause = true;
		mVideoWidth = 0;
		mVideoHeight = 0;
		// -1 means unknown. A header "x-htc-duration" of "120000" gives 120000. The values "0",
		// "-5" or "abc" leave -1, and the parse failure is swallowed by the empty catch.
		mDuration = -1;
		if (mHeaders != null){
			try {
				String durationString = mHeaders.get("x-htc-duration");
				if (durationString != null) {
					int duration = Integer.parseInt(durationString);
					if (duration > 0)
						mDuration = duration;
				}
			} catch (Exception e) {
			}
		}		
		
		// for subtitle
    	mSubtitleId = -1;
    	mbHasSubtitle = false;
    	
    	mCurrentPosition = -1;
    	mAudioSessionId = 0;
    	mParentalCountry = null;
    	mParentalSetting = 0;
    	
    	mVideoSpeed = 0;
	}
	
	// protocol types: 0 = local file, 2 = RTP, 3 = HTTP
	private void setProtocal(Uri uri) {
		mProtocolType = -1;
		do {
			if(uri == null) break;
			
			String scheme = uri.getScheme();
			if(scheme == null) break;
			String sPath = uri.toString();
			
			if ("http".equalsIgnoreCase(scheme)
					|| "https".equalsIgnoreCase(scheme)
					|| "dtcp".equalsIgnoreCase(scheme)) {
				if(sPath.endsWith(".sdp") || sPath.indexOf(".sdp?") > -1)	{
					mProtocolType = 2;
					break;
				}
				mProtocolType = 3;
				break;
			}
			else if ("rtsp".equalsIgnoreCase(scheme)) {   
				mProtocolType = 2;
				break;
			}
			else if ("mms".equalsIgnoreCase(scheme)) {
				mProtocolType = 2;
				break;
			}
			else if ("content".equalsIgnoreCase(scheme)) {
				mProtocolType = 0;
				break;
			}
			else if (sPath.startsWith("/")) {
				mProtocolType = 0;
			}
		} while(false);
	}
	
	/**
	 * Creates the map on first use, and a repeated key replaces the earlier value. resetdefault
	 * has already run, so a duration header added here does not change getDuration.
	 */
	public void addHeaderItem(String key, String value) {
		if(mHeaders == null) {
			mHeaders = new HashMap<String, String>();
		}
		mHeaders.put(key, value);
	}

	public void disableLiveStreaming() {
		mIsLiveStreaming = false;
	}
	
	public void enableSeekable() {
		mIsSeekable = true;
	}
	
	public int getAudioSessionId() {
		return mAudioSessionId;
	}
	
	public int getClipType() {
		return mClipType;
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}
	
	public int getDuration() {
		return mDuration;
	}
	
	public AssetFileDescriptor getFd() {
		return this.mFd;
	}
	
	public HashMap<String, String> getHeaders(){
		return this.mHeaders;
	}
	
	/**
	 * Creates the metadata once and caches it. Streaming is tested before either DRM flag, and
	 * PlayReady content leaves the result null, so every call for it returns null. OMA DRM gets
	 * DrmMetaData, and everything else gets LocalMetaData, including descriptor sources whose URI
	 * is null. The listener is reattached on every call.
	 */
	public IMetaData getMetaData() {
		if(mMetaData == null) {
			if(isStreaming()) {
				mMetaData = new StreamMetaData(mContext, mUri);
			}
			else if(mIsPlayReadyDRMContent) {
				//Not provide metadata for playready cases
			}
			else if(mIsOMADRMContent) {
				mMetaData = new DrmMetaData(mContext, mUri);
			}
			else {
				mMetaData = new LocalMetaData(mContext, mUri);
			}
		}
		
		if(mMetaData != null)
			mMetaData.setListener(mMetaDataListener);
		
		return mMetaData;
	}
	
	public String getParentalCountry() {
		return mParentalCountry;
	}
	
	public int getParentalSetting() {
		return mParentalSetting;
	}
	
	public int getProtocol() {
		return mProtocolType;
	}
	
	/**
	 * Shares the lock with updateState, so a reader on another thread sees the latest state. The
	 * other fields are not guarded.
	 */
	public int getState(){
		synchronized(this)
		{
			return mState;
		}
	}
	
	/**
	 * Returns 2 (STATE_PLAYING in getStatusString) until setStateBeforeSeekTo is called.
	 */
	public int getStateBeforeSeekTo() {
		if(LOG.isDebug())
			LOG.D(TAG, "getStateBeforeSeekTo " + getStatusString(mStateBeforeSeekTo));
		return mStateBeforeSeekTo;
	}
	
	public AssetFileDescriptor getSubtitleFd() {
		return this.mSubtitleFd;
	}
	
	public int getSubtitleId() {
		return mSubtitleId;
	}
	
	public Uri getUri() {
		return this.mUri;
	}		

	public double getVideoHeight(){
		return mVideoHeight;
	}
	
	public int getVideoSpeed() {
		return mVideoSpeed;
	}
	
	public double getVideoWidth(){
		return mVideoWidth;
	}
	
	public boolean hasSubtitle() {
		return mbHasSubtitle;
	}
	
	public boolean is3D() {
		return mIs3D;
	}
	
	/**
	 * True for http or https URIs containing "m3u8" past index 0. The scheme always comes first,
	 * so any occurrence in the path counts. Unlike isStreaming, this check does not accept "dtcp".
	 */
	public boolean isHLS() {
		if (mUri == null) return false;
		
		String scheme = mUri.getScheme();
		return (scheme != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)))
				&& mUri.toString().indexOf("m3u8") > 0;
	}
	
	public boolean isLiveStreaming() {
		return mIsLiveStreaming;
	}
	
	public boolean isPlayReadyDRMContent(){
		return mIsPlayReadyDRMContent;
	}
	
	/**
	 * Because && binds tighter than ||, this is true for any rtsp URI, or for an http or https URI
	 * containing "sdp" anywhere. That is looser than the ".sdp" test in setProtocal.
	 */
	public boolean isRTSP() {
		if (mUri == null) return false;
			
		String scheme = mUri.getScheme();
		return (scheme != null && ("rtsp".equalsIgnoreCase(scheme) 
				|| ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && mUri.toString().indexOf("sdp") > 0));
	}
	
	public boolean isSeekable() {
		return mIsSeekable;
	}
	
	public boolean isSeeking(){
		return mSeeking;
	}

	public boolean isStreaming() {
		return mStreaming;
	}	
	
	/**
	 * Equivalent to mSubtitleId >= 0, so the -1 set by resetdefault means not ready.
	 */
	public boolean isSubtitleReady() {
		if(mSubtitleId > -1)
			return true;
		return false;
	}
	
	public boolean isSupportPause() {
		return mIsSupportPause;
	}
	
	public void set3D() {
		mIs3D = true;
	}
	
	public void setAudioSessionId(int sessionId) {
		mAudioSessionId = sessionId;
	}
	
	public void setClipType(int type) {
		mClipType = type;
	}
	
	public void setCurrentPosition(int msec) {
		if(mCurrentPosition != msec) {
			mCurrentPosition = msec;
		}
	}
	
	public void setDuration(int duration) {
		mDuration = duration;
	}
	
	public void setHasSubtitle(boolean exist) {
		this.mbHasSubtitle = exist;
	}
	
	public void setListener(IPlayerStateListener listener) {
		mListener = listener;
	}
	
	public void setLiveStreaming() {
		mIsLiveStreaming = true;
	}
	
	public void setNotSeekable() {
		mIsSeekable = false;
	}
	
	public void setParental(String strCountry, int setting) {
		mParentalCountry = strCountry;
		mParentalSetting = setting;
	}
	
	public void setSeeking(boolean seeking){
		mSeeking = seeking;
	}
	
	public void setStateBeforeSeekTo(int state) {
		if(LOG.isDebug())
			LOG.D(TAG, "setStateBeforeSeekTo " + getStatusString(state));
		mStateBeforeSeekTo = state;
	}
	
	public void setSubtitleId(int id) {
		mSubtitleId = id;
	}
	
	public void setSupportPause(boolean enable) {
		mIsSupportPause = enable;
	}
	
	public void setVideoSize (double width, double height){
		mVideoWidth = width;
		mVideoHeight = height;
	}

	public void setVideoSpeed(int value) {
		mVideoSpeed = value;
	}
	
	/**
	 * The lock covers both the log and the write, so the logged "from" value is exactly the state
	 * being replaced.
	 */
	public void updateState(int state) {
		synchronized(this) {
			if(LOG.isDebug())
				LOG.D(TAG, "updateState from " + getStatusString(mState) + " --->  " + "\033[31m" + getStatusString(state) + "\033[0m");
			mState = state;
		}
	}

	/**
	 * Maps 0 to 7 to names for logging. Any other value yields "UNDEFINED : " plus the number, for
	 * example 9 gives "UNDEFINED : 9".
	 */
	public static String getStatusString(int state) {
		String rvalue = "UNDEFINED : " + Integer.toString(state);
		switch (state) {
			case 0:
				rvalue = "STATUS_STOPPED";
				break;
			case 1:
				rvalue = "STATE_PREPARED";
				break;
			case 2:
				rvalue = "STATE_PLAYING";
				break;
			case 3:
				rvalue = "STATE_SEEKING";
				break;
			case 4:
				rvalue = "STATE_PAUSED";
				break;
			case 5:
				rvalue = "STATE_BUFFERING";
				break;
			case 6:
				rvalue = "STATE_PLAYBACKCOMPLETED";
				break;
			case 7:
				rvalue = "STATE_ERROR";
				break;
		}
		return rvalue;
	}
	
	/**
	 * Attached by getMetaData. It passes this PlayerState to mListener on prepare and does nothing
	 * if no listener is set.
	 */
	private IMetaData.IMetaDataListener mMetaDataListener = new IMetaData.IMetaDataListener() {

		@Override
		public void onPrepared(IMetaData metadata) {
			if(LOG.isDebug())
				LOG.I(TAG, "mMetaDataReceiver onPrepared");
			
			if(mListener != null) 
				mListener.onMetaPrepared(PlayerState.this);
			
		}
	};
}
