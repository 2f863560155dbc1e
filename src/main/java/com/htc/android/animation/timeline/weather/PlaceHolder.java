/*
 * Shows one bitmap resource, centred at 66.5 dp on both axes, and fades it in and out. makeContent
 * creates it fully transparent, the intro fades it to opaque, there is no loop, and the outro
 * fades it out again. The resume variants start the fade from whatever alpha the layer has at that
 * moment.
 */
package com.htc.android.animation.timeline.weather;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;

import com.htc.android.animation.timeline.Layer;
import com.htc.android.animation.timeline.Layer.Group;

public class PlaceHolder extends Weather {

    /**
     * Drawable resource id that is decoded into the bitmap when makeContent runs.
     */
    private final int mResId;

    public PlaceHolder(Context context, int resId) {
        super(context);

        mResId = resId;
        init(context.getResources());
    }

    @Override
    public Group makeContent(Resources res) {
        Group group = new Group();

        BitmapDrawable drawable = new BitmapDrawable(res,
            BitmapFactory.decodeResource(res, mResId));
        drawable.setGravity(Gravity.CENTER);
        Layer layer = new Layer.Sprite(drawable);

        // Starts at alpha 0, so nothing shows until the intro fades it in.
        layer.setX(dpToPx(66.5f)).setY(dpToPx(66.5f)).setAlpha(0f);

        group.addChild(layer);
        return group;
    }

    @Override
    protected Animator makeIntro(Group group) {
        ObjectAnimator animator = makeFade(group.getChildAt(0), 0f, 1f, 1f);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    @Override
    protected Animator makeIntroResume(Group group) {
        Layer layer = group.getChildAt(0);
        ObjectAnimator animator = makeFade(layer, layer.getAlpha(), 1f, 1f);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    @Override
    protected Animator makeLoop(Group group) {
        // No loop animator is built; the image stays still between intro and outro.
        return null;
    }

    @Override
    protected Animator makeLoopResume(Group group) {
        return null;
    }

    @Override
    protected Animator makeOutro(Group group) {
        // Unlike the other fades, this one sets no interpolator, so it keeps whatever makeFade
        // gives it.
        return makeFade(group.getChildAt(0), 1f, 0f, 1f);
    }

    @Override
    protected Animator makeOutroResume(Group group) {
        Layer layer = group.getChildAt(0);
        ObjectAnimator animator = makeFade(layer, layer.getAlpha(), 0f, 1f);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }
}
