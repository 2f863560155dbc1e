/*
 * Combines a sun by day or a moon by night with a PartlyClouds layer, which may carry a
 * precipitation effect, and animates them as one. makeContent offsets the two child contents and
 * groups them. The intro and outro play both children's animators together, while the loop and its
 * resume run only the clouds' loop. Non-resume phases reuse each child's prebuilt animators by
 * name, and resume phases ask each child to build one from its current state.
 */
package com.htc.android.animation.timeline.weather;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;

import com.htc.android.animation.timeline.Layer;
import com.htc.android.animation.timeline.Layer.Group;

public class PartlySunny extends Weather {
    private static final float SUN_X = 6.5f;
    private static final float SUN_Y = -3.5f;
    /**
     * Used only at night, lifting the moon by 5 dp; by day the sun moves by SUN_X and SUN_Y and
     * the clouds drop by CLOUD_Y.
     */
    private static final float MOON_Y = -5f;
    private static final float CLOUD_Y = 7.75f;

    private final boolean mIsDay;
    private Weather mSunMoon;
    private Weather mClouds;
    
    public PartlySunny(Context context, boolean isDay) {
        // Defaults to no precipitation effect.
        this(context, Dripping.Type.NONE, isDay);
    }

    public PartlySunny(Context context, Dripping.Type type, boolean isDay) {
        super(context);

        mIsDay = isDay;
        if (isDay) {
            mSunMoon = new Sunny(context);
        } else {
            mSunMoon = new Moon(context);
        }
        mClouds = new PartlyClouds(context, type);
        // Runs after both children exist, so later code in this class finds them assigned.
        init(context.getResources());
    }

    @Override
    void endLoop() {
        // Forwards the end of the loop to both children; for the clouds this reaches only their
        // precipitation effect.
        if (null != mSunMoon) {
            mSunMoon.endLoop();
        }
        if (null != mClouds) {
            mClouds.endLoop();
        }
    }

    @Override
    public Group makeContent(Resources res) {
        Group group = new Group();

        Layer contentSunMoon = mSunMoon.getContent();
        if (mIsDay) {
            contentSunMoon.setX(dpToPx(SUN_X)).setY(dpToPx(SUN_Y));
        } else {
            contentSunMoon.setY(dpToPx(MOON_Y));
        }
        group.addChild(contentSunMoon);

        Layer contentClouds = mClouds.getContent();
        if (mIsDay) {
            contentClouds.setY(dpToPx(CLOUD_Y));
        }
        group.addChild(contentClouds);
        return group;
    }

    @Override
    protected Animator makeIntro(Group group) {
        Animator animatorSunMoon = mSunMoon.getAnimations().get("intro");
        Animator animatorClouds = mClouds.getAnimations().get("intro");

        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(animatorSunMoon, animatorClouds);
        return animator;
    }

    @Override
    protected Animator makeIntroResume(Group group) {
        Animator animatorSunMoon = mSunMoon.makeIntroResume((Group) mSunMoon.getContent());
        // The clouds' resume builders ignore their group argument, so passing this group instead
        // of the clouds' own content makes no difference.
        Animator animatorClouds = mClouds.makeIntroResume(group);

        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(animatorSunMoon, animatorClouds);
        return animator;
    }

    @Override
    protected Animator makeLoop(Group group) {
        Animator animatorSunMoon = null;
        // Looks up the clouds' prebuilt "loop" animator by name; the sun or moon adds nothing to
        // the loop.
        Animator animatorClouds = mClouds.getAnimations().get("loop");

        AnimatorSet animator = new AnimatorSet();
        if (null != animatorSunMoon) {
            animator.playTogether(animatorSunMoon, animatorClouds);
        } else {
            animator.play(animatorClouds);
        }
        return animator;
    }

    @Override
    protected Animator makeLoopResume(Group group) {
        Animator animatorSunMoon = null;
        Animator animatorClouds = mClouds.makeLoopResume(group);

        AnimatorSet animator = new AnimatorSet();
        if (null != animatorSunMoon) {
            animator.playTogether(animatorSunMoon, animatorClouds);
        } else {
            animator.play(animatorClouds);
        }
        return animator;
    }

    @Override
    protected Animator makeOutro(Group group) {
        Animator animatorSunMoon = mSunMoon.getAnimations().get("outro");
        Animator animatorClouds = mClouds.getAnimations().get("outro");

        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(animatorSunMoon, animatorClouds);
        return animator;
    }

    @Override
    protected Animator makeOutroResume(Group group) {
        // The sun or moon resumes from its own content group, not from the group passed in.
        Animator animatorSunMoon = mSunMoon.makeOutroResume((Group) mSunMoon.getContent());
        Animator animatorClouds = mClouds.makeOutroResume(group);

        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(animatorSunMoon, animatorClouds);
        return animator;
    }
}
