/*
 * Tests the HtcPinKeyboard view. With a lock-screen package's resources installed through
 * ResourceApps, the keys are found by resource name and clicked to type into an EditText. Without
 * those resources the keyboard has no children. With vibration on, a key-down plays the platform's
 * virtual-key pattern. The key helper resolves ids in the lock-screen resources' package, so every
 * key lookup depends on that install.
 */
package com.htc.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.htc.host.ResourceApps;
import com.htc.lockscreen.keyboard.HtcPinKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The PIN pad takes its layout from the lock-screen app and types into a target field. */
@RunWith(RobolectricTestRunner.class)
public class HtcPinKeyboardTest {

    private static View key(HtcPinKeyboard keyboard, String name) {
        // getIdentifier turns a key name into an id in that package's id space, and findViewById
        // looks the key up inside the keyboard.
        return keyboard.findViewById(keyboard.getContext().getResources().getIdentifier(name, "id", "com.htc"));
    }

    @Test
    public void digitsTypeAndDeleteRemoves() {
        // The resources are installed before the keyboard is built, because a keyboard built
        // without them has no keys, as the second test shows.
        ResourceApps.install(RuntimeEnvironment.getApplication(), "com.htc.lockscreen");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        EditText pin = new EditText(activity);
        HtcPinKeyboard keyboard = new HtcPinKeyboard(activity);
        LinearLayout content = new LinearLayout(activity);
        content.addView(pin);
        content.addView(keyboard);
        activity.setContentView(content);
        // The field takes focus and the window gains focus before the target is set, so the keys
        // type into a focused field.
        pin.requestFocus();
        controller.windowFocusChanged(true);
        keyboard.setTargetView(pin);

        // Four, two, nine, backspace, zero gives 4, 42, 429, 42, 420.
        key(keyboard, "four").performClick();
        key(keyboard, "two").performClick();
        key(keyboard, "nine").performClick();
        key(keyboard, "backspace").performClick();
        key(keyboard, "zero").performClick();
        // Idling the main looper lets any posted text edits run before the field is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("420", pin.getText().toString());
        assertEquals(View.GONE, key(keyboard, "cancel").getVisibility());
    }

    @Test
    public void withoutTheLockScreenAppThereAreNoKeys() {
        HtcPinKeyboard keyboard = new HtcPinKeyboard(Robolectric.setupActivity(Activity.class));
        assertEquals(0, keyboard.getChildCount());
        assertNull(HtcPinKeyboard.getLockscreenPackageRes(keyboard.getContext()));
    }

    @Test
    public void vibratePatternFollowsTheSetting() {
        ResourceApps.install(RuntimeEnvironment.getApplication(), "com.htc.lockscreen");
        HtcPinKeyboard keyboard = new HtcPinKeyboard(Robolectric.setupActivity(Activity.class));
        keyboard.setVibrate(true);
        keyboard.handleKeyDown();
        // The platform pattern is an int[] while the shadow vibrator reports a long[], so the
        // arrays are compared length first and then element by element.
        int[] virtualKey = keyboard.getResources().getIntArray(com.android.internal.R.array.config_virtualKeyVibePattern);
        long[] played = shadowOf((Vibrator) keyboard.getContext().getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
        assertEquals(virtualKey.length, played.length);
        for (int i = 0; i < played.length; i++) {
            assertEquals(virtualKey[i], played[i]);
        }
    }
}
