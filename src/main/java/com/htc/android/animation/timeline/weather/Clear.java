/*
 * Shows a moon that fades in while a mask sprite slides left across it, then plays both in reverse
 * for the exit. makeContent builds a two-child group, with the moon at child 0 and the mask at
 * child 1, and every animation method looks the layers up by those indices. Intro, outro and their
 * resume variants each play a fade and an x-move together under a decelerating interpolator. The
 * resume variants start from the layers' current alpha and x, so an interrupted phase continues
 * instead of jumping back.
 */
package com.htc.android.animation.timeline.weather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;

import com.htc.android.animation.timeline.Layer;
import com.htc.android.animation.timeline.Layer.Group;
import com.htc.android.animation.timeline.Layer.Sprite;
import com.htc.android.animation.timeline.Layer.XferDrawable;
import com.htc.android.animation.timeline.Timeline;
import com.htc.android.home.res.R;

public class Clear extends Weather {
	/**
	 * Applied to the mask only, so it sits 4 dp above the moon's centre line.
	 */
	private static final float MASK_Y_OFFSET = -4.0f;

	/**
	 * Each of these serves twice. INDEX_START picks the start position in POSITIONS and the moon
	 * child, and INDEX_END picks the end position and the mask child.
	 */
	private static final int INDEX_START = 0;
	private static final int INDEX_END = 1;

	private static final int MASK_MOVE_DURATION = Timeline.calculateTime(2, 0);
	
	/**
	 * Holds pixel values shared by every instance and is filled by the first constructor call.
	 */
	private static PointF[] POSITIONS = null;
	
	public Clear(Context ctx) {
		super(ctx);
		
		ensurePositions();
		
		init(ctx.getResources());
	}

	
	private void ensurePositions() {
		if (POSITIONS != null)
			return;
		
		// The mask travels from startX to endX, which is 79.6 - 43.0 = 36.6 dp leftward. Each move
		// passes that span, in pixels, as its distance.
		float startX = dpToPx(79.6f);
		float endX = dpToPx(43.0f);
		float y = dpToPx(65f);
		POSITIONS = new PointF[]{new PointF(startX, y), new PointF(endX, y)};
	}


	@Override
	public Group makeContent(Resources res) {
		Group content = new Group();
		float x = POSITIONS[INDEX_START].x;
		float y = POSITIONS[INDEX_START].y;

		Bitmap bitmap = BitmapFactory.decodeResource (res, R.drawable.full_moon_code);
		
		BitmapDrawable moon = new BitmapDrawable(res, bitmap);
		moon.setGravity(Gravity.CENTER);
		
		Sprite moonSprite = new Sprite(moon);
		// The moon starts fully transparent, and makeIntro fades it in.
		moonSprite.setX(x).setY(y).setAlpha(0.0f);
		content.addChild(moonSprite);

		Bitmap mask = BitmapFactory.decodeResource(res, R.drawable.sun_mask_code);
		// Built with DST_OUT, the Porter-Duff mode that keeps destination pixels only where the
		// source is transparent.
		XferDrawable maskDrawable = new XferDrawable(res, mask, Mode.DST_OUT);

		Sprite maskSprite = new Sprite(maskDrawable);
		maskSprite.setX(x).setY(y + dpToPx(MASK_Y_OFFSET));
		content.addChild(maskSprite);

		return content;
	}

	
	@Override
	protected Animator makeIntro(Group content) {
		final Layer moon = content.getChildAt(INDEX_START);
		ObjectAnimator moonFadeIn = makeFade(moon, 0.0f, 1.0f, 1.0f);

		final Layer mask = content.getChildAt(INDEX_END);
		Animator maskMove = makeXMove(mask, POSITIONS[INDEX_START].x, POSITIONS[INDEX_END].x, 
										Math.abs(POSITIONS[INDEX_END].x - POSITIONS[INDEX_START].x), 
										MASK_MOVE_DURATION);
		// Restores the start state when the move begins. A replayed intro then starts with a
		// hidden moon and the mask at startX, wherever an earlier run left them.
		maskMove.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				moon.setAlpha(0.0f);
				mask.setX(POSITIONS[INDEX_START].x);
			}
		});

		AnimatorSet set = new AnimatorSet();
		set.playTogether(moonFadeIn, maskMove);
		set.setInterpolator(new DecelerateInterpolator());
		
		return set;
	}

	
	@Override
	protected Animator makeIntroResume(Group content) {
		final Layer moon = content.getChildAt(INDEX_START);
		// Starts from the current alpha and mask x, so a resumed intro finishes from wherever the
		// interrupted one stopped.
		ObjectAnimator moonFadeIn = makeFade(moon, moon.getAlpha(), 1.0f, 1.0f);
		moonFadeIn.setInterpolator(new DecelerateInterpolator());

		final Layer mask = content.getChildAt(INDEX_END);
		Animator maskMove = makeXMove(mask, mask.getX(), POSITIONS[INDEX_END].x, 
									  Math.abs(POSITIONS[INDEX_END].x - POSITIONS[INDEX_START].x), 
									  MASK_MOVE_DURATION);

		AnimatorSet set = new AnimatorSet();
		set.playTogether(moonFadeIn, maskMove);
		set.setInterpolator(new DecelerateInterpolator());

		return set;
	}


	/**
	 * No loop or loop-resume animation is built for this weather, and both methods return null.
	 */
	@Override
	protected Animator makeLoop(Group content) {
		return null;
	}


	@Override
	protected Animator makeLoopResume(Group content) {
		return null;
	}


	@Override
	protected Animator makeOutro(Group content) {
		// The four keyframes are evenly spaced, so the moon stays opaque for the first two thirds
		// of MASK_MOVE_DURATION. It fades only in the last third, while the mask slides back to
		// startX.
		ObjectAnimator moonFadeOut = ObjectAnimator.ofFloat(content
				.getChildAt(INDEX_START), "Alpha", 1.0f, 1.0f, 1.0f, 0.0f);
		moonFadeOut.setDuration(MASK_MOVE_DURATION);

		Animator maskMove = makeXMove(content.getChildAt(INDEX_END), POSITIONS[INDEX_END].x, POSITIONS[INDEX_START].x, 
										Math.abs(POSITIONS[INDEX_END].x - POSITIONS[INDEX_START].x), 
										MASK_MOVE_DURATION);

		AnimatorSet set = new AnimatorSet();
		set.playTogether(moonFadeOut, maskMove);
		set.setInterpolator(new DecelerateInterpolator());

		return set;
	}


	@Override
	protected Animator makeOutroResume(Group content) {
		final Layer moon = content.getChildAt(INDEX_START);
		// Fades from the current alpha to 0 and moves the mask from its current x back to startX.
		ObjectAnimator moonFadeOut = makeFade(moon, moon.getAlpha(), 0.0f, 1.0f);
		moonFadeOut.setInterpolator(new DecelerateInterpolator());

		final Layer mask = content.getChildAt(INDEX_END);
		Animator maskMove = makeXMove(mask, mask.getX(), POSITIONS[INDEX_START].x, 
									  Math.abs(POSITIONS[INDEX_END].x - POSITIONS[INDEX_START].x),
									  MASK_MOVE_DURATION);

		AnimatorSet set = new AnimatorSet();
		set.playTogether(moonFadeOut, maskMove);
		set.setInterpolator(new DecelerateInterpolator());

		return set;
	}
}
