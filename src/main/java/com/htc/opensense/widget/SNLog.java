/*
 * Forwards debug and warning lines unchanged to android.util.Log under the caller's tag; the
 * three-argument w also logs the throwable's stack trace.
 */
package com.htc.opensense.widget;

import android.util.Log;

/** Log output of the social network and photo helpers. */
public class SNLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}
