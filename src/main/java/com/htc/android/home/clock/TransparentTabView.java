/*
 * Animates one flip-clock tab (hour or minute) changing from one digit to the next, using two
 * static digit panels and two flipping panels. setHourControls or setMinuteControls must run
 * first: it binds the four panels to containers found through view ids in a Bundle and builds the
 * shared AnimatorSet, which applyRotation then loads with the old and new values and starts. The
 * flip plays as two 250 ms halves, and the listeners on each half hide or show the flaps. When the
 * second half ends, the lower static panel takes the new value and a posted runnable resets alpha
 * and hides and clears both flaps.
 */
package com.htc.android.home.clock;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.htc.htcjavaflag.HtcBuildFlag;

public class TransparentTabView{
    private static final String TAG = "com.htc.android.home.clock.TransparentTabView";
    private static final boolean DEBUG_FLAG = HtcBuildFlag.Htc_DEBUG_flag;
    /**
     * Total flip time in ms; each of the two halves gets half of it, 250 ms.
     */
    private final int ANIMATION_DURATION = 500;
    
    private TransparentPanelView mDigitUp;
    private TransparentPanelView mDigitDown;
    private TransparentPanelView mFlipUp;
    private TransparentPanelView mFlipDown;
    private View mFlipClock;
    /**
     * Pending value and AM/PM set by applyRotation or setValue; endAnimation copies them onto the
     * lower static panel once the flip is over.
     */
    private int mDigit = 0;
    private int mAmPm = 0;
    /**
     * The upper panels are given mNumberRes and the lower panels mNumberRes2, matching the
     * constructor's resNew and resOld.
     */
    private int[] mNumberRes;
    private int[] mNumberRes2;
    private int[] mAmPmRes;
    private Handler mHandler = new Handler();
    /**
     * A single set, filled by setAnimation and restarted by every applyRotation.
     */
    private AnimatorSet mAnimAll = new AnimatorSet();

    /**
     * Only stores the arguments and creates the panels; no container or animator exists until
     * setHourControls or setMinuteControls runs.
     */
    TransparentTabView(View flipView, int[] resNew, int[] resOld, int[] resAmpm) {
        
        mFlipClock = flipView;
        
        mNumberRes = resNew;
        mNumberRes2 = resOld;
        mAmPmRes = resAmpm;

        mDigitUp = new TransparentPanelView();
        mDigitDown = new TransparentPanelView();
        mFlipUp = new TransparentPanelView();
        mFlipDown = new TransparentPanelView();
    }

    /**
     * Chains the halves so the lower flap starts only after the upper flap has finished turning.
     */
    private void setAnimation(float radianFrom) {
        AnimatorSet tempUp = new AnimatorSet();
        AnimatorSet tempDown = new AnimatorSet();

        setAnimUp(tempUp, radianFrom);
        setAnimDown(tempDown);

        mAnimAll.playSequentially(tempUp, tempDown);
    }

    /**
     * First half: the upper flap turns from radianFrom while the upper static panel fades in to
     * half opacity and the lower static panel fades out.
     */
    private void setAnimUp(AnimatorSet set, float radianFrom) {
        set.setDuration(ANIMATION_DURATION / 2);
        set.playTogether(
                mDigitUp.getFade(0.0F, 0.5F),
                mDigitDown.getFade(1.0F, 0.0F),
                mFlipUp.getRotateUp(radianFrom));

        // Linear timing keeps the upper flap turning at a steady rate.
        Interpolator interpolator = new LinearInterpolator();
        set.setInterpolator(interpolator);
        set.addListener(mAnimationUpListener);
    }

    private void setAnimDown(AnimatorSet set) {
        set.setDuration(ANIMATION_DURATION / 2);
        set.playTogether(
                mDigitUp.getFade(0.5F, 1.0F),
                mFlipDown.getRotateDown());

        // Accelerating timing makes the lower flap speed up as it falls.
        Interpolator interpolator = new AccelerateInterpolator();
        set.setInterpolator(interpolator);
        set.addListener(mAnimationDownListener);
    }

    private AnimatorListener mAnimationUpListener = new AnimatorListener() {
        public void onAnimationStart(Animator animation) {
        }

        public void onAnimationRepeat(Animator animation) {
        }

        // Hides the upper flap once it has turned, so it is not drawn during the second half.
        public void onAnimationEnd(Animator animation) {
            mFlipUp.setVisibility(View.INVISIBLE);
        }

        public void onAnimationCancel(Animator animation) {
            if (DEBUG_FLAG)
                Log.d(TAG, "mAnimationUpListener, cancel");
        }
    };

    private AnimatorListener mAnimationDownListener = new AnimatorListener() {
        public void onAnimationStart(Animator animation) {
            // The lower flap becomes visible only here; applyRotation keeps it invisible until the
            // second half starts.
            mFlipDown.setVisibility(View.VISIBLE);
        }

        public void onAnimationRepeat(Animator animation) {
        }

        public void onAnimationEnd(Animator animation) {
            endAnimation();
        }

        public void onAnimationCancel(Animator animation) {
            if (DEBUG_FLAG)
                Log.d(TAG, "mAnimationDownListener, cancel");
        }
    };

    /**
     * The lower static panel keeps the old value until this point, so it changes only when the
     * falling flap has finished.
     */
    private void endAnimation() {

        if (DEBUG_FLAG)
            Log.d(TAG, "endAnimation, mDigit=" + mDigit + " ,mAmPm=" + mAmPm);
        mDigitDown.setValue(mDigit);
        mDigitDown.setAmPm(mAmPm);
        
        // A zero delay still runs the reset on a later pass of the handler's loop, after this end
        // callback has returned, rather than inside it.
        mHandler.postDelayed(mClearRunnable, 0);
    }

    private Runnable mClearRunnable = new Runnable() { 
        @Override
        public void run() {
            mDigitDown.setAlpha(1.0F);
            mFlipDown.setVisibility(View.INVISIBLE);
            mFlipDown.clear();
            mFlipUp.setVisibility(View.INVISIBLE);
            mFlipUp.clear();
        }
    };
    /**
     * Hour tabs use the "left_" keys and minute tabs the "right_" keys; each key holds a view id
     * that is looked up under mFlipClock.
     */
    private void setHourTabControls(Bundle bundle) {
        mFlipUp.setContainer( (ViewGroup) mFlipClock.findViewById(bundle.getInt("left_up_container")));
        mFlipDown.setContainer( (ViewGroup) mFlipClock.findViewById(bundle.getInt("left_down_container")));

        mDigitUp.setContainer( (ViewGroup) mFlipClock.findViewById(bundle.getInt("left_up_next")));
        mDigitDown.setContainer( (ViewGroup) mFlipClock.findViewById(bundle.getInt("left_down_next")));
    }
    private void setMinuteTabControls(Bundle bundle) {
        mFlipUp.setContainer( (ViewGroup) mFlipClock.findViewById(bundle.getInt("right_up_container")));
        mFlipDown.setContainer( (ViewGroup) mFlipClock.findViewById(bundle.getInt("right_down_container")));

        mDigitUp.setContainer( (ViewGroup) mFlipClock.findViewById(bundle.getInt("right_up_next")));
        mDigitDown.setContainer( (ViewGroup) mFlipClock.findViewById(bundle.getInt("right_down_next")));
    }
    /**
     * Upper panels get the mNumberRes images and lower panels the mNumberRes2 images; all four
     * share mAmPmRes.
     */
    private void setHourDigitControls(Bundle bundle) {
        mDigitDown.setHourDownControls(bundle, mNumberRes2, mAmPmRes);
        mFlipUp.setHourUpControls(bundle, mNumberRes, mAmPmRes);
        mFlipDown.setHourDownControls(bundle, mNumberRes2, mAmPmRes);
        mDigitUp.setHourUpControls(bundle, mNumberRes, mAmPmRes);
    }
    public void setMinuteDigitControls(Bundle bundle) {
        mDigitDown.setMinuteControls(bundle, mNumberRes2, mAmPmRes);
        mFlipUp.setMinuteControls(bundle, mNumberRes, mAmPmRes);
        mFlipDown.setMinuteControls(bundle, mNumberRes2, mAmPmRes);
        mDigitUp.setMinuteControls(bundle, mNumberRes, mAmPmRes);
    }

    /**
     * Passes -1 as the AM/PM value.
     */
    public void applyRotation(int digitOld, int digitNew) {
        applyRotation(digitOld, digitNew, -1);
    }

    /**
     * Example, 4 to 5: the upper flap shows 4 and turns, the upper static panel shows 5 fading in,
     * the lower flap holds 5 hidden until the second half, and the lower static panel keeps 4
     * until endAnimation sets it to 5.
     */
    public void applyRotation(int digitOld, int digitNew, int ampm) {

        mDigit = digitNew;
        mAmPm = ampm;

        mFlipUp.setValue(digitOld);
        mFlipUp.setVisibility(View.VISIBLE);

        mDigitUp.setValue(digitNew);
        
        mFlipDown.setVisibility(View.INVISIBLE);
        mFlipDown.setValue(digitNew);
        mFlipDown.setAmPm(ampm);
        
        mAnimAll.start();
        if (DEBUG_FLAG)
            Log.d(TAG, "applyRotation, old=" + digitOld + " ,new=" + digitNew);
    }

    public void clearAnimation(int digit) {
        clearAnimation(digit, -1);
    }

    /**
     * Jumps straight to digit on both static panels at full opacity and hides the flaps; unlike
     * applyRotation it leaves mDigit and mAmPm unchanged.
     */
    public void clearAnimation(int digit, int ampm) {
        if (DEBUG_FLAG)
            Log.d(TAG, "clearAnimation, digit = "+digit+" ,ampm = "+ampm);
        
        mFlipUp.clearAnimation();
        mFlipDown.clearAnimation();
        mFlipUp.setVisibility(View.INVISIBLE);
        mFlipDown.setVisibility(View.INVISIBLE);

        mDigitUp.setValue(digit);
        mDigitDown.setValue(digit);
        mDigitDown.setAmPm(ampm);
        mDigitUp.setAlpha(1.0F);
        mDigitDown.setAlpha(1.0F);
    }
    
    /**
     * Changes only the lower static panel at once; mAmPm is kept for the next endAnimation.
     */
    public void setAmPm(int ampm) {
        if (DEBUG_FLAG)
            Log.d(TAG, "setAmPm, ampm= " + ampm);
        mAmPm = ampm;
        mDigitDown.setAmPm(ampm);
    }

    /**
     * Sets both static panels immediately; the flap panels keep whatever they last held.
     */
    public void setValue(int digit) {
        if (DEBUG_FLAG)
            Log.d(TAG, "setValue, digit= " + digit);
        mDigit = digit;
        mDigitUp.setValue(digit);
        mDigitDown.setValue(digit);
    }
    /**
     * Containers are bound first, then the digit controls, then the animators are built from the
     * panels.
     */
    public void setHourControls(Bundle flipBundle, float radianFrom) {
        setHourTabControls(flipBundle);
        setHourDigitControls(flipBundle);
        setAnimation(radianFrom);
    }
    public void setMinuteControls(Bundle flipBundle, float radianFrom) {
        setMinuteTabControls(flipBundle);
        setMinuteDigitControls(flipBundle);
        setAnimation(radianFrom);
    }
}
