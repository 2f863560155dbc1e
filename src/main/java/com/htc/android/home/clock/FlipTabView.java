/*
 * Drives one tab of a flip clock with two FlipDigitalView instances over the same root: one for
 * the resting digits and one for the upper flap's digits. setHourControls or setMinuteControls
 * must run first, since they bind the flap and tab views from the bundle's view ids (left for
 * hours, right for minutes). applyRotation then shows the old value on the flap and the new value
 * underneath, and starts the fold and the caller's drop animation. clearAnimation ends both and
 * leaves only the resting value.
 */
package com.htc.android.home.clock;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

/**
 * One flip tab (hours or minutes): the digits at rest, and an upper flap that shows the old value
 * and folds down about the container's centre while the tab drops.
 */
public class FlipTabView {
    /**
     * Length of the flap's fold, in milliseconds.
     */
    private static final int FLAP_DURATION = 350;
    private final View mRoot;
    private final FlipDigitalView mDigits;
    private final FlipDigitalView mFlapDigits;
    private View mFlap;
    private View mTab;
    /**
     * True only when the bundle carried the up-next digit ids; otherwise mFlapDigits is never
     * bound and is left alone.
     */
    private boolean mHasFlapDigits;

    FlipTabView(View root, int[] numberRes, int[] amPmRes, Resources flipRes) {
        mRoot = root;
        mDigits = new FlipDigitalView(root, numberRes, amPmRes, flipRes);
        mFlapDigits = new FlipDigitalView(root, numberRes, amPmRes, flipRes);
    }

    public void setHourControls(Bundle bundle) {
        mDigits.setHourControls(bundle);
        mHasFlapDigits = bundle.containsKey(FlipConsts.ID_DIGITAL_HOUR_TEN_UP_NEXT);
        if (mHasFlapDigits) mFlapDigits.setHourUpNextControls(bundle);
        mFlap = mRoot.findViewById(bundle.getInt(FlipConsts.ID_LEFT_UP_TAB));
        mTab = mRoot.findViewById(bundle.getInt(FlipConsts.ID_LEFT_TAB));
    }

    public void setMinuteControls(Bundle bundle) {
        mDigits.setMinuteControls(bundle);
        mHasFlapDigits = bundle.containsKey(FlipConsts.ID_DIGITAL_MINUTE_TEN_UP_NEXT);
        if (mHasFlapDigits) mFlapDigits.setMinuteUpNextControls(bundle);
        mFlap = mRoot.findViewById(bundle.getInt(FlipConsts.ID_RIGHT_UP_TAB));
        mTab = mRoot.findViewById(bundle.getInt(FlipConsts.ID_RIGHT_TAB));
    }

    public void applyRotation(int oldValue, int newValue, int amPm, float centerX, float centerY,
            Interpolator interpolator, Animation tabDrop) {
        mDigits.setAmPm(amPm);
        applyRotation(oldValue, newValue, centerX, centerY, interpolator, tabDrop);
    }

    public void applyRotation(int oldValue, int newValue, float centerX, float centerY,
            Interpolator interpolator, Animation tabDrop) {
        if (mHasFlapDigits) mFlapDigits.setValue(oldValue);
        mDigits.setValue(newValue);
        if (mFlap != null) {
            // Keeps X at full size and shrinks Y from 1 to 0 around the given centre, so the flap
            // seems to fold flat onto the tab.
            Animation fold = new ScaleAnimation(1f, 1f, 1f, 0f, centerX, centerY);
            fold.setDuration(FLAP_DURATION);
            fold.setInterpolator(interpolator);
            // Holds the folded state after the animation ends, until clearAnimation removes it.
            fold.setFillAfter(true);
            mFlap.startAnimation(fold);
        }
        if (mTab != null) mTab.startAnimation(tabDrop);
    }

    public void clearAnimation(int value) {
        clearAnimation(value, -1);
    }

    /** Stops the flip and shows the given value at rest. */
    public void clearAnimation(int value, int amPm) {
        if (mFlap != null) mFlap.clearAnimation();
        if (mTab != null) mTab.clearAnimation();
        if (mHasFlapDigits) mFlapDigits.clear();
        mDigits.setAmPm(amPm);
        mDigits.setValue(value);
    }

    public void setAmPm(int amPm) {
        mDigits.setAmPm(amPm);
    }

    public void setValue(int value) {
        mDigits.setValue(value);
    }
}
