/*
 * Controls playback of one video on a remote DLNA renderer and mirrors the renderer's state in a
 * controller bar, a thumbnail and dialogs. onStart creates HtcDLNAServiceManager with a session
 * cookie, registers the service, renderer and controller listeners, and connects. Once the service
 * connects, handleRendererID picks a renderer; the renderer's onConnected callback then sets the
 * source recorded by one of the setDataSource variants, and onResponse follows with a first seek
 * or a play. Volatile flags shared by these callbacks form a state machine that decides what may
 * happen next. Every view change is posted to UIHandler as a numbered message, and results go back
 * to the host through OnEventListener.onEvent codes.
 */
package com.htc.videowidget.videoDMC;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.htc.htcdlnainterface.DLNAContentItemDetails;
import com.htc.htcdlnainterface.DLNAPushMediaInfo;
import com.htc.htcdlnainterface.DLNAStatusBarData;
import com.htc.medialinkhd.CookieException;
import com.htc.medialinkhd.HtcDLNAControllerStatusListener;
import com.htc.medialinkhd.HtcDLNARendererStatusListener;
import com.htc.medialinkhd.HtcDLNAServiceManager;
import com.htc.medialinkhd.HtcTvDisplayHelper;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.HtcPlayerUtil;
import com.htc.videowidget.videoview.utilities.AudioHelper;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.PreferenceHelper;
import com.htc.videowidget.videoview.utilities.TwoFingerGestureDetector;
import com.htc.videowidget.videoview.utilities.UIHelper;
import com.htc.videowidget.videoview.widget.MoreButton;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;
import com.htc.videowidget.videoview.widget.controller.ControllerListener;
import com.htc.widget.ActionBarItemView;
import com.htc.widget.HtcAlertDialog.Builder;
import com.htc.widget.HtcAlertDialog;
import com.htc.widget.HtcListView;
import com.htc.widget.HtcMultiSeekBarDialog;
import com.htc.widget.HtcRimButton;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * <pre>
 * This fragment is the DMC (Digital Media Controller). DLNA operations are provided by
 * HtcDLNAServiceManager, which this fragment drives and listens to (controller, renderer
 * and service status listeners), updating its UI accordingly.
 * </pre>
 */
public class DMCFgm extends Fragment implements IHtcDMCAPI
{
	public static final String INTENT_KEY_No_MULTITASK = "NoMultitask";
    private final int           TIME_OUT_MSEC_RENDERER_MEDIALINK = 10*1000;
	
	/**
	 * onCreate registers the receivers with these same action strings written out again as
	 * literals, and the receivers read their extras by literal keys. A renamed action or key
	 * therefore has to be changed in both places.
	 */
	private static final String DLNA_BROADCAST_DESTROY  = "com.htc.htcdlnamiddlelayer.action.dmc_destroy_notify";
	private static final String DLNA_BROADCAST_COMPLETED= "com.htc.htcdlnamiddlelayer.PLAY_END";
	private static final String DLNA_BROADCAST_STOP		= "com.htc.htcdlnamiddlelayer.action.dmc_stop_position";
	private static final String DLNA_BROADCAST_POSITION		="position";
	private static final String DLNA_BROADCAST_RENDERERID	="renderer_id"; 
	private static final String DLNA_BROADCAST_FILEPATH		="media";
	private static final String DLNA_BROADCAST_COOKIE		="cookie";
	
	/**
	 * These are UIHandler message codes. handleMessage switches on them, but many senders post
	 * bare numbers (10, 11, 13 to 22) or the UH_ aliases instead. Each code must therefore keep
	 * its value and stay distinct from every other UI_ code.
	 */
	private static final int UI_DEFAULT_THUMBNAIL = 21;
	private static final int UI_RESET_SPEED_ICON = 22;
    private final String        msPrefDLNASessionCookieName   = "PrefDLNASessionCookie";
	
	private static final int SEEK_PERIOD_SEC = 30;
    private final String       TAG                         = "DMCFgm";
	
	/**
	 * Same value as REQUESTCODE_SELECTPLAYER_DIALOG, which is the code onActivityResult compares
	 * against.
	 */
	private static final int DRM_LIST_REQUEST_CODE = 161510;
	private static final int UI_CALLBACK_ACTIONBAR_PRIM= 19;
	private static final int UI_CALLBACK_ACTIONBAR_SEC= 20;

	private static final int UPDATE_POSITION_DELAY_TIME = 500; //ms for update position

	/**
	 * Codes 10 to 18 drive the seek bar, thumbnail, play button, controls and errors. Code 12
	 * reschedules itself every 500 ms while position polling is active.
	 */
	private static final int UI_UPDATE_THUMBNAIL 			= 11;
	private static final int UI_UPDATE_POSITION_TASK		= 12;		
	private static final int UI_UPDATE_UI_BY_DLNASTATE		= 13;
	private static final int UI_PLAY_BTN					= 15;		
	private static final int UI_CTRLER_ENABLE 					= 16;		
	private static final int UI_ERROR_DIALOG				= 17;		
	private static final int UI_UPDATE_DURATION = 14;
	private static final int UI_RESET_POSITION_DURATION = 10;

	private static final int UI_UPDATE_POSITION =18;
    /**
     * The last manager state this fragment knows, written by the listener callbacks and by
     * requestDLNAStateAndUpdateUI. It starts at 9, the value onStart compares the live manager
     * state against before calling connect(), and onStop sets it back to 9 after disconnecting.
     */
    private volatile int        mDLNAManagerState             = 9;

    //** Below flags acts like a state machine to control MediaLink HD DLNA Module connection and behavior.
    private volatile boolean     mbDLNAServiceConnected        = false;            
    /**
     * Set by every setDataSource variant and cleared by onServiceConnected when it consumes the
     * pending source. This is how a source given before the service connects still gets applied.
     */
    private volatile boolean     mbDataSourceIsReadyForSet     = false;            //Trigger DataReady Event.
    /**
     * True once the renderer has accepted the source (onResponse -321) or the same file was
     * already being output. Until then onControllerInfoupdated ignores updates and
     * updateUIbyDLNAState takes its not-ready branches. Renderer onConnected sends the source only
     * while this is false, which is why handleNewRendererID clears it.
     */
    private volatile boolean     mbDataSourceIsSetOrTheSame    = false;   // Check if data source is set or the same
    /**
     * Set once a play command has been issued for the current source. onStop closes the session
     * when a source was sent but this is still false.
     */
    private volatile boolean     mbFirstPlayIsRequested        = false;  //Trigger Stuck. Resume Trigger
    /**
     * Set right after a source is sent to the manager and cleared when the first play is issued.
     * While it is true, updateUIbyDLNAState treats every playback state as not ready and keeps the
     * controls disabled, and onResponse knows the first seek or play is still owed.
     */
    private volatile boolean     mbWaitForFirstPlayAfterDataSourceIsSet = false;   //Trigger set same DataSource
    /**
     * Set after onResponse issues the first seek. onPlayStateChanged then waits for state 1 or 0
     * to issue or accept the first play, and clears all three first-play flags together.
     */
    private volatile boolean     mbWaitForFirstPlayAfterFirstSeek       = false;//Need dealwith No renderer abnormal case.
                                                                                   //Seek run then play.
    private volatile boolean   mbIsCtrlerEnable            = false;             //control play controller state,false: disable true: enable
    /**
     * When true, handleErrorDialogMessage appends the numeric code to the dialog text, for example
     * "(-322)".
     */
    private volatile boolean       mbShowErrorDialogueWithErrorCode = true;  //only use in UIHandler
    /**
     * Becomes true on the first ready playing state. saveTheLastPosition writes nothing before
     * that.
     */
    private volatile boolean     mbHasPlayed                   = false;
    
    /**
     * Playback position in whole seconds, refreshed by the polling message every 500 ms. It is
     * multiplied by 1000 before going to the seek bar, and it is the base for key seeks and for
     * the DRM forward-seek limit.
     */
    private int                miCurrentPosition           = 0;

    /**
     * Duration in seconds from onControllerInfoupdated; zero until the first update. A zero
     * duration makes key fast-forward target -1 (clamped to 0 in seekTo), leaves the DRM seek
     * limit off and suppresses secondary progress.
     */
    private volatile int           miDuration                  = 0;
    /**
     * Once the host supplies a thumbnail Uri through setThumbNailSource, controller-info
     * thumbnails are ignored and resetForNewDataSource keeps the host's thumbnail.
     */
    private volatile boolean   mbThumbNailFromActivity     = false;  //control thumbnail from Event Back or Activity
    /**
     * Guards against a second release(). It is set after a successful release and cleared when the
     * service connects again; closeDMC returns early while it is true, so event 13 is not sent
     * twice.
     */
    private volatile boolean     mbDLNAManagerHasReleased      = false;
    /**
     * True while releaseDLNAManager runs. onStop skips disconnect() while either this flag or
     * mbDLNAManagerHasReleased is set.
     */
    private volatile boolean     mbDLNAManagerReleasing        = false;
    /**
     * Set by resetStateToIDLE when it has to stop first. onPlayStateChanged calls reset() on the
     * next state 1 and clears the flag, which completes the two-step return to state 8.
     */
    private volatile boolean     mbWaitForReset                = false;  //Need this flag to return EVENT_RESET VAULE 0
    /**
     * Set when a destroy broadcast clears the playing-file preference. onStop then does not read
     * the resulting empty preference as "file not playing".
     */
    private volatile boolean     mbDLNAPrefRemovedByDestroyBroadcast    = false;
    /**
     * Set by setProperty when the host supplies a cookie. onStart then uses that cookie instead of
     * reading or generating one.
     */
    private volatile boolean     mbIsSessionCookieFromAp       = false;
    /**
     * A one-shot request for message 18 to show position zero instead of miCurrentPosition. It is
     * set on a ready stopped state and cleared by the handler after use.
     */
    private volatile boolean   mbTempResetPosition         = false; //true: Set and request Refreshing Duration and Position.

    /**
     * Held by all three data-source setters and by onResponse. A response from the manager
     * therefore cannot be processed while a source is still being sent and its wait flags are
     * being written.
     */
    private Object              mOnResponseLockObject          = new Object();
    private boolean                mIsSeekbarDraging           = false;
    private boolean            mIsVisible                  = false;
    private boolean            mbIsPlaying                 = false;
    boolean                    mbIsInMirrorMode                = false;            //false: Not miraging
    /**
     * Created in onCreate. Most helpers silently do nothing while it is null, so nothing reaches
     * the views before onCreate has run.
     */
    private UIHandler              mUIHandler                  = null;  //Post UI changed event
    private DLNAStatusListener mDLNAStatusListener            = null;
    private DLNARendererListener mDLNARendererListener        = null;
    
    //*//============================================================================================================
    //=========Below are variables related to DLNA core and control layer.=====================
    //*/==========================================================================================================
    private HtcDLNAServiceManager mDLNAManager                = null;
    
    /**
     * The source for type 2. Its media path is the key for resume positions and broadcast
     * matching, and a metadata path under the DRM fuse prefix selects DTCP-IP handling.
     */
    private DLNAPushMediaInfo    mDlnaPushMediaInfo           = null;            //Information for media sent from WATCH
    private DLNAStatusBarData   mDLNAStatusBarData            = null;
    /**
     * A placeholder until a failure overwrites it. Every path that posts message 17 sets this and
     * msErrorReason first.
     */
    private int                 mErrorCode                    = -161510;
    private String             msActionBarPrimText         = null; //Primary title
    private String             msActionBarSecText          = null;
    private String              msErrorReason                 = null;
    /**
     * The renderer currently addressed. setRendererIdToDLNAManager, onConnected and setRendererID
     * write it, and it becomes null when the manager rejects the id with -1006.
     */
    private String              msRendererID                  = null;          //Current renderer id.
    private String               msContentID                  = null;        //from DMS Script passing
    private volatile String        msRendererName              = null;             //Current renderer name. Only for UIHandler
    private volatile String        msThumbNailPath             = null;  //thumbnail Path. Only for DialogThread.
    private String                 msOutPuttingFilePath        = null;
    private String             msStateDescription          = null;  //ex: success
    private String              msFilePath                    = null;  //File path of current Video.
    /**
     * The session cookie shared with the DLNA service through preferences; -1 means none.
     * Broadcasts carrying any other cookie are ignored.
     */
    private int                 miPreviousDlnaSessionCookie   = -1;
    /**
     * Resume point in seconds, read before each source is sent. A non-zero value makes onResponse
     * seek there before the first play.
     */
    private int                miFirstSeekPosition         = 0;
    private String               msContainerID                = null;          //from DMS Script passing
    private String               msServerID                   = null;  //from DMS Script passing
    /**
     * 0 means no source, 1 a local path or URL, 2 pushed media info, 3 a DMS item. The type
     * chooses which setter runs on renderer connect and which key identifies the file in
     * broadcasts and saved positions.
     */
    private int                  miCurrentType                = 0;            //Three types.
    private Object              mRendererLockObject           = new Object();            // control mDLNAControllerListener
    /**
     * onMirrorRendererConnected acts only while this is true and clears it, so each request
     * handles at most one mirror connect.
     */
    private volatile boolean     mbRefreshRendererList         = false;    //Whether a renderer list refresh was requested.
    private volatile boolean    mbRendererIsMirrorMediaLinkHD = false;  //false: Not miraging
                                                                                 //true: MediaLink HD is Miraging on the Renderer role
	
	private long mlMaxDownloadFileSize;    
    private Activity           mActivity                   = null;

    private View               mView                       = null;
    private OnEventListener        mEventListener              = null;
    private DetailsAdapter     mDetailsAdapter             = null;
    private HtcAlertDialog     mDetailsDialog              = null;
    private HtcAlertDialog     mErrorDialog                = null;
    private HtcMultiSeekBarDialog mVolumeDialog            = null;
    private TwoFingerGestureDetector mTwoFingerDetector        = null;
        
    /**
     * Maps gestures on the thumbnail to commands. A single tap toggles play. A two-finger
     * horizontal drag steps the play speed once per threshold distance, and once more on release.
     * A single-finger move is handed to the host as a new touch.
     */
    private TwoFingerGestureDetector.OnTwoFingerGestureListener mTFGL 
    = new TwoFingerGestureDetector.OnTwoFingerGestureListener() {
        // The event at which the current two-finger scroll began; onTwoFingerScrollFinished
        // measures the net direction from it.
        private MotionEvent mBegin;
        // Horizontal distance already used by earlier speed steps in this scroll; reset when a
        // scroll begins and ends.
        private float mflastdiff=0;
        // Steps only for movement beyond what earlier steps used. With threshold 30, starting at x
        // 100 and moving to 135 gives 35: one forward step, last diff 35. At 150 the check is 15,
        // so nothing happens. At 170 it is 35 again: another step, last diff 70. Dragging back to
        // 95 gives -75, a backward step.
        private void penMoveforSFSB(MotionEvent starte,MotionEvent e1) {
            LOG.D(TAG, "penMoveforSFSB");
            try {
                float check_point = e1.getX(0) - starte.getX(0) - mflastdiff;

                if (LOG.isDebug()) {
                    LOG.I(TAG, "penMoveforSFSB e2.x " + e1.getX(0));
                    LOG.I(TAG, "penMoveforSFSB e1.x " + starte.getX(0));
                    LOG.I(TAG, "penMoveforSFSB last diff " + mflastdiff);
                    LOG.I(TAG, "penMoveforSFSB check point " + check_point);
                    LOG.I(TAG, "penMoveforSFSB move threshold " + mTwoFingerMoveThreshold);
                }
                if (check_point >= mTwoFingerMoveThreshold) {
                    LOG.D(TAG, "penMoveforSFSB stepForward");
                    // A step is clicked only when the start event's action is ACTION_UP, but
                    // the last diff below still advances either way, so the next step is still
                    // measured from here.
                    if(starte.getAction()==MotionEvent.ACTION_UP){
                        clickFForRRButton(false);
                    }
                    mflastdiff = e1.getX(0) - starte.getX(0);
                } else if (check_point < -mTwoFingerMoveThreshold) {
                    LOG.D(TAG, "penMoveforSFSB stepBackward");
                    if(starte.getAction()==MotionEvent.ACTION_UP){
                        clickFForRRButton(true);
                    }
                    mflastdiff = e1.getX(0) - starte.getX(0);
                }
            } catch (Exception e) {
                LOG.I(TAG, e);
            }
        }
        
        @Override
        public boolean onTwoFingerScrollBegin(final MotionEvent e) {
            LOG.D(TAG, "[OnTwoFingerGestureListener] onTwoFingerScrollBegin");
            // A new scroll starts measuring from zero, so steps from an earlier scroll do not
            // offset this one.
            mflastdiff = 0;
            mBegin=e;
            return true;
        }
        
        @Override
        public boolean onTwoFingerScroll(final MotionEvent starte, 
                final MotionEvent e1) {
            LOG.D(TAG, "[OnTwoFingerGestureListener] onTwoFingerScroll");
            LOG.D(TAG, "onTwoFingerScroll SF, SB");
            penMoveforSFSB(starte,e1);
            return true;
        }
        
        @Override
        public boolean onTwoFingerScrollFinished(final MotionEvent e) {
            LOG.D(TAG, "[OnTwoFingerGestureListener] onTwoFingerScrollFinished");
            
            if (LOG.isDebug()) {
                LOG.I(TAG, "onTwoFingerScrollFinished FF, REW");
                LOG.I(TAG, "onTwoFingerScrollFinished e.x " + e.getX(0));
                LOG.I(TAG, "onTwoFingerScrollFinished mBegin.x " + mBegin.getX(0));
            }
            
            // Only a lifting finger counts. A positive net x since the scroll began steps forward;
            // zero or negative steps back.
            if(e.getAction()==MotionEvent.ACTION_UP){

              if (e.getX(0) - mBegin.getX(0) > 0){
                  clickFForRRButton(false);
              }else{
                  clickFForRRButton(true);
              }
            }
            return true;
        }
        
        @Override
        public boolean onTwoFingerScrollEnd(final MotionEvent e) {
            LOG.D(TAG, "[OnTwoFingerGestureListener] onTwoFingerScrollEnd");
            mflastdiff = 0;
        
            return true;
        }
        
        @Override
        public boolean onTwoFingerTap(final MotionEvent e) {
            LOG.D(TAG, "[OnTwoFingerGestureListener] onTwoFingerTap");
        
                return true;
        }
        
        @Override
        public void onSingleFingerMoveOver(final MotionEvent e1, 
                final MotionEvent e2) {
            LOG.D(TAG, "[OnTwoFingerGestureListener] onSingleFingerMoveOver");
            // Passing single-finger moves on can be switched off with setProperty's
            // TAG_INTERCEPT_MOTION_EVENT.
            if (false == mbInterceptMotionEvent) {
                return;
            }
            
            // Once the move passes the threshold, the detector is reset so it stops tracking this
            // gesture. A copy of the event, relabelled ACTION_DOWN, goes to the host as event 30
            // so the host can start its own gesture. MotionEvent.obtain makes that copy, so the
            // event the detector holds keeps its own action.
            if (Math.abs(e2.getX() - e1.getX()) >= mTwoFingerMoveThreshold) {
                mTwoFingerDetector.resetState();
                Bundle bundle = new Bundle();
                MotionEvent tempEvent = MotionEvent.obtain(e2);
                tempEvent.setAction(MotionEvent.ACTION_DOWN);
                bundle.putParcelable("motion_event", tempEvent);
                mEventListener.onEvent(30, bundle);
            }
        }
        
        /**
         * called when single finger tap
         * @param singleFingerMotion
         */
        @Override
        public boolean onSingleFingerTap(final MotionEvent singleFingerMotion) {
            LOG.D(TAG, "[OnTwoFingerGestureListener] onSingleFingerTap");
            
            // A tap toggles play only on finger up, and only while controls are enabled.
            if (mbIsCtrlerEnable) {
                if (singleFingerMotion.getAction() == android.view.MotionEvent.ACTION_UP) {
                    clickPlayButton();
                }
            }
            
            return true;
        }
    };
    
    //add for two finger gesture
    private int                 mTwoFingerMoveThreshold        = 30;
    private volatile String        msVideoTitle                = null;            //Video Title. Only for DialogThread.
    /**
     * A renderer chosen while another was active. handleNewRendererID applies it once the manager
     * is back at state 8.
     */
    private String              msNewRendererID               = null;            //New Renderer ID Req Before State Change to UNKNOW
    /**
     * Set when a renderer switch needs a stop and reset first. onPlayStateChanged clears it when
     * state 8 arrives and calls handleNewRendererID.
     */
    private volatile boolean     mbNewRendererIsRequestedAsStateNotIDLE      = false;
    
    /**
     * Same values as the TYPE_*_VALUE constants below. Both sets are compared with miCurrentType,
     * which some code also tests against bare 1, 2 and 3.
     */
    private final int            TYPE_NORMAL                  = 1;
    private final int            TYPE_WATCH                   = 2;
    private final int            TYPE_DMS                     = 3;

    
    private Uri                mThumbNailUri               = null;
    private ThumbNailDownloadTask  mThumbNailDownloadTask      = null;
    private CacheImageView     mImageThumbNail             = null;
    private RelativeLayout     mThumbNailContainer         = null;
    private DLNAControllerListener mDLNAControllerListener    = null;
    private Drawable            mVolumeImageSilent            = null;            //mute button for Audio Volumn Change
    private Drawable            mVolumeImageDisplay           = null;  //unmute button for Audio Volumn Change
        
    // when false, single-finger moves are not passed on as motion events
    private boolean             mbInterceptMotionEvent        = true;

    /**
     * Translates footer controller events into commands. A seek is committed only when the drag
     * stops, to the last dragged position.
     */
    private ControllerListener mFooterControllerListener = new ControllerListener() {
        // -1 means no dragged position is pending.
        private int iSeekPosition = -1;
        @Override
        public boolean onEvent(int iEventId, Bundle arg1) {
            boolean bHandled = true;
            String msLog = ControllerListener.getStringFromEventId(iEventId);
            if (true == LOG.isDebug()) {
                LOG.I(TAG, "[ControllerListener]: Footer Bar Event: " + msLog);
            }
            switch (iEventId) {
            case 3001: // play / pause
                clickPlayButton();
                break;
            // Polling is stopped so the 500 ms position refresh does not move the thumb under the
            // user's finger. It restarts from updateUIbyDLNAState on the next ready playing state,
            // or from seekTo when a DRM seek is dropped.
            case 3004: { // seek start
                        mIsSeekbarDraging = true;
                        LOG.D(TAG, "[ControllerListener]: SeekBar START, STOP Update Position.");
                        stopUpdatePositionTask("CONTORLLER_EVENT_ID_SEEK_START");        
                    }
                    break;
                case 3005: // seek drag
                    // Drag values arrive in milliseconds and become whole seconds, so 65432
                    // becomes 65.
                    iSeekPosition = arg1.getInt("key_int");
                    iSeekPosition = iSeekPosition / 1000;
                    if (true == LOG.isDebug()) {
                        LOG.D(TAG, "[ControllerListener]: SeekBar Dragging Position = " + iSeekPosition);
                    }
                    break;
                case 3006: { // seek stop
                        // When no drag value arrived since the last stop, nothing is seeked; the
                        // sentinel is restored after each committed seek.
                        if (iSeekPosition >= 0) {
                            if (true == LOG.isDebug()) {
                                LOG.D(TAG, "[ControllerListener]: SeekBar STOP Position = " + iSeekPosition);
                            }
                            seekTo(iSeekPosition,false);
                            iSeekPosition = -1;
                        }
                        mIsSeekbarDraging = false;
                    }
                    break;
                case 3007: { // more menu
                        if (null != arg1) {
                            int iItemId = arg1.getInt("key_int");
                            onMoreMenuItemSelected(iItemId);
                        }
                    }
                    break;
                case 3012: { // volume
                        AudioHelper.popupVolumePanel(getActivity(), 0);
                        break;
                    }
                // Unknown events report false so the caller can handle them elsewhere.
                default:
                    bHandled = false;
            }

            return bHandled;
        }

        // Events carrying an object are never handled here.
        @Override
        public boolean onEvent(int iEventId, Object object) {
            return false;
        }
    };
    private ControllerHelperEx mControllerHelper           = null;
        
    private HtcRimButton           mCenterButtonView           = null;  //Center round Button
    
    private View.OnClickListener mOnImageButtonPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickPlayButton();
        }
    };

    /**
     * Holds the current FF/RW speed index. Every plain play or pause resets it to normal.
     */
    private PlaySpeedHelper mPlaySpeedHelper = new PlaySpeedHelper();
    
    HtcTvDisplayHelper mTvHelper                               = null;            //MediaLink RLML control object.
    private TvListener          mTvListener                   = null;
    
    /**
     * Sends EVENT_COMPLETION back when playback of the current media has completed on the renderer.
     */
    BroadcastReceiver mBroadcastReceiverDLNAManagerCompleted = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int iCookie = intent.getIntExtra("cookie", -1);
            String msFilePath = intent.getStringExtra("media");
            String msRendererID = intent.getStringExtra("renderer_id");

            if (LOG.isDebug()) {
                LOG.D(TAG, "DLNAReceiverCompleted: onReceive(), CurrenType = " + getCurrentTypeString(miCurrentType));
                LOG.D(TAG, "DLNAReceiverCompleted: onReceive(), Cookie     = " + iCookie);
                LOG.D(TAG, "DLNAReceiverCompleted: onReceive(), File Path  = " + msFilePath);
                LOG.D(TAG, "DLNAReceiverCompleted: onReceive(), RendererID = " + msRendererID);
            }
            
            // Checks run in this order: a valid cookie equal to this session's; a non-blank
            // renderer id that equals msRendererID, and also msNewRendererID when one is recorded;
            // a non-blank path; then a path match for the current type.
            if (iCookie == -1) {
                LOG.I(TAG, "DLNAReceiverCompleted: onReceive(), Intent's Cookie is InValid!");
                return;
            }
            
            if(iCookie != miPreviousDlnaSessionCookie){
                LOG.I(TAG, "DLNAReceiverCompleted: onReceive(), Cookie from Other APP. Do nothing!");
                return;
            }

            if (msRendererID == null || msRendererID.trim().equals("")){
                LOG.I(TAG, "DLNAReceiverCompleted: onReceive(), Intent's RendererID is NULL or Blank. Do nothing!");
                return;
            }
            
            if (!msRendererID.equals(DMCFgm.this.msRendererID)
                    || (DMCFgm.this.msNewRendererID != null 
                    &&  !msRendererID.equals(DMCFgm.this.msNewRendererID)) ){
                LOG.I(TAG, "DLNAReceiverCompleted: onReceive(), Intent's RendererID didn't meet. Do nothing!");
                return;
            }

            if (msFilePath == null || msFilePath.trim().equals("")) {
                LOG.I(TAG, "DLNAReceiverCompleted: onReceive(), Intent's FilePath is NULL or Blank. Do nothing!");
                return;                
            }
            
            boolean bMatched = false;

            // For pushed media the broadcast path is compared with the media path, for local files
            // with msFilePath, and for DMS items with the content id, because that id is what gets
            // recorded as the outputting path.
            if (miCurrentType == TYPE_WATCH) {
                if (mDlnaPushMediaInfo != null
                        && mDlnaPushMediaInfo.getMediaFilePath().equals(msFilePath)) {
                    LOG.D(TAG, "DLNAReceiverCompleted: onReceive(), Meet from Watch, CallBack Play Completed.");
                    bMatched = true;
                }
            }
            
            if (miCurrentType == TYPE_NORMAL) {
                if (DMCFgm.this.msFilePath != null
                        && DMCFgm.this.msFilePath.equals(msFilePath)) {
                    LOG.D(TAG, "DLNAReceiverCompleted: onReceive(), Meet from Normal files, CallBack Play Completed.");
                    bMatched = true;
                }
            }
            
            if (miCurrentType == TYPE_DMS) {
                if (DMCFgm.this.msContentID != null
                        && DMCFgm.this.msContentID.equals(msFilePath)) {
                    LOG.D(TAG, "DLNAReceiverCompleted: onReceive(), Meet from DMS files, CallBack Play Completed.");
                    bMatched = true;
                }
            }

            if (!bMatched) {
                LOG.I(TAG, "DLNAReceiverCompleted: onReceive(), FilePath didn't meet. Do nothing!");
                return;
            }
            
            if(mEventListener != null){
                Bundle extras = new Bundle();
                // Event 1 reports completion to the host with an empty bundle.
                mEventListener.onEvent(1, extras);
                LOG.D(TAG, "Send EVENT BACK = EVENT_COMPLETION");
            }

        }
    };
    
    /**
     * Closes the DMC without release when the DLNA session of the current media is destroyed.
     */
    BroadcastReceiver mBroadcastReceiverDLNAManagerDestroy = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int iCookie = intent.getIntExtra("cookie", -1);
            String msFilePath = intent.getStringExtra("media");
            String msRendererID = intent.getStringExtra("renderer_id");

            if (LOG.isDebug()) {
                LOG.D(TAG, "DLNAReceiverDestroy: onReceive(), CurrenType = " + getCurrentTypeString(miCurrentType));
                LOG.D(TAG, "DLNAReceiverDestroy: onReceive(), Cookie     = " + iCookie);
                LOG.D(TAG, "DLNAReceiverDestroy: onReceive(), File Path  = " + msFilePath);
                LOG.D(TAG, "DLNAReceiverDestroy: onReceive(), RendererID = " + msRendererID);
            }
            
            if (iCookie == -1) {
                LOG.I(TAG, "DLNAReceiverDestroy: onReceive(), Intent's Cookie is InValid!");
                return;
            }
            
            if(iCookie != miPreviousDlnaSessionCookie){
                LOG.I(TAG, "DLNAReceiverDestroy: onReceive(), Cookie from Other APP. Do nothing!");
                return;
            }

            if(msRendererID == null || msRendererID.trim().equals("")){
                LOG.I(TAG, "DLNAReceiverDestroy: onReceive(), Intent's RendererID is NULL or Blank. Do nothing!");
                return;
            }
            
            // The preference is cleared once cookie and renderer id are present, before renderer
            // and path are compared, so a destroy for another renderer in this session still
            // clears it. The flag stops onStop from treating that empty preference as the file not
            // playing.
            LOG.D(TAG, "DLNAReceiverDestroy: onReceive(), removeDLNAPref() to remove playing video filePath");
            DMCUtil.removeDLNAPref(DMCFgm.this.getActivity());
            mbDLNAPrefRemovedByDestroyBroadcast = true;
            
            if (!msRendererID.equals(DMCFgm.this.msRendererID)
                    || (DMCFgm.this.msNewRendererID!=null && !msRendererID.equals(DMCFgm.this.msNewRendererID)) ){
                LOG.I(TAG, "DLNAReceiverDestroy: onReceive(), Intent's RendererID didn't meet the Current RendererID. Do nothing!");
                return;
            }

            if (msFilePath == null || msFilePath.trim().equals("")) {
                LOG.I(TAG, "DLNAReceiverDestroy: onReceive(), Intent's FilePath is NULL or Blank. Do nothing!");
                return;
            }
            
            //*/check whether match
            if (miCurrentType == TYPE_WATCH) {
                // A match sends event 13 through closeDMCWithoutRelease; the manager itself is not
                // released here.
                if (mDlnaPushMediaInfo != null
                        && mDlnaPushMediaInfo.getMediaFilePath().equals(msFilePath)) {
                    LOG.D(TAG, "DLNAReceiverDestroy: onReceive(), Meet from Watch, Request closeDMCWithOutRelease().");
                    closeDMCWithoutRelease();
                    return;
                }
            }
            
            if (miCurrentType == TYPE_NORMAL) {
                if (DMCFgm.this.msFilePath != null
                        && DMCFgm.this.msFilePath.equals(msFilePath)) {
                    LOG.D(TAG, "DLNAReceiverDestroy: onReceive(), Meet from Normal files, Request closeDMCWithOutRelease().");
                    closeDMCWithoutRelease();                    
                    return;
                }
            }
            if (miCurrentType == TYPE_DMS) {
                if (DMCFgm.this.msContentID != null
                        && DMCFgm.this.msContentID.equals(msFilePath)) {
                    LOG.D(TAG, "DLNAReceiverDestroy: onReceive(), Meet from DMS files, Request closeDMCWithOutRelease().");
                    closeDMCWithoutRelease();
                    return;
                }
            }

            LOG.I(TAG, "DLNAReceiverDestroy: onReceive(), FilePath didn't meet. Do nothing!");
        }
    };
    
    /**
     * Stops the position updates when the current session is stopped.
     */
    BroadcastReceiver mBroadcastReceiverDLNAManagerStop = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only cookie and path are checked here. The position is read only for logging, and
            // the only effect is to stop position polling.
            int iCookie = intent.getIntExtra("cookie", -1);
            String msFilePath = intent.getStringExtra("media");
            int iPosition = (int)intent.getLongExtra("position", -1);
           
            if (LOG.isDebug()) {
                LOG.D(TAG, "DLNAReceiverStop: onReceive(), CurrenType  = " + getCurrentTypeString(miCurrentType));
                LOG.D(TAG, "DLNAReceiverStop: onReceive(), Cookie      = " + iCookie);
                LOG.D(TAG, "DLNAReceiverStop: onReceive(), File Path   = " + msFilePath);
                LOG.D(TAG, "DLNAReceiverStop: onReceive(), Postition   = " + iPosition);
            }
            
            if (iCookie == -1) {
                LOG.I(TAG, "DLNAReceiverStop: onReceive(), Intent's Cookie is InValid!");
                return;
            }
            
            if(iCookie != miPreviousDlnaSessionCookie){
                LOG.I(TAG, "DLNAReceiverStop: onReceive(), Cookie from Other APP. Do nothing!");
                return;
            }

            if (msFilePath == null || msFilePath.trim().equals("")) {
                LOG.I(TAG, "DLNAReceiverStop: onReceive(), Intent's FilePath is NULL or Blank. Do nothing!");
                return;
            }
            
            stopUpdatePositionTask("DLNAReceiverStop");
        }
    };
    /**
     * A null filter means its receiver is not registered. onCreate registers only when the filter
     * is null and onDestroy unregisters only when it is non-null, so each receiver is registered
     * at most once.
     */
    private IntentFilter         mIntentFilterDLNAManagerCompleted = null;
    
    private IntentFilter         mIntentFilterDLNAManagerDestroy   = null;
    private IntentFilter         mIntentFilterDLNAManagerStop      = null;
    private final String idName = "id";
    
    public DMCFgm() {
    }
	/**
	 * Preference file and key for the session cookie. saveDLNASessionCookie writes the same names
	 * as literals, so both must change together.
	 */
	private static final String PREF_DLNA_SESSION_COOKIE = "PrefDLNASessionCookie";
	private static final String PREVIOUS_DLNA_SESSION_COOKIE = "previousDlnaSessionCookie";
	/**
	 * Seconds moved by the media next/previous and fast-forward/rewind keys.
	 */
	private static final float SEEK_INTERVAL = 30.0f;	
	
	private static final int TYPE_NORMAL_VALUE  = 1; 
	private static final int TYPE_WATCH_VALUE   = 2;
	private static final int TYPE_DMS_VALUE     = 3;
	
	/**
	 * Same values as UI_CALLBACK_ACTIONBAR_PRIM and UI_CALLBACK_ACTIONBAR_SEC, so UIHandler
	 * handles them as those cases.
	 */
	private static final int UPDATE_PRIMARYTEXT_NOTIFY             = 19;
	private static final int UPDATE_SECONDARYTEXT_NOTIFY           = 20;

    /**
     * A null argument leaves that text untouched. Pending messages of the same kind are removed
     * before sending, so rapid calls deliver one callback, and it carries whatever text is stored
     * when the handler runs.
     */
    private void callBackActionBarTexts(String primaryText, String secondText) {
        if (LOG.isDebug()) 
        	LOG.D(TAG, "callBackActionBarTexts(), Prim Text = " + primaryText + ", Sec Text = " + secondText);
        if (mUIHandler != null) {
            if (primaryText != null) {
                msActionBarPrimText = primaryText;
                // update immediately
                mUIHandler.removeMessages(UPDATE_PRIMARYTEXT_NOTIFY);
                mUIHandler.sendEmptyMessage(UPDATE_PRIMARYTEXT_NOTIFY);
            } 
            if (secondText != null) {
                msActionBarSecText = secondText;
                // update immediately
                mUIHandler.removeMessages(UPDATE_SECONDARYTEXT_NOTIFY);
                mUIHandler.sendEmptyMessage(UPDATE_SECONDARYTEXT_NOTIFY);
            } 
        } else {
        	LOG.I(TAG, "callBackActionBarTexts(), Fail! mUIHandler is NULL!");
        }
    }
    
    /**
     * Steps the play speed only in manager states 0 and 6, with controls enabled and no seek drag
     * in progress. true moves the index down through preIndex (toward rewind); false moves it up
     * through nextIndex. Example: at normal index 2, with only index 4 supported forward, false
     * selects 4 and plays at speed code 1100.
     */
    private void clickFForRRButton(boolean ff) {
    	LOG.D(TAG, "clickFForRRButton(), BEGIN  ++++");
        if (mIsSeekbarDraging) {
        	LOG.W(TAG, "ignore clickFForRRButton, because seeking");
            return;
        }
        if (mDLNAManager == null || mPlaySpeedHelper == null) {
        	LOG.D(TAG, "clickFForRRButton(), mDLNAManager is Null. Do Nothing");
        } else if (mDLNAManagerState == 0
                || mDLNAManagerState == 6) {
            if (mbIsCtrlerEnable) {
                int currIndex = mPlaySpeedHelper.getCurrentIndex();
                int index = 0;
                if (ff) {
                    index = mPlaySpeedHelper.preIndex();
                } else {
                    index = mPlaySpeedHelper.nextIndex();
                }
                // An unchanged index, for example when no other speed is supported, sends no
                // command.
                if (currIndex != index) {
                    // disable playback to avoid play/pause action conflict
                    setControllerEnable(false);

                    mDLNAManager.play(mPlaySpeedHelper
                            .indexToSpeed(index));
                    
                    LOG.D(TAG, "clickFForRRButton(), mDLNAManager.play(" + index + ")");
                    if (mControllerHelper != null) {
                        mControllerHelper.updateSpeedButtonIcon(
                                mPlaySpeedHelper.indexToIcon(index), true);
                    }
                }
            } else {
            	LOG.D(TAG, "clickFForRRButton(), failed mbIsCtrlerEnable is false. Do Nothing");
            }
        } else {
        	LOG.D(TAG, "clickFForRRButton(), No Specific STATES. Do Nothing");
        }
        LOG.D(TAG, "clickFForRRButton(), END  ----");
    } 
    
    /**
     * Click Play Button, it will Play/Pause the Video according to the current State.
     */
    private void clickPlayButton() {
    	LOG.D(TAG, "clickPlayButton(), BEGIN  ++++");
        if (mIsSeekbarDraging) {
        	LOG.W(TAG, "ignore clickPlayButton, because seeking");
            return;
        }
        
        if (mDLNAManager == null) {
        	LOG.D(TAG, "clickPlayButton(), mDLNAManager is Null. Do Nothing");
        	LOG.D(TAG, "clickPlayButton(), END  ----");
            return;
        }

        if (!mbIsCtrlerEnable) {
        	LOG.D(TAG, "clickPlayButton(), CtrollerEable is False, Ignore Action");
            return;
        }        
        
        // States 2, 1 and 6 start play. State 0 pauses, unless a non-normal speed is active; then
        // it returns to normal speed and keeps playing.
        if (mDLNAManagerState == 2
                || mDLNAManagerState == 1
                || mDLNAManagerState == 6) {
        	LOG.D(TAG, "clickPlayButton(), mDLNAManager.play()");
            mDLNAManager.play();
            resetPlayerSpeedAndIcon();
            
            // Marks the first play as done, so onResponse will not issue it again and onStop will
            // not close the session.
            mbFirstPlayIsRequested = true;
            mbWaitForFirstPlayAfterDataSourceIsSet = false;
            setControllerEnable(false);
            
        } else if (mDLNAManagerState == 0) {
        	LOG.D(TAG, "clickPlayButton(), mDLNAManager.pause()");
            // manually to keep state
            if (mPlaySpeedHelper != null && !mPlaySpeedHelper.isNormalSpeed()) {
                mDLNAManager.play(mPlaySpeedHelper.SPEED_NORMAL);
                resetPlayerSpeedAndIcon();
            } else {
                mDLNAManager.pause();  
                resetPlayerSpeedAndIcon();
                
                setControllerEnable(false);
            }
        }  else {
        	LOG.D(TAG, "clickPlayButton(), No Specific STATES. Do Nothing");	
        }
        
        LOG.D(TAG, "clickPlayButton(), END  ----");
    }

    /**
     * Sends event 13 and stops polling, but leaves the manager and its session untouched, unlike
     * closeDMC.
     */
    private void closeDMCWithoutRelease() {
    	LOG.D(TAG, "closeDMCWithoutRelease()");
        stopUpdatePositionTask("closeDMCWithoutRelease()");
        if (mEventListener != null) {
            Bundle b = new Bundle();
            mEventListener.onEvent(13, b);
            LOG.D(TAG, "Send EVENT BACK = EVENT_CLOSE");
        }
    }

    /**
     * Builds the details dialog but does not show it; onMoreMenuItemSelected shows it. Fields stay
     * empty strings when the manager or its item details are absent, and null is returned when
     * player resources are unavailable. The dialog is kept in mDetailsDialog so
     * dismissDetailDialog and showErrorDialog can close it.
     */
    private Dialog createDetailsDialog() {
    	LOG.I(TAG, "[createDetailsDialog] Start");
        Dialog dialog = null;

        Resources res = HtcPlayerUtil.getResource(getActivity());
        if (res == null) {
        	LOG.D(TAG, "[createDetailsDialog] res is null");
            return null;
        }

        Resources res2 = getResources();
        HtcAlertDialog.Builder adb = new HtcAlertDialog.Builder(getActivity());
        adb.setTitle(getResources().getString(
                com.htc.resource.widget.R.string.video_msg_details_title));
        LayoutInflater factory = LayoutInflater.from(getActivity());
        View detailsView = factory.inflate(res.getLayout(R.layout.details_layout), null);
        HtcListView listView = (HtcListView) detailsView
                .findViewById(R.id.DetailsListView);

        String strPathName = "";
        String strTitle = "";
        String strDuration = "";
        String strFileSize = "";
        String strType = "";
        String strStatus = "";
        String strModifiedDate = "";

        if (mDLNAManager != null) {
            DLNAContentItemDetails item = mDLNAManager.getItemDetails();
            if (item != null) {
                strPathName = item.getContentPath();
                if (LOG.isDebug())
                	LOG.D(TAG, "[createDetailsDialog] strPathName = " + strPathName);                
                strTitle = item.getContentTitle();
                if (LOG.isDebug())
                	LOG.D(TAG, "[createDetailsDialog] strTitle = " + strTitle);

                // For DRM pushed media the size comes from the push info's total size and the
                // duration from miDuration, instead of from the item details.
                if (isWatchDTCPContent()) {
                    strFileSize = formatFileSize(mDlnaPushMediaInfo
                            .getTotalFileSize());
                    strDuration = secondsToString(miDuration);
                } else {
                    strFileSize = formatFileSize(item.getContentSize());
                    strDuration = secondsToString(item.getContentDuration());
                }
                strType = item.getContentType();
                strStatus = item.getContentStatus();
                strModifiedDate = item.getContentDate();

                if (LOG.isDebug()) {
                	LOG.D(TAG, "[createDetailsDialog] strDuration = " + strDuration);
                	LOG.D(TAG, "[createDetailsDialog] strFileSize = " + strFileSize);
                	LOG.D(TAG, "[createDetailsDialog] strType = " + strType);
                	LOG.D(TAG, "[createDetailsDialog] strStatus = " + strStatus);
                	LOG.D(TAG, "[createDetailsDialog] strModifiedDate = " + strModifiedDate);
                }
            }
        }

        mDetailsAdapter = new DetailsAdapter(
                getActivity(), R.layout.details_list_item_layout,
                strPathName, strTitle,
                strModifiedDate, strFileSize, strDuration,
                strType, strStatus, mImageThumbNail.getDrawable());
        listView.setAdapter(mDetailsAdapter);
        mDetailsAdapter.notifyDataSetChanged();

        adb.setView(detailsView, 0, 0, 0, 0);
        adb.setCancelable(true);

        adb.setPositiveButton(res2.getString(com.htc.resource.widget.R.string.video_btn_ok),
                new DialogInterface.OnClickListener() {
                    // The OK button has no action of its own; the dialog closes through the
                    // standard alert button behaviour.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        mDetailsDialog = adb.create();
        dialog = mDetailsDialog;
        // Adds the fullscreen window flag to the dialog; a failure here is only logged and the
        // dialog is still returned.
        try {
            Window window = dialog.getWindow();
            LayoutParams lp = window.getAttributes();
            lp.flags = lp.flags | LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.W(TAG, "Change dialog window attributes fail.");
        }
        LOG.I(TAG, "[createDetailsDialog] End");
        return dialog;
    }
    
    /**
     * The references are cleared in finally, so even a failed dismiss lets the next request build
     * a new dialog.
     */
    private void dismissDetailDialog() {
        if (mDetailsDialog != null && mDetailsDialog.isShowing()) {
        	try {
        		mDetailsDialog.dismiss();
        	} catch (Exception e) {
        		LOG.W(TAG, "dismissDetailDialog(), Dismiss Detail dialog error ");
        		LOG.W(TAG, e);        		
        	} finally {
                mDetailsDialog = null;
                mDetailsAdapter = null;
        	}
        }
    }     
    
    /**
     * Picks the largest 1024-based unit not above the size: digitGroups is floor(log1024(size)).
     * 1536 gives 1.06, so 1 and "1.5 KB". 5,000,000 gives 2.21, so 2, 4.77 and "4.8 MB". Zero or
     * negative sizes print "0" with no unit.
     */
    private String formatFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[] {
                " B", " KB", " MB", " GB", " TB"
        };
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        DecimalFormat formatter = new DecimalFormat("#,##0.#");
        return formatter.format(size / Math.pow(1024, digitGroups))
                + units[digitGroups];
    }    
    
    /**
     * Label used only in log lines.
     */
    private String getCurrentTypeString(int aType) {
        switch (aType) {
        case TYPE_NORMAL_VALUE:
            return "TYPE_NORMAL " + aType;
        case TYPE_WATCH_VALUE:
            return "TYPE_WATCH " + aType;          
        case TYPE_DMS_VALUE:
            return "TYPE_DMS " + aType;
        default:
            return "Undefined Type = " + aType;
        }
    }      

	/**
	 * Status bar data set by the host through setDLNAStatusBar. It is passed to setRenderer and
	 * setRendererAsMediaLinkHD, and is null until the host sets it.
	 */
	private DLNAStatusBarData getDLNANotificationInfo() {
		if (mDLNAStatusBarData != null) {
			LOG.D(TAG, "getDLNANotificationInfo(), Success.");
			return mDLNAStatusBarData;
		} else {
			LOG.I(TAG, "getDLNANotificationInfo(), Return mDLNAStatusBarData == null");
			return null;
		}
	}    
    
    /**
     * Reuses the cookie kept in the shared preference file while the service still accepts it. A
     * missing (-1) or rejected cookie is replaced by a newly generated one. MODE_MULTI_PROCESS
     * makes the read see writes from other processes; onStart stores the result afterwards through
     * saveDLNASessionCookie.
     */
    private void getDLNASessionCookie() {
    	LOG.D(TAG, "getSessionCookie(), BEGIN  ++++");
    	miPreviousDlnaSessionCookie = getActivity().getSharedPreferences(PREF_DLNA_SESSION_COOKIE, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE)
    			.getInt(PREVIOUS_DLNA_SESSION_COOKIE, -1);

    	if (miPreviousDlnaSessionCookie == -1) {
    		// generate new cookie
    		miPreviousDlnaSessionCookie = HtcDLNAServiceManager
    				.generateNewSessionCookie(getActivity());
    		if (LOG.isDebug()) 
    			LOG.D(TAG, "getSessionCookie(), There is no previous DLNA session cookie, get the New one = " + miPreviousDlnaSessionCookie);    		
    	} else {
    		// check if cookie is invalid
    		if (!HtcDLNAServiceManager.isCookieValid(getActivity(),
    				miPreviousDlnaSessionCookie)) {
    			// generate new cookie
    			miPreviousDlnaSessionCookie = HtcDLNAServiceManager
    					.generateNewSessionCookie(getActivity());
    			if (LOG.isDebug()) 
    				LOG.D(TAG, "getSessionCookie(), Cookie from the Preference is inValid, get the New one = " + miPreviousDlnaSessionCookie);    			
    		} else {
    			if (LOG.isDebug()) 
    				LOG.D(TAG, "getSessionCookie(), Get the Previous Cookie = " + miPreviousDlnaSessionCookie);
    		}
    	}
    	LOG.D(TAG, "getSessionCookie(), END    ----");
    }     
    
    private String getStateName(int state) {
        if (mDLNAManager != null) {
            return mDLNAManager.getStateNameByStateCode(state);
        }
        return "mDLNAManager is NULL";
    }    
    
    /**
     * Returns the stored resume position in seconds, or 0. Local paths are looked up by canonical
     * path, so different spellings of one file share an entry. Anything starting with "http" uses
     * the stream table keyed by URL. DMS items never resume.
     */
    private int getTheLastPosition() {
        if (getActivity() == null) {
        	LOG.I(TAG, "getTheLastPosition(), Activity is NULL! Do Nothing.");
            return 0;
        }
        if (LOG.isDebug()) 
        	LOG.I(TAG, "getTheLastPosition(), Current Type = " + getCurrentTypeString(miCurrentType));
        int lastPos = 0;
        String filePathTemp = null;
        if (miCurrentType == TYPE_NORMAL_VALUE && msFilePath != null) {
            filePathTemp = msFilePath;
            LOG.D(TAG, "getTheLastPosition(), Normal's FilePath = " + filePathTemp);            
        } else if (miCurrentType == TYPE_WATCH_VALUE && mDlnaPushMediaInfo.getMediaFilePath() != null) {
            filePathTemp = mDlnaPushMediaInfo.getMediaFilePath();
            LOG.D(TAG, "getTheLastPosition(), DLNAPushMediaInfo's FilePath = " + filePathTemp); 
        } else if (miCurrentType == TYPE_DMS_VALUE && msContentID != null) {
        	LOG.D(TAG, "getTheLastPosition(), DMS's File will not do First seek, Return 0");
            return lastPos;
        }
        if (filePathTemp == null) {
        	LOG.I(TAG, "getTheLastPosition(), No Valid FilePath to Get Position, Return 0");
            return lastPos;
        }

        // The prefix test also matches "https" URLs.
        if (filePathTemp.startsWith("http")) {
            // HTTP process
            lastPos = PreferenceHelper.readLastStreamPosFromSharePref(getActivity(), filePathTemp);
        } else {
            // local file process
            try {
                File f = new File(filePathTemp);
                String filePath = f.getCanonicalPath();
                LOG.D(TAG, "getTheLastPosition(), Get Position by CanonicalFilePath = " + filePath);                
                lastPos = PreferenceHelper.readLastPositionFromSharePref(getActivity(), filePath);
            } catch (IOException e) {
            	LOG.W(TAG, "getTheLastPosition(), Can't Get Canonical Path, Use the original FilePath to get Position.");
                LOG.W(TAG, e);
                lastPos = PreferenceHelper.readLastPositionFromSharePref(getActivity(), filePathTemp);
            }

        }
        // Stored values are milliseconds, and integer division drops the rest: 125400 becomes 125,
        // and anything under 1000 becomes 0, which means no first seek.
        lastPos = lastPos / 1000;

        if (lastPos < 0) {
            lastPos = 0;
        } 
        
        if (LOG.isDebug()) 
        	LOG.D(TAG, "getTheLastPosition(), Return Position = " + lastPos);
        
        return lastPos;
    }

    /**
     * Runs on UIHandler for message 17. Codes -314, 710 and 711 only refresh the state. Any other
     * code shows the error dialog, whose button closes the session. Either way the code and reason
     * go to the host as event 2.
     */
    private void handleErrorDialogMessage() {
    	if (LOG.isDebug()) 
    		LOG.W(TAG, "handleErrorDialogMessage(), ErrorCode   = " + mErrorCode);
    	if (LOG.isDebug()) 
    		LOG.W(TAG, "handleErrorDialogMessage(), ErrorReason = " + msErrorReason);

        String errorMessage = "";
        String errorTitle = "Error";
        Resources res = HtcPlayerUtil.getResource(getActivity());
        if (res != null) {
            errorTitle = res.getString(android.R.string.VideoView_error_title);
        }

        switch (mErrorCode) {
        case -314:
        case 710:
        case 711:
            if (LOG.isDebug()) 
            	LOG.D(TAG, "handleErrorDialogMessage(), ErrorCode = " + mErrorCode + " Keep Playing. Don't show ErrorDialogue");
            
            requestDLNAStateAndUpdateUI();
            break;
        default:
            LOG.W(TAG, "handleErrorDialogMessage(), Error Code = " + mErrorCode + " Show < Can't play this video > ErrorDialogue");          	
            errorMessage = "Can't play this video.";
            if (res != null) {
                errorMessage = res.getString(android.R.string.VideoView_error_text_unknown);
            }
            if (mbShowErrorDialogueWithErrorCode) {
            	errorMessage += " (" + mErrorCode + ")";
            }
            showErrorDialog(errorTitle, errorMessage);
            break;
        }
        
        if (mEventListener != null) {
            Bundle b = new Bundle();
            b.putInt("error_code", mErrorCode);
            b.putString("error_reason", msErrorReason);
            mEventListener.onEvent(2, b);
            LOG.D(TAG, "Send EVENT BACK = EVENT_ERROR");
        }         
    }   
    
	/**
	 * Consumes the play/pause, next/fast-forward and previous/rewind keys on both down and up, so
	 * neither half reaches other handlers, but acts only on up. Other keys return false.
	 */
	private boolean handleKeyEvent(KeyEvent event) {
		boolean result = false;
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		if (LOG.isDebug())
			LOG.D(TAG, "handleKeyEvent(), KeyCode = " + keyCode);
		if (LOG.isDebug())
			LOG.D(TAG, "handleKeyEvent(), Action  = " + action);
		switch (keyCode) {
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		case KeyEvent.KEYCODE_MEDIA_PLAY:
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
			if (action == KeyEvent.ACTION_UP) {
				LOG.D(TAG, "handleKeyEvent(), Do clickPlayButton()");
				clickPlayButton();
			}
			result = true;
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			if (action == KeyEvent.ACTION_UP) {
				/*
				 * Seek Forward 30 sec, If the Pos + 30 s is >= Duration. Set It
				 * to be = Duration-1;
				 */
				LOG.D(TAG, "handleKeyEvent(), KeyEvent.ACTION_UP, Fast Forward Seek");
				// Example: position 100 s with duration 120 s gives 130, clamped to 119. With the
				// duration still 0 the target becomes -1, which seekTo clamps to 0.
				int forwardTime = miCurrentPosition + (int) SEEK_INTERVAL;
				if (forwardTime >= miDuration) {
					forwardTime = miDuration - 1;
				}
				seekTo(forwardTime, false);
			}
			result = true;
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
		case KeyEvent.KEYCODE_MEDIA_REWIND:
			if (action == KeyEvent.ACTION_UP) {
				/*
				 * Seek Rewind 30 sec, If the Pos - 30 s is < 0. Set It to be =
				 * 0;
				 */
				LOG.D(TAG, "handleKeyEvent(), KeyEvent.ACTION_UP, Rewind Seek");
				// Example: position 10 s gives -20, clamped to 0.
				int rewindTime = miCurrentPosition - (int) SEEK_INTERVAL;
				if (rewindTime < 0) {
					rewindTime = 0;
				}
				seekTo(rewindTime, false);
			}
			result = true;
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Makes the pending new renderer current and clears the data-source flag, so onConnected sends
	 * the source again for the new renderer. msNewRendererID stays set, and handleRendererID goes
	 * on comparing against it.
	 */
	private void handleNewRendererID() {
		if (LOG.isDebug()) {
			LOG.D("DMCFgm", "handleNewRendererID(), New Renderer = " + msNewRendererID);
		}
		if(msNewRendererID != null && !msNewRendererID.trim().equals("")) {
			if(mDLNAManager != null) {
				LOG.D("DMCFgm", "handleNewRendererID(), mDLNAManager.setRenderer()");
				mbDataSourceIsSetOrTheSame = false;
				msRendererID = msNewRendererID;
				handleRendererID();
			} else {
				LOG.I("DMCFgm", "handleNewRendererID(), Do Nothing! mDLNAManager is NULL!");
			}
		} else {
			LOG.I("DMCFgm", "handleNewRendererID(), Do Nothing! InValid New Renderer ID");
		}
	}

	/**
	 * Chooses and applies a renderer. It runs after the service connects, after a source is set
	 * while connected, and after a switch reaches state 8. A renderer can only be set in state 8;
	 * in any other state, a different requested renderer triggers stop and reset, and this runs
	 * again later through handleNewRendererID.
	 */
	private void handleRendererID() {
		LOG.D("DMCFgm", "handleRendererID(), ++++");

		if (LOG.isDebug()) {
			LOG.D("DMCFgm", "handleRendererID(), mDLNAManagerState = " + getStateName(mDLNAManagerState));
		}
		if(mDLNAManager == null) {
			LOG.I("DMCFgm", "handleRendererID(), Do Nothing! mDLNAManager is NULL!");
			return;
		}

		// 8: idle state, the renderer can be set directly
		if(mDLNAManagerState == 8) {
			// With no renderer known, the options are tried in order: the manager's existing
			// renderer, the mirror renderer if the TV display is on, and finally
			// setRendererAsMediaLinkHD, whose renderer is reported later through the renderer
			// listener.
			if(msRendererID == null) { // msRendererID == null
				msRendererID = mDLNAManager.getRenderer();
				if(msRendererID != null) {
					LOG.D("DMCFgm", "handleRendererID(), mDLNAManager.getRenderer() and setRenderer = " + msRendererID);
					setRendererIdToDLNAManager(msRendererID);
				} else {
					mbIsInMirrorMode = HtcTvDisplayHelper.isTvOn(getActivity().getApplicationContext());
					if(mbIsInMirrorMode) {
						msRendererID = mDLNAManager.getMirrorRenderer();
						if (LOG.isDebug()) {
							LOG.D("DMCFgm", "handleRendererID(), mDLNAManager.getMirrorRenderer() = " + msRendererID);
						}
						if(msRendererID == null) {
							LOG.D("DMCFgm", "handleRendererID(), Get Renderer by getMirrorRenderer() Fail, setRendererAsMediaLinkHD()");
							// 10000 is the same value as TIME_OUT_MSEC_RENDERER_MEDIALINK.
							mDLNAManager.setRendererAsMediaLinkHD(getDLNANotificationInfo(), 10000);
						} else {
							if(LOG.isDebug()) {
								LOG.D("DMCFgm", " handleRendererID(), Get Renderer by getMirrorRenderer() Seccussfully, setRenderer = " + msRendererID);
							}
							setRendererIdToDLNAManager(msRendererID);
						}
					} else {
						LOG.D("DMCFgm", "handleRendererID(), MirrorMode is False! But mRendererID is Null, Try to setRendererAsMediaLinkHD()");
						mDLNAManager.setRendererAsMediaLinkHD(getDLNANotificationInfo(), 10000);
					}
				}
			} else { // msRendererID != null 
				if(LOG.isDebug()) {
					LOG.D("DMCFgm", "handleRendererID(), Current RendererID  = " + mDLNAManager.getRenderer());
				}
				// A renderer different from the manager's means the playing-file preference saved
				// for the previous renderer is removed before the new id is applied.
				if(msNewRendererID != null && !msNewRendererID.equals(mDLNAManager.getRenderer())) { 
                   msRendererID = msNewRendererID;
                   DMCUtil.removeDLNAPref(getActivity());
					LOG.D("DMCFgm", "handleRendererID(), Get the New RendererID and remove DLNAPref., setRenderer = " + msRendererID);
				} else if(msRendererID != null && !msRendererID.equals(mDLNAManager.getRenderer())){			
					DMCUtil.removeDLNAPref(getActivity());
					if(LOG.isDebug()) {
                        LOG.D("DMCFgm", "handleRendererID(), msRendererID is not the Current RendererID, remove DLNAPref. msRendererID = " + msRendererID);
					}
				} else {
					LOG.D("DMCFgm", "handleRendererID(), msRendererID is the same as the Current RendererID, setRenderer = " + msRendererID);
				}
				setRendererIdToDLNAManager(msRendererID);
			}
		} else {
			if(LOG.isDebug()) {
				LOG.D("DMCFgm", "handleRendererID(), It can't set Renderer directly! mDLNAManager's State is not STATE_IDLE, It is " + getStateName(mDLNAManagerState));
			}
			
			// Example: playing on renderer A when B is requested. The position is saved, the flag
			// is set, and the manager is stopped and reset; when state 8 arrives,
			// onPlayStateChanged calls handleNewRendererID for B.
			if(msNewRendererID != null && !msNewRendererID.equals(mDLNAManager.getRenderer())) {
				LOG.D("DMCFgm", "handleRendererID(), But RendererID is not the same as the current outputting Renderer, Reset Renderer!");
				saveTheLastPosition(miCurrentPosition);
                mbNewRendererIsRequestedAsStateNotIDLE = true;
				resetStateToIDLE("handleRendererID(), Reset Renderer");
			} else {
				LOG.I("DMCFgm", "handleRendererID(), RendererID is the same as the current outputting Renderer, Do Nothing!");
			}
		}

		LOG.D("DMCFgm", "handleRendererID(), ----");
	}

	/**
	 * Runs only once; later calls return while the button exists. The button starts hidden, and
	 * only setCenterBtnVisibility shows it.
	 */
	private void initCenterButton(View widget, Resources res) {
		if(widget == null || res == null || mCenterButtonView != null) {
			return;
		}
		mCenterButtonView = (HtcRimButton)widget.findViewById(R.id.btnCenter);
		mCenterButtonView.setOnClickListener(mOnImageButtonPlayClickListener);
		mCenterButtonView.setBackgroundColor(Color.TRANSPARENT);
        mCenterButtonView.setVisibility(View.GONE);
	}

	/**
	 * True only for pushed media whose metadata path starts with the DRM fuse prefix. The result
	 * limits renderer choice and changes how size and duration are shown.
	 */
	private boolean isWatchDTCPContent() {
        if (mDlnaPushMediaInfo == null || mDlnaPushMediaInfo.getMetaDataFilePath() == null
                || !mDlnaPushMediaInfo.getMetaDataFilePath().startsWith("/data/DxDrm/fuse")) {

			LOG.D("DMCFgm", "isWatchDTCPContent(), False.");
			return false;
		}

		LOG.D("DMCFgm", "isWatchDTCPContent(), True.");
		return true;
	}

	/**
	 * Menu id 9 opens the renderer list without auto search, and 11 builds and shows the details
	 * dialog; other ids are ignored. Nothing happens when player resources are unavailable.
	 */
	private void onMoreMenuItemSelected(int menuId) {
        String menuName = MoreButton.getFunctionStringById(menuId);
		if(LOG.isDebug()) {
			LOG.I("DMCFgm", "onMoreMenuItemSelected(), More menu selected: " + menuName);
		}
		
		Resources res = HtcPlayerUtil.getResource(getActivity());
		if(res == null) {
			LOG.D("DMCFgm", "onMoreMenuItemSelected(), res is null");
			return;
		}
		
		switch(menuId) {
			case 9: // switch player
				launchSelectPlayer(false);
				break;
				
			case 11: // details
                createDetailsDialog();
                if (mDetailsDialog != null) {
                    mDetailsDialog.show();
                }
				break;
				
			default :
				break;
		}
	}

	/**
	 * Only the top margin changes: it is the action bar height when the window overlays the action
	 * bar, else 0. The orientation argument is only logged.
	 */
	private void relayoutThumbNail(int orientation) {
		if(mThumbNailContainer != null) {
			RelativeLayout.LayoutParams rLP = (RelativeLayout.LayoutParams)mThumbNailContainer.getLayoutParams();
			if(orientation == Configuration.ORIENTATION_PORTRAIT) {
				LOG.D("DMCFgm", "relayoutThumbNail(), Orientation = PORTRAIT");
			} else {
				LOG.D("DMCFgm", "relayoutThumbNail(), Orientation = LANDSCAPE");
			}

			if(getActivity() != null && getActivity().getActionBar() != null && getActivity().getWindow().hasFeature(getActivity().getWindow().FEATURE_ACTION_BAR_OVERLAY)) {
				int actionBarStripHeight = UIHelper.getActionBarHeight(getActivity());
				rLP.topMargin = actionBarStripHeight;
				if(LOG.isDebug()) {
					LOG.D("DMCFgm", "relayoutThumbNail(), ACTION_BAR_OVERLAY, Get ActionBar Height, TopMargin = " + actionBarStripHeight);
				}
			} else {
				LOG.D("DMCFgm", "relayoutThumbNail(), Not ACTION_BAR_OVERLAY, TopMargin = 0");
				rLP.topMargin = 0;
			}
			mThumbNailContainer.setLayoutParams(rLP);
		} else {
			LOG.I("DMCFgm", "relayoutThumbNail(), Fail! mThumbNailContainer is Null.");
		}
	}

	/**
	 * Releases the manager at most once per service connection. If release() throws,
	 * mbDLNAManagerHasReleased stays false, so a later call tries again.
	 */
	private void releaseDLNAManager(String from) {
		if(LOG.isDebug()) {
			LOG.D("DMCFgm", "releaseDLNAManager(), from = " + from);
		}
		mbDLNAManagerReleasing = true;
		if(mbDLNAManagerHasReleased) {
			LOG.I("DMCFgm", "releaseDLNAManager(), DLNAManager has been released, Don't need to do release() again.");
			return;
		}
		if(mDLNAManager != null) {
			try {
				showDLNACmdResult(mDLNAManager.release(), "releaseDLNAManager(), release");
				mbDLNAManagerHasReleased = true;
			} catch(Exception e) {
				LOG.W("DMCFgm", "releaseDLNAManager(), Release Fail! Exception!! ");
				LOG.W("DMCFgm", e);
			}
		} else {
			LOG.D("DMCFgm", "releaseDLNAManager(), mDLNAManager is Null. No Action.");
		}
		
		mbDLNAManagerReleasing = false;
	}

	private void releaseMediaVoluemControl() {
		LOG.D("DMCFgm", "releaseMediaVoluemControl()");
		Intent intent = new Intent("DONGLE_MEDIA_STOP");
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Polls the manager state synchronously, stores it, and posts message 13 carrying it. Unlike
	 * most posts it does not remove pending 13s, so each call yields its own UI update, in order.
	 */
	private void requestDLNAStateAndUpdateUI() {
		if(mDLNAManager == null) {
			LOG.D("DMCFgm", "requestDLNAStateAndUpdateUI(), mDLNAManager is Null. Do Nothing!");
			return;
		}
		
		mDLNAManagerState = mDLNAManager.getState();
		if(LOG.isDebug()) {
    		LOG.D("DMCFgm", "requestDLNAStateAndUpdateUI(), State = " + getStateName(mDLNAManagerState));
    	}
    	Message msg = Message.obtain();
    	msg.what = 13; // DLNA state update
    	msg.arg1 = mDLNAManagerState;
    	
    	if(mUIHandler != null) {
    		mUIHandler.sendMessage(msg);
    	} else {
    		LOG.I("DMCFgm", "requestDLNAStateAndUpdateUI(), Fail! mUIHandler is NULL");
    	}
	}

	private void requestMediaVoluemControl() {
		LOG.D("DMCFgm", "requestMediaVoluemControl()");
		Intent intent = new Intent("DONGLE_MEDIA_PLAYING");
		getActivity().sendBroadcast(intent);
	}

    /**
     * Only one thumbnail refresh stays queued; the handler reads the current Uri when it runs.
     */
    private void requestUpdateThumbNail() {
        LOG.D("DMCFgm", "requestUpdateThumbNail()");
        if (mUIHandler != null) {
            mUIHandler.removeMessages(11);
            mUIHandler.sendEmptyMessage(11);
        } else {
            LOG.I("DMCFgm", "requestUpdateThumbNail(), Fail! mUIHandler is NULL!");
        }
    }

    /**
     * Called first by every setDataSource variant, so values from the previous source cannot leak
     * into the new one; the caller then fills in the fields for its own type. A host-provided
     * thumbnail survives; otherwise the default image is queued. The title falls back to the
     * generic label until controller info supplies one.
     */
    private void resetForNewDataSource(String from) {
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "resetForNewDataSource(), Requested by = " + from);
        }
        mbDataSourceIsSetOrTheSame = false;
        mbFirstPlayIsRequested = false;
        mbWaitForFirstPlayAfterDataSourceIsSet = false;

        if (!mbThumbNailFromActivity) {
            LOG.D("DMCFgm", "resetForNewDataSource(), Reset ThumbNailPath and ThumbNailUri and Show Default ThumbNail");

            msThumbNailPath = null;
            mThumbNailUri = null;

            if (mUIHandler != null) {
                mUIHandler.removeMessages(21);
                mUIHandler.sendEmptyMessage(21);
            } else {
                LOG.I("DMCFgm", "resetForNewDataSource(), mUIHandler is NULL. Can't Upload Default ThumbNail!");
            }
        }

		msFilePath = null;
		mDlnaPushMediaInfo = null;
		msContainerID = null;
		msContentID = null;
		msServerID = null;
		miCurrentType = 0;

		Resources res = HtcPlayerUtil.getResource(getActivity());
		if(res == null) {
			LOG.D("DMCFgm", "resetForNewDataSource(), res is null");
			return;
		}
		
		msVideoTitle = res.getString(R.string.view_video_label);
	}

    /**
     * Returns the speed index to normal; the icon refresh goes through message 22.
     */
    private void resetPlayerSpeedAndIcon() {
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "resetPlayerSpeedAndIcon()");
        }
        if (mPlaySpeedHelper != null) {
            mPlaySpeedHelper.reset();
            if(mControllerHelper != null) {
                mUIHandler.removeMessages(22);
                mUIHandler.sendEmptyMessage(22);
            }
        }
    }

	/**
	 * Message 10 sets both the seek bar position and its length to zero.
	 */
	private void resetPositionAndDuration(String from) {
		if (LOG.isDebug()) {
			LOG.D("DMCFgm", "resetPositionAndDuration(), caller = " + from);
		}
		if(mUIHandler != null) {
			mUIHandler.removeMessages(10);
			mUIHandler.sendEmptyMessage(10);
		}
	}

	/**
	 * The manager's reset() is issued only from state 1: directly when already there, otherwise
	 * after stop() with mbWaitForReset set, so onPlayStateChanged resets on the next state 1.
	 */
	private void resetStateToIDLE(String from) {
		
		if(LOG.isDebug()) {
			LOG.D("DMCFgm", "resetStateToIDLE(), Caller = " + from);
		}
		if(LOG.isDebug()) {
			LOG.D("DMCFgm", "resetStateToIDLE(), Current State = " + getStateName(mDLNAManagerState));
		}
		
		// 1: stopped state, reset can be called directly
		if(mDLNAManagerState == 1) {
			LOG.D("DMCFgm", "resetStateToIDLE(), Call Reset directly to get STATE_IDLE");
			mDLNAManager.reset();
		} else {
			LOG.D("DMCFgm", "resetStateToIDLE(), Call Stop first and call Reset in STATE_STOPPED to get STATE_IDLE");
			mbWaitForReset = true;
			mDLNAManager.stop();
		}
		resetPlayerSpeedAndIcon();
	}

	/**
	 * Writes with commit(), which finishes before returning; -1 is never stored.
	 */
	private void saveDLNASessionCookie() {
		LOG.D("DMCFgm", "saveDLNASessionCookie()");
		if(miPreviousDlnaSessionCookie != -1) {
            final SharedPreferences pref =
                getActivity().getSharedPreferences("PrefDLNASessionCookie", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt("previousDlnaSessionCookie", miPreviousDlnaSessionCookie);
            edit.commit();
			LOG.D("DMCFgm", "saveDLNASessionCookie(), Save cookie to Preferences = " + miPreviousDlnaSessionCookie);
		} else {
			LOG.D("DMCFgm", "saveDLNASessionCookie(), No Valid cookie value to be saved! Cookie = " + miPreviousDlnaSessionCookie);
		}
	}

    /**
     * Stores the position in milliseconds, so 125 s becomes 125000, under the same keys
     * getTheLastPosition reads: the URL for "http" paths, otherwise the canonical path, falling
     * back to the raw path. Nothing is written for DMS items or before the first play.
     */
    private void saveTheLastPosition(int lastPosSec) {
        if(!mbHasPlayed) {
            LOG.D("DMCFgm", "saveTheLastPosition(), It hasn't Played. Don't Save the Position");
            return;
        }
        int lastPosMs = lastPosSec*1000;
        lastPosMs = lastPosMs < 0? 0 : lastPosMs;

        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "saveTheLastPosition(), Position(ms) = " + lastPosMs);
        }
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "saveTheLastPosition(), Current Type = " + getCurrentTypeString(miCurrentType));
        }
        if (getActivity() == null) {
            LOG.I("DMCFgm", "saveTheLastPosition(), Activity is NULL! Do Nothing.");
            return;
        }

        String filepath;

        // Types: 1 = local file, 2 = DLNA pushed media, 3 = DMS content
        if (1 == miCurrentType && msFilePath != null) {
            filepath = msFilePath;
            if (LOG.isDebug()) {
                LOG.D("DMCFgm", "saveTheLastPosition(), Normal FilePath = " + filepath);
            }
        } else if (2 == miCurrentType && mDlnaPushMediaInfo != null
                && mDlnaPushMediaInfo.getMediaFilePath() != null) {
            filepath = mDlnaPushMediaInfo.getMediaFilePath();
            if (LOG.isDebug()) {
                LOG.D("DMCFgm", "saveTheLastPosition(), DLNAPushMediaInfo's FilePath = " + filepath);
            }
        } else {
            if (3 == miCurrentType && msContentID != null) {
                LOG.D("DMCFgm", "saveTheLastPosition(), DMS' File will not be saved the Last Position");
                return;
            }
            LOG.I("DMCFgm", "saveTheLastPosition(), No Valid FilePath to be Saved In SharePreference");
            return;
        }

        if (filepath.startsWith("http")) {
            PreferenceHelper.writeLastStreamPosFromSharePref(getActivity(), lastPosMs, filepath);
            return;
        }

        try {
            filepath = new File(filepath).getCanonicalPath();
            if (LOG.isDebug()) {
                LOG.D("DMCFgm", "saveTheLastPosition(), Save Position as CanonicalFilePath = " + filepath);
            }
        } catch (IOException e) {
            LOG.W("DMCFgm", "saveTheLastPosition(), Can't Get Canonical Path, Use the original FilePath to Save Position");
            LOG.W("DMCFgm", e);
        }
		PreferenceHelper.writeLastPositionToSharePref(getActivity(), lastPosMs, filepath);
	}

	/**
	 * Example: 3725 gives "1:02:05" and 125 gives "02:05".
	 */
	private String secondsToString(long seconds) {
		int iSecond = (int) (seconds % 60);
		int iMinute = (int) (seconds / 60 % 60);
		int iHour = (int) (seconds / 3600);

		if (iHour > 0) {
			return String.format("%d:%02d:%02d", iHour, iMinute, iSecond).toString();
		} else if (seconds >= 3600) {
			return String.format("%d:%02d:%02d", 0, iMinute, iSecond).toString();
		} else {
			return String.format("%02d:%02d", iMinute, iSecond).toString();
		}
	}

    /**
     * Set Controller Enable/Disable and ask the UI handler to apply it.
     * 
     * @param bIsControllerEnable
     */
    private void setControllerEnable(boolean bIsControllerEnable) {
        if (mUIHandler == null) {
            return;
        }

        // The flag is written before posting so the handler reads the newest value. With no
        // handler, the flag itself is left unchanged.
        mbIsCtrlerEnable = bIsControllerEnable;
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "setControllerEnable() = " + mbIsCtrlerEnable);
        }

        mUIHandler.removeMessages(16);
        mUIHandler.sendEmptyMessage(16);
    }

    /**
     * Ask the UI handler to update the play button.
     */
    private void setPlayBTN() {
        if (mUIHandler == null) {
            return;
        }

        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "setPlayBTN() = " + mbIsPlaying);
        }

        mUIHandler.removeMessages(15);
        mUIHandler.sendEmptyMessage(15);
    }

    /**
     * Init DLNA Manager
     */
    private void setDLNAManager() {
        LOG.D("DMCFgm", "setDLNAManager(), BEGIN  ++++");
        // Listeners are created lazily and registered every time. onStop unregisters them and
        // nulls the fields, so each onStart registers fresh instances.
        if (mDLNAManager != null) {
            if (mDLNAStatusListener == null) {
                mDLNAStatusListener = new DLNAStatusListener();
            }
            mDLNAManager.setDLNAServiceStatusListener(mDLNAStatusListener);

            if (mDLNARendererListener == null) {
                mDLNARendererListener = new DLNARendererListener();
            }
            mDLNAManager.setRendererStatusListener(mDLNARendererListener);

            if (mDLNAControllerListener == null) {
                mDLNAControllerListener = new DLNAControllerListener();
            }
            mDLNAManager.setControllerStatusListener(mDLNAControllerListener);
        } else {
            LOG.D("DMCFgm", "setDLNAManager(), mDLNAManager is Null. Set Fail@");
        }

        LOG.D("DMCFgm", "setDLNAManager(), END    ----");
    }

/**
     * 
     * @param iOrientation
     */
    private void setControllerByOrientation(int iOrientation) {
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "setControllerByOrientation(), " + iOrientation);
        }

        // The controller is shown again after its orientation changes, and the thumbnail margin is
        // recomputed afterwards.
        if (mControllerHelper != null) {
            mControllerHelper.setOrientation(iOrientation);
            mControllerHelper.show();
        } else {
            LOG.D("DMCFgm", "setControllerByOrientation(), mControllerHelper == Null, "
                    + "It Can't SetController by Orientation");
        }

        relayoutThumbNail(iOrientation);
    }

    /**
     * Set Center Button Image
     * 
     * @param iResId Resource ID. For centre button icon.
     */
    private void setCenterBtnVisibility(boolean bIsVisible, int iResId) {
        if (mCenterButtonView == null) {
            return;
        }

        // change the Button content and make it visible (only for controller type 601).
        if (bIsVisible && mControllerHelper != null
                && mControllerHelper.getControllerType() == 601) {
            mCenterButtonView.setBackgroundResource(iResId);
            mCenterButtonView.setVisibility(View.VISIBLE);
        } else {
            mCenterButtonView.setVisibility(View.GONE);
        }
    }

    /**
     * Set Center Button Enable
     * 
     * @param bEnable True,enabled False, disable
     */
    private void setCenterButtonEnable(boolean bEnable) {
        if (mCenterButtonView != null) {
            mCenterButtonView.setEnabled(bEnable);
        }
    }

    /**
     * Set Button Image
     * 
     * @param bIsPlaying StatusPlaying:True , default image for play, invert it when playing.
     */
    private void setCenterButtonImage(final Boolean bIsPlaying) {
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "setCenterButtonImage(), playing = " + bIsPlaying);
        }
        if (bIsPlaying) {
            setCenterBtnVisibility(true, R.drawable.common_media_pause);
        } else {
            setCenterBtnVisibility(true, R.drawable.common_media_play);
        }
    }

    /**
     * Set Default Thumb Nail
     */
    private void setDefaultThumbNail() {
    	// The relayout is skipped when the image view does not exist yet or resources are
    	// unavailable.
    	if(mImageThumbNail != null ){
            mImageThumbNail.setImageResource(R.drawable.icon_default_video_xl);
            mImageThumbNail.setScaleType(ImageView.ScaleType.CENTER);

        LOG.D("DMCFgm", "setDefaultThumbNail(), Show Default ThumbNail");

        // Re Layout ThumbNail ImageView 
        Resources resource = HtcPlayerUtil.getResource(getActivity());
        if (resource == null) {
            LOG.I("DMCFgm", "setDefaultThumbNail(), resource is Null");
            return;
        }
        Configuration config = resource.getConfiguration();
        int iOrientation = config.orientation;
        relayoutThumbNail(iOrientation);
    	}
    }

    /**
     * Set Thumb Nail
     */
    private void setThumbNail() {
        // Runs on UIHandler for message 11. A Uri from the host or from controller info is loaded
        // through postSetImageURI; otherwise the default image is shown.
        if (mThumbNailUri != null) {
            LOG.D("DMCFgm", "setThumbNail(), mThumbNailUri Availible. Do ThumbNail Task");
            if (LOG.isDebug()) {
                LOG.D("DMCFgm", "setThumbNail(), Uri = " + mThumbNailUri.toString());
            }
            mImageThumbNail.postSetImageURI(mThumbNailUri);

            Resources resource = HtcPlayerUtil.getResource(getActivity());
            if (resource != null) {
                relayoutThumbNail(resource.getConfiguration().orientation);
            }else{
            	LOG.I("DMCFgm", "setThumbNail(),, resource is Null");
            }
        } else {
            LOG.D("DMCFgm", "setThumbNail(), mThumbNailUri is NULL. Show Default ThumbNail");
            setDefaultThumbNail();
        }
    }

    /**
     * Set DLNA data source by file path
     * 
     * @param sFilePath File path or URL
     */
    private void setDLNADataSource(String sFilePath) {
        // Reads the resume point first. If DMCUtil reports this path as already outputting,
        // setAVTransportURI is skipped and the source counts as set at once; otherwise the URI is
        // sent and the outcome arrives later in onResponse. Thumbnail and item info are requested
        // in both cases.
        synchronized (mOnResponseLockObject) {
            LOG.D("DMCFgm", "setDLNADataSource(), BEGIN  ++++");
            
            if (sFilePath != null) {
                if (mDLNAManager != null) {
                    if (LOG.isDebug()) {
                        LOG.D("DMCFgm", "setDLNADataSource(), FilePath = " + sFilePath);
                    }
                    miFirstSeekPosition = getTheLastPosition();
                    boolean isFileOutputing = DMCUtil.isFileOutputing(getActivity(), sFilePath);
                    if (LOG.isDebug()) {
                        LOG.D("DMCFgm", "setDLNADataSource(), Is File Playing? = " + isFileOutputing);
                    }
    
                    // Check Is Set URI or not
                    if (isFileOutputing) {
                        LOG.D("DMCFgm", "setDLNADataSource(), File Is Playing!"
                                + " No need to SetAVTransportURI Again.");
    
                        // Notice! Here mbDataSourceIsSetOrTheSame must set true!!
                        mbDataSourceIsSetOrTheSame = true;
                        requestDLNAStateAndUpdateUI();
                    } else {
                        int iReturnCode = mDLNAManager.setAVTransportURI(sFilePath);
                        switch (iReturnCode) {
                        // Failures are only logged. The wait flag stays unset, so onResponse will
                        // not issue the first seek or play.
                        case -1003: // renderer not ready
                            LOG.D("DMCFgm", "setDLNADataSource(), "
                                    + "Set URI Fail! Render is not Ready.");
                            break;
                            
                        case -1001: // wrong state
                            LOG.D("DMCFgm", "setDLNADataSource(), "
                                    + "Set URI Fail! Set in Incorrect State.");
                            break;
    
                        case -1000: // OK
                            LOG.D("DMCFgm", "setDLNADataSource(), Set URI OK!");
    
                            // A safe guard procedure for set Data Source to avoid user hit Play
                            // too soon
                            mbWaitForFirstPlayAfterDataSourceIsSet = true;
    
                            requestDLNAStateAndUpdateUI();
                            break;
                        }
                    }
    
                    // Ask for ThumbNail
                    requestUpdateThumbNail();
                    // Asks the service for item info for this cookie and renderer; the answers
                    // arrive through onControllerInfoupdated.
                    mDLNAManager.getDMCControlItemInfo(miPreviousDlnaSessionCookie, msRendererID);
                } else {
                    LOG.W("DMCFgm", "setDLNADataSource(), Fail! mDLNAManager is Null");
                }
    
                LOG.D("DMCFgm", "setDLNADataSource(), END    ----");
                return;
            } else {
                LOG.W("DMCFgm", "setDLNADataSource(), Fail! Data FilePath is Null");
                return;
            }
        }
    }

    /**
     * 
     * @param sServerID
     * @param sContentID
     * @param sContainerID
     */
    private void setDLNADataSourceByDMS(String sServerID, String sContentID, String sContainerID) {
        // Any null id returns without touching the manager. Unlike the path variant, the result of
        // setDataSource is not checked, and the wait flag is always set when a source is sent.
        synchronized (mOnResponseLockObject) {
            LOG.D("DMCFgm", "setDLNADataSourceByDMS(), BEGIN  ++++");
            if (sServerID == null || sContentID == null || sContainerID == null) {
                if (LOG.isDebug()) {
                    LOG.W("DMCFgm", "setDLNADataSourceByDMS(), Fail! ServerID or ContentID or "
                            + "ContainerID is Null");
                    LOG.W("DMCFgm", "setDLNADataSourceByDMS(), ServerID    = " + sServerID);
                    LOG.W("DMCFgm", "setDLNADataSourceByDMS(), ContentID   = " + sContentID);
                    LOG.W("DMCFgm", "setDLNADataSourceByDMS(), ContainerID = " + sContainerID);
                }
                return;
            }
    
            if (mDLNAManager != null) {
                if (LOG.isDebug()) {
                    LOG.D("DMCFgm", "setDLNADataSourceByDMS(), ServerID    = " + sServerID);
                    LOG.D("DMCFgm", "setDLNADataSourceByDMS(), ContentID   = " + sContentID);
                    LOG.D("DMCFgm", "setDLNADataSourceByDMS(), ContainerID = " + sContainerID);
                }
    
                miFirstSeekPosition = getTheLastPosition();
                // Check Is Set URI or not
                if (DMCUtil.isFileOutputing(getActivity(), sContentID)) {
                    LOG.D("DMCFgm", "setDLNADataSourceByDMS(), File Is Playing!"
                            + " No need to SetAVTransportURI Again.");
                    
                  //Notice! Here mbDataSourceIsSetOrTheSame must set true!!
                    mbDataSourceIsSetOrTheSame = true;
                } else{
                    LOG.D("DMCFgm", "setDLNADataSourceByDMS(), setDataSource()");
                    mDLNAManager.setDataSource(sServerID, sContainerID, sContentID);
    
                    // A safe guard procedure
                    mbWaitForFirstPlayAfterDataSourceIsSet = true;
                }
    
                requestDLNAStateAndUpdateUI();
    
                // Ask for ThumbNail
                requestUpdateThumbNail();
                mDLNAManager.getDMCControlItemInfo(miPreviousDlnaSessionCookie, msRendererID);
            } else {
                LOG.W("DMCFgm", "setDLNADataSourceByDMS(), Fail! mDLNAManager is Null");
            }
            LOG.D("DMCFgm", "setDLNADataSourceByDMS(), END    ----");
        }
    }

    /**
     * Set DLNA Data Source by media info
     * 
     * @param dlnaPushMediaInfo MediaInfo
     */
    private void setDLNADataSourceByMediaInfo(DLNAPushMediaInfo dlnaPushMediaInfo) {
        // Follows the same sequence as setDLNADataSource, keyed by the media path; the source
        // call's result is not checked.
        synchronized (mOnResponseLockObject) {
            LOG.D("DMCFgm", "setDLNADataSourceByMediaInfo, BEGIN  ++++");
            if (dlnaPushMediaInfo != null) {
                if (mDLNAManager != null) {
                    if (LOG.isDebug()) {
                        LOG.D("DMCFgm", "setDLNADataSourceByMediaInfo(), FilePath = "
                                + dlnaPushMediaInfo.getMediaFilePath());
                    }
    
                    miFirstSeekPosition = getTheLastPosition();
                    // Check Is Set URI or not
                    if (DMCUtil.isFileOutputing(getActivity(),
                            dlnaPushMediaInfo.getMediaFilePath())) {
                        LOG.D("DMCFgm", "setDLNADataSourceByMediaInfo(),"
                                + " File Is Playing! No need to SetDataSource Again.");
    
                        // Notice! Here mbDataSourceIsSetOrTheSame must set true!!
                        mbDataSourceIsSetOrTheSame = true;
                    } else {
                        // DRM-protected content is set as a DTCP-IP data source
                        if (dlnaPushMediaInfo.getMetaDataFilePath() != null
                                && dlnaPushMediaInfo.getMetaDataFilePath().startsWith(
                                        "/data/DxDrm/fuse")) {
                            LOG.D("DMCFgm", "setDLNADataSourceByMediaInfo(),"
                                    + " setDTCPIPDataSource()");
                            mDLNAManager.setDTCPIPDataSource(dlnaPushMediaInfo);
                        } else {
                            LOG.D("DMCFgm", "setDLNADataSourceByMediaInfo(), setDataSource()");
                            mDLNAManager.setDataSource(dlnaPushMediaInfo);
                        }
                        // A safe guard procedure
                        mbWaitForFirstPlayAfterDataSourceIsSet = true;
                    }
                    // Ask for ThumbNail
                    requestUpdateThumbNail();
    
                    requestDLNAStateAndUpdateUI();
                    mDLNAManager.getDMCControlItemInfo(miPreviousDlnaSessionCookie, msRendererID);
                } else {
                    LOG.W("DMCFgm", "setDLNADataSourceByMediaInfo, Fail! mDLNAManager is Null!");
                }
                LOG.D("DMCFgm", "setDLNADataSourceByMediaInfo, END    ----");
            } else {
                LOG.W("DMCFgm", "setDLNADataSourceByMediaInfo, Fail! Data dlnaPushMediaInfo is Null");
                return;
            }
        }
    }

    /**
     * Set Renderer ID, And to know if the connect Fail result
     * 
     * @return Renderer ID
     */
    private String setRendererIdToDLNAManager(String sRendererID) {
        // Returns the id that is now current: null for an empty id, or when the manager answers
        // -1006. On any other failure the id is kept and the error dialog is queued. Success syncs
        // mDLNAManagerState with the manager.
        msRendererID = sRendererID;
        int iReturnCode;
        if (msRendererID != null && msRendererID.length() > 0) {
            if (LOG.isDebug()) {
                LOG.D("DMCFgm", "setRendererIdToDLNAManager(), mDLNAManager.setRenderer("
                        + msRendererID + ")");
            }
            iReturnCode = mDLNAManager.setRenderer(msRendererID, getDLNANotificationInfo());
            if (iReturnCode == -1000) {
                // when set renderer OK, get controller state and sync state machine
                // in Service and Client
                mDLNAManagerState = mDLNAManager.getState();
                if (LOG.isDebug()) {
                    LOG.D("DMCFgm", "setRendererIdToDLNAManager(), Set " + msRendererID
                            + " as Renderer OK, Sync Renderer State: "
                            + getStateName(mDLNAManagerState));
                }
            } else if (iReturnCode == -1006) {
                if (LOG.isDebug()) {
                    LOG.W("DMCFgm", "setRendererIdToDLNAManager(), Renderer id = "
                            + msRendererID + " invalid, Need to Select another One.");
                }

                // Renderer invalid, show error and need to select another
                // Renderer
                msRendererID = null;
                msErrorReason = "General Error after Setting RendererID";
                mErrorCode = iReturnCode;
                mUIHandler.removeMessages(17);
                mUIHandler.sendEmptyMessage(17);

            } else {
                if (LOG.isDebug()) {
                    LOG.W("DMCFgm", "setRendererIdToDLNAManager(), Set " + msRendererID
                            + " as Renderer Fail. Error code: " + iReturnCode);
                }

                // Show other error about Renderer
                msErrorReason = "Other Error after Setting RendererID";
                mErrorCode = iReturnCode;
                mUIHandler.removeMessages(17);
                mUIHandler.sendEmptyMessage(17);
            }
        } else {
            if (LOG.isDebug()) {
                LOG.I("DMCFgm", "setRendererIdToDLNAManager(), msRendererID Invalid, msRendererID = "
                        + msRendererID);
            }
            msRendererID = null;
        }

        return msRendererID;
    }

    /**
     * To get TvDisplayer info, and initialization
     */
    private void setTVHelper() {
        // Created once; later calls keep the existing helper.
        if (mTvHelper == null) {
            LOG.D("DMCFgm", "setTVHelper(), Initialize HtcTvDisplayHelper.");
            // To initialization HtcTvDisplayHelper for retrieving TvDisplayer info
            mTvListener = new TvListener();
            mTvHelper = new HtcTvDisplayHelper(getActivity(), mTvListener);
        } else {
            LOG.D("DMCFgm", "setTVHelper(), HtcTvDisplayHelper has existed, "
                    + "No need to initialization.");
        }
    }

    /**
     * Log the result of a DLNA command.
     * 
     * @param iReturnCode
     * @param sCaller
     */
    private void showDLNACmdResult(int iReturnCode, String sCaller) {
        // Only logs; the return code is not acted on here.
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "showDLNACmdResult(), Caller = " + sCaller);
        }
        switch (iReturnCode) {
        case -1000:
            LOG.D("DMCFgm", "showDLNACmdResult(), Result = RETURN_CODE_OK");
            break;
        case -1006:
            LOG.D("DMCFgm", "showDLNACmdResult(), Result = RETURN_CODE_GENERAL_ERROR");
            break;
        case -1002:
            LOG.D("DMCFgm", "showDLNACmdResult(), Result = RETURN_CODE_INVALID_ARGUMENT");
            break;
        case -1004:
            LOG.D("DMCFgm", "showDLNACmdResult(), Result = RETURN_CODE_LISTENER_NOT_READY");
            break;
        case -1003:
            LOG.D("DMCFgm", "showDLNACmdResult(), Result = RETURN_CODE_RENDERER_NOT_READY");
            break;
        case -1005:
            LOG.D("DMCFgm", "showDLNACmdResult(), Result = RETURN_CODE_SAME_RENDERER_ALREADY_EXIST");
            break;
        case -1001:
            LOG.D("DMCFgm", "showDLNACmdResult(), Result = RETURN_CODE_WRONG_STATE");
            break;
        case -1008:
            LOG.D("DMCFgm", "showDLNACmdResult(), Result = RETURN_CODE_INVALID_RENDERERID");
            break;
        case -1007:
            LOG.D("DMCFgm", "showDLNACmdResult(), Result = RETURN_CODE_NO_VALID_SESSION_COOKIE");
            break;
        default:
            if (LOG.isDebug()) {
                LOG.D("DMCFgm", "showDLNACmdResult(), Result = UNDEFINED Result: " + iReturnCode);
            }
        }
    }

    /**
     * Seek the renderer to the given position.
     * 
     * @param iseekToPosition
     * @param bIsReleaseLock
     *            true to seek even when the controller is disabled.
     */
    private void seekTo(int iseekToPosition, boolean bIsReleaseLock) {
        // Seek targets are in seconds. A disabled controller drops user seeks; the first seek from
        // onResponse passes true to get past this, because controls are still disabled at that
        // point.
        if (!bIsReleaseLock && !mbIsCtrlerEnable) {
            LOG.D("DMCFgm", "seekTo(), CtrollerEable is False, Ignore Action");
            return;
        }

        if (iseekToPosition < 0) {
            if (LOG.isDebug()) {
                LOG.D("DMCFgm", "seekTo(), iseekToPosition = " + iseekToPosition + ", Adjust to Zero");
            }
            iseekToPosition = 0;
        }
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "seekTo(), iseekToPosition = " + iseekToPosition);
        }

        if (mDLNAManager != null) {
            // The Seek Command is only attempted in manager states 0, 1 and 2.
            int iManagerState = mDLNAManager.getState();
            if (iManagerState != 0
                    && iManagerState != 1
                    && iManagerState != 2) {
                LOG.D("DMCFgm", "seekTo(), Didn't Attempt to Seek! In Wrong State.");
                return;
            }

            // For DRM content, a forward seek is limited to what can be reached
            if (mDlnaPushMediaInfo != null
                    && mDlnaPushMediaInfo.getMetaDataFilePath() != null
                    && mDlnaPushMediaInfo.getMetaDataFilePath().startsWith(
                            "/data/DxDrm/fuse")) {
                // Only forward seeks of DRM pushed media with a known duration are limited.
                // Example: at 40 s the user targets 300 s, but DMCUtil.getMaxPosCanSeekTo returns
                // 30 s; 30 is below 40, so the seek is dropped.
                if(iseekToPosition > miCurrentPosition){
                    if(miDuration != 0){
                        iseekToPosition = DMCUtil.getMaxPosCanSeekTo(iseekToPosition,
                                miDuration, mlMaxDownloadFileSize,
                                mDlnaPushMediaInfo.getMediaFilePath());
                        if (LOG.isDebug()) {
                            LOG.D("DMCFgm", "seekTo(), Adjusted position is : " + iseekToPosition);
                        }
                        if(iseekToPosition < miCurrentPosition){
                            LOG.D("DMCFgm", "seekTo(), adjust position < current position, ignore the seek");
                            // The footer's seek start stopped polling, and no state change will
                            // follow a dropped seek, so polling is restarted here.
                            startUpdatePositionTask("Caller is seekTo()");
                            return;
                        }
                    }else{
                        LOG.D("DMCFgm", "seekTo(), Current Duration is Zero, Didn't Adjust Position");
                    }
                }
            }

            int iReturnCode = mDLNAManager.seekTo(iseekToPosition);
            // Controls are disabled even when the seek fails; they come back with a later state
            // update that enables them.
            setControllerEnable(false);
            switch (iReturnCode) {
                case -1000: {
                    LOG.D("DMCFgm", "seekTo(), seek Result = Success!");
                    break;
                }
    
                case -1001: {
                    LOG.D("DMCFgm", "seekTo(), seek Result = Fail! Seek in Wrong State");
                    break;
                }
    
                case -1003: {
                    LOG.D("DMCFgm", "seekTo(), seek Result = Fail! Render is NOT Ready.");
                    break;
                }
    
                default: {
    
                }
            }
        } else {
            LOG.D("DMCFgm", "seekTo(), Didn't Attempt to Seek! mDLNAManager didn't exist.");
        }
    }
    /**
     * Aliases of UI_UPDATE_POSITION_TASK and UI_UPDATE_POSITION.
     */
    private static final int UH_UPDATE_POSITION = 12;
    private static final int UH_SET_POSITION_ZERO = 18;

    private static final int REQUESTCODE_SELECTPLAYER_DIALOG = 161510;

    private void showErrorDialog(String dialogTitle, String dialogMsg) {
        // first dismiss old error dialog
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            try {
                mErrorDialog.dismiss();
                LOG.D("DMCFgm", "showErrorDialog(), isShowing Dismiss");
            } catch (Exception e) {
                LOG.W("DMCFgm", "showErrorDialog(), Dismiss Error Dialog error ");
                LOG.W("DMCFgm", e);
            }
        }

        if (getActivity() == null) {
            LOG.I("DMCFgm", "showErrorDialog(), Do Nothing! Activity is Null.");
        } else {
            // The playing-file preference is cleared whenever an error is shown.
            DMCUtil.removeDLNAPref(getActivity());
            Builder builder = new Builder(getActivity());
            builder.setTitle(dialogTitle);
            builder.setMessage(dialogMsg);
            // The button calls closeDMC, which releases the manager and sends event 13 unless it
            // was already released.
            builder.setPositiveButton(17039376,
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            LOG.D("DMCFgm", "showErrorDialog(), onClick");
                            closeDMC();
                            mErrorDialog = null;
                        }
                    });
            builder.setCancelable(false);
            builder.setOnCancelListener(new OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    LOG.D("DMCFgm", "showErrorDialog(), onCancel");
                    closeDMC();
                    mErrorDialog = null;
                }
            });
            mErrorDialog = builder.create();

            try {
                Window errDiaWindow = mErrorDialog.getWindow();
                WindowManager.LayoutParams lp = errDiaWindow.getAttributes();
                lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                errDiaWindow.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
                LOG.W("DMCFgm", "Change dialog window attributes fail.");
            }

            if (mErrorDialog != null) {
                // avoid several dialogs showing at once
                if (mVolumeDialog != null && mVolumeDialog.isShowing()) {
                    mVolumeDialog.dismiss();
                }
                if (mDetailsDialog != null && mDetailsDialog.isShowing()) {
                    dismissDetailDialog();
                }

                // Touching outside or pressing back cannot close this dialog; only the button
                // does.
                mErrorDialog.setCanceledOnTouchOutside(false);
                mErrorDialog.setCancelable(false);
                try {
                    LOG.D("DMCFgm", "showErrorDialog(), show");
                    mErrorDialog.show();
                } catch (Exception e) {
                    LOG.W("DMCFgm", "showErrorDialog(), show ErrorDialog ErrorLog ");
                    LOG.W("DMCFgm", e);
                    // If showing fails, the reference is dropped so a later error builds a new
                    // dialog.
                    mErrorDialog = null;
                }
            }
        }
    }

    /**
     * Schedules one position poll after 500 ms, replacing any pending one. The handler then
     * reschedules itself every 500 ms until the manager is gone or at state 8, or until
     * stopUpdatePositionTask removes it.
     */
    private void startUpdatePositionTask(final String caller) {
        if (LOG.isDebug()) {
            LOG.V("DMCFgm", "startUpdatePositionTask(), caller = " + caller);
        }
        if (mUIHandler != null) {
            mUIHandler.removeMessages(UH_UPDATE_POSITION);
            mUIHandler.sendEmptyMessageDelayed(UH_UPDATE_POSITION, 500);
        }
    }

    private void stopUpdatePositionTask(final String caller) {
        if (LOG.isDebug()) {
            LOG.V("DMCFgm", "stopUpdatePositionTask(), caller = " + caller);
        }
        if (mUIHandler != null) {
            mUIHandler.removeMessages(UH_UPDATE_POSITION);
        }
    }

    /**
     * Log text for a push media info; null gives an empty string.
     */
    private static String toString(DLNAPushMediaInfo info) {
        if (info == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(128);
        builder.append("========= DLNAPushMediaInfo =====");
        builder.append("\nTitle:").append(info.getTitle());
        builder.append("\nThumb:").append(info.getThumbFilePath());
        builder.append("\nPath:").append(info.getMediaFilePath());
        builder.append("\nTotalFileSize").append(info.getTotalFileSize());
        builder.append("\nDownloadedSize:").append(info.getDownloadedSize());
        builder.append("\n===============================");
        return builder.toString();
    }


    /**
     * Shows how much of a pushed file has been downloaded as the seek bar's secondary progress.
     * Example: total 200 MB, 50 MB on disk and duration 600 s give 25 %, so 150 s, sent as 150000.
     * A file not on disk, a zero duration or an unknown total leave the bar alone; the percentage
     * is capped at 100.
     */
    private void updateSecondaryProgress() {
        if (mDlnaPushMediaInfo != null && mDlnaPushMediaInfo.getMediaFilePath() != null
                && mDlnaPushMediaInfo.getMediaFilePath().length() > 0) {
            File file = new File(mDlnaPushMediaInfo.getMediaFilePath());

            if (file != null && file.exists()) {
                if (LOG.isDebug()) {
                    LOG.V("DMCFgm", "[updateSecondaryProgress], miDuration = " + miDuration);
                }
                if (miDuration > 0) {
                    final double percent;
                    final long totalBytes;
                    final long currentBytes;
                    final int secPos;

                    totalBytes = mDlnaPushMediaInfo.getTotalFileSize();
                    currentBytes = file.length();
                    if (LOG.isDebug()) {
                        LOG.V("DMCFgm", "[updateSecondaryProgress], totalBytes = " + totalBytes);
                    }
                    if (LOG.isDebug()) {
                        LOG.V("DMCFgm", "[updateSecondaryProgress], currentBytes = " + currentBytes);
                    }
                    if ((totalBytes > 0) && (currentBytes > 0)) {
                        percent = Math.min(100d, 100d * ((double) currentBytes / (double) totalBytes));
                        secPos = (int) (percent * (double) miDuration / 100d);
                        if (LOG.isDebug()) {
                            LOG.V("DMCFgm", "[updateSecondaryProgress], percent = " + percent);
                        }
                        if (LOG.isDebug()) {
                            LOG.V("DMCFgm", "[updateSecondaryProgress], secPos = " + secPos);
                        }
                        if ((secPos > 0) && mControllerHelper != null) {
                            mControllerHelper.updateSeekBar(903, secPos * 1000);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on UIHandler for message 13. For playing, stopped, transitioning, paused, no-media and
     * end, the ready branch applies only when the source is set and no first play is still owed;
     * otherwise the seek bar is zeroed and controls are disabled. Idle and disconnected always
     * disable controls. The secondary action bar text is set only when resources are available.
     */
    private void updateUIbyDLNAState(final int dlnaState) {
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "updateUIbyDLNAState(), DLNAState = " + getStateName(dlnaState));
        }

        Resources res = HtcPlayerUtil.getResource(getActivity());
        switch (dlnaState) {
            case HtcDLNAServiceManager.STATE_PLAYING: {
                // Playing marks the video as played, starts polling and enables controls; the
                // state text gets the renderer name appended.
                if (mbDataSourceIsSetOrTheSame && !mbWaitForFirstPlayAfterDataSourceIsSet) {
                    mbHasPlayed = true;
                    startUpdatePositionTask("HtcDLNAServiceManager.STATE_PLAYING");
                    mbIsPlaying = true;

                    setPlayBTN();
                    setControllerEnable(true);

                    // callback state to secondary text
                    if(res != null) {
                        msStateDescription = res.getString(R.string.dlna_controller_state_started);
                        msStateDescription += " " + msRendererName;
                        callBackActionBarTexts(null, msStateDescription);
                    }else{
                        LOG.I("DMCFgm", "updateUIbyDLNAState(), resource is NULL! "
                                + "Can't call back Video's Description for Secondary ActionBar Text");
                    }
                } else {
                    resetPositionAndDuration("HtcDLNAServiceManager.STATE_PLAYING");
                    setPlayBTN();
                    setControllerEnable(false);
                }
            }
            break;
            case HtcDLNAServiceManager.STATE_STOPPED: {
                if (mbDataSourceIsSetOrTheSame && !mbWaitForFirstPlayAfterDataSourceIsSet) {
                    stopUpdatePositionTask("HtcDLNAServiceManager.STATE_STOPPED");
                    // Shows position zero once through message 18 instead of the last polled
                    // value.
                    mbTempResetPosition = true;
                    mUIHandler.removeMessages(UH_SET_POSITION_ZERO);
                    mUIHandler.sendEmptyMessage(UH_SET_POSITION_ZERO);
                    mbIsPlaying = false;


                    setPlayBTN();
                    setControllerEnable(true);

                    if(res != null) {
                        msStateDescription = res.getString(R.string.dlna_controller_state_stopped);
                        callBackActionBarTexts(null, msStateDescription);
                    }else{
                        LOG.I("DMCFgm", "updateUIbyDLNAState(), resource is NULL! "
                                + "Can't call back Video's Description for Secondary ActionBar Text");
                    }
                } else {
                    // A not-ready stop still reports the stopped text, unlike the other not-ready
                    // branches.
                    resetPositionAndDuration("HtcDLNAServiceManager.STATE_STOPPED");
                    setPlayBTN();
                    setControllerEnable(false);
                    if(res != null) {
                        String key = "dlna_controller_state_stopped";
                        int strid = R.string.dlna_controller_state_stopped;
                        msStateDescription = res.getString(strid);

                        callBackActionBarTexts(null, msStateDescription);
                    }else{
                        LOG.I("DMCFgm", "updateUIbyDLNAState(), resource is NULL! "
                                + "Can't call back Video's Description for Secondary ActionBar Text");
                    }
                }
            }
            break;

            case HtcDLNAServiceManager.STATE_TRANSITIONING: {
                if (mbDataSourceIsSetOrTheSame && !mbWaitForFirstPlayAfterDataSourceIsSet) {
                    stopUpdatePositionTask("HtcDLNAServiceManager.STATE_TRANSITIONING");
                    // Buffering keeps controls disabled until a playing, paused or stopped state
                    // enables them.
                    mbIsPlaying = false;

                    setPlayBTN();
                    setControllerEnable(false);
                    if(res != null) {
                        msStateDescription = res.getString(R.string.dlna_controller_state_buffering);

                        callBackActionBarTexts(null, msStateDescription);
                    }else{
                        LOG.I("DMCFgm", "updateUIbyDLNAState(), resource is NULL! "
                                + "Can't call back Video's Description for Secondary ActionBar Text");
                    }
                } else {
                    resetPositionAndDuration("HtcDLNAServiceManager.STATE_TRANSITIONING");
                    setPlayBTN();
                    setControllerEnable(false);
                }
            }
            break;
            case HtcDLNAServiceManager.STATE_PAUSED: {
                if (mbDataSourceIsSetOrTheSame && !mbWaitForFirstPlayAfterDataSourceIsSet) {
                    stopUpdatePositionTask("HtcDLNAServiceManager.STATE_PAUSED");
                    mbIsPlaying = false;

                    setPlayBTN();
                    // Paused keeps controls enabled, so play can resume at once.
                    setControllerEnable(true);
                    if(res != null) {
                        msStateDescription = res.getString(R.string.dlna_controller_state_paused);
                        msStateDescription += " " + msRendererName;

                        // callback state to secondary text
                        callBackActionBarTexts(null, msStateDescription);
                    }else{
                        LOG.I("DMCFgm", "updateUIbyDLNAState(), resource is NULL! "
                                + "Can't call back Video's Description for Secondary ActionBar Text");
                    }
                } else {
                    resetPositionAndDuration("HtcDLNAServiceManager.STATE_PAUSED");
                    setPlayBTN();
                    setControllerEnable(false);
                }
            }
            break;
            case HtcDLNAServiceManager.STATE_NO_MEDIA: {
                if (mbDataSourceIsSetOrTheSame && !mbWaitForFirstPlayAfterDataSourceIsSet) {
                    stopUpdatePositionTask("HtcDLNAServiceManager.STATE_NO_MEDIA");
                    mbIsPlaying = false;

                    setPlayBTN();
                    setControllerEnable(false);

                    if(res != null) {
                        msStateDescription = res.getString(R.string.dlna_controller_state_no_media);

                        callBackActionBarTexts(null, msStateDescription);
                    }else{
                        LOG.I("DMCFgm", "updateUIbyDLNAState(), resource is NULL! "
                                + "Can't call back Video's Description for Secondary ActionBar Text");
                    }
                } else {
                    resetPositionAndDuration("HtcDLNAServiceManager.STATE_NO_MEDIA");
                    setPlayBTN();
                    setControllerEnable(false);
                }
            }
            break;

            case HtcDLNAServiceManager.STATE_END: {
                if (mbDataSourceIsSetOrTheSame && !mbWaitForFirstPlayAfterDataSourceIsSet) {
                    stopUpdatePositionTask("HtcDLNAServiceManager.STATE_END");
                    mbIsPlaying = false;

                    setPlayBTN();
                    setControllerEnable(false);

                    if(res != null) {
                        msStateDescription = res.getString(R.string.dlna_controller_state_end);

                        callBackActionBarTexts(null, msStateDescription);
                    }else{
                        LOG.I("DMCFgm", "updateUIbyDLNAState(), resource is NULL! "
                                + "Can't call back Video's Description for Secondary ActionBar Text");
                    }
                } else {
                    resetPositionAndDuration("HtcDLNAServiceManager.STATE_END");
                    setPlayBTN();
                    setControllerEnable(false);
                }
            }
            break;
            case HtcDLNAServiceManager.STATE_IDLE: {
                stopUpdatePositionTask("HtcDLNAServiceManager.STATE_IDLE");
                mbIsPlaying = false;

                setPlayBTN();
                setControllerEnable(false);

                if(res != null) {
                    msStateDescription = res.getString(R.string.dlna_controller_state_idle);

                    callBackActionBarTexts(null, msStateDescription);
                }else{
                    LOG.I("DMCFgm", "updateUIbyDLNAState(), resource is NULL! "
                            + "Can't call back Video's Description for Secondary ActionBar Text");
                }
            }
            break;

            case HtcDLNAServiceManager.STATE_DISCONNECTED: {
                stopUpdatePositionTask("HtcDLNAServiceManager.STATE_DISCONNECTED");
                mbIsPlaying = false;
                setPlayBTN();
                setControllerEnable(false);

                if(res != null) {
                    msStateDescription = res.getString(R.string.dlna_controller_state_disconnected);
                    callBackActionBarTexts(null, msStateDescription);
                }else{
                    LOG.I("DMCFgm", "updateUIbyDLNAState(), resource is NULL! "
                            + "Can't call back Video's Description for Secondary ActionBar Text");
                }
            }
            break;
        }
    }

    @Override
    public void onAttach(Activity act) {
        LOG.D("DMCFgm", "onAttch(), ++++++");
        super.onAttach(act);
        // The activity is kept for the gesture detector that onCreateView creates.
        mActivity = act;
        LOG.D("DMCFgm", "onAttch(), ------");
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if (LOG.isDebug()) {
            LOG.D("TAG", "onConfigurationChanged(), orientation = " + newConfig);
        }
        super.onConfigurationChanged(newConfig);
        // Any non-portrait orientation is treated as landscape; the center button icon is then
        // refreshed from mbIsPlaying.
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            setControllerByOrientation(Configuration.ORIENTATION_PORTRAIT);
        } else {
            setControllerByOrientation(Configuration.ORIENTATION_LANDSCAPE);
        }
        setCenterButtonImage(mbIsPlaying);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LOG.D("DMCFgm", "onActivityCreated(), ++++");
        LOG.D("DMCFgm", "onActivityCreated(), ----");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return handleKeyEvent(event);
    }

    @Override
    public Bundle getProperty(String key) {
        // Every key yields an empty bundle.
        return new Bundle();
    }

    @Override
    public ActionBarItemView getMoreButtonView() {
        if (mControllerHelper != null) {
            return mControllerHelper.getMoreButton();
        }
        return null;
    }

    @Override
    public void closeDMC() {
        // Stops polling, releases the manager once and sends event 13. When the manager was
        // already released, it returns before sending anything.
        stopUpdatePositionTask("closeDMC()");
        if (mbDLNAManagerHasReleased) {
            LOG.I("DMCFgm", "closeDMC(), DLNAManager has been released, Don't need to do release() again.");
            return;
        }

        releaseDLNAManager("closeDMC()");

        if (mEventListener != null) {
            Bundle bundle = new Bundle();
            mEventListener.onEvent(13, bundle);
            LOG.D("DMCFgm", "Send EVENT BACK = EVENT_CLOSE");

        }

        LOG.D("DMCFgm", "closeDMC(), Finish release.");
    }

    @Override
    public int getState() {
        // The live manager state, or STATE_DISCONNECTED when no manager exists.
        if (mDLNAManager != null) {
            return mDLNAManager.getState();
        } else {
            return HtcDLNAServiceManager.STATE_DISCONNECTED;
        }
    }

    @Override
    public void launchSelectPlayer(boolean autoSearch) {

        // Opens the renderer picker: autoSearch uses the auto-search action, otherwise the
        // explicit list activity. Both get the DTCP-only flag, the session cookie and filter 4.
        // The chosen renderer comes back through onActivityResult under
        // REQUESTCODE_SELECTPLAYER_DIALOG; a failed start is only logged.
        boolean showDTCPOnly = false;


        if (isWatchDTCPContent()) {
            showDTCPOnly = true;
            LOG.D("DMCFgm", "launchSelectPlayer(), Watch's DTCP Content, Only Show DTCP Dongles");
        } else {
            LOG.D("DMCFgm", "launchSelectPlayer(), Not Watch's DTCP Content, Show all DMR");
        }

        //Launch SelectPlayer
        final String Extra_Key_SelectPlayer_DTCPIP_Only = "SELECTPLAYER_DTCPIP_ONLY";
        Intent it = new Intent();

        if (autoSearch) {
            LOG.D("DMCFgm", "launchSelectPlayer(), Launch Auto Search DRM Activity.");

            it.setAction("com.htc.selectplayer.ACTION_AUTO_SEARCH_RENDERER");

            it.putExtra(Extra_Key_SelectPlayer_DTCPIP_Only, showDTCPOnly); //$NON-NLS-1$
            it.putExtra("cookie", miPreviousDlnaSessionCookie);
            it.putExtra("filter", 4);
        } else {
            LOG.D("DMCFgm", "launchSelectPlayer(), Launch DRM List Activity.");
            if (LOG.isDebug()) {
                LOG.D("DMCFgm", "launchSelectPlayer(), " + Extra_Key_SelectPlayer_DTCPIP_Only + " = " + showDTCPOnly);
            }
            it.setClassName("com.htc.selectplayer", "com.htc.selectplayer.DmrListActivity");

            it.putExtra(Extra_Key_SelectPlayer_DTCPIP_Only, showDTCPOnly); //$NON-NLS-1$
            it.putExtra("cookie", miPreviousDlnaSessionCookie);
            it.putExtra("filter", 4);
        }

        try {
            startActivityForResult(it, REQUESTCODE_SELECTPLAYER_DIALOG);
        } catch (Exception e) {
            LOG.W("DMCFgm", "launchSelectPlayer(), Start DMR list activity fail ");
            LOG.W("DMCFgm", e);
        }
    }

    @Override
    public String getCurrentRendererID() {
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "getCurrentRendererID(), " + msRendererID);
        }
        return msRendererID;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "onActivityResult(), RequestCode = " + requestCode + ", ResultCode = " + resultCode);
        }

        // A switch starts only for RESULT_OK with a non-blank "DMR" extra that differs from the
        // current renderer. The position is saved, the new id recorded, and the manager stopped
        // and reset; onPlayStateChanged finishes the switch at state 8.
        if (requestCode == REQUESTCODE_SELECTPLAYER_DIALOG) {
            if (resultCode == Activity.RESULT_OK) {
                String dmr = dataIntent.getStringExtra("DMR");

                if (LOG.isDebug()) {
                    LOG.D("DMCFgm", "onActivityResult(), New Renderer ID = " + dmr);
                }

                if (dmr == null || dmr.trim().equals("")) {
                    //Do Nothing
                    LOG.I("DMCFgm", "onActivityResult(), Do Nothing! InValid New Renderer ID. NULL or Blank");
                    return;
                }

                if (msRendererID != null && msRendererID.equals(dmr)) {
                    //Do Nothing
                    LOG.I("DMCFgm", "onActivityResult(), Do Nothing! Current RendererID equals New RendererID ");
                } else {
                    if (mDLNAManager != null) {
                        // Reset the current renderer to IDLE before switching to the new one
                        LOG.D("DMCFgm", "onActivityResult(), Reset DLNAManager");

                        msNewRendererID = dmr;
                        saveTheLastPosition(miCurrentPosition);

                        mbNewRendererIsRequestedAsStateNotIDLE = true;

                        resetStateToIDLE("onActivityResult(), Reset Renderer");
                    } else {
                        //Do Nothing
                        LOG.I("DMCFgm", "onActivityResult(), Do Nothing! mDLNAManager is NULL");
                    }
                }
            }
        }
    }


@Override
public void onCreate(Bundle savedInstanceState) {
	LOG.D("DMCFgm", "onCreate(), +++++");
	super.onCreate(savedInstanceState);

	// The handler must exist before onCreateView posts the default thumbnail message. Each
	// broadcast receiver is registered on the activity once, paired with the unregister in
	// onDestroy.
	mUIHandler = new UIHandler();

	setHasOptionsMenu(true);

	if (null == mIntentFilterDLNAManagerDestroy) {
		LOG.D("DMCFgm", "onCreate(), Register InterFilter for DLNA DESTROY BroadCast");
		mIntentFilterDLNAManagerDestroy = new IntentFilter();
		mIntentFilterDLNAManagerDestroy.addAction("com.htc.htcdlnamiddlelayer.action.dmc_destroy_notify");
		getActivity().registerReceiver(mBroadcastReceiverDLNAManagerDestroy, mIntentFilterDLNAManagerDestroy);
	}

	if (null == mIntentFilterDLNAManagerStop){
		LOG.D("DMCFgm", "onCreate(), Register InterFilter for DLNA STOP BroadCast");
		mIntentFilterDLNAManagerStop = new IntentFilter();
		mIntentFilterDLNAManagerStop.addAction("com.htc.htcdlnamiddlelayer.action.dmc_stop_position");
		getActivity().registerReceiver(mBroadcastReceiverDLNAManagerStop, mIntentFilterDLNAManagerStop);
	}

	if (null == mIntentFilterDLNAManagerCompleted){
		LOG.D("DMCFgm", "onCreate(), Register InterFilter for DLNA COMPLETED BroadCast");
		mIntentFilterDLNAManagerCompleted = new IntentFilter();
		mIntentFilterDLNAManagerCompleted.addAction("com.htc.htcdlnamiddlelayer.PLAY_END");
		getActivity().registerReceiver(mBroadcastReceiverDLNAManagerCompleted, mIntentFilterDLNAManagerCompleted);
	}
	LOG.D("DMCFgm", "onCreate(), -----");
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// Returns null when player resources are unavailable. Otherwise it builds the footer
	// controller as type 601, sets its orientation from the current display rotation, wires
	// thumbnail touches and queues the default thumbnail.
	LOG.D("DMCFgm", "onCreateView(), ++++++");

	Resources res = HtcPlayerUtil.getResource(getActivity());
	if(res == null){
		LOG.D("DMCFgm", "[onCreateView] res is null");
		return null;
	}

	mView = inflater.inflate(res.getLayout(R.layout.dmc_fgm_ex), container, false);

	mControllerHelper = new ControllerHelperEx(getActivity(),mView,601);

	mControllerHelper.setFFFRButtonVisibility(false);
	mControllerHelper.invokeFunction(0, false);
	mControllerHelper.invokeFunction(1, false);
	mControllerHelper.invokeFunction(4, false);
	mControllerHelper.invokeFunction(5, false);
	mControllerHelper.invokeFunction(10, false);
	mControllerHelper.invokeFunction(11, true);
	mControllerHelper.invokeFunction(9, true);
	mControllerHelper.show();
	// Play Button Handled in ThumbNail Area

	switch(getActivity().getWindowManager().getDefaultDisplay().getRotation())
	{
	case Surface.ROTATION_0:
	case Surface.ROTATION_180:
		setControllerByOrientation(Configuration.ORIENTATION_PORTRAIT);
		break;
	case Surface.ROTATION_90:
	case Surface.ROTATION_270:
		setControllerByOrientation(Configuration.ORIENTATION_LANDSCAPE);
		break;
	default:
		setControllerByOrientation(Configuration.ORIENTATION_PORTRAIT);
		break;
	}

	msVideoTitle = res.getString(R.string.view_video_label);

	mImageThumbNail = (CacheImageView) mView.findViewById(R.id.dmc_video_thumbnail);
	mThumbNailContainer = (RelativeLayout) mView.findViewById(R.id.thumbnail_container);

	mThumbNailContainer.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The gesture detector sees every touch first; an unhandled finger-up toggles play
			// when controls are enabled. Returning true in every case keeps touches from reaching
			// views below.
			boolean handled = ((null==mTwoFingerDetector)?false:mTwoFingerDetector.onTouchEvent(event));
			if (handled) return true;
			else if ((!handled&&event.getAction()==(MotionEvent.ACTION_UP))&&(true==mbIsCtrlerEnable)) {
				clickPlayButton();
				return true;
			}
			return true;
		}
	});
	initCenterButton(mView, res);

	// Message 21 loads the default thumbnail
	if(null != mUIHandler){
		mUIHandler.removeMessages(21);
		mUIHandler.sendEmptyMessage(21);
	} else {
		LOG.I("DMCFgm", "onCreateView(), mUIHandler is NULL. Can't Upload Default ThumbNail!");
	}

	// Created last; until then touches fall back to the tap handling above.
	mTwoFingerDetector = new TwoFingerGestureDetector(mActivity, mTFGL);

	LOG.D("DMCFgm", "onCreateView(), ------");
	return mView;
}

@Override
public void onDestroy() {
	// Unregisters the receivers, cancels an unfinished thumbnail download and drops the manager
	// reference without calling release(); releasing happens through closeDMC.
	LOG.D("DMCFgm", "onDestroy(), ++++");
	super.onDestroy();


	if (null != mIntentFilterDLNAManagerDestroy){
		LOG.D("DMCFgm", "onDestroy(), UnRegister InterFilter for DLNA DESTROY BroadCast");
		getActivity().unregisterReceiver(mBroadcastReceiverDLNAManagerDestroy);
		mIntentFilterDLNAManagerDestroy = null;
	}
	if (null != mIntentFilterDLNAManagerStop){
		LOG.D("DMCFgm", "onDestroy(), UnRegister InterFilter for DLNA STOP BroadCast");
		getActivity().unregisterReceiver(mBroadcastReceiverDLNAManagerStop);
		mIntentFilterDLNAManagerStop = null;
	}
	if (null != mIntentFilterDLNAManagerCompleted){
		LOG.D("DMCFgm", "onDestroy(), UnRegister InterFilter for DLNA COMPLETED BroadCast");
		getActivity().unregisterReceiver(mBroadcastReceiverDLNAManagerCompleted);
		mIntentFilterDLNAManagerCompleted = null;
	}

	if(null != mThumbNailDownloadTask){
		if(mThumbNailDownloadTask.getStatus() != AsyncTask.Status.FINISHED){
			mThumbNailDownloadTask.cancel(true);
		}
	}

	if (null != mDLNAManager){
		LOG.D("DMCFgm", "onDestroy(), Set mDLNAManager == Null");
		mDLNAManager = null;
	}

	LOG.D("DMCFgm", "onDestroy(), ----");
}

@Override
public void onDestroyView() {
	LOG.D("DMCFgm", "onDestroyView(), ++++");
	super.onDestroyView();

	LOG.D("DMCFgm", "onDestroyView(), ----");
}

@Override
public void onDetach() {
	LOG.D("DMCFgm", "onDetach()");
	super.onDetach();
}

@Override
public void onPause() {
	LOG.D("DMCFgm","onPause(), BEGIN ++++");
	super.onPause();
	LOG.D("DMCFgm","onPause(), END   ----");
}

@Override
public void onPrepareOptionsMenu(Menu menu) {
	LOG.D("DMCFgm", "onPrepareOptionsMenu()");

	// Recomputes the thumbnail top margin each time the menu is prepared.
	Resources res = HtcPlayerUtil.getResource(getActivity());
	if (null != res) {
		int orientation = res.getConfiguration().orientation;
		relayoutThumbNail(orientation);
	} else {
		LOG.I("DMCFgm", "onCreateOptionsMenu, resource is Null");
	}
}

@Override
public void onResume() {
   LOG.D("DMCFgm","onResume(), BEGIN ++++");
    super.onResume();
	// Re-sends the title to the host on every resume and recomputes the thumbnail margin.
	mIsVisible = true;

	callBackActionBarTexts(msVideoTitle, null);

	Resources res = HtcPlayerUtil.getResource(getActivity());

	if (null != res) {
		int orientation = res.getConfiguration().orientation;
		relayoutThumbNail(orientation);
	} else {
		LOG.I("DMCFgm", "onResume(), resource is Null");
	}
	LOG.D("DMCFgm","onResume(), END   ----");
}

@Override
public void onStart() {
	// The cookie must be known before the manager is created with it, and the listeners are
	// registered before connect() so they are in place when the service answers. A CookieException
	// leaves the manager null and skips the rest.
	LOG.D("DMCFgm", "onStart(), ++");
	super.onStart();

	if(null != mControllerHelper && null != mFooterControllerListener)
	{
	   mControllerHelper.setListener(mFooterControllerListener);
	}

	setTVHelper();
	mbIsInMirrorMode = HtcTvDisplayHelper.isTvOn(getActivity().getApplicationContext());
	if(LOG.isDebug()) {
		LOG.D("DMCFgm", "onStart(), Is it MirrorMode ? = " + mbIsInMirrorMode);
	}

	//Get / Save Prev Session Cookie
	if(mbIsSessionCookieFromAp) {
		if(LOG.isDebug()) {
			LOG.D("DMCFgm", "onStart(), Session Cookie From AP = " + miPreviousDlnaSessionCookie) ;
		}
	} else {
		getDLNASessionCookie();
	}

	if(null == mDLNAManager) {
		try {
			mDLNAManager = new HtcDLNAServiceManager(getActivity(), miPreviousDlnaSessionCookie, 4);
		} catch(CookieException e) {
			LOG.W("DMCFgm", e);
			LOG.W("DMCFgm", "onStart(), Create HtcDLNAServiceManager error! Do nothing! ");
			return;
		}
	}
	// Saved after creation, so the next start, in this process or another, reads and reuses the
	// same cookie.
	saveDLNASessionCookie();

	setDLNAManager();

	// State 9: service idle, not yet connected
	if (mDLNAManager.getState() == 9) {
		LOG.D("DMCFgm", "onStart(), mDLNAManager.connect()");
		mDLNAManager.connect();
	}
	LOG.D("DMCFgm", "onStart(), --");
}

@Override
public void onStop() {
	// Closes the session when a source was sent but never played, or when the playing-file
	// preference is empty without a destroy broadcast having emptied it. It then disconnects
	// unless the manager was released, resets the cached state to 9 and detaches all listeners, so
	// no callback reaches the stopped fragment.
	LOG.D("DMCFgm", "onStop(), ++");
	super.onStop();

	mIsVisible = false;

	if (null != mDLNAManager){
		/* Current Playing File*/
		String playingFile = null;
		if (getActivity() != null) {
			playingFile = DMCUtil.getDLNAPref(getActivity());
		}
		if(LOG.isDebug()) {
			LOG.D("DMCFgm","onStop(), Current Playing File = " + playingFile);
		}

		boolean fileIsNotPlaying = false;
		// Examples: preference "" with the flag false closes; "" with the flag true keeps the
		// session; null or a path keeps it.
		if (playingFile != null && playingFile.equals("")) {
			fileIsNotPlaying = mbDLNAPrefRemovedByDestroyBroadcast? false: true;
		}

		if (((true == mbWaitForFirstPlayAfterDataSourceIsSet) && (!mbFirstPlayIsRequested)) || fileIsNotPlaying) {

			if ((true == mbWaitForFirstPlayAfterDataSourceIsSet) && (!mbFirstPlayIsRequested)) {
				LOG.W("DMCFgm", "onStop(), Didn't Request First Play after Set DataSource. CloseDMC and Release DLNAManager");
			}

			if (fileIsNotPlaying) {
				LOG.W("DMCFgm", "onStop(), File is not Playing! CloseDMC and Release DLNAManager");
			}

			closeDMC();
		}

		// disconnect() is skipped when the manager has been or is being released.
		if (!mbDLNAManagerHasReleased && !mbDLNAManagerReleasing) {
			LOG.D("DMCFgm", "onStop(), mDLNAManager.disconnect()");
			mDLNAManager.disconnect();
			mbDLNAServiceConnected = false;

		} else {
			LOG.I("DMCFgm", "onStop(), mDLNAManager has been released, Don't need to disconnect() again.");
		}
		mDLNAManagerState = 9;

		mDLNAManager.setDLNAServiceStatusListener(null);
		mDLNAManager.setRendererStatusListener(null);
		mDLNAManager.setControllerStatusListener(null);

	}

	if (null != mDLNAControllerListener){
		mDLNAControllerListener = null;
	}

	if (null != mDLNARendererListener){
		mDLNARendererListener = null;
	}

	if (null != mDLNAStatusListener){
		mDLNAStatusListener = null;
	}

	if (null != mTvHelper) {
		LOG.D("DMCFgm", "onStop(), mTvHelper.release()");
		mTvHelper.release();
	}

	if(null != mControllerHelper)
	{
		mControllerHelper.setListener(null);
		mControllerHelper.dismissSeekBarPopWindow();
	}

	LOG.D("DMCFgm", "onStop(), --");
}

@Override
public void setControllerMode(int controllerMode) {
	// Changes the controller only when the type differs. The center button's visibility depends on
	// this type.
	if(null != mControllerHelper) {
		if(controllerMode == mControllerHelper.getControllerType()) {
			LOG.D("DMCFgm", "setControllerMode(), Do Nothing! Same ControllerMode = " + controllerMode);
			return;
		} else {
			if (LOG.isDebug()) {
				LOG.D("DMCFgm", "setControllerMode(), Set ControllerMode = " + controllerMode);
			}
			mControllerHelper.setControllerType(controllerMode);
			mControllerHelper.show();
		}
	} else {
		LOG.I("DMCFgm", "setControllerMode(), Do Nothing! mControllerHelper is NULL!");
	}
}

@Override
public void setDLNAStatusBar(DLNAStatusBarData dlnaStatusBarData) {
	mDLNAStatusBarData = dlnaStatusBarData;
}

@Override
public void setDMSDataSource(String serverId, String contentId, String containerId) {

	// Resets first, then records the source. The content id doubles as the output path, stored in
	// the preference before play. If the service is connected the renderer is handled now;
	// otherwise onServiceConnected does it.
	resetForNewDataSource("GetDataSource For DMS");
	miCurrentType = 3;
	msServerID = serverId;
	msContentID = contentId;
	msContainerID = containerId;
	msOutPuttingFilePath = msContentID;

	if(LOG.isDebug()) {
		LOG.D("DMCFgm","GetDataSource For DMS, serverID    = " + msServerID);
		LOG.D("DMCFgm","GetDataSource For DMS, contentID   = " + msContentID);
		LOG.D("DMCFgm","GetDataSource For DMS, containerID = " + msContainerID);
	}

	mbDataSourceIsReadyForSet = true;

	if(mbDLNAServiceConnected){
		LOG.D("DMCFgm","GetDataSource For DMS, DLNAManager Service is Connected. handleRendererID");
		handleRendererID();
	}

}

@Override
public void setDataSource(DLNAPushMediaInfo info) {

	// Resets first, then records the push info. For DRM items it also reads the maximum download
	// size used to cap forward seeks.
	resetForNewDataSource("GetDataSource With DLNAPushMediaInfo, For Watch");
	miCurrentType = 2;
	mDlnaPushMediaInfo = info;


	LOG.D("DMCFgm",String.format("GetDataSource With DLNAPushMediaInfo, info<%s> ", toString(info)));

	LOG.D("DMCFgm","GetDataSource With DLNAPushMediaInfo, mbDataSourceIsReadyForSet = true");
	mbDataSourceIsReadyForSet = true;

	if (info != null){
		msOutPuttingFilePath = info.getMediaFilePath();
	}

	if (info != null && (null != info.getMetaDataFilePath())&& (info.getMetaDataFilePath().startsWith("/data/DxDrm/fuse"))){
		if(LOG.isDebug()) {
			LOG.D("DMCFgm","GetDataSource With DLNAPushMediaInfo, DTCP DataSource FilePath = " + info.getMediaFilePath());
		}
		mlMaxDownloadFileSize = DMCUtil.getMaxFileSize(info.getMediaFilePath());
	}

	if(mbDLNAServiceConnected){
		LOG.D("DMCFgm","GetDataSource With DLNAPushMediaInfo DLNAManager Service is Connected. handleRendererID");
		handleRendererID();
	}

}

@Override
public void setDataSource(String strPathName) {

	// Resets first, then records the path. Paths starting with "http" are later treated as streams
	// when positions are saved or read.
	resetForNewDataSource("Get DataSource For Local or Streaming");

	miCurrentType = 1;
	msFilePath = strPathName;
	msOutPuttingFilePath = msFilePath;
	if(LOG.isDebug()) {
		LOG.D("DMCFgm","GetDataSource With strPathName = " + msFilePath);
	}

	mbDataSourceIsReadyForSet = true;

	if(mbDLNAServiceConnected){
		LOG.D("DMCFgm","GetDataSource, DLNAManager Service is Connected. handleRendererID");
		handleRendererID();
	}

}

@Override
public void setOnEventListener(OnEventListener listener) {
	if(LOG.isDebug()) {
		LOG.D("DMCFgm","setOnEventListener(), " + listener);
	}
	mEventListener = listener;
}

	@Override
	public boolean setProperty(String sTagID, Bundle bundle) {

		// Supports two tags. A cookie must be present and not -1, and takes effect only if set
		// before onStart. The intercept tag reads false when its key is absent, leaves the setting
		// alone for a null bundle, and still returns true. Unknown or blank tags return false.
		boolean bIsAction = true;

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
		
		// If a current renderer exists and the id differs, the id is only recorded as the new
		// renderer; handleRendererID applies it later. With no current renderer, or the same id,
		// it becomes current directly.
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
		// A null Uri is ignored. Setting one also stops controller info from replacing the
		// thumbnail, and resetForNewDataSource keeps it.
		if(ThumbNailUri != null){

			if(LOG.isDebug()){
				LOG.D("DMCFgm", "setThumbNailSource = "+ThumbNailUri.toString());
			}
			mbThumbNailFromActivity = true;
			mThumbNailUri = ThumbNailUri;
			msThumbNailPath = mThumbNailUri.getPath();
			
		}else{
			LOG.D("DMCFgm", "setThumbNailSource(), ThumbNail's Uri from Outer Acitivity is NULL!");
		}
	}
	/**
	 * Handles controller callbacks from the DLNA service. Each callback updates shared fields and
	 * reaches the views only by posting UIHandler messages.
	 */
	private class DLNAControllerListener extends HtcDLNAControllerStatusListener{
		/**
		 * Separate locks serialize play-state callbacks and controller-info callbacks
		 * independently; onResponse uses the fragment's mOnResponseLockObject instead.
		 */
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

				// Nothing is updated until the renderer has accepted the source.
				if(mbDataSourceIsSetOrTheSame == false){
					LOG.I("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, DataSource has not been set Successfully. Didn't Update Anything.");
					return;
				}

				LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, ++++++++++++++++++ Updated Data +++++++++++++++++");
				// Each field is applied only when valid and changed, so repeated identical updates
				// post nothing.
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

				if(	(info.getRendererName() != null)				&&
						(info.getRendererName().length() > 0)	&&
						(info.getRendererName().equals(msRendererName) == false)	){
					msRendererName = info.getRendererName();

					if(LOG.isDebug()){
						LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onControllerInfoupdated, RendererName  = "+msRendererName);
					}

					// The state is re-read and posted so the state text, which includes the
					// renderer name for playing and paused, is rebuilt with the new name.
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

				// Skipped when the host supplied a thumbnail, so the host's image is not replaced.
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
			// This one error id is logged and dropped, with no dialog and no event.
			if(errorID == 0x000002CD)
			{
				LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onError: rendererID =" + rendererID
						+ ", errorID=" + errorID + ", errorReason=" + errorReason );
				return;
			}
			super.onError(rendererID, errorID, errorReason);
			// Other errors are stored and shown through message 17, which also reports them to the
			// host as event 2.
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
			// Stores the new state, then reacts in order: it completes a pending stop-then-reset,
			// applies a pending renderer switch on state 8, issues the first play after the first
			// seek, and finally posts message 13 for every state.
			synchronized(mPlayStateLockObject){
				mDLNAManagerState = newState;
				if(LOG.isDebug()){
					LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onPlayStateChanged = "+getStateName(mDLNAManagerState));
				}

				if(mbWaitForReset){ // Stop and Reset.

					if(mDLNAManagerState == 1){ // STATE_STOP

						LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onPlayStateChanged, In STATE_STOP, Request RESET");
						mbWaitForReset = false;
						mDLNAManager.reset();
						resetPlayerSpeedAndIcon();
					}
				}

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

				// Example with a resume point of 125 s: onResponse seeks to 125 and sets the
				// after-seek flag. If the renderer then reports 1, the output path is saved and
				// play() is sent; if it reports 0, the play counts as already under way.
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
			// Resets the position to 0 and saves it, so the next open starts from the beginning.
			// The seek bar updates through message 18 and the host gets event 1.
			// saveTheLastPosition writes only after a play has started.
			super.onPlaybackCompleted(dlnaServiceManagerState);
			if(LOG.isDebug()){
				LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onPlaybackCompleted, dlnaServiceManagerState="+dlnaServiceManagerState);
			}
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
			// Handles the outcome of set-source requests. -321 marks the source set and, if still
			// owed, issues a first seek to the resume point, or an immediate play after saving the
			// output path. -322 and -323 queue the error dialog. -326 re-enables controls after a
			// speed change.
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
					
					if(mbWaitForFirstPlayAfterDataSourceIsSet){ // It means the first seek or play hasn't been called.

						if(miFirstSeekPosition != 0){ // Do First seek after received responseID 

							if(LOG.isDebug()){
								LOG.D("DMCFgm","[HtcDLNAControllerStatusListener] onResponse, "+"Do First seek, Position = "+miFirstSeekPosition);
							}

							// Passing true gets past the disabled controller; the seek disables
							// the controller again until state updates arrive.
							seekTo(miFirstSeekPosition,true);
							// Cleared after use, so the resume point is sought only once per
							// source.
							miFirstSeekPosition = 0;
							mbWaitForFirstPlayAfterFirstSeek = true;

						}else{ // Play directly 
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
					setControllerEnable(true);
				}else { // UnDefined ResponseID

					LOG.W("DMCFgm", "[HtcDLNAControllerStatusListener] onResponse, UnDefined Response ID");
				}
			}
		}
	}
	
	
	/**
	 * Tracks the FF/RW speed index over five speeds, ordered from fast rewind to fast forward,
	 * with index 2 as normal. Support for each speed is asked of the renderer through a
	 * content-provider query. Steps skip unsupported speeds and fall back to normal.
	 */
	class PlaySpeedHelper{
		private String TAG = "PlaySpeedHelper";
		private int curIndex;
		private final int SPEED_NORMAL = 1000;
        private final int SPEED_FAST_FORWARD = 1100;
        private final int SPEED_SLOW_FORWARD = 1110;
        private final int SPEED_FAST_BACKWARD = 1120;
        private final int SPEED_SLOW_BACKWARD = 1130;
        
    /**
     * Parallel arrays: one index selects the speed code, its name, its icon number and the string
     * the provider must return. They must stay the same length and order.
     */
    private int defaultIndex = 2;
    private int[] PlaySpeed = {SPEED_FAST_BACKWARD, SPEED_SLOW_BACKWARD, SPEED_NORMAL, SPEED_SLOW_FORWARD, SPEED_FAST_FORWARD};
    private String[]PlaySpeedString = {"Fast Rewind", "Slow Rewind", "normal", "Slow Forward", "Fast Forward"};
    private int[]PlaySpeedIcon = {-2, -1, 0, 1, 2};
    private String[] PlaySpeedResult = {"-2", "-1/2", "1", "1/2", "2"};
    
    public PlaySpeedHelper(){
        curIndex = defaultIndex;
    }
    
    /**
     * Unsupported indices map to the normal index 2.
     */
    private int checkIndex(int index){
    	if(isSupport(index))
            return index;
        
        return defaultIndex;
            }
    
    /**
     * A speed counts as supported only when the provider's getType for its query Uri returns
     * exactly the matching PlaySpeedResult string, for example "1/2" for slow forward. A null
     * answer or no resolver means unsupported.
     */
    private boolean checkSupport(Context context, int index){
    	if(context == null)
            return false;
        
        if(index > PlaySpeed.length-1)
            return false;
        
        int sp = PlaySpeed[index];
        
        if(index > PlaySpeedResult.length -1)
            return false;
        
        String result = PlaySpeedResult[index];
        
        if(result == null)
            return false;
        
        boolean support = false;
        
        Uri query_uri = Uri.parse(String.format("content://dlna/dmr_func_playspeed_list?cookie=%d&playSpeedIndex=%d", SPEED_NORMAL, sp));
        ContentResolver cr = context.getContentResolver();
        
        if(cr != null){
            String cursorContent = cr.getType(query_uri);
            
            if(cursorContent != null){
                support = cursorContent.equals(result);
                LOG.I(TAG, "checkSupport("+index+") = ?("+result+"=="+cursorContent+") = "+support);
            }
        }
        
        return support;
    }
    /**
     * Check Support PlaySpeed by Index.
     * @param index : speed index.
     * @return boolean
     */
    private boolean isSupport(int index){
    	// Each check queries the provider again; nothing is cached between steps.
    	if(index < 0)
            return false;
        
        if(index < 0)
            return false;
        
        if(index >= PlaySpeed.length)
            return false;
        
        Context context = getActivity();
        return checkSupport(context, index);
    }
    
    /**
     * get current speed index.
     * @return int : speed index.
     */
    public int getCurrentIndex(){
    	LOG.I(TAG, "getCurrentIndex() = " + curIndex);
        return curIndex;
    }
    /**
     * translate index to icon index.
     * @param index : speed index
     * @return icon index. default -> normal
     */
    public int indexToIcon(int index){
    	// Out-of-range indices give the normal icon, so 7 yields 0.
    	if(index < 0){
            return PlaySpeedIcon[defaultIndex];
        } else if((index >= 0) && (index < PlaySpeed.length)){
            return PlaySpeedIcon[index];
        } else{
            return PlaySpeedIcon[defaultIndex];
        }
    }

    
    /**
     * Play Speed
     * @param index
     * @return if out of range use Normal instead
     */
    public int indexToSpeed(int index){
    	if(index < 0){
            return PlaySpeed[defaultIndex];
        }else if((index >= 0) && (index < PlaySpeed.length)){
            return PlaySpeed[index];
        } else{
            return PlaySpeed[defaultIndex];
        }
    }
    
    /**
     * Play Speed Name
     * @param index
     * @return if out range use Normal instead
     */
    public String indexToString(int index){
    	if(index < 0){
            return PlaySpeedString[defaultIndex];
        } else if((index >= 0) && (index < PlaySpeed.length)){
            return PlaySpeedString[index];
        } else{
            return PlaySpeedString[defaultIndex];
        }
    }
    
    public boolean isNormalSpeed(){
    		boolean result = curIndex == defaultIndex;
    		LOG.I(TAG, "isNormalSpeed() = "+result);
        return curIndex == defaultIndex;
    }
    
    /**
     * get the Checked Next Index.
     * @return int : speed index.
     */
    public int nextIndex(){
    		// From rewind or normal, the first forward step goes to slow forward, or to fast
    		// forward if slow is unsupported. From slow forward it goes to fast forward, and from
    		// fast forward it stays. Example: at 2, with 3 unsupported and 4 supported, the result
    		// is 4. Any unsupported target becomes 2.
    		if(curIndex < 0){
        
    			curIndex =  checkIndex(0);
        
    			}
    		
    		else if ((curIndex == 0) ||(curIndex == 1) ||(curIndex == defaultIndex))
        //if rewind or normal
    			
    		{
    			if(isSupport(3)){
    				curIndex = 3;
    				}
    				
    			else if(isSupport(4)){
    				curIndex = 4;
    				}
    				
    			else{
    				curIndex = defaultIndex;
    				}
    			}
    		else if(curIndex == 3){
        //if Slow Forward
    			curIndex =  checkIndex(4);
    			}
    		else {
        //others
    			curIndex =  checkIndex(PlaySpeed.length-1);
    			}
        
    	  LOG.I(TAG, "nextIndex() = "+curIndex);
        return curIndex;
    	}
    
    /**
     * get the Checked Previous Index
     * @return int : speed index.
     */
    public int preIndex(){
        // Mirrors nextIndex. From forward or normal, slow rewind (1) is tried first, then fast
        // rewind (0). From 1 or 0 the target is 0. Unsupported targets give 2. Example: at 4 with
        // 1 supported, the result is 1; a second step gives 0 if supported.
        if(curIndex > PlaySpeed.length-1){
            curIndex =  checkIndex(PlaySpeed.length-1);
        } else {
            if((curIndex == 4) ||(curIndex == 3) ||(curIndex == defaultIndex)){
                if(isSupport(1)){
                    curIndex = 1;
                } else if(isSupport(0)){
                    curIndex = 0;
                } else{
                    curIndex = defaultIndex;
                }
            } else if((curIndex == 1)){
                curIndex = checkIndex(0);
            } else{
                curIndex = checkIndex(0);
            }
        }
        
        LOG.I(TAG, "preIndex() = "+curIndex);
        return curIndex;
    }

    /**
     * Reset index to Default Value.
     */
    public void reset(){
        LOG.I(TAG, "reset()");
        curIndex = defaultIndex;
    }
    }
	
	/**
	 * Only tracks whether TV output is on; the other callbacks just log.
	 */
	private class TvListener extends HtcTvDisplayHelper.HtcTvDisplayListener
	{
		

		@Override
		public void onNoReadyDongle() {
			LOG.D("DMCFgm", "[HtcTvDisplayListener]:onNoReadyDongle()," );
		}

		@Override
		public void onNoTvToPlay() {
			LOG.D("DMCFgm", "[HtcTvDisplayListener]:onNoTvToPlay()," );
		}


		@Override
		public void onReadyDongleFound() {
			LOG.D("DMCFgm", "[HtcTvDisplayListener]:onReadyDongleFound()," );
		}

		@Override
		public void onTvOff() {
			mbIsInMirrorMode = false;
			LOG.D("DMCFgm", "[HtcTvDisplayListener]:onTvOff(), Do Nothing! mirror HTC MediaLink HD removed.");
			
			//Mirror HTC MediaLink HD is no longer the renderer.
			mbRendererIsMirrorMediaLinkHD = false;
		}

		@Override
		public void onTvOn() {
			LOG.D("DMCFgm", "[HtcTvDisplayListener]:onTvOn(), Do Nothing!");
			mbIsInMirrorMode = true;
		}

		@Override
		public void onTvReadyToPlay() {
			LOG.D("DMCFgm", "[HtcTvDisplayListener]:onTvReadyToPlay()," );
		}

	}


	/**
	 * Renderer callbacks. Only onConnected and onMirrorRendererConnected change state; the rest
	 * only log.
	 */
	private class DLNARendererListener extends HtcDLNARendererStatusListener
	{
		@Override
		public void onConnected(String rendererID, String rendererName){
			if(LOG.isDebug())
				LOG.D("DMCFgm", "[HtcDLNARendererStatusListener] onConnected, RendererID = " + rendererID + ", rendererName = " + rendererName);

			// Blank names or ids leave the stored ones in place.
			if(rendererName != null && !rendererName.trim().equals(""))
			{
				msRendererName = rendererName;
			}
			if(rendererID != null && !rendererID.trim().equals(""))
			{
				msRendererID = rendererID;
			}

			mDLNAManagerState = mDLNAManager.getState();
			if(LOG.isDebug())
				LOG.D("DMCFgm", "[HtcDLNARendererStatusListener] onConnected, DLNAManagerState = " + getStateName(mDLNAManagerState));
			
	
			//If data source is not set yet, set it for the current type
			if(!mbDataSourceIsSetOrTheSame)
			{
				// The source is sent only in states 2, 1, 0 or 6, and only if it is not set yet.
				// miCurrentType picks the setter; type 0 only logs.
				if(mDLNAManagerState == 2 || mDLNAManagerState == 1
					|| mDLNAManagerState == 0 || mDLNAManagerState == 6)
				{
					if(LOG.isDebug())
						LOG.D("DMCFgm", "[HtcDLNARendererStatusListener] onConnected, Current Type = " + getCurrentTypeString(miCurrentType));
							if(miCurrentType == 2)
							{
								LOG.D("DMCFgm", "[HtcDLNARendererStatusListener] onConnected, setDLNADataSourceByMediaInfo()");
								
								setDLNADataSourceByMediaInfo(mDlnaPushMediaInfo);
							}else if(miCurrentType == 1){
								LOG.D("DMCFgm", "[HtcDLNARendererStatusListener] onConnected, setDLNADataSource()");
								setDLNADataSource(msFilePath);
							}else if(miCurrentType == 3){
								LOG.D("DMCFgm", "[HtcDLNAControllerStatusListener] onConnected, setDLNADataSourceByDMS()");
								setDLNADataSourceByDMS(msServerID, msContentID, msContainerID);
							}else{
								LOG.W("DMCFgm", "[HtcDLNAControllerStatusListener] onConnected, setDLNADataSource Fail! DataSource is not ready!");
							}
						
				}
			}

			// The UI state is refreshed afterwards whether or not a source was sent.
			requestDLNAStateAndUpdateUI();
		}

		@Override
		public void onRendererAdded(String uniqueId, String rendererName, int rendererType) {
			if(LOG.isDebug())
				LOG.D("DMCFgm", "[RendererListener]:onRendererAdded(), uniqueId = " + uniqueId + 
						", rendererName = " + rendererName + ", rendererType = " + rendererType);
		}

		@Override
		public void onHtcMediaLinkHdRendererAdded(String uniqueId, String rendererName, int rendererType) {
			if(LOG.isDebug())
				LOG.D("DMCFgm", "[RendererListener]:onHtcMediaLinkHdRendererAdded(), uniqueId = " + uniqueId + 
						", rendererName = " + rendererName + ", rendererType = " + rendererType);
		}

		@Override
		public void onRendererRemoved(String uniqueId, int errorId, String errorReason) {
			if(LOG.isDebug())
				LOG.D("DMCFgm", "[RendererListener]:onRendererRemoved(), uniqueId = " + uniqueId + 
				", errorId = " + errorId + ", errorReason = " + errorReason);
		}

		@Override
		public void onRendererThumbnailUpdated(String uniqueId, String filePath) {
			if(LOG.isDebug())
				LOG.D("DMCFgm", "[RendererListener]:onRendererThumbnailUpdated(), uniqueId = " + uniqueId + 
						", filePath = " + filePath);
		}

		@Override
		public void onMirrorRendererConnected(String mirrorRenderId, String renderName) {
			if(LOG.isDebug())
				LOG.D("DMCFgm", "[RendererListener]:onMirrorRendererConnected(), rendererID = " + mirrorRenderId
						+ ", rendererName = " + renderName);

			//If RefreshRenderList was not requested, do nothing.
			if(!mbRefreshRendererList)
			{
				LOG.D("DMCFgm", "[RendererListener]:onMirrorRendererConnected(), Do Nothing! Didn't Ask RefreshRenderList");
				return ;
			}

			// Consumed once per refresh request.
			mbRefreshRendererList = false;

			if(renderName != null && renderName.length() > 0)
			{
				msRendererName = renderName;
				requestDLNAStateAndUpdateUI();
				
			}

			//Set this Mirror HTC MediaLink HD as renderer.
			if(mDLNAManager != null)
			{
				LOG.D("DMCFgm", "[RendererListener]:onMirrorRendererConnected(), msRendererID == null, Try to Set This Renderer = " + mirrorRenderId + " of MirrorMode to HtcDLNAManager.");
				// Acts only in state 8. A non-null result means the id was not empty and the
				// manager did not reject it with -1006; the renderer is then marked as the mirror.
				if(mDLNAManager.getState() == 8)
				{
					String oldRenderID = setRendererIdToDLNAManager(mirrorRenderId);
					if(oldRenderID != null)
					{
						mbRendererIsMirrorMediaLinkHD = true;
						LOG.D("DMCFgm", "[RendererListener]:onMirrorRendererConnected(), Set Mirror HTC MediaLink HD as Renderer OK!");
					}
				}
				else
				{
					LOG.D("DMCFgm", "[RendererListener]:onMirrorRendererConnected(), mDLNAManager.getState() == " + mDLNAManager.getState());
				}
			}
		}
	}

	/**
	 * Service connection callbacks; they gate when renderer handling may start.
	 */
	private class DLNAStatusListener implements HtcDLNAServiceManager.DLNAServiceStatusListener
	{
		@Override
		public void onServiceConnected() {
			if(mDLNAManager == null)
			{
				LOG.I("DMCFgm", "[DLNAServiceStatusListener]: onServiceConnected(), Do Nothing! mDLNAManager is NULL!");
				return ;
			}

			mDLNAManagerState = mDLNAManager.getState();
			if(LOG.isDebug())
				LOG.D("DMCFgm", "[DLNAServiceStatusListener]: onServiceConnected(), mDLNAManager.getState(): " + getStateName(mDLNAManagerState));

			LOG.D("DMCFgm", "[DLNAServiceStatusListener]: onServiceConnected(), mbDLNAServiceConnected = " + "true");
			mbDLNAServiceConnected = true;

			// A fresh connection allows release() to run again.
			mbDLNAManagerHasReleased = false;

			//If a data source is pending or already set, handle the renderer ID.
			if(mbDataSourceIsReadyForSet || mbDataSourceIsSetOrTheSame)
			{
				LOG.D("DMCFgm", "[DLNAServiceStatusListener]: onServiceConnected(), handleRendererID()");
				if(mbDataSourceIsReadyForSet)
					LOG.D("DMCFgm", "[DLNAServiceStatusListener]: onServiceConnected(), DataSource is Ready and will be Set!");
				mbDataSourceIsReadyForSet = false;

				handleRendererID();
			}
		}

		@Override
		public void onServiceConnectionError(int errorCode, String errorReason) {
			if(LOG.isDebug())
				LOG.W("DMCFgm", "onServiceConnectionError(errorCode: " + errorCode + ",  errorReason: " + errorReason + "), mDLNAManager state: " + 
						(mDLNAManager.getState()));
			
			// Connection errors go to the error dialog and to the host, like controller errors.
			mErrorCode = errorCode;
			msErrorReason = errorReason;
			mUIHandler.removeMessages(17);
			mUIHandler.sendEmptyMessage(17);
		}

		@Override
		public void onServiceDisconnected() {
			LOG.D("DMCFgm", "onServiceDisconnected()");
			
			// While disconnected, later setDataSource calls only mark the source as pending until
			// onServiceConnected.
			mbDLNAServiceConnected = false;
			LOG.D("DMCFgm", "onServiceDisconnected(), mbDLNAServiceConnected = " + mbDLNAServiceConnected);
			
			if(mDLNAManager != null)
				mDLNAManagerState = mDLNAManager.getState();
		}
	}

    private final static String Tag = "DMCFgm";
	
	/**
	 * Created in onCreate with the default constructor, so it runs on the looper of the thread
	 * that called onCreate. All view changes and host callbacks from the listeners pass through
	 * here as numbered messages.
	 */
	private class UIHandler extends Handler{
		
		
		@Override
		public void handleMessage(Message msg) {
			if(LOG.isDebug()) LOG.V(Tag, "UIHandler(), " + getUIHandlerString(msg.what));
			
			switch(msg.what){
			case UI_RESET_POSITION_DURATION:
				if(mControllerHelper != null){
					// 902 takes the position and 901 the length, both in milliseconds elsewhere;
					// here both are reset to 0.
					mControllerHelper.updateSeekBar(902, 0);
                    mControllerHelper.updateSeekBar(901, 0);
				}
				break;
			case UI_UPDATE_THUMBNAIL:
				setThumbNail();
				break;
			case UI_UPDATE_POSITION_TASK:
				// Polling stops by not rescheduling once the manager is gone or at state 8.
				if(mDLNAManager != null && mDLNAManager.getState() != 8){
					miCurrentPosition = mDLNAManager.getCurrentPosition();
					
					if(LOG.isDebug()) LOG.V(Tag, "UIHandler(), " + getUIHandlerString(msg.what) + ", currentPosition = " + miCurrentPosition);
					
					// Seconds become milliseconds for the seek bar, so 125 becomes 125000.
					int iCurrentPositionUS = miCurrentPosition * 1000;
					
					if(mControllerHelper != null){
						mControllerHelper.updateSeekBar(902, iCurrentPositionUS);
                        mControllerHelper.updateSeekBar(901, miDuration * 1000);
					}
					updateSecondaryProgress();
                    // Removing first keeps exactly one poll pending.
                    mUIHandler.removeMessages(UI_UPDATE_POSITION_TASK);
					mUIHandler.sendEmptyMessageDelayed(UI_UPDATE_POSITION_TASK,500);
				}
				break;
				
			case UI_UPDATE_UI_BY_DLNASTATE:
				int state = msg.arg1;
				updateUIbyDLNAState(state);
				break;
				
			case UI_UPDATE_DURATION:
				if(mControllerHelper != null){ 
					int iDurationInt = msg.arg1;
					if(LOG.isDebug()) LOG.V(Tag, "UIHandler(), " + getUIHandlerString(msg.what) + ", duration = " + iDurationInt);
					mControllerHelper.updateSeekBar(901, iDurationInt * 1000);
				}
				break;
				
			case UI_PLAY_BTN:
				if(mControllerHelper != null){
					mControllerHelper.setPlayButtonIcon(mbIsPlaying);
				}
				setCenterButtonImage(mbIsPlaying);
				break;
				
			case UI_CTRLER_ENABLE:
				if(mControllerHelper != null){
					// Controls and the center button follow mbIsCtrlerEnable; disabling also
					// closes the seek-bar popup.
					mControllerHelper.setControllerGrayOut(604, mbIsCtrlerEnable);
                    if(!mbIsCtrlerEnable)
                    {
                        mControllerHelper.dismissSeekBarPopWindow();
                    }
				}
				setCenterButtonEnable(mbIsCtrlerEnable);
				break;

			case UI_ERROR_DIALOG:
				handleErrorDialogMessage();
				break;
				
			case UI_UPDATE_POSITION:
				if(mControllerHelper != null){
			    	// A pending temporary reset shows zero once instead of the current position.
					if(mbTempResetPosition){
						if(LOG.isDebug()) LOG.V(Tag, "UIHandler(), " + getUIHandlerString(msg.what) + ", Temporarily Reset Position to Zero");
			    		mControllerHelper.updateSeekBar(902, 0);
			    		mbTempResetPosition = false;
			    	}else{
			    		if(LOG.isDebug()) LOG.V(Tag, "UIHandler(), " + getUIHandlerString(msg.what) + ", miCurrentPosition = " + miCurrentPosition);
	                    mControllerHelper.updateSeekBar(902, miCurrentPosition);	
			    	}
				}
				break;
				
			case UI_CALLBACK_ACTIONBAR_PRIM:
				// Primary and secondary texts reach the host as separate event-3 bundles, with the
				// text not being updated put as null.
				if(mEventListener != null){
					if(LOG.isDebug()) LOG.D(Tag, "Send EVENT BACK = EVENT_INFO, ActionBarPrim Text = " + msActionBarPrimText);
					Bundle bundle = new Bundle();
					bundle.putString("meta_title", msActionBarPrimText);
			    	bundle.putString("meta_description", null);
			    	
					mEventListener.onEvent(3, bundle);
				}
				break;
				
			case UI_CALLBACK_ACTIONBAR_SEC:
				if(mEventListener != null){
					if(LOG.isDebug()) LOG.D(Tag, "Send EVENT BACK = EVENT_INFO, ActionBarSec  Text = " + msActionBarSecText);
					Bundle bundle = new Bundle();
					bundle.putString("meta_title", null);
				    bundle.putString("meta_description", msActionBarSecText);
					
					mEventListener.onEvent(3, bundle);
				}	
				break;
			case UI_DEFAULT_THUMBNAIL:
				setDefaultThumbNail();
				break;
            case UI_RESET_SPEED_ICON:
                // Shows the icon for the current speed index, which is normal right after a reset.
                if(mPlaySpeedHelper != null && mControllerHelper != null)
                {
                    int iIdx = mPlaySpeedHelper.getCurrentIndex();
                    mControllerHelper.updateSpeedButtonIcon(mPlaySpeedHelper.indexToIcon(iIdx),
                                                            true);
                }
                break;
			}		
		}
		
        /**
         * Log names for message codes; unknown codes read "UNDEFINED : n".
         */
        private String getUIHandlerString(final int iCmd)
        {
            String sHandlerString = "UNDEFINED : " + iCmd;
            
            switch(iCmd)
            {
            case UI_RESET_POSITION_DURATION:
            	sHandlerString = "UI_RESET_POSITION_DURATION";
            	break;
            case UI_UPDATE_THUMBNAIL:
            	sHandlerString = "UI_UPDATE_THUMBNAIL";
            	break;
            case UI_UPDATE_POSITION_TASK:
            	sHandlerString = "UI_UPDATE_POSITION_TASK";
            	break;
            case UI_UPDATE_UI_BY_DLNASTATE:
            	sHandlerString = "UI_UPDATE_UI_BY_DLNASTATE";
            	break;
            case UI_UPDATE_DURATION:
            	sHandlerString = "UI_UPDATE_DURATION";
            	break;
            case UI_PLAY_BTN:
            	sHandlerString = "UI_PLAY_BTN";
            	break;
            case UI_CTRLER_ENABLE:
            	sHandlerString = "UI_CTRLER_ENABLE";
            	break;
            case UI_ERROR_DIALOG:
    			sHandlerString = "UI_ERROR_DIALOG";
            	break;
            case UI_UPDATE_POSITION:
    			sHandlerString = "UI_UPDATE_POSITION";
    			break;
            case UI_CALLBACK_ACTIONBAR_PRIM:
    			sHandlerString = "UI_CALLBACK_ACTIONBAR_PRIM:";
            	break;
            case UI_CALLBACK_ACTIONBAR_SEC:
    			sHandlerString = "UI_CALLBACK_ACTIONBAR_SEC:";
            	break;
            case UI_DEFAULT_THUMBNAIL:
    			sHandlerString = "UI_DEFAULT_THUMBNAIL";
            	break;
            case UI_RESET_SPEED_ICON:
                sHandlerString = "UI_RESET_SPEED_ICON";
                break;
            }
            return sHandlerString;
        }
        
	};
}
