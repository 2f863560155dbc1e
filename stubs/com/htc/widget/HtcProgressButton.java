/*
 * Stand-in for the maker's progress button (com.htc.widget), which no registry serves: a
 * horizontal platform ProgressBar that also takes its maximum and progress as floats (kept as
 * whole units).
 */
package com.htc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class HtcProgressButton extends ProgressBar {

    public HtcProgressButton(Context context) {
        this(context, (AttributeSet) null);
    }

    public HtcProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HtcProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The ring look of the maker's button is not drawn; the bar is the plain horizontal one. */
    public HtcProgressButton(Context context, boolean rings, int defStyle) {
        this(context, null, defStyle != 0 ? defStyle : android.R.attr.progressBarStyleHorizontal);
    }

    public void setMax(float max) {
        setMax((int) max);
    }

    public void setProgress(float progress) {
        setProgress((int) progress);
    }
}
