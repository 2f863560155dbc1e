/*
 * Builds a weather scene from three wind cloud layers and three leaf sprites, and supplies the
 * intro, loop and outro animators, each with a resume variant, that the Weather base class asks
 * for. The constructor converts the shared static leaf coordinates to pixels once and then creates
 * the clouds. makeContent creates the leaves and the layer group, so it has to run before any
 * intro, loop or outro animator is built, because those read mLeaves. Intro and outro combine each
 * cloud's own animator, and the loop runs the clouds' floating animators alongside one flight per
 * leaf.
 */
package com.htc.android.animation.timeline.weather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.htc.android.animation.timeline.Layer;
import com.htc.android.animation.timeline.Timeline;
import com.htc.android.home.res.R;

public class Windy extends Weather {

    /**
     * Leaf sprite whose drawable is drawn shifted by a pin offset, which is applied to the canvas
     * before the base Piece drawing.
     */
    private static class Fly extends Piece {
        private PointF mPin = new PointF();

        private Fly(Drawable drawable) {
            super(drawable);
        }

        @Override
        protected void onDraw(Canvas c) {
            c.translate(mPin.x, mPin.y);
            super.onDraw(c);
        }

        /**
         * Returns this so it can be chained right after construction; makeContent gives every leaf
         * the converted LEAF_PIN.
         */
        private Fly setPin(float xpin, float ypin) {
            mPin.x = xpin;
            mPin.y = ypin;
            return this;
        }
    }

    /**
     * Flight time shared by all three leaves, so the leaves differ only in their start delays from
     * LEAF_DELAYS.
     */
    private static final int LEAF_FLY_DURATION = Timeline.calculateDuration(1, 28, 3, 3);
    /**
     * For each leaf, index 0 is the flight start point and index 1 the end point. Both are in dp
     * until ensurePositions rewrites them in place to pixels.
     */
    private static final PointF[][] LEAF_POSITIONS;
    private static final PointF LEAF_PIN = new PointF(-24, 0);
    /**
     * Each flight turns the leaf from 220 down to -314 degrees, 534 degrees in total.
     */
    private static final float LEAF_ROTATE_START = 220;
    private static final float LEAF_ROTATE_END = -314;

    /**
     * Start delay of each leaf's flight, indexed like LEAF_POSITIONS and mLeaves.
     */
    private static final int[] LEAF_DELAYS = {
        Timeline.calculateTime(1, 28),
        Timeline.calculateTime(0, 25),
        Timeline.calculateTime(1, 3)
    };

    /**
     * Filled by makeContent and null until then, so building leaf animators earlier would fail.
     */
    private Fly[] mLeaves = new Fly[3];
    private Cloud mWind1;
    private Cloud mWind2;
    private Cloud mWind3;
    /**
     * Set once the static points have been converted. Conversion overwrites the shared PointF
     * objects, so a second pass would scale them again; every later instance skips it.
     */
    private static boolean sPosInPx = false;

    static {
        LEAF_POSITIONS = new PointF[3][];
        LEAF_POSITIONS[0] = new PointF[] { new PointF(-30, 20), new PointF(176.5f, 76.5f)};
        // Rows 1 and 2 are equal, so those two leaves follow the same path and differ only in
        // timing.
        LEAF_POSITIONS[1] = new PointF[] { new PointF(-21.5f, 70), new PointF(184, 91.5f)};
        LEAF_POSITIONS[2] = new PointF[] { new PointF(-21.5f, 70), new PointF(184, 91.5f)};
    }

    public Windy(Context ctx) {
        super(ctx);

        ensurePositions();

        mWind1 = Cloud.Type.WIND1.create(ctx, Cloud.Anim.WINDY_WIND1);
        mWind2 = Cloud.Type.WIND2.create(ctx, Cloud.Anim.WINDY_WIND2);
        mWind3 = Cloud.Type.WIND3.create(ctx, Cloud.Anim.WINDY_WIND3);

        init(ctx.getResources());
    }

    private void ensurePositions() {
        if (sPosInPx) return;
        final int COUNT = LEAF_POSITIONS.length;
        PointF posStart, posEnd;
        for (int i = 0; i < COUNT; i++) {
            posStart = LEAF_POSITIONS[i][0];
            posEnd = LEAF_POSITIONS[i][1];
            posStart.x = dpToPx(posStart.x);
            posStart.y = dpToPx(posStart.y);
            posEnd.x = dpToPx(posEnd.x);
            posEnd.y = dpToPx(posEnd.y);
        }
        // LEAF_PIN is converted in the same pass, so the pin and the paths use the same units.
        LEAF_PIN.x = dpToPx(LEAF_PIN.x);
        LEAF_PIN.y = dpToPx(LEAF_PIN.y);
        sPosInPx = true;
    }

    /**
     * Runs the three clouds' intro animators together under one decelerate curve. The curve is set
     * on the parent, and AnimatorSet applies it to each child.
     */
    private Animator makeIntroInner(boolean fromStart) {
        Animator a0 = mWind1.makeIntroInner(fromStart);
        Animator a1 = mWind2.makeIntroInner(fromStart);
        Animator a2 = mWind3.makeIntroInner(fromStart);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(a0, a1, a2);
        set.setInterpolator(new DecelerateInterpolator());

        return set;
    }

    private Animator makeLeafAnim(final int i) {
        final Fly leaf = mLeaves[i];
        // The "Xy" property animates through setXy on the leaf, moving between the two static
        // PointF objects of its row.
        final Piece.PointFEvaluator evNoRestrict = new Piece.PointFEvaluator(1f);
        Animator p = ObjectAnimator.ofObject(leaf, "Xy", evNoRestrict,
                LEAF_POSITIONS[i][0], LEAF_POSITIONS[i][1]);
        Animator r = ObjectAnimator.ofFloat(leaf, "Rotate", LEAF_ROTATE_START, LEAF_ROTATE_END);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(p, r);
        // setDuration on the set replaces the children's durations, so position and rotation end
        // together.
        set.setDuration(LEAF_FLY_DURATION);
        set.setStartDelay(LEAF_DELAYS[i]);

        // The intro listener leaves every leaf at alpha 0, and this listener makes each one
        // visible when its flight starts.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator anim) {
                super.onAnimationStart(anim);
                leaf.setAlpha(1);
            }
        });

        return set;
    }

    /**
     * Fades every leaf to alpha 0 from whatever alpha it has, over the intro duration constant.
     */
    private Animator makeLeavesOutro() {
        final int count = mLeaves.length;
        Animator[] v = new Animator[count];
        for (int i = 0; i < count; i++) {
            v[i] = ObjectAnimator.ofFloat(mLeaves[i], "Alpha", 0);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(v);
        set.setDuration(Constants.ANIM_DURATION_INTRO);
        return set;
    }

    /**
     * fromStart chooses between fresh floating animators and resumed ones for the clouds, while
     * the leaf flights are always rebuilt from their start points. The linear interpolator set on
     * the parent overrides the children's own curves.
     */
    private Animator makeLoopInner(boolean fromStart) {
        Animator a0 = null, a1 = null, a2 = null;
        if (fromStart) {
            a0 = mWind1.getFloatingAnimation(2);
            a1 = mWind2.getFloatingAnimation(2);
            a2 = mWind3.getFloatingAnimation(2);
        } else {
            a0 = mWind1.getFloatingResume();
            a1 = mWind2.getFloatingResume();
            a2 = mWind3.getFloatingResume();
        }

        Animator a3 = makeLeafAnim(0);
        Animator a4 = makeLeafAnim(1);
        Animator a5 = makeLeafAnim(2);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(a0, a1, a2, a3, a4, a5);
        set.setInterpolator(new LinearInterpolator());

        return set;
    }

    /**
     * The clouds' outro animators run together with the leaf fade.
     */
    private Animator makeOutroInner(boolean fromStart) {
        Animator a0 = mWind1.makeOutroInner(fromStart);
        Animator a1 = mWind2.makeOutroInner(fromStart);
        Animator a2 = mWind3.makeOutroInner(fromStart);

        Animator o = makeLeavesOutro();

        AnimatorSet set = new AnimatorSet();
        set.playTogether(a0, a1, a2, o);
        set.setInterpolator(new DecelerateInterpolator());

        return set;
    }

    /**
     * Each cloud's content layer is taken, then reset, then added. All three leaves share one
     * BitmapDrawable. Each call replaces the mLeaves entries, so animators built before a later
     * call still point at the old leaves.
     */
    @Override
    public Layer.Group makeContent(Resources res) {
        Layer.Group group = new Layer.Group();
        Layer c0 = mWind1.getContent();
        mWind1.reset();
        group.addChild(c0);
        Layer c1 = mWind2.getContent();
        mWind2.reset();
        group.addChild(c1);
        Layer c2 = mWind3.getContent();
        mWind3.reset();
        group.addChild(c2);

        BitmapDrawable leaf = new BitmapDrawable(res, BitmapFactory.decodeResource(
                res, R.drawable.leaf_code));
        leaf.setGravity(Gravity.CENTER);
        final int count = mLeaves.length;
        for (int i = 0; i < count; i++) {
            mLeaves[i] = new Fly(leaf);
            mLeaves[i].setPin(LEAF_PIN.x, LEAF_PIN.y);
            group.addChild(mLeaves[i]);
        }
        return group;
    }

    /**
     * The start listener resets the clouds and puts each leaf at its start point and start
     * rotation with alpha 0, so a replayed intro always begins from the same layout.
     */
    @Override
    protected Animator makeIntro(Layer.Group parent) {
        Animator a = makeIntroInner(true);

        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator anim) {
                super.onAnimationStart(anim);

                mWind1.reset();
                mWind2.reset();
                mWind3.reset();

                final int count = mLeaves.length;
                for (int i = 0; i < count; i++) {
                    PointF pos = LEAF_POSITIONS[i][0];
                    mLeaves[i].setXy(pos).setRotate(LEAF_ROTATE_START).setAlpha(0);
                }
            }
        });

        return a;
    }

    /**
     * The resume variants rebuild the same animators with fromStart false, so the clouds continue
     * instead of starting over.
     */
    @Override
    protected Animator makeIntroResume(Layer.Group parent) {
        return makeIntroInner(false);
    }

    @Override
    protected Animator makeLoop(Layer.Group parent) {
        return makeLoopInner(true);
    }

    @Override
    protected Animator makeLoopResume(Layer.Group parent) {
        return makeLoopInner(false);
    }

    @Override
    protected Animator makeOutro(Layer.Group parent) {
        return makeOutroInner(true);
    }

    @Override
    protected Animator makeOutroResume(Layer.Group parent) {
        return makeOutroInner(false);
    }
}
