package com.htc.util.calendar;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.Time;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widget's current and next appointment, read from the calendar's instances (a test provider here). */
@RunWith(RobolectricTestRunner.class)
public class HtcCalendarUtilsTest {
    private static final long MINUTE = 60L * 1000;

    /** Two timed events: one in progress, one starting in two minutes (short, to stay within the day). */
    public static class CalendarProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        private static Object[] row(int id, String title, long begin, long end) {
            Time t = new Time();
            t.set(begin);
            int startDay = Time.getJulianDay(begin, t.gmtoff);
            int startMinute = t.hour * 60 + t.minute;
            t.set(end);
            int endDay = Time.getJulianDay(end, t.gmtoff);
            int endMinute = t.hour * 60 + t.minute;
            return new Object[] { id, title, "", 0, 0, 0xFF336699, null, begin, end, id, startDay, endDay,
                    startMinute, endMinute, null, null, null, null };
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Kept apart from midnight, whatever the time of the run: a row across it is dropped.
            long now = System.currentTimeMillis();
            long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            long dayEnd = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            long next = now + 2 * MINUTE < dayEnd && now + 3 * MINUTE >= dayEnd ? dayEnd : now + 2 * MINUTE;
            cursor.addRow(row(1, "Standup", Math.max(now - MINUTE, dayStart), Math.min(now + MINUTE, dayEnd - 1000)));
            cursor.addRow(row(2, "Review", next, next + MINUTE));
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void currentAndNextAppointments() {
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);

        ArrayList<HtcCalendarUtils.Appointment> events = HtcCalendarUtils.startQuery(RuntimeEnvironment.getApplication(), null);

        assertEquals(2, events.size());
        assertEquals("Standup", events.get(0).title_);
        assertEquals("Review", events.get(1).title_);
    }
}
