/*
 * Builds a cold-weather scene: a snow flake, clipped by a scaling mask and carried by a floating
 * group, plus a falling-snow layer from a Dripping.ColdSnow helper. makeContent creates the layers
 * once and stores them in fields, and every animation factory then animates those same fields, so
 * makeContent has to have run before any of them. The intro fades the flake in while the mask
 * grows and snow starts. The loop rocks and floats the flake. The outro reverses the intro. The
 * resume variants continue from whatever alpha and scale the layers currently hold.
 */
package com.htc.android.animation.timeline.weather;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.htc.android.animation.timeline.Layer;
import com.htc.android.home.res.R;

public class Cold extends Weather {

    /**
     * buildMaskScale treats this as the time for the whole 0.53 to 1.0 range and shortens it in
     * proportion for a partial range.
     */
    private static final int MASK_SCALE_DURATION = calculateTime(0,  10); // ms to scale the mask from start to end.
    private static final float MASK_SCALE_START = 0.53f;
    private static final float MASK_SCALE_END = 1.0f;
    private static final float ROTATE_LOW = -10.0f; // degrees
    private static final float ROTATE_HIGH = 10.0f; // degrees
    private static final float ROTATE_END = 0.0f; // degrees
    
    /**
     * Multiplying before dividing keeps integer division from truncating early; the result, 9/8 of
     * one loop period, is split evenly across the four rotation segments built in makeLoop.
     */
    private static final int ROTATE_DURATION = Constants.ANIM_DURATION_LOOP * 9 / 8; // ms total per rotation sequence.

    /**
     * Static, so it is computed once with the first Cold's display density and then shared by
     * every later instance.
     */
    private static PointF mPosition = null; // snow flake position in px.
    private Dripping mSnow = null; // animation for snow drops.
    private Floating mFloat = null; // floating animation for snow flake and mask.
    private Layer mFlake = null; // snow flake rotation.
    private Layer mMask = null; // mask to limit the snow flake.
    
    /**
     * Constructor method.
     * @param context Current view's context.
     */
    public Cold(Context context) {
        super(context);

        if (mPosition == null) {
            mPosition = new PointF(dpToPx(63.0f), dpToPx(71.0f));
        }
        
        mSnow = new Dripping.ColdSnow(context);
        
        init(context.getResources());
    }
    
    /**
     * Build a scale animation for the mask.
     * @param layer The mask layer.
     * @param start Initial scale value.
     * @param end Final scale value.
     * @param listener Optional animator listener.
     * @return The scale animation, its duration proportional to the scale range covered.
     */
    private AnimatorSet buildMaskScale(Layer layer, float start, float end, AnimatorListener listener) {
        AnimatorSet result = new AnimatorSet();
        Animator scaleX = ObjectAnimator.ofFloat(layer, "scaleX", new float[] { start, end });
        Animator scaleY = ObjectAnimator.ofFloat(layer, "scaleY", new float[] { start, end });
        result.playTogether(scaleX, scaleY);
        // Duration follows the share of the full range covered: from 0.765 to 1.0 gives 0.235 /
        // 0.47 = 0.5, so half of MASK_SCALE_DURATION, and equal start and end give 0 ms.
        int duration = Math.round(Math.abs(end - start) / (MASK_SCALE_END - MASK_SCALE_START) * MASK_SCALE_DURATION);
        result.setDuration(duration);
        if (listener != null) {
            result.addListener(listener);
        }
        return result;
    }
    
    @Override
    protected void endLoop() {
        // Returns the flake to 0 degrees, the angle the loop's last rotation keyframe also ends
        // on.
        mFlake.setRotate(0.0f);
    }

    @Override
    protected Layer.Group makeContent(Resources resources) {
        Layer.Group result = new Layer.Group();
        
        mFloat = new Floating(mPosition, dpToPx(1.33f), dpToPx(0.66f), 0.0f, 2.0f);
        BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.snow));
        mFlake = new Layer.Sprite(drawable);
        drawable.setGravity(Gravity.CENTER);
        // The mask is made with DST_IN and added after the flake to the same floating group, so
        // both move together while the mask's scale limits how much of the flake shows.
        Layer.XferDrawable mask = new Layer.XferDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.sun_mask_code), PorterDuff.Mode.DST_IN);
        mMask = new Layer.Sprite(mask);
        // Starts invisible; the intro fades it up to 1.
        mFlake.setAlpha(0.0f);
        mFloat.addChild(mFlake);
        mFloat.addChild(mMask);

        result.addChild(mFloat);

        result.addChild(mSnow.getContent());
        
        return result;
    }
    
    @Override
    protected Animator makeIntro(Layer.Group content) {
        ObjectAnimator fadeCloud = makeFade(mFlake, 0.0f, 1.0f, 1.0f);
        AnimatorSet scaleMask = buildMaskScale(mMask, MASK_SCALE_START, MASK_SCALE_END, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Resetting when the intro actually starts means a replay never begins from where
                // an earlier loop or outro left things. ROTATE_LOW matches the loop's first
                // rotation keyframe, so the loop starts without a jump.
                mFlake.setRotate(ROTATE_LOW);
                mFloat.setTime(0.0f);
                mMask.setScaleX(MASK_SCALE_START).setScaleY(MASK_SCALE_START);
            }
        });
        Animator snow = mSnow.makeIntro(mSnow.getControl());

        AnimatorSet result = new AnimatorSet();
        result.playTogether(new Animator[] {
                fadeCloud,
                scaleMask,
                snow,
        });
        result.setInterpolator(new DecelerateInterpolator());
        return result;
    }

    @Override
    protected Animator makeIntroResume(Layer.Group content) {
        // Starts from the current alpha and mask scale rather than fixed values, so the layers
        // continue smoothly, and the mask's duration shrinks to the range still left.
        float alpha = mFlake.getAlpha();
        ObjectAnimator fadeCloud = makeFade(mFlake, alpha, 1.0f, 1.0f);
        float scale = mMask.getScaleX();
        AnimatorSet scaleMask = buildMaskScale(mMask, scale, MASK_SCALE_END, null);
        Animator snow = mSnow.makeIntro(mSnow.getControl());
        AnimatorSet result = new AnimatorSet();
        result.playTogether(new Animator[] {
                fadeCloud,
                scaleMask,
                snow,
        });
        result.setInterpolator(new DecelerateInterpolator());
        return result;
    }
    
    @Override
    protected Animator makeLoop(Layer.Group content) {
        // Snow flake rotation.
        ObjectAnimator rotateCloud = ObjectAnimator.ofFloat(mFlake, "Rotate", new float[] { ROTATE_LOW, ROTATE_HIGH, ROTATE_LOW, ROTATE_HIGH, ROTATE_END });
        // The five values are evenly spaced, so each swing (-10 to 10, back to -10, to 10, then to
        // 0) takes a quarter of ROTATE_DURATION.
        rotateCloud.setDuration(ROTATE_DURATION);
        // Snow flake floating.
        Animator floatCloud = makeFloatingAnimation(mFloat, 2);
        // Snow falling.
        Animator snow = mSnow.makeLoop(mSnow.getControl());

        AnimatorSet result = new AnimatorSet();
        result.playTogether(new Animator[] {
                rotateCloud,
                floatCloud,
                snow,
        });
        // Set on the AnimatorSet, so it applies to each child and the rotation moves at constant
        // speed between keyframes.
        result.setInterpolator(new LinearInterpolator());
        return result;
    }
    
    @Override
    protected Animator makeLoopResume(Layer.Group content) {
        return null; // No loop resume animation.
    }
    
    @Override
    protected Animator makeOutro(Layer.Group content) {
        ObjectAnimator fadeCloud = makeFade(mFlake, 1.0f, 0.0f, 1.0f);
        // Runs the intro's mask range backwards, 1.0 down to 0.53, so it takes the full
        // MASK_SCALE_DURATION.
        AnimatorSet scaleMask = buildMaskScale(mMask, MASK_SCALE_END, MASK_SCALE_START, null);
        Animator snow = mSnow.makeOutro(mSnow.getControl());

        AnimatorSet result = new AnimatorSet();
        result.playTogether(new Animator[] {
                fadeCloud,
                scaleMask,
                snow,
        });
        result.setInterpolator(new DecelerateInterpolator());
        return result;
    }
    
    @Override
    protected Animator makeOutroResume(Layer.Group content) {
        float alpha = mFlake.getAlpha();
        ObjectAnimator fadeCloud = makeFade(mFlake, alpha, 0.0f, 1.0f);
        float scale = mMask.getScaleX();
        // Unlike the other phases, this set has no snow animation; only the flake fade and the
        // mask shrink run.
        AnimatorSet scaleMask = buildMaskScale(mMask, scale, MASK_SCALE_START, null);
        AnimatorSet result = new AnimatorSet();
        result.playTogether(new Animator[] {
                fadeCloud,
                scaleMask,
        });
        result.setInterpolator(new DecelerateInterpolator());
        return result;
    }

}
