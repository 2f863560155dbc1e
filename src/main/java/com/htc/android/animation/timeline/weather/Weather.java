/*
 * Base class for weather timelines. onCreateContent passes layer building to makeContent.
 * onCreateAnimation asks the subclass for intro, loop and outro animators over that group and
 * stores each non-null one under its name. onAnimationEnd calls the endLoop hook when the stored
 * intro or loop animator finishes. Floating is a group whose drawn position is a setX/setY offset
 * plus a cosine wobble around an anchor, driven by Time; Piece is a sprite positioned relative to
 * an anchor, with evaluators for PointF values.
 */
package com.htc.android.animation.timeline.weather;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;

import com.htc.android.animation.timeline.Layer;
import com.htc.android.animation.timeline.Timeline;

import java.util.HashMap;
import java.util.Map;

public abstract class Weather extends Timeline {
	public Weather(Context context) {
		super(context);
	}

	/**
	 * Duration scales with distance, as |to - from| / rateOfChange intervals of
	 * ANIM_DURATION_INTRO; fading 0 to 1 at rate 0.5 lasts two intervals, and rateOfChange is
	 * expected to be positive.
	 */
	protected static ObjectAnimator makeFade(Layer content, float from, float to,
			float rateOfChange) {
		ObjectAnimator item = ObjectAnimator.ofFloat(content, "Alpha", from, to);
		final int duration = Math.round(Math.abs(to - from) / rateOfChange * Constants.ANIM_DURATION_INTRO);
		item.setDuration(duration);

		return item;
	}

	protected static Animator makeXMove(Layer content, float from, float to,
			float rateOfChange) {
		return makeXMove(content, from, to, rateOfChange, Constants.ANIM_DURATION_INTRO);
	}

	/**
	 * Same rule as makeFade with a caller-chosen interval, e.g. moving from 0 to 100 at rate 50
	 * lasts two intervals.
	 */
	protected static Animator makeXMove(Layer content, float from, float to,
			float rateOfChange, final int durationInInterval) {
		Animator output = ObjectAnimator.ofFloat(content, "X", from, to);
		final int duration = Math.round(Math.abs(to - from) / rateOfChange * durationInInterval);
		output.setDuration(duration);

		return output;
	}

	void endLoop() {
		// Default as nothing
	}

	Layer.Group getControl() {
		return (Layer.Group) getContent();
	}

	protected abstract Layer.Group makeContent(Resources res);
    
    /**
     * Each repeat runs Time through 0 to 2π, one full cosine cycle of the Floating wobble, over
     * DURATION_LOOP.
     */
    protected Animator makeFloatingAnimation(Layer layer, int repeat) {
        ObjectAnimator items = ObjectAnimator.ofFloat(layer, "Time", 0, Floating.LOOP_END_VALUE);
        items.setDuration(Floating.DURATION_LOOP);
        items.setRepeatCount(repeat);
        
        return items;
    }
    
	protected abstract Animator makeIntro(Layer.Group content);

    protected abstract Animator makeIntroResume(Layer.Group content);

	protected abstract Animator makeLoop(Layer.Group content);

    protected abstract Animator makeLoopResume(Layer.Group content);

    protected abstract Animator makeOutro(Layer.Group content);

    protected abstract Animator makeOutroResume(Layer.Group content);
    
	@Override
	protected void onAnimationEnd(Animator animation) {
		// Matches by identity against the animators stored under "loop" and "intro"; either one
		// ending calls endLoop.
		if (animation == getAnimations().get("loop")) {
			endLoop();
		} else if (animation == getAnimations().get("intro")) {
			endLoop();

			return;
		}
	}

	@Override
	public Map<String, Animator> onCreateAnimation(Layer content) {
		// Stays null when content is null; otherwise content must be a Layer.Group, and only
		// non-null animators get a key.
		Map<String, Animator> output = null;

		if (content != null) {
			output = new HashMap<String, Animator>();

			Layer.Group layers = (Layer.Group) content;
			Animator animation = makeIntro(layers);
			if (animation != null) {
				output.put("intro", animation);
			}

			animation = makeLoop(layers);
			if (animation != null) {
				output.put("loop", animation);
			}

			animation = makeOutro(layers);
			if (animation != null) {
				output.put("outro", animation);
			}

		}

		return output;
	}

	@Override
	public Layer onCreateContent(Resources res) {
		return makeContent(res);
	}

	void reset() {
		// Default as nothing
	}

	static class Floating extends Layer.Group {
		
	    final static int DURATION_LOOP;
	    final static float LOOP_END_VALUE = (float) (Math.PI * 2);
	    
	    static {
	        // Rounds 2π * 1000 to 6283 ms, so a Time run from 0 to LOOP_END_VALUE advances one
	        // unit per second.
	        DURATION_LOOP = Math.round(6283.1855f);
	    }
	    
		/**
		 * The drawn position is the timed value (anchor plus cosine wobble) plus the layer value
		 * set through setX/setY.
		 */
		private final PointF mAnchorPos = new PointF();
		private final float mDistanceX;
		private final float mDistanceY;
		private final float mPhaseX;
		private final float mPhaseY;
		private float mTimedX;
		private float mTimedY;
		private float mLayerX;
		private float mLayerY;
		private float mTime;

		Floating(PointF anchor, float distanceX, float distanceY,
				float phaseX, float phaseY) {
			mAnchorPos.x = anchor.x;
			mAnchorPos.y = anchor.y;
			mDistanceX = distanceX;
			mDistanceY = distanceY;
			mPhaseX = phaseX;
			mPhaseY = phaseY;
			// Calling setTime(0) here makes mTimedX and mTimedY valid before any setX or setY adds
			// an offset.
			setTime(0);
		}

		public float getTime() {
			return mTime;
		}

		/**
		 * For example, anchor x 66.5, distance 12.5, phase 0 and time 0 give mTimedX 79 before the
		 * offset is added; a zero distance skips the cosine.
		 */
		public void setTime(float time) {
			mTime = time;
			mTimedX = mAnchorPos.x;
			if (mDistanceX != 0) {
				mTimedX += mDistanceX * FloatMath.cos(time + mPhaseX);
			}
			super.setX(mTimedX + mLayerX);
			mTimedY = mAnchorPos.y;
			if (mDistanceY != 0) {
				mTimedY += mDistanceY * FloatMath.cos(time + mPhaseY);
			}
			super.setY(mTimedY + mLayerY);
		}

		@Override
		public Layer setX(float x) {
			mLayerX = x;
			super.setX(mTimedX + mLayerX);
			return this;
		}

		@Override
		public Layer setY(float y) {
			mLayerY = y;
			super.setY(mTimedY + mLayerY);
			return this;
		}
	}
    
    protected static class Piece extends Layer.Sprite {

        /**
         * The scale multiplies the fraction, so with scale 0.5 a fraction of 1 lands halfway; each
         * call returns the same mXy, overwritten by the next evaluation.
         */
        static class PointFEvaluator implements TypeEvaluator<PointF> {
            protected final float mScale;
            protected PointF mXy = new PointF(0, 0);

            PointFEvaluator(float scale) {
                mScale = scale;
            }
            
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                fraction *= mScale;
                mXy.x = startValue.x + fraction * (endValue.x - startValue.x);
                mXy.y = startValue.y + fraction * (endValue.y - startValue.y);
                return mXy;
            }
        }

        static class PartlyPointFEvaluator extends PointFEvaluator {
            PartlyPointFEvaluator(float scale) {
                super(scale);
            }

            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                // With scale 1 the point starts 20% along the way: fraction 0 gives 0.2, 0.5 gives
                // 0.6 and 1 reaches the end.
                fraction = 0.20f + 0.80f * fraction * mScale;
                mXy.x = startValue.x + fraction * (endValue.x - startValue.x);
                mXy.y = startValue.y + fraction * (endValue.y - startValue.y);
                return mXy;
            }
        }

        private PointF mAnchor;
        private PointF mXy = new PointF(0, 0);

        public Piece(Drawable d) {
            super(d);
            mAnchor = new PointF(0, 0);
        }

        public float getScale() {
            return mScale.x;
        }

        /**
         * getXy is the inverse of setXy, position minus anchor, and returns one reused PointF.
         */
        public PointF getXy() {
            mXy.x = mPosition.x - mAnchor.x;
            mXy.y = mPosition.y - mAnchor.y;
            return mXy;
        }

        public void setAnchor(float anchorX, float anchorY) {
            mAnchor.x = anchorX;
            mAnchor.y = anchorY;
        }

        public Piece setScale(float value) {
            setScaleX(value);
            setScaleY(value);
            return this;
        }

        public Piece setXy(PointF value) {
            setX(mAnchor.x + value.x);
            setY(mAnchor.y + value.y);
            return this;
        }
    }
	
}
