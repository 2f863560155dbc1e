/*
 * Constructs each weather scene on the application context and checks what the scenes build. Each
 * scene must produce content and at least "intro" and "outro" animations, keyed by name in
 * getAnimations. It also checks that a cloud's looping sway ends exactly one full cycle later.
 * Showers must build for every dripping type, and a resumed intro on two of the scenes must bring
 * the moon layer back to full alpha.
 */
package com.htc.android.animation.timeline.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;

import com.htc.android.animation.timeline.Layer;
import com.htc.android.animation.timeline.Timeline;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Every weather scene builds its layers and its intro and outro. */
@RunWith(RobolectricTestRunner.class)
public class WeatherScenesTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @Test
    public void everySceneHasItsSections() {
        // The list covers each scene class, several with different constructor flags or dripping
        // types.
        List<Timeline> scenes = Arrays.<Timeline>asList(new Sunny(c), new Moon(c), new Clear(c), new Cloudy(c),
                new Cold(c), new Hot(c), new Windy(c), new Tornado(c),
                new Hazy(c, true), new IntermittentClouds(c, false), new MostlyCloudy(c, true),
                new MostlySunny(c, false), new PartlySunny(c, true), new SandDust(c, true),
                new Dreary(c, Boolean.TRUE), new PartlyClouds(c, Dripping.Type.RAIN),
                new PartlySunny(c, Dripping.Type.SNOW, false),
                new MostlyShowers(c, Dripping.Type.THUNDER, true),
                new PlaceHolder(c, com.htc.android.home.res.R.drawable.sun_code));
        for (Timeline scene : scenes) {
            // The scene's simple class name is the failure message, so a failure names the scene
            // that lacked content or a section.
            assertNotNull(scene.getClass().getSimpleName(), scene.getContent());
            assertTrue(scene.getClass().getSimpleName(),
                    scene.getAnimations().keySet().containsAll(Arrays.asList("intro", "outro")));
        }
    }

    @Test
    public void cloudsSwayThroughAFullCycleWhileLooping() {
        Animator loop = new Cloudy(c).getAnimations().get("loop");
        // The loop is expected to be an ObjectAnimator whose target is the Weather.Floating layer;
        // either cast throws if that changes.
        Weather.Floating cloud = (Weather.Floating) ((ObjectAnimator) loop).getTarget();
        loop.start();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Once the loop has run for ten seconds of idled time, the cloud's time sits at 2π, one
        // full sway cycle.
        assertEquals(2 * Math.PI, cloud.getTime(), 0.001);
    }

    @Test
    public void showersBuildForEveryDrippingType() {
        // Iterating Type.values() makes any newly added dripping type part of this check.
        for (Dripping.Type type : Dripping.Type.values()) {
            Showers showers = new Showers(c, type);
            assertNotNull(type.name(), showers.getContent());
            assertNotNull(type.name(), showers.getAnimations().get("outro"));
        }
    }

    @Test
    public void aResumedNightIntroFadesTheMoonItselfIn() {
        for (Weather scene : new Weather[] {new MostlyCloudy(c, false), new PartlySunny(c, false)}) {
            // The test treats the first child of the control's first group as the moon layer.
            Layer moon = ((Layer.Group) scene.getControl().getChildAt(0)).getChildAt(0);
            // Starting from half alpha shows that the resumed intro itself fades the moon up to 1,
            // rather than leaving it where it was.
            moon.setAlpha(0.5f);
            scene.makeIntroResume(scene.getControl()).start();
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertEquals(scene.getClass().getSimpleName(), 1f, moon.getAlpha(), 0.001f);
        }
    }
}
