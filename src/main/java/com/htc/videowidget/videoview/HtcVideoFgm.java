package com.htc.videowidget.videoview;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseBooleanArray;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.htc.videowidget.videoview.utilities.AudioHelper;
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

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

/**
 * A player fragment. It keeps separate handler threads for playback and sound effects, plus a UI
 * handler. The UI_ACTION codes below name the actions it handles.
 */
public class HtcVideoFgm extends Fragment implements IHtcPlayerAPI
{
	private static final String TAG = "HtcVideoFgm";

    private static final int ACTION_WAIT_RETRY_TIME = 50;
    /**
     * The pause and play types must keep different values, or the two center button states could
     * not be told apart.
     */
    private static final int CENTER_BTN_TYPE_PAUSE = 502;
    private static final int CENTER_BTN_TYPE_PLAY = 501;
    private static final int GET_POSITION_DELAY_TIME = 500;
    private static final int HIDE_WINDOW_BKG_DELAY_TIME = 100;

    // ////////////////////////////////////////////////////////////////////////////////////////
    // //// Private Fields
    // ////////////////////////////////////////////////////////////////////////////////////////
    private final static int UI_ACTION_SETVIDEOSIZE = 11;
    /**
     * These action codes must stay distinct from one another, so that one action is never taken
     * for another.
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
    private int mPausedPlaybackPosition = 0;
    private int mResumePosition = 0;

    private boolean mbSufaceReady = false;
    private boolean mbUseGoogleSubtitle = false;
    private boolean mbSeekBeforePrepared = false;
    private boolean mbInstantPlay;
    private HandlerThread mSoundEffectThread;
    private Handler mSoundEffectHandler;
    private String mSubtitleNameForShowMe;
    private boolean mbIsCameraEnable;
    private boolean mbIsShowMe;
    private boolean mbIsDMP;

    private View mProgressView;
    private TextView mProgressText;
    private RelativeLayout mSurfaceContainer;
    private ViewContainer mViewContainer = null;
    private HtcVideoSurface mSurfaceView = null;
    private SurfaceHolder mSurfaceHolder;
    private AssetFileDescriptor mFgmKeepFD;
    private Uri mFgmKeepUri;
    private int mCCLeftMargin = 0;
    private int mCCTopMargin = 0;
    private float mScaleOfWidth = 0;
    private ImageView mAudioIconView;
    private CenterButton mBtnCenter;
    private StrokeTextView mSubtitleView;
    private TextContainer mTextContainer;
    private DetailsDialogHelper mDetailsDialogHelper;
    private ShareDialogHelper mShareDialogHelper;
    private SubtitleUIHelper mSubtitleUIHelper;
    private int mSubtitleEdgeSize;
    private int mDefaultHtcEnhancer;
    private boolean mbEnableSubtitle;
    private boolean mbDefaultSubtitleShow;
    private boolean mbIsClosedCaption = false;
    private boolean mIsSubtitleInitial = false;
    private boolean mbIsVideoStartOver = false;
    private boolean mbInterceptMotionEvent = false;
    private boolean mbDisableAutoDLNA = false;
    private boolean mbIsSupportHighSpeedMode = false;
    private boolean mbIsSupportByteSeek;
    private boolean mbSaveBitmap;
	private boolean mIsSeekbarDraging = false;

    private static final int REQ_CODE_MSG_SELECT_DMR = 1;
    private int mDisplayMode;
    private boolean mIsNavigationBarExist = false;
    /**
     * Declared final with no initializer, so Java requires every constructor to assign it exactly
     * once before it can be read.
     */
    private final int NOT_INITIALIZE;
    /**
     * 1000 * 60 gives 60000, which is one minute if read as milliseconds. It is kept as a product
     * so the minute count stays easy to change.
     */
    private static final int WAITINGCURSOR_TIMEOUT_STREAMING = 1000 * 60;
    private int mTwoFingerMoveThreshold;
    private TwoFingerGestureDetector mTwoFingerDetector;
    private TwoFingerGestureDetector.OnTwoFingerGestureListener mTFGL;
    private HtcVideoSurface.IHtcVideoSurfaceListener mSurfaceListener = null;

    private SparseBooleanArray mForceDisableFunctionTable;
    private ControllerHelperEx.ICaptionFrameComplete mCaptionFrameComplete = null;

    // ////////////////////////////////////////////////////////////////////////////////////////
    // //// Controller Parts
    // ////////////////////////////////////////////////////////////////////////////////////////
    private ControllerHelperEx mControllerHelper;
    private boolean mIsDefaultController = false;
    private ControllerListener mFooterControllerListener = null;
    
    private ISubtitleOperator mSubtitleOperator;
    private Thread mThreadSubtitle = null;
    private boolean mbSubtitleParseCompleted = false;
    /**
     * Has no access modifier, so it is package-private and other classes in this package can read
     * or replace it.
     */
    ISubtitleCallback mSubtitleCallback;
    private AudioHelper mAudioHelper;
    /**
     * Null until a toast is first created, so code that cancels or reuses it must allow for null.
     */
    private Toast mToast=null;

    /**
     * Starts as an empty list, so it is non-null from construction. The annotation only suppresses
     * raw-type warnings on this declaration.
     */
    @SuppressWarnings("rawtypes")
	private AbstractList<PlayerState> mPlayerStates = new ArrayList<PlayerState>();
    private PlayerState.IPlayerStateListener mPlayerStateListener;
    private PlayerHandler mPlayerHandler;
    private PlayerHandler.IHeadsetStateChangeListener mHeadsetStateChangeListener;
    private Runnable mHeadsetChangeRunnable;
    private HandlerThread mPlayerThread;
    private UIHandler mUIHandler;
    private Activity mActivity;
    private IHtcPlayerAPI.OnEventListener mEventListener;

    // ////////////////////////////////////////////////////////////////////////////////////////
    // //// Fields from Parameter
    // ////////////////////////////////////////////////////////////////////////////////////////
    private boolean mbEnablePlayListMode = false;
    /**
     * Stays null until one is assigned, so any acquire or release must first check it exists.
     */
    private Semaphore mPrepareMetaDataSemaphore = null;

	/**
	 * Also final and unassigned here, so each constructor must set it; it can't be swapped for
	 * another listener afterward.
	 */
	private final OnClickListener mCenterOnClickListener;

	/**
	 * Same rule as the click listener: every constructor must assign it once, and it can never be
	 * reassigned.
	 */
	private final ViewContainer.OnViewContainerChangedListener mViewContainerChangedListener;
}
