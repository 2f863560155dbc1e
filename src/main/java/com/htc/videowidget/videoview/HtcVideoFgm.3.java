package com.htc.videowidget.videoview;

import android.app.Fragment;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.SurfaceHolder;
import android.view.View;
import com.htc.videowidget.res.R$string;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.PlayerState;
import com.htc.videowidget.videoview.utilities.metadata.IMetaData;
import com.htc.videowidget.videoview.utilities.subtitle.ISubtitleOperator;
import com.htc.videowidget.videoview.utilities.subtitle.SubtitlePreference;
import com.htc.videowidget.videoview.widget.StrokeTextView;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class HtcVideoFgm extends Fragment implements IHtcPlayerAPI {
    private ControllerHelperEx.ICaptionFrameComplete mCaptionFrameComplete;
    private ControllerHelperEx mControllerHelper;
    private int mDefaultHtcEnhancer;
    private IHtcPlayerAPI.OnEventListener mEventListener;
    private SparseBooleanArray mForceDisableFunctionTable;
    private PlayerHandler.IHeadsetStateChangeListener mHeadsetStateChangeListener;
    private boolean mIsDefaultController;
    private boolean mIsSeekbarDraging;
    private PlayerHandler mPlayerHandler;
    /**
     * Holds at most two states; see addPlayerState.
     */
    private AbstractList<PlayerState> mPlayerStates = new ArrayList<PlayerState>();
    private HandlerThread mPlayerThread;
    private Semaphore mPrepareMetaDataSemaphore; // sync with checkAndPrepareMetaData
    private ISubtitleOperator mSubtitleOperator;
    private StrokeTextView mSubtitleView;
    private SurfaceHolder mSurfaceHolder;
    private UIHandler mUIHandler;
    private boolean mbDefaultSubtitleShow;
    private boolean mbIsDMP;
    private boolean mbIsSupportHighSpeedMode;
    private boolean mbIsVideoStartOver;
    private boolean mbSaveBitmap;
    private boolean mbSeekBeforePrepared;
    private boolean mbSufaceReady;

    private enum MediaType {
        VIDEO_ONLY, AUDIO_ONLY, NORMAL
    }

    /**
     * The three controller functions are disabled first. A streaming source also gets message 28
     * delayed by 60000 ms, which is 60 s.
     */
    private void _setDataSource(final PlayerState state) {

        MessageFactory.sendMessageWithIntBoolean(21, 601, false, mUIHandler);
        MessageFactory.sendMessageWithIntBoolean(21, 603, false, mUIHandler);
        MessageFactory.sendMessageWithIntBoolean(21, 605, false, mUIHandler);

        if (state.isStreaming()) {
            MessageFactory.sendMessageDelay(28, mUIHandler, 60000L);
            invokeControllerFunction(10, false);
        }
        else {
            // For local content the waiting cursor appears after 1000 ms. A resource lookup
            // failure is only logged, and setup continues.
            try {
                showWaitingCursorDelayed(getResources().getString(33816738),
                        1000);
            }
            catch (Exception e) {
                LOG.W("HtcVideoFgm", e);
            }
            // Function 10 is enabled only for local content that is neither PlayReady DRM nor DMP.
            if (!state.isPlayReadyDRMContent() && !mbIsDMP) {
                invokeControllerFunction(10, true);
            }
        }

        MessageFactory.sendMessageWithInt(35, 0, mUIHandler);

    }

    /**
     * Keeps at most two states: every entry after index 0 is dropped before appending, so index 0
     * keeps the first state and index 1 holds the newest. For example, [A, B] plus C gives [A] and
     * then [A, C]. A null state is ignored.
     */
    private void addPlayerState(PlayerState state) {
        if (state == null) {
            return;
        }
        if (mPlayerStates != null) {
            int length = mPlayerStates.size();
            if (LOG.isDebug()) {
                LOG.I("HtcVideoFgm", "addPlayerState size=" + length);
            }

            // remove(Object) drops the first equal element. If both slots hold the same state, the
            // list still ends with one copy before the add.
            while (length > 1) {
                PlayerState backState = mPlayerStates.get(1);
                mPlayerStates.remove(backState);
                length = mPlayerStates.size();
            }

            mPlayerStates.add(state);
        }
        else {
            LOG.D("HtcVideoFgm", "addPlayerState failed mPlayerStates is null");
        }
    }

    private void callbackApp(Message msg) {
        if (mEventListener != null) {
            Message temp_msg = msg;
            Bundle bundle = temp_msg.getData();

            // The action comes from the "int" key, and Bundle.getInt gives 0 when that key is
            // missing. The whole bundle is passed on.
            int action = bundle.getInt("int");
            mEventListener.onEvent(action, bundle);
        }
    }

    /**
     * True only for RTSP streaming, with seek-before-prepared set and start-over not set. A null
     * state gives false.
     */
    private boolean canSeekBeforePrepared(PlayerState state) {
        if (state == null) {
            return false;
        }

        boolean retuenVal = false;
        if (state.isStreaming()) {
            if (state.isRTSP()) {
                if (mbSeekBeforePrepared == true) {
                    if (!mbIsVideoStartOver) {
                        retuenVal = true;
                    }
                }
            }
        }
        if (LOG.isDebug()) {
            LOG.I("HtcVideoFgm", "[canSeekBeforePrepared] isStreaming = " + state.isStreaming());
            LOG.I("HtcVideoFgm", "[canSeekBeforePrepared] isRTSP = " + state.isRTSP());
            LOG.I("HtcVideoFgm", "[canSeekBeforePrepared] mbSeekBeforePrepared = " + mbSeekBeforePrepared);
            LOG.I("HtcVideoFgm", "[canSeekBeforePrepared] mbIsVideoStartOver = " + mbIsVideoStartOver);
            LOG.I("HtcVideoFgm", "[canSeekBeforePrepared] flag = " + retuenVal);
        }
        return retuenVal;
    }

    /**
     * The charset must not be null. An empty value, in any case, does nothing: no preference write
     * and no reparse.
     */
    private void changeSubtitleEncodingCharset(String strCharset) {
        if (mSubtitleOperator != null) {
            boolean needToUpdateViews = false;
            if (!strCharset.equalsIgnoreCase("")) {
                if (!strCharset.equals(mSubtitleOperator.getSubtitleCharset())) {
                    // Return charset is different with auto detect result,
                    // just record user set encoding preference
                    needToUpdateViews = false;
                    // Only this branch stores the preference.
                    LOG.I("HtcVideoFgm", "[onEncodingCharsetChange] Return charset is different with auto detect result.");
                    SubtitlePreference.setEncoding(strCharset, getCallerActivity());
                }
                else if (strCharset.equals(SubtitlePreference.getEncoding(getCallerActivity()))) {
                    LOG.I("HtcVideoFgm", "[onEncodingCharsetChange] Return charset is equal to preference save.");
                    needToUpdateViews = false;
                }
                else {
                    // return charset is the same as what we used when play this
                    // container, force do parsing.
                    LOG.I("HtcVideoFgm", "[onEncodingCharsetChange] Return charset is equal to auto detect result.");
                    needToUpdateViews = true;
                }
                // Every non-empty charset reloads the currently played subtitle index.
                mSubtitleOperator.changeSubtitle(mSubtitleOperator.getPlayedSubtitleIndex(),
                        needToUpdateViews);
            }
        }
    }

    /**
     * A negative index turns subtitles off; any other index turns them on. The subtitle is
     * switched only when the index differs from the played one.
     */
    private void changeSubtitleFile(int index) {
        if (mSubtitleOperator != null) {
            if (index < 0) {
                if (mSubtitleView != null) {
                    mSubtitleView.setVisibility(View.INVISIBLE);
                    MessageFactory.sendMessageWithIntBoolean(36, 100, false,
                            mUIHandler);
                }
                mSubtitleOperator.enableSubtitle(false);
                mbDefaultSubtitleShow = false;

                if (index != mSubtitleOperator.getPlayedSubtitleIndex()) {
                    mSubtitleOperator.changeSubtitle(index, false);
                }
            }
            else {
                if (mSubtitleView != null) {
                    mSubtitleView.setVisibility(View.VISIBLE);
                    MessageFactory.sendMessageWithBoolean(36, true, mUIHandler);
                }
                mSubtitleOperator.enableSubtitle(true);
                mbDefaultSubtitleShow = true;

                if (index != mSubtitleOperator.getPlayedSubtitleIndex()) {
                    mSubtitleOperator.changeSubtitle(index, true);
                }
            }

            // The listener receives event 27 with the resulting on/off flag even when the index
            // did not change.
            if (mEventListener != null) {
                Bundle data = new Bundle();
                data.putBoolean("KEY_BOOLEAN_SUBTITLE_SETTING", mbDefaultSubtitleShow);
                mEventListener.onEvent(27, data);
            }
        }
    }

    private void changeSubtitleLanguage(String language) {
        if (mSubtitleOperator != null) {
            mSubtitleOperator.switchLanguage(language);
        }
    }

    /**
     * Starts metadata preparation at most once per call while the semaphore is free, and skips it
     * if the metadata is already ready.
     */
    private void checkAndPrepareMetaData() {
        LOG.D("HtcVideoFgm", "checkAndPrepareTitle()");
        try {
            if (mPrepareMetaDataSemaphore != null) {
                if (!mPrepareMetaDataSemaphore.tryAcquire()) {
                    LOG.D("HtcVideoFgm", "[checkAndPrepareTitle] do nothing since thread is running.");
                    return;
                }
            }

            PlayerState state = getPlayerState();
            if (state != null) {
                IMetaData meta_data = state.getMetaData();
                if (meta_data != null) {
                    if (meta_data.isReady()) {
                        LOG.D("HtcVideoFgm", "[checkAndPrepareTitle] do nothing since metaData is ready.");
                        return;
                    }
                    // Need to run asynchronously.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PlayerState state = getPlayerState();
                            if (state != null) {
                                IMetaData meta_data = state.getMetaData();
                                if (meta_data != null) {
                                    meta_data.prepare();
                                }
                            }
                        }
                    }).start();
                }
            }
        }
        catch (Exception e) {
            LOG.I("HtcVideoFgm", e);
        }
        finally {
            // The permit goes back when this method exits. The background prepare started above
            // may still be running at that point.
            if (mPrepareMetaDataSemaphore != null) {
                mPrepareMetaDataSemaphore.release();
            }
        }
    }

    private void checkAndhideController() {
        LOG.D("HtcVideoFgm", "checkAndhideController");

        if (mControllerHelper != null) {
            if (mControllerHelper.isShowing()) {
                PlayerState state = getPlayerState();
                // A stream whose state is below 2 is hidden with simpleHide. Every other case uses
                // hide.
                if (state != null && state.isStreaming() && state.getState() < 2) {
                    mControllerHelper.simpleHide();
                }
                else {
                    mControllerHelper.hide();
                }

                mControllerHelper.dismissSeekBarPopWindow();
            }
        }
    }

    private void checkAndshowController() {
        LOG.D("HtcVideoFgm", "checkAndshowController");
        MessageFactory.sendMessageWithBoolean(36, true, mUIHandler);
        PlayerState state = getPlayerState();
        if (state != null && !state.isStreaming()) {
            // Local content whose surface is not ready yet also gets message 30.
            if (!mbSufaceReady) {
                LOG.D("HtcVideoFgm", "[checkAndshowController] try to show title");
                MessageFactory.sendMessage(30, mUIHandler);
            }
        }
        if (mControllerHelper != null) {
            mControllerHelper.show();
        }
    }

    /**
     * Checks run in order. The uri is tested for null before its path is read, and live or
     * non-seekable content never has its position saved.
     */
    private boolean checkBeforeSavePosition() {
        if (getCallerActivity() == null) {
            LOG.W("HtcVideoFgm", "can't write last position, context = null");
            return false;
        }

        PlayerState state = getPlayerState();
        if (state == null) {
            LOG.I("HtcVideoFgm", "saveCurrentPosition failed no state");
            return false;
        }

        if (state.getUri() == null) {
            LOG.I("HtcVideoFgm", "saveCurrentPosition failed no uri");
            return false;
        }

        if (state.getUri().getPath() == null) {
            LOG.I("HtcVideoFgm", "saveCurrentPosition failed no path");
            return false;
        }

        if (!state.isSeekable()) {
            LOG.I("HtcVideoFgm", "saveCurrentPosition failed due to not seekable");
            return false;
        }

        if (state.isLiveStreaming()) {
            LOG.I("HtcVideoFgm", "saveCurrentPosition failed due to live streaming");
            return false;
        }

        return true;
    }

    private void clickCameraButton() {
        PlayerState state = getPlayerState();
        if (state != null) {
            IMetaData metadata = state.getMetaData();

            if (metadata != null) {
                String title = metadata.getTitle();
                String path = metadata.getPath();

                // Only the success path returns here. Every failure below falls through to the
                // capture failure toast.
                if (mControllerHelper != null && title != null && path != null) {
                    mControllerHelper.CaptionFrame(this, title, path, mCaptionFrameComplete,
                            mbSaveBitmap);
                    return;
                }
                else {
                    LOG.W("HtcVideoFgm", "clickCameraButton failed , mControllerHelper = " + mControllerHelper);
                    LOG.W("HtcVideoFgm", "clickCameraButton failed , title = " + title);
                    LOG.W("HtcVideoFgm", "clickCameraButton failed , path = " + path);
                }
            }
            else {
                LOG.W("HtcVideoFgm", "clickCameraButton failed , no meta");
            }
        }
        else {
            LOG.W("HtcVideoFgm", "clickCameraButton failed , no playerState");
        }

        sendToast(getCallerActivity(), R$string.capture_failure);
    }

    private void clickFFButton() {
        boolean isFullType = false;
        if (mControllerHelper == null) {
            isFullType = false;
        }
        else if (mControllerHelper.getControllerType() == 602) {
            isFullType = true;
        }
        else {
            isFullType = false;
        }
        // Speed changes only run with high speed mode on, the default controller in use, and
        // controller type 602. Otherwise only the flags are logged.
        if (mbIsSupportHighSpeedMode && mIsDefaultController && isFullType) {
            PlayerState state = getPlayerState();
            if (state != null) {
                int videoSpeed = state.getVideoSpeed();
                int curState = state.getState();

                if (mPlayerHandler != null) {
                    if (curState == 2) {
                        // Fast forward steps -2 and -1 up to 1, 0 to 1, and 1 to 2, and holds 2 at
                        // 2. Any other value is passed on unchanged.
                        switch (videoSpeed) {
                            case -2 :
                            case -1 :
                                videoSpeed = 1;
                                break;
                            case 0 :
                                videoSpeed = 1;
                                break;
                            case 1 :
                                videoSpeed = 2;
                                break;
                            case 2 :
                                videoSpeed = 2;
                                break;
                            default :
                                break;
                        }
                        if (LOG.isDebug()) {
                            LOG.D("HtcVideoFgm", "[clickFFButton] Fast Forward: " + videoSpeed);
                        }
                    }
                    else {
                        try {
                            mPlayerHandler.stepForward();
                            MessageFactory.sendMessageWithBoolean(12,
                                    true, mUIHandler);
                            LOG.D("HtcVideoFgm", "[clickFFButton] Step Forward");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            LOG.D("HtcVideoFgm", "[clickFFButton] Step Forward fail");
                        }
                    }
                    setVideoSpeed(videoSpeed, mPlayerHandler.isPlaying());
                }

                MessageFactory.sendMessageWithBoolean(26, false, mUIHandler);
                MessageFactory.sendMessageWithBoolean(22, false, mUIHandler);
                MessageFactory.sendMessageWithBoolean(22, true, mUIHandler);
            }
            else {
                LOG.I("HtcVideoFgm", "clickFFButton failed no state");
            }
        }
        else {
            LOG.I("HtcVideoFgm", "clickFFButton failed mbIsSupportHighSpeedMode = " + mbIsSupportHighSpeedMode);
            LOG.I("HtcVideoFgm", "clickFFButton failed mIsDefaultController = " + mIsDefaultController);
            LOG.I("HtcVideoFgm", "clickFFButton failed isFullType = " + isFullType);
            LOG.I("HtcVideoFgm", "clickFFButton failed mbIsDMP = " + mbIsDMP);
        }
    }

    private void clickLocalPlayButton() {
        if (mPlayerHandler != null) {
            PlayerState state = getPlayerState();
            if (state != null) {
                if (getState() == 2) {
                    // While in state 2 at a non-zero speed, the first press returns to speed 0 and
                    // a second press pauses.
                    if (state.getVideoSpeed() == 0) {
                        pause();
                    }
                    else {
                        setVideoSpeed(0, true);
                    }
                }
                else if (getState() == 4
                        || getState() == 1
                        || getState() == 6) {
                    play();
                }
            }
        }
        else {
            LOG.I("HtcVideoFgm", "clickLocalPlayButton failed no mPlayerHandler");
        }
    }

    private void clickNextButton() {
        if (mEventListener != null) {
            Bundle data = new Bundle();
            mEventListener.onEvent(31, data);
        }
    }

    private void clickPlayButton() {
        // Synchronized on the fragment, and ignored while the seek bar is being dragged.
        synchronized (this) {
            if (!mIsSeekbarDraging) {
                PlayerState state = getPlayerState();
                if (state != null) {
                    if (state.isStreaming()) {
                        clickStreamPlayButton();
                    }
                    else {
                        clickLocalPlayButton();
                    }
                }
                else {
                    LOG.I("HtcVideoFgm", "clickPlayButton failed no state");
                }
            }
        }
    }

    private void clickPreviousButton() {
        if (mEventListener != null) {
            Bundle data = new Bundle();
            mEventListener.onEvent(32, data);
        }
    }

    private void clickRRButton() {
        boolean isFullType = false;
        if (mControllerHelper == null) {
            isFullType = false;
        }
        else if (mControllerHelper.getControllerType() == 602) {
            isFullType = true;
        }
        else {
            isFullType = false;
        }
        // Same gating as clickFFButton: high speed mode, default controller, and controller type
        // 602.
        if (mbIsSupportHighSpeedMode && mIsDefaultController && isFullType) {
            PlayerState state = getPlayerState();
            if (state != null) {
                int videoSpeed = state.getVideoSpeed();
                int curState = state.getState();

                if (mPlayerHandler != null) {
                    if (curState == 2) {
                        // Rewind maps 0, 1 and 2 to -1, moves -1 to -2, and holds -2 at -2. Any
                        // other value is passed on unchanged.
                        switch (videoSpeed) {
                            case 2 :
                            case 1 :
                            case 0 :
                                videoSpeed = -1;
                                break;
                            case -1 :
                                videoSpeed = -2;
                                break;
                            case -2 :
                                videoSpeed = -2;
                                break;
                            default :
                                break;
                        }
                        if (LOG.isDebug()) {
                            LOG.D("HtcVideoFgm", "[clickRRButton] Fast Backward: " + videoSpeed);
                        }
                    }
                    else {
                        try {
                            mPlayerHandler.stepBackward();
                            MessageFactory.sendMessageWithBoolean(12,
                                    true, mUIHandler);
                            LOG.D("HtcVideoFgm", "[clickRRButton] Step Backward");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            LOG.D("HtcVideoFgm", "[clickRRButton] Step Backward fail");
                        }
                    }
                    setVideoSpeed(videoSpeed, mPlayerHandler.isPlaying());
                }

                MessageFactory.sendMessageWithBoolean(26, false, mUIHandler);
                MessageFactory.sendMessageWithBoolean(22, false, mUIHandler);
                MessageFactory.sendMessageWithBoolean(22, true, mUIHandler);
            }
            else {
                LOG.I("HtcVideoFgm", "clickRRButton failed no state");
            }
        }
        else {
            LOG.I("HtcVideoFgm", "clickRRButton failed mbIsSupportHighSpeedMode = " + mbIsSupportHighSpeedMode);
            LOG.I("HtcVideoFgm", "clickRRButton failed mIsDefaultController = " + mIsDefaultController);
            LOG.I("HtcVideoFgm", "clickRRButton failed isFullType = " + isFullType);
            LOG.I("HtcVideoFgm", "clickRRButton failed mbIsDMP = " + mbIsDMP);
        }
    }

    private void clickSlowMotionButton() {
        if (mPlayerHandler != null && mControllerHelper != null) {
            mPlayerHandler.setSlowMotionSpeed();
            MessageFactory.sendMessageWithBoolean(26, false, mUIHandler);
        }
    }

    private void clickStreamPlayButton() {
        if (mPlayerHandler != null) {
            // Presses during buffering are dropped, not queued.
            if (mPlayerHandler.isBuffering()) {
                LOG.I("HtcVideoFgm", "clickStreamPlayButton failed, because streaming is buffering.");
            }
            else {
                PlayerState state = getPlayerState();
                if (state != null) {
                    if (getState() == 2) {
                        // A non-zero speed is reset to 0 and playback resumed rather than paused.
                        if (state.getVideoSpeed() != 0) {
                            setVideoSpeed(0, true);
                            play();
                        }
                        else {
                            // Streams that cannot pause are stopped instead.
                            if (!state.isSupportPause()) {
                                // stop instead when pausing is not supported
                                stop();
                            }
                            else {
                                pause();
                            }
                        }
                    }
                    else if (getState() == 4
                            || getState() == 1
                            || getState() == 6) {
                        int length = state.getDuration();
                        // Protocol 4 restarts through restoreLastPlay regardless of position.
                        if (state.getProtocol() == 4) {
                            restoreLastPlay();
                        }
                        else {
                            // A known duration with the position at or past it sends message 10 to
                            // the player thread instead of play(). A duration of 0 or less always
                            // plays.
                            if (length > 0 && getCurrentPosition() >= length) {
                                MessageFactory.sendMessage(10, mPlayerHandler);
                            }
                            else {
                                play();
                            }
                        }
                    }
                }
            }
        }
        else {
            LOG.I("HtcVideoFgm", "clickStreamPlayButton failed no mPlayerHandler");
        }
    }

    /**
     * Creates the player thread and handler once. Later calls do nothing until
     * destroyActionHandleThread clears mPlayerThread.
     */
    private void createActionHandleThread() {
        LOG.D("HtcVideoFgm", "CreateActionHandleThread");
        if (mPlayerThread == null) {
            mPlayerThread = new HandlerThread("PlayerThread");
            // The thread must be started before getLooper(), because the handler is bound to that
            // looper.
            mPlayerThread.start();
            mPlayerHandler = new PlayerHandler(this, mPlayerThread.getLooper(), mUIHandler);

            mPlayerHandler.setHeadsetStateChangeListener(mHeadsetStateChangeListener);
            mPlayerHandler.setDefaultHtcEnhancer(mDefaultHtcEnhancer);
            // A surface holder that arrives later must be handed to the handler separately.
            if (mSurfaceHolder != null) {
                mPlayerHandler.setSurfaceHolder(mSurfaceHolder);
            }
        }
    }

    /**
     * Strips the fuse mount prefix and cuts the path just after ".eny". For example,
     * "/data/DxDrm/fuse/sdcard/Movies/httpsr_small.eny3GP" becomes "
     * /sdcard/Movies/httpsr_small.eny3GP", then " /sdcard/Movies/httpsr_small.eny", then trim
     * gives "/sdcard/Movies/httpsr_small.eny".
     */
    private String deCodeDxDrmPath(String path) {
        // /data/DxDrm/fuse/sdcard/Movies/httpsr_small.eny3GP
        // /data/DxDrm/fuse/storage/emulated/00/Documents/Magic_Carpet.eny.avi
        if (LOG.isDebug())
            LOG.D("HtcVideoFgm", "[deCodeDxDrmPath]" + path);

        try {
            // The prefix becomes a space rather than an empty string, and trim removes it
            // afterwards. replaceAll treats the first argument as a regular expression.
            String ret = path.replaceAll("/data/DxDrm/fuse", " ");
            ret = ret.substring(0, ret.indexOf(".eny") + ".eny".length());
            ret = ret.trim();
            if (LOG.isDebug()) {
                LOG.D("HtcVideoFgm", "[deCodeDxDrmPath], return" + ret);
            }
            return ret;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Message 19 is queued before the references are cleared. The next createActionHandleThread
     * then builds a fresh thread and handler.
     */
    private void destroyActionHandleThread() {
        LOG.D("HtcVideoFgm", "destroyActionHandleThread");
        // let the player thread exit by itself
        MessageFactory.sendMessage(19, mPlayerHandler);
        mPlayerThread = null;
        mPlayerHandler = null;
    }

    /**
     * A null type throws from the enum switch. NORMAL disables nothing.
     */
    private void disableFunctionByMediaType(MediaType type) {
        switch (type) {
            case VIDEO_ONLY :
                invokeControllerFunction(1002, false);
                break;
            case AUDIO_ONLY :
                MessageFactory.sendMessageWithIntBoolean(21,
                        605, false, mUIHandler);
                break;
            case NORMAL :
            default :
                break;
        }
    }

    /**
     * The function is recorded before it is disabled. With no table, nothing is recorded or
     * disabled.
     */
    private void forceDisableControllerFunction(int funcId) {
        LOG.I("HtcVideoFgm", "[forceDisableControllerFunction], funcId = " + funcId);
        if (mForceDisableFunctionTable == null) {
            return;
        }
        mForceDisableFunctionTable.put(funcId, true);
        invokeControllerFunction(funcId, false);
    }

    /**
     * Unlike changeSubtitleFile(-1), this leaves mbDefaultSubtitleShow alone, sends no event 27,
     * and always calls changeSubtitle(-1).
     */
    private void forceDisableSubtitle() {
        if (mSubtitleOperator != null) {
            if (mSubtitleView != null) {
                mSubtitleView.setVisibility(View.INVISIBLE);
                MessageFactory.sendMessageWithIntBoolean(36, 100, false, mUIHandler);
            }
            mSubtitleOperator.enableSubtitle(false);
            mSubtitleOperator.changeSubtitle(-1, false);
        }
        LOG.D("HtcVideoFgm", "[forceDisableSubtitle] Set subtitle no show via AP");
    }

}
