/*
 * Turns a preference tree into a flat row list once, in the constructor, by a depth-first walk;
 * each row is then found by position, and each preference draws its own row. The list is not
 * rebuilt, so a preference added to the group later shows only in a new adapter.
 */
package com.htc.preference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the preferences of a group as rows: a child group that shows on the same screen (a
 * category) is followed by its own preferences; a nested screen is one row.
 */
public class HtcPreferenceGroupAdapter extends BaseAdapter {
    private final List<HtcPreference> mPreferenceList = new ArrayList<>();

    public HtcPreferenceGroupAdapter(HtcPreferenceGroup preferenceGroup) {
        flatten(preferenceGroup);
    }

    /**
     * A same-screen group is added as its own row and its children follow before the next sibling.
     * For example, category C holding a and b, followed by preference d, gives the rows C, a, b,
     * d.
     */
    private void flatten(HtcPreferenceGroup group) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            HtcPreference preference = group.getPreference(i);
            mPreferenceList.add(preference);
            if (preference instanceof HtcPreferenceGroup
                    && ((HtcPreferenceGroup) preference).isOnSameScreenAsChildren()) {
                flatten((HtcPreferenceGroup) preference);
            }
        }
    }

    @Override
    public int getCount() {
        return mPreferenceList.size();
    }

    @Override
    public HtcPreference getItem(int position) {
        return mPreferenceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id names a row and not a particular preference.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(convertView, parent);
    }
}
