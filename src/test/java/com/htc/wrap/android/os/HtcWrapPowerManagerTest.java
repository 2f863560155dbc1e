/*
 * Drives the power manager wrappers under Robolectric in two independent tests. In the first, a
 * CPU boost lock built from two OR-ed flags and the highest frequency level is acquired and then
 * released, and four bad argument sets are each refused. In the second, the brightness read
 * through the IPowerManager wrapper follows the stored system setting until an override is set,
 * and a negative override hands it back to the setting.
 */
package com.htc.wrap.android.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A CPU boost lock is made only for a known flag with a level in its range; the brightness. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapPowerManagerTest {

    /**
     * Passes only when the constructor throws IllegalArgumentException or NullPointerException.
     * Reaching the next line means the arguments were accepted, so the AssertionError, which
     * neither catch branch takes, fails the test and names the flag and level.
     */
    private static void assertRefused(HtcWrapPowerManager pm, int flag, int level, String tag) throws Exception {
        try {
            pm.newHtcCpuCtrlWrap(flag, level, tag);
            throw new AssertionError("accepted " + flag + "/" + level);
        } catch (IllegalArgumentException | NullPointerException expected) {
        }
    }

    @Test
    public void checksArgumentsAndHoldsTheLock() throws Exception {
        HtcWrapPowerManager pm = new HtcWrapPowerManager(RuntimeEnvironment.getApplication());
        HtcWrapPowerManager.HtcCpuCtrlWrap lock = pm.newHtcCpuCtrlWrap(
                HtcWrapPowerManager.CPU_MAX_FREQ | HtcWrapPowerManager.CPU_MIN_NUM,
                HtcWrapPowerManager.CPU_FREQ_HIGHEST, "boost");
        lock.acquire();
        assertTrue(lock.isHeld());
        lock.release();
        assertFalse(lock.isHeld());

        // The four refusals are CPU_MIN_NUM alone with the highest level, level 0 with
        // CPU_MAX_FREQ, flag 0, and a null tag. The null tag is why assertRefused also accepts
        // NullPointerException.
        assertRefused(pm, HtcWrapPowerManager.CPU_MIN_NUM, HtcWrapPowerManager.CPU_FREQ_HIGHEST, "t");
        assertRefused(pm, HtcWrapPowerManager.CPU_MAX_FREQ, 0, "t");
        assertRefused(pm, 0, 1, "t");
        assertRefused(pm, HtcWrapPowerManager.CPU_MAX_FREQ, 1, null);
    }

    @Test
    public void brightnessIsTheSettingWhileNotOverridden() throws Exception {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 77);
        HtcWrapIPowerManager ipm = new HtcWrapIPowerManager();
        assertEquals(77, ipm.fetchCurrentBrightnessValue());
        // 30 overrides the stored 77; -1 then clears the override, so the next read falls back to
        // the setting's 77.
        ipm.setBacklightBrightness(30);
        assertEquals(30, ipm.fetchCurrentBrightnessValue());
        ipm.setBacklightBrightness(-1);
        assertEquals(77, ipm.fetchCurrentBrightnessValue());
    }
}
