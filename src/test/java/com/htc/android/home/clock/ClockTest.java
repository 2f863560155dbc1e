/*
 * Tests the home clock widgets. Each test registers views in a Bundle under the FlipConsts or
 * AnalogConsts keys and hands the bundle to a control class, which looks the views up by those
 * ids. The flip clock maps hours and minutes to digit drawables in 12- or 24-hour form, and it
 * animates only the tabs whose value changed. FlipDigitalView fills digit pairs and centres a lone
 * hour digit. TransparentTabView runs one flip and ends on the new digit with the old panels
 * hidden. AnalogControls picks a drawable set from the panel size and a dial from day or night.
 */
package com.htc.android.home.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.htc.android.home.res.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The flip clock, its digit views, the transparent flip and the analog skin. */
@RunWith(RobolectricTestRunner.class)
public class ClockTest {
    /**
     * The array index is the digit value, so DIGITS[7] is the drawable that shows 7.
     */
    private static final int[] DIGITS = { R.drawable.weather_clock_up_0, R.drawable.weather_clock_up_1,
            R.drawable.weather_clock_up_2, R.drawable.weather_clock_up_3, R.drawable.weather_clock_up_4,
            R.drawable.weather_clock_up_5, R.drawable.weather_clock_up_6, R.drawable.weather_clock_up_7,
            R.drawable.weather_clock_up_8, R.drawable.weather_clock_up_9 };
    /**
     * Index 0 is the AM image and index 1 is the PM image.
     */
    private static final int[] AM_PM = { R.drawable.sun_code, R.drawable.moon_code };
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The generated id is stored under the key that the control classes read, which is how they
     * find each view.
     */
    private <T extends View> T add(ViewGroup parent, T view, Bundle ids, String key) {
        view.setId(View.generateViewId());
        ids.putInt(key, view.getId());
        parent.addView(view);
        return view;
    }

    private ImageView image(ViewGroup parent, Bundle ids, String key) {
        return add(parent, new ImageView(context), ids, key);
    }

    private static int shownRes(ImageView view) {
        Drawable d = view.getDrawable();
        // Returns the resource id the shown drawable was inflated from, or 0 when the view shows
        // nothing.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void flipClockShowsTwelveOrTwentyFourHourDigitsAndFlipsOnlyChangedTabs() {
        FrameLayout parent = new FrameLayout(context);
        // The digits live in root; the week-date view is added to root's parent, and the date
        // assertion below shows that the clock still finds it there.
        FrameLayout root = new FrameLayout(context);
        parent.addView(root);
        Bundle b = new Bundle();
        TextView weekDate = add(parent, new TextView(context), b, FlipConsts.ID_WEEK_DATE);
        ImageView hourTen = image(root, b, FlipConsts.ID_DIGITAL_HOUR_TEN);
        ImageView hourUnit = image(root, b, FlipConsts.ID_DIGITAL_HOUR_UNIT);
        ImageView hourCenter = image(root, b, FlipConsts.ID_DIGITAL_HOUR_CENTER);
        ImageView amPm = image(root, b, FlipConsts.ID_DIGITAL_AM_PM);
        ImageView minuteTen = image(root, b, FlipConsts.ID_DIGITAL_MINUTE_TEN);
        ImageView minuteUnit = image(root, b, FlipConsts.ID_DIGITAL_MINUTE_UNIT);
        View hourFlap = add(root, new FrameLayout(context), b, FlipConsts.ID_LEFT_UP_TAB);
        View minuteFlap = add(root, new FrameLayout(context), b, FlipConsts.ID_RIGHT_UP_TAB);
        b.putIntArray(FlipConsts.DRAWABLE_NUMBER_RESOURCE, DIGITS);
        b.putIntArray(FlipConsts.DRAWABLE_AM_PM_RESOURCE, AM_PM);
        b.putString(FlipConsts.PACKAGE_NAME, context.getPackageName());
        FlipControls clock = new FlipControls();
        // setControls resolves every id in the bundle against root and keeps the digit and AM/PM
        // resource arrays.
        clock.setControls(context, b, root);

        Calendar time = Calendar.getInstance();
        // The calendar is set to 00:05 on the first of January.
        time.set(2030, Calendar.JANUARY, 1, 0, 5);
        // In 12-hour form, hour 0 reads as 12: tens shows 1, units shows 2, the centre digit is
        // hidden, and the AM image shows.
        clock.setImageDrawable(time, false, "MMM d", false);
        assertEquals(R.drawable.weather_clock_up_1, shownRes(hourTen));
        assertEquals(R.drawable.weather_clock_up_2, shownRes(hourUnit));
        assertEquals(View.INVISIBLE, hourCenter.getVisibility());
        assertEquals(R.drawable.sun_code, shownRes(amPm));
        assertEquals(R.drawable.weather_clock_up_0, shownRes(minuteTen));
        assertEquals(R.drawable.weather_clock_up_5, shownRes(minuteUnit));
        // The month abbreviation is normalised because the clock may upper-case it.
        assertEquals("Jan 1", weekDate.getText().toString().replace("JAN", "Jan"));

        time.set(Calendar.HOUR_OF_DAY, 13);
        // With the second argument true the hour reads 13, so units shows 3 and the AM/PM view
        // hides.
        clock.setImageDrawable(time, true, null, false);
        assertEquals(R.drawable.weather_clock_up_3, shownRes(hourUnit));
        assertEquals(View.INVISIBLE, amPm.getVisibility());

        time.set(Calendar.MINUTE, 6);
        // Only the minute changes, 5 to 6, so only the minute flap receives an animation and the
        // hour flap has none.
        clock.setImageDrawable(time, true, null, true);
        assertNotNull(minuteFlap.getAnimation());
        assertNull(hourFlap.getAnimation());
        assertEquals(R.drawable.weather_clock_up_6, shownRes(minuteUnit));
    }

    @Test
    public void digitViewCentresOneDigitOrZeroPads() {
        FrameLayout root = new FrameLayout(context);
        Bundle b = new Bundle();
        ImageView ten = image(root, b, FlipConsts.ID_DIGITAL_MINUTE_TEN);
        ImageView unit = image(root, b, FlipConsts.ID_DIGITAL_MINUTE_UNIT);
        ImageView center = image(root, b, FlipConsts.ID_DIGITAL_HOUR_CENTER);
        FlipDigitalView digits = new FlipDigitalView(root, DIGITS, AM_PM, context.getResources());
        digits.setMinuteControls(b);
        // A single-digit value is zero-padded: 7 shows as 0 and 7.
        digits.setValue(7);
        assertEquals(R.drawable.weather_clock_up_0, shownRes(ten));
        assertEquals(R.drawable.weather_clock_up_7, shownRes(unit));
        // A three-digit value leaves the tens view without a drawable.
        digits.setValue(123);
        assertEquals(0, shownRes(ten));

        b.putInt(FlipConsts.ID_DIGITAL_HOUR_TEN, ten.getId());
        b.putInt(FlipConsts.ID_DIGITAL_HOUR_UNIT, unit.getId());
        // The same two views are registered again as hour views, together with the centre view.
        digits.setHourControls(b);
        digits.setValue(9);
        // As an hour, 9 is shown alone in the centre view and the tens view is hidden.
        assertEquals(R.drawable.weather_clock_up_9, shownRes(center));
        assertEquals(View.INVISIBLE, ten.getVisibility());
        // Clearing removes the centre digit's drawable.
        digits.clear();
        assertEquals(0, shownRes(center));
    }

    @Test
    public void transparentFlipEndsOnTheNewDigitWithTheFlapsHidden() {
        FrameLayout clock = new FrameLayout(context);
        Bundle b = new Bundle();
        FrameLayout[] panels = new FrameLayout[4];
        // In order: the current upper and lower halves, then the next upper and lower halves.
        String[] containers = { "right_up_container", "right_down_container", "right_up_next", "right_down_next" };
        ImageView[][] digits = new ImageView[4][2];
        for (int i = 0; i < 4; i++) {
            panels[i] = add(clock, new FrameLayout(context), b, containers[i]);
            digits[i][0] = new ImageView(context);
            digits[i][1] = new ImageView(context);
            // Every panel reuses ids 101 and 102, so each lookup is resolved inside its own panel
            // rather than across the whole clock.
            digits[i][0].setId(101);
            digits[i][1].setId(102);
            panels[i].addView(digits[i][0]);
            panels[i].addView(digits[i][1]);
        }
        b.putInt(FlipConsts.ID_DIGITAL_MINUTE_TEN, 101);
        b.putInt(FlipConsts.ID_DIGITAL_MINUTE_UNIT, 102);
        TransparentTabView tab = new TransparentTabView(clock, DIGITS, DIGITS, AM_PM);
        tab.setMinuteControls(b, 0f);

        // Flipping from 41 to 42 first shows the old unit digit 1 in the visible current-upper
        // panel.
        tab.applyRotation(41, 42);
        assertEquals(View.VISIBLE, panels[0].getVisibility());
        assertEquals(R.drawable.weather_clock_up_1, shownRes(digits[0][1]));
        // One idled second lets the flip animation finish.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(R.drawable.weather_clock_up_2, shownRes(digits[3][1]));
        assertEquals(1f, panels[3].getAlpha(), 0f);
        assertEquals(View.INVISIBLE, panels[0].getVisibility());
        // At the end, the next-lower panel shows 2 at full alpha, and both current panels are
        // hidden.
        assertEquals(View.INVISIBLE, panels[1].getVisibility());
    }

    @Test
    public void analogSkinPicksItsSizeSetByWidthAndItsDialByDay() throws Exception {
        RelativeLayout parent = new RelativeLayout(context);
        FrameLayout root = new FrameLayout(context);
        // The root gets 100×100 layout params inside a RelativeLayout parent.
        parent.addView(root, new RelativeLayout.LayoutParams(100, 100));
        FrameLayout panel = new FrameLayout(context);
        root.addView(panel);
        Bundle b = new Bundle();
        ImageView dial = add(root, new ImageView(context), b, AnalogConsts.ID_DIAL_PANEL);
        TextView center = add(root, new TextView(context), b, AnalogConsts.ID_CENTER_LINE);
        // Every public DRAWABLE_ key is first given the leaf drawable, so any resource the
        // controls look up resolves; specific keys are overridden below.
        for (java.lang.reflect.Field key : AnalogConsts.class.getFields()) {
            if (key.getName().startsWith("DRAWABLE_")) b.putInt((String) key.get(null), R.drawable.leaf);
        }
        b.putString(AnalogConsts.PACKAGE_NAME, context.getPackageName());
        b.putInt(AnalogConsts.ANALOG_TYPE, 2);
        // Below 200 selects the small set, above 400 the full set, and anything between keeps the
        // default set.
        b.putInt(AnalogConsts.DIMEN_SMALL_THRESHOLD, 200);
        b.putInt(AnalogConsts.DIMEN_FULL_THRESHOLD, 400);
        b.putInt(AnalogConsts.DRAWABLE_HOUR_HAND_DAY, R.drawable.cloud_m);
        b.putInt(AnalogConsts.DRAWABLE_SMALL_HOUR_HAND_DAY, R.drawable.cloud_s);
        b.putInt(AnalogConsts.DRAWABLE_FULL_HOUR_HAND_DAY, R.drawable.cloud_l);
        b.putInt(AnalogConsts.DRAWABLE_DIAL_DAY, R.drawable.sun);
        b.putInt(AnalogConsts.DRAWABLE_DIAL_NIGHT, R.drawable.moon);
        b.putString(AnalogConsts.STRING_SEPERATOR, " ");
        AnalogControls analog = new AnalogControls();
        analog.setControls(context, b, panel);

        analog.setPanelSize(150, 150);
        // A 150 panel is below the 200 threshold, so the day hour hand comes from the small
        // drawable.
        assertEquals(R.drawable.cloud_s, shadowOf(analog.mHourHandDay).getCreatedFromResId());
        analog.setPanelSize(450, 450);
        // A 450 panel is above 400, so the full drawable is used.
        assertEquals(R.drawable.cloud_l, shadowOf(analog.mHourHandDay).getCreatedFromResId());
        // The dial view is resized to the panel width.
        assertEquals(450, dial.getLayoutParams().width);
        analog.setPanelSize(300, 300);
        // A 300 panel falls between the thresholds and falls back to the default hour hand.
        assertEquals(R.drawable.cloud_m, shadowOf(analog.mHourHandDay).getCreatedFromResId());
        analog.updatePanel(false);
        // With false, the panel switches to the night dial.
        assertEquals(R.drawable.moon, shownRes(dial));

        // Day starts at 6:00 inclusive and ends before 18:00: 5:59 is night, 6:00 is day, and
        // 18:00 is night.
        assertFalse(analog.getIsDay(5, 59));
        assertTrue(analog.getIsDay(6, 0));
        assertFalse(analog.getIsDay(18, 0));
        Calendar time = Calendar.getInstance();
        time.set(2030, Calendar.JANUARY, 1);
        analog.updateWeekDate(time, "MMM d");
        // The centre text is upper-cased before comparing, because the month's letter case may
        // vary; the check only needs the date at the end.
        assertTrue(center.getText().toString().toUpperCase().endsWith("JAN 1"));
    }
}
