/*
 * Draws one cloud or wind sprite that slides horizontally between three positions while fading,
 * and can also drift around an anchor. Type chooses the bitmaps, drift offsets, phase and fog
 * flag, then builds a Cloud. Anim supplies the intro, loop and outro positions in dp. makeContent
 * wraps the sprites in a Floating group, and the loop animators drive that group's "Time" property
 * from 0 to 2π. makeIntroInner and makeOutroInner are package-visible so a composite weather can
 * merge several clouds' animations. reset returns the control group to the intro position,
 * transparent, before an intro.
 */
package com.htc.android.animation.timeline.weather;

import android.animation.Animator;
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
import android.view.animation.LinearInterpolator;

import com.htc.android.animation.timeline.Layer;
import com.htc.android.animation.timeline.Layer.Group;
import com.htc.android.animation.timeline.Layer.Sprite;
import com.htc.android.animation.timeline.Layer.XferDrawable;
import com.htc.android.home.res.R;

class Cloud extends Weather {
    protected static final String ANIM_NAME_FLOATING = "floating";
    
    /**
     * The constructor arguments are image, mask (0 for none), float x and y, phase x and y, and
     * the fog flag. The fog types reuse the solid bitmaps and differ only in fading to 0.4 alpha
     * instead of 1.
     */
    public static enum Type {
        XSMALL(R.drawable.cloud_xs_code, R.drawable.cloud_xs_mask_code, 12f, .0f, .0f,  .0f,  false),
        SMALL (R.drawable.cloud_s_code,  R.drawable.cloud_s_mask_code,  12f, .0f, 2f,   1f,  false),
        MIDDLE(R.drawable.cloud_m_code,  R.drawable.cloud_m_mask_code,  12f, .0f, 1f,   2f,  false),
        LARGE (R.drawable.cloud_l_code,  R.drawable.cloud_l_mask_code,  12f, .0f, .0f,  2f,  false),
        XLARGE(R.drawable.cloud_xl_code, R.drawable.cloud_xl_mask_code, .0f,  .0f, .0f,  .0f,  false),
        
        SMALL_SOLID (R.drawable.cloud_solid_s_code,  0,  12f, .0f, 1f,   2f,  false),
        MIDDLE_SOLID(R.drawable.cloud_solid_m_code,  0,  12f, .0f, .0f,  1f,  false),
        LARGE_SOLID (R.drawable.cloud_solid_l_code,  0,  12f, .0f, 2f,   .0f, false),

        SMALL_FOG(R.drawable.cloud_solid_s_code,  0,  12f, .0f, 1f,   2f,  true),
        MIDDLE_FOG(R.drawable.cloud_solid_m_code,  0,  12f, .0f, .0f,  1f,  true),
        LARGE_FOG (R.drawable.cloud_solid_l_code,  0,  12f, .0f, 2f,   .0f, true),
        
        WIND1(R.drawable.wind_01_code, 0,   4f, .0f,  2f,  2f, false),
        WIND2(R.drawable.wind_02_code, 0,   4f, .0f,  3f,  1f, false),
        WIND3(R.drawable.wind_03_code, 0,   4f, .0f,  .0f, 3f, false);
                
        final int mImage;

        final int mMask;

        final PointF mPhase;

        final PointF mFloatXy;
        
        final boolean mIsFog;

        Type(int image, int mask, float floatX, float floatY, float phaseX, float phaseY, boolean isFog) {
            mImage = image;
            mMask = mask;
            mPhase = new PointF(phaseX, phaseY);
            mFloatXy = new PointF(floatX, floatY);
            mIsFog = isFog;
        }
        
        /**
         * Uses the shared default anchor and keeps the type's drift and phase.
         */
        Cloud create(Context ctx, Anim anim) {
            return create(ctx, anim, null, true);
        }

        /**
         * When useFloatingAndPhase is false, the drift offsets become 0 and the phase becomes -1.
         * getFloatingAnimation then returns null, so no loop is played.
         */
        Cloud create(Context ctx, Anim anim, PointF anchor, boolean useFloatingAndPhase) {
            return new Cloud(ctx, mImage, mMask, anim, anchor,
                    useFloatingAndPhase ? mFloatXy : null,
                    useFloatingAndPhase ? mPhase : null, mIsFog);
        }
    }

    /**
     * Positions are in dp and go through dpToPx when the animations are built. Only x is animated,
     * and each constant's three y values are equal, so the y set by reset holds through every
     * phase.
     */
    protected static enum Anim {
        CLOUDY_XL(new PointF(21.25f, -10.55f), new PointF(0.8f,   -10.55f), new PointF(-23.75f, -10.55f)),

        CLOUDY_SOLID_M(new PointF(1.0f,   4.25f), new PointF(20.6f,  4.25f),  new PointF(41.0f,  4.25f)),

        PARTLY_SUNNY_CLOUD_S(new PointF(-43.55f, -21.75f), new PointF(-22.35f, -21.75f), new PointF(15.45f, -21.75f)),

        PARTLY_SUNNY_CLOUD_M(new PointF(37.1f,  1.65f), new PointF(26.75f,  1.65f), new PointF(-46.4f,  1.65f)),
        MOSTLY_SUNNY_CLOUD_L(new PointF(40.5f,  6.00f), new PointF(26.0f,    6.0f),  new PointF(-4.5f,   6.00f)),
        
        INTERMITTENT_CLOUD_XS(new PointF(42.85f,  -6.35f), new PointF(32.5f,   -6.35f), new PointF(-40.65f, -6.35f)),
        INTERMITTENT_CLOUD_S(new PointF(-42.8f,  -18.00f), new PointF(-21.6f,  -18.00f), new PointF(16.2f,   -18.00f)),
        INTERMITTENT_CLOUD_M(new PointF(-19.85f,  20.15f), new PointF(-6.85f,   20.15f), new PointF(57.15f,  20.15f)),

        DREARY_SOLID_S(new PointF(45.1f,  -0.35f), new PointF(34.75f,  -0.35f), new PointF(-44.9f,  -0.35f)),
        DREARY_SOLID_L(new PointF(-32.55f,-12f),   new PointF(-11.35f, -12f),   new PointF(43.95f,  -12f)),
        DREARY_SOLID_M(new PointF(-4.75f, 12.9f),  new PointF(5.15f,    12.9f), new PointF(57.5f,   12.9f)),

        ONE_CLOUD_XL(new PointF(25f,  -20.45f), new PointF(4.5f,   -20.45f), new PointF(-20f, -20.45f)),
        
        WINDY_WIND1(new PointF(-65f,   -26.85f), new PointF(0f,   -26.85f), new PointF(96f,   -26.85f)),
        WINDY_WIND2(new PointF(-63.5f,   3.85f), new PointF(1.5f,   3.85f), new PointF(124.5f, 3.85f)),
        WINDY_WIND3(new PointF(-68f,  14.55f),   new PointF(-10.5f, 14.55f), new PointF(95f,  14.55f));

        protected final PointF mIntroPos;

        protected final PointF mLoopPos;

        protected final PointF mOutroPos;

        Anim(PointF intro, PointF loop, PointF outro) {
            mIntroPos = intro;
            mLoopPos = loop;
            mOutroPos = outro;
        }
    }

    /**
     * A mask resource of 0 means the type has no mask, and makeContent then adds only the cloud
     * sprite.
     */
    private static int NONE = 0;

    private int mCloudRes = NONE;

    private int mMaskRes = NONE;

    /**
     * Created once at 66.5 dp on both axes and shared by every Cloud built without an explicit
     * anchor.
     */
    private static PointF sDefaultAnchor = null;

    private final PointF mAnchor;

    private final float mPhaseY;

    private final float mPhaseX;

    private final float mFloatY;

    private final float mFloatX;

    private Anim mAnim = null;
    
    private final boolean mIsFog; 

    private Cloud(Context ctx, int cloudRes, int maskRes, Anim anim, PointF anchor,
            PointF floating, PointF phase, boolean isFog) {
        super(ctx);

        mCloudRes = cloudRes;
        mMaskRes = maskRes;
        mAnim = anim;
        mIsFog = isFog;
        
        if (anchor != null) {
            // Copied, so later changes to the caller's point do not move this cloud.
            mAnchor = new PointF(anchor.x, anchor.y);
        } else {
            if (sDefaultAnchor == null) {
                float halfMaxDimension = dpToPx(66.5f);
                sDefaultAnchor = new PointF(halfMaxDimension, halfMaxDimension);
            }
            mAnchor = sDefaultAnchor;
        }

        if (phase != null) {
            mPhaseX = phase.x;
            mPhaseY = phase.y;
        } else {
            mPhaseX = mPhaseY = -1;
        }
        
        if (floating != null) {
            mFloatX = floating.x;
            mFloatY = floating.y;
        } else {
            mFloatX = mFloatY = 0;
        }
        init(ctx.getResources());
    }

    /**
     * Runs "Time" linearly from 0 to 2π per DURATION_LOOP. setRepeatCount adds that many repeats,
     * so iterations = 2 plays three cycles. Returns null when the content is not Floating or both
     * drift offsets are 0, as with XLARGE.
     */
    Animator getFloatingAnimation(int iterations) {
        Layer group = getContent();
        
        if (!(group instanceof Floating)) {
            return null;
        }
        
        // without a floating offset there is nothing to animate
        if (mFloatX == 0.0f && mFloatY == 0.0f) {
        	return null;
        }
        
        ObjectAnimator floating = ObjectAnimator.ofFloat(group, "Time",
                new float[] {
                        0, (float) (2 * Math.PI)
                });

        floating.setDuration(Floating.DURATION_LOOP);
        floating.setRepeatCount(iterations);
        floating.setInterpolator(new LinearInterpolator());
        
        return floating;
    }

    Animator getFloatingResume() {
        Layer group = getContent();
        
        if (!(group instanceof Floating)) {
            return null;
        }

        // Continues from the current time to 2π without repeating. The duration is scaled by the
        // fraction of the cycle left, so a time of π gives half of DURATION_LOOP.
        float time = ((Floating) group).getTime();
        ObjectAnimator floating = ObjectAnimator.ofFloat(group, "Time",
                new float[] {
                    time, (float) (2 * Math.PI)
                });
        // only the remaining part of the loop is played
        floating.setDuration(Math.round(
                Floating.DURATION_LOOP * (((float) (2 * Math.PI)) - time) / (float) (2 * Math.PI)));
        floating.setInterpolator(new LinearInterpolator());
        
        return floating;
    }

    @Override
    protected Group makeContent(Resources res) {
        Floating group = new Floating(mAnchor, mFloatX, mFloatY, mPhaseX, mPhaseY);

        // With a mask, the mask sprite is added before the cloud sprite, so the child order is
        // mask first, then cloud.
        if (mMaskRes != NONE) {
            Bitmap mask = BitmapFactory.decodeResource(res, mMaskRes);
            XferDrawable maskDrawable = new XferDrawable(res, mask, Mode.DST_OUT);
            Sprite sprite = new Sprite(maskDrawable);

            group.addChild(sprite);

            Bitmap cloud = BitmapFactory.decodeResource(res, mCloudRes);
            BitmapDrawable cloudDrawable = new BitmapDrawable(res, cloud);
            cloudDrawable.setGravity(Gravity.CENTER);
            sprite = new Sprite(cloudDrawable);
            group.addChild(sprite);

        } else {
            Bitmap cloud = BitmapFactory.decodeResource(res, mCloudRes);
            BitmapDrawable cloudDrawable = new BitmapDrawable(res, cloud);
            cloudDrawable.setGravity(Gravity.CENTER);
            Sprite sprite = new Sprite(cloudDrawable);
            group.addChild(sprite);
        }

        return group;
    }

    @Override
    protected Animator makeIntro(Group content) {
        return makeIntroInner(true);
    }

    /**
     * Reads the layer through getContent rather than a parameter, so composite weathers can call
     * it directly.
     */
    Animator makeIntroInner(boolean renew) {
        // With renew, the move starts at the intro x and the fade at 0. A resume starts from the
        // layer's current x and alpha. Both end at the loop x, with alpha 0.4 for fog or 1
        // otherwise. For CLOUDY_XL the move spans |0.8 - 21.25| = 20.45 dp, in pixels.
        float x1 = dpToPx(mAnim.mIntroPos.x);
        float x2 = dpToPx(mAnim.mLoopPos.x);
        float distance = Math.abs(x2 - x1);
        Layer content = getContent();
        Animator move = makeXMove(content, renew ? x1 : content.getX(), x2, distance);
        float fadeStart = renew ? 0.0f : content.getAlpha();
        ObjectAnimator fade = makeFade(content, fadeStart, mIsFog ? 0.4f : 1f, mIsFog ? 0.4f : 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(move, fade);
        return animSet;
    }

    @Override
    protected Animator makeIntroResume(Group content) {
        return makeIntroInner(false);
    }

    @Override
    protected Animator makeLoop(Group content) {
        return getFloatingAnimation(2);
    }
    
    @Override
    protected Animator makeLoopResume(Group content) {
        return getFloatingResume();
    }

    @Override
    protected Animator makeOutro(Group content) {
        return makeOutroInner(true);
    }

    Animator makeOutroInner(boolean renew) {
        float x1 = dpToPx(mAnim.mLoopPos.x);
        float x2 = dpToPx(mAnim.mOutroPos.x);
        float distance = Math.abs(x2 - x1);
        Layer content = getContent();
        Animator move = makeXMove(content, renew ? x1 : content.getX(), x2, distance);
        // A renewed outro assumes the intro finished, so it starts at the loop x and the intro's
        // end alpha. It then fades to 0 while moving to the outro x.
        float fadeStart = renew ? (mIsFog ? 0.4f : 1f) : content.getAlpha();
        ObjectAnimator fade = makeFade(content, fadeStart, 0f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(move, fade);
        return animSet;
    }

    @Override
    protected Animator makeOutroResume(Group content) {
        return makeOutroInner(false);
    }
    
    @Override
    void reset() {
        // Sets the same state a renewed intro starts from: intro position, alpha 0, and floating
        // time 0 when the group is Floating.
        float x = dpToPx(mAnim.mIntroPos.x);
        float y = dpToPx(mAnim.mIntroPos.y);
        Group group = getControl();
        
        if (group instanceof Floating) {
            Floating floating = (Floating) group;
            floating.setTime(0.0f);
        }        
        
        group.setX(x).setY(y).setAlpha(0.0f);
    }
}
