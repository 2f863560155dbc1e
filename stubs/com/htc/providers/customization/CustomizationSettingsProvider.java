/*
 * Stand-in for the device's customization settings provider (content://customization_settings),
 * which a device image fills: SettingTable keeps one row per setting name, its value a blob (the
 * marshalled Bundle of that setting's groups), in memory. A row is inserted into SettingTable with
 * name and value; a query of SettingTable/NAME answers the row of that name.
 */
package com.htc.providers.customization;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.htc.standin.TableProvider;

public class CustomizationSettingsProvider extends TableProvider {
    public static final String AUTHORITY = "customization_settings";

    @Override
    protected String[] schema() {
        return new String[] { "CREATE TABLE SettingTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, value BLOB)" };
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().size() < 2) return super.query(uri, projection, selection, selectionArgs, sortOrder);
        return mHelper.getReadableDatabase().query("SettingTable", projection, DatabaseUtils.concatenateWhere(selection, "name=?"),
                DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() }), null, null, sortOrder);
    }
}
