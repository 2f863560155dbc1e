/*
 * Shows a sun by day or a moon by night with one large cloud in front, and builds its content and
 * its intro, loop and outro animators from those two child weathers. makeContent places the sun or
 * moon and the cloud into one group. Each make and makeResume pair hands off to a shared inner
 * builder, whose flag picks between a fresh animation and one resumed from the current state. The
 * intro and outro play the sun or moon and the cloud animators together under one decelerate
 * curve, while the loop animates only the cloud.
 */
package com.htc.android.animation.timeline.weather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.view.animation.DecelerateInterpolator;

import com.htc.android.animation.timeline.Layer;
import com.htc.android.animation.timeline.Layer.Group;

public class MostlySunny extends Weather {
    private final static float SUN_X = 6.5f;
    private final static float SUN_Y = -3.5f;
    /**
     * Fixed in the constructor; it decides both whether a Sunny or a Moon is built and whether
     * makeContent shifts it.
     */
    private final boolean mIsDay;

    private Weather mSunMoon;
    private Cloud mCloud;

    public MostlySunny(Context context, boolean isDay) {
        super(context);

        mIsDay = isDay;
        if (isDay) {
            mSunMoon = new Sunny(context);
        } else {
            mSunMoon = new Moon(context);
        }
        mCloud = Cloud.Type.LARGE.create(context, Cloud.Anim.MOSTLY_SUNNY_CLOUD_L);
        // Called last, so the sun or moon and the cloud are already assigned when later code in
        // this class reads them.
        init(context.getResources());
    }

    private Animator makeIntroInner(boolean animateOrResume) {
        // With true the child's prebuilt "intro" animator is reused; with false the child builds a
        // resume animator from its own content, which the cast requires to be a Group.
        Animator animatorSunMoon = animateOrResume
            ? mSunMoon.getAnimations().get("intro")
            : mSunMoon.makeIntroResume((Group) mSunMoon.getContent());
        Animator animatorCloud = mCloud.makeIntroInner(animateOrResume);

        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(animatorSunMoon, animatorCloud);
        // An interpolator set on an AnimatorSet is applied to every child animator, replacing the
        // ones the children chose.
        animator.setInterpolator(new DecelerateInterpolator());

        return animator;
    }

    private Animator makeLoopInner(boolean animateOrResume) {
        Animator animatorSunMoon = null;
        Animator animatorCloud = animateOrResume ? mCloud.getFloatingAnimation(2) : mCloud.getFloatingResume();

        AnimatorSet animator = new AnimatorSet();
        if (null != animatorSunMoon) {
            animator.playTogether(animatorSunMoon, animatorCloud);
        } else {
            animator.play(animatorCloud);
        }
        return animator;
    }

    private Animator makeOutroInner(boolean animateOrResume) {
        Animator animatorSunMoon = animateOrResume
            ? mSunMoon.getAnimations().get("outro")
            : mSunMoon.makeOutroResume((Group) mSunMoon.getContent());
        Animator animatorCloud = mCloud.makeOutroInner(animateOrResume);

        AnimatorSet animator = new AnimatorSet();
        animator.setInterpolator(new DecelerateInterpolator());
        animator.playTogether(animatorSunMoon, animatorCloud);
        return animator;
    }

    @Override
    public Group makeContent(Resources res) {
        Group group = new Group();
        Layer contentSunMoon = mSunMoon.getContent();
        group.addChild(mSunMoon.getContent());

        Layer contentCloud = mCloud.getContent();
        if (mIsDay) {
            // Only the sun is moved, by SUN_X and SUN_Y dp; the moon keeps the position its own
            // content gave it.
            contentSunMoon.setX(dpToPx(SUN_X)).setY(dpToPx(SUN_Y));
        }
        mCloud.reset();
        group.addChild(contentCloud);
        return group;
    }

    @Override
    protected Animator makeIntro(Group group) {
        Animator animator = makeIntroInner(true);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Returns the cloud to its reset state when the intro starts, so a replayed intro
                // begins from the same place rather than where an earlier run stopped.
                mCloud.reset();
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
