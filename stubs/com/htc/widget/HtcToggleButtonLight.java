/*
 * Stand-in for the maker's light toggle button (com.htc.widget), which no registry serves: a
 * ToggleButton whose listener hands the button on as an HtcToggleButtonLight.
 */
package com.htc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

public class HtcToggleButtonLight extends ToggleButton {

    public interface OnCheckedChangeListener extends CompoundButton.OnCheckedChangeListener {
        void onCheckedChanged(HtcToggleButtonLight buttonView, boolean isChecked);

        @Override
        default void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onCheckedChanged((HtcToggleButtonLight) buttonView, isChecked);
        }
    }

    private int mMode;

    public HtcToggleButtonLight(Context context) {
        super(context);
    }

    public HtcToggleButtonLight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the display mode that the list row asks for. */
    public void setMode(int mode) {
        mMode = mode;
    }
}
