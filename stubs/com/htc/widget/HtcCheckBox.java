/*
 * Stand-in for the maker's check box (com.htc.widget), which no registry serves: an
 * HtcCompoundButton drawn with the platform check box style.
 */
package com.htc.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HtcCheckBox extends HtcCompoundButton {

    public HtcCheckBox(Context context) {
        this(context, null);
    }

    public HtcCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.checkboxStyle);
    }
}
