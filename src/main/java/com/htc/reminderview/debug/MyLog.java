/*
 * Forwards debug, info and warning lines unchanged to android.util.Log, with no filtering or
 * formatting, so every call is logged.
 */
package com.htc.reminderview.debug;

import android.util.Log;

/** Log helper of the reminder view: every line goes to the system log under the caller's tag. */
public class MyLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
