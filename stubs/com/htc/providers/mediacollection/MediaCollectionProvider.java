/*
 * Stand-in for the maker's media collection provider (authority "mediacollection"): in-memory
 * SQLite tables "groups" (user events and their shown/hidden filter), "albums" (shown/hidden
 * albums) and "addresses" (place names by location key), and the call() commands that answer the
 * default album names and the video highlight folders, which a test sets with put().
 */
package com.htc.providers.mediacollection;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public class MediaCollectionProvider extends ContentProvider {
    public static final String AUTHORITY = "mediacollection";
    public static final String CMD_GET_ALBUM_NAME = "MCP_CALL_CMD_GET_ALBUM_NAME";
    public static final String CMD_GET_VIDEO_HIGHLIGHTS_PATH = "MCP_CALL_CMD_GET_VIDEO_HIGHLIGHTS_PATH";

    private static final List<String> TABLES = Arrays.asList("groups", "albums", "addresses");

    private SQLiteOpenHelper mHelper;
    private final Bundle mAlbumNames = new Bundle();
    private String[] mHighlightPaths = new String[0];

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id TEXT,"
                        + " subset TEXT, name TEXT, filter INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, bucket_id TEXT,"
                        + " type TEXT, filter INTEGER DEFAULT 0, media_type INTEGER, storage_type TEXT,"
                        + " storage_root TEXT, bucket_path TEXT)");
                db.execSQL("CREATE TABLE addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " location_key INTEGER, locale TEXT, display_name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The name that CMD_GET_ALBUM_NAME answers for a collection type. */
    public void putAlbumName(String collectionType, String name) {
        mAlbumNames.putString(collectionType, name);
    }

    public void putHighlightPaths(String... paths) {
        mHighlightPaths = paths;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (CMD_GET_ALBUM_NAME.equals(method)) {
            return new Bundle(mAlbumNames);
        }
        if (CMD_GET_VIDEO_HIGHLIGHTS_PATH.equals(method)) {
            Bundle b = new Bundle();
            b.putStringArray(CMD_GET_VIDEO_HIGHLIGHTS_PATH, mHighlightPaths);
            return b;
        }
        return null;
    }

    private static String table(Uri uri) {
        String table = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        return TABLES.contains(table) ? table : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        if (table == null) return null;
        // an empty projection asks for every column
        if (projection != null && projection.length == 0) projection = null;
        return mHelper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        if (table == null) return null;
        long id = mHelper.getWritableDatabase().insert(table, null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        return table == null ? 0 : mHelper.getWritableDatabase().update(table, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        return table == null ? 0 : mHelper.getWritableDatabase().delete(table, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
