/*
 * Owns a Layer tree and a map of named animators that change it, and reports property changes and
 * animation ends to a bound TimelineView. A subclass calls init, which builds the content through
 * onCreateContent and then the animators through onCreateAnimation. Once the view attaches the
 * shared listener, each start records the animator as mNowPlaying, which cancel, stop, pause and
 * the no-argument play act on, and an end of that animator is forwarded to the view. Static
 * helpers turn seconds-and-frames times into milliseconds and scale dp by screen density and
 * smallest width.
 */
package com.htc.android.animation.timeline;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.htc.android.home.util.Logger;

import java.util.Map;

public abstract class Timeline implements Layer.PropertyCListener {

    static protected class ReverseInterpolator implements TimeInterpolator {

        private final TimeInterpolator mInterpolatorToReverse;

        public ReverseInterpolator(TimeInterpolator toReverse) {
            mInterpolatorToReverse = toReverse;
        }

        @Override
        public float getInterpolation(float input) {
            // Mirrors the output, not the input: a linear interpolator at input 0.25 yields 0.75,
            // so a curve that runs 0 to 1 runs 1 to 0.
            return 1.0f - mInterpolatorToReverse.getInterpolation(input);
        }

    }

    private static final String LOG_TAG = Timeline.class.getSimpleName();

    protected static final float FPS = 29.97f;

    // milliseconds per frame at FPS
    private static float sFrameTime = 33.3667f;

    /**
     * Both scales are filled once, by the first Timeline constructed, and reused afterwards;
     * before that they are 0, so dpToPx returns 0.
     */
    private static float sDensityScale = 0.0f;

    private static float sSmallestWidthScale = 0.0f;

    private static final float sDefaultSmallestWidth = 360.0f;

    /**
     * Fractional frame count: second 2, frame 5 gives 2 × 29.97 + 5 = 64.94.
     */
    protected static float asFrame(int second, int frame) {
        return second * FPS + frame;
    }

    public static int calculateDuration(int secondStart, int frameStart, int secondEnd,
            int frameEnd) {

        // From (0, 0) to (2, 0) is 59.94 frames × 33.3667 ≈ 2000 ms; an end before the start gives
        // a negative value.
        return Math.round((asFrame(secondEnd, frameEnd) - asFrame(secondStart, frameStart))
                * sFrameTime);
    }

    public static int calculateTime(int second, int frame) {
        // Since 29.97 × 33.3667 ≈ 1000, whole seconds map to whole thousands of ms; (1, 15) is
        // 44.97 frames, about 1501 ms.
        return Math.round(asFrame(second, frame) * sFrameTime);
    }

    public static float dpToPx(float dp) {
        // densityDpi 480 gives 3.0 and smallestScreenWidthDp 720 gives 2.0, so 10 dp becomes 60
        // px.
        return dp * sDensityScale * sSmallestWidthScale;
    }

    /**
     * Set by the listener on every start and never cleared, so after an end or cancel it still
     * names the finished animator.
     */
    private Animator mNowPlaying;

    /**
     * True only while the view's end callback runs, so end events and cancel() arriving inside
     * that callback are ignored.
     */
    private boolean mTerminating = false;

    private AnimatorListenerAdapter mListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationCancel(Animator animation) {
            if (Logger.LOGD) {
                Logger.d(LOG_TAG,
                        Timeline.this.getClass().getSimpleName() + "[cancel] playing:"
                                + getAnimationName(mNowPlaying) + ", canceled:"
                                + getAnimationName(animation));
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (mNowPlaying != animation) {
                if (Logger.LOGD) {
                    StringBuilder withHeader = new StringBuilder();
                    withHeader.append(Timeline.this.getClass().getSimpleName()).append(" [end] playing:")
                            .append(getAnimationName(mNowPlaying)).append(", ended:")
                            .append(getAnimationName(animation));
                    Logger.d(LOG_TAG, "%s", withHeader);
                }
            }

            // Animator.cancel also delivers onAnimationEnd, so a cancelled animation reaches the
            // view here too; an end from an animator replaced by a later start is dropped.
            if (mView == null || mAnimations == null || mNowPlaying != animation
                    || mTerminating) {
                if (Logger.LOGD) {
                    Logger.d(LOG_TAG, Timeline.this.getClass().getSimpleName() + " already terminating "
                            + getAnimationName(mNowPlaying));
                }
                return;
            }
            mTerminating = true;

            if (Logger.LOGD) {
                Logger.d(LOG_TAG, "timeline:" + Timeline.this.getClass().getSimpleName() + " end animation:"
                        + getAnimationName(animation));
            }

            mView.onTimelinePlayEnd(getAnimationName(animation));
            mTerminating = false;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (mNowPlaying != null && Logger.LOGD) {
                Logger.d(LOG_TAG,
                        Timeline.this.getClass().getSimpleName() + "[start] playing:"
                                + getAnimationName(mNowPlaying) + ", will play:"
                                + getAnimationName(animation));
            }
            mNowPlaying = animation;
        }

    };

    protected final Handler mMainHandler;

    private Map<String, Animator> mAnimations;

    private Layer mContent;

    private TimelineView mView;

    public Timeline(Context context) {
        mMainHandler = new Handler(Looper.getMainLooper());
        Resources res = context.getResources();
        if (0.0f == sDensityScale) {
            sDensityScale = res.getDisplayMetrics().densityDpi / 160.0f;
        }

        if (0.0f == sSmallestWidthScale) {
            sSmallestWidthScale = res.getConfiguration().smallestScreenWidthDp
                    / sDefaultSmallestWidth;
        }
    }

    public boolean cancel() {
        if (mNowPlaying == null || !mNowPlaying.isStarted() || mTerminating) {
            return false;
        }

        if (Logger.LOGD) {
            String name = getAnimationName(mNowPlaying);
            Logger.d(LOG_TAG, "cancel " + name);
        }

        mNowPlaying.cancel();
        return true;
    }

    private String getAnimationName(Animator animation) {
        // Identity search over the whole map, so init must have run; an animator absent from the
        // map yields null.
        for (String name : mAnimations.keySet()) {
            if (mAnimations.get(name) == animation) {
                return name;
            }
        }
        return null;
    }

    public Map<String, Animator> getAnimations() {
        return mAnimations;
    }

    public Layer getContent() {
        return mContent;
    }

    String getNowPlayingName() {
        if (mNowPlaying == null) {
            return null;
        } else {
            return getAnimationName(mNowPlaying);
        }
    }

    protected void init(Resources res) {
        // Content is built and reports to this timeline before onCreateAnimation receives it, so
        // animators can target its layers.
        mContent = onCreateContent(res);
        mContent.setPropertyListener(this);
        mAnimations = onCreateAnimation(mContent);
    }

    protected void onAnimationEnd(Animator animation) {

    }

    protected void onAnimationPause(Animator animation) {

    }

    protected void onAnimationResume() {

    }

    public abstract Map<String, Animator> onCreateAnimation(Layer content);

    public abstract Layer onCreateContent(Resources res);

    @Override
    public void onPropertyChanged() {
        // Redraws are requested only through a bound view that allows drawing; changes in between
        // are not queued, and TimelineView.enableAllowDrawing(true) repaints the current state.
        if (mView != null) {
            if (mView.mAllowDrawing) {
                mView.setNeedsUpdate();
            }
        } else if (mNowPlaying != null) {
            if (Logger.LOGD) {
                Logger.d(LOG_TAG,
                        "timeline:" + getClass().getSimpleName() + " playing:"
                                + getAnimationName(mNowPlaying) + " without view");
            }
        }
    }

    public void pause() {
        Logger.d(LOG_TAG, "pause");
        if (cancel()) {
            // The pause hook runs only when cancel actually stopped a started animator.
            onAnimationPause(mNowPlaying);
        }
    }

    public boolean play() {
        if (mNowPlaying == null) {
            return false;
        }

        if (Logger.LOGD) {
            Logger.d(LOG_TAG, "play " + getAnimationName(mNowPlaying));
        }

        mNowPlaying.start();
        return true;
    }

    public boolean play(String animationName, boolean backward) {
        Animator play = (mAnimations == null) ? null : mAnimations.get(animationName);
        if (play == null) {
            Logger.d(LOG_TAG, "Animation:%s is not in timeline:%s", animationName, this);
            return false;
        }

        Logger.d(LOG_TAG, "play:%s, repeat:%b", animationName, backward);
        // backward reverses AnimatorSet and ValueAnimator from their end; any other Animator type
        // ignores it and starts forward.
        if (backward && play instanceof AnimatorSet) {
            ((AnimatorSet) play).reverse();
        } else if (backward && play instanceof ValueAnimator) {
            ((ValueAnimator) play).reverse();
        } else {
            play.start();
        }
        return true;

    }

    public void resume() {
        Logger.d(LOG_TAG, "resume");
        // Only the subclass hook runs; nothing here restarts the animator that pause cancelled.
        onAnimationResume();
    }

    public void setEnableAnimationListener(boolean enable) {
        if (mAnimations == null || mAnimations.isEmpty()) {
            return;
        }

        for (Animator animation : mAnimations.values()) {
            // Without the listener, mNowPlaying is never set and ends never reach the view.
            if (enable) {
                animation.addListener(mListener);
            } else {
                animation.removeListener(mListener);
            }
        }
    }

    public void setView(TimelineView view) {
        if (mView != null && view != null) {
            Logger.d(LOG_TAG, "timeline will be detached from %s and attached to %s", mView, view);
        }

        mView = view;
    }

    public boolean stop() {
        if (mNowPlaying == null || !mNowPlaying.isStarted()) {
            return false;
        }

        if (Logger.LOGD) {
            Logger.d(LOG_TAG, "stop %s", getAnimationName(mNowPlaying));
        }

        // end() jumps to final values and fires onAnimationEnd on listeners, so the view hears of
        // the end before the subclass hook runs. Unlike cancel, this does not check mTerminating.
        mNowPlaying.end();
        onAnimationEnd(mNowPlaying);

        return true;
    }
}
