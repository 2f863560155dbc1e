package com.htc.videowidget.videoview;

import android.app.Fragment;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.View;
import com.htc.videowidget.res.R$string;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.PlayerState;
import com.htc.videowidget.videoview.utilities.PreferenceHelper;
import com.htc.videowidget.videoview.utilities.subtitle.ui.SubtitleUIHelper;
import com.htc.videowidget.videoview.widget.HtcVideoSurface;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;
import java.util.HashMap;

/**
 * Fragment that exposes the player API. It keeps the most recent data source (a descriptor or a
 * URI) and forwards commands to the player and UI handlers as numbered messages.
 */
public class HtcVideoFgm extends Fragment implements IHtcPlayerAPI {

	private enum MediaType {
		VIDEO_ONLY, AUDIO_ONLY, NORMAL
	};

	private OnEventListener mEventListener;
	private HtcVideoSurface mSurfaceView = null;
	private UIHandler mUIHandler;
	private PlayerHandler mPlayerHandler;
	private PlayerState.IPlayerStateListener mPlayerStateListener;

	private int mDefaultHtcEnhancer;
	private AssetFileDescriptor mFgmKeepFD;
	private Uri mFgmKeepUri;

	private int mDisplayMode;
	private int mResumePosition;

	private boolean mbInterceptMotionEvent = false;
	private boolean mbEnablePlayListMode = false;
	private boolean mbDefaultSubtitleShow;
	private boolean mbIsClosedCaption = false;
	private boolean mbInstantPlay;
	private boolean mbDisableAutoDLNA = false;
	private boolean mbIsDMP = false;
	private boolean mbIsShowMe = false;
	private boolean mbIsVideoStartOver = false;
	private boolean mbUseGoogleSubtitle = false;
	private boolean mbSaveBitmap;
	private boolean mIsNavigationBarExist = false;

	private boolean mbIsSupportByteSeek = false;
	private ControllerHelperEx mControllerHelper;
	private boolean mIsDefaultController;

	private SubtitleUIHelper mSubtitleUIHelper;

	private String mSubtitleNameForShowMe;

	private boolean mbSeekBeforePrepared = false;

	private class UIHandler extends Handler { // inherited from Handler

		private int iMetaRetryCount = 0;
		private HtcVideoFgm mFragment = null;

		public UIHandler(HtcVideoFgm oUtitilyObj) { // constructor
			mFragment = oUtitilyObj;
		}

		/**
		 * Returns null when no fragment was given to the handler.
		 */
		private PlayerState getPlayerState() {
			if (mFragment != null) {
				return mFragment.getPlayerState();
			}
			return null;
		}

		/**
		 * Maps UI message codes to names for logging. Unknown codes come back as "UNDEFINED
		 * ACTION(n)", for example "UNDEFINED ACTION(13)".
		 */
		private String getUIHandlerString(int msg) {
			switch (msg) {
			case 11:
				return "UI_ACTION_SETVIDEOSIZE";
			case 12:
				return "UI_ACTION_GETPOSITION";
			case 14:
				return "UI_ACTION_GETDURATION";
			case 15:
				return "UI_ACTION_MEDIAUPDATE";
			case 16:
				return "UI_ACTION_WAITINGCURSOR";
			case 17:
				return "UI_ACTION_PLAY_BTN";
			case 18:
				return "UI_ACTION_BUFFER";
			case 19:
				return "UI_ACTION_AUDIOICONVIEW";
			case 20:
				return "UI_ACTION_CENTER_BUTTON";
			case 21:
				return "UI_ACTION_GRAYOUT";
			case 22:
				return "UI_ACTION_STARTSUBTITLE";
			case 23:
				return "UI_ACTION_SURFACEVIEW";
			case 26:
				return "UI_ACTION_SLOWMOTION_BTN";
			case 27:
				return "UI_ACTION_SHOW_CONTROLLER";
			case 28:
				return "UI_ACTION_TIMEOUT";
			case 30:
				return "UI_ACTION_MEDIAUPDATE_TITLE";
			case 31:
				return "UI_ACTION_TOUCHSCREEN";
			case 32:
				return "UI_ACTION_CONTROLLER_SELECT";
			case 34:
				return "UI_ACTION_UPDATE_SEEKBAR_SECONDARY_PROGRESS";
			case 35:
				return "UI_ACTION_SETDATASOURCE";
			case 36:
				return "UI_ACTION_CLEAN_FRAME_BUFFER";
			case 37:
				return "UI_ACTION_TEXT_TIME";
			case 38:
				return "UI_ACTION_AUDIO_VIDEO";
			case 40:
				return "UI_ACTION_SHOW_BOTTOM_VOLUME_DIALOG";
			default:
				return new StringBuilder().append("UNDEFINED ACTION(").append(msg).append(")").toString();
			}
		}
	}

	public void saveCurrentPosition(int msec) {
		LOG.I("HtcVideoFgm", "[saveCurrentPosition] with position");
		if (!checkBeforeSavePosition()) {
			return;
		}
		PlayerState ps = getPlayerState();
		if (ps == null) {
			return;
		}

		// Each source type stores its position under its own key: streams by the full URI string,
		// PlayReady DRM content by the decoded path, and local files by the metadata path. Local
		// files whose metadata is not ready save nothing.
		if (ps.isStreaming()) {
			PreferenceHelper.writeLastStreamPosFromSharePref(getCallerActivity(), msec, ps.getUri().toString());
		} else if (ps.isPlayReadyDRMContent()) {
			String urlPath = deCodeDxDrmPath(ps.getUri().getPath());
			PreferenceHelper.writeLastPositionToSharePref(getCallerActivity(), msec, urlPath);
		} else if (ps.getMetaData() != null && ps.getMetaData().isReady()) {
			PreferenceHelper.writeLastPositionToSharePref(getCallerActivity(), msec, ps.getMetaData().getPath());
		} else {
			LOG.I("HtcVideoFgm", "save latest postion failed, to local path");
		}
	}

	@Override
	public void seekTo(int position) {
		if (LOG.isDebug())
			LOG.D("HtcVideoFgm", "IHtcPlayerAPI::seekTo()" + position);
		// Before the player handler exists, the target is only kept as the resume position and no
		// message is queued.
		if (mPlayerHandler == null) {
			mResumePosition = position;
			return;
		}
		// A pending seek (message 7) is dropped so that only the latest target runs when seeks
		// arrive quickly.
		if (mPlayerHandler.hasMessages(7)) {
			mPlayerHandler.removeMessages(7);
		}

		getPlayerState();

		// The seek bar moves to the target at once, before the player has handled the queued seek.
		if (mControllerHelper != null) {
			mControllerHelper.updateSeekBar(903, position);
		}
		MessageFactory.sendMessageWithInt(7, position, mPlayerHandler);
	}

	@Override
	public void setControllerEnable(boolean bEnable) {
		if (LOG.isDebug())
			LOG.D("HtcVideoFgm", "setControllerEnable()" + bEnable);

		mIsDefaultController = bEnable;
	}

	@Override
	public void setControllerMode(int iMode) {
		if (LOG.isDebug())
			LOG.D("HtcVideoFgm", "setControllerMode()" + iMode);

		// Only modes 601 and 602 reach the controller. The center button is refreshed for any
		// mode.
		if ((iMode == 601 || iMode == 602) && mControllerHelper != null) {
			mControllerHelper.setControllerType(iMode);
		}
		refreshCenterBtn("setControllerMode");
	}

	@Override
	public void setDataSource(AssetFileDescriptor af) {

		if (af == null) {
			return;
		}
		/**
		 * We need to reset all setting when the dataSource is difference from
		 * which we recently use. (e.g. set other subtitle)
		 */
		if ((mFgmKeepFD != null && !mFgmKeepFD.equals(af)) || mFgmKeepUri != null) {
			resetFragmentParameter();
		}
		// The kept descriptor and kept URI are mutually exclusive: setting one always clears the
		// other, so the next call can tell which kind of source came before.
		mFgmKeepFD = af;
		mFgmKeepUri = null;
		if (LOG.isDebug())
			LOG.D("HtcVideoFgm", "IHtcPlayerAPI::setDataSource() fd=" + af);

		PlayerState ps = new PlayerState(getCallerActivity(), af);
		addPlayerState(ps);
		_setDataSource(ps);
	}

	@Override
	public void setDataSource(AssetFileDescriptor videoFd, AssetFileDescriptor subtitleFd) {
		if (videoFd == null) {
			return;
		}
		/**
		 * We need to reset all setting when the dataSource is difference from
		 * which we recently use. (e.g. set other subtitle)
		 */
		if ((mFgmKeepFD != null && !mFgmKeepFD.equals(videoFd)) || mFgmKeepUri != null) {
			resetFragmentParameter();
		}
		mFgmKeepFD = videoFd;
		mFgmKeepUri = null;
		if (LOG.isDebug())
			LOG.D("HtcVideoFgm", "IHtcPlayerAPI::setDataSource() fd=" + videoFd + ",srt=" + subtitleFd);

		PlayerState ps = new PlayerState(getCallerActivity(), videoFd, subtitleFd);
		addPlayerState(ps);
		_setDataSource(ps);
	}

	@Override
	public void setDataSource(Uri uri, HashMap<String, String> headers) {
		if (uri == null) {
			return;
		}
		/**
		 * We need to reset all setting when the dataSource is difference from
		 * which we recently use. (e.g. set other subtitle)
		 */
		if ((mFgmKeepUri != null && !mFgmKeepUri.equals(uri)) || mFgmKeepFD != null) {
			resetFragmentParameter();
		}

		mFgmKeepUri = uri;
		mFgmKeepFD = null;

		if (LOG.isDebug())
			LOG.D("HtcVideoFgm", "IHtcPlayerAPI::setDataSource() " + uri);

		PlayerState ps = new PlayerState(getCallerActivity(), uri, headers);
		if (ps != null) {
			// The listener is attached before the state is added, so it is in place for any state
			// change that follows.
			if (mPlayerStateListener != null) {
				ps.setListener(mPlayerStateListener);
			}
			addPlayerState(ps);
			if (canSeekBeforePrepared(ps)) {
				if (LOG.isDebug())
					LOG.D("HtcVideoFgm", "IHtcPlayerAPI::setDataSource() canSeekBeforePrepared: true");

				// A negative value means no saved position, and then no seek header is added. A
				// saved 0 is still sent.
				int position = readLastPosition();
				if (position >= 0) {
					if (LOG.isDebug())
						LOG.D("HtcVideoFgm", "IHtcPlayerAPI::setDataSource() x-htc-streamingseekto: " + position);
					ps.addHeaderItem("x-htc-streamingseekto", Integer.toString(position));
				}
			}
			_setDataSource(ps);
		}
	}

	@Override
	public void setOnEventListener(OnEventListener listener) {
		if (LOG.isDebug())
			LOG.D("HtcVideoFgm", "setOnEventListener()" + listener);

		mEventListener = listener;
	}

	@Override
	public boolean setProperty(String key, Bundle bundle) {
		// A null or empty key is rejected before any bundle is read.
		if (key == null || "".equals(key)) {
			return false;
		}

		if (LOG.isDebug())
			LOG.D("HtcVideoFgm", "setProperty()" + key);
		if ("TAG_ADJUST_VOLUME".equals(key)) {
			final AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			int streamType = AudioManager.STREAM_MUSIC;
			// ADJUST_SAME with FLAG_SHOW_UI shows the system volume panel for the music stream
			// without changing the level.
			audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
			return true;
		} else if ("TAG_DISPLAY_MODE".equals(key)) {
			int dM = bundle.getInt("TAG_DISPLAY_MODE");
			// Only modes 0, 1 and 2 are stored and applied. Any other value is ignored, yet the
			// call still returns true.
			switch (dM) {
			case 0:
			case 1:
			case 2:
				mDisplayMode = dM;
				MessageFactory.sendMessageWithInt(11, mDisplayMode, mUIHandler);
				break;
			}
			return true;
		} else if ("TAG_DMP".equals(key)) {
			if (bundle != null) {
				mbIsDMP = true;
				mbIsSupportByteSeek = bundle.getBoolean("TAG_DMP");
				if (LOG.isDebug())
					LOG.D("HtcVideoFgm", "TAG_DMP Is Support Byte Seek:" + mbIsSupportByteSeek);

				// Without byte seek, a gray-out is sent to the UI handler for item 603.
				if (!mbIsSupportByteSeek) {
					MessageFactory.sendMessageWithIntBoolean(21, 603, false, mUIHandler);
				}
				return true;
			}
		} else if ("TAG_SHOWME".equals(key)) {
			if (bundle != null) {
				mbIsShowMe = true;
				mSubtitleNameForShowMe = bundle.getString("TAG_SHOWME");
				if (LOG.isDebug())
					LOG.D("HtcVideoFgm", "Is ShowMe case and use indicate subtitle file name:" + mSubtitleNameForShowMe);
				return true;
			}
		} else if ("TAG_UPDATE_SECONDARY_PROGRESS".equals(key)) {
			int progress = bundle.getInt("TAG_UPDATE_SECONDARY_PROGRESS", -1);
			// Neither 0 nor a missing value (-1 by default) is forwarded to the UI.
			if (progress > 0) {
				MessageFactory.sendMessageWithInt(34, progress, mUIHandler);
			}
			return true;
		} else if ("TAG_INSTANT_PLAY".equals(key)) {
			// Instant play defaults to on when the bundle lacks the key.
			mbInstantPlay = bundle.getBoolean("TAG_INSTANT_PLAY", true);
			return true;
		} else if ("TAG_FORCE_DISABLE_CONTROLLER_FUNCTION".equals(key)) {
			if (bundle != null) {
				int fCode = bundle.getInt("TAG_FORCE_DISABLE_CONTROLLER_FUNCTION", -1);
				// -1 is the "not given" default, so no function is disabled when the key is
				// absent.
				if (fCode != -1) {
					forceDisableControllerFunction(fCode);
				}
			}
			return true;
		} else if ("TAG_DISABLE_AUTO_DLNA".equals(key)) {
			if (bundle != null) {
				mbDisableAutoDLNA = bundle.getBoolean("TAG_DISABLE_AUTO_DLNA", false);
			}
			return true;
		} else if ("TAG_SET_DEFAULT_ENHANCER_AS_HTC51".equals(key)) {
			mDefaultHtcEnhancer = 2;
			// The field keeps the value even without a handler, and it is pushed to the handler
			// only when one exists.
			if (mPlayerHandler != null) {
				mPlayerHandler.setDefaultHtcEnhancer(mDefaultHtcEnhancer);
			}
			return true;
		} else if ("TAG_SET_DEFAULT_SUBTITLE_SHOW".equals(key)) {
			if (bundle != null) {
				mbDefaultSubtitleShow = bundle.getBoolean("TAG_SET_DEFAULT_SUBTITLE_SHOW", true);
			}
			return true;
		} else if ("TAG_CHANGE_SUBTITLE_AS_CLOSE_CAPTION".equals(key)) {
			if (bundle != null) {
				mbIsClosedCaption = bundle.getBoolean("TAG_CHANGE_SUBTITLE_AS_CLOSE_CAPTION", false);
				// Only turning the option on relabels the menu item. Turning it off leaves the
				// text as it was.
				if (mbIsClosedCaption) {
					if (mControllerHelper != null) {
						mControllerHelper.setMoreMenuItemText(1, R$string.menu_closed_caption);
					}
				}
			}
			return true;
		} else if ("TAG_FORCE_DISABLE_SEEKBAR".equals(key)) {
			PlayerState ps = getPlayerState();
			if (ps != null) {
				ps.setNotSeekable();
			}
		} else if ("TAG_VIDEO_START_OVER".equals(key)) {
			if (bundle != null) {
				mbIsVideoStartOver = bundle.getBoolean("TAG_VIDEO_START_OVER", false);
				if (LOG.isDebug())
					LOG.D("HtcVideoFgm", "Set VIDEO_START_OVER:" + mbIsVideoStartOver);
			}
		} else if ("TAG_STAGEFRIGHT_TIMETEXT".equals(key)) {
			if (bundle != null) {
				mbUseGoogleSubtitle = bundle.getBoolean("TAG_STAGEFRIGHT_TIMETEXT", false);
				if (LOG.isDebug())
					LOG.D("HtcVideoFgm", "Set TAG_STAGEFRIGHT_TIMETEXT:" + mbUseGoogleSubtitle);
			}
		} else if ("TAG_PARENTAL_SETTING".equals(key)) {
			if (bundle != null) {
				String country = bundle.getString("parental_country");
				int value = bundle.getInt("parental_setting", 0);
				if (LOG.isDebug())
					LOG.D("HtcVideoFgm", "Set TAG_PARENTAL_SETTING (" + country + "," + value + ")");

				PlayerState ps = getPlayerState();
				if (ps != null) {
					ps.setParental(country, value);
				}
			}
		} else if ("TAG_DISABLE_SURFACE_VIEW_SCREEN_SHOT".equals(key)) {

			if (bundle != null) {
				boolean isEnable = bundle.getBoolean("TAG_DISABLE_SURFACE_VIEW_SCREEN_SHOT", false);
				if (LOG.isDebug())
					LOG.D("HtcVideoFgm", "Set TAG_DISABLE_SURFACE_VIEW_SCREEN_SHOT: " + isEnable);
				if (mSurfaceView != null) {
					mSurfaceView.setSecure(isEnable);
				} else {
					LOG.W("HtcVideoFgm", "Set TAG_DISABLE_SURFACE_VIEW_SCREEN_SHOT FAILS, mSurfaceView is NULL!");
				}
			} else {
				LOG.W("HtcVideoFgm", "Set TAG_DISABLE_SURFACE_VIEW_SCREEN_SHOT FAILS, Bundle is NULL!");
			}

		} else if ("TAG_INTERCEPT_MOTION_EVENT".equals(key)) {
			if (bundle != null) {
				mbInterceptMotionEvent = bundle.getBoolean("TAG_INTERCEPT_MOTION_EVENT", false);
				LOG.I("HtcVideoFgm", "Set TAG_INTERCEPT_MOTION_EVENT " + mbInterceptMotionEvent);
			}
		} else if ("TAG_PLAYLIST_MODE".equals(key)) {
			if (bundle != null) {
				mbEnablePlayListMode = bundle.getBoolean("TAG_PLAYLIST_MODE", false);
				if (LOG.isDebug())
					LOG.D("HtcVideoFgm", "Set HtcPlayerUtil.TAG_PLAYLIST_MODE: " + mbEnablePlayListMode);
				invokeControllerFunction(1003, mbEnablePlayListMode);
			}
		} else if ("TAG_RTSP_SEEK_BEFORE_PREPARED".equals(key)) {
			if (bundle != null) {
				mbSeekBeforePrepared = bundle.getBoolean("TAG_RTSP_SEEK_BEFORE_PREPARED", false);
				if (LOG.isDebug())
					LOG.D("HtcVideoFgm", "Set HtcPlayerUtil.TAG_RTSP_SEEK_BEFORE_PREPARED: " + mbSeekBeforePrepared);
			}
		} else if ("TAG_NAVIGATIONBAR_EXISTED".equals(key)) {
			if (bundle != null) {
				mIsNavigationBarExist = bundle.getBoolean("TAG_NAVIGATIONBAR_EXISTED", false);
				if (mControllerHelper != null) {
					mControllerHelper.setIsNavigationBarExit(mIsNavigationBarExist);
				}
			}
		} else if ("TAG_CAPTURE_NO_SAVE".equals(key)) {
			if (bundle != null) {
				boolean save = bundle.getBoolean("TAG_CAPTURE_NO_SAVE", false);
				// The flag is inverted: TAG_CAPTURE_NO_SAVE true means captured bitmaps are not
				// saved.
				mbSaveBitmap = !save;
				if (LOG.isDebug())
					LOG.D("HtcVideoFgm", "Set HtcPlayerUtil.TAG_CAPTURE_NO_SAVE: " + save);
			}
		} else {
			return false;
		}
		// Handled keys from TAG_FORCE_DISABLE_SEEKBAR onward, and TAG_DMP or TAG_SHOWME with a
		// null bundle, all end here, so false is returned for them even when the value was
		// applied.
		return false;
	}

	@Override
	public void showController() {
		LOG.D("HtcVideoFgm", "showController()");
		checkAndshowController();
	}

	void showSurfaceView(boolean bShow) {
		if (LOG.isDebug())
			LOG.I("HtcVideoFgm", "\u001b[33m showSurfaceView = \u001b[m" + bShow);
		if (mSurfaceView != null) {
			mSurfaceView.setVisibility(bShow ? View.VISIBLE : View.GONE);
			// Hiding the surface also resets the video size with mode 0.
			if (bShow == false) { // hide surfaceView
				setVideoSizeByMode(0);
			}
		}
	}

	@Override
	public void showWaitingCursor(String content) {
		if (LOG.isDebug())
			LOG.D("HtcVideoFgm", "showWaitingCursor()" + content);

		showWaitingCursorDelayed(content, 0);
	}

	@Override
	public void stop() {
		LOG.D("HtcVideoFgm", "IHtcPlayerAPI::stop()");

		// Subtitle settings are saved before stop and before subtitles are force-disabled, so the
		// user's choice survives.
		if (mSubtitleUIHelper != null) {
			mSubtitleUIHelper.saveSetting();
		}

		// Messages 3 and then 5 are queued in this order on the player handler.
		MessageFactory.sendMessage(3, mPlayerHandler);
		MessageFactory.sendMessage(5, mPlayerHandler);
		// force disable subtitle
		forceDisableSubtitle();

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	protected void updateActionbarBtn(Menu menu, int iType, boolean bInit) {
	}
}
