/*
 * Builds a three-layer group of shadow, icon and mask at one fixed position, and animates it in
 * phases. The mask is drawn with PorterDuff DST_IN, which keeps destination pixels only where the
 * mask is opaque, so scaling the mask from 0.53 to 1.20 during the intro widens how much of the
 * icon shows while shadow and icon fade in; the outro reverses both. The loop rotates shadow and
 * icon from 0 to 45 degrees. Each resume variant starts from the layers' current alpha, scale or
 * rotation and shortens its duration in proportion to the distance left. Subclasses implement
 * makeContent, and makeContentInner builds the group from three resource IDs.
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
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.htc.android.animation.timeline.Layer;
import com.htc.android.animation.timeline.Layer.Group;

/**
 * A base class for weather components of IrisIn effects.
 */
public abstract class IrisIn extends Weather {

    /** The x position of the weather icon. */
    protected static final float POS_X = 84.0f - 14.0f;
    /** The y position of the weather icon. */
    protected static final float POS_Y = 208.0f - 148.0f;

    /**
     * Mask scale range: the intro grows it from 0.53 to 1.20 and the outro shrinks it back; the
     * 0.67 span is the reference against which buildMaskScale scales its duration.
     */
    private static final float MASK_SCALE_START = 0.53f;
    private static final float MASK_SCALE_END = 1.20f;
    /**
     * Loop rotation in degrees for shadow and icon; makeLoopResume measures the remaining time
     * against this 45-degree span.
     */
    private static final float ROTATE_START = 0.0f;
    private static final float ROTATE_END = 45.0f;

    /**
     * The shadow sits 1.5 dp below the icon; makeContentInner adds this to POS_Y.
     */
    protected static final float SHADOW_OFFSET_Y = 1.5f;

    /**
     * Full-range durations; ROTATE_DURATION is 1.8 times the shared loop duration, truncated by
     * the int cast.
     */
    private static final int MASK_SCALE_DURATION = calculateTime(0, 10);
    private static final int ROTATE_DURATION = (int)(1.8f * Constants.ANIM_DURATION_LOOP);

    /**
     * These indices match the order in which makeContentInner adds the layers: shadow, then icon,
     * then mask. Reordering the adds would make every lookup in this class return the wrong layer.
     */
    private static final int SHADOW_INDEX = 0;
    private static final int CONTENT_INDEX = 1;
    private static final int MASK_INDEX = 2;

    /**
     * Creates a new instance of this weather component. 
     * 
     * @param context A context for loading resources.
     */
    public IrisIn(Context context) {
        super(context);
    }

    /**
     * Scales both axes together from start to end, with a duration proportional to the distance
     * covered over the full 0.53 to 1.20 span. Example: resuming from 0.865 toward 1.20 covers
     * 0.335 of 0.67, so the set runs half of MASK_SCALE_DURATION; when start equals end the
     * duration is 0. Math.abs lets the same formula serve the shrinking outro. The listener is
     * optional and is attached only when non-null.
     */
    private AnimatorSet buildMaskScale(Layer layer, float start, float end, Animator.AnimatorListener listener) {
        AnimatorSet animSet = new AnimatorSet();

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(layer, "scaleX", new float[] {start, end});
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(layer, "scaleY", new float[] {start, end});

        animSet.playTogether(scaleXAnim, scaleYAnim);

        long duration = Math.round(MASK_SCALE_DURATION * (Math.abs(end - start) / (MASK_SCALE_END - MASK_SCALE_START)));
        animSet.setDuration(duration);

        if (null != listener) {
            animSet.addListener(listener);
        }

        return animSet;
    }

    /**
     * Re-declared abstract so every concrete subclass must supply its own group; makeContentInner
     * is the helper for building it.
     */
    @Override
    public abstract Group makeContent(Resources res);

    /**
     * Creates the root group for this weather component. 
     * 
     * @param res A {@link Resources} object for loading resources.
     * @param resIdContent The resource ID of the weather icon of this component.
     * @param resIdShadow The resource ID of the shadow of the weather icon of this component.
     * @param resIdMask The resource ID of the mask of the weather icon of this component.
     * @return A new instance of {@link Group}.
     */
    protected Group makeContentInner(Resources res, int resIdContent, int resIdShadow, int resIdMask) {
        Group group = new Group();
        
        // Shadow and icon share this position, with the shadow's y raised by SHADOW_OFFSET_Y.
        // POS_X is 84 - 14 = 70 and POS_Y is 208 - 148 = 60, both in dp before being passed to
        // dpToPx.
        float posX = dpToPx(POS_X);
        float posY = dpToPx(POS_Y);
        
        // build shadow.
        Bitmap bmpShadow = BitmapFactory.decodeResource(res, resIdShadow);
        BitmapDrawable drawable = new BitmapDrawable(res, bmpShadow);
        drawable.setGravity(android.view.Gravity.CENTER);
        Layer layer = new Layer.Sprite(drawable);        
        // Shadow and icon start transparent so the intro's fades reveal them; the mask keeps its
        // default alpha.
        layer.setX(posX).setY(posY + dpToPx(SHADOW_OFFSET_Y)).setAlpha(0.0f);
        group.addChild(layer);

        // build content.
        Bitmap bmpContent = BitmapFactory.decodeResource(res, resIdContent);
        drawable = new BitmapDrawable(res, bmpContent);
        drawable.setGravity(android.view.Gravity.CENTER);
        layer = new Layer.Sprite(drawable);
        layer.setX(posX).setY(posY).setAlpha(0.0f);
        group.addChild(layer);
        
        // build mask.
        Bitmap bmpMask = BitmapFactory.decodeResource(res, resIdMask);
        // With DST_IN the mask bitmap acts on what is already drawn, keeping pixels only where the
        // mask is opaque; this is why the mask's scale controls how much of the icon is visible.
        layer = new Layer.Sprite(new Layer.XferDrawable(res, bmpMask, PorterDuff.Mode.DST_IN));
        layer.setX(posX).setY(posY);
        group.addChild(layer);
        
        return group;
    }

    @Override
    protected Animator makeIntro(Group group) {
        // The layers are final so the start listener below can reach them.
        final Layer shadow = group.getChildAt(SHADOW_INDEX);
        ObjectAnimator shadowAnim = makeFade(shadow, 0, 1, 1);

        final Layer content = group.getChildAt(CONTENT_INDEX);
        ObjectAnimator contentAnim = makeFade(content, 0, 1, 1);

        final Layer mask = group.getChildAt(MASK_INDEX);

        // On start the listener puts the rotation back to 0 and the mask back to 0.53, so an intro
        // replayed after a loop or outro does not begin at 45 degrees or at full mask size.
        AnimatorSet maskAnim = buildMaskScale(mask, MASK_SCALE_START, MASK_SCALE_END, new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                shadow.setRotate(ROTATE_START);
                content.setRotate(ROTATE_START);
                mask.setScaleX(MASK_SCALE_START).setScaleY(MASK_SCALE_START);
            }

        });

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(shadowAnim, contentAnim, maskAnim);
        animSet.setInterpolator(new DecelerateInterpolator());

        return animSet;

    }

    @Override
    protected Animator makeIntroResume(Group group) {
        Layer shadow = group.getChildAt(SHADOW_INDEX);
        // Each fade starts from the layer's current alpha, and the mask resumes from its current
        // scale, so buildMaskScale shortens the mask's duration to cover only the remaining
        // distance.
        ObjectAnimator shadowAnim = makeFade(shadow, shadow.getAlpha(), 1, 1);

        Layer content = group.getChildAt(CONTENT_INDEX);
        ObjectAnimator contentAnim = makeFade(content, content.getAlpha(), 1, 1);

        Layer mask = group.getChildAt(MASK_INDEX);
        AnimatorSet maskAnim = buildMaskScale(mask, mask.getScaleX(), MASK_SCALE_END, null);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(shadowAnim, contentAnim, maskAnim);
        animSet.setInterpolator(new DecelerateInterpolator());

        return animSet;
    }

    @Override
    protected Animator makeLoop(Group group) {
        Layer shadow = group.getChildAt(SHADOW_INDEX);
        // ObjectAnimator resolves the "Rotate" property to the layer's setRotate and getRotate
        // methods.
        ObjectAnimator shadowAnim = ObjectAnimator.ofFloat(shadow, "Rotate", new float[] {ROTATE_START, ROTATE_END});

        Layer content = group.getChildAt(CONTENT_INDEX);
        ObjectAnimator contentAnim =  ObjectAnimator.ofFloat(content, "Rotate", new float[] {ROTATE_START, ROTATE_END});

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(shadowAnim, contentAnim);
        // The set's duration overrides the children's, so both layers rotate over the same
        // ROTATE_DURATION.
        animSet.setDuration(ROTATE_DURATION);
        animSet.setInterpolator(new LinearInterpolator());

        return animSet;
    }

    @Override
    protected Animator makeLoopResume(Group group) {
        Layer shadow = group.getChildAt(SHADOW_INDEX);
        float startValue = shadow.getRotate();
        ObjectAnimator shadowAnim = ObjectAnimator.ofFloat(shadow, "Rotate", new float[] {startValue, ROTATE_END});
        // The remaining time is proportional to the angle left: from 22.5 degrees, (45 - 22.5) /
        // 45 = 0.5, so the animator runs half of ROTATE_DURATION. The result is non-negative only
        // while the current angle is at most ROTATE_END. The shadow and the icon each get their
        // own duration because their angles are read separately.
        shadowAnim.setDuration(Math.round(ROTATE_DURATION * ((ROTATE_END - startValue) / (ROTATE_END - ROTATE_START))));

        Layer content = group.getChildAt(CONTENT_INDEX);
        startValue = content.getRotate();
        ObjectAnimator contentAnim =  ObjectAnimator.ofFloat(content, "Rotate", new float[] {startValue, ROTATE_END});
        contentAnim.setDuration(Math.round(ROTATE_DURATION * ((ROTATE_END - startValue) / (ROTATE_END - ROTATE_START))));

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(shadowAnim, contentAnim);
        // No duration is set on the set here, so each child keeps the duration computed for it.
        animSet.setInterpolator(new LinearInterpolator());

        return animSet;        
    }

    @Override
    protected Animator makeOutro(Group group) {
        Layer shadow = group.getChildAt(SHADOW_INDEX);
        ObjectAnimator shadowAnim = makeFade(shadow, 1, 0, 1);

        Layer content = group.getChildAt(CONTENT_INDEX);
        ObjectAnimator contentAnim = makeFade(content, 1, 0, 1);

        Layer mask = group.getChildAt(MASK_INDEX);
        // The mask runs from 1.20 back to 0.53 over the full MASK_SCALE_DURATION while the shadow
        // and the icon fade out.
        AnimatorSet maskAnim = buildMaskScale(mask, MASK_SCALE_END, MASK_SCALE_START, null);

        AnimatorSet animSet = new AnimatorSet();  
        animSet.playTogether(shadowAnim, contentAnim, maskAnim);
        animSet.setInterpolator(new DecelerateInterpolator());

        return animSet;
    }

    @Override
    protected Animator makeOutroResume(Group group) {
        Layer shadow = group.getChildAt(SHADOW_INDEX);
        ObjectAnimator shadowAnim = makeFade(shadow, shadow.getAlpha(), 0, 1);

        Layer content = group.getChildAt(CONTENT_INDEX);
        ObjectAnimator contentAnim = makeFade(content, content.getAlpha(), 0, 1);

        Layer mask = group.getChildAt(MASK_INDEX);
        // Resumes from the mask's current scale, so a mask stopped midway shrinks only the
        // remaining distance, in the matching fraction of the time.
        AnimatorSet maskAnim = buildMaskScale(mask, mask.getScaleX(), MASK_SCALE_START, null);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(shadowAnim, contentAnim, maskAnim);
        animSet.setInterpolator(new DecelerateInterpolator());

        return animSet;
    }

}
