/*
 * Stand-in for the maker's build profile flags (com.htc.profileflag.ProfileConfig): this build
 * does not free native bitmaps early.
 */
package com.htc.profileflag;

public final class ProfileConfig {
    private ProfileConfig() {
    }

    public static boolean getFreeNativeBitmap() {
        return false;
    }
}
