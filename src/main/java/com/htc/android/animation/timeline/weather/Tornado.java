/*
 * Builds a tornado animation from fourteen stacked sprite layers. Each layer sits in a
 * Weather.Floating, so it wobbles sideways around one shared anchor. ensurePositions fills a
 * shared static table of start, rest and exit offsets once. makeContent then places every layer at
 * its start offset with zero alpha. makeIntro slides and fades the layers in with staggered delays
 * while driving each layer's Time property, and makeOutro slides them out and fades them from the
 * last layer to the first; no loop animator is returned, so the wobble runs inside the intro set.
 */
package com.htc.android.animation.timeline.weather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.htc.android.animation.timeline.Layer;
import com.htc.android.animation.timeline.Timeline;
import com.htc.android.home.res.R;

public class Tornado extends Weather {

    /**
     * Loops index RES, INTRO_DELAYS_MS, sFloatingXs, sFloatingPhaseXs and sPositions up to NUM_RES
     * - 1, so each needs at least that many entries.
     */
    private static final int NUM_RES = 14;
    
    private static final int[] RES = {
            R.drawable.tornado_01_code, R.drawable.tornado_02_code, R.drawable.tornado_03_code, R.drawable.tornado_04_code,
            R.drawable.tornado_05_code, R.drawable.tornado_06_code, R.drawable.tornado_07_code, R.drawable.tornado_08_code,
            R.drawable.tornado_09_code, R.drawable.tornado_10_code, R.drawable.tornado_11_code, R.drawable.tornado_12_code,
            R.drawable.tornado_13_code, R.drawable.tornado_14_code
    };

    /**
     * Column indexes into each sPositions row: 0 is the start offset, 1 the resting offset and 2
     * the exit offset.
     */
    private static final int INTRO_POS = 0;
    private static final int LOOP_POS = INTRO_POS + 1;
    private static final int OUTRO_POS = LOOP_POS + 1;

    private static final float INTRO_MOVE_X = 124; // in dp
    private static final float OUTRO_MOVE_X = 113.5f; // in dp
    private static final float DIFF_Y = 5.5f; // in dp

    /**
     * Built lazily by ensurePositions and shared by every Tornado instance.
     */
    private static PointF[][] sPositions;
    
    /**
     * Start delay for each layer's intro X and Alpha animators; lower indices wait longest, and
     * the last seven layers start at once.
     */
    private static int[] INTRO_DELAYS_MS = {
            Timeline.calculateTime(0, 4), Timeline.calculateTime(0, 4), Timeline.calculateTime(0, 4), Timeline.calculateTime(0, 4),
            Timeline.calculateTime(0, 3), Timeline.calculateTime(0, 2), Timeline.calculateTime(0, 2), 0,
            0, 0, 0, 0,
            0, 0
    };

    private static final int INTRO_DURATION = Timeline.calculateTime(0, 25);
    private static final int LOOP_DURATION = Timeline.calculateTime(9, 12) - INTRO_DURATION;
    /**
     * Step between neighbouring layers' start delays in makeOutro.
     */
    private static final int OUTRO_DEALY = Timeline.calculateTime(0, 1);
    
    /**
     * Anchor and amplitudes are in dp until ensurePositions converts them in place; amplitudes
     * grow by 0.5 per layer, and phases, added to the cosine argument, step by 0.2 up to 0.
     */
    private static PointF sFloatingAnchor = new PointF(66.5f, 25);
    private static float[] sFloatingXs = {6, 6.5f, 7, 7.5f, 8, 8.5f, 9, 9.5f, 10, 10.5f, 11, 11.5f, 12, 12.5f};
    private static float[] sFloatingPhaseXs = {-2.6f, -2.4f, -2.2f, -2.0f, -1.8f, -1.6f, -1.4f, -1.2f, -1.0f, -0.8f, -0.6f, -0.4f, -0.2f, 0};
    
	public Tornado(Context context) {
		super(context);

        ensurePositions();
        init(context.getResources());
	}

    /**
     * The early return matters because the anchor and sFloatingXs are converted in place, so a
     * second pass would convert already converted values again.
     */
    private static void ensurePositions() {
        if (sPositions != null) {
            return;
        }
        
        sFloatingAnchor.x = Tornado.dpToPx(sFloatingAnchor.x);
        sFloatingAnchor.y = Tornado.dpToPx(sFloatingAnchor.y);
        
        sPositions = new PointF[NUM_RES][3];
        
        // intro start position, loop center position, intro end(outro start) position
        float x;
        float y = 0;
        
        float introMoveX = Tornado.dpToPx(-INTRO_MOVE_X);
        float outroMoveX = Tornado.dpToPx(OUTRO_MOVE_X);
        float diffY = Tornado.dpToPx(DIFF_Y);
        
        // Only y differs between layers, e.g. layer 2 gets y = 2 * dpToPx(5.5), with x at
        // dpToPx(-124) on entry, 0 at rest and dpToPx(113.5) on exit.
        for (int i = 0; i < NUM_RES; i++) {
            x = introMoveX;
            sPositions[i][INTRO_POS] = new PointF(x, y);
            x = 0;
            sPositions[i][LOOP_POS] = new PointF(x, y);
            x = outroMoveX;
            sPositions[i][OUTRO_POS] = new PointF(x, y); 
            
            sFloatingXs[i] = Tornado.dpToPx(sFloatingXs[i]);
            
            y += diffY;
        }     
    }
    
	@Override
	public Layer.Group makeContent(Resources resources) {
		Layer.Group parent = new Layer.Group();
        
        Weather.Floating layer;
        Layer.Sprite sprite;
        BitmapDrawable drawable;
        int i;
        
        for (i = 0; i < NUM_RES; i++) {
            // Zero Y distance keeps the wobble horizontal; the setX/setY calls below set the
            // offset that Floating adds on top of the wobble.
            layer = new Weather.Floating(sFloatingAnchor, sFloatingXs[i], 0, sFloatingPhaseXs[i], 0);
            layer.setX(sPositions[i][INTRO_POS].x).setY(sPositions[i][INTRO_POS].y).setAlpha(0);

            // Each layer decodes its own bitmap, centred inside the sprite.
            drawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, RES[i]));
            drawable.setGravity(Gravity.CENTER);
            sprite = new Layer.Sprite(drawable);
            layer.addChild(sprite);
            
            parent.addChild(layer);
        }

        return parent;
	}

	@Override
	protected Animator makeIntro(Layer.Group content) {
        
        // One Y animator plus three per layer gives 1 + 14 * 3 = 43 slots, filled in order through
        // index.
        Animator[] items = new Animator[1 + (NUM_RES * 3)];
        int index = 0;
        Layer layer = content.getChildAt(0);
        // With a single value, ObjectAnimator takes the start from the current Y and ends at layer
        // 0's intro y, which is 0.
        items[index++] = ObjectAnimator.ofFloat(layer, "Y", sPositions[0][INTRO_POS].y);
        
        DecelerateInterpolator decelerator = new DecelerateInterpolator();
        LinearInterpolator interpolator = new LinearInterpolator();
        
        for (int i = 0; i < NUM_RES; i++) {
            layer = content.getChildAt(i);
            
            float layerFrom = sPositions[i][INTRO_POS].x;
            float layerTo = sPositions[i][LOOP_POS].x;
            int delay = INTRO_DELAYS_MS[i];
            items[index] = ObjectAnimator.ofFloat(layer, "X", layerFrom, layerTo);
            items[index].setDuration(INTRO_DURATION);
            items[index].setStartDelay(delay);
            items[index++].setInterpolator(decelerator);
            
            // Time runs linearly from 0 to LOOP_DURATION / 1000 over LOOP_DURATION ms with no
            // delay, so every layer's cosine phase advances one unit per second.
            items[index] = ObjectAnimator.ofFloat(layer, "Time", 0f, LOOP_DURATION / 1000f);
            items[index].setDuration(LOOP_DURATION);
            items[index++].setInterpolator(interpolator);
            
            items[index] = ObjectAnimator.ofFloat(layer, "Alpha", 0, 1f);
            items[index].setDuration(INTRO_DURATION);
            items[index].setStartDelay(delay);
            items[index++].setInterpolator(decelerator);
        }
        
        AnimatorSet output = new AnimatorSet();
        output.playTogether(items);
        // On each start every layer is reset through getControl() to its start offset and zero
        // alpha, so a replay begins from the state makeContent left.
        output.addListener(new AnimatorListenerAdapter() {
            
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                Layer.Group content = getControl();
                for (int i = 0; i < NUM_RES; i++) {
                    PointF pos = sPositions[i][INTRO_POS];
                    content.getChildAt(i).setX(pos.x).setY(pos.y).setAlpha(0);
                }
            }
            
        });

        return output;
	}

    @Override
    protected Animator makeIntroResume(Layer.Group content) {
        return null;
    }

	@Override
	protected Animator makeLoop(Layer.Group content) {
        // Returning null leaves no "loop" entry in the map that Weather.onCreateAnimation builds.
        return null;
	}

    @Override
    protected Animator makeLoopResume(Layer.Group content) {
        return null;
    }

	@Override
	protected Animator makeOutro(Layer.Group content) {
        // One Y animator plus two per layer gives 1 + 14 * 2 = 29 slots.
        Animator[] items = new Animator[1 + (NUM_RES * 2)];
        int index = 0;
        
        Layer layer = content.getChildAt(0);
        items[index++] = ObjectAnimator.ofFloat(layer, "Y", sPositions[0][INTRO_POS].y);
        
        // Layer 0 waits 13 steps of OUTRO_DEALY and each later layer one step less, so layer 13
        // leaves at once and layer 0 leaves last.
        int delay = OUTRO_DEALY * (NUM_RES - 1);
        for (int i = 0; i < NUM_RES; i++) {
            layer = content.getChildAt(i);
            
            // X starts from the resting offset explicitly rather than from wherever the layer
            // currently is.
            items[index] = ObjectAnimator.ofFloat(layer, "X", sPositions[i][LOOP_POS].x, sPositions[i][OUTRO_POS].x);
            items[index].setDuration(INTRO_DURATION);
            items[index++].setStartDelay(delay);
            
            items[index] = ObjectAnimator.ofFloat(layer, "Alpha", 1f, 0);
            items[index].setDuration(INTRO_DURATION);
            items[index++].setStartDelay(delay);

            delay -= OUTRO_DEALY;
        }
        
        AnimatorSet output = new AnimatorSet();
        output.playTogether(items);
        // The set-level interpolator replaces the interpolator of every child animator.
        output.setInterpolator(new DecelerateInterpolator());
        
        return output;
	}

    @Override
    protected Animator makeOutroResume(Layer.Group content) {
        return null;
    }

}
