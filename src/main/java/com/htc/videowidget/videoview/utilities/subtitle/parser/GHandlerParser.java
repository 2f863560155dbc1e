/*
 * Shows parsed subtitle cues on a StrokeTextView in step with the player's position.
 * startRenderSubtitle queues a search message on a main-looper Handler. The search is handed to a
 * background HandlerThread, which binary-searches the cue list of a SubtitleParse, stores the
 * result in mCurrentIndex and posts a play message back to the main thread. The play step shows a
 * cue and schedules the next search or play from the gap to the cue's end or the next cue's start,
 * so the two messages alternate while the video plays. A parser must be supplied through a
 * subtitleParse overload first; stopRenderSubtitle halts drawing and releaseSubtitle frees the
 * parser and quits the thread.
 */
package com.htc.videowidget.videoview.utilities.subtitle.parser;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.htc.videowidget.videoview.IHtcPlayerAPI;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.subtitle.GSubtitleNameList;
import com.htc.videowidget.videoview.utilities.subtitle.ISubtitleOperator;
import com.htc.videowidget.videoview.widget.StrokeTextView;

/**
 * Cue data and file details come from mHandlerParse; this class adds only the timing and message
 * flow around it.
 */
public class GHandlerParser implements ISubtitleParse {

    private static final String TAG = "GHandlerParser";
    /**
     * Compared against mHandlerParse.getParseStatus(); NO_SUBTITLE_FILE also serves as the size
     * reported when no parser is set.
     */
    private static final int PARSE_START = 1;
    private static final int PARSE_ERROR = 2;
    private static final int PARSE_DONE = 3;
    private static final int NO_SUBTITLE_FILE = 0;
    /**
     * In milliseconds: a wait until the current cue's end that is longer than this is not trusted,
     * and a fresh search after one second is scheduled instead.
     */
    private static final int ADJUST_SEARCH_SUBTITLE_THRESHOLD = 10 * 1000;

    // Handler message codes
    private static final int VIDEO_SUBTITLE_SEARCH = 0;
    private static final int VIDEO_SUBTITLE_PLAY = 1;

    // Subtitle search status , using in handleMessage
    // >=0, can find current subtitle index
    private static final int SEARCHING_SUBTITLE = -1;
    /**
     * Negative results stored in mCurrentIndex that handleMessage branches on; any value of zero
     * or more is a cue index.
     */
    private static final int VIDEO_SUBTITLE_ERROR = -2;
    private static final int VIDEO_SEEK_TO_THE_CLOSET = -3;
    /**
     * Shares the value -1 with SEARCHING_SUBTITLE, but that constant is only compared with the
     * parser's status, while this one is compared with mCurrentIndex.
     */
    private static final int VIDEO_START_PLAY = -1;

    private IHtcPlayerAPI mPlayer;
    private StrokeTextView mTargerText;
    private SubtitleParse mHandlerParse;

    private int mAdjTime = 0;
    private boolean mFirstTimePlay = true;

    /**
     * Written by the search thread and by mHandler; holds either a cue index or one of the
     * negative result codes above.
     */
    private int mCurrentIndex = 0;
    /**
     * First cue starting after the position, set when a search lands in a gap between cues.
     */
    private int mNextIndex = 0;
    /**
     * True while a cue is on screen, so the next search message steps to the following cue instead
     * of searching again.
     */
    private boolean mPlayNext = false;

    /**
     * Reset to 0 whenever a parser is set and overwritten by changeSubtitle; reported by
     * getPlayedSubtitleIndex.
     */
    private int mSubtitleIndex = -1;

    private HandlerThread mSearchThread;

    /**
     * Checked in setText so that messages still running after stopRenderSubtitle cannot draw text.
     */
    private boolean mbEnabled = true;
    private Context mContext;
    private ISubtitleCallback mCallback = null;

    private final Handler mThreadHandler;

    /**
     * Runs on mSearchThread so the search stays off the main thread, then replaces any pending
     * play message with one immediate play message on mHandler.
     */
    private Runnable mSearchRunnable = new Runnable() {
        @Override
        public void run() {
            mCurrentIndex = binarySearchSubtitle();
            if (mHandler != null) {
                if (mHandler.hasMessages(VIDEO_SUBTITLE_PLAY)) {
                    mHandler.removeMessages(VIDEO_SUBTITLE_PLAY);
                }
                mHandler.sendEmptyMessage(VIDEO_SUBTITLE_PLAY);
            }
        }
    };

    /**
     * The search thread is started here and only here, because mThreadHandler needs its looper.
     */
    public GHandlerParser(
            Context context,
            StrokeTextView targetText,
            IHtcPlayerAPI player,
            ISubtitleCallback callback) {
        this.mContext = context;
        this.mTargerText = targetText;
        this.mPlayer = player;
        this.mCallback = callback;

        mSearchThread = new HandlerThread("GSearch_Thread");
        mSearchThread.start();
        mThreadHandler = new Handler(mSearchThread.getLooper());
    }

    /**
     * Replaces the current parser without releasing the old one and resets the played index.
     */
    public void subtitleParse(String videoPath, String videoName, GSubtitleNameList list) {
        mHandlerParse = new SubtitleParse(
                mContext,
                videoPath,
                null,
                true,
                mCallback,
                list,
                0);
        mSubtitleIndex = 0;
    }

    public void subtitleParse(SubtitleParse subtitleParse) {
        mHandlerParse = subtitleParse;
        mSubtitleIndex = 0;
    }

    @Override
    public void switchLanguage(String lang) {
    }

    @Override
    public int getPlayedSubtitleIndex() {
        if (LOG.isDebug())
            LOG.I(TAG, "getPlayedSubtitleIndex = " + mSubtitleIndex);
        return mSubtitleIndex;
    }

    @Override
    public void startRenderSubtitle() {
        LOG.D(TAG, "startRenderSubtitle");
        mAdjTime = mPlayer.getCurrentPosition();
        mPlayNext = false;
        mFirstTimePlay = true;
        mbEnabled = true;
        if (mHandler.hasMessages(VIDEO_SUBTITLE_SEARCH)) {
            mHandler.removeMessages(VIDEO_SUBTITLE_SEARCH);
        }
        mHandler.sendEmptyMessage(VIDEO_SUBTITLE_SEARCH);
    }

    @Override
    public void stopRenderSubtitle() {
        LOG.D(TAG, "stopRenderSubtitle");
        mHandler.removeMessages(VIDEO_SUBTITLE_PLAY);
        mHandler.removeMessages(VIDEO_SUBTITLE_SEARCH);
        mPlayNext = false;
        mbEnabled = false;
    }

    @Override
    public void dismissSubtitle() {
        if (null != mTargerText) {
            mTargerText.hide();
        }
    }

    @Override
    public void releaseSubtitle() {
        LOG.I(TAG, "releaseSubtitle");
        if (mHandlerParse != null) {
            mHandlerParse.releaseSubtitle();
            mHandlerParse = null;
        }
        clearSearchThread();
    }

    private int getSubtitleSize() {
        if (mHandlerParse != null) {
            return mHandlerParse.getSubtitleSize();
        } else {
            LOG.D(TAG, "Subtitle is null");
            return NO_SUBTITLE_FILE;
        }
    }

    /**
     * For a missing parser or an out-of-range index, returns a time 500 ms ahead, for example
     * 12500 at position 12000, so delays computed from it come out near 500 ms.
     */
    private int getEndPos(int index) {
        if (mHandlerParse != null && mHandlerParse.getSubtitleSize() > index) {
            return mHandlerParse.getEndPos(index);
        } else {
            LOG.D(TAG, "[getEndPos] Not found timestamp");
            return 500 + mPlayer.getCurrentPosition();
        }
    }

    private int getStrPos(int index) {
        if (mHandlerParse != null && mHandlerParse.getSubtitleSize() > index) {
            return mHandlerParse.getStrPos(index);
        } else {
            LOG.D(TAG, "[getStrPos] Not found timestamp");
            return 500 + mPlayer.getCurrentPosition();
        }
    }

    /**
     * Returns an empty string when there is no cue at the index, which setText then draws as
     * blank.
     */
    private String getSubtitle(int index) {
        if (mHandlerParse != null && mHandlerParse.getSubtitleSize() > index) {
            return mHandlerParse.getSubtitle(index);
        }

        LOG.D(TAG, "No Subtitle");
        return "";
    }

    private void setText(String text) {
        // Text is trimmed before drawing, and nothing is drawn while disabled or when text is
        // null.
        if (mbEnabled && mTargerText != null && text != null) {
            String strText = text.trim();
            mTargerText.setTextCC(strText);
        }
    }

    /**
     * Relies on cues being sorted by start time and not overlapping, so each cue is earlier or
     * later than the position, or covers it.
     */
    private int binarySearchSubtitle() {
        LOG.I(TAG, "[binarySearchSubtitle]");

        // Position is before the first cue, so no search is needed.
        if (getStrPos(0) > mPlayer.getCurrentPosition()) {
            return VIDEO_START_PLAY;
        }
        if (mHandlerParse == null || getSubtitleSize() <= 0) {
            LOG.W(TAG, "[binarySearchSubtitle] no subtitle or parse fail");
            return VIDEO_SUBTITLE_ERROR;
        }
        int low = 0;
        int high = getSubtitleSize() - 1;
        int mid = 0;
        int key = VIDEO_SUBTITLE_ERROR;
        int nowTime = mPlayer.getCurrentPosition();
        LOG.I(TAG, "[binarySearchSubtitle] curent position " + nowTime);
        // Narrows [low, high] until a cue whose start and end enclose the position is found;
        // otherwise low ends at the first cue that starts after it.
        while (low <= high) {
            mid = low + (high - low) / 2;
            int current_sub_start_time = getStrPos(mid);
            int current_sub_end_time = getEndPos(mid);

            if (current_sub_start_time <= nowTime && current_sub_end_time >= nowTime) {
                LOG.I(TAG, "[binarySearchSubtitle] key found  " + mid);
                key = mid;
                break;
            } else if (current_sub_start_time > nowTime) {
                high = mid - 1;
            } else if (current_sub_end_time < nowTime) {
                low = mid + 1;
            }
        }
        // Example: cues 1000-2000 and 3000-4000, position 2500. mid=0 ends at 2000, so low=1.
        // mid=1 starts at 3000, so high=0. The loop ends with low=1, so mNextIndex=1 and the
        // result is VIDEO_SEEK_TO_THE_CLOSET; past the last cue, low equals the size.
        if (key == VIDEO_SUBTITLE_ERROR) {
            key = low;
            if (key >= 0 && key <= getSubtitleSize()) {
                key = VIDEO_SEEK_TO_THE_CLOSET;
                if (mHandler != null) {
                    mNextIndex = low;
                    if (LOG.isDebug()) {
                        LOG.D(TAG, "[binarySearchSubtitle] the closet time index = " + mNextIndex);
                    }
                }
            } else {
                key = -(key + 1);
            }
        }
        return key;
    }

    /**
     * Runs on the main looper, so every setText call happens on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        // Read each time a play message is handled; zero is treated as normal speed and anything
        // else as high-speed playback.
        private int retMode = 0;

        @Override
        public void handleMessage(Message msg) {
            LOG.D(TAG, "mHandler msg = " + msg.what);
            switch (msg.what) {
                case VIDEO_SUBTITLE_PLAY:
                    if (mPlayer == null) {
                        LOG.W(TAG, "media player is null");
                        return;
                    }
                    retMode = mPlayer.getProperty("TAG_VIDEO_SPEED").getInt("TAG_VIDEO_SPEED");

                    // Each branch below schedules at most one follow-up, so clearing both kinds
                    // first keeps a single timer chain alive.
                    if (hasMessages(VIDEO_SUBTITLE_PLAY)) {
                        removeMessages(VIDEO_SUBTITLE_PLAY);
                    }
                    if (hasMessages(VIDEO_SUBTITLE_SEARCH)) {
                        removeMessages(VIDEO_SUBTITLE_SEARCH);
                    }
                    mPlayNext = false;
                    // player state 2: playing
                    boolean isVideoPlay = mPlayer.getState() == 2;
                    // At non-normal speed, cue end times are not used: the cue is shown and the
                    // position is searched again every 500 ms.
                    if (mCurrentIndex >= 0
                            && mCurrentIndex < getSubtitleSize() && isVideoPlay && retMode != 0) {
                        if (LOG.isDebug())
                            LOG.D(TAG, "[VIDEO SUBTITLE PLAY] high speed subtitle = "
                                    + getSubtitle(mCurrentIndex));
                        setText(getSubtitle(mCurrentIndex));
                        sendMessageDelayed(obtainMessage(VIDEO_SUBTITLE_SEARCH), 500);
                    }

                    else if (mCurrentIndex >= 0 && mCurrentIndex < getSubtitleSize()
                            && isVideoPlay) {
                        // Marks the cue as showing, so the search message sent at its end advances
                        // to the next cue.
                        mPlayNext = true;
                        setText(getSubtitle(mCurrentIndex));
                        Message nextPlay = obtainMessage(VIDEO_SUBTITLE_SEARCH);
                        mAdjTime = mPlayer.getCurrentPosition();
                        // Example: a cue ending at 5200 with position 4000 gives a 1200 ms delay.
                        // A negative delay, or one above 10000 ms, triggers a re-search after 1000
                        // ms instead.
                        int dis_time = getEndPos(mCurrentIndex) - mAdjTime;
                        if (dis_time < 0 || mAdjTime < 0
                                || dis_time > ADJUST_SEARCH_SUBTITLE_THRESHOLD) {
                            if (mAdjTime < 0)
                                LOG.W(TAG, "Current postion have problem, do re-search again");
                            else
                                LOG.W(TAG, "Display time has big distortion(" + dis_time
                                        + "), do re-search again");
                            mPlayNext = false;
                            sendMessageDelayed(nextPlay, 1000);
                        } else {
                            sendMessageDelayed(nextPlay, dis_time);
                        }
                    }

                    else if (mCurrentIndex == getSubtitleSize()) {
                        // Reached after stepping past the last cue; the text is cleared and no
                        // further message is scheduled.
                        LOG.I(TAG, "[VIDEO SUBTITLE PLAY] no more subtitle");
                        setText("");
                    } else if (mCurrentIndex == VIDEO_START_PLAY && retMode == 0) {
                        // Waits until the first cue's start, then plays index 0 without searching
                        // again.
                        LOG.D(TAG, "[VIDEO SUBTITLE PLAY] Video start play");
                        setText("");
                        mCurrentIndex = 0;
                        Message nextPlay = obtainMessage(VIDEO_SUBTITLE_PLAY);
                        mAdjTime = mPlayer.getCurrentPosition();
                        LOG.I(TAG, "Adjust render subtitle " + mAdjTime);
                        sendMessageDelayed(nextPlay, getStrPos(0) - mAdjTime);
                    } else if (mCurrentIndex == VIDEO_SEEK_TO_THE_CLOSET && retMode == 0) {
                        // The position lies between cues, so the play message fires when
                        // mNextIndex starts, and that cue is shown then.
                        if (LOG.isDebug())
                            LOG.D(TAG, "[VIDEO SUBTITLE PLAY] the closet time index = " + mNextIndex);
                        sendMessageDelayed(obtainMessage(VIDEO_SUBTITLE_PLAY),
                                getStrPos(mNextIndex) - mPlayer.getCurrentPosition());
                        mCurrentIndex = mNextIndex;
                    } else if (mCurrentIndex == VIDEO_SUBTITLE_ERROR) {
                        LOG.W(TAG, "[VIDEO SUBTITLE PLAY] no subtitle or parse error");
                        setText("");
                    } else {
                        // Reached when the player is not playing, or when a start or closest
                        // result arrives at non-normal speed; the position is polled again in 500
                        // ms.
                        LOG.D(TAG, "[VIDEO SUBTITLE PLAY] can't find subtitle");
                        setText("");
                        sendMessageDelayed(obtainMessage(VIDEO_SUBTITLE_SEARCH), 500);
                    }
                    break;

                case VIDEO_SUBTITLE_SEARCH:
                    if (hasMessages(VIDEO_SUBTITLE_PLAY)) {
                        removeMessages(VIDEO_SUBTITLE_PLAY);
                    }
                    if (hasMessages(VIDEO_SUBTITLE_SEARCH)) {
                        removeMessages(VIDEO_SUBTITLE_SEARCH);
                    }
                    if (mHandlerParse != null) {
                        if (!mPlayNext) {
                            // Searches only while parsing has started or finished. For no file or
                            // a parse error nothing is scheduled, so rendering stays idle until
                            // startRenderSubtitle is called again.
                            if (mHandlerParse.getParseStatus() == PARSE_START ||
                                    mHandlerParse.getParseStatus() == PARSE_DONE) {
                                mThreadHandler.post(mSearchRunnable);
                            } else if (mHandlerParse.getParseStatus() == NO_SUBTITLE_FILE
                                    || mHandlerParse.getParseStatus() == PARSE_ERROR) {
                                LOG.D(TAG, "[VIDEO SUBTITLE SEARCH] no subtitle file");
                            } else if (mHandlerParse.getParseStatus() == SEARCHING_SUBTITLE) {
                                // Parsing or searching is still in progress, so the status is
                                // checked again in 100 ms.
                                mPlayNext = false;
                                sendMessageDelayed(obtainMessage(VIDEO_SUBTITLE_SEARCH), 100);
                                LOG.D(TAG,
                                        "[VIDEO SUBTITLE SEARCH] try again, still searching subtitle or parsing...");
                            }
                        } else {
                            // The current cue has ended. The text is cleared and a play message is
                            // scheduled for the next cue's start. If that index equals the size,
                            // getStrPos falls back to 500 ms, and play then reaches the
                            // no-more-subtitle branch.
                            mPlayNext = false;
                            setText("");
                            Message nextPlay = obtainMessage(VIDEO_SUBTITLE_PLAY);
                            LOG.D(TAG, "[VIDEO SUBTITLE SEARCH] play next");
                            mAdjTime = mPlayer.getCurrentPosition();
                            sendMessageDelayed(nextPlay,
                                    getStrPos(mCurrentIndex + 1) - mAdjTime);
                            mFirstTimePlay = false;
                            mCurrentIndex++;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Drops a queued search run before quitting the looper.
     */
    private void clearSearchThread() {
        if (mSearchThread != null) {
            LOG.D(TAG, "[clearSearchThread] Before quit handler thread!");
            mThreadHandler.removeCallbacks(mSearchRunnable);
            mSearchThread.quit();
            LOG.D(TAG, "[clearSearchThread] After handler thread!");
        }
    }

    @Override
    public String[] getLanguageList() {
        return null;
    }

    @Override
    public void setDefaultDisplayMode(boolean mode) {
    }

    @Override
    public void changeSubtitle(int index, boolean hasEncoding, String enc, ISubtitleOperator.SubtitleType type) {
        LOG.I(TAG, "changeSubtitle(" + index + "," + hasEncoding + ")");
        if (mHandlerParse != null) {
            mHandlerParse.changeSubtitle(index, hasEncoding, enc, type);
        }
        mSubtitleIndex = index;
    }

    @Override
    public void notifySurfaceScaleChange(float newscale, int surfaceW, int surfaceH) {
    }

    @Override
    public void notifyVideoSizeChange(int videoW, int videoH) {
    }

    @Override
    public void changeSubtitleInternal(int trackId, int filleId, ISubtitleOperator.SubtitleType type) {
    }

    @Override
    public boolean isNeedCharacterEncoding() {
        return true;
    }

    @Override
    public String getSubtitleCharset() {
        return (null != mHandlerParse) ? mHandlerParse.getSubtitleCharset() : null;
    }

    @Override
    public byte[] getSubtitleByteArray() {
        if (mHandlerParse != null) {
            return mHandlerParse.getSubtitleByteArray();
        }
        return null;
    }

    @Override
    public int getSubtitleByteArrayType() {
        if (mHandlerParse != null) {
            return mHandlerParse.getSubtitleByteArrayType();
        }
        return 0;
    }

    @Override
    public String getSubtitlePath() {
        if (mHandlerParse != null) {
            return mHandlerParse.getSubtitlePath();
        }
        return null;
    }
}
