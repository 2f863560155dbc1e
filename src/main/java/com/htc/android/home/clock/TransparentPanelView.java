/*
 * Wraps one container view of a transparent flip digit, together with the FlipDigitalView bound
 * inside it. setContainer must come first. One of the set*Controls methods must run before
 * setValue, setAmPm or clear, since those use the digit view it creates. Fades and rotations are
 * built as ObjectAnimators on the container and returned unstarted for the caller to run or
 * combine.
 */
package com.htc.android.home.clock;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * One panel of a transparent flip digit: a container view and the digit images inside it. The
 * container carries the panel's fades and flap rotations.
 */
public class TransparentPanelView {
    private ViewGroup mContainer;
    private FlipDigitalView mDigits;

    public void setContainer(ViewGroup container) {
        mContainer = container;
    }

    /**
     * Each call builds a new digit view and replaces the one held, so only the last set*Controls
     * binding stays in use.
     */
    private FlipDigitalView digits(int[] numberRes, int[] amPmRes) {
        mDigits = new FlipDigitalView(mContainer, numberRes, amPmRes, mContainer.getResources());
        return mDigits;
    }

    public void setHourUpControls(Bundle bundle, int[] numberRes, int[] amPmRes) {
        digits(numberRes, amPmRes).setHourUpControls(bundle);
    }

    public void setHourDownControls(Bundle bundle, int[] numberRes, int[] amPmRes) {
        digits(numberRes, amPmRes).setHourDownControls(bundle);
    }

    public void setMinuteControls(Bundle bundle, int[] numberRes, int[] amPmRes) {
        digits(numberRes, amPmRes).setMinuteControls(bundle);
    }

    public Animator getFade(float from, float to) {
        return ObjectAnimator.ofFloat(mContainer, View.ALPHA, from, to);
    }

    /** The top flap turns down about its bottom edge, from the given angle to flat. */
    public Animator getRotateUp(float from) {
        // Pivoting at the container's full height hinges the turn on its bottom edge; the height
        // is read now, so the view must already be laid out.
        mContainer.setPivotY(mContainer.getHeight());
        return ObjectAnimator.ofFloat(mContainer, View.ROTATION_X, from, -90f);
    }

    /** The bottom flap turns down about its top edge, from upright to rest. */
    public Animator getRotateDown() {
        mContainer.setPivotY(0f);
        return ObjectAnimator.ofFloat(mContainer, View.ROTATION_X, 90f, 0f);
    }

    public void setVisibility(int visibility) {
        mContainer.setVisibility(visibility);
    }

    public void setAlpha(float alpha) {
        mContainer.setAlpha(alpha);
    }

    public void clearAnimation() {
        mContainer.clearAnimation();
        // View.clearAnimation stops only view animations, so the rotation left by an
        // ObjectAnimator is reset to 0 by hand.
        mContainer.setRotationX(0f);
    }

    public void clear() {
        mDigits.clear();
    }

    public void setValue(int value) {
        mDigits.setValue(value);
    }

    public void setAmPm(int amPm) {
        mDigits.setAmPm(amPm);
    }
}
