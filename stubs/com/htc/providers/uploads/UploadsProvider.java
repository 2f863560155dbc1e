/*
 * Stand-in for the uploads provider app (authority com.htc.providers.uploads): keeps the batch,
 * item and tag tables of the upload queue contract in SQLite. A path is a table, optionally
 * followed by a row id; a test registers it with Robolectric.setupContentProvider.
 */
package com.htc.providers.uploads;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.htc.opensense.upload.Uploads;
import com.htc.standin.TableProvider;

public class UploadsProvider extends TableProvider {
    @Override
    protected String[] schema() {
        return new String[] {
            Uploads.BatchColumns.getTableSQL(),
            Uploads.UploadColumns.getTableSQL(),
            Uploads.TagColumns.getTableSQL(),
            Uploads.AutoUploadUploadColumns.getTableSQL(),
        };
    }

    private static Uri table(Uri uri) {
        return Uri.withAppendedPath(Uploads.AUTHORITY_URI, uri.getPathSegments().get(0));
    }

    private static String where(Uri uri, String selection) {
        return uri.getPathSegments().size() < 2 ? selection : DatabaseUtils.concatenateWhere(selection, "_id=?");
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return uri.getPathSegments().size() < 2 ? selectionArgs
                : DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getPathSegments().get(1) });
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return super.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return super.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return super.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
    }
}
