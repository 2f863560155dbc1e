package com.htc.videowidget.videoview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.media.SubtitleController.Anchor;
import android.media.SubtitleTrack.RenderingWidget;
import android.media.SubtitleTrack.RenderingWidget.OnChangedListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;
import android.widget.RelativeLayout;

import com.htc.videowidget.videoview.MessageFactory;
import com.htc.videowidget.videoview.utilities.LOG;

/**
 * This class defines an extension of the base Android View class that will be
 * used as the overlay view between video frames and the rest of its container.
 * It's used for rendering subtitles.
 */
public class TextContainer extends RelativeLayout implements Anchor {

    final String TAG = "TextContainer";

    public TextContainer(Context context) {
        super(context);
    }

    public TextContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TextContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ------------------------------------------
    //
    // Size Members
    //
    // ------------------------------------------

    private int mVideoWidth = 1, mVideoHeight = 1;

    // ------------------------------------------
    //
    // Render Widget Members
    //
    // ------------------------------------------

    private RenderingWidget mSubtitleWidget;

    final int UI_ACTION_SUBTITLE = 0;

    final int UI_ACTION_CHANGE = 1;

    /**
     * Posts to mUIHandler so the redraw always runs on the main looper, whatever thread the widget
     * calls back on.
     */
    private OnChangedListener mSubtitlesChangedListener = new OnChangedListener() {

        public void onChanged(RenderingWidget renderingWidget) {
            mUIHandler.sendEmptyMessage(UI_ACTION_CHANGE);
        }
    };

    /**
     * Resizes the subtitle widget to the video area minus the padding.
     */
    private void measureAndLayoutSubtitleWidget() {

        // Padding is subtracted from the laid-out view size. For example, a 1920x1080 view
        // with 16 px padding on each side gives 1888x1048. The result can be zero or
        // negative when the padding exceeds the view size.
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();

        mSubtitleWidget.setSize(width, height);

    }

    // ------------------------------------------
    //
    // Layout Functions
    //
    // ------------------------------------------

    /**
     * Draws the subtitle widget on top of the children, offset by the padding.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (mSubtitleWidget != null) {
            // The save and restore keep the padding translation from leaking into later drawing.
            // Drawing after super.draw() puts subtitles above the children.
            final int saveCount = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            mSubtitleWidget.draw(canvas);
            canvas.restoreToCount(saveCount);
        }

    }

    // ------------------------------------------
    //
    // Rendering Widget Functions
    //
    // ------------------------------------------

    public Looper getSubtitleLooper() {
        // The subtitle widget is driven on the main looper, the same looper mUIHandler uses.
        return Looper.getMainLooper();
    }

    // ------------------------------------------
    //
    // Lifecycle Functions
    //
    // ------------------------------------------

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LOG.I(TAG, "onAttachedToWindow");
        if (mSubtitleWidget != null) {
            mSubtitleWidget.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LOG.I(TAG, "onDetachedFromWindow");
        if (mSubtitleWidget != null) {
            mSubtitleWidget.onDetachedFromWindow();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mSubtitleWidget != null) {
            measureAndLayoutSubtitleWidget();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // These defaults are what gets measured when the video size is not positive.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);

        // ensure a consistent aspect ratio
        if (mSubtitleWidget == null) {
            // no subtitle widget yet, just use the default
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // This guard keeps the divisions below from dividing by zero, since setViewSize accepts
        // any value.
        if (mVideoWidth > 0 && mVideoHeight > 0) {

            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            if ((widthSpecMode == MeasureSpec.EXACTLY)
                    && (heightSpecMode == MeasureSpec.EXACTLY)) {
                // the size is fixed
                width = widthSpecSize;
                height = heightSpecSize;

                // adjust size based on aspect ratio
                if (height * mVideoWidth < width * mVideoHeight) {

                    width = height * mVideoWidth / mVideoHeight;
                } else if (height * mVideoWidth > width * mVideoHeight) {

                    height = width * mVideoHeight / mVideoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect
                // ratio if possible
                width = widthSpecSize;
                height = width * mVideoHeight / mVideoWidth;

                if ((heightSpecMode == MeasureSpec.AT_MOST) && (height > heightSpecSize)) {
                    // couldn't match aspect ratio within the constraints
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect
                // ratio if possible
                height = heightSpecSize;
                width = height * mVideoWidth / mVideoHeight;

                if ((widthSpecMode == MeasureSpec.AT_MOST) && (width > widthSpecSize)) {
                    // couldn't match aspect ratio within the constraints
                    width = widthSpecSize;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual
                // video
                // size
                width = mVideoWidth;
                height = mVideoHeight;

                // Height is clamped first, then width. The width clamp recomputes height, so both
                // AT_MOST limits hold. For 1920x1080 within 800x1000, the result is 800x450.
                if ((heightSpecMode == MeasureSpec.AT_MOST) && (height > heightSpecSize)) {
                    // too tall, decrease both width and height
                    height = heightSpecSize;
                    width = height * mVideoWidth / mVideoHeight;
                }

                if ((widthSpecMode == MeasureSpec.AT_MOST) && (width > widthSpecSize)) {
                    // too wide, decrease both width and height
                    width = widthSpecSize;
                    height = width * mVideoHeight / mVideoWidth;
                }

            }
        }

        setMeasuredDimension(width, height);

    }

    /**
     * Set the subtitle widget and attach it on the UI thread.
     * 
     * @param subtitleWidget
     */
    public void setSubtitleWidget(RenderingWidget subtitleWidget) {

        LOG.I(TAG, "setSubtitleWidget");

        // Prevent set the duplicate object
        if (mSubtitleWidget == subtitleWidget) {
            LOG.I(TAG, "setSubtitleWidget exit, the object is the same");
            return;
        }

        // The attach state is captured now, and the posted message acts on this value rather than
        // the state at delivery.
        final boolean attachedToWindow = isAttachedToWindow();
        LOG.I(TAG, "setSubtitleWidget isAttachedToWindow = " + isAttachedToWindow());

        // The old widget is detached and unhooked at once, so its change callbacks no longer
        // trigger redraws.
        if (mSubtitleWidget != null) {

            if (attachedToWindow) {
                mSubtitleWidget.onDetachedFromWindow();
            }

            mSubtitleWidget.setOnChangedListener(null);

        }

        mSubtitleWidget = subtitleWidget;

        // Hookup is deferred to the main looper. Passing null still posts, which turns drawing
        // off.
        MessageFactory.sendMessageWithBoolean(UI_ACTION_SUBTITLE, attachedToWindow, mUIHandler);

    }

    /***
     * Saves the original video size, which is used on the next measure and
     * layout pass.
     */
    public void setViewSize(int videoWidth, int videoHeight) {

        LOG.I(TAG, "setViewSize(" + videoWidth + "," + videoHeight + ")");

        // Just save size for the next request of measure call.
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            LOG.I(TAG, "setVisibility(" + visibility + ")");
        }
    }

    private final Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_ACTION_SUBTITLE: {
                    // If the flag is absent it defaults to false, so the widget is not attached
                    // here.
                    boolean attachedToWindow = msg.getData().getBoolean("boolean", false);
                    LOG.I(TAG, "UI_ACTION_SUBTITLE attachedToWindow = " + attachedToWindow);
                    if (mSubtitleWidget != null) {
                        // A ViewGroup skips draw() while willNotDraw is set. Clearing it lets
                        // draw() paint the subtitle widget.
                        setWillNotDraw(false);
                        mSubtitleWidget.setOnChangedListener(mSubtitlesChangedListener);
                        // If the view was detached at call time, onAttachedToWindow() attaches the
                        // widget later.
                        if (attachedToWindow) {
                            mSubtitleWidget.onAttachedToWindow();
                            // This forces onLayout, which sizes the newly attached widget.
                            requestLayout();
                        }
                    } else {
                        LOG.W(TAG, "UI_ACTION_SUBTITLE no mSubtitleWidget");
                        setWillNotDraw(true);
                    }
                    invalidate();
                    break;
                }
                case UI_ACTION_CHANGE:
                    invalidate();
                    break;
            }
        }
    };

}
