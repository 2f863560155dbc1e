/*
 * Overlays a Cloudy layer on a sun (day) or moon (night), shifting the sun and the cloud by fixed
 * dp offsets. Intro and outro play the two parts' animators together. Fresh phases take the
 * animators stored under "intro" and "outro" in each part's map, while resume phases build them
 * from each part's current content. Only the cloud loops.
 */
package com.htc.android.animation.timeline.weather;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;

import com.htc.android.animation.timeline.Layer;
import com.htc.android.animation.timeline.Layer.Group;

/**
 * A weather component representing the mostly cloudy.
 */
public class MostlyCloudy extends Weather {
    
    private Weather mCloud;
    private Weather mSunMoon;
    /**
     * Decides in makeContent whether the sun offset applies; the moon keeps the position set by
     * Moon.makeContent.
     */
    private final boolean mIsDay;    
    
    /**
     * Sun offsets in dp; CLOUD_Y lowers the cloud by 11.75 dp and, unlike the sun offsets, is
     * visible to the rest of the package.
     */
    private static final float SUN_X = 6.5f;
    private static final float SUN_Y = -8.5f;
    static final float CLOUD_Y = 11.75f;
    
    /**
     * Creates a new instance of this weather component.
     *
     * @param context A context for loading resources.
     * @param isDay True to display sun; otherwise display the moon for night.
     */
    public MostlyCloudy(Context context, boolean isDay) {
        this(context, isDay, 2);
    }
    
    /**
     * noCloudBase is passed unchanged to Cloudy; the public constructor passes 2, and
     * MostlyShowers passes 1.
     */
    MostlyCloudy(Context context, boolean isDay, int noCloudBase) {
        super(context);
        
        mIsDay = isDay;
        if (isDay) {
            mSunMoon = new Sunny(context);
        }
        else {
            mSunMoon = new Moon(context);
        }
        
        mCloud = new Cloudy(context, noCloudBase);
        
        init(context.getResources());
    }

    @Override
    public Group makeContent(Resources res) {
        Group group = new Group();
        
        // The sun or moon is added first and the cloud second.
        Layer layer = mSunMoon.getContent();
        group.addChild(layer);
        if (mIsDay) {
            layer.setX(dpToPx(SUN_X)).setY(dpToPx(SUN_Y));
        }
        
        layer = mCloud.getContent();
        layer.setY(dpToPx(CLOUD_Y));
        group.addChild(layer);
        
        return group;
    }

    @Override
    protected Animator makeIntro(Group group) {
        Animator sunMoonIntroAnim, cloudIntroAnim;
        
        // These are the animators each part stored under these keys in its animation map, not new
        // ones.
        sunMoonIntroAnim = mSunMoon.getAnimations().get("intro");
        cloudIntroAnim = mCloud.getAnimations().get("intro"); 
        
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(sunMoonIntroAnim, cloudIntroAnim);
        
        return animSet;
    }

    @Override
    protected Animator makeIntroResume(Group group) {
        Animator sunMoonIntroAnim, cloudIntroAnim;
        
        // The casts rely on each part's content being a Group, as Moon.makeContent returns.
        sunMoonIntroAnim = mSunMoon.makeIntroResume((Group) mSunMoon.getContent());
        cloudIntroAnim = mCloud.makeIntroResume((Group) mCloud.getContent()); 
        
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(sunMoonIntroAnim, cloudIntroAnim);
        
        return animSet;
    }

    @Override
    protected Animator makeLoop(Group group) {
        // The sun or moon takes no part in the loop; the cloud's stored "loop" animator is
        // returned as is.
        return mCloud.getAnimations().get("loop");
    }

    @Override
    protected Animator makeLoopResume(Group group) {
        // Delegates the loop resume to the cloud, passing along the group this method was given.
        return mCloud.makeLoopResume(group);
    }

    @Override
    protected Animator makeOutro(Group group) {
        Animator sunMoonOutroAnim, cloudOutroAnim;
        
        sunMoonOutroAnim = mSunMoon.getAnimations().get("outro");
        cloudOutroAnim = mCloud.getAnimations().get("outro");
        
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(sunMoonOutroAnim, cloudOutroAnim);
        
        return animSet;
    }

    @Override
    protected Animator makeOutroResume(Group group) {
        Animator sunMoonOutroAnim, cloudOutroAnim;
        
        sunMoonOutroAnim = mSunMoon.makeOutroResume((Group) mSunMoon.getContent());
        cloudOutroAnim = mCloud.makeOutroResume((Group) mCloud.getContent());
        
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(sunMoonOutroAnim, cloudOutroAnim);
        
        return animSet;
    }

}
