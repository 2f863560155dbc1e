package com.htc.videowidget.videoDMC;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import com.htc.htcdlnainterface.DLNAPushMediaInfo;
import com.htc.htcdlnainterface.DLNAStatusBarData;
import com.htc.medialinkhd.HtcDLNAServiceManager;
import com.htc.medialinkhd.HtcTvDisplayHelper;
import com.htc.videowidget.videoview.utilities.AudioHelper;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.TwoFingerGestureDetector;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;
import com.htc.videowidget.videoview.widget.controller.ControllerListener;
import com.htc.widget.HtcAlertDialog;
import com.htc.widget.HtcMultiSeekBarDialog;
import com.htc.widget.HtcRimButton;

/**
 * This fragment drives playback on a remote DLNA renderer. It follows one session by its stored
 * cookie, renderer ID and media identity (file path, pushed media path or DMS content ID,
 * depending on miCurrentType), and ignores broadcasts that don't match all of them.
 */
public class DMCFgm extends Fragment implements IHtcDMCAPI{
    private final String       TAG                         = "DMCFgm";

    private View               mView                       = null;
    private ControllerHelperEx mControllerHelper           = null;
    private CacheImageView     mImageThumbNail             = null;
    private RelativeLayout     mThumbNailContainer         = null;
    private final String idName = "id";
    
    private int                miCurrentPosition           = 0;
    private int                miFirstSeekPosition         = 0;
    private boolean            mbIsPlaying                 = false;
    private HtcMultiSeekBarDialog mVolumeDialog            = null;
    private String             msStateDescription          = null;//ex: success
    private volatile boolean   mbIsCtrlerEnable            = false; //control play controller state,false: disable true: enable
    private HtcAlertDialog     mErrorDialog                = null;
    private boolean            mIsVisible                  = false;
    private Uri                mThumbNailUri               = null;
    private volatile boolean   mbThumbNailFromActivity     = false; //control thumbnail from Event Back or Activity
    private volatile boolean   mbTempResetPosition         = false; //true: Set and request Refreshing Duration and Position.
    private String             msActionBarPrimText         = null; //Primary title
    private String             msActionBarSecText          = null;
    private HtcAlertDialog     mDetailsDialog              = null;
    private DetailsAdapter     mDetailsAdapter             = null;    
    private Activity           mActivity                   = null;
    
    //*//============================================================================================================
    //=========Below are variables related to DLNA core and control layer.=====================
    //*/==========================================================================================================
    private HtcDLNAServiceManager mDLNAManager                = null;
    private DLNAControllerListener mDLNAControllerListener    = null;
    private DLNARendererListener mDLNARendererListener        = null;
    private DLNAStatusListener mDLNAStatusListener            = null;
    private volatile int        mDLNAManagerState             = 9;
    private String              msRendererID                  = null;            //Current renderer id.
    private String              msNewRendererID               = null;            //New Renderer ID Req Before State Change to UNKNOW 
    private Object              mRendererLockObject           = new Object();    // control mDLNAControllerListener
    private volatile boolean    mbRendererIsMirrorMediaLinkHD = false;           //false: Not miraging
                                                                                 //true: MediaLink HD is Miraging on the Renderer role
    private final String        msPrefDLNASessionCookieName   = "PrefDLNASessionCookie";
    /**
     * -1 is also the default the receivers use for a missing cookie, and they return on -1 before
     * comparing. So until a real cookie is stored here, no DLNA broadcast is acted on.
     */
    private int                 miPreviousDlnaSessionCookie   = -1;
    private String              msFilePath                    = null;            //File path of current Video.
    private TvListener          mTvListener                   = null;
    private Drawable            mVolumeImageSilent            = null;            //mute button for Audio Volumn Change
    private Drawable            mVolumeImageDisplay           = null;            //unmute button for Audio Volumn Change
    private DLNAStatusBarData   mDLNAStatusBarData            = null;
    private int                 mErrorCode                    = -161510;
    private String              msErrorReason                 = null;
    /**
     * 10 * 1000 ms is 10 seconds.
     */
    private final int           TIME_OUT_MSEC_RENDERER_MEDIALINK = 10*1000;
    
    private DLNAPushMediaInfo    mDlnaPushMediaInfo           = null;          //Information for media sent from WATCH
    private String               msServerID                   = null;          //from DMS Script passing
    private String               msContentID                  = null;          //from DMS Script passing
    private String               msContainerID                = null;          //from DMS Script passing
    
    private final int            TYPE_NORMAL                  = 1;
    private final int            TYPE_WATCH                   = 2;
    private final int            TYPE_DMS                     = 3;
    /**
     * 0 matches none of the TYPE_ values, so the receivers match no media until a type is set.
     */
    private int                  miCurrentType                = 0;             //Three types.
    
    private IntentFilter         mIntentFilterDLNAManagerDestroy   = null;
    private IntentFilter         mIntentFilterDLNAManagerStop      = null;
    private IntentFilter         mIntentFilterDLNAManagerCompleted = null;

    //** Below flags acts like a state machine to control MediaLink HD DLNA Module connection and behavior.
    private volatile boolean     mbDLNAServiceConnected        = false;            
    private volatile boolean     mbDataSourceIsReadyForSet     = false;            //Trigger DataReady Event.
    private volatile boolean     mbDataSourceIsSetOrTheSame    = false;
    private volatile boolean     mbWaitForFirstPlayAfterDataSourceIsSet = false;   //Trigger set same DataSource
    private volatile boolean     mbWaitForFirstPlayAfterFirstSeek       = false;   //Need dealwith No renderer abnormal case.
                                                                                   //Seek run then play.
    private volatile boolean     mbFirstPlayIsRequested        = false;            //Trigger Stuck. Resume Trigger     
    private volatile boolean     mbNewRendererIsRequestedAsStateNotIDLE      = false;
    private volatile boolean     mbWaitForReset                = false;            //Need this flag to return EVENT_RESET VAULE 0
    private volatile boolean     mbRefreshRendererList         = false;
    private volatile boolean     mbHasPlayed                   = false;
    private volatile boolean     mbDLNAManagerHasReleased      = false;
    private volatile boolean     mbDLNAManagerReleasing        = false;
    private volatile boolean     mbIsSessionCookieFromAp       = false;
    private volatile boolean     mbDLNAPrefRemovedByDestroyBroadcast    = false;
    
    HtcTvDisplayHelper mTvHelper                               = null;             //MediaLink RLML control object.
    boolean                    mbIsInMirrorMode                = false;            //false: Not miraging
    private UIHandler              mUIHandler                  = null;             //Post UI changed event
    private volatile boolean       mbShowErrorDialogueWithErrorCode = true;        //only use in UIHandler
    private volatile String        msRendererName              = null;             //Current renderer name. Only for UIHandler
    private volatile String        msThumbNailPath             = null;             //thumbnail Path. Only for DialogThread.
    private volatile String        msVideoTitle                = null;             //Video Title. Only for DialogThread.

    private volatile int           miDuration                  = 0;
    private boolean                mIsSeekbarDraging           = false;
    private OnEventListener        mEventListener              = null;
    private ThumbNailDownloadTask  mThumbNailDownloadTask      = null;
    private String                 msOutPuttingFilePath        = null;
        
    private HtcRimButton           mCenterButtonView           = null; //Center round Button

    private Object              mOnResponseLockObject          = new Object();
    
    //add for two finger gesture
    private int                 mTwoFingerMoveThreshold        = 30;
    private TwoFingerGestureDetector mTwoFingerDetector        = null;
        
    // when false, single-finger moves are not passed on as motion events
    private boolean             mbInterceptMotionEvent        = true;
        
    /**
     * This maps gestures to controls: two-finger horizontal scrolls step forward or back, a
     * single-finger tap toggles play, and a long single-finger move is passed on as a new motion
     * event.
     */
    private TwoFingerGestureDetector.OnTwoFingerGestureListener mTFGL 
    = new TwoFingerGestureDetector.OnTwoFingerGestureListener() {
        private MotionEvent mBegin;
        private float mflastdiff=0;
        private void penMoveforSFSB(MotionEvent starte,MotionEvent e1) {
            LOG.D(TAG, "penMoveforSFSB");
            try {
                // Each step needs a further threshold's worth of travel past the last step. With a
                // threshold of 30, a start x of 100 and a last diff of 0, x = 135 gives 35 and
                // steps forward, and the last diff becomes 35. x = 160 then gives 25 and does
                // nothing, and x = 170 gives 35 and steps again.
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
                    // A step is clicked only when the start event's action is 1 (ACTION_UP), but
                    // the last diff below still advances either way, so the next step is still
                    // measured from here.
                    if(starte.getAction()==1){
                        clickFForRRButton(false);
                    }
                    mflastdiff = e1.getX(0) - starte.getX(0);
                } else if (check_point < -mTwoFingerMoveThreshold) {
                    LOG.D(TAG, "penMoveforSFSB stepBackward");
                    if(starte.getAction()==1){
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
            // The last diff is reset at the start and end of every scroll, so each scroll measures
            // its steps from its own start.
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
                // mBegin is only set in onTwoFingerScrollBegin, so this relies on that callback
                // coming first.
                LOG.I(TAG, "onTwoFingerScrollFinished mBegin.x " + mBegin.getX(0));
            }
            
            if(e.getAction()==1){

              // A zero or negative horizontal travel counts as backward; only a positive travel
              // steps forward.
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
            if (false == mbInterceptMotionEvent) {
                return;
            }
            
            // A single finger that moves at least the threshold is handed off: the two-finger
            // state is reset and a copy of the last event is resent as ACTION_DOWN (event 30), so
            // the receiver sees it as the start of a new gesture. mEventListener must already be
            // set here.
            if (Math.abs(e2.getX() - e1.getX()) >= mTwoFingerMoveThreshold) {
                mTwoFingerDetector.resetState();
                Bundle bundle = new Bundle();
                // This is a copy, so changing its action leaves the detector's own event
                // untouched.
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
            
            // Taps are ignored while the controller is disabled, and only the ACTION_UP of a tap
            // toggles play.
            if (mbIsCtrlerEnable) {
                if (singleFingerMotion.getAction() == android.view.MotionEvent.ACTION_UP) {
                    clickPlayButton();
                }
            }
            
            return true;
        }
    };
    
    private OnClickListener mOnImageButtonPlayClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            clickPlayButton();
        }
    };

    private PlaySpeedHelper mPlaySpeedHelper = new PlaySpeedHelper();

    /**
     * This handles the footer bar events: play/pause, the seek start/drag/stop sequence, the more
     * menu and volume.
     */
    private ControllerListener mFooterControllerListener = new ControllerListener() {
        // This holds the latest drag position between the drag and stop events; -1 means none.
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
            case 3004: { // seek start
                        mIsSeekbarDraging = true;
                        LOG.D(TAG, "[ControllerListener]: SeekBar START, STOP Update Position.");
                        // Position updates stop while dragging so that the refresh does not move
                        // the seek bar under the finger.
                        stopUpdatePositionTask("CONTORLLER_EVENT_ID_SEEK_START");        
                    }
                    break;
                case 3005: // seek drag
                    iSeekPosition = arg1.getInt("key_int");
                    // The dragged value is divided by 1000 before it is used for seeking, e.g.
                    // 65432 becomes 65.
                    iSeekPosition = iSeekPosition / 1000;
                    if (true == LOG.isDebug()) {
                        LOG.D(TAG, "[ControllerListener]: SeekBar Dragging Position = " + iSeekPosition);
                    }
                    break;
                case 3006: { // seek stop
                        // -1 means there has been no drag since the last stop; a stop without a
                        // drag only clears the dragging flag and does not seek.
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
                        // A menu event without a bundle is ignored.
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
                // Unknown events return false so that the caller can handle them itself.
                default:
                    bHandled = false;
            }

            return bHandled;
        }

        // Events that carry an Object are never handled here.
        @Override
        public boolean onEvent(int iEventId, Object object) {
            return false;
        }
    };
    
    /**
     * Closes the DMC without release when the DLNA session of the current media is destroyed.
     */
    BroadcastReceiver mBroadcastReceiverDLNAManagerDestroy = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int iCookie = intent.getIntExtra("cookie", -1);
            // These locals shadow the fields of the same names; the fields are reached through
            // DMCFgm.this.
            String msFilePath = intent.getStringExtra("media");
            String msRendererID = intent.getStringExtra("renderer_id");

            if (LOG.isDebug()) {
                LOG.D(TAG, "DLNAReceiverDestroy: onReceive(), CurrenType = " + getCurrentTypeString(miCurrentType));
                LOG.D(TAG, "DLNAReceiverDestroy: onReceive(), Cookie     = " + iCookie);
                LOG.D(TAG, "DLNAReceiverDestroy: onReceive(), File Path  = " + msFilePath);
                LOG.D(TAG, "DLNAReceiverDestroy: onReceive(), RendererID = " + msRendererID);
            }
            
            // A cookie of -1 means the intent carried none.
            if (iCookie == -1) {
                LOG.I(TAG, "DLNAReceiverDestroy: onReceive(), Intent's Cookie is InValid!");
                return;
            }
            
            // The cookie filters out sessions started by other apps; only the session whose cookie
            // was stored last is followed.
            if(iCookie != miPreviousDlnaSessionCookie){
                LOG.I(TAG, "DLNAReceiverDestroy: onReceive(), Cookie from Other APP. Do nothing!");
                return;
            }

            if(msRendererID == null || msRendererID.trim().equals("")){
                LOG.I(TAG, "DLNAReceiverDestroy: onReceive(), Intent's RendererID is NULL or Blank. Do nothing!");
                return;
            }
            
            LOG.D(TAG, "DLNAReceiverDestroy: onReceive(), removeDLNAPref() to remove playing video filePath");
            DMCUtil.removeDLNAPref(DMCFgm.this.getActivity());
            // This records that the playing video's pref was removed by this broadcast.
            mbDLNAPrefRemovedByDestroyBroadcast = true;
            
            // The pref above is already removed before this renderer check, so a destroy broadcast
            // with our cookie clears it even when it is for a different renderer. When a new
            // renderer is pending, the intent must match both the current and the new renderer ID;
            // if they differ, nothing matches.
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
                if (mDlnaPushMediaInfo != null
                        && mDlnaPushMediaInfo.getMediaFilePath().equals(msFilePath)) {
                    LOG.D(TAG, "DLNAReceiverDestroy: onReceive(), Meet from Watch, Request closeDMCWithOutRelease().");
                    // This closes without releasing the DLNA manager.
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
                // For DMS content, the "media" extra is compared with the content ID, not with a
                // file path.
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
            int iCookie = intent.getIntExtra("cookie", -1);
            String msFilePath = intent.getStringExtra("media");
            // The position comes in as a long and is narrowed to int; here it is only logged.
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

            // The file path must be non-blank but is not compared with the current media, and
            // there is no renderer check. Any stop under our cookie halts the position updates.
            if (msFilePath == null || msFilePath.trim().equals("")) {
                LOG.I(TAG, "DLNAReceiverStop: onReceive(), Intent's FilePath is NULL or Blank. Do nothing!");
                return;
            }
            
            stopUpdatePositionTask("DLNAReceiverStop");
        }
    };
    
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
            
            // This uses the same renderer rule as the destroy receiver, but nothing is removed
            // before it.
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
            
            // At most one type branch can set this, because miCurrentType holds a single value.
            boolean bMatched = false;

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
                // Event 1 with an empty bundle is sent back as EVENT_COMPLETION; nothing is sent
                // when no listener is set.
                mEventListener.onEvent(1, extras);
                LOG.D(TAG, "Send EVENT BACK = EVENT_COMPLETION");
            }

        }
    };
    
    /**
     * Fragment needs a public no-argument constructor so that the framework can re-create it.
     */
    public DMCFgm() {
    }
}
