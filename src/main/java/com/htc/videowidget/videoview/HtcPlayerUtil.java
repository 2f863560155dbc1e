/*
 * Holds the integer and string constants the video player code shares, namely protocol and clip
 * types, tag names, Bundle keys, display modes, error and info codes, player states, function ids,
 * menu orders, events and play speeds, plus one helper that loads the Resources of the
 * com.htc.videowidget.res package. That helper caches its result in a static field shared by every
 * caller, such as DetailsAdapter; once loaded, the value is never replaced, while a failed load
 * leaves the field null so the next call tries again. Ids used with those Resources come from
 * com.htc.videowidget.res.R, not from the caller's own R.
 */
package com.htc.videowidget.videoview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class HtcPlayerUtil {
    /**
     * Protocol codes: -1 means unknown, and the known protocols use 0, 2, 3 and 4, with 1 not
     * assigned here.
     */
    public static final int PROTOCAL_UNKNOWN = -1;

    public static final int PROTOCAL_FILE = 0;

    public static final int PROTOCAL_ONDEMAND = 2;

    public static final int PROTOCAL_PROGRESSIVE = 3;

    public static final int PROTOCAL_LIVE = 4;

    /**
     * Clip type codes tell whether a clip has audio, video or both; -1 means the type is not
     * known.
     */
    public static final int CLIP_TYPE_UNKNOWN = -1;

    public static final int CLIP_TYPE_AUDIO_ONLY = 0;

    public static final int CLIP_TYPE_VIDEOAUDIO = 1;

    public static final int CLIP_TYPE_VIDEO_ONLY = 2;

    /**
     * Each tag string's value equals its constant name, so no two tags share a value.
     */
    public static final String TAG_DISPLAY_MODE = "TAG_DISPLAY_MODE";

    public static final String TAG_SHOWME = "TAG_SHOWME";

    public static final String TAG_SEEKTO = "TAG_SEEKTO";

    public static final String TAG_NAVIGATIONBAR_EXISTED = "TAG_NAVIGATIONBAR_EXISTED";

    public static final String TAG_ADJUST_VOLUME = "TAG_ADJUST_VOLUME";

    public static final String TAG_ADJUST_BRIGHTNESS = "TAG_ADJUST_BRIGHTNESS";

    public static final String TAG_DURATION = "TAG_DURATION";

    public static final String TAG_VIDEO_START_OVER = "TAG_VIDEO_START_OVER";

    public static final String TAG_PLAYLIST_MODE = "TAG_PLAYLIST_MODE";

    public static final String TAG_INTERCEPT_MOTION_EVENT = "TAG_INTERCEPT_MOTION_EVENT";

    public static final String TAG_SET_DEFAULT_SUBTITLE_SHOW = "TAG_SET_DEFAULT_SUBTITLE_SHOW";

    public static final String TAG_DISABLE_SURFACE_VIEW_SCREEN_SHOT = "TAG_DISABLE_SURFACE_VIEW_SCREEN_SHOT";

    public static final String TAG_DISABLE_AUTO_DLNA = "TAG_DISABLE_AUTO_DLNA";

    public static final String TAG_PARENTAL_SETTING = "TAG_PARENTAL_SETTING";

    public static final String TAG_FORCE_DISABLE_SEEKBAR = "TAG_FORCE_DISABLE_SEEKBAR";

    public static final String TAG_FORCE_DISABLE_CONTROLLER_FUNCTION = "TAG_FORCE_DISABLE_CONTROLLER_FUNCTION";

    public static final String TAG_VIDEO_SPEED = "TAG_VIDEO_SPEED";

    public static final String TAG_UPDATE_SECONDARY_PROGRESS = "TAG_UPDATE_SECONDARY_PROGRESS";

    public static final String TAG_SET_DEFAULT_ENHANCER_AS_HTC51 = "TAG_SET_DEFAULT_ENHANCER_AS_HTC51";

    public static final String TAG_CAPTURE_NO_SAVE = "TAG_CAPTURE_NO_SAVE";

    public static final String TAG_STAGEFRIGHT_TIMETEXT = "TAG_STAGEFRIGHT_TIMETEXT";

    public static final String TAG_RTSP_SEEK_BEFORE_PREPARED = "TAG_RTSP_SEEK_BEFORE_PREPARED";

    public static final String TAG_CHANGE_SUBTITLE_AS_CLOSE_CAPTION = "TAG_CHANGE_SUBTITLE_AS_CLOSE_CAPTION";

    public static final String TAG_INSTANT_PLAY = "TAG_INSTANT_PLAY";

    public static final String TAG_DMP = "TAG_DMP";

    public static final String TAG_SESSION_COOKIE = "TAG_SESSION_COOKIE";


    /**
     * Controller types start at 601, a range no other code in this class uses.
     */
    public static final int CONTROLLER_TYPE_SIMPLE = 601;

    public static final int CONTROLLER_TYPE_FULL = 602;


    public static final String KEY_INT_VIDEO_SPEED = "KEY_INT_VIDEO_SPEED";
    public static final String KEY_BOOLEAN_SUBTITLE_SETTING = "KEY_BOOLEAN_SUBTITLE_SETTING";
    public static final String KEY_PARCELABLE_MOTION_EVENT = "motion_event";

    public static final int DISPLAYMODE_BESTFIT = 0;

    public static final int DISPLAYMODE_FULLSCREEN = 1;

    public static final int DISPLAYMODE_ORIGINAL = 2;
    /*
     * Error Codes
     */
    private static final int MEDIA_ERROR_BASE = -1000;

    /**
     * Error codes are offsets below MEDIA_ERROR_BASE (-1000): ERROR_NOT_CONNECTED is -1000 - 1 =
     * -1001 and ERROR_TIMEOUT is -1000 - 999 = -1999, so every error code is negative and cannot
     * equal any public info code.
     */
    public static final int ERROR_NOT_CONNECTED = MEDIA_ERROR_BASE - 1;

    public static final int ERROR_UNKNOWN_HOST = MEDIA_ERROR_BASE - 2;

    public static final int ERROR_CANNOT_CONNECT = MEDIA_ERROR_BASE - 3;

    public static final int ERROR_IO = MEDIA_ERROR_BASE - 4;

    public static final int ERROR_MALFORMED = MEDIA_ERROR_BASE - 7;

    public static final int ERROR_OUT_OF_RANGE = MEDIA_ERROR_BASE - 8;

    public static final int ERROR_BUFFER_TOO_SMALL = MEDIA_ERROR_BASE - 9;

    public static final int ERROR_UNSUPPORTED = MEDIA_ERROR_BASE - 10;

    public static final int ERROR_END_OF_STREAM = MEDIA_ERROR_BASE - 11;

    public static final int ERROR_CORRUPT_NAL = MEDIA_ERROR_BASE - 99;

    public static final int ERROR_CREATE_PLAYER = MEDIA_ERROR_BASE - 100;

    public static final int ERROR_TIMEOUT = MEDIA_ERROR_BASE - 999;

    /**
     * Declared last but numbered -1005, between ERROR_IO (-1004) and ERROR_MALFORMED (-1007);
     * -1006 is not assigned here.
     */
    public static final int ERROR_CONNECTION_LOST = MEDIA_ERROR_BASE - 5;

    /*
     * Info Codes
     */
    private static final int INFO_FORMAT_CHANGED = MEDIA_ERROR_BASE - 12;

    /**
     * The two private info codes share the error base, giving -1012 and -1013, so unlike the
     * public info codes they are negative.
     */
    private static final int INFO_DISCONTINUITY = MEDIA_ERROR_BASE - 13;

    public static final int INFO_UNKNOWN = 1;

    /**
     * Public info codes are positive: 1 for unknown, then the 700s for track and buffering status
     * and the 800s for interleaving, seeking and metadata.
     */
    public static final int INFO_VIDEO_TRACK_LAGGING = 700;

    public static final int INFO_BUFFERING_START = 701;

    public static final int INFO_BUFFERING_END = 702;

    public static final int INFO_BAD_INTERLEAVING = 800;

    public static final int INFO_NOT_SEEKABLE = 801;

    public static final int INFO_METADATA_UPDATE = 802;

    /**
     * Playing states of the player.
     */
    public static final int STATE_STOPPED = 0;
    /**
     * States run from 0 (STATE_STOPPED) to 7 (STATE_ERROR) with no gaps.
     */
    public static final int STATE_PREPARED = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_SEEKING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING = 5;
    public static final int STATE_PLAYBACKCOMPLETED = 6;
    public static final int STATE_ERROR = 7;

    /**
     * Unlike the tag strings, these Bundle keys use short lowercase values that differ from their
     * constant names.
     */
    public static final String KEY_STRING_RENDER = "render";

    public static final String KEY_STRING_META_TITLE = "meta_title";
    public static final String KEY_BOOLEAN_LOCK_MODE = "lock_mode";
    public static final String KEY_BOOLEAN_CLEAN_FRAME_BUFFER = "clean_frame";
    public static final String KEY_INT_CLEAN_FRAME_BUFFER = "clean_frame_delay";

    // for parental control
    public static final String KEY_STRING_ARRAY_PLAYLIST = "playlist";
    public static final String KEY_STRING_PARENTAL_SETTING = "parental_setting";
    public static final String KEY_STRING_PARENTAL_COUNTRY = "parental_country";
    public static final String KEY_STRING_CLIP_TYPE = "clip_type";

    /**
     * This key and KEY_INT_MEDIA_INFO_EXTRA both have the value "int2", so in one Bundle they
     * address the same entry.
     */
    public static final String KEY_INT_BUFFERING_PERCENT = "int2";

    public static final String KEY_BOOLEAN_BEATS_INDICATOR_IS_SUPPORT = "beats_indicator_is_support";
    public static final String KEY_BOOLEAN_HDMI_CONNECT = "hdmi_connect";
    public static final String KEY_INT_BEATS_INDICATOR_RESOURCE_ID = "beats_indicator_resource";

    public static final String KEY_INT_MEDIA_INFO_EXTRA = "int2";
    public static final String KEY_INT_MEDIA_ERROR_FRAMEWORK = "framework_err";
    public static final String KEY_INT_MEDIA_ERROR_IMPL = "impl_err";

//    =========================================
//    define the function id for virtual key
//    =========================================
    public static final int FUNC_ID_DISPLAY = 0;
    /**
     * Function ids for the virtual keys run 0 to 13 without 8, and the three negative ids and 1002
     * sit outside that range.
     */
    public static final int FUNC_ID_SUBTITLE = 1;
    public static final int FUNC_ID_CAPTURE_FRAME = 2;
    public static final int FUNC_ID_SOUND_ENHANCER = 3;
    public static final int FUNC_ID_TRIM = 4;
    public static final int FUNC_ID_DELETE = 5;
    public static final int FUNC_ID_LOCKSCREEN = 6;
    public static final int FUNC_ID_THREE_D_MODE = 7;
    public static final int FUNC_ID_SELECT_PLAYER = 9;
    public static final int FUNC_ID_SHARE = 10;
    public static final int FUNC_ID_DETAIL = 11;
    public static final int FUNC_ID_BRIGHTNESS = 12;
    public static final int FUNC_ID_ADJUST_PLAY_SPEED = 13;
    public static final int FUNC_ID_AUDIO_ONLY = -1001;
    public static final int FUNC_ID_VIDEO_AUDIO = -1002;
    public static final int FUNC_ID_VIDEO_ONLY = -1003;
    public static final int FUNC_ID_VOLUME = 1002;

//    =========================================
//    Define MenuItem order
//    =========================================
    public static final int MENU_ITEM_ORDER_LEFT = 0;

    /**
     * Menu orders 0 to 2 place an item left, center or right.
     */
    public static final int MENU_ITEM_ORDER_CENTER = 1;

    public static final int MENU_ITEN_ORDER_RIGHT = 2;

//    =========================================
//    define the event for Mediaplayer.EVENT
//    =========================================
    public static final int EVENT_BUFFERING_UPDATE = 0;
    /**
     * Player events take 0 to 6 and system events continue from 7, so the two groups never
     * overlap.
     */
    public static final int EVENT_COMPLETION = 1;
    public static final int EVENT_ERROR = 2;
    public static final int EVENT_INFO = 3;
    public static final int EVENT_PREPARED = 4;
    public static final int EVENT_SEEK_COMPLETE = 5;
    public static final int EVENT_VIDEO_SIZE_CHANGED = 6;

//    =========================================
//    define the event for system event
//    =========================================
    public static final int EVENT_TOUCHSCREEN = 7;
    /**
     * System event ids are not contiguous: 9 and 16 to 20 are not assigned here, and 30 is
     * EVENT_SINGLE_TOUCH_MOVE_OVER, declared at the end of the class.
     */
    public static final int EVENT_CONTROLLER_SELECTE = 8;
    public static final int EVENT_PLAY = 10;
    public static final int EVENT_PAUSE = 11;
    public static final int EVENT_STOP = 12;
    public static final int EVENT_CLOSE = 13;
    public static final int EVENT_LOCKSCREEN = 14;
    public static final int EVENT_CLEAN_FRAME_BUFFER = 15;
    public static final int EVENT_SELECT_DMR = 21;
    public static final int EVENT_UPDATE_BEATS_INDICATOR = 22;
    public static final int EVENT_HDMI_CONNECTED = 23;
    public static final int EVENT_CLIP_TYPE = 24;
    public static final int EVENT_VIDEO_SPEED_CHANGE = 25;
    public static final int EVENT_BOTTOM_DIALOG_SHOW = 26;
    public static final int EVENT_SUBTITLE_SETTING_CHANGE = 27;
    public static final int EVENT_AUDIO_FOCUS_CHANGE = 28;
    public static final int EVENT_QUIT_THREAD_FINISHED = 29;
    public static final int EVENT_CLICK_NEXT_VIDEO = 31;
    public static final int EVENT_CLICK_PREVIOUS_VIDEO = 32;
    public static final int EVENT_INTERNAL_SUBTITLE = 33;
    public static final int EVENT_SEEK_STEP = 34;
    public static final int EVENT_SEEK_STEP_END = 35;
    public static final int EVENT_INTERNAL_WEBVTT = 36;
    public static final int EVENT_CAMERA_SHOT = 37;

//    =========================================
//    Define playspeed constant
//    =========================================
    public static final int VIDEOSPEED_REW_2X = -2;
    /**
     * Speeds are symmetric around VIDEOSPEED_NORMAL (0): negative values rewind and positive
     * values fast forward, at 1x or 2x.
     */
    public static final int VIDEOSPEED_REW_1X = -1;
    public static final int VIDEOSPEED_NORMAL = 0;
    public static final int VIDEOSPEED_FFW_1X = 1;
    public static final int VIDEOSPEED_FFW_2X = 2;
    /**
     * Helper message codes 1 to 5 are package-private, so only classes in this package can use
     * them.
     */
    final static int HELPER_ONHDMICONNECTED = 1;
    final static int HELPER_ONHDMIDISCONNECTED = 2;
    final static int HELPER_HEADSETSTATECHANGE = 3;
    final static int HELPER_BEATSSTATECHANGE = 4;
    final static int HELPER_ONAIRPLANMODE = 5;

    // *******************************************************************
    // *******************************************************************

    // Resources of the video widget resource package, loaded once
    private static Resources sResources = null;

    /**
     * Returns the cached Resources, loading them on the first call with a non-null context; a null
     * context with nothing cached returns null.
     */
    public static Resources getResource(Context context){
        if (sResources == null) {
            if (context != null) {
                // If the package is not installed or its resources cannot be found, the cache
                // stays null and the next call with a context tries again.
                try {
                    sResources = context.getPackageManager()
                            .getResourcesForApplication("com.htc.videowidget.res");
                } catch (PackageManager.NameNotFoundException e) {
                    sResources = null;
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    sResources = null;
                }
            }
        }

        // Once set, the cached value is returned for every later call, whatever context is passed,
        // since nothing here clears it.
        return sResources;
    }

    /**
     * Fills the gap between EVENT_QUIT_THREAD_FINISHED (29) and EVENT_CLICK_NEXT_VIDEO (31) in the
     * system event ids.
     */
    public static final int EVENT_SINGLE_TOUCH_MOVE_OVER = 30;

}
