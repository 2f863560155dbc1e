/*
 * Stand-in for the maker's radio button (com.htc.widget), which no registry serves: a platform
 * RadioButton that keeps its display mode.
 */
package com.htc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class HtcRadioButton extends RadioButton {

    private int mMode;

    public HtcRadioButton(Context context, int mode) {
        super(context);
        mMode = mode;
    }

    public HtcRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
