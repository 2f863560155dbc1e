/*
 * Draws one month as a grid of 7 columns and 6 rows and marks the days that have events.
 * setSelectedTime moves the view to a day and marks the events stale when the month changes;
 * reloadEvents then reads that month's instances into a per-day array that onDraw uses. Colours,
 * week start and animation state only trigger redraws; the widget id and remote service are only
 * stored.
 */
package com.htc.util.calendar.widget;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.Time;
import android.util.Log;
import android.view.View;

import com.htc.htcjavaflag.HtcBuildFlag;

/**
 * One month of the calendar widget: a grid of the days of the selected month, starting on the
 * week start day, with the selected day highlighted and a mark under each day that has an event.
 */
public class MonthView extends View {
    private static final boolean DEBUG = HtcBuildFlag.Htc_DEBUG_flag;
    private static final String TAG = "MonthView";

    private final Time mSelectedTime = new Time();
    /**
     * Indexed by day of month, 1 to 31; index 0 is never used, so there are 32 slots.
     */
    private final boolean[] mEventDays = new boolean[32];
    /**
     * Set to false on a month change, so the next reloadEvents reads again even without refresh.
     */
    private boolean mEventsLoaded;
    private boolean mAnimating;
    private int mWeekStartDay = Time.SUNDAY;
    private int mWidgetId;
    private Intent mRemoteService;
    private int mTextColor = Color.WHITE;
    private int mSelectedColor = Color.rgb(0x2E, 0x7D, 0x32);
    private int mEventColor = Color.rgb(0xFF, 0xA0, 0x00);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MonthView(Context context) {
        super(context);
        mSelectedTime.setToNow();
        // normalize(true) ignores the DST flag and fills the derived fields, such as weekDay, that
        // the date arithmetic below relies on.
        mSelectedTime.normalize(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Day taps and drags are left to the switcher. */
    public MonthViewSwitcher.MonthViewGestureListener getMonthViewOnGestureListener() {
        return null;
    }

    public Time getTime() {
        return mSelectedTime;
    }

    public void setSelectedTime(Time time) {
        // Compared before the set, because afterwards the two times are equal.
        boolean monthChanged = time.month != mSelectedTime.month || time.year != mSelectedTime.year;
        mSelectedTime.set(time);
        mSelectedTime.normalize(true);
        if (monthChanged) {
            mEventsLoaded = false;
        }
        invalidate();
    }

    /**
     * Reads the event instances of the shown month from the calendar provider; without refresh,
     * events already read for this month are kept.
     */
    public void reloadEvents(boolean refresh) {
        if (mEventsLoaded && !refresh) {
            return;
        }
        // Cleared first, so a failed query leaves no marks from the previous month.
        java.util.Arrays.fill(mEventDays, false);
        Time first = new Time(mSelectedTime);
        // The start of day 1 of the shown month in local time; adding one month and normalizing
        // gives the start of the next month, and month 11 + 1 rolls over to January of the next
        // year.
        first.set(1, mSelectedTime.month, mSelectedTime.year);
        long begin = first.normalize(true);
        Time next = new Time(first);
        next.month++;
        long end = next.normalize(true);
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, begin);
        // The Instances URI takes the begin and end times in milliseconds as path segments; end -
        // 1 keeps the range inside this month.
        ContentUris.appendId(builder, end - 1);
        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(builder.build(),
                    new String[] { CalendarContract.Instances.BEGIN, CalendarContract.Instances.END }, null, null, null);
            Time day = new Time(mSelectedTime);
            while (cursor != null && cursor.moveToNext()) {
                // Each instance is clamped to the month, so an event that starts earlier counts
                // from day 1 and one that ends later stops at the month's last millisecond. END -
                // 1 keeps an event that ends exactly at midnight off the next day, and the max
                // with from keeps a zero-length event on its start day.
                long from = Math.max(cursor.getLong(0), begin);
                long to = Math.min(Math.max(cursor.getLong(1) - 1, from), end - 1);
                // Steps one day of milliseconds at a time and marks each day it reaches. For
                // example, from day 10 at 09:00 to day 12 at 08:00 marks days 10 and 11, then
                // stops because day 12 at 09:00 is past the end.
                for (long t = from; t <= to; t += 24L * 60 * 60 * 1000) {
                    day.set(t);
                    mEventDays[day.monthDay] = true;
                }
                // The stepping above misses the last day when the end is earlier in the day than
                // the start, as in that example, so the end day is marked here.
                day.set(to);
                mEventDays[day.monthDay] = true;
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "reloadEvents", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        mEventsLoaded = true;
        if (DEBUG) Log.d(TAG, "reloadEvents " + mSelectedTime.year + "/" + (mSelectedTime.month + 1));
        invalidate();
    }

    public void animationStarted() {
        // While this is true, onDraw leaves out the circle around the selected day.
        mAnimating = true;
    }

    public void animationFinished() {
        mAnimating = false;
        invalidate();
    }

    /** Takes the colours of the widget's skin: int extras text_color, selected_color, event_color. */
    public void setDrawingResources(Intent intent) {
        mTextColor = intent.getIntExtra("text_color", mTextColor);
        mSelectedColor = intent.getIntExtra("selected_color", mSelectedColor);
        mEventColor = intent.getIntExtra("event_color", mEventColor);
        invalidate();
    }

    /** The widget's service intent, handed on with a tapped day. */
    public void setRemoteService(Intent intent) {
        mRemoteService = intent;
    }

    public void setWidgetId(int widgetId) {
        mWidgetId = widgetId;
    }

    /** The first day of the week, as a Time.SUNDAY .. Time.SATURDAY value. */
    public void updateWeekStartDay(int weekStartDay) {
        mWeekStartDay = weekStartDay;
        invalidate();
    }

    /** The grid column (0..6) of the first day of the shown month. */
    private int getFirstDayColumn() {
        Time first = new Time(mSelectedTime);
        first.set(1, mSelectedTime.month, mSelectedTime.year);
        first.normalize(true);
        // Adding 7 keeps the difference from going negative. For example, a month that starts on a
        // Tuesday (2) with weeks starting on Monday (1) gives (2 - 1 + 7) % 7 = 1, the second
        // column.
        return (first.weekDay - mWeekStartDay + 7) % 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The number of days in the shown month, 28 to 31.
        int days = mSelectedTime.getActualMaximum(Time.MONTH_DAY);
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / 6f;
        mPaint.setTextSize(cellHeight / 2.5f);
        int column = getFirstDayColumn();
        // column keeps counting past 6: column % 7 is the grid column and column / 7 the row. Day
        // 31 in column 6 + 30 = 36 lands in row 5, so six rows are always enough.
        for (int day = 1; day <= days; day++, column++) {
            float x = (column % 7 + 0.5f) * cellWidth;
            // 0.6 of a cell puts the text baseline below the middle of the row; the selected-day
            // circle is raised by an eighth of a cell to sit around the digits.
            float y = (column / 7 + 0.6f) * cellHeight;
            if (!mAnimating && day == mSelectedTime.monthDay) {
                mPaint.setColor(mSelectedColor);
                canvas.drawCircle(x, y - cellHeight / 8f, cellHeight / 2.5f, mPaint);
            }
            mPaint.setColor(mTextColor);
            canvas.drawText(Integer.toString(day), x, y, mPaint);
            // Only days from 1 up to the month's length are read, which stays inside mEventDays.
            if (mEventDays[day]) {
                mPaint.setColor(mEventColor);
                canvas.drawCircle(x, y + cellHeight / 5f, cellHeight / 14f, mPaint);
            }
        }
    }
}
