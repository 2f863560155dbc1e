/*
 * Hands every size change and touch event to one replaceable listener. Without a listener, size
 * changes are dropped and touches are reported as unhandled. setListener can also be given null to
 * stop forwarding.
 */
package com.htc.videowidget.videoview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Container that forwards size changes and touch events to a listener.
 */
public class ViewContainer extends RelativeLayout {

    public interface OnViewContainerChangedListener {
        public boolean onTouchEvent(MotionEvent event);

        public void onSizeChanged(int w, int h, int oldw, int oldh);
    };

    public ViewContainer(Context context) {
        super(context);
    }

    public ViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The new and old sizes go to the listener only; nothing else here reacts to them.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mListener != null) {
            mListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener != null) {
            // The listener's result decides whether the touch counts as consumed.
            return mListener.onTouchEvent(event);
        }
        // With no listener the touch is not consumed, so it stays available to other views.
        return false;
    }

    private OnViewContainerChangedListener mListener;

    public void setListener(OnViewContainerChangedListener listener) {
        mListener = listener;
    }

}
