package com.htc.videowidget.videoview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.htc.videowidget.common.Constants;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.AudioHelper;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.PlayerState;
import com.htc.videowidget.videoview.utilities.PreferenceHelper;
import com.htc.videowidget.videoview.utilities.TwoFingerGestureDetector;
import com.htc.videowidget.videoview.utilities.metadata.DetailsDialogHelper;
import com.htc.videowidget.videoview.utilities.share.ShareDialogHelper;
import com.htc.videowidget.videoview.utilities.subtitle.ISubtitleOperator;
import com.htc.videowidget.videoview.utilities.subtitle.SubtitleConstant;
import com.htc.videowidget.videoview.utilities.subtitle.ui.SubtitleUIHelper;
import com.htc.videowidget.videoview.widget.HtcVideoSurface;
import com.htc.videowidget.videoview.widget.StrokeTextView;
import com.htc.videowidget.videoview.widget.TextContainer;
import com.htc.videowidget.videoview.widget.ViewContainer;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;
import com.htc.videowidget.videoview.widget.controller.ControllerListener;
import com.htc.widget.ActionBarItemView;

import java.util.AbstractList;
import java.util.ArrayList;

public class HtcVideoFgm extends Fragment implements IHtcPlayerAPI {

    private Activity mActivity;
    private AudioHelper mAudioHelper;
    private ControllerHelperEx mControllerHelper;
    private DetailsDialogHelper mDetailsDialogHelper;
    private int mDisplayMode;
    private ControllerListener mFooterControllerListener;
    private boolean mIsDefaultController;
    private int mPausedPlaybackPosition;
    private PlayerHandler mPlayerHandler;
    private AbstractList<PlayerState> mPlayerStates = new ArrayList<PlayerState>();
    private TextView mProgressText;
    private View mProgressView;
    private int mResumePosition;
    private ShareDialogHelper mShareDialogHelper;
    private Handler mSoundEffectHandler;
    private HandlerThread mSoundEffectThread;
    private int mSubtitleEdgeSize;
    private ISubtitleOperator mSubtitleOperator;
    private SubtitleUIHelper mSubtitleUIHelper;
    private StrokeTextView mSubtitleView;
    private RelativeLayout mSurfaceContainer;
    private HtcVideoSurface.IHtcVideoSurfaceListener mSurfaceListener;
    private HtcVideoSurface mSurfaceView = null;
    private TwoFingerGestureDetector.OnTwoFingerGestureListener mTFGL;
    private TextContainer mTextContainer;
    private TwoFingerGestureDetector mTwoFingerDetector;
    private int mTwoFingerMoveThreshold;
    private UIHandler mUIHandler;
    private ViewContainer mViewContainer = null;
    private final ViewContainer.OnViewContainerChangedListener mViewContainerChangedListener;
    private boolean mbDefaultSubtitleShow;
    private boolean mbEnablePlayListMode;
    private boolean mbEnableSubtitle;
    private boolean mbIsClosedCaption;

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
        Bundle property = new Bundle();
        
        // A null, empty or unknown key yields an empty Bundle, never null.
        if(key == null || "".equals(key)) {
            return property ;
        }

        if ("TAG_VIDEO_SPEED".equals(key)) {
            // The speed entry is left out when no player state exists.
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
            // The playlist key is the only one that also reports "isSupport" as true.
            property.putBoolean("isSupport", true);
            property.putBoolean("TAG_PLAYLIST_MODE", mbEnablePlayListMode);
        }
        return property;
    }

    @Override
    public int getState() {
        PlayerState playerState = getPlayerState();
        // Returns 0 when no player state is held.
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
        // Any queued message 16 is removed first, so an earlier request cannot run after this
        // hide.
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
         // Only request code 1 with RESULT_OK is handled. The DMR extra is forwarded only when
         // non-empty, and DLNA_SERVER is only logged.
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
        // The activity is stored before super.onAttach, so it is available to anything reached
        // from there.
        this.mActivity = activity;
        super.onAttach(activity);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (LOG.isDebug())
            LOG.D("HtcVideoFgm", "[onConfigurationChanged], orientation = " + newConfig.orientation);

        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            setControllerByOrientation(Configuration.ORIENTATION_PORTRAIT);
        }
        else {
            setControllerByOrientation(Configuration.ORIENTATION_LANDSCAPE);
        }

        // An already-pending message 12 is pushed back to a fresh 1000 delay. If none is pending,
        // none is created.
        if (mUIHandler.hasMessages(12)) {
            MessageFactory.removeMessage(12, mUIHandler);
            MessageFactory.sendMessageDelay(12, mUIHandler, 1000L);
        }
        
        if (mSubtitleView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mSubtitleView.getLayoutParams();
            
            // subtitle side margins: wide in landscape, narrow otherwise
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
                params.leftMargin = getResources().getDimensionPixelSize(33882120);
                params.rightMargin = getResources().getDimensionPixelSize(33882120);
            }
            else {
                params.leftMargin = getResources().getDimensionPixelSize(33882112);
                params.rightMargin = getResources().getDimensionPixelSize(33882112);
            }
            mSubtitleView.requestLayout();
        }

        int iCurState = getState();
        // The centre button is refreshed only in states 1, 4 and 6.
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
        initForceDisableFunctionTable();
        // The thread must be started before getLooper(). On a thread that is not alive, that call
        // yields null and the Handler constructor would fail.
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
        
         // The subtitle view is looked up only while none is held, so an existing reference is
         // kept when the view is recreated.
         if (mSubtitleView == null ) {
             mSubtitleView = (StrokeTextView) view.findViewById(R.id.txt_subtitle);
        }
        if (mSurfaceView != null)
            mSurfaceView.setListener(mSurfaceListener);

        // The controller helper exists only after onCreateView. Callers that check it for null get
        // a default before then.
        mControllerHelper = new ControllerHelperEx(getCallerActivity(), mViewContainer, 601);
        mControllerHelper.setListener(mFooterControllerListener);
        if (mbIsClosedCaption) {
            mControllerHelper.setMoreMenuItemText(1, R.string.menu_closed_caption);
        }

        int rotation = getCallerActivity().getWindowManager().getDefaultDisplay().getRotation();
        // ROTATION_0 and ROTATION_180 map to portrait, and 90 and 270 map to landscape. Any other
        // value falls back to portrait.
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
            // Only ROTATION_270 takes the first margin dimension here. Every other rotation,
            // including ROTATION_90, takes the second.
            if (rotation == Surface.ROTATION_270) {
                params.leftMargin = getResources().getDimensionPixelSize(33882120);
                params.rightMargin = getResources().getDimensionPixelSize(33882120);
            }
            else {
                params.leftMargin = getResources().getDimensionPixelSize(33882112);
                params.rightMargin = getResources().getDimensionPixelSize(33882112);
            }
            mSubtitleView.requestLayout();
            // The edge size is read only when a subtitle view exists. Otherwise it keeps its
            // previous value.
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
            // Rendering is stopped before the subtitle and its list are released.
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
        // The handler reference is dropped before the thread quits. quit() discards messages still
        // queued on that looper.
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
        // Pending UI messages are dropped first so they cannot fire after the fragment has paused.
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
            // The surface size is stored per clip type and URI string, and only for streams whose
            // URI is known.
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

        // The closed-caption setting is re-read on every resume, so changes made while away take
        // effect.
        mbEnableSubtitle = Constants.isEnableCC(getCallerActivity());
        
        // The action thread is created here and destroyed in onStop(), which also hides the
        // surface first.
        createActionHandleThread();
        showSurfaceView(true);
        LOG.D("AutoTest", "[AutoProf](302) [OTHER][HtcVideoFgm][onResume][FINISH]");

        if (mActivity != null) {
            mActivity.invalidateOptionsMenu();
        }

        // Message 21 is sent for controller items 601, 603 and 605, each with false.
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
        // Any pending message 12 is dropped before the pause request is queued.
        MessageFactory.removeMessage(12, mUIHandler);

        MessageFactory.sendMessage(2, mPlayerHandler) ;

        PlayerState playerState = getPlayerState() ;
        // Item 603 is disabled only for streams.
        if (playerState != null && playerState.isStreaming()) {
            MessageFactory.sendMessageWithIntBoolean(21, 603, false, mUIHandler);
        }
    }
	
    @Override
    public void play() {
        LOG.D("HtcVideoFgm", "IHtcPlayerAPI::play()") ;
        MessageFactory.sendMessage(1, mPlayerHandler) ;

        PlayerState playerState = getPlayerState() ;
        // Item 603 is enabled only when the clip is seekable.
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

        // The first source is a one-shot position: it is returned once and cleared to -1, so later
        // calls fall through to the other sources.
        if (mResumePosition > -1) {
            lastPostion = mResumePosition;
            mResumePosition = -1;
            return lastPostion;
        }
        PlayerState playerState = getPlayerState();
        if (playerState != null) {
            // -1 means no position was saved in this fragment (onDestroy sets it back to -1).
            // Otherwise the value saved by saveCurrentPosition() wins over stored preferences.
            if (mPausedPlaybackPosition != -1) {
                lastPostion = mPausedPlaybackPosition;
            } else {

                // The preference key depends on the clip kind. Streams use the full URI string,
                // DRM content uses the decoded path, and local files use the metadata path. When
                // metadata is not ready, the position stays 0.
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

            // A saved position within 500 of the end counts as finished, so playback restarts from
            // 0. For example, with a duration of 60000, a position of 59500 gives 60000 >= 60000
            // and is reset. The check is skipped when the duration is 0 or unknown.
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
        // Always false.
        boolean bIsVisible = false;
        return bIsVisible;
    }

    /**
     * Get the first player state in the list.
     */
    protected PlayerState getPlayerState() {
        // Returns the first player state, or null when the list is empty.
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
        // Returns the last player state, or null when the list is empty.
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
                // Removes the first state and clears its listener, so the removed state no longer
                // reports to this fragment. Returns null if the list was empty.
                mPlayerStates.remove(playerState);
                final int size = mPlayerStates.size();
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
                // This keeps the value in memory for readLastPosition() and also passes it to the
                // persisted overload.
                mPausedPlaybackPosition = resumePosition;
                if(LOG.isDebug()) {
                    LOG.I("HtcVideoFgm","saveCurrentPosition  resumePosition = " + resumePosition);
                    LOG.I("HtcVideoFgm","saveCurrentPosition  duration = " + duration);
                }
                saveCurrentPosition(resumePosition);
            }
        }
    }

}
