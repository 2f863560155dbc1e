/*
 * Extends the platform GestureDetector to handle two-finger drags itself, while events with any
 * other pointer count go to the base detector. On the second pointer going down it records the
 * start position, cancels the base detector's gesture with a cancelled copy of the event, and
 * stores the down event. Move events feed a velocity tracker and report onScroll once the drag
 * leaves the touch-slop circle. An up event then checks for a fling. The tap-region flag, focus
 * positions, stored down event and tracker are shared across these calls, so events must arrive in
 * order.
 */
package com.htc.wrap.android.view;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class HtcGestureDetector extends GestureDetector {

	/**
	 * Square of the scaled touch slop, so move distance can be compared without a square root; a
	 * slop of 8 gives 64.
	 */
	private int mTouchSlopSquare;
	private int mMinimumFlingVelocity;
	private int mMaximumFlingVelocity;
	
	/**
	 * Positions come from getX and getY with no index, so they follow the first pointer; the Down
	 * values fix the slop origin and the Last values mark where the previous scroll was reported.
	 */
	private float mLastFocusX;
    private float mLastFocusY;
    private float mDownFocusX;
    private float mDownFocusY;
    /**
     * True from pointer-down until a move leaves the slop circle; while it is true no scroll is
     * reported and no fling is checked.
     */
    private boolean mAlwaysInTapRegion;
	
	private MotionEvent mCurrentDownEvent;
	
	 private VelocityTracker mVelocityTracker;
	 
	private final OnGestureListener mListener;
	
	@Deprecated
	public HtcGestureDetector(Context context, OnGestureListener listener)
	{
		this(context, listener, null);
	}
	@Deprecated
	public HtcGestureDetector(Context context, OnGestureListener listener, Handler handler){
		super(context, listener, handler);
		mListener = listener;
		init(context);
	}
	@Deprecated
	public HtcGestureDetector(Context context, OnGestureListener listener, Handler handler,boolean unused)
	{
		this(context, listener, handler);
	}
	/**
	 * Runs after the superclass constructor has set up the base detector and after mListener is
	 * assigned, reading slop and fling limits scaled for the context's display.
	 */
	private void init(Context context){
		//do not allow listener to be null
		if (mListener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }
		ViewConfiguration configuration = ViewConfiguration.get(context);
		final int touchSlop = configuration.getScaledTouchSlop();
		mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        
        mTouchSlopSquare = touchSlop * touchSlop;
	}
	 private void cancel() {
        mAlwaysInTapRegion = true;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
	 /**
	  * computeCurrentVelocity with units 1000 gives pixels per second, capped at
	  * mMaximumFlingVelocity; the listener's onFling fires if either axis exceeds the minimum, so
	  * with minimum 50 a velocity of (30, -80) fires because 80 is above 50. Returns false when no
	  * move ever created a tracker.
	  */
	 private boolean onFling(MotionEvent up) {
		 if (mVelocityTracker == null) {
			 return false;
		 }
        final VelocityTracker velocityTracker = mVelocityTracker;
        final int pointerId = up.getPointerId(0);
        velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
        final float velocityY = velocityTracker.getYVelocity(pointerId);
        final float velocityX = velocityTracker.getXVelocity(pointerId);

        if ((Math.abs(velocityY) > mMinimumFlingVelocity)
                || (Math.abs(velocityX) > mMinimumFlingVelocity)){
            return mListener.onFling(mCurrentDownEvent, up, velocityX, velocityY);
        }
		return false;
	 }
	
	 @Deprecated
	 @Override
	 public boolean onTouchEvent(MotionEvent ev)
	 {
		 int pc = ev.getPointerCount();
		 // Only events with exactly two pointers take the path below; one-finger and three-finger
		 // events go to the base detector unchanged.
		 if(pc != 2) return super.onTouchEvent(ev);
		 
		 int action = ev.getAction();
		 float x = ev.getX(); // supports 2 pointer only
		 float y = ev.getY();
		 boolean handled = false;
		 
		 switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
            	mLastFocusX = x;
            	mDownFocusX = x;
            	mLastFocusY = y;
            	mDownFocusY = y;
            	// cancel the gesture the base detector started for the first pointer
            	final MotionEvent en = MotionEvent.obtain(ev);
            	en.setAction(MotionEvent.ACTION_CANCEL);
            	super.onTouchEvent(en);
                mAlwaysInTapRegion = true;
                if (mCurrentDownEvent != null) {
                    mCurrentDownEvent.recycle();
                }
                // A separate copy is kept, and the previous one recycled, because it is passed as
                // the start event to onScroll and onFling for the rest of the gesture.
                mCurrentDownEvent = MotionEvent.obtain(ev);
                break;
            case MotionEvent.ACTION_MOVE:
            	if (mVelocityTracker == null) {
            		mVelocityTracker = VelocityTracker.obtain();
            	}
            	mVelocityTracker.addMovement(ev);
            	// Distance is previous minus current, so moving right by 5 pixels gives scrollX of
            	// -5.
            	final float scrollX = mLastFocusX - x;
                final float scrollY = mLastFocusY - y;

                if (mAlwaysInTapRegion) {
                    final int deltaX = (int) (x - mDownFocusX);
                    final int deltaY = (int) (y - mDownFocusY);
                    // Squared distance from the down point in whole pixels; a delta of (6, 7)
                    // gives 85, which exceeds a slop square of 64 and starts scrolling.
                    int distance = (deltaX * deltaX) + (deltaY * deltaY);
                    if (distance > mTouchSlopSquare) {
                        handled = mListener.onScroll(mCurrentDownEvent, ev, scrollX, scrollY);
                        mLastFocusX = x;
                        mLastFocusY = y;
                        mAlwaysInTapRegion = false;
                        
                    }
                } else if ((Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1)) {
                    handled = mListener.onScroll(mCurrentDownEvent, ev, scrollX, scrollY);
                    mLastFocusX = x;
                    mLastFocusY = y;
                }
            	break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: 
            	// A fling is checked only if scrolling had started; either up action ends the
            	// two-finger gesture and releases the tracker.
            	if(!mAlwaysInTapRegion)
            	{
            		handled = onFling(ev);
            		mAlwaysInTapRegion = true;
            	}
            	if (mVelocityTracker != null) {
                    // recycling velocity tracker
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
            	break;
            case MotionEvent.ACTION_CANCEL:
            	// Resets the tap region and tracker but keeps the stored down event, and returns
            	// false without passing the cancel to the base detector.
            	cancel();
            	return false;
		 }
		 return handled;
	 }
}
