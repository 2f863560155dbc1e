/*
 * Condition icons and texts are read from a separate resource app. Until that app is installed and
 * init is called again, StateResources reports not ready and gives null icons and empty texts. The
 * conversion of external condition codes works on an instance that was never initialised.
 */
package com.htc.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Condition icons and texts from the weather resource app. */
@RunWith(RobolectricTestRunner.class)
public class StateResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void conditionIconsAndTextsComeFromTheResourceAppOnceInstalled() {
        // With no resource app present, init leaves the instance not ready.
        StateResources states = new StateResources();
        states.init(context);
        assertFalse(states.isReady());
        assertNull(states.getConditionIcon(1));
        assertEquals("", states.getConditionText(1));

        // init runs again after the install so that this same instance picks up the app.
        com.htc.host.ResourceApps.install(RuntimeEnvironment.getApplication(), "com.htc.weather.res");
        states.init(context);
        assertTrue(states.isReady());
        assertEquals("Sunny", states.getConditionText(1));
        assertEquals("Rain and snow", states.getConditionText(29));
        assertEquals("Tornado", states.getConditionText(54));
        // Code 9 has no text and gives "", the same as the not-ready case.
        assertEquals("", states.getConditionText(9));
        // Icons are looked up per graphic type, and the bitmap form comes back with a nonzero
        // width.
        assertNotNull(states.getConditionIcon(12, StateResources.GRAPHIC_TYPE.vectorgraphic_dark_xl));
        Bitmap icon = states.getConditionIconBitmap(33, StateResources.GRAPHIC_TYPE.colorgraphic);
        assertTrue(icon.getWidth() > 0);
    }

    @Test
    public void huafengCodesMapToTheirConditions() {
        StateResources states = new StateResources();
        // Codes map through the conversion as 0 to 1, 3 to 18 and 35 to 11, while 36 gives 0.
        assertEquals(1, states.Huafeng2ACCU(0));
        assertEquals(18, states.Huafeng2ACCU(3));
        assertEquals(11, states.Huafeng2ACCU(35));
        assertEquals(0, states.Huafeng2ACCU(36));
    }
}
