/*
 * Builds an overcast scene from three clouds, small, large and middle. Each uses fog artwork or
 * solid artwork, but the same per-size animation either way. Every phase asks each cloud for its
 * own part and plays the three together, so they stay in step. Intro and outro pass true to the
 * clouds' inner builders, and the resume variants pass false.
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

public class Dreary extends Weather {
	private Cloud mSolidS;
	private Cloud mSolidL;
	private Cloud mSolidM;
	/**
	 * Boxed flag; the constructor unboxes it in its test, so a null argument throws
	 * NullPointerException there.
	 */
	private Boolean mIsFog;

	/**
	 * Constructor method.
	 * 
	 * @param context Current view's context.
	 */
	public Dreary(Context context,Boolean isFog) {
		super(context);
        mIsFog = isFog;
        if (mIsFog) {
        	// Fog and solid variants share the DREARY_SOLID_* animations, so only the artwork
        	// differs between the two branches.
        	mSolidS = Cloud.Type.SMALL_FOG.create(context, Cloud.Anim.DREARY_SOLID_S);
        	mSolidL = Cloud.Type.LARGE_FOG.create(context, Cloud.Anim.DREARY_SOLID_L);
        	mSolidM = Cloud.Type.MIDDLE_FOG.create(context, Cloud.Anim.DREARY_SOLID_M);
        }else{
        	mSolidS = Cloud.Type.SMALL_SOLID.create(context, Cloud.Anim.DREARY_SOLID_S);
        	mSolidL = Cloud.Type.LARGE_SOLID.create(context, Cloud.Anim.DREARY_SOLID_L);
        	mSolidM = Cloud.Type.MIDDLE_SOLID.create(context, Cloud.Anim.DREARY_SOLID_M);
        }
        init(context.getResources());
    }
	
	/**
	 * Shared by makeIntro (true) and makeIntroResume (false); the decelerate interpolator on the
	 * set applies to all three cloud animations.
	 */
	private Animator makeIntroInner(boolean clearStart) {
		Animator a1 = mSolidS.makeIntroInner(clearStart);
		Animator a2 = mSolidL.makeIntroInner(clearStart);
		Animator a3 = mSolidM.makeIntroInner(clearStart);
		
		AnimatorSet result = new AnimatorSet();
		result.playTogether(a1, a2, a3);
		result.setInterpolator(new DecelerateInterpolator());
		return result;
	}

	private Animator makeOutroInner(boolean clearEnd) {
		Animator a1 = mSolidS.makeOutroInner(clearEnd);
		Animator a2 = mSolidL.makeOutroInner(clearEnd);
		Animator a3 = mSolidM.makeOutroInner(clearEnd);
		
		AnimatorSet result = new AnimatorSet();
		result.playTogether(a1, a2, a3);
		result.setInterpolator(new DecelerateInterpolator());
		return result;
	}
	
	@Override
	public Layer.Group makeContent(Resources res) {
		Layer.Group result = new Layer.Group();
		
		// Each cloud is reset as its layer is added; the order small, large, middle fixes the
		// children's order in the group.
		Layer cloud = mSolidS.getContent();
		mSolidS.reset();
		result.addChild(cloud);
		
		cloud = mSolidL.getContent();
		mSolidL.reset();
		result.addChild(cloud);
		
		cloud = mSolidM.getContent();
		mSolidM.reset();
		result.addChild(cloud);
		
		return result;
	}
	
	@Override
	protected Animator makeIntro(Layer.Group content) {
		Animator result = makeIntroInner(true);
		result.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The reset happens when the intro starts, not when it is built, so each replay
                // begins from the same cloud state however the previous run ended.
                super.onAnimationStart(animation);
                mSolidS.reset();
                mSolidL.reset();
                mSolidM.reset();
            }
        });
		
		return result;
	}

	@Override
	protected Animator makeIntroResume(Layer.Group content) {
		return makeIntroInner(false);
	}

	@Override
	protected Animator makeLoop(Layer.Group content) {
		// Cloud ordinary floating animation.
		Animator a1 = mSolidS.getFloatingAnimation(2);
		Animator a2 = mSolidL.getFloatingAnimation(2);
		Animator a3 = mSolidM.getFloatingAnimation(2);
        
		// The three floating animations run side by side at constant speed.
		AnimatorSet result = new AnimatorSet();
        result.playTogether(a1, a2, a3);
        result.setInterpolator(new LinearInterpolator());
        return result;
	}

	@Override
	protected Animator makeLoopResume(Layer.Group content) {
		// Floating animation ordinary resume.
		Animator a1 = mSolidS.getFloatingResume();
		Animator a2 = mSolidL.getFloatingResume();
		Animator a3 = mSolidM.getFloatingResume();
		
		AnimatorSet result = new AnimatorSet();
        result.playTogether(a1, a2, a3);
        result.setInterpolator(new LinearInterpolator());
		return result;
	}

	@Override
	protected Animator makeOutro(Layer.Group content) {
		// The full outro passes true; makeOutroResume passes false to the same builder.
		return makeOutroInner(true);
	}

	@Override
	protected Animator makeOutroResume(Layer.Group content) {
		return makeOutroInner(false);
	}

}
