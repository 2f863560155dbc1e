/*
 * Stand-in for the cloud storage plug-in registry app (authority
 * com.htc.cloudstorage.plugin.provider.CloudPluginProvider): plug-in apps insert their package,
 * feature and plug-in rows; "rawquery" runs the query given as the selection. A test registers it
 * with Robolectric.setupContentProvider.
 */
package com.htc.cloudstorage.plugin.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class CloudPluginProvider extends ContentProvider {
    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), "cloudplugin_standin.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE plugin_pkg (_id INTEGER PRIMARY KEY AUTOINCREMENT, package TEXT)");
                db.execSQL("CREATE TABLE features (_id INTEGER PRIMARY KEY AUTOINCREMENT, feature TEXT,"
                        + " version INTEGER, feature_type TEXT)");
                db.execSQL("CREATE TABLE plugin (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_id INTEGER,"
                        + " feature_id INTEGER, version INTEGER, plugin_class TEXT, description TEXT,"
                        + " plugin_meta TEXT, removed INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if ("rawquery".equals(uri.getLastPathSegment())) {
            return mHelper.getReadableDatabase().rawQuery(selection, selectionArgs);
        }
        return mHelper.getReadableDatabase().query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, mHelper.getWritableDatabase().insert(uri.getLastPathSegment(), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(uri.getLastPathSegment(), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(uri.getLastPathSegment(), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
