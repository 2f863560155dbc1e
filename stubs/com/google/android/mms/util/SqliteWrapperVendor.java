/*
 * Stand-in for SqliteWrapper.checkSQLiteException, which Android 15's copy of the MMS library
 * lacks: there is no low-storage notice to show here, so the exception goes on to the caller.
 */
package com.google.android.mms.util;

import android.content.Context;
import android.database.sqlite.SQLiteException;

public final class SqliteWrapperVendor {
    private SqliteWrapperVendor() {
    }

    public static void checkSQLiteException(Context context, SQLiteException e) {
        throw e;
    }
}
