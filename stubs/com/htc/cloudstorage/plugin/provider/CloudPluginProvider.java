/*
 * Stand-in for the cloud storage plug-in registry app (authority
 * com.htc.cloudstorage.plugin.provider.CloudPluginProvider): plug-in apps insert their package,
 * feature and plug-in rows; "rawquery" runs the query given as the selection. A test registers it
 * with Robolectric.setupContentProvider.
 */
package com.htc.cloudstorage.plugin.provider;

import android.database.Cursor;
import android.net.Uri;

import com.htc.standin.TableProvider;

public class CloudPluginProvider extends TableProvider {
    @Override
    protected String[] schema() {
        return new String[] {
            "CREATE TABLE plugin_pkg (_id INTEGER PRIMARY KEY AUTOINCREMENT, package TEXT)",
            "CREATE TABLE features (_id INTEGER PRIMARY KEY AUTOINCREMENT, feature TEXT,"
                    + " version INTEGER, feature_type TEXT)",
            "CREATE TABLE plugin (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_id INTEGER,"
                    + " feature_id INTEGER, version INTEGER, plugin_class TEXT, description TEXT,"
                    + " plugin_meta TEXT, removed INTEGER DEFAULT 0)",
        };
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if ("rawquery".equals(uri.getLastPathSegment())) {
            return mHelper.getReadableDatabase().rawQuery(selection, selectionArgs);
        }
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
