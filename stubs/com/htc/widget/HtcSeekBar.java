/*
 * Stand-in for the maker's seek bar (com.htc.widget), which no registry serves: a platform
 * SeekBar.
 */
package com.htc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class HtcSeekBar extends SeekBar {

    public HtcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
