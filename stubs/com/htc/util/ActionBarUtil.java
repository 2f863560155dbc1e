/*
 * Stand-in for the maker's action bar helper (com.htc.util), which no registry serves: reads the
 * action bar height from the context's theme.
 */
package com.htc.util;

import android.content.Context;
import android.util.TypedValue;

public class ActionBarUtil {

    private ActionBarUtil() {
    }

    /**
     * The theme's actionBarSize in pixels, 0 when the theme has none. The flag of the maker's
     * signature (the callers pass false) does not change the value here.
     */
    public static int getActionBarHeight(Context context, boolean flag) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }
}
