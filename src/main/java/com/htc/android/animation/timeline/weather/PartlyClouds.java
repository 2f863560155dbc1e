/*
 * Draws a small and a middle cloud with an optional precipitation effect (thunder, flurries or
 * showers) hung between them, and builds intro, loop and outro animators that run the clouds and
 * the effect together. The constructor picks the effect from the Dripping.Type, then makeContent
 * stacks small cloud, effect and middle cloud into one group. Every animation phase goes through
 * an inner builder whose boolean chooses between a fresh animation and one resumed from the
 * current state. Each branch checks mDripping for null, because any other type leaves it unset.
 * The effect's anchor points are pixel positions cached in static fields shared by all instances.
 */
package com.htc.android.animation.timeline.weather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.htc.android.animation.timeline.Layer;
import com.htc.android.animation.timeline.Layer.Group;

public class PartlyClouds extends Weather {
    /**
     * Computed lazily from dp on first use and then kept for the life of the class, so every later
     * instance reuses the pixel values from that first computation.
     */
    private static PointF sShowerPosition;
    private static PointF sFlurryPosition;
    private static PointF sThunderPosition;

    private Dripping mDripping;
    private Cloud mCloudS;
    private Cloud mCloudM;

    public PartlyClouds(Context context, Dripping.Type weatherType) {
        super(context);
        switch (weatherType) {
            case THUNDER :
                ensureThunderPosition();
                mDripping = new Dripping.Thunder(context, 3, sThunderPosition);
                // Only the thunder effect is scaled, to 60% of its size on both axes.
                mDripping.getContent().setScaleX(0.6f).setScaleY(0.6f);
                break;
            case FLURRIES :
                ensureFlurryPosition();
                mDripping = new Dripping.Rain(context, Dripping.Drop.Type.FLURRY, 4, sFlurryPosition, 0);
                break;
            case SHOWER :
                ensureShowerPosition();
                mDripping = new Dripping.Shower(context, Dripping.Drop.Type.SHOWER, 4, sShowerPosition);
                break;
            default :
                // Any other type means clouds only; the methods below all test for this null.
                mDripping = null;
                break;
        }
        mCloudS = Cloud.Type.SMALL.create(context, Cloud.Anim.PARTLY_SUNNY_CLOUD_S);
        mCloudM = Cloud.Type.MIDDLE.create(context, Cloud.Anim.PARTLY_SUNNY_CLOUD_M);
        init(context.getResources());
    }

    private void ensureShowerPosition() {
        if (null == sShowerPosition) {
            sShowerPosition = new PointF(dpToPx(57.5f), dpToPx(114f));
        }
    }

    private void ensureFlurryPosition() {
        if (null == sFlurryPosition) {
            sFlurryPosition = new PointF(dpToPx(60f), dpToPx(106f));
        }
    }

    private void ensureThunderPosition() {
        if (null == sThunderPosition) {
            sThunderPosition = new PointF(dpToPx(90f), dpToPx(57.5f));
        }
    }

    private Animator makeIntroInner(boolean animate) {
        Animator animatorS = mCloudS.makeIntroInner(animate);
        Animator animatorM = mCloudM.makeIntroInner(animate);

        AnimatorSet animator = new AnimatorSet();
        if (null != mDripping) {
            // The effect's intro is always built fresh from its control group, even when the
            // clouds are resuming.
            Animator animatorDripping = mDripping.makeIntro(mDripping.getControl());
            animator.playTogether(animatorS, animatorM, animatorDripping);
        } else {
            animator.playTogether(animatorS, animatorM);
        }
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    private Animator makeLoopInner(boolean animate) {
        AnimatorSet animator = new AnimatorSet();
        // Passes 2 to getFloatingAnimation when there is no effect and 1 when there is one.
        int rowDist = null == mDripping ? 2 : 1;
        Animator animatorS = animate ? mCloudS.getFloatingAnimation(rowDist) : mCloudS.getFloatingResume();
        Animator animatorM = animate ? mCloudM.getFloatingAnimation(rowDist) : mCloudM.getFloatingResume();
        if (null == mDripping) {
            animator.playTogether(animatorS, animatorM);
        } else {
            Animator animatorDripping = animate
                ? mDripping.getAnimations().get("loop")
                : mDripping.makeLoopResume(mDripping.getControl());
            animator.playTogether(animatorS, animatorM, animatorDripping);
        }
        // Linear here, unlike the decelerating intro and outro, and applied to every child, the
        // effect included.
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    private Animator makeOutroInner(boolean animate) {
        Animator animatorS = mCloudS.makeOutroInner(animate);
        Animator animatorM = mCloudM.makeOutroInner(animate);

        AnimatorSet animator = new AnimatorSet();
        if (null == mDripping) {
            animator.playTogether(animatorS, animatorM);
        } else {
            Animator animatorDripping = animate
                ? mDripping.getAnimations().get("outro")
                : mDripping.makeOutroResume(mDripping.getControl());
            // Same three animators as the intro, listed in a different order; playTogether starts
            // them all at once, so the order does not change the timing.
            animator.playTogether(animatorS, animatorDripping, animatorM);
        }
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    @Override
    void endLoop() {
        if (null != mDripping) {
            mDripping.endLoop();
        }
    }

    @Override
    public Group makeContent(Resources res) {
        Group group = new Group();

        Layer contentS = mCloudS.getContent();
        mCloudS.reset();
        group.addChild(contentS);
        if (null != mDripping) {
            // Added between the two clouds in the group's child order, so the effect's layer comes
            // after the small cloud and before the middle one.
            group.addChild(mDripping.getContent());
        }

        Layer contentM = mCloudM.getContent();
        mCloudM.reset();
        group.addChild(contentM);
        return group;
    }

    @Override
    protected Animator makeIntro(Group group) {
        Animator animator = makeIntroInner(true);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mCloudS.reset();
                if (null != mDripping) {
                    // Resets all three parts when the intro starts, so a rerun begins from their
                    // reset state.
                    mDripping.reset();
                }
                mCloudM.reset();
            }
        });
        return animator;
    }

    @Override
    protected Animator makeIntroResume(Group group) {
        return makeIntroInner(false);
    }

    @Override
    protected Animator makeLoop(Group group) {
        return makeLoopInner(true);
    }

    @Override
    protected Animator makeLoopResume(Group group) {
        return makeLoopInner(false);
    }

    @Override
    protected Animator makeOutro(Group group) {
        return makeOutroInner(true);
    }

    @Override
    protected Animator makeOutroResume(Group group) {
        return makeOutroInner(false);
    }
}
