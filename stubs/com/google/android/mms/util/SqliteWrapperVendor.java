/*
 * Stand-in for SqliteWrapper.checkSQLiteException, which Android 15's copy of the MMS library
 * lacks: handed on to the platform's android.database.sqlite.SqliteWrapper, which shows the
 * low-memory toast for the low-storage case ("unable to open database file") and rethrows the rest.
 */
package com.google.android.mms.util;

import android.content.Context;
import android.database.sqlite.SQLiteException;

public final class SqliteWrapperVendor {
    private SqliteWrapperVendor() {
    }

    public static void checkSQLiteException(Context context, SQLiteException e) {
        android.database.sqlite.SqliteWrapper.checkSQLiteException(context, e);
    }
}
