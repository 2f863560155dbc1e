/*
 * Stand-in for the OMA-DM client's exported-function provider (content://com.htc.omadm.ext/function).
 * A query names the function in projection[0] and its argument in projection[1]; "getFunction"
 * answers the value of the function named by its argument, any other name answers its own value.
 * The values are the client's: they are set with insert(uri, {name, value}). A function never set
 * gives an empty cursor.
 */
package com.htc.android.omadm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FunctionProvider extends ContentProvider {
    public static final String AUTHORITY = "com.htc.omadm.ext";
    public static final String NAME = "name";
    public static final String VALUE = "value";

    private final Map<String, String> mValues = new ConcurrentHashMap<String, String>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (projection == null || projection.length == 0) {
            return null;
        }
        String name = ("getFunction".equals(projection[0]) && projection.length > 1) ? projection[1] : projection[0];
        MatrixCursor cursor = new MatrixCursor(new String[] { VALUE });
        String value = mValues.get(name);
        if (value != null) {
            cursor.addRow(new Object[] { value });
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        mValues.put(values.getAsString(NAME), values.getAsString(VALUE));
        return Uri.withAppendedPath(uri, values.getAsString(NAME));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return insert(uri, values) != null ? 1 : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
