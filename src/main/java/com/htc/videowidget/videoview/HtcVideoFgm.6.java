package com.htc.videowidget.videoview;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import com.htc.videowidget.common.Constants;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.PlayerState;
import com.htc.videowidget.videoview.utilities.soundenhancer.SoundEffectHelperEx;
import com.htc.videowidget.videoview.utilities.subtitle.ISubtitleOperator;
import com.htc.videowidget.videoview.utilities.subtitle.ui.SubtitleUIHelper;
import com.htc.videowidget.videoview.widget.HtcVideoSurface;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;

/**
 * Fragment that turns media player events into numbered messages for mUIHandler and
 * mPlayerHandler, and drives the controller's "more" popup for subtitle settings.
 */
public class HtcVideoFgm extends Fragment implements IHtcPlayerAPI {
    private PlayerHandler mPlayerHandler;
    private UIHandler mUIHandler;
    private HtcVideoSurface mSurfaceView = null;
    private Activity mActivity;

    private boolean mbIsCameraEnable;
    private boolean mbIsVideoStartOver;
    private boolean mbSeekBeforePrepared;
    private boolean mbUseGoogleSubtitle;
    private boolean mbSubtitleParseCompleted;

    private boolean mbInstantPlay;
    private boolean mIsSubtitleInitial;
    private boolean mIsDefaultController;

    private ControllerHelperEx mControllerHelper;
    private SubtitleUIHelper mSubtitleUIHelper;
    private ISubtitleOperator mSubtitleOperator;

    /**
     * Rebuilds the "more" popup for menu level index: 0 is the main list, 1 the advanced subtitle
     * list, and 2 to 5 each pick a value for one advanced setting and then return to level 1.
     * Nothing happens if either helper is null. Any other index installs no new adapter but still
     * sends message 32 and shows the popup with its previous adapter.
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

            // Every level replaces both the adapter and the click listener on the same popup, so
            // only the most recently installed listener is active.
            mControllerHelper.setMoreButtonAdapter(mSubtitleUIHelper.getAdapter(index),
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The popup is closed before acting so that a nested
                            // switchMoreDialogType call can reopen it with the next level's
                            // adapter.
                            if (mControllerHelper != null) {
                                mControllerHelper.dismissMorePopWindow();
                            }

                            // Function id 3 opens level 1. Every other entry is handled by
                            // onMainOptionClick.
                            if (mSubtitleUIHelper.getFunctionIdFromMenu(position) == 3) {
                                switchMoreDialogType(1);
                            } else {
                                mSubtitleUIHelper.onMainOptionClick(position);
                            }

                            // The hasMessages check keeps message 32 from being queued twice.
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

                            // Position 0 is applied without closing the popup. The four group
                            // indices below close it and open their value lists (levels 2 to 5).
                            // Any other position does nothing.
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

                            // The chosen position is stored for this group before the popup
                            // closes, and level 1 is then shown again. Levels 3 to 5 follow the
                            // same order.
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

        // This also runs when index matched no level.
        if(!mUIHandler.hasMessages(32)) {
            MessageFactory.sendMessage(32, mUIHandler);
        }

        // The popup is shown last, after the adapter and listener for this level are in place.
        mControllerHelper.showMorePopWindow();
    }

    /**
     * Audio focus changes arrive under "int2". Only AUDIOFOCUS_LOSS and AUDIOFOCUS_LOSS_TRANSIENT
     * are acted on. AUDIOFOCUS_GAIN and every other value, including a loss that allows ducking,
     * are ignored. A null bundle is ignored too.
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

        // While mirroring is on, losing focus never interrupts playback.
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

        // A player that cannot pause is stopped instead.
        if (playerState.isSupportPause()) {
            pause();
        } else {
            // force shutdown
            stop();
        }
    }

    /**
     * Close handling. Message 12 is cancelled first so that nothing queued earlier runs against
     * the player state removed below.
     */
    private void ui_mediaplayer_close() {
        MessageFactory.removeMessage(12, mUIHandler);

        saveCurrentPosition();

        // should call after saveCurrentPosition()
        mbIsCameraEnable = false;
        mbIsVideoStartOver = false;
        mbSeekBeforePrepared = false;

        removePlayerState();

        updateBeatsIndicator();

        if (mControllerHelper != null) {
            mControllerHelper.updateSpeedButtonIcon(0, false);
        }

        // Subtitles are torn down only on the Google subtitle path. The steps run in order: stop
        // rendering, release the subtitle, release the list. The operator is then dropped and both
        // flags are cleared, so the next prepare sets subtitles up again. On the other path the
        // operator is kept.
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
     * Completion handling. The state becomes 6 and the saved position becomes 0, so a later
     * prepare with no start-over flag treats local playback as starting from the beginning.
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
            // The seek bar is only moved for a positive position.
            if (position > 0) {
                mControllerHelper.updateSeekBar(902, position);
            }
        }

        refreshCenterBtn("onCompletion");

        updateBeatsIndicator();
    }

    /**
     * Error handling. Pending messages 28 and 12 are dropped before message 5 goes to the player
     * handler, so neither fires after the error.
     */
    private void ui_mediaplayer_error() {
        MessageFactory.removeMessage(28, mUIHandler);
        MessageFactory.removeMessage(12, mUIHandler);
        MessageFactory.sendMessage(5, mPlayerHandler);
    }

    /**
     * Info events are handled only for streaming playback.
     */
    private void ui_mediaplayer_info(Bundle b) {
        PlayerState playerState = getPlayerState();
        if ((playerState == null) || !playerState.isStreaming()) {
            return;
        }

        // hide the surface view first and then wait for the video size
        if (playerState.getClipType() == 0) {
            // For clip type 0 the surface is hidden on every info event, whatever its id.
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
                // Message 28 is armed 60000 ms ahead. It is cancelled by the end of buffering, by
                // prepare and by an error.
                MessageFactory.sendMessageDelay(28, mUIHandler, 60000L);
            } else if (nID == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // After buffering, 603 is re-enabled only in state 2, and 601 only when pausing is
                // supported.
                if (playerState.getState() == 2) {
                    MessageFactory.sendMessageWithIntBoolean(21, 603, true, mUIHandler);
                }

                if (playerState.isSupportPause()) {
                    MessageFactory.sendMessageWithIntBoolean(21, 601, true, mUIHandler);
                }

                // Message 12 is scheduled 500 ms ahead only if it is not already pending.
                if (!mUIHandler.hasMessages(12)) {
                    MessageFactory.sendMessageDelay(12, mUIHandler, 500L);
                }

                if (mUIHandler.hasMessages(28)) {
                    MessageFactory.removeMessage(28, mUIHandler);
                }
            } else if (nID == 1504) {
                // Unlike the end of buffering, id 1504 re-enables both 601 and 603 without
                // checking the state.
                MessageFactory.sendMessage(14, mUIHandler);
                MessageFactory.sendMessageWithBoolean(37, true, mUIHandler);

                MessageFactory.sendMessageWithIntBoolean(21, 601, true, mUIHandler);
                MessageFactory.sendMessageWithIntBoolean(21, 603, true, mUIHandler);
            }
        }
    }

    private void ui_mediaplayer_pause() {
        // Message 17 is removed before it is sent, so only the latest value stays queued. Play
        // does the same.
        MessageFactory.removeMessage(17, mUIHandler);
        MessageFactory.sendMessageWithBoolean(17, false, mUIHandler);

        MessageFactory.sendMessageWithBoolean(22, false, mUIHandler);

        MessageFactory.removeMessage(12, mUIHandler);
        updateBeatsIndicator();

        showCenterButtonInternal(501);
    }

    private void ui_mediaplayer_play() {
        MessageFactory.removeMessage(17, mUIHandler);
        MessageFactory.sendMessageWithBoolean(17, true, mUIHandler);

        MessageFactory.removeMessage(12, mUIHandler);
        MessageFactory.sendMessage(12, mUIHandler);

        // Message 22 is sent as true only after subtitle parsing has finished. Pause always sends
        // false.
        if (mbSubtitleParseCompleted) {
            MessageFactory.sendMessageWithBoolean(22, true, mUIHandler);
        }

        updateBeatsIndicator();

        showCenterButtonInternal(502);
        hideCenterButtonDelay();
    }

    private void ui_mediaplayer_prepared() {
        MessageFactory.removeMessage(28, mUIHandler);

        MessageFactory.sendMessage(30, mUIHandler);
        // The speed is reset to 0 on every prepare. Only the second argument depends on instant
        // play.
        if (mbInstantPlay) {
            setVideoSpeed(0, true);
        } else {
            setVideoSpeed(0, false);
        }

        PlayerState playerState = getPlayerState();
        int nLastPostion = readLastPosition();

        // The start-over flag overrides any saved position and also resets the saved value to 0.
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
            // A positive saved position is sought only when canSeekBeforePrepared(playerState) is
            // false. A negative position causes no seek at all. A zero position causes no seek
            // when streaming.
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

        // Message 1 is sent after any seekTo call above has been issued.
        if (mbInstantPlay) {
            MessageFactory.sendMessage(1, mPlayerHandler);
        }

        // Controller setup needs the default controller and a player state. Without them, none of
        // the messages below are sent.
        if (mIsDefaultController && playerState != null) {
            boolean bSeekable = playerState.isSeekable();
            boolean bLiveStreaming = playerState.isLiveStreaming();

            boolean bSupportPause = playerState.isSupportPause();
            if(bSupportPause){
                LOG.I("HtcVideoFgm", "isSupportPause true");
            }else {
                LOG.I("HtcVideoFgm", "isSupportPause false");
            }
            // While buffering, 601 and 603 are left as the start of buffering set them. The end of
            // buffering enables them again.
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
            // Trim, subtitle and capture setup happen only for local playback. Subtitles are set
            // up only for PlayReady DRM content or when a subtitle fd exists.
            if (!playerState.isStreaming()) {
                onPrepard_check_Trim_Support();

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
     * When Boom or Harman sound is supported, this returns before message 15 is built, so the
     * indicator is never updated.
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
        // Any exception from the sound effect helper, such as a null bass boost state, makes the
        // indicator report unsupported instead of propagating.
        try {
            SoundEffectHelperEx zse = (mPlayerHandler != null) ?
                    mPlayerHandler.getSoundEffectHelper() : null;

            boolean bIsGloableSoundEffectOn = ((zse != null) && (zse.getGlobeSoundEffect() == 900));
            boolean bIsBassBoostOn = ((zse != null) && !(zse.getBassBoostState().equals("DISABLE")));
            boolean bIsPlaying = (getState() == 2);
            boolean bIsStateSupport = (zse !=null) ? (SoundEffectHelperEx.isStateSupportSoundEnhancer(zse.getCurrentState())) : false;

            // Support needs three things: either the global effect (value 900) or bass boost
            // together with DTS logo support; the playing state 2; and a helper state that
            // supports the enhancer. With no helper the result is always false.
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

        Message msg = new Message();
        msg.what = 15;
        msg.setData(b);
        // Without a UI handler the update is dropped.
        if (mUIHandler != null) {
            mUIHandler.sendMessage(msg);
        }

    }

    private void updateSoundEffectStyle() {
        if (LOG.isDebug()) {
            LOG.I("HtcVideoFgm", "[updateSoundEffectStyle]");
        }

        SoundEffectHelperEx zse = (mPlayerHandler != null) ?
                mPlayerHandler.getSoundEffectHelper() : null;

        // The effect is reapplied only when updateSoundEffectStatus reports true. The indicator is
        // refreshed either way.
        if ((zse != null) &&
                 zse.updateSoundEffectStatus()) {
            zse.autoUpdateSoundEffect();
        }

        updateBeatsIndicator();
    }

    /**
     * The stored mActivity takes precedence over getActivity(). The result may still be null, and
     * callers must handle that.
     */
    Activity getCallerActivity() {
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

}
