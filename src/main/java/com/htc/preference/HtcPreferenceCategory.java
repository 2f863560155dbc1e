/*
 * A group styled with the platform's preferenceCategoryStyle; because it keeps
 * isOnSameScreenAsChildren true, the group adapter lists its children right after it.
 */
package com.htc.preference;

import android.content.Context;
import android.util.AttributeSet;

/** A titled group whose preferences are listed under it on the same screen. */
public class HtcPreferenceCategory extends HtcPreferenceGroup {
    public HtcPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.preferenceCategoryStyle);
    }
}
