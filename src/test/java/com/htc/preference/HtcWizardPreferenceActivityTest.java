/*
 * Tests HtcWizardPreferenceActivity through TonePage, which sets progress, tip, Next text and
 * title in its onCreate. The Back and Next footer buttons and the back key have no effect while
 * the enter animation runs. settle() moves the main looper clock one second ahead to let it end.
 * Next finishes the page with RESULT_OK and Back with result 2; setSubContentView takes a layout
 * that holds the preference list and throws for one that does not.
 */
package com.htc.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** A setup-wizard page: footer Back/Next, page progress, a tip, and input held during the enter animation. */
@RunWith(RobolectricTestRunner.class)
public class HtcWizardPreferenceActivityTest {

    /** The app's wizard page. */
    public static class TonePage extends HtcWizardPreferenceActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setProgressBar(2, 5);
            // The assertions still expect 2 of 5, so this call with -1 leaves the earlier progress
            // in place.
            setProgressBar(-1, 9);
            setSubTitle("Pick a tone");
            setNextBtnText("Done");
            setTitleText("Sound");
        }
    }

    private static void settle() {
        // idleFor moves the clock ahead so that delayed messages due within one second run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void nextFinishesThePageOnceTheAnimationIsOver() {
        ActivityController<TonePage> controller = Robolectric.buildActivity(TonePage.class).setup();
        TonePage page = controller.get();

        ProgressBar progress = (ProgressBar) page.findViewById(R.id.progressbar);
        assertEquals(5, progress.getMax());
        assertEquals(2, progress.getProgress());
        TextView tip = (TextView) page.findViewById(R.id.id_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Pick a tone", tip.getText().toString());
        TextView next = (TextView) page.findViewById(R.id.btn_next);
        assertEquals("Done", next.getText().toString());

        next.performClick();
        assertFalse(page.isFinishing());
        // During the animation the back key is consumed but does not finish the page.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.isFinishing());

        settle();
        next.performClick();
        assertTrue(page.isFinishing());
        // Next finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void backEndsWithResultTwo() {
        TonePage page = Robolectric.buildActivity(TonePage.class).setup().get();
        settle();
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
        assertEquals(2, shadowOf(page).getResultCode());
    }

    @Test
    public void subContentMustKeepTheList() {
        TonePage page = Robolectric.buildActivity(TonePage.class).setup().get();
        page.setSubContentView(R.layout.htc_preference_screen_list);
        // wizard_content holds exactly one child after the layout is set.
        assertEquals(1, ((android.view.ViewGroup) page.findViewById(R.id.wizard_content)).getChildCount());
        assertTrue(page.getHtcListView().getBackground() != null);

        try {
            // pin_keyboard has no preference list, so setSubContentView throws.
            page.setSubContentView(R.layout.pin_keyboard);
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
