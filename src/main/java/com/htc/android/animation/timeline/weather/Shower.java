/*
 * Composes a cloud Weather and an optional Dripping layer into one animation, delegating each
 * phase to the two parts. When mDripping is null, each phase falls back to the cloud's animation
 * alone; otherwise the two play together in an AnimatorSet. For a fresh start, intro and outro
 * reuse the cloud's stored animations from getAnimations(); for a resume, they build variants from
 * the cloud's control.
 */
package com.htc.android.animation.timeline.weather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.htc.android.animation.timeline.Layer;

/**
 * Combines a cloud and a dripping layer. Subclasses must set mCloud, and mDripping unless the
 * cloud is shown alone, before init, because makeContent reads both.
 */
abstract class Shower extends Weather {

    protected static final float SHOWER_X = 30f;
    protected static final float SHOWER_Y = 105f;

    protected Weather mCloud;
    protected Dripping mDripping;

    protected Shower(Context context) {
        super(context);
    }

    @Override
    void endLoop() {
        // Only the dripping layer is told to end its loop; the cloud's loop is not touched here.
        if (mDripping != null) {
            mDripping.endLoop();
        }
    }

    @Override
    public Layer.Group makeContent(Resources res) {
        Layer.Group group = new Layer.Group();
        // The dripping content is added before the cloud, so it is the group's first child.
        if (mDripping != null) group.addChild(mDripping.getContent());
        Layer cloud = mCloud.getContent();
        // The cloud is reset right after its content is taken, before that content joins this
        // group.
        mCloud.reset();
        group.addChild(cloud);
        return group;
    }

    private Animator makeIntroInner(final boolean fromStart) {
        Animator cloudAni;
        if (fromStart) {
            // A fresh start reuses the cloud's stored "intro" animation; a resume builds one from
            // the cloud's control.
            cloudAni = mCloud.getAnimations().get("intro");
        } else {
            cloudAni = mCloud.makeIntroResume(mCloud.getControl());
        }
        if (mDripping == null) return cloudAni;
        // The dripping intro is always built anew from its control, whereas the outro reads the
        // dripping layer's stored animation.
        Animator dropAni = mDripping.makeIntro(mDripping.getControl());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new Animator[] { cloudAni, dropAni });
        set.setInterpolator(new DecelerateInterpolator());
        return set;
    }

    @Override
    protected Animator makeIntro(Layer.Group group) {
        Animator a = makeIntroInner(true);
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Resets the cloud each time the intro starts; when there is no dripping layer,
                // this listener lands on the cloud's own stored intro animator.
                mCloud.reset();
            }
        });
        return a;
    }

    @Override
    protected Animator makeIntroResume(Layer.Group group) {
        return makeIntroInner(false);
    }

    @Override
    protected Animator makeLoop(Layer.Group group) {
        Animator cloud = mCloud.getAnimations().get("loop");
        if (mDripping == null) return cloud;
        Animator rain = mDripping.getAnimations().get("loop");
        // With no cloud loop, the rain loop is returned alone but still gets a linear
        // interpolator, matching the combined case.
        if (null == cloud) {
            rain.setInterpolator(new LinearInterpolator());
            return rain;
        } else {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(new Animator[] { cloud, rain });
            set.setInterpolator(new LinearInterpolator());
            return set;
        }
    }

    @Override
    protected Animator makeLoopResume(Layer.Group group) {
// There is no loop resume; null is returned.
return null;
    }

    private Animator makeOutroInner(final boolean fromStart) {
        Animator cloudAni;
        if (fromStart) {
            cloudAni = mCloud.getAnimations().get("outro");
        } else {
            cloudAni = mCloud.makeOutroResume(mCloud.getControl());
        }
        if (mDripping == null) return cloudAni;
        Animator dripAni = mDripping.getAnimations().get("outro");
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new Animator[] { cloudAni, dripAni });
        set.setInterpolator(new DecelerateInterpolator());
        return set;
    }

    @Override
    protected Animator makeOutro(Layer.Group group) {
        return makeOutroInner(true);
    }

    @Override
    protected Animator makeOutroResume(Layer.Group group) {
        return makeOutroInner(false);
    }

}
