package com.htc.videowidget.common;

import java.util.Locale;

/** Turns a time in milliseconds into the controller's time text. */
public class Formatter {

    /**
     * "h:mm:ss" when withHours (a clip longer than an hour, so all its times line up), else
     * "mm:ss"; a time of an hour or more always shows its hours.
     */
    public static String stringForTime(int timeMs, boolean withHours) {
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (withHours || hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
