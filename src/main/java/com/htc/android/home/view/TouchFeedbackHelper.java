/*
 * Gives pressed feedback by scaling a view; the caller forwards each touch event, and none is
 * consumed.
 */
package com.htc.android.home.view;

import android.view.MotionEvent;
import android.view.View;

/** Shrinks a view to the given scale while it is pressed, and restores it on release. */
public class TouchFeedbackHelper {
    private final float mPressedScale;

    public TouchFeedbackHelper(float pressedScale) {
        mPressedScale = pressedScale;
    }

    public void onTouchEvent(View view, MotionEvent event) {
        // Moves and extra pointers change nothing; only the first down, the final up or a cancel
        // sets the scale.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setScaleX(mPressedScale);
                view.setScaleY(mPressedScale);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setScaleX(1f);
                view.setScaleY(1f);
                break;
            default:
                break;
        }
    }
}
