package com.htc.videowidget.videoview;
import android.app.Fragment;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.htc.videowidget.common.Constants;
import com.htc.videowidget.videoview.utilities.AudioHelper;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.PlayerState;
import com.htc.videowidget.videoview.utilities.TwoFingerGestureDetector;
import com.htc.videowidget.videoview.utilities.metadata.DetailsDialogHelper;
import com.htc.videowidget.videoview.utilities.share.ShareDialogHelper;
import com.htc.videowidget.videoview.utilities.subtitle.ISubtitleOperator;
import com.htc.videowidget.videoview.utilities.subtitle.parser.ISubtitleCallback;
import com.htc.videowidget.videoview.utilities.subtitle.ui.SubtitleUIHelper;
import com.htc.videowidget.videoview.widget.CenterButton;
import com.htc.videowidget.videoview.widget.HtcVideoSurface;
import com.htc.videowidget.videoview.widget.StrokeTextView;
import com.htc.videowidget.videoview.widget.TextContainer;
import com.htc.videowidget.videoview.widget.ViewContainer;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;
import com.htc.videowidget.videoview.widget.controller.ControllerListener;
import java.util.concurrent.Semaphore;

/**
 * Video player fragment. Playback runs through PlayerHandler on its own thread, and UI work is
 * posted to UIHandler as numbered messages.
 */
public class HtcVideoFgm extends Fragment implements IHtcPlayerAPI {

    // ///////////////////////////////////////////////////////
    //
    // M E M B E R S
    //
    // ///////////////////////////////////////////////////////
    private PlayerHandler mPlayerHandler; // player thread handler

    // video Surface
    private RelativeLayout mSurfaceContainer = null;
    private HandlerThread mPlayerThread = null;
    private IHtcPlayerAPI.OnEventListener mEventListener = null;
    private UIHandler mUIHandler = new UIHandler(this);

    private View mProgressView = null;
    private TextView mProgressText = null;
    private ImageView mAudioIconView = null;
    private CenterButton mBtnCenter = null;

    private AudioHelper mAudioHelper = null;

    private ControllerHelperEx mControllerHelper = null;
    private ShareDialogHelper mShareDialogHelper = null;
    private DetailsDialogHelper mDetailsDialogHelper = null;
    private boolean mIsDefaultController = true;
    private boolean mbSufaceReady = false;

    // subtitle
    private SubtitleUIHelper mSubtitleUIHelper;
    private ISubtitleOperator mSubtitleOperator = null;
    private StrokeTextView mSubtitleView;
    
    // config related
    private int mDisplayMode = 0;
    private boolean mbInstantPlay = true;
    private boolean mbDisableAutoDLNA = false;
    private Semaphore mPrepareMetaDataSemaphore = null; 
    private TextContainer mTextContainer = null; 
    
    // for resume
    private SurfaceHolder mSurfaceHolder = null;
    private Uri mFgmKeepUri = null;
    private AssetFileDescriptor mFgmKeepFD = null;
    private boolean mbIsVideoStartOver = false;
    private boolean mbSeekBeforePrepared = false;

    //Add for DLNA
    private boolean mbIsDMP = false;
    private boolean mbIsSupportByteSeek = true;
    private boolean mbIsSupportHighSpeedMode = false;
    
    private boolean mbIsShowMe = false;
    private String mSubtitleNameForShowMe = null;

    private boolean mIsSubtitleInitial = false;
    private boolean mbSubtitleParseCompleted = false; 
    private boolean mbUseGoogleSubtitle = true;
    private boolean mbEnableSubtitle = false;
    private float mScaleOfWidth = 1;
    private int mCCTopMargin = 0;
    private int mCCLeftMargin = 0;
    private int mSubtitleEdgeSize = 2;
    
    private boolean mIsNavigationBarExist = false;
    private boolean mbIsCameraEnable = false;
    private boolean mbSaveBitmap = true;
    private boolean mbEnablePlayListMode = false; //keep current play list mode
    private boolean mbInterceptMotionEvent = false;
    /**
     * Used both for two-finger steps and for the single-finger hand-off distance, in MotionEvent x
     * units.
     */
    private int mTwoFingerMoveThreshold = 30;

    private TwoFingerGestureDetector mTwoFingerDetector = null;
    private TwoFingerGestureDetector.OnTwoFingerGestureListener mTFGL = 
        new TwoFingerGestureDetector.OnTwoFingerGestureListener() {
          private static final String TAG = "TwoFingerGestureDetector";

          private MotionEvent mBegin;
          private float mflastdiff = 0;
          @Override
          public boolean onTwoFingerScrollBegin(MotionEvent ev) {
            LOG.D(TAG, "onTwoFingerScrollBegin");
            // Cleared so a new gesture measures travel from zero.
            mflastdiff = 0;
            mBegin = ev;
            return true;
          }

          @Override
          public boolean onTwoFingerScrollEnd(MotionEvent ev) {
            LOG.D(TAG, "onTwoFingerScrollEnd");
            // Cleared so the next gesture does not inherit the previous step offset.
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
            // Measured on the first pointer from the event saved at scroll begin. With begin x 100
            // and end x 150 the diff is 50, which is over 30, so one fast-forward fires. A diff of
            // exactly ±30 does nothing.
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

          private void penMoveforSFSB(MotionEvent e1, MotionEvent e2) {
            LOG.D(TAG, "penMoveforSFSB");
            if(mPlayerHandler == null) return;
            try {
              // Subtracting mflastdiff makes each threshold's worth of travel fire one step. With
              // threshold 30: at +35 it fast-forwards and stores 35; at +50 the check is 15, so
              // nothing happens; at +66 the check is 31, so it fast-forwards again and stores 66.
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
            // In state 2 a scroll is not consumed and the step happens once in
            // onTwoFingerScrollFinished. In any other state, steps fire while the fingers move.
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
              // The single-finger hand-off happens only while motion events are intercepted.
              if (!mbInterceptMotionEvent)
                  return;

              if (Math.abs(e2.getX() - e1.getX()) >= mTwoFingerMoveThreshold) {
                if(mTwoFingerDetector != null){
                  // The detector is reset so it stops tracking this gesture once it is handed off.
                  // The copy of e2, rewritten as ACTION_DOWN, lets the receiver of event 30 treat
                  // it as a new gesture start without changing e2 itself.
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

    private SparseBooleanArray mForceDisableFunctionTable = new SparseBooleanArray();

    //onTouchListener for check two finger
    private final ViewContainer.OnViewContainerChangedListener mViewContainerChangedListener = 
            new ViewContainer.OnViewContainerChangedListener() {
        private boolean isEnableGusture(){
            // Gestures are on when enabled globally or when the source is DLNA.
            return Constants.isEnableGusture() || mbIsDMP;
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            LOG.D("HtcVideoFgm", "OnViewContainerChangedListener::onSizeChanged()");
            if (mUIHandler != null) {
                // Re-sends the current display mode so the layout is recomputed for the new size.
                MessageFactory.sendMessageWithInt(11, mDisplayMode,
                        mUIHandler);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
          // With the default mini controller (type 601), any touch toggles playback and is
          // reported as not consumed.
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
              // With gestures off, every touch event, not only taps, goes through
              // onSingleFingerTap and posts message 31.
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
    //click play button
    private final View.OnClickListener mCenterOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickPlayButton();
        }
    };

    public HtcVideoFgm() {
        
    }

    // subtitle callback 
    ISubtitleCallback mSubtitleCallback = new ISubtitleCallback() {

        @Override
        public void onParseComplete(boolean enableSubtitle) {
            LOG.D("HtcVideoFgm", "[initSubtitleReceiver] onReceive");
            if (mSubtitleOperator == null || mSubtitleView == null){
                return;
            }

            // check whether a subtitle file exists, in order to enable/disable the subtitle button
            PlayerState lState = getPlayerState();
            boolean isSwitchSubtitle = false;
            if (lState != null){
                // A subtitle fd on the player state forces the show branch, whatever
                // enableSubtitle, mbIsDMP or mbEnableSubtitle say.
                isSwitchSubtitle = (lState.getSubtitleFd() != null);
            }
            
                
            if (mSubtitleOperator != null){
                mSubtitleOperator.enableSubtitle(enableSubtitle);
            }
            
            // The hide branch is taken only with no subtitle fd and one of these: parsing
            // disabled, a DLNA source, or subtitles turned off.
            if (!isSwitchSubtitle
            	  && (!enableSubtitle
            	  || mbIsDMP
            	  || (!mbEnableSubtitle)
            	  )){
            	//if disable Subtitle, hide subtitle
                if(!lState.isStreaming()) {
                    // For streams the controller button and view are left as they are.
                    invokeControllerFunction(1, false);
                    mSubtitleView.setVisibility(View.INVISIBLE);
                    
                    MessageFactory.sendMessageWithIntBoolean(36, 
                            100, false, mUIHandler);
                }
            } else { // otherwise, show subtitle
                initSubtitleHelper();
                if(!lState.isStreaming()) {
                    invokeControllerFunction(1, true);
                }
                MessageFactory.sendMessageWithBoolean(36, true, mUIHandler);
                // Shown first, then forced off, so the subtitle is ready but hidden when default
                // display is off.
                if (!mbDefaultSubtitleShow) {
                    LOG.D("HtcVideoFgm", "[initSubtitleReceiver] Receive force disable subtitle");
                    forceDisableSubtitle();
                }
            }
            
            // Marked complete before the state check, so state 2 immediately gets message 22 to
            // show the subtitle.
            mbSubtitleParseCompleted = true;
            lState = getPlayerState();
            if(lState != null && lState.getState() == 2){
                MessageFactory.sendMessageWithBoolean(22, true, mUIHandler);
            }
        }
    };
    
    private Thread mThreadSubtitle = null;

    private HtcVideoSurface.IHtcVideoSurfaceListener mSurfaceListener = 
            new HtcVideoSurface.IHtcVideoSurfaceListener() {
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            // A null holder is ignored, which leaves the ready flag and the stored holder
            // unchanged.
            if (holder == null) {
                LOG.D("HtcVideoFgm",
                        "\u001b[33m SurfaceHolder.Callback::surfaceCreated() ,surface is not valid \u001b[0m");
                return;
            }
            // The holder is kept so a player handler created later can still get it. If a handler
            // already exists, it receives the holder now.
            mSurfaceHolder = holder;
            mbSufaceReady = true;
            if (mPlayerHandler != null) {
                mPlayerHandler.setSurfaceHolder(mSurfaceHolder);
            }
        }

        @Override
        public void onSurfaceDestroyed() {
            // The handler gets null so it does not keep drawing to a destroyed surface.
            mbSufaceReady = false;
            mSurfaceHolder = null;
            if (mPlayerHandler != null) {
                mPlayerHandler.setSurfaceHolder(null);
            }
        }
    };

    private PlayerState.IPlayerStateListener mPlayerStateListener = 
            new PlayerState.IPlayerStateListener() {
        @Override
        public void onMetaPrepared(PlayerState state) {
            LOG.I("HtcVideoFgm", "onMetaPrepared ");
            PlayerState lState = getPlayerState();
            // Message 41 is sent only for local playback; streams skip it.
            if (lState != null && !lState.isStreaming()) {
                MessageFactory.sendMessage(41, mUIHandler);
            }
        }
    };

    /**
     * -1 marks a resume position that has not been set.
     */
    private final int NOT_INITIALIZE = -1;
    private int mResumePosition = NOT_INITIALIZE;
    private int mPausedPlaybackPosition = -1;

    private boolean mbIsClosedCaption = false;

    private boolean mIsSeekbarDraging = false; 

    // handle Controller Events of Upper Side
    private ControllerListener mFooterControllerListener = new ControllerListener() {
        // -1 means no position was received during the current drag.
        private int lSeekPosition = -1; // seek position kept while the seek bar is dragged

        // Every event that reaches the end posts UI message 32, unknown ids included, unless the
        // case clears lNotifyUI.
        public boolean onEvent(int idEvent, Bundle bundle) {
            String lEventName = ControllerListener.getStringFromEventId(idEvent);
            boolean isHandled = true;
            boolean lNotifyUI = true;

            if (LOG.isDebug())
                LOG.I("HtcVideoFgm", "Footer Bar Event: " + lEventName);

            switch (idEvent) {
                case 3001: {
                    // Returning early while dragging also skips the message 32 notification at the
                    // end.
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

                case 3004: {
                	// Drag start. The flag blocks play, FF and RR until drag end, message 11 goes
                	// to the player thread, the subtitle is hidden, and any pending UI message 12
                	// is dropped.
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
                    // Each drag move keeps the latest position for drag end. A live seek only
                    // happens for local, non-negative positions.
                    lSeekPosition = bundle.getInt("key_int");
                    PlayerState state = getPlayerState();
                    if (state != null && !state.isStreaming()){
                        if(lSeekPosition >= 0)
                            seekTo(lSeekPosition);
                    }
                }
                    break;

                case 3006: {
                    // Drag end. A position of 0 or less seeks to the start; this includes -1 when
                    // no move event arrived. A position past the duration skips the seek, but
                    // message 12 below still carries the raw value. For example, 65000 against a
                    // 60000 duration is sent as 65000.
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
                    // Reset so the next drag starts from the sentinel, then clear the flag that
                    // blocks play, FF and RR.
                    lSeekPosition = -1;

                    mIsSeekbarDraging = false;
                }
                    break;

                case 3007:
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
                    lNotifyUI=false;
                    
                    // A volume change hides the subtitle and skips message 32.
                    MessageFactory.sendMessageWithIntBoolean(36,
                            100, false, mUIHandler); // hide subtitle when volume changed signal
                    
                    break;
                case 3012:
                  if(bundle != null){
                    int keyCode = bundle.getInt("key_int");
                    LOG.I("HtcVideoFgm", "EVENT_ID_CLICK_VOLUME_BTN keyCode = " + keyCode);
                    // Volume up maps to +1, volume down to -1, and any other key or a missing
                    // bundle to 0, all on message 40.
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

    private ControllerHelperEx.ICaptionFrameComplete mCaptionFrameComplete = new ControllerHelperEx.ICaptionFrameComplete() {
       
        // Packs the video path, picture path, GPS and bitmap into event 37. Nothing is sent
        // without a listener.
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
            // Notifies only when metadata exists, since the path and GPS values come from it.
            if(lState != null && lState.getMetaData() != null)
                sendNotify(lState.getMetaData().getPath(), path, bitmap, lState.getMetaData().getLongitude(), lState.getMetaData().getLatitude());
        }
    };

    private int mDefaultHtcEnhancer = 1;
    private PlayerHandler.IHeadsetStateChangeListener mHeadsetStateChangeListener = 
            new PlayerHandler.IHeadsetStateChangeListener() {
        // HDMI changes notify the listener with event 23 and then refresh the sound effect.
        // Headset changes only refresh it.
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
            // Runs on the sound effect thread. It is skipped when that handler does not exist.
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

    private Handler mSoundEffectHandler = null;
    private HandlerThread mSoundEffectThread = null;
    
    private Runnable mHeadsetChangeRunnable = new Runnable() {

      @Override
      public void run() {
          updateSoundEffectStyle();
      }
      
    };
    
    /**
     * When false, subtitles are forced off right after a parse that would have shown them.
     */
    private boolean mbDefaultSubtitleShow = true;
}
