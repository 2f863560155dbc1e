/*
 * Stand-in for the maker's UI resource utility com.htc.util.res.HtcResUtil: whether the device's
 * UI shows labels in capitals. No locale of the stand-in does.
 */
package com.htc.util.res;

import android.content.Context;

public class HtcResUtil {
    public static boolean isInAllCapsLocale(Context context) {
        return false;
    }
}
