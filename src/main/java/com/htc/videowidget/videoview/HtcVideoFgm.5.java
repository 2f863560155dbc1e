package com.htc.videowidget.videoview;

import android.app.Fragment;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.PlayerState;
import com.htc.videowidget.videoview.utilities.PreferenceHelper;
import com.htc.videowidget.videoview.utilities.metadata.DetailsDialogHelper;
import com.htc.videowidget.videoview.utilities.share.ShareDialogHelper;
import com.htc.videowidget.videoview.utilities.subtitle.CloseCaptionUISettingData;
import com.htc.videowidget.videoview.utilities.subtitle.GSubtitleOperator;
import com.htc.videowidget.videoview.utilities.subtitle.ISubtitleOperator;
import com.htc.videowidget.videoview.utilities.subtitle.SubtitleConstant;
import com.htc.videowidget.videoview.utilities.subtitle.parser.ISubtitleCallback;
import com.htc.videowidget.videoview.utilities.subtitle.ui.BorderColorDrawable;
import com.htc.videowidget.videoview.widget.HtcVideoSurface;
import com.htc.videowidget.videoview.widget.StrokeTextView;
import com.htc.videowidget.videoview.widget.TextContainer;
import com.htc.videowidget.videoview.widget.ViewContainer;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;
import java.util.concurrent.Semaphore;

public class HtcVideoFgm extends Fragment implements IHtcPlayerAPI {
	
	private PlayerHandler mPlayerHandler;
	private ShareDialogHelper mShareDialogHelper;
	private DetailsDialogHelper mDetailsDialogHelper;

	private boolean mIsDefaultController;
	private boolean mIsSubtitleInitial;
	private boolean mbSubtitleParseCompleted;
	private int mResumePosition ;
	private int mPausedPlaybackPosition;

	private UIHandler mUIHandler;

	private Toast mToast = null;

	private IHtcPlayerAPI.OnEventListener mEventListener;

	private Semaphore mPrepareMetaDataSemaphore;
	private boolean mbDisableAutoDLNA;

	private int mSubtitleEdgeSize;
	private int mCCTopMargin;
	private int mCCLeftMargin;
	private float mScaleOfWidth;
	private boolean mbSufaceReady;
	private boolean mbInstantPlay;
	private boolean mbIsSupportHighSpeedMode;
	private ISubtitleOperator mSubtitleOperator;
	ISubtitleCallback mSubtitleCallback;

	private HtcVideoSurface mSurfaceView = null;
	private TextContainer mTextContainer;
	private ViewContainer mViewContainer = null;
	private RelativeLayout mSurfaceContainer;
	private boolean mbIsCameraEnable;
	private StrokeTextView mSubtitleView;

	private ControllerHelperEx mControllerHelper;

	private boolean onhandleKeyEvent(KeyEvent event) {
		final int keyCode = event.getKeyCode();
		final int action = event.getAction();
		if (LOG.isDebug()) {
			LOG.I("HtcVideoFgm", "[dispatchKeyEvent], keyCode = " + keyCode + ", action" + action);
		}
		// every listed key is consumed, even when no action is taken for it
		boolean isHandled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Volume changes fire on key down only, with +1 for up and -1 for down. Message 32 is
			// cancelled on both down and up.
			if (action == KeyEvent.ACTION_DOWN) {
				MessageFactory.sendMessageWithInt(40, 1, mUIHandler);
			}
			MessageFactory.removeMessage(32, mUIHandler);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (action == KeyEvent.ACTION_DOWN) {
				MessageFactory.sendMessageWithInt(40, -1, mUIHandler);
			}
			MessageFactory.removeMessage(32, mUIHandler);
			break;
		case KeyEvent.KEYCODE_CAMERA:
			// Only the first key-down of a held camera key acts, so holding it does not fire
			// again.
			if (action == KeyEvent.ACTION_DOWN && mbIsCameraEnable && event.getRepeatCount()<1) {
				clickCameraButton();
			}
			break;
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			// Media keys act on key up, so one press produces one action.
			if (action == KeyEvent.ACTION_UP) {
				clickPlayButton();
			}
			break;
		case KeyEvent.KEYCODE_MEDIA_STOP:
			if (action == KeyEvent.ACTION_UP) {
				stop();
			}
			break;
		// Next and previous are consumed without any action.
		case KeyEvent.KEYCODE_MEDIA_NEXT:
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			break;
		case KeyEvent.KEYCODE_MEDIA_REWIND:
			if (action == KeyEvent.ACTION_UP) {
				clickRRButton();
			}
			break;
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			if (action == KeyEvent.ACTION_UP) {
				clickFFButton();
			}
			break;
		case KeyEvent.KEYCODE_MEDIA_PLAY:
			if (action == KeyEvent.ACTION_UP) {
				clickPlayButton();
			}
			break;
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
			if (action == KeyEvent.ACTION_UP) {
				clickPlayButton();
			}
			break;
		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	private void refreshCenterBtn(String from) {
		int state = getState();
		if (LOG.isDebug()) {
			LOG.I("HtcVideoFgm", "refreshCenterBtn(), caller = " + from + ",state = " + state);
		}
		int mode = -1;
		if (mControllerHelper != null) {
			mode = mControllerHelper.getControllerType();
		}
		// A default controller that is not of type 601 never shows the centre button, whatever the
		// state.
		if (mIsDefaultController && mode != 601) {
			hideCenterButtonInternal();
		} else {
			switch (state) {
			case 1:
				if (!mbInstantPlay) {
					showCenterButtonInternal(501);
				}
				break;
			// State 2 leaves the centre button as it is.
			case 2:
				break;
			case 4:
			case 6:
				showCenterButtonInternal(501);
				break;
			default:
				hideCenterButtonInternal();
				break;
			}
		}
	}

	private void resetFragmentParameter() {
		if (LOG.isDebug()) { LOG.D("HtcVideoFgm", "[resetFragmentParameter][Start]"); }
		
		mIsSubtitleInitial = false;
		mbSubtitleParseCompleted = false;

		// Subtitle rendering is stopped before its resources are released. Clearing the field
		// makes the next restore build a new operator.
		if (mSubtitleOperator != null) {
			mSubtitleOperator.stopRenderSubtitle();
			mSubtitleOperator.releaseSubtitle();
			mSubtitleOperator.releaseSubtitleList();
			mSubtitleOperator = null;
		}
		setSubtitleTextView(null); // resets the text view and hides it
		mbIsCameraEnable = false;

		// -1 marks that no position is stored.
		mResumePosition = -1;
		mPausedPlaybackPosition = -1;

		// The dialog helpers are dropped so they are rebuilt for the next clip's Uri and MIME
		// type.
		mShareDialogHelper = null;
		mDetailsDialogHelper = null;

		if (mControllerHelper != null) {
			mControllerHelper.updateSeekBar(901, 0);
			mControllerHelper.updateSeekBar(902, 0);
			mControllerHelper.updateSeekBar(903, 0);
			mControllerHelper.updateSpeedButtonIcon(0, false);
		}

		invokeControllerFunction(2, false);
		invokeControllerFunction(5, false);
		invokeControllerFunction(11, false);
		invokeControllerFunction(10, false);
		invokeControllerFunction(1, false);
		invokeControllerFunction(4, false);
		invokeControllerFunction(1002, true);

		if (LOG.isDebug()) { LOG.D("HtcVideoFgm", "[resetFragmentParameter][End]"); }
	}

	
	private void restoreLastPlay() {
		restoreLastPlay(0);
	}
	private void restoreLastPlay(int count) {
		LOG.D("HtcVideoFgm", "restoreLastPlay");
		PlayerState lastPlayerState = getPlayerStateFromEnd();
		if (lastPlayerState == null) {
			LOG.I("HtcVideoFgm", "restoreLastPlay failed no state");
		} else {
			if (mViewContainer == null) {
				LOG.I("HtcVideoFgm", "mViewContainer is null");
				return;
			}
			if (mPlayerHandler == null) {
				// The handler thread is created on demand. If that still leaves no handler,
				// restore is abandoned.
				createActionHandleThread();
			}
			if (mPlayerHandler == null) {
				LOG.D("HtcVideoFgm", "restoreLastPlay failed, no mPlayerHandler");
				return;
			}
			Uri mUri = lastPlayerState.getUri();
			AssetFileDescriptor fd = lastPlayerState.getFd();
			if ((mUri != null && mUri.toString() != null) || fd != null) {
				if (LOG.isDebug()) { LOG.D("HtcVideoFgm", "restoreLastPlay " + mUri + "  state = "+PlayerState.getStatusString(getState())+" mbSufaceReady="+mbSufaceReady);}
				if (LOG.isDebug()) { LOG.D("HtcVideoFgm", "restoreLastPlay getClipType = "+ lastPlayerState.getClipType());}
				// The fair single-permit semaphore is created once and reused on every retry, so
				// it is not replaced while metadata preparation may hold it.
				if (mPrepareMetaDataSemaphore == null) {
					mPrepareMetaDataSemaphore = new Semaphore(1, true);
				}
				// Playback waits while a non-zero clip type has no surface, or while the state is
				// anything other than 0, 2, 4 or 6.
				if (((!mbSufaceReady) && lastPlayerState.getClipType() != 0 ) ||
						((getState() != 0) && (getState() != 6) && (getState() != 2) && (getState() != 4))) {
					// not ready yet: retry a little later
					LOG.D("HtcVideoFgm","restoreLastPlay ,action wait");
					
					// For local clips, metadata is prepared while waiting for the surface, so that
					// this work overlaps with the wait.
					if (!mbSufaceReady && !lastPlayerState.isStreaming()) {
						LOG.D("HtcVideoFgm", "[restoreLastPlay] Try to prepare metaData before sufaceReady.");
						checkAndPrepareMetaData();
					}
						
					// The retry comes back through the UI handler after 50 ms with count raised by
					// one. This method only passes count on and never reads it.
					MessageFactory.sendMessageWithIntDelay(35, count + 1, mUIHandler, 50L);
				} else {
					// Any retry still queued is cancelled, so playback starts only once.
					MessageFactory.removeMessage(35, mUIHandler);
					mViewContainer.setVisibility(View.VISIBLE);
					mPlayerHandler.setStartPlaybackTime(System.currentTimeMillis());
					MessageFactory.sendMessageWithBoolean(6, mbDisableAutoDLNA, mPlayerHandler);
					MessageFactory.sendMessageWithBoolean(19, false, mUIHandler);
					if (mControllerHelper != null && !lastPlayerState.isStreaming()) {
						mControllerHelper.updateSeekBar(903, 0);
					}
					if (!lastPlayerState.isStreaming()) {
						checkAndPrepareMetaData();
					} else {
						// Streaming clips use the Google subtitle parser. The operator is built
						// only once until reset clears it.
						if (mSubtitleOperator == null) {
							mSubtitleOperator = new GSubtitleOperator(getCallerActivity(), mSubtitleView, this, mPlayerHandler, mSubtitleCallback);
							LOG.I("HtcVideoFgm", "use Google Subtitle parser");
						}
					}
				}
			}
			else {
				LOG.D("HtcVideoFgm", "restoreLastPlay failed, no Uri");
			}
		}
	}

	private void sendToast(Context mContext, int resId) {
		// A resource id of 0 is ignored.
		if (resId == 0)
			return;

		if (mContext == null) {
			return;
		}

		// A single Toast is reused, so a new message replaces the one on screen instead of
		// queuing. The duration is fixed by whichever overload creates it first.
		if (mToast == null) {
			mToast = Toast.makeText(mContext, resId, Toast.LENGTH_LONG);
			mToast.show();
		} else {
			 mToast.setText(resId);
			 mToast.show();
		}
	}
	private void sendToast(Context mContext, String message) {
		if (message == null)
			return;

		if (mContext == null) {
			return;
		}

		if (mToast == null) {
			mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
			mToast.show();
		} else {
			mToast.setText(message);
			mToast.show();
		}
	}

	private void setControllerByOrientation(int orientationType){
		if (mControllerHelper != null) {
			mControllerHelper.setOrientation(orientationType);
		}
	}

	private void setSubtitleTextView(CloseCaptionUISettingData mUISetting) {
		if (mSubtitleView!=null) {
			if (mSubtitleOperator != null && mUISetting!=null) {
				// The current subtitle is dismissed only when the display mode is about to change,
				// whether from film to system setting or back.
				if (mUISetting.mbIsUseFilmSetting && mSubtitleOperator.getDefaultDisplayMode()) {
					mSubtitleOperator.dismissSubtitle();					
				} else if (!mUISetting.mbIsUseFilmSetting && !mSubtitleOperator.getDefaultDisplayMode()) {
					mSubtitleOperator.dismissSubtitle();
				}
			}

			// A null setting falls through to the film-setting branch. That branch restores the
			// default appearance and hides the view.
			if (mUISetting != null && !mUISetting.mbIsUseFilmSetting) { 
				if(mSubtitleOperator != null) {
					mSubtitleOperator.setDefaultDisplayMode(true);
				}
				LOG.W("HtcVideoFgm", "[use system setting]");
				if (mSubtitleView != null) {
					float size = mUISetting.getFontSize(SubtitleConstant.getDefaultSize(getCallerActivity()));
					// A negative font size leaves the current text size unchanged.
					if(size >= 0)
				    	mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				    mSubtitleView.setTextColor(mUISetting.getCharacterColorWithOpacity());
				    BorderColorDrawable bcd = new BorderColorDrawable(mUISetting.getBGColorWithOpacity());
				    bcd.setBorder(mSubtitleEdgeSize, mUISetting.getWinColor(), mUISetting.getWinOpacity());
				    mSubtitleView.setBackground(bcd);
				    mSubtitleView.setEdgeType(mUISetting);
				    String fontFamity = mUISetting.getFontFamity();
					mSubtitleView.setFontFamity(fontFamity);
					mSubtitleView.setPresentationStyle(mUISetting.miPresentationStyle);
				}
			} else {
				if(mSubtitleOperator != null) {
					mSubtitleOperator.setDefaultDisplayMode(false);
				}
				LOG.W("HtcVideoFgm", "[use film setting]");
				if (mSubtitleView != null) {
					mSubtitleView.setTextAppearance(getCallerActivity(), 33751062);
					mSubtitleView.setBackgroundColor(Color.TRANSPARENT);
					mSubtitleView.setStroke(0, Color.TRANSPARENT);
					mSubtitleView.hide();
					mSubtitleView.setPresentationStyle(0);
					
				}
			}
		}
	}

	private boolean setVideoSizeByMode(final int mode) {
		LOG.D("HtcVideoFgm", "setVideoSizeByMode");
		final PlayerState currentPlayerState = getPlayerState();
		if (currentPlayerState == null)
			return false;
		if (mSurfaceContainer == null)
			return false;

		final int viewWidth = mSurfaceContainer.getWidth();
		final int viewHeight = mSurfaceContainer.getHeight();
		double mDlnaVideoWidth = 0;
		double mDlnaVideoHeight = 0;

		Uri mUri = currentPlayerState.getUri();
		if((mUri != null) && (currentPlayerState.isStreaming())
				){
			mDlnaVideoWidth = PreferenceHelper.readLastStreamSizeFromSharePref(getCallerActivity(), mUri.toString(), true);
			mDlnaVideoHeight = PreferenceHelper.readLastStreamSizeFromSharePref(getCallerActivity(), mUri.toString(), false);
		}
		double videoWidth = 0.0;
		double videoHeight = 0.0;
		
		// Size sources in priority order: the dimensions the player reports, then the stream size
		// last saved for this Uri, then metadata for local clips. If none of them is usable, the
		// method returns false and the layout is left untouched.
		if(currentPlayerState != null
			&& currentPlayerState.getVideoWidth() > 0.0
			&& currentPlayerState.getVideoHeight() > 0.0){
			videoWidth = currentPlayerState.getVideoWidth();
			videoHeight = currentPlayerState.getVideoHeight();
			
			if (LOG.isDebug()) { LOG.D("HtcVideoFgm", "setVideoSizeByMode :video exists , get VideoWidth = " + videoWidth + " , VideoHeight = " + videoHeight ); }
			mSurfaceView.setViewSize((int)videoWidth,(int)videoHeight);
		}
		else if( (currentPlayerState != null)
				&& (currentPlayerState.isStreaming())
				&& (mDlnaVideoWidth > 0) && (mDlnaVideoHeight > 0)
				){
			videoWidth = mDlnaVideoWidth;
			videoHeight = mDlnaVideoHeight;
			
			if (LOG.isDebug()) { LOG.D("HtcVideoFgm", "setVideoSizeByMode : use latest surface , set VideoWidth = " + videoWidth + " , VideoHeight = " + videoHeight ); }
			mSurfaceView.setViewSize((int)videoWidth,(int)videoHeight);
		}
		else if( (currentPlayerState!=null)	&& (!currentPlayerState.isStreaming()) && (currentPlayerState.getMetaData()!=null) && (currentPlayerState.getMetaData().isReady()) ){
			int metaVideoWidth = 0;
			int metaVideoHeight = 0;				
			metaVideoWidth = currentPlayerState.getMetaData().getVideoWidth();
			metaVideoHeight = currentPlayerState.getMetaData().getVideoHeight();

			if(metaVideoWidth>0 && metaVideoHeight>0){
				videoWidth = metaVideoWidth;
				videoHeight = metaVideoHeight;
				
				if (LOG.isDebug()) { LOG.D("HtcVideoFgm", "setVideoSizeByMode :use meta, get VideoWidth = " + metaVideoWidth + " , VideoHeight = " + metaVideoHeight ); }		
				mSurfaceView.setViewSize((int)videoWidth,(int)videoHeight);
			}
			else{
				return false;
			}
		}
		else{
			LOG.D("HtcVideoFgm", "setVideoSizeByMode : no video exists or video dimension is not acceptable");
			return false;
		}

		// Division by zero cannot happen here, because every branch above returns false unless
		// both dimensions are positive.
		final double aspectRatio = (double) videoWidth / videoHeight;

		int width1 = viewWidth;
		int height1 = viewHeight;
		int width2;
		int height2;

		switch (mode) {
		// Example for a 1920x1080 video (ratio 1.78) in a 1080x1920 view: 1.78 * 1920 exceeds
		// 1080, so the result is 1080x607.
		case 0: // fit inside the view
			if (aspectRatio * height1 <= width1) {
				height2 = height1;
				width2 = (int) (height2 * aspectRatio);
			} else {
				width2 = width1;
				height2 = (int) (width2 / aspectRatio);
			}
			break;
		// Same example: 1.78 * 1920 >= 1080, so the result is 3413x1920 and the sides overflow the
		// view.
		case 1: // fill the view, cropping the overflow
			if (aspectRatio * height1 >= width1) {
				height2 = height1;
				width2 = (int) (height2 * aspectRatio);
			} else {
				width2 = width1;
				height2 = (int) (width2 / aspectRatio);
			}
			break;
		case 2: // original video size
			width2 = (int) videoWidth;
			height2 = (int) videoHeight;
			break;
		// An unknown mode collapses the surface to 0x0.
		default:
			width2 = 0;
			height2 = 0;
			break;
		}

		final ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();

		lp.width = width2;
		lp.height = height2;

		
		if(mTextContainer != null) {
			mTextContainer.setViewSize(lp.width, lp.height);
		}

		if (LOG.isDebug()) { LOG.D("HtcVideoFgm", "setVideoSizeByMode after lp(" + lp.width + "," + lp.height + "), view(" + viewWidth + "," + viewHeight + "),video(" + videoWidth + "," + videoHeight + ") mode=" + mode); }
		if (lp instanceof RelativeLayout.LayoutParams) {
			final RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) lp;
			// With a negative dx, Java division truncates toward zero, so l takes the smaller half
			// of the overflow. For example, dx = -2333 gives l = -1166 and r = -1167.
			final int dx = viewWidth - width2;
			final int dy = viewHeight - height2;

			final int l = dx / 2;
			final int r = dx - l;
			final int t = dy / 2;
			final int b = dy - t;

			// Negative margins are applied only when the video overflows the container, which
			// centres the cropped part. A smaller video keeps zero margins.
			if (viewWidth < width2) {
				relativeLayoutParams.leftMargin = l;
				relativeLayoutParams.rightMargin = r;
			} else {
				relativeLayoutParams.leftMargin = 0;
				relativeLayoutParams.rightMargin = 0;
			}

			if (viewHeight < height2) {
				relativeLayoutParams.topMargin = t;
				relativeLayoutParams.bottomMargin = b;
			} else {
				relativeLayoutParams.topMargin = 0;
				relativeLayoutParams.bottomMargin = 0;
			}
		}

		mSurfaceView.invalidate();

		mSurfaceContainer.requestLayout();

		// The subtitle overlay is scaled and offset to match the surface. In the fit example the
		// scale is 1080/1920 = 0.5625, the top margin is (1920-607)/2 = 656 and the left margin is
		// 0.
		if (videoWidth > 0) { // prevent videoWidth equals zero.
			mScaleOfWidth = (float) width2 / (float) videoWidth;
			mCCTopMargin = (viewHeight - height2) / 2;
			mCCLeftMargin = (viewWidth - width2) / 2;
			if (mSubtitleOperator != null) {
				if (LOG.isDebug()) { LOG.D("HtcVideoFgm", "setVideoSizeByMode mScaleOfWidth = " + mScaleOfWidth + ",(" +mCCLeftMargin+","+mCCTopMargin+")"); }
				mSubtitleOperator.notifyVideoSizeChange((int) videoWidth,(int) videoHeight);
				mSubtitleOperator.notifySurfaceScaleChange(mScaleOfWidth, mCCLeftMargin, mCCTopMargin);
			}
		}

		return true;
	}

	private void setVideoSizeByModeAndCheckFunction(int mode)
	{
		if (mControllerHelper != null) {
			// Outside full screen, the requested mode is ignored and fit-inside (0) is used.
			// Nothing happens at all without a controller helper.
			if (isFragmentFullScreen()) {
				if(mode == 0) {
					if(mControllerHelper != null){
						mControllerHelper.setMoreMenuItemText(0,
								R.string.video_toast_full_screen);
					}
				} else if(mode == 1) {
					if(mControllerHelper != null){
						mControllerHelper.setMoreMenuItemText(0,
								R.string.video_toast_original_size);
					}
				} else if (mode == 2) {
					if(mControllerHelper != null){
						mControllerHelper.setMoreMenuItemText(0,
								33817374);
					}
				}
				invokeControllerFunction(0, true);
				setVideoSizeByMode(mode);
			}
			else {
				invokeControllerFunction(0, false);
				setVideoSizeByMode(0);
			}
		}
	}

	private void setVideoSpeed(final int playerMode, boolean isFastPlay) {
		LOG.W("HtcVideoFgm", "setVideoSpeed("+playerMode+")");
		final PlayerState currentPlayerState = getPlayerState();
		if (currentPlayerState == null) {
			LOG.I("HtcVideoFgm", "setVideoSpeed failed no state");
		} else {
			if (mPlayerHandler == null) {
				LOG.I("HtcVideoFgm", "setVideoSpeed failed ,no mPlayerHandler");
				return;
			}

			// If high-speed mode is unsupported, the call is dropped silently. Neither the handler
			// nor the state is changed, and no event is sent.
			if (!mbIsSupportHighSpeedMode) {
				LOG.I("HtcVideoFgm", "setVideoSpeed failed ,mbIsSupportHighSpeedMode == false");
				return;
			}

			mPlayerHandler.setPlayerMode(playerMode);
			currentPlayerState.setVideoSpeed(playerMode);
			// A pending message 17 is removed first, so only the latest speed request is
			// delivered.
			MessageFactory.removeMessage(17, mUIHandler);
			MessageFactory.sendMessageWithBoolean(17, isFastPlay, mUIHandler);
			if (mEventListener != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("KEY_INT_VIDEO_SPEED", playerMode);
				mEventListener.onEvent(25, bundle);
			}
		}
	}

	private void showCenterButtonInternal(int iBtnMode){
		if (LOG.isDebug()) {
			LOG.D("HtcVideoFgm", "showCenterButtonInternal() type ="+iBtnMode);
		}
		int mode = -1;
		if (mControllerHelper != null) {
			mode = mControllerHelper.getControllerType();
		}
		// Only button modes 501 and 502 are accepted. A default controller that is not of type 601
		// shows nothing.
		if((mIsDefaultController && mode != 601) || !(iBtnMode == 501 || iBtnMode == 502)){
			return;
		}
		// A pending show request is replaced, so the last requested mode wins.
		MessageFactory.removeMessage(20, mUIHandler);
	   	MessageFactory.sendMessageWithIntBoolean(20, iBtnMode, true, mUIHandler);
	}

	private void showShareDialog() {
		final PlayerState currentPlayerState = getPlayerState();
		// The helper is built once per clip and never for streams. The MIME type stays null until
		// metadata is ready.
		if ( mShareDialogHelper == null && currentPlayerState!=null && ! currentPlayerState.isStreaming() ) {
			String mime = null;
			Uri uri = null;
			if (currentPlayerState.getMetaData() != null && currentPlayerState.getMetaData().isReady()) {
				mime = currentPlayerState.getMetaData().getMimeType();
			}

			uri = currentPlayerState.getUri();
			mShareDialogHelper = new ShareDialogHelper( getCallerActivity(), uri, mime);
			if (LOG.isDebug()) {
				LOG.I("HtcVideoFgm", "showShareDialog() URI: " + uri + ", MIME:" + mime );
			}
		}
		if (mShareDialogHelper != null) {
			mShareDialogHelper.init();
			mShareDialogHelper.showShareDialog();
		}
	}

	private void showWaitingCursorDelayed(String from, int mDelayMillis) {
		if (LOG.isDebug()) { LOG.D("HtcVideoFgm", "showWaitingCursor()" + from); }
		// The centre button is hidden at once, and the waiting cursor appears only after the
		// delay.
		hideCenterButtonInternal();
		Message msg = new Message();
		msg.what = 16;
		Bundle data = new Bundle();
		data.putString("str", from);
		data.putBoolean("boolean", true);
		msg.setData(data);
		// Without a UI handler, the request is dropped.
		if(mUIHandler!=null)
			mUIHandler.sendMessageDelayed(msg,mDelayMillis);
	}
}
