package com.htc.medialinkhd;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;

import com.htc.htcdlnainterface.DLNAContentItemDetails;
import com.htc.htcdlnainterface.DLNAControllerStatus;
import com.htc.htcdlnainterface.DLNAPushMediaInfo;
import com.htc.htcdlnainterface.DLNARemotePlaylistInfo;
import com.htc.htcdlnainterface.DLNARendererData;
import com.htc.htcdlnainterface.DLNAStatusBarData;
import com.htc.htcdlnainterface.IDLNAPluginService;
import com.htc.service.DongleInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * HtcDLNAServiceManager
 * 
 */
public class HtcDLNAServiceManager
{
    public static final String ACTION_DMC_DESTROY_NOTIFY_AP = "com.htc.htcdlnamiddlelayer.action.dmc_destroy_notify";
    public static final String ACTION_DESTROY_DLNA_MEDIACONTROLLERS = "com.htc.medialinkhd.destroy_dlna_mediacontrollers";
    public static final String ACTION_DMC_STOP_POSITION = "com.htc.htcdlnamiddlelayer.action.dmc_stop_position";
    static final String LOG_TAG = "HtcDLNAServiceManager ";

    public static final String KEY_APP = "appName";
    public static final String KEY_CONTROLLER = "controllerName";
    public static final String KEY_COOKIE = "cookie";
    public static final String KEY_ERRORID = "error_id";
    public static final String KEY_ERRORMSG = "error_message";
    public static final String KEY_MEDIA = "media";
    public static final String KEY_POSITION = "position";
    public static final String KEY_SUBTITLE_FILE_PATH = "SubtitleFilePath";

    /**
     * Fixed session cookies a caller can pass to the constructor; checkCookieValue rejects only -1
     * and 0xFF, so all five are accepted by setRenderer.
     */
    public static final int DLNA_COOKIE_ALBUM = 3000;
    public static final int DLNA_COOKIE_MUSIC = 3001;
    public static final int DLNA_COOKIE_WATCH = 3002;
    public static final int DLNA_COOKIE_MEDIAOUTPUT = 3003;
    public static final int DLNA_COOKIE_VIDEO = 3004;

    public static final int ERROR_SESSION_DESTROYED_DUE_TO_NO_RESOURCE = -320;
    public static final int DEVICE_SUBSCRIBE_ERROR = -321;
    public static final int DEVICE_SUBSCRIBE_TIMEOUT = -322;

    /**
     * Play-state code the service can report in place of STOPPED;
     * createMediaControllerAndSetControllerInfo and setState both turn it into STATE_STOPPED, and
     * setState also marks the DTCP-IP stream as ended through disconnectDTCPServer(true).
     */
    public static final int AUTOPLAYWANTSHOWSTOP = 1000;
    
    // SetAVTransportURI
    public static final int RESPON_SETAVTRANSPORTURI_SUCCESS = -321;
    public static final int RESPON_SETAVTRANSPORTURI_ERROR = -322;
    public static final int RESPON_SETAVTRANSPORTURI_TIMEOUT = -323;
    public static final int RESPON_SEEK_ERROR = -324;

    // HtcDLNAServiceManager Return Code
    public static final int RETURN_CODE_OK = -1000;
    public static final int RETURN_CODE_WRONG_STATE = -1001;
    public static final int RETURN_CODE_INVALID_ARGUMENT = -1002;
    public static final int RETURN_CODE_RENDERER_NOT_READY = -1003;
    public static final int RETURN_CODE_LISTENER_NOT_READY = -1004;
    public static final int RETURN_CODE_SAME_RENDERER_ALREADY_EXIST = -1005;
    public static final int RETURN_CODE_GENERAL_ERROR = -1006;
    public static final int RETURN_CODE_NO_VALID_SESSION_COOKIE = -1007;
    public static final int RETURN_CODE_INVALID_RENDERERID = -1008;
    public static final int RETURN_CODE_DEVICE_NOT_SUPPORT_DTCPIP = -1009;

    // Results of createMediaController
    private static final int CREATE_MEDIA_CONTROLLER_FAILED = 0;
    private static final int CREATE_MEDIA_CONTROLLER_NEW = 1;
    private static final int CREATE_MEDIA_CONTROLLER_EXIST = 2;

    // FILTER_XXX : Media Type Filter
    public static final int FILTER_UNKNOWN = 0;
    public static final int FILTER_AUDIO = 1;
    public static final int FILTER_IMAGE = 2;
    public static final int FILTER_VIDEO = 4;

    // ITEM_TYPE_XXX : current Play Item File Type
    public static final int ITEM_TYPE_FOLDER = 0;
    public static final int ITEM_TYPE_AUDIO = 1;
    public static final int ITEM_TYPE_IMAGE = 2;
    public static final int ITEM_TYPE_VIDEO = 4;
    public static final int ITEM_TYPE_UNKNOWN = -1;

    // REPEAT_XXX : Repeat state
    public static final int REPEAT_ALL = 1;
    public static final int REPEAT_CURRENT = 2;
    public static final int NO_REPEAT = 0;
    // NOREPEAT, REPEATALL, and REPEATONE are Deprecated !!!
    // Please use REPEAT_ALL, REPEAT_CURRENT and NO_REPEAT.
    static final int NOREPEAT = 0;
    static final int REPEATALL = 1;
    static final int REPEATONE = 2;

    /**
     * Sent through onError when discovery finds no renderer in time, and also by
     * setRendererAsReadyDongle when there is no ready dongle or no dongle address.
     */
    public static final int ERROR_DISCOVER_TIMOUT_CODE= -16384;
    public static final String ERROR_DISCOVER_TIMOUT_MSG = "Discover Timeout";

    /**
     * Positive code passed to onResponse by both discovery listeners, right after onDiscovered has
     * called setRenderer.
     */
    public static final int RESPON_DISCOVER_TIMOUT_CODE= 20000;
    public static final String RESPON_DISCOVER_TIMOUT_MSG = "Discover DMR success";
    
    /**
     * Provider-level DTCP-IP error; the DTCP methods in this class report missing support as
     * RETURN_CODE_DEVICE_NOT_SUPPORT_DTCPIP instead.
     */
    public static final int ERROR_DEVICE_DTCP_NOTSUPPORT = -32471;
    public static final String ERROR_DEVICE_DTCP_NOTSUPPORT_MSG = "Device does not support DTCP-IP";

    public static final int ERROR_DEVICE_LOW_STORAGE = -350;
    
    /**
     * These three errors are sent through sendErrorMsg by the discovery setters before any
     * discovery starts: no bound service, no saved default renderer, or a call outside IDLE.
     */
    public static final int ERROR_DISCOVER_NO_DLNA_SERVICE = -32470;
    public static final String ERROR_DISCOVER_NO_DLNA_SERVICE_MSG = "Discover function is invoked with out available DLNA service.";
    
    public static final int ERROR_DISCOVER_NO_DEFAULT_RENDERER = -32469;
    public static final String ERROR_DISCOVER_NO_DEFAULT_RENDERER_MSG = "Discover function is invoked with out available default renderer.";
    
    public static final int ERROR_DISCOVER_IN_WRONG_STATE = -32468;
    public static final String ERROR_DISCOVER_IN_WRONG_STATE_MSG = "Discover function is invoked in incorrect state.";
    
    public static final String DTCP_MIMETYPE_AUDIO_WMA = "audio/x-ms-wma";
    public static final String DTCP_MIMETYPE_AUDIO_MP3 = "audio/mpeg";
    public static final String DTCP_MIMETYPE_AUDIO_MP4 = "audio/mp4";
    public static final String DTCP_MIMETYPE_AUDIO_AAC = "audio/adts";

    public static final String DTCP_MIMETYPE_VIDEO_MP4 = "video/mp4";
    public static final String DTCP_MIMETYPE_VIDEO_AVI = "video/x-msvideo";
    public static final String DTCP_MIMETYPE_VIDEO_WMV = "video/x-ms-wmv";
    public static final String DTCP_MIMETYPE_VIDEO_MPEG = "video/mpeg";
    
    public static final int DTCP_FILLBUFFER_EOS = -1;    ///< End of stream of a PB buffer.
    public static final int DTCP_FILLBUFFER_ERROR = -2;   ///< PB buffer not transmitted due to an error.

    public static final int DMR_MIRROR_OTHERS_USE_DLNA = -998;
    public static final int DMR_MIRROR_DONNOT_GEN_LPCM_URI = -999;

    /**
     * ControllerInfo
     * 
     */
    public static final class ControllerInfo
    {
        /**
         * The text fields start as empty strings, not null, so callers can read them before the
         * service fills anything in; mDate and curContentID start as null.
         */
        private String mRendererId = "";
        private String mRendererName = "";
        private String mArtist = "";
        private String mAlbum = "";
        private String mTitle = "";
        private String mThumbnailPath = "";
        private int mDuration;
        private int mVolume;
        private int mRepeat;
        /**
         * Index and total start at -1 to mean no playlist position is known. The manager fills
         * them only when the controller already existed in the service.
         */
        private long mIndex = -1;
        private long mTotal = -1;
        private int mPosition = 0;
        private int mPlayState = 6; // set default play state as NO_MEDIA
        private String mDate;
        private String curContentID;
        private long mFileSize;
        private boolean mShuffle;
        private boolean mMute;

        /**
         * Package-private, so only code in this package creates instances; apps read the single
         * instance held by the manager through getControllerInfo.
         */
        @Deprecated
        ControllerInfo()
        {
        }

        public String getAlbum()
        {
            return mAlbum;
        }

        public String getArtist()
        {
            return mArtist;
        }

        public String getCurContentID()
        {
            return curContentID;
        }

        public int getDuration()
        {
            return mDuration;
        }

        /**
         * Get the index of the current playing item in the playlist
         * 
         * @return the index of the current playing item in the current playlist.
         */
        public long getIndex()
        {
            return mIndex;
        }

        /**
         * Get the current play state.
         * 
         * @return the current play state.
         */
        public int getPlayState()
        {
            return mPlayState;
        }

        /**
         * @deprecated Returns the last play position.
         */
        @Deprecated
        public int getPosition()
        {
            // Holds the value stored by updatePlayingPosition on each poll and by setRenderer, so
            // while playing it trails the renderer by up to one poll interval.
            return mPosition;
        }

        /**
         * Get the selected renderer ID
         * 
         * @return the selected renderer ID.
         * @deprecated The renderer ID is for internal usage only.
         */
        @Deprecated
        public String getRendererId()
        {
            return mRendererId;
        }

        /**
         * Get the name of the render
         */
        public String getRendererName()
        {
            return mRendererName;
        }

        /**
         * Retrieves the thumbnail path.
         * 
         * @return the thumbnail path of the current item.
         */
        public String getThumbnailPath()
        {
            return mThumbnailPath;
        }

        /**
         * Retrieves the name of the item that is currently playing on the
         * selected renderer.
         * 
         * @return the title of the current playing item.
         */
        public String getTitle()
        {
            return mTitle;
        }

        /**
         * @deprecated get volume from HtcDLNAControllerStatusListener
         */
        @Deprecated
        public int getVolume()
        {
            // Holds the last volume passed to setVolume, or the value read when the controller was
            // created; nothing here refreshes it from the renderer.
            return mVolume;
        }

        /**
         * @deprecated This is set by the service, you should not set this.
         */
        @Deprecated
        public String setArtist()
        {
            return mArtist;
        }

        /**
         * This is set by the service, you should not set this.
         */
        public void setAlbum(String mAlbum)
        {
            // The enclosing manager assigns most fields directly; of these setters it calls only
            // setPlayState, from setState, and setVolume, from its own setVolume.
            this.mAlbum = mAlbum;
        }

        /**
         * This is set by the service, you should not set this.
         */
        public void setArtist(String mArtist)
        {
            this.mArtist = mArtist;
        }

        /**
         * This is set by the service, you should not set this.
         * @param curContentID this current playing content ID
         */
        public void setCurContentID(String curContentID)
        {
            this.curContentID = curContentID;
        }

        /**
         * This is set by the service, you should not set this.
         */
        public void setDate(String mDate)
        {
            this.mDate = mDate;
        }

        /**
         * This is set by the service, you should not set this.
         */
        public void setDuration(int mDuration)
        {
            this.mDuration = mDuration;
        }

        /**
         * This is set by the service, you should not set this.
         */
        public void setIndex(long mIndex)
        {
            this.mIndex = mIndex;
        }

        /**
         * This is set by the service, you should not set this.
         */
        public void setMute(boolean mMute)
        {
            this.mMute = mMute;
        }

        /**
         * This is set by the service, you should not set this.
         */
        public void setPlayState(int mPlayState)
        {
            // setState calls this each time it accepts a valid state, so the play state here
            // follows mState.
            this.mPlayState = mPlayState;
        }

        /**
         * This is set by the service, you should not set this.
         */
        public void setPosition(int mPosition)
        {
            this.mPosition = mPosition;
        }

        /**
         * This is set by the service, you should not set this.
         */
        public void setRendererName(String mRendererName)
        {
            this.mRendererName = mRendererName;
        }

        /**
         * This is set by the service, you should not set this.
         */
        public void setRepeat(int mRepeat)
        {
            this.mRepeat = mRepeat;
        }

        /**
         * This is set by the service, you should not set this.
         */
        public void setShuffle(boolean mShuffle)
        {
            this.mShuffle = mShuffle;
        }

        /**
         * This is set by the service, you should not set this.
         */
        public void setThumbnailPath(String mThumbnailPath)
        {
            this.mThumbnailPath = mThumbnailPath;
        }

        /**
         * This is set by the service, you should not set this.
         */
        public void setTitle(String mTitle)
        {
            this.mTitle = mTitle;
        }

        /**
         * This is set by the service, you should not set this.
         */
        public void setTotal(long mTotal)
        {
            this.mTotal = mTotal;
        }

        /**
         * This is set by the service, you should not set this.
         */
        public void setVolume(int mVolume)
        {
            // The manager writes this before the remote volume call, so the requested value is
            // shown even if that call throws.
            this.mVolume = mVolume;
        }
    }

    /**
     * Column names of the items provided by the DLNA provider.
     * 
     */
    public interface HtcDLNAColumn extends BaseColumn
    {
        /**
         * The URI of the album art associated with this item. Field type:
         * String
         */
        public static final String ALBUM_URI = "albumart_uri";

        /**
         * The name of the artist associated with this item. Field type: String
         */
        public static final String ARTISTNAME = "artist_name";

        /**
         * Indicates whether the item is a directory or not. Field type: Integer
         */
        public static final String CONTAINER = "container";

        /**
         * The contentID. Field type: String
         */
        public static final String CONTENTID = "content_id";

        /**
         * The name of the item. Field type: String
         */
        public static final String CONTENT_NAME = "content_name";

        /**
         * The type of the file content. Field type: Integer
         */
        public static final String FILETYPE = "file_type";

        /**
         * The index of the item. Field type: Integer
         */
        public static final String INDEX = "index_id";

        /**
         * Indicate the owner Server of this item. Field type: String
         */
        public static final String SERVER_ID = "serve_id";

        /**
         * The URI of the item's thumbnail. Field type: String
         */
        public static final String THUMBNAIL_URI = "thumbnail_uri";

        /**
         * The update time. Field type: String
         */
        public static final String UPDATED = "updated";

        /**
         * The file uri path of the item. Field type: String
         */
        public static final String URIPATH = "uri_path";

    }

    /**
     * 
     * BaseColumn
     * 
     */
    public interface BaseColumn
    {
        /**
         * _ID the ID of the item.
         */
        public static final String ID = "_id";
    }

    /**
     * 
     * ImageGroundId
     * 
     */
    public static class ImageGroundId
    {
        /**
         * Group ids for the groupId argument of getContentThumbnail and cancelContentThumbnail, so
         * pending thumbnail requests can be cancelled per group.
         */
        public static final int GROUP_BROWSE = 1000;
        public static final int GROUP_DMC = 1001;
        public static final int GROUP_DMP = 1002;
    }

    /**
     * isValidState accepts 0, 1, 2, 5, 6, 8, 9 and 10. STATE_AUTOPLAYNEXT (0x3E9 = 1001) is not
     * accepted, so setState only logs it and leaves mState unchanged.
     */
    public static final int STATE_PLAYING = 0x0;
    public static final int STATE_STOPPED = 0x1;
    public static final int STATE_AUTOPLAYNEXT = 0x3E9;

    public static final int STATE_PAUSED = 0x2;
    public static final int STATE_TRANSITIONING = 0x5;
    public static final int STATE_NO_MEDIA = 0x6;
    public static final int STATE_IDLE = 0x8;
    public static final int STATE_DISCONNECTED = 0x9;
    public static final int STATE_END = 0xA;

    /**
     * MSG_CHANGE_STATE applies arg1 through setState. MSG_UPDTAE_POS runs one position update and
     * posts itself again after POSITION_UPDATE_INTERVAL while the state is PLAYING.
     */
    private static final int MSG_CHANGE_STATE = 10001;
    private static final int MSG_UPDTAE_POS = 10002;
    /**
     * Milliseconds between position polls, as the delay for sendEmptyMessageDelayed.
     */
    private static final long POSITION_UPDATE_INTERVAL = 1000;

    /**
     * Intent action that connect uses both to start and to bind the middle-layer service;
     * setPackage pins the target package.
     */
    private static final String SRV_DLNA = "com.htc.htcdlnamiddlelayer.DLNAService";
    /**
     * Slideshow states exchanged with the service; getSlideShowStatus reports STOP when there is
     * no service or controller to ask.
     */
    private static final int PHOTO_SLIDESHOW_START = 0;
    private static final int PHOTO_SLIDESHOW_STOP = 1;

    /**
     * time for discover localRender or defaultRender
     */
    private static final int DISCOVER_TIMEOUT = 10000;

    /**
     * Tolerance getCurrentPosition uses to decide whether a pending seek has reached the renderer,
     * compared directly with position values from the service.
     */
    private int SEEK_THREADHOLD = 5;
    
    // URIs to access D L N A Provider
    private static final String URI_PREFIX_DEF_GETTER = "content://dlna/dmr_func_get_default?cookie=";
    private static final String URI_PREFIX_DEF_SETTER = "content://dlna/dmr_func_set_default?cookie=";
    private static final String URI_PREFIX_GETTER = "content://dlna/dmr_func_get_current?cookie=";
    private static final String URI_PREFIX_SETTER = "content://dlna/dmr_func_set_current?cookie=";

    private Context mContext = null;
    /**
     * Session cookie, set once by the constructor; checkCookieValue rejects -1 and 0xFF, and
     * setRenderer then returns RETURN_CODE_NO_VALID_SESSION_COOKIE.
     */
    private int mCookie = -1;
    /**
     * Renderer chosen by setRenderer and passed with the cookie to the control calls; reset and
     * stopAndReset keep it, so getRenderer still returns it afterwards.
     */
    private String mRendererId = null;
    private String mServerID = null;
    
    /**
     * True once createMediaController returns non-zero. Most playback calls check it together with
     * mService and return RETURN_CODE_RENDERER_NOT_READY when it is false. reset, stopAndReset and
     * disconnect clear it.
     */
    private boolean mRendererCreated = false;
    /**
     * Set only by the constructor for FILTER_IMAGE. It makes isPlaying ask for the slideshow
     * state, makes setDataSource pass 8000 with playlists, and makes release and stopAndReset stop
     * the slideshow instead of calling stop.
     */
    private boolean mRunAsSlideShow = false;
    private ControllerInfo mControllerInfo;
    /**
     * Sent to the service only in onServiceConnected, as the filter type, and with each
     * newPushPlaylist. A later setMediaTypeFiler therefore changes pushed playlists but not the
     * filter type already registered.
     */
    private int mFilter = 0;
    
    /**
     * Target of the last seekTo, or -1 when no seek is pending. getCurrentPosition returns it
     * until the renderer's position moves, then resets it to -1.
     */
    private int mClientSeekTo = -1;
    /**
     * Volatile because most methods read it without a lock while setState writes it, possibly from
     * the handler or binder threads. It starts DISCONNECTED, and onServiceConnected moves it to
     * IDLE.
     */
    private volatile Integer mState = STATE_DISCONNECTED;
    /**
     * Last position accepted by getCurrentPosition, returned as is in states such as STOPPED or
     * NO_MEDIA; stop, stopAndReset, release and reset set it to 0.
     */
    private int mCurrentPos = 0;
    
    private boolean isDTCPIPContent = false;

    private Uri mUriRendererSaver = null;
    /**
     * Built by the constructor from the cookie; getRenderer queries it when no renderer id is set
     * on this instance.
     */
    private Uri mUriRendererGetter = null;
    private Uri mUriDefRendererSaver = null;
    /**
     * Built by the constructor from the cookie and queried by getDefaultRenderer.
     */
    private Uri mUriDefRendererGetter = null;
    /**
     * Binder proxy to the service. It is null until onServiceConnected, and disconnect,
     * onServiceDisconnected and release set it back to null. Most methods check it before use.
     */
    private IDLNAPluginService mService = null;
    /**
     * One connection object serves the bind and every unbind, because unbindService must receive
     * the same object that was bound.
     */
    private ServiceConnection mServiceConnection = new DLNAServiceServiceConnection();

    /**
     * Guards mMiddleLayerListener, which is created lazily, registered with the service and
     * dropped by disconnect or release; listener callbacks are also made while holding this lock.
     */
    private Object mMiddleLayerListenerLockObject = new Object();
    private HtcDLNAMiddleLayerListener mMiddleLayerListener = null;

    /**
     * Created once by the constructor with this manager. The discovery setters configure and start
     * it; disconnect and release cancel its timer.
     */
    private HtcDLNARendererDiscoverer mRendererDiscoverer = null;
    
    /**
     * Guards mDLNAServiceStatusListener while the connection callbacks and disconnect notify it
     * and clear it.
     */
    private Object mDLNAServiceStatusListenerLockObject = new Object();
    private DLNAServiceStatusListener mDLNAServiceStatusListener = null;

    /**
     * Set by dtcpSetPushBufferCB; dtcpSetAVTransportURI clears it and
     * dtcpSetAVTransportPushBufferURI requires it. onPBReadByteNotify forwards progress to it.
     */
    private HtcDLNADTCPFillBufferCallback mDTCPFillBufferCallback = null;
    /**
     * @deprecated mMediaInfo will not used in future
     */
    private DLNAPushMediaInfo mMediaInfo = null;

    /**
     * Cached result of isDTCPSupport, read when connect starts binding; while it is false both
     * DTCP set-URI methods return RETURN_CODE_DEVICE_NOT_SUPPORT_DTCPIP.
     */
    private boolean bIsDTCPSupport = false;  
    /**
     * Set by stop and by an AUTOPLAYWANTSHOWSTOP state, cleared by each new data source and by
     * teardown; play() checks it before resuming.
     */
    private boolean bIsDTCPPlayEnd = false;
    /**
     * connectDTCPServer sets it; setState clears it when the renderer reaches TRANSITIONING or
     * PLAYING.
     */
    private boolean bIsDTCPURINext = false;
    private boolean bDTCPGetURI = false;

    /**
     * Lock and condition behind lockCommand and unlockCommand: a thread waits on the condition for
     * up to a timeout until another thread signals it.
     */
    private Lock mPlayerThreadLock;
    private final Condition mPlayerThreadCondition;

    private DMRMirrorOutputCallback mDMRMirrorOutputCallback;

    /**
     * new Handler() with no Looper argument binds to the constructing thread's Looper, so the
     * manager must be created on a thread that has one; the poll and state messages run on that
     * thread.
     */
    private Handler mHandler;



    /**
     * Constructor
     * 
     * @param cookie
     *            Specifies which DLNA session to use.
     * @throws CookieException
     *             if the cookie is not available.
     */
    public HtcDLNAServiceManager( Context context, int cookie, int filter)
        throws CookieException
    {
        // The lock is created first because the final condition field comes from it.
        mPlayerThreadLock = new ReentrantLock();
        mPlayerThreadCondition = mPlayerThreadLock.newCondition();

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // arg1 carries the new state code.
                case MSG_CHANGE_STATE:
                    Log.d(LOG_TAG, "handleMessage, Case MSG_CHANGE_STATE, setState(state:" + msg.arg1 + ", false)");
                    HtcDLNAServiceManager.this.setState(msg.arg1, false, true);
                    return;
                case MSG_UPDTAE_POS:
                    HtcDLNAServiceManager.this.updatePlayingPosition();
                    // The poll posts itself again only while PLAYING. After leaving PLAYING at
                    // most one already-queued update runs, and the next entry into PLAYING through
                    // setState starts a new chain.
                    if (mState == STATE_PLAYING) {
                        sendEmptyMessageDelayed(MSG_UPDTAE_POS, POSITION_UPDATE_INTERVAL);
                    }
                    return;
                default:
                    super.handleMessage(msg);
                    return;
                }
            }
        };

        autoLog("State: " + getStateNameByStateCode(this.mState));
        this.mContext = context;
        this.mCookie = cookie;
        // The cookie is appended as decimal text, e.g. 3001 becomes cookie=3001 at the end of the
        // getter prefix.
        this.mUriRendererGetter = Uri.parse( URI_PREFIX_GETTER + String.valueOf(this.mCookie));
        this.mUriDefRendererGetter = Uri.parse( URI_PREFIX_DEF_GETTER + String.valueOf(this.mCookie));
        this.mFilter = filter;
        mControllerInfo = new ControllerInfo();

        // The discoverer keeps a reference back to this manager.
        mRendererDiscoverer = new HtcDLNARendererDiscoverer(HtcDLNAServiceManager.this);


        if (filter == FILTER_IMAGE) {
          mRunAsSlideShow = true;
        }

    }

    /**
     * @return true,  success
     */ 
    private static boolean addConnectedCookieInProvider(Context context,  final int session_cookie, final int process_id ) {
        // Marks a cookie as connected only if the provider already lists it as generated; the
        // provider answers through getType with the text true or another string.
        if ( context == null )
            return false;
        // An empty answer from the generated-cookie lookup means the cookie was never recorded as
        // generated.
        if ( getGeneratedCookieInProvider(context,session_cookie).equals("")) {
            Log.d(LOG_TAG, "[addConnectedCookieInProvider], cookie not found in GeneratedCookie");
            return false;
        }
        /**
         * ex: content://dlna/dmr_func_add_connected_cookie?process_id=2345&cookie=23456789
         */
        final String uriAdress = "content://dlna/dmr_func_add_connected_cookie?process_id=" + process_id + "&cookie=" + session_cookie;
        String result = context.getContentResolver().getType(Uri.parse(uriAdress));
        Log.d(LOG_TAG, uriAdress + ", result:" + result);
        return result.equals("true") ? true : false;
    }

    /**
     * add the cookie as generated.
     * @param session_cookie the cookie to add.
     * @param process_id the process id of reserver cookie.
     *            You can obtain process id by android.os.Process.myPid()
     * @return true, success; false, failed.
     */
    private static boolean addGeneratedCookieInProvider(Context context, final int session_cookie, final int process_id) {
        // Records the cookie as generated by the given process; a null answer from the provider
        // counts as failure.
        if ( context == null )
            return false;
        /**
         * ex: content://dlna/dmr_func_add_generated_cookie?process_id=<process_id>&cookie=2345
         */
        String uriAdress = "content://dlna/dmr_func_add_generated_cookie?process_id=" + process_id + "&cookie=" + session_cookie;
        String result = context.getContentResolver().getType(Uri.parse(uriAdress));
        Log.d(LOG_TAG, uriAdress + ", result:" + result);
        if ( result != null )
            return result.equals("true") ? true : false;
        return false;
    }

    /**
     * Convenience overload for call sites with no message.
     */
    private static void autoLog() {
        autoLog(null);
    }

    private static void autoLog(String message) {
        // Logs the method name and line number found at index 4 of the current thread's stack,
        // plus the optional message. Adding or removing a call between the code being logged and
        // this line changes which frame that index points to.
        Log.d(LOG_TAG, " " + Thread.currentThread().getStackTrace()[4].getMethodName() + "()" + ", Line: " + Thread.currentThread().getStackTrace()[4].getLineNumber() + (message==null? "": ", " + message));
    }

    /**
     * Rejects only the two values -1 and 0xFF (255). Any other int is accepted, including 0 and
     * negative values from generateNewSessionCookie.
     */
    private boolean checkCookieValue(final int cookie ) {
        if ( cookie != -1 && cookie != 0xFF ) {
            return true;
        }
        return false; 
    }
    
    /*******************************************************************************************
     * [connectDTCPServer] mService.newPushEncryptBuffer function for DTCP-IP ONLY
     * 
     * @param bDTCPGetURI set true for doing newPushEncryptBuffer()
     *******************************************************************************************/
    private void connectDTCPServer(boolean bDTCPGetURI) {
        // Marks that a new DTCP-IP URI is pending. With true it also sends the size and push info
        // of mMediaInfo to the service. play() passes false, which only sets the pending flag.
        bIsDTCPURINext = true;
        this.bDTCPGetURI = bDTCPGetURI;
        if (this.bDTCPGetURI) {
            Log.d(LOG_TAG, "connectDTCPServer(" + bDTCPGetURI + ") mService.newPushEncryptBuffer()");
            try {
                // Both values come from mMediaInfo, so it must be non-null here; the two DTCP
                // set-URI methods assign it just before calling with true.
                mService.setPBFileSize(mMediaInfo.getTotalFileSize());
                mService.newPushEncryptBuffer( mCookie, mRendererId, mMediaInfo.getInternalDLNAPushMediaInfo());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the service for a controller on (mCookie, mRendererId) and, on success, seeds
     * ControllerInfo and mState from the renderer's current status. It returns
     * RETURN_CODE_GENERAL_ERROR only when the service returns 0. A RemoteException or a null
     * status still ends in RETURN_CODE_OK. listenerRendererId is the id reported to the listener
     * in the response below.
     */
    private int createMediaControllerAndSetControllerInfo(String listenerRendererId, DLNAStatusBarData statusBarData ) {
        int result = 0;
        try {
            // statusBarData is optional; null is passed on to the service as is.
            if (statusBarData != null) {
                result =
                    mService.createMediaController(mCookie, mRendererId,
                        statusBarData.getInternalDLNAStatusBarData());
            } else {
                result = mService.createMediaController(mCookie, mRendererId, null);
            }
            Log.d(LOG_TAG, "[setRenderer] createMediaController result:" + result + ", mCookie: " + mCookie + ", mRendererId: " + mRendererId);
            // NEW and EXIST both count as created.
            mRendererCreated = (0 != result);
            if (0 != result) { 
                DLNAControllerStatus status = getServiceControlStatus();
                if ( status != null ) {
                    mControllerInfo.mRepeat = status.getRepeatState();
                    mControllerInfo.mShuffle = status.getShuffle();
                    mControllerInfo.mVolume = status.getVolumeValue();
                    mControllerInfo.mRendererId = mRendererId;
                    mControllerInfo.mDuration = (int) status.getDuration();

                    Log.d(LOG_TAG, "[setRenderer] Get current DMR init state( " + getStateNameByStateCode(status.getCurDMRPlayState()) + " ) and set to DLNAManager.");
                    int curStatus = status.getCurDMRPlayState();
                    // A renderer can report AUTOPLAYWANTSHOWSTOP when the controller attaches; it
                    // is shown as STOPPED. Unknown codes are skipped and leave mState unchanged.
                    if ( AUTOPLAYWANTSHOWSTOP == curStatus )
                        curStatus = STATE_STOPPED;
                    if ( isValidState(curStatus) ) {
                        Log.d(LOG_TAG, "[setRenderer]  setState( " + getStateNameByStateCode(curStatus) + " ).");
                        setState(curStatus, false, false);
                    }
                    
                    // For a controller that already existed in the service, the renderer list is
                    // refreshed, item info is requested, the playlist index and total are copied
                    // from status, and the listener receives response -325 at once.
                    if (result == CREATE_MEDIA_CONTROLLER_EXIST) { // RenderID already exists in DLNA Service.
                        refreshRendererList();
                        Log.d(LOG_TAG, "[setRenderer] Same renderer id already exists in DLNA Service: " + mRendererId);
                        mService.getDMCControlItemInfo(mCookie, mRendererId); 
                        mControllerInfo.mIndex = status.getCurrentIndex();
                        mControllerInfo.mTotal = status.getTotalCount();
                        if (mMiddleLayerListener != null)
                            mMiddleLayerListener.controllerResponseNotify( listenerRendererId, -325,
                                    "Device subscribe success response");
                        return RETURN_CODE_OK;
                    }

                }
            } else {
                Log.d(LOG_TAG, "[setRenderer] Set renderer faild with renderer ID: " + mRendererId);
                return RETURN_CODE_GENERAL_ERROR;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return RETURN_CODE_OK;
    }

    /**
     * Only records whether the DTCP-IP stream ended: true comes from stop and from
     * AUTOPLAYWANTSHOWSTOP, false from new data sources and from teardown.
     */
    private void disconnectDTCPServer(boolean isDTCPPlayEnd) {
        bIsDTCPPlayEnd = isDTCPPlayEnd;
    }

    
    /**
     * Generates a new random session cookie.
     */
    public static int generateNewSessionCookie() {
        // Delegates with a null context; the generated value does not depend on the context.
        autoLog();
        return generateNewSessionCookie(null);
    }
    
    /**
     * Generates a new random session cookie.
     */
    public static int generateNewSessionCookie(Context context) {
        autoLog();
        // Hash of a random UUID string. Any int can result, including negatives and, rarely, the
        // -1 or 255 that checkCookieValue rejects.
        final int cookieSetToProvider = UUID.randomUUID().toString().hashCode();
        final int processId = android.os.Process.myPid();

        return cookieSetToProvider;
    }

    private static String getConnectedCookieInProvider(Context context, int cookie) {
        // Empty string for a null context, otherwise the provider's raw answer.
        if ( context == null )
            return "";
        
        /**
         * ex: content://dlna/dmr_func_get_connected_cookie?cookie=345
         */
        final String uriAdress = "content://dlna/dmr_func_get_connected_cookie?cookie=" + cookie;
        String result = context.getContentResolver().getType(Uri.parse(uriAdress));
        Log.d(LOG_TAG, uriAdress + ", result:" + result);
        return result;
    }

    
    /**
     * get on which renderer the current session is playing file path. 
     * @param context context
     * @param cookie the session cookie.
     * @return the playing file path, or null.
     */
    private static String getCurrentPlayingFilePath(Context context, final int cookie ) {
        // Null and empty answers both return null, which isFilePlaying treats as nothing playing.
        if ( context == null )
            return null;
        /**
         * ex: content://dlna/dmr_func_get_current_playing_file_path?cookie=345
         */
        final String uriAdress = "content://dlna/dmr_func_get_current_playing_file_path?cookie=" + cookie;
        String result = context.getContentResolver().getType(Uri.parse(uriAdress));
        Log.d(LOG_TAG, "[getCurrentPlayingFilePath]: " + uriAdress + ", result:" + result);
        return ( result != null && result.length() > 0 ? result : null);
    }

   public static String getDMRMirrorRendererID(Context context) {
       // Delegates to DLNAPCMTaskHelper; needs no instance, cookie or binding.
       return DLNAPCMTaskHelper.getDMRMirrorOnRendererID(context);
   }
      
   public static String getDMRMirrorState(Context context) {
       return DLNAPCMTaskHelper.getDMRMirrorState(context);
   }
   
   

    private static String getGeneratedCookieInProvider(Context context, final int cookie) {
        // Empty string for a null context. Otherwise the provider's answer, which callers compare
        // with the empty string to mean not generated.
        if ( context == null )
            return "";
        
        /**
         * ex: content://dlna/dmr_func_get_generated_cookie?cookie=345
         */
        final String uriAdress = "content://dlna/dmr_func_get_generated_cookie?cookie=" + cookie;
        String result = context.getContentResolver().getType(Uri.parse(uriAdress));
        Log.d(LOG_TAG, uriAdress + ", result:" + result);
        return result;
    }

    private String getRealPathFromURI(Uri contentUri) {
    	// Resolves a content URI to a file path through MediaStore's DATA column. Only column 0 of
    	// the first row is read. It returns null when there is no cursor or no row, and the
    	// finally block closes the cursor on both remaining paths.
    	String[] proj = new String[]{ MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA };
    	Cursor cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
    	if (cursor == null)
    		return null;
    	try {
	        if (!cursor.moveToFirst())
	        	return null;
	        return cursor.getString(0);
    	} finally {
    		cursor.close();
    	}
    }

    /**
     * Get currently selected Renderer
     * 
     * @param context
     *            Context of the application.
     * @param cookie
     *            the DLNA session unique cookie.
     * @return the selected Renderer.
     */
    public static String getRenderer(Context context, final int cookie ) {
        // Reads the current renderer of any cookie straight from the provider, so it needs neither
        // an instance nor a binding; an empty answer becomes null.
        autoLog();
        String rendererId = null;
        Log.d(LOG_TAG, "[getRenderer]: cookie = " + cookie);
        rendererId = context.getContentResolver().getType( Uri.parse( URI_PREFIX_GETTER + String.valueOf(cookie)));
        if (null != rendererId && rendererId.length() > 0) {
        } else {
            rendererId = null;
        }
        return rendererId;
    }

    private DLNAControllerStatus getServiceControlStatus() {
        // Wraps the service's status for this cookie and renderer; returns null on
        // RemoteException.
        autoLog("State: " + getStateNameByStateCode(mState));
        try {
            return DLNAControllerStatus.getDLNAControllerStatus(mService.getDMCControlStatus(mCookie, mRendererId));
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private int getSlideShowStatus() {
    	// Without a service or a created controller it reports STOP, so isPlaying returns false in
    	// slideshow mode before setRenderer.
    	autoLog("State: " + getStateNameByStateCode(mState));
    	int result = PHOTO_SLIDESHOW_STOP;
    	if (mService != null && mRendererCreated) {
        	try {
    	    	result = mService.getDMCPhotoSlideshowState(mCookie, mRendererId);
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    		autoLog("[getSlideShowStatus] result = " + result);
    	}
    	return result;
    }

    private void initMiddleLayerListener()
    {
        // Lazily creates the one middle-layer listener that all set listener methods attach to and
        // that onServiceConnected registers. The null check runs under the lock, so concurrent
        // callers cannot create two.
        synchronized (mMiddleLayerListenerLockObject)
        {
            if (mMiddleLayerListener == null)
                mMiddleLayerListener = new HtcDLNAMiddleLayerListener(HtcDLNAServiceManager.this);
        }
    }

    /**
     * Check if a given session cookie is already used with Android System.
     * 
     * @param context
     *            Context of the application.
     * @param cookie
     *            the DLNA session unique cookie.
     * @return always true.
     */
    public static boolean isCookieValid(Context context, final int cookie) {
        autoLog();
        return true;
    }

    /**
     * Check whether the file is playing by comparing the given file path with
     * the file path currently playing in the session.
     * 
     * @param context
     * @param MM_cookie the session cookie.
     * @param filePath
     * @return True, playing.
     */
    public static boolean isFilePlaying(Context context, final int MM_cookie, String filePath) {
        // Compares the URL-decoded forms of both paths, so an encoded and a plain spelling of one
        // path match: my%20song.mp3 and my song.mp3 both decode to my song.mp3. A malformed escape
        // makes decode throw IllegalArgumentException, and the method then returns false. A null
        // filePath also returns false.
        autoLog("cookie:" + MM_cookie + ", filePath:" + filePath);
        try {
            if (null != filePath) {
                //change to use URLDecoder to avoid "%25" character be translated into "%"
                String playingFileURI = null;
                String filePathEncoded = null;

                // Nothing playing for the cookie gives false without any decoding.
                if( null == (playingFileURI = getCurrentPlayingFilePath(context, MM_cookie)))
                    return false; // playing file
                filePathEncoded = URLDecoder.decode(filePath, "utf-8");
                playingFileURI = URLDecoder.decode(playingFileURI, "utf-8");

                return (filePathEncoded.equals(playingFileURI) ? true : false);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isPackageExists(final String targetPackage) {
        // Linear scan of installed applications for an exact package name match.
        List packages = mContext.getPackageManager().getInstalledApplications(0);
        for (Iterator localIterator = packages.iterator(); localIterator.hasNext();) {
            ApplicationInfo packageInfo = (ApplicationInfo) localIterator.next();
            if (packageInfo.packageName.equals(targetPackage))
                return true;
        }
        return false;
    }

    /**
     * @deprecated we always return true 
     */
    @Deprecated
    public static boolean isPreviousStopAndResetDone(int cookie) {
        autoLog();
        return true;
    }

    private boolean isValidState(final int state) {
        // Accepts the eight state codes listed below and logs any other code; setState and
        // createMediaControllerAndSetControllerInfo rely on it to drop codes they do not know.
        boolean isValidState = true;
        switch(state) {
        case STATE_STOPPED:
        case STATE_PAUSED:
        case STATE_PLAYING:
        case STATE_TRANSITIONING:
        case STATE_DISCONNECTED:
        case STATE_NO_MEDIA:
        case STATE_IDLE:
        case STATE_END:
            isValidState = true;
            break;
        default:
            Log.d(LOG_TAG, "Unknown state code (" + state + ")");
            isValidState = false;
            break;
        }
        return isValidState;
    }
    
    private void lockCommand(final int timeout) {
        Log.d(LOG_TAG, "[lockCommand]");
        // The thread waits until unlockCommand signals or timeout ms pass. An interrupt only ends
        // the wait early, and the finally block releases the lock on every path. A signal sent
        // before the wait begins is not remembered, so this caller then waits the full timeout.
        mPlayerThreadLock.lock();
        try {
            try {
                mPlayerThreadCondition.await(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Log.d(LOG_TAG, "[lockCommand][InterruptedException]");
            }
        } finally {
            mPlayerThreadLock.unlock();
        }
        Log.d(LOG_TAG, "[lockCommand][OUT]");
    }
    
    private static boolean moveGeneratedCookieToRemovedCookieInProvider( Context context, final int session_cookie, final int process_id) {
        // Makes three provider calls in order: remove from generated, remove from connected, add
        // to released with the process id. Only the last answer decides the result; the first two
        // are only logged.
        if ( context == null )
            return false;
        if ( getGeneratedCookieInProvider(context,session_cookie).equals("")) {
            Log.d(LOG_TAG, "[moveGeneratedCookieToRemovedCookieInProvider], cookie not found in GeneratedCookie");
            return false;
        }

        /**
         * ex: content://dlna/dmr_func_remove_generated_cookie?cookie=56789
         */
        String uriAdress = "content://dlna/dmr_func_remove_generated_cookie?cookie=" + session_cookie;
        String result = context.getContentResolver().getType(Uri.parse(uriAdress));
        Log.d(LOG_TAG, uriAdress +  ", result:" + result);

        /**
         * ex: content://dlna/dmr_func_remove_connected_cookie?cookie=56789
         */
        uriAdress = "content://dlna/dmr_func_remove_connected_cookie?cookie=" + session_cookie;
        result = context.getContentResolver().getType(Uri.parse(uriAdress));
        Log.d(LOG_TAG, uriAdress +  ", result:" + result);

        /**
         * ex: content://dlna/dmr_func_add_released_cookie?process_id=<process_id>&cookie=5678
         */
        uriAdress = "content://dlna/dmr_func_add_released_cookie?process_id=" + process_id + "&cookie=" + session_cookie;
        result = context.getContentResolver().getType(Uri.parse(uriAdress));
        Log.d(LOG_TAG, uriAdress +  ", result:" + result);

        return result.equals("true") ? true : false;
    }
    
    private static boolean removeConnectedCookieInProvider(Context context,  final int session_cookie ) {
        // True only when the provider answers the text true.
        if ( context == null )
            return false;
        
        /**
         * ex: content://dlna/dmr_func_remove_connected_cookie?cookie=56789
         */
        String uriAdress = "content://dlna/dmr_func_remove_connected_cookie?cookie=" + session_cookie;
        String result = context.getContentResolver().getType(Uri.parse(uriAdress));
        Log.d(LOG_TAG, uriAdress +  ", result:" + result);
        return result.equals("true") ? true : false;
    }
    
    
    private boolean saveRenderer() {
        // Saves mRendererId as this cookie's current renderer; setRenderer calls it after the
        // controller is created.
        autoLog("State: " + getStateNameByStateCode(mState));
        return this.saveRenderer(this.mRendererId);
    }

    private boolean saveRenderer(String rendererId) {
        autoLog("State: " + getStateNameByStateCode(mState));
        String result = null;
        // A null or empty id is not written and gives false.
        if (null != rendererId && rendererId.length() > 0) {
            Uri uri = null;
            uri = Uri.parse( URI_PREFIX_SETTER + mCookie + "&id=" + rendererId);
            result = mContext.getContentResolver().getType(uri);
            Log.d(LOG_TAG, "[saveRenderer]: " + uri.toString());
            return (0 == result.compareTo("true"));
        }
        return false;
    }

    private int sendErrorMsg(final int errorCode, final String errorDescription) {
    	// Delivers the error to the controller status listener's onError with a null renderer id
    	// while holding the listener lock; without a listener the error is dropped. The return
    	// value is 0 on every path.
    	int result = 0;

    	synchronized (mMiddleLayerListenerLockObject)
    	{
    		if (mMiddleLayerListener != null)
    		{
    			HtcDLNAControllerStatusListener controllerStatusListener = mMiddleLayerListener.getHtcDLNAControllerStatusListener();
    			if (null != controllerStatusListener) {
    				Log.d(LOG_TAG, "[sendErrorMsg][id:" + errorCode + "][msg:" + errorDescription + "]");
    				controllerStatusListener.onError(null, errorCode, errorDescription);
    			}
    		}
    	}
    	return result;
    }


    private int sendResponseMsg(String renderId, final int errorCode, final String errorDescription) {
    	// Delivers a response to the controller status listener's onResponse with the given
    	// renderer id, under the listener lock; without a listener the response is dropped.
    	int result = 0;
    	autoLog("State: " + getStateNameByStateCode(mState));

    	synchronized (mMiddleLayerListenerLockObject) {
    		if (mMiddleLayerListener != null) {
    			HtcDLNAControllerStatusListener controllerStatusListener = mMiddleLayerListener.getHtcDLNAControllerStatusListener();
    			if (null != controllerStatusListener) {
    				Log.d(LOG_TAG, "[sendResponseMsg][id:" + errorCode + "][msg:" + errorDescription + "]");
    				controllerStatusListener.onResponse(renderId, errorCode, errorDescription);
    			}
    		}
    	}

    	return result;
    }


  
    
    /**
     * Set whether the DMC is in the foreground
     * 
     * @param context
     *            An application context
     * @param cookie
     *            The user's cookie
     * @param isInTheForeground
     *            Indicate the device whether is in the foreground.
     * @return Retrieves whether this operation is successful or not.
     */
    public static boolean setDMCInTheForeground(final Context context, final int cookie, final boolean isInTheForeground) {
        // Writes the foreground flag for any cookie through the provider. The answer is parsed
        // with Boolean.valueOf, so only the text true, in any letter case, gives true.
        boolean mResult = false;
        String result = null;

        if (null != context) {
            Uri uri = null;
            uri = Uri.parse( "content://dlna/dmr_func_set_dmc_in_the_foreground?cookie=" + cookie + "&dmcfg=" + isInTheForeground );
            if (null != (result = context.getContentResolver().getType(uri))){
                return Boolean.valueOf(result).booleanValue();
            }
        }
        Log.e(LOG_TAG, "setDMCInTheForeground context is null");
        return mResult;
    }
    
    private void unlockCommand() {
        // signalAll needs the lock held, hence lock, signal, unlock; every thread waiting in
        // lockCommand wakes.
        Log.d(LOG_TAG, "[unlockCommand]");
        mPlayerThreadLock.lock();
        try {
            mPlayerThreadCondition.signalAll();
        } finally {
            mPlayerThreadLock.unlock();
        }
        Log.d(LOG_TAG, "[unlockCommand][OUT]");
    }
    
    
 
    private void updatePlayingPosition() {
        // Runs on the handler thread for each poll. It reads getCurrentPosition, stores the value
        // in the snapshot and passes it to onUpdatePosition under the listener lock. Without a
        // controller the value is 0, and in DISCONNECTED, IDLE or END it is
        // RETURN_CODE_WRONG_STATE (-1001).
        autoLog("State: " + getStateNameByStateCode(mState));
        /**
         * get the real play time of playing item and update it.
         */
        final int position = getCurrentPosition();
        mControllerInfo.mPosition = position;
        /**
         * broadcast the play position of the playing item if has the listener.
         */
        synchronized (mMiddleLayerListenerLockObject) {
            if (mMiddleLayerListener != null) {
                HtcDLNAControllerStatusListener controllerStatusListener = mMiddleLayerListener.getHtcDLNAControllerStatusListener();
                if (null != controllerStatusListener) {
                    controllerStatusListener.onUpdatePosition(position);
                }

            }
        }
    }

    /**
     * Download the album art according to the specified cookie, server and
     * content.
     */
    public void albumArtDownload(final int MM_cookie, final String serverId, final String contentId) {
        // The overloads that take a cookie act on any session's cookie; all of them need a bound
        // service and otherwise only log and return.
        if (null == mService) {
            Log.e(LOG_TAG, "albumArtDownload : " + "invalid mService");
            return;
        }
        try {
            mService.albumArtDownload(MM_cookie, serverId, contentId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Download the album art according to the specified server and content.
     */
    public void albumArtDownload(final String serverId, final String contentId) {
        if (null == mService) {
            Log.e(LOG_TAG, "albumArtDownload : " + "invalid mService");
            return;
        }
        try {
            Log.d(LOG_TAG, "[albumArtDownload] " + ": serverId:" + serverId + ", contentId:" + contentId + ", cookie:" + mCookie);
            mService.albumArtDownload(mCookie, serverId, contentId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * You can browse the sub-items of a specified content.
     */
    public void browse(final int MM_cookie, final String serverId, final String containerId, final long startIndex, final int count, final long flag) {
        // startIndex, count and flag go to the service unchanged; nothing is returned here, the
        // call only forwards the request.
        if (null == mService) {
            Log.e(LOG_TAG, "browse : " + "invalid mService");
            return;
        }
        try {
            mService.browse(MM_cookie, serverId, containerId, startIndex, count, flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * You can browse the sub-items of a specified content.
     */
    public void browse(final String serverId, final String containerId, final long startIndex, final int count, final long flag) {
        if (null == mService) {
            Log.e(LOG_TAG, "browse : " + "invalid mService");
            return;
        }
        try {
            Log.d(LOG_TAG, "[browse] " + "serverID: " + serverId + ", containerID:" + containerId + ", startIndex:" + startIndex + ", count:" + count + ", boundary:" + flag + ", cookie:" + mCookie);
            mService.browse(mCookie, serverId, containerId, startIndex, count, flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * You can cancel the browse.
     */
    public void browseCancel(final int MM_cookie, final String serverId, final String containerId, final long startIndex) {
        if (null == mService) {
            Log.e(LOG_TAG, "browseCancel : " + "invalid mService");
            return;
        }
        try {
            mService.browseCancel(MM_cookie, serverId, containerId, startIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * You can cancel the browse of the current session.
     */
    public void browseCancel(final String serverId, final String containerId, final long startIndex) {
        if (null == mService) {
            Log.e(LOG_TAG, "browseCancel : " + "invalid mService");
            return;
        }
        try {
            Log.d(LOG_TAG, "[browseCancel] " + ": serverId:" + serverId + ", containerId:" + containerId + ", startIndex:" + startIndex + ", cookie:" + mCookie);
            mService.browseCancel(mCookie, serverId, containerId, startIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * @deprecated cancelContentThumbnail(final int MM_cookie, final int groupId)
     */
    @Deprecated
    public void cancelContentThumbnail(int groupId) {
        // Same as the cookie overload, using this session's cookie.
        if (null == mService) {
            Log.e(LOG_TAG, "cancelContentThumbnail : " + "invalid mService");
            return;
        }
        try {
            Log.d(LOG_TAG, "[cancelContentThumbnail] " + "groupID:" + groupId + ", cookie:" + mCookie);
            mService.cancelContentThumbnail( mCookie, groupId );
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * cancel getting the thumbnails of current group, i.e. DMC or DMP.
     */
    public void cancelContentThumbnail(final int MM_cookie, final int groupId) {
        if (null == mService) {
            Log.e(LOG_TAG, "cancelContentThumbnail : " + "invalid mService");
            return;
        }
        try {
            mService.cancelContentThumbnail( MM_cookie, groupId );
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Check if an error occurs in DMR.
     * 
     * @return true if an error occurred at DMR side.
     */
    public boolean checkErrorExists() {
        // In DISCONNECTED, IDLE or END, where no renderer session exists, it returns false without
        // asking the service. Otherwise it defaults to true, and that value stands if the remote
        // call throws.
        autoLog("State: " + getStateNameByStateCode(mState));
        /**
         * If the current status is STATE_DISCONNECTED, STATE_IDLE or STATE_END,
         * this function should return false.
         */
        if ( mState == STATE_DISCONNECTED || mState == STATE_IDLE || mState == STATE_END ) {
            Log.d(LOG_TAG, "[checkErrorExists] error state for getErrorReason(), current state:" + getStateNameByStateCode( mState ) );
            return false;
        }
        boolean result = true;
        try {
            result = mService.checkErrorExists(mCookie, mRendererId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        String desc = result ? "Error exists." : "No error exists.";
        Log.d(LOG_TAG, "[checkErrorExists] " + desc);
        return result;
    }

    /**
     * Connect to the DLNA provider with the given cookie.
     */
    public int connect() {
        // Starts an asynchronous bind and returns at once; the session reaches IDLE only when
        // onServiceConnected runs. When the service is already held, it moves to IDLE and reports
        // connected before returning.
        autoLog("State: " + getStateNameByStateCode(mState));
        int result = RETURN_CODE_OK;
        // Valid only from DISCONNECTED, so calling connect again after IDLE or after release (END)
        // returns RETURN_CODE_WRONG_STATE.
        if (mState != STATE_DISCONNECTED) {
            Log.e(LOG_TAG, "[connect] called in wrong state: " + getStateNameByStateCode(mState));
            result = RETURN_CODE_WRONG_STATE;
        } else {
        	// The status listener is required because its onServiceConnected is the only signal
        	// that binding has finished.
        	if (null == mDLNAServiceStatusListener) {
        		Log.e(LOG_TAG, "[connect] please set DLNAServiceStatusListener before connect().");
                return RETURN_CODE_LISTENER_NOT_READY;
			} 
            if (null == mService) {
            	Log.d(LOG_TAG, "Request connect service");
                // The middle-layer listener must exist before binding, because onServiceConnected
                // registers it with the service.
                initMiddleLayerListener();
                Intent serviceIntent = new Intent(SRV_DLNA);
                serviceIntent.putExtra("binder_name",getClass().getName());
                serviceIntent.setPackage("com.htc.htcdlnamiddlelayer");
                // The service is started, then bound with flags 0. Flags 0 do not create the
                // service, so the startService call is what brings it up. The binding goes through
                // the application context, and every unbind uses that same context.
                mContext.startService(serviceIntent);
                mContext.getApplicationContext().bindService(serviceIntent, mServiceConnection, 0);
                // DTCP-IP support is read once here, from the provider, before the bind completes.
                bIsDTCPSupport = isDTCPSupport();               
            } else {
            	// A service object from an earlier binding is still held, so the session moves to
            	// IDLE and reports connected at once.
            	if (null != mDLNAServiceStatusListener) {
                    setState(STATE_IDLE, false, true);
                    mDLNAServiceStatusListener.onServiceConnected();
                }
            } // end of if (null == mService) {} else {}
        }
        return result;
    }

    /**
     * Continuously goes down to browse the containers and items.
     */
    public void continueBrowseDown(final int MM_cookie, final String serverId, final String containerId, final long containerIndex, final long requestCount, final int startIndex, final int flag ) {
        if (null == mService) {
            Log.e(LOG_TAG, "continueBrowseDown : " + "invalid mService");
            return;
        }
        try {
            mService.continueBrowseDown(MM_cookie, serverId, containerId, containerIndex, requestCount, startIndex, flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Disconnect from the service (without releasing the resource).
     */
    public void disconnect() {
        // Two cases. With a service and a live state it tears down in order: state to
        // DISCONNECTED, cancel discovery, unregister and drop the middle-layer listener, unbind,
        // clear the service and controller flag, then notify and drop the status listener. With no
        // service yet in DISCONNECTED it cancels a pending bind. Unlike release it neither stops
        // playback nor destroys the media controller.
        autoLog("State: " + getStateNameByStateCode(mState));
        
      if (null != mService && mState != STATE_DISCONNECTED && mState != STATE_END) {
    	Log.d(LOG_TAG, "Request disconnect service");  
        // The state changes first, so calls made during the teardown see DISCONNECTED and refuse.
        setState(STATE_DISCONNECTED, false, true);
        if(mRendererDiscoverer != null)
        	mRendererDiscoverer.cancelTimer();
        try {
            synchronized (mMiddleLayerListenerLockObject) {
                if (mMiddleLayerListener != null)
                {
                	if (null != mService) {
                 	   mService.unregisterCallback(mCookie, mMiddleLayerListener);
                	}
                    mMiddleLayerListener.reset();
                    mMiddleLayerListener = null;
                }
            }

            if (mContext != null && mContext.getApplicationContext() != null) {
                mContext.getApplicationContext().unbindService(mServiceConnection);
            } else {
                Log.e(LOG_TAG, "disconnect(), mContext or its ApplicationContext is null");
            }

        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        // Cleared here because a client's own unbindService does not trigger
        // onServiceDisconnected.
        mService = null;
        mRendererCreated = false;
        synchronized ( mDLNAServiceStatusListenerLockObject ) {
            if ( mDLNAServiceStatusListener != null ) {
                // The status listener is notified and then dropped, so a later connect needs a new
                // setDLNAServiceStatusListener call or it returns RETURN_CODE_LISTENER_NOT_READY.
                mDLNAServiceStatusListener.onServiceDisconnected();
                mDLNAServiceStatusListener = null;
            }
        }
        mDMRMirrorOutputCallback = null;
      } else if (null == mService && mState == STATE_DISCONNECTED) {
        // A bind that connect() started and that has not completed yet is cancelled, so it
        // cannot bring the manager to IDLE later.
        try {
            // unbindService throws IllegalArgumentException when this connection is not bound,
            // e.g. disconnect without an earlier connect; that case is caught.
            mContext.getApplicationContext().unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            Log.d(LOG_TAG, "[disconnect] service not bound.");
        }
      }
    }

    /**
     * @deprecated Don't use it
     */
    @Deprecated
    public int dtcpFillBuffer(long fileOffset, int size, byte[] gbp_buffer) {
        // Forwards one buffer chunk with no state checks; here RETURN_CODE_WRONG_STATE means the
        // remote call threw.
        try{
            Log.d(LOG_TAG, "mService.PBFillBuffer( " + fileOffset + ", " + size + ", " + gbp_buffer + ")");
            mService.PBFillBuffer(fileOffset, size, gbp_buffer);
        }catch(RemoteException e2){
             e2.printStackTrace();
             return RETURN_CODE_WRONG_STATE;
           }
        return RETURN_CODE_OK;
    }
    
    /**
     * for DTCP use
     * @deprecated Not use dtcpSetAVTransportPushBufferURI() to change MediaItem
     */
    @Deprecated
    public int dtcpSetAVTransportPushBufferURI( String gstrURI, long totalSize ) {
        Log.d(LOG_TAG, "dtcpSetAVTransportPushBufferURI()");
        // The checks run in this order: device support, argument, controller, state, push
        // callback. The first failing check decides the return code.
        if (!bIsDTCPSupport) {
            Log.e(LOG_TAG, "[dtcpSetAVTransportPushBufferURI] RETURN_CODE_DEVICE_NOT_SUPPORT_DTCPIP");
            return RETURN_CODE_DEVICE_NOT_SUPPORT_DTCPIP;
        }
        if ( gstrURI == null ) {    
            Log.e(LOG_TAG, "[dtcpSetAVTransportPushBufferURI] path == null, RETURN_CODE_INVALID_ARGUMENT");
            return RETURN_CODE_INVALID_ARGUMENT; 
        }
        if (null == mService || !mRendererCreated) {
            Log.e(LOG_TAG, "[dtcpSetAVTransportPushBufferURI] null == mService || !mRendererCreated, RETURN_CODE_RENDERER_NOT_READY");
            return RETURN_CODE_RENDERER_NOT_READY;
        }
        if ( mState == STATE_TRANSITIONING || mState == STATE_IDLE ) {
            Log.e(LOG_TAG, "[dtcpSetAVTransportPushBufferURI] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }
        if (mDTCPFillBufferCallback == null) {
            Log.e(LOG_TAG, "[dtcpSetAVTransportPushBufferURI] mDTCPFillBufferCallback == null RETURN_CODE_WRONG_STATE");
            return RETURN_CODE_WRONG_STATE;
        }

        // Clears the ended flag before the new item is pushed.
        HtcDLNAServiceManager.this.disconnectDTCPServer(false);
        Log.d(LOG_TAG, "new DLNAPushMediaInfo");
        mMediaInfo = new DLNAPushMediaInfo();
        // The media path and the metadata path are both gstrURI; connectDTCPServer sends totalSize
        // through setPBFileSize.
        mMediaInfo.setMediaFilePath(gstrURI);
        mMediaInfo.setMetaDataFilePath(gstrURI);
        mMediaInfo.setTotalFileSize( totalSize );

        connectDTCPServer(true);
        return RETURN_CODE_OK;
    }
    
    /**
     * for DTCP use
     * @deprecated Not use dtcpSetAVTransportURI() to change MediaItem
     */
    @Deprecated
    public int dtcpSetAVTransportURI( String gstrURI ) {
        Log.d(LOG_TAG, "dtcpSetAVTransportURI()");
        // Cleared before any check, so after this call, even a refused one,
        // dtcpSetAVTransportPushBufferURI returns WRONG_STATE until dtcpSetPushBufferCB is called
        // again.
        mDTCPFillBufferCallback = null;   
        if (!bIsDTCPSupport) {
            Log.e(LOG_TAG, "[dtcpSetAVTransportURI] RETURN_CODE_DEVICE_NOT_SUPPORT_DTCPIP");
            return RETURN_CODE_DEVICE_NOT_SUPPORT_DTCPIP;
        }
        if ( gstrURI == null ) {    
            Log.e(LOG_TAG, "[dtcpSetAVTransportURI] path == null, RETURN_CODE_INVALID_ARGUMENT");
            return RETURN_CODE_INVALID_ARGUMENT; 
        }
        if (null == mService || !mRendererCreated) {
            Log.e(LOG_TAG, "[dtcpSetAVTransportURI] null == mService || !mRendererCreated, RETURN_CODE_RENDERER_NOT_READY");
            return RETURN_CODE_RENDERER_NOT_READY;
        } 
        if ( mState == STATE_TRANSITIONING || mState == STATE_IDLE ) {
            Log.e(LOG_TAG, "[dtcpSetAVTransportURI] called in wrong state: " + getStateNameByStateCode(mState) );
            return RETURN_CODE_WRONG_STATE;
        }
        
        HtcDLNAServiceManager.this.disconnectDTCPServer(false);
        Log.d(LOG_TAG, "new DLNAPushMediaInfo");
        mMediaInfo = new DLNAPushMediaInfo();
        // Only the media path is set; the total file size stays at the DLNAPushMediaInfo default,
        // and connectDTCPServer still sends that value.
        mMediaInfo.setMediaFilePath(gstrURI);

        connectDTCPServer(true);
        return RETURN_CODE_OK;
    }
    
    /**
     * @deprecated Only for Push Model
     */
    @Deprecated
    public void dtcpSetPushBufferCB(HtcDLNADTCPFillBufferCallback dtcpFillBufferCallback)
    {
        mDTCPFillBufferCallback = dtcpFillBufferCallback;
    }

    /**
     * Set proper renderer which describe by statusBarData to HtcDLNAServiceManager
     * The method will check if ready dongle is usable.
     * 
     * @param statusBarData
     *            the alternatives to show its icon in the status bar in the
     *            corner of android system.
     * @return true if a discovery was started, otherwise return false
     */
    public boolean findUsableRenderer(DLNAStatusBarData statusBarData) {
    	
        // Tries the ready dongle first and falls back to the saved default renderer. When there is
        // no dongle, that attempt has already sent an error through onError before the fallback,
        // so listeners can get an error even when the fallback then starts discovery. Outside IDLE
        // it only logs and returns false.
        if (mState != STATE_IDLE)
        {
            Log.e(LOG_TAG, "[setRendererAsReadyDongle] called in wrong state: " + getStateNameByStateCode(mState));
        } else {
        	if(setRendererAsReadyDongle(statusBarData))
        	{
        		Log.d(LOG_TAG, "[findUsableRenderer][setRendererAsReadyDongle]");
        		return true;
        	}
        	if(setRendererAsDefaultRenderer(statusBarData))
        	{
        		Log.d(LOG_TAG, "[findUsableRenderer][setRendererAsDefaultRenderer]");
        		return true;
        	}
        }
        return false;
    }
    
    /**
     * Get the containerID of the current media item.
     */
    public String getContainerID() {
        // Null without a service and controller, or when the remote call throws.
        if (null == mService || (!mRendererCreated)) return null;
        String result = null;
        try {
            result = mService.getDMCCurrentContainerID(mCookie, mRendererId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Get the contentID of the current media item.
     */
    public String getContentID() {
        if (null == mService || (!mRendererCreated)) return null;
        String result = null;
        try {
            return mService.getDMCCurrentContentID(mCookie, mRendererId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Get the thumbnail of the specified content.
     */
    public void getContentThumbnail(final int MM_cookie, final String serverId, final String contentId, final int groupId) {
        if (null == mService) {
            Log.e(LOG_TAG, "getContentThumbnail : " + "invalid mService");
            return;
        }
        try {
            mService.getContentThumbnail( MM_cookie, serverId, contentId, groupId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the thumbnail of the specified content in the current session.
     */
    public void getContentThumbnail(final String serverId, final String contentId, final int groupId) {
        if (null == mService) {
            Log.e(LOG_TAG, "getContentThumbnail : " + "invalid mService");
            return;
        }
        try {
            Log.d(LOG_TAG, "[getContentThumbnail] " + "serverID: " + serverId + ", contentID:" + contentId + ", groupID:" + groupId + ", cookie:" + mCookie);
            mService.getContentThumbnail( mCookie, serverId, contentId, groupId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the current controller info.
     */
    public ControllerInfo getControllerInfo() {
        // Returns the live object held by the manager, not a copy, so later updates show through
        // any kept reference.
        return mControllerInfo;
    }

    /**
     * Get current playing position.
     */
    public int getCurrentPosition() {
        // Checks in order: 0 without a service or controller, RETURN_CODE_WRONG_STATE in
        // DISCONNECTED, IDLE or END, the cached mCurrentPos in STOPPED or NO_MEDIA. Only PLAYING,
        // PAUSED and TRANSITIONING ask the renderer.
        autoLog("State: " + getStateNameByStateCode(mState));
        if (null == mService || (!mRendererCreated)) return 0;
        if (mState == STATE_DISCONNECTED || mState == STATE_IDLE || mState == STATE_END ) {
            Log.d(LOG_TAG, "[getCurrentPosition] error state for getCurrentPosition(), current state:" + getStateNameByStateCode( mState ) );
            return RETURN_CODE_WRONG_STATE;
        }
        if (mState != STATE_PLAYING && mState != STATE_PAUSED && mState != STATE_TRANSITIONING ) {
            Log.d(LOG_TAG, "[getCurrentPosition] error state for getCurrentPosition(), current state:" + getStateNameByStateCode( mState ) + ", return pos:" + mCurrentPos);
            return mCurrentPos;
        }
           
        int result = 0;
        boolean abnormalResult = false;
        try {
            // The service returns a long, narrowed to int here.
            result = (int) mService.getPlayPosition(mCookie, mRendererId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A negative reading is returned as 0 but is not cached.
        if (result < 0) {
            result = 0;
            abnormalResult = true;
        }
        
        // While a requested seek has not yet shown up in the reported position, report the seek target.
        if ( mClientSeekTo >= 0 && 
             (getDuration() > SEEK_THREADHOLD) &&  
             (Math.abs( mCurrentPos - mClientSeekTo ) > SEEK_THREADHOLD) &&  
             (Math.abs( result - mCurrentPos ) <= SEEK_THREADHOLD)) { 

            // Example with threshold 5: after seekTo(60) with mCurrentPos 10 and duration 200, a
            // reading of 11 is within 5 of 10 while 10 is 50 away from 60, so 60 is returned. Once
            // the renderer reports 58, the gap |58 - 10| is over 5, the else branch clears the
            // seek, caches 58 and returns it.
            Log.d(LOG_TAG, "[getCurrentPosition] return mClientSeekTo since distance between updated and current position is in SEEK_THREADHOLD");
            return mClientSeekTo;
            
        } else {
            // Any other reading ends the pending seek; a negative reading keeps the old cached
            // position but still returns 0.
            mClientSeekTo = -1;
            mCurrentPos = abnormalResult ? mCurrentPos : result;
            Log.d(LOG_TAG, "[getCurrentPosition] " +  mCurrentPos);
        }
        
        return result;
    }

    public int getCurrentSessionCookie()
    {
        autoLog("State: " + getStateNameByStateCode(mState));
        return mCookie;
    }

    /**
     * Get the DMC ContentItem MetaData, such as TotalMatches, NumberReturned, etc.
     */
    public void getDMCControlItemInfo(int MM_cookie, String id)
    {
        if (null == mService) {
            Log.e(LOG_TAG, "getDMCControlItemInfo : " + "invalid mService");
            return;
        }
        try
        {
            mService.getDMCControlItemInfo(MM_cookie, id);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

   public int getDMCCurrentLocalPlayIndex(int MM_cookie, String id) {
	   // -1 when unbound or when the remote call throws.
	   if (null == mService) {
		   Log.e(LOG_TAG, "getDMCCurrentLocalPlayIndex : " + "invalid service");
		   return -1;
	   }   
	   int result = -1;
	   try {
         result = mService.getDMCCurrentLocalPlayIndex(MM_cookie, id);
	   } catch (RemoteException e) {
		   e.printStackTrace();
	   }   
     return result;
   }    
       
	/**
	 * Get the DMC Volume Control Support for this renderer
	 */
    public boolean getDMCVolumeControlSupport(int MM_cookie, String rendererID) {
 	   // Defaults to true when unbound or on RemoteException, so callers assume volume control
 	   // unless the service answers false.
 	   if (null == mService) {
    	   Log.e(LOG_TAG, "getDMCVolumeControlSupport : " + "invalid service");
    	   return true;
       }	   
 	   boolean result = true;
 	   try {
          result = mService.getDMCVolumeControlSupport(MM_cookie, rendererID);
 	   } catch (RemoteException e) {
 		   e.printStackTrace();
 	   }	   
 	   return result;
    }    
     
    /**
     * Get the DMP ContentItem details of a specified item.. 
     */
    public void getDMPContentItemDetails(int MM_cookie, String endpoint_id, String item_id) {
        if (null == mService) {
            Log.e(LOG_TAG, "getDMPContentItemDetails : " + "invalid mService");
            return;
        }
        try {
            mService.getDMPContentItemDetails(MM_cookie, endpoint_id, item_id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the DMP ContentItem details of a specified item in the current session.
     */
    public void getDMPContentItemDetails(final String serverId, final String contentId) {
        if (null == mService) {
            Log.e(LOG_TAG, "getDMPContentItemDetails : " + "invalid mService");
            return;
        }
        try {
            Log.d(LOG_TAG, "[getDMPContentItemDetails] : serverId:" + serverId + ", contentId:" + contentId + ", cookie:" + mCookie);
            mService.getDMPContentItemDetails(mCookie, serverId, contentId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
   
    /**
     * Get the default Renderer.
     * 
     * @return the default Renderer.
     */
    public String getDefaultRenderer() {
        Log.d(LOG_TAG, "[getDefaultRenderer]");
        // Raw provider answer for this cookie, which may be null or empty;
        // setRendererAsDefaultRenderer treats both as no default renderer.
        return mContext.getContentResolver().getType(mUriDefRendererGetter);
    }

    /**
     * Get the duration of the current data source.
     * 
     * @return the duration.
     */
    public int getDuration() {
        autoLog("State: " + getStateNameByStateCode(mState));
        // Does not ask the service: it returns the duration stored by
        // createMediaControllerAndSetControllerInfo or setDuration, and 0 without a service or
        // controller.
        int result = 0;
        if (null == mService || !mRendererCreated) {
            return result;
        }

        if ( mState != STATE_PLAYING && mState != STATE_PAUSED ) {
            Log.d(LOG_TAG, "[getCurrentPosition] error state for getPlayingPosition(), current state:" + getStateNameByStateCode( mState ) + ", return pos:" + mCurrentPos);
            result = mControllerInfo.mDuration;
        } else {
            result = mControllerInfo.mDuration;
        }
        return result;
    }

    /**
     * Get the error ID. Each error has a unique ID and hence it is easier
     * to find out when error occurs.
     */
    public int getErrorId() {
        // 0 in DISCONNECTED or END. Otherwise it returns the last error id when the service
        // reports an error. If the existence check throws, an error is assumed and the id lookup
        // still runs.
        autoLog("State: " + getStateNameByStateCode(mState));
        /**
         * If the current status is STATE_DISCONNECTED or STATE_END,
         * this function should return 0.
         */
        if ( mState == STATE_DISCONNECTED || mState == STATE_END) {
            Log.d( LOG_TAG, "[getErrorReason] error state for getErrorReason(), current state:" + getStateNameByStateCode( mState ) );
            return 0;
        }
        boolean isErrorExist = true;
        try {
            isErrorExist = mService.checkErrorExists(mCookie, mRendererId);
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        int result = 0;
        if (isErrorExist) {
            try {
                result = mService.getLastErrorId(mCookie, mRendererId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            Log.d(LOG_TAG, "[getErrorId] " + "error ID: " + result);
        } else {
            Log.d(LOG_TAG, "[getErrorReason] " + "NoError");
        }
        return result;
    }

    /**
     * Gets the reason of the last error.
     */
    public String getErrorReason() {
        // Works like getErrorId but returns text: a state description in DISCONNECTED or END, the
        // service's reason when an error exists, and a fixed no-error text otherwise.
        autoLog("State: " + getStateNameByStateCode(mState));
        /**
         * If the current status is STATE_DISCONNECTED or STATE_END,
         * this function returns an error state description.
         */
        if ( mState == STATE_DISCONNECTED || mState == STATE_END) {
            Log.d(LOG_TAG, "[getErrorReason] error state for getErrorReason(), current state:" + getStateNameByStateCode( mState ) );
            return "Error state for getErrorReason(), current state:" + getStateNameByStateCode( mState );
        }
        String result = "";
        boolean isErrorExists = true;
        try {
            isErrorExists = mService.checkErrorExists(mCookie, mRendererId);
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        if (isErrorExists) {
            try {
                result = mService.getLastErrorReason(mCookie, mRendererId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            Log.d(LOG_TAG, "[getErrorReason] " + "error ID: " + result);
        } else {
            result = "No errror.";
            Log.d(LOG_TAG, "[getErrorReason] " + "NoError ");
        }
        return result;
    }

    /**
     * Get the error renderer ID.
     */
    public String getErrorRendererID() {
        // Returns mRendererId only when an error exists. In DISCONNECTED or END, or when no error
        // exists, it returns descriptive text instead of an id, so callers should check the value
        // before using it as an id.
        autoLog("State: " + getStateNameByStateCode(mState));
        /**
         * If the current status is STATE_DISCONNECTED or STATE_END,
         * this function returns an error state description.
         */
        if ( mState == STATE_DISCONNECTED || mState == STATE_END) {
            Log.d(LOG_TAG, "[getErrorRendererID] error state for getErrorReason(), current state:" + getStateNameByStateCode( mState ) );
            return ("Error state for getErrorRendererID(), current state:" + getStateNameByStateCode( mState ) );
        }
        String result = "";
        boolean isErrorExists = true;
        try {
            isErrorExists = mService.checkErrorExists(mCookie, mRendererId);
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        if (isErrorExists) {
            result = mRendererId;
            Log.d(LOG_TAG, "[getErrorRendererID] " + "error Renderer ID: " + result);
        } else {
            result = "No errror.";
            Log.d(LOG_TAG, "[getErrorRendererID] " + "NoError ");
        }
        return result;
    }
    
    public int getFilter()
    {
        return mFilter;
    }

    /**
     * Get the HtcDLNARendererDiscoverer created by HtcDLNAServiceManager
     * 
     * @return the HtcDLNARendererDiscoverer created by HtcDLNAServiceManager
     */
    public HtcDLNARendererDiscoverer getHtcDLNARendererDiscoverer(){
    	return mRendererDiscoverer;
    }
    
    /**
     * Get the DLNA ContentItem details of the currently playing item.
     * @return DLNAContentItemDetails
     */
    public DLNAContentItemDetails getItemDetails() {
        // Fetches details of the current item and also passes them, with the playing index, to
        // onItemDetailsUpdated, so each call triggers a listener callback. The index comes from a
        // second remote call made while the listener lock is held. It returns null in
        // DISCONNECTED, IDLE or END, without a controller, or on RemoteException.
        Log.d(LOG_TAG, "[getItemDetails]");
        DLNAContentItemDetails result = null;
        if ( mState == STATE_DISCONNECTED || mState == STATE_IDLE || mState == STATE_END ) {
            Log.d(LOG_TAG, "[getItemDetails] error state for getItemDetails(), current state:" + getStateNameByStateCode(mState));
            return result;
        }
        
        if (null != mService && mRendererCreated) {
        	try {
        		result = DLNAContentItemDetails.getDLNAContentItemDetails(mService.getDMCContentItemDetails(mCookie,mRendererId, null, null));
        		
        		synchronized (mMiddleLayerListenerLockObject) {
        			if (mMiddleLayerListener != null) {
        				HtcDLNAControllerStatusListener controllerStatusListener = mMiddleLayerListener.getHtcDLNAControllerStatusListener();
        				if (null != controllerStatusListener) {
        					controllerStatusListener.onItemDetailsUpdated(getPlayingIndex(), result);
        				}
        			}
        		}
        	} catch (RemoteException e) {
        		e.printStackTrace();
        	}
        } 
        return result;
    }

    public String getMirrorRenderer()
    {
        autoLog("State: " + getStateNameByStateCode(mState));
        // Null in DISCONNECTED or END, when the service returns no data, or on RemoteException;
        // otherwise the id of this cookie's mirror renderer.
        if ( mState == STATE_DISCONNECTED || mState == STATE_END ) {
            Log.d(LOG_TAG, "[getRenderer] called in wrong state: " + getStateNameByStateCode(mState));
            return null;
        }
        DLNARendererData rendererData=null;
        try {
            rendererData = DLNARendererData.getDLNARendererData(mService.getMirrorRenderer(mCookie));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(LOG_TAG, "[getMirrorRenderer] rendererData = " + rendererData);
        return rendererData != null ? rendererData.getRendererId() : null;
    }
    
   /**
     * Get the current playing index of the current Media list.
     * 
     * @return the current playing index of the current Media list.
     */
    public long getPlayingIndex() {
        long result = -1;
        // -1 without a service or controller, or when the remote call throws.
        if (null == mService || !mRendererCreated) return result;
        try {
            result = mService.getPlaylistPlayIndex(mCookie, mRendererId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(LOG_TAG, "[getPlayingIndex] index = " + result);
        return result;
    }

    /**
     * Get the size of the current Media list.
     * 
     * @return the size of the current Media list.
     */
    public long getPlaylistSize() {
        long result = -1;
        // -1 without a service or controller, or when the remote call throws.
        if (null == mService || !mRendererCreated) return result;
        try {
            result = mService.getPlaylistTotalCount(mCookie, mRendererId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(LOG_TAG, "[getPlaylistSize] total = " + result);
        return result;
    }

    /**
     * Get the selected Renderer
     * 
     * @return the selected Renderer's ID.
     */
    public String getRenderer() {
        autoLog("State: " + getStateNameByStateCode(mState));
        
        // Prefers the id set on this instance; otherwise it asks the provider for what
        // saveRenderer last stored for this cookie. An empty answer becomes null.
        if ( mState == STATE_DISCONNECTED || mState == STATE_END ) {
            Log.d(LOG_TAG, "[getRenderer] called in wrong state: " + getStateNameByStateCode(mState));
            return null;
        }
        
        if( null != mRendererId ) {
        	return mRendererId;
        } else {
        	Log.d(LOG_TAG, "[getRenderer]: " + mUriRendererGetter);
        	String result =  mContext.getContentResolver().getType(mUriRendererGetter);
        	if (null != result && result.length() > 0)
        		return result;
        }

        return null;
    }

    /**
     * Get the data of the Renderer by rendererId.
     * 
     * @return the data of the Renderer by rendererId.
     */
    public DLNARendererData getRendererData(String rendererId) {
        // Null when unbound, on RemoteException, or when the service has no data for the id.
        if (null == mService) {
            return null;
        }
        DLNARendererData rendererData=null;
        try {
            rendererData = DLNARendererData.getDLNARendererData(mService.getRendererIdData(rendererId));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(LOG_TAG, "[getRendererData] rendererData = " + rendererData);
        return rendererData;
    }

    public String getRendererId(){
    	return mRendererId;
    }
    
    /**
     * Gets the current repeat setting.
     * 
     * @return the current repeat setting.
     */
    public int getRepeatState() {
        // Returns the mode cached when the controller was created; setRepeat sends the new mode to
        // the service without writing this cache.
        autoLog("ControllerInfo.Repeat: " + mControllerInfo.mRepeat + ", State: " + getStateNameByStateCode(mState));
        return mControllerInfo.mRepeat;
    }

    /**
     * Get the thumbnail of the specified server in the current session.
     */
    public void getServerThumbnail(final String serverId) {
        if (null == mService) {
            Log.e(LOG_TAG, "getServerThumbnail : " + "invalid mService");
            return;
        }
        try {
            Log.d(LOG_TAG, "[getServerThumbnail] " + "serverID: " + serverId + ", cookie:" + mCookie);
            mService.getServerThumbnail( mCookie, serverId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the thumbnail of the specified server.
     */
    public void getServerThumbnail(final int MM_cookie, final String serverId) {
        if (null == mService) {
            Log.e(LOG_TAG, "getServerThumbnail : " + "invalid mService");
            return;
        }
        try {
            mService.getServerThumbnail( MM_cookie, serverId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the current state.
     * 
     * @return the current state.
     */
    public int getState() {
        autoLog("State: " + getStateNameByStateCode(mState));
        // setState also calls this to read the previous state.
        Log.d(LOG_TAG, "[getState] state = " + getStateNameByStateCode(mState));
        return this.mState;
    }

    public String getStateNameByStateCode(final int stateId)
    {
        // Builds log labels such as STATE_PLAYING (0). Codes outside the switch, including
        // AUTOPLAYWANTSHOWSTOP and STATE_AUTOPLAYNEXT, are labelled and logged as unknown.
        String stateName = "";
        switch (stateId)
        {
        case STATE_PLAYING:
            stateName = "STATE_PLAYING (" + stateId + ")";
            break;
        case STATE_STOPPED:
            stateName = "STATE_STOPPED (" + stateId + ")";
            break;
        case STATE_PAUSED:
            stateName = "STATE_PAUSED (" + stateId + ")";
            break;
        case STATE_TRANSITIONING:
            stateName = "STATE_TRANSITIONING (" + stateId + ")";
            break;
        case STATE_NO_MEDIA:
            stateName = "STATE_NO_MEDIA (" + stateId + ")";
            break;
        case STATE_IDLE:
            stateName = "STATE_IDLE (" + stateId + ")";
            break;
        case STATE_DISCONNECTED:
            stateName = "STATE_DISCONNECTED (" + stateId + ")";
            break;
        case STATE_END:
            stateName = "STATE_END (" + stateId + ")";
            break;
        
        default:
            Log.d(LOG_TAG, "Unknown state code (" + stateId + ")");
            stateName = "Unknown state code (" + stateId + ")";
            break;
        }
        return stateName;
    }

    /**
     * Gets the volume of the current selected renderer.
     * 
     * @return the volume of the current selected renderer.
     */
    public int getVolume() {
        // -1001 in DISCONNECTED, IDLE or END; otherwise the cached volume from the snapshot, with
        // no remote call.
        if ( mState == STATE_DISCONNECTED || mState == STATE_IDLE || mState == STATE_END ) {
            Log.d(LOG_TAG, "[getVolume] error state for setVolume(), current state:" + getStateNameByStateCode( mState ) );
            return RETURN_CODE_WRONG_STATE;
        }
        autoLog("State: " + getStateNameByStateCode(mState));
        return this.mControllerInfo.mVolume;
    }

    /**
     * Download Icon file according to the specified cookie, server and content.
     */
	public void imageDownload(final int MM_cookie, final String serverId, final String contentId) {
		if (null == mService) {
			Log.e(LOG_TAG, "imageDownload : " + "invalid mService");
			return;
		}
		try {
			mService.imageDownload(MM_cookie, serverId, contentId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

    /**
     * Check whether the browsing command of the current session is done.
     */
    public boolean isBrowsingCmdDone(final String serverId, final String contentId) {
        // False when unbound or on RemoteException.
        boolean result = false;
        if (null == mService) {
            Log.e(LOG_TAG, "isBrowsingCmdDone: " + "invalid service");
            return result;
        }
        try {
            Log.d(LOG_TAG, "[isBrowsingCmdDone] " + "serverID: " + serverId + ", contentID:" + contentId + ", cookie:" + mCookie);
            result = mService.isBrowsingCmdDone(mCookie, serverId, contentId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isBrowsingCmdDone(final int MM_cookie, final String serverId, final String contentId) {
        boolean result = false;
        if (null == mService) {
            Log.e(LOG_TAG, "isBrowsingCmdDone: " + "invalid service");
            return result;
        }
        try {
            result = mService.isBrowsingCmdDone(MM_cookie, serverId, contentId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Queries whether the DTCP-IP is supported by the DLNA provider.
     * @return DTCP-IP supported status.
     */
    @Deprecated
    public boolean isDTCPSupport() {
    	// Provider query with cookie 0, so the answer does not depend on this session; only the
    	// exact text true counts.
    	String support = HtcDLNAServiceManager.this.mContext.getContentResolver().getType( Uri.parse( "content://dlna/device_func_get_dtcp_support?cookie=0"));
    	return support != null && support.equals("true");      
    }

    /**
     * Queries whether the DTCP-IP is supported by the DLNA provider.
     * @return DTCP-IP supported status.
     */
    @Deprecated
    public boolean isDTCPSupport(long fileOffset, int size, byte[] gbp_buffer) {
        // The buffer arguments are ignored.
        return isDTCPSupport();
    }
    
    /**
     * return if the FilterType is supported by the specified Renderer. 
     * @return boolean
     */
    public boolean isFilterTypeSupported( String rendererID, int actualFilterType )
    {
        // False when the renderer is unknown or the service is unbound; the comparison itself is
        // left to DLNAPCMTaskHelper.
        boolean result = false;
    	    DLNARendererData dlnaRendererData = getRendererData(rendererID);
        if ( dlnaRendererData != null )
        {
          result = DLNAPCMTaskHelper.compareFilterTypeSupport(actualFilterType, dlnaRendererData.getFilterType());
        } else {
        	Log.w(LOG_TAG, "[isFilterTypeSupported] rendererData is null");
        }
        return result;
    }

    public boolean isPCMStreaming() {
        boolean result = false;
        if (null == mService) return result;
        try {
            result = mService.isPCMStreaming();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Get the current play state is playing or paused.
     * 
     * @return true, it's playing.
     */
    public boolean isPlaying() {
        // Slideshow sessions ask the service for the slideshow state; other sessions compare the
        // local state, which reads false until setState has seen PLAYING.
        autoLog("State: " + getStateNameByStateCode(mState));
        boolean result = true;
        if (this.mRunAsSlideShow) {
        	if (getSlideShowStatus() != PHOTO_SLIDESHOW_START) {
        		result = false;
        	}
        } else {
        	if (getState() != STATE_PLAYING) {
        		result = false;
        	}
        }
        return result;
    }

    public boolean isShuffleEnabled() {
        // Asks the service on each call; the snapshot's shuffle flag is only filled when the
        // controller is created.
        boolean result = false;
        if (null == mService) {
            Log.e(LOG_TAG, "isShuffleEnabled : " + "invalid mService");
            return result;
        }
        try {
            result = mService.isShuffleEnabled(mCookie, mRendererId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void onPBReadByteNotify(long offset, long total_size, int packet_size)
    {
        // Push-buffer progress from the service; dropped when no callback is set.
        if (mDTCPFillBufferCallback != null)
            mDTCPFillBufferCallback.onReadByteNotify(offset, total_size, packet_size);
    }

    
    /**
     * Pause the current playback.
     */
    public int pause() {
        // Only from PLAYING. This method does not change mState; the state moves only when
        // setState is later called with the new state.
        autoLog("State: " + getStateNameByStateCode(mState));
        if (null == mService || !mRendererCreated) {
            Log.d(LOG_TAG, "[pause], null == mService || !mRendererCreated, return RETURN_CODE_RENDERER_NOT_READY");
            return RETURN_CODE_RENDERER_NOT_READY;
        }
        if ( mState != STATE_PLAYING ) {
            Log.d(LOG_TAG, "[pause] error state for pause(), current state:" + getStateNameByStateCode( mState ) );
            return RETURN_CODE_WRONG_STATE;
        }
        
        Log.d(LOG_TAG, "[pause] Request pause");
        try {
        	mService.pause(mCookie, mRendererId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return RETURN_CODE_OK;
    }

    /**
     * Start the playback.
     * <p>
     * Only valid in STATE_PAUSED, STATE_STOPPED or STATE_NO_MEDIA
     */
    public int play() {
        // Valid from STOPPED, PAUSED or NO_MEDIA; like pause, it leaves mState unchanged.
        autoLog("State: " + getStateNameByStateCode(mState));
        if (null == mService || !mRendererCreated) {
            Log.d(LOG_TAG, "[play], null == mService || !mRendererCreated, return RETURN_CODE_RENDERER_NOT_READY");
            return RETURN_CODE_RENDERER_NOT_READY;
        }
        if ( mState != STATE_STOPPED && mState != STATE_PAUSED && mState != STATE_NO_MEDIA) {
            Log.d(LOG_TAG, "[play] error state for play(), current state:" + getStateNameByStateCode( mState ) );
            return RETURN_CODE_WRONG_STATE;
        } 
        
        // Resume a DTCP-IP stream that has reached its end.
        if (bIsDTCPPlayEnd) {
          // With false this only marks a new URI as pending: nothing is pushed again, and
          // bIsDTCPPlayEnd stays set.
          connectDTCPServer(false);
        }
        
        Log.d(LOG_TAG, "[play] Request play");
        try {
        	mService.play(mCookie, mRendererId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return RETURN_CODE_OK;
    }

    /**
     * Start playing the specified item of the Media list.
     */
    public int play(final long id) {
        // Accepted in PLAYING, TRANSITIONING, STOPPED, PAUSED or NO_MEDIA; id selects an item of
        // the pushed playlist.
        autoLog("State: " + getStateNameByStateCode(mState));
        if (null == mService || !mRendererCreated) {
            Log.d(LOG_TAG, "[play], null == mService || !mRendererCreated, return RETURN_CODE_RENDERER_NOT_READY");
            return RETURN_CODE_RENDERER_NOT_READY;
        }
        if ( mState != STATE_PLAYING && mState != STATE_TRANSITIONING && mState != STATE_STOPPED && mState != STATE_PAUSED && mState != STATE_NO_MEDIA) {
        	Log.d(LOG_TAG, "[play] error state for play(), current state:" + getStateNameByStateCode( mState ) );
            return RETURN_CODE_WRONG_STATE;
        } 
        Log.d(LOG_TAG, "[play] Request play @ " + id);
        try {
            mService.changePushPlaylistItem(mCookie, mRendererId, id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return RETURN_CODE_OK;
    }

    /**
     * Play the current item at the given speed (e.g. 1100 fast forward); the renderer answers
     * with response -326.
     */
    public int play(final int speed) {
        // Overload resolution decides the target: an int argument such as play(3) selects this
        // speed overload, while play(3L) selects the playlist-item overload.
        autoLog("State: " + getStateNameByStateCode(mState));
        if (null == mService || !mRendererCreated) {
            Log.d(LOG_TAG, "[play], null == mService || !mRendererCreated, return RETURN_CODE_RENDERER_NOT_READY");
            return RETURN_CODE_RENDERER_NOT_READY;
        }
        if ( mState != STATE_PLAYING && mState != STATE_TRANSITIONING && mState != STATE_STOPPED && mState != STATE_PAUSED && mState != STATE_NO_MEDIA) {
            Log.d(LOG_TAG, "[play] error state for play(), current state:" + getStateNameByStateCode( mState ) );
            return RETURN_CODE_WRONG_STATE;
        }
        Log.d(LOG_TAG, "[play] Request play speed " + speed);
        try {
            mService.setPlaySpeed(mCookie, mRendererId, speed);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return RETURN_CODE_OK;
    }

    /**
     * Start playing the specified item of the remote playlist.
     */
    public int play(String strID) {
        // The string id selects an item of the remote playlist set by
        // setDataSource(DLNARemotePlaylistInfo).
        autoLog("State: " + getStateNameByStateCode(mState));
        if (null == mService || !mRendererCreated) {
            Log.d(LOG_TAG, "[play], null == mService || !mRendererCreated, return RETURN_CODE_RENDERER_NOT_READY");
            return RETURN_CODE_RENDERER_NOT_READY;
        }
        if ( mState != STATE_PLAYING && mState != STATE_TRANSITIONING && mState != STATE_STOPPED && mState != STATE_PAUSED && mState != STATE_NO_MEDIA) {
            Log.d(LOG_TAG, "[play] error state for play(), current state:" + getStateNameByStateCode( mState ) );
            return RETURN_CODE_WRONG_STATE;
        } 
        
        Log.d(LOG_TAG, "[play] Request play @ " + strID);
        try {
            mService.changeRemotePlaylistItem(mCookie, mRendererId, strID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return RETURN_CODE_OK;
    }
  
    /**
     * Request next item in current playlist for play.
     */
    public int playNext() {
        // Allowed in NO_MEDIA, PLAYING, PAUSED or STOPPED.
        if (null == mService || !mRendererCreated) {
            Log.d(LOG_TAG, "[playNext] null == mService || !mRendererCreated");
            return RETURN_CODE_RENDERER_NOT_READY;
        }
        if (mState != STATE_NO_MEDIA && mState != STATE_PLAYING && mState != STATE_PAUSED && mState != STATE_STOPPED ) {
            Log.d(LOG_TAG, "[playNext] error status for playNext(), current status:" + mState);
            return RETURN_CODE_WRONG_STATE;
        }
        Log.d(LOG_TAG, "[playNext] Request next");
        try {
            // The size is fetched from the service while the repeat mode comes from the cache;
            // size 1 with REPEAT_CURRENT restarts the item instead of switching.
            if (getPlaylistSize() == 1 && getRepeatState() == REPEAT_CURRENT) {
                seekTo(0);
            } else {
                mService.switchPlaylistNextItem(mCookie, mRendererId);
              // When the session is paused, listeners are told PAUSED again right after the switch
              // request, under the listener lock.
              synchronized (mMiddleLayerListenerLockObject)
              {
                  if (mState == STATE_PAUSED && mMiddleLayerListener != null)
                  {
                      HtcDLNAControllerStatusListener controllerStatusListener = mMiddleLayerListener.getHtcDLNAControllerStatusListener();
                      if (null != controllerStatusListener) {
                          controllerStatusListener.onPlayStateChanged(STATE_PAUSED);
                          Log.d(LOG_TAG, "[playNext] force onPlayStateChanged(STATE_PAUSED)");
                      }
                  }
              }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return RETURN_CODE_OK;
    }

    /**
     * Request previous item in current playlist for play.
     */
	public int playPrevious() {
		// Same flow as playNext, toward the previous item.
		if (null == mService || !mRendererCreated) {
			Log.d(LOG_TAG, "[playPrevious] null == mService || !mRendererCreated");
			return RETURN_CODE_RENDERER_NOT_READY;
		}
		if (mState != STATE_NO_MEDIA && mState != STATE_PLAYING && mState != STATE_PAUSED && mState != STATE_STOPPED ) {
			Log.d(LOG_TAG, "[playPrevious] error status for playPrevious(), current status:" + mState);
			return RETURN_CODE_WRONG_STATE;
		}    
		Log.d(LOG_TAG, "[playPrevious] Request previous");
		try {
			if (getPlaylistSize() == 1 && getRepeatState() == REPEAT_CURRENT) {
				seekTo(0);
			} else {
				mService.switchPlaylistPrevItem(mCookie, mRendererId);
              synchronized (mMiddleLayerListenerLockObject)
              {
                  if (mState == STATE_PAUSED && mMiddleLayerListener != null)
                  {
                      HtcDLNAControllerStatusListener controllerStatusListener = mMiddleLayerListener.getHtcDLNAControllerStatusListener();
                      if (null != controllerStatusListener) {
                        controllerStatusListener.onPlayStateChanged(STATE_PAUSED);
                        Log.d(LOG_TAG, "[playPrevious] force onPlayStateChanged(STATE_PAUSED)");
                      }
                  }
              }
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return RETURN_CODE_OK;    
	}

    /**
     * Rearranges the current playlist. After changing the current playlist,
     * you should call play() to play the first item again.
     * 
     * @param playlistId
     *            the playlist ID.
     * @param playlistIndex
     *            indexes to rearrange the playlist.
     * @param amount
     *            the star index to rearrange, specified with index.
     * @return true if the playlist is sucessfully rearranged.
     */
    public boolean reArrangePushPlaylist(int MM_cookie, String playlistId, int amount, int[] playlistIndex) {
        // False when unbound or on RemoteException; otherwise the service's answer.
        if (null == mService) { 
            Log.e(LOG_TAG, "reArrangePushPlaylist : " + "invalid service");
            return false;
        }
        boolean result  = false;
        try {
            result = mService.reArrangePushPlaylist( MM_cookie, playlistId, amount, playlistIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Refresh renderer list.
     */
    public void refreshRendererList() {
        // Starts a new device search, then requests the renderer list; nothing is returned here.
        autoLog("State: " + getStateNameByStateCode(mState));
        if (null == mService) return;
        try {
            mService.reSearchDevices( mCookie );
            mService.getRendererList(mCookie);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refresh server list.
     */
    public void refreshServerList() {
        // Starts a new device search, then requests the server list; nothing is returned here.
        autoLog("State: " + getStateNameByStateCode(mState));
        if (null == mService) return;
        try {
            mService.reSearchDevices( mCookie );
            mService.getServerList(mCookie);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * This function releases HtcDLNAServiceManager.
     * 
     * @return RETURN_CODE_OK after HtcDLNAServiceManager is released.
     */
    public int release() {
        // Final teardown: the state goes to END first, then discovery is cancelled, the listener
        // unregistered, playback stopped and the controller destroyed unless the session was IDLE,
        // the service unbound and references cleared. A second call returns
        // RETURN_CODE_WRONG_STATE.
        autoLog("State: " + getStateNameByStateCode(mState));
        if (mState == STATE_END) {
            Log.d(LOG_TAG, "[release] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }

        // Captured before END is set, because the controller cleanup below depends on the earlier
        // state.
        int prevState = this.mState;
        setState(STATE_END, false, true);
        if(mRendererDiscoverer != null)
        	mRendererDiscoverer.cancelTimer();
        synchronized (mMiddleLayerListenerLockObject)
        {
            try {
                if (mMiddleLayerListener != null)
                {
                	if (null != mService) {
                		mService.unregisterCallback(mCookie, mMiddleLayerListener);
                	}
                    mMiddleLayerListener.reset();
                    mMiddleLayerListener = null;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Stop playback and destroy the media controller unless the session was idle.
        if (prevState != STATE_IDLE) {
            try {
                // Pending state and poll messages are removed so the handler does not act on a
                // session that is being torn down.
                mHandler.removeMessages(MSG_CHANGE_STATE);
                mHandler.removeMessages(MSG_UPDTAE_POS);
                if ( mService != null ) {
                    if (this.mRunAsSlideShow) {
                        mService.setDMCPhotoSlideshowState(mCookie, mRendererId, PHOTO_SLIDESHOW_STOP);
                    } else {
                        mService.stop(mCookie, mRendererId);
                    }
                    mCurrentPos = 0;
                    mService.destroyMediaController( mCookie, mRendererId );
                }
                disconnectDTCPServer(false);
                isDTCPIPContent = false;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Unbinding is tried even after disconnect; the IllegalArgumentException for a connection
        // that is not bound is caught.
        if ( mServiceConnection != null ) {
            try {
            	mContext.getApplicationContext().unbindService(mServiceConnection);
                Log.d(LOG_TAG, "[release] unbindService.");
            } catch (IllegalArgumentException e) {
                Log.d(LOG_TAG, "[release] service not bound.");
            }
        }
        // After this the instance holds no context, service or listeners and cannot be used again.
        cleanDataMember();
        return RETURN_CODE_OK;
    }

    /**
     * The reset is doing during STATE_STOPPED.
     * it will destroy the service control of the current DMR selected.
     */
    public int reset() {
        // Only from STOPPED: destroys the controller and returns to IDLE, where setRenderer can
        // create a new one; the renderer id is kept.
        if ( mState != STATE_STOPPED ) {
            Log.d(LOG_TAG, "[reset] called in wrong state: " + getStateNameByStateCode( mState ) );
            return RETURN_CODE_WRONG_STATE;
        }
        
        mHandler.removeMessages(MSG_CHANGE_STATE);
        mHandler.removeMessages(MSG_UPDTAE_POS);
        try {
            Log.d(LOG_TAG, "[reset] call mService.destroyMediaController(" + "mCookie: " + mCookie + ", mRendererId: " + mRendererId + ")");
            mService.destroyMediaController(mCookie, mRendererId);
            mCurrentPos = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mRendererCreated = false;
        setState(STATE_IDLE, false, true);

        return RETURN_CODE_OK;
    }
    
    public void runAsSlideShow() {
    }
 
    /**
     * Save the Renderer as default Renderer.
     * 
     * @param rendererId
     *            the ID of Renderer to be set as default Renderer.
     */
    public boolean saveDefaultRenderer(final String rendererId) {
        // Writes this cookie's default renderer; true only when the provider answers the text
        // true.
        Uri uri = Uri.parse(URI_PREFIX_DEF_SETTER + String.valueOf(this.mCookie) + "&id=" + rendererId);
        Log.d(LOG_TAG, "[saveDefaultRenderer] string:" + uri);
        return mContext.getContentResolver().getType(uri).equals("true");
    }

    /**
     * Request to seek to the specified position.
     * 
     * @param msec
     *            the position to seek to.
     */
    public int seekTo(int msec) {
        // Accepted in PLAYING, PAUSED or STOPPED; a negative target becomes 0.
        autoLog("State: " + getStateNameByStateCode(mState));
        if (mState != STATE_PLAYING && mState != STATE_PAUSED && mState != STATE_STOPPED) {
            Log.d(LOG_TAG, "[seekTo] error state for seekTo(), current state:" + getStateNameByStateCode( mState ) );
            return RETURN_CODE_WRONG_STATE;
        }
        if (null == mService || !mRendererCreated) {
            Log.d(LOG_TAG, "[seekTo], null == mService || !mRendererCreated, return RETURN_CODE_RENDERER_NOT_READY");
            return RETURN_CODE_RENDERER_NOT_READY;
        }
        if (msec < 0)
        	msec = 0;
        Log.d(LOG_TAG, "[seekTo] Request seekTo = " + msec);
        try {
        	// Recorded before the remote call, so getCurrentPosition reports the target at once,
        	// until the renderer's position moves.
        	mClientSeekTo = msec;
            mService.setSeek(mCookie, mRendererId, msec);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return RETURN_CODE_OK;
    }

    /**
     * Set the URI for the Renderer to play.
     * 
     * @param gstrURI
     *            the URI sent to the Renderer
     */
    public int setAVTransportURI(String gstrURI) {
        autoLog("State: " + getStateNameByStateCode(mState));
        if ( gstrURI == null ) {    
            Log.d(LOG_TAG, "[setAVTransportURI] path == null, RETURN_CODE_INVALID_ARGUMENT");
            return RETURN_CODE_INVALID_ARGUMENT; 
        }
        if (null == mService || !mRendererCreated) {
            Log.d(LOG_TAG, "[setAVTransportURI] null == mService || !mRendererCreated, RETURN_CODE_RENDERER_NOT_READY");
            return RETURN_CODE_RENDERER_NOT_READY;
        }
        // Refused while TRANSITIONING and in states without a controller; STOPPED, PAUSED, PLAYING
        // and NO_MEDIA are accepted.
        if ( mState == STATE_TRANSITIONING || mState == STATE_IDLE|| mState == STATE_DISCONNECTED|| mState == STATE_END) {
            Log.d(LOG_TAG, "[setAVTransportURI] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }
        HtcDLNAServiceManager.this.disconnectDTCPServer(false);
        this.isDTCPIPContent= false;
        Log.d(LOG_TAG, "[setAVTransportURI] path= " + gstrURI);
        try {
        	if ( gstrURI.startsWith("rtsp://") ) {
        		Log.d(LOG_TAG, "Not support rtsp streaming.");
        		return RETURN_CODE_INVALID_ARGUMENT;
        	} else {
            	if ( gstrURI.startsWith("http://") ) {
                	mService.newSingleURI(mCookie, this.mRendererId, gstrURI, null, null );
                } else if (gstrURI.startsWith("content://")) {
                	// getRealPathFromURI returns null when MediaStore has no matching row, and
                	// that null is passed on to the service.
                	mService.newPushSingle(mCookie, this.mRendererId, getRealPathFromURI(Uri.parse(gstrURI)));
                } else {
                	mService.newPushSingle(mCookie, this.mRendererId, gstrURI);
                }
        	}
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return RETURN_CODE_OK;
    }

    /**
     * Set AutoReleaseAfterPlayCompleted or not.
     * 
     * @param enable
     * @return RETURN_CODE_OK
     *         RETURN_CODE_GENERAL_ERROR
     *         RETURN_CODE_WRONG_STATE
     */
    public int setAutoReleaseAfterPlayCompleted(final boolean enable) {
        // Allowed from IDLE onward; a false answer from the service and a RemoteException both map
        // to RETURN_CODE_GENERAL_ERROR.
        autoLog("State: " + getStateNameByStateCode(mState));
        if (mState == STATE_DISCONNECTED || mState == STATE_END) {
            Log.d(LOG_TAG, "[setAutoReleaseAfterPlayCompleted] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }
        boolean result  = false;
        try {
            result = mService.setAutoReleaseAfterPlayCompleted(mCookie, enable);
        } catch (RemoteException e) {
            e.printStackTrace();
            return RETURN_CODE_GENERAL_ERROR;
        }
        return (result ? RETURN_CODE_OK : RETURN_CODE_GENERAL_ERROR );
    }
 
    /**
     * Set the thumb size when browsing the media list.
     * 
     * @param size
     */
    public boolean setBrowseThumbSize(final String size) {
        // False when unbound or on RemoteException; otherwise the service's answer.
        if (null == mService) {
            Log.e(LOG_TAG, "setBrowseThumbSize invalid service");
            return false;
        }
        boolean result = false;
        try {
            result = mService.setBrowseThumbSize(mCookie, size);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public void setClientSeekTo(int pos) {
        // Overrides the pending seek target; -1 cancels it, so getCurrentPosition goes back to raw
        // renderer positions.
        this.mClientSeekTo = pos;
    }

    /**
     * The controller status listener is for binding DLNA service and updating
     * the information of current playing item or doing some action on media
     * endpoint.
     * 
     * @param listener
     *            the listener to be attached.
     */
    public int setControllerStatusListener(HtcDLNAControllerStatusListener listener) {
        // Only in IDLE or DISCONNECTED, so before a renderer is set. It attaches to the shared
        // middle-layer listener, creating it if needed; disconnect and release drop that listener,
        // so it must be set again after either.
        autoLog("State: " + getStateNameByStateCode(mState));
        if (mState != STATE_IDLE && mState != STATE_DISCONNECTED) {
            Log.d(LOG_TAG, "[setControllerStatusListener] called in wrong state: " + getStateNameByStateCode( mState) );
            return RETURN_CODE_WRONG_STATE;
        }
        initMiddleLayerListener();
        synchronized (mMiddleLayerListenerLockObject) {
            if (mMiddleLayerListener != null) {
                mMiddleLayerListener.setHtcDLNAControllerStatusListener(listener);
            }
        }
        return RETURN_CODE_OK;
    }
    
    public int setDLNAServiceStatusListener( final DLNAServiceStatusListener listener )
    {
      // Only while DISCONNECTED: connect requires this listener, and the connection callbacks
      // report through it.
      autoLog("State: " + getStateNameByStateCode(mState));
      if ( mState != STATE_DISCONNECTED ) {
          Log.d(LOG_TAG, "[setDLNAServiceStatusListener] called in wrong state: " + getStateNameByStateCode( mState ) );
          return RETURN_CODE_WRONG_STATE;
      }
      mDLNAServiceStatusListener = listener;
      return RETURN_CODE_OK;
    }
    
    /**
     * Set the DMC thumb size.
     * 
     * @param size
     */
    public boolean setDMCThumbSize(final String size) {
      if (null == mService) {
          Log.e(LOG_TAG, "setDMCThumbSize invalid service");
          return false;
      }
      boolean result = false;
      try {
          result = mService.setDMCThumbSize(mCookie, size);
      } catch (RemoteException e) {
          e.printStackTrace();
      }
      return result;
  }
 
     
    /**
     * Set the DMP album art size.
     * 
     * @param size
     */
    public boolean setDMPAlbumArtSize(final String size) {
        if (null == mService) {
            Log.e(LOG_TAG, "setDMPAlbumArtSize invalid service");
            return false;
        }
        boolean result = false;
        try {
            result = mService.setDMPAlbumArtSize(mCookie, size);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setDMRMirrorOutputCallback(DMRMirrorOutputCallback dmrOutputCallback)
    {
        // No state check. The callback is kept here for startDMRMirror's error reports and passed
        // to the middle-layer listener for service events; disconnect and onServiceDisconnected
        // clear the local reference.
        mDMRMirrorOutputCallback = dmrOutputCallback;
        initMiddleLayerListener();
        synchronized (mMiddleLayerListenerLockObject)
        {
            if (mMiddleLayerListener != null) {
                mMiddleLayerListener.setDMRMirrorOutputCallback(mDMRMirrorOutputCallback);
            }
        }
    }
    
    /**
     * 
     * @param mediaInfo
     * @deprecated plase call setDataSource(DLNAPushMediaInfo data) for both of http streaming and DTCP-IP contents
     */
    @Deprecated
    public void setDTCPIPDataSource(DLNAPushMediaInfo mediaInfo)
    {
        // Ignored without a service, a controller or media info; no return code says so.
        if ((null != mService) && mRendererCreated && mediaInfo != null)
        {
            Log.d(LOG_TAG, "[setDTCPIPDataSource] DLNAPushMediaInfo = " + mediaInfo);
            disconnectDTCPServer(false);
            this.isDTCPIPContent = true;           
            try {
                mService.newPushEncryptSingle(mCookie, mRendererId, mediaInfo.getInternalDLNAPushMediaInfo());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Sets a list of audio/video/image files to be played back.
     * 
     * @param pushList
     *            the selected index in the Media list.
     * @param curIndex
     *            the index to play in the Media list.
     * @return RETURN_CODE_OK if the Media List was sent, otherwise RETURN_CODE_INVALID_ARGUMENT.
     */
    public int setDataSource( final int[] pushList, final int curIndex )
    {
        // pushList holds indices chosen by the caller and curIndex the one to start with.
        // Slideshow sessions pass 8000 as the last argument, others 0. RETURN_CODE_OK comes back
        // even when the remote call throws.
        if ((null != mService) && mRendererCreated && pushList != null)
        {
            autoLog("State: " + getStateNameByStateCode(mState));
            Log.d(LOG_TAG, "[setDataSource] pushList = " + pushList + ", start index = " + curIndex);
            try {
                mService.newPushPlaylist(mCookie, mRendererId, curIndex, pushList, mFilter, this.mRunAsSlideShow ? 8000L : 0L );
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return RETURN_CODE_OK;
        }
        return RETURN_CODE_INVALID_ARGUMENT;
    }

    
    /**
     * Set DLNAPushMediaInfo.
     * 
     * @param mediaInfo
     */
    public void setDataSource( final DLNAPushMediaInfo mediaInfo )
    {
        if ((null != mService) && mRendererCreated && mediaInfo != null)
        {
            Log.d(LOG_TAG, "[setDataSource] data = " + mediaInfo );
            try {
              if ( mediaInfo.getMediaFilePath().startsWith("http://")) {
                  Log.d(LOG_TAG, "[setDataSource] MediaFilePath = " + mediaInfo.getMediaFilePath() );
                  mService.newSingleURI( mCookie, mRendererId, mediaInfo.getMediaFilePath(), mediaInfo.getTitle(), mediaInfo.getThumbFilePath() );
              } else {
	                mService.newPushSingle2(mCookie, mRendererId, mediaInfo.getInternalDLNAPushMediaInfo());
              }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Set DLNARemotePlaylistInfo.
     * 
     * @param remoteInfo
     */
    public void setDataSource( final DLNARemotePlaylistInfo remoteInfo )
    {
        // Stores the playlist's server id in mServerID before sending the playlist.
        if (null != mService && mRendererCreated && remoteInfo != null) {
            Log.d(LOG_TAG, "[setDataSource] DLNARemotePlaylistInfo = " + remoteInfo );
            disconnectDTCPServer(false);
            this.isDTCPIPContent = false;
            try {
            	mServerID = remoteInfo.getServerID();
            	mService.newRemotePlaylist(mCookie, mRendererId, remoteInfo.getInternalDLNARemotePlaylistInfo());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Set remote server with content to Renderer.
     * 
     * @param serverId
     * @param parentId
     * @param uri
     */
    public void setDataSource( final String serverId, final String parentId, final String uri)
	{
		// All three strings are required; the server id is stored in mServerID before the request.
		if ((null != mService) && mRendererCreated && serverId != null && parentId != null && uri != null)
		{
			disconnectDTCPServer(false);
			this.isDTCPIPContent = false; 
			try {
            	mServerID = serverId;
				mService.newRemoteSingle(mCookie, mRendererId, serverId, parentId, uri);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
    }
 
    
   
    /**
     * Set the media type filter.
     */
    public int setMediaTypeFiler(final int mediaType )
    {
        // Changes only mFilter; mRunAsSlideShow stays as the constructor set it, even for
        // FILTER_IMAGE.
        autoLog("State: " + getStateNameByStateCode(mState));
        if (mState == STATE_DISCONNECTED || mState == STATE_END) {
            Log.d(LOG_TAG, "[setMediaTypeFiler] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }
        Log.d(LOG_TAG, "[setMediaTypeFiler] filter = " + mediaType);
        this.mFilter = mediaType;
        return RETURN_CODE_OK;
    }

    /**
     * Needs only a bound service; the cookie argument can name any session.
     */
    public void setOutputPath(final int cookieId, final String path) {
        try {
            if (null != mService) {
                mService.setOutputPath(cookieId, path);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }       
    }
    
    /**
     * Set the current selected renderer.
     * 
     * @param rendererId
     *            Renderer Id to be set as current renderer.
     */
    public int setRenderer(String rendererId, DLNAStatusBarData statusBarData) {
        // mRendererId is set before the controller is created, so a failed creation still leaves
        // the new id in place. After success it caches the position, saves the renderer for this
        // cookie through the provider and requests the renderer list.
        autoLog("State: " + getStateNameByStateCode(mState));
        String listenerRendererId = rendererId;
        if (rendererId == null) {
            return RETURN_CODE_INVALID_ARGUMENT;
        }
        Log.d(LOG_TAG, "[setRenderer] renderId = " + rendererId + ", statusBarData = " + statusBarData);
        if (mState == STATE_DISCONNECTED || mState == STATE_END) {
            Log.e(LOG_TAG, "[setRenderer] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }
        // A cookie of -1 or 255 is refused here.
        if (!checkCookieValue(this.mCookie)) {
            Log.e(LOG_TAG, "[setRenderer] Please set valid session cookie first.");
            return RETURN_CODE_NO_VALID_SESSION_COOKIE;
        }
        try {
            this.mRendererId = rendererId;
            int result;        
            result = createMediaControllerAndSetControllerInfo(listenerRendererId, statusBarData);
            if(result == RETURN_CODE_GENERAL_ERROR)
            	return result;
            // When the service reported no valid state and the session is still IDLE, this stores
            // RETURN_CODE_WRONG_STATE (-1001) as the position.
            mControllerInfo.mPosition = getCurrentPosition();
            saveRenderer();
            mService.getRendererList(mCookie);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return RETURN_CODE_OK;
    }
    
    /**
     * Set default DLNA Renderer as the default renderer to HtcDLNAServiceManager
     * The method will do discover flow( HtcDLNARendererDiscoverer ), and invoke back to AP after discover success or timeout.
     *
     *  @param statusBarData
     *         the alternatives to show its icon in the status bar in the
     *         corner of android system.
     *
     *  @return true if the discovery was started, otherwise return false
     */
    public boolean setRendererAsDefaultRenderer( DLNAStatusBarData statusBarData) {
    	
    	// Starts a timed discovery for this cookie's saved default renderer. Outside IDLE it
    	// returns false without telling the listener, unlike setRendererAsReadyDongle.
    	if (mState != STATE_IDLE)
        {
            Log.e(LOG_TAG, "[setRendererAsReadyDongle] called in wrong state: " + getStateNameByStateCode(mState)+ ", dont start discover, just send discover timeout error to AP.");
            return false;
        }
    	
    	if(null == mService)
    	{
    		Log.d(LOG_TAG, "[setRendererAsReadyDongle] error: mService is null!!, dont start discover, just send discover no available service error to AP.");
    		sendErrorMsg(ERROR_DISCOVER_NO_DLNA_SERVICE, ERROR_DISCOVER_NO_DLNA_SERVICE_MSG);
    		return false;
    	}
    	
    	String defaultRendererID = getDefaultRenderer();
    	Log.d(LOG_TAG, "[setRendererAsDefaultRenderer][getDefaultRenderer] " + getDefaultRenderer());
    	if (null == defaultRendererID || defaultRendererID.length() <=0)
    	{
    		Log.d(LOG_TAG, "[setRendererAsDefaultRenderer] no default renderer available, dont start discover, just send discover timeout error to AP.");
        	sendErrorMsg(ERROR_DISCOVER_NO_DEFAULT_RENDERER, ERROR_DISCOVER_NO_DEFAULT_RENDERER_MSG);
        	return false;
    	}
    	else
    	{
    		Log.d(LOG_TAG, "[setRendererAsDefaultRenderer] statusBarData = " + statusBarData);
    		mRendererDiscoverer.setRendererID(defaultRendererID);
    		mRendererDiscoverer.setStatusBarData(statusBarData);
    		// The same 10000 value as DISCOVER_TIMEOUT.
    		mRendererDiscoverer.setTimeout(10000L);
    		
    		HtcDLNARendererDiscoverListener discoverListener = new HtcDLNARendererDiscoverListener()
    		{
    			@Override
    			public void onDiscovered(String renderId, String serverName) {
    				// The renderer is set with the status bar data the discoverer kept, then the
    				// success response is sent whatever setRenderer returned.
    				Log.d(LOG_TAG, "[setRendererAsDefaultRenderer][onDiscovered] renderId = "+renderId+", rendererName = " + serverName);
                    HtcDLNAServiceManager.this.setRenderer(renderId, mRendererDiscoverer.getStatusBarData());
                    HtcDLNAServiceManager.this.sendResponseMsg(renderId, RESPON_DISCOVER_TIMOUT_CODE, RESPON_DISCOVER_TIMOUT_MSG);
    			}
    			
    			@Override
    			public void onTimeout() {
    				Log.d(LOG_TAG, "[setRendererAsDefaultRenderer][onTimeout]");
    				// Discovery ran out of time; the listener gets onError with the
    				// discover-timeout code.
    				sendErrorMsg(ERROR_DISCOVER_TIMOUT_CODE, ERROR_DISCOVER_TIMOUT_MSG);
    			}
    		};    		
			mRendererDiscoverer.startDiscover(discoverListener);
    	}
      return true;
    }

	
    /**
     * Set MediaLink HD as the default renderer to HtcDLNAServiceManager if success.
     * 
     * @param statusBarData
     *            the alternatives to show its icon in the status bar in the
     *            corner of android system.
     * @return true if the discovery was started, otherwise return false
     */
    public boolean setRendererAsMediaLinkHD(DLNAStatusBarData statusBarData) {
    	// Same as setRendererAsReadyDongle with the default timeout.
    	return setRendererAsReadyDongle(statusBarData);
    }
    
	
	/**
     * setRendererAsMediaLinkHD(DLNAStatusBarData statusBarData, int timeout)
     * This method will use the set timeout to start Discover.
     * 
     * @param statusBarData
     * @param timeout
     */
    public boolean setRendererAsMediaLinkHD(DLNAStatusBarData statusBarData, int timeout) {
    	return setRendererAsReadyDongle(statusBarData, timeout);
    }
    
    /**
     * Set the ready dongle as the renderer to HtcDLNAServiceManager
     * The method will do discover flow( HtcDLNARendererDiscoverer ), and invoke back to AP after discover success or timeout.
     *
     *  @param statusBarData
     *         the alternatives to show its icon in the status bar in the
     *         corner of android system.
     *         
     *  @return true if the discovery was started, otherwise return false
     */
    public boolean setRendererAsReadyDongle(DLNAStatusBarData statusBarData) {
        // Uses DISCOVER_TIMEOUT (10000).
        return setRendererAsReadyDongle(statusBarData, DISCOVER_TIMEOUT);
    }

    
    /**
     * Set the ready dongle as the renderer to HtcDLNAServiceManager
     * The method will do discover flow which wrap HtcDLNARendererDiscoverer, and invoke back to AP after discover success or timeout.
     *
     *  @param statusBarData
     *         the alternatives to show its icon in the status bar in the
     *         corner of android system.
     *  @param timeout
     *         Set the timeout of discovery timer.
     *         
     *  @return true if the discovery was started, otherwise return false
     */
    public boolean setRendererAsReadyDongle( DLNAStatusBarData statusBarData, int timeout) {

    	// Requires IDLE and a ready dongle. The address comes from WirelessDisplayHelper's
    	// ready-dongle IP when that is non-empty, otherwise from the DongleInfo address. With
    	// neither, it sends a discover-timeout error and returns false without starting discovery.
    	if (mState != STATE_IDLE)
        {
            Log.e(LOG_TAG, "[setRendererAsReadyDongle] called in wrong state: " + getStateNameByStateCode(mState)+ ", dont start discover, just send discover error wrong state to AP.");
            sendErrorMsg(ERROR_DISCOVER_IN_WRONG_STATE, ERROR_DISCOVER_IN_WRONG_STATE_MSG);
            return false;
        }

        Log.d(LOG_TAG, "[setRendererAsReadyDongle] statusBarData = " + statusBarData);

        DongleInfo info = WirelessDisplayHelper.getReadyDongle(mContext);

        if (null == info)
        {
            Log.d(LOG_TAG, "[setRendererAsReadyDongle] error: mService is null!!, dont start discover, just send discover timeout error to AP.");
            sendErrorMsg(ERROR_DISCOVER_TIMOUT_CODE, ERROR_DISCOVER_TIMOUT_MSG);
            return false;
        }
        else if ((WirelessDisplayHelper.getReadyDongleIP(mContext) != null &&
       		 WirelessDisplayHelper.getReadyDongleIP(mContext).length() > 0))
        {
            mRendererDiscoverer.setRendererIP(WirelessDisplayHelper.getReadyDongleIP(mContext));
            Log.d(LOG_TAG, "[setRendererAsReadyDongle] WirelessDisplayHelper.getReadyDongleIP(mContext) = " +
            		WirelessDisplayHelper.getReadyDongleIP(mContext) );
        }
        else if(info.getInetAddress() != null && info.getInetAddress().length() > 0)
        {
        	mRendererDiscoverer.setRendererIP(info.getInetAddress());
        	Log.d(LOG_TAG, "[setRendererAsReadyDongle] info.getInetAddress() = " + info.getInetAddress() + ", length = " +
        			info.getInetAddress().length());            
        }
        else
        {
            Log.d(LOG_TAG, "[setRendererAsReadyDongle] Can not get dongle IP!!, dont start discover, just send discover timeout error to AP.");
            sendErrorMsg(ERROR_DISCOVER_TIMOUT_CODE, ERROR_DISCOVER_TIMOUT_MSG);
            return false;
        }
        
//      Set Status bar stuff which is from the screen mirror interface
        mRendererDiscoverer.setStatusBarData(statusBarData);
        // The caller's timeout goes to the discoverer unchanged.
        mRendererDiscoverer.setTimeout(timeout);

        HtcDLNARendererDiscoverListener discoverListener = new HtcDLNARendererDiscoverListener()
        {
            @Override
            public void onDiscovered(String renderId, String serverName)
            {
                Log.d(LOG_TAG, "[setRendererAsReadyDongle][onDiscovered] renderId = " + renderId + ", rendererName = " + serverName);
                // Same handling as the default-renderer path: set the renderer, then send the
                // success response.
                HtcDLNAServiceManager.this.setRenderer(renderId, mRendererDiscoverer.getStatusBarData());
                HtcDLNAServiceManager.this.sendResponseMsg(renderId, RESPON_DISCOVER_TIMOUT_CODE, RESPON_DISCOVER_TIMOUT_MSG);
            }

            @Override
            public void onTimeout() {
                Log.d(LOG_TAG, "[setRendererAsReadyDongle][onTimeout]");
                sendErrorMsg(ERROR_DISCOVER_TIMOUT_CODE, ERROR_DISCOVER_TIMOUT_MSG);
            }
        };
        // Returns true once discovery has started; the outcome arrives later through onDiscovered
        // or onTimeout.
        mRendererDiscoverer.startDiscover(discoverListener);
        return true;

    }
    
    
    /**
     * The renderer status listener is for binding DLNA service and getting the 
     * data notification such as Browse request, View Album and so on.
     * 
     * @param listener
     *            the listener to be attached.
     */
    public int setRendererStatusListener(HtcDLNARendererStatusListener listener) {
        autoLog("State: " + getStateNameByStateCode(mState));
        /**
         * AP should call setRendererStatusListener() only in STATE_IDLE or
         * STATE_DISCONNECTED
         */
        if ( mState != STATE_IDLE && mState != STATE_DISCONNECTED ) {
            Log.d(LOG_TAG, "[setRendererStatusListener] called in wrong state: " + getStateNameByStateCode( mState ));
            return RETURN_CODE_WRONG_STATE;
        }
        // Attaches to the same lazily created middle-layer listener as the controller status
        // listener.
        initMiddleLayerListener();
        synchronized (mMiddleLayerListenerLockObject) {
            if (mMiddleLayerListener != null) {
                mMiddleLayerListener.setHtcDLNARendererStatusListener(listener);
            }
        }
        return RETURN_CODE_OK;
    }
    
   /**
     * Set the repeat setting.
     * 
     * @param repeat
     *            REPEAT_ALL or REPEAT_CURRENT or NO_REPEAT.
     */
    public int setRepeat(int repeat) {
        // State is checked before the mode and the mode before readiness, so an unknown mode in
        // IDLE returns WRONG_STATE rather than INVALID_ARGUMENT.
        if ( mState == STATE_DISCONNECTED || mState == STATE_IDLE || mState == STATE_END ) {
            Log.d(LOG_TAG, "[setRepeat] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }
        switch(repeat) {
        case NO_REPEAT:
        case REPEAT_ALL:
        case REPEAT_CURRENT:
            break;
        default:
            Log.d(LOG_TAG, "[setRepeat] unknown repeat mode: " + repeat);
            return RETURN_CODE_INVALID_ARGUMENT;
        }
        if (null == mService || !mRendererCreated) return RETURN_CODE_RENDERER_NOT_READY;
        Log.d(LOG_TAG, "[setRepeat] Request setRepeat = " + repeat);
        try {
            mService.setRepeat(mCookie, mRendererId, repeat);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return RETURN_CODE_OK;
    }

    /**
     * setServerStatusListener
     * 
     */
    public void setServerStatusListener(HtcDLNAServerStatusListener listener) {
        // Unlike the controller and renderer listeners, this has no state check, so it can be
        // attached at any time.
        initMiddleLayerListener();
        synchronized (mMiddleLayerListenerLockObject) {
            if (mMiddleLayerListener != null) {
                mMiddleLayerListener.setHtcDLNAServerStatusListener(listener);
            }
        }
    }

    /**
     * Set whether the playlist played in random.
     * 
     * @param shuffle
     *            whether shuffle.
     */
     public void setShuffle(boolean shuffle) {
        // Needs only a bound service; before setRenderer the renderer id sent is null.
        if (null == mService) {
            Log.e(LOG_TAG, "setShuffle : " + "invalid mService");
            return;
        }
        try {
            mService.setShuffle(mCookie, mRendererId, shuffle);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    protected void setState(int state, boolean isStateFromMiddleLayer, final boolean needNotify) {
        // Central state update, run under the instance lock. It maps AUTOPLAYWANTSHOWSTOP to
        // STOPPED and marks the DTCP stream ended, starts the position poll on entry to PLAYING,
        // stores valid states in mState and the snapshot, then notifies onPlayStateChanged.
        // Invalid codes change nothing.
        synchronized(this) {
        	Log.d(LOG_TAG, "setState call stack:");
            Log.d(LOG_TAG, "[Step 1] " + Thread.currentThread().getStackTrace()[4]);
            Log.d(LOG_TAG, "[Step 2] " + Thread.currentThread().getStackTrace()[3]);
            Log.d(LOG_TAG, "[Step 3] " + Thread.currentThread().getStackTrace()[2]);
            // Read before any change, so the notification below can compare old and new.
            final int statePrev = getState();
            Log.d(LOG_TAG, "[setState] >>> newState = " + getStateNameByStateCode(state) + ", statePrev = " + getStateNameByStateCode(statePrev) + ", fromMiddleLayer = " + isStateFromMiddleLayer);
            synchronized (mState)
            {
            if (state == AUTOPLAYWANTSHOWSTOP)
            {
                state = STATE_STOPPED;
                HtcDLNAServiceManager.this.disconnectDTCPServer(true);
            }
            // For HD Play DTCP-IP multi video check.
            if ( state == STATE_TRANSITIONING || state == STATE_PLAYING) { 
                bIsDTCPURINext = false;
            }
            if (isValidState(state)) {
                // Entering STATE_PLAYING starts the position updates, which run while it lasts.
                if (state == STATE_PLAYING && this.mState != STATE_PLAYING) {
                    // Sent only on the transition into PLAYING, so repeated PLAYING reports do not
                    // start a second poll chain.
                    mHandler.sendEmptyMessage(MSG_UPDTAE_POS);
                }
                this.mState = state;
                Log.d(LOG_TAG, "[setState] mControllerInfo.setPlayState(" + getStateNameByStateCode(state) + ")");
                this.mControllerInfo.setPlayState(state);
            }
            }
            // Checked again here so invalid codes also skip the notification.
            if (!isValidState(state)) return ;
            // Notify on a state change, or on a repeated playing state.
            if (statePrev != state || (statePrev == state && statePrev == STATE_PLAYING)) {
                // Example: PAUSED to PLAYING notifies, a second PLAYING report notifies again, and
                // STOPPED to STOPPED only logs.
                synchronized (mMiddleLayerListenerLockObject)
                {
                    if (mMiddleLayerListener != null)
                    {
                        HtcDLNAControllerStatusListener controllerStatusListener = mMiddleLayerListener.getHtcDLNAControllerStatusListener();
                        if (controllerStatusListener != null)
                        {
                            controllerStatusListener.onPlayStateChanged(state);
                        }
                    }
                }

            } else {
                Log.d(LOG_TAG, "[setState] statePrev == newState == " + getStateNameByStateCode(state));
            }    
        }
    }

    /**
     * streaming media.
     * 
     * @param fileName
     *            the name of stream.
     * @param title
     *            the title of stream.
     */
    public void setStreamingDataSource( final String fileName, final String title, final String thumbPath )
    {
        // Sends any URI as a single URI with title and thumbnail, without the prefix checks of
        // setAVTransportURI.
        if ((null != mService) && mRendererCreated)
        {
            Log.d(LOG_TAG, "[setStreamingDataSource] newPushPlaylist");
            disconnectDTCPServer(false);
            this.isDTCPIPContent = false;
            try {
            	mService.newSingleURI( mCookie, mRendererId, fileName, title, thumbPath );
            } catch (RemoteException e) {
                e.printStackTrace();
            }            
        }
    }
    
    /**
     * Customize subtitle properties.
     * 
     * @param key
     *            the key of subtitle parameter.
     * @param value
     *            the value of subtitle parameter.
     */
    public int setSubtitleParameter( final String key, final String value )
    {
      // Checks run in order: readiness, then null key or value, then state.
      autoLog("State: " + getStateNameByStateCode(mState));
      if (null == mService || !mRendererCreated) {
          Log.d(LOG_TAG, "[setSubtitleParameter] null == mService || !mRendererCreated, RETURN_CODE_RENDERER_NOT_READY");
          return RETURN_CODE_RENDERER_NOT_READY;
      }
      if ( key == null || value == null) {
          Log.d(LOG_TAG, "[setSubtitleParameter] key == " + key + ", value == " + value + " RETURN_CODE_INVALID_ARGUMENT");
          return RETURN_CODE_INVALID_ARGUMENT;
      }
      if ( mState == STATE_DISCONNECTED || mState == STATE_END) {
          Log.d(LOG_TAG, "[setSubtitleParameter] called in wrong state: " + getStateNameByStateCode(mState));
          return RETURN_CODE_WRONG_STATE;
      }
      Log.d(LOG_TAG, "[setSubtitleParameter] key == " + key + ", value == " + value);
      try {
          mService.setSubtitleParameter(mCookie, mRendererId, key, value);
      } catch (RemoteException e) {
          e.printStackTrace();
      }
      return RETURN_CODE_OK;
    }
        
    /**
     * Set Renderer volume
     * 
     * @param volume
     *            set Renderer's volume. The range of volume is 0-100
     */
    public int setVolume(int volume) {      
        // The range is 0 to 100 inclusive: 100 passes, while 101 and -1 return INVALID_ARGUMENT.
        autoLog("State: " + getStateNameByStateCode(mState));
        if ( mState == STATE_DISCONNECTED || mState == STATE_IDLE || mState == STATE_END) {
            Log.d(LOG_TAG, "[setVolume] error state for setVolume(), current state:" + getStateNameByStateCode( mState ) );
            return RETURN_CODE_WRONG_STATE;
        }
        /**
         * Check mRendererCreated is true or false
         */
        if (null == mService || !mRendererCreated) {
            Log.d(LOG_TAG, "[setVolume], null == mService || !mRendererCreated, return RETURN_CODE_RENDERER_NOT_READY");
            return RETURN_CODE_RENDERER_NOT_READY;
        }
        /**
         * If the give volume is 0~100
         */
        if (volume >= 0 && volume <= 100) {
        } else {
            Log.d(LOG_TAG, "[setVolume], Invalid volume scalar(" + volume + "), range is " + "from 0 to 100.");
            return RETURN_CODE_INVALID_ARGUMENT;
        }
        Log.d(LOG_TAG, "[setVolume] Request volume = " + volume);
        try {
            // The cached volume is written before the remote call, so it shows the request even if
            // that call throws.
            this.mControllerInfo.setVolume(volume);
            mService.setVolume(mCookie, mRendererId, volume);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return RETURN_CODE_OK;
    }
    
    /*
     * [Deprecated]  Please call startDMRMirror(Bundle bundle) to input extra data.
     */
    @Deprecated
    public void startDMRMirror() {
        // Same as startDMRMirror(null).
        autoLog("startDMRMirror() is not used. Please use startDMRMirror(Bundle extras)");
        startDMRMirror(null);
    }

    public void startDMRMirror(Bundle extras) 
    {
        // Failures before the remote call are reported through onDMRMirrorOn with a return code,
        // since the method returns nothing; a RemoteException is only printed.
        autoLog("State: " + getStateNameByStateCode(mState));
        if (null == mService || !mRendererCreated) {
            Log.d(LOG_TAG, "[startPCMOutput] null == mService || !mRendererCreated, RETURN_CODE_RENDERER_NOT_READY");
            if ( mDMRMirrorOutputCallback != null )
        		mDMRMirrorOutputCallback.onDMRMirrorOn(RETURN_CODE_RENDERER_NOT_READY, mRendererId);
            return ;
        }       
        if ( mState == STATE_DISCONNECTED || mState == STATE_IDLE || mState == STATE_END) {
            Log.d(LOG_TAG, "[startPCMOutput] called in wrong state: " + getStateNameByStateCode(mState));
            if ( mDMRMirrorOutputCallback != null )
            mDMRMirrorOutputCallback.onDMRMirrorOn(RETURN_CODE_WRONG_STATE, mRendererId);
            return ;
        } 
        
        try {
            mService.startDMRAudioMirror(mCookie, mRendererId, extras);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
       
    public void startPhotoSlideShow() {
      // Needs only a bound service; no state or controller check.
      if (null == mService) {
          Log.e(LOG_TAG, "startPhotoSlideShow : " + "invalid mService");
          return;
      }
      Log.d(LOG_TAG, "startPhotoSlideShow");
      try {
      	this.mService.setDMCPhotoSlideshowState(mCookie, mRendererId, PHOTO_SLIDESHOW_START);
      } catch (RemoteException e) {
          e.printStackTrace();
      }
    }

    /**
     * Stop the current playback.
     */
    public int stop() {
        // Already STOPPED returns OK without a remote call. Afterwards the DTCP stream is marked
        // ended, so a later play() marks a new URI as pending; mState is left unchanged.
        autoLog("State: " + getStateNameByStateCode(mState));
        if ( mState == STATE_DISCONNECTED || mState == STATE_IDLE || mState == STATE_END) {
            Log.d(LOG_TAG, "[stop] error state for stop(), current state:" + getStateNameByStateCode( mState ) );
            return RETURN_CODE_WRONG_STATE;
        } 
        if ( mState == STATE_STOPPED ) {
            Log.d(LOG_TAG, "[stop] AP call stop() in STATE_STOPPED, return RETURN_CODE_OK directly.");
            return RETURN_CODE_OK;
        }
        if ( null == mService || !mRendererCreated ) {
            Log.d(LOG_TAG, "[stop], null == mService || !mRendererCreated, return RETURN_CODE_RENDERER_NOT_READY");
            return RETURN_CODE_RENDERER_NOT_READY;
        }        
        Log.d(LOG_TAG, "[stop] Request stop");
        try {
            mService.stop(mCookie, mRendererId);
            mCurrentPos = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        disconnectDTCPServer(true);
        return RETURN_CODE_OK;
    }

    public int stopAndReset() {
        // From any session state it stops playback (or the slideshow), destroys the controller and
        // returns to IDLE with mRendererCreated false, so setRenderer is needed before playing
        // again.
        autoLog("State: " + getStateNameByStateCode(mState));
        if ( mState == STATE_DISCONNECTED || mState == STATE_IDLE || mState == STATE_END) {
            Log.d(LOG_TAG, "[stopAndReset] called in wrong state: " + getStateNameByStateCode(mState));
            return RETURN_CODE_WRONG_STATE;
        }
        try {
            // Pending state and poll messages are removed before the controller goes away.
            mHandler.removeMessages(MSG_CHANGE_STATE);
            mHandler.removeMessages(MSG_UPDTAE_POS);
            if (this.mRunAsSlideShow) {
                mService.setDMCPhotoSlideshowState(mCookie, mRendererId, PHOTO_SLIDESHOW_STOP);
            } else {
                mService.stop(mCookie, mRendererId);
            }
            mCurrentPos = 0;
            mService.destroyMediaController(mCookie, mRendererId);
            mCurrentPos = 0;
            disconnectDTCPServer(false);
            isDTCPIPContent = false;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mRendererCreated = false;
        setState(STATE_IDLE, false, true);
        return RETURN_CODE_OK;
    }

    /**
     * Stop DMR Mirror
     */
    public int stopDMRMirror()
    {
        // The remote call takes neither cookie nor renderer. It needs only a bound service and a
        // state other than DISCONNECTED or END.
        autoLog("State: " + getStateNameByStateCode(mState));
       if ( mState == STATE_DISCONNECTED || mState == STATE_END) {
            Log.d(LOG_TAG, "[stopDMRMirror] error state for stop(), current state:" + getStateNameByStateCode( mState ) );
            return RETURN_CODE_WRONG_STATE;
        } 
        if ( null == mService ) {
            Log.d(LOG_TAG, "[stopDMRMirror], null == mService" );
            return RETURN_CODE_RENDERER_NOT_READY;
        }        
        Log.d(LOG_TAG, "[stopDMRMirror] Request stopDMRMirror");
        try {
            mService.stopDMRMirror();
            mCurrentPos = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return RETURN_CODE_OK;
    }
    
    public void stopPhotoSlideShow() {
        // Needs only a bound service; no state or controller check.
        if (null == mService) {
          Log.e(LOG_TAG, "stopPhotoSlideShow : " + "invalid mService");
          return;
        }
          Log.d(LOG_TAG, "stopPhotoSlideShow");
          try {
          	this.mService.setDMCPhotoSlideshowState(mCookie, mRendererId, PHOTO_SLIDESHOW_STOP);
          } catch (RemoteException e) {
              e.printStackTrace();
          }
    }
    
    /**
     * Indicate this DMR subscribe DMS as its Server
     */
    public void subscribeServer(final int MM_cookie, final String server_Id ) {
     // The cookie argument can name any session; only a bound service is needed.
     if (null == mService) {
            Log.e(LOG_TAG, "subscribeServer : " + "invalid servce");
            return;
        }
      try {
            mService.subscribeServer( MM_cookie, server_Id );
      } catch (RemoteException e) {
            e.printStackTrace();
      }
    }

    /**
     * Subscribe the specified server in the current session.
     */
    public void subscribeServer(final String serverId) {
        if (null == mService) {
            Log.e( LOG_TAG, "subscribeServer : " + "invalid servce");
            return;
        }
        try {
            Log.d(LOG_TAG, "[subscribeServer] " + "serverId: " + serverId + ", cookie:" + mCookie);
            mService.subscribeServer( mCookie, serverId );
            
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * DMR play next item for its Renderer.
     * @param MM_cookie the session cookie.
     * @param rendererId is selected Renderer to switch to play 
     */
    public void switchPlaylistNextItem(final int MM_cookie, final String rendererId )
    {
        // Acts on any cookie and renderer given, without this session's state checks.
        if (null == mService) {
            Log.e(LOG_TAG, "switchPlaylistPrevItem : " + "invalid mService");
            return;
        }
        try {
            mService.switchPlaylistNextItem(MM_cookie, rendererId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }    

    /**
     * DMR play previous item for its Renderer.
     * @param MM_cookie the session cookie.
     * @param rendererId is selected Renderer to switch to play 
     */
    public void switchPlaylistPrevItem(final int MM_cookie, final String rendererId )
    {
        // Acts on any cookie and renderer given, without this session's state checks.
        if (null == mService) {
            Log.e(LOG_TAG, "switchPlaylistPrevItem : " + "invalid mService");
            return;
        }
        try {
            mService.switchPlaylistPrevItem(MM_cookie, rendererId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }    
    
    /**
     * DMR unsubscribe DMS since it has subscribed once before
     */
    public void unsubscribeServer( final int MM_cookie, final String server_Id ) {
        // The cookie argument can name any session; only a bound service is needed.
        if (null == mService) {
            Log.e(LOG_TAG, "unsubscribeServer : " + "invalid servce");
            return;
        }
           
        try {
            mService.unsubscribeServer( MM_cookie, server_Id );
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unsubscribe the specified server in the current session.
     */
    public void unsubscribeServer( final String serverId )
    {
        if (null == mService) {
            Log.e(LOG_TAG, "unsubscribeServer : " + "invalid servce");
            return;
        }
        try {
            Log.d(LOG_TAG, "[unsubscribeServer] " + "serverId: " + serverId + ", cookie:" + mCookie);
            mService.unsubscribeServer( mCookie, serverId );
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This class implements the service interface.
     * 
     */
    public class DLNAServiceServiceConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName classname, IBinder obj) {
            // Runs on the main thread after bindService connects. It wraps the binder, registers
            // the middle-layer listener for this cookie, sets DMC thumbnail formats and the filter
            // type, then moves to IDLE and reports onServiceConnected. A null interface is
            // reported as a disconnection and leaves the state at DISCONNECTED.
            autoLog("State: " + getStateNameByStateCode(mState));
            mService = IDLNAPluginService.Stub.asInterface(obj);
            Log.d(LOG_TAG, "[onServiceConnected] mService = " + mService + ", classname = " + classname+ ", IBinder="+obj);
            if ( mService == null ) {
                synchronized ( mDLNAServiceStatusListenerLockObject ) {
                    if ( mDLNAServiceStatusListener != null ){
                        mDLNAServiceStatusListener.onServiceDisconnected();
                    }
                }
                return ;
            } 
            
            try {
	            // Use HTC's middle layer service to notify service status changes
	            mService.registerCallback(mCookie, mMiddleLayerListener);
	            // Fixed thumbnail formats for the session; setDMCThumbSize can replace them later.
	            mService.setDMCThumbSize(mCookie, "JPEG_SM,JPEG_TN,PNG_TN");
	            mService.setFilterType(mCookie, mFilter);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            
            // IDLE is reached even if the setup calls above threw.
            setState(HtcDLNAServiceManager.STATE_IDLE, false, true);
            synchronized ( mDLNAServiceStatusListenerLockObject ) {
            	if (null != mDLNAServiceStatusListener) {
            		mDLNAServiceStatusListener.onServiceConnected();
            	}
            }
        }

        public void onServiceDisconnected(ComponentName classname) {
            // Called when the service connection is lost, not on the client's own unbind. It moves
            // to DISCONNECTED unless already DISCONNECTED or END, and drops the status listener
            // and mirror callback, so connect needs a new status listener.
            autoLog("State: " + getStateNameByStateCode(mState));
            Log.d(LOG_TAG, "[onServiceDisconnected] classname = " + classname);
            /**
             * Status will change to STATE_DISCONNECTED
             */
            if (mState != STATE_DISCONNECTED && mState != STATE_END) {
                HtcDLNAServiceManager.this.setState(STATE_DISCONNECTED, false, true);
            	// mService is cleared only inside this state check.
            	mService = null;
            }
            synchronized ( mDLNAServiceStatusListenerLockObject ) {
                if ( mDLNAServiceStatusListener != null ) {
                    mDLNAServiceStatusListener.onServiceDisconnected();
                }
                mDLNAServiceStatusListener = null;
                mDMRMirrorOutputCallback = null;
            }
        }
    }

    /**
     * Connection callbacks: onServiceConnected runs once the manager reaches IDLE, and
     * onServiceDisconnected runs for a null binder, a lost service or disconnect().
     */
    public interface DLNAServiceStatusListener {
        /**
         * @deprecate If it was already used, DLNAService tell AP the session is destoryed due to no resource,
         *  then AP must re-setup session connection, no need to check it.
         */
        static final int ERROR_SESSION_COOKIE_ALREADY_IN_USED = -1;
        static final String ERROR_SESSION_COOKIE_ALREADY_IN_USED_REASON = "Same session cookie is already in use.";

        void onServiceConnected();

        void onServiceDisconnected();

        void onServiceConnectionError( int error_id, String error_message );
    }
    
    private void cleanDataMember()
    {
        // Clears the references the instance holds, so a released manager keeps no context, binder
        // or listeners alive.
        mContext= null;
        mService= null;
        mServiceConnection= null;
        mDTCPFillBufferCallback= null;
        mMediaInfo= null;
        mMiddleLayerListener= null;
        mRendererDiscoverer= null;
        mDLNAServiceStatusListener= null;
        mDMRMirrorOutputCallback= null;
    }
    
    /**
     * onDMRMirrorOn is called here with RETURN_CODE_RENDERER_NOT_READY or RETURN_CODE_WRONG_STATE
     * when startDMRMirror cannot send its request.
     */
    public interface DMRMirrorOutputCallback
    {
        public void onDMRMirrorOn(final int resultCode, final String rendererId);
        public void onStopReadingPCMData(final int resultCode, final String rendererId );
        /**
         * This callback means we can start to read PCM data.
         */
        public void onStartReadingPCMData(final String rendererId );
    }
}
