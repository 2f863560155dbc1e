package com.htc.videowidget.videoview;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import com.htc.util.res.HtcResUtil;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.AudioHelper;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.PlayerState;
import com.htc.videowidget.videoview.utilities.PreferenceHelper;
import com.htc.videowidget.videoview.utilities.subtitle.ISubtitleOperator;
import com.htc.videowidget.videoview.widget.AudioIcon;
import com.htc.videowidget.videoview.widget.CenterButton;
import com.htc.videowidget.videoview.widget.HtcVideoSurface;
import com.htc.videowidget.videoview.widget.MoreButton;
import com.htc.videowidget.videoview.widget.StrokeTextView;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;

/**
 * Fragment that hosts the video surface, controller, subtitle view and overlays, and implements
 * IHtcPlayerAPI. All view changes go through UIHandler messages.
 */
public class HtcVideoFgm extends Fragment implements IHtcPlayerAPI {
	private HtcVideoSurface mSurfaceView = null;
	private IHtcPlayerAPI.OnEventListener mEventListener;

	private View mProgressView;
	private TextView mProgressText;
	private boolean mIsDefaultController;
	private RelativeLayout mSurfaceContainer;

	/* controller */
	private ControllerHelperEx mControllerHelper;

	/* subtitle */
	private StrokeTextView mSubtitleView;
	private ISubtitleOperator mSubtitleOperator;

	// Msg handle
	private UIHandler mUIHandler;
	private PlayerHandler mPlayerHandler;

	private boolean mIsSeekbarDraging;

	private int mDisplayMode;

	private CenterButton mBtnCenter;
	private final View.OnClickListener mCenterOnClickListener;

	private ImageView mAudioIconView;

	private AudioHelper mAudioHelper;

	private boolean mbIsSupportHighSpeedMode;
	private boolean mbIsDMP;
	private boolean mbIsSupportByteSeek;

	private enum MediaType {
		VIDEO_ONLY, AUDIO_ONLY, NORMAL
	};

	/**
	 * Runs UI actions keyed by msg.what. Each case checks its own bundle and view fields, because
	 * messages may arrive before or after the views exist.
	 */
	private class UIHandler extends Handler {

		/**
		 * Counts failed title lookups for case 30. It is reset only when retries give up.
		 */
		private int iMetaRetryCount = 0;

		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}
			LOG.traceBegin("HtcVideoFgm", getUIHandlerString(msg.what));
			Bundle bundle = null;
			PlayerState state = null;
			switch (msg.what) {
			case 11: // set video size
				if (msg.getData() != null) {
					int mode = msg.getData().getInt("int");
					if (LOG.isDebug())
						LOG.D("HtcVideoFgm", "UIHandler::handleMessage() UI_ACTION_SETVIDEOSIZE displayMode " + mode);
					setVideoSizeByModeAndCheckFunction(mode);
				}
				break;

			case 15: // media update
				bundle = msg.getData();
				int eventCode = bundle.getInt("int");
				if (eventCode == 10) {
					LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_PLAY");
					ui_mediaplayer_play();
				} else if (eventCode == 11) {
					LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_PAUSE");
					ui_mediaplayer_pause();
				} else if (eventCode == 13) {
					LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_CLOSE");
					ui_mediaplayer_close();
				} else if (eventCode == 0) {
					if (mIsDefaultController) {
						// Event 0 is forwarded as a buffering update (case 18) with its "int2"
						// value, but only when the default controller is in use.
						MessageFactory.sendMessageWithInt(18, bundle.getInt("int2"), mUIHandler);
					}
				} else if (eventCode == 2) {
					LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_ERROR");
					ui_mediaplayer_error();
				} else if (eventCode == 6) {
					LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_VIDEO_SIZE");

					state = getPlayerState();
					if (state != null) {
						// After a size change, re-apply the current display mode through case 11
						// so the surface is laid out again.
						MessageFactory.sendMessageWithInt(11, mDisplayMode, mUIHandler);

						Uri streamUri = state.getUri();
						if (state.isStreaming() && mSurfaceView != null && streamUri != null) {
							// The streaming surface size is stored under the URI string, so the
							// next playback of that stream can reuse it.
							PreferenceHelper.writeLastStreamSizeFromSharePref(getCallerActivity(),
									mSurfaceView.getWidth(), mSurfaceView.getHeight(), state.getClipType(),
									streamUri.toString());
						}
					}
				} else if (eventCode == 4) {
					LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_PREPAREDE");
					ui_mediaplayer_prepared();
				} else if (eventCode == 1) {
					LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_COMPLETION");
					ui_mediaplayer_completion();
				} else if (eventCode == 5) {
					LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_SEEK_COMPLETION");
					ui_mediaplayer_seek_completion(bundle);
				} else if (eventCode == 3) {
					LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_INFO");
					ui_mediaplayer_info(bundle);
				} else if (eventCode == 22) {
					if (LOG.isDebug())
						LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_UPDATE_BEATS_INDICATOR");
				} else if (eventCode == 28) {
					if (LOG.isDebug())
						LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_AUDIO_FOCUS_CHANGE");
					ui_mediaplayer_audiofocus(bundle);
				} else if (eventCode == 29) {
					LOG.D("HtcVideoFgm", "EVENT_QUIT_THREAD_FINISHED");
					// This break leaves the whole switch, so callbackApp is not called for this
					// event. The same applies to events 33 and 36.
					break; // no more callback
				} else if (eventCode == 33) {
					LOG.D("HtcVideoFgm", "EVENT_INTERNAL_SUBTITLE");
					onPrepared_setup_internal_subtitle(bundle);
					break; // no more callback
				} else if (eventCode == 34) {
					int pos = bundle.getInt("int2");
					LOG.D("HtcVideoFgm", "DLNA MEDIAUPDATE: EVENT_SEEK_STEP() pos = " + pos);
					if (mControllerHelper != null)
						mControllerHelper.updateSeekBar(902, pos);
				} else if (eventCode == 35) {
					LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_SEEK_STEP_END");
					setVideoSpeed(0, true);
				} else if (eventCode == 36) {
					LOG.D("HtcVideoFgm", "EVENT_INTERNAL_WEBVTT");
					onPrepared_setup_internal_webvtt(bundle);
					break; // no more callback
				} else {
					if (LOG.isDebug())
						LOG.D("HtcVideoFgm", "MEDIAUPDATE: code=" + eventCode);
				}
				// Every event that did not break out above, including unknown codes, is passed on
				// to the app.
				callbackApp(msg);
				break;
			case 16: // waiting cursor
				if (msg.getData() == null || mProgressView == null) {
					break;
				}
				boolean bShow = msg.getData().getBoolean("boolean", false);
				String message = msg.getData().getString("str");
				if (LOG.isDebug())
					LOG.D("HtcVideoFgm", "UI_ACTION_WAITINGCURSOR: " + bShow);
				if (bShow) {
					// Showing the cursor asks case 36 to clean the frame buffer right away.
					MessageFactory.sendMessageWithBoolean(36, true, mUIHandler);
					LOG.I("HtcVideoFgm", "showProgressView");
					if (message != null) {
						if (HtcResUtil.isInAllCapsLocale(getCallerActivity()))
							mProgressText.setText(message.toUpperCase());
						else
							mProgressText.setText(message);
					}
					mProgressView.setVisibility(View.VISIBLE);
					mProgressView.requestLayout();
				} else {
					LOG.I("HtcVideoFgm", "hideProgressView");
					mProgressView.setVisibility(View.GONE);

					// Hiding the cursor passes 100 as the clean_frame_delay for case 36. Case 36
					// hides the window background only if no other overlay is still visible.
					MessageFactory.sendMessageWithIntBoolean(36, 100, false, mUIHandler);
					// The center button is refreshed only in player states 4, 1 and 6.
					if (getState() == 4 || getState() == 1 || getState() == 6) {
						refreshCenterBtn("hideProgressView");
					}
				}
				break;
			case 17: // play button
				if (mIsSeekbarDraging) {
					// ignore message, because seeking
					LOG.W("HtcVideoFgm", "ignore UI_ACTION_PLAY_BTN, because seeking");
					return;
				}
				if (msg.getData() == null)
					break;
				boolean drawableID = msg.getData().getBoolean("boolean");
				mControllerHelper.setPlayButtonIcon(drawableID);
				state = getPlayerState();
				if (state != null && mbIsSupportHighSpeedMode) {
					int speed = state.getVideoSpeed();
					mControllerHelper.updateSpeedButtonIcon(speed, drawableID);
				}
				break;
			case 18: // buffering percent
				// Buffering progress matters only for streaming. Local clips are ignored here.
				if ((state = getPlayerState()) == null || (!state.isStreaming()) || msg.getData() == null)
					return;

				int percent = msg.getData().getInt("int");

				if (state.getProtocol() == 3) {
					int currentPos = getCurrentPosition();
					if (currentPos >= 0) {
						// Integer math, for example duration 200000 and percent 50 gives 50 * 2000
						// = 100000. A duration under 100 always gives 0. The current position only
						// gates the update and is then overwritten.
						currentPos = percent * (state.getDuration() / 100);
						if (mControllerHelper != null)
							mControllerHelper.updateSeekBar(903, currentPos);
					}
				} else if (state.getProtocol() == 2) {
					int currentPos = getCurrentPosition();
					if (currentPos >= 0) {
						// Offset from the current position, for example 10000 with percent 25
						// gives 10000 + 1000 = 11000.
						currentPos = currentPos + percent * 40;
						if (mControllerHelper != null)
							mControllerHelper.updateSeekBar(903, currentPos);
					}
				}
				break;
			case 21: // gray out
				if (msg.getData() != null) {
					// -999 marks a bundle that has no id.
					int id = msg.getData().getInt("int", -999);
					if (id != -999) {
						boolean value = msg.getData().getBoolean("boolean", false);

						// For id 603, enabling is forced off for a DMP without byte seek, and for
						// a stream that is not seekable, is live, or is buffering. Disabling also
						// clears mIsSeekbarDraging so the play-button case stops ignoring
						// messages.
						if (id == 603) {
							if (value) {
								if (mbIsDMP && !mbIsSupportByteSeek) {
									LOG.I("HtcVideoFgm", "[UI_ACTION_GRAYOUT] This DMP do not support byte seek");
									value = false;
								}

								state = getPlayerState();
								if (state != null && mPlayerHandler != null && state.isStreaming()) {
									if (!state.isSeekable() || state.isLiveStreaming() || mPlayerHandler.isBuffering()) {
										LOG.I("HtcVideoFgm",
												"[UI_ACTION_GRAYOUT] The streaming clip could not seek this time.");
										value = false;
									}
								}

							} else {
								// if using gray-out api to set seekbar not
								// draging any more, it must update mIsSeekbarDraging
								// to syn.
								mIsSeekbarDraging = false;
							}
						}
						mControllerHelper.setControllerGrayOut(id, value);
					} else {
						LOG.D("HtcVideoFgm", "[UI_ACTION_GRAYOUT]: can't get grayoutID from bundle");
					}
				} else {
					LOG.D("HtcVideoFgm", "]UI_ACTION_GRAYOUT]: bundle == null");
				}
				break;
			case 22: // subtitle rendering
				if (mSubtitleOperator != null) {
					boolean start = msg.getData() != null ? msg.getData().getBoolean("boolean") : false;
					if (start)
						mSubtitleOperator.startRenderSubtitle();
					else
						mSubtitleOperator.stopRenderSubtitle();
				}
				break;
			case 23: // surface visibility
				boolean visible = msg.getData() != null ? msg.getData().getBoolean("boolean") : false;
				if (mSurfaceView != null) {
					// The surface is hidden only when a player state exists. Without one it is
					// always made visible.
					if (getPlayerState() != null && !visible)
						mSurfaceView.setVisibility(View.GONE);
					else
						mSurfaceView.setVisibility(View.VISIBLE);
				}
				break;
			case 19: // audio icon
				bundle = msg.getData();
				boolean turnOn = false;
				if (bundle != null)
					turnOn = msg.getData().getBoolean("boolean");
				if (mSurfaceView != null && mSurfaceContainer != null) {
					PlayerState curState = getPlayerState();
					// The audio icon appears only for clip type 0 with turnOn set. Every other
					// combination hides it.
					if (curState == null || curState.getClipType() != 0 || !turnOn) {
						LOG.I("HtcVideoFgm", "hindAudioIconView ");
						if (mAudioIconView != null) {
							mAudioIconView.setVisibility(View.GONE);
						}
					} else {
						LOG.I("HtcVideoFgm", "showAudioIconView");
						if (mAudioIconView == null)
							mAudioIconView = AudioIcon.create(getCallerActivity(), mSurfaceContainer);
						LayoutParams params = (LayoutParams) mSurfaceView.getLayoutParams();
						// The surface shrinks to zero size so the icon takes its place in the
						// container.
						params.height = 0;
						params.width = 0;
						mSurfaceView.setLayoutParams(params);
						if (mAudioIconView != null) {
							mAudioIconView.setVisibility(View.VISIBLE);
							mAudioIconView.requestLayout();
						}
					}
				}
				break;
			case 12: // update position
				state = getPlayerState();
				if (mPlayerHandler != null && state != null) {
					// The position is read only when not seeking and the player handler is idle.
					// This keeps the UI thread from waiting on a busy player.
					if (!state.isSeeking() && mPlayerHandler.isIdle()) {
						int currentPosition = mPlayerHandler.getCurrentPosition();
						// Only a positive position is stored in the state, but the seek bar is
						// updated with any value.
						if (currentPosition > 0)
							state.setCurrentPosition(currentPosition);
						if (mControllerHelper != null)
							mControllerHelper.updateSeekBar(902, currentPosition);
					} else if (!mPlayerHandler.isIdle()) {
						LOG.D("HtcVideoFgm", "GETPOSITION: can't get current position to avoid ANR");
					}
					// Polls every 500 ms. The hasMessages check keeps repeated sends from starting
					// a second loop. The loop stops once the state or player handler is null.
					if (!hasMessages(12)) {
						MessageFactory.sendMessageDelay(12, mUIHandler, 500L);
					}
				}
				break;
			case 14: // update duration
				state = getPlayerState();
				if (state != null) {
					int duration = state.getDuration();
					if (mControllerHelper != null)
						mControllerHelper.updateSeekBar(901, duration);
				}
				break;
			case 26: // slow motion
				// Slow motion is not handled for streaming.
				if ((state = getPlayerState()) != null && state.isStreaming()) {
					return;
				}
				bundle = msg.getData();
				boolean isSlowMotion = false;
				if (bundle != null)
					isSlowMotion = msg.getData().getBoolean("boolean");

				if (mPlayerHandler != null && mControllerHelper != null) {
					if (isSlowMotion) {
						// Function 1002 is always enabled. Function 1001 is enabled only on a
						// non-DMP player that supports video function 1.
						if (!mbIsDMP && mPlayerHandler.checkVideoSupportFunction(1)) {
							LOG.D("HtcVideoFgm", "[SlowMotion] Is slow motion video: true");
							invokeControllerFunction(1001, true);
							invokeControllerFunction(1002, true);
						} else {
							LOG.D("HtcVideoFgm", "[SlowMotion] Is slow motion video: false");
							invokeControllerFunction(1001, false);
							invokeControllerFunction(1002, true);
						}
					}

					// A DMP, or a player without function 1, has no slow-motion state to show.
					if (mbIsDMP || !mPlayerHandler.checkVideoSupportFunction(1))
						break;

					switch (mPlayerHandler.getSlowMotionSpeed()) {
					case 0:
						LOG.D("HtcVideoFgm", "[SlowMotion] Current slow motion mode: MOTION_SPEED_SLOW");
						mControllerHelper.updateSlowMotionState(true);
						break;
					case 1:
						LOG.D("HtcVideoFgm", "[SlowMotion] Current slow motion mode: MOTION_SPEED_1X");
						mControllerHelper.updateSlowMotionState(false);
						break;
					default:
						LOG.W("HtcVideoFgm", "[SlowMotion] Current slow motion mode: MOTION_SPEED_UNKNOWN");
					}
				}
				break;
			case 27: // show or hide controller
				bundle = msg.getData();
				boolean show = false;
				if (bundle != null)
					show = msg.getData().getBoolean("boolean");
				if (show) {
					checkAndshowController();
				} else {
					checkAndhideController();
				}
				break;
			case 36: // clean frame buffer
				bundle = msg.getData();
				boolean clear = false;
				int cleanFrameDelayTime = 0;
				if (bundle != null) {
					clear = msg.getData().getBoolean("boolean", false);
					cleanFrameDelayTime = msg.getData().getInt("int", 0);
				}
				if (mEventListener != null) {
					Bundle b = new Bundle();
					b.putBoolean("clean_frame", clear);
					b.putInt("clean_frame_delay", cleanFrameDelayTime);
					// Without a clear request, the window background is hidden only when no
					// subtitle, controller, waiting cursor or center button is showing.
					if (!clear) {
						if ((mSubtitleView == null || !mSubtitleView.isShown())
								&& (mControllerHelper == null || !mControllerHelper.isShowing())
								&& (mProgressView == null || mProgressView.getVisibility() != View.VISIBLE)
								&& (mBtnCenter == null || mBtnCenter.getVisibility() != View.VISIBLE)) {
							mEventListener.onEvent(15, b);
							LOG.D("HtcVideoFgm", "UI_ACTION_CLEAN_FRAME_BUFFER: HIDE WINDOW BACKGROUND.");
						} else {
							LOG.D("HtcVideoFgm",
									"UI_ACTION_CLEAN_FRAME_BUFFER: Still have showing view don't hide the window backgorund.");
						}
					} else {
						mEventListener.onEvent(15, b);
						LOG.D("HtcVideoFgm", "UI_ACTION_CLEAN_FRAME_BUFFER: CLEAN FRAME BUFFER.");
					}
				}
				break;
			case 20: // center button
				bundle = msg.getData();
				if (bundle == null)
					return;

				boolean enable = bundle.getBoolean("boolean", false);
				if (!enable) {
					LOG.D("HtcVideoFgm", "[UI_ACTION_CENTER_BUTTON] hide center button");
					if (mBtnCenter != null) {
						mBtnCenter.hide();
						MessageFactory.sendMessageWithIntBoolean(36, 100, false, mUIHandler);
					}
				} else {
					if (mBtnCenter == null && mSurfaceContainer != null) {
						mBtnCenter = CenterButton.create(getCallerActivity(), mSurfaceContainer);
						if (mBtnCenter != null)
							mBtnCenter.setOnClickListener(mCenterOnClickListener);
					}
					int state_updateCenterBtn = -1;
					int imageResource = -1;
					if (mBtnCenter != null) {
						// The center button stays hidden while the waiting cursor is up.
						if (mProgressView.getVisibility() == View.VISIBLE) {
							LOG.D("HtcVideoFgm", "ignore, because waiting cursor is showing");
							mBtnCenter.hide();
							return;
						}

						state_updateCenterBtn = bundle.getInt("int", -1);
						if (HtcPlayerUtil.getResource(getCallerActivity()) != null) {
							// Only 501 and 502 map to icons. Any other value leaves the button
							// untouched.
							if (state_updateCenterBtn == 501) {
								imageResource = R.drawable.common_media_play;
							} else if (state_updateCenterBtn == 502) {
								imageResource = R.drawable.common_media_pause;
							}
						} else {
							LOG.D("HtcVideoFgm", "can't get resource");
							mBtnCenter.hide();
							return;
						}

						if (LOG.isDebug())
							LOG.D("HtcVideoFgm",
									"[UI_ACTION_CENTER_BUTTON] show center button, type = " + state_updateCenterBtn);
						if (imageResource != -1) {
							MessageFactory.sendMessageWithBoolean(36, true, mUIHandler);
							mBtnCenter.setBackgroundResource(imageResource);
							mBtnCenter.show();
							mBtnCenter.requestLayout();
							mBtnCenter.invalidate();
						}
					}
				}
				break;
			case 28: // preparing timeout
				LOG.I("AutoTest",
						"[AutoProf](301) [OTHER][HtcVideoFgm][NOTIFICATION_PREPARING_TIMEOUT][START][FINISH]");

				// Pending size (6) and cursor (16) messages are dropped first, so a queued show
				// cannot bring the cursor back after this hide.
				MessageFactory.removeMessage(6, mUIHandler);
				MessageFactory.removeMessage(16, mUIHandler);
				MessageFactory.sendMessageWithBoolean(16, false, mUIHandler);

				// Message 5 goes to the player handler, then an error event with extra -1999 is
				// reported through case 15.
				MessageFactory.sendMessage(5, mPlayerHandler);
				MessageFactory.sendMessageWithError(15, 2, -1, -1999, mUIHandler);
				break;
			case 30: // media title
				state = getPlayerState();
				if (state == null) {
					LOG.I("HtcVideoFgm", "UI_ACTION_MEDIAUPDATE_TITLE failed no state");
					break;
				}
				if (state.isStreaming()) {
					LOG.I("HtcVideoFgm", "UI_ACTION_MEDIAUPDATE_TITLE not support streming");
					break;
				}
				if (state.getMetaData() != null && state.getMetaData().isReady()) {
					String metaTitle = state.getMetaData().getTitle();
					if (LOG.isDebug())
						LOG.I("HtcVideoFgm", "meta title=" + metaTitle);
					if (mEventListener != null && metaTitle != null) {
						// Message.getData() creates an empty Bundle when none is set, so this is
						// never null.
						bundle = msg.getData();
						bundle.putString("meta_title", metaTitle);
						mEventListener.onEvent(3, bundle);
					}
				} else {
					if (!mbIsDMP) {
						iMetaRetryCount++;
						// Up to 10 attempts, 500 ms apart, about 5 seconds in total. After that
						// the counter resets and no more are scheduled. A DMP never retries.
						if (iMetaRetryCount < 10) {
							MessageFactory.sendMessageDelay(30, mUIHandler, 500L);
						} else {
							iMetaRetryCount = 0;
						}
					}
				}
				break;
			case 31: // source view dimension
				if (mEventListener != null) {
					bundle = msg.getData();
					mEventListener.onEvent(7, bundle);
				}
				break;
			case 32: // video display
				if (mEventListener != null) {
					bundle = msg.getData();
					mEventListener.onEvent(8, bundle);
					if (mControllerHelper != null) {
						MoreButton button = mControllerHelper.getMoreButton();
						if (button != null && button.isBubbleWindowShow()) {
							// At most one pending 32 is kept. It repeats every second while the
							// more-button bubble is shown.
							if (mUIHandler.hasMessages(32))
								mUIHandler.removeMessages(32);
							MessageFactory.sendMessageDelay(32, mUIHandler, 1000L);
						}
					}
				}
				break;
			case 33: // render mode
				if (mEventListener != null) {
					bundle = msg.getData();
					bundle.putString("render", bundle.getString("str"));
					mEventListener.onEvent(21, bundle);
				}
				break;
			case 34: // secondary progress
				int secondaryPos = -1;
				if (msg.getData() != null)
					secondaryPos = msg.getData().getInt("int", -1);
				// Only a positive secondary position updates the seek bar.
				if (mControllerHelper != null && secondaryPos > 0)
					mControllerHelper.updateSeekBar(903, secondaryPos);
				break;
			case 35: // restore last play
				bundle = msg.getData();
				if (bundle != null) {
					// A missing bundle or key restores from position 0.
					int lastPos = bundle.getInt("int", 0);
					restoreLastPlay(lastPos);
				} else {
					restoreLastPlay(0);
				}
				break;
			case 37: // duration text visibility
				boolean durationVisible = true;
				if (msg.getData() != null)
					durationVisible = msg.getData().getBoolean("boolean", true);
				mControllerHelper.setDurationTextVisibility(durationVisible);
				break;
			case 38: // media type
				bundle = msg.getData();
				state = getPlayerState();
				// For streaming, clip type 0 limits functions to audio-only and clip type 2 to
				// video-only. Anything else, including a null state, counts as normal.
				if (state != null && state.isStreaming() && state.getClipType() == 0) {
					disableFunctionByMediaType(MediaType.AUDIO_ONLY);
					bundle.putInt("clip_type", 0);
				} else if (state != null && state.isStreaming() && state.getClipType() == 2) {
					disableFunctionByMediaType(MediaType.VIDEO_ONLY);
					bundle.putInt("clip_type", 0);
				} else {
					disableFunctionByMediaType(MediaType.NORMAL);
					bundle.putInt("clip_type", 0);
				}
				if (mEventListener != null) {
					mEventListener.onEvent(24, bundle);
				}
				break;
			case 39: // toast
				bundle = msg.getData();
				String str = null;
				if (bundle != null) {
					str = bundle.getString("str", null);
				}
				if (str != null) {
					sendToast(getCallerActivity(), str);
				}
				break;
			case 40: // volume panel
				bundle = msg.getData();
				int widgetID = bundle.getInt("int", 0);
				if (mEventListener != null) {
					mEventListener.onEvent(26, bundle);
				}
				if (mAudioHelper == null)
					mAudioHelper = new AudioHelper(getCallerActivity());

				if (mAudioHelper != null) {
					// The current display rotation is passed so the volume panel can be placed for
					// the orientation.
					int rotation = getCallerActivity().getWindowManager().getDefaultDisplay().getRotation();
					mAudioHelper.popupBottomVolumePanel(widgetID, rotation);
				}
				break;
			case 41: // subtitle setup
				onPrepared_setup_subtitle();
				break;
			default:
				break;
			}
			LOG.traceEnd();
		}
	}

}
