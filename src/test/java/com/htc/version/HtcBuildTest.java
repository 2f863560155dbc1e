/*
 * Checks that HtcBuild answers version keys from two sources: the Android release comes straight
 * from android.os.Build, and the UI version comes from the shared System customization reader,
 * which the test writes into directly. Unknown keys raise CustomizationValueNotFoundException.
 */
package com.htc.version;

import static org.junit.Assert.assertEquals;

import com.htc.customization.CustomizationValueNotFoundException;
import com.htc.customization.HtcCustomizationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Version query: Android release from the build, UI version from the customization store. */
@RunWith(RobolectricTestRunner.class)
public class HtcBuildTest {

    @After
    public void clear() {
        // The reader is process-wide, so a value written by a test is set back to null so that
        // later tests see it unset.
        HtcCustomizationManager.getInstance().getCustomizationReader("System", 1, false).put("sense_version", null);
    }

    @Test
    public void readsVersionsFromBuildAndCustomization() throws Exception {
        HtcBuild build = new HtcBuild();
        assertEquals(android.os.Build.VERSION.RELEASE, build.getStringValue("android.version"));
        // With no sense_version stored the answer is an empty string, not null.
        assertEquals("", build.getStringValue("htc.sense.version"));

        HtcCustomizationManager.getInstance().getCustomizationReader("System", 1, false).put("sense_version", "6.0");
        assertEquals("6.0", build.getStringValue("htc.sense.version"));
    }

    @Test(expected = CustomizationValueNotFoundException.class)
    public void unknownKeyIsRefused() throws Exception {
        new HtcBuild().getStringValue("htc.unknown");
    }
}
