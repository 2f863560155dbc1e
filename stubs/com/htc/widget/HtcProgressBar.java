/*
 * Stand-in for the maker's progress bar (com.htc.widget), which no registry serves: a horizontal
 * platform ProgressBar.
 */
package com.htc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class HtcProgressBar extends ProgressBar {

    public HtcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
