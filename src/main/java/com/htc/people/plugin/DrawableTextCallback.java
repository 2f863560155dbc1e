/*
 * Lets a drawable shown inside a TextView redraw and animate: an invalidation redraws the whole
 * view, and scheduled frames are posted to or removed from the view's message queue.
 */
package com.htc.people.plugin;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/** Redraws a TextView when a drawable shown in its text changes. */
public class DrawableTextCallback implements Drawable.Callback {
    private final TextView mTextView;

    public DrawableTextCallback(TextView textView) {
        mTextView = textView;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        mTextView.invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // The drawable passes an absolute uptime, but postDelayed wants a delay, so the current
        // uptime is subtracted: when 1500 at uptime 1000 runs after 500 ms.
        mTextView.postDelayed(what, when - android.os.SystemClock.uptimeMillis());
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        mTextView.removeCallbacks(what);
    }
}
