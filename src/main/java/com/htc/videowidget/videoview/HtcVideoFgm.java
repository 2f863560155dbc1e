/*
 * Hosts a video player inside a Fragment. It builds the video surface, the on-screen controller,
 * the subtitle view and the overlays, and it implements IHtcPlayerAPI so an app can set sources,
 * play, pause, seek and tune behaviour through string-keyed properties. Playback work is posted as
 * numbered messages to a PlayerHandler running on its own HandlerThread. Results come back as
 * media-update messages to the UIHandler, which changes the views and forwards events to the app's
 * OnEventListener. Sources are kept as PlayerState objects in a short list whose first entry is
 * the one the UI reads. A new source is retried every 50 ms by restoreLastPlay until the surface
 * and player state allow it to start, and playback positions are saved to shared preferences keyed
 * by stream URI or file path.
 */
package com.htc.videowidget.videoview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.htc.medialinkhd.HtcTvDisplayHelper;
import com.htc.util.res.HtcResUtil;
import com.htc.videowidget.common.Constants;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.AudioHelper;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.PlayerState;
import com.htc.videowidget.videoview.utilities.PreferenceHelper;
import com.htc.videowidget.videoview.utilities.TwoFingerGestureDetector;
import com.htc.videowidget.videoview.utilities.UIHelper;
import com.htc.videowidget.videoview.utilities.metadata.DetailsDialogHelper;
import com.htc.videowidget.videoview.utilities.metadata.IMetaData;
import com.htc.videowidget.videoview.utilities.share.ShareDialogHelper;
import com.htc.videowidget.videoview.utilities.soundenhancer.SoundEffectHelperEx;
import com.htc.videowidget.videoview.utilities.subtitle.CloseCaptionUISettingData;
import com.htc.videowidget.videoview.utilities.subtitle.GSubtitleOperator;
import com.htc.videowidget.videoview.utilities.subtitle.ISubtitleOperator;
import com.htc.videowidget.videoview.utilities.subtitle.SubtitleConstant;
import com.htc.videowidget.videoview.utilities.subtitle.SubtitlePreference;
import com.htc.videowidget.videoview.utilities.subtitle.SubtitleSetting;
import com.htc.videowidget.videoview.utilities.subtitle.parser.ISubtitleCallback;
import com.htc.videowidget.videoview.utilities.subtitle.ui.BorderColorDrawable;
import com.htc.videowidget.videoview.utilities.subtitle.ui.SubtitleUIHelper;
import com.htc.videowidget.videoview.utilities.trim.TrimHelper;
import com.htc.videowidget.videoview.widget.AudioIcon;
import com.htc.videowidget.videoview.widget.CenterButton;
import com.htc.videowidget.videoview.widget.HtcVideoSurface;
import com.htc.videowidget.videoview.widget.MoreButton;
import com.htc.videowidget.videoview.widget.StrokeTextView;
import com.htc.videowidget.videoview.widget.TextContainer;
import com.htc.videowidget.videoview.widget.ViewContainer;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;
import com.htc.videowidget.videoview.widget.controller.ControllerListener;
import com.htc.widget.ActionBarItemView;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

public class HtcVideoFgm extends Fragment implements IHtcPlayerAPI
{
	private static final String TAG = "HtcVideoFgm";

    /**
     * Equals the 50 ms delay restoreLastPlay passes as a literal when it reposts
     * UI_ACTION_SETDATASOURCE to retry a source that is not ready yet.
     */
    private static final int ACTION_WAIT_RETRY_TIME = 50;
    /**
     * Center-button types. showCenterButtonInternal accepts only these two values, and the
     * UIHandler center-button case maps 501 to the play drawable and 502 to the pause drawable.
     */
    private static final int CENTER_BTN_TYPE_PAUSE = 502;
    private static final int CENTER_BTN_TYPE_PLAY = 501;
    /**
     * Equals the 500 ms interval at which the UI_ACTION_GETPOSITION case reschedules itself to
     * keep the seek bar moving.
     */
    private static final int GET_POSITION_DELAY_TIME = 500;
    /**
     * Equals the 100 sent with background-hide requests on UI_ACTION_CLEAN_FRAME_BUFFER, which the
     * handler passes to the app under clean_frame_delay.
     */
    private static final int HIDE_WINDOW_BKG_DELAY_TIME = 100;

    // ////////////////////////////////////////////////////////////////////////////////////////
    // //// Private Fields
    // ////////////////////////////////////////////////////////////////////////////////////////
    private final static int UI_ACTION_SETVIDEOSIZE = 11;
    /**
     * UIHandler message codes. Callers pass the bare numbers to MessageFactory instead of these
     * names, so any renumbering must be matched in every send and in the handleMessage switch.
     * getUIHandlerString repeats the same mapping for tracing.
     */
    private final static int UI_ACTION_GETPOSITION = 12;
    private final static int UI_ACTION_GETDURATION = 14;
    private final static int UI_ACTION_MEDIAUPDATE = 15;
    private final static int UI_ACTION_WAITINGCURSOR = 16;
    private final static int UI_ACTION_PLAY_BTN = 17;
    private final static int UI_ACTION_BUFFER = 18;
    private final static int UI_ACTION_AUDIOICONVIEW = 19;
    private final static int UI_ACTION_CENTER_BUTTON = 20;
    private final static int UI_ACTION_GRAYOUT = 21;
    private final static int UI_ACTION_SUBTITLE = 22;
    private final static int UI_ACTION_SURFACEVIEW = 23;
    private final static int UI_ACTION_SLOWMOTION_BTN = 26;
    private final static int UI_ACTION_SHOW_CONTROLLER = 27;
    private final static int UI_ACTION_TIMEOUT = 28;
    private final static int UI_ACTION_MEDIAUPDATE_TITLE = 30;
    private final static int UI_ACTION_TOUCHSCREEN = 31;
    private final static int UI_ACTION_CONTROLLER_SELECT = 32;
    private final static int UI_ACTION_MEDIAUPDATE_SELECT_DMR = 33;
    private final static int UI_ACTION_UPDATE_SEEKBAR_SECONDARY_PROGRESS = 34;
    private final static int UI_ACTION_SETDATASOURCE = 35;
    private final static int UI_ACTION_CLEAN_FRAME_BUFFER = 36;
    private final static int UI_ACTION_TEXT_TIME = 37;
    private final static int UI_ACTION_AUDIO_VIDEO = 38;
    private final static int UI_ACTION_SHOW_TOAST = 39;
    private final static int UI_ACTION_SHOW_BOTTOM_VOLUME_DIALOG = 40;
    private static final int UI_ACTION_INIT_SUBTITLE = 41;
    /**
     * Last position captured by saveCurrentPosition(), or -1 for none. readLastPosition prefers it
     * over the stored preference, so a pause and resume within one fragment life restarts from it.
     */
    private int mPausedPlaybackPosition = -1;
    private final int NOT_INITIALIZE = -1;
    /**
     * Position requested through seekTo while no PlayerHandler exists. readLastPosition returns it
     * once and then resets it to -1, so for the next prepare it wins over every stored position.
     */
    private int mResumePosition = NOT_INITIALIZE;
    /**
     * True between the surface listener's create and destroy callbacks. While it is false,
     * restoreLastPlay holds playback back unless the clip type is 0, and checkAndshowController
     * posts a title refresh for local media.
     */
    private boolean mbSufaceReady = false; 
    /**
     * When true, ui_mediaplayer_close releases the subtitle operator and clears the subtitle
     * flags. A setProperty key changes it.
     */
    private boolean mbUseGoogleSubtitle = true;
    /**
     * Set through TAG_RTSP_SEEK_BEFORE_PREPARED. It is one of the four conditions
     * canSeekBeforePrepared needs before a resume position travels as a request header.
     */
    private boolean mbSeekBeforePrepared = false;
    /**
     * When true, ui_mediaplayer_prepared starts playback right away and shows the pause icon. When
     * false, refreshCenterBtn offers the play button in state 1. TAG_INSTANT_PLAY sets it.
     */
    private boolean mbInstantPlay = true;
    /**
     * onCreate creates this thread and its handler, and onDestroy releases them. Headset and HDMI
     * changes post mHeadsetChangeRunnable here, so updateSoundEffectStyle runs off the UI thread.
     */
    private HandlerThread mSoundEffectThread = null;

    private Handler mSoundEffectHandler = null;
    /**
     * The file name the subtitle parser uses, with the metadata path, instead of the URI-based
     * lookup when mbIsShowMe is set. Both come from the TAG_SHOWME property.
     */
    private String mSubtitleNameForShowMe = null;
    /**
     * Computed by onPrepared_setup_capture. It is true only for local, non-DMP media not flagged
     * by isPlayReadyDRMContent whose ready metadata has a path. The camera key in onhandleKeyEvent
     * does nothing while it is false.
     */
    private boolean mbIsCameraEnable = false;
    
    private boolean mbIsShowMe = false;

    //Add for DLNA
    private boolean mbIsDMP = false;

    /**
     * Waiting-cursor overlay and its caption, toggled by UI_ACTION_WAITINGCURSOR. While the
     * progress view is visible, the center button refuses to show and the window background is not
     * hidden.
     */
    private View mProgressView = null;
    private TextView mProgressText = null;

    // video Surface
    private RelativeLayout mSurfaceContainer = null;
    /**
     * Touches and size changes of this container arrive through mViewContainerChangedListener. A
     * size change reposts UI_ACTION_SETVIDEOSIZE so the video is laid out again.
     */
    private ViewContainer mViewContainer = null;
    /**
     * setVideoSizeByMode rewrites its layout params for each display mode. The audio-icon case
     * collapses them to 0 by 0.
     */
    private HtcVideoSurface mSurfaceView = null; 
    
    // for resume
    private SurfaceHolder mSurfaceHolder = null;
    /**
     * The last source handed to setDataSource. After any setDataSource call exactly one of these
     * two is non-null, and the overloads compare against them to decide whether
     * resetFragmentParameter must run.
     */
    private AssetFileDescriptor mFgmKeepFD = null;
    private Uri mFgmKeepUri = null;
    /**
     * Derived in setVideoSizeByMode from the laid-out surface and the video size. They are handed
     * to the subtitle operator so captions are scaled and offset to sit over the picture.
     */
    private int mCCLeftMargin = 0;
    private int mCCTopMargin = 0;
    private float mScaleOfWidth = 1;
    /**
     * Created the first time an audio-only stream needs it, then shown in place of the collapsed
     * surface. It is hidden for any other clip type.
     */
    private ImageView mAudioIconView = null;
    /**
     * Created lazily the first time the center button must appear. Its clicks go to
     * clickPlayButton through mCenterOnClickListener.
     */
    private CenterButton mBtnCenter = null;
    private StrokeTextView mSubtitleView; 
    /**
     * Resized together with the surface in setVideoSizeByMode. The display-mode toggle anchors it
     * to the parent bottom only in mode 1.
     */
    private TextContainer mTextContainer = null;
    /**
     * Created on demand from the more menu and reused. resetFragmentParameter and onDestroy drop
     * them, so a new source builds fresh ones with its own URI and metadata.
     */
    private DetailsDialogHelper mDetailsDialogHelper = null;
    private ShareDialogHelper mShareDialogHelper = null;

    // subtitle
    private SubtitleUIHelper mSubtitleUIHelper;
    /**
     * Border width for the caption background in setSubtitleTextView. The default 2 is replaced by
     * the subtitle_edge integer resource in onCreateView.
     */
    private int mSubtitleEdgeSize = 2;

    /**
     * Enhancer setting passed to the PlayerHandler when it is created and again whenever the
     * enhancer property sets it to 2.
     */
    private int mDefaultHtcEnhancer = 1;
    /**
     * Refreshed from Constants.isEnableCC on every onResume. When false, subtitle parsing is never
     * started and internal SMPTE tracks are refused.
     */
    private boolean mbEnableSubtitle = false;
    
    /**
     * Whether subtitles show by default. It is set by TAG_SET_DEFAULT_SUBTITLE_SHOW and by
     * changeSubtitleFile, and reported through getProperty and event 27. When false, a parse that
     * found subtitles still ends in forceDisableSubtitle.
     */
    private boolean mbDefaultSubtitleShow = true;

    /**
     * When true, more-menu item 1 is relabelled as closed caption. This happens in onCreateView
     * and again when the property arrives after the controller exists.
     */
    private boolean mbIsClosedCaption = false;

    /**
     * Guards the parse worker in onPrepared_setup_subtitle so each source builds one operator from
     * its file. It is cleared on close and on a source change.
     */
    private boolean mIsSubtitleInitial = false;
    /**
     * When set, ui_mediaplayer_prepared seeks to 0 and stores 0 instead of resuming, and
     * canSeekBeforePrepared always answers false.
     */
    private boolean mbIsVideoStartOver = false;
    /**
     * When true, a single-finger horizontal move of at least mTwoFingerMoveThreshold is handed to
     * the app as event 30 with a copy of the event re-marked as ACTION_DOWN.
     */
    private boolean mbInterceptMotionEvent = false;
    /**
     * Sent as the boolean of message 6 when restoreLastPlay finally starts a source.
     * TAG_DISABLE_AUTO_DLNA sets it.
     */
    private boolean mbDisableAutoDLNA = false;
    /**
     * Computed by onPrepared_check_HighSpeedMode. clickFFButton, clickRRButton and setVideoSpeed
     * do nothing while it is false, and the play-button case updates the speed icon only when it
     * is true.
     */
    private boolean mbIsSupportHighSpeedMode = false;
    /**
     * Taken from the TAG_DMP bundle. When false, a DMP source keeps seek control 603 grayed out
     * even when a caller asks to enable it.
     */
    private boolean mbIsSupportByteSeek = true;
    /**
     * Passed to CaptionFrame as the save flag. TAG_CAPTURE_NO_SAVE stores its inverse.
     */
    private boolean mbSaveBitmap = true;

    /**
     * True between the seek-bar drag start (3004) and release (3006) events. While it is set,
     * play, fast-forward and rewind events are refused, clickPlayButton ignores clicks and
     * UI_ACTION_PLAY_BTN messages are dropped. A gray-out message that disables control 603 also
     * clears it.
     */
    private boolean mIsSeekbarDraging = false;

    /**
     * Request code for the renderer picker. launchSelectPlayer and onActivityResult both use the
     * literal 1 and must agree with each other.
     */
    private static final int REQ_CODE_MSG_SELECT_DMR = 1;
    
    // config related
    private int mDisplayMode = 0;
    
    /**
     * Forwarded to the controller so its layout can allow for a navigation bar.
     * TAG_NAVIGATIONBAR_EXISTED sets it.
     */
    private boolean mIsNavigationBarExist = false;

    /**
     * Equals the 60000 ms preparing and buffering timeout that _setDataSource and
     * ui_mediaplayer_info schedule as UI_ACTION_TIMEOUT.
     */
    private static final int WAITINGCURSOR_TIMEOUT_STREAMING = 1000 * 60;
    /**
     * Minimum horizontal travel in pixels for a gesture to count. The default 30 is replaced by
     * the two_finger_move_threshold resource in onCreateView, before the detector is built.
     */
    private int mTwoFingerMoveThreshold = 30;

    /**
     * Built in onCreateView with mTFGL as its listener. The container hands touches to it only
     * while gestures are enabled.
     */
    private TwoFingerGestureDetector mTwoFingerDetector = null;
    /**
     * Gesture callbacks. Outside state 2, two-finger scrolls step fast-forward or rewind as the
     * fingers travel; in state 2 the whole swipe is judged once when it finishes. Single taps
     * become UI_ACTION_TOUCHSCREEN.
     */
    private TwoFingerGestureDetector.OnTwoFingerGestureListener mTFGL = 
        new TwoFingerGestureDetector.OnTwoFingerGestureListener() {
          private static final String TAG = "TwoFingerGestureDetector";

          // Start event of the current two-finger scroll, plus the horizontal distance already
          // turned into steps. Keeping both means penMoveforSFSB fires only for travel made since
          // its last step.
          private MotionEvent mBegin;
          private float mflastdiff = 0;
          @Override
          public boolean onTwoFingerScrollBegin(MotionEvent ev) {
            LOG.D(TAG, "onTwoFingerScrollBegin");
            mflastdiff = 0;
            mBegin = ev;
            return true;
          }

          @Override
          public boolean onTwoFingerScrollEnd(MotionEvent ev) {
            LOG.D(TAG, "onTwoFingerScrollEnd");
            mflastdiff = 0;
            return true;
          }
        
          @Override
          public boolean onTwoFingerTap(MotionEvent event) {
            LOG.D(TAG, "onTwoFingerTap");
            return true;
          }
          
          @Override
          public boolean onTwoFingerScrollFinished(MotionEvent ev) {
            LOG.D(TAG, "onTwoFingerScrollFinished");
            PlayerState lState = getPlayerState();
            if(lState == null) return true;
            // only handled in player state 2
            if (lState.getState() != 2) {
              return true;
            }
            // Compares the first finger's final X with the scroll start. With threshold 30, a net
            // move of +45 px fast-forwards, -45 px rewinds, and +20 px does nothing.
            float diff = ev.getX(0) - mBegin.getX(0);
            if (diff > mTwoFingerMoveThreshold) {
                LOG.I(TAG, "onTwoFingerScrollFinished clickFFButton");
              clickFFButton();
            } else if (diff < -mTwoFingerMoveThreshold) {
                LOG.I(TAG, "onTwoFingerScrollFinished clickRRButton");
              clickRRButton();
            } else {
                LOG.D(TAG, "onTwoFingerScrollFinished skip");
            }
            return true;
          }

          // Steps once per threshold of new travel. Example with threshold 30: a total of 35 px
          // gives lDiff 35, so it fast-forwards and records 35. At 50 px lDiff is 15 and nothing
          // happens. At 66 px lDiff is 31, so it steps again and records 66.
          private void penMoveforSFSB(MotionEvent e1, MotionEvent e2) {
            LOG.D(TAG, "penMoveforSFSB");
            if(mPlayerHandler == null) return;
            try {
              float lDiff = e2.getX(0) - e1.getX(0) - mflastdiff;
              if (LOG.isDebug()) {
                LOG.I(TAG, "penMoveforSFSB e2.x " + e2.getX(0));
                LOG.I(TAG, "penMoveforSFSB e1.x " + e1.getX(0));
                LOG.I(TAG, "penMoveforSFSB last diff " + mflastdiff);
                LOG.I(TAG, "penMoveforSFSB check point " + lDiff);
                LOG.I(TAG, "penMoveforSFSB move threshold " + mTwoFingerMoveThreshold);
              }
              // fast forward or fast backward
              if (lDiff >= mTwoFingerMoveThreshold) {
                clickFFButton();
                mflastdiff = e2.getX(0) - e1.getX(0);
              } else if (lDiff < -mTwoFingerMoveThreshold) {
                clickRRButton();
                mflastdiff = e2.getX(0) - e1.getX(0);
              }
            } catch (Exception e) {
              LOG.I(TAG, e);
            }
          }
          
          @Override
          public boolean onTwoFingerScroll(MotionEvent e1, MotionEvent e2) {
            LOG.D(TAG, "onTwoFingerScroll");
            boolean outretVal = false;
            PlayerState lState = getPlayerState();
            if(lState == null) return outretVal;
            int mCurrentState = lState.getState();
            if (LOG.isDebug()) {
                LOG.D(TAG, "onTwoFingerScroll current state = " + mCurrentState);
            }
            // In state 2 the scroll is left unconsumed so that onTwoFingerScrollFinished makes one
            // decision. Any other state steps incrementally while the fingers move.
            if (mCurrentState == 2) {
              outretVal = false;
            } else {
              LOG.D(TAG, "onTwoFingerScroll SF, SB");
              penMoveforSFSB(e1, e2);
              outretVal = true;
            }
            return outretVal;
          }

          @Override
          public void onSingleFingerMoveOver(MotionEvent e1, MotionEvent e2) {
              LOG.D(TAG, "onSingleFingerMoveOver");
              if (!mbInterceptMotionEvent)
                  return;

              // Once the single finger has moved far enough, the detector state is reset and the
              // gesture is handed to the app as event 30, carrying a copy of e2 re-marked as
              // ACTION_DOWN under motion_event.
              if (Math.abs(e2.getX() - e1.getX()) >= mTwoFingerMoveThreshold) {
                if(mTwoFingerDetector != null){
                  mTwoFingerDetector.resetState();
                }
                
                Bundle bundle = new Bundle();
                MotionEvent motionEvent = MotionEvent.obtain(e2);
                motionEvent.setAction(MotionEvent.ACTION_DOWN);
                bundle.putParcelable("motion_event", motionEvent);
                mEventListener.onEvent(30, bundle);
              }
          }

        @Override
        public boolean onSingleFingerTap(MotionEvent event) {
            LOG.D(TAG, "onSingleFingerTap");
            MessageFactory.sendMessage(31, mUIHandler);
            return true;
        }
    };

    /**
     * Keeps mSurfaceHolder and mbSufaceReady in step with the real surface and passes the holder
     * to the player handler if one exists. A holder that arrives before the handler is applied
     * later by createActionHandleThread.
     */
    private HtcVideoSurface.IHtcVideoSurfaceListener mSurfaceListener = 
            new HtcVideoSurface.IHtcVideoSurfaceListener() {
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            // A null holder is treated as no surface, so the ready flag and the stored holder stay
            // as they were.
            if (holder == null) {
                LOG.D("HtcVideoFgm",
                        "\u001b[33m SurfaceHolder.Callback::surfaceCreated() ,surface is not valid \u001b[0m");
                return;
            }
            mSurfaceHolder = holder;
            mbSufaceReady = true;
            if (mPlayerHandler != null) {
                mPlayerHandler.setSurfaceHolder(mSurfaceHolder);
            }
        }

        @Override
        public void onSurfaceDestroyed() {
            mbSufaceReady = false;
            mSurfaceHolder = null;
            if (mPlayerHandler != null) {
                mPlayerHandler.setSurfaceHolder(null);
            }
        }
    };

    /**
     * Controller function ids the app has forced off. invokeControllerFunction consults it on
     * every call, so a forced id stays disabled whatever later code requests. onCreate resets it
     * through initForceDisableFunctionTable.
     */
    private SparseBooleanArray mForceDisableFunctionTable = new SparseBooleanArray();

    private ControllerHelperEx.ICaptionFrameComplete mCaptionFrameComplete = new ControllerHelperEx.ICaptionFrameComplete() {
       
        // Packs the capture result for event 37: source video path, saved picture path, GPS
        // coordinates from the metadata and the bitmap. It is skipped when no app listener is set.
        private void sendNotify(String videoPath, String picPath, Bitmap bitmap,
                double longitued, double latitude) {
            Bundle bundle = new Bundle();
            bundle.putString("video_path", videoPath);
            bundle.putString("pic_path", picPath);
            bundle.putDouble("gps_longitude", longitued);
            bundle.putDouble("gps_latitude", latitude);
            bundle.putParcelable("bitmap", bitmap);
            if(mEventListener != null ){
              mEventListener.onEvent(37, bundle);
            }
        }
        
        @Override
        public void onCaptionFrameComplete(String path, Bitmap bitmap) {
            if (LOG.isDebug())
                LOG.I("HtcVideoFgm","[ICaptionFrameComplete.onCaptionFrameComplete] path = " + path);
            PlayerState lState = getPlayerState();
            if(lState != null && lState.getMetaData() != null)
                sendNotify(lState.getMetaData().getPath(), path, bitmap, lState.getMetaData().getLongitude(), lState.getMetaData().getLatitude());
        }
    };

    /**
     * Created in onCreateView with controller type 601. Most controller calls in this class check
     * it for null first, because code paths can run before the view exists.
     */
    private ControllerHelperEx mControllerHelper = null;
    /**
     * Set by setControllerEnable. When true and the controller type is not 601, the center button
     * stays hidden. It also gates fast seeking, seek-completion handling and most of the setup
     * done when a source is prepared.
     */
    private boolean mIsDefaultController = true; 

    // handle Controller Events of Upper Side
    private ControllerListener mFooterControllerListener = new ControllerListener() {
        private int lSeekPosition = -1; // seek position kept while the seek bar is dragged

        // Handles controller clicks and the seek-bar drag. Unless an event clears lNotifyUI, each
        // call ends by posting UI_ACTION_CONTROLLER_SELECT, which reports event 8 to the app.
        // Events refused during a drag return false before that post, and unknown ids return false
        // after it.
        public boolean onEvent(int idEvent, Bundle bundle) {
            String lEventName = ControllerListener.getStringFromEventId(idEvent);
            boolean isHandled = true;
            boolean lNotifyUI = true;

            if (LOG.isDebug())
                LOG.I("HtcVideoFgm", "Footer Bar Event: " + lEventName);

            switch (idEvent) {
                case 3001: {
                    // Play, fast-forward and rewind are refused while the seek bar is being
                    // dragged. They return false without the UI notification.
                    if(mIsSeekbarDraging) {
                        return false;
                    }
                    clickPlayButton();
                }
                    break;

                case 3002: {
                    if(mIsSeekbarDraging) {
                        return false;
                    }
                    clickFFButton();
                }
                    break;

                case 3003: {
                    if(mIsSeekbarDraging) {
                        return false;
                    }
                    clickRRButton();
                }
                    break;

                case 3008:
                    clickSlowMotionButton();
                    break;

                // Drag start. It marks dragging, sends message 11 to the player handler, stops
                // subtitle rendering and dismisses the current line, and removes the position poll
                // so the poll cannot move the thumb during the drag.
                case 3004: {
                	mIsSeekbarDraging = true;
                	
                    MessageFactory.sendMessage(11, mPlayerHandler);

                    // when user opens seekbar, hide subtitle
                    if (mSubtitleOperator != null) {
                    	MessageFactory.sendMessageWithBoolean(22, false, mUIHandler);
                        mSubtitleOperator.dismissSubtitle();
                        LOG.D("HtcVideoFgm", "[seek Subtitle] dismiss subtitle");
                    }
                    MessageFactory.removeMessage(12, mUIHandler);

                }
                    break;

                case 3005: {
                    // Drag move. The position is remembered and, for local media only, sought at
                    // once so the picture follows the thumb; streams wait for the release.
                    lSeekPosition = bundle.getInt("key_int");
                    PlayerState state = getPlayerState();
                    if (state != null && !state.isStreaming()){
                        if(lSeekPosition >= 0)
                            seekTo(lSeekPosition);
                    }
                }
                    break;

                case 3006: {
                    // Drag release. A position of 0 or below, including the -1 left when no move
                    // event arrived, seeks to 0 and zeroes the state's position. A larger position
                    // is sought only if it does not exceed the duration. In both cases the final
                    // value goes to the player handler as message 12, then the stored position and
                    // the drag flag are cleared.
                    if (lSeekPosition <= 0) {
                        seekTo(0);
                        PlayerState state = getPlayerState();
                        if (state != null){
                            state.setCurrentPosition(0);
                        }
                    } else {
                        PlayerState state = getPlayerState();
                        if (state != null){
                            int lDuration = state.getDuration();
                            if(lSeekPosition <= lDuration) // Case : do not seekTo latest part
                                seekTo(lSeekPosition);
                        }
                    }
                    MessageFactory.sendMessageWithInt(12,
                            lSeekPosition, mPlayerHandler);
                    lSeekPosition = -1;

                    mIsSeekbarDraging = false;
                }
                    break;

                case 3007:
                    // More-menu selection. The item id arrives in key_int and the toggle state in
                    // key_boolean. A missing bundle is ignored.
                    if(bundle != null){
                        int itemId = bundle.getInt("key_int");
                        boolean isChecked = bundle.getBoolean("key_boolean");
                        onMoreMenuItemSelected(itemId, isChecked);
                    }
                    break;

                case 3009:
                case 3010:
                    break;
                case 3011:
                    // Volume-change signal. lNotifyUI is cleared so the event is not reported to
                    // the app as event 8.
                    lNotifyUI=false;
                    
                    MessageFactory.sendMessageWithIntBoolean(36,
                            100, false, mUIHandler); // hide subtitle when volume changed signal
                    
                    break;
                case 3012:
                  // Maps the key code to a volume step for UI_ACTION_SHOW_BOTTOM_VOLUME_DIALOG: +1
                  // for volume up, -1 for volume down, and 0 for any other key or a missing
                  // bundle.
                  if(bundle != null){
                    int keyCode = bundle.getInt("key_int");
                    LOG.I("HtcVideoFgm", "EVENT_ID_CLICK_VOLUME_BTN keyCode = " + keyCode);
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        MessageFactory.sendMessageWithInt(40, 1, mUIHandler);
                    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                        MessageFactory.sendMessageWithInt(40, -1, mUIHandler);
                      } else {
                          MessageFactory.sendMessageWithInt(40, 0, mUIHandler);
                      }
                  } else {
                    LOG.I("HtcVideoFgm", "EVENT_ID_CLICK_VOLUME_BTN no  bundle");
                    MessageFactory.sendMessageWithInt(40, 0, mUIHandler);
                  }
                  lNotifyUI=false;
                  break;
                case 3013:
                  clickCameraButton();
                  break;
                case 3015:
                  LOG.I("HtcVideoFgm", "EVENT_ID_CLICK_NEXT");
                  clickNextButton();
                  break;
                case 3016:
                  LOG.I("HtcVideoFgm", "EVENT_ID_CLICK_PREVIOUS");
                  clickPreviousButton();
                  break;
                default:
                    isHandled = false;
                    break;
            }

            if (lNotifyUI) {
                MessageFactory.sendMessage(32, mUIHandler);
            }

            return isHandled;
        }

        // Only event 3014 carrying a KeyEvent is handled, through onhandleKeyEvent, whose result
        // is returned. Any other id returns false.
        public boolean onEvent(int idEvent, Object aEvent) {
            String lEventName = ControllerListener.getStringFromEventId(idEvent);
            boolean lResult = true;

            if (LOG.isDebug()) {
                LOG.I("HtcVideoFgm", "Footer Bar Event: " + lEventName);
            }

            switch (idEvent) {
                case 3014:
                  if (aEvent != null && ((aEvent instanceof KeyEvent))) {
                      lResult = onhandleKeyEvent((KeyEvent) aEvent);
                  }
                    break;
                default:
                    lResult  = false;
                    break;
            }

            return lResult;
        }

    };
    /**
     * Created by whichever subtitle path runs first: the file parse worker, an internal WebVTT or
     * SMPTE track event, or the streaming branch of restoreLastPlay. It is released on close, on a
     * source change and in onDestroy.
     */
    private ISubtitleOperator mSubtitleOperator = null;
    
    /**
     * Parse worker for the current source. The worker clears this field as its last step, so a
     * later onPrepared_setup_subtitle can start a new one.
     */
    private Thread mThreadSubtitle = null;
    /**
     * Set at the end of onParseComplete. ui_mediaplayer_play restarts subtitle rendering only once
     * it is true. It is cleared on close and on a source change.
     */
    private boolean mbSubtitleParseCompleted = false;

    // subtitle callback 
    ISubtitleCallback mSubtitleCallback = new ISubtitleCallback() {

        @Override
        public void onParseComplete(boolean enableSubtitle) {
            // Runs when the operator finishes parsing. Subtitles are treated as off when no
            // subtitle descriptor was given and either the parse found none, the source is DMP, or
            // captions are disabled; the caption control is then disabled for local media.
            // Otherwise the settings UI is built and the control enabled, and
            // mbDefaultSubtitleShow can still force subtitles off.
            LOG.D("HtcVideoFgm", "[initSubtitleReceiver] onReceive");
            if (mSubtitleOperator == null || mSubtitleView == null){
                return;
            }

            // check whether a subtitle file exists, in order to enable/disable the subtitle button
            PlayerState lState = getPlayerState();
            boolean isSwitchSubtitle = false;
            if (lState != null){
                isSwitchSubtitle = (lState.getSubtitleFd() != null);
            }
            
                
            if (mSubtitleOperator != null){
                mSubtitleOperator.enableSubtitle(enableSubtitle);
            }
            
            if (!isSwitchSubtitle
            	  && (!enableSubtitle
            	  || mbIsDMP
            	  || (!mbEnableSubtitle)
            	  )){
            	//if disable Subtitle, hide subtitle
                if(lState != null && !lState.isStreaming()) {
                    invokeControllerFunction(1, false);
                    mSubtitleView.setVisibility(View.INVISIBLE);
                    
                    MessageFactory.sendMessageWithIntBoolean(36, 
                            100, false, mUIHandler);
                }
            } else { // otherwise, show subtitle
                initSubtitleHelper();
                if(lState != null && !lState.isStreaming()) {
                    invokeControllerFunction(1, true);
                }
                MessageFactory.sendMessageWithBoolean(36, true, mUIHandler);
                if (!mbDefaultSubtitleShow) {
                    LOG.D("HtcVideoFgm", "[initSubtitleReceiver] Receive force disable subtitle");
                    forceDisableSubtitle();
                }
            }
            
            // Rendering starts here only if playback is already in state 2. In other states,
            // ui_mediaplayer_play starts it once this flag is set.
            mbSubtitleParseCompleted = true;
            lState = getPlayerState();
            if(lState != null && lState.getState() == 2){
                MessageFactory.sendMessageWithBoolean(22, true, mUIHandler);
            }
        }
    };

    /**
     * Created on the first volume-panel request and dropped in onDestroy.
     */
    private AudioHelper mAudioHelper = null;
    /**
     * A single toast is reused for every message, so a new text replaces the one on screen instead
     * of queuing behind it.
     */
    private Toast mToast=null;

    @SuppressWarnings("rawtypes")
	private AbstractList<PlayerState> mPlayerStates = new ArrayList<PlayerState>();

    /**
     * Attached only to URI sources. When their metadata is prepared and the current source is
     * local, it posts UI_ACTION_INIT_SUBTITLE so subtitle parsing starts from the UI thread.
     */
    private PlayerState.IPlayerStateListener mPlayerStateListener = 
            new PlayerState.IPlayerStateListener() {
        @Override
        public void onMetaPrepared(PlayerState state) {
            LOG.I("HtcVideoFgm", "onMetaPrepared ");
            PlayerState lState = getPlayerState();
            if (lState != null && !lState.isStreaming()) {
                MessageFactory.sendMessage(41, mUIHandler);
            }
        }
    };

    // ///////////////////////////////////////////////////////
    //
    // M E M B E R S
    //
    // ///////////////////////////////////////////////////////
    private PlayerHandler mPlayerHandler; // player thread handler
    /**
     * Called by the player handler. HDMI changes are reported to the app as event 23 with
     * hdmi_connect. Both HDMI and headset changes queue a sound-effect refresh on the sound-effect
     * thread while that thread's handler exists.
     */
    private PlayerHandler.IHeadsetStateChangeListener mHeadsetStateChangeListener = 
            new PlayerHandler.IHeadsetStateChangeListener() {
        public void onHDMIChange(boolean isConnect) {
          if (LOG.isDebug()) {
            LOG.I("HtcVideoFgm","[IHeadsetStateChangeListener.onHDMIChange], isConnect = " + isConnect);
          }
            
          if(mEventListener != null) {
            Bundle lBundle = new Bundle();
            lBundle.putBoolean("hdmi_connect", isConnect);
            mEventListener.onEvent(23, lBundle);
          }
          
          if (mSoundEffectHandler != null) {
            mSoundEffectHandler.post(mHeadsetChangeRunnable);
          }
        }
        public void onHeadsetChange() {
        	LOG.I("HtcVideoFgm","[IHeadsetStateChangeListener.onHeadsetChange]");
          if (mSoundEffectHandler != null) {
            mSoundEffectHandler.post(mHeadsetChangeRunnable);
          }
        }
    };
    
    /**
     * Runs on the sound-effect thread, not the UI thread. updateBeatsIndicator still reaches the
     * UI only through a posted message.
     */
    private Runnable mHeadsetChangeRunnable = new Runnable() {

      @Override
      public void run() {
          updateSoundEffectStyle();
      }
      
    };
    /**
     * Created by createActionHandleThread and dropped by destroyActionHandleThread, always
     * together with mPlayerHandler.
     */
    private HandlerThread mPlayerThread = null;
    /**
     * A Handler built with no looper argument binds to the thread that constructs the fragment.
     * Every view update requested by the player thread, the gestures and the sound-effect thread
     * goes through it.
     */
    private UIHandler mUIHandler = new UIHandler(this);
    /**
     * Saved in onAttach and preferred by getCallerActivity over getActivity.
     */
    private Activity mActivity;
    /**
     * App callback for every event id this class reports. Several senders check it for null, and
     * the gesture path in onSingleFingerMoveOver calls it directly.
     */
    private IHtcPlayerAPI.OnEventListener mEventListener = null;
    /**
     * Reported by getProperty and sent to the controller as function 1003 when TAG_PLAYLIST_MODE
     * is set.
     */
    private boolean mbEnablePlayListMode = false; //keep current play list mode
    /**
     * Created on the first restoreLastPlay. checkAndPrepareMetaData calls tryAcquire on it, so a
     * call made while another call holds it returns at once instead of starting a second prepare.
     */
    private Semaphore mPrepareMetaDataSemaphore = null;
    //click play button
    private final View.OnClickListener mCenterOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickPlayButton();
        }
    };

    //onTouchListener for check two finger
    private final ViewContainer.OnViewContainerChangedListener mViewContainerChangedListener = 
            new ViewContainer.OnViewContainerChangedListener() {
        // Gestures are on when the global switch in Constants allows them or the source is DMP.
        private boolean isEnableGusture(){
            return Constants.isEnableGusture() || mbIsDMP;
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            LOG.D("HtcVideoFgm", "OnViewContainerChangedListener::onSizeChanged()");
            if (mUIHandler != null) {
                MessageFactory.sendMessageWithInt(11, mDisplayMode,
                        mUIHandler);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
          // With the default controller in type 601, any touch toggles play and returns false.
          // Gesture detection is skipped entirely.
          if (mIsDefaultController && mControllerHelper != null
              && mControllerHelper.getControllerType() == 601) {
            LOG.D("HtcVideoFgm", "onTouchEvent mini view case");
            clickPlayButton();
            return false;
          }
          if(isEnableGusture()){
              if (mTwoFingerDetector != null) {
                  return mTwoFingerDetector.onTouchEvent(ev);
              } else {
                  LOG.W("HtcVideoFgm", "Fail to handle touch event due to detector is null");
              }
          }else{
              // With gestures off, every touch event, including moves and ups, is treated as a
              // single-finger tap and posted as UI_ACTION_TOUCHSCREEN.
              if(mTFGL != null){
                  return mTFGL.onSingleFingerTap(ev);
              }else{
                  LOG.W("HtcVideoFgm", "Fail to handle touch event due to mTFGL is null");
              }
              return false;
          }
          return false;
        }
    };

    /**
     * The framework needs a public no-argument constructor to re-create a Fragment. All setup
     * happens in the lifecycle callbacks.
     */
    public HtcVideoFgm() {
        
    }

    /**
     * Clip categories used by disableFunctionByMediaType. UI_ACTION_AUDIO_VIDEO picks AUDIO_ONLY
     * for streams of clip type 0, VIDEO_ONLY for clip type 2, and NORMAL otherwise.
     */
    private enum MediaType {
        VIDEO_ONLY, AUDIO_ONLY, NORMAL
    }

    /**
     * Common tail of the setDataSource overloads. It grays out controls 601, 603 and 605 until the
     * prepared handler enables them. Streams get the 60 s preparing timeout and control 10
     * disabled; local media shows the loading cursor after one second and, unless DRM-flagged or
     * DMP, enables control 10. Finally it posts UI_ACTION_SETDATASOURCE with count 0 to begin the
     * restoreLastPlay retries.
     */
    private void _setDataSource(final PlayerState state) {

        MessageFactory.sendMessageWithIntBoolean(21, 601, false, mUIHandler);
        MessageFactory.sendMessageWithIntBoolean(21, 603, false, mUIHandler);
        MessageFactory.sendMessageWithIntBoolean(21, 605, false, mUIHandler);

        if (state.isStreaming()) {
            MessageFactory.sendMessageDelay(28, mUIHandler, 60000L);
            invokeControllerFunction(10, false);
        }
        else {
            try {
                // getResources throws when the fragment is not attached. The failure is logged and
                // preparation continues without the cursor.
                showWaitingCursorDelayed(getResources().getString(R.string.video_loading),
                        1000);
            }
            catch (Exception e) {
                LOG.W("HtcVideoFgm", e);
            }
            if (!state.isPlayReadyDRMContent() && !mbIsDMP) {
                invokeControllerFunction(10, true);
            }
        }

        MessageFactory.sendMessageWithInt(35, 0, mUIHandler);

    }

    /**
     * A null state is ignored. The list keeps its current entry and gains the new one, so a source
     * set while another plays becomes the second entry.
     */
    private void addPlayerState(PlayerState state) {
        if (state == null) {
            return;
        }
        if (mPlayerStates != null) {
            int length = mPlayerStates.size();
            if (LOG.isDebug()) {
                LOG.I("HtcVideoFgm", "addPlayerState size=" + length);
            }

            // Trims the list to its first entry: [A, B] becomes [A], and appending C gives [A, C].
            // An empty list simply becomes [C]. The first entry stays the one getPlayerState
            // returns.
            while (length > 1) {
                PlayerState backState = mPlayerStates.get(1);
                mPlayerStates.remove(backState);
                length = mPlayerStates.size();
            }

            mPlayerStates.add(state);
        }
        else {
            LOG.D("HtcVideoFgm", "addPlayerState failed mPlayerStates is null");
        }
    }

    /**
     * Forwards a media-update message to the app. The bundle's int value is the event id, and the
     * same bundle, including int2 and any other keys, is the payload.
     */
    private void callbackApp(Message msg) {
        if (mEventListener != null) {
            Message temp_msg = msg;
            Bundle bundle = temp_msg.getData();

            int action = bundle.getInt("int");
            mEventListener.onEvent(action, bundle);
        }
    }

    /**
     * True only for an RTSP stream when TAG_RTSP_SEEK_BEFORE_PREPARED was set and start-over was
     * not requested. The URI setDataSource then sends the resume position as a request header, and
     * ui_mediaplayer_prepared skips its own seek.
     */
    private boolean canSeekBeforePrepared(PlayerState state) {
        if (state == null) {
            return false;
        }

        boolean retuenVal = false;
        if (state.isStreaming()) {
            if (state.isRTSP()) {
                if (mbSeekBeforePrepared == true) {
                    if (!mbIsVideoStartOver) {
                        retuenVal = true;
                    }
                }
            }
        }
        if (LOG.isDebug()) {
            LOG.I("HtcVideoFgm", "[canSeekBeforePrepared] isStreaming = " + state.isStreaming());
            LOG.I("HtcVideoFgm", "[canSeekBeforePrepared] isRTSP = " + state.isRTSP());
            LOG.I("HtcVideoFgm", "[canSeekBeforePrepared] mbSeekBeforePrepared = " + mbSeekBeforePrepared);
            LOG.I("HtcVideoFgm", "[canSeekBeforePrepared] mbIsVideoStartOver = " + mbIsVideoStartOver);
            LOG.I("HtcVideoFgm", "[canSeekBeforePrepared] flag = " + retuenVal);
        }
        return retuenVal;
    }

    /**
     * Called when the user picks an encoding. An empty string does nothing. A charset differing
     * from the operator's current one is saved as the preference without refreshing views. One
     * equal to both the current charset and the preference changes nothing visible. One equal to
     * the current charset but not the preference refreshes views. Every non-empty case re-applies
     * the current subtitle index with that refresh flag.
     */
    private void changeSubtitleEncodingCharset(String strCharset) {
        if (mSubtitleOperator != null) {
            boolean needToUpdateViews = false;
            if (!strCharset.equalsIgnoreCase("")) {
                if (!strCharset.equals(mSubtitleOperator.getSubtitleCharset())) {
                    // Return charset is different with auto detect result,
                    // just record user set encoding preference
                    needToUpdateViews = false;
                    LOG.I("HtcVideoFgm", "[onEncodingCharsetChange] Return charset is different with auto detect result.");
                    SubtitlePreference.setEncoding(strCharset, getCallerActivity());
                }
                else if (strCharset.equals(SubtitlePreference.getEncoding(getCallerActivity()))) {
                    LOG.I("HtcVideoFgm", "[onEncodingCharsetChange] Return charset is equal to preference save.");
                    needToUpdateViews = false;
                }
                else {
                    // return charset is the same as what we used when play this
                    // container, force do parsing.
                    LOG.I("HtcVideoFgm", "[onEncodingCharsetChange] Return charset is equal to auto detect result.");
                    needToUpdateViews = true;
                }
                mSubtitleOperator.changeSubtitle(mSubtitleOperator.getPlayedSubtitleIndex(),
                        needToUpdateViews);
            }
        }
    }

    /**
     * A negative index turns subtitles off: it hides the view, requests a background hide,
     * disables the operator and clears mbDefaultSubtitleShow. Zero or more turns them back on. The
     * operator switches files only when the index differs from the one playing, and the app always
     * receives event 27 with the resulting show flag.
     */
    private void changeSubtitleFile(int index) {
        if (mSubtitleOperator != null) {
            if (index < 0) {
                if (mSubtitleView != null) {
                    mSubtitleView.setVisibility(View.INVISIBLE);
                    MessageFactory.sendMessageWithIntBoolean(36, 100, false,
                            mUIHandler);
                }
                mSubtitleOperator.enableSubtitle(false);
                mbDefaultSubtitleShow = false;

                if (index != mSubtitleOperator.getPlayedSubtitleIndex()) {
                    mSubtitleOperator.changeSubtitle(index, false);
                }
            }
            else {
                if (mSubtitleView != null) {
                    mSubtitleView.setVisibility(View.VISIBLE);
                    MessageFactory.sendMessageWithBoolean(36, true, mUIHandler);
                }
                mSubtitleOperator.enableSubtitle(true);
                mbDefaultSubtitleShow = true;

                if (index != mSubtitleOperator.getPlayedSubtitleIndex()) {
                    mSubtitleOperator.changeSubtitle(index, true);
                }
            }

            if (mEventListener != null) {
                Bundle data = new Bundle();
                data.putBoolean("KEY_BOOLEAN_SUBTITLE_SETTING", mbDefaultSubtitleShow);
                mEventListener.onEvent(27, data);
            }
        }
    }

    private void changeSubtitleLanguage(String language) {
        if (mSubtitleOperator != null) {
            mSubtitleOperator.switchLanguage(language);
        }
    }

    private void checkAndPrepareMetaData() {
        // Prepares metadata for the current state unless it is already ready. While another call
        // holds the semaphore, tryAcquire fails and this call returns without doing anything.
        LOG.D("HtcVideoFgm", "checkAndPrepareTitle()");
        try {
            if (mPrepareMetaDataSemaphore != null) {
                if (!mPrepareMetaDataSemaphore.tryAcquire()) {
                    LOG.D("HtcVideoFgm", "[checkAndPrepareTitle] do nothing since thread is running.");
                    return;
                }
            }

            PlayerState state = getPlayerState();
            if (state != null) {
                IMetaData meta_data = state.getMetaData();
                if (meta_data != null) {
                    if (meta_data.isReady()) {
                        LOG.D("HtcVideoFgm", "[checkAndPrepareTitle] do nothing since metaData is ready.");
                        return;
                    }
                    // Need to run asynchronously.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PlayerState state = getPlayerState();
                            if (state != null) {
                                IMetaData meta_data = state.getMetaData();
                                if (meta_data != null) {
                                    meta_data.prepare();
                                }
                            }
                        }
                    }).start();
                }
            }
        }
        catch (Exception e) {
            LOG.I("HtcVideoFgm", e);
        }
        finally {
            if (mPrepareMetaDataSemaphore != null) {
                mPrepareMetaDataSemaphore.release();
            }
        }
    }

    /**
     * Does nothing unless the controller is showing. A stream still below state 2 is hidden with
     * simpleHide and anything else with hide. The seek-bar popup is dismissed in both cases.
     */
    private void checkAndhideController() {
        LOG.D("HtcVideoFgm", "checkAndhideController");

        if (mControllerHelper != null) {
            if (mControllerHelper.isShowing()) {
                PlayerState state = getPlayerState();
                if (state != null && state.isStreaming() && state.getState() < 2) {
                    mControllerHelper.simpleHide();
                }
                else {
                    mControllerHelper.hide();
                }

                mControllerHelper.dismissSeekBarPopWindow();
            }
        }
    }

    /**
     * Requests a frame-buffer clean before showing. For local media without a ready surface it
     * also posts a title refresh, so the app gets the title while only the controller is visible.
     */
    private void checkAndshowController() {
        LOG.D("HtcVideoFgm", "checkAndshowController");
        MessageFactory.sendMessageWithBoolean(36, true, mUIHandler);
        PlayerState state = getPlayerState();
        if (state != null && !state.isStreaming()) {
            if (!mbSufaceReady) {
                LOG.D("HtcVideoFgm", "[checkAndshowController] try to show title");
                MessageFactory.sendMessage(30, mUIHandler);
            }
        }
        if (mControllerHelper != null) {
            mControllerHelper.show();
        }
    }

    /**
     * Gate for both saveCurrentPosition overloads. It needs an activity, a current state whose URI
     * has a path, a seekable source and a source that is not live streaming. Each failure is
     * logged and blocks saving.
     */
    private boolean checkBeforeSavePosition() {
        if (getCallerActivity() == null) {
            LOG.W("HtcVideoFgm", "can't write last position, context = null");
            return false;
        }

        PlayerState state = getPlayerState();
        if (state == null) {
            LOG.I("HtcVideoFgm", "saveCurrentPosition failed no state");
            return false;
        }

        if (state.getUri() == null) {
            LOG.I("HtcVideoFgm", "saveCurrentPosition failed no uri");
            return false;
        }

        if (state.getUri().getPath() == null) {
            LOG.I("HtcVideoFgm", "saveCurrentPosition failed no path");
            return false;
        }

        if (!state.isSeekable()) {
            LOG.I("HtcVideoFgm", "saveCurrentPosition failed due to not seekable");
            return false;
        }

        if (state.isLiveStreaming()) {
            LOG.I("HtcVideoFgm", "saveCurrentPosition failed due to live streaming");
            return false;
        }

        return true;
    }

    /**
     * Starts a frame capture through the controller when both the title and the path are known;
     * the result arrives in mCaptionFrameComplete. Every missing piece falls through to the
     * capture-failure toast.
     */
    private void clickCameraButton() {
        PlayerState state = getPlayerState();
        if (state != null) {
            IMetaData metadata = state.getMetaData();

            if (metadata != null) {
                String title = metadata.getTitle();
                String path = metadata.getPath();

                if (mControllerHelper != null && title != null && path != null) {
                    mControllerHelper.CaptionFrame(this, title, path, mCaptionFrameComplete,
                            mbSaveBitmap);
                    return;
                }
                else {
                    LOG.W("HtcVideoFgm", "clickCameraButton failed , mControllerHelper = " + mControllerHelper);
                    LOG.W("HtcVideoFgm", "clickCameraButton failed , title = " + title);
                    LOG.W("HtcVideoFgm", "clickCameraButton failed , path = " + path);
                }
            }
            else {
                LOG.W("HtcVideoFgm", "clickCameraButton failed , no meta");
            }
        }
        else {
            LOG.W("HtcVideoFgm", "clickCameraButton failed , no playerState");
        }

        sendToast(getCallerActivity(), R.string.capture_failure);
    }

    /**
     * Works only with high-speed support, the default controller and controller type 602. In state
     * 2 it raises the speed one step. In any other state it calls stepForward, asks for a position
     * refresh and keeps the speed. setVideoSpeed then applies the speed with the handler's playing
     * flag, and the slow-motion button and subtitle rendering are refreshed.
     */
    private void clickFFButton() {
        boolean isFullType = false;
        if (mControllerHelper == null) {
            isFullType = false;
        }
        else if (mControllerHelper.getControllerType() == 602) {
            isFullType = true;
        }
        else {
            isFullType = false;
        }
        if (mbIsSupportHighSpeedMode && mIsDefaultController && isFullType) {
            PlayerState state = getPlayerState();
            if (state != null) {
                int videoSpeed = state.getVideoSpeed();
                int curState = state.getState();

                if (mPlayerHandler != null) {
                    if (curState == 2) {
                        // Forward ladder: -2, -1 and 0 all become 1, 1 becomes 2, and 2 stays 2.
                        // For example, speed -1 in state 2 goes straight to 1 instead of slowing
                        // the reverse play.
                        switch (videoSpeed) {
                            case -2 :
                            case -1 :
                                videoSpeed = 1;
                                break;
                            case 0 :
                                videoSpeed = 1;
                                break;
                            case 1 :
                                videoSpeed = 2;
                                break;
                            case 2 :
                                videoSpeed = 2;
                                break;
                            default :
                                break;
                        }
                        if (LOG.isDebug()) {
                            LOG.D("HtcVideoFgm", "[clickFFButton] Fast Forward: " + videoSpeed);
                        }
                    }
                    else {
                        try {
                            mPlayerHandler.stepForward();
                            MessageFactory.sendMessageWithBoolean(12,
                                    true, mUIHandler);
                            LOG.D("HtcVideoFgm", "[clickFFButton] Step Forward");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            LOG.D("HtcVideoFgm", "[clickFFButton] Step Forward fail");
                        }
                    }
                    setVideoSpeed(videoSpeed, mPlayerHandler.isPlaying());
                }

                // The slow-motion button is re-evaluated without a slow-motion check. Stopping and
                // then starting subtitle rendering restarts it after the speed or step change.
                MessageFactory.sendMessageWithBoolean(26, false, mUIHandler);
                MessageFactory.sendMessageWithBoolean(22, false, mUIHandler);
                MessageFactory.sendMessageWithBoolean(22, true, mUIHandler);
            }
            else {
                LOG.I("HtcVideoFgm", "clickFFButton failed no state");
            }
        }
        else {
            LOG.I("HtcVideoFgm", "clickFFButton failed mbIsSupportHighSpeedMode = " + mbIsSupportHighSpeedMode);
            LOG.I("HtcVideoFgm", "clickFFButton failed mIsDefaultController = " + mIsDefaultController);
            LOG.I("HtcVideoFgm", "clickFFButton failed isFullType = " + isFullType);
            LOG.I("HtcVideoFgm", "clickFFButton failed mbIsDMP = " + mbIsDMP);
        }
    }

    /**
     * In state 2, normal speed pauses, while a fast speed is reset to 0 and playback continues.
     * States 4, 1 and 6 start playback. Any other state is ignored.
     */
    private void clickLocalPlayButton() {
        if (mPlayerHandler != null) {
            PlayerState state = getPlayerState();
            if (state != null) {
                if (getState() == 2) {
                    if (state.getVideoSpeed() == 0) {
                        pause();
                    }
                    else {
                        setVideoSpeed(0, true);
                    }
                }
                else if (getState() == 4
                        || getState() == 1
                        || getState() == 6) {
                    play();
                }
            }
        }
        else {
            LOG.I("HtcVideoFgm", "clickLocalPlayButton failed no mPlayerHandler");
        }
    }

    /**
     * Next and previous are left to the app as events 31 and 32 with empty bundles. Nothing is
     * sent when no listener is set.
     */
    private void clickNextButton() {
        if (mEventListener != null) {
            Bundle data = new Bundle();
            mEventListener.onEvent(31, data);
        }
    }

    /**
     * Synchronized on the fragment, so clicks from the controller, the center button and touches
     * run one at a time. Clicks are ignored during a drag and routed by stream or local source.
     */
    private void clickPlayButton() {
        synchronized (this) {
            if (!mIsSeekbarDraging) {
                PlayerState state = getPlayerState();
                if (state != null) {
                    if (state.isStreaming()) {
                        clickStreamPlayButton();
                    }
                    else {
                        clickLocalPlayButton();
                    }
                }
                else {
                    LOG.I("HtcVideoFgm", "clickPlayButton failed no state");
                }
            }
        }
    }

    private void clickPreviousButton() {
        if (mEventListener != null) {
            Bundle data = new Bundle();
            mEventListener.onEvent(32, data);
        }
    }

    /**
     * Same gating as clickFFButton. Reverse ladder in state 2: 2, 1 and 0 all become -1, -1
     * becomes -2, and -2 stays -2. In other states stepBackward is called and the speed is
     * unchanged.
     */
    private void clickRRButton() {
        boolean isFullType = false;
        if (mControllerHelper == null) {
            isFullType = false;
        }
        else if (mControllerHelper.getControllerType() == 602) {
            isFullType = true;
        }
        else {
            isFullType = false;
        }
        if (mbIsSupportHighSpeedMode && mIsDefaultController && isFullType) {
            PlayerState state = getPlayerState();
            if (state != null) {
                int videoSpeed = state.getVideoSpeed();
                int curState = state.getState();

                if (mPlayerHandler != null) {
                    if (curState == 2) {
                        switch (videoSpeed) {
                            case 2 :
                            case 1 :
                            case 0 :
                                videoSpeed = -1;
                                break;
                            case -1 :
                                videoSpeed = -2;
                                break;
                            case -2 :
                                videoSpeed = -2;
                                break;
                            default :
                                break;
                        }
                        if (LOG.isDebug()) {
                            LOG.D("HtcVideoFgm", "[clickRRButton] Fast Backward: " + videoSpeed);
                        }
                    }
                    else {
                        try {
                            mPlayerHandler.stepBackward();
                            MessageFactory.sendMessageWithBoolean(12,
                                    true, mUIHandler);
                            LOG.D("HtcVideoFgm", "[clickRRButton] Step Backward");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            LOG.D("HtcVideoFgm", "[clickRRButton] Step Backward fail");
                        }
                    }
                    setVideoSpeed(videoSpeed, mPlayerHandler.isPlaying());
                }

                MessageFactory.sendMessageWithBoolean(26, false, mUIHandler);
                MessageFactory.sendMessageWithBoolean(22, false, mUIHandler);
                MessageFactory.sendMessageWithBoolean(22, true, mUIHandler);
            }
            else {
                LOG.I("HtcVideoFgm", "clickRRButton failed no state");
            }
        }
        else {
            LOG.I("HtcVideoFgm", "clickRRButton failed mbIsSupportHighSpeedMode = " + mbIsSupportHighSpeedMode);
            LOG.I("HtcVideoFgm", "clickRRButton failed mIsDefaultController = " + mIsDefaultController);
            LOG.I("HtcVideoFgm", "clickRRButton failed isFullType = " + isFullType);
            LOG.I("HtcVideoFgm", "clickRRButton failed mbIsDMP = " + mbIsDMP);
        }
    }

    /**
     * Cycles the player's slow-motion speed, then posts UI_ACTION_SLOWMOTION_BTN with false so
     * only the button state is refreshed.
     */
    private void clickSlowMotionButton() {
        if (mPlayerHandler != null && mControllerHelper != null) {
            mPlayerHandler.setSlowMotionSpeed();
            MessageFactory.sendMessageWithBoolean(26, false, mUIHandler);
        }
    }

    /**
     * Ignored while buffering. In state 2, a fast speed is reset and play is re-sent; at normal
     * speed it pauses, or stops when the stream cannot pause. In states 4, 1 and 6, protocol 4
     * restarts through restoreLastPlay. Otherwise a position at or past a known duration sends
     * message 10 to the player handler, and anything else plays.
     */
    private void clickStreamPlayButton() {
        if (mPlayerHandler != null) {
            if (mPlayerHandler.isBuffering()) {
                LOG.I("HtcVideoFgm", "clickStreamPlayButton failed, because streaming is buffering.");
            }
            else {
                PlayerState state = getPlayerState();
                if (state != null) {
                    if (getState() == 2) {
                        if (state.getVideoSpeed() != 0) {
                            setVideoSpeed(0, true);
                            play();
                        }
                        else {
                            if (!state.isSupportPause()) {
                                // stop instead when pausing is not supported
                                stop();
                            }
                            else {
                                pause();
                            }
                        }
                    }
                    else if (getState() == 4
                            || getState() == 1
                            || getState() == 6) {
                        int length = state.getDuration();
                        if (state.getProtocol() == 4) {
                            restoreLastPlay();
                        }
                        else {
                            if (length > 0 && getCurrentPosition() >= length) {
                                MessageFactory.sendMessage(10, mPlayerHandler);
                            }
                            else {
                                play();
                            }
                        }
                    }
                }
            }
        }
        else {
            LOG.I("HtcVideoFgm", "clickStreamPlayButton failed no mPlayerHandler");
        }
    }

    /**
     * Builds the thread and handler only once, until destroyActionHandleThread clears them. The
     * handler receives the headset listener, the enhancer setting and any surface holder that
     * arrived earlier, because the surface callbacks forward holders only while a handler exists.
     */
    private void createActionHandleThread() {
        LOG.D("HtcVideoFgm", "CreateActionHandleThread");
        if (mPlayerThread == null) {
            mPlayerThread = new HandlerThread("PlayerThread");
            mPlayerThread.start();
            mPlayerHandler = new PlayerHandler(this, mPlayerThread.getLooper(), mUIHandler);

            mPlayerHandler.setHeadsetStateChangeListener(mHeadsetStateChangeListener);
            mPlayerHandler.setDefaultHtcEnhancer(mDefaultHtcEnhancer);
            if (mSurfaceHolder != null) {
                mPlayerHandler.setSurfaceHolder(mSurfaceHolder);
            }
        }
    }

    /**
     * Turns a path under the fixed mount prefix back into a file path ending in .eny, which is the
     * preference key for positions of DRM-flagged content. With the first example, the prefix
     * becomes a space, everything after .eny is cut and the result is trimmed, giving
     * /sdcard/Movies/httpsr_small.eny. Any exception returns the input unchanged.
     */
    private String deCodeDxDrmPath(String path) {
        // /data/DxDrm/fuse/sdcard/Movies/httpsr_small.eny3GP
        // /data/DxDrm/fuse/storage/emulated/00/Documents/Magic_Carpet.eny.avi
        if (LOG.isDebug())
            LOG.D("HtcVideoFgm", "[deCodeDxDrmPath]" + path);

        try {
            String ret = path.replaceAll("/data/DxDrm/fuse", " ");
            ret = ret.substring(0, ret.indexOf(".eny") + ".eny".length());
            ret = ret.trim();
            if (LOG.isDebug()) {
                LOG.D("HtcVideoFgm", "[deCodeDxDrmPath], return" + ret);
            }
            return ret;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Posts message 19 to the current handler and drops both references at once. The thread is not
     * joined, so it ends on its own while a later createActionHandleThread can already start a new
     * one.
     */
    private void destroyActionHandleThread() {
        LOG.D("HtcVideoFgm", "destroyActionHandleThread");
        // let the player thread exit by itself
        MessageFactory.sendMessage(19, mPlayerHandler);
        mPlayerThread = null;
        mPlayerHandler = null;
    }

    /**
     * Audio-only clips gray out control 605 and video-only clips disable function 1002. NORMAL
     * changes nothing.
     */
    private void disableFunctionByMediaType(MediaType type) {
        switch (type) {
            case VIDEO_ONLY :
                invokeControllerFunction(1002, false);
                break;
            case AUDIO_ONLY :
                MessageFactory.sendMessageWithIntBoolean(21,
                        605, false, mUIHandler);
                break;
            case NORMAL :
            default :
                break;
        }
    }

    /**
     * Records the id as forced off and disables it at once. Later enable requests through
     * invokeControllerFunction turn into disables.
     */
    private void forceDisableControllerFunction(int funcId) {
        LOG.I("HtcVideoFgm", "[forceDisableControllerFunction], funcId = " + funcId);
        if (mForceDisableFunctionTable == null) {
            return;
        }
        mForceDisableFunctionTable.put(funcId, true);
        invokeControllerFunction(funcId, false);
    }

    /**
     * Hides the subtitle view, asks for a background hide, disables the operator and selects index
     * -1 without refreshing. Unlike changeSubtitleFile(-1), it leaves mbDefaultSubtitleShow
     * unchanged and sends no event to the app.
     */
    private void forceDisableSubtitle() {
        if (mSubtitleOperator != null) {
            if (mSubtitleView != null) {
                mSubtitleView.setVisibility(View.INVISIBLE);
                MessageFactory.sendMessageWithIntBoolean(36, 100, false, mUIHandler);
            }
            mSubtitleOperator.enableSubtitle(false);
            mSubtitleOperator.changeSubtitle(-1, false);
        }
        LOG.D("HtcVideoFgm", "[forceDisableSubtitle] Set subtitle no show via AP");
    }
	/**
	 * Builds the subtitle settings UI once and wires its callbacks to this fragment's subtitle
	 * methods. onPause and onDestroy deinit and null it, so the next parse completion builds a new
	 * one.
	 */
	private void initSubtitleHelper()
	{
		if(mSubtitleUIHelper != null)
		{
			LOG.D("HtcVideoFgm","[initSubtitleHelper], " +
				"mSubtitleUIHelper exist used old one");
			return;
		}
		LOG.D("HtcVideoFgm","[initSubtitleHelper], " +
			"mSubtitleUIHelper doesn't exist, create one");

		mSubtitleUIHelper = new SubtitleUIHelper(getCallerActivity()) {

			@Override
			public void onEncodingCharsetChange(String encoding)
			{
				HtcVideoFgm.this.changeSubtitleEncodingCharset(encoding);
			}

			@Override
			public void onLanguageChange(String language)
			{
				HtcVideoFgm.this.changeSubtitleLanguage(language);
			}

			@Override
			public SubtitleSetting onNeedSubtitleSetting()
			{
				return HtcVideoFgm.this.getSubtitleSettingData();
			}

			@Override
			public void onScrollTouch()
			{
				MessageFactory.sendMessage(32, mUIHandler);
			}

			@Override
			public void onSubtitleFileChange(int index)
			{
				HtcVideoFgm.this.changeSubtitleFile(index);
			}

			@Override
			public void onUISettingChange(CloseCaptionUISettingData data)
			{
				HtcVideoFgm.this.setSubtitleTextView(data);
			}

		};
		mSubtitleUIHelper.init();
	}

	/**
	 * Snapshot of the operator's subtitle state for the settings UI. The name list stays null when
	 * there are no subtitles, and the result is null when there is no operator.
	 */
	private SubtitleSetting getSubtitleSettingData()
	{
		if (mSubtitleOperator != null)
		{
			SubtitleSetting subtitleData = new SubtitleSetting();
			int size = 0;
			AbstractList<String> subtitleList = mSubtitleOperator
			        .getSubtitleList();
			String[] subTitleNames = null;
			if (subtitleList != null && subtitleList.size() > 0)
			{
				size = subtitleList.size();
				subTitleNames = new String[size];
				for (int i = 0; i < size; i++)
				{
					subTitleNames[i] = subtitleList.get(i);
				}
			}
			subtitleData.mSubtitleNameList = subTitleNames;
			subtitleData.mSubtitleSelectedIndex = mSubtitleOperator
			        .getPlayedSubtitleIndex();
			subtitleData.mSubtitleFilePath = mSubtitleOperator
			        .getSubtitlePath();
			subtitleData.mSubtitleByteArray = mSubtitleOperator
			        .getSubtitleByteArray();
			subtitleData.mSubtitleByteArrayType = mSubtitleOperator
			        .getSubtitleByteArrayType();
			subtitleData.mSubtitleCharSet = mSubtitleOperator
			        .getSubtitleCharset();
			subtitleData.mSubtitleLanguageList = mSubtitleOperator
			        .getLanguageList();
			return subtitleData;
		}
		else
		{
			return null;
		}

	}

	private void invokeControllerFunction(int funcID, boolean enable)
	{
		if(LOG.isDebug()) LOG.I("HtcVideoFgm","[invokeControllerFunction], functionId = " + funcID + ", isEnable = " + enable);

		boolean isForceClose = false;

		// SparseBooleanArray.get returns false for ids never stored, so an id that was never
		// forced off is passed through exactly as requested.
		if(mForceDisableFunctionTable != null)
			isForceClose = mForceDisableFunctionTable.get(funcID);

		if(LOG.isDebug()) LOG.D("HtcVideoFgm","[invokeControllerFunction], isForceClose = " + isForceClose);
		if(mControllerHelper != null)
		{
			if(!isForceClose)
			{
				mControllerHelper.invokeFunction(funcID, enable);
			}
			else
			{
				mControllerHelper.invokeFunction(funcID, false);
			}
		}
	}
    private void launchSelectPlayer(int typeFlag, boolean isStart)
    {
        LOG.D("HtcVideoFgm","[launchSelectPlayer]");
        // Nothing happens unless isStart is true. A failed launch is logged, and the result
        // arrives in onActivityResult.
        if (!isStart) return;
        // The renderer picker answers request code 1 with the chosen renderer in "DMR".
        Intent intent = new Intent();
        intent.setClassName("com.htc.selectplayer", "com.htc.selectplayer.DmrListActivity");
        intent.putExtra("cookie", 0);
        intent.putExtra("filter", 4);
        try {
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            LOG.W("HtcVideoFgm", "[launchSelectPlayer] can't start the renderer picker " + e);
        }
    }

	/**
	 * Clears the table and stores false for the listed ids. A missing key already reads as false,
	 * so these entries only make the known ids explicit.
	 */
	private void initForceDisableFunctionTable()
	{
		if(mForceDisableFunctionTable != null)
		{
			mForceDisableFunctionTable.clear();

			// controller function ids, none of them forced off
			mForceDisableFunctionTable.put(1001,false);
			mForceDisableFunctionTable.put(0,false);
			mForceDisableFunctionTable.put(1002,false);

			mForceDisableFunctionTable.put(1, false);
			mForceDisableFunctionTable.put(4, false);
			mForceDisableFunctionTable.put(5, false);

			mForceDisableFunctionTable.put(9, false);
			mForceDisableFunctionTable.put(10, false);

			mForceDisableFunctionTable.put(11, false);
			mForceDisableFunctionTable.put(2, false);
		}
	}

    /**
     * Audio-focus loss is ignored while this reports a TV connection, so playback continues on the
     * external display.
     */
    private boolean isMirrorOn()
    {
        Activity activity = getCallerActivity();
        if (activity != null)
        {
            return HtcTvDisplayHelper.isTvOn(activity);
        }
        return false;
    }

    /**
     * Compares the container with the display size, longer side against longer side and shorter
     * against shorter, so orientation does not matter. The navigation-bar sizes plus 5 px serve as
     * tolerances because the bar can take space from either side.
     */
    private boolean isFragmentFullScreen()
    {
        boolean isChecked = false;
        if (getCallerActivity() != null && mViewContainer != null)
        {
            Display display = ((WindowManager) getCallerActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if (display != null)
            {
                Point point = new Point();
                display.getSize(point);
                int currentScreenWidth = Math.max(point.x, point.y);
                int currentScreenHeight = Math.min(point.x, point.y);
                int videoSurfaceWidth = Math.max(mViewContainer.getHeight(),
                        mViewContainer.getWidth());
                int videoSurfaceHeight = Math.min(mViewContainer.getHeight(),
                        mViewContainer.getWidth());
                int navigationBarWidth = UIHelper
                        .getNavigationBarLandWidth(getCallerActivity());
                int navigationBarHeight = UIHelper
                        .getNavigationBarPortHeight(getCallerActivity());

                if (LOG.isDebug()) LOG.I("HtcVideoFgm", "[isFragmentFullScreen], screen("
                        + currentScreenHeight + "," + currentScreenWidth + ")");
                if (LOG.isDebug()) LOG.I("HtcVideoFgm", "[isFragmentFullScreen], surface("
                        + videoSurfaceHeight + "," + videoSurfaceWidth + ")");
                if (LOG.isDebug()) LOG.I("HtcVideoFgm", "[isFragmentFullScreen], navgation("
                        + navigationBarWidth + "," + navigationBarHeight + ")");

                // Example: display 1920x1080, container 1776x1080, portrait bar height 144 and
                // landscape bar width 144. The long-side gap of 144 is below 149 and the
                // short-side gap of 0 is below 149, so the fragment counts as full screen.
                if ((Math.abs(currentScreenWidth - videoSurfaceWidth) < (navigationBarHeight + 5))
                        && (Math.abs(currentScreenHeight - videoSurfaceHeight) < (navigationBarWidth + 5)))
                {
                    isChecked = true;
                }
            }
        }

        if (LOG.isDebug()) LOG.I("HtcVideoFgm", "[isFragmentFullScreen], result = " + isChecked);
        return isChecked;
    }

	private void onMoreMenuItemSelected(int viewID, boolean toggleState) {
		String name = MoreButton.getFunctionStringById(viewID);
		if(LOG.isDebug())
			LOG.I("HtcVideoFgm", "More menu selected: " + name + ", toggle state = " + toggleState);
		switch (viewID) {
		    case 0:
		        // Item 0 cycles the display mode 0 → 1 → 2 → 0, toasts the name of the new mode,
		        // re-anchors the text container and posts a resize.
		        if(0 == mDisplayMode)
		        {
		            mDisplayMode = 1;
		            sendToast(getCallerActivity(), R.string.video_toast_full_screen);
		        }
		        else if(1 == mDisplayMode)
		        {
		            mDisplayMode = 2;
		            sendToast(getCallerActivity(), R.string.video_toast_original_size);
		        }
		        else if(2 == mDisplayMode)
		        {
		            mDisplayMode = 0;
		            sendToast(getCallerActivity(), R.string.video_toast_best_fit);
		        }
		        if(null != mTextContainer)
		        {
    		        LayoutParams params = (LayoutParams) mTextContainer.getLayoutParams();
    		        if(1 == mDisplayMode)
    		        {
    		            // -1 is RelativeLayout.TRUE, so in mode 1 the text container is pinned to
    		            // the parent's bottom edge.
    		            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
    		        }
    		        else
    		        {
    		            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		        }
                    mTextContainer.setLayoutParams(params);
		        }
		        MessageFactory.sendMessageWithInt(11, mDisplayMode,
                        mUIHandler);
		        break;
			case 1:
				// Item 1 opens the main subtitle menu, item 9 the renderer picker, item 4 the trim
				// application with the source URI, item 10 the share dialog, and item 11 the
				// details dialog.
				switchMoreDialogType(0);
				break;
			case 9:
			    launchSelectPlayer(1, true);
			    break;
			case 4:
				PlayerState playerState = getPlayerState();
				if (playerState == null) return;
				Uri fileUri = playerState.getUri();
				if (fileUri == null) break;
				TrimHelper.callTrimApplication(getCallerActivity(), fileUri.toString());
				break;
			case 10:
				showShareDialog();
				break;
			case 11:
			    PlayerState state = getPlayerState();
			    // Details open only for local media whose metadata is ready. The helper is created
			    // once per source and fed the current metadata each time.
			    if (state == null || state.isStreaming() || state.getMetaData() == null || !state.getMetaData().isReady())
			        return;
			    if (mDetailsDialogHelper == null)
			        mDetailsDialogHelper = new DetailsDialogHelper(getCallerActivity());
			    if (mDetailsDialogHelper == null)
			        return;
			    mDetailsDialogHelper.setMeta(state.getMetaData());
			    mDetailsDialogHelper.show();
				break;
		}
	}

	/**
	 * Starts a worker that parses subtitles for local media while captions are enabled. It prefers
	 * a supplied subtitle descriptor, then a path from ready metadata, then, for DRM-flagged
	 * content, the decoded URI path. The operator it creates calls mSubtitleCallback when done. A
	 * call made while the worker is alive starts nothing new.
	 */
	private void onPrepared_setup_subtitle()
	{
		final PlayerState playerstate = getPlayerState();
		final boolean bEnableCC = mbEnableSubtitle;

		if(bEnableCC)
		{
	        if (mThreadSubtitle == null)
		    {
    	        if (bEnableCC)
    			{
    	            mThreadSubtitle = new Thread(new Runnable()
    			    {
    					@Override
    					public void run()
    					{
    						// Re-checked inside the worker because the state can change between
    						// scheduling and running. A source already initialised, a stream or
    						// captions turned off ends the worker with a log.
    						if(!mIsSubtitleInitial &&
    						   playerstate != null &&
    						   playerstate.isStreaming() == false &&
    						   bEnableCC)
    						{
    							String path = null;
    							Uri uri = null;
    							IMetaData metaData = playerstate.getMetaData();
								if (metaData != null && metaData.isReady())
								{
									uri = playerstate.getUri();
									path = metaData.getPath();
								}
                                else if(playerstate.isPlayReadyDRMContent())
                                {
                                    uri = playerstate.getUri();
                                    if (uri != null)
                                    {
                                        path = deCodeDxDrmPath(uri.getPath());
                                    }
                                }

    							if(LOG.isDebug()) {
    								LOG.I("HtcVideoFgm", "[onPrepared_setup_subtitle]" +	",  path = " + path);
                                }
								AssetFileDescriptor afd = playerstate.getSubtitleFd();

								if (afd != null)
								{
									mSubtitleOperator = new GSubtitleOperator(
                                            getCallerActivity(),
                                            mSubtitleView,
                                            HtcVideoFgm.this,
                                            mPlayerHandler,
                                            mSubtitleCallback);
									LOG.I("HtcVideoFgm", "use Google Subtitle parser");
									mSubtitleOperator
									.subtitleParse(afd);
									mIsSubtitleInitial = true;
								}
								else if(path != null)
								{
									mSubtitleOperator = new GSubtitleOperator(
                                            getCallerActivity(),
                                            mSubtitleView,
                                            HtcVideoFgm.this,
                                            mPlayerHandler,
                                            mSubtitleCallback);
									LOG.I("HtcVideoFgm", "use Google Subtitle parser");
									// ShowMe sources parse the file name given through TAG_SHOWME
									// next to the metadata path. Other sources parse by URI and
									// path with a last argument of 0.
									if(mbIsShowMe)
										mSubtitleOperator.subtitleParse(path, mSubtitleNameForShowMe);
									else
										mSubtitleOperator
										.subtitleParse(uri, path, 0);
									mIsSubtitleInitial = true;
								}
    						}
    						else
    						{
    							LOG.W("HtcVideoFgm", "[onPrepared_setup_subtitle]" +	",  abort");

    							if(LOG.isDebug()) {
    								LOG.W("HtcVideoFgm", "[onPrepared_setup_subtitle]" +	",  mIsSubtitleInitial = " + mIsSubtitleInitial);
    								LOG.W("HtcVideoFgm", "[onPrepared_setup_subtitle]" +	",  bEnableCC = " + bEnableCC);
    								if(playerstate != null){
    									LOG.W("HtcVideoFgm", "[onPrepared_setup_subtitle]" +	",  playerstate.isStreaming() = " + playerstate.isStreaming());
                                    }
    							}
    						}
    						// Clearing the field as the worker's last step is what lets a later
    						// source start its own worker.
    						mThreadSubtitle = null;
    					}
    	            });
    	        }
		    }
	        try
			{
	            if (mThreadSubtitle != null && !mThreadSubtitle.isAlive())
				{
					mThreadSubtitle.start();
				}
			}
			catch (Exception e)
			{
				LOG.I("HtcVideoFgm", e);
			}
		}
	}

	private void hideCenterButtonInternal()
	{
		LOG.D("HtcVideoFgm", "hideCenterButtonInternal()");
		// Removes any queued center-button message first, so a pending show cannot override this
		// hide.
		MessageFactory.removeMessage(20, mUIHandler);
		MessageFactory.sendMessageWithBoolean(20, false, mUIHandler);
	}

	private void hideCenterButtonDelay()
	{
		LOG.D("HtcVideoFgm", "hideCenterButtonDelay()");
		// Delays the hide by one second, so the pause button shown on play stays visible briefly.
		MessageFactory.sendMessageWithBooleanDelay(20, false, mUIHandler, 1000L);
	}

	/**
	 * Handles an internal WebVTT track reported by the player. It creates the operator if needed,
	 * disables caption control 1 and hides the view. It then selects the track by the language in
	 * str and the index in int2, and applies the current scale and margins so the cues sit over
	 * the video.
	 */
	private void onPrepared_setup_internal_webvtt(Bundle data)
	{
		if (mSubtitleOperator == null)
		{
			mSubtitleOperator = new GSubtitleOperator(getCallerActivity(), mSubtitleView, this, mPlayerHandler, mSubtitleCallback);
			LOG.I("HtcVideoFgm", "use Google Subtitle parser");
		}


		invokeControllerFunction(1, false);

		if (mSubtitleView != null) {
			mSubtitleView.setVisibility(View.INVISIBLE);
		}

		if (mSubtitleOperator != null) {
			mSubtitleOperator.enableSubtitle(true);
			int index = data.getInt("int2");
			mSubtitleOperator.subtitleFindInternal(ISubtitleOperator.SubtitleType.WEBVTT, data.getString("str"), index);
			if(LOG.isDebug()) {
					LOG.I("HtcVideoFgm", "subtitleFindInternal index = " + index
							+ ",language = " + data.getString("str"));
			}
			mSubtitleOperator.notifySurfaceScaleChange(mScaleOfWidth, mCCLeftMargin, mCCTopMargin);
		}
	}

	private void onPrepared_setup_internal_subtitle(final Bundle data)
	{

		// SMPTE tracks first check the caption setting. With captions off, control 1 is disabled,
		// the view hidden and nothing parsed. With captions on, control 1 is enabled; without an
		// activity that step is skipped and parsing still proceeds.
		if (getCallerActivity() != null)
		{
			if(mbEnableSubtitle == false)
			{
				LOG.I("HtcVideoFgm","onPrepared_setup_internal_subtitle failed, closed caption is disabled.");
				invokeControllerFunction(1, false);
				if (mSubtitleView != null) {
					mSubtitleView.setVisibility(View.INVISIBLE);
				}

				return;
			}

			invokeControllerFunction(1, true);
		}

		if (mSubtitleOperator == null)
		{
			mSubtitleOperator = new GSubtitleOperator(getCallerActivity(), mSubtitleView, this, mPlayerHandler, mSubtitleCallback);
			LOG.I("HtcVideoFgm", "use Google Subtitle parser");
		}


		if (mSubtitleOperator != null) {
			mSubtitleOperator.enableSubtitle(true);
			int index = data.getInt("int2");
			mSubtitleOperator.subtitleFindInternal(ISubtitleOperator.SubtitleType.SMPTE, data.getString("str"), index);
			if(LOG.isDebug()) {
					LOG.I("HtcVideoFgm", "subtitleFindInternal index = " + index
							+ ",language = " + data.getString("str"));
			}
		   mSubtitleOperator.notifySurfaceScaleChange(mScaleOfWidth, mCCLeftMargin, mCCTopMargin);

			if(LOG.isDebug()) {
			    LOG.D("HtcVideoFgm","setVideoSizeByMode "
			             + "mScaleOfWidth = " + mScaleOfWidth
			             + ",(" + mCCLeftMargin + "," + mCCTopMargin
			             +")");
			}
		}
	}

	/**
	 * Local media gets high-speed support when the player reports function 2 or the content is
	 * DRM-flagged. Streams get it only when seekable and DMP. Other cases, including local media
	 * with no player handler, leave the flag as it was.
	 */
	private void onPrepared_check_HighSpeedMode()
	{
		final PlayerState playerstate = getPlayerState();

		if (playerstate != null)
		{
			if (playerstate.isStreaming() == false)
			{
				if(mPlayerHandler != null)
				{
					if(mPlayerHandler.checkVideoSupportFunction(2) ||  playerstate.isPlayReadyDRMContent())
					{
						LOG.D("HtcVideoFgm", "[onPrepared_check_HighSpeedMode] Support high speed mode video");
						mbIsSupportHighSpeedMode = true;
						return;
					}
					else
					{
						LOG.D("HtcVideoFgm", "[onPrepared_check_HighSpeedMode] Not support high speed mode video");
						mbIsSupportHighSpeedMode = false;
						return;
					}
				}
			}
			else
			{
				if(playerstate.isStreaming() && playerstate.isSeekable() && mbIsDMP)
				{
					LOG.D("HtcVideoFgm", "[onPrepared_check_HighSpeedMode] Support high speed mode video for dmp");
					mbIsSupportHighSpeedMode = true;
					return;
				}
			}
		}
	}

    /**
     * Trim is offered only for local, non-DRM media when the trim application is available and the
     * player reports function 2. Every other case disables control 4.
     */
    private void onPrepard_check_Trim_Support()
    {
        boolean isTrimSupport = false;
        PlayerState playerstate = getPlayerState();
        if (playerstate != null)
        {
            if (!playerstate.isStreaming() && !playerstate.isPlayReadyDRMContent())
            {
                if (mPlayerHandler != null && TrimHelper.isTrimFunctionAvailable(getCallerActivity()))
                {
                    isTrimSupport = mPlayerHandler.checkVideoSupportFunction(2);
                }
            }
        }
        invokeControllerFunction(4, isTrimSupport);
    }

    /**
     * The flag is cleared first, so every path out of this method leaves it false unless local,
     * non-DRM, non-DMP media has a ready metadata path. Control 2 follows the result.
     */
    private void onPrepared_setup_capture()
    {
        mbIsCameraEnable = false;
        PlayerState playerstate = getPlayerState();
        String path = null;
        if(playerstate != null)
        {
            if (!playerstate.isStreaming() && !playerstate.isPlayReadyDRMContent() && !mbIsDMP)
            {
                IMetaData metaData = playerstate.getMetaData();
                if (metaData != null && metaData.isReady())
                    path = metaData.getPath();
                if (path != null)
                {
                    mbIsCameraEnable = true;
                }
            }
            else
            {
                mbIsCameraEnable = false;
            }
        }

        if (LOG.isDebug())  LOG.D("HtcVideoFgm", "[onPrepared_setup_capture] isCameraEnable = " + mbIsCameraEnable);
        invokeControllerFunction(2, mbIsCameraEnable);
    }

    /**
     * Names helper event codes 1 to 5 for logging. Other values come back as UNDEFINED with the
     * number.
     */
    private String getHelperString(int what)
    {
        String strMessage = null;
        switch(what)
        {
            case 1:
                strMessage = "HELPER_ONHDMICONNECTED";
                break;
            case 2:
                strMessage = "HELPER_ONHDMIDISCONNECTED";
                break;

            case 3:
                strMessage = "HELPER_HEADSETSTATECHANGE";
                break;

            case 4:
                strMessage = "HELPER_BEATSSTATECHANGE";
                break;

            case 5:
                strMessage = "HELPER_ONAIRPLANMODE";
                break;

            default:
                strMessage = "UNDEFINED : " + what;
                break;
        }

        return strMessage;
    }

    private int getNumPlayerState()
    {
        if (mPlayerStates != null)
        {
            return mPlayerStates.size();
        }
        return 0;
    }

	/**
	 * Volume keys act on key down and cancel a queued controller-select post. The camera key acts
	 * only on the first down while capture is enabled. Media keys act on key up, and next and
	 * previous are consumed without action. Unlisted keys return false so the caller can handle
	 * them.
	 */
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
			if (action == KeyEvent.ACTION_DOWN && mbIsCameraEnable && event.getRepeatCount()<1) {
				clickCameraButton();
			}
			break;
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			if (action == KeyEvent.ACTION_UP) {
				clickPlayButton();
			}
			break;
		case KeyEvent.KEYCODE_MEDIA_STOP:
			if (action == KeyEvent.ACTION_UP) {
				stop();
			}
			break;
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

	/**
	 * Under the default controller outside type 601, the button is always hidden. Otherwise state
	 * 1 shows play only when instant play is off, states 4 and 6 show play, state 2 leaves the
	 * button alone, and any other state hides it.
	 */
	private void refreshCenterBtn(String from) {
		int state = getState();
		if (LOG.isDebug()) {
			LOG.I("HtcVideoFgm", "refreshCenterBtn(), caller = " + from + ",state = " + state);
		}
		int mode = -1;
		if (mControllerHelper != null) {
			mode = mControllerHelper.getControllerType();
		}
		if (mIsDefaultController && mode != 601) {
			hideCenterButtonInternal();
		} else {
			switch (state) {
			case 1:
				if (!mbInstantPlay) {
					showCenterButtonInternal(501);
				}
				break;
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

	/**
	 * Called when setDataSource receives a different source. It clears the subtitle state and
	 * operator, the capture flag, both resume positions and the dialogs, and zeroes the seek-bar
	 * values and speed icon. It then disables controls 2, 5, 11, 10, 1 and 4 and enables 1002
	 * until the new source is prepared.
	 */
	private void resetFragmentParameter() {
		if (LOG.isDebug()) { LOG.D("HtcVideoFgm", "[resetFragmentParameter][Start]"); }
		
		mIsSubtitleInitial = false;
		mbSubtitleParseCompleted = false;

		if (mSubtitleOperator != null) {
			mSubtitleOperator.stopRenderSubtitle();
			mSubtitleOperator.releaseSubtitle();
			mSubtitleOperator.releaseSubtitleList();
			mSubtitleOperator = null;
		}
		setSubtitleTextView(null); // resets the text view and hides it
		mbIsCameraEnable = false;

		mResumePosition = -1;
		mPausedPlaybackPosition = -1;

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
	/**
	 * Starts the newest state in the list once the surface and player allow it, reposting itself
	 * until then. It returns early without a view container. It creates the player thread when
	 * needed and returns if that still leaves no handler. A state with neither URI nor descriptor
	 * is only logged.
	 */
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
				if (mPrepareMetaDataSemaphore == null) {
					mPrepareMetaDataSemaphore = new Semaphore(1, true);
				}
				// Waits while the surface is missing for a clip type other than 0, or while the
				// player state is anything other than 0, 6, 2 or 4. Local media uses the wait to
				// start preparing metadata early.
				if (((!mbSufaceReady) && lastPlayerState.getClipType() != 0 ) ||
						((getState() != 0) && (getState() != 6) && (getState() != 2) && (getState() != 4))) {
					// not ready yet: retry a little later
					LOG.D("HtcVideoFgm","restoreLastPlay ,action wait");
					
					if (!mbSufaceReady && !lastPlayerState.isStreaming()) {
						LOG.D("HtcVideoFgm", "[restoreLastPlay] Try to prepare metaData before sufaceReady.");
						checkAndPrepareMetaData();
					}
						
					// Reposts itself after 50 ms with count + 1. The count travels only in the
					// message and does not limit the retries.
					MessageFactory.sendMessageWithIntDelay(35, count + 1, mUIHandler, 50L);
				} else {
					// Ready. It cancels any queued retry, shows the container, records the start
					// time, sends message 6 with mbDisableAutoDLNA to the player handler and hides
					// the audio icon.
					MessageFactory.removeMessage(35, mUIHandler);
					mViewContainer.setVisibility(View.VISIBLE);
					mPlayerHandler.setStartPlaybackTime(System.currentTimeMillis());
					MessageFactory.sendMessageWithBoolean(6, mbDisableAutoDLNA, mPlayerHandler);
					MessageFactory.sendMessageWithBoolean(19, false, mUIHandler);
					if (mControllerHelper != null && !lastPlayerState.isStreaming()) {
						mControllerHelper.updateSeekBar(903, 0);
					}
					// Local media prepares metadata now for the title, subtitles and capture.
					// Streams skip that step, and an operator is created here if none exists.
					if (!lastPlayerState.isStreaming()) {
						checkAndPrepareMetaData();
					} else {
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

	/**
	 * A zero resource id or a null context is ignored. The first toast is created with
	 * LENGTH_LONG; after that the same toast is reused with new text, keeping whichever duration
	 * it was created with, in this overload and the string overload alike.
	 */
	private void sendToast(Context mContext, int resId) {
		if (resId == 0)
			return;

		if (mContext == null) {
			return;
		}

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

	/**
	 * Applies caption styling. The current line is dismissed when the operator's display mode
	 * disagrees with the requested setting. A non-null setting that is not film setting applies
	 * the user's font size, colours, bordered background, edge, font and presentation style. A
	 * null or film setting restores the style resource, clears the background and stroke, hides
	 * the view and resets presentation to 0.
	 */
	private void setSubtitleTextView(CloseCaptionUISettingData mUISetting) {
		if (mSubtitleView!=null) {
			if (mSubtitleOperator != null && mUISetting!=null) {
				if (mUISetting.mbIsUseFilmSetting && mSubtitleOperator.getDefaultDisplayMode()) {
					mSubtitleOperator.dismissSubtitle();					
				} else if (!mUISetting.mbIsUseFilmSetting && !mSubtitleOperator.getDefaultDisplayMode()) {
					mSubtitleOperator.dismissSubtitle();
				}
			}

			if (mUISetting != null && !mUISetting.mbIsUseFilmSetting) { 
				if(mSubtitleOperator != null) {
					mSubtitleOperator.setDefaultDisplayMode(true);
				}
				LOG.W("HtcVideoFgm", "[use system setting]");
				if (mSubtitleView != null) {
					float size = mUISetting.getFontSize(SubtitleConstant.getDefaultSize(getCallerActivity()));
					// A negative size from getFontSize leaves the current text size in place.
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
					mSubtitleView.setTextAppearance(getCallerActivity(), R.style.video_subtitle_appearance);
					mSubtitleView.setBackgroundColor(Color.TRANSPARENT);
					mSubtitleView.setStroke(0, Color.TRANSPARENT);
					mSubtitleView.hide();
					mSubtitleView.setPresentationStyle(0);
					
				}
			}
		}
	}

	/**
	 * Sizes the surface for display mode 0, 1 or 2. The video size comes from the player, then,
	 * for streams, from the size last stored for the URI, then from local metadata. Without any of
	 * these, or without a state or container, it returns false and changes nothing.
	 */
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

		// Example: a 1920x1080 video in a 1280x800 view gives aspect 1.7778. In mode 0, 1.7778 ×
		// 800 = 1422 exceeds 1280, so the width is 1280 and the height is (int)(1280 / 1.7778) =
		// 720.
		final double aspectRatio = videoWidth / videoHeight;

		int width1 = viewWidth;
		int height1 = viewHeight;
		int width2;
		int height2;

		switch (mode) {
		case 0: // fit inside the view
			if (aspectRatio * height1 <= width1) {
				height2 = height1;
				width2 = (int) (height2 * aspectRatio);
			} else {
				width2 = width1;
				height2 = (int) (width2 / aspectRatio);
			}
			break;
		case 1: // fill the view, cropping the overflow
			// Mode 1 reverses the test so the image covers the view. In the same example, 1422 >=
			// 1280 gives a height of 800 and a width of 1422, wider than the view.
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
		default:
			// An unknown mode yields 0 by 0, which collapses the surface.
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
		// When the surface is larger than the container, negative margins center it. In mode 1 of
		// the example, dx is -142, so the left and right margins are -71 each. A surface that fits
		// gets zero margins on that axis.
		if (lp instanceof RelativeLayout.LayoutParams) {
			final RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) lp;
			final int dx = viewWidth - width2;
			final int dy = viewHeight - height2;

			final int l = dx / 2;
			final int r = dx - l;
			final int t = dy / 2;
			final int b = dy - t;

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

		// Example in mode 0: scale 1280 / 1920 = 0.667, top margin (800 - 720) / 2 = 40 and left
		// margin 0. The operator receives the source video size, then this scale and these
		// offsets.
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

	/**
	 * Only a full-screen fragment honours the mode. The label of more-menu item 0 is set to the
	 * mode the next press will switch to, and display control 0 is enabled. Otherwise control 0 is
	 * disabled and best fit, mode 0, is applied. Nothing happens without a controller.
	 */
	private void setVideoSizeByModeAndCheckFunction(int mode)
	{
		if (mControllerHelper != null) {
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
								R.string.video_toast_best_fit);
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

	/**
	 * Refused without a state, a handler or high-speed support. Otherwise it sets the speed on the
	 * player and on the state, replaces any queued play-button update with one carrying
	 * isFastPlay, and reports event 25 with the speed.
	 */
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

			if (!mbIsSupportHighSpeedMode) {
				LOG.I("HtcVideoFgm", "setVideoSpeed failed ,mbIsSupportHighSpeedMode == false");
				return;
			}

			mPlayerHandler.setPlayerMode(playerMode);
			currentPlayerState.setVideoSpeed(playerMode);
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
		// Ignored for any type other than 501 or 502, and under the default controller outside
		// type 601. The actual show happens in the UIHandler center-button case.
		if((mIsDefaultController && mode != 601) || !(iBtnMode == 501 || iBtnMode == 502)){
			return;
		}
		MessageFactory.removeMessage(20, mUIHandler);
	   	MessageFactory.sendMessageWithIntBoolean(20, iBtnMode, true, mUIHandler);
	}

	private void showShareDialog() {
		final PlayerState currentPlayerState = getPlayerState();
		// The helper is built once per source, for local media only, with a MIME type only when
		// metadata is ready, and is reused afterwards. A stream with no existing helper shows
		// nothing.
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
		// Hides the center button at once and shows the cursor after the delay. hideWaitingCursor
		// removes pending cursor messages, so a load that finishes within the delay never shows
		// it.
		hideCenterButtonInternal();
		Message msg = new Message();
		msg.what = 16;
		Bundle data = new Bundle();
		data.putString("str", from);
		data.putBoolean("boolean", true);
		msg.setData(data);
		if(mUIHandler!=null)
			mUIHandler.sendMessageDelayed(msg,mDelayMillis);
	}

    /**
     * Swaps the more-button list between subtitle menus: 0 is the main options, 1 the advanced
     * options, and 2 to 5 the value pickers. Picking a value returns to the advanced list, and the
     * main entry whose function id is 3 opens it. Each switch posts a controller-select report
     * unless one is queued, then shows the popup.
     */
    private void switchMoreDialogType(int index) {
        if (mControllerHelper == null ||
            mSubtitleUIHelper == null) {
            return;
        }

        if (index == 0) {
            // main options
            mSubtitleUIHelper.setMainOptionVisibility(
                    1, mSubtitleOperator.isNeedCharacterEncoding());

            mControllerHelper.setMoreButtonAdapter(mSubtitleUIHelper.getAdapter(index),
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            if (mControllerHelper != null) {
                                mControllerHelper.dismissMorePopWindow();
                            }

                            if (mSubtitleUIHelper.getFunctionIdFromMenu(position) == 3) {
                                switchMoreDialogType(1);
                            } else {
                                mSubtitleUIHelper.onMainOptionClick(position);
                            }

                            if(!mUIHandler.hasMessages(32)) {
                                MessageFactory.sendMessage(32, mUIHandler);
                            }
                        }
                    }
            );
        } else if (index == 1) {
            // advanced subtitle options
            mControllerHelper.setMoreButtonAdapter(mSubtitleUIHelper.getAdapter(index),
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Position 0 is passed to onAdvancedOptionClick and the popup stays
                            // open. The four value groups close the popup, record the click and
                            // open their picker.
                            if (position == 0) {
                                mSubtitleUIHelper.onAdvancedOptionClick(position);
                            }

                            if (position == SubtitleUIHelper.ADVANCED_GROUP_INDEX_CHARACTER_OPACITY) {
                                if (mControllerHelper != null) {
                                    mControllerHelper.dismissMorePopWindow();
                                }

                                mSubtitleUIHelper.onAdvancedOptionClick(position);
                                switchMoreDialogType(2);
                            } else if (position == SubtitleUIHelper.ADVANCED_GROUP_INDEX_CAPTION_WIN_COLOR) {
                                if (mControllerHelper != null) {
                                    mControllerHelper.dismissMorePopWindow();
                                }

                                mSubtitleUIHelper.onAdvancedOptionClick(position);
                                switchMoreDialogType(3);
                            } else if (position == SubtitleUIHelper.ADVANCED_GROUP_INDEX_CAPTION_WIN_OPACITY) {
                                if (mControllerHelper != null) {
                                    mControllerHelper.dismissMorePopWindow();
                                }

                                mSubtitleUIHelper.onAdvancedOptionClick(position);
                                switchMoreDialogType(4);
                            } else if (position == SubtitleUIHelper.ADVANCED_GROUP_INDEX_PRESENTATION_STYLE) {
                                if (mControllerHelper != null) {
                                    mControllerHelper.dismissMorePopWindow();
                                }

                                mSubtitleUIHelper.onAdvancedOptionClick(position);
                                switchMoreDialogType(5);
                            }
                        }
                    }
            );
        } else if (index == 2) {
            mControllerHelper.setMoreButtonAdapter(mSubtitleUIHelper.getAdapter(index),
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            LOG.D("HtcVideoFgm", "[switchMoreDialogType], cc opacity onItemClick(" + position + "," + id + ")");

                            mSubtitleUIHelper.onAdvancedSettingChange(SubtitleUIHelper.ADVANCED_GROUP_INDEX_CHARACTER_OPACITY, position);

                            if (mControllerHelper != null) {
                                mControllerHelper.dismissMorePopWindow();
                            }

                            switchMoreDialogType(1);
                        }
                    }
            );
        } else if (index == 3) {
            mControllerHelper.setMoreButtonAdapter(mSubtitleUIHelper.getAdapter(index),
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            LOG.D("HtcVideoFgm", "[switchMoreDialogType], window color onItemClick(" + position + "," + id + ")");

                            mSubtitleUIHelper.onAdvancedSettingChange(SubtitleUIHelper.ADVANCED_GROUP_INDEX_CAPTION_WIN_COLOR, position);

                            if (mControllerHelper != null) {
                                mControllerHelper.dismissMorePopWindow();
                            }

                            switchMoreDialogType(1);
                        }
                    }
            );
        } else if (index == 4) {
            mControllerHelper.setMoreButtonAdapter(mSubtitleUIHelper.getAdapter(index),
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            LOG.D("HtcVideoFgm", "[switchMoreDialogType], window opacity onItemClick(" + position + "," + id + ")");

                            mSubtitleUIHelper.onAdvancedSettingChange(SubtitleUIHelper.ADVANCED_GROUP_INDEX_CAPTION_WIN_OPACITY, position);

                            if (mControllerHelper != null) {
                                mControllerHelper.dismissMorePopWindow();
                            }

                            switchMoreDialogType(1);
                        }
                    }
            );
        } else if (index == 5) {
            mControllerHelper.setMoreButtonAdapter(mSubtitleUIHelper.getAdapter(index),
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            LOG.D("HtcVideoFgm", "[switchMoreDialogType], presentation onItemClick(" + position + "," + id + ")");

                            mSubtitleUIHelper.onAdvancedSettingChange(SubtitleUIHelper.ADVANCED_GROUP_INDEX_PRESENTATION_STYLE, position);

                            if (mControllerHelper != null) {
                                mControllerHelper.dismissMorePopWindow();
                            }

                            switchMoreDialogType(1);
                        }
                    }
            );
        }

        if(!mUIHandler.hasMessages(32)) {
            MessageFactory.sendMessage(32, mUIHandler);
        }

        mControllerHelper.showMorePopWindow();
    }

    /**
     * Acts only on transient or full focus loss, while playing in state 2 and with no TV
     * connection. Sources that can pause are paused and others are stopped. Focus gain and other
     * values, such as losses that allow ducking, are ignored.
     */
    private void ui_mediaplayer_audiofocus(Bundle b) {
        if (b == null) {
            return;
        }

        int nAudioFocusChange = b.getInt("int2");

        if (LOG.isDebug()) LOG.D("HtcVideoFgm", "ui_mediaplayer_audiofocus : " + nAudioFocusChange);

        // we only react to lost-focus events
        if (nAudioFocusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // do not handle case AUDIOFOCUS_GAIN
            return;
        } else if (!((nAudioFocusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) ||
                    (nAudioFocusChange == AudioManager.AUDIOFOCUS_LOSS))) {
            return;
        }

        if (isMirrorOn()) {
            if (LOG.isDebug()) LOG.D("HtcVideoFgm", "ui_mediaplayer_audiofocus failed : mirror on");
            return;
        }

        PlayerState playerState = getPlayerState();
        if (playerState == null ) {
            if (LOG.isDebug()) LOG.D("HtcVideoFgm", "ui_mediaplayer_audiofocus failed : no playerstate");
            return;
        }

        // not playing do nothing
        if (!(playerState.getState() == 2)) {
            return;
        }

        if (playerState.isSupportPause()) {
            pause();
        } else {
            // force shutdown
            stop();
        }
    }

    private void ui_mediaplayer_close() {
        MessageFactory.removeMessage(12, mUIHandler);

        // The position is saved before the state is removed, because saving reads the current
        // state.
        saveCurrentPosition();

        // should call after saveCurrentPosition()
        mbIsCameraEnable = false;
        mbIsVideoStartOver = false;
        mbSeekBeforePrepared = false;

        // Removing index 0 makes a queued second source the current one.
        removePlayerState();

        updateBeatsIndicator();

        if (mControllerHelper != null) {
            mControllerHelper.updateSpeedButtonIcon(0, false);
        }

        if ((mSubtitleOperator != null) && mbUseGoogleSubtitle) {
            mSubtitleOperator.stopRenderSubtitle();
            mSubtitleOperator.releaseSubtitle();
            mSubtitleOperator.releaseSubtitleList();

            mSubtitleOperator = null;

            mIsSubtitleInitial = false;
            mbSubtitleParseCompleted = false;
        }
    }

    /**
     * Marks the state as 6 and stores position 0 so the next open starts from the beginning. It
     * then resets the speed, pushes the final player position to the seek bar when it is above 0,
     * and refreshes the center button.
     */
    private void ui_mediaplayer_completion() {
        MessageFactory.removeMessage(12, mUIHandler);

        PlayerState ps = getPlayerState();
        if(ps != null) ps.updateState(6);

        saveCurrentPosition(0);

        // Update video speed to normal
        setVideoSpeed(0, false);

        if (mPlayerHandler != null && mControllerHelper != null) {
            int position = mPlayerHandler.getCurrentPosition();
            if (position > 0) {
                mControllerHelper.updateSeekBar(902, position);
            }
        }

        refreshCenterBtn("onCompletion");

        updateBeatsIndicator();
    }

    /**
     * Cancels the preparing timeout and the position poll, then sends message 5 to the player
     * handler. The error itself reaches the app through callbackApp in the media-update case.
     */
    private void ui_mediaplayer_error() {
        MessageFactory.removeMessage(28, mUIHandler);
        MessageFactory.removeMessage(12, mUIHandler);
        MessageFactory.sendMessage(5, mPlayerHandler);
    }

    /**
     * Applies to streams only. Clip type 0 hides the surface and shows the audio icon. Buffering
     * start grays out seek and control 601 and arms a 60 s timeout. Buffering end re-enables them
     * as state and pause support allow, restarts the poll and cancels the timeout. Info 1504
     * refreshes the duration and text time and enables both controls.
     */
    private void ui_mediaplayer_info(Bundle b) {
        PlayerState playerState = getPlayerState();
        if ((playerState == null) || !playerState.isStreaming()) {
            return;
        }

        // hide the surface view first and then wait for the video size
        if (playerState.getClipType() == 0) {
            MessageFactory.sendMessageWithBoolean(19, true, mUIHandler);
            if (mSurfaceView != null) {
                mSurfaceView.setVisibility(View.INVISIBLE);
            }
        }

        if (b != null) {
            int nID = b.getInt("int2");

            if (nID == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                MessageFactory.sendMessageWithIntBoolean(21, 603, false, mUIHandler);
                MessageFactory.sendMessageWithIntBoolean(21, 601, false, mUIHandler);
                MessageFactory.sendMessageDelay(28, mUIHandler, 60000L);
            } else if (nID == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (playerState.getState() == 2) {
                    MessageFactory.sendMessageWithIntBoolean(21, 603, true, mUIHandler);
                }

                if (playerState.isSupportPause()) {
                    MessageFactory.sendMessageWithIntBoolean(21, 601, true, mUIHandler);
                }

                if (!mUIHandler.hasMessages(12)) {
                    MessageFactory.sendMessageDelay(12, mUIHandler, 500L);
                }

                if (mUIHandler.hasMessages(28)) {
                    MessageFactory.removeMessage(28, mUIHandler);
                }
            } else if (nID == 1504) {
                MessageFactory.sendMessage(14, mUIHandler);
                MessageFactory.sendMessageWithBoolean(37, true, mUIHandler);

                MessageFactory.sendMessageWithIntBoolean(21, 601, true, mUIHandler);
                MessageFactory.sendMessageWithIntBoolean(21, 603, true, mUIHandler);
            }
        }
    }

    /**
     * Shows the play icon, stops subtitle rendering and the position poll, and shows the play
     * center button.
     */
    private void ui_mediaplayer_pause() {
        MessageFactory.removeMessage(17, mUIHandler);
        MessageFactory.sendMessageWithBoolean(17, false, mUIHandler);

        MessageFactory.sendMessageWithBoolean(22, false, mUIHandler);

        MessageFactory.removeMessage(12, mUIHandler);
        updateBeatsIndicator();

        showCenterButtonInternal(501);
    }

    /**
     * Shows the pause icon and restarts the position poll at once. Subtitles resume only after a
     * finished parse. The pause center button appears and then hides after a second.
     */
    private void ui_mediaplayer_play() {
        MessageFactory.removeMessage(17, mUIHandler);
        MessageFactory.sendMessageWithBoolean(17, true, mUIHandler);

        MessageFactory.removeMessage(12, mUIHandler);
        MessageFactory.sendMessage(12, mUIHandler);

        if (mbSubtitleParseCompleted) {
            MessageFactory.sendMessageWithBoolean(22, true, mUIHandler);
        }

        updateBeatsIndicator();

        showCenterButtonInternal(502);
        hideCenterButtonDelay();
    }

    private void ui_mediaplayer_prepared() {
        // Order matters. The timeout is cancelled, the title is requested, the speed is set to 0
        // with the instant-play flag, and a start position is chosen. Playback starts if instant
        // play is on. Only with the default controller are controls enabled and the feature checks
        // run.
        MessageFactory.removeMessage(28, mUIHandler);

        MessageFactory.sendMessage(30, mUIHandler);
        if (mbInstantPlay) {
            setVideoSpeed(0, true);
        } else {
            setVideoSpeed(0, false);
        }

        PlayerState playerState = getPlayerState();
        // readLastPosition consumes a pending seekTo position, so it is read exactly once per
        // prepare.
        int nLastPostion = readLastPosition();

        if (mbIsVideoStartOver) {
            if (LOG.isDebug()) {
                LOG.D("HtcVideoFgm", "[ui_mediaplayer_prepared] Set video start over");
            }

            // Set video start over
            seekTo(0);
            saveCurrentPosition(0);
        }
        else {
            boolean bStreaming = (playerState != null) && playerState.isStreaming();
            // A positive saved position resumes there, unless it was already sent as a request
            // header because canSeekBeforePrepared holds. Zero on local media seeks to 0
            // explicitly, and zero on a stream does nothing.
            if (nLastPostion > 0) {
                if (!canSeekBeforePrepared(playerState)) {
                    // for starting video from last saved position
                    seekTo(nLastPostion);
                } else {
                    if (LOG.isDebug()) {LOG.D("HtcVideoFgm", "[ui_mediaplayer_prepared] skip seekto due to canSeekBeforePrepared()");}
                }
            } else if (nLastPostion == 0 && !bStreaming) {
                // video start from the beginning
                if (LOG.isDebug()) {LOG.D("HtcVideoFgm", "[ui_mediaplayer_prepared] Local playback from begin");}
                seekTo(0);
            }
        }

        if (mbInstantPlay) {
            MessageFactory.sendMessage(1, mPlayerHandler);
        }

        if (mIsDefaultController && playerState != null) {
            boolean bSeekable = playerState.isSeekable();
            boolean bLiveStreaming = playerState.isLiveStreaming();

            boolean bSupportPause = playerState.isSupportPause();
            if(bSupportPause){
                LOG.I("HtcVideoFgm", "isSupportPause true");
            }else {
                LOG.I("HtcVideoFgm", "isSupportPause false");
            }
            // Seek and pause controls are enabled only when the player is not buffering. Otherwise
            // the buffering-end info re-enables them later.
            if (mPlayerHandler != null && !mPlayerHandler.isBuffering()) {
                if (bSeekable) {
                    MessageFactory.sendMessageWithIntBoolean(21, 603, true, mUIHandler);
                }
                if (bSupportPause) {
                    MessageFactory.sendMessageWithIntBoolean(21, 601, true, mUIHandler);
                } else {
                    MessageFactory.sendMessageWithIntBoolean(21, 601, false, mUIHandler);
                }
            }
            MessageFactory.sendMessageWithBoolean(37, !bLiveStreaming, mUIHandler);
            MessageFactory.sendMessageWithIntBoolean(21, 605, true, mUIHandler);
            onPrepared_check_HighSpeedMode();
            if (!playerState.isStreaming()) {
                onPrepard_check_Trim_Support();

                // Parsing starts here only for DRM-flagged content or an explicit subtitle
                // descriptor. Other local URI sources start it from onMetaPrepared through
                // UI_ACTION_INIT_SUBTITLE.
                if(playerState.isPlayReadyDRMContent()
                        || playerState.getSubtitleFd() != null){
                    onPrepared_setup_subtitle();
                }
                onPrepared_setup_capture();
            }

            MessageFactory.sendMessage(14, mUIHandler);
            MessageFactory.sendMessageWithBoolean(26, true, mUIHandler);
            MessageFactory.sendMessage(38, mUIHandler);
            refreshCenterBtn("onPrepared");
        }
    }

    /**
     * Needs a state and the default controller. In state 1 the seek bar jumps to the new position.
     * Streams restart the poll after 500 ms. Local media in reverse speed that reaches a position
     * under 500 ms returns to normal speed, playing in state 2 and paused in state 4.
     */
    private void ui_mediaplayer_seek_completion(Bundle b) {
        PlayerState playerState = getPlayerState();

        if ((playerState == null) || !mIsDefaultController) {
            return;
        }

        int nVideoSpeed = playerState.getVideoSpeed();
        int nPosition = b.getInt("int2");
        int nPlayerState = playerState.getState();

        if (nPlayerState == 1 && mControllerHelper != null) {
            mControllerHelper.updateSeekBar(902, nPosition);
        }

        // cancel old progress update request and issue another one
        if (playerState.isStreaming()){
            MessageFactory.removeMessage(12, mUIHandler);
            MessageFactory.sendMessageDelay(12, mUIHandler, 500L);
        }else if ((nPosition < 500) &&
                ((nVideoSpeed == -1) ||
                 (nVideoSpeed == -2))) {

            if (nPlayerState == 2) {
                setVideoSpeed(0, true);
            } else if (nPlayerState == 4) {
                setVideoSpeed(0, false);
            }
        }
    }

    /**
     * Skipped when either sound feature flag in Constants is set. Otherwise the indicator shows
     * only while playing in a state the enhancer supports, and only when the global effect equals
     * 900 or bass boost is on with logo support. The global effect picks one icon and bass boost
     * the other. Any exception hides the indicator.
     */
    private void updateBeatsIndicator() {

        LOG.I("HtcVideoFgm", "updateBeatsIndicator");

        if (Constants.isSupportBoomSound() || Constants.isSupportHarmanSound()) {
            LOG.I("HtcVideoFgm", "[updateBeatsIndicator], Constants.isSupportBoomSound() or isSupportHarmanSound() is true");
            return;
        }

        Bundle b = new Bundle();
        b.putInt("int", 22);

        boolean bIsSupport = false;
        try {
            SoundEffectHelperEx zse = (mPlayerHandler != null) ?
                    mPlayerHandler.getSoundEffectHelper() : null;

            boolean bIsGloableSoundEffectOn = ((zse != null) && (zse.getGlobeSoundEffect() == 900));
            boolean bIsBassBoostOn = ((zse != null) && !(zse.getBassBoostState().equals("DISABLE")));
            boolean bIsPlaying = (getState() == 2);
            boolean bIsStateSupport = (zse !=null) ? (SoundEffectHelperEx.isStateSupportSoundEnhancer(zse.getCurrentState())) : false;

            bIsSupport = ((bIsGloableSoundEffectOn || (bIsBassBoostOn && SoundEffectHelperEx.isSupportDTSLogo()))
                    && bIsPlaying && bIsStateSupport);

            if( bIsSupport ) {
                if (bIsGloableSoundEffectOn) {
                    b.putInt("beats_indicator_resource", R.drawable.icon_btn_beats_red_dark);
                } else if (bIsBassBoostOn) {
                    b.putInt("beats_indicator_resource", R.drawable.icon_btn_dts);
                } else {
                    bIsSupport = false;
                }
            }
        } catch (Exception e) {
            bIsSupport = false;
        }

        b.putBoolean("beats_indicator_is_support", bIsSupport);

        // Sent as UI_ACTION_MEDIAUPDATE with event code 22, which the handler only logs before
        // forwarding the bundle to the app.
        Message msg = new Message();
        msg.what = 15;
        msg.setData(b);
        if (mUIHandler != null) {
            mUIHandler.sendMessage(msg);
        }

    }

    /**
     * Runs on the sound-effect thread from mHeadsetChangeRunnable. The effect is re-applied only
     * when the helper reports a changed status, but the indicator is refreshed every time.
     */
    private void updateSoundEffectStyle() {
        if (LOG.isDebug()) {
            LOG.I("HtcVideoFgm", "[updateSoundEffectStyle]");
        }

        SoundEffectHelperEx zse = (mPlayerHandler != null) ?
                mPlayerHandler.getSoundEffectHelper() : null;

        if ((zse != null) &&
                 zse.updateSoundEffectStatus()) {
            zse.autoUpdateSoundEffect();
        }

        updateBeatsIndicator();
    }

    Activity getCallerActivity() {
        // Prefers the activity saved in onAttach and falls back to getActivity. The result is null
        // when neither is available, and many callers check for that.
        Activity callerActivity = (mActivity != null) ? mActivity : getActivity();

        if (callerActivity == null) {
            LOG.D("HtcVideoFgm", "[getCallerActivity] Activity is not available");
        }
        return callerActivity;
    }

    @Override
    public boolean addMoreBtnInActionbar() {
        return false;
    }

    /**
     * Get current position, or -1 without a player state
     */
    @Override
    public int getCurrentPosition() {
        PlayerState playerState = getPlayerState();
        return (playerState != null) ? playerState.getCurrentPosition() : -1;
    }

    /**
     * Get the duration of the video, or -1 without a player state
     */
    @Override
    public int getDuration() {
        PlayerState playerState = getPlayerState();
        return (playerState != null) ? playerState.getDuration() : -1;
    }

    /**
     * Uses the same key mapping as the controller's key event 3014.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return onhandleKeyEvent(event);
    }

    /**
     * Capture a frame from the video plays.
     *
     * @return The captured bitmap, or null without a player.
     */
    @Override
    public Bitmap captureFrame() {
        return (mPlayerHandler != null) ? mPlayerHandler.captureFrame() : null;
    }

    @Override
    public ActionBarItemView getMoreButtonView() {
        if (mControllerHelper != null)
            return mControllerHelper.getMoreButton();
        else
            return null;
    }

    @Override
    public Bundle getProperty(String key)
    {
        // Null, empty and unknown keys return an empty bundle. A known key fills the entry of the
        // same name, and TAG_PLAYLIST_MODE also sets isSupport to true.
        Bundle property = new Bundle();
        
        if(key == null || "".equals(key)) {
            return property ;
        }

        if ("TAG_VIDEO_SPEED".equals(key)) {
            PlayerState playerState = getPlayerState();
            if(playerState != null) {
                property.putInt("TAG_VIDEO_SPEED", playerState.getVideoSpeed());
            }
        }
        else if ("TAG_DISPLAY_MODE".equals(key)) {
            property.putInt("TAG_DISPLAY_MODE", mDisplayMode);
        }
        else if ("TAG_SET_DEFAULT_SUBTITLE_SHOW".equals(key)) {
            property.putBoolean("TAG_SET_DEFAULT_SUBTITLE_SHOW", mbDefaultSubtitleShow);
        }
        else if ("TAG_PLAYLIST_MODE".equals(key)) {
            property.putBoolean("isSupport", true);
            property.putBoolean("TAG_PLAYLIST_MODE", mbEnablePlayListMode);
        }
        return property;
    }

    @Override
    public int getState() {
        PlayerState playerState = getPlayerState();
        if (playerState != null)
            return playerState.getState();
        else
            return 0;
    }

    @Override
    public Uri getUri() {
        PlayerState playerState = getPlayerState();
        if (playerState != null)
            return playerState.getUri();
        else
            return null;
    }

    @Override
    public void hideController() {
        LOG.D("HtcVideoFgm", "hideController()");
        checkAndhideController();
    }

    @Override
    public void hideWaitingCursor() {
        LOG.D("HtcVideoFgm", "hideWaitingCursor()");
        MessageFactory.removeMessage(16, mUIHandler);
        MessageFactory.sendMessageWithBoolean(16, false, mUIHandler);
    }
    
    @Override
    public boolean isControllerShowing() {
        if (mControllerHelper != null)
            return mControllerHelper.isShowing();
        else
            return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (LOG.isDebug())
            LOG.I("HtcVideoFgm", "[onActivityResult] requestCode =" + requestCode + ",resultCode=" + resultCode);
         // Handles the renderer picker result. A non-empty DMR name is posted as
         // UI_ACTION_MEDIAUPDATE_SELECT_DMR, which reports event 21 with the name under render.
         // DLNA_SERVER is only logged.
         if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String dmr = data.getStringExtra("DMR");
            String serverID = data.getStringExtra("DLNA_SERVER");
            LOG.I("HtcVideoFgm", "[onActivityResult] dmr =" + dmr);
            LOG.I("HtcVideoFgm", "[onActivityResult] serverID =" + serverID);
            if (dmr != null && dmr.length() > 0)
                MessageFactory.sendMessageWithString(33, dmr, mUIHandler);
        }
    }
    
    @Override
    public void onAttach(Activity activity) {
        this.mActivity = activity;
        super.onAttach(activity);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (LOG.isDebug())
            LOG.D("HtcVideoFgm", "[onConfigurationChanged], orientation = " + newConfig.orientation);

        // Any orientation other than portrait, including undefined or square, is given to the
        // controller as landscape.
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            setControllerByOrientation(Configuration.ORIENTATION_PORTRAIT);
        }
        else {
            setControllerByOrientation(Configuration.ORIENTATION_LANDSCAPE);
        }

        // Only a pending position poll is moved, pushed back to one second, so the seek bar is not
        // updated during the rotation.
        if (mUIHandler.hasMessages(12)) {
            MessageFactory.removeMessage(12, mUIHandler);
            MessageFactory.sendMessageDelay(12, mUIHandler, 1000L);
        }
        
        if (mSubtitleView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mSubtitleView.getLayoutParams();
            
            // subtitle side margins: wide in landscape, narrow otherwise
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.video_subtitle_margin_land);
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.video_subtitle_margin_land);
            }
            else {
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.video_subtitle_margin);
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.video_subtitle_margin);
            }
            mSubtitleView.requestLayout();
        }

        // Only states 1, 4 and 6 can show the center button, so only they need a refresh after the
        // layout changes.
        int iCurState = getState();
        if (iCurState == 1
            || iCurState == 4
            || iCurState == 6)
            refreshCenterBtn("onConfigurationChanged");

        updateBeatsIndicator();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        LOG.D("AutoTest", "[AutoProf](301) [OTHER][HtcVideoFgm][onCreate][START]");
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Runs before any view exists. The force-disable table must be reset before onCreateView
        // builds the controller, and the sound-effect thread must be running before the first
        // headset or HDMI callback arrives.
        initForceDisableFunctionTable();
        mSoundEffectThread = new HandlerThread("UpdateHeadsetThread");
        mSoundEffectThread.start();
        mSoundEffectHandler = new Handler(mSoundEffectThread.getLooper());
        LOG.D("AutoTest", "[AutoProf](302) [OTHER][HtcVideoFgm][onCreate][FINISH]");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LOG.D("HtcVideoFgm", "[onCreateOptionsMenu]");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.D("HtcVideoFgm", "[onCreateView]") ;
        View view = inflater.inflate(R.layout.videoview_ex, container, false);

        mSurfaceView = (HtcVideoSurface) view.findViewById(R.id.surfaceview);
        mViewContainer = (ViewContainer) view.findViewById(R.id.viewcontainer);
        if (mViewContainer != null) {
            mViewContainer.setListener(mViewContainerChangedListener);
        }
        mSurfaceContainer = (RelativeLayout) view.findViewById(R.id.surfacecontainer);

        mProgressView = view.findViewById(R.id.progress_indicator);
        mProgressText = (TextView) (view.findViewById(R.id.progress_text));
        
         if (mSubtitleView == null ) {
             mSubtitleView = (StrokeTextView) view.findViewById(R.id.txt_subtitle);
        }
        if (mSurfaceView != null)
            mSurfaceView.setListener(mSurfaceListener);

        mControllerHelper = new ControllerHelperEx(getCallerActivity(), mViewContainer, 601);
        mControllerHelper.setListener(mFooterControllerListener);
        if (mbIsClosedCaption) {
            mControllerHelper.setMoreMenuItemText(1, R.string.menu_closed_caption);
        }

        int rotation = getCallerActivity().getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                setControllerByOrientation(Configuration.ORIENTATION_PORTRAIT);
                break;
            case Surface.ROTATION_90:
                setControllerByOrientation(Configuration.ORIENTATION_LANDSCAPE);
                break;
            case Surface.ROTATION_180:
                setControllerByOrientation(Configuration.ORIENTATION_PORTRAIT);
                break;
            case Surface.ROTATION_270:
                setControllerByOrientation(Configuration.ORIENTATION_LANDSCAPE);
                break;
            default:
                setControllerByOrientation(Configuration.ORIENTATION_PORTRAIT);
                break;
        }

        mTextContainer = (TextContainer) view.findViewById(R.id.txt_container);
        if (mSubtitleView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mSubtitleView.getLayoutParams();
            // Landscape margins are applied here only for ROTATION_270; every other rotation gets
            // the standard margins until onConfigurationChanged picks them by orientation.
            if (rotation == Surface.ROTATION_270) {
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.video_subtitle_margin_land);
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.video_subtitle_margin_land);
            }
            else {
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.video_subtitle_margin);
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.video_subtitle_margin);
            }
            mSubtitleView.requestLayout();
            mSubtitleEdgeSize = getResources().getInteger(R.integer.subtitle_edge);
        }
        mTwoFingerMoveThreshold = getResources().getInteger(R.integer.two_finger_move_threshold);
        mTwoFingerDetector = new TwoFingerGestureDetector(getCallerActivity(), mTFGL);
        return view ;
    }

    @Override
    public void onDestroy() {

        LOG.D("AutoTest", "[AutoProf](301) [OTHER][HtcVideoFgm][onDestroy][START]");
        mShareDialogHelper = null;
        mDetailsDialogHelper = null;
        mAudioHelper = null;
        mPausedPlaybackPosition = -1;
        if (mSubtitleOperator != null) {
            mSubtitleOperator.stopRenderSubtitle();
            mSubtitleOperator.releaseSubtitle();
            mSubtitleOperator.releaseSubtitleList();
            mSubtitleOperator = null;
        }

        if (null != mSubtitleUIHelper) {
            mSubtitleUIHelper.deInit();
            mSubtitleUIHelper = null;
        }

        super.onDestroy(); 
        if (mSoundEffectHandler != null) {
            mSoundEffectHandler = null;
        }
        if (mSoundEffectThread != null) {
            mSoundEffectThread.quit();
            mSoundEffectThread = null;
        }

        LOG.D("AutoTest", "[AutoProf](302) [OTHER][HtcVideoFgm][onDestroy][FINISH]");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LOG.D("HtcVideoFgm", "[onOptionsItemSelected]");
        return false;
    }

    @Override
    public void onPause() {

        LOG.D("AutoTest", "[AutoProf](301) [OTHER][HtcVideoFgm][onPause][START]");
        MessageFactory.removeMessage(28, mUIHandler);
        MessageFactory.removeMessage(12, mUIHandler);

        MessageFactory.removeMessage(32, mUIHandler);

        if (null != mSubtitleUIHelper) {
            mSubtitleUIHelper.deInit();
            mSubtitleUIHelper = null;
        }

        PlayerState playerState = getPlayerState() ;
        if (playerState != null) {
            Uri uri = playerState.getUri() ;
            // This size feeds the stream fallback in setVideoSizeByMode, so a stream reopened
            // later is laid out at the right aspect before the player reports its size.
            if (playerState.isStreaming() && mSurfaceView != null && uri != null) {
                PreferenceHelper.writeLastStreamSizeFromSharePref(getCallerActivity(),
                        mSurfaceView.getWidth(),
                        mSurfaceView.getHeight(),
                        playerState.getClipType(),
                        uri.toString()) ;
            }

            int status = playerState.getState() ;

            /** When  activity paused , video should pause. */
            if (status >= 1 && status < 6) {
                MessageFactory.sendMessage(3, mPlayerHandler) ;
            }
            MessageFactory.sendMessage(5, mPlayerHandler) ;
        }
        MessageFactory.sendMessageWithBoolean(26, false, mUIHandler);
        MessageFactory.sendMessageWithBoolean(19, false, mUIHandler);

        //Save subtitle setting.
        if (null != mSubtitleUIHelper)
            mSubtitleUIHelper.saveSetting();
       
        super.onPause() ;
        if (null != mSubtitleUIHelper)
            mSubtitleUIHelper.dismissAllDialog();

        if (mControllerHelper != null)
        {
            mControllerHelper.updateSpeedButtonIcon(0, false);
            mControllerHelper.dismissSeekBarPopWindow();
            invokeControllerFunction(1, false);
        }
        LOG.D("AutoTest", "[AutoProf](302) [OTHER][HtcVideoFgm][onPause][FINISH]");

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        LOG.D("HtcVideoFgm", "[onPrepareOptionsMenu]");
        
        if (mIsDefaultController)
            updateBeatsIndicator();
        
        super.onPrepareOptionsMenu(menu) ;
    }
    
    @Override
    public void onResume() {

        LOG.D("AutoTest", "[AutoProf](301) [OTHER][HtcVideoFgm][onResume][START]");
        super.onResume() ;

        mbEnableSubtitle = Constants.isEnableCC(getCallerActivity());
        
        createActionHandleThread();
        showSurfaceView(true);
        LOG.D("AutoTest", "[AutoProf](302) [OTHER][HtcVideoFgm][onResume][FINISH]");

        if (mActivity != null) {
            mActivity.invalidateOptionsMenu();
        }

        MessageFactory.sendMessageWithIntBoolean(21, 601, false, mUIHandler);
        MessageFactory.sendMessageWithIntBoolean(21, 603, false, mUIHandler);
        MessageFactory.sendMessageWithIntBoolean(21, 605, false, mUIHandler);

        SubtitleConstant.resetDefaultFontSize(getCallerActivity());
    }

    @Override
    public void onStart() {

        LOG.D("AutoTest", "[AutoProf](301) [OTHER][HtcVideoFgm][onStart][START]");
        super.onStart() ;
        LOG.D("AutoTest", "[AutoProf](302) [OTHER][HtcVideoFgm][onStart][FINISH]");
    }
    
    @Override
    public void onStop() {
        LOG.D("AutoTest", "[AutoProf](301) [OTHER][HtcVideoFgm][onStop][START]");
        super.onStop();
        showSurfaceView(false);
        destroyActionHandleThread();
        LOG.D("AutoTest", "[AutoProf](302) [OTHER][HtcVideoFgm][onStop][FINISH]");
    }

    @Override
    public void pause() {
        LOG.D("HtcVideoFgm", "IHtcPlayerAPI::pause()") ;
        // The poll stops with the pause. Streams also gray out seeking until play re-enables it.
        MessageFactory.removeMessage(12, mUIHandler);

        MessageFactory.sendMessage(2, mPlayerHandler) ;

        PlayerState playerState = getPlayerState() ;
        if (playerState != null && playerState.isStreaming()) {
            MessageFactory.sendMessageWithIntBoolean(21, 603, false, mUIHandler);
        }
    }
	
    @Override
    public void play() {
        LOG.D("HtcVideoFgm", "IHtcPlayerAPI::play()") ;
        // Seeking is re-enabled only when the current source is seekable.
        MessageFactory.sendMessage(1, mPlayerHandler) ;

        PlayerState playerState = getPlayerState() ;
        if (playerState != null && playerState.isSeekable()) {
            MessageFactory.sendMessageWithIntBoolean(21, 603, true, mUIHandler);
        }
    }

    /**
     * Read the last playback position of video if user used to watch it before.
     * Zero will be returned otherwise.
     */
    public int readLastPosition() {
        LOG.I("HtcVideoFgm", "[readLastPosition]") ;
        int lastPostion = 0 ;
        if (getCallerActivity() == null) {
            LOG.W("HtcVideoFgm", "can't read last position, context = null") ;
            return lastPostion ;
        }

        // A pending seekTo position wins and is consumed here, so the next call falls back to the
        // saved values.
        if (mResumePosition > -1) {
            lastPostion = mResumePosition;
            mResumePosition = -1;
            return lastPostion;
        }
        PlayerState playerState = getPlayerState();
        if (playerState != null) {
            // Within one fragment life, the position captured on close wins. Otherwise the
            // position stored for the stream URI, the decoded DRM path or the metadata path is
            // used.
            if (mPausedPlaybackPosition != -1) {
                lastPostion = mPausedPlaybackPosition;
            } else {

                if (playerState.isStreaming()) {
                    lastPostion = PreferenceHelper.readLastStreamPosFromSharePref(getCallerActivity(), playerState.getUri().toString()) ;
                } else if (playerState.isPlayReadyDRMContent()) {
                    String actualPath = deCodeDxDrmPath(playerState.getUri().getPath());
                    lastPostion = PreferenceHelper.readLastPositionFromSharePref(getCallerActivity(), actualPath);
                } else {
                    if (playerState.getMetaData() != null && playerState.getMetaData().isReady()) {
                        lastPostion = PreferenceHelper.readLastPositionFromSharePref(getCallerActivity(), playerState.getMetaData().getPath()) ;
                    } else {
                        LOG.I("HtcVideoFgm", "resume to latest postion failed, to local path") ;
                    }
                }
            }

            final int duration = playerState.getDuration() ;

            // Near the end, the video restarts instead of resuming. Example: duration 60000 and
            // saved position 59600 gives 59600 + 500 >= 60000, so the result is 0.
            if (duration > 0 && lastPostion + 500 >= duration) {
                lastPostion = 0 ;
            }

            if (LOG.isDebug()) {
                LOG.I("HtcVideoFgm", "[readLastPosition] Last playback position is:" + lastPostion) ;
                return lastPostion ;
            }
        }
        return lastPostion;
    }
    
    @Override
    public boolean removeMoreBtnFromActionbar() {
        return false;
    }

    /**
     * Get the first player state in the list.
     */
    protected PlayerState getPlayerState() {
        if (mPlayerStates != null) {
            if(mPlayerStates.size() > 0) {
                return mPlayerStates.get(0);
            }else {
                LOG.D("HtcVideoFgm", "getPlayerState failed size is zero");
            }
        }else {
            LOG.D("HtcVideoFgm", "getPlayerState failed mPlayerStates is null");
        }
        return null;
    }

    /**
     * Get the last player state in the list.
     */
    protected PlayerState getPlayerStateFromEnd() {
        if (mPlayerStates != null) {
            int size = mPlayerStates.size() ;
            if(size > 0) {
                return mPlayerStates.get(size-1) ;
            }else {
                LOG.D("HtcVideoFgm", "getPlayerStateFromEnd failed size is zero");
            }
        }else {
            LOG.D("HtcVideoFgm", "getPlayerStateFromEnd failed mPlayerStates is null");
        }
        return null;
    }

    /**
     * Remove the first player state from the list and detach its listener.
     */
    protected PlayerState removePlayerState() {
        if (mPlayerStates != null) {
            PlayerState playerState = getPlayerState();
            if(playerState != null) {
                mPlayerStates.remove(playerState);
                final int size = mPlayerStates.size();
                // The listener is detached so a removed state can no longer post subtitle setup
                // for a source that is gone.
                playerState.setListener(null);
                if(LOG.isDebug()){
                  LOG.I("HtcVideoFgm", "removePlayerState size="+size);
                }
            } else {
                LOG.D("HtcVideoFgm", "removePlayerState failed ,size is zero");
            }
            return playerState ;
        } else {
            LOG.D("HtcVideoFgm", "removePlayerState failed mPlayerStates is null");
            return null ;
        }
    }

	/**
     * Save the current playback position; it is reset to zero when it lies
     * beyond, close to or at the end of the video.
     */
    public void saveCurrentPosition() {
        LOG.I("HtcVideoFgm", "[saveCurrentPosition]");
        if (checkBeforeSavePosition()) {
            int resumePosition = getCurrentPosition();
            PlayerState ps = getPlayerState();
            if(ps != null) {
                int duration = ps.getDuration();
                if(duration > 0 && resumePosition> duration) {
                    if(LOG.isDebug()) {
                        LOG.I("HtcVideoFgm","we will reset the resumePosition(" + resumePosition + ") due to it is large than duration(" + duration + ")");
                    }
                    resumePosition = 0;
                } else if (duration > 0 && resumePosition < duration && (duration - resumePosition) < 500) {
                    if(LOG.isDebug()) {
                        LOG.I("HtcVideoFgm","we will reset the resumePosition(" + resumePosition + ") due to it is closed to the duration(" + duration + ")");
                    }
                    resumePosition = 0;
                } else if( ps.getState() == 6) {
                    if(LOG.isDebug()) {
                        LOG.I("HtcVideoFgm","we will reset the resumePosition(" + resumePosition + ") due to playback complete");
                    }
                    resumePosition = 0;
                }
                mPausedPlaybackPosition = resumePosition;
                if(LOG.isDebug()) {
                    LOG.I("HtcVideoFgm","saveCurrentPosition  resumePosition = " + resumePosition);
                    LOG.I("HtcVideoFgm","saveCurrentPosition  duration = " + duration);
                }
                saveCurrentPosition(resumePosition);
            }
        }
    }

	/**
	 * Carries all view work on the thread that created the fragment. As an inner class it reads
	 * the fragment's fields directly; mFragment is used only for getPlayerState.
	 */
	private class UIHandler extends Handler { // inherited from Handler

		/**
		 * Counts title retries across UI_ACTION_MEDIAUPDATE_TITLE messages. It resets to 0 only
		 * when it reaches 10.
		 */
		private int iMetaRetryCount = 0;
		private HtcVideoFgm mFragment = null;

		public UIHandler(HtcVideoFgm oUtitilyObj) { // constructor
			mFragment = oUtitilyObj;
		}

		private PlayerState getPlayerState() {
			if (mFragment != null) {
				return mFragment.getPlayerState();
			}
			return null;
		}

		/**
		 * Names for tracing. Codes without a name, such as 33, 39 and 41, appear as UNDEFINED
		 * ACTION with the number.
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
				// Resizes for the requested display mode. For a fragment that is not full screen,
				// this falls back to best fit.
				if (msg.getData() != null) {
					int mode = msg.getData().getInt("int");
					if (LOG.isDebug())
						LOG.D("HtcVideoFgm", "UIHandler::handleMessage() UI_ACTION_SETVIDEOSIZE displayMode " + mode);
					setVideoSizeByModeAndCheckFunction(mode);
				}
				break;

			case 15: // media update
				bundle = msg.getData();
				// Dispatches media-player events by the int code. Code 0 carries a buffering
				// percent in int2, forwarded to UI_ACTION_BUFFER only under the default
				// controller.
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
						MessageFactory.sendMessageWithInt(18, bundle.getInt("int2"), mUIHandler);
					}
				} else if (eventCode == 2) {
					LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_ERROR");
					ui_mediaplayer_error();
				} else if (eventCode == 6) {
					LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_VIDEO_SIZE");

					state = getPlayerState();
					if (state != null) {
						// A new video size re-fits the surface with the current mode, and for
						// streams the surface size is stored under the URI.
						MessageFactory.sendMessageWithInt(11, mDisplayMode, mUIHandler);

						Uri streamUri = state.getUri();
						if (state.isStreaming() && mSurfaceView != null && streamUri != null) {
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
					// Codes 29, 33 and 36 break out before callbackApp, so the app never sees
					// them. Every other code, including unknown ones, is forwarded.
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
				callbackApp(msg);
				break;
			case 16: // waiting cursor
				// Showing sets the caption in upper case for all-caps locales and requests a
				// frame-buffer clean. Hiding asks for a background hide and, in states 4, 1 and 6,
				// refreshes the center button that the cursor had suppressed.
				if (msg.getData() == null || mProgressView == null) {
					break;
				}
				boolean bShow = msg.getData().getBoolean("boolean", false);
				String message = msg.getData().getString("str");
				if (LOG.isDebug())
					LOG.D("HtcVideoFgm", "UI_ACTION_WAITINGCURSOR: " + bShow);
				if (bShow) {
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

					MessageFactory.sendMessageWithIntBoolean(36, 100, false, mUIHandler);
					if (getState() == 4 || getState() == 1 || getState() == 6) {
						refreshCenterBtn("hideProgressView");
					}
				}
				break;
			case 17: // play button
				// Dropped during a drag. After the release, the next play or pause event sets the
				// icon.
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
				// Buffering percent becomes a secondary seek-bar value. Protocol 3 scales the
				// duration: with duration 123456 and 50%, 50 × (123456 / 100) = 50 × 1234 = 61700.
				// Protocol 2 adds percent × 40 to the current position: 10000 and 25% gives 11000.
				if ((state = getPlayerState()) == null || (!state.isStreaming()) || msg.getData() == null)
					return;

				int percent = msg.getData().getInt("int");

				if (state.getProtocol() == 3) {
					int currentPos = getCurrentPosition();
					if (currentPos >= 0) {
						currentPos = percent * (state.getDuration() / 100);
						if (mControllerHelper != null)
							mControllerHelper.updateSeekBar(903, currentPos);
					}
				} else if (state.getProtocol() == 2) {
					int currentPos = getCurrentPosition();
					if (currentPos >= 0) {
						currentPos = currentPos + percent * 40;
						if (mControllerHelper != null)
							mControllerHelper.updateSeekBar(903, currentPos);
					}
				}
				break;
			case 21: // gray out
				if (msg.getData() != null) {
					int id = msg.getData().getInt("int", -999);
					if (id != -999) {
						boolean value = msg.getData().getBoolean("boolean", false);

						// Requests to enable seek control 603 are vetoed for DMP without byte seek
						// and for streams that are not seekable, are live or are buffering. A
						// request to disable it clears the drag flag.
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
				// Starts or stops subtitle rendering when an operator exists. A missing flag stops
				// it.
				if (mSubtitleOperator != null) {
					boolean start = msg.getData() != null ? msg.getData().getBoolean("boolean") : false;
					if (start)
						mSubtitleOperator.startRenderSubtitle();
					else
						mSubtitleOperator.stopRenderSubtitle();
				}
				break;
			case 23: // surface visibility
				// The surface is hidden only when a state exists and false was requested.
				// Otherwise it is shown.
				boolean visible = msg.getData() != null ? msg.getData().getBoolean("boolean") : false;
				if (mSurfaceView != null) {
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
				// Audio-only streams (clip type 0) collapse the surface to 0 by 0 and show the
				// audio icon. Anything else hides the icon and leaves the surface size to
				// setVideoSizeByMode.
				if (mSurfaceView != null && mSurfaceContainer != null) {
					PlayerState curState = getPlayerState();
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
					// The position is read only while not seeking and while the player handler
					// reports idle, which keeps the UI thread from waiting on a busy player. A
					// position of 0 or less still moves the seek bar but is not stored in the
					// state.
					if (!state.isSeeking() && mPlayerHandler.isIdle()) {
						int currentPosition = mPlayerHandler.getCurrentPosition();
						if (currentPosition > 0)
							state.setCurrentPosition(currentPosition);
						if (mControllerHelper != null)
							mControllerHelper.updateSeekBar(902, currentPosition);
					} else if (!mPlayerHandler.isIdle()) {
						LOG.D("HtcVideoFgm", "GETPOSITION: can't get current position to avoid ANR");
					}
					// Reschedules itself every 500 ms unless another poll is already queued, so
					// repeated sends never create parallel polls.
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
				// Not used for streams. When the flag is true, the slow-motion function follows
				// whether the player supports it and function 1002 is enabled. The button then
				// mirrors the player's slow-motion speed: 0 shows it active and 1 inactive.
				if ((state = getPlayerState()) != null && state.isStreaming()) {
					return;
				}
				bundle = msg.getData();
				boolean isSlowMotion = false;
				if (bundle != null)
					isSlowMotion = msg.getData().getBoolean("boolean");

				if (mPlayerHandler != null && mControllerHelper != null) {
					if (isSlowMotion) {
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
				// clear = true always reaches the app as event 15. A hide request reaches the app
				// only when the subtitle, controller, progress view and center button are all
				// hidden, so the window background is never removed under a visible overlay.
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
				// A hide calls hide and asks for a background hide. A show creates the button
				// lazily, refuses while the waiting cursor is visible, maps 501 to the play
				// drawable and 502 to the pause drawable, and requests a frame-buffer clean before
				// showing.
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
						if (mProgressView.getVisibility() == View.VISIBLE) {
							LOG.D("HtcVideoFgm", "ignore, because waiting cursor is showing");
							mBtnCenter.hide();
							return;
						}

						state_updateCenterBtn = bundle.getInt("int", -1);
						if (HtcPlayerUtil.getResource(getCallerActivity()) != null) {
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
				// Preparing timed out. The cursor is hidden, message 5 goes to the player handler,
				// and a synthetic media-update error with code -1999 is posted so the error path
				// and the app callback run as for a real error.
				LOG.I("AutoTest",
						"[AutoProf](301) [OTHER][HtcVideoFgm][NOTIFICATION_PREPARING_TIMEOUT][START][FINISH]");

				MessageFactory.removeMessage(6, mUIHandler);
				MessageFactory.removeMessage(16, mUIHandler);
				MessageFactory.sendMessageWithBoolean(16, false, mUIHandler);

				MessageFactory.sendMessage(5, mPlayerHandler);
				MessageFactory.sendMessageWithError(15, 2, -1, -1999, mUIHandler);
				break;
			case 30: // media title
				// Reports the metadata title to the app as event 3. While metadata is not ready
				// and the source is not DMP, it retries every 500 ms; the counter allows nine
				// retries before resetting to 0.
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
						bundle = msg.getData();
						bundle.putString("meta_title", metaTitle);
						mEventListener.onEvent(3, bundle);
					}
				} else {
					if (!mbIsDMP) {
						iMetaRetryCount++;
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
				// Reports event 8 to the app. While the more button's bubble window is open, it
				// repeats every second, replacing any queued copy.
				if (mEventListener != null) {
					bundle = msg.getData();
					mEventListener.onEvent(8, bundle);
					if (mControllerHelper != null) {
						MoreButton button = mControllerHelper.getMoreButton();
						if (button != null && button.isBubbleWindowShow()) {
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
					// Copies the chosen renderer name from str to render before reporting event
					// 21.
					bundle.putString("render", bundle.getString("str"));
					mEventListener.onEvent(21, bundle);
				}
				break;
			case 34: // secondary progress
				int secondaryPos = -1;
				if (msg.getData() != null)
					secondaryPos = msg.getData().getInt("int", -1);
				// Only positive values move the secondary seek-bar mark.
				if (mControllerHelper != null && secondaryPos > 0)
					mControllerHelper.updateSeekBar(903, secondaryPos);
				break;
			case 35: // restore last play
				// The retry count travels in int. restoreLastPlay uses it only to post the next
				// retry.
				bundle = msg.getData();
				if (bundle != null) {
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
				// Shows or hides the duration text. A missing flag means shown.
				mControllerHelper.setDurationTextVisibility(durationVisible);
				break;
			case 38: // media type
				bundle = msg.getData();
				state = getPlayerState();
				// Streams of clip type 0 gray out control 605, and clip type 2 disables function
				// 1002. The app then receives event 24 with clip_type, which is 0 in every branch.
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
				// The step comes from the int value: +1, -1 or 0. The app receives event 26 first,
				// then the bottom volume panel is shown for the current display rotation.
				int widgetID = bundle.getInt("int", 0);
				if (mEventListener != null) {
					mEventListener.onEvent(26, bundle);
				}
				if (mAudioHelper == null)
					mAudioHelper = new AudioHelper(getCallerActivity());

				if (mAudioHelper != null) {
					int rotation = getCallerActivity().getWindowManager().getDefaultDisplay().getRotation();
					mAudioHelper.popupBottomVolumePanel(widgetID, rotation);
				}
				break;
			case 41: // subtitle setup
				// Posted by onMetaPrepared, so parsing starts on the UI thread once the metadata
				// path exists.
				onPrepared_setup_subtitle();
				break;
			default:
				break;
			}
			LOG.traceEnd();
		}
	}

	/**
	 * Stores msec without the end-of-video adjustments of the no-argument overload. The key is the
	 * stream URI, the decoded DRM path or the metadata path, and nothing is written when local
	 * metadata is not ready.
	 */
	public void saveCurrentPosition(int msec) {
		LOG.I("HtcVideoFgm", "[saveCurrentPosition] with position");
		if (!checkBeforeSavePosition()) {
			return;
		}
		PlayerState ps = getPlayerState();
		if (ps == null) {
			return;
		}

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
		// Without a player handler, the position is kept in mResumePosition for the next prepare.
		// Otherwise any queued seek message is dropped so only the latest target is sent, and the
		// secondary seek-bar mark moves to that target.
		if (mPlayerHandler == null) {
			mResumePosition = position;
			return;
		}
		if (mPlayerHandler.hasMessages(7)) {
			mPlayerHandler.removeMessages(7);
		}

		getPlayerState();

		if (mControllerHelper != null) {
			mControllerHelper.updateSeekBar(903, position);
		}
		MessageFactory.sendMessageWithInt(7, position, mPlayerHandler);
	}

	@Override
	public void setControllerEnable(boolean bEnable) {
		if (LOG.isDebug())
			LOG.D("HtcVideoFgm", "setControllerEnable()" + bEnable);

		// Takes effect at the next check. The controller already shown is not redrawn.
		mIsDefaultController = bEnable;
	}

	@Override
	public void setControllerMode(int iMode) {
		if (LOG.isDebug())
			LOG.D("HtcVideoFgm", "setControllerMode()" + iMode);

		// Only types 601 and 602 are applied. The center button is refreshed in every case,
		// because its rule depends on the type.
		if ((iMode == 601 || iMode == 602) && mControllerHelper != null) {
			mControllerHelper.setControllerType(iMode);
		}
		refreshCenterBtn("setControllerMode");
	}

	@Override
	public void setDataSource(AssetFileDescriptor af) {

		// A different descriptor, or any earlier URI source, resets the fragment state first. The
		// same descriptor keeps the current subtitle and dialog state.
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
		// Same as the single-descriptor overload, but the state also carries the subtitle
		// descriptor that onPrepared_setup_subtitle and onParseComplete prefer.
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
		// Only URI sources receive the metadata listener. When canSeekBeforePrepared holds, the
		// resume position is sent as the x-htc-streamingseekto request header, so
		// ui_mediaplayer_prepared skips its own seek. Reading the position here consumes any
		// pending seekTo value.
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
			if (mPlayerStateListener != null) {
				ps.setListener(mPlayerStateListener);
			}
			addPlayerState(ps);
			if (canSeekBeforePrepared(ps)) {
				if (LOG.isDebug())
					LOG.D("HtcVideoFgm", "IHtcPlayerAPI::setDataSource() canSeekBeforePrepared: true");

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
		// Null and empty keys return false. The keys from TAG_ADJUST_VOLUME through
		// TAG_CHANGE_SUBTITLE_AS_CLOSE_CAPTION return true, except TAG_DMP and TAG_SHOWME without
		// a bundle. Every key from TAG_FORCE_DISABLE_SEEKBAR onward is applied and then reaches
		// the final return of false.
		if (key == null || "".equals(key)) {
			return false;
		}

		if (LOG.isDebug())
			LOG.D("HtcVideoFgm", "setProperty()" + key);
		if ("TAG_ADJUST_VOLUME".equals(key)) {
			// Shows the system volume UI for the music stream without changing the level. It needs
			// an attached activity.
			final AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			int streamType = AudioManager.STREAM_MUSIC;
			audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
			return true;
		} else if ("TAG_DISPLAY_MODE".equals(key)) {
			int dM = bundle.getInt("TAG_DISPLAY_MODE");
			// Only modes 0, 1 and 2 are applied and trigger a resize. Other values are ignored,
			// but the call still returns true.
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
			if (progress > 0) {
				MessageFactory.sendMessageWithInt(34, progress, mUIHandler);
			}
			return true;
		} else if ("TAG_INSTANT_PLAY".equals(key)) {
			// Reads the bundle without a null check, so a bundle must be supplied. The missing
			// value defaults to true.
			mbInstantPlay = bundle.getBoolean("TAG_INSTANT_PLAY", true);
			return true;
		} else if ("TAG_FORCE_DISABLE_CONTROLLER_FUNCTION".equals(key)) {
			if (bundle != null) {
				int fCode = bundle.getInt("TAG_FORCE_DISABLE_CONTROLLER_FUNCTION", -1);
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
			// The enhancer value becomes 2 and is applied at once if the player handler exists;
			// otherwise createActionHandleThread applies it.
			mDefaultHtcEnhancer = 2;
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
				if (mbIsClosedCaption) {
					if (mControllerHelper != null) {
						mControllerHelper.setMoreMenuItemText(1, R.string.menu_closed_caption);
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
				mbSaveBitmap = !save;
				if (LOG.isDebug())
					LOG.D("HtcVideoFgm", "Set HtcPlayerUtil.TAG_CAPTURE_NO_SAVE: " + save);
			}
		} else {
			return false;
		}
		return false;
	}

	@Override
	public void showController() {
		LOG.D("HtcVideoFgm", "showController()");
		checkAndshowController();
	}

	/**
	 * Hiding also re-fits the layout to best fit so the surface does not keep a cropped or
	 * oversized size.
	 */
	void showSurfaceView(boolean bShow) {
		if (LOG.isDebug())
			LOG.I("HtcVideoFgm", "\u001b[33m showSurfaceView = \u001b[m" + bShow);
		if (mSurfaceView != null) {
			mSurfaceView.setVisibility(bShow ? View.VISIBLE : View.GONE);
			if (bShow == false) { // hide surfaceView
				setVideoSizeByMode(0);
			}
		}
	}

	@Override
	public void showWaitingCursor(String content) {
		if (LOG.isDebug())
			LOG.D("HtcVideoFgm", "showWaitingCursor()" + content);

		// Shows the cursor with no delay. It also hides the center button, as every cursor request
		// does.
		showWaitingCursorDelayed(content, 0);
	}

	@Override
	public void stop() {
		LOG.D("HtcVideoFgm", "IHtcPlayerAPI::stop()");

		if (mSubtitleUIHelper != null) {
			mSubtitleUIHelper.saveSetting();
		}

		MessageFactory.sendMessage(3, mPlayerHandler);
		MessageFactory.sendMessage(5, mPlayerHandler);
		// force disable subtitle
		forceDisableSubtitle();

	}

	/**
	 * Empty methods with SurfaceHolder callback signatures. The surface events this class uses
	 * arrive through mSurfaceListener.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	protected void updateActionbarBtn(Menu menu, int iType, boolean bInit) {
	}
}
