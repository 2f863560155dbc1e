/*
 * Wraps android.util.Log so that calls with a null tag or message are skipped. Info, debug and
 * verbose output and the stack-location helpers depend on one debug flag, read once at class load
 * from a build flag or a system property. traceBegin and traceEnd open and close android.os.Trace
 * sections under a fixed trace tag, and traceBegin also logs its message at info level.
 */
package com.htc.videowidget.videoview.utilities;

import android.os.Trace;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;
import com.htc.wrap.android.os.HtcWrapSystemProperties;

public class LOG {

    /**
     * Evaluated once when the class loads, so changing the property later has no effect until the
     * process restarts.
     */
    private static boolean sIsDebug = HtcBuildFlag.Htc_DEBUG_flag || HtcWrapSystemProperties.getInt("profiler.performance", 0) == 1;

    private static final long TRACE_TAG = 0x00000010L;

    public static void E(String tag, String msg) {
        if ((tag != null) && (msg != null)) {
            Log.e(tag, msg);
        }
    }

    public static void W(String tag, String msg) {
        if ((tag != null) && (msg != null)) {
            Log.w(tag, msg);
        }
    }

    /**
     * Always logged whatever the debug flag says; the call-stack part is empty unless debug is on.
     */
    public static void W(String tag, Exception e) {
        if ((tag != null) && (e != null)) {
            Log.w(tag, "Call Stack = " + LOG.getTwoLineInfo());
            Log.w(tag, Log.getStackTraceString(e));
        }
    }

    public static void I(String tag, String msg) {
        if (LOG.isDebug() && (tag != null) && (msg != null)) {
            Log.i(tag, msg);
        }
    }

    /**
     * Unlike the string overload, this one logs even when debug is off.
     */
    public static void I(String tag, Exception e) {
        if ((tag != null) && (e != null)) {
            Log.i(tag, "ex=" + e.getMessage() + LOG.getTwoLineInfo());
        }
    }

    public static void D(String tag, String msg) {
        if (LOG.isDebug() && (tag != null) && (msg != null)) {
            Log.d(tag, msg);
        }
    }

    public static void V(String tag, String msg) {
        if (LOG.isDebug() && (tag != null) && (msg != null)) {
            Log.v(tag, msg);
        }
    }

    public static void traceBegin(String tag, String msg) {
        if ((tag == null) || (msg == null)) return;
        LOG.I(tag, msg);
        if (Trace.isTagEnabled(TRACE_TAG)) Trace.traceBegin(TRACE_TAG, msg);
    }

    /**
     * Ends the most recent section on the calling thread, so call it on the same thread as the
     * matching traceBegin.
     */
    public static void traceEnd() {
        if (Trace.isTagEnabled(TRACE_TAG)) Trace.traceEnd(TRACE_TAG);
    }

    /**
     * Frames are listed from index 1, which skips this helper's own frame; with debug off the
     * result is an empty string.
     */
    public static String getLineInfo() {
        final StackTraceElement[] ste = new Throwable().getStackTrace();
        final StringBuffer sb = new StringBuffer();
        if (ste.length < 2) {
            sb.append("");
        }

        if (LOG.isDebug()) {
            sb.append("[").append(ste[1].getMethodName()).append("] ");
            sb.append("\n");
            for (int i = 1; i < ste.length; i++) {
                sb.append("  (").append(i).append(") ").append(ste[i].getFileName()).append(", Func:").append(ste[i].getMethodName())
                        .append(", Line:").append(ste[i].getLineNumber()).append(" \n");
            }
        }

        return sb.toString();
    }

    public static String getOneLineInfo() {
        final StackTraceElement[] ste = new Throwable().getStackTrace();
        final StringBuffer sb = new StringBuffer();
        if (ste.length < 2) {
            sb.append("");
        }

        if (LOG.isDebug()) {
            sb.append("[").append(ste[1].getMethodName()).append("] ");
            sb.append("\n");
            // Limited to frames 1 and 2: the caller and that caller's caller.
            for (int i = 1; i < ste.length && i < 3; i++) {
                sb.append("  (").append(i).append(") ").append(ste[i].getFileName()).append(", Func:").append(ste[i].getMethodName())
                        .append(", Line:").append(ste[i].getLineNumber()).append(" \n");
            }
        }

        return sb.toString();
    }

    public static String getTwoLineInfo() {
        final StackTraceElement[] ste = new Throwable().getStackTrace();
        final StringBuffer sb = new StringBuffer();
        if (ste.length < 2) {
            sb.append("");
        }

        if (LOG.isDebug()) {
            sb.append("[").append(ste[1].getMethodName()).append("] ");
            sb.append("\n");
            for (int i = 1; i < ste.length && i < 4; i++) {
                sb.append("  (").append(i).append(") ").append(ste[i].getFileName()).append(", Func:").append(ste[i].getMethodName())
                        .append(", Line:").append(ste[i].getLineNumber()).append(" \n");
            }
        }

        return sb.toString();
    }

    public static boolean isDebug() {
        return sIsDebug;
    }
}
