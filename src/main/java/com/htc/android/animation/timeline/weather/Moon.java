/*
 * Shows a single moon bitmap, centered in its sprite, at a fixed position and starting
 * transparent. The intro fades it in, the outro fades it out, and the resume variants fade from
 * its current alpha. There is no loop: both loop builders return null.
 */
package com.htc.android.animation.timeline.weather;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.DecelerateInterpolator;

import com.htc.android.animation.timeline.Layer;
import com.htc.android.animation.timeline.Layer.Group;
import com.htc.android.home.res.R;

/**
 * A weather component representing the moon.
 */
public class Moon extends Weather {
    
    /**
     * Offsets in dp; POS_Y is 208 - 148 = 60, the same y that IrisIn uses for its icons.
     */
    private static final float POS_X = 79.6f;
    private static final float POS_Y = 208.0f - 148.0f;

    /**
     * Creates a new instance of this weather component. 
     * 
     * @param context A context for loading resources.
     */
    public Moon(Context context) {
        super(context);
        init(context.getResources());
    }

    @Override
    public Group makeContent(Resources res) {
        Group group = new Group();
        
        Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.moon_code);
        BitmapDrawable drawable = new BitmapDrawable(res, bmp);
        drawable.setGravity(android.view.Gravity.CENTER);        
        Layer layer = new Layer.Sprite(drawable);
        
        float posX = dpToPx(POS_X);
        float posY = dpToPx(POS_Y);
        // Starting at alpha 0 keeps the moon hidden until the intro fades it in.
        layer.setX(posX).setY(posY).setAlpha(0.0f);
        group.addChild(layer);
        
        return group;
    }

    @Override
    protected Animator makeIntro(Group group) {
        // Index 0 is the only child that makeContent adds.
        ObjectAnimator animator = makeFade(group.getChildAt(0), 0, 1, 1);
        animator.setInterpolator(new DecelerateInterpolator());
        
        return animator;
    }

    @Override
    protected Animator makeIntroResume(Group group) {
        Layer target = group.getChildAt(0);
        // Starting from the current alpha lets an interrupted fade continue without a jump; from
        // 0.4, the fade covers the remaining 0.6.
        ObjectAnimator animator = makeFade(target, target.getAlpha(), 1, 1);
        animator.setInterpolator(new DecelerateInterpolator());
        
        return animator;
    }

    @Override
        protected Animator makeLoop(Group group) {
            // IntermittentClouds and MostlyCloudy build their loops from clouds alone, so this
            // null is never placed in their animator sets.
            return null;
        }

    @Override
        protected Animator makeLoopResume(Group group) {
            return null;
        }

    @Override
    protected Animator makeOutro(Group group) {
        return makeFade(group.getChildAt(0), 1, 0, 1);
    }

    @Override
    protected Animator makeOutroResume(Group group) {
        Layer target = group.getChildAt(0);
        ObjectAnimator animator = makeFade(target, target.getAlpha(), 0, 1);
        animator.setInterpolator(new DecelerateInterpolator());
        
        return animator;
    }
}
