/*
 * Stand-in for the maker's Settings.Secure additions: the assisted-GPS state (0 enabled,
 * 1 disabled, 2 forced). A set keeps its value for the matching get.
 */
package android.provider;

import android.content.Context;

public final class SettingsVendor {
    private static volatile int sGpsState;

    private SettingsVendor() {
    }

    public static int getGpsState(Context context) {
        return sGpsState;
    }

    public static void setGpsState(Context context, int state) {
        sGpsState = state;
    }
}
