/*
 * Gathers the masthead's static text helper, which hands text and context to
 * DateTimeManager.toUpperCase; the private constructor blocks instances.
 */
package com.htc.android.home.view;

import android.content.Context;

import com.htc.mediacollection.retriever.event.DateTimeManager;

/** The masthead's text helpers. */
public final class Masthead {
    private Masthead() {
    }

    /** Upper-cases the text when the locale shows texts in capitals. */
    public static String toUpperCase(Context context, String text) {
        return DateTimeManager.toUpperCase(context, text);
    }
}
