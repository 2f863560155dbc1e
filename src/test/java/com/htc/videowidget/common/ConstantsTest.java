/*
 * Checks the static getters of Constants against flags written into the video widget's
 * customization reader and against secure settings the test sets. The reader persists across
 * tests, so each flag a test sets is reset to false afterwards. One flag is read only when the
 * Constants class initializes, so that case loads a second copy of the class in its own class
 * loader and reads its field reflectively.
 */
package com.htc.videowidget.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;

import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device's video settings: customization flags and the system caption settings. */
@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {
    /**
     * Flags put on this reader change what Constants reports, as the assertions below show.
     */
    private final HtcCustomizationReader video =
            HtcCustomizationManager.getInstance().getCustomizationReader("HtcVideoWidget", 1, false);

    /**
     * Resets the three flags the tests may set, so a later test in the same process starts with
     * each of them false.
     */
    @After
    public void clear() {
        video.put("htcvideowidget_is_china_sku", false);
        video.put("support_boomsound_effect", false);
        video.put("htcvideowidget_raise_priority_for_share", false);
    }

    @Test
    public void readsTheDevicesFlagsAndCaptionSettings() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(Constants.isChina());
        video.put("htcvideowidget_is_china_sku", true);
        video.put("support_boomsound_effect", true);
        assertTrue(Constants.isChina());
        assertTrue(Constants.isSupportBoomSound());
        assertFalse(Constants.isSupportHarmanSound());

        // The caption setting takes effect right after putInt, with no reload of Constants.
        assertFalse(Constants.isEnableCC(context));
        Settings.Secure.putInt(context.getContentResolver(), "accessibility_captioning_enabled", 1);
        assertTrue(Constants.isEnableCC(context));

        assertFalse(Constants.isUsingGoogleCCOpacity(context));
        Settings.Secure.putInt(context.getContentResolver(), "htc_settings_provider_version", 38);
        // A settings provider version of 38 turns the opacity check on, while the unset value left
        // it off.
        assertTrue(Constants.isUsingGoogleCCOpacity(context));
        // the operator check applies only to the operator's own package
        assertFalse(Constants.isUnsupportedPackage("com.example.other"));
    }

    @Test
    public void namesTheOperatorPackageWhenTheRaisePriorityFlagIsOnAtLoad() throws Exception {
        // Set before the copy is loaded, so its static initializer sees the flag on.
        video.put("htcvideowidget_raise_priority_for_share", true);
        // the flags are read once, when the class loads, so load it afresh in its own class loader
        ClassLoader parent = Constants.class.getClassLoader();
        byte[] bytes;
        // The bytes come from the parent loader's classpath, so the copy matches the class under
        // test.
        try (InputStream in = parent.getResourceAsStream("com/htc/videowidget/common/Constants.class")) {
            bytes = in.readAllBytes();
        }
        ClassLoader fresh = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Every other class is delegated to the parent, so the copy shares the
                // customization reader and its flags with the test.
                if (!name.equals(Constants.class.getName())) {
                    return super.loadClass(name, resolve);
                }
                Class<?> loaded = findLoadedClass(name);
                // findLoadedClass keeps a second request from calling defineClass again, which
                // would throw a LinkageError for a duplicate definition.
                return loaded != null ? loaded : defineClass(name, bytes, 0, bytes.length);
            }
        };
        // Passing true initializes the copy now, running its static initializer.
        Class<?> constants = Class.forName(Constants.class.getName(), true, fresh);
        // The field is read by reflection because the copy is a different Class from the Constants
        // compiled against here; the expected value comes from the original class.
        assertEquals(Constants.PKG_ORANGE_PHOTO, constants.getField("TOP_PRIORITY_OPERATOR_NAME").get(null));
    }
}
