/*
 * Checks the pixel sizes the player lays itself out by against values derived from the theme and
 * display metrics of an activity that has been set up.
 */
package com.htc.videowidget.videoview.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.TypedValue;

import com.htc.videowidget.videoview.utilities.subtitle.SubtitleConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sizes the player lays itself out by: action bar, navigation bar, default subtitle text. */
@RunWith(RobolectricTestRunner.class)
public class UIHelperTest {

    @Test
    public void measuresTheScreenParts() {
        // The activity is fully set up, so its theme and resources carry the configuration that
        // the helpers read.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true);
        // The expected action bar height is the theme's actionBarSize resolved and converted to
        // whole pixels for this display.
        int actionBar = TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
        assertEquals(actionBar, UIHelper.getActionBarHeight(activity));
        assertTrue(UIHelper.getNavigationBarPortHeight(activity) > 0);

        // the subtitle list style sets 20sp
        int expected = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                activity.getResources().getDisplayMetrics());
        // The (int) cast truncates, so the default size has to equal 20sp at this density, rounded
        // down.
        assertEquals(expected, SubtitleConstant.getDefaultSize(activity));
    }
}
