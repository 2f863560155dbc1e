/*
 * Supplies animation progress that either follows a value set from outside or, once finished,
 * eases toward 1 on its own. After reset, each setCurrentInterpolation offset becomes offset
 * divided by the maximum, capped at 1. getInterpolation returns that value whatever its time input
 * is. After finish, each distinct input moves the value halfway to 1. When it passes 0.99 it snaps
 * to 1, and the listener is told once until the next reset.
 */
package com.htc.util.calendar.widget;

import android.view.animation.Interpolator;

public class ManipulateInterpolator
    implements Interpolator
{
    public static interface InterpolatorListener
    {

        public abstract void onInterpolatorEnd();
    }


    private static final String TAG = "ManipulateInterpolator";
    private float mCurrentInterpolator;
    private boolean mFinish;
    boolean mChanged;
    private InterpolatorListener mInterpolatorListener;
    private boolean mInterpolatorEnd;
    private float mMax;
    private float mOffset;
    private float mTimeInterpolator;

    public ManipulateInterpolator()
    {
        mFinish = true;
        mInterpolatorEnd = false;
        mMax = 300F;
        mCurrentInterpolator = 1.0F;
        mOffset = 0.0F;
        mChanged = false;
        mTimeInterpolator = -1F;
    }

    public ManipulateInterpolator(float max)
    {
        mFinish = true;
        mInterpolatorEnd = false;
        mMax = 300F;
        mCurrentInterpolator = 1.0F;
        mOffset = 0.0F;
        mChanged = false;
        mTimeInterpolator = -1F;
        if(max <= 0.0F)
        {
            throw new IllegalArgumentException("The max interpolation should be greater than 0");
        } else
        {
            mMax = max;
            return;
        }
    }

    public void finish()
    {
        mFinish = true;
    }

    public float getCurrentInterpolation()
    {
        // Returns the raw offset, not its fraction of the maximum.
        return mOffset;
    }

    /**
     * Example while manipulated with max 300: offset 150 gives 0.5. Once finished from 0, new
     * inputs give 0.5, 0.75, 0.875 and so on. The seventh gives 0.9921875, which snaps to 1 and
     * fires the listener.
     */
    public float getInterpolation(float input)
    {
        // While manipulated, the value follows the offset relative to the maximum
        if(!mFinish){
        	if(this.mChanged){
        		this.mCurrentInterpolator = this.mOffset / this.mMax;
        		if(mCurrentInterpolator > 1.0F)
                    mCurrentInterpolator = 1.0F;
                mChanged = false;
        	}
        	return this.mCurrentInterpolator;
        }
        // Once finished, the value halves its distance to 1 on each new input
        if(mTimeInterpolator == input)
            return mCurrentInterpolator;
        else{
        	 // The cached input starts at -1, outside an animation's usual 0 to 1 input, so the
        	 // first call steps. A repeated input returns the cached value without stepping again.
        	 mTimeInterpolator = input;
             mCurrentInterpolator = (1.0F + mCurrentInterpolator) / 2.0F;
             // In the constructed state the value is already 1, so the first new input ends the
             // easing and notifies at once.
             if(!mInterpolatorEnd && mCurrentInterpolator > 0.99F)
             {
                 mCurrentInterpolator = 1.0F;
                 mInterpolatorEnd = true;
                 if(mInterpolatorListener != null)
                     mInterpolatorListener.onInterpolatorEnd();
             }
             return mCurrentInterpolator;
        }
    }

    public float getMaxInterpolation()
    {
        return mMax;
    }

    public void reset()
    {
        mOffset = 0.0F;
        mCurrentInterpolator = 0.0F;
        mChanged = true;
        mFinish = false;
        mInterpolatorEnd = false;
    }

    public void setCurrentInterpolation(float offset)
    {
        mChanged = true;
        if(offset < 0.0F)
            offset = 0.0F;
        mOffset = offset;
    }

    public void setMaxInterpolation(float max)
    {
        if(max <= 0.0F)
        {
            throw new IllegalArgumentException("The max interpolation should be greater than 0");
        } else
        {
            mMax = max;
            return;
        }
    }

    public void setOnInterpolatorListener(InterpolatorListener listener)
    {
        mInterpolatorListener = listener;
    }
}
