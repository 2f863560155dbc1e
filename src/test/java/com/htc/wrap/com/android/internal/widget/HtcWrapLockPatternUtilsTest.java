package com.htc.wrap.com.android.internal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.internal.widget.LockPatternView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** W7: a drawn pattern is stored as a string and read back as the same cells. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapLockPatternUtilsTest {

    @Test
    public void patternSurvivesItsStringForm() {
        List<HtcWrapLockPatternView.Cell> pattern = Arrays.asList(
                HtcWrapLockPatternView.Cell.of(0, 0), HtcWrapLockPatternView.Cell.of(1, 1),
                HtcWrapLockPatternView.Cell.of(2, 2), HtcWrapLockPatternView.Cell.of(2, 1));
        String stored = HtcWrapLockPatternUtils.patternToString(pattern);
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
        assertFalse(view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }
}
