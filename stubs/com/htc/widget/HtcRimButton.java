/*
 * Stand-in for the maker's round rim button (com.htc.widget), which no registry serves: an
 * ImageButton whose background can be given per state.
 */
package com.htc.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class HtcRimButton extends ImageButton {

    public HtcRimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the background from the normal, pressed and disabled drawables; a null one is left out. */
    public void setButtonBackgroundDrawable(Drawable normal, Drawable pressed, Drawable disabled) {
        StateListDrawable states = new StateListDrawable();
        if (disabled != null) {
            states.addState(new int[] {-android.R.attr.state_enabled}, disabled);
        }
        if (pressed != null) {
            states.addState(new int[] {android.R.attr.state_pressed}, pressed);
        }
        if (normal != null) {
            states.addState(new int[0], normal);
        }
        setBackground(states);
    }
}
