/*
 * Draws a Timeline's Layer tree and relays playback between the caller and that timeline.
 * setTimeline attaches the timeline's animator listener and calls setView, after which property
 * changes arrive at setNeedsUpdate and animation ends at onTimelinePlayEnd, which clears the
 * playing flag and calls the PlayCallbacks.
 */
package com.htc.android.animation.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.htc.android.home.util.Logger;

public class TimelineView extends View {

    public static interface PlayCallbacks {
        void onEnd(String name);
    }

    private static final String LOG_TAG = TimelineView.class.getSimpleName();

    boolean mAllowDrawing = true;

    /**
     * Coalesces redraws: set by setNeedsUpdate and cleared in onDraw, so many property changes
     * before the next frame cause a single invalidate.
     */
    private boolean mIsDirty = false;

    private boolean mPlaying = false;

    private Timeline mTimeline;

    private PlayCallbacks mPlayCallbacks;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (mTimeline != null) {
            mTimeline.stop();
        }
    }

    public void enableAllowDrawing(boolean allow) {
        Logger.d(LOG_TAG, "allow drawing:%b", allow);
        // While false, Timeline.onPropertyChanged skips invalidation; turning it back on redraws
        // once.
        mAllowDrawing = allow;
        if (mAllowDrawing) {
            invalidate();
        }
    }

    public String getNowPlayingName() {
        if (mTimeline == null) {
            return null;
        } else {
            return mTimeline.getNowPlayingName();
        }
    }

    public Timeline getTimeline() {
        return mTimeline;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mIsDirty = false;
        if (mTimeline == null) {
            return;
        }

        Layer content = mTimeline.getContent();
        if (content == null) {
            return;
        }

        content.draw(canvas);
    }

    void onTimelinePlayEnd(String name) {
        mPlaying = false;
        if (mPlayCallbacks != null) {
            mPlayCallbacks.onEnd(name);
        }
    }

    public void play(String animationName, boolean backward) {
        if (mTimeline != null) {
            // Cancelling first reports the previous animation's end through onTimelinePlayEnd,
            // clearing mPlaying; setting it true afterwards keeps that report from undoing the new
            // play.
            mTimeline.cancel();
            mTimeline.play(animationName, backward);
            mPlaying = true;
        }
    }

    void setNeedsUpdate() {
        if (mIsDirty) {
            return;
        }

        mIsDirty = true;
        invalidate();
    }

    public void setTimeline(Timeline timeline, PlayCallbacks playCallbacks) {
        if (mTimeline != null) {
            if (Logger.LOGD) {
                Logger.d(LOG_TAG, "unbind timeline:" + mTimeline.getClass().getSimpleName());
            }

            // Stopping before detaching lets the old timeline's end reach the old callbacks while
            // they are still set.
            mTimeline.stop();
            mTimeline.setEnableAnimationListener(false);
            mTimeline.setView(null);
        }

        mTimeline = timeline;
        mPlayCallbacks = playCallbacks;

        if (mTimeline != null) {
            if (Logger.LOGD) {
                Logger.d(LOG_TAG, "bind timeline:" + mTimeline.getClass().getSimpleName());
            }
            mTimeline.setEnableAnimationListener(true);
            mTimeline.setView(this);
        }
    }

    public void stop() {
        if (mTimeline != null) {
            mTimeline.stop();
            // Set here too, since Timeline.stop reports an end only when an animator had started.
            mPlaying = false;
        }
    }
}
