/*
 * Builds a sand or dust storm animation out of 25 sprites: one center sprite drawn with the first
 * resource, and three rings of eight, each ring using the next resource. The layout is computed
 * once into a static table that every instance shares. For each sprite it holds a start point 50dp
 * left of its resting point, the resting point itself, and an end point 50dp to the right.
 * makeContent puts every sprite at its start point with alpha 0. The intro slides and fades the
 * sprites in one by one, the loop pulses the opacity of randomly chosen sprites, and the outro
 * slides and fades them out to the right, with ANIM_INDICES setting the order of both.
 */
package com.htc.android.animation.timeline.weather;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.htc.android.animation.timeline.Layer;
import com.htc.android.animation.timeline.Timeline;
import com.htc.android.home.res.R;

public class SandDust extends Weather {
    /**
     * Indices into DUST_RES and SAND_RES; TYPE_L selects the center sprite's bitmap and the others
     * select one ring each.
     */
    private static final int TYPE_L = 0;
    private static final int TYPE_M = 1;
    private static final int TYPE_S = 2;
    private static final int TYPE_XS = 3;

    /**
     * Column indices into each row of sPositions: where a sprite starts the intro, rests during
     * the loop, and ends the outro.
     */
    private static final int INTRO_POS = 0;
    private static final int LOOP_POS = 1;
    private static final int OUTRO_POS = 2;

    /**
     * Stagger between successive sprites in the intro and outro; the loop uses twice this.
     */
    private static final int DELAY_MS = Timeline.calculateTime(0, 2);

    private static final float OPACITY_LOW = 0.3f;
    private static final float OPACITY_HIGH = 1.0f;
    private static final int OPACITY_DURATION = Timeline.calculateTime(1, 0);

    private static final float MOVE_X = 50f;

    private static final int[] DUST_RES = {
        R.drawable.dust_l_code,
        R.drawable.dust_m_code,
        R.drawable.dust_s_code,
        R.drawable.dust_xs_code
    };
    private static final int[] SAND_RES = {
        R.drawable.sand_l_code,
        R.drawable.sand_m_code,
        R.drawable.sand_s_code,
        R.drawable.sand_xs_code
    };
    private static final int NUM_ELEMENTS = 8;
    /**
     * A permutation of 0..24 with one entry per sprite, giving the order in which sprites are
     * animated. The intro reads it from the end and the outro from the start, so the last sprite
     * to enter is the first to leave.
     */
    private static final int[] ANIM_INDICES = new int[] {
        22, 13, 23, 15, 8, 24, 7, 21, 14, 1,
        6, 5, 16, 0, 17, 2, 4, 12, 9, 3,
        20, 10, 11, 18, 19
    };
    /**
     * Rows are sprite indices in child order and columns are INTRO_POS, LOOP_POS and OUTRO_POS;
     * ensurePositions fills it once and all instances share it.
     */
    private static PointF[][] sPositions;

    private final int[] mResIds;

    public SandDust(Context context, boolean isDust) {
        super(context);

        ensurePositions();
        // isDust only picks which set of four bitmaps is drawn; the layout and animations are the
        // same for sand and dust.
        mResIds = isDust? DUST_RES : SAND_RES;
        init(context.getResources());
    }

    private static void ensurePositions() {
        if (sPositions == null) {
            // One center sprite plus three rings of NUM_ELEMENTS gives 8 * 3 + 1 = 25 rows.
            int numSprite = NUM_ELEMENTS * 3 + 1;
            sPositions = new PointF[numSprite][3];
            float x0 = dpToPx(66f);
            float y0 = dpToPx(66f);
            float moveX = dpToPx(MOVE_X);
            int posIdx = 0;
            // The intro x is the resting x minus moveX and the outro x is plus moveX, so each
            // sprite travels 50dp horizontally per phase while y stays fixed.
            float xPos = x0 - moveX;
            float yPos = y0;

            sPositions[0][INTRO_POS] = new PointF(xPos, yPos);
            sPositions[0][LOOP_POS] = new PointF(x0, y0);
            sPositions[0][OUTRO_POS] = new PointF(x0 + moveX, y0);
            posIdx++;

            // inner ring
            float radius = dpToPx(16f);
            float theta = 0;
            // 2 * PI / 8 = PI / 4, so neighbouring ring sprites are 45 degrees apart, with theta 0
            // pointing along +x.
            float deltaTheta = (float)Math.PI / NUM_ELEMENTS * 2;
            // Rows 1..8 sit 16dp from the center; for example the first sprite, at theta 0, rests
            // at (82dp, 66dp), starts at (32dp, 66dp) and ends at (132dp, 66dp).
            for (int i=0; i<NUM_ELEMENTS; i++) {
                float dx = radius * FloatMath.cos(theta);
                float dy = radius * FloatMath.sin(theta);
                xPos = x0+dx-moveX;
                yPos = y0+dy;
                sPositions[posIdx][INTRO_POS] = new PointF(xPos, yPos);

                xPos = x0+dx;
                sPositions[posIdx][LOOP_POS] = new PointF(xPos, yPos);

                xPos = x0+dx+moveX;
                sPositions[posIdx][OUTRO_POS] = new PointF(xPos, yPos);
                posIdx++;
                theta += deltaTheta;
            }

            // middle ring, rotated by half a step
            radius = dpToPx(27f);
            // Rows 9..16 sit at 22.5 + 45k degrees, between the angles used by the inner and outer
            // rings.
            theta = deltaTheta / 2;
            for (int i=0; i<NUM_ELEMENTS; i++) {
                float dx = radius * FloatMath.cos(theta);
                float dy = radius * FloatMath.sin(theta);
                xPos = x0+dx-moveX;
                yPos = y0+dy;
                sPositions[posIdx][INTRO_POS] = new PointF(xPos, yPos);

                xPos = x0+dx;
                sPositions[posIdx][LOOP_POS] = new PointF(xPos, yPos);

                xPos = x0+dx+moveX;
                sPositions[posIdx][OUTRO_POS] = new PointF(xPos, yPos);
                posIdx++;
                theta += deltaTheta;
            }

            // outer ring
            radius = dpToPx(35f);
            // Rows 17..24 reuse the inner ring's angles at 35dp, so each outer sprite lines up
            // radially with an inner one.
            theta = 0;
            for (int i=0; i<NUM_ELEMENTS; i++) {
                float dx = radius * FloatMath.cos(theta);
                float dy = radius * FloatMath.sin(theta);
                xPos = x0+dx-moveX;
                yPos = y0+dy;
                sPositions[posIdx][INTRO_POS] = new PointF(xPos, yPos);

                xPos = x0+dx;
                sPositions[posIdx][LOOP_POS] = new PointF(xPos, yPos);

                xPos = x0+dx+moveX;
                sPositions[posIdx][OUTRO_POS] = new PointF(xPos, yPos);
                posIdx++;
                theta += deltaTheta;
            }
        }
    }


    @Override
    public Layer.Group makeContent(Resources res) {
        Layer.Group content = new Layer.Group();
        BitmapDrawable drawable;
        Layer sprite;
        int idx = 0;
        // center sprite
        drawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, mResIds[TYPE_L]));
        drawable.setGravity(Gravity.CENTER);
        sprite = new Layer.Sprite(drawable);
        // Sprites start at their intro position with alpha 0, so nothing shows until the intro
        // fades them in; child index equals row index in sPositions, which every animation relies
        // on.
        sprite.setX(sPositions[idx][INTRO_POS].x).setY(sPositions[idx][INTRO_POS].y).setAlpha(0);
        content.addChild(sprite);
        idx++;
        // TYPE_M to TYPE_XS map to the inner, middle and outer rings, in the same order
        // ensurePositions filled them; each ring's eight sprites share a single BitmapDrawable.
        for (int type=TYPE_M; type<=TYPE_XS; type++) {
            drawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, mResIds[type]));
            drawable.setGravity(Gravity.CENTER);
            for (int i=0; i<NUM_ELEMENTS; i++) {
                sprite = new Layer.Sprite(drawable);
                sprite.setX(sPositions[idx][INTRO_POS].x).setY(sPositions[idx][INTRO_POS].y).setAlpha(0);
                content.addChild(sprite);
                idx++;
            }
        }
        return content;
    }

    @Override
    protected Animator makeIntro(Layer.Group content) {
        // Assumes no more than 25 children, the length of ANIM_INDICES; with makeContent's 25,
        // every sprite gets exactly one move and one fade.
        int numAnims = content.getChildCount();
        // Two animators per sprite, a horizontal move and a fade, are stored in adjacent slots idx
        // and idx + 1.
        Animator[] animators = new Animator[numAnims * 2];

        int j = animators.length / 2;
        int idx = 0;
        // intro walks ANIM_INDICES backwards
        int order = numAnims - 1;
        int ani_id;
        int delay = 0;
        float from;
        float to;
        Layer target;
        while (j-- > 0) {
            // First pass: order 24 picks sprite 19 with delay 0, then sprite 18 with DELAY_MS, and
            // so on down to sprite 22 at 24 * DELAY_MS.
            ani_id = ANIM_INDICES[order];
            target = content.getChildAt(ani_id);

            from = sPositions[ani_id][INTRO_POS].x;
            to = sPositions[ani_id][LOOP_POS].x;
            float distance = Math.abs(to - from);
            animators[idx] = makeXMove(target, from, to, distance);
            // The move and the fade share a start delay, so each sprite slides in while it fades
            // in.
            animators[idx].setStartDelay(delay);

            animators[idx + 1] = makeFade(target, 0, 1, 1);
            animators[idx + 1].setStartDelay(delay);

            delay += DELAY_MS;
            idx += 2;
            order--;
        }

        AnimatorSet intro = new AnimatorSet();
        // Everything plays together; only the start delays produce the one-by-one stagger.
        intro.playTogether(animators);
        intro.setInterpolator(new DecelerateInterpolator());
        return intro;
    }

    @Override
    protected Animator makeIntroResume(Layer.Group content) {
        // There is no resume variant for this weather; intro, loop and outro resume all return
        // null.
        return null;
    }

    @Override
    protected Animator makeLoop(Layer.Group content) {
        int childCount = content.getChildCount();
        Animator[] animators = new Animator[childCount];
        int delay = 0;
        // Each pulse starts 2 * DELAY_MS after the previous one, with one pulse per child.
        int INTERVAL = DELAY_MS * 2;
        int range = childCount - 1;

        ObjectAnimator o;
        Layer target;
        for (int i=0; i<animators.length; i++) {
            // Picks a random child in 0..range, so a sprite can pulse more than once and others
            // not at all; because of rounding, 0 and range each come up half as often as the other
            // indices.
            target = content.getChildAt((int) Math.round(Math.random() * range));
            // ObjectAnimator drives the target's setAlpha by reflection, dipping from OPACITY_HIGH
            // to OPACITY_LOW and back over OPACITY_DURATION.
            o = ObjectAnimator.ofFloat(target, "Alpha", OPACITY_HIGH, OPACITY_LOW, OPACITY_HIGH);
            o.setDuration(OPACITY_DURATION);
            o.setStartDelay(delay);
            animators[i] = o;
            delay += INTERVAL;
        }
        AnimatorSet loopDropping = new AnimatorSet();
        loopDropping.playTogether(animators);
        loopDropping.setInterpolator(new LinearInterpolator());

        return loopDropping;
    }

    @Override
    protected Animator makeLoopResume(Layer.Group content) {
        return null;
    }

    @Override
    protected Animator makeOutro(Layer.Group content) {
        int numAnims = content.getChildCount();
        Animator[] animators = new Animator[numAnims * 2];

        int j = animators.length / 2;
        int idx = 0;
        // The outro walks ANIM_INDICES forward: sprite 22 leaves at delay 0, then 13 at DELAY_MS,
        // then 23, and so on.
        int order = 0;
        int ani_id;
        int delay = 0;
        float from;
        float to;
        Layer target;
        while (j-- > 0) {
            ani_id = ANIM_INDICES[order];
            target = content.getChildAt(ani_id);

            // Each sprite moves from its resting x to 50dp right of it while fading from 1 to 0.
            from = sPositions[ani_id][LOOP_POS].x;
            to = sPositions[ani_id][OUTRO_POS].x;
            float distance = Math.abs(to - from);
            animators[idx] = makeXMove(target, from, to, distance);
            animators[idx].setStartDelay(delay);

            animators[idx + 1] = makeFade(target, 1, 0, 1);
            animators[idx + 1].setStartDelay(delay);

            delay += DELAY_MS;
            idx += 2;
            order++;
        }

        AnimatorSet outro = new AnimatorSet();
        outro.playTogether(animators);
        outro.setInterpolator(new DecelerateInterpolator());

        return outro;
    }

    @Override
    protected Animator makeOutroResume(Layer.Group content) {
        return null;
    }

}
