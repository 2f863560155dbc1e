/*
 * Queries the calendar provider's event instances for a time window, turns each row into an
 * Appointment, and picks events to show relative to the current time. The two private query
 * methods build an Instances URI from begin and end millis and a selection limited to visible
 * calendars or to given calendar ids. They hand the cursor to getEvents, which converts the rows,
 * drops cross-day events and all-day events that start today, and closes the cursor. queryEvent
 * widens its window over today, tomorrow and 60 days until rows come back, then picks an ongoing
 * or next event and passes a follow-up time to schedularNextEvent. queryTodayOnly and startQuery
 * work on today's window and on a 60-day window. Row values are read by column position in
 * INSTANCES_PROJ, so the projection and the index constants must stay in step.
 */
package com.htc.util.calendar;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.Time;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * This is a private utility class to help manage to query a calendar by using various time
 * interval.
 * <p/>
 *
 * @hide
 */
@Deprecated
public class HtcCalendarUtils {

    /**
     * Rows come back ordered by start day, then all-day rows before timed ones within a day, then
     * by begin; startQuery keeps the first match of each kind and queryTodayOnly the last, so both
     * results depend on this order.
     */
    private static final String EVENT_SORT_ORDER = "startDay ASC, allDay DESC, begin ASC";

    private static final String LOG_TAG = "HtcCalendarUtils";

    /**
     * Gates every debug log call in this class; when false, none of the Log.d lines run.
     */
    private static final boolean localLOGV = HtcBuildFlag.Htc_DEBUG_flag;

    /**
     * Minutes per day, used to turn start and end minutes into a duration for events that cross
     * midnight.
     */
    private static final int DAY_IN_MINUTES = 1440;

    /**
     * Day offsets tried in order by queryEvent: the windows end at 23:59 of today, of tomorrow and
     * of the 60th day from now, and the first window that returns rows is used.
     */
    private static final int QUERY_PERIOD[] = {
            0, 1, 60
    };

    /**
     * Length in days of the window that the two-argument query builds, ending at 23:59 on start's
     * day plus this many days.
     */
    private static final int QUERY_DAYS = 60;

    /** @hide internal use only */
    @Deprecated
    public static final String[] INSTANCES_PROJ = new String[] {
            CalendarContract.Instances._ID,// 0
            CalendarContract.Instances.TITLE, // 1
            CalendarContract.Instances.EVENT_LOCATION, // 2
            CalendarContract.Instances.ALL_DAY, // 3
            CalendarContract.Instances.HAS_ALARM, // 4

            CalendarContract.Instances.CALENDAR_COLOR, // 5
            CalendarContract.Instances.RRULE, // 6

            CalendarContract.Instances.BEGIN, // 7
            CalendarContract.Instances.END, // 8

            CalendarContract.Instances.EVENT_ID, // 9

            CalendarContract.Instances.START_DAY, // 10
            CalendarContract.Instances.END_DAY, // 11

            CalendarContract.Instances.START_MINUTE, // 12
            CalendarContract.Instances.END_MINUTE, // 13

            "facebook_source_id", // 14
            "facebook_type", // 15
            "facebook_avatar_large", // 16
            "facebook_avatar_small", // 17
    };

    /** {@hide} @hide internal use only */
    @Deprecated
    public static final int INDEX_TITLE = 1;

    /** {@hide} @hide internal use only */
    @Deprecated
    public static final int INDEX_EVENT_LOCATION = 2;

    /** {@hide} @hide internal use only */
    @Deprecated
    public static final int INDEX_ALL_DAY = 3;

    /** {@hide} @hide internal use only */
    @Deprecated
    public static final int INDEX_HAS_ALARM = 4;

    /** {@hide} @hide internal use only */
    @Deprecated
    public static final int INDEX_COLOR = 5;

    /** {@hide} @hide internal use only */
    @Deprecated
    public static final int INDEX_RRULE = 6;

    /** {@hide} @hide internal use only */
    @Deprecated
    public static final int INDEX_BEGIN = 7;

    /** {@hide} @hide internal use only */
    @Deprecated
    public static final int INDEX_END = 8;

    /** {@hide} @hide internal use only */
    @Deprecated
    public static final int INDEX_EVENT_ID = 9;

    /** {@hide} @hide internal use only */
    @Deprecated
    public static final int INDEX_START_DAY = 10;

    /** {@hide} @hide internal use only */
    @Deprecated
    public static final int INDEX_END_DAY = 11;

    /** {@hide} @hide internal use only */
    @Deprecated
    public static final int INDEX_START_MINUTE = 12;

    /** {@hide} @hide internal use only */
    @Deprecated
    public static final int INDEX_END_MINUTE = 13;

    /** {@hide} @hide internal use only */
    @Deprecated
    public static final int INDEX_FACEBOOK_SOURCE_ID = 14;

    /** {@hide} @hide internal use only */
    @Deprecated
    public static final int INDEX_FACEBOOK_TYPE = 15;

    /** {@hide} @hide internal use only */
    @Deprecated
    public static final int INDEX_FACEBOOK_AVATAR_LARGE = 16;

    /** {@hide} @hide internal use only */
    @Deprecated
    public static final int INDEX_FACEBOOK_AVATAR_SMALL = 17;

    /**
     * Day of an event relative to today, set by getEventCategory from the current Julian day or
     * passed in directly to queryDayEvents.
     */
    @Deprecated
    public enum EventCategory {
        EN_TODAY,
        EN_TOMORROW,
        EN_OTHER;
    };

    /**
     * The class encapsulates all attributes for an event.
     * <p/>
     *
     * @hide
     */
    @Deprecated
    public static class Appointment {
        public int id_; // Event ID in calendar database.
        public String title_; // Title of an event.

        public boolean allday_; // Whether it is an all-day event.
        /**
         * For all-day rows, getEvents and queryDayEvents replace this with the local-zone millis
         * of the same wall-clock time via convertUtcToLocal.
         */
        public long begin_; // Milli-second of event begin time.
        public long end_; // Milli-second of event end time.

        public int color_; // Calendar color of an event.

        public EventCategory category_; // Category of an event.

        /**
         * Set by isRegularMeeting: true only when today's Julian day lies strictly between the
         * start and end days, so a one-day event is never regular.
         */
        public boolean regular_; // Represents a regular event.

        /**
         * Filled from the start and end minutes and days; e.g. same day 09:00 to 10:30 gives 630
         * minus 540, which is 90.
         */
        @Deprecated
        public long period_; // Definition of an event duration in minutes.

        @Deprecated
        public boolean crossday_; // Whether it is an cross-day event.

        @Deprecated
        public long startday_; // Event begin date

        @Deprecated
        public long endday_; // Event end date

        @Deprecated
        public String location_; // Location of an event.

        /**
         * Start minute of the day divided by 60, with minutes_ keeping the remainder, so start
         * minute 545 gives 9 and 5.
         */
        @Deprecated
        public long hour_; // 0-23 hour of event begin time

        @Deprecated
        public long minutes_; // 0-59 minutes of event begin time

        /**
         * End hour, derived the same way from the end minute; the checks after it keep it below
         * 24.
         */
        @Deprecated
        public long ehour_; // 0-23 hour of event end time

        @Deprecated
        public long eminutes_; // 0-59 minutes of event end time

        /**
         * Columns 14 to 17 of INSTANCES_PROJ are copied into these four strings; they stay null
         * when the cursor holds null.
         */
        @Deprecated
        public String facebook_source_id_ = null;

        @Deprecated
        public String facebook_type_ = null;

        @Deprecated
        public String facebook_avatar_large_ = null;

        @Deprecated
        public String facebook_avatar_small_ = null;

    }

    @Deprecated
    public static final int SENSE_10 = 0;

    @Deprecated
    public static final int SENSE_15 = 1;

    @Deprecated
    public static final int SENSE_16 = 2;

    @Deprecated
    public static final int SENSE_20 = 3;

    @Deprecated
    public static final int SENSE_21 = 4;

    @Deprecated
    public static final int SENSE_30 = 5;

    // Check validation of event.
    private static boolean checkEventLegal(Appointment e, int julianDay) {
        // Skip cross-day events and all-day events that start today.
        if (!e.crossday_ && (!e.allday_ || (e.allday_ && e.startday_ != julianDay)))
            return true;

        // Cross-day events always fail, and an all-day event fails only when its start day equals
        // julianDay; e.g. with julianDay 100, an all-day event with startday_ 101 passes and one
        // with 100 does not.
        return false;
    }

    // Convert UTC milli-secs to local milli-secs
    private static long convertUtcToLocal(Time time, long begin) {
        // A null Time is replaced by a fresh one; callers pass their own so one object serves for
        // both begin and end, and its fields are overwritten either way.
        if (null == time) {
            time = new Time();
        }

        // Treat the begin time as "UTC" time and get julian day
        time.timezone = Time.TIMEZONE_UTC;
        // With the zone set to UTC first, the fields now hold the UTC calendar date and time of
        // begin.
        time.set(begin);

        // Changing only the zone keeps those fields, so normalize reads them as local time.
        time.timezone = TimeZone.getDefault().getID();

        // Returns the millis of that wall-clock time in the default zone; e.g. midnight UTC
        // becomes local midnight, which is 8 hours earlier in millis at UTC+8.
        return time.normalize(true);
    }

    // Define the event category
    private static EventCategory getEventCategory(int julianDay, long startday) {
        // With julianDay 200, startday 200 is today, 201 is tomorrow, and 199 or 205 fall through
        // to EN_OTHER.
        if (julianDay == startday) {
            return EventCategory.EN_TODAY;
        } else if (startday - julianDay == 1) {
            return EventCategory.EN_TOMORROW;
        }

        return EventCategory.EN_OTHER;
    }

    /**
     * Converts every row of the cursor and keeps those that pass checkEventLegal; the cursor is
     * closed on every path where it is non-null.
     */
    private static ArrayList<Appointment> getEvents(Cursor cursor) {
        // No cursor gives null, not an empty list.
        if (cursor == null)
            return null;

        // An empty result is closed here and also reported as null, so null covers both a missing
        // cursor and no rows.
        if (0 == cursor.getCount()) {
            cursor.close();
            return null;
        }

        // Can still come back empty if every row is filtered out.
        ArrayList<Appointment> events = new ArrayList<Appointment>();
        // Any exception while reading ends the loop; it is printed and the rows converted so far
        // are returned.
        try {
            cursor.moveToFirst();

            Time now = new Time();
            now.setToNow();

            // Current millis, used to find today's Julian day, which getEventCategory and
            // checkEventLegal compare against.
            long currentTime = now.normalize(true);

            // gmtoff supplies the local offset, so this is the Julian day of the local date.
            int julianDay = Time.getJulianDay(currentTime, now.gmtoff);

            do {
                Appointment event = new Appointment();

                // Minutes since local midnight of the instance's start and end; the hours and
                // minutes below come from these, not from begin_ and end_.
                int begin = (int) cursor.getLong(HtcCalendarUtils.INDEX_START_MINUTE);
                int end = (int) cursor.getLong(HtcCalendarUtils.INDEX_END_MINUTE);

                event.id_ = cursor.getInt(HtcCalendarUtils.INDEX_EVENT_ID);
                event.color_ = cursor.getInt(HtcCalendarUtils.INDEX_COLOR);
                event.begin_ = cursor.getLong(HtcCalendarUtils.INDEX_BEGIN);
                event.end_ = cursor.getLong(HtcCalendarUtils.INDEX_END);
                // Only the value 1 counts as all-day.
                event.allday_ = (1 == cursor.getInt(HtcCalendarUtils.INDEX_ALL_DAY) ? true : false);

                // All-day begin and end are read as UTC wall-clock times and moved to the same
                // times in the local zone; one Time is reused for both.
                if (event.allday_) {
                    Time time = new Time();
                    event.begin_ = convertUtcToLocal(time, event.begin_);
                    event.end_ = convertUtcToLocal(time, event.end_);
                }

                event.hour_ = begin / 60;
                event.minutes_ = begin % 60;
                event.ehour_ = end / 60;
                event.eminutes_ = end % 60;

                // In case event is from 23:00 to 0:00, we should show it from
                // 23:00 to 24:00 at schedule.
                if (event.ehour_ < event.hour_) {
                    // An end hour before the start hour means the event ends after midnight.
                    event.ehour_ += 24;
                }
                // Values of 24 or more are brought back into 0 to 23; e.g. a 23:00 to 00:00 event
                // gives ehour_ 0, then 24, then 0 again.
                if (event.ehour_ >= 24) {
                    event.ehour_ -= 24;
                }

                // Positions 10 and 11 are INDEX_START_DAY and INDEX_END_DAY, the Julian start and
                // end days.
                event.startday_ = cursor.getLong(10);
                event.endday_ = cursor.getLong(11);

                // Number of midnights between the start and end days.
                int days = (int) (event.endday_ - event.startday_);
                // A count of zero or less is treated as a same-day event.
                if (days < 1) {
                    // Same day event
                    event.period_ = end - begin;
                    event.crossday_ = false;
                } else {
                    // Cross-day event
                    event.period_ = DAY_IN_MINUTES * (days - 1)
                            + (DAY_IN_MINUTES - begin) + end;
                    // E.g. 22:00 on day 1 to 02:00 on day 3: days is 2, so 1440 plus 120 plus 120
                    // gives 1680 minutes.
                    event.crossday_ = true;
                }

                // Positions 1 and 2 are INDEX_TITLE and INDEX_EVENT_LOCATION.
                event.title_ = cursor.getString(1);
                event.location_ = cursor.getString(2);
                // The category uses the Julian start day, so a multi-day event that began
                // yesterday is EN_OTHER.
                event.category_ = getEventCategory(julianDay, event.startday_);
                event.regular_ = isRegularMeeting(cursor.getLong(INDEX_START_DAY),
                        cursor.getLong(INDEX_END_DAY), event.allday_);

                event.facebook_source_id_ = cursor
                        .getString(HtcCalendarUtils.INDEX_FACEBOOK_SOURCE_ID);
                event.facebook_type_ = cursor.getString(HtcCalendarUtils.INDEX_FACEBOOK_TYPE);
                event.facebook_avatar_large_ = cursor
                        .getString(HtcCalendarUtils.INDEX_FACEBOOK_AVATAR_LARGE);
                event.facebook_avatar_small_ = cursor
                        .getString(HtcCalendarUtils.INDEX_FACEBOOK_AVATAR_SMALL);

                // Only rows passing checkEventLegal reach the result; the loop still reads and
                // converts every row.
                if (checkEventLegal(event, julianDay)) {
                    events.add(event);
                }
            } while (cursor.moveToNext());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes the cursor whether the loop ended normally or by an exception.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return events;
    }

    /**
     * Tells whether today falls strictly inside the event's Julian start and end days; e.g.
     * startDay 100 and endDay 102 give true only when today is 101.
     */
    private static boolean isRegularMeeting(long startDay, long endDay, boolean isAllDay) {
        boolean regular = false;
        long currentTimeMillis = System.currentTimeMillis();
        Time now = new Time();
        now.set(currentTimeMillis);
        if (isAllDay) {
            now.timezone = Time.TIMEZONE_UTC;
        } else {
            now.timezone = TimeZone.getDefault().getID();
        }
        long nowJulianDay = Time.getJulianDay(currentTimeMillis, now.gmtoff);
        // Both bounds are exclusive, so the first and last days of an event never count.
        if (nowJulianDay > startDay && nowJulianDay < endDay) {
            regular = true;
        }
        return regular;
    }

    /**
     * @hide
     */
    @Deprecated
    private static ArrayList<Appointment> query(Context context, Time start, Time end,
            ArrayList<Integer> calendarIds) {
        // Instances take the window as two path segments, begin millis then end millis, appended
        // in that order.
        Uri.Builder b = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // normalize(true) both carries any overflowing fields, such as a monthDay past the end of
        // the month, and returns the millis.
        ContentUris.appendId(b, start.normalize(true));
        ContentUris.appendId(b, end.normalize(true));

        // As in query(context, start, calendarIds), the ids replace the "visible=1" filter unless
        // the list is empty or holds only id 0; here they are passed as selection arguments.
        String selection = "visible=1";
        // Stays empty when the default selection is kept, so an empty array is passed as the
        // selection arguments.
        ArrayList<String> args = new ArrayList<String>();
        if ((null != calendarIds) && (0 != calendarIds.size())
                && !((calendarIds.size() == 1) && (calendarIds.get(0) == 0))) {
            // E.g. ids 3 and 5 give "calendar_id in ( ?,?,-1 )" with arguments "3" and "5"; the
            // trailing -1 closes the list after the last comma.
            selection = "calendar_id in ( ";
            for (Integer op : calendarIds) {
                selection += "?,";
                args.add(String.valueOf(op.intValue()));
            }
            selection += "-1 )";
        }

        // getEvents closes the cursor and returns null when no rows came back.
        return getEvents(context.getContentResolver().query(b.build(), INSTANCES_PROJ, selection,
                args.toArray(new String[0]), EVENT_SORT_ORDER));
    }

    // Query and retrieve event according to the specified duration.
    // The end of duration is calculated automatically by day period.
    private static ArrayList<Appointment> query(Context context, Time start,
            ArrayList<Integer> calendarIds) {

        // Copies start, so the window end is built without touching start's fields.
        Time endTime = new Time(start);
        // monthDay may pass the month's length; normalize below carries it into later months.
        endTime.monthDay += (QUERY_DAYS);
        endTime.hour = 23;
        endTime.minute = 59;
        endTime.second = 0;
        Uri.Builder b = CalendarContract.Instances.CONTENT_URI.buildUpon();

        // Also normalizes start's own fields in place.
        long startMillis = start.normalize(true);
        long endMillis = endTime.normalize(true);

        ContentUris.appendId(b, startMillis);
        ContentUris.appendId(b, endMillis);

        String selection = "visible=1";
        if ((null != calendarIds) && (0 != calendarIds.size())) {
            // The selection is built while holding the context's monitor.
            synchronized (context) {
                // A list holding only id 0 keeps the visible-calendar filter.
                if ((calendarIds.size() == 1) && (calendarIds.get(0) == 0)) {
                    // keep the default selection
                } else {
                    // Ids are written into the text itself, with no selection arguments; e.g. 3
                    // and 5 give "calendar_id in ( 3,5,-1 )".
                    selection = "calendar_id in ( ";
                    for (Integer op : calendarIds) {
                        selection += op.intValue() + ",";
                    }
                    selection += "-1 )";
                }
            }
        }

        if (localLOGV) {
            Log.d(LOG_TAG, "Query Today's Events begin time:" + start.normalize(true)
                    + ", end time:" + endTime.normalize(true) + ", selection : " + selection);
            Log.d(LOG_TAG, "uri : " + b.toString());
        }

        // getEvents closes this cursor too and returns null when there are no rows.
        return getEvents(context.getContentResolver().query(
                b.build(), // Uri baseUri
                INSTANCES_PROJ, // String[] projection
                selection, // String selection
                null, // String[] selectionArgs
                EVENT_SORT_ORDER // String sortOrder
                ));
    }

    /**
     * Reads the events of one day from the cursor and keeps those to be shown for the given
     * category; cross-day events are dropped when sameDayLimit is set.
     */
    private static ArrayList<Appointment> queryDayEvents(Cursor c, Time now, EventCategory category,
            boolean sameDayLimit) {

        // Rows are converted as in getEvents, but the category comes from the caller, and the
        // filtering below depends on it, on now and on sameDayLimit.
        ArrayList<Appointment> dayEvents = new ArrayList<Appointment>();
        // Set for an all-day row on the day being shown; while it is set, that row skips every add
        // below, and the flag is then cleared.
        boolean needImitate = false;

        try {
            // c must be non-null and hold at least one row, because the first row is read before
            // moveToNext is checked; read errors reach the caller after finally closes the cursor.
            c.moveToFirst();
            // nowTime supplies the current millis for the comparisons below, while the caller's
            // now supplies the hour, minute and monthDay.
            Time nowTime = new Time();
            nowTime.setToNow();

            do {
                Appointment event = new Appointment();

                int begin = (int) c.getLong(INDEX_START_MINUTE);
                int end = (int) c.getLong(INDEX_END_MINUTE);

                event.id_ = c.getInt(HtcCalendarUtils.INDEX_EVENT_ID);
                event.color_ = c.getInt(HtcCalendarUtils.INDEX_COLOR);
                event.begin_ = c.getLong(HtcCalendarUtils.INDEX_BEGIN);
                event.end_ = c.getLong(HtcCalendarUtils.INDEX_END);
                event.allday_ = (1 == c.getInt(HtcCalendarUtils.INDEX_ALL_DAY) ? true : false);

                if (event.allday_) {
                    Time t = new Time();
                    event.begin_ = convertUtcToLocal(t, event.begin_);
                    event.end_ = convertUtcToLocal(t, event.end_);
                    Time allDayDate = new Time();
                    allDayDate.set(event.begin_);
                    if (category == EventCategory.EN_TODAY) {
                        needImitate = true;
                    }
                    // Compares day of month only; e.g. now on the 14th and an all-day event on the
                    // 15th with EN_TOMORROW set the flag.
                    if (allDayDate.monthDay > now.monthDay) {
                        if (((allDayDate.monthDay - now.monthDay) == 1)
                                && (category == EventCategory.EN_TOMORROW)) {
                            needImitate = true;
                        }
                    }
                }

                event.hour_ = begin / 60;
                event.minutes_ = begin % 60;
                event.ehour_ = end / 60;
                event.eminutes_ = end % 60;

                // In case event is from 23:00 to 0:00, we should show it from
                // 23:00 to 24:00 at schedule.
                if (event.ehour_ < event.hour_) {
                    event.ehour_ += 24;
                }
                if (event.ehour_ >= 24) {
                    event.ehour_ -= 24;
                }

                // An end equal to the begin falls into the cross-day branch.
                if (end > begin) {
                    // one day meeting
                    event.period_ = end - begin;
                    event.crossday_ = false;
                } else {
                    // E.g. 23:00 to 01:00: begin 1380 and end 60 give 1440 minus 1320, which is
                    // 120 minutes; equal start and end give a full 1440.
                    event.period_ = DAY_IN_MINUTES - (begin - end);
                    event.crossday_ = true;
                }

                event.title_ = c.getString(1);
                event.location_ = c.getString(2);
                event.category_ = category;
                event.regular_ = isRegularMeeting(c.getLong(INDEX_START_DAY),
                        c.getLong(INDEX_END_DAY), event.allday_);
                event.startday_ = c.getLong(INDEX_START_DAY);
                event.endday_ = c.getLong(INDEX_END_DAY);
                event.facebook_source_id_ = c
                        .getString(HtcCalendarUtils.INDEX_FACEBOOK_SOURCE_ID);
                event.facebook_type_ = c.getString(HtcCalendarUtils.INDEX_FACEBOOK_TYPE);
                event.facebook_avatar_large_ = c
                        .getString(HtcCalendarUtils.INDEX_FACEBOOK_AVATAR_LARGE);
                event.facebook_avatar_small_ = c
                        .getString(HtcCalendarUtils.INDEX_FACEBOOK_AVATAR_SMALL);

                // A flagged row is not added, and clearing the flag keeps it from carrying over to
                // the next row.
                if (needImitate) {
                    // if it is enabled, crossday and allday won't hide
                    needImitate = false;
                } else if (category == EventCategory.EN_TODAY) {
                    // Regular events, those spanning today from an earlier day to a later one, are
                    // dropped when their start hour has passed or the ongoing test matches; the
                    // rest are added.
                    if (event.regular_) {
                        if (now.hour > event.hour_ && !event.allday_) {
                            // meeting started in an earlier hour
                        } else if (!event.allday_ && now.hour >= event.hour_
                                && now.minute >= event.minutes_ && now.hour <= event.ehour_
                                && now.minute >= event.eminutes_) {
                            // ongoing meeting
                        } else {
                            // upcoming meeting or all-day event
                            dayEvents.add(event);
                        }
                    } else {
                        // Cross-day rows are kept only when sameDayLimit is false.
                        if (event.crossday_) {
                            if (!sameDayLimit) {
                                dayEvents.add(event);
                            }
                        } else if (!event.crossday_) {
                            // handle upcoming meeting, ongoing meeting
                            if (now.hour > event.hour_ && !event.allday_) {
                                // meeting started in an earlier hour
                            } else if (!event.allday_ && now.hour >= event.hour_
                                    && now.minute >= event.minutes_ && now.hour <= event.ehour_
                                    && now.minute >= event.eminutes_) {
                                // ongoing meeting
                            } else {
                                // ignore all-day events that have already begun
                                if (event.allday_) {
                                    // All-day rows that began before nowTime are skipped, and the
                                    // others are kept.
                                    if (event.begin_ < nowTime.toMillis(true)) {
                                    } else {
                                        dayEvents.add(event);
                                    }
                                } else {
                                    // Timed rows get here when neither test matched; e.g. an event
                                    // from 10:15 to 11:30 at 10:20 fails the ongoing test because
                                    // 20 is less than 30, so it is added.
                                    dayEvents.add(event);
                                }
                            }
                        }
                    }
                } else {
                    // EN_TOMORROW or other days, show upcoming events
                    if (((event.allday_ && (event.begin_ >= nowTime.toMillis(true))) || (!event.allday_ && (event.begin_ >= nowTime
                            .toMillis(true)))) || !sameDayLimit) {
                        // For tomorrow and later days the condition reduces to begin_ at or after
                        // nowTime, or sameDayLimit being false.
                        dayEvents.add(event);
                    }
                }
            } while (c.moveToNext());
        } finally {
            // The cursor is closed here, also when reading throws.
            if (null != c && !c.isClosed()) {
                c.close();
            }
        }
        return dayEvents;
    }

    /**
     * @hide
     *       <p>
     *       <b>Purpose</b><br>
     *       Finds the event to show for the current time: the ongoing one, or else the next
     *       one.
     *       <p>
     * @param context The application context.
     * @param calendarIds The calendars to query.
     * @return The found event, or null if there is none.
     */
    @Deprecated
    public static final Appointment queryEvent(Context context, ArrayList<Integer> calendarIds) {
        Appointment event = null;

        if (context == null)
            return event;

        // begin and end are indexes into events: begin marks the event to return and end the next
        // one to start, with -1 meaning none.
        int length = QUERY_PERIOD.length, i = 0;
        int begin = -1, end = -1;
        // Set only when the rows came from the last, 60-day window.
        boolean noMoreEvent = false;
        ArrayList<Appointment> events = new ArrayList<Appointment>();

        Time start = new Time(); // Begin of query interval
        Time end1 = new Time(); // End of query interval

        // start is the current time; its hour and minute drive the comparisons below.
        start.set(System.currentTimeMillis());

        // Each pass moves the window end further out and stops at the first window with rows.
        for (; i < length; i++) {
            end1.year = start.year;
            end1.month = start.month;
            // The fields are not normalized here; query normalizes end1, so a monthDay past the
            // end of the month rolls over.
            end1.monthDay = start.monthDay + QUERY_PERIOD[i];
            end1.hour = 23;
            end1.minute = 59;
            end1.second = 0;

            events = query(context, start, end1, calendarIds);
            if (events != null && events.size() > 0) {
                // E.g. no rows today or tomorrow but some within 60 days gives i equal to 2 and
                // noMoreEvent true.
                noMoreEvent = ((i == (QUERY_PERIOD.length - 1)) ? true : false);
                break;
            }
        }

        if (events != null && events.size() > 0) {
            // scheduleEventT is set only after the loop, so inside the loop its comparisons use a
            // freshly constructed Time.
            Time scheduleEventT = new Time();
            Time nextEventT = new Time();
            Time current = new Time();
            Time currentT = new Time();
            Time todayT = new Time();
            todayT.setToNow();
            // Walks the rows in EVENT_SORT_ORDER, updating begin and event for the candidate to
            // show and end for the next event to start.
            for (i = 0; i < events.size(); i++) {
                Appointment appointment = events.get(i);
                current.set(appointment.begin_);
                currentT.set(appointment.end_);
                if (localLOGV)
                    Log.d(LOG_TAG,
                            "Is today's event:"
                                    + (appointment.category_ == EventCategory.EN_TODAY));
                if (localLOGV)
                    Log.d(LOG_TAG, "Event title:" + appointment.title_ + ", start time:"
                            + current.hour + ":" + current.minute + ", end time:" + currentT.hour
                            + ":" + currentT.minute + ", monthday:" + current.monthDay);
                // In the wide window the first row is taken; it is later replaced by an
                // earlier-beginning row, or by a row on the same date when the held event is
                // all-day and began before now.
                if (noMoreEvent) {
                    if (appointment.allday_
                            && (begin == -1 || (start.after(scheduleEventT)))) {
                        if (event == null) {
                            begin = i;
                            event = appointment;
                        }
                    } else if (event == null) {
                        begin = i;
                        event = appointment;
                    } else if (event != null && event.allday_) {
                        Time eventT = new Time();
                        Time nEventT = new Time();
                        eventT.set(event.begin_);
                        nEventT.set(appointment.begin_);
                        if (eventT.month == nEventT.month && eventT.monthDay == nEventT.monthDay
                                && event.begin_ < todayT.toMillis(true)) {
                            begin = i;
                            event = appointment;
                        }
                    } else if (appointment.begin_ < event.begin_) {
                        begin = i;
                        event = appointment;
                    }
                } else {
                    // when it is all day event, make begin and end time
                    // 00:00:00 - 00:00:00
                    if (appointment.allday_) {
                        // All-day rows get their begin and end moved to 00:00:00 of their local
                        // dates, and the changed object is written back into the list.
                        current.hour = 0;
                        current.minute = 0;
                        current.second = 0;
                        currentT.hour = 0;
                        currentT.minute = 0;
                        currentT.second = 0;
                        appointment.begin_ = current.normalize(true);
                        appointment.end_ = currentT.normalize(true);
                        events.set(i, appointment);
                        if (localLOGV)
                            Log.d(LOG_TAG, "All day is the starting event");
                        // When this holds, the row skips the hour checks and is taken only if no
                        // event is held yet.
                        if (begin == -1 || (start.after(scheduleEventT))) {
                            if (event == null) {
                                begin = i;
                                event = appointment;
                            }
                            continue;
                        }
                    }

                    // The current hour falls within the row's start and end hours.
                    if (start.hour >= current.hour && start.hour <= currentT.hour) {
                        if (localLOGV)
                            Log.d(LOG_TAG, "starting event");
                        // With an event already held, the row is ignored when the two overlap as
                        // in the examples below; otherwise it replaces the held one.
                        if (null != event) {
                            if (event.ehour_ == current.hour
                                    && event.eminutes_ >= current.minute
                                    || start.hour <= event.ehour_
                                    && start.hour == event.hour_) {
                                // if event is in 08:00-09:30 and
                                // appointment is in 09:00-10:00, or
                                // if event is in 08:00-10:00 and
                                // appointment is in 09:00-09:30, ignore the
                                // later appointment
                                end = -1;
                            } else {
                                begin = i;
                                event = appointment;
                            }
                        } else if ((start.hour >= current.hour || start.hour <= currentT.hour)) {
                            begin = i;
                            event = appointment;
                        }
                    } else if (start.hour <= current.hour) {
                        if (null != event) {
                            if (event.ehour_ == 24) {
                                event.ehour_ = 0;
                            }
                            // A held all-day event is replaced by this row when it is today's and
                            // began before now, or when it is another day's and begins after
                            // start.
                            if (event.allday_) {
                                if (event.category_ == EventCategory.EN_TODAY) {
                                    if (event.begin_ < todayT.toMillis(true)) {
                                        begin = i;
                                        event = appointment;
                                        continue;
                                    }
                                } else {
                                    if (event.begin_ > start.toMillis(true)) {
                                        begin = i;
                                        event = appointment;
                                        continue;
                                    }
                                }
                            }
                            if (start.hour <= event.hour_ && start.hour <= current.hour
                                    && current.hour < event.hour_) {
                                // if event is in 09:00-09:30 and
                                // appointment is in 08:20-10:00, save
                                // the appointment
                                begin = i;
                                event = appointment;
                            }
                        } else if (start.minute <= current.minute || start.hour <= current.hour) {
                            begin = i;
                            event = appointment;
                        } else {
                            begin = -1;
                        }
                    } else if (start.after(currentT)) {
                        if (localLOGV)
                            Log.d(LOG_TAG, "Ending event");
                        if (begin == -1 || (start.after(scheduleEventT))) {
                            begin = i;
                            event = appointment;
                        }

                    } else {
                        if (localLOGV)
                            Log.d(LOG_TAG, "not starting event");
                        // The remaining rows are candidates for the next event to start.
                        if (end == -1 || (current.before(scheduleEventT))) {
                            end = i;
                            nextEventT.set(current);
                        }
                    }
                }
            }

            // A chosen event takes precedence: the follow-up time is its end plus one second, or
            // 00:00:01 of its end date when it is all-day.
            if (begin >= 0) {
                event = events.get(begin);
                boolean allday = event.allday_;
                scheduleEventT.set(event.end_);
                if (allday) {
                    scheduleEventT.hour = 0;
                    scheduleEventT.minute = 0;
                }
                scheduleEventT.second = 1;
                if (localLOGV)
                    Log.d(LOG_TAG, "##schedular query event on  "
                            + scheduleEventT.monthDay + "day  " + scheduleEventT.hour + "hour  "
                            + scheduleEventT.minute + "min " + scheduleEventT.second
                            + "sec ");
                schedularNextEvent(scheduleEventT.toMillis(false));
            } else if (end >= 0) {
                event = events.get(end);
                scheduleEventT.set(event.begin_);
                if (event.allday_) {
                    scheduleEventT.hour = 0;
                    scheduleEventT.minute = 0;
                }
                scheduleEventT.second = 59;
                if (localLOGV)
                    Log.d(LOG_TAG, "@@schedular query event on  " + scheduleEventT.monthDay
                            + "day  " + scheduleEventT.hour + "hour  "
                            + scheduleEventT.minute + "min " + scheduleEventT.second + "sec ");
                schedularNextEvent(scheduleEventT.toMillis(false));
            } else {
                if (localLOGV)
                    Log.d(LOG_TAG, "no event, schedular query event on tomorrow " + " ");
                // -1 makes schedularNextEvent fall back to the coming midnight.
                schedularNextEvent(-1);
                event = null;
            }
        } else {
            if (localLOGV)
                Log.d(LOG_TAG, "no event, schedular query event on tomorrow " + " ");
            schedularNextEvent(-1);
            event = null;
        }

        if (null != events) {
            // Clearing the list empties it but leaves the returned Appointment intact.
            events.clear();
        }

        return event;
    }

    /**
     * @hide
     *       <p>
     *       <b>Purpose</b><br>
     *       Finds today's event that is going on at the current time.
     *       <p>
     * @param context The application context.
     * @param calendarIds The calendars to query.
     * @return The ongoing event, or null if there is none.
     */
    @Deprecated
    public static final Appointment queryTodayOnly(Context context, ArrayList<Integer> calendarIds) {

        Appointment event = null;

        if (context == null)
            return event;

        int count = 0;
        boolean noMoreEvent = false;
        ArrayList<Appointment> events = new ArrayList<Appointment>();

        Time start = new Time(); // Begin of query interval
        Time end = new Time(); // End of query interval

        // The window runs from 00:00:00 to 23:59:00 of today in local time.
        start.set(System.currentTimeMillis());
        end.set(System.currentTimeMillis());
        start.hour = 0;
        start.minute = 0;
        start.second = 0;
        end.hour = 23;
        end.minute = 59;
        end.second = 0;

        // The rows already exclude cross-day events and all-day events starting today, because
        // they pass through getEvents.
        events = query(context, start, end, calendarIds);
        if (events != null && events.size() > 0) {
            noMoreEvent = true;
            count = events.size();
        }

        if (noMoreEvent) {
            Time current = new Time();
            current.setToNow();
            // The loop does not stop at a match, so the last ongoing row in sort order is
            // returned; e.g. overlapping 09:00 to 11:00 and 10:00 to 12:00 at 10:30 return the
            // second.
            for (int i = 0; i < count; i++) {
                Appointment appointment = events.get(i);
                // Both bounds are strict, so an event that starts or ends exactly now does not
                // count.
                if ((appointment.end_ > current.toMillis(true)
                        && appointment.begin_ < current.toMillis(true))) {
                    event = appointment;
                }
            }
        }

        if (null != events) {
            events.clear();
        }

        return event;
    }

    // The next query is due at the given time, but no later than the coming midnight.
    private static void schedularNextEvent(long eventTime) {
        // Builds 00:00:00 of tomorrow in local time; toMillis handles a day past the end of the
        // month.
        Time time = new Time();
        time.setToNow();
        time.monthDay += 1;
        time.hour = 0;
        time.minute = 0;
        time.second = 0;
        // A negative value means no event, so the coming midnight is used; otherwise the earlier
        // of the two is kept, e.g. an event time after midnight is replaced by midnight.
        if (eventTime < 0) {
            eventTime = time.toMillis(false);
        } else {
            long nextDay = time.toMillis(false);
            if (nextDay < eventTime) {
                eventTime = nextDay;
            }
        }

        // The resulting time is used only for this debug log; the method returns nothing and keeps
        // no state.
        if (localLOGV) {
            time.set(eventTime);
            time.normalize(true);
            if (localLOGV)
                Log.d(LOG_TAG, "using alarm to schedule at " + time.format2445());
        }
    }

    /**
     * @hide
     *       <p>
     *       <b>Purpose</b><br>
     *       start query events for the 'current' time
     *       <p>
     * @return [0] : currentEvent [1] : nextEvent
     */
    @Deprecated
    public static final ArrayList<Appointment> startQuery(Context context,
            ArrayList<Integer> calendarIds) {
        // Null for a null context or when the 60-day query returns no rows; otherwise a list of
        // zero, one or two events.
        ArrayList<Appointment> retList = null;

        if (context != null) {
            ArrayList<Appointment> events = new ArrayList<Appointment>();

            Time start = new Time(); // Begin of query interval

            start.set(System.currentTimeMillis());
            // Now in millis, used for every comparison below.
            long startMills = start.normalize(false);

            // The window starts now and ends at 23:59 sixty days later.
            events = query(context, start, calendarIds);

            if (events == null) {
                return retList;
            }

            Appointment nextEvent = null;
            Appointment currentEvent = null;

            // Walks the rows in sort order, keeping the first timed row that spans now as
            // currentEvent and the first other row as nextEvent.
            for (Appointment event : events) {
                if (!event.allday_) {
                    // Strict on both ends, so an event that starts exactly now counts as next.
                    if (event.begin_ < startMills && event.end_ > startMills) {
                        if (currentEvent == null) {
                            // Find an event in a pending meeting
                            currentEvent = event;
                            if (localLOGV)
                                Log.d(LOG_TAG, "currentEvent : " + currentEvent.title_
                                        + ", begin : " + currentEvent.begin_ + ", end : "
                                        + currentEvent.end_);
                        }
                    } else {
                        if (nextEvent == null) {
                            // Find an event after an pending meeting
                            nextEvent = event;
                            if (localLOGV)
                                Log.d(LOG_TAG, "nextEvent : " + nextEvent.title_ + ", begin : "
                                        + nextEvent.begin_ + ", end : " + nextEvent.end_);
                        }
                    }
                } else {
                    // All-day rows are never current; the first one becomes nextEvent if none is
                    // held.
                    if (nextEvent == null) {
                        // An all-day event counts as the next event
                        nextEvent = event;
                        if (localLOGV)
                            Log.d(LOG_TAG, "allDayEvent : " + nextEvent.title_ + ", begin : "
                                    + nextEvent.begin_ + ", end : " + nextEvent.end_);
                    }
                }

                // The test reduces to nextEvent being set, so the walk ends at the first next
                // candidate, and a current event is found only if it comes earlier in the order.
                if ((currentEvent != null && nextEvent != null)
                        || (currentEvent == null && nextEvent != null)) {
                    break;
                }
            }

            retList = new ArrayList<Appointment>();

            // The current event is returned only with a next event less than three hours away; the
            // integer division rounds down, so 2 h 59 min gives 2 and passes while 3 h gives 3 and
            // fails.
            if (currentEvent != null && nextEvent != null
                    && (((nextEvent.begin_ - startMills) / (1000 * 60 * 60)) <= 2)) {
                if (localLOGV)
                    Log.d(LOG_TAG, "currentEvent, nextEvent is within 2 Hours!");
                retList.add(currentEvent);
            }

            // The list holds current then next; with no next event it is empty even if a current
            // one was found.
            if (null != nextEvent) {
                retList.add(nextEvent);
            }
        }

        return retList;
    }

}
