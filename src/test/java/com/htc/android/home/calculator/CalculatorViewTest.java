/*
 * Builds the calculator widget view by hand, in the landscape configuration. The build registers
 * every view id in a Bundle under the keys that initResources reads, just as a widget host binds
 * the layout. Key presses are simulated with performClick, and the display's text is captured
 * through ScreenLine. The widget id is used as the preference key, so rebuilding the view with the
 * same id restores the expression from the earlier view. The tests cover operator precedence,
 * result formatting to the 13-character line, error handling, and this persistence.
 */
package com.htc.android.home.calculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The calculator widget (landscape keypad), laid out and bound as a widget host does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class CalculatorViewTest {
    /**
     * Each character pairs by index with KEY_IDS: U+2212 is minus, U+00D7 is times, and U+00F7 is
     * divide.
     */
    private static final String KEYS = "0123456789.+\u2212\u00D7\u00F7()";
    private static final String[] KEY_IDS = { "digit0", "digit1", "digit2", "digit3", "digit4", "digit5",
            "digit6", "digit7", "digit8", "digit9", "dot", "plus", "minus", "mul", "div", "open", "close" };
    private Activity activity;
    private CalculatorView calculator;
    private CalculatorDisplay display;
    private final Map<Character, View> keys = new HashMap<Character, View>();
    private View equal;
    private View back;
    /**
     * Holds whatever either display line was given last, which is what type() returns.
     */
    private CharSequence shown = "";

    /** A line of the display; the display shows the text written last, in either line. */
    class ScreenLine extends TextView {
        ScreenLine() {
            super(activity);
        }

        @Override
        public void setText(CharSequence text, BufferType type) {
            super.setText(text, type);
            shown = text;
        }
    }

    /**
     * Each button's generated id is stored under "calculator_id_" plus its name, the key that
     * initResources looks up.
     */
    private View button(Bundle ids, String name) {
        CalculatorRimImageButton button = new CalculatorRimImageButton(activity, null);
        button.setId(View.generateViewId());
        ids.putInt("calculator_id_" + name, button.getId());
        calculator.addView(button);
        return button;
    }

    /**
     * Both display lines are added before initResources, which receives all ids and settings in a
     * single bundle.
     */
    private CalculatorView build(String widgetId) {
        calculator = new CalculatorView(activity, null);
        display = new CalculatorDisplay(activity);
        display.setId(View.generateViewId());
        display.addView(new ScreenLine());
        display.addView(new ScreenLine());
        calculator.addView(display);
        Bundle bundle = new Bundle();
        bundle.putInt("calculator_id_display", display.getId());
        for (int i = 0; i < KEY_IDS.length; i++) {
            keys.put(KEYS.charAt(i), button(bundle, KEY_IDS[i]));
        }
        equal = button(bundle, "equal");
        back = button(bundle, "del");
        button(bundle, "clear");
        // A line length of 13 characters bounds how results are rounded and formatted.
        bundle.putInt("calculator_int_line_length", 13);
        bundle.putInt("calculator_int_max_length", 100);
        bundle.putString("calculator_string_package_name", activity.getPackageName());
        // The widget id becomes the preference key under which state is saved, so builds that
        // share an id share state.
        bundle.putString("calculator_string_pref_key", widgetId);
        bundle.putString("calculator_string_clear", "C");
        bundle.putInt("calculator_dimen_button_text_size", 20);
        for (String drawable : new String[] { "number", "function", "clear" }) {
            bundle.putInt("calculator_drawable_" + drawable + "_background", com.htc.R.drawable.home_focus_indicator);
        }
        calculator.initResources(bundle);
        return calculator;
    }

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        build("7");
    }

    /**
     * '=' presses equal, '<' presses delete, and every other character must be a key in the keys
     * map, or the lookup returns null and the click throws.
     */
    private String type(String input) {
        for (char c : input.toCharArray()) {
            if (c == '=') {
                equal.performClick();
            } else if (c == '<') {
                back.performClick();
            } else {
                keys.get(c).performClick();
            }
        }
        return shown.toString();
    }

    @Test
    public void keysEvaluateAndTheStateOutlivesTheView() {
        // Multiplication binds first, so 2 + 3×2 = 8.
        assertEquals("8", type("2+3\u00D72="));
        activity.setContentView(calculator);
        // Attached to the activity, further input continues from the result and shows "8÷4".
        assertEquals("8\u00F74", type("\u00F74"));
        // Replacing the content view detaches the calculator; the expression survives in saved
        // state.
        activity.setContentView(new View(activity));

        build("7");
        activity.setContentView(calculator);
        // The rebuilt view with the same id "7" restores "8÷4", so a bare "=" gives 2.
        assertEquals("2", type("="));
    }

    @Test
    public void resultsAreRoundedToTheLineWithCommasOrAnExponent() {
        // 1÷3 is cut to 13 characters: "0." followed by eleven 3s.
        assertEquals("0.33333333333", type("1\u00F73="));
        // Each entry after a result starts a new expression; integers get thousands separators.
        assertEquals("1,234,567", type("1234567\u00D71="));
        // 99999999² = 9999999800000001 does not fit the line, so it is shown as "9.9999998e15".
        assertEquals("9.9999998e15", type("99999999\u00D799999999="));
        // Dividing a negative by zero shows minus infinity rather than an error.
        assertEquals("\u2212\u221E", type("\u22121\u00F70="));
        // (1 − 6)÷2 = −2.5, shown with the minus sign character.
        assertEquals("\u22122.5", type("(1\u22126)\u00F72="));
    }

    @Test
    public void badSyntaxOrNaNGivesErrorAndTheNextKeyStartsOver() {
        // 0÷0 is NaN and shows "Error"; the following digit starts over instead of appending.
        assertEquals("Error", type("0\u00F70="));
        assertEquals("5", type("5"));
        // A leading operator with an unclosed parenthesis is a syntax error.
        assertEquals("Error", type("\u00F7(2="));
        // Deleting right after an error clears the display to empty.
        assertEquals("", type("<"));
    }
}
