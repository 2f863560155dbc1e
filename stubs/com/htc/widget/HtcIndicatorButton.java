/*
 * Stand-in for the maker's expand indicator (com.htc.widget), which no registry serves: an
 * ImageView showing the platform's down arrow. It takes no focus, so the list row keeps its clicks.
 */
package com.htc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HtcIndicatorButton extends ImageView {

    public HtcIndicatorButton(Context context) {
        this(context, null);
    }

    public HtcIndicatorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            setImageResource(android.R.drawable.arrow_down_float);
        }
    }
}
