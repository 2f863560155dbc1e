/*
 * Checks that the SQLite exception handler treats the "unable to open database file" message as
 * low storage and shows the low_memory string in a toast. Any other SQLiteException is rethrown as
 * the same object.
 */
package com.htc.wrap.com.google.android.mms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The low-storage case shows the low-memory toast; other SQLite errors go on to the caller. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapSqliteWrapperTest {

    @Test
    public void lowStorageShowsTheToastOthersAreRethrown() {
        Context context = RuntimeEnvironment.getApplication();
        // The low-storage case returns normally instead of throwing, which is why this call needs
        // no try block.
        HtcWrapSqliteWrapper.checkSQLiteException(context, new SQLiteException("unable to open database file"));
        assertEquals(context.getString(com.android.internal.R.string.low_memory), ShadowToast.getTextOfLatestToast());

        SQLiteException other = new SQLiteException("no such table: sms");
        try {
            HtcWrapSqliteWrapper.checkSQLiteException(context, other);
            // fail() throws an AssertionError, which the SQLiteException catch doesn't take.
            fail();
        } catch (SQLiteException e) {
            // Throwable doesn't override equals, so this compares identity and checks that the
            // original exception is rethrown rather than wrapped.
            assertEquals(other, e);
        }
    }
}
