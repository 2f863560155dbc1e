/*
 * Loads resolution entries from an XML resource through EnvSetting and looks them up by width and
 * height.
 */
package com.htc.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource pipeline: aapt's apk and R, read by a class of the library under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class EnvSettingTest {

    @Test
    public void readsResolutionsFromTheXmlResource() {
        EnvSetting setting = new EnvSetting(RuntimeEnvironment.getApplication(), com.htc.R.xml.weather_env_setting);

        // 480×800 has an entry with a vertical offset of 40 and an x scale of 1.5; 1080×1920 has
        // none, so getEnv returns null and the offset getters fall back to 0.
        EnvSetting.Env env = setting.getEnv(480, 800);
        assertEquals(40, setting.getOffsetY(480, 800));
        assertEquals(1.5f, env.scale_x_, 0.0001f);
        assertNull(setting.getEnv(1080, 1920));
        assertEquals(0, setting.getOffsetX(1080, 1920));
    }
}
