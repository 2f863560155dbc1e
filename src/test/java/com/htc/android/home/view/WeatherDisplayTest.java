/*
 * Checks WeatherDisplay, whose children are a TimelineView at index 0, a TextView at index 1 and
 * an optional icon ImageView at index 2. setWeatherAnimation moves a timeline through its named
 * segments intro, loop and outro as the main looper runs. When a new timeline is set, the old one
 * plays its outro before the swap. setWeatherText chooses between the main text and two prompt
 * texts, using the view's clickable state and the location and auto-sync flags.
 */
package com.htc.android.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.htc.android.animation.timeline.TimelineView;
import com.htc.android.animation.timeline.weather.Moon;
import com.htc.android.animation.timeline.weather.Sunny;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The masthead weather area swaps timelines through their outro and intro. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDisplayTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void swappingWeatherPlaysTheOldOutroThenTheNewIntroAndLoop() {
        // The display builds its children itself, so the TimelineView is read back by child index.
        WeatherDisplay display = new WeatherDisplay(context);
        TimelineView timelineView = (TimelineView) display.getChildAt(0);
        Sunny sunny = new Sunny(context);
        Moon moon = new Moon(context);

        display.setWeatherAnimation(sunny, true);
        assertEquals("intro", timelineView.getNowPlayingName());
        // After the intro finishes on the main looper, the timeline moves on to "loop".
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("loop", timelineView.getNowPlayingName());

        display.setWeatherAnimation(moon, true);
        // Right after asking for the moon, the old sunny timeline is still attached while it plays
        // its "outro".
        assertSame(sunny, timelineView.getTimeline());
        assertEquals("outro", timelineView.getNowPlayingName());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Once the outro has run out during the idle, the new timeline replaces it.
        assertSame(moon, timelineView.getTimeline());

        // A null animation removes the timeline and hides the TimelineView as INVISIBLE, not GONE,
        // so it keeps its place in the layout.
        display.setWeatherAnimation(null, false);
        assertNull(timelineView.getTimeline());
        assertEquals(View.INVISIBLE, timelineView.getVisibility());
    }

    @Test
    public void promptTextsTakeOverWhenLocationOrAutoSyncIsOff() {
        WeatherDisplay display = new WeatherDisplay(context);
        display.setClickable(true);
        WeatherTimeKeeper.WeatherInfo info = new WeatherTimeKeeper.WeatherInfo();
        info.mText = "24°";
        info.mText2 = "Turn on location";
        info.mText3 = "Turn on auto sync";
        info.mIsAutoSync = false;
        info.mIsLocationEnabled = false;
        // With location off, the location prompt wins over the auto-sync prompt, and the text may
        // take up to six lines.
        display.setWeatherText(info);
        TextView text = (TextView) display.getChildAt(1);
        assertEquals("Turn on location", text.getText().toString());
        assertEquals(6, text.getMaxLines());

        // With location on but auto sync still off, the auto-sync prompt is shown.
        info.mIsLocationEnabled = true;
        display.setWeatherText(info);
        assertEquals("Turn on auto sync", text.getText().toString());

        display.setClickable(false);
        // Not clickable, so the temperature text is shown even though auto sync is off, and the
        // line limit drops to 3.
        display.setWeatherText(info);
        assertEquals("24°", text.getText().toString());
        assertEquals(3, text.getMaxLines());

        // Setting an icon adds an ImageView as the third child.
        display.setWeatherIcon(new ColorDrawable(0xff00ff00));
        assertEquals(ImageView.class, display.getChildAt(2).getClass());
        // The cast selects the CharSequence overload of setWeatherText. A null text leaves the
        // display with two children.
        display.setWeatherText((CharSequence) null);
        assertEquals(2, display.getChildCount());
    }
}
