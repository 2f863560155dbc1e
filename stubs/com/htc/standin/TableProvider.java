/*
 * Stand-in base for the other apps' content providers that this library's jobs talk to (weather,
 * weather sync, launcher, uploads, cloud plug-ins): an in-memory SQLite database whose tables are
 * named by the first path segment of the uri, as content://AUTHORITY/TABLE; a query, update or
 * delete of content://AUTHORITY/TABLE/ID takes the row of that _id.
 */
package com.htc.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public abstract class TableProvider extends ContentProvider {
    protected SQLiteOpenHelper mHelper;

    /** CREATE TABLE statements of the app's tables. */
    protected abstract String[] schema();

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : schema()) db.execSQL(sql);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /** The row id of a TABLE/ID uri, or null. */
    private static String id(Uri uri) {
        List<String> s = uri.getPathSegments();
        return s.size() > 1 && TextUtils.isDigitsOnly(s.get(1)) ? s.get(1) : null;
    }

    private static String where(Uri uri, String selection) {
        return id(uri) == null ? selection : DatabaseUtils.concatenateWhere(selection, "_id=?");
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return id(uri) == null ? selectionArgs : DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { id(uri) });
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mHelper.getReadableDatabase().query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(table(uri), where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
