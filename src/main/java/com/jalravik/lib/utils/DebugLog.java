/*
 * Sends the message to android.util.Log at debug level under the given tag.
 */
package com.jalravik.lib.utils;

import android.util.Log;

/**
 * Debug log of the image libraries.
 */
public class DebugLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
