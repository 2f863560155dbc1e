/*
 * Wraps one android.util.DayOfMonthCursor, built from the constructor's year, month, day and week
 * start, and forwards each navigation and query call to it unchanged, so all selection state lives
 * in that single cursor.
 */
package com.htc.wrap.android.util;

import android.util.DayOfMonthCursor;

public class HtcWrapDayOfMonthCursorA {

    /**
     * Created once in the constructor and never reassigned; moves made through up, down, left or
     * right show in later getSelected calls because every method reads this same instance.
     */
    private DayOfMonthCursor cursor;

	public HtcWrapDayOfMonthCursorA(int year, int month, int dayOfMonth, int weekStartDay) {
        cursor = new DayOfMonthCursor(year, month, dayOfMonth, weekStartDay);
    }
	public boolean down() {
		return cursor.down();
	}

	public int getColumnOf(int weekStartDay) {
		return cursor.getColumnOf(weekStartDay);
	}

	/**
	 * Row and column are passed straight to the cursor with no range check, so callers must keep
	 * them inside the month grid the cursor lays out.
	 */
	public int getDayAt(int row, int column) {
		return cursor.getDayAt(row, column);
	}

	public int getMonth() {
		return cursor.getMonth();
	}

	public int getOffset() {
		return cursor.getOffset();
	}

	public int getSelectedColumn() {
		return cursor.getSelectedColumn();
	}

	public int getSelectedDayOfMonth() {
		return cursor.getSelectedDayOfMonth();
	}

	public int getSelectedMonthOffset() {
		return cursor.getSelectedMonthOffset();
	}

	public int getSelectedRow() {
		return cursor.getSelectedRow();
	}
	
	public int getWeekStartDay() {
		return cursor.getWeekStartDay();
	}

	public int getYear() {
		return cursor.getYear();
	}

	public boolean isSelected(int row, int column) {
		return cursor.isSelected(row, column);
	}

	public boolean isWithinCurrentMonth(int row, int column) {
		return cursor.isWithinCurrentMonth(row, column);
	}

	public boolean left() {
		return cursor.left();
	}

	public boolean right() {
		return cursor.right();
	}

	public void setSelectedDayOfMonth(int dayOfMonth) {
		cursor.setSelectedDayOfMonth(dayOfMonth);
	}

	public void setSelectedRowColumn(int row, int column) {
		cursor.setSelectedRowColumn(row, column);
	}

	public boolean up() {
		return cursor.up();
	}

}
