/*
 * Keeps child preferences in insertion order and forwards both attach calls to them, so a whole
 * tree gets the manager and the activity notice from its root. A child added after the group is
 * attached gets the manager at once; one added before gets it when the group itself is attached.
 */
package com.htc.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A preference that holds other preferences, in the order they were added; they reach the group's
 * manager with it.
 */
public class HtcPreferenceGroup extends HtcPreference {
    private final List<HtcPreference> mPreferenceList = new ArrayList<>();

    public HtcPreferenceGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addPreference(HtcPreference preference) {
        mPreferenceList.add(preference);
        // Without a manager yet, the child waits; the onAttachedToHierarchy override below hands
        // it down later.
        if (getPreferenceManager() != null) {
            preference.onAttachedToHierarchy(getPreferenceManager());
        }
    }

    public int getPreferenceCount() {
        return mPreferenceList.size();
    }

    public HtcPreference getPreference(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getPreferenceCount() - 1.
        return mPreferenceList.get(index);
    }

    /** Whether the children are listed on the screen that lists this group (true for a category). */
    protected boolean isOnSameScreenAsChildren() {
        return true;
    }

    @Override
    protected void onAttachedToHierarchy(HtcPreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        for (HtcPreference preference : mPreferenceList) {
            preference.onAttachedToHierarchy(preferenceManager);
        }
    }

    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();
        for (HtcPreference preference : mPreferenceList) {
            preference.onAttachedToActivity();
        }
    }
}
