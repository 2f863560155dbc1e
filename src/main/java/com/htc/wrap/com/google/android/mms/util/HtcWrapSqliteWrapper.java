/*
 * Static pass-through helpers for content-provider access: delete, query and update hand every
 * argument unchanged to SqliteWrapper, and checkSQLiteException hands the context and exception to
 * SqliteWrapperVendor. No state is kept, so calls may come in any order and results or exceptions
 * come straight from those helpers.
 */
package com.htc.wrap.com.google.android.mms.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.google.android.mms.util.SqliteWrapper;
import com.google.android.mms.util.SqliteWrapperVendor;

public class HtcWrapSqliteWrapper {

	/**
	 * The private constructor keeps the class from being created, since every member is static.
	 */
	private HtcWrapSqliteWrapper() {}

	public static void checkSQLiteException(Context context, SQLiteException e) {
		SqliteWrapperVendor.checkSQLiteException(context, e);
	}

	public static int delete(Context context, ContentResolver resolver,
			Uri url, String where, String[] selectionArgs) {
		return SqliteWrapper.delete(context, resolver, url, where, selectionArgs);
	}

	public static Cursor query(Context context, ContentResolver resolver,
			Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return SqliteWrapper.query(context, resolver, uri, projection, selection, selectionArgs, sortOrder);
	}

	public static int update(Context context, ContentResolver resolver,
			Uri uri, ContentValues values, String where,
			String[] selectionArgs) {
		return SqliteWrapper.update(context, resolver, uri, values, where, selectionArgs);
	}

}
