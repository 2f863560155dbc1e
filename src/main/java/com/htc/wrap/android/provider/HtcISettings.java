/*
 * Declares intent action and extra names, display resolution type codes and a nested debug helper,
 * Agent. When the debug build flag is set, Agent.traceCallingStack builds a dump of the timestamp,
 * user id, uid, pid, tid and current stack. It logs that dump at warning level along with the time
 * it took, then returns it.
 */
package com.htc.wrap.android.provider;

import android.os.SystemClock;
import android.os.UserHandle;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

interface HtcISettings {

    /**
     * Debugging helpers for tracing the calling stack
     */
    public abstract class Agent {
        /**
         * Both fields are fixed when the class initializes; the tag reads "Settings:Agent".
         */
        private static boolean DEBUG = HtcBuildFlag.Htc_DEBUG_flag;
        private static String TAG = "Settings:" + Agent.class.getSimpleName();

        private static DateFormat sDateFormat = new SimpleDateFormat(
                "MM-dd H:mm:ss:SSS");

        private static String getCallStack() {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            pw.append("TimeStamp: ").append(getTimestamp());
            pw.append("\n UserHandle.myUserId(): ").append(
                    String.valueOf(UserHandle.myUserId()));
            pw.append("\n Process.myUid(): ").append(
                    String.valueOf(android.os.Process.myUid()));
            pw.append("\n Process.myPid(): ").append(
                    String.valueOf(android.os.Process.myPid()));
            pw.append("\n Process.myTid(): ").append(
                    String.valueOf(android.os.Process.myTid()));
            pw.append("\n\n");
            // The Throwable is created only to print the current stack into the writer and is
            // never thrown. Its top frames are this method and traceCallingStack, followed by the
            // caller's frames.
            Throwable tw = new Throwable("stack dump");
            tw.printStackTrace(pw);
            pw.append("\n");
            // Closing the PrintWriter flushes it; the StringWriter still returns the collected
            // text afterwards.
            pw.close();

            return sw.toString();
        }

        private static String getTimestamp() {
            Calendar c = Calendar.getInstance();
            Date d = c.getTime();

            // Formats with the shared static pattern: month and day, then time down to
            // milliseconds.
            return sDateFormat.format(d);
        }

        private static void log(String message) {
            Log.v(TAG, message);
        }

        private static void logW(String message) {
            Log.w(TAG, message);
        }

        /**
         * Log out the calling stack trace
         * 
         * @return the calling stack trace
         */
        public static String traceCallingStack() {
            // Returns null rather than a string when debugging is off, so callers must handle
            // null.
            if (false == DEBUG) {
                return null;
            }

            // elapsedRealtime brackets both building and logging the dump, so the reported
            // milliseconds include the log calls.
            long start = SystemClock.elapsedRealtime();
            logW(">> traceCallingStack()");

            String callStack = getCallStack();
            logW(callStack);

            long end = SystemClock.elapsedRealtime();
            long elapsed = end - start;
            logW("<< traceCallingStack(): " + elapsed + "(ms)");

            return callStack;
        }
    }

    /**
     * Specifies SystemUI's action about launching the Resolution picker dialog
     */
    public static final String ACTION_RESOLUTION_PICKER = "com.htc.content.intent.action.Resolution_dialog";

    /**
     * Specifies the detailed resolution type that SystemUI should use as the
     * default selection for the picker dialog that is to be launched by
     * {@link #ACTION_RESOLUTION_PICKER}
     */
    public static final String EXTRA_RESOLUTION_TYPE = "com.htc.content.intent.extra.Extra_DEF_TYPE";

    /** Auto resolution */
    public static final int DISPLAY_RESOLUTION_TYPE_AUTO = 0;
    /** 720p resolution */
    public static final int DISPLAY_RESOLUTION_TYPE_720P = 1;
    /** 480p resolution */
    public static final int DISPLAY_RESOLUTION_TYPE_480P = 2;

    public static final int DISPLAY_RESOLUTION_TYPE_START = -1;

    public static final String ACTION_UAK_KEY_HAPPEN = "ACTION_UAK_TRIGGLE";
    public static final String EXTRA_UAK_KEY_TYPE = "EXTRA_UAK_KEY_TYPE";
    public static final String EXTRA_UAK_KEY_EVENT_LONGPRESS = "EXTRA_UAK_KEY_EVENT_LONGPRESS";
}
