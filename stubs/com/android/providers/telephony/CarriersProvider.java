/*
 * Stand-in for the system's APN table, the carriers part of the "telephony" provider
 * (content://telephony/carriers). Rows are kept in memory: insert adds an APN and returns its
 * Uri, update of carriers/ID changes that row, update of carriers/lockapn changes every row,
 * insert into carriers/preferapn with apn_id chooses the preferred APN, and a query of
 * carriers/preferapn returns it. A test or an example registers it with Robolectric under the
 * authority "telephony".
 */
package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CarriersProvider extends ContentProvider {
    private final List<ContentValues> mApns = new ArrayList<ContentValues>();
    private long mPreferredId = -1;

    @Override
    public boolean onCreate() {
        return true;
    }

    private static String last(Uri uri) {
        return uri.getLastPathSegment();
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if ("preferapn".equals(last(uri))) {
            mPreferredId = values.getAsLong("apn_id");
            return uri;
        }
        ContentValues row = new ContentValues(values);
        row.put("_id", (long) mApns.size() + 1);
        mApns.add(row);
        return ContentUris.withAppendedId(uri, mApns.size());
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        boolean all = "lockapn".equals(last(uri));
        for (ContentValues row : mApns) {
            if (all || row.getAsLong("_id").toString().equals(last(uri))) {
                row.putAll(values);
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Selection, its arguments and sortOrder are ignored here, unlike the telephony provider,
        // which filters and sorts its rows.
        Set<String> columns = new LinkedHashSet<String>();
        for (ContentValues row : mApns) {
            columns.addAll(row.keySet());
        }
        String[] names = projection != null ? projection : columns.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(names);
        boolean preferred = "preferapn".equals(last(uri));
        for (ContentValues row : mApns) {
            if (!preferred || row.getAsLong("_id") == mPreferredId) {
                MatrixCursor.RowBuilder b = cursor.newRow();
                for (String c : names) {
                    b.add(row.get(c));
                }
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
        // Removes nothing and always gives 0, unlike the telephony provider, which deletes the
        // rows.
        return 0;
    }
}
