package com.htc.videowidget.videoview.utilities;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 
 * The minimum class to handle the two finger motion event<br>
 * 
 * It's used to handle two finger motion and tap event
 *
 * @hide
 */
public class TwoFingerGestureDetector
{
    /**
     * Every path through onTouchEvent returns true, so the whole gesture stream is consumed.
     * Returning true on ACTION_DOWN is what keeps later events of the gesture arriving.
     */
    private static final String TAG = "TwoFingerGestureDetector";
    
    /**
     * Milliseconds, measured from the first ACTION_DOWN rather than from the second finger. A
     * down, second finger down, second finger up and final up must all fit inside 200 ms to count
     * as a two finger tap.
     */
    private static final int TAP_TIMEOUT = 200;
    
    /**
     * Set only once a scroll has really started. It stays set across a re-entry from
     * STATE_AFTER_TWO_FINGER_SCROLL, so the final up still reports onTwoFingerScrollFinished. Only
     * resetState clears it.
     */
    private boolean bEnteredScroll = false;
    
    private static final int STATE_UNKNOWN = -1;
    private static final int STATE_INITIAL = 0;
    
    private static final int STATE_AFTER_DOWN = 1;
    
    private static final int STATE_AFTER_POINTER_DOWN = 2;
    private static final int STATE_AFTER_POINTER_UP = 3;
    
    private static final int STATE_TWO_FINGER_SCROLL = 6;
    private static final int STATE_AFTER_TWO_FINGER_SCROLL = 8;
    
    /**
     * Starts at STATE_UNKNOWN and is moved to STATE_INITIAL by the constructor. ACTION_DOWN is
     * honoured only in STATE_INITIAL, so a new gesture needs the previous one to end in UP, CANCEL
     * or an external resetState.
     */
    private int mState = -1;
    private int mTouchSlopSquare;
    private final OnTwoFingerGestureListener mListener;
    
    private long mTapBeginTime = -1;
    private MotionEvent mOneFingerTouchDown = null;
    private MotionEvent mTwoFingerScrollBeginMotionEvent = null;
    
    /**
     * Listener is used to notify user gesture is occurred.
     * Each listener will be called in the meanwhile gesture is occurred.
     *
     * @hide
     */
    public interface OnTwoFingerGestureListener
    {
        /**
         * Notify one finger is single tap
         *
         * @param ev
         *         The motion event be recognized as one finger tap

         * @return
         *         true if event which is recognized as one finger tap be consumed, false otherwise.
         *
         * @hide
         */
        boolean onSingleFingerTap(MotionEvent ev);


        /**
         * Notify one finger is move over
         *
         * @param downEvent
         *         The motion event of finger down
         *
         * @param moveEvent
         *         The motion event of finger move over
         *
         */
        void onSingleFingerMoveOver(MotionEvent downEvent, MotionEvent moveEvent);
        
        /**
         * Notify two first fingers are single tap
         *
         * @param ev
         *         The motion event be recognized as two fingers tap

         * @return
         *         true if event which is recognized as two fingers tap be consumed, false otherwise.
         *
         * @hide
         */
        boolean onTwoFingerTap(MotionEvent ev);
        
        /**
         * Notify a second finger is down, which may start a two finger scroll
         *
         * @param ev
         *         The motion event of the second finger down

         * @return
         *         true if the event be consumed, false otherwise.
         *
         * @hide
         */
        boolean onTwoFingerScrollBegin(MotionEvent ev);
        
        /**
         * Notify two first fingers during scroll
         *
         * @param motionEventStart
         *         The motion event passed to onTwoFingerScrollBegin.
         *         
         * @param motionEventNow
         *         The current motion event during user scroll by 2 fingers

         * @return
         *         true if event which is recognized as two fingers scroll be consumed, false otherwise.
         *
         * @hide
         */
        boolean onTwoFingerScroll(MotionEvent motionEventStart, MotionEvent motionEventNow);
        
        /**
         * Notify the last finger is up after a two finger scroll.
         * This callback function should do needed clean job.
         *
         * @param ev
         *         The final motion event when user scroll by 2 fingers

         * @return
         *         true if final motion event when user scroll by 2 fingers be consumed, false otherwise.
         *
         * @hide
         */
        boolean onTwoFingerScrollFinished(MotionEvent ev);
        
        /**
         * Notify one of the two fingers is up
         *
         * @param ev
         *         The motion event of the finger up.

         * @return
         *         true if the event be consumed, false otherwise.
         *
         * @hide
         */
        boolean onTwoFingerScrollEnd(MotionEvent ev);
    }
    

    /**
     * @param context
     *         A context for the view
     *
     * @param listener
     *            You must set a OnGestureListener to listen for user gesture
     *
     */
    public TwoFingerGestureDetector(Context context, OnTwoFingerGestureListener listener)
    {
        if(LOG.isDebug()) LOG.I(TAG, "TwoFingerGestureDetector : " + listener);
        
        mListener = listener;
        mState = STATE_INITIAL;
        // init runs after mListener is assigned because it checks the listener for null.
        init(context);
    }
    
    private void init(Context context)
    {
        if (context == null)
        {
            // Context and listener are both required. Either null fails construction with
            // NullPointerException.
            throw new NullPointerException("context must not be null");
        }
        if (mListener == null)
        {
            throw new NullPointerException("OnGestureListener must not be null");
        }
        
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final int touchSlop = configuration.getScaledTouchSlop();
        // Stored as a square. For example, a slop of 8 px is stored as 64.
        mTouchSlopSquare = touchSlop * touchSlop;        
    }
    
    
    /**
     * True when the displacement vectors of pointer index 0 and index 1 point within Pi/8 (22.5
     * degrees) of each other, that is, both fingers move roughly the same way. For example, finger
     * 0 moving (10,0) and finger 1 moving (10,2) give cos 0.98, about 0.2 rad, so this returns
     * true. Pointers are matched by index, not by id. If either finger has not moved, the division
     * gives NaN, acos gives NaN and the comparison is false.
     */
    private boolean isStartTwoFingerScroll(MotionEvent motionEventStart, MotionEvent motionEventNow)
    {
        float x1_p0 = motionEventStart.getX(0);
        float y1_p0 = motionEventStart.getY(0);
        float x2_p0 = motionEventNow.getX(0);
        float y2_p0 = motionEventNow.getY(0);
        
        /*
         * Deduct vector 1 : 
         *
         * We always use finger 0 as the initial touch position.
         * Then, get the 2D vector V1(VX1,VY1) for the finger 0.
         */
        float vx1_t1 = x2_p0 - x1_p0;
        float vy1_t1 = y2_p0 - y1_p0;
        
        float x1_p1 = motionEventStart.getX(1);
        float y1_p1 = motionEventStart.getY(1);
        float x2_p1 = motionEventNow.getX(1);
        float y2_p1 = motionEventNow.getY(1);
        
        /*
         * Deduct vector 2 :
         *
         * We always use finger 1 as the second finger.
         * We deduct the 2D vector V2(VX2,VY2) for the finger 1.
         */
        float vx2_t1 = x2_p1 - x1_p1;
        float vy2_t1 = y2_p1 - y1_p1;
        
        /*
         * Compute the projection from V1, V2
         */
        float cosValue =
            (
             ( vx1_t1 * vx2_t1 + vy1_t1 * vy2_t1)/
             ( FloatMath.sqrt(vx1_t1 * vx1_t1 + vy1_t1 * vy1_t1) *
               FloatMath.sqrt(vx2_t1 * vx2_t1 + vy2_t1 * vy2_t1)
                 )
            );
        
        double arc = Math.acos(cosValue);
        
        /*
         * Check if the project angle is smaller than Pi/8.
         */
        if (arc < Math.PI / 8)                            
        {
            return true;
        }

        return false;
    }

    /**
     * Analyze the given motion event. Each of the callbacks in the
     * listener can be expected to be called before {@code onTouchEvent} 
     * returns.
     */
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Masked so that ACTION_POINTER_DOWN/UP match regardless of which pointer index caused
        // them.
        final int action = ev.getActionMasked();
        
        if(LOG.isDebug()) LOG.D(TAG, "onTouchEvent 1 : " + action);
        
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                switch (mState)
                {
                    case STATE_INITIAL:
                        // A copy is needed because the framework reuses the passed event after
                        // dispatch.
                        mOneFingerTouchDown = MotionEvent.obtain(ev);
                        mTapBeginTime = System.currentTimeMillis();
                        
                        mState = STATE_AFTER_DOWN;
                    break;
                }
            break;
            
            case MotionEvent.ACTION_UP:
                switch (mState)
                {
                    // Only reached when no second finger went down during the gesture.
                    case STATE_AFTER_DOWN :
                        // no second finger went down before this up
                        mListener.onSingleFingerTap(ev);
                    break;
                    case STATE_AFTER_TWO_FINGER_SCROLL:
                        if (bEnteredScroll)
                        {
                            mListener.onTwoFingerScrollFinished(ev);
                        }
                    break;
                    // Both fingers were lifted without a scroll starting. It counts as a tap only
                    // within TAP_TIMEOUT of the first down.
                    case STATE_AFTER_POINTER_UP:
                        if (bEnteredScroll)
                        {
                            mListener.onTwoFingerScrollFinished(ev);
                        }
                        else if(mListener != null)
                        {
                            boolean bInTapTimeout =
                                ((System.currentTimeMillis() - mTapBeginTime) < TAP_TIMEOUT);
                            
                            if (bInTapTimeout)
                            {
                                mListener.onTwoFingerTap(ev);
                            }
                        }
                    break;
                }
                // Every final up returns the detector to STATE_INITIAL and releases the scroll
                // start copy, whatever state the gesture ended in.
                resetState();
            break;
            
            case MotionEvent.ACTION_POINTER_UP:
                switch (mState)
                {
                    case STATE_AFTER_POINTER_DOWN:
                        // The count still includes the lifting pointer. 2 means one finger is
                        // left, so a third finger lifting is ignored.
                        if (ev.getPointerCount() == 2)
                        {
                            mState = STATE_AFTER_POINTER_UP;
                            if (mListener != null)
                            {
                                mListener.onTwoFingerScrollEnd(ev);
                            }
                        }
                    break;
                    // This path has no pointer count check, so any pointer leaving ends the
                    // scroll.
                    case STATE_TWO_FINGER_SCROLL:
                        mState = STATE_AFTER_TWO_FINGER_SCROLL;
                        if (mListener != null)
                        {
                            mListener.onTwoFingerScrollEnd(ev);
                        }
                    break;
                    
                }
            break;
            
            case MotionEvent.ACTION_POINTER_DOWN:
                switch (mState)
                {
                    case STATE_AFTER_DOWN :
                    case STATE_AFTER_POINTER_UP :
                    case STATE_AFTER_TWO_FINGER_SCROLL:
                        // Only the second finger starts a two finger phase. A third finger down
                        // leaves the state unchanged.
                        if (ev.getPointerCount() == 2)
                        {
                            mState = STATE_AFTER_POINTER_DOWN;
                            if(mListener != null)
                            {
                                if (mTwoFingerScrollBeginMotionEvent != null)
                                {
                                    // The previous copy is returned to the pool before being
                                    // replaced, so at most one start event is held.
                                    mTwoFingerScrollBeginMotionEvent.recycle();
                                    mTwoFingerScrollBeginMotionEvent = null;
                                }
                                 
                                // record the first two finger motion event
                                mTwoFingerScrollBeginMotionEvent = MotionEvent.obtain(ev);
                                
                                mListener.onTwoFingerScrollBegin(mTwoFingerScrollBeginMotionEvent);
                            }
                        }
                    break;
                }
            break;
            
            case MotionEvent.ACTION_MOVE:
                switch (mState)
                {
                    case STATE_AFTER_DOWN :
                        if (ev.getPointerCount() == 1)
                        {
                            mListener.onSingleFingerMoveOver(mOneFingerTouchDown, ev);
                        }
                    break;
                    case STATE_AFTER_POINTER_DOWN :
                        // The state waits here until both fingers move in a similar direction.
                        // Diverging or opposite motion never enters scroll mode.
                        if (ev.getPointerCount() == 2 &&
                            isStartTwoFingerScroll(mTwoFingerScrollBeginMotionEvent, ev)
                            )
                        {
                            /*
                             * We have entered the two finger scroll mode.
                             */
                            mState = STATE_TWO_FINGER_SCROLL;
                            
                            if(mListener != null)
                            {
                                mListener.onTwoFingerScroll(mTwoFingerScrollBeginMotionEvent, ev);
                            }
                            
                            bEnteredScroll = true;
                        }
                    break;
                    case STATE_TWO_FINGER_SCROLL :
                        if (mListener != null)
                        {
                            mListener.onTwoFingerScroll(mTwoFingerScrollBeginMotionEvent, ev);
                        }
                    break;
                    
                }
            break;
            
            case MotionEvent.ACTION_CANCEL:
                resetState();
            break;
            
        }
        
        return true;
    }
    
    /**
     * 
     * Reset the state
     *
     *
     * @hide
     */
    public void resetState()
    {
        bEnteredScroll = false;
        mState = STATE_INITIAL;
        
        if (mTwoFingerScrollBeginMotionEvent != null)
        {
            mTwoFingerScrollBeginMotionEvent.recycle();
            mTwoFingerScrollBeginMotionEvent = null;
        }
        
    }
}
