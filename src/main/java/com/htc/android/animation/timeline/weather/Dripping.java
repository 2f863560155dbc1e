/*
 * Animates groups of small bitmap pieces along keyframe paths to draw falling drops, flakes and
 * bolts. Each Dripping subclass fills mDrops with Drop timelines, anchors their Pieces in
 * makeContent, and builds intro, loop and outro Animators by playing the per-drop animators
 * together or in sequence. Composite scenes (FreezingRain, RainSnowMixed, ThunderShowers) hold
 * other Dripping instances and join their animators with their own. A Drop takes its bitmap,
 * keyframe tables and resting scale from its Drop.Type, whose Anim entry holds per-property
 * keyframes for the loop and, optionally, for an ending phase. endLoop jumps pieces straight to
 * the state the ending would leave them in, without animating.
 */
package com.htc.android.animation.timeline.weather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemProperties;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.htc.android.animation.timeline.Layer;
import com.htc.android.animation.timeline.Timeline;
import com.htc.android.home.res.R;

import java.util.Map;

/**
 * Base for every drop scene here. Each subclass constructor fills mDrops and mPosition and then
 * calls init with the resources; makeContent and the animator builders read those fields, so they
 * must be set first.
 */
public abstract class Dripping extends Weather {

	/**
	 * Number of columns in a full shower; the partly checks in Shower and Rain compare mDropCount
	 * against the same value 6 written as a literal.
	 */
	static final int SHOWER_COUNT = 6;
	/**
	 * Stagger between ending rows in Rain.makeLoop: the odd pair drops wait this long and the
	 * extra row twice as long. Set in the static block from Timeline.calculateTime(0, 7).
	 */
	private static final int END_ROW_DELAY;

    /**
     * Length of one loop pass. Drop.makeLoop uses it as the animator duration, so loop keyframe
     * fractions are fractions of it, which is the scale normalizeTime and normalizePreTime
     * produce.
     */
    private static final int DRIPPING_DURATION;

    /**
     * Per-row base scales for Rain endings, read once in the static block as percentages. With the
     * defaults 47, 78 and 110 they are 0.47, 0.78 and 1.10; Rain multiplies each by 1.2 when
     * partly, so 0.47 becomes 0.564 and 1.10 becomes 1.32.
     */
    private static final float END_ROW0_SCALE;
    private static final float END_ROW1_SCALE;
    private static final float END_ROW2_SCALE;
    /**
     * Scene origin; every constructor stores a new PointF built from the caller's coordinates, so
     * later changes to the caller's point do not move the drops.
     */
    protected PointF mPosition;
    /**
     * Number of columns asked for, not the array length: Shower holds two drops per column and
     * Rain two per column plus an extra row.
     */
    protected int mDropCount;

    /**
     * Every drop the scene owns. makeIntro and makeOutroInner walk all of them; subclasses give
     * index ranges their own meaning, such as even/odd pairs or a trailing extra row.
     */
    protected Drop[] mDrops;

    /**
     * Chooses the evaluator for a drop's Xy keyframes: the partial variant when the scene has
     * fewer than six columns, the full one otherwise, both built with the given base scale.
     */
    private static TypeEvaluator<PointF> getEvaluator(boolean partly, float baseScale) {
        return partly? new Piece.PartlyPointFEvaluator(baseScale) : new Piece.PointFEvaluator(baseScale);
    }

    /**
     * Plays every drop's intro at once. Each drop intro holds alpha at 0 and resets the drop on
     * start, so this hides all drops at their first keyframe position rather than moving them; the
     * control group is not read.
     */
    @Override
    protected Animator makeIntro(Layer.Group control) {
        int N = mDrops.length;
        Animator[] anims = new Animator[N];
        for (int i = 0; i < N; i++) {
            anims[i] = mDrops[i].makeIntro();
        }

        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(anims);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }

    @Override
    protected Animator makeIntroResume(Layer.Group control) {
        return null;
    }

    /**
     * The normal outro and the resumed outro both go through makeOutroInner, so a subclass that
     * overrides makeOutroInner changes both paths together.
     */
    @Override
    protected Animator makeOutro(Layer.Group control) {
        return makeOutroInner();
    }

    /**
     * Fades every drop to alpha 0 together. Each ObjectAnimator gets a single value, so its start
     * alpha is read from the piece when it begins, and a half-visible drop fades from where it is.
     */
    Animator makeOutroInner() {
        int N = mDrops.length;
        Animator[] anims = new Animator[N];
        for (int i = 0; i < N; i++) {
            anims[i] = mDrops[i].makeOutro();
        }

        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(anims);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }

    @Override
    protected Animator makeOutroResume(Layer.Group control) {
        return makeOutroInner();
    }

    Dripping(Context context) {
        super(context);
    }

    /**
     * Maps a weather condition to the drop kind drawn for it. NONE and THUNDER carry null; several
     * conditions share one drop kind, e.g. ICE, SNOW and FLURRIES all map to FLURRY and
     * RAIN_SNOW_MIXED maps to RAIN.
     */
    public enum Type {
        NONE(null),
        SHOWER(Drop.Type.SHOWER),
        THUNDER(null),
        RAIN(Drop.Type.RAIN),
        FLURRIES(Drop.Type.FLURRY),
        SLEET(Drop.Type.SLEET),
        ICE(Drop.Type.FLURRY),
        SNOW(Drop.Type.FLURRY),
        FREEZING_RAIN(Drop.Type.SHOWER),
        RAIN_SNOW_MIXED(Drop.Type.RAIN);

        private final Drop.Type mDropType;

        Type(Drop.Type dropType) {
            mDropType = dropType;
        }

        Drop.Type getDropType() {
            return mDropType;
        }
    }

	// Normalize a time to a fraction of the dripping duration.
	static float normalizePreTime(int sec, int msec) {
		// One time unit before the given moment, divided by the loop length, giving a fraction
		// just ahead of what normalizeTime returns for the same arguments.
		return (float)(Timeline.calculateTime(sec, msec) - 1) / DRIPPING_DURATION;
	}
	/**
	 * normalizeTime(8, 0) is exactly 1 because DRIPPING_DURATION is Timeline.calculateTime(8, 0);
	 * times past that give fractions above 1.
	 */
	static float normalizeTime(int sec, int msec) {
		return (float)Timeline.calculateTime(sec, msec) / DRIPPING_DURATION;
	}

	// Extra data to define the freezing rain
	static class FreezingRain extends Dripping {
        /**
         * A Shower made with the private constructor, so it has the SHOWER type and no ending
         * phase; its group is the first child of this scene's group.
         */
        private Dripping mShower;
        /**
         * Overlay sprite at the target position. It starts at alpha 0 and becomes visible only
         * after the shower loop finishes or when endLoop runs.
         */
        private Layer mFreezingRain;

        /**
         * The shower and mPosition are both assigned before init, and makeContent reads both; each
         * point is copied into a new PointF.
         */
        FreezingRain(Context context, int count, PointF sourcePos, PointF targetPos) {
            super(context);
            Constants.ShowerProp.init();

            mShower = new Shower(context, count, new PointF(sourcePos.x, sourcePos.y));
            mPosition = new PointF(targetPos.x, targetPos.y);
            init(context.getResources());
        }

        /**
         * Jumps to the end state by showing the overlay; only the overlay is changed here.
         */
        @Override
        protected void endLoop() {
            mFreezingRain.setAlpha(1f);
        }

        /**
         * Decodes the overlay bitmap each time it runs and centers the drawable with
         * Gravity.CENTER. The sprite is placed at mPosition with alpha 0, so only makeLoop or
         * endLoop reveal it.
         */
        @Override
        protected Layer.Group makeContent(Resources res) {
            Layer.Group group = new Layer.Group();
            group.addChild(mShower.getContent());

            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.freezing_rain_code);
            BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
            drawable.setGravity(Gravity.CENTER);
            mFreezingRain = new Layer.Sprite(drawable);
            mFreezingRain.setX(mPosition.x).setY(mPosition.y).setAlpha(0);
            group.addChild(mFreezingRain);

            return group;
        }

        /**
         * Reuses the shower intro and adds a listener that hides the overlay on start, so
         * replaying the intro after a finished loop hides the revealed overlay again.
         */
        @Override
        protected Animator makeIntro(Layer.Group control) {
            Animator anim = mShower.makeIntro(mShower.getControl());
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mFreezingRain.setAlpha(0.f);
                }
            });
            return anim;
        }

        /**
         * Plays the shower loop to completion and then fades the overlay from 0 to 1 over
         * ANIM_DURATION_INTRO. The shower has no ending, so its loop is one AnimatorSet of
         * DRIPPING_DURATION and the fade starts right after it.
         */
        @Override
        protected Animator makeLoop(Layer.Group control) {
            Animator freezingRainIn = mShower.makeLoop(control);
            Animator rainOut = ObjectAnimator.ofFloat(mFreezingRain, "Alpha", 0.f, 1.f);
            rainOut.setDuration(Constants.ANIM_DURATION_INTRO);

            AnimatorSet set = new AnimatorSet();
            set.playSequentially(freezingRainIn, rainOut);
            set.setInterpolator(new LinearInterpolator());
            return set;
        }

        @Override
        protected Animator makeLoopResume(Layer.Group control) {
            return null;
        }

        /**
         * Fades the shower drops and the overlay together. The overlay's start alpha is read when
         * this animator is built, not when it starts, so it must be built after the overlay's
         * alpha is final.
         */
        @Override
        Animator makeOutroInner() {
            Animator raindropOut = mShower.makeOutroInner();
            Animator rainOut = ObjectAnimator.ofFloat(mFreezingRain,"Alpha", mFreezingRain.getAlpha(), 0f);

            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(raindropOut, rainOut);
            return anim;
        }
	}

	/**
	 * Keyframe tables per drop animation, indexed like Drop.ANIM_PROP_NAMES: 0 position, 1 alpha,
	 * 2 scale, 3 rotation. mKeyframes drives the loop and mEndingKeyframes the ending; a null slot
	 * means that property is not animated in that phase.
	 */
	private static enum Anim {
        SHOWER(Constants.ShowerProp.POSITIONS, Constants.ShowerProp.OPACITIES, Constants.ShowerProp.POSITIONS_END),
        THUNDER_S1(Constants.ThunderProp.S1_POSITIONS, Constants.ThunderProp.S1_OPACITIES, null),
        THUNDER_S2(Constants.ThunderProp.S2_POSITIONS, Constants.ThunderProp.S2_OPACITIES, null),
        THUNDER_M(Constants.ThunderProp.M_POSITIONS, Constants.ThunderProp.M_OPACITIES, null),
        RAIN(Constants.ShowerProp.POSITIONS_RAIN, Constants.ShowerProp.OPACITIES_RAIN, Constants.ShowerProp.POSITIONS_END),
        /**
         * Only SNOW0 to SNOW2 get ending opacity keyframes; Snow.makeLoop builds endings for its
         * first three drops alone, which use exactly these types.
         */
        SNOW0(Constants.SnowProp.POSITIONS[0], Constants.SnowProp.OPACITIES[0], Constants.SnowProp.SCALES[0], Constants.SnowProp.ROTATIONS[0], Constants.SnowProp.OPACITIES_END),
        SNOW1(Constants.SnowProp.POSITIONS[1], Constants.SnowProp.OPACITIES[1], Constants.SnowProp.SCALES[1], Constants.SnowProp.ROTATIONS[1], Constants.SnowProp.OPACITIES_END),
        SNOW2(Constants.SnowProp.POSITIONS[2], Constants.SnowProp.OPACITIES[2], Constants.SnowProp.SCALES[2], Constants.SnowProp.ROTATIONS[2], Constants.SnowProp.OPACITIES_END),
        SNOW3(Constants.SnowProp.POSITIONS[3], Constants.SnowProp.OPACITIES[3], Constants.SnowProp.SCALES[3], Constants.SnowProp.ROTATIONS[3]),
        SNOW4(Constants.SnowProp.POSITIONS[4], Constants.SnowProp.OPACITIES[4], Constants.SnowProp.SCALES[4], Constants.SnowProp.ROTATIONS[4]),
        SNOW5(Constants.SnowProp.POSITIONS[5], Constants.SnowProp.OPACITIES[5], Constants.SnowProp.SCALES[5], Constants.SnowProp.ROTATIONS[5]),
        SNOW6(Constants.SnowProp.POSITIONS[6], Constants.SnowProp.OPACITIES[6], Constants.SnowProp.SCALES[6], Constants.SnowProp.ROTATIONS[6]),
        SNOW7(Constants.SnowProp.POSITIONS[7], Constants.SnowProp.OPACITIES[7], Constants.SnowProp.SCALES[7], Constants.SnowProp.ROTATIONS[7]),
        SNOW8(Constants.SnowProp.POSITIONS[8], Constants.SnowProp.OPACITIES[8], Constants.SnowProp.SCALES[8], Constants.SnowProp.ROTATIONS[8]),
        SNOW9(Constants.SnowProp.POSITIONS[9], Constants.SnowProp.OPACITIES[9], Constants.SnowProp.SCALES[9], Constants.SnowProp.ROTATIONS[9]),
        SNOW10(Constants.SnowProp.POSITIONS[10], Constants.SnowProp.OPACITIES[10], Constants.SnowProp.SCALES[10], Constants.SnowProp.ROTATIONS[10]),
        SNOW11(Constants.SnowProp.POSITIONS[11], Constants.SnowProp.OPACITIES[11], Constants.SnowProp.SCALES[11], Constants.SnowProp.ROTATIONS[11]),
        SNOW12(Constants.SnowProp.POSITIONS[12], Constants.SnowProp.OPACITIES[12], Constants.SnowProp.SCALES[12], Constants.SnowProp.ROTATIONS[12]),
        SNOW_M(Constants.SnowProp.POSITIONS_M, Constants.SnowProp.OPACITIES_M, Constants.SnowProp.SCALES_M, Constants.SnowProp.ROTATIONS_M);

	    /**
	     * Loop keyframes per property. Slot 0 must be non-null, because Drop.reset and Drop.end
	     * read its first value.
	     */
	    private final Keyframe[][] mKeyframes;
	    /**
	     * Ending keyframes per property. The four-argument form leaves every slot null, which
	     * makes Drop.makeEnding return null and Drop.end fall back to the loop positions.
	     */
	    private final Keyframe[][] mEndingKeyframes;

	    /**
	     * Shower-style form: the ending animates position only, using posEnd.
	     */
	    Anim(Keyframe[] pos, Keyframe[] opa, Keyframe[] posEnd) {
	        mKeyframes = new Keyframe[Drop.ANIM_PROP_NAMES.length][];
	        mEndingKeyframes = new Keyframe[Drop.ANIM_PROP_NAMES.length][];

            mKeyframes[0] = pos;
            mKeyframes[1] = opa;

            mEndingKeyframes[0] = posEnd;
	    }

	    /**
	     * Snow form without an ending: all ending slots stay null.
	     */
	    Anim(Keyframe[] pos, Keyframe[] opa, Keyframe[] sca, Keyframe[] rot) {
	        mKeyframes = new Keyframe[Drop.ANIM_PROP_NAMES.length][];
            mEndingKeyframes = new Keyframe[Drop.ANIM_PROP_NAMES.length][];
	        mKeyframes[0] = pos;
	        mKeyframes[1] = opa;
	        mKeyframes[2] = sca;
	        mKeyframes[3] = rot;
	    }

	    /**
	     * Snow form whose ending animates opacity only; position and scale in that phase are left
	     * to listeners such as the one in Snow.makeLoop.
	     */
	    Anim(Keyframe[] pos, Keyframe[] opa, Keyframe[] sca, Keyframe[] rot, Keyframe[] opacEnd) {
            mKeyframes = new Keyframe[Drop.ANIM_PROP_NAMES.length][];
            mEndingKeyframes = new Keyframe[Drop.ANIM_PROP_NAMES.length][];
            mKeyframes[0] = pos;
            mKeyframes[1] = opa;
            mKeyframes[2] = sca;
            mKeyframes[3] = rot;

            mEndingKeyframes[1] = opacEnd;
        }
	}

	/**
	 * One animated piece: a Timeline whose content is a Piece built from the type's bitmap. It
	 * supplies no animation map of its own; scenes build its animators through makeIntro,
	 * makeLoop, makeEnding and makeOutro.
	 */
	static class Drop extends Timeline {
        private static final int INDEX_POS = 0;
        private static final int INDEX_OPACITY = 1;
        private static final int INDEX_SCALE = 2;
        private static final int INDEX_ROTATE = 3;
        /**
         * Property names for PropertyValuesHolder; ObjectAnimator resolves each by looking for a
         * setter named set plus the name on Piece. The array order fixes the slot indexes used in
         * Anim.
         */
        private static final String[] ANIM_PROP_NAMES = new String[] { "Xy", "Alpha", "Scale", "Rotate" };
        private final Bitmap mBitmap;
        /**
         * Read by reset, end and the Rain code for the end scale and the FLURRY check.
         */
        private Type mType;

        /**
         * Drop kinds: image resource, keyframe table and the scale a drop has at rest after the
         * ending. RAIN, FLURRY and SLEET reuse the SHOWER table and differ only in image and end
         * scale, e.g. a RAIN drop rests at 0.68 and a FLURRY drop at 0.11.
         */
        enum Type {
            SHOWER(R.drawable.showerdrop_code, Anim.SHOWER, 1.0f),
            RAIN(R.drawable.raindrop_code, Anim.SHOWER, 0.68f),
            FLURRY(R.drawable.snow_code, Anim.SHOWER, 0.11f),
            SLEET(R.drawable.sleet_code, Anim.SHOWER, 0.75f),
            THUNDER_S1(R.drawable.thunder_s_code, Anim.THUNDER_S1, 1.0f),
            THUNDER_S2(R.drawable.thunder_s_code, Anim.THUNDER_S2, 1.0f),
            THUNDER_M(R.drawable.thunder_m_code, Anim.THUNDER_M, 1.0f),
            SNOW0(R.drawable.snow_code, Anim.SNOW0, 1.0f),
            SNOW1(R.drawable.snow_code, Anim.SNOW1, 1.0f),
            SNOW2(R.drawable.snow_code, Anim.SNOW2, 1.0f),
            SNOW3(R.drawable.snow_code, Anim.SNOW3, 1.0f),
            SNOW4(R.drawable.snow_code, Anim.SNOW4, 1.0f),
            SNOW5(R.drawable.snow_code, Anim.SNOW5, 1.0f),
            SNOW6(R.drawable.snow_code, Anim.SNOW6, 1.0f),
            SNOW7(R.drawable.snow_code, Anim.SNOW7, 1.0f),
            SNOW8(R.drawable.snow_code, Anim.SNOW8, 1.0f),
            SNOW9(R.drawable.snow_code, Anim.SNOW9, 1.0f),
            SNOW10(R.drawable.snow_code, Anim.SNOW10, 1.0f),
            SNOW11(R.drawable.snow_code, Anim.SNOW11, 1.0f),
            SNOW12(R.drawable.snow_code, Anim.SNOW12, 1.0f),
            SNOW_M(R.drawable.snow_code, Anim.SNOW_M, 1.0f);

            private final int mImage;
            private final Anim mAnim;
            private final float mEndScale;

            Type(int image, Anim anim, float endScale) {
                mImage = image;
                mAnim = anim;
                mEndScale = endScale;
            }

            /**
             * Decodes a separate bitmap for this one drop; Thunder builds its bolts this way.
             */
            private Drop create(Context context) {
                return create(context, null);
            }

            /**
             * When a bitmap is given the drop uses it as is, so scenes that make many drops of one
             * type decode once through loadBitmap and pass the result here.
             */
            private Drop create(Context context, Bitmap bitmap) {
                return bitmap == null? new Drop(context, this) : new Drop(context, this, bitmap);
            }

            private Bitmap loadBitmap(Context context) {
                return BitmapFactory.decodeResource(context.getResources(), mImage);
            }

        }

        /**
         * mBitmap is assigned before init runs; onCreateContent builds the piece from it.
         */
        private Drop(Context context, Type type) {
			super(context);
			mType = type;
            mBitmap = BitmapFactory.decodeResource(context.getResources(), type.mImage);
            init(context.getResources());
		}
		private Drop(Context context, Type type, Bitmap bitmap) {
            super(context);
            mType = type;
            mBitmap = bitmap;
            init(context.getResources());
        }

		/**
		 * Snaps the drop to where its ending would leave it, without animating. It uses the ending
		 * position keyframes, or the loop ones when the type has none (the Thunder tables), and
		 * takes the last value; a table with one keyframe gives its only value. A given evaluator
		 * is applied at fraction 1 between the first and last values, so its base scale can move
		 * the end point. The piece is then shown at full alpha and at the type's end scale.
		 */
		void end(TypeEvaluator<PointF> eval) {
            Piece piece = (Piece)getContent();
            Keyframe[] keyframesEnding = mType.mAnim.mEndingKeyframes[INDEX_POS];
            if (keyframesEnding == null) {
                keyframesEnding = mType.mAnim.mKeyframes[INDEX_POS];
            }

            int length = Math.max(keyframesEnding.length - 1, 0);
            PointF start = (PointF)keyframesEnding[0].getValue();
            PointF end = (PointF)keyframesEnding[length].getValue();
            if (eval != null) {
                end = eval.evaluate(1, start, end);
            }
            piece.setXy(end).setAlpha(1.0f).setScaleX(mType.mEndScale).setScaleY(mType.mEndScale);
		}

        /**
         * No named animation map; drops move only through the Animators the scenes build.
         */
        @Override
        public Map<String, Animator> onCreateAnimation(Layer content) {
            return null;
        }

        /**
         * The piece starts transparent so nothing shows before an intro, loop or endLoop sets
         * alpha.
         */
        @Override
        public Layer onCreateContent(Resources resources) {
            BitmapDrawable drawable = new BitmapDrawable(resources, mBitmap);
            drawable.setGravity(Gravity.CENTER);
            Piece obj = new Piece(drawable);
            obj.setAlpha(0.f);
            return obj;
        }

        /**
         * Holds alpha at 0 for its whole run; no duration is set here, so it takes the animator
         * default unless a parent set overrides it.
         */
        private Animator makeIntro() {
            ObjectAnimator animator = ObjectAnimator.ofFloat((Piece) getContent(),
                    "Alpha", 0, 0);
            // Reset the drop when the intro starts.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    reset();
                }
            });
            return animator;
        }

        /**
         * Builds one ObjectAnimator per property slot that has keyframes and chains them with
         * Builder.with so they start together. Only the position slot gets the evaluator, as it
         * holds PointF values. Returns null when every slot is null, e.g. the ending table of
         * SNOW3, so callers must check. The SHOWER ending table sets only slot 0, giving a set
         * with one position animator.
         */
        private AnimatorSet makePropAnim(Piece piece, Keyframe[][] keyframes,
                TypeEvaluator<PointF> eval) {
            AnimatorSet anim = null;
            AnimatorSet.Builder builder = null;
            for (int i = 0, length = keyframes.length; i < length; i++) {
                Keyframe[] keyframeForProp = keyframes[i];
                if (keyframeForProp != null) {
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(piece,
                            PropertyValuesHolder.ofKeyframe(ANIM_PROP_NAMES[i], keyframeForProp));
                    if (i == INDEX_POS) {
                        animator.setEvaluator(eval);
                    }
                    if (anim == null) {
                        anim = new AnimatorSet();
                        builder = anim.play(animator);
                    } else {
                        builder.with(animator);
                    }
                }
            }
            return anim;
        }

        /**
         * Ending phase of fixed length ANIM_DURATION_INTRO after preDelay. Its reset listener is
         * added here first, so listeners that callers add afterwards run after the reset and can
         * override the position, scale or alpha it set.
         */
        private Animator makeEnding(int preDelay, TypeEvaluator<PointF> eval) {
            AnimatorSet anim = makePropAnim((Piece) getContent(),
                    mType.mAnim.mEndingKeyframes, eval);
            if (anim != null) {
                anim.setStartDelay(preDelay);
                anim.setDuration(Constants.ANIM_DURATION_INTRO);
                // Reset the drop when the ending starts.
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        reset();
                    }
                });
            }
            return anim;
        }

        /**
         * Loop phase over DRIPPING_DURATION after preDelay. A parent AnimatorSet that sets its own
         * duration applies it to this set's animators, as ColdSnow and Snow do with
         * SnowProp.ANIM_DURATION.
         */
        private Animator makeLoop(int preDelay, TypeEvaluator<PointF> eval) {

            AnimatorSet anim = makePropAnim((Piece) getContent(),
                    mType.mAnim.mKeyframes, eval);
            if (anim != null) {
                anim.setStartDelay(preDelay);
                anim.setDuration(DRIPPING_DURATION);
            }
            return anim;
        }

		/**
		 * Single target value, so the fade starts from whatever alpha the piece has when it
		 * begins.
		 */
		Animator makeOutro() {
			return ObjectAnimator.ofFloat((Piece)getContent(), "Alpha", 0);
		}

		/**
		 * Puts the piece at its first loop position with alpha 0; intros, endings and content
		 * setup call it so each phase starts from the same state.
		 */
		void reset(){
		    ((Piece)getContent()).setXy((PointF)mType.mAnim.mKeyframes[INDEX_POS][0].getValue()).setAlpha(0f);
		}
	}

	/**
	 * Columns of drops spreading from one origin. Each column holds two drops of the same type at
	 * one anchor: both loop, but only the even-indexed drop plays the ending and is placed by
	 * endLoop.
	 */
	static class Shower extends Dripping {
	    /**
	     * Column spacing of 10 dp across and 0 down, computed on the first makeContent and then
	     * shared by every Shower.
	     */
	    private static PointF sDiff;
	    /**
	     * When false, makeLoop returns the bare loop with no ending phase; FreezingRain gets a
	     * Shower built this way.
	     */
	    private final boolean mHasEnding;

	    /**
	     * Constructor for scenes that want the ending phase.
	     */
	    Shower(Context context, Drop.Type type, int count, PointF position){
	        this(context, type, count, position, true);
	    }

	    /**
	     * Allocates two drops per column, all sharing one decoded bitmap; count 6 gives 12 drops
	     * over 6 anchors.
	     */
	    private Shower(Context context, Drop.Type type, int count, PointF position, boolean hasEnding){
	        super(context);
	        Constants.ShowerProp.init();

            mDrops = new Drop[count * 2];
            Bitmap res = type.loadBitmap(context);
            for (int i = 0, length = mDrops.length; i < length; i++) {
                mDrops[i] = type.create(context, res);
            }

	        mPosition = new PointF(position.x, position.y);
	        mDropCount = count;
	        mHasEnding = hasEnding;
	        init(context.getResources());
        }

        /**
         * Used by FreezingRain: fixed SHOWER type and no ending.
         */
        private Shower(Context context, int count, PointF position){
            this(context, Drop.Type.SHOWER, count, position, false);
        }

        /**
         * Builds one column's ending. For full showers the ending walk gets a listener that sets
         * alpha to 1; it runs after makeEnding's reset, so the drop stays visible as it walks. For
         * partial showers the walk is paired with an alpha animator toward 1 of length
         * calculateTime(0, 1), and both start 100 ms after the set begins.
         */
        private Animator makeDropEnding(final Drop drop, boolean partly) {
	        Animator walkAnim = drop.makeEnding(0, getEvaluator(partly, 1.0f));
	        if (!partly) {
                walkAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        drop.getContent().setAlpha(1.0f);
                    }
                });
           } else {
               ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(drop.getContent(), "Alpha", 1.0f);
               fadeAnim.setDuration(Timeline.calculateTime(0, 1));
               AnimatorSet set = new AnimatorSet();
               set.playTogether(walkAnim, fadeAnim);
               set.setStartDelay(100);
               return set;
           }
	        return walkAnim;
	    }

        /**
         * Places each column's even drop at its ending end point, fully opaque at its end scale;
         * the odd drops keep their current state.
         */
        @Override
        void endLoop() {
            for (int i = 0, N = mDrops.length; i < N; i+=2) {
                mDrops[i].end(null);
            }
        }

        /**
         * Anchors both drops of a column at one point and moves the anchor by sDiff per column.
         * For origin (x, y) and count 3 the anchors are x, x + 10 dp and x + 20 dp, all at y.
         */
        @Override
        protected Layer.Group makeContent(Resources res) {
            Layer.Group group = new Layer.Group();

            float startX = mPosition.x;
            float startY = mPosition.y;
            if (sDiff == null) {
                sDiff = new PointF(dpToPx(10f), dpToPx(0));
            }
            for (int i = 0, N = mDrops.length; i < N; i+=2) {
                Piece snow = (Piece) mDrops[i].getContent();
                snow.setAnchor(startX, startY);
                group.addChild(snow);
                Piece water = (Piece) mDrops[i + 1].getContent();
                water.setAnchor(startX, startY);
                group.addChild(water);
                startX += sDiff.x;
                startY += sDiff.y;
            }
            return group;
        }

        /**
         * Start delays are read from DELAY_MS backwards and wrap: drop 0 gets the last entry, drop
         * 1 the one before, and after entry 0 the index returns to the last entry. The set's
         * DRIPPING_DURATION is applied to every drop loop; with an ending, the even drops' endings
         * (N / 2 of them) then play together after the loop.
         */
        @Override
        protected Animator makeLoop(Layer.Group control) {
            int N = mDrops.length;
            Animator[] anims = new Animator[N];
            int delayIndex = Constants.ShowerProp.DELAY_MS.length - 1;
            // Use the partial evaluator when there are fewer drops than a full shower.
            boolean partly = mDropCount < 6;
            for (int i = 0; i < N; i++) {
                anims[i] = mDrops[i].makeLoop(Constants.ShowerProp.DELAY_MS[delayIndex--], getEvaluator(partly, 1.0f));
                if (delayIndex < 0) {
                    delayIndex = Constants.ShowerProp.DELAY_MS.length - 1;
                }
            }

            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(anims);
            anim.setDuration(DRIPPING_DURATION);
            // Without an ending the loop is returned alone, with a linear interpolator on every
            // drop animator.
            if (!mHasEnding){
                anim.setInterpolator(new LinearInterpolator());
                return anim;
            }
            // Only even-indexed drops get an ending, matching endLoop.
            Animator[] anim1 = new Animator[N/2];
            for (int i = 0, j = 0; i < N / 2; i++, j +=2) {
                anim1[i] = makeDropEnding(mDrops[j], partly);
            }

            AnimatorSet anim2 = new AnimatorSet();
            anim2.playTogether(anim1);
            anim2.setDuration(Constants.ANIM_DURATION_INTRO);
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(anim, anim2);
            set.setInterpolator(new LinearInterpolator());
            return set;
        }

        @Override
        protected Animator makeLoopResume(Layer.Group control) {
            return null;
        }
    }

    /**
     * Three SNOW_M flakes, each anchored at its own COLD_ANCHOR entry rather than a shared origin,
     * looping with the per-flake delays in DELAY_M and with no ending phase.
     */
    static class ColdSnow extends Dripping {
        ColdSnow(Context context) {
            super(context);

            Constants.SnowProp.init();

            Drop.Type type = Drop.Type.SNOW_M;
            int count = 3;

            // One bitmap is decoded and shared by all three flakes.
            mDrops = new Drop[count];
            Bitmap res = type.loadBitmap(context);
            for (int i = 0, length = mDrops.length; i < length; i++) {
                mDrops[i] = type.create(context, res);
            }
            // The origin is not read by makeContent, which takes anchors from COLD_ANCHOR;
            // COLD_ANCHOR needs at least three entries.
            mPosition = new PointF(0f, 0f);
            mDropCount = count;

            init(context.getResources());
        }

        @Override
        protected Layer.Group makeContent(Resources res) {
            Layer.Group group = new Layer.Group();
            for (int i = 0, N = mDrops.length; i < N; i++) {
                Piece snow = (Piece) mDrops[i].getContent();
                snow.setAnchor(Constants.SnowProp.COLD_ANCHOR[i].x, Constants.SnowProp.COLD_ANCHOR[i].y);
                group.addChild(snow);
            }
            return group;
        }

        /**
         * Flake i starts after DELAY_M[i], so DELAY_M needs as many entries as there are flakes;
         * the set's SnowProp.ANIM_DURATION is applied to each flake loop.
         */
        @Override
        protected Animator makeLoop(Layer.Group control) {
            int N = mDrops.length;
            Animator[] anims = new Animator[N];
            for (int i = 0; i < N; i++) {
                anims[i] = mDrops[i].makeLoop(Constants.SnowProp.DELAY_M[i], getEvaluator(false, 1.0f));
            }

            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(anims);
            anim.setDuration(Constants.SnowProp.ANIM_DURATION);
            anim.setInterpolator(new LinearInterpolator());
            return anim;
        }

        @Override
        protected Animator makeLoopResume(Layer.Group control) {
            return null;
        }

    }

	// specific for snow drops
	static class Snow extends Dripping {
	    /**
	     * Drop type per slot: flake i uses the i-th SNOW type, so a Snow scene holds at most 13
	     * flakes, each following its own keyframe table.
	     */
	    private static final Drop.Type[] types = {
	            Drop.Type.SNOW0, Drop.Type.SNOW1, Drop.Type.SNOW2,
	            Drop.Type.SNOW3, Drop.Type.SNOW4, Drop.Type.SNOW5,
	            Drop.Type.SNOW6, Drop.Type.SNOW7, Drop.Type.SNOW8,
	            Drop.Type.SNOW9, Drop.Type.SNOW10, Drop.Type.SNOW11,
	            Drop.Type.SNOW12 };

	    /**
	     * All flakes share the bitmap decoded for SNOW0, which is the same image resource every
	     * SNOW type names.
	     */
	    Snow(Context context, int count, PointF position) {
	        super(context);

            Constants.SnowProp.init();

            mDrops = new Drop[count];
            Bitmap res = types[0].loadBitmap(context);
            for (int i = 0, length = mDrops.length; i < length; i++) {
                mDrops[i] = types[i].create(context, res);
            }

            mPosition = new PointF(position.x, position.y);
            mDropCount = count;
            init(context.getResources());
        }

        /**
         * Shows the first three flakes at their fixed end positions and scales and hides the rest.
         */
        @Override
        void endLoop() {
            for (int i = 0, N = mDrops.length; i < N; i++) {
                Piece piece = (Piece) mDrops[i].getContent();
                if (i < 3) {
                    piece.setXy(Constants.SnowProp.POSITIONS_END[i]).setScale(Constants.SnowProp.SCALES_END[i]).setAlpha(1);
                } else {
                    piece.setAlpha(0);
                }
            }
        }

        /**
         * Every flake shares the anchor at mPosition; they spread out only through their own
         * position keyframes.
         */
        @Override
        protected Layer.Group makeContent(Resources res) {
            Layer.Group group = new Layer.Group();

            float startX = mPosition.x;
            float startY = mPosition.y;
            for (int i = 0, N = mDrops.length; i < N; i++) {
                Piece piece = (Piece) mDrops[i].getContent();
                piece.setAnchor(startX, startY);
                group.addChild(piece);
            }
            return group;
        }

        /**
         * Plays every flake's loop at once with no delay over SnowProp.ANIM_DURATION, then the
         * endings of flakes 0 to 2 together. Those three must exist, so the scene needs at least
         * three flakes.
         */
        @Override
        protected Animator makeLoop(Layer.Group control) {
            final int N = mDrops.length;
            Animator[] anims = new Animator[N];
            for (int i = 0; i < N; i++) {
                anims[i] = mDrops[i].makeLoop(0, getEvaluator(false, 1.0f));
            }

            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(anims);
            anim.setDuration(Constants.SnowProp.ANIM_DURATION);
            anim.setInterpolator(new LinearInterpolator());

            // Only the first three flakes have ending tables (SNOW0 to SNOW2, opacity only); later
            // types would yield null from makeEnding.
            Animator[] anim1 = new Animator[3];
            for (int i = 0; i < 3; i++) {
                final Piece endPiece = (Piece) mDrops[i].getContent();
                final int endIndex = i;
                anim1[i] = mDrops[i].makeEnding(0, getEvaluator(false, 1.0f));
                // Added after makeEnding's own listener, so it runs after reset() and puts the
                // drop back at its end position and scale.
                anim1[i].addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        endPiece.setXy(Constants.SnowProp.POSITIONS_END[endIndex]).setScale(Constants.SnowProp.SCALES_END[endIndex]);
                    }
                });
            }

            AnimatorSet anim2 = new AnimatorSet();
            anim2.playTogether(anim1);
            anim2.setDuration(Constants.ANIM_DURATION_INTRO);
            // When the ending set starts, every flake is hidden and the first three are moved to
            // their end spots and scales, so flakes 3 and up vanish and only the three ending
            // flakes become visible through their opacity keyframes.
            anim2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    for (int i = 0; i < N; i++) {
                        Piece piece = (Piece) mDrops[i].getContent();
                        if (i < 3) {
                            piece.setXy(Constants.SnowProp.POSITIONS_END[i]).setScale(Constants.SnowProp.SCALES_END[i]);
                        }
                        piece.setAlpha(0f);
                    }

                }
            });
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(anim, anim2);
            set.setInterpolator(new LinearInterpolator());
            return set;
        }

        @Override
        protected Animator makeLoopResume(Layer.Group control) {
            return null;
        }
	}

	/**
	 * Rain laid out in rows: the first 2 * mDropCount drops form column pairs that loop, and any
	 * drops after them form an extra row that only shows in the ending. In the ending, even pair
	 * drops use the row-2 scale at once, odd pair drops the row-1 scale after one END_ROW_DELAY,
	 * and the extra row the row-0 scale after two.
	 */
	static class Rain extends Dripping {
        /**
         * Column spacing of 10 dp across, computed once and shared by every Rain, separate from
         * Shower's.
         */
        private static PointF sDiff;
		/**
		 * False only for the two-type form built with disposable false, as RainSnowMixed does;
		 * makeLoop then returns the loop without endings.
		 */
		private final boolean mHasEnding;

		/**
		 * Defaults the extra row to count drops, giving 3 * count drops in total.
		 */
		Rain(Context context, Drop.Type type, int count, PointF position) {
			this(context, type, count, position, count);
		}
		/**
		 * All drops share one type and one bitmap; count 4 with extraCount 4 gives 12 drops, 8 in
		 * pairs and 4 in the extra row.
		 */
		Rain(Context context, Drop.Type type, int count, PointF position, int extraCount) {
			super(context);

            Constants.ShowerProp.init();
            int drawableCount = extraCount + count * 2;
            mDrops = new Drop[drawableCount];
            Bitmap res = type.loadBitmap(context);
            for (int i = 0, length = mDrops.length; i < length; i++) {
                mDrops[i] = type.create(context, res);
            }

            mPosition = new PointF(position.x, position.y);
            mDropCount = count;
            mHasEnding = true;
            init(context.getResources());
        }

		/**
		 * Two-type form with an ending; the private form lets RainSnowMixed turn the ending off.
		 */
		Rain(Context context, Drop.Type type, Drop.Type type2, int count, PointF position) {
			this(context, type, type2, count, position, true);
		}

		private Rain(Context context, Drop.Type type, Drop.Type type2, int count, PointF position, boolean disposable) {
            super(context);

            Constants.ShowerProp.init();

            // count * 3 drops: count pairs of the two types, then an extra row of count drops.
            mDrops = new Drop[count * 3];
            Drop.Type[] types = new Drop.Type[]{type, type2};
            Bitmap[] res = new Bitmap[] {type.loadBitmap(context), type2.loadBitmap(context)};
            // Interleave the drops
            int indexSmall = 1;
            int indexLarge = 0;
            // Fills two slots per pass and swaps which type goes first after each pass whose
            // second slot lies in the pair region. For count 2 (6 slots, splitLine 4) the order is
            // type, type2, type2, type, type, type2, so pair columns alternate their leading type
            // and the extra row keeps the pattern.
            for (int i = 0, length = mDrops.length, splitLine = count * 2; i < length; ) {
                mDrops[i] = types[indexLarge].create(context, res[indexLarge]);
                mDrops[i + 1] = types[indexSmall].create(context, res[indexSmall]);
                if (i + 1 < splitLine) {
                    int temp = indexLarge;
                    indexLarge = indexSmall;
                    indexSmall = temp;
                }
                i+=2;
            }

            mPosition = new PointF(position.x, position.y);
            mDropCount = count;
            mHasEnding = disposable;
            init(context.getResources());
        }

        /**
         * Static form of the ending: even pair drops end with eval2, odd ones with eval1, extras
         * with eval0, each base scale times 1.2 when partly. With default properties and
         * mDropCount 4, eval0 is built with 0.47 * 1.2 = 0.564.
         */
        @Override
        void endLoop() {
            int pairCount = 2 * mDropCount;
            boolean partly = mDropCount < 6;
            float baseScale = partly? 1.2f : 1.0f;
            TypeEvaluator<PointF> eval0 = getEvaluator(partly, END_ROW0_SCALE * baseScale);
            TypeEvaluator<PointF> eval1 = getEvaluator(partly, END_ROW1_SCALE * baseScale);
            TypeEvaluator<PointF> eval2 = getEvaluator(partly, END_ROW2_SCALE * baseScale);

            for (int i = 0; i < pairCount; i+=2) {
                mDrops[i].end(eval2);
                mDrops[i + 1].end(eval1);
            }

            for (int i = pairCount, N = mDrops.length; i < N; i++) {
                mDrops[i].end(eval0);
            }
        }

        /**
         * Pairs share an anchor per column stepping by sDiff; the extra row restarts at mPosition
         * with the same step. FLURRY drops get sSnowYOffset (-3 dp) added to y, so flakes sit off
         * the raindrops that share their anchor.
         */
        protected Layer.Group makeContent(Resources res) {
            Layer.Group group = new Layer.Group();
            float startX = mPosition.x;
            float startY = mPosition.y;
            if (sDiff == null) {
                sDiff = new PointF(dpToPx(10f), dpToPx(0));
            }
            // NEGATIVE_INFINITY marks the offset as not yet computed, so dpToPx runs once and
            // every Rain shares the result.
            if(sSnowYOffset == Float.NEGATIVE_INFINITY) {
                sSnowYOffset = dpToPx(-3f);
            }
            int pairCount = mDropCount * 2;
            for (int i = 0; i < pairCount; i+=2) {
                for (int j = 0; j < 2; j++) {
                    Drop drop = mDrops[i + j];
                    Piece piece = (Piece) drop.getContent();
                    float y = startY;
                    if(drop.mType == Drop.Type.FLURRY) {
                        y += sSnowYOffset;
                    }
                    piece.setAnchor(startX, y);
                    mDrops[i].reset();
                    group.addChild(piece);
                }
                startX += sDiff.x;
                startY += sDiff.y;
            }

            startX = mPosition.x;
            startY = mPosition.y;

            for (int i = 0, N = mDrops.length; i < N- pairCount; i++) {
                Drop drop = mDrops[i + pairCount];
                Piece piece = (Piece) drop.getContent();
                float y = startY;
                if(drop.mType == Drop.Type.FLURRY) {
                    y += sSnowYOffset;
                }
                piece.setAnchor(startX, y);
                group.addChild(piece);
                startX += sDiff.x;
                startY += sDiff.y;
            }
            return group;
        }

        private static float sSnowYOffset = Float.NEGATIVE_INFINITY;

		/**
		 * Ending for one drop: the position walk and an alpha run through OPACITIES_END start
		 * after the same delay and last ANIM_DURATION_INTRO. The set's start listener resets the
		 * drop and then applies the type's end scale, replacing the random loop scale from
		 * makeLoop.
		 */
		private Animator makeDropEnding(final Drop drop, int delay, TypeEvaluator<PointF> eval) {
            Animator walkAnim = drop.makeEnding(delay, eval);

            final Piece piece = (Piece) drop.getContent();

            ObjectAnimator fadeAnim = ObjectAnimator.ofPropertyValuesHolder(piece,
                    PropertyValuesHolder.ofKeyframe("Alpha", Constants.ShowerProp.OPACITIES_END));
            fadeAnim.setStartDelay(delay);
            fadeAnim.setDuration(Constants.ANIM_DURATION_INTRO);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(walkAnim, fadeAnim);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    drop.reset();
                    piece.setScaleX(drop.mType.mEndScale).setScaleY(drop.mType.mEndScale);
                }
            });
            return set;
        }

        /**
         * Only the pair drops loop. Delays step forward through DELAY_MS and wrap once the index
         * reaches the last entry, so with L entries the order is 0, 1, ..., L - 2, 0, and
         * DELAY_MS[L - 1] is not used here. Positions use base scale 0.7.
         */
        @Override
        protected Animator makeLoop(Layer.Group control) {
            final int pairCount = 2 * mDropCount;
            Animator[] anims = new Animator[pairCount];

            int delayIndex = 0;
            // Use the partial evaluator when there are fewer drops than a full shower.
            boolean partly = mDropCount < 6;
            for (int i = 0, length = anims.length; i < length; i++) {
                anims[i] = mDrops[i].makeLoop(Constants.ShowerProp.DELAY_MS[delayIndex], getEvaluator(partly, 0.7f));
                if (++delayIndex >= Constants.ShowerProp.DELAY_MS.length - 1) {
                    delayIndex = 0;
                }
            }

            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(anims);
            // Each start of the loop gives every pair drop a new random scale of its end scale
            // times a factor in [0.6, 1.3); for a RAIN drop (0.68) that is about 0.41 to 0.88.
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    for (int i = 0; i < pairCount; i++) {
                        Drop drop = mDrops[i];
                        final Piece piece = (Piece) drop.getContent();
                        float scale = drop.mType.mEndScale * (0.6f + 0.7f * (float)Math.random());
                        piece.setScaleX(scale).setScaleY(scale);
                    }
                }
            });
            anim.setDuration(DRIPPING_DURATION);
            // Without an ending the bare loop is returned, and no interpolator is set on it here.
            if (!mHasEnding) {
                return anim;
            }
            // One ending per drop, including the extra row, which only becomes visible here.
            Animator[] anims2 = new Animator[mDrops.length];

            float baseScale = partly? 1.2f : 1.0f;
            TypeEvaluator<PointF> eval0 = getEvaluator(partly, END_ROW0_SCALE * baseScale);
            TypeEvaluator<PointF> eval1 = getEvaluator(partly, END_ROW1_SCALE * baseScale);
            TypeEvaluator<PointF> eval2 = getEvaluator(partly, END_ROW2_SCALE * baseScale);

            for (int i = 0; i < pairCount; i+=2) {
                anims2[i] = makeDropEnding(mDrops[i], 0, eval2);
                anims2[i + 1] = makeDropEnding(mDrops[i + 1], Dripping.END_ROW_DELAY, eval1);
            }

            for (int i = pairCount; i < anims2.length; i++) {
                anims2[i] = makeDropEnding(mDrops[i], 2 * Dripping.END_ROW_DELAY, eval0);
            }

            AnimatorSet anim2 = new AnimatorSet();
            anim2.playTogether(anims2);
            anim2.setDuration(Constants.ANIM_DURATION_INTRO);

            AnimatorSet set = new AnimatorSet();
            set.playSequentially(anim, anim2);
            set.setInterpolator(new LinearInterpolator());
            return set;
        }

        @Override
        protected Animator makeLoopResume(Layer.Group control) {
            return null;
        }
	}

	/**
	 * Mixed scene: an inner two-type Rain (RAIN and FLURRY, no ending) spreads from sourcePos, and
	 * six own drops in three snow/rain pairs fade in at fixed spots after the rain loop.
	 */
	static class RainSnowMixed extends Dripping {
        private Dripping mRain;

        RainSnowMixed(Context context, int count, PointF sourcePos, PointF targetPos) {
            super(context);

            Constants.ShowerProp.init();
            Constants.SnowProp.init();
            mRain = new Rain(context, Drop.Type.RAIN, Drop.Type.FLURRY, count, sourcePos, false);

            // Six drops alternating SNOW0 and RAIN, each type sharing one bitmap; pair k uses end
            // entry k, so the mixed end tables and SCALES_END need three entries.
            mDrops = new Drop[6];
            Bitmap resSnow = Drop.Type.SNOW0.loadBitmap(context);
            Bitmap resRain = Drop.Type.RAIN.loadBitmap(context);
            for (int i = 0, length = mDrops.length; i < length; ) {
                mDrops[i] = Drop.Type.SNOW0.create(context, resSnow);
                mDrops[i + 1] = Drop.Type.RAIN.create(context, resRain);
                i += 2;
            }

            mPosition = new PointF(targetPos.x, targetPos.y);
            init(context.getResources());
        }

        /**
         * Reset first, since it moves the piece to its first keyframe and hides it; the explicit
         * position, scale and alpha then override that.
         */
        private void endDrop(Drop drop, PointF position, float scale) {
            drop.reset();
            ((Piece) drop.getContent()).setXy(position).setScale(scale).setAlpha(1.0f);
        }

        /**
         * Shows the six drops at their final spots; the inner rain is not touched.
         */
        @Override
        void endLoop() {
            for (int i = 0, N = mDrops.length, index = 0; i < N; ) {
                endDrop(mDrops[i], Constants.SnowProp.POSITIONS_SNOW_MIXED_END[index], Constants.SnowProp.SCALES_END[index]);
                endDrop(mDrops[i + 1], Constants.SnowProp.POSITIONS_RAIN_MIXED_END[index], mDrops[i + 1].mType.mEndScale);
                i += 2; index++;
            }
        }

        /**
         * Builds fades for all six drops toward toAlpha, each starting from the alpha it had when
         * makeFade ran, with ANIM_DURATION_INTRO applied to every fade by the set.
         */
        private Animator makeFade(boolean fadeIn) {
            float toAlpha = fadeIn? 1.0f : 0.f;
            Animator[] anims = new Animator[mDrops.length];
            for (int i = 0, index = 0, N = anims.length; i < N; ) {
                float fromAlpha = mDrops[i].getContent().getAlpha();
                anims[i] = makeDropFade(mDrops[i], Constants.SnowProp.POSITIONS_SNOW_MIXED_END[index],
                        Constants.SnowProp.SCALES_END[index], fromAlpha, toAlpha);
                float fromAlphaRain = mDrops[i + 1].getContent().getAlpha();
                anims[i + 1] = makeDropFade(mDrops[i + 1], Constants.SnowProp.POSITIONS_RAIN_MIXED_END[index],
                        mDrops[i + 1].mType.mEndScale, fromAlphaRain, toAlpha);
                i+=2; index++;
            }
            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(anims);
            anim.setDuration(Constants.ANIM_DURATION_INTRO);
            return anim;
        }

        /**
         * On start the drop is reset and then moved to dest and scale with its captured start
         * alpha, so the fade always plays at the end spot even if a loop left the piece elsewhere.
         */
        private Animator makeDropFade(final Drop drop, final PointF dest, final float scale,
                final float fromAlpha, float toAlpha) {
            final Piece piece = (Piece) drop.getContent();
            Animator anim = ObjectAnimator.ofFloat(piece, "Alpha", fromAlpha, toAlpha);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    drop.reset();
                    piece.setXy(dest).setScale(scale).setAlpha(fromAlpha);
                }
            });
            return anim;
        }

        /**
         * The inner rain group comes first, then each own drop, reset to hidden at its first
         * keyframe.
         */
        @Override
        protected Layer.Group makeContent(Resources res) {
            Layer.Group group = new Layer.Group();
            group.addChild(mRain.getContent());

            final int N = mDrops.length;
            for (int i = 0; i < N; i++) {
                Drop drop = mDrops[i];
                drop.reset();
                group.addChild((Piece) drop.getContent());
            }

            return group;
        }

        /**
         * Runs the inner rain's intro and this scene's own drop intros together; super.makeIntro
         * uses only mDrops, not the control group.
         */
        @Override
        protected Animator makeIntro(Layer.Group control) {
            Animator anim = mRain.makeIntro(mRain.getControl());
            Animator mixedAnim = super.makeIntro(control);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(anim, mixedAnim);
            return set;
        }

        /**
         * Inner rain loop first, then the six drops fade in; the rain has no ending, so the fade
         * follows its plain loop directly.
         */
        @Override
        protected Animator makeLoop(Layer.Group control){
            Animator freezingRainIn = mRain.makeLoop(mRain.getControl());
            Animator mixedIn = makeFade(true);

            AnimatorSet set = new AnimatorSet();
            set.playSequentially(freezingRainIn, mixedIn);
            set.setInterpolator(new LinearInterpolator());

            return set;
        }

        @Override
        protected Animator makeLoopResume(Layer.Group control) {
            return null;
        }

        /**
         * The inner rain fades through its inherited outro while the six drops fade from their
         * current alpha to 0 at their end spots.
         */
        @Override
        Animator makeOutroInner() {
            Animator rainOut = mRain.makeOutro(mRain.getControl());
            Animator fadeOut = makeFade(false);

            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(rainOut, fadeOut);
            return anim;
        }
    }

	/**
	 * Bolts: a main bolt, plus two small ones when count is above 1, all anchored at one point and
	 * looping together without delay.
	 */
	static class Thunder extends Dripping {

        Thunder(Context context, int count, PointF position) {
            super(context);
            Constants.ThunderProp.init();
            mDrops = new Drop[count];

            // Every slot gets a bolt only when count is 1 or 3. Each bolt decodes its own bitmap.
            mDrops[0] = Drop.Type.THUNDER_M.create(context);
            if (count > 1) {
                mDrops[1] = Drop.Type.THUNDER_S1.create(context);
                mDrops[2] = Drop.Type.THUNDER_S2.create(context);
            }

            mPosition = new PointF(position.x, position.y);
            mDropCount = count;
            init(context.getResources());
        }

        /**
         * The Thunder tables have no ending keyframes, so each bolt is put at its last loop
         * position, fully opaque at scale 1.
         */
        @Override
        protected void endLoop() {
            for (int i = 0, length = mDrops.length; i < length; i++) {
                mDrops[i].end(null);
            }
        }

        @Override
        protected Layer.Group makeContent(Resources res) {
            Layer.Group group = new Layer.Group();
            for (int i = 0, length = mDrops.length; i < length; i++) {
                Piece drop = (Piece) mDrops[i].getContent();
                drop.setAnchor(mPosition.x, mPosition.y);
                mDrops[i].reset();
                group.addChild(drop);
            }
            return group;
        }

        /**
         * No delays, so all bolts start together; ThunderShowers stretches this set's duration for
         * its thunder part.
         */
        @Override
        protected Animator makeLoop(Layer.Group control) {
            int length = mDrops.length;
            Animator[] anims = new Animator[length];
            for (int i = 0; i < length; i++) {
                anims[i] = mDrops[i].makeLoop(0, getEvaluator(false, 1.0f));
            }

            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(anims);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(DRIPPING_DURATION);
            return anim;
        }

        @Override
        protected Animator makeLoopResume(Layer.Group control) {
            return null;
        }

        /**
         * Sets each bolt's alpha to 0 at once and holds it there rather than fading; a null or
         * empty drop array gives null. The resumed outro still goes through the inherited
         * makeOutroInner fade.
         */
        @Override
        protected Animator makeOutro(Layer.Group control) {
            if (mDrops == null || mDrops.length <= 0)
                return null;
            int N = mDrops.length;
            Animator[] anims = new Animator[N];
            for (int i = 0; i < N; i++) {
                anims[i] = ObjectAnimator.ofFloat(mDrops[i].getContent(), "Alpha", 0, 0);
            }
            AnimatorSet set = new AnimatorSet();
            set.playTogether(anims);
            return set;
        }

    }

    /**
     * Joins one single-bolt Thunder at thunderPosition with a shower part whose origin is shifted
     * three column steps, 30 dp, right of position.
     */
    static class ThunderShowers extends Dripping {
        private Dripping[] mParts;
        /**
         * Column step used only for that offset, computed once and shared by every ThunderShowers.
         */
        private static PointF sDiff;

	    ThunderShowers(Context context, PointF thunderPosition, Drop.Type type, int count, PointF position){
	        super(context);
	        Constants.ThunderProp.init();
	        Constants.ShowerProp.init();

	        if (sDiff == null) {
	            sDiff = new PointF(dpToPx(10f), dpToPx(0));
	        }

	        mParts = new Dripping[2];
	        mParts[0] = new Thunder(context, 1, thunderPosition);

            // SHOWER gets a Shower with endings; SLEET gets a Rain with an extra row of count
            // drops.
            switch (type) {
            case SHOWER:
                mParts[1] = new Shower(context, type, count, new PointF(position.x + 3 * sDiff.x, position.y + 3 * sDiff.y));
                break;
            case SLEET:
                mParts[1] = new Rain(context, type, count, new PointF(position.x + 3 * sDiff.x, position.y + 3 * sDiff.y));
                break;
            default:
                break;
            }

	        init(context.getResources());
        }

        /**
         * Snaps the thunder part and then the shower part to their end states.
         */
        @Override
        void endLoop() {
            if (mParts == null || mParts.length == 0) {
                return;
            }
            mParts[0].endLoop();
            if (mParts.length > 1) {
                mParts[1].endLoop();
            }
        }

        @Override
        protected Layer.Group makeContent(Resources res) {
            Layer.Group group = new Layer.Group();
            for (int i = 0, count = mParts.length; i < count; i++) {
                group.addChild(mParts[i].getContent());
            }
            return group;
        }

        /**
         * Each part's intro is the inherited one that hides its drops; both run together.
         */
        @Override
        protected Animator makeIntro(Layer.Group control) {

            int count = mParts.length;
            Animator[] anims = new Animator[count];
            for (int i = 0; i < count; i++) {
                anims[i] = mParts[i].makeIntro(control);
            }

            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(anims);
            return anim;
        }

        /**
         * Both parts' loops play together; the set ends when the longer one ends, which includes
         * the shower's ending phase when it has one.
         */
        @Override
        protected Animator makeLoop(Layer.Group control) {
            int count = mParts.length;
            Animator[] anims = new Animator[count];
            for (int i = 0; i < count; i++) {
                anims[i] = mParts[i].makeLoop(control);
            }
            // Stretch the thunder part to 1.5 times the dripping duration
            anims[0].setDuration(3 * DRIPPING_DURATION / 2);
            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(anims);
            anim.setInterpolator(new LinearInterpolator());

            return anim;
        }

        @Override
        protected Animator makeLoopResume(Layer.Group control) {
            return null;
        }

        /**
         * Fades each part through its own makeOutroInner under one decelerate interpolator.
         */
        @Override
        Animator makeOutroInner() {
            int count = mParts.length;
            Animator[] anims = new Animator[count];
            for (int i = 0; i < count; i++) {
                anims[i] = mParts[i].makeOutroInner();
            }
            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(anims);
            anim.setInterpolator(new DecelerateInterpolator());
            return anim;
        }
    }

    static {
        // Integer percent divided by 100f, so a property value of 50 gives 0.5; the defaults apply
        // when a property is unset.
        END_ROW0_SCALE = SystemProperties.getInt("debug.rain.scale0", 47) / 100f;
        END_ROW1_SCALE = SystemProperties.getInt("debug.rain.scale1", 78) / 100f;
        END_ROW2_SCALE = SystemProperties.getInt("debug.rain.scale2", 110) / 100f;

        // Both times come from Timeline.calculateTime, the same scale normalizeTime divides by.
        END_ROW_DELAY = Timeline.calculateTime(0, 7);
        DRIPPING_DURATION = Timeline.calculateTime(8, 0);
    }
}
