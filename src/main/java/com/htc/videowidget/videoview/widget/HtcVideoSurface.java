/*
 * The three-argument constructor, which the other two chain into, registers this SurfaceView as
 * its own holder's callback. As a result every instance forwards surface creation and destruction
 * to the one listener set through setListener. Size and format changes are ignored. setViewSize
 * fixes the buffer dimensions when both are positive and leaves the view's layout size alone.
 */
package com.htc.videowidget.videoview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the player draws the video on. It tells its listener when the surface can be drawn
 * on and when it is gone, and takes the video's size as the size of its buffer.
 */
public class HtcVideoSurface extends SurfaceView implements SurfaceHolder.Callback {

    public interface IHtcVideoSurfaceListener {
        void onSurfaceCreated(SurfaceHolder holder);

        void onSurfaceDestroyed();
    }

    /**
     * Only one listener is held: a later setListener replaces it, and null stops the callbacks.
     */
    private IHtcVideoSurfaceListener mListener;

    public HtcVideoSurface(Context context) {
        this(context, null);
    }

    public HtcVideoSurface(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HtcVideoSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(this);
    }

    public void setListener(IHtcVideoSurfaceListener listener) {
        mListener = listener;
    }

    /** Sizes the surface's buffer to the video; the view's own size comes from its layout. */
    public void setViewSize(int width, int height) {
        // Zero or negative sizes are skipped, so the buffer keeps its previous size.
        if (width > 0 && height > 0) {
            getHolder().setFixedSize(width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mListener != null) {
            mListener.onSurfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mListener != null) {
            mListener.onSurfaceDestroyed();
        }
    }
}
