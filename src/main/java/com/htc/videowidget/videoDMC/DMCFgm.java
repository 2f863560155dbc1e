package com.htc.videowidget.videoDMC;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import com.htc.htcdlnainterface.DLNAPushMediaInfo;
import com.htc.htcdlnainterface.DLNAStatusBarData;
import com.htc.medialinkhd.HtcDLNAServiceManager;
import com.htc.medialinkhd.HtcTvDisplayHelper;
import com.htc.videowidget.videoview.utilities.TwoFingerGestureDetector;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;
import com.htc.videowidget.videoview.widget.controller.ControllerListener;
import com.htc.widget.HtcAlertDialog;
import com.htc.widget.HtcMultiSeekBarDialog;
import com.htc.widget.HtcRimButton;

/**
 * <pre>
 * This fragment is the DMC (Digital Media Controller). DLNA operations are provided by
 * HtcDLNAServiceManager, which this fragment drives and listens to (controller, renderer
 * and service status listeners), updating its UI accordingly.
 * </pre>
 */
public class DMCFgm extends Fragment implements IHtcDMCAPI
{
	/**
	 * This is a public compile-time constant, so other classes copy its value in when they are
	 * compiled. Changing the string also means recompiling those callers.
	 */
	public static final String INTENT_KEY_No_MULTITASK = "NoMultitask";
	private final int TIME_OUT_MSEC_RENDERER_MEDIALINK;
	
	/**
	 * These action strings are matched exactly, so changing any character means a broadcast with
	 * the old action no longer matches.
	 */
	private static final String DLNA_BROADCAST_DESTROY  = "com.htc.htcdlnamiddlelayer.action.dmc_destroy_notify";
	private static final String DLNA_BROADCAST_COMPLETED= "com.htc.htcdlnamiddlelayer.PLAY_END";
	private static final String DLNA_BROADCAST_STOP		= "com.htc.htcdlnamiddlelayer.action.dmc_stop_position";
	/**
	 * Plain key strings: "position", "renderer_id", "media" and "cookie". They are case-sensitive.
	 */
	private static final String DLNA_BROADCAST_POSITION		="position";
	private static final String DLNA_BROADCAST_RENDERERID	="renderer_id"; 
	private static final String DLNA_BROADCAST_FILEPATH		="media";
	private static final String DLNA_BROADCAST_COOKIE		="cookie";
	
	private static final int UI_DEFAULT_THUMBNAIL = 21;
	private static final int UI_RESET_SPEED_ICON = 22;
	
	private final String msPrefDLNASessionCookieName;
	
	/**
	 * This value is in seconds, not milliseconds like the delay below: 30 s equals 30000 ms.
	 */
	private static final int SEEK_PERIOD_SEC = 30;

	
	private final String TAG;
	
	private static final int DRM_LIST_REQUEST_CODE = 161510;
	private static final int UI_CALLBACK_ACTIONBAR_PRIM= 19;
	private static final int UI_CALLBACK_ACTIONBAR_SEC= 20;

	/**
	 * A 500 ms delay gives about two position refreshes per second.
	 */
	private static final int UPDATE_POSITION_DELAY_TIME = 500; //ms for update position

	/**
	 * The UI_ codes together use every value from 10 to 22 exactly once, including those declared
	 * above and below. Give a new code a value outside that range so that no two codes collide.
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
	 * Volatile makes each single read or write visible to other threads. A check-then-set across
	 * one flag, or across several of these flags, is still not atomic.
	 */
	private volatile int mDLNAManagerState;
	private volatile boolean mbDLNAServiceConnected;
	private volatile boolean mbDataSourceIsReadyForSet;
	private volatile boolean mbDataSourceIsSetOrTheSame;

	private volatile boolean mbFirstPlayIsRequested;
	private volatile boolean mbWaitForFirstPlayAfterDataSourceIsSet;
	private volatile boolean mbWaitForFirstPlayAfterFirstSeek;
	private volatile boolean mbIsCtrlerEnable;
	private volatile boolean mbShowErrorDialogueWithErrorCode;
	private volatile boolean mbHasPlayed;
	private int miCurrentPosition;
	private volatile int miDuration;
	private volatile boolean mbThumbNailFromActivity;
	private volatile boolean mbDLNAManagerHasReleased;
	private volatile boolean mbDLNAManagerReleasing;
	private volatile boolean mbWaitForReset;
	private volatile boolean mbDLNAPrefRemovedByDestroyBroadcast;
	private volatile boolean mbIsSessionCookieFromAp;
	private volatile boolean mbTempResetPosition;
    private Object mOnResponseLockObject;

    private boolean mIsSeekbarDraging;
    
    private boolean mIsVisible;
    
    private boolean mbIsPlaying;
    boolean mbIsInMirrorMode;
    
    private UIHandler mUIHandler;
	private DLNAStatusListener mDLNAStatusListener;
	private DLNARendererListener mDLNARendererListener;
	
	private HtcDLNAServiceManager mDLNAManager;
	private DLNAPushMediaInfo mDlnaPushMediaInfo;
	private DLNAStatusBarData mDLNAStatusBarData;
	private int mErrorCode;
	private String msActionBarPrimText;
	private String msActionBarSecText;
	private String msErrorReason;
	private String msRendererID;
	private String msContentID;
	private volatile String msRendererName;
	private volatile String msThumbNailPath;
	private String msOutPuttingFilePath;
	private String msStateDescription;	
	private String msFilePath;
	/**
	 * This holds an int cookie. The session cookie name at 46 is a separate String.
	 */
	private int miPreviousDlnaSessionCookie;
	private int miFirstSeekPosition;
	private String msContainerID;
	private String msServerID;
	private int miCurrentType;
	private Object mRendererLockObject;
	
	private volatile boolean mbRefreshRendererList;
	private volatile boolean mbRendererIsMirrorMediaLinkHD;
	
	private long mlMaxDownloadFileSize;
	private Activity mActivity;
	private View mView;
	
	private IHtcDMCAPI.OnEventListener mEventListener;
	private DetailsAdapter mDetailsAdapter;
	private HtcAlertDialog mDetailsDialog;
	private HtcAlertDialog mErrorDialog;
	private HtcMultiSeekBarDialog mVolumeDialog;
    private TwoFingerGestureDetector mTwoFingerDetector;
    private TwoFingerGestureDetector.OnTwoFingerGestureListener mTFGL;
    private int mTwoFingerMoveThreshold;
    private volatile String msVideoTitle;
    
	private String msNewRendererID;
	private volatile boolean mbNewRendererIsRequestedAsStateNotIDLE;
	
    private final int TYPE_NORMAL;
    private final int TYPE_WATCH;
    private final int TYPE_DMS;

    
    private final String id_2;

	private Uri mThumbNailUri;
	private ThumbNailDownloadTask mThumbNailDownloadTask;
	private CacheImageView mImageThumbNail;
	private RelativeLayout mThumbNailContainer;
	private DLNAControllerListener mDLNAControllerListener;
	private Drawable mVolumeImageSilent;
	private Drawable mVolumeImageDisplay;
	private boolean mbInterceptMotionEvent;

	private ControllerListener mFooterControllerListener;
	private ControllerHelperEx mControllerHelper;
	private HtcRimButton mCenterButtonView;
	private View.OnClickListener mOnImageButtonPlayClickListener;
	private PlaySpeedHelper mPlaySpeedHelper;

	HtcTvDisplayHelper mTvHelper;
	private TvListener mTvListener;

	BroadcastReceiver mBroadcastReceiverDLNAManagerCompleted;
	BroadcastReceiver mBroadcastReceiverDLNAManagerDestroy;
	BroadcastReceiver mBroadcastReceiverDLNAManagerStop;
	private IntentFilter mIntentFilterDLNAManagerCompleted;
	private IntentFilter mIntentFilterDLNAManagerDestroy;
	private IntentFilter mIntentFilterDLNAManagerStop;
}
