/*
 * Routes debug logs to the feed framework's logger only while LOGD is true, always passes errors
 * through, and wraps android.os.Trace sections.
 */
package com.htc.android.home.util;

import android.os.Trace;

import com.htc.htcjavaflag.HtcBuildFlag;

/**
 * Debug logging of the home library: the same forms as the feed framework's logger, plus
 * systrace sections.
 */
public final class Logger {
    /**
     * Not final, so debug output can be switched at run time; it starts from the build's debug
     * flag.
     */
    public static boolean LOGD = HtcBuildFlag.Htc_DEBUG_flag;

    private Logger() {
    }

    public static void d(String tag, String msg) {
        if (LOGD) com.htc.feedframework.util.Logger.d(tag, msg);
    }

    public static void d(String tag, String fmt, Object... args) {
        if (LOGD) com.htc.feedframework.util.Logger.d(tag, fmt, args);
    }

    public static void e(String tag, String msg) {
        com.htc.feedframework.util.Logger.e(tag, msg);
    }

    public static void beginTrace(String name) {
        // Each begin needs a matching endTrace on the same thread.
        Trace.beginSection(name);
    }

    public static void endTrace() {
        Trace.endSection();
    }
}
