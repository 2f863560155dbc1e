/*
 * Stand-in for the maker's build-flag class (com.htc.htcjavaflag), which no registry serves.
 * A user build: debug logging is off.
 */
package com.htc.htcjavaflag;

public final class HtcBuildFlag {
    public static final boolean Htc_DEBUG_flag = false;

    private HtcBuildFlag() {
    }
}
