/*
 * Checks the lock pattern wrappers. A four-cell pattern converts to a string and back to equal
 * cells, and a view with input disabled ignores a touch. Password complexity is low for a short
 * string and high for a long mixed one, and the tactile feedback check follows the haptic system
 * setting. With a LockSettingsService registered under "lock_settings" and nothing set, the device
 * is not secure and the stored quality is 0.
 */
package com.htc.wrap.com.android.internal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;

import com.android.internal.widget.ILockSettings;
import com.android.internal.widget.LockPatternView;
import com.android.server.LockSettingsService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

/** A drawn pattern is stored as a string and read back as the same cells; password scoring, haptics; no lock is not secure. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapLockPatternUtilsTest {

    @Test
    public void patternSurvivesItsStringForm() {
        // The last cell, row 2 and column 1, checks that columns survive the round trip, not only
        // the diagonal where row equals column.
        List<HtcWrapLockPatternView.Cell> pattern = Arrays.asList(
                HtcWrapLockPatternView.Cell.of(0, 0), HtcWrapLockPatternView.Cell.of(1, 1),
                HtcWrapLockPatternView.Cell.of(2, 2), HtcWrapLockPatternView.Cell.of(2, 1));
        String stored = HtcWrapLockPatternUtils.patternToString(pattern);
        // One character per cell, so four cells give length 4.
        assertEquals(4, stored.length());
        List<HtcWrapLockPatternView.Cell> back = HtcWrapLockPatternUtils.stringToPattern(stored);
        assertEquals(pattern, back);
        assertEquals(1, back.get(3).getColumn());
    }

    @Test
    public void disabledViewIgnoresTouches() {
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication());
        HtcWrapLockPatternView.disableInput(view);
        long now = SystemClock.uptimeMillis();
        // Even ACTION_DOWN at (10, 10), which would start a pattern, returns false once input is
        // disabled.
        assertFalse(view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void scoresThePasswordAndReadsTheHapticSetting() {
        // "ab" is two lowercase letters, while "Tr0ub4dor&3" mixes cases, digits and a symbol over
        // eleven characters.
        assertEquals(DevicePolicyManager.PASSWORD_COMPLEXITY_LOW,
                HtcWrapLockPatternUtils.computePasswordComplexity("ab"));
        assertEquals(DevicePolicyManager.PASSWORD_COMPLEXITY_HIGH,
                HtcWrapLockPatternUtils.computePasswordComplexity("Tr0ub4dor&3"));

        Context context = RuntimeEnvironment.getApplication();
        HtcWrapLockPatternUtils utils = new HtcWrapLockPatternUtils(context);
        // The utils object exists before each write, so isTactileFeedbackEnabled must read the
        // setting at call time rather than at construction.
        Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        assertTrue(utils.isTactileFeedbackEnabled());
        Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
        assertFalse(utils.isTactileFeedbackEnabled());
    }

    @Test
    public void noLockIsNotSecure() {
        // A fresh LockSettingsService behind "lock_settings" gives the utilities a device with no
        // credential set.
        ShadowServiceManager.addBinderService("lock_settings", ILockSettings.class, new LockSettingsService());
        HtcWrapLockPatternUtils utils = new HtcWrapLockPatternUtils(RuntimeEnvironment.getApplication());
        assertFalse(utils.isSecure());
        assertEquals(0, utils.getKeyguardStoredPasswordQuality());
    }
}
