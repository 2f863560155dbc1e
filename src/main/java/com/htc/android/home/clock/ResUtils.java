/*
 * Holds one static helper that hands the text and context to DateTimeManager.toUpperCase; the
 * private constructor keeps the class from being instantiated.
 */
package com.htc.android.home.clock;

import android.content.Context;

import com.htc.mediacollection.retriever.event.DateTimeManager;

/** Text helpers of the clock widgets. */
public final class ResUtils {
    private ResUtils() {
    }

    /** Upper-cases the text when the locale shows texts in capitals. */
    public static String toUpperCase(Context context, String text) {
        return DateTimeManager.toUpperCase(context, text);
    }
}
