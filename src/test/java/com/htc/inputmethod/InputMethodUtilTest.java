/*
 * Tests InputMethodUtil. The handwriting panel border is drawn with resources taken from the IME's
 * package context, and the drawn rectangles are recorded. Text and selection are read through an
 * InputConnection, including one whose editor no longer answers. The test also builds framework
 * views by number and describes EditorInfo fields.
 */
package com.htc.inputmethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.htc.host.ResourceAppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** IME helpers: the handwriting panel border, text around the cursor, framework views, editor descriptions. */
@RunWith(RobolectricTestRunner.class)
public class InputMethodUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void drawsPanelWithTheImeResources() {
        // The IME hands in its context; its package's resources are shipped in this library.
        final Context ime = new ContextWrapper(context) {
            // Resources for the IME package, registered under that package name.
            private final Resources resources = new ResourceAppResources(context, "com.htc.sense.ime");

            @Override
            public Resources getResources() {
                return resources;
            }
        };
        // Returns the IME context for any package name, so drawHWRPanel sees the IME's resources
        // whatever it asks for.
        Context caller = new ContextWrapper(context) {
            @Override
            public Context createPackageContext(String packageName, int flags) {
                return ime;
            }
        };
        final List<String> rects = new ArrayList<String>();
        // Records each rectangle as its color in hex plus integer edges, so the drawing can be
        // compared as strings.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rects.add(Integer.toHexString(paint.getColor()) + " " + (int) left + "," + (int) top
                        + "," + (int) right + "," + (int) bottom);
            }
        };

        Rect padding = InputMethodUtil.drawHWRPanel(caller, canvas, true);

        // Margin 4 and a divider of 4, drawn 2 wide.
        assertEquals(new Rect(10, 10, 10, 14), padding);
        // A full-canvas background, then four 2-wide border strips inside the margin: left 4..6,
        // top 4..6, right 94..96 (100 - 4), and bottom 70..72, which ends at 80 - 4 - 4 to leave
        // room for the divider.
        assertEquals(Arrays.asList("ff202020 0,0,100,80", "ff666666 4,4,6,72", "ff666666 4,4,96,6",
                "ff666666 94,4,96,72", "ff666666 4,70,96,72"), rects);
    }

    @Test
    public void readsTheTextAroundTheSelection() {
        EditText edit = new EditText(context);
        edit.setText("hello world");
        // Selects "lo", characters 3 to 5 of "hello world".
        edit.setSelection(3, 5);
        InputConnection ic = edit.onCreateInputConnection(new EditorInfo());

        assertEquals("hello world", InputMethodUtil.getText(ic).toString());
        assertEquals(3, InputMethodUtil.getSelectionStart(ic));
        assertEquals(5, InputMethodUtil.getSelectionEnd(ic));
        // Text after the cursor starts at the selection end, 5, so it is " world".
        assertEquals(" world", InputMethodUtil.getTextAfterCursor(ic, 100, 0, 0).toString());
        // A null connection gives -1 as a position.
        assertEquals(-1, InputMethodUtil.getSelectionEnd(null));
        assertNull(InputMethodUtil.getSubText(ic, 0, 2));
    }

    @Test
    public void aConnectionWhoseEditorNoLongerAnswersGivesNoPositionsAndNoText() {
        // Answers null to both text requests, as a connection does after its editor has gone.
        InputConnection stale = new BaseInputConnection(new View(context), false) {
            @Override public CharSequence getTextBeforeCursor(int n, int flags) { return null; }
            @Override public CharSequence getTextAfterCursor(int n, int flags) { return null; }
        };

        // Positions are worked out from the text around the cursor, so null text gives -1 for both
        // ends and null for the whole text.
        assertEquals(-1, InputMethodUtil.getSelectionStart(stale));
        assertEquals(-1, InputMethodUtil.getSelectionEnd(stale));
        assertNull(InputMethodUtil.getText(stale));
    }

    @Test
    public void framePanelsAndTheirViews() {
        // Number 1 builds the panel itself; numbers 2 and 3 look up its handwriting area and
        // candidates inside the given panel.
        View panel = InputMethodUtil.getFrameworkView(context, 1, null);
        assertTrue(panel instanceof FrameLayout);
        assertEquals(com.htc.R.id.ime_hwr_area, InputMethodUtil.getFrameworkView(context, 2, panel).getId());
        assertEquals(com.htc.R.id.ime_hwr_candidates, InputMethodUtil.getFrameworkView(context, 3, panel).getId());
        assertTrue(InputMethodUtil.getFrameworkView(context, 4, null) instanceof FrameLayout);
        // An unknown number gives null.
        assertNull(InputMethodUtil.getFrameworkView(context, 5, panel));
        // There is no assert: the test only checks that focusIn runs without throwing on this
        // panel.
        InputMethodUtil.focusIn(panel, context);
    }

    @Test
    public void describesTheChosenEditorFields() {
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;

        // Only the field chosen by the type constant is described, with the value in hex.
        assertEquals("inputType=0x1", InputMethodUtil.getEditorInfoDescription(info,
                InputMethodUtil.EDITORINFO_TYPE_INPUTTYPE));
        // A null EditorInfo is described as the empty string, not null.
        assertEquals("", InputMethodUtil.getEditorInfoDescription(null, InputMethodUtil.EDITORINFO_TYPE_FULL));
    }
}
