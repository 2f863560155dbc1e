package com.htc.wrap.com.htc.database.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.util.Log;

/**
 * A cursor factory to set max row windows
 * 
 * @deprecated use HtcWrapSQLite in HDK Lib3 instead
 */
@Deprecated
public class HtcWrapAdjustableCursorFactory implements SQLiteDatabase.CursorFactory {

	private static final String TAG = "HtcWrapAdjustableCursorFactory";

	/** Minimum cursor window size, 1 MB */
	public static final int MIN_WINDOW_SIZE = 1048576;

	/** Default cursor window size, 2 MB */
	public static final int DEFAULT_WINDOW_SIZE = 2097152;

	/**
	 * Both constructors only log. windowSize is ignored and no state is kept.
	 */
	public HtcWrapAdjustableCursorFactory() {
		Log.w(TAG, "HtcWrapAdjustableCursorFactory is deprecated. Use HtcWrapSQLite in HDK Lib3 instead.");
	}

	public HtcWrapAdjustableCursorFactory(int windowSize) {
		Log.w(TAG, "HtcWrapAdjustableCursorFactory is deprecated. Use HtcWrapSQLite in HDK Lib3 instead.");
	}

	/**
	 * get the window size of the cursor
	 * 
	 * @return always 0
	 */
	public int getCursorWindowSize() {
		Log.w(TAG, "HtcWrapAdjustableCursorFactory is deprecated. Use HtcWrapSQLite in HDK Lib3 instead.");
		// This is a fixed 0, not MIN_WINDOW_SIZE or DEFAULT_WINDOW_SIZE. No method here reads
		// those constants.
		return 0;
	}

	/**
	 * @return always null
	 */
	public Cursor newCursor(SQLiteDatabase db,
			SQLiteCursorDriver masterQuery, String editTable,
			SQLiteQuery query) {
		Log.w(TAG, "HtcWrapAdjustableCursorFactory is deprecated. Use HtcWrapSQLite in HDK Lib3 instead.");
		// No cursor is ever built. Whoever calls newCursor receives null and has to handle it.
		return null;
	}

	/**
	 * set the window size of the cursor; only logs a deprecation warning
	 * 
	 * @param windowSize
	 *            ignored
	 */
	public void setCursorWindowSize(int windowSize) {
		// Nothing is stored, so getCursorWindowSize still returns 0 afterwards.
		Log.w(TAG, "HtcWrapAdjustableCursorFactory is deprecated. Use HtcWrapSQLite in HDK Lib3 instead.");
	}

	/**
	 * set the default window size of the cursor; only logs a deprecation warning
	 * 
	 * @see HtcWrapAdjustableCursorFactory#DEFAULT_WINDOW_SIZE
	 */
	public void setDefaultCursorWindowSize() {
		Log.w(TAG, "HtcWrapAdjustableCursorFactory is deprecated. Use HtcWrapSQLite in HDK Lib3 instead.");
	}
}
