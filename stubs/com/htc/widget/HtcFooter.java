/*
 * Stand-in for the maker's footer bar (com.htc.widget), which no registry serves: a horizontal
 * LinearLayout of footer buttons that can run right to left in landscape.
 */
package com.htc.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.htc.util.ActionBarUtil;

public class HtcFooter extends LinearLayout {

    /** Property for getFooterDefaultProperty: the footer's height in pixels. */
    private static final int PROPERTY_HEIGHT = 0;

    private boolean mReverseInLandscape;

    public HtcFooter(Context context) {
        this(context, null);
    }

    public HtcFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The footer's default height (property 0) is the height of the theme's action bar; other properties give 0. */
    public int getFooterDefaultProperty(int property) {
        return property == PROPERTY_HEIGHT ? ActionBarUtil.getActionBarHeight(getContext(), false) : 0;
    }

    /** When set, the buttons are laid out in reverse order while the screen is in landscape. */
    public void ReverseLandScapeSequence(boolean reverse) {
        mReverseInLandscape = reverse;
        applySequence(getResources().getConfiguration());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applySequence(newConfig);
    }

    private void applySequence(Configuration config) {
        boolean reverse = mReverseInLandscape && config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        setLayoutDirection(reverse ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_INHERIT);
    }
}
