/*
 * Formats an epoch-millisecond timestamp as hours and minutes, in 24-hour form or 12-hour form
 * with a marker, building a new formatter on each call in the default time zone.
 */
package com.htc.util.contacts;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static final String getFormatTime(Context context, boolean time24hr, long ms) {
        Date date = new Date(ms);
        return getTimeFormat(context, time24hr).format(date);
    }

    private static final DateFormat getTimeFormat(Context context, boolean time24) {
        SimpleDateFormat formater = null;
        if (time24) {
            formater = new SimpleDateFormat("HH:mm");
        } else {
            // For example, 13:05 prints as "1:05 PM" in an English locale, and the hour has no
            // leading zero, unlike with HH.
            formater = new SimpleDateFormat("h:mm a");
        }
        return formater;
    }

}
