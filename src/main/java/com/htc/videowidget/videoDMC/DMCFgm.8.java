package com.htc.videowidget.videoDMC;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import com.htc.medialinkhd.HtcDLNAControllerStatusListener;
import com.htc.medialinkhd.HtcDLNAServiceManager;
import com.htc.videowidget.videoview.utilities.LOG;

import java.io.File;

public class DMCFgm extends Fragment implements IHtcDMCAPI
{
	private IHtcDMCAPI.OnEventListener mEventListener;

	// --- Instance ---
	private HtcDLNAServiceManager mDLNAManager;
	private UIHandler   mUIHandler;
	private Object mOnResponseLockObject = null;

	// --- RendererID ---
	private volatile String msRendererName;
	private String msRendererID;
	private String msNewRendererID;
	
	/**
	 * Set while a renderer change waits for the IDLE state before being applied.
	 */
	private volatile boolean mbNewRendererIsRequestedAsStateNotIDLE;


	// --- DataSource's Info ---
	private volatile boolean mbDataSourceIsSetOrTheSame;

	private volatile boolean mbWaitForReset;

	/**
	 * Set while the first seek or play after a data source is still outstanding. It is cleared
	 * once play is requested.
	 */
	private volatile boolean mbWaitForFirstPlayAfterDataSourceIsSet;
	/**
	 * Set only after the first seek is sent, so onPlayStateChanged knows to issue the first play.
	 */
	private volatile boolean mbWaitForFirstPlayAfterFirstSeek;
	private volatile boolean mbFirstPlayIsRequested;
	private int					miFirstSeekPosition;
	private int					miCurrentPosition;

	// --- Controller Info ---
	private volatile int mDLNAManagerState;
	private volatile int miDuration;
	private volatile String  msVideoTitle;
	private volatile String msThumbNailPath;
	private          Uri    mThumbNailUri;
	private volatile boolean          mbThumbNailFromActivity;

	// --- Error Type ---
	private String msErrorReason;
	private int mErrorCode;

	private volatile boolean mbIsSessionCookieFromAp;
	private int miPreviousDlnaSessionCookie;
	private boolean mbInterceptMotionEvent = false;

	private String msOutPuttingFilePath;

	@Override
	public boolean setProperty(String sTagID, Bundle bundle) {

		boolean bIsAction = true;

		// A null or blank tag is rejected before any tag matching.
		if(sTagID == null || sTagID.trim().equals("") ){
			if(LOG.isDebug()){
				LOG.D("DMCFgm", "setProperty(), sTagID is inValid = "+sTagID);
			}
			return false;
		}

		if("TAG_SESSION_COOKIE".equals(sTagID)){		
			LOG.D("DMCFgm", "setProperty(), TagID = "+"HtcPlayerUtil.TAG_SESSION_COOKIE");
			bIsAction = true;
			if(bundle == null){
				LOG.W("DMCFgm", "setProperty(), TagID = "+"HtcPlayerUtil.TAG_SESSION_COOKIE"+", Bundle is NULL");
				bIsAction = false;
				return bIsAction;
			}else{
				// -1 is the "not defined" sentinel, so a cookie value of -1 can never be accepted.
				int iSessionCookie = bundle.getInt("TAG_SESSION_COOKIE", -1);
				if( -1 == iSessionCookie ){
					LOG.W("DMCFgm", "setProperty(), TagID = "+"HtcPlayerUtil.TAG_SESSION_COOKIE"+", Bundle's Int Not Defined");
					bIsAction = false;
					return bIsAction;
				}

				mbIsSessionCookieFromAp			= true;
				miPreviousDlnaSessionCookie = iSessionCookie;
				if(LOG.isDebug()){
					LOG.D("DMCFgm", "setProperty(), TagID = HtcPlayerUtil.TAG_SESSION_COOKIE, Cookie from AP = "+miPreviousDlnaSessionCookie);
				}
			}
		}else if("TAG_INTERCEPT_MOTION_EVENT".equals(sTagID)){
			bIsAction = true;
			// A null bundle leaves the current intercept flag unchanged but still reports the tag
			// as handled.
			if(bundle != null){
				mbInterceptMotionEvent = bundle.getBoolean("TAG_INTERCEPT_MOTION_EVENT" ,false);
				LOG.I("DMCFgm","setProperty(), TagID = "+"TAG_INTERCEPT_MOTION_EVENT"+" "+mbInterceptMotionEvent);
			}
		}else{
			LOG.D("DMCFgm", "setProperty(), No Action, No cooresponding TagID");
			bIsAction = false;
		}

		return bIsAction;
	}

	// ---- IHtcDMCAPI Handles the RendererID ----
	@Override
	public void setRendererID(String rendererId) {
		
		// Only a differing ID is held back as the new renderer. When no current ID exists, or the
		// same ID is passed, it becomes the current ID directly.
		if(	msRendererID != null &&
				msRendererID.equals(rendererId)==false	){
			// A different renderer is requested: keep it as the new one
			msNewRendererID = rendererId;
			if(LOG.isDebug()){
				LOG.D("DMCFgm", "setRendererID() Get the Newer rendererID = "+msNewRendererID);
			}
		}else{
			msRendererID = rendererId;
			if(LOG.isDebug()){
				LOG.D("DMCFgm", "setRendererID() = "+rendererId);
			}
		}
	}

	@Override
	public void setThumbNailSource(Uri ThumbNailUri) {
		if(ThumbNailUri != null){

			if(LOG.isDebug()){
				LOG.D("DMCFgm", "setThumbNailSource = "+ThumbNailUri.toString());
			}
			// Setting this stops onControllerInfoupdated from replacing the thumbnail with the
			// renderer's one.
			mbThumbNailFromActivity = true;
			mThumbNailUri = ThumbNailUri;
			msThumbNailPath = mThumbNailUri.getPath();
			
		}else{
			LOG.D("DMCFgm", "setThumbNailSource(), ThumbNail's Uri from Outer Acitivity is NULL!");
		}
	}
	private class DLNAControllerListener extends HtcDLNAControllerStatusListener{
		private Object mPlayStateLockObject = new Object();
		private Object mControllerInfoLockObject = new Object();

		@Override
		public void onControllerInfoupdated(HtcDLNAServiceManager.ControllerInfo info) {
			synchronized (mControllerInfoLockObject) {
				if(LOG.isDebug()){
					LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, ------------------ Data -------------------------");
					LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, Thread ID             = "+Thread.currentThread().getId());
					LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, Current Duration      = "+miDuration);
					LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, Info    Duration      = "+info.getDuration());
					LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, Current RendererName  = "+msRendererName);
					LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, Info    RendererName  = "+info.getRendererName());
					LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, Current ThumbNailPath = "+msThumbNailPath);
					LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, Info    ThumbNailPath = "+info.getThumbnailPath());
					LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, Current VideoTitle    = "+msVideoTitle);
					LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, Info    VideoTitle    = "+info.getTitle());
					LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, -------------------------------------------------");
				}

				// Until a setAVTransportURI success response sets this flag, all controller info
				// is ignored, so stale values from an earlier source are not shown.
				if(mbDataSourceIsSetOrTheSame == false){
					LOG.I("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, DataSource has not been set Successfully. Didn't Update Anything.");
					return;
				}

				LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, ++++++++++++++++++ Updated Data +++++++++++++++++");
				// Negative durations are ignored. Removing queued message 14 first means only the
				// newest duration is delivered.
				if( (info.getDuration() >= 0) && (miDuration != info.getDuration()) ){
					miDuration = info.getDuration();

					if(LOG.isDebug()){
						LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, Duration      = "+miDuration);
					}

					// 14: update duration
					Message msg = Message.obtain();
					msg.what = 14;
					msg.arg1 = miDuration;
					if(mUIHandler != null){	
						mUIHandler.removeMessages(14);
						mUIHandler.sendMessage(msg);
					}else{
						LOG.I("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, Fail Update Duration! mUIHandler is Null");
					}
				}

				// Null or empty renderer names are skipped, so a blank update never overwrites a
				// known name.
				if(	(info.getRendererName() != null)				&&
						(info.getRendererName().length() > 0)	&&
						(info.getRendererName().equals(msRendererName) == false)	){
					msRendererName = info.getRendererName();

					if(LOG.isDebug()){
						LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, RendererName  = "+msRendererName);
					}

					mDLNAManagerState = mDLNAManager.getState();

					// 13: update renderer name / state
					Message msg = Message.obtain();
					msg.what = 13;
					msg.arg1 = mDLNAManagerState;
					if(mUIHandler!=null){
						mUIHandler.removeMessages(13);
						mUIHandler.sendMessage(msg);
					}else{
						LOG.I("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, Fail Update RendererName! mUIHandler is Null");
					}
				}

				// A thumbnail supplied through setThumbNailSource takes priority. Once one is set,
				// renderer thumbnails are never applied.
				if(	(mbThumbNailFromActivity == false)									&&
						(info.getThumbnailPath() != null)								&&
						(info.getThumbnailPath().length() > 0)							&&
						(info.getThumbnailPath().equals(msThumbNailPath) == false)			){

					msThumbNailPath = info.getThumbnailPath();
					mThumbNailUri     = Uri.parse((new File(msThumbNailPath)).toString());
					if(LOG.isDebug()){
						LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, ThumbNailPath = "+msThumbNailPath);
					}

					if(LOG.isDebug()){
						LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, ThumbNailUri  = "+mThumbNailUri.toString());
					}
					requestUpdateThumbNail();
				}

				// Empty titles are skipped, so the action bar keeps the last non-empty title.
				if(	(info.getTitle() != null)								&&
						(info.getTitle().length() > 0)							&&
						info.getTitle().equals(msVideoTitle) == false	){

					msVideoTitle = info.getTitle();
					LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, VideoTitle    = "+msVideoTitle);
					//in dlna case,primary is video title
					callBackActionBarTexts(msVideoTitle, null);
				}

				LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, +++++++++++++++++++++++++++++++++++++++++++++++++");
			}
		}

		@Override
		public void onError(String rendererID, int errorID, String errorReason) {
			// This error ID is only logged. It does not touch the stored error or notify the UI.
			if(errorID == 0x000002CD)
			{
				LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onError: rendererID =" + rendererID
						+ ", errorID=" + errorID + ", errorReason=" + errorReason );
				return;
			}
			super.onError(rendererID, errorID, errorReason);
			mErrorCode = errorID;
			msErrorReason = errorReason;
			if(LOG.isDebug()){
				LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onError: rendererID =" + rendererID
						+ ", errorID=" + errorID + ", errorReason=" + errorReason );
			}
			// 17: send error to app
			mUIHandler.removeMessages(17);
			mUIHandler.sendEmptyMessage(17);
		}

		@Override
		public void onPlayStateChanged(int newState) {
			synchronized(mPlayStateLockObject){
				mDLNAManagerState = newState;
				if(LOG.isDebug()){
					LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onPlayStateChanged = "+getStateName(mDLNAManagerState));
				}

				// The reset waits for the renderer to report STOP. The flag is cleared before
				// reset() so a later STOP callback does not reset again.
				if(mbWaitForReset){ // Stop and Reset.

					if(mDLNAManagerState == 1){ // STATE_STOP

						LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onPlayStateChanged, In STATE_STOP, Request RESET");
						mbWaitForReset = false;
						mDLNAManager.reset();
						resetPlayerSpeedAndIcon();
					}
				}

				// The pending renderer is applied only once the state reaches IDLE. If no new ID
				// is stored, the flag stays set and a later IDLE callback retries.
				if(mbNewRendererIsRequestedAsStateNotIDLE){
					if(mDLNAManagerState == 8){ // STATE_IDLE

						if(msNewRendererID != null){

							LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onPlayStateChanged, In STATE_IDLE, Set New RendererID = "+msNewRendererID);
							mbNewRendererIsRequestedAsStateNotIDLE = false;
							handleNewRendererID();

						}else{
							LOG.I("DMCFgm","[HtcDLNAControllerStatusListener] onPlayStateChanged, Do Nothing! In STATE_IDLE, But New RendererID is NULL");
						}
					}
				}

				// The first play is issued here only when both flags are set, i.e. the first seek
				// was sent from onResponse. A STOP reply gets an explicit play(). A renderer that
				// goes straight to PLAYING is treated as already playing, so no second play() is
				// sent.
				if(	mbWaitForFirstPlayAfterDataSourceIsSet	&& 
						mbWaitForFirstPlayAfterFirstSeek					&&
						(
								(mDLNAManagerState == 1)	||	// STATE_STOP
								(mDLNAManagerState == 0)		// STATE_PLAYING
								)
								){
					if(msOutPuttingFilePath != null){
						if(LOG.isDebug()){
							LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onPlayStateChanged, Store " +
									"output FilePath Pref. Before play command! FilePath = "+msOutPuttingFilePath);
						}
						DMCUtil.saveDLNAPref(getActivity(), msOutPuttingFilePath);
					}
					if(mDLNAManagerState == 1){
						LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onPlayStateChanged, "+"mDLNAManager.play(), After First seek's STATE_STOP Call back.");
						mDLNAManager.play();
						resetPlayerSpeedAndIcon();
					}else if(mDLNAManagerState == 0){
						LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onPlayStateChanged, After First seek, but DMR goes to " +
								"STATE_PLAYING directly. So it regards that as play requested");
					}

					mbFirstPlayIsRequested = true;
					mbWaitForFirstPlayAfterDataSourceIsSet = false;
					mbWaitForFirstPlayAfterFirstSeek = false;
				}

				// Unlike the other UI updates, this one does not remove queued message 13 first,
				// so every state transition reaches the handler in order.
				Message msg = Message.obtain();
				msg.what = 13;
				msg.arg1 = mDLNAManagerState;
				if(mUIHandler != null){
					mUIHandler.sendMessage(msg);
				}else{
					LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onPlayStateChanged, Update DLNA's STATE UI Fail!, mUIHandler is NULL!");	
				}
			}
		}

		@Override
		public void onPlaybackCompleted(int dlnaServiceManagerState) {
			super.onPlaybackCompleted(dlnaServiceManagerState);
			if(LOG.isDebug()){
				LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onPlaybackCompleted, dlnaServiceManagerState="+dlnaServiceManagerState);
			}
			// The position is reset to 0 before saving, so the stored last position after
			// completion is the start.
			miCurrentPosition = 0;
			// 18: update completion
			mUIHandler.removeMessages(18);
			mUIHandler.sendEmptyMessage(18);
			saveTheLastPosition(miCurrentPosition);
			if(null != mEventListener){
				Bundle extralInfo = new Bundle();
				// 1: EVENT_COMPLETION
				mEventListener.onEvent(1, extralInfo);
				LOG.D("DMCFgm","Send EVENT BACK = EVENT_COMPLETION");
			}
		}

		@Override
		public void onResponse(String rendererID, int responseID, String responseReason) {
			synchronized (mOnResponseLockObject) {
				super.onResponse(rendererID, responseID, responseReason);
				if(LOG.isDebug())
				{
					LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onResponse, rendererID=" + rendererID
							+ ", responseID=" + responseID + ", responseReason=" + responseReason);
				}

				if(mDLNAManager == null){
					LOG.I("DMCFgm","[HtcDLNAControllerStatusListener] onResponse, mDLNAManager is Null. Do Nothing! No Request Play or First seek");
					return;
				}

				if(responseID == -321){ // setAVTransportURI success

					LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onResponse, Set DataSource to DLNAManager Success!");
					mbDataSourceIsSetOrTheSame = true;
					
					// This flag is still set only while neither the first seek nor the first play
					// has been sent. A later success response, such as a repeated URI set, starts
					// nothing.
					if(mbWaitForFirstPlayAfterDataSourceIsSet){ // It means the first seek or play hasn't been called.

						if(miFirstSeekPosition != 0){ // Do First seek after received responseID 

							if(LOG.isDebug()){
								LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onResponse, "+"Do First seek, Position = "+miFirstSeekPosition);
							}

							// The first seek is sent only after the data source is confirmed.
							// Zeroing the position keeps a repeated success response from seeking
							// again. The play itself waits for the next STOP or PLAYING state
							// callback.
							seekTo(miFirstSeekPosition,true);
							miFirstSeekPosition = 0;
							mbWaitForFirstPlayAfterFirstSeek = true;

						}else{ // Play directly 
							// The output path preference is stored before play() is requested, on
							// both first-play paths.
							if(msOutPuttingFilePath != null){
								if(LOG.isDebug()){
									LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onResponse, Store output FilePath Pref. Before play command! FilePath = "+msOutPuttingFilePath);
								}
								DMCUtil.saveDLNAPref(getActivity(), msOutPuttingFilePath);
							}
							LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onResponse, First seek Position is zero. Request Play Directly, "+"mDLNAManager.play() ");

							mDLNAManager.play();
							resetPlayerSpeedAndIcon();
							mbFirstPlayIsRequested = true;
							mbWaitForFirstPlayAfterDataSourceIsSet = false;
						}

					}else{ // Just keep play or seek.
						LOG.I("DMCFgm","[HtcDLNAControllerStatusListener] onResponse, Set DataSource to DLNAManager Success! But First Play has been Requested. Didn't First seek or Play");
					}

				} else if(responseID == -322){ // setAVTransportURI error

					LOG.W("DMCFgm", "[HtcDLNAControllerStatusListener] onResponse, Set DataSource to DLNAManager Error!");
					mErrorCode    = -322;
					msErrorReason = "setAVTransportURI Error";
					mUIHandler.removeMessages(17);
					mUIHandler.sendEmptyMessage(17);

				} else if(responseID == -323){ // setAVTransportURI timeOut

					LOG.W("DMCFgm", "[HtcDLNAControllerStatusListener] onResponse, setAVTransportURI TimeOut!");
					mErrorCode    = -323;
					msErrorReason = "setAVTransportURI TimeOut";
					mUIHandler.removeMessages(17);
					mUIHandler.sendEmptyMessage(17);

				} else if (responseID == -326) { // speed change
					LOG.W("DMCFgm", "[HtcDLNAControllerStatusListener] onResponse, SpeedChange ");
					// A speed-change response re-enables the controls.
					setControllerEnable(true);
				}else { // UnDefined ResponseID

					LOG.W("DMCFgm", "[HtcDLNAControllerStatusListener] onResponse, UnDefined Response ID");
				}
			}
		}
	}
}
