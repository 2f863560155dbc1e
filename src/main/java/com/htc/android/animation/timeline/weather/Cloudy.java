/*
 * Combines an extra-large cloud and a solid middle cloud into one weather. Each is a separate
 * Cloud whose content layer becomes a child of this weather's group. Intro, outro and their
 * resumes merge the two clouds' animations under a decelerating interpolator. The loop drifts only
 * the solid middle cloud, because the extra-large type has no drift offset.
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

public class Cloudy extends Weather {
	public Cloudy(Context ctx) {
		this(ctx, 2);
	}

	/**
	 * loopCount becomes the repeat count of the floating animation, and the public constructor
	 * passes 2. Both clouds are assigned before init because makeContent dereferences them.
	 */
	Cloudy(Context ctx, int loopCount) {
		super(ctx);
		mLoopCount = loopCount;
		mXl = Cloud.Type.XLARGE.create(ctx, Cloud.Anim.CLOUDY_XL);
		mSolidM = Cloud.Type.MIDDLE_SOLID.create(ctx, Cloud.Anim.CLOUDY_SOLID_M);
		init(ctx.getResources());
	}

	private final int mLoopCount;

	private Cloud mXl, mSolidM;

	private Animator makeIntroInner(boolean renew) {
		AnimatorSet animSet = new AnimatorSet();
		Animator xl = mXl.makeIntroInner(renew);
		Animator solidM = mSolidM.makeIntroInner(renew);
		animSet = new AnimatorSet();
		animSet.playTogether(xl, solidM);
		animSet.setInterpolator(new DecelerateInterpolator());
		return animSet;
	}

	private Animator makeOutroInner(boolean renew) {
		Animator xl = mXl.makeOutroInner(renew);
		Animator solidM = mSolidM.makeOutroInner(renew);
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(xl, solidM);
		animSet.setInterpolator(new DecelerateInterpolator());
		return animSet;
	}

	@Override
	@SuppressWarnings("hiding")
	public Group makeContent(Resources res) {
		Group content = new Group();
		Layer xl = mXl.getContent();
		// Each cloud is reset right after its layer is fetched, so both start at their intro
		// positions and fully transparent.
		mXl.reset();
		content.addChild(xl);
		Layer solidM = mSolidM.getContent();
		mSolidM.reset();
		content.addChild(solidM);
		return content;
	}

	@Override
	protected Animator makeIntro(Group content) {
		Animator animSet = makeIntroInner(true);
		// Resets both clouds at the start, so a replayed intro begins from the same state as a
		// first one.
		animSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				mXl.reset();
				mSolidM.reset();
			}
		});
		return animSet;
	}

	@Override
	protected Animator makeIntroResume(Group content) {
		return makeIntroInner(false);
	}

	@Override
	protected Animator makeLoop(Group content) {
		// Relies on MIDDLE_SOLID having a non-zero drift offset of 12, without which
		// getFloatingAnimation returns null.
		Animator floating = mSolidM.getFloatingAnimation(mLoopCount);
		floating.setInterpolator(new LinearInterpolator());
		return floating;
	}

	@Override
	protected Animator makeLoopResume(Group content) {
		Animator floating = mSolidM.getFloatingResume();
		floating.setInterpolator(new LinearInterpolator());
		return floating;
	}

	@Override
	protected Animator makeOutro(Group content) {
		return makeOutroInner(true);
	}

	@Override
	protected Animator makeOutroResume(Group content) {
		return makeOutroInner(false);
	}
}
