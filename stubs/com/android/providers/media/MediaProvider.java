/*
 * Stand-in for the device's MediaStore provider (authority "media"), which Robolectric lacks: one
 * in-memory SQLite "files" table with the MediaStore columns that the code reads plus the maker's
 * columns (favorite, htc_type, is_drm, htc_filter, v_folder). It serves external/file,
 * external/images/media and external/video/media, each with an optional /<id>. As MediaStore does,
 * an insert fills bucket_id and bucket_display_name from the folder of _data, and parent with the
 * _id of the folder's own row when the table holds one. openFile opens the file of the row's _data.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Locale;

public class MediaProvider extends ContentProvider {
    public static final String AUTHORITY = "media";

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " _display_name TEXT, title TEXT, date_added INTEGER, date_modified INTEGER,"
                        + " datetaken INTEGER, mime_type TEXT, _size INTEGER, bucket_id INTEGER,"
                        + " bucket_display_name TEXT, orientation INTEGER DEFAULT 0, latitude REAL,"
                        + " longitude REAL, media_type INTEGER DEFAULT 0, favorite INTEGER DEFAULT 0,"
                        + " htc_type INTEGER DEFAULT 0, is_drm INTEGER DEFAULT 0, htc_filter INTEGER,"
                        + " v_folder TEXT, parent INTEGER, width INTEGER, height INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The where clause of the rows that the uri names, or null for an unknown uri. */
    private static String scope(Uri uri) {
        List<String> s = uri.getPathSegments();
        int n = s.size();
        String where;
        int idAt;
        if (n >= 2 && s.get(1).equals("file")) {
            where = "1";
            idAt = 2;
        } else if (n >= 3 && s.get(2).equals("media") && (s.get(1).equals("images") || s.get(1).equals("video"))) {
            where = "media_type=" + (s.get(1).equals("images") ? 1 : 3);
            idAt = 3;
        } else {
            // An unknown uri gives null from query and insert and 0 from update and delete here,
            // where MediaStore throws.
            return null;
        }
        if (n > idAt) {
            where += " AND _id=?";
        }
        return where;
    }

    /** The selection arguments, after the row id when the uri names one. */
    private static String[] args(Uri uri, String scope, String[] selectionArgs) {
        return scope.endsWith("_id=?") ? DatabaseUtils.appendSelectionArgs(new String[] { uri.getLastPathSegment() },
                selectionArgs == null ? new String[0] : selectionArgs) : selectionArgs;
    }

    private static String and(String scope, String selection) {
        return selection == null || selection.isEmpty() ? scope : scope + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String scope = scope(uri);
        if (scope == null) return null;
        return mHelper.getReadableDatabase().query("files", projection, and(scope, selection), args(uri, scope, selectionArgs),
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String scope = scope(uri);
        if (scope == null) return null;
        ContentValues v = new ContentValues(values);
        if (scope.startsWith("media_type=") && !v.containsKey("media_type")) {
            v.put("media_type", Integer.parseInt(scope.substring("media_type=".length(), "media_type=".length() + 1)));
        }
        String data = v.getAsString("_data");
        if (data != null) {
            File parent = new File(data).getParentFile();
            if (parent != null && !v.containsKey("bucket_id")) {
                v.put("bucket_id", parent.getPath().toLowerCase(Locale.ROOT).hashCode());
                v.put("bucket_display_name", parent.getName());
            }
            if (!v.containsKey("_display_name")) v.put("_display_name", new File(data).getName());
            if (parent != null && !v.containsKey("parent")) {
                Cursor folder = mHelper.getReadableDatabase().query("files", new String[] { "_id" }, "_data=?",
                        new String[] { parent.getPath() }, null, null, null);
                if (folder.moveToFirst()) v.put("parent", folder.getLong(0));
                folder.close();
            }
        }
        long id = mHelper.getWritableDatabase().insert("files", null, v);
        if (id < 0) return null;
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String scope = scope(uri);
        if (scope == null) return 0;
        int count = mHelper.getWritableDatabase().update("files", values, and(scope, selection), args(uri, scope, selectionArgs));
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String scope = scope(uri);
        if (scope == null) return 0;
        // Only the rows go. MediaStore also deletes the files that their _data names.
        int count = mHelper.getWritableDatabase().delete("files", and(scope, selection), args(uri, scope, selectionArgs));
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return openFileHelper(uri, mode);
    }

    @Override
    public String getType(Uri uri) {
        // Always null in this stub; MediaStore answers a MIME type for the uris it serves.
        return null;
    }
}
