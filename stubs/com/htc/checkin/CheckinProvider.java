/*
 * Stand-in for the device's checkin providers (authorities android.server.checkin and
 * android.server.htcCheckin), which collect events, stats, crashes and messages for upload. Rows
 * are kept in memory per table (the path's first segment); insert returns the row's Uri and query
 * returns a table's rows with their columns. A test or an example registers it with Robolectric
 * under either authority.
 */
package com.htc.checkin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheckinProvider extends ContentProvider {
    private final Map<String, List<ContentValues>> mTables = new HashMap<String, List<ContentValues>>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String table = uri.getPathSegments().get(0);
        List<ContentValues> rows = mTables.get(table);
        if (rows == null) {
            rows = new ArrayList<ContentValues>();
            mTables.put(table, rows);
        }
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        List<ContentValues> rows = mTables.get(uri.getPathSegments().get(0));
        if (rows == null) {
            rows = new ArrayList<ContentValues>();
        }
        Set<String> columns = new LinkedHashSet<String>();
        columns.add("_id");
        for (ContentValues row : rows) {
            columns.addAll(row.keySet());
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (int i = 0; i < rows.size(); i++) {
            MatrixCursor.RowBuilder b = cursor.newRow();
            for (String c : columns) {
                b.add("_id".equals(c) ? Integer.valueOf(i + 1) : rows.get(i).get(c));
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
