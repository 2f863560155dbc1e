/*
 * Creates one preference manager in onCreate and drives it from the activity's lifecycle: stop
 * listeners fire after the activity stops, and dialog screens are dismissed before it is
 * destroyed. setPreferenceScreen needs that manager, so it must run after onCreate; it gets the
 * list from the content and passes null when the content has none.
 */
package com.htc.preference;

import android.app.Activity;
import android.os.Bundle;

import com.htc.widget.HtcListView;

/**
 * Activity that lists a preference screen in the {@link HtcListView} of its content whose id is
 * android.R.id.list, and tells its preferences when it stops and is destroyed.
 */
public abstract class HtcPreferenceActivity extends Activity {
    private HtcPreferenceManager mPreferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferenceManager = new HtcPreferenceManager();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPreferenceManager.dispatchActivityStop();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the dialog screens are dismissed while the activity is
        // still alive.
        mPreferenceManager.dispatchActivityDestroy();
        super.onDestroy();
    }

    public HtcPreferenceManager getPreferenceManager() {
        return mPreferenceManager;
    }

    /** The list of the content, or null when the content has none. */
    public HtcListView getHtcListView() {
        return (HtcListView) findViewById(android.R.id.list);
    }

    /** Attaches the screen's preferences to this activity and lists them. */
    public void setPreferenceScreen(HtcPreferenceScreen preferenceScreen) {
        // Attaching comes first, so every preference in the tree has the manager before bind lists
        // them.
        preferenceScreen.onAttachedToHierarchy(mPreferenceManager);
        preferenceScreen.bind(getHtcListView());
    }
}
