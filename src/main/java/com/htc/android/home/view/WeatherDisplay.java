/*
 * Shows a weather area that layers a timeline animation, an optional icon and optional text, and
 * draws a focus indicator while it has focus. The animation runs as named sections: "intro" leads
 * into "loop", and switching timelines plays "outro" first. The shared callbacks install the
 * pending timeline when the outro ends. The mPlaying flag decides whether a finished section
 * chains into the next one, so callers clear it before stopping and set it before playing. The
 * icon and text views are created on first non-null content and removed again on null.
 */
package com.htc.android.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.htc.android.animation.timeline.Timeline;
import com.htc.android.animation.timeline.TimelineView;
import com.htc.android.home.res.R;
import com.htc.android.home.util.Logger;
import com.htc.android.home.util.ResourceHelper;

public class WeatherDisplay extends FrameLayout {
    private static final String LOG_TAG = WeatherDisplay.class.getSimpleName();
    private boolean mDrawFocusIndicator;
    /**
     * Read only when text is set, so changing it affects the text view on the next non-null
     * setWeatherText call.
     */
    private boolean mEnableTextSwLayer = false;
    private Drawable mFocusIndicator;
    private ImageView mIconView;
    /**
     * Timeline waiting for the current outro to finish; while it is non-null an outro is already
     * running, so no second outro is started.
     */
    private Timeline mNextTimeline;
    private boolean mNoAnimation = false;
    /**
     * Gates chaining in the callbacks: when false, an ended intro does not start the loop and an
     * ended outro does not start the new intro.
     */
    private boolean mPlaying = false;
    private TextView mTextView;
    /**
     * Passed with each timeline, including the swap done inside onEnd, so every installed timeline
     * keeps the same chaining rules.
     */
    private TimelineView.PlayCallbacks mTimelineCallbacks = new TimelineView.PlayCallbacks() {
        public void onEnd(String name) {
            if ("intro".equals(name)) {
                Logger.d("Timeline", "end of %s", new Object[] { name });
                if (mPlaying) mTimelineView.play("loop", false);
            } else if ("outro".equals(name)) {
                if (mNextTimeline != null) {
                    mTimelineView.setTimeline(mNextTimeline, this);
                    mNextTimeline = null;
                }
                if (mPlaying) mTimelineView.play("intro", false); 
            }
        }
    };
    private TimelineView mTimelineView;
    private TouchFeedbackHelper mTouchFeedbackHelper;
    /**
     * Starts as hardware; any value other than LAYER_TYPE_NONE makes setWeatherAnimation switch
     * the timeline view's layer on show and off on clear.
     */
    private int mWeatherLayerType = View.LAYER_TYPE_HARDWARE;

    public WeatherDisplay(Context context)
    {
        this(context, null);
    }

    public WeatherDisplay(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public WeatherDisplay(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        // Passed to the helper, which receives only touches on a clickable view (see
        // onTouchEvent).
        this.mTouchFeedbackHelper = new TouchFeedbackHelper(0.96F);
        this.mTimelineView = new TimelineView(context);
        // -1 is MATCH_PARENT, so the timeline view fills this layout and sits beneath the icon and
        // text added later.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        addView(this.mTimelineView, params);
        setFocusable(true);
    }

    private FrameLayout.LayoutParams getLayout(Context context)
    {
        // Width is the weather width less the left margin and height matches the parent; for
        // example, a width of 300 and a left margin of 20 give 280.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ResourceHelper.getSharedDimensionPixelSize(context, R.dimen.libmasthead_weather_width) - ResourceHelper.getSharedDimensionPixelSize(context, R.dimen.libmasthead_no_weather_margin_left), -1);
        params.setMargins(ResourceHelper.getSharedDimensionPixelSize(context, R.dimen.libmasthead_no_weather_margin_left), ResourceHelper.getSharedDimensionPixelSize(context, R.dimen.libmasthead_no_weather_margin_top), 0, ResourceHelper.getSharedDimensionPixelSize(context, R.dimen.libmasthead_no_weather_margin_bottom));
        return params;
    }

    private FrameLayout.LayoutParams getTextViewLayout(Context context)
    {
        int marginLeft = ResourceHelper.getSharedDimensionPixelSize(context, R.dimen.libmasthead_no_weather_margin_left);
        int marginBottom = ResourceHelper.getSharedDimensionPixelSize(context, R.dimen.libmasthead_no_weather_margin_bottom);
        int marginRight = ResourceHelper.getSharedDimensionPixelSize(context, R.dimen.libmasthead_no_weather_margin_right);
        int marginTop = ResourceHelper.getSharedDimensionPixelSize(context, R.dimen.libmasthead_no_weather_margin_top);
        // Size is the weather box less the margins on each side; for example, a width of 300 with
        // margins of 20 and 10 gives 270.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ResourceHelper.getSharedDimensionPixelSize(context, R.dimen.libmasthead_weather_width) - marginLeft - marginRight, ResourceHelper.getSharedDimensionPixelSize(context, R.dimen.libmasthead_weather_height) - marginTop - marginBottom);
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        return params;
    }

    private boolean isEnableWeatherLayer()
    {
        return this.mWeatherLayerType != View.LAYER_TYPE_NONE;
    }

    private void setupTextStyles(boolean isMultiLine)
    {
        if (this.mTextView == null)
            return;
        // Unit 0 is pixels, matching the pixel size read from the shared dimension.
        this.mTextView.setTextSize(0, ResourceHelper.getSharedDimensionPixelSize(getContext(), R.dimen.prism_masthead_01));
        this.mTextView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        this.mTextView.setTextColor(getContext().getResources().getColor(com.htc.R.color.home_weather_text));
        this.mTextView.setShadowLayer(4.0F, 0.0F, 3.0F, Color.argb(153, 0, 0, 0));
        // Both branches centre the text (gravity 17) and end-ellipsize it; only the line cap
        // differs, six for messages and three for normal weather text.
        if (isMultiLine)
        {
            this.mTextView.setMaxLines(6);
            this.mTextView.setEllipsize(TextUtils.TruncateAt.END);
            this.mTextView.setGravity(17);
        }
        else
        {
            this.mTextView.setMaxLines(3);
            this.mTextView.setEllipsize(TextUtils.TruncateAt.END);
            this.mTextView.setGravity(17);
        }
    }

    void changeVisibility(int visibility)
    {
        // Nothing is stopped or gated when no timeline is installed.
        if ((this.mTimelineView == null) || (this.mTimelineView.getTimeline() == null))
            return;
        boolean visible = (visibility == 0);
        if (!visible)
        {
            Logger.beginTrace("stop weather anim");
            // Stopping during the intro first jumps to the loop section, so the timeline rests on
            // the loop rather than partway through the intro.
            if ("intro" == this.mTimelineView.getNowPlayingName())
            {
                // Leave the timeline positioned on the loop section when stopped during the intro
                this.mTimelineView.stop();
                this.mTimelineView.play("loop", false);
                this.mTimelineView.stop();
            }
            else
            {
                this.mTimelineView.stop();
            }
            Logger.endTrace();
        }
        // Drawing is allowed only for VISIBLE (0); INVISIBLE and GONE both stop the animation and
        // suppress drawing.
        this.mTimelineView.enableAllowDrawing(visible);
    }

    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if (this.mDrawFocusIndicator)
        {
            // Starts from the canvas clip and trims off any part of this view that lies outside
            // the parent; for example, x = -10 moves the left edge in by 10.
            Rect clipBounds = canvas.getClipBounds();
            View parent = (View)getParent();
            if (parent != null)
            {
                int parentWidth = parent.getWidth();
                int parentHeight = parent.getHeight();
                int x = Math.round(getX());
                int y = Math.round(getY());

                if (x < 0)
                    clipBounds.left -= x;
                if (y < 0)
                    clipBounds.top -= y;
                if (x + getWidth() > parentWidth)
                    clipBounds.right -= x + getWidth() - parentWidth;
                if (y + getHeight() > parentHeight)
                    clipBounds.bottom -= y + getHeight() - parentHeight;
            }
            this.mFocusIndicator.setBounds(clipBounds);
            this.mFocusIndicator.draw(canvas);
        }
    }

    public void forceNoAnimation(boolean noAnimation)
    {
        // Only records the flag and stops playback; mPlaying is left set, and the flag takes
        // effect on the next setWeatherAnimation call.
        this.mNoAnimation = noAnimation;
        if ((noAnimation) && (this.mTimelineView != null))
        {
            this.mTimelineView.stop();
        }
    }

    boolean isPlaying()
    {
        if (this.mTimelineView == null)
            return false;
        return this.mTimelineView.isPlaying();
    }

    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        // Recorded before the base call so the next dispatchDraw sees the new focus state.
        this.mDrawFocusIndicator = gainFocus;
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        if (isClickable())
            this.mTouchFeedbackHelper.onTouchEvent(this, event);
        // The base handler still runs, so click handling is not affected by the feedback helper.
        return super.onTouchEvent(event);
    }

    void playAgain()
    {
        if (this.mTimelineView != null)
        {
            // Set before play so that the end of the intro chains into the loop.
            this.mPlaying = true;
            this.mTimelineView.play("intro", false);
        }
    }

    public void setEnableTextSwLayer(boolean enableTextSwLayer)
    {
        this.mEnableTextSwLayer = enableTextSwLayer;
    }

    public void setFocusable(boolean focusable)
    {
        super.setFocusable(focusable);
        // The indicator is loaded once, on the first call that makes the view focusable, and then
        // reused.
        if ((focusable) && (this.mFocusIndicator == null))
        {
            this.mFocusIndicator = getContext().getResources().getDrawable(com.htc.R.drawable.home_focus_indicator);
            if (this.mFocusIndicator != null)
            {
                // Mutating first keeps the colour filter from changing other users of the same
                // drawable; SRC_ATOP tints only the drawable's opaque pixels.
                this.mFocusIndicator.mutate();
                this.mFocusIndicator.setColorFilter(new PorterDuffColorFilter(getResources().getColor(com.htc.R.color.home_focus_tint), PorterDuff.Mode.SRC_ATOP));
            }
        }
    }

    public void setWeatherAnimation(Timeline timeline, boolean animate)
    {
        // A null timeline stops playback, drops any pending timeline and hides the view, undoing
        // the layer set when it was shown.
        if (timeline == null)
        {
            this.mTimelineView.stop();
            this.mPlaying = false;
            this.mNextTimeline = null;
            if (isEnableWeatherLayer())
                this.mTimelineView.setLayerType(View.LAYER_TYPE_NONE, null);
            this.mTimelineView.setVisibility(INVISIBLE);
            this.mTimelineView.setTimeline(null, null);
        }
        else
        {
            if (this.mNoAnimation)
                animate = false;
            this.mPlaying = true;
            Timeline currentTimeline = this.mTimelineView.getTimeline();
            // Re-sending the current or already pending timeline does nothing, so repeated updates
            // do not restart the animation.
            if ((timeline != currentTimeline) && (timeline != this.mNextTimeline))
            {
                if (currentTimeline != null)
                {
                    // For example, with A showing, setting B starts the outro and queues B;
                    // setting C before the outro ends only replaces B with C, and C's intro
                    // follows the outro.
                    if (this.mNextTimeline == null)
                        this.mTimelineView.play("outro", false);
                    this.mNextTimeline = timeline;
                }
                else
                {
                    if (isEnableWeatherLayer())
                        this.mTimelineView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    this.mTimelineView.setVisibility(VISIBLE);
                    this.mTimelineView.setTimeline(timeline, this.mTimelineCallbacks);
                    this.mTimelineView.play("intro", false);
                    // Without animation the intro is started and stopped at once; mPlaying is
                    // false around the stop, and callbacks chain only while it is true.
                    if (!animate)
                    {
                        this.mPlaying = false;
                        this.mTimelineView.stop();
                        this.mPlaying = true;
                    }
                }
            }
        }
    }

    public void setWeatherIcon(Drawable drawable)
    {
        if (drawable == null)
        {
            if (this.mIconView != null)
            {
                removeView(this.mIconView);
                this.mIconView = null;
            }
        }
        else
        {
            if (this.mIconView == null)
            {
                Context context = getContext();
                this.mIconView = new ImageView(context);
                // The same params go to both addView and setLayoutParams.
                FrameLayout.LayoutParams params = getLayout(context);
                addView(this.mIconView, params);
                this.mIconView.setLayoutParams(params);
            }
            this.mIconView.setImageDrawable(drawable);
        }
    }

    void setWeatherLayerType(int layerType)
    {
        Object args[] = new Object[1];
        args[0] = Integer.valueOf(layerType);
        Logger.d(LOG_TAG, "setWeatherLayerType %d", args);
        // 0 to 2 are the LAYER_TYPE_NONE, SOFTWARE and HARDWARE values; anything else is logged
        // and leaves the stored type unchanged.
        if ((0 <= layerType) && (layerType <= 2))
        {
            this.mWeatherLayerType = layerType;
            if (this.mTimelineView != null)
                this.mTimelineView.setLayerType(layerType, null);
        }
        else
        {
            Logger.e(LOG_TAG, "Layer type can only be one of: LAYER_TYPE_NONE, LAYER_TYPE_SOFTWARE or LAYER_TYPE_HARDWARE");
        }
    }

    public void setWeatherText(WeatherTimeKeeper.WeatherInfo weatherInfo)
    {
        // The location check comes first, so when location is disabled mText2 is shown even if
        // auto sync is also off. Both message cases apply only to a clickable view.
        if ((isClickable()) && (!weatherInfo.mIsLocationEnabled))
        {
            setWeatherText(weatherInfo.mText2);
            // Styles are applied after the text because setWeatherText creates the view; for null
            // text the view is removed and setupTextStyles returns early.
            setupTextStyles(true);
            return;
        }
        if ((isClickable()) && (!weatherInfo.mIsAutoSync))
        {
            setWeatherText(weatherInfo.mText3);
            setupTextStyles(true);
            return;
        }
        setWeatherText(weatherInfo.mText);
        setupTextStyles(false);
    }

    public void setWeatherText(CharSequence text)
    {
        if (text == null)
        {
            if (this.mTextView != null)
            {
                removeView(this.mTextView);
                this.mTextView = null;
            }
        }
        else
        {
            if (this.mTextView == null)
            {
                Context context = getContext();
                this.mTextView = new TextView(context);
                FrameLayout.LayoutParams params = getTextViewLayout(context);
                addView(this.mTextView, params);
                this.mTextView.setLayoutParams(params);
            }
            if (this.mEnableTextSwLayer)
            {
                this.mTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // The text is stored after being passed through Masthead.toUpperCase rather than as
            // given.
            this.mTextView.setText(Masthead.toUpperCase(getContext(), text.toString()));
        }
    }

    void stopAnimation()
    {
        if (this.mTimelineView != null)
        {
            // Cleared before stopping so no end callback chains into another section.
            this.mPlaying = false;
            this.mTimelineView.stop();
        }
    }
}
