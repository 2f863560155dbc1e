/*
 * Extends the platform GestureDetector so that a two-finger drag yields onScroll and onFling on
 * the same listener. Events with exactly two pointers are handled here, and the base detector sees
 * only one synthetic cancel from them; every other event goes to super.onTouchEvent. When the
 * second pointer goes down, it seeds the focus fields and the copied down event. Later moves
 * compare against those to start and continue a scroll, and a lift checks the VelocityTracker for
 * a fling before releasing it.
 */
package com.htc.android.view.gesture;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class HtcGestureDetector extends GestureDetector {
    private final GestureDetector.OnGestureListener mListener;
    /**
     * True from the second pointer going down until the drag first passes the slop, and false
     * while a two-finger scroll runs, which is what lets a lift fling.
     */
    private boolean mAlwaysInTapRegion;
    private MotionEvent mCurrentDownEvent;
    private float mDownFocusX;
    private float mDownFocusY;
    private float mLastFocusX;
    private float mLastFocusY;
    private int mMaximumFlingVelocity;
    private int mMinimumFlingVelocity;
    /**
     * Squared so that distances compare without a square root; a slop of 8 gives 64.
     */
    private int mTouchSlopSquare;
    private VelocityTracker mVelocityTracker;

    public HtcGestureDetector(Context context, GestureDetector.OnGestureListener onGestureListener) {
        this(context, onGestureListener, (Handler) null);
    }

    public HtcGestureDetector(Context context, GestureDetector.OnGestureListener onGestureListener, Handler handler) {
        super(context, onGestureListener, handler);
        this.mListener = onGestureListener;
        init(context);
    }

    /**
     * Delegates to the three-argument constructor; the boolean has no effect.
     */
    public HtcGestureDetector(Context context, GestureDetector.OnGestureListener onGestureListener, Handler handler, boolean unused) {
        this(context, onGestureListener, handler);
    }

    private void cancel() {
        this.mAlwaysInTapRegion = true;
        if (this.mVelocityTracker != null) {
            this.mVelocityTracker.recycle();
            this.mVelocityTracker = null;
        }
    }

    private void init(Context context) {
        if (this.mListener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        } else {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            int touchSlop = configuration.getScaledTouchSlop();
            this.mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            this.mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
            this.mTouchSlopSquare = touchSlop * touchSlop;
            return;
        }
    }

    private boolean onFling(MotionEvent event) {
        boolean result;
        float yVelocity;
        float xVelocity;
        if (this.mVelocityTracker != null) {
            VelocityTracker velocityTracker = this.mVelocityTracker;
            int pointerId = event.getPointerId(0);
            // Units of 1000 give pixels per second, capped at the maximum; velocity is read for
            // the first pointer's id.
            velocityTracker.computeCurrentVelocity(1000, (float) this.mMaximumFlingVelocity);
            yVelocity = velocityTracker.getYVelocity(pointerId);
            xVelocity = velocityTracker.getXVelocity(pointerId);
            // Either axis suffices: with a minimum of 50, vx 30 and vy -120 fire because |vy|
            // exceeds 50.
            if (Math.abs(yVelocity) > (float) this.mMinimumFlingVelocity || Math.abs(xVelocity) > (float) this.mMinimumFlingVelocity) {
                result = mListener.onFling(mCurrentDownEvent, event, xVelocity, yVelocity);
                return result;
            }
        }
        result = false;
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        // Two-finger gestures are tracked here; everything else goes to the base detector.
        if (event.getPointerCount() == 2) {
            int action = event.getAction();
            // Index 0 is read, so the focus is the first finger's position, not a midpoint.
            final float x = event.getX();
            final float y = event.getY();
            // Masked action: 1 up, 2 move, 3 cancel, 5 pointer down, 6 pointer up.
            switch (action & 255) {
                default:
                    handled = false;
                    break;

                case 1:
                case 6:
                    // Only a drag that left the tap region can fling; the tracker is released
                    // either way.
                    if (!mAlwaysInTapRegion) {
                        handled = onFling(event);
                        mAlwaysInTapRegion = true;
                    } else {
                        handled = false;
                    }
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                        break;
                    }
                    break;

                case 3:
                    cancel();
                    handled = false;
                    break;

                case 2:
                    if (mVelocityTracker == null) {
                        mVelocityTracker = VelocityTracker.obtain();
                    }
                    mVelocityTracker.addMovement(event);
                    // Last minus current, the same sign the base onScroll uses, so moving right
                    // gives a negative dx.
                    final float dx = mLastFocusX - x;
                    final float dy = mLastFocusY - y;
                    if (mAlwaysInTapRegion) {
                        // Deltas are truncated before squaring: with 64, a move of (6, 6) gives 72
                        // and starts a scroll, while (5, 5) gives 50 and does not. That first
                        // onScroll reports the whole distance since pointer down.
                        int deltaX = (int) (x - mDownFocusX);
                        int deltaY = (int) (y - mDownFocusY);
                        int distanceSquare = deltaX * deltaX + deltaY * deltaY;
                        if (distanceSquare > mTouchSlopSquare) {
                            handled = mListener.onScroll(mCurrentDownEvent, event, dx, dy);
                            mLastFocusX = x;
                            mLastFocusY = y;
                            mAlwaysInTapRegion = false;
                        } else {
                            handled = false;
                        }
                    } else if (Math.abs(dx) >= 1.0F || Math.abs(dy) >= 1.0F) {
                        // Moves under one pixel on both axes leave last focus unchanged, so they
                        // add up into the next scroll.
                        handled = mListener.onScroll(mCurrentDownEvent, event, dx, dy);
                        mLastFocusX = x;
                        mLastFocusY = y;
                    } else {
                        handled = false;
                    }
                    break;

                // Both focus pairs start at the first finger's position, and the tap region is
                // re-entered.
                case 5:
                    mLastFocusX = x;
                    mDownFocusX = x;
                    mLastFocusY = y;
                    mDownFocusY = y;
                    // Cancel whatever single-finger gesture the base detector was tracking.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(3);
                    super.onTouchEvent(cancelEvent);
                    mAlwaysInTapRegion = true;
                    // A copy: the caller recycles the event after dispatch.
                    mCurrentDownEvent = MotionEvent.obtain(event);
                    handled = false;
                    break;
            }
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }
}
