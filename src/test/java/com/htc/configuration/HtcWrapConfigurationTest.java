/*
 * Exercises the static HtcWrapConfiguration helpers against the Robolectric application context:
 * the simple-mode flag, a stored font scale that is checked and then applied to the context's
 * resources, a stored theme category that picks a row of style ids, and the theme colour list.
 * These values persist in the shared context between calls, so each test depends on the reset that
 * runs after it.
 */
package com.htc.configuration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.htc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** UI configuration: simple mode, font scale, theme ids and the theme colour list. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapConfigurationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Puts simple mode, font scale and theme category back to off, 1.0 and 0, which are the
     * starting values the assertions assume.
     */
    @After
    public void reset() {
        HtcWrapConfiguration.setSimpleMode(context, false);
        HtcWrapConfiguration.setHtcFontscale(context, 1.0f, 1.0f);
        HtcWrapConfiguration.setHtcThemeId(context, 0);
    }

    @Test
    public void modesAndFontScaleAreKeptAndApplied() {
        assertFalse(HtcWrapConfiguration.getMode(context, HtcWrapConfiguration.HTC_SIMPLE_MODE));
        assertTrue(HtcWrapConfiguration.setSimpleMode(context, true));
        assertTrue(HtcWrapConfiguration.getMode(context, HtcWrapConfiguration.HTC_SIMPLE_MODE));

        // Storing 1.3 counts as a change against the old scale 1.0, and applying it writes 1.3
        // into the resources' Configuration.
        assertTrue(HtcWrapConfiguration.setHtcFontscale(context, 1.3f, 1.0f));
        assertTrue(HtcWrapConfiguration.checkHtcFontscaleChanged(context, 1.0f));
        assertTrue(HtcWrapConfiguration.applyHtcFontscale(context));
        assertEquals(1.3f, context.getResources().getConfiguration().fontScale, 0.001f);
        // The boolean overload reports false here because the stored scale has already been
        // applied.
        assertFalse(HtcWrapConfiguration.checkHtcFontscaleChanged(context, false));
    }

    @Test
    public void themeIdComesFromTheCategoryRow() {
        HtcWrapConfiguration.setHtcThemeId(context, 1);
        // An index of -1 returns the stored category number instead of a style id.
        assertEquals(1, HtcWrapConfiguration.getHtcThemeId(context, -1));
        // Category 1 with index 2 gives HtcSkin_Green2.
        assertEquals(R.style.HtcSkin_Green2, HtcWrapConfiguration.getHtcThemeId(context, 2));
        // An index outside the row falls back to the row's first theme.
        assertEquals(R.style.HtcSkin, HtcWrapConfiguration.getHtcThemeId(context, 9));

        // A category outside the table falls back to the first category.
        HtcWrapConfiguration.setHtcThemeId(context, 7);
        // Category 7 is out of the table, so -1 reports category 0, and index 4 of that row gives
        // HtcSkin_Blue4.
        assertEquals(0, HtcWrapConfiguration.getHtcThemeId(context, -1));
        assertEquals(R.style.HtcSkin_Blue4, HtcWrapConfiguration.getHtcThemeId(context, 4));
    }

    @Test
    public void themeColoursListTheWallpapersAfterTheCarrierOnes() {
        // The list has two entries, and index 1 holds the green wallpaper's file name, UID, theme
        // id and four ARGB colours.
        List<HtcWrapConfiguration.ThemeColor> colours = HtcWrapConfiguration.getThemeColor(context);

        assertEquals(2, colours.size());
        HtcWrapConfiguration.ThemeColor green = colours.get(1);
        assertEquals("wallpaper_green.jpg", green.getFileName());
        assertEquals("THEME1", green.getThemeUID());
        assertEquals(1, green.getThemeID());
        assertArrayEquals(new int[] {0xff1b5e20, 0xff388e3c, 0xff66bb6a, 0xffa5d6a7}, green.getColor());
    }
}
