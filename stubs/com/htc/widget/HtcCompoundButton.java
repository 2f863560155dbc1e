/*
 * Stand-in for the maker's compound button (com.htc.widget), which no registry serves. Its
 * listener is a CompoundButton listener that hands the button on as an HtcCompoundButton.
 */
package com.htc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class HtcCompoundButton extends CompoundButton {

    public interface OnCheckedChangeListener extends CompoundButton.OnCheckedChangeListener {
        void onCheckedChanged(HtcCompoundButton buttonView, boolean isChecked);

        @Override
        default void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onCheckedChanged((HtcCompoundButton) buttonView, isChecked);
        }
    }

    public HtcCompoundButton(Context context) {
        super(context);
    }

    public HtcCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtcCompoundButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
