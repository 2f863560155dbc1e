/*
 * Builds a hazy scene from four children in a fixed order: a haze sprite, a nested sun (day) or
 * moon (night) scene, and two floating overlay layers drawn with DST_OUT. Intro and outro fade the
 * haze and run the nested scene's matching phase. The full variants take the prebuilt "intro" and
 * "outro" entries from the nested scene's animation map. The resume variants start from the haze's
 * current alpha and ask the nested scene for a fresh resume animation. The loop plays the nested
 * "loop" entry, when there is one, with keyframed alpha fades and floating motion for both
 * overlays.
 */
package com.htc.android.animation.timeline.weather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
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
import com.htc.android.animation.timeline.Timeline;
import com.htc.android.home.res.R;

public class Hazy extends Weather {
	private static final PointF HAZE_POS = new PointF(70.0f, 60.0f);
	private static final float HAZE_SCALE_DAY = 0.75f;
	/**
	 * These indexes follow the addChild order in makeContent: 0 is the haze, 1 the sun or moon
	 * content, and 2 and 3 the floating overlays. Reordering there breaks these lookups and the
	 * Floating casts.
	 */
	private static final int HAZE_INDEX = 0;
	private static final int HAZY1_INDEX = 2;
	private static final int HAZY2_INDEX = 3;

	private final boolean mIsDay;
	/**
	 * Nested scene whose content becomes child 1 and whose animations run inside this scene's
	 * phases.
	 */
	private Weather mSunMoon;

	/**
	 * Constructor method.
	 * @param context Current view's context.
	 */
    public Hazy(Context context,boolean isDay) {
        super(context);
        mIsDay = isDay;
        if(mIsDay)
        	mSunMoon = new Sunny(context);
        else
        	mSunMoon = new Moon(context);
        init(context.getResources());
    }

    
    private Animator makeIntroInner(Layer.Group content, boolean clearStart) {
    	// Fade in haze.
        Layer haze = content.getChildAt(HAZE_INDEX);
        float startAlpha = 0.0f;
        float alphaDeltaRatio = 1.0f - startAlpha;
        if (!clearStart) {
        	startAlpha = haze.getAlpha();
        }
        Animator a1 = makeFade(haze, startAlpha, 1.0f, alphaDeltaRatio);
        
    	// Only a full intro resets the layers, and it does so when the animation starts: the haze
    	// restarts from transparent and both overlays restart their floating from time zero.
    	if(clearStart){
        	// Reset hazy.
	        Floating hazy1 = (Floating) content.getChildAt(HAZY1_INDEX);
	        Floating hazy2 = (Floating) content.getChildAt(HAZY2_INDEX);
	        a1.addListener(new AnimatorListenerAdapter() {
	            @Override
	            public void onAnimationStart(Animator animation) {
	                super.onAnimationStart(animation);
	                haze.setAlpha(0.0f);
	                hazy1.setTime(0.0f);
	                hazy2.setTime(0.0f);
	            }
	        });
        }
    	
    	Animator a2 = null;
        // A full intro reuses the nested scene's prebuilt "intro" entry; a resume builds a new
        // resume animation from the nested scene's present state.
        if(clearStart)
        	a2 = mSunMoon.getAnimations().get("intro");
        else
        	a2 = mSunMoon.makeIntroResume((Layer.Group)mSunMoon.getContent());

        AnimatorSet result = new AnimatorSet();
        result.playTogether(a1, a2);
        result.setInterpolator(new DecelerateInterpolator());

        return result;
    }

    private Animator makeOutroInner(Layer.Group content, boolean clearEnd) {
    	Layer haze = content.getChildAt(HAZE_INDEX);
    	float alphaDelta = Math.abs(0.0f - 1.0f);
        float startAlpha = 1.0f;
        // When resuming, the fade starts from the haze's present alpha instead of from 1.
        if (!clearEnd) {
        	startAlpha = haze.getAlpha();
        }

    	// Fade out haze.
        ObjectAnimator a1 = makeFade(haze, startAlpha, 0.0f, alphaDelta);
        
    	Animator a2 = null;
        if(clearEnd)
        	a2 = mSunMoon.getAnimations().get("outro");
        else
        	a2 = mSunMoon.makeOutroResume((Layer.Group)mSunMoon.getContent());

        AnimatorSet result = new AnimatorSet();
        result.playTogether(a1, a2);
        result.setInterpolator(new DecelerateInterpolator());

        return result;
    }
    
	@Override
	public Layer.Group makeContent(Resources res) {
	    Layer.Group result = new Layer.Group();
	    BitmapDrawable d = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.haze_code));
	    d.setGravity(Gravity.CENTER);
	    Layer.Sprite hazeLayer = new Layer.Sprite(d);

	    // By day the haze sits at HAZE_POS, shrunk to 0.75; by night it is unscaled and 5 dp
	    // higher. Both start transparent, ready for the intro fade.
	    if(mIsDay){
		    hazeLayer.setX(dpToPx(HAZE_POS.x)).setY(dpToPx(HAZE_POS.y)).setAlpha(0.0f);
	    	hazeLayer.setScaleX(HAZE_SCALE_DAY).setScaleY(HAZE_SCALE_DAY);
	    }else{
	    	hazeLayer.setX(dpToPx(HAZE_POS.x)).setY(dpToPx(HAZE_POS.y-5.0f)).setAlpha(0.0f);
	    }
	    result.addChild(hazeLayer);
	    // The nested scene's content goes between the haze and the overlays, matching index 1.
	    result.addChild(mSunMoon.getContent());

	    // Create the masked first layer.
	    Layer.XferDrawable xfer = new Layer.XferDrawable(res, BitmapFactory.decodeResource(res, R.drawable.hazy_01_code), PorterDuff.Mode.DST_OUT);
	    Layer.Sprite overLayer = new Layer.Sprite(xfer);
	    PointF hazePosition = new PointF(dpToPx(HAZE_POS.x), dpToPx(HAZE_POS.y));
	    // Passed as a raw number, unlike the position, which is converted from dp.
	    float hazeRadius = 8.0f;
	    Floating hazyFloating = new Floating(hazePosition, hazeRadius, 0.0f, 1.0f, 0.0f);
	    hazyFloating.addChild(overLayer);
	    result.addChild(hazyFloating);

	    // Create the masked second layer.
	    overLayer = new Layer.Sprite(new Layer.XferDrawable(res, BitmapFactory.decodeResource(res, R.drawable.hazy_02_code), PorterDuff.Mode.DST_OUT));
	    // This overlay shares the first one's position and radius; only the fourth Floating
	    // argument differs (0.0 here, 1.0 above).
	    hazyFloating = new Floating(hazePosition, hazeRadius, 0.0f, 0.0f, 0.0f);
	    hazyFloating.addChild(overLayer);
	    result.addChild(hazyFloating);

	    return result;
	}
	
	@Override
	protected Animator makeIntro(Layer.Group content) {
		return makeIntroInner(content,true);
	}

	@Override
	protected Animator makeIntroResume(Layer.Group content) {
		return makeIntroInner(content,false);		
	}
	
	/**
     * Alpha animation for the first hazy layer.
     */
    private static final int HAZY_FADE_DURATION = Timeline.calculateDuration(0, 20, 9, 10);
    /**
     * Each fraction is a calculateTime point divided by HAZY_FADE_DURATION, which places it within
     * one fade cycle. The first overlay dips from 1.0 to 0.4 and back, holds at 1.0, dips again,
     * holds at 0.4, then rises to 1.0.
     */
    private static final Keyframe HAZY1_FADE1_START = Keyframe.ofFloat((float) Timeline.calculateTime(0, 0) / HAZY_FADE_DURATION, 1.0f);
    private static final Keyframe HAZY1_FADE1_END = Keyframe.ofFloat((float) Timeline.calculateTime(1, 0) / HAZY_FADE_DURATION, 0.4f);
    /**
     * The same keyframe object is reused, so the rise begins exactly where the dip ended.
     */
    private static final Keyframe HAZY1_FADE2_START = HAZY1_FADE1_END;
    private static final Keyframe HAZY1_FADE2_END = Keyframe.ofFloat((float) Timeline.calculateTime(3, 0) / HAZY_FADE_DURATION, 1.0f);
    /**
     * Same alpha as FADE2_END at a later time, so alpha holds at 1.0 between the two.
     */
    private static final Keyframe HAZY1_FADE3_START = Keyframe.ofFloat((float) Timeline.calculateTime(4, 0) / HAZY_FADE_DURATION, 1.0f);
    private static final Keyframe HAZY1_FADE3_END = Keyframe.ofFloat((float) Timeline.calculateTime(5, 5) / HAZY_FADE_DURATION, 0.4f);
    /**
     * Same alpha as FADE3_END, so alpha holds at 0.4 until this point.
     */
    private static final Keyframe HAZY1_FADE4_START = Keyframe.ofFloat((float) Timeline.calculateTime(6, 25) / HAZY_FADE_DURATION, 0.4f);
    private static final Keyframe HAZY1_FADE4_END = Keyframe.ofFloat((float) Timeline.calculateTime(8, 20) / HAZY_FADE_DURATION, 1.0f);
    /**
     * Alpha animation for the second hazy layer.
     */
    private static final Keyframe HAZY2_FADE1_START = Keyframe.ofFloat((float) Timeline.calculateTime(0, 0) / HAZY_FADE_DURATION, 1.0f);
    /**
     * The second overlay reaches its first 0.4 at calculateTime(3, 15), later than the first
     * overlay's calculateTime(1, 0), so their fades are out of step.
     */
    private static final Keyframe HAZY2_FADE1_END = Keyframe.ofFloat((float) Timeline.calculateTime(3, 15) / HAZY_FADE_DURATION, 0.4f);
    private static final Keyframe HAZY2_FADE2_START = Keyframe.ofFloat((float) Timeline.calculateTime(4, 15) / HAZY_FADE_DURATION, 0.4f);
    private static final Keyframe HAZY2_FADE2_END = Keyframe.ofFloat((float) Timeline.calculateTime(6, 0) / HAZY_FADE_DURATION, 1.0f);
    /**
     * Shared keyframes here and at FADE4_START give no hold: after rising to 1.0 it dips straight
     * away, then rises straight back.
     */
    private static final Keyframe HAZY2_FADE3_START = HAZY2_FADE2_END;
    private static final Keyframe HAZY2_FADE3_END = Keyframe.ofFloat((float) Timeline.calculateTime(7, 20) / HAZY_FADE_DURATION, 0.4f);
    private static final Keyframe HAZY2_FADE4_START = HAZY2_FADE3_END;
    private static final Keyframe HAZY2_FADE4_END = Keyframe.ofFloat((float) Timeline.calculateTime(8, 20) / HAZY_FADE_DURATION, 1.0f);

	@Override
	protected Animator makeLoop(Layer.Group content) {
		AnimatorSet animatorSet = new AnimatorSet();
		// The nested scene's map may have no "loop" entry; the null check below then leaves it out
		// of the set.
		Animator Sunny = mSunMoon.getAnimations().get("loop");
        // First hazy alpha animation.
        PropertyValuesHolder hazyAlphaHolder1 = PropertyValuesHolder.ofKeyframe("Alpha", new Keyframe[] { HAZY1_FADE1_START, HAZY1_FADE1_END, HAZY1_FADE2_START, HAZY1_FADE2_END, HAZY1_FADE3_START, HAZY1_FADE3_END, HAZY1_FADE4_START, HAZY1_FADE4_END });
        // The overlays are read from getContent(), not from the content argument.
        Layer hazy1 = ((Layer.Group) getContent()).getChildAt(HAZY1_INDEX);
        ObjectAnimator hazyAlpha1 = ObjectAnimator.ofPropertyValuesHolder(hazy1, new PropertyValuesHolder[] { hazyAlphaHolder1 });
        hazyAlpha1.setDuration(HAZY_FADE_DURATION);
        hazyAlpha1.setRepeatCount(2); // Play the fade 3 times.
        // First hazy float animation.
        Animator hazyFloat1 = makeFloatingAnimation(hazy1, 2);
        // Second hazy alpha animation.
        PropertyValuesHolder hazyAlphaHolder2 = PropertyValuesHolder.ofKeyframe("Alpha", new Keyframe[] { HAZY2_FADE1_START, HAZY2_FADE1_END, HAZY2_FADE2_START, HAZY2_FADE2_END, HAZY2_FADE3_START, HAZY2_FADE3_END, HAZY2_FADE4_START, HAZY2_FADE4_END });
        Layer hazy2 = ((Layer.Group) getContent()).getChildAt(HAZY2_INDEX);
        ObjectAnimator hazyAlpha2 = ObjectAnimator.ofPropertyValuesHolder(hazy2, new PropertyValuesHolder[] { hazyAlphaHolder2 });
        hazyAlpha2.setDuration(HAZY_FADE_DURATION);
        hazyAlpha2.setRepeatCount(2); // Play the fade 3 times.
        // Second hazy float animation.
        Animator hazyFloat2 = makeFloatingAnimation(hazy2, 2);
        
        if(Sunny != null)
        	animatorSet.playTogether(Sunny, hazyAlpha1, hazyFloat1, hazyAlpha2, hazyFloat2);
        else
        	animatorSet.playTogether(hazyAlpha1, hazyFloat1, hazyAlpha2, hazyFloat2);

        // Applies to every child, including the nested scene's loop, so all keyframes are reached
        // at constant speed.
        animatorSet.setInterpolator(new LinearInterpolator());
		return animatorSet;
	}

	@Override
	protected Animator makeLoopResume(Layer.Group content) {
		return null; //No loop resume animation.
	}

	@Override
	protected Animator makeOutro(Layer.Group content) {
		return makeOutroInner(content,true);
	}

	@Override
	protected Animator makeOutroResume(Layer.Group content) {
		return makeOutroInner(content,false);
	}

}
