/*
 * Checks the calendar helpers' appointment queries against a calendar provider registered through
 * Robolectric. setUp registers the provider, inserts one calendar row and keeps its id in
 * calendar; event, standup and review then add rows to that calendar at times derived from the
 * current wall clock and from dayStart. Each test calls HtcCalendarUtils or the older static
 * HtcCalendar API and asserts on the titles, count or times it gets back. Because every time comes
 * from the clock of the run, the helpers clamp or shift start and end so that no row crosses local
 * midnight.
 */
package com.htc.util.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

import com.android.providers.calendar.CalendarProvider2;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widget's current and next appointment, read from the instances of the calendar provider stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HtcCalendarUtilsTest {
    /**
     * Milliseconds in a minute: 60 × 1000 = 60,000.
     */
    private static final long MINUTE = 60L * 1000;

    private Context context;
    /**
     * Id of the calendar row inserted in setUp; every event is attached to it, and the selection
     * tests pass it back as the chosen calendar.
     */
    private long calendar;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The device clock shows the wall time, so that Time.setToNow() agrees with System.currentTimeMillis().
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Registration must come before the insert below, because that insert goes through the
        // resolver to this provider.
        Robolectric.setupContentProvider(CalendarProvider2.class, CalendarContract.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(Calendars.CALENDAR_COLOR, 0xFF336699);
        // parseId reads the new row's id from the end of the URI the insert returns.
        calendar = ContentUris.parseId(context.getContentResolver().insert(Calendars.CONTENT_URI, values));
    }

    /**
     * Inserts one non-recurring event with explicit start and end times in epoch milliseconds into
     * the test calendar.
     */
    private void event(String title, long begin, long end) {
        ContentValues values = new ContentValues();
        values.put(Events.CALENDAR_ID, calendar);
        values.put(Events.TITLE, title);
        values.put(Events.DTSTART, begin);
        values.put(Events.DTEND, end);
        context.getContentResolver().insert(Events.CONTENT_URI, values);
    }

    /**
     * Local midnight of today plus days, in the system zone, as epoch milliseconds; dayStart(0) is
     * today's midnight, dayStart(1) tomorrow's, so dayStart(1) - 1000 is 23:59:59 today.
     */
    private static long dayStart(int days) {
        return LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** An event in progress, kept within today whatever the time of the run: a row across midnight is dropped. */
    private void standup() {
        long now = System.currentTimeMillis();
        // At 00:00:30 the start is clamped to today's midnight instead of 23:59:30 yesterday; at
        // 23:59:30 the end is clamped to 23:59:59 instead of 00:00:30 tomorrow.
        event("Standup", Math.max(now - MINUTE, dayStart(0)), Math.min(now + MINUTE, dayStart(1) - 1000));
    }

    /** Tomorrow from 10:00 to 11:00. */
    private void review() {
        event("Review", dayStart(1) + 600 * MINUTE, dayStart(1) + 660 * MINUTE);
    }

    @Test
    public void currentAndNextAppointments() {
        standup();
        // Starting in two minutes (short, to stay within the day).
        long now = System.currentTimeMillis();
        // If the one-minute event would start today but end after midnight, it starts exactly at
        // tomorrow's midnight instead: at 23:57:30, now + 2 min is 23:59:30 and now + 3 min is
        // 00:00:30, so next becomes 00:00:00.
        long next = now + 2 * MINUTE < dayStart(1) && now + 3 * MINUTE >= dayStart(1) ? dayStart(1) : now + 2 * MINUTE;
        event("Review", next, next + MINUTE);

        ArrayList<HtcCalendarUtils.Appointment> events = HtcCalendarUtils.startQuery(context, null);

        // The index checks fix the order: the event in progress comes before the one still to
        // start.
        assertEquals(2, events.size());
        assertEquals("Standup", events.get(0).title_);
        assertEquals("Review", events.get(1).title_);
    }

    @Test
    public void dailyMeetingStoredAsTheCalendarAppStoresItComesToday() {
        // The eighth of eight daily meetings, begun a week ago, starts in two minutes and lasts one
        // (in whole seconds, as the calendar keeps times).
        long now = System.currentTimeMillis() / 1000 * 1000;
        // Same midnight shift as in the previous test, applied to the time rounded down to whole
        // seconds.
        long next = now + 2 * MINUTE < dayStart(1) && now + 3 * MINUTE >= dayStart(1) ? dayStart(1) : now + 2 * MINUTE;
        ContentValues values = new ContentValues();
        values.put(Events.CALENDAR_ID, calendar);
        values.put(Events.TITLE, "Daily");
        // The start is the same local wall time seven days earlier, computed in the zone, so a
        // daylight-saving change in between still puts the eighth occurrence (days 0 to 7) exactly
        // at next.
        values.put(Events.DTSTART, Instant.ofEpochMilli(next).atZone(ZoneId.systemDefault()).minusDays(7).toInstant().toEpochMilli());
        // The recurring row carries a duration rather than DTEND; 60 seconds gives the end of next
        // + MINUTE asserted below.
        values.put(Events.DURATION, "P60S");
        values.put(Events.RRULE, "FREQ=DAILY;COUNT=8");
        context.getContentResolver().insert(Events.CONTENT_URI, values);

        ArrayList<HtcCalendarUtils.Appointment> events = HtcCalendarUtils.startQuery(context, null);

        // Only one instance is expected: the seven earlier occurrences ended on past days.
        assertEquals(1, events.size());
        assertEquals(next, events.get(0).begin_);
        assertEquals(next + MINUTE, events.get(0).end_);
    }

    @Test
    public void nextEventAndEventInProgressOfTheChosenCalendars() {
        // The calendar id is narrowed to int, the element type of the selection list this API
        // takes.
        ArrayList<Integer> calendars = new ArrayList<Integer>(Arrays.asList((int) calendar));
        review();

        // Nothing today: the search goes on to tomorrow.
        assertEquals("Review", HtcCalendarUtils.queryEvent(context, calendars).title_);
        // Today-only lookup gives null while the only event is tomorrow's Review, unlike
        // queryEvent above.
        assertNull(HtcCalendarUtils.queryTodayOnly(context, calendars));
        standup();
        assertEquals("Standup", HtcCalendarUtils.queryTodayOnly(context, calendars).title_);
    }

    @Test
    public void olderApiFindsNoWeekEventsWhenNoCalendarIsChosen() {
        review();
        // The instance sets an empty selected list before the static query runs; release sits in
        // finally so it runs even when the assertion fails.
        HtcCalendar calendar = new HtcCalendar();
        calendar.setSelectedList(new ArrayList<Integer>());
        try {
            // With no calendar chosen, the week query returns nothing although Review falls
            // tomorrow.
            assertEquals(0, HtcCalendar.queryWeekEvent(context, 0).size());
        } finally {
            calendar.release();
        }
    }

    @Test
    public void olderApiFindsTheNextEventAndTheEventInProgress() {
        review();

        // Same scenario as the list-based test, through the static API with 0 as the second
        // argument.
        assertEquals("Review", HtcCalendar.queryEvent(context, 0).title_);
        standup();
        assertEquals("Standup", HtcCalendar.queryTodayOnly(context, 0).title_);
    }
}
