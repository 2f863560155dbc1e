/*
 * Tests an HtcPreferenceScreen nested in another, which shows its children in a dialog. build()
 * sets up a Settings activity and a tree: root holds sound, which holds the Tones category with
 * Ringtone, then Vibrate, then an empty More category. Clicking sound shows a dialog titled after
 * the screen, whose list adapter flattens that tree into rows. Item clicks reach the preferences.
 * The dialog is dropped with the activity, comes back after saved state goes through a Parcel, and
 * the list gets divider types from an IDividerController.
 */
package com.htc.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.htc.widget.HtcListView;
import com.htc.widget.IDividerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A nested preference screen opens as a dialog listing its preferences. */
@RunWith(RobolectricTestRunner.class)
public class HtcPreferenceScreenTest {
    public static class Settings extends HtcPreferenceActivity {
    }

    /**
     * Static so that Item's onClick can write to it; the test that reads it clears it first, as it
     * outlives each test.
     */
    static final List<String> sClicks = new ArrayList<>();

    /** A plain setting of the app that notes its clicks. */
    static class Item extends HtcPreference {
        Item(Context context, String title) {
            // The title reaches the preference through an AttributeSet, as when inflated from XML.
            super(context, titled(title));
        }

        @Override
        protected void onClick() {
            sClicks.add(getTitle().toString());
        }
    }

    static AttributeSet titled(String title) {
        return Robolectric.buildAttributeSet().addAttribute(android.R.attr.title, title).build();
    }

    private ActivityController<Settings> controller;
    private HtcPreferenceScreen root;
    private HtcPreferenceScreen sound;

    private Settings build() {
        controller = Robolectric.buildActivity(Settings.class).setup();
        Settings activity = controller.get();
        root = new HtcPreferenceScreen(activity, null);
        sound = new HtcPreferenceScreen(activity, titled("Sound"));
        HtcPreferenceCategory tones = new HtcPreferenceCategory(activity, titled("Tones"));
        root.addPreference(sound);
        sound.addPreference(tones);
        tones.addPreference(new Item(activity, "Ringtone"));
        sound.addPreference(new Item(activity, "Vibrate"));
        sound.addPreference(new HtcPreferenceCategory(activity, titled("More")));
        activity.setPreferenceScreen(root);
        return activity;
    }

    @Test
    public void nestedScreenOpensAsDialogAndPassesClicks() {
        sClicks.clear();
        build();
        sound.performClick(root);

        Dialog dialog = sound.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sound", shadowOf(dialog).getTitle().toString());
        HtcListView list = (HtcListView) dialog.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // Four rows: Tones, Ringtone, Vibrate and More; categories take rows of their own, so
        // Ringtone sits at position 1.
        assertEquals(4, adapter.getCount());
        assertEquals("Ringtone", ((HtcPreference) adapter.getItem(1)).getTitle());

        // Position 2 is Vibrate, whose click is recorded; position 0 is the Tones category, which
        // is no Item, so its click records nothing.
        sound.onItemClick(list, null, 2, 2);
        sound.onItemClick(list, null, 0, 0);
        assertEquals(List.of("Vibrate"), sClicks);

        // Destroying the activity must close the dialog; idling the main looper runs the posted
        // work before the checks.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
        assertNull(sound.getDialog());
    }

    @Test
    public void screenWithoutPreferencesOpensNothing() {
        Settings activity = build();
        HtcPreferenceScreen empty = new HtcPreferenceScreen(activity, titled("Empty"));
        root.addPreference(empty);
        // A screen with no preferences opens no dialog when clicked.
        empty.performClick(root);
        assertNull(empty.getDialog());
    }

    @Test
    public void openDialogSurvivesSavedState() {
        build();
        sound.performClick(root);
        Parcelable state = sound.onSaveInstanceState();
        Parcel p = Parcel.obtain();
        p.writeParcelable(state, 0);
        p.setDataPosition(0);
        // The loader of HtcPreferenceScreen is passed so the Parcel can find the screen's own
        // saved-state class.
        Parcelable back = p.readParcelable(HtcPreferenceScreen.class.getClassLoader());
        p.recycle();

        // The dialog is closed first, so only the restored state can reopen it.
        sound.getDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sound.getDialog());
        sound.onRestoreInstanceState(back);
        assertTrue(sound.getDialog().isShowing());
    }

    @Test
    public void dividersSeparateCategories() {
        Settings activity = build();
        final IDividerController[] controller = new IDividerController[1];
        // The override keeps the controller that bind passes to the list, so the test can query it
        // directly.
        HtcListView list = new HtcListView(activity) {
            @Override
            public void setDividerController(IDividerController c) {
                controller[0] = c;
            }
        };
        // The header view shifts the preference rows down by one.
        list.addHeaderView(new android.view.View(activity));
        sound.bind(list);

        // rows: header, Tones (category), Ringtone, Vibrate (before a category), More (category)
        int[] types = new int[6];
        for (int i = 0; i < types.length; i++) {
            types[i] = controller[0].getDividerType(i);
        }
        // 1 is expected for the header, Tones, More and the index past the last row; 0 for
        // Ringtone and Vibrate.
        assertEquals("[1, 0, 1, 0, 0, 1]", java.util.Arrays.toString(types));
    }
}
