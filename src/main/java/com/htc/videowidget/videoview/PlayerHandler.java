/*
 * Runs media playback on a looper thread. Public methods and the player callbacks post ACTION_
 * messages, handleMessage sends each to an action_ method that drives the wrapped media player,
 * and results go back to the UI handler as what-15 messages carrying a type code. Playback state
 * lives in the fragment's PlayerState, which the actions read and update, while this handler keeps
 * player-level flags such as audio focus, the selected text track and the trick-play seek target.
 * A typical order is ACTION_CREATE with prepareAsync, the prepared callback setting state 1, then
 * play, pause and seek, and finally stop or release. Subtitle loading polls with short delays
 * until the player exists and is prepared, and an early local-file error posts ACTION_CREATE
 * again.
 */
package com.htc.videowidget.videoview;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.ClosedCaption;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import com.htc.wrap.android.media.HtcWrapMediaPlayer.OnClosedCaptionListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnTimedTextListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.media.MediaPlayer.TrackInfo;
import android.media.SubtitleController;
import android.media.SubtitleController.Anchor;
import android.media.TimedText;
import android.media.WebVttRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;

import com.htc.videowidget.common.Constants;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.HdmiHelper;
import com.htc.videowidget.videoview.utilities.HeadSetHelper;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.PlayerState;
import com.htc.videowidget.videoview.utilities.soundenhancer.SoundEffectHelperEx;
import com.htc.videowidget.videoview.widget.TextContainer;
import com.htc.wrap.android.media.HtcWrapMediaPlayer;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Mediaplayer Control Handler
 *
 */
public class PlayerHandler extends Handler {
    private static final String TAG = "PlayerHandler";

    /**
     * Bundle key for the first string argument of subtitle messages; messageStr2 and messageStr3
     * carry the second and third, which the senders fill with MIME type and charset.
     */
    public static final String messageStr = "str";

    public static final String messageStr2 = "str2";

    public static final String messageStr3 = "str3";

    /**
     * Capability values: the positive ones are single bits (1, 2, 4, 8) tested with a bitwise AND
     * against the player's support bitmask in checkVideoSupportFunction, and IS_SUPPORT_UNKNOWN is
     * -1.
     */
    public static final int IS_SUPPORT_UNKNOWN = -1;

    public static final int IS_SUPPORT_NONE = 0;

    public static final int IS_SUPPORT_SLOW_MOTION = 1;

    public static final int IS_SUPPORT_FF_RR = 2;

    public static final int IS_SUPPORT_CAPTURE_FRAME = 4;

    public static final int IS_SUPPORT_SEAMLESS_LOOP = 8;

    /**
     * Private message code for trick-play steps; setPlayerMode posts it, and both the
     * seek-complete callback and the slow-forward loop post it again while a mode is active.
     */
    private static final int ACTION_PLAYER_MODE = 9;

    public static final int MOTION_SPEED_UNKNOWN = -1;

    public static final int MOTION_SPEED_SLOW = 0;

    public static final int MOTION_SPEED_1X = 1;

    public static final int SLOW_MOTION_DISABLE = 0;

    public static final int SLOW_MOTION_ENABLE = 1;

    /**
     * Mode values stored in mPlayerMode: setPlayerMode maps speeds 1 and 2 to PLAY_SPEED_FAST, -1
     * and -2 to PLAY_SPEED_REWIND and anything else to PLAY_SPEED_NORMAL.
     */
    public static final int PLAY_SPEED_NORMAL = 0;

    public static final int PLAY_SPEED_FAST = 1;

    public static final int PLAY_SPEED_REWIND = 3;

    /**
     * Message codes handled by handleMessage; each maps to one action_ method or inline step, and
     * getActionString turns them into trace labels.
     */
    public static final int ACTION_WAIT_SURFACE = 0;

    public static final int ACTION_PLAY = 1;

    public static final int ACTION_PAUSE = 2;

    public static final int ACTION_STOP = 3;

    public static final int ACTION_RESTART = 4;

    public static final int ACTION_RELEASE = 5;

    public static final int ACTION_CREATE = 6;

    public static final int ACTION_SEEKTO = 7;

    public static final int ACTION_METADATA = 8;

    public static final int ACTION_COMPLETE = 10;

    public static final int ACTION_BEFORE_SEEK = 11;

    public static final int ACTION_AFTER_SEEK = 12;

    public static final int ACTION_STEP_FORWARD = 13;

    public static final int ACTION_STEP_BACKWARD = 14;

    public static final int ACTION_SUBTITLE_WAIT_PREPARED = 15;

    public static final int ACTION_SUBTITLE_WAIT_READY = 16;

    public static final int ACTION_SUBTITLE_STRING = 17;

    public static final int ACTION_SUBTITLE_ADD = 18;

    public static final int ACTION_QUIT_THREAD = 19;

    public static final int ACTION_SUBTITLE_INTERNAL = 20;

    public static final int ACTION_CHANGE_SUBTITLE_INTERNAL = 21;

    /**
     * Window in milliseconds after mStartPlaybackTime during which an error on a local file that
     * has not yet reached state 1 triggers a new ACTION_CREATE instead of an error report.
     */
    private static final long LOCAL_FILE_PLAYBACK_TIMEOUT = 3000;
    /**
     * Request codes written into the Parcel sent through the player's invoke call; each
     * mediaplayer_invoke_ helper writes one of them.
     */
    private static final int INVOKE_ENABLE_TIMEOUT_NOTIFICATION = 17000;
    private static final int INVOKE_DISABLE_MEDIA_PLAYER_DLNA = 16384;
    private static final int INVOKE_VIDEO_SET_SLOW_MOTION = 8925;

    private static final int INVOKE_VIDEO_GET_SLOW_MOTION_SPEED = 8927;

    private static final int INVOKE_VIDEO_CHCEK_SLOW_MOTION = 8926;
    private static final int INVOKE_VIDEO_SUPPORT_FUNCTION = 8935;

    private static final int INVOKE_VIDEO_SET_PLAY_MODE = 8919;

    private static final int INVOKE_VIDEO_GET_PLAY_MODE = 8921;

    private static final int INVOKE_VIDEO_SET_PARENTAL = 8942;

    private static final int INVOKE_VIDEO_GET_SUBTITLE_STRING = 8941;

    /**
     * Owning fragment; supplies the PlayerState, the calling activity and the caption view.
     */
    private HtcVideoFgm mFragment = null;

    /**
     * Receives every notification this handler produces, always as message what 15 with the
     * notification type in the int extra.
     */
    private Handler mUIHandler = null;

    /**
     * Set by setSurfaceHolder; action_Create attaches it to each new player and action_WaitSurface
     * waits for it unless the clip is audio-only.
     */
    private SurfaceHolder mSurfaceHolder = null;

    private AudioManager mAudioManager = null;

    private SoundEffectHelperEx mSoundEffectHelper = null;

    /**
     * Current player; replaced on each ACTION_CREATE and set to null on release, so every action
     * checks it before use.
     */
    private HtcWrapMediaPlayer mMediaPlayer = null;

    /**
     * Created lazily by addToTimedTextList; records which external subtitle path became which
     * track, so action_SubtitleAdd can reuse it and getTimedTextIndex can find a track's position.
     */
    private LinkedList<TimedTextItem> mTimedTextList = null;

    /**
     * Anchor for HLS WebVTT rendering, found once in the constructor; stays null if the fragment
     * view has no matching view.
     */
    private Anchor mRoot = null;

    /**
     * Current trick-play mode and raw speed; action_PlayMode compares the values in each incoming
     * message against these to drop steps queued for a mode that has since changed.
     */
    private int mPlayerMode = PLAY_SPEED_NORMAL;

    private int mPlayerSpeed = PLAY_SPEED_NORMAL;

    /**
     * Passed to SoundEffectHelperEx when it is created; the value 2 also stops notifyAudioFlinger
     * from writing the playback parameter.
     */
    private int mDefaultHtcEnhancer = 1;

    /**
     * False only while a pause or stop call on the player is in progress; the error callback also
     * sets it back to true.
     */
    private boolean isIdle = true;

    /**
     * True between ACTION_BEFORE_SEEK and ACTION_AFTER_SEEK; during that span a local seek
     * completion sends no position update.
     */
    private boolean mIsSeekingByUser = false;

    /**
     * Set and cleared by the buffering start and end info events and read through isBuffering.
     */
    private boolean mIsBuffering = false;

    /**
     * Whether selectTextTrack has already selected the current subtitle id; keeps select and
     * deselect paired so neither is sent twice for the same track.
     */
    private boolean mIsTextSet = false;

    /**
     * Audio focus flag: set by requestAudioFocus and by a focus gain, cleared by abandonAudioFocus
     * and by a permanent loss, and used to skip repeat requests.
     */
    private boolean mHasAudeoFocus = false;

    /**
     * Streaming trick-play target: while mIsSeekMode is true, mSeekPosition holds the last
     * position sought, and the next step starts from it instead of the player's position; -1 means
     * no target.
     */
    private boolean mIsSeekMode = false;

    private int mSeekPosition = -1;

    /**
     * Cached support bitmask from the player; -1 means not yet queried, and reset_setting sets it
     * back to -1 so the next player is queried again.
     */
    private int mFunctionCheckInvokeReturn = -1;

    /**
     * Counts early-error re-creates; reset_setting sets it back to 0.
     */
    private int mRetryCountWhileError = 0;

    /**
     * Start time in milliseconds compared with System.currentTimeMillis in the error callback;
     * while it stays 0 the difference is the whole clock value, far above 3000, so errors are
     * reported rather than retried.
     */
    private long mStartPlaybackTime = 0;

    /**
     * Receives subtitle text, caption data and parse results; may be null, and each caller checks
     * it before use.
     */
    private ISubtitleListener mSubtitleListener;

    /**
     * handleMessage runs on the given looper. The caption anchor is looked up once here, so the
     * fragment view must already exist for mRoot to be set; with no fragment or view it stays null
     * and HLS subtitles get a null anchor. Without an activity the audio manager also stays null,
     * and the focus methods then skip the manager calls.
     */
    public PlayerHandler(HtcVideoFgm fgm, Looper looper, Handler UIHandler) {
        super(looper);
        mUIHandler = UIHandler;
        mFragment = fgm;
        if (mFragment != null) {
            View mCaptionView = mFragment.getView();
            if (mCaptionView != null) {
                View captionView = mCaptionView.findViewById(R.id.txt_container);
                // The view is stored only when it implements Anchor.
                if (captionView instanceof Anchor) {
                    mRoot = (TextContainer)captionView;
                }
            }
        }
        Activity activity = getActivity();
        if (activity != null) {
            mAudioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * Returns at once unless a request was made earlier. The flag is cleared even when the manager
     * reports failure, and the playback parameter and headset owner are reset afterward, so a
     * later requestAudioFocus starts over.
     */
    private void abandonAudioFocus() {
        if (mHasAudeoFocus == false)
            return;
        if (mAudioManager != null) {
            LOG.I(TAG, "Abandon audio focus");
            int result = mAudioManager.abandonAudioFocus(mAfChangeListener);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                LOG.W(TAG, "abandon audio focus fail. " + result);
            }
            mHasAudeoFocus = false;
        }
        notifyAudioFlinger(false);
        updateHeadsetOwner("");
    }

    /**
     * Undoes action_BeforeSeek: for local files the subtitle track is selected again, and when the
     * state recorded before the seek was 2, the state action_Play sets, playback resumes with a UI
     * notification. mIsSeekingByUser is cleared last, so local seek completions report positions
     * again.
     */
    private void action_AfterSeek(int position) {
        PlayerState playerState = getPlayerState();
        if (playerState != null) {
            if (playerState.isStreaming() == false) {
                selectTextTrack();
            }
            int beforeSeekState = playerState.getStateBeforeSeekTo();
            if (beforeSeekState == 2) {
                action_Play(true);
            }
        }
        mIsSeekingByUser = false;
    }

    /**
     * Marks a user seek and remembers the current state so action_AfterSeek knows whether to
     * resume. For local files it also deselects the text track while the seek is in progress.
     */
    private void action_BeforeSeek() {
        mIsSeekingByUser = true;
        PlayerState playerState = getPlayerState();
        if (playerState != null) {
            int state = playerState.getState();
            if (playerState.isStreaming() == false) {
                deSelectTextTrack();
            }
            playerState.setStateBeforeSeekTo(state);

            // Start , pause for local file only
            if (playerState.isStreaming() == false) {
                if (state == 2) {
                    action_Pause(false); // cover state changed notification
                }
            }
        }
    }

    /**
     * Selects the embedded track whose index arrives in the int extra, once the state is 1 or
     * higher. Only timed-text or subtitle tracks are accepted, and an index past the end is
     * refused. mIsTextSet is cleared first so selectTextTrack issues selectTrack for the new id.
     * Example: with tracks [video, audio, timedtext], id 2 is selected, id 1 is refused as the
     * wrong type and id 3 as the wrong index.
     */
    private void action_Change_Subtitle_Internal(Message msg) {
        LOG.D(TAG, "action_Change_Subtitle_Internal");
        Bundle extras = msg.getData();
        int id = extras.getInt("int", -1);

        PlayerState playerState = getPlayerState();
        if (playerState == null) {
            LOG.D(TAG, "action_Change_Subtitle_Internal no playerstate");
            return;
        }
        if (mMediaPlayer == null) {
            LOG.D(TAG, "action_Change_Subtitle_Internal no mMediaPlayer");
            return;
        }
        int state = playerState.getState();
        if (state >= 1) {
            TrackInfo[] infos = mMediaPlayer.getTrackInfo();
            for (int i = 0; i < infos.length; i++) {
                TrackInfo info = infos[i];
                LOG.D(TAG, "action_Change_Subtitle_Internal track[" + i + "] type = " + info.getTrackType() + ", language = " + info.getLanguage());
            }
            LOG.D(TAG, "action_Change_Subtitle_Internal index = " + id);
            LOG.D(TAG, "action_Change_Subtitle_Internal infos.length = " + infos.length);
            if ((infos != null) && (infos.length > 0) && (id < infos.length)) {
                TrackInfo info = infos[id];
                if ((TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT == info.getTrackType()) || ((TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE == info.getTrackType()))) {
                    mIsTextSet = false;
                    LOG.D(TAG, "action_Change_Subtitle_Internal select track[" + id + "] type = " + info.getTrackType() + ", language = " + info.getLanguage());
                    playerState.setHasSubtitle(true);
                    playerState.setSubtitleId(id);
                    selectTextTrack();
                } else {
                    LOG.W(TAG, "action_Change_Subtitle_Internal wrong type");
                }
            } else {
                LOG.W(TAG, "action_Change_Subtitle_Internal wrong index");
            }
        }
    }

    /**
     * Rewinds the stored position to 0 and moves to state 6 before telling the UI with type 1; it
     * runs both from the completion callback and from ACTION_COMPLETE.
     */
    private void action_Complete() {
        PlayerState playerState = getPlayerState();
        if (playerState != null) {
            playerState.setCurrentPosition(0);
            playerState.updateState(6);
        }
        updateUiNotificationWithInt(1);
    }

    /**
     * Builds a fresh player for the PlayerState from getPlayerStateFromEnd and starts asynchronous
     * preparation, which the prepared listener continues. Any previous player is released first,
     * and the field is nulled even if release throws. A file descriptor takes priority over the
     * URI. An exception during setup is passed to mErrorListener with (-1, -1100), so the same
     * retry-or-report rules apply as for player errors, and the descriptor is closed in every
     * case.
     */
    private void action_Create(Message msg) {
        PlayerState playerState = getPlayerStateFromEnd();
        if (playerState == null) {
            LOG.W(TAG, "action_Create : failed getPlayerState is not availavle");
            return;
        }
        Uri uri = playerState.getUri();
        AssetFileDescriptor afd = playerState.getFd();

        // reset mMediaPlayer
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mMediaPlayer = null;
        }

        if (mMediaPlayer == null) {
            mMediaPlayer = new HtcWrapMediaPlayer();
        }
        if (mMediaPlayer == null) {
            LOG.W(TAG, "action_Create : mediaplayer is not availavle");
            return;
        }
        try {
            // Prepare to play
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnClosedCaptionListener(mClosedCaptionListener);
            LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][setDataSource][START]");
            if (afd != null) {
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            } else if (uri != null) {

                Activity activity = getActivity();
                if (activity != null) {
                    // For HLS, a SubtitleController with a WebVTT renderer, anchored at mRoot, is
                    // attached before the data source is set.
                    if (playerState.isHLS()) {
                        SubtitleController controller = new SubtitleController(activity, mMediaPlayer.getMediaTimeProvider(), mMediaPlayer);
                        controller.registerRenderer(new WebVttRenderer(activity));
                        mMediaPlayer.setSubtitleAnchor(controller, mRoot);
                    }
                    // Request headers are passed only when the map is non-empty; an empty or null
                    // map uses the plain URI overload.
                    if (playerState.getHeaders() != null && playerState.getHeaders().size() != 0) {
                        mMediaPlayer.setDataSource(activity, uri, playerState.getHeaders());
                    } else {
                        mMediaPlayer.setDataSource(activity, uri);
                    }
                } else {
                    LOG.W(TAG, "action_Create : activity is not availavle");
                }
            }

            LOG.D("AutoTest", "[AutoProf](302) [OTHER][PlayerHandler][setDataSource][FINISH]");

            // restore surface
            try {
                LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][setDisplay][START]");
                // A surface given before this player existed is attached now. If attaching throws,
                // the field is nulled and the method returns without prepareAsync or an error
                // callback.
                if (mSurfaceHolder != null) {
                    mMediaPlayer.setDisplay(mSurfaceHolder);
                }
                LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][setDisplay][FINISH]");
            } catch (Exception e) {
                LOG.W(TAG, e);
                mMediaPlayer = null;
                return;
            }

            // request wake lock
            try {
                // A wake mode failure is only logged, and preparation continues.
                mMediaPlayer.setWakeMode(getActivity(), 10);
            } catch (Exception e) {
                LOG.W(TAG, e);
            }

            // Streaming sources get the INVOKE_ENABLE_TIMEOUT_NOTIFICATION request. The boolean
            // extra, which the early-error retry sets to true, adds the
            // INVOKE_DISABLE_MEDIA_PLAYER_DLNA request, and a parental country adds the parental
            // settings.
            if (playerState.isStreaming()) {
                mediaplayer_invoke_enabletimeout(mMediaPlayer);
            }
            if (msg.getData() != null && msg.getData().getBoolean("boolean", false)) {
                mediaplayer_invoke_disabledlna(mMediaPlayer);
            }
            if (playerState.getParentalCountry() != null) {
                mediaplayer_invoke_set_parental(mMediaPlayer);
            }
            LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][prepareAsync][START]");
            // Returns before preparation ends; mPreparedListener later records the clip details
            // and sets state 1.
            mMediaPlayer.prepareAsync();
            LOG.D("AutoTest", "[AutoProf](302) [OTHER][PlayerHandler][prepareAsync][FINISH]");
        } catch (Exception e) {
            LOG.W(TAG, e);
            if (mErrorListener != null) {
                mErrorListener.onError(mMediaPlayer, -1, -1100);
            }
        } finally {
            // Closing here also covers the early return after a setDisplay failure, because that
            // return is inside the outer try.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    LOG.W(TAG, e);
                }
            }
        }
    }

    private void action_Pause() {
        action_Pause(true);
    }

    /**
     * Acts only in state 2, so any other state makes it a no-op and pausing twice does nothing. It
     * clears the streaming seek target, pauses, moves to state 4, which the step methods require,
     * and sends UI type 11 when sendMsg is true. isIdle is false only for the duration of the
     * player call.
     */
    private void action_Pause(boolean sendMsg) {
        PlayerState playerState = getPlayerState();
        if (mMediaPlayer == null || playerState == null)
            return;
        if (playerState.getState() == 2) {
            isIdle = false;
            mIsSeekMode = false;
            mSeekPosition = -1;
            LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][pause][START]");
            mMediaPlayer.pause();
            LOG.D("AutoTest", "[AutoProf](302) [OTHER][PlayerHandler][pause][FINISH]");
            // for step back/forward flag
            playerState.updateState(4);
            if (sendMsg) {
                updateUiNotificationWithInt(11);
            }
            isIdle = true;
        }
    }

    private void action_Play() {
        action_Play(true);
    }

    /**
     * Requests audio focus and refreshes the sound effect if the helper asks for it, then starts
     * the player, sets state 2 and, when sendMsg is true, sends UI type 10. Unlike action_Pause it
     * does not check the current state, so it is also used from state 1 before stepping and after
     * seeks.
     */
    private void action_Play(boolean sendMsg) {
        PlayerState playerState = getPlayerState();
        if (mMediaPlayer == null || playerState == null)
            return;
        requestAudioFocus();
        if (mSoundEffectHelper != null) {
            if (mSoundEffectHelper.needUpdateWhenPlay()) {
                mSoundEffectHelper.autoUpdateSoundEffect();
            }
        }
        LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][start][START]");
        mMediaPlayer.start();
        LOG.D("AutoTest", "[AutoProf](302) [OTHER][PlayerHandler][start][FINISH]");
        playerState.updateState(2);
        if (sendMsg) {
            updateUiNotificationWithInt(10);
        }
    }

    /**
     * Runs one trick-play step. For local files the mode goes straight to the player through
     * INVOKE_VIDEO_SET_PLAY_MODE and nothing else happens. For streams fast-forward and rewind are
     * built from chained seeks: each seek completion posts this message again while mIsSeekMode is
     * true. The step is 2000 ms, or 4000 ms for speed 2 forward or -2 backward. Speed 1 forward
     * instead alternates start, a 40 ms sleep and pause, repeating every 100 ms.
     */
    private void action_PlayMode(Message msg) {
        LOG.D(TAG, "action_PlayMode");

        PlayerState playerState = getPlayerState();
        if (playerState == null) {
            return;
        }

        Bundle extras = msg.getData();
        if (extras == null) {
            return;
        }

        int mode = extras.getInt("int", -1);
        int speed = extras.getInt("int2", -1);
        if (playerState.isStreaming() == false) {
            LOG.D(TAG, "action_PlayMode local playback");
            if (mode >= 0) {
                mediaplayer_invoke_setplayermode(mMediaPlayer, mode);
            }
            return;
        }

        // only act on the mode that is still current
        if (speed != mPlayerSpeed || mode != mPlayerMode) {
            return;
        }

        // Example for speed 2 forward with duration 60000: from 10000 the seek goes to 14000 and
        // the loop continues; from 58000, 58000+4000 is not below 60000, so the target clamps to
        // 59999, the loop ends, both mode fields return to normal and the UI gets type 35 with the
        // old position.
        int duration = playerState.getDuration();
        int position = -1;
        int increase = 2000;
        int decrease = 2000;

        if (speed == 2) {
            increase = 4000;
        }
        if (speed == -2) {
            decrease = 4000;
        }

        if (mode == PLAY_SPEED_FAST) {
            LOG.D(TAG, "action_PlayMode DMP SLOW Forward");
            // slow forward
            if (speed == 1) {
                // Plays for about 40 ms, pauses, and posts this step again after 100 ms with the
                // current mode and speed; the mode check above ends the loop once setPlayerMode
                // changes either value.
                if (mMediaPlayer.isPlaying() == false) {
                    mMediaPlayer.start();
                    try {
                        Thread.sleep(40);
                    } catch (Exception e) {
                    }
                }
                mMediaPlayer.pause();
                sendMessageWith2IntDelayed(ACTION_PLAYER_MODE, mPlayerMode, mPlayerSpeed, this,
                        100);
                return;
            }

            // fast forward
            if (speed == 2) {

                LOG.D(TAG, "action_PlayMode DMP Fast Forward");

                if (mMediaPlayer.isPlaying() == false) {
                    mMediaPlayer.start();
                }

                // Starts from the last target when one exists, otherwise from getCurrentPosition,
                // which gives 0 when there is no player.
                if (mSeekPosition < 0) {
                    position = getCurrentPosition();
                } else {
                    position = mSeekPosition;
                }

                // No step is taken when the duration is 0 or unknown, as onInfoAdapter leaves it
                // for live streams, or when the position is negative.
                if ((position >= 0) && (duration > 0)) {
                    int newPos = 0;
                    if (position + increase < duration) {
                        newPos = position + increase;
                    } else {
                        newPos = duration - 1;
                    }

                    if (newPos != (duration - 1)) {
                        mIsSeekMode = true;
                        mSeekPosition = newPos;
                        action_Seekto(mSeekPosition);
                        return;
                    } else {
                        action_Seekto(newPos);
                        mIsSeekMode = false;
                        mSeekPosition = -1;
                        mPlayerMode = PLAY_SPEED_NORMAL;
                        mPlayerSpeed = PLAY_SPEED_NORMAL;
                        updateUiNotificationWith2Int(35, position);
                        return;
                    }
                }
            }
        } else if (mode == PLAY_SPEED_REWIND) {
            if (mMediaPlayer.isPlaying() == false) {
                mMediaPlayer.start();
            }

            LOG.D(TAG, "action_PlayMode DMP REWIND");
            if (mSeekPosition < 0) {
                position = getCurrentPosition();
            } else {
                position = mSeekPosition;
            }
            if ((position >= 0) && (duration > 0)) {
                int newPos = 0;
                if (position - decrease > 0) {
                    newPos = position - decrease;
                }

                if (newPos > 0) {
                    mIsSeekMode = true;
                    mSeekPosition = newPos;
                    action_Seekto(newPos);
                    return;
                } else {
                    action_Seekto(newPos);
                    mIsSeekMode = false;
                    mSeekPosition = -1;
                    mPlayerMode = PLAY_SPEED_NORMAL;
                    mPlayerSpeed = PLAY_SPEED_NORMAL;
                    updateUiNotificationWith2Int(35, position);
                    return;
                }
            }
        } else {
            // Normal mode clears the seek target, so the next stream seek completion reports the
            // player's own position and posts no further step.
            LOG.D(TAG, "action_PlayMode DMP Normal");
            mIsSeekMode = false;
            mSeekPosition = -1;
        }
    }

    /**
     * Tears down the player: pending subtitle polling is cancelled, the text track is deselected
     * while the player still exists, sound effects and plug monitors stop, and the UI gets type 13
     * before reset and release. The field is nulled and the per-player flags returned to their
     * initial values in finally, even if release throws. Audio focus is given up only when a
     * player existed.
     */
    private void action_Release() {
        String className = toString();
        if (LOG.isDebug())
            LOG.I(TAG, "action_Release in " + className);
        if (hasMessages(ACTION_SUBTITLE_WAIT_READY)) {
            removeMessages(ACTION_SUBTITLE_WAIT_READY);
        }
        if (hasMessages(ACTION_SUBTITLE_WAIT_PREPARED)) {
            removeMessages(ACTION_SUBTITLE_WAIT_PREPARED);
        }
        deSelectTextTrack();
        releaseSoundEffect();
        updateUiNotificationWithInt(13);
        if (mMediaPlayer != null) {
            try {
                LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][reset][START]");
                mMediaPlayer.reset();
                LOG.D("AutoTest", "[AutoProf](302) [OTHER][PlayerHandler][reset][FINISH]");
            } catch (Exception e) {
                LOG.W(TAG, e);
            }
            try {
                LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][release][START]");
                mMediaPlayer.release();
                LOG.D("AutoTest", "[AutoProf](302) [OTHER][PlayerHandler][release][FINISH]");
            } catch (Exception e) {
                LOG.W(TAG, e);
            } finally {
                mMediaPlayer = null;
                reset_setting();
            }
            abandonAudioFocus();
        }
        LOG.I(TAG, "action_Release out ");
    }

    /**
     * Marks PlayerState as seeking until mSeekCompleteListener clears it; the position is in
     * milliseconds, as MediaPlayer.seekTo takes it.
     */
    private void action_Seekto(int position) {
        if (mMediaPlayer == null)
            return;
        PlayerState playerState = getPlayerState();
        if (playerState != null) {
            playerState.setSeeking(true);
        }
        LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][seekTo][START]");
        mMediaPlayer.seekTo(position);
        LOG.D("AutoTest", "[AutoProf](302) [OTHER][PlayerHandler][seekTo][FINISH]");
    }

    /**
     * Stops playback and returns to state 0. Pending subtitle polling is dropped first. A positive
     * position is saved into PlayerState, while 0, which getCurrentPosition also returns without a
     * player, keeps the saved one. stop is skipped in state 0 or 7, the states this method and the
     * error callback set. UI type 12 is sent even when PlayerState is null.
     */
    private void action_Stop() {

        LOG.I(TAG, "action_Stop()");
        if (hasMessages(ACTION_SUBTITLE_WAIT_READY)) {
            removeMessages(ACTION_SUBTITLE_WAIT_READY);
        }
        if (hasMessages(ACTION_SUBTITLE_WAIT_PREPARED)) {
            removeMessages(ACTION_SUBTITLE_WAIT_PREPARED);
        }
        PlayerState playerState = getPlayerState();
        if (playerState != null) {
            int position = getCurrentPosition();
            if (position > 0) {
                playerState.setCurrentPosition(position);
            }
            if ((mMediaPlayer != null)) {
                if ((playerState.getState() != 0)
                        && (playerState.getState() != 7)) {
                    isIdle = false;
                    LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][stop][START]");
                    mMediaPlayer.stop();
                    LOG.D("AutoTest", "[AutoProf](302) [OTHER][PlayerHandler][stop][FINISH]");
                    isIdle = true;
                }
            }
            mIsSeekMode = false;
            mSeekPosition = -1;
            playerState.updateState(0);
            abandonAudioFocus();
        }
        updateUiNotificationWithInt(12);
    }

    /**
     * Adds or reuses an external subtitle file. A path already in mTimedTextList reuses its track
     * id with no new source. Otherwise, once the state is 1 or higher, the file is added and the
     * highest-indexed timed-text track is taken as the new one; tracks [video, audio, timedtext,
     * timedtext] give id 3. Before state 1 nothing is added and nothing is scheduled again.
     */
    private void action_SubtitleAdd(Message addmsg) {
        Bundle extra = addmsg.getData();
        String textpath = extra.getString(messageStr);
        String mimeType = extra.getString(messageStr2);

        PlayerState playerState = getPlayerState();
        if (playerState == null) {
            return;
        }
        if (mMediaPlayer == null) {
            return;
        }
        LOG.D(TAG, "action_SubtitleAdd addTimedTextSource textpath = " + textpath + ",mimeType = "
                + mimeType);

        TimedTextItem item = getTimedText(textpath);
        playerState.setHasSubtitle(true);
        if (item != null) {
            deSelectTextTrack();
            int id = item.getTrackId();
            LOG.D(TAG, "action_SubtitleAdd addTimedTextSource textpath alreay add in track = "
                    + id);
            playerState.setSubtitleId(id);
            selectTextTrack();
        } else {
            int state = playerState.getState();
            if (state >= 1) {
                try {
                    mMediaPlayer.addTimedTextSource(textpath, mimeType);
                } catch (Exception e) {
                    LOG.W(TAG, "action_SubtitleAdd addTimedTextSource failed");
                    return;
                }
                deSelectTextTrack();
                TrackInfo[] infos = mMediaPlayer.getTrackInfo();
                LOG.W(TAG, "action_SubtitleAdd infos.length = " + infos);
                int newId = 0;
                boolean found = false;
                for (int i = 0; i < infos.length; i++) {
                    TrackInfo info = infos[i];
                    LOG.D(TAG, "action_SubtitleAdd track[" + i + "] type = "
                            + info.getTrackType());
                    if (TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT == info.getTrackType()) {
                        newId = i;
                        found = true;
                    }
                }
                if (found) {
                    playerState.setSubtitleId(newId);
                    addToTimedTextList(textpath, mimeType, newId);
                    selectTextTrack();
                    LOG.D(TAG, "action_SubtitleAdd add track[" + newId + "] ");
                }
            }
        }
    }

    /**
     * Loads the subtitle requested by parseSubtitle once playback is ready, polling every 20 ms:
     * it posts itself again while the player is missing, and while the state is below 1 unless it
     * is 6 or 7. A path wins over the PlayerState descriptor, which is read as SubRip. The first
     * timed-text track is then selected with the charset applied, recorded with its path, and the
     * listener told of success, or of failure if none exists. The hasMessages checks keep at most
     * one retry pending.
     */
    private void action_SubtitleWaitPrepared(Message prepmsg) {
        Bundle extra = prepmsg.getData();
        String textpath = extra.getString(messageStr);
        String mimeType = extra.getString(messageStr2);
        String charSet = extra.getString(messageStr3);

        PlayerState playerState = getPlayerState();
        if (playerState == null) {
            LOG.D(TAG, "action_SubtitleWaitPrepared no playerstate");
            return;
        }
        if (mMediaPlayer == null) {
            LOG.D(TAG, "action_SubtitleWaitPrepared no mMediaPlayer,try again");
            if (!hasMessages(ACTION_SUBTITLE_WAIT_PREPARED)) {
                sendMessageWith3StringDelay(ACTION_SUBTITLE_WAIT_PREPARED, textpath, mimeType,
                        charSet, 20);
            }
            return;
        }
        int state = playerState.getState();
        TrackInfo[] trackInfos;
        if (state >= 1) {
            AssetFileDescriptor afd = playerState.getSubtitleFd();
            if (textpath != null) {
                LOG.D(TAG, "action_SubtitleWaitPrepared addTimedTextSource textpath = " + textpath);
                try {
                    mMediaPlayer.addTimedTextSource(textpath, mimeType);
                } catch (Exception e) {
                    LOG.W(TAG, "action_SubtitleWaitPrepared addTimedTextSource failed");
                    return;
                }
            } else if (afd != null) {
                LOG.D(TAG, "action_SubtitleWaitPrepared addTimedTextSource afd = " + afd);
                try {
                    mMediaPlayer.addTimedTextSource(afd.getFileDescriptor(), afd.getStartOffset(),
                            afd.getLength(), MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
                } catch (Exception e) {
                    LOG.W(TAG, "action_SubtitleWaitPrepared addTimedTextSource failed");
                    return;
                }
            } else {
                LOG.D(TAG, "action_SubtitleWaitPrepared no extenal subtitle");
            }
            boolean found = false;
            trackInfos = mMediaPlayer.getTrackInfo();
            for (int i = 0; i < trackInfos.length; i++) {
                TrackInfo info = trackInfos[i];
                LOG.D(TAG, "action_SubtitleWaitPrepared track[" + i + "] type = " + info.getTrackType());
                if (TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT != info.getTrackType()) {
                    continue;
                }
                LOG.D(TAG, "action_SubtitleWaitPrepared select track[" + i + "] type = "+ info.getTrackType());
                playerState.setSubtitleId(i);
                setSubtitleCharset(charSet);
                selectTextTrack();
                found = true;
                addToTimedTextList(textpath, mimeType, i);
                if (mSubtitleListener != null) {
                    mSubtitleListener.onSubtitleParsed(true);
                }
                break;
            }
            if (mSubtitleListener != null) {
                if (!found) {
                    mSubtitleListener.onSubtitleParsed(false);
                }
            }
        } else {
            if (playerState.getState() == 6
                    || playerState.getState() == 7) {
                LOG.D(TAG, "action_SubtitleWaitPrepared failed, playback complete");
            } else if (!hasMessages(ACTION_SUBTITLE_WAIT_PREPARED)) {
                sendMessageWith3StringDelay(ACTION_SUBTITLE_WAIT_PREPARED, textpath, mimeType,
                        charSet, 20);
            }
        }
    }

    /**
     * Runs for streams after preparation. Each timed-text track is reported to the UI as type 33
     * and each subtitle track as type 36, with its index and language; then the first timed-text
     * track is selected and the listener told whether one was found. Before state 1 it only logs
     * and is not scheduled again.
     */
    private void action_Subtitle_Internal(Message prepmsg) {
        PlayerState playerState = getPlayerState();
        if (playerState == null) {
            LOG.D(TAG, "action_Subtitle_Internal no playerstate");
            return;
        }
        if (mMediaPlayer == null) {
            LOG.D(TAG, "action_Subtitle_Internal no mMediaPlayer == ");
            return;
        }
        int state = playerState.getState();
        TrackInfo[] trackInfos;
        if (state >= 1) {
            trackInfos = mMediaPlayer.getTrackInfo();
            for (int i = 0; i < trackInfos.length; i++) {
                TrackInfo info = trackInfos[i];
                if (TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT == info.getTrackType()) {
                    LOG.D(TAG, "action_Subtitle_Internal find track[" + i + "] type = "
                            + info.getTrackType() + ", language = " + info.getLanguage());
                    updateUiNotificationWith2IntString(33, i,
                            info.getLanguage());
                } else if (TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE == info.getTrackType()) {
                    LOG.D(TAG, "action_Subtitle_Internal find track[" + i + "] type = "
                            + info.getTrackType() + ", language = " + info.getLanguage());
                    updateUiNotificationWith2IntString(36, i,
                            info.getLanguage());
                }
            }
            boolean found = false;
            for (int i = 0; i < trackInfos.length; i++) {
                TrackInfo info = trackInfos[i];
                if (TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT != info.getTrackType()) {
                    continue;
                }
                LOG.D(TAG, "action_Subtitle_Internal select track[" + i + "] type = "
                        + info.getTrackType() + ", language = " + info.getLanguage());
                playerState.setHasSubtitle(true);
                playerState.setSubtitleId(i);
                selectTextTrack();
                if (mSubtitleListener != null) {
                    mSubtitleListener.onSubtitleParsed(true);
                }
                found = true;
                break;
            }
            if (mSubtitleListener != null) {
                if (!found) {
                    mSubtitleListener.onSubtitleParsed(false);
                }
            }
        } else {
            if (playerState.getState() == 6
                    || playerState.getState() == 7) {
                LOG.D(TAG, "action_SubtitleWaitPrepared failed, playback complete");
            } else {
                LOG.D(TAG, "action_SubtitleWaitPrepared failed, not prepared");
            }
        }
    }

    /**
     * Delivers the prepared callback by calling mPreparedListener directly once a surface exists;
     * an audio-only clip, clip type 0, which onInfoAdapter sets for info extra 902, proceeds
     * without one. Otherwise it posts itself again every 20 ms until setSurfaceHolder supplies a
     * holder.
     */
    private void action_WaitSurface() {
        if (mPreparedListener == null) {
            return;
        }
        if (mSurfaceHolder == null) {
            // an audio only clip plays without a surface
            PlayerState playerState = getPlayerState();
            if (playerState != null && (playerState.getClipType() == 0)) {
                mPreparedListener.onPrepared(mMediaPlayer);
            } else {
                LOG.W(TAG, "action_WaitSurface not ready");
                MessageFactory.sendMessageDelay(ACTION_WAIT_SURFACE, this, 20);
            }
        } else {
            mPreparedListener.onPrepared(mMediaPlayer);
        }
    }

    /**
     * Calls stepBackward on local files only. From state 1 it plays and then pauses without UI
     * notifications, because stepping runs only in state 4, which action_Pause sets. In any other
     * state the call is logged in debug builds and ignored.
     */
    private void action_stepBackward() {
        if (mMediaPlayer == null)
            return;
        PlayerState state = getPlayerState();
        if (state == null)
            return;
        else if (state != null && state.isStreaming()) {
            return;
        }
        if (state.getState() == 1) {
            action_Play(false);
            action_Pause(false);
        }
        if (state.getState() == 4) {
            mMediaPlayer.stepBackward();
        } else if (LOG.isDebug()) {
            LOG.W(TAG, "[stepBackward] Call in wrong state:" + state.getState());
        }
    }

    /**
     * Same as action_stepBackward, except that the play and pause from state 1 use the notifying
     * overloads, so the UI receives types 10 and then 11.
     */
    private void action_stepForward() {
        if (mMediaPlayer == null)
            return;
        PlayerState state = getPlayerState();
        if (state == null)
            return;
        else if (state != null && state.isStreaming()) {
            return;
        }
        if (state.getState() == 1) {
            action_Play();
            action_Pause();
        }
        if (state.getState() == 4) {
            mMediaPlayer.stepForward();
        } else if (LOG.isDebug()) {
            LOG.W(TAG, "[stepForward] Call in wrong state:" + state.getState());
        }
    }

    /**
     * Appends without a duplicate check; action_SubtitleAdd looks the path up with getTimedText
     * first. getTimedTextIndex returns positions in this list order.
     */
    private void addToTimedTextList(String path, String mimeType, int trackid) {
        if (mTimedTextList == null) {
            mTimedTextList = new LinkedList<TimedTextItem>();
        }
        if (mTimedTextList == null) {
            return;
        }
        TimedTextItem item = new TimedTextItem(path, mimeType, trackid);
        LOG.I(TAG, "addToTimedTextList(" + trackid + ",path = " + path + ", mimeType = " + mimeType + ") in " + mTimedTextList.size());
        mTimedTextList.add(item);
    }

    /**
     * Called from onPrepared for each new player: builds the sound-effect helper bound to it and
     * starts headset and HDMI monitoring, whose callbacks reach mHeadsetStateChangeListener. A
     * missing player, activity or plug listener skips all of it; releaseSoundEffect undoes it.
     */
    private void createSoundEffect() {
        LOG.I(TAG, "[createSoundEffect]");
        Activity activity = getActivity();
        if ((mMediaPlayer == null) || (activity == null) || (mHeadsetPlugListener == null)
                || (mHdmiPlugListener == null)) {
            LOG.W(TAG, "ignore createSoundEffect");
            return;
        }

        mSoundEffectHelper = new SoundEffectHelperEx(activity, mMediaPlayer);
        mSoundEffectHelper.setDefaultHtcEnhancer(mDefaultHtcEnhancer);
        mSoundEffectHelper.init();

        if (mHeadSetHelper == null) {
            mHeadSetHelper = new HeadSetHelper();
        }
        if (mHeadSetHelper != null) {
            mHeadSetHelper.startMonitor(activity, mHeadsetPlugListener);
        }

        if (mHdmiHelper == null) {
            mHdmiHelper = new HdmiHelper();
        }
        if (mHdmiHelper != null) {
            mHdmiHelper.startMonitor(activity, mHdmiPlugListener);
        }
    }

    /**
     * Deselects the current subtitle id only if selectTextTrack had selected it, then clears the
     * shown text with an empty string. An id of -1 means no subtitle and is ignored.
     */
    private void deSelectTextTrack() {
        PlayerState playerState = getPlayerState();
        if (playerState == null) {
            return;
        }
        if (mMediaPlayer == null) {
            return;
        }
        int id = playerState.getSubtitleId();
        if (id > -1) {
            if (mIsTextSet) {
                mIsTextSet = false;
                LOG.D(TAG, "deSelectTextTrack");
                mMediaPlayer.deselectTrack(id);
                if (mSubtitleListener != null) {
                    mSubtitleListener.onSubtitleChange("");
                }
            }
        }
    }

    /**
     * Label for the trace section in handleMessage; unknown codes get their number appended.
     */
    private String getActionString(int what) {
        switch (what) {
            case ACTION_WAIT_SURFACE:
                return "ACTION_WAIT";
            case ACTION_PLAY:
                return "ACTION_PLAY";
            case ACTION_PAUSE:
                return "ACTION_PAUSE";
            case ACTION_STOP:
                return "ACTION_STOP";
            case ACTION_RESTART:
                return "ACTION_RESTART";
            case ACTION_RELEASE:
                return "ACTION_RELEASE";
            case ACTION_CREATE:
                return "ACTION_CREATE";
            case ACTION_SEEKTO:
                return "ACTION_SEEKTO";
            case ACTION_METADATA:
                return "ACTION_METADATA";
            case ACTION_PLAYER_MODE:
                return "ACTION_PLAYER_MODE";
            case ACTION_COMPLETE:
                return "ACTION_COMPLETE";
            case ACTION_BEFORE_SEEK:
                return "ACTION_BEFORE_SEEK";
            case ACTION_AFTER_SEEK:
                return "ACTION_AFTER_SEEK";
            case ACTION_STEP_BACKWARD:
                return "ACTION_STEP_BACKWARD";
            case ACTION_STEP_FORWARD:
                return "ACTION_STEP_FORWARD";
            case ACTION_SUBTITLE_WAIT_PREPARED:
                return "ACTION_SUBTITLE_WAIT_PREPARED";
            case ACTION_SUBTITLE_WAIT_READY:
                return "ACTION_SUBTITLE_WAIT_READY";
            case ACTION_SUBTITLE_STRING:
                return "ACTION_SUBTITLE_STRING";
            case ACTION_SUBTITLE_ADD:
                return "ACTION_SUBTITLE_ADD";
            case ACTION_QUIT_THREAD:
                return "ACTION_QUIT_THREAD";
            case ACTION_SUBTITLE_INTERNAL:
                return "ACTION_SUBTITLE_INTERNAL";
            case ACTION_CHANGE_SUBTITLE_INTERNAL:
                return "ACTION_CHANGE_SUBTITLE_INTERNAL";
            default:
                return "UNDEFINED ACTION(" + what + ")";
        }
    }

    /**
     * Null when there is no fragment; otherwise whatever the fragment's getCallerActivity returns,
     * and callers check it for null.
     */
    private Activity getActivity() {
        if (mFragment != null) {
            return mFragment.getCallerActivity();
        }
        return null;
    }

    /**
     * Current PlayerState from the fragment, or null without a fragment; every action checks the
     * result.
     */
    private PlayerState getPlayerState() {
        if (mFragment == null || !(mFragment instanceof HtcVideoFgm)) {
            return null;
        }
        return mFragment.getPlayerState();
    }

    /**
     * Like getPlayerState but reads the fragment's getPlayerStateFromEnd; action_Create is its
     * caller here.
     */
    private PlayerState getPlayerStateFromEnd() {
        if (mFragment == null || !(mFragment instanceof HtcVideoFgm)) {
            return null;
        }
        return mFragment.getPlayerStateFromEnd();
    }

    /**
     * Log label for a single capability bit; a combined value gets the undefined label with its
     * number.
     */
    private String getSupportFunctionString(int what) {
        switch (what) {
            case IS_SUPPORT_NONE:
                return "FUNCTION_NONE";
            case IS_SUPPORT_SLOW_MOTION:
                return "SLOW_MOTION";
            case IS_SUPPORT_FF_RR:
                return "FF_RR";
            case IS_SUPPORT_CAPTURE_FRAME:
                return "CAPTURE_FRAME";
            case IS_SUPPORT_SEAMLESS_LOOP:
                return "SEAMLESS_LOOP";
            default:
                return "UNDEFINED FUNCTION(" + what + ")";
        }
    }

    /**
     * Linear search by exact path; a null path or a list not yet created gives null.
     */
    private TimedTextItem getTimedText(String textpath) {
        if (textpath != null) {
            if (mTimedTextList != null) {
                for (TimedTextItem item : mTimedTextList) {
                    if (textpath.equals(item.getPath())) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Position of the first list entry with this track id; if none matches, the loop runs out and
     * the result equals the list size. Example: entries with tracks 3 and 5 give 1 for id 5 and 2
     * for id 7.
     */
    private int getTimedTextIndex(int id) {
        int index = 0;

        for (TimedTextItem item : mTimedTextList) {
            if (id == item.getTrackId()) {
                break;
            }
            index++;
        }

        return index;
    }

    /**
     * Accepts states 1, 2, 4, 5 and 6; states 0 and 7, which stop and the error callback set, and
     * any other value fail, as does a null state. The slow-motion and capability queries use it so
     * invoke goes only to a player past preparation.
     */
    private boolean isPlayerStateAvaliable(PlayerState state) {
        if (state == null) {
            return false;
        }
        switch (state.getState()) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
                return true;
            default:
                return false;
        }
    }

    /**
     * One-shot switch in system settings, read only when Constants.isChina() is true: a stored 1
     * is reset to 0 and true returned, so one focus change is ignored each time the setting is
     * raised to 1. Any other value, or no activity or resolver, gives false.
     */
    private boolean isSkipAudioFocus() {
        if (Constants.isChina()) {
            Activity activity = getActivity();
            if (activity != null) {
                ContentResolver resolver = activity.getContentResolver();
                if (resolver != null) {
                    int value = Settings.System.getInt(resolver, "htc.video.skip.audiofocus", 0);
                    LOG.I(TAG, "isSkipAudioFocus = " + value);
                    if (value == 1) {
                        Settings.System.putInt(resolver, "htc.video.skip.audiofocus", 0);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sends the interface token and request code through invoke and returns the first reply int;
     * an IllegalStateException or other runtime failure gives 0.
     */
    private int mediaplayer_invoke_checkslowmotion(HtcWrapMediaPlayer player) {
        LOG.I(TAG, "mediaplayer_invoke_checkslowmotion");
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("android.media.IMediaPlayer");
        request.writeInt(INVOKE_VIDEO_CHCEK_SLOW_MOTION);
        Parcel reply = Parcel.obtain();
        try {
            player.invoke(request, reply);
            return reply.readInt();
        } catch (IllegalStateException e) {
            LOG.W(TAG, "mediaplayer_invoke_checkslowmotion failed :IllegalStateException");
        } catch (RuntimeException e) {
            LOG.W(TAG, "mediaplayer_invoke_checkslowmotion failed :RuntimeException");
        }
        return 0;
    }

    /**
     * Writes only the request code, with no interface token, and rewinds the parcel before invoke;
     * failures are logged and ignored.
     */
    private void mediaplayer_invoke_disabledlna(HtcWrapMediaPlayer player) {
        LOG.I(TAG, "mediaplayer_invoke_disabledlna");
        Parcel request = Parcel.obtain();
        request.writeInt(INVOKE_DISABLE_MEDIA_PLAYER_DLNA);
        request.setDataPosition(0);
        Parcel reply = Parcel.obtain();
        try {
            player.invoke(request, reply);
        } catch (IllegalStateException e) {
            LOG.W(TAG, "mediaplayer_invoke_disabledlna failed :IllegalStateException");
        } catch (RuntimeException e) {
            LOG.W(TAG, "mediaplayer_invoke_disabledlna failed :RuntimeException");
        }
    }

    /**
     * Writes the interface token and request code, rewinds the parcel and invokes; called from
     * action_Create for streaming sources, and failures are only logged.
     */
    private void mediaplayer_invoke_enabletimeout(HtcWrapMediaPlayer player) {
        LOG.I(TAG, "mediaplayer_invoke_enabletimeout");
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("android.media.IMediaPlayer");
        request.writeInt(INVOKE_ENABLE_TIMEOUT_NOTIFICATION);
        request.setDataPosition(0);
        Parcel reply = Parcel.obtain();
        try {
            player.invoke(request, reply);
        } catch (IllegalStateException e) {
            LOG.W(TAG, "mediaplayer_invoke_enabletimeout failed :IllegalStateException");
        } catch (RuntimeException e) {
            LOG.W(TAG, "mediaplayer_invoke_enabletimeout failed :RuntimeException");
        }
    }

    /**
     * Returns the first reply int, or 0 on failure.
     */
    private int mediaplayer_invoke_getplayermode(HtcWrapMediaPlayer player) {
        LOG.I(TAG, "mediaplayer_invoke_getplayermode");
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("android.media.IMediaPlayer");
        request.writeInt(INVOKE_VIDEO_GET_PLAY_MODE);
        Parcel reply = Parcel.obtain();
        try {
            player.invoke(request, reply);
            return reply.readInt();
        } catch (IllegalStateException e) {
            LOG.W(TAG, "mediaplayer_invoke_getplayermode failed :IllegalStateException");
        } catch (RuntimeException e) {
            LOG.W(TAG, "mediaplayer_invoke_getplayermode failed :RuntimeException");
        }
        return 0;
    }

    /**
     * Returns the first reply int, or -1 on failure, unlike the 0 returned by the slow-motion
     * check.
     */
    private int mediaplayer_invoke_getslowmotionspeed(HtcWrapMediaPlayer player) {
        LOG.I(TAG, "mediaplayer_invoke_getslowmotionspeed");
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("android.media.IMediaPlayer");
        request.writeInt(INVOKE_VIDEO_GET_SLOW_MOTION_SPEED);
        Parcel reply = Parcel.obtain();
        try {
            player.invoke(request, reply);
            return reply.readInt();
        } catch (IllegalStateException e) {
            LOG.W(TAG, "mediaplayer_invoke_getslowmotionspeed failed :IllegalStateException");
        } catch (RuntimeException e) {
            LOG.W(TAG, "mediaplayer_invoke_getslowmotionspeed failed :RuntimeException");
        }
        return -1;
    }

    /**
     * The reply holds one int, skipped here, followed by byte arrays; the loop reads index+1 of
     * them and keeps the last, where index is the selected subtitle's position in mTimedTextList,
     * or 0 without PlayerState or a valid id. Example: index 1 reads two arrays and returns the
     * second. An empty last array is returned as null, as is any invoke failure.
     */
    private byte[] mediaplayer_invoke_getsubtile_string(HtcWrapMediaPlayer player) {
        LOG.I(TAG, "mediaplayer_invoke_getsubtile_string");

        byte[] text = null;
        if (player == null) {
            LOG.I(TAG, "mediaplayer_invoke_getsubtile_string failed : mp is null");
            return text;
        }
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInterfaceToken("android.media.IMediaPlayer");
        request.writeInt(INVOKE_VIDEO_GET_SUBTITLE_STRING);

        PlayerState playerState = getPlayerState();

        int index = 0;
        if (playerState != null) {
            int id = playerState.getSubtitleId();
            if (id >= 0) {
                index = getTimedTextIndex(id);
            } else {
                LOG.I(TAG, "mediaplayer_invoke_getsubtile_string wrong textid = " + id);
            }
        }
        try {
            player.invoke(request, reply);
            reply.readInt();
            for (int i = 0; i <= index; i++) {
                text = reply.createByteArray();
                if (text == null) {
                    LOG.I(TAG, "mediaplayer_invoke_getsubtile_string faild: text is null");
                } else if (text.length == 0) {
                    text = null;
                    LOG.I(TAG, "mediaplayer_invoke_getsubtile_string faild: text.length is zero");
                }
            }
        } catch (IllegalStateException e) {
            LOG.W(TAG, "mediaplayer_invoke_getsubtile_string failed :IllegalStateException");
            return null;
        } catch (RuntimeException e) {
            LOG.W(TAG, "mediaplayer_invoke_getsubtile_string failed :RuntimeException");
            return null;
        }
        return text;
    }

    /**
     * Sends the country string and the integer setting from PlayerState; does nothing without
     * PlayerState or a country.
     */
    private void mediaplayer_invoke_set_parental(HtcWrapMediaPlayer player) {
        LOG.I(TAG, "mediaplayer_invoke_set_parental in");

        PlayerState playerState = getPlayerState();
        if (playerState == null) {
            return;
        }
        String parentalCountry = playerState.getParentalCountry();
        int parentalSetting = playerState.getParentalSetting();

        if (parentalCountry == null) {
            return;
        }

        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("android.media.IMediaPlayer");
        request.writeInt(INVOKE_VIDEO_SET_PARENTAL);
        request.writeString(parentalCountry);
        request.writeInt(parentalSetting);

        Parcel reply = Parcel.obtain();

        try {
            player.invoke(request, reply);
            LOG.I(TAG, "mediaplayer_invoke_set_parental out");
        } catch (IllegalStateException e) {
            LOG.W(TAG, "mediaplayer_invoke_set_parental failed :IllegalStateException");
        } catch (RuntimeException e) {
            LOG.W(TAG, "mediaplayer_invoke_set_parental failed :RuntimeException");
        }
        return;
    }

    /**
     * Passes the mode to the player for local playback; failures are only logged, so the caller
     * cannot tell whether the mode took effect.
     */
    private void mediaplayer_invoke_setplayermode(HtcWrapMediaPlayer player, int mode) {
        LOG.I(TAG, "mediaplayer_invoke_setplayermode");
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("android.media.IMediaPlayer");

        Parcel reply = Parcel.obtain();
        request.writeInt(INVOKE_VIDEO_SET_PLAY_MODE);
        request.writeInt(mode);

        try {
            player.invoke(request, reply);
        } catch (IllegalStateException e) {
            LOG.W(TAG, "mediaplayer_invoke_setplayermode failed :IllegalStateException");
        } catch (RuntimeException e) {
            LOG.W(TAG, "mediaplayer_invoke_setplayermode failed :RuntimeException");
        }
    }

    /**
     * Sends the request code with no speed argument; failures are only logged.
     */
    private void mediaplayer_invoke_setslowmotionspeed(HtcWrapMediaPlayer player) {
        LOG.I(TAG, "mediaplayer_invoke_setslowmotionspeed");
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("android.media.IMediaPlayer");
        request.writeInt(INVOKE_VIDEO_SET_SLOW_MOTION);
        Parcel reply = Parcel.obtain();
        try {
            player.invoke(request, reply);
        } catch (IllegalStateException e) {
            LOG.W(TAG, "mediaplayer_invoke_setslowmotionspeed failed :IllegalStateException");
        } catch (RuntimeException e) {
            LOG.W(TAG, "mediaplayer_invoke_setslowmotionspeed failed :RuntimeException");
        }
        return;
    }

    /**
     * Returns the support bitmask, or -1 on failure; since -1 is also checkVideoSupportFunction's
     * not-yet-queried mark, a failed query is repeated on the next check.
     */
    private int mediaplayer_invoke_videosupportfunction(HtcWrapMediaPlayer player) {
        LOG.I(TAG, "mediaplayer_invoke_videosupportfunction");
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("android.media.IMediaPlayer");
        request.writeInt(INVOKE_VIDEO_SUPPORT_FUNCTION);
        Parcel reply = Parcel.obtain();
        try {
            player.invoke(request, reply);
            return reply.readInt();
        } catch (IllegalStateException e) {
            LOG.W(TAG, "mediaplayer_invoke_videosupportfunction failed :IllegalStateException");
        } catch (RuntimeException e) {
            LOG.W(TAG, "mediaplayer_invoke_videosupportfunction failed :RuntimeException");
        }
        return -1;
    }

    /**
     * Writes VIDEO_PLAYBACK=ON or OFF into the audio manager parameters when focus is requested or
     * abandoned; skipped without an audio manager or when the default enhancer value is 2.
     */
    private void notifyAudioFlinger(boolean hasAudioFocus) {
        LOG.I(TAG, "notifyAudioFlinger = " + hasAudioFocus);
        if (mAudioManager != null) {
            boolean isHtcEnhancedMode = (mDefaultHtcEnhancer == 2) ? true
                    : false;
            if (isHtcEnhancedMode == false) {
                if (hasAudioFocus) {
                    mAudioManager.setParameters("VIDEO_PLAYBACK=ON;");
                } else {
                    mAudioManager.setParameters("VIDEO_PLAYBACK=OFF;");
                }
            }
        }
    }

    /**
     * Applies info events that change PlayerState and returns true for those it handled, so
     * mInfoListener skips its own switch. MEDIA_INFO_UNKNOWN is split by extra: 901, 902 and 903
     * set clip types 2, 0 and 1, 904 marks 3D, 1001 is only logged, and other extras give false.
     * Code 1501 sets live streaming with duration 0, no seeking and no pause; 1504 clears live
     * streaming and enables seeking.
     */
    private boolean onInfoAdapter(MediaPlayer mp, int what, int extra, PlayerState playerState) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                LOG.I(TAG, "onInfo MEDIA_INFO_NOT_SEEKABLE");
                playerState.setNotSeekable();
                return true;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                if (extra == 1001) {
                    LOG.I(TAG, "onInfo INFO_EXT_PACKET_LOSS");
                    return true;
                } else if (extra == 901) {
                    LOG.I(TAG, "onInfo INFO_Viode_Only");
                    playerState.setClipType(2);
                    return true;
                } else if (extra == 902) {
                    LOG.I(TAG, "onInfo INFO_Audio_Only");
                    playerState.setClipType(0);
                    return true;
                } else if (extra == 903) {
                    LOG.I(TAG, "onInfo INFO_Video_Audio");
                    playerState.setClipType(1);
                    return true;
                } else if (extra == 904) {
                    LOG.I(TAG, "onInfo INFO_Video3D");
                    playerState.set3D();
                    return true;
                }
                break;
            case 1501:
                LOG.I(TAG, "onInfo INFO_RTSP_LIVE_STREAMING");
                playerState.setLiveStreaming();
                playerState.setDuration(0);
                playerState.setNotSeekable();
                playerState.setSupportPause(false);
                return true;
            case 1503:
                LOG.I(TAG, "onInfo INFO_HTTP_LIVE_STREAMING");
                return true;
            case 1504:
                LOG.I(TAG, "onInfo INFO_HTTP_NONLIVE_STREAMING");
                if (mp != null) {
                    playerState.disableLiveStreaming();
                    playerState.enableSeekable();
                }
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Releases sound effects, then quits this handler's looper, which discards pending messages so
     * none run afterward. The state is then set to 0 and UI type 29 sent.
     */
    private void quitThreadItself() {
        LOG.I(TAG, "quitThreadItself");
        releaseSoundEffect();
        try {
            getLooper().quit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlayerState playerState = getPlayerState();
        if (playerState != null) {
            playerState.updateState(0);
        }
        updateUiNotificationWithInt(29);
    }

    /**
     * Each part is released and nulled on its own, so a second call, as action_Release followed by
     * quitThreadItself can make, does nothing.
     */
    private void releaseSoundEffect() {
        LOG.I(TAG, "[releaseSoundEffect]");
        if (mSoundEffectHelper != null) {
            mSoundEffectHelper.deinit();
            mSoundEffectHelper = null;
        }
        if (mHdmiHelper != null) {
            mHdmiHelper.stopMonitor();
            mHdmiHelper = null;
        }
        if (mHeadSetHelper != null) {
            mHeadSetHelper.stopMonitor();
            mHeadSetHelper = null;
        }
    }

    /**
     * Asks for permanent focus on the music stream unless the flag says a request already stands.
     * The flag is set whatever result the manager returns, and the headset owner is set to Watch
     * even without an audio manager.
     */
    private void requestAudioFocus() {
        if (mHasAudeoFocus == true)
            return;
        if (mAudioManager != null) {
            LOG.I(TAG, "Request audio focus");
            int result = mAudioManager.requestAudioFocus(mAfChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                LOG.W(TAG, "request audio focus fail. " + result);
            }
            mHasAudeoFocus = true;
        }
        notifyAudioFlinger(true);
        updateHeadsetOwner("Watch");
    }

    /**
     * Returns per-player flags to their initial values after release, so the next player has its
     * capabilities queried again and starts with no track selected.
     */
    private void reset_setting() {
        mFunctionCheckInvokeReturn = -1;
        mIsSeekingByUser = false;
        mIsBuffering = false;
        mIsTextSet = false;
        mIsSeekMode = false;
        mSeekPosition = -1;
        mRetryCountWhileError = 0;
    }

    /**
     * Selects the subtitle id stored in PlayerState once, guarded by mIsTextSet, and attaches
     * mTimedTextListener so the text reaches mSubtitleListener. Callers switching ids clear
     * mIsTextSet or call deSelectTextTrack first.
     */
    private void selectTextTrack() {
        PlayerState playerState = getPlayerState();
        if (playerState == null) {
            return;
        }
        if (mMediaPlayer == null) {
            return;
        }
        int id = playerState.getSubtitleId();
        if (id > -1) {
            if (mIsTextSet == false) {
                mIsTextSet = true;
                if (LOG.isDebug()) {
                    LOG.D(TAG, "selectTextTrack in id = " + id);
                }
                mMediaPlayer.selectTrack(id);
                if (LOG.isDebug()) {
                    LOG.D(TAG, "selectTextTrack out id = " + id);
                }
                mMediaPlayer.setOnTimedTextListener(mTimedTextListener);
            }
        }
    }

    /**
     * Builds a message with int and int2 extras, the layout action_PlayMode reads; a null handler
     * drops it without notice.
     */
    private void sendMessageWith2IntDelayed(int what, int value1, int value2, Handler handler,
            long delayMills) {
        Message msg = new Message();
        msg.what = what;
        Bundle extras = new Bundle();
        extras.putInt("int", value1);
        extras.putInt("int2", value2);
        msg.setData(extras);

        if (handler != null) {
            handler.sendMessageDelayed(msg, delayMills);
        }
    }

    /**
     * Posts immediately to this handler with two string extras; addSubtitle uses it.
     */
    private void sendMessageWith2String(int what, String string, String string2) {
        Message msg = new Message();
        msg.what = what;
        Bundle extra = new Bundle();
        extra.putString(messageStr, string);
        extra.putString(messageStr2, string2);
        msg.setData(extra);
        sendMessage(msg);
    }

    private void sendMessageWith3String(int what, String string, String string2, String string3) {
        sendMessageWith3StringDelay(what, string, string2, string3, 0);
    }

    /**
     * A delay of 0 posts at once; any other value posts after that many milliseconds.
     */
    private void sendMessageWith3StringDelay(int what, String string, String string2,
            String string3, int mSecs) {
        Message msg = new Message();
        msg.what = what;
        Bundle extra = new Bundle();
        extra.putString(messageStr, string);
        extra.putString(messageStr2, string2);
        extra.putString(messageStr3, string3);
        msg.setData(extra);

        if (mSecs == 0) {
            sendMessage(msg);
        } else {
            sendMessageDelayed(msg, mSecs);
        }
    }

    /**
     * Writes owner into the system setting headsetowner; null is ignored, and abandonAudioFocus
     * writes an empty string.
     */
    private void updateHeadsetOwner(String owner) {
        if (owner != null) {
            LOG.I(TAG, "updateHeadsetOwner owner = " + owner);
            Activity activity = getActivity();
            if (activity != null) {
                ContentResolver contentResolver = activity.getContentResolver();
                if (contentResolver != null) {
                    Settings.System.putString(contentResolver, "headsetowner", owner);
                }
            }
        }
    }

    /**
     * The first int is the notification type and the second its value, for example type 0 with the
     * buffering percent.
     */
    private void updateUiNotificationWith2Int(int value1, int value2) {
        MessageFactory.sendMessageWith2Int(15, value1, value2, mUIHandler);
    }

    /**
     * Adds a string to the two ints, as action_Subtitle_Internal does with a track language; a
     * null UI handler drops the message.
     */
    private void updateUiNotificationWith2IntString(int value1, int value2, String string) {
        Message msg = new Message();
        msg.what = 15;
        Bundle extras = new Bundle();
        extras.putInt("int", value1);
        extras.putInt("int2", value2);
        extras.putString(messageStr, string);
        msg.setData(extras);
        if (mUIHandler != null) {
            mUIHandler.sendMessage(msg);
        }
    }

    /**
     * Error reports pass the player's what and extra codes, together with the fixed value 2,
     * through MessageFactory.
     */
    private void updateUiNotificationWithError(int value1, int value2) {
        MessageFactory.sendMessageWithError(15,
                2, value1, value2, mUIHandler);
    }

    private void updateUiNotificationWithInt(int value1) {
        MessageFactory.sendMessageWithInt(15, value1, mUIHandler);
    }

    private void updateUiNotificationWithString(int type, String string) {
        Message msg = new Message();
        msg.what = 15;
        Bundle extras = new Bundle();
        extras.putInt("int", type);
        extras.putString(messageStr, string);
        msg.setData(extras);
        if (mUIHandler != null) {
            mUIHandler.sendMessage(msg);
        }
    }

    /**
     * Queues ACTION_SUBTITLE_ADD so the track work runs on this handler's looper; returns before
     * anything is added.
     */
    public void addSubtitle(String path, String mimeType) {
        if (LOG.isDebug()) {
            LOG.I(TAG, "addSubtitle subtitlePath = " + path + ", mimeType = " + mimeType);
        }
        sendMessageWith2String(ACTION_SUBTITLE_ADD, path, mimeType);
    }

    /**
     * Runs on the caller's thread, not through a message; no player or any exception gives null.
     */
    public Bitmap captureFrame() {
        if (mMediaPlayer != null) {
            try {
                return mMediaPlayer.captureFrame();
            } catch (Exception e) {
                LOG.I(TAG, e);
            }
        }
        return null;
    }

    /**
     * Queues the track index for action_Change_Subtitle_Internal.
     */
    public void changeSubtitleInternal(int id, String language) {
        MessageFactory.sendMessageWithInt(ACTION_CHANGE_SUBTITLE_INTERNAL, id, this);
    }

    /**
     * Queries only for local playback in a state isPlayerStateAvaliable accepts; otherwise, or
     * without a player, returns 0, the same value a failed query gives.
     */
    public int checkSlowMotion() {
        if (mMediaPlayer != null) {
            PlayerState playerState = getPlayerState();
            if (playerState != null && !playerState.isStreaming()
                    && isPlayerStateAvaliable(playerState)) {
                return mediaplayer_invoke_checkslowmotion(mMediaPlayer);
            }
        }
        return 0;
    }

    /**
     * Asks the player once for its capability bitmask, caches it, and ANDs check_item with it.
     * Only a result equal to one of the bits 1, 2, 4 or 8 counts as supported. Example: bitmask 5
     * gives true for 4, false for 2 since the AND is 0, and true for 3 since the AND is 1; bitmask
     * 7 gives false for 6 since the AND is 6. Negative items, streams, no player and unsuitable
     * states give false.
     */
    public boolean checkVideoSupportFunction(int check_item) {
        boolean rValue = false;
        if (0 > check_item) {
            LOG.W(TAG, "[checkVideoSupportFunction] Use undefine check item");
            return rValue;
        } else {
            if (mMediaPlayer != null) {
                PlayerState playerState = getPlayerState();
                if (playerState != null && !playerState.isStreaming()
                        && isPlayerStateAvaliable(playerState)) {
                    if (-1 == mFunctionCheckInvokeReturn) // first time to Invoke
                        mFunctionCheckInvokeReturn = mediaplayer_invoke_videosupportfunction(mMediaPlayer);
                    if (LOG.isDebug()) {
                        LOG.I(TAG, "[checkVideoSupportFunction] MM Invoke return value:"
                                + mFunctionCheckInvokeReturn);
                    }
                    if (0 > mFunctionCheckInvokeReturn) {
                        // Error on Invoke return
                        rValue = false;
                        LOG.W(TAG, "[checkVideoSupportFunction] Check invoke return fail");
                    } else {
                        switch (check_item & mFunctionCheckInvokeReturn) {
                            case IS_SUPPORT_SLOW_MOTION:
                            case IS_SUPPORT_FF_RR:
                            case IS_SUPPORT_CAPTURE_FRAME:
                            case IS_SUPPORT_SEAMLESS_LOOP:
                                rValue = true;
                                if (LOG.isDebug()) {
                                    LOG.I(TAG, "[checkVideoSupportFunction] Support "
                                            + getSupportFunctionString(check_item));
                                }
                                break;
                            case IS_SUPPORT_NONE:
                            default:
                                rValue = false;
                                if (LOG.isDebug()) {
                                    LOG.W(TAG, "[checkVideoSupportFunction] No support "
                                            + getSupportFunctionString(check_item));
                                }
                                break;
                        }
                    }
                }
            }
        }
        return rValue;
    }

    /**
     * 0 without a player or when the player rejects the call in its current state; action_Stop
     * treats 0 as no position to save.
     */
    public int getCurrentPosition() {
        if (mMediaPlayer != null) {
            try {
                return mMediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                LOG.W(TAG, e);
            }
        }
        return 0;
    }

    /**
     * Same guards as checkSlowMotion; calls stopped by the guards give 0 while a failed query
     * gives -1.
     */
    public int getSlowMotionSpeed() {
        if (mMediaPlayer != null) {
            PlayerState playerState = getPlayerState();
            if (playerState != null && !playerState.isStreaming()
                    && isPlayerStateAvaliable(playerState)) {
                return mediaplayer_invoke_getslowmotionspeed(mMediaPlayer);
            }
        }
        return 0;
    }

    public SoundEffectHelperEx getSoundEffectHelper() {
        return mSoundEffectHelper;
    }

    /**
     * Starts or continues a polling loop for the embedded subtitle bytes, for local playback with
     * a subtitle only. While the subtitle is not ready, or there is no player, it posts
     * ACTION_SUBTITLE_WAIT_READY, which calls back here every 20 ms. Once ready, it schedules one
     * ACTION_SUBTITLE_STRING 1000 ms later and refuses a second while one is pending.
     */
    public void getSubtileByteArray() {
        if (mMediaPlayer != null) {
            PlayerState playerState = getPlayerState();
            if (playerState == null) {
                return;
            }
            if (playerState.isStreaming()) {
                return;
            }
            if (!playerState.hasSubtitle()) {
                return;
            }
            if (playerState.isSubtitleReady()) {
                if (hasMessages(ACTION_SUBTITLE_STRING)) {
                    LOG.W(TAG, "[getSubtileByteArray] failed : duplicate");
                } else {
                    sendEmptyMessageDelayed(ACTION_SUBTITLE_STRING, 1000);
                    LOG.W(TAG, "[getSubtileByteArray] ACTION_SUBTITLE_STRING");
                }
            } else {
                if (!hasMessages(ACTION_SUBTITLE_WAIT_READY)) {
                    sendEmptyMessageDelayed(ACTION_SUBTITLE_WAIT_READY, 20);
                }
            }
        } else {
            if (!hasMessages(ACTION_SUBTITLE_WAIT_READY)) {
                sendEmptyMessageDelayed(ACTION_SUBTITLE_WAIT_READY, 20);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Each message runs inside a trace section named by getActionString; codes without a case
        // only reach the base class.
        LOG.traceBegin(TAG, getActionString(msg.what));
        Bundle extras = msg.getData();
        switch (msg.what) {
            case ACTION_WAIT_SURFACE:
                action_WaitSurface();
                break;
            case ACTION_PLAY:
                // The boolean extra, true when absent, becomes sendMsg and so decides whether the
                // UI is notified.
                action_Play(extras != null ? extras.getBoolean("boolean", true) : true);
                break;
            case ACTION_PAUSE:
                action_Pause(extras != null ? extras.getBoolean("boolean", true) : true);
                break;
            case ACTION_STOP:
                action_Stop();
                break;
            case ACTION_RELEASE:
                action_Release();
                break;
            case ACTION_CREATE:
                action_Create(msg);
                break;
            case ACTION_SEEKTO:
                // A missing or negative position is ignored.
                if (extras != null) {
                    int position = extras.getInt("int", -1);
                    if (position >= 0) {
                        action_Seekto(position);
                    }
                }
                break;
            case ACTION_METADATA:
                PlayerState playerState = getPlayerState();
                // Prepares the metadata object held by PlayerState, if there is one, on this
                // looper.
                if (playerState != null && playerState.getMetaData() != null) {
                    playerState.getMetaData().prepare();
                }
                break;
            case ACTION_PLAYER_MODE:
                LOG.I(TAG, "ACTION_PLAYER_MODE");
                action_PlayMode(msg);
                break;
            case ACTION_COMPLETE:
                action_Complete();
                break;
            case ACTION_BEFORE_SEEK:
                action_BeforeSeek();
                break;
            case ACTION_AFTER_SEEK:
                int position = 0;
                if (extras != null) {
                    position = extras.getInt("int", 0);
                }
                action_AfterSeek(position);
                break;
            case ACTION_STEP_FORWARD:
                action_stepForward();
                break;
            case ACTION_STEP_BACKWARD:
                action_stepBackward();
                break;
            case ACTION_SUBTITLE_WAIT_PREPARED:
                action_SubtitleWaitPrepared(msg);
                break;
            case ACTION_SUBTITLE_WAIT_READY:
                getSubtileByteArray();
                break;
            case ACTION_SUBTITLE_STRING:
                // Fetches subtitle bytes for the selected track; a null result is only logged and
                // the listener is not called.
                byte[] text = mediaplayer_invoke_getsubtile_string(mMediaPlayer);
                if (text == null) {
                    LOG.I(TAG, "ACTION_SUBTITLE_STRING not found , try again");
                } else {
                    if (mSubtitleListener != null) {
                        mSubtitleListener.onSubtitleStreamReady(text);
                    }
                }
                break;
            case ACTION_SUBTITLE_ADD:
                action_SubtitleAdd(msg);
                break;
            case ACTION_QUIT_THREAD:
                quitThreadItself();
                break;
            case ACTION_SUBTITLE_INTERNAL:
                action_Subtitle_Internal(msg);
                break;
            case ACTION_CHANGE_SUBTITLE_INTERNAL:
                action_Change_Subtitle_Internal(msg);
                break;
            default:
                break;
        }
        LOG.traceEnd();
        super.handleMessage(msg);
    }

    /**
     * Reflects the last buffering start or end info event; reset_setting clears it.
     */
    public boolean isBuffering() {
        return mIsBuffering;
    }

    /**
     * False only while action_Pause or action_Stop is inside the player call.
     */
    public boolean isIdle() {
        return isIdle;
    }

    /**
     * Asks the player directly; false when there is none or the player rejects the call.
     */
    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            try {
                return mMediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                LOG.W(TAG, e);
            }
        }

        return false;
    }

    /**
     * Queues the load with a null path, which makes action_SubtitleWaitPrepared read the
     * descriptor from PlayerState.getSubtitleFd; if a load is already pending this call does
     * nothing.
     */
    public void parseSubtitle(AssetFileDescriptor afd, String mimeType, String charset) {
        if (!hasMessages(ACTION_SUBTITLE_WAIT_PREPARED)) {
            sendMessageWith3String(ACTION_SUBTITLE_WAIT_PREPARED, null, mimeType, charset);
        }
    }

    /**
     * Marks PlayerState as having a subtitle when a path is given, then queues the load unless one
     * is pending, in which case this path, MIME type and charset are dropped.
     */
    public void parseSubtitle(String path, String mimeType, String charset) {
        if (LOG.isDebug()) {
            LOG.I(TAG, "parseSubtitle charset = " + charset);
        }
        PlayerState playerState = getPlayerState();
        if (playerState != null && path != null) {
            playerState.setHasSubtitle(true);
        }
        if (!hasMessages(ACTION_SUBTITLE_WAIT_PREPARED)) {
            sendMessageWith3String(ACTION_SUBTITLE_WAIT_PREPARED, path, mimeType, charset);
        }
    }

    /**
     * Applies on the caller's thread; failures are logged only in debug builds.
     */
    public void setAudioSessionId(int mSessionId) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setAudioSessionId(mSessionId);
            } catch (Exception e) {
                if (LOG.isDebug()) {
                    if (LOG.isDebug()) {
                        LOG.W(TAG, "Exception in setAudioSessionId(), e = " + e.getMessage());
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Takes effect at the next createSoundEffect and the next focus request or abandon; an
     * existing sound-effect helper keeps the default it was given.
     */
    public void setDefaultHtcEnhancer(int defaultHtcEnhancer) {
        if (defaultHtcEnhancer == mDefaultHtcEnhancer) {
            return;
        }
        mDefaultHtcEnhancer = defaultHtcEnhancer;
    }

    public void setHeadsetStateChangeListener(IHeadsetStateChangeListener listener) {
        mHeadsetStateChangeListener = listener;
    }

    /**
     * Maps the raw speed to a mode and posts ACTION_PLAYER_MODE only when the speed changes, so
     * repeating a speed does nothing; without a player it returns before storing anything.
     * Example: -2 stores speed -2 and mode PLAY_SPEED_REWIND (3); a later 0 stores normal values,
     * and steps still queued for rewind fail action_PlayMode's check and are dropped.
     */
    public void setPlayerMode(int action) {
        if (LOG.isDebug()) {
            LOG.I(TAG, "mPlayerSpeed " + mPlayerSpeed + "->" + action);
        }
        if (mMediaPlayer == null) {
            return;
        }
        if (mPlayerSpeed != action) {
            mPlayerSpeed = action;
            int playerMode = PlayerHandler.PLAY_SPEED_NORMAL;
            switch (action) {
                case 1:
                case 2:
                    playerMode = PlayerHandler.PLAY_SPEED_FAST;
                    break;
                case -1:
                case -2:
                    playerMode = PlayerHandler.PLAY_SPEED_REWIND;
                    break;
                default:
                    playerMode = PlayerHandler.PLAY_SPEED_NORMAL;
                    break;
            }
            mPlayerMode = playerMode;
            MessageFactory.sendMessageWith2Int(ACTION_PLAYER_MODE, mPlayerMode, mPlayerSpeed, this);
        }
    }

    /**
     * Same guards as checkSlowMotion; calls outside those states do nothing.
     */
    public void setSlowMotionSpeed() {
        if (mMediaPlayer != null) {
            PlayerState playerState = getPlayerState();
            if (playerState != null && !playerState.isStreaming()
                    && isPlayerStateAvaliable(playerState)) {
                mediaplayer_invoke_setslowmotionspeed(mMediaPlayer);
            }
        }
    }

    /**
     * A zero time is refused with false and keeps the previous value; any other value starts the
     * error-retry window.
     */
    public boolean setStartPlaybackTime(long times) {
        if (0 == times) {
            return false;
        }
        mStartPlaybackTime = times;
        return true;
    }

    /**
     * Calls the player directly and requires a current player; action_SubtitleWaitPrepared calls
     * it only after that check.
     */
    public void setSubtitleCharset(String charset) {
        if (LOG.isDebug()) {
            LOG.I(TAG, "setSubtitleCharset charset = " + charset);
        }
        mMediaPlayer.setCharset(charset);
    }

    public void setSubtitleListener(ISubtitleListener listener) {
        mSubtitleListener = listener;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    /**
     * Drops any step still queued in either direction before queuing this one, so rapid calls
     * leave at most one step pending.
     */
    public void stepBackward() {
        removeMessages(ACTION_STEP_FORWARD);
        removeMessages(ACTION_STEP_BACKWARD);
        sendEmptyMessage(ACTION_STEP_BACKWARD);
    }

    public void stepForward() {
        removeMessages(ACTION_STEP_FORWARD);
        removeMessages(ACTION_STEP_BACKWARD);
        sendEmptyMessage(ACTION_STEP_FORWARD);
    }

    /**
     * Calls the player's deselectLanguage on the caller's thread and requires a current player.
     */
    public void switchSubtitleLanguage(String language) {
        if (LOG.isDebug()) {
            LOG.I(TAG, "switchSubtitleLanguage charset = " + language);
        }
        mMediaPlayer.deselectLanguage(language);
    }

    /**
     * Forwards the buffering percent to the UI as type 0.
     */
    private final OnBufferingUpdateListener mBufferingUpdateListener = new OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            updateUiNotificationWith2Int(0, percent);
        }
    };

    /**
     * Chooses between reporting and retrying. The error is reported, with state 7, a UI error
     * message and isIdle set to true, when PlayerState is missing, the state is 1 or higher, the
     * source is streaming, or 3000 ms have passed since mStartPlaybackTime. Otherwise
     * ACTION_CREATE is posted again after 100 ms with the boolean extra set to true. A further
     * error while already in state 7 is ignored. Returning true tells MediaPlayer the error was
     * handled.
     */
    private final OnErrorListener mErrorListener = new OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (LOG.isDebug()) {
                LOG.W(TAG, "OnErrorListener::onError(" + what + "," + extra + ")");
            }
            long current = System.currentTimeMillis();
            PlayerState playerState = getPlayerState();
            // Example: playback started at 10000 ms; an error at 12500 gives 2500, below 3000, so
            // a local file not yet prepared is re-created, while an error at 13200 gives 3200 and
            // is reported.
            long difference = current - mStartPlaybackTime;
            if ((playerState == null) || (playerState.getState() >= 1)
                    || playerState.isStreaming() || (difference >= LOCAL_FILE_PLAYBACK_TIMEOUT)) {
                if (playerState != null) {
                    if (playerState.getState() == 7) {
                        if (LOG.isDebug()) {
                            LOG.W(TAG, "it is on error state already, ignore this error callback ("
                                + what + "," + extra + ")");
                        }
                        return true;
                    }
                    playerState.updateState(7);
                }
                updateUiNotificationWithError(what, extra);
                isIdle = true;
                return true;
            }
            // early failure of a local file: create the player again
            MessageFactory.sendMessageWithBooleanDelay(ACTION_CREATE, true, PlayerHandler.this, 100);
            mRetryCountWhileError++;
            return true;
        }
    };

    /**
     * Ignores widths or heights of zero or less and reads the size from the player rather than
     * from the callback arguments; UI type 6 signals the change.
     */
    private final OnVideoSizeChangedListener mVideoSizeChangedListener = new OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (LOG.isDebug()) {
                LOG.I(TAG, "OnVideoSizeChangedListener::onVideoSizeChanged(" + width + ","
                        + height + ")");
            }
            PlayerState playerState = getPlayerState();
            if (playerState == null || mp == null) {
                return;
            }
            if (mp.getVideoWidth() <= 0 || mp.getVideoHeight() <= 0) {
                return;
            }
            playerState.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
            updateUiNotificationWithInt(6);
        }
    };

    /**
     * Fills PlayerState from the prepared player, then creates the sound effect and moves to state
     * 1 with UI type 4; action_WaitSurface also calls onPrepared directly. Failures while reading
     * clip details are logged and do not stop the state change.
     */
    private final OnPreparedListener mPreparedListener = new OnPreparedListener() {

        private void onPrepared_setup_audioid(PlayerState playerState, MediaPlayer mp) {
            int id = mp.getAudioSessionId();
            playerState.setAudioSessionId(id);
        }

        // Only fills an unknown, negative, duration. A prepared duration of 0 is taken as a live
        // stream and disables seeking, and any other value enables it; for example 125000 makes
        // the clip seekable.
        private void onPrepared_setup_duration(PlayerState playerState, MediaPlayer mp) {
            if ((playerState != null) && (playerState.getDuration() < 0)) {
                int duration = mp.getDuration();
                if (LOG.isDebug()) {
                    LOG.I(TAG, "prepared duration = " + duration);
                }
                playerState.setDuration(duration);
                if (duration != 0) {
                    playerState.disableLiveStreaming();
                    playerState.enableSeekable();
                } else {
                    playerState.setLiveStreaming();
                    playerState.setNotSeekable();
                }
            }
        }

        private void onPrepared_setup_videosize(PlayerState playerState, MediaPlayer mp) {
            playerState.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            LOG.I(TAG, "OnPreparedListener::onPrepared()");
            LOG.I("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][onPrepared][START][FINISH]");
            if (mp == null) {
                return;
            }
            PlayerState playerState = getPlayerState();
            if (playerState != null) {
                try {
                    onPrepared_setup_audioid(playerState, mp);
                    onPrepared_setup_videosize(playerState, mp);

                    // Live streams, marked by onInfoAdapter, keep the duration 0 it set.
                    if (!playerState.isLiveStreaming()) {
                        onPrepared_setup_duration(playerState, mp);
                    }
                    // Streams look for embedded text tracks 20 ms later through
                    // ACTION_SUBTITLE_INTERNAL, unless that message is already queued.
                    if (playerState.isStreaming()) {
                        if (!hasMessages(ACTION_SUBTITLE_INTERNAL)) {
                            sendMessageWith3StringDelay(ACTION_SUBTITLE_INTERNAL, null, null, null, 20);
                        }
                    }
                } catch (Exception e) {
                    LOG.W(TAG, e);
                }
                createSoundEffect();
                playerState.updateState(1);
                updateUiNotificationWithInt(4);
            }
        }
    };

    /**
     * Runs action_Complete inside the callback rather than through ACTION_COMPLETE.
     */
    private final OnCompletionListener mCompletionListener = new OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            LOG.I(TAG, "OnCompletionListener::onCompletion()");
            action_Complete();
        }
    };

    /**
     * Clears the seeking flag, then reports the position. For streams in trick play it posts
     * ACTION_PLAYER_MODE for the next step and reports the target as type 34; other stream seeks
     * report the player position as type 5. Local seeks report type 5 only outside a user seek.
     */
    private final OnSeekCompleteListener mSeekCompleteListener = new OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (LOG.isDebug()) {
                LOG.I(TAG, "OnSeekCompleteListener::onSeekComplete(), mIsSeekingByUser = "
                        + mIsSeekingByUser);
            }
            if (LOG.isDebug()) {
                LOG.I(TAG, "OnSeekCompleteListener::onSeekComplete(), mIsSeekMode = " + mIsSeekMode);
            }
            PlayerState playerState = getPlayerState();
            if (playerState == null)
                return;
            playerState.setSeeking(false);

            if (playerState.isStreaming()) {
                if (mIsSeekMode) {
                    MessageFactory.sendMessageWith2Int(ACTION_PLAYER_MODE, mPlayerMode,
                            mPlayerSpeed, PlayerHandler.this);
                    int pos = mSeekPosition;
                    playerState.setCurrentPosition(pos);
                    if (LOG.isDebug()) {
                        LOG.I(TAG, "OnSeekCompleteListener::onSeekComplete(), pos = " + pos);
                    }
                    updateUiNotificationWith2Int(34, pos);
                    return;
                }
                int pos = getCurrentPosition();
                if (LOG.isDebug()) {
                    LOG.I(TAG, "OnSeekCompleteListener::onSeekComplete(), pos = " + pos);
                }
                updateUiNotificationWith2Int(5, pos);
            } else {
                if (!mIsSeekingByUser) {
                    int pos = getCurrentPosition();
                    if (LOG.isDebug()) {
                        LOG.I(TAG, "OnSeekCompleteListener::onSeekComplete(), pos = " + pos);
                    }
                    updateUiNotificationWith2Int(5, pos);
                    return;
                }
            }
        }
    };

    /**
     * Forwards each closed-caption event to mSubtitleListener; with no listener the event is
     * logged and dropped.
     */
    private final OnClosedCaptionListener mClosedCaptionListener = new OnClosedCaptionListener() {

        @Override
        public void onClosedCaption(MediaPlayer mp, ClosedCaption data) {
            if (mSubtitleListener != null) {
                mSubtitleListener.onSubtitleChange(data);
            } else {
                LOG.W(TAG, "OOD onSubtitleChange failed , no mSubtitleListener");
            }
        }

        @Override
        public void onLanguageList(MediaPlayer mp, List languages) {
            if (mSubtitleListener != null) {
                mSubtitleListener.onLanguageList(languages);
            } else {
                LOG.W(TAG, "OOD onLanguageList failed , no mSubtitleListener");
            }
        }

        @Override
        public void onLogo(MediaPlayer mp, ClosedCaption cc) {
            if (mSubtitleListener != null) {
                mSubtitleListener.onLogo(cc);
            } else {
                LOG.W(TAG, "OOD onLogo failed , no mSubtitleListener");
            }
        }

        @Override
        public void onRegionList(MediaPlayer mp, List regionList) {
            if (mSubtitleListener != null) {
                mSubtitleListener.onRegionList(regionList);
            } else {
                LOG.W(TAG, "OOD onRegionList failed , no mSubtitleListener");
            }
        }
    };

    /**
     * Lets onInfoAdapter apply state-changing events first; only codes it did not handle reach the
     * switch, which tracks buffering start and end. Every event is then passed to the UI as type 3
     * with its what code, and true is returned.
     */
    private final OnInfoListener mInfoListener = new OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (LOG.isDebug()) {
                LOG.I(TAG, "onInfo what = " + what + ", extra = " + extra);
            }

            boolean mFlag = false;

            PlayerState playerState = getPlayerState();
            if (playerState == null || mp == null) {
                mFlag = false;
            } else {
                mFlag = onInfoAdapter(mp, what, extra, playerState);
            }

            if (!mFlag) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        LOG.I(TAG, "onInfo what=MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        LOG.I(TAG, "onInfo what=MEDIA_INFO_BUFFERING_START:");
                        mIsBuffering = true;
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        LOG.I(TAG, "onInfo what=MEDIA_INFO_BUFFERING_END:");
                        mIsBuffering = false;
                        break;
                    case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        LOG.I(TAG, "onInfo what=MEDIA_INFO_NOT_SEEKABLE:");
                        break;
                    case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        LOG.I(TAG, "onInfo what=MEDIA_INFO_NOT_SEEKABLE:");
                        break;
                    case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                        LOG.I(TAG, "onInfo what=MEDIA_INFO_METADATA_UPDATE:");
                        break;
                    default:
                        break;
                }
            }
            updateUiNotificationWith2Int(3, what);
            return true;
        }
    };

    /**
     * Drops text while the state is 1 or lower, the states set by the prepared callback and by
     * stop; a null TimedText clears the display with an empty string.
     */
    private final OnTimedTextListener mTimedTextListener = new OnTimedTextListener() {

        @Override
        public void onTimedText(MediaPlayer mp, TimedText text) {
            if (text != null) {
                PlayerState playerState = getPlayerState();
                if (playerState != null && playerState.getState() <= 1) {
                    return;
                }
                String string = text.getText();
                if (mSubtitleListener != null) {
                    mSubtitleListener.onSubtitleChange(string);
                }
            } else {
                if (mSubtitleListener != null) {
                    mSubtitleListener.onSubtitleChange("");
                }
            }
        }
    };

    /**
     * Plug monitors created in createSoundEffect and stopped and nulled in releaseSoundEffect;
     * their callbacks reach mHeadsetStateChangeListener when one is set.
     */
    private HdmiHelper mHdmiHelper = null;
    private HeadSetHelper mHeadSetHelper = null;
    private IHeadsetStateChangeListener mHeadsetStateChangeListener = null;

    /**
     * Forwards the HDMI plug state to the headset listener; nothing happens while none is set.
     */
    private HdmiHelper.IHdmiPlugReceiver mHdmiPlugListener = new HdmiHelper.IHdmiPlugReceiver() {

        @Override
        public void OnHdmiPlugReceiver(HdmiHelper helper, boolean pluged) {
            if (LOG.isDebug()) {
                LOG.I(TAG, "mHdmiPlugCallback pluged = " + pluged);
            }
            if (mHeadsetStateChangeListener != null) {
                mHeadsetStateChangeListener.onHDMIChange(pluged);
            }
        }
    };

    /**
     * Forwards headset plug changes the same way, without a state argument.
     */
    private HeadSetHelper.IHeadsetPlugReceiver mHeadsetPlugListener = new HeadSetHelper.IHeadsetPlugReceiver() {

        @Override
        public void headsetStateChange() {
            LOG.I(TAG, "mHeadsetPlugListener.headsetStateChange()");
            if (mHeadsetStateChangeListener != null) {
                mHeadsetStateChangeListener.onHeadsetChange();
            }
        }
    };

    /**
     * Implemented by the owner to react to headset and HDMI changes seen while the plug monitors
     * are running.
     */
    public interface IHeadsetStateChangeListener {
        void onHeadsetChange();

        void onHDMIChange(boolean pluged);
    }

    /**
     * Receives subtitle output: parse results from the load paths, text strings and caption
     * objects, caption language and region lists, logos, and raw subtitle bytes from
     * ACTION_SUBTITLE_STRING.
     */
    public interface ISubtitleListener {
        void onSubtitleParsed(boolean success);

        void onSubtitleChange(ClosedCaption cc);

        void onSubtitleChange(String cc);

        void onLanguageList(List languages);

        void onLogo(ClosedCaption cc);

        void onRegionList(List mRegionList);

        void onSubtitleStreamReady(byte[] stream);
    }

    /**
     * The one-shot skip check runs first, so a skipped change neither updates the flag nor reaches
     * the UI.
     */
    private final OnAudioFocusChangeListener mAfChangeListener = new OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            LOG.I(TAG, "onAudioFocusChange = " + focusChange);
            if (isSkipAudioFocus()) {
                return;
            }
            // Only full gain and permanent loss update the flag. Transient loss, ducking and any
            // other value are forwarded to the UI as type 28 without changing it.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                mHasAudeoFocus = true;
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                mHasAudeoFocus = false;
            }
            updateUiNotificationWith2Int(28, focusChange);
        }
    };

    /**
     * Record of one external subtitle added to the player: its path, MIME type and the track index
     * it received. The charset is set only through setCharset, not by the constructor.
     */
    private class TimedTextItem {
        private String mPath = null;

        private String mMimeType = null;

        private String mCharset = null;

        private int mTrackId = -1;

        public TimedTextItem(String path, String mimeType, int id) {
            mPath = path;
            mMimeType = mimeType;
            mTrackId = id;
        }

        public String getCharset() {
            return mCharset;
        }

        public String getMimeType() {
            return mMimeType;
        }

        public String getPath() {
            return mPath;
        }

        public int getTrackId() {
            return mTrackId;
        }

        public void setCharset(String charset) {
            mCharset = charset;
        }
    }
}
