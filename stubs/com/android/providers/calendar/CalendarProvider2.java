/*
 * Stand-in for the system calendar provider (com.android.providers.calendar, authority
 * "com.android.calendar"): in-memory calendars and events tables, the events with the maker's
 * facebook_* columns. A query of instances/when/BEGIN/END lists each instance that overlaps the
 * window, with the calendar's colour and visibility and the event's columns: an event's rrule
 * (FREQ, INTERVAL, COUNT, UNTIL and the other RFC 5545 parts, read by lib-recur) is expanded from
 * dtstart in its eventTimezone (UTC when all-day), each instance lasting the event's RFC 2445
 * duration ("P3600S", "PT1H", "P1D"), or dtend - dtstart where it has none, as a single event;
 * startDay/endDay and startMinute/endMinute are computed as the provider does, in the local zone
 * for timed events and in UTC for all-day ones, an end at midnight counting as 24:00 of the day
 * before. A test registers it with Robolectric.setupContentProvider under CalendarContract.AUTHORITY.
 */
package com.android.providers.calendar;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.format.Time;

import com.htc.standin.TableProvider;

import org.dmfs.rfc5545.Duration;
import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException;
import org.dmfs.rfc5545.recur.RecurrenceRule;
import org.dmfs.rfc5545.recur.RecurrenceRuleIterator;

import java.util.List;
import java.util.TimeZone;

public class CalendarProvider2 extends TableProvider {
    @Override
    protected String[] schema() {
        return new String[] {
            "CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT,"
                    + " calendar_displayName TEXT, calendar_color INTEGER, visible INTEGER DEFAULT 1)",
            "CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                    + " eventLocation TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT, eventTimezone TEXT, allDay INTEGER DEFAULT 0,"
                    + " hasAlarm INTEGER DEFAULT 0, rrule TEXT, facebook_source_id TEXT, facebook_type TEXT,"
                    + " facebook_avatar_large TEXT, facebook_avatar_small TEXT)",
            "CREATE TABLE instances (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, begin INTEGER,"
                    + " end INTEGER, startDay INTEGER, endDay INTEGER, startMinute INTEGER, endMinute INTEGER)",
            "CREATE VIEW view_instances AS SELECT instances.*, calendar_id, title, eventLocation, allDay, hasAlarm,"
                    + " rrule, facebook_source_id, facebook_type, facebook_avatar_large, facebook_avatar_small,"
                    + " calendar_color, visible FROM instances JOIN events ON events._id = event_id"
                    + " JOIN calendars ON calendars._id = calendar_id",
        };
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> s = uri.getPathSegments();
        if (!s.get(0).equals("instances")) {
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        // instances/when/BEGIN/END: the instances of the window are made anew for each query.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.delete("instances", null, null);
        // Whatever the second path segment is, segments 2 and 3 are read as milliseconds. A
        // CalendarContract.Instances.CONTENT_BY_DAY_URI query (instances/whenbyday) would have its
        // Julian days taken as milliseconds in this stub, unlike the platform provider, which
        // reads them as days. A CONTENT_SEARCH_URI query would have its search term ignored.
        long windowBegin = Long.parseLong(s.get(2));
        long windowEnd = Long.parseLong(s.get(3));
        Cursor events = db.query("events", new String[] { "_id", "dtstart", "dtend", "allDay", "duration", "rrule",
                "eventTimezone" }, "dtstart <= ?", new String[] { s.get(3) }, null, null, null);
        while (events.moveToNext()) {
            boolean allDay = events.getInt(3) == 1;
            TimeZone zone = TimeZone.getTimeZone(allDay ? Time.TIMEZONE_UTC
                    : events.isNull(6) ? TimeZone.getDefault().getID() : events.getString(6));
            long dtstart = events.getLong(1);
            // lib-recur reads the seconds, minutes or hours of a duration after a T ("P3600S" is "PT3600S").
            Duration duration = events.isNull(4) ? null
                    : Duration.parse(events.getString(4).replaceFirst("P(\\d+[HMS])", "PT$1"));
            RecurrenceRuleIterator rule;
            try {
                rule = events.isNull(5) ? null : new RecurrenceRule(events.getString(5)).iterator(dtstart, zone);
            } catch (InvalidRecurrenceRuleException e) {
                throw new IllegalArgumentException(e);
            }
            do {
                long begin = rule == null ? dtstart : rule.nextMillis();
                if (begin > windowEnd) {
                    break;
                }
                long end = duration == null ? begin + events.getLong(2) - dtstart : duration.addTo(zone, begin);
                if (end >= windowBegin) {
                    instance(db, events.getLong(0), begin, end, allDay);
                }
            } while (rule != null && rule.hasNext());
        }
        events.close();
        return db.query("view_instances", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private static void instance(SQLiteDatabase db, long event, long begin, long end, boolean allDay) {
        Time local = new Time(allDay ? Time.TIMEZONE_UTC : TimeZone.getDefault().getID());
        local.set(begin);
        int startDay = Time.getJulianDay(begin, local.gmtoff);
        int startMinute = local.hour * 60 + local.minute;
        local.set(end);
        int endDay = Time.getJulianDay(end, local.gmtoff);
        int endMinute = local.hour * 60 + local.minute;
        if (endMinute == 0 && endDay > startDay) {
            endMinute = 24 * 60;
            endDay--;
        }
        ContentValues instance = new ContentValues();
        instance.put("event_id", event);
        instance.put("begin", begin);
        instance.put("end", end);
        instance.put("startDay", startDay);
        instance.put("endDay", endDay);
        instance.put("startMinute", startMinute);
        instance.put("endMinute", endMinute);
        db.insert("instances", null, instance);
    }
}
