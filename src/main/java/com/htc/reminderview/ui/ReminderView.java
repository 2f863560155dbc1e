/*
 * Gives the host activity empty lifecycle hooks to call and a cleanUp that removes every child;
 * the base class does nothing else, so all behaviour comes from subclasses.
 */
package com.htc.reminderview.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Full-screen view that a {@link com.htc.reminderview.activity.ReminderActivity} shows; the
 * activity forwards its lifecycle here. Subclasses override the steps they need.
 */
public class ReminderView extends FrameLayout {

    public ReminderView(Context context) {
        super(context);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /** Drops the child views; the view is not used again. */
    public void cleanUp() {
        removeAllViews();
    }
}
