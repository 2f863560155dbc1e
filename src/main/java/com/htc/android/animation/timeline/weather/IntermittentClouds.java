/*
 * Combines a sun (day) or moon (night) with three clouds of extra-small, small and middle size
 * into one group, and builds each phase's animator by playing the matching animators of those four
 * parts together. Each phase has a fresh and a resume variant chosen by a boolean: fresh uses the
 * parts' stored or freshly built animators, while resume builds them from the parts' current state
 * so an interrupted phase can continue. The loop phase animates only the clouds. The intro resets
 * all three clouds when it starts, and makeContent also resets them as it collects their layers.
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
import com.htc.android.animation.timeline.Layer.Group;

/**
 * A weather component representing the intermittent clouds.
 */
public class IntermittentClouds extends Weather {
 
    /**
     * Sunny or Moon instance chosen in the constructor; its content layer becomes the first child
     * of this component's group.
     */
    private Weather mSunMoon;
    
    private Cloud mCloudXs;
    private Cloud mCloudS;
    private Cloud mCloudM;
    
    /**
     * Offsets in dp applied to the sun or moon layer in makeContent; SUN_Y works out to 46.5 -
     * 50.0 = -3.5, placing it 3.5 dp above the group's origin.
     */
    private static final float SUN_X = 6.5f;
    private static final float SUN_Y = 46.5f - 50.0f;
        
    
    /**
     * Creates a new instance of this weather component. 
     * 
     * @param context A context for loading resources.
     * @param isDay True to use day-style decoration, or false for night-style.
     */
    public IntermittentClouds(Context context, boolean isDay) {
        super(context);
        
        if (isDay) {
            mSunMoon = new Sunny(context);
        }
        else {
            mSunMoon = new Moon(context);
        }
        
        // Each cloud pairs a size with the animation preset named for this component.
        mCloudXs = Cloud.Type.XSMALL.create(context, Cloud.Anim.INTERMITTENT_CLOUD_XS);
        mCloudS  = Cloud.Type.SMALL.create(context, Cloud.Anim.INTERMITTENT_CLOUD_S);
        mCloudM  = Cloud.Type.MIDDLE.create(context, Cloud.Anim.INTERMITTENT_CLOUD_M);
        
        init(context.getResources());
    }
    
    /**
     * When fresh, the sun or moon contributes the animator stored under "intro" in its animation
     * map; otherwise its resume intro is built from its own content, which must be a Group for the
     * cast to hold. The clouds receive the same fresh flag. The decelerate interpolator set on the
     * AnimatorSet applies to all four children.
     */
    private Animator makeIntroInner(boolean fresh) {
        Animator sunMoonIntroAnim, xsIntroAnim, sIntroAnim, mIntroAnim;
        
        if (fresh) {
            sunMoonIntroAnim = mSunMoon.getAnimations().get("intro");
        }
        else {
            sunMoonIntroAnim = mSunMoon.makeIntroResume((Group)mSunMoon.getContent());
        }
        
        xsIntroAnim = mCloudXs.makeIntroInner(fresh);
        sIntroAnim = mCloudS.makeIntroInner(fresh);
        mIntroAnim = mCloudM.makeIntroInner(fresh);
        
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(sunMoonIntroAnim, xsIntroAnim, sIntroAnim, mIntroAnim);
        animSet.setInterpolator(new DecelerateInterpolator());
        
        return animSet;
    }
    
    /**
     * Fresh loops ask each cloud for getFloatingAnimation(2); resume loops use getFloatingResume
     * so each cloud continues from where it stopped. The linear interpolator keeps the float
     * moving at a steady rate.
     */
    private Animator makeLoopInner(boolean fresh) {
        AnimatorSet animSet = new AnimatorSet();
        
        Animator sunAnim = null; // The sun has no loop animation here.
        Animator xsAnim, sAnim, mAnim;        
        
        if (fresh) {
            xsAnim = mCloudXs.getFloatingAnimation(2);
            sAnim = mCloudS.getFloatingAnimation(2);
            mAnim = mCloudM.getFloatingAnimation(2);
        }
        else {
            xsAnim = mCloudXs.getFloatingResume();
            sAnim = mCloudS.getFloatingResume();
            mAnim = mCloudM.getFloatingResume();
        }
        
        // Because sunAnim is null, the else branch runs and the set holds only the three cloud
        // animators.
        if (null != sunAnim) {            
            animSet.playTogether(sunAnim, xsAnim, sAnim, mAnim);            
        }
        else {
            animSet.playTogether(xsAnim, sAnim, mAnim);            
        }
        
        animSet.setInterpolator(new LinearInterpolator());
        return animSet;
    }
    
    /**
     * Mirrors makeIntroInner for the outro: the stored "outro" animator when fresh, otherwise one
     * built from the sun or moon's current content, played together with the three clouds' outros
     * under deceleration.
     */
    private Animator makeOutroInner(boolean fresh) {
        Animator sunMoonOutroAnim, xsOutroAnim, sOutroAnim, mOutroAnim;
        
        if (fresh) {
            sunMoonOutroAnim = mSunMoon.getAnimations().get("outro");
        }
        else {
            sunMoonOutroAnim = mSunMoon.makeOutroResume((Group)mSunMoon.getContent());
        }
        
        xsOutroAnim = mCloudXs.makeOutroInner(fresh);
        sOutroAnim = mCloudS.makeOutroInner(fresh);
        mOutroAnim = mCloudM.makeOutroInner(fresh);
        
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(sunMoonOutroAnim, xsOutroAnim, sOutroAnim, mOutroAnim);
        animSet.setInterpolator(new DecelerateInterpolator());
        
        return animSet;        
    }
    
    @Override
    public Group makeContent(Resources res) {
        
        // The sun or moon is added before the clouds, so the child order is sun or moon,
        // extra-small, small, middle.
        Group group = new Group();
       
        Layer layer = mSunMoon.getContent();
        layer.setX(dpToPx(SUN_X)).setY(dpToPx(SUN_Y));
        group.addChild(layer);
        
        layer = mCloudXs.getContent();
        // Resetting right after taking the layer puts each cloud in its reset state before the
        // group is returned.
        mCloudXs.reset();
        group.addChild(layer);
        
        layer = mCloudS.getContent();
        mCloudS.reset();
        group.addChild(layer);
        
        layer = mCloudM.getContent();
        mCloudM.reset();
        group.addChild(layer);
        
        return group;
    }

    @Override
    protected Animator makeIntro(Group group) {        
        Animator animator = makeIntroInner(true);
        // Resetting the clouds when the intro begins means a replayed intro starts them from the
        // same state as the first run, whatever a loop or outro left behind.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mCloudXs.reset();
                mCloudS.reset();
                mCloudM.reset();
            }
        });
        
        return animator;
    }

    @Override
    protected Animator makeIntroResume(Group group) {
        // The resume builders read each part's own content rather than the group passed in.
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
