/*
 * Stand-in for the maker's com.htc.htcjavaflag.HtcUtility: this library runs outside the maker's own apps.
 */
package com.htc.htcjavaflag;

public final class HtcUtility {
    private HtcUtility() {
    }

    public static boolean isHtcApp() {
        return false;
    }
}
