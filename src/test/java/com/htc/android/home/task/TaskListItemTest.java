/*
 * Checks how TaskListItem binds a task Bundle to its title line, due-date line and badge row. The
 * row is built from a HostContext holding the task package name. bindView reads keys such as
 * key_title, key_completed, key_priority, key_reminder and key_duedate and sets text,
 * strike-through and child visibility. Toggling the row's checkbox updates the strike-through
 * directly, without another bindView. Binding the same Bundle again after edits shows that each
 * bind resets what an earlier bind set.
 */
package com.htc.android.home.task;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;

import com.htc.standin.HostContext;
import com.htc.widget.HtcCheckBox;
import com.htc.widget.HtcListItem2LineText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The task widget's row, inflated from the task app and bound from a Bundle. */
@RunWith(RobolectricTestRunner.class)
public class TaskListItemTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Counts StrikethroughSpans over the whole primary text. A plain non-Spanned title counts as
     * 0, so "no strike" covers both an unstyled string and a Spanned without the span.
     */
    private static int strikes(HtcListItem2LineText text) {
        CharSequence title = text.getPrimaryTextView().getText();
        return title instanceof Spanned
                ? ((Spanned) title).getSpans(0, title.length(), StrikethroughSpan.class).length : 0;
    }

    @Test
    public void rowShowsTheTaskAndTheCheckBoxStrikesTheTitle() {
        // HostContext wraps the test application context together with the task package name.
        TaskListItem row = new TaskListItem(new HostContext(context, "com.htc.taskwidget"));
        Bundle task = new Bundle();
        task.putString("key_title", "Buy milk");
        task.putBoolean("key_completed", true);
        task.putInt("key_priority", 2);
        task.putBoolean("key_reminder", true);
        task.putString("key_duedate", "Tomorrow");
        row.bindView(task);

        HtcListItem2LineText text = (HtcListItem2LineText) row.findViewById(android.R.id.title);
        assertEquals("Buy milk", text.getPrimaryText());
        // key_completed set to true gives exactly one strike-through span on the title.
        assertEquals(1, strikes(text));
        // A due date is present, so the secondary line is shown.
        assertEquals(View.VISIBLE, text.getSecondaryTextView().getVisibility());
        ViewGroup badges = (ViewGroup) row.findViewById(android.R.id.icon);
        // With priority 2 and a reminder, badge children 1 and 3 are visible and children 0 and 2
        // are gone. The assertions go by index, so a change in the badge order inside the layout
        // breaks them.
        assertEquals(View.GONE, badges.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, badges.getChildAt(1).getVisibility());
        assertEquals(View.GONE, badges.getChildAt(2).getVisibility());
        assertEquals(View.VISIBLE, badges.getChildAt(3).getVisibility());

        ((HtcCheckBox) row.findViewById(android.R.id.checkbox)).setChecked(false);
        // Unchecking the box removes the span from the same text view right away, with no rebind.
        assertEquals(0, strikes(text));

        // The same Bundle is rebound without a due date and with priority 0. The secondary line
        // hides, and badge 2 now shows.
        task.remove("key_duedate");
        task.putInt("key_priority", 0);
        row.bindView(task);
        assertEquals(View.GONE, text.getSecondaryTextView().getVisibility());
        assertEquals(View.VISIBLE, badges.getChildAt(2).getVisibility());
    }

    @Test
    public void aCompletedTaskWithoutATitleBinds() {
        TaskListItem row = new TaskListItem(new HostContext(context, "com.htc.taskwidget"));
        Bundle task = new Bundle();
        task.putBoolean("key_completed", true);
        // A completed task with no key_title still binds without error, and there is nothing to
        // strike, so the span count is 0.
        row.bindView(task);
        assertEquals(0, strikes((HtcListItem2LineText) row.findViewById(android.R.id.title)));
    }
}
