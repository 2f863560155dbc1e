/*
 * Checks the more button's popup menu. Functions are switched on or off with invokeFunction before
 * the button is clicked. The click reports an open event and shows a list popup that holds only
 * the enabled functions, and choosing a row reports its function id and state and then closes the
 * popup. The listener records both kinds of call in one list, in order.
 */
package com.htc.videowidget.videoview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The more menu: only the functions switched on show, and a row is reported by its function id. */
@RunWith(RobolectricTestRunner.class)
public class MoreButtonTest {
    /**
     * Gets "open" for a button click and "id/state" for a list choice.
     */
    private final List<String> clicks = new ArrayList<String>();

    private final MoreButton.IOnMoreListener listener = new MoreButton.IOnMoreListener() {
        @Override public void onMoreButtonClick() { clicks.add("open"); }
        @Override public boolean onMoreKeyEvent(KeyEvent event) { return false; }
        @Override public void onMoreListItemClick(int functionId, boolean state) { clicks.add(functionId + "/" + state); }
        @Override public void onVolumeClick(int keyCode) {}
    };

    @Test
    public void showsTheSwitchedOnFunctionsAndReportsTheChosenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoreButton button = new MoreButton(activity);
        activity.setContentView(button);
        button.setListener(listener);
        // the DLNA controller's menu: details and select player
        button.invokeFunction(MoreButton.ID_DISPLAY, false);
        button.invokeFunction(MoreButton.ID_DETAIL, true);
        button.invokeFunction(MoreButton.ID_SELECT_PLAYER, true);
        assertTrue(button.getFunctionState(MoreButton.ID_SELECT_PLAYER));
        assertFalse(button.getFunctionState(MoreButton.ID_SHARE));

        // The listener hears the click first; the popup is checked only after the main looper has
        // run its queued work.
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(button.isBubbleWindowShow());
        ListView list = findPopupList();
        ListAdapter adapter = list.getAdapter();
        // Two rows: detail and select player, since display is switched off and share was never
        // switched on. Select player comes second, at row 1.
        assertEquals(2, adapter.getCount());
        assertEquals("Select player", ((MoreBtnListItem) adapter.getItem(1)).getName());

        list.performItemClick(null, 1, 1);
        // Row 1 reports function id 9 with state false, and the popup is closed after the choice.
        assertEquals("[open, 9/false]", clicks.toString());
        assertFalse(button.isBubbleWindowShow());
    }

    /**
     * Reads the list from the application's most recent ListPopupWindow, so the button's popup has
     * to be the last one opened.
     */
    private static ListView findPopupList() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestListPopupWindow().getListView();
    }
}
