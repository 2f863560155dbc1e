/*
 * Stand-in for the OMA-DM client's DM tree provider (content://com.htc.omadm/TABLE, tables DMACC,
 * SUBSCRIBER, CUSTOMIZATION, QCHAT, VOWIFI and OMADM), in memory. A row is a tree node and its
 * value: update(uri, {node, value}) keeps the node's value (adding the node when new), and a query
 * that names a node in projection[0] answers its value in column 0, no row for a node never written.
 */
package com.htc.android.omadm;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.htc.standin.TableProvider;

public class DMTreeProvider extends TableProvider {
    public static final String AUTHORITY = "com.htc.omadm";
    public static final String NODE = "node";
    public static final String VALUE = "value";

    @Override
    protected String[] schema() {
        String[] tables = { "DMACC", "SUBSCRIBER", "CUSTOMIZATION", "QCHAT", "VOWIFI", "OMADM" };
        String[] schema = new String[tables.length];
        for (int i = 0; i < tables.length; i++) {
            schema[i] = "CREATE TABLE " + tables[i] + " (" + NODE + " TEXT PRIMARY KEY, " + VALUE + " TEXT)";
        }
        return schema;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return super.query(uri, new String[] { VALUE }, NODE + " = ?", new String[] { projection[0] }, null);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = super.update(uri, values, NODE + " = ?", new String[] { values.getAsString(NODE) });
        return rows > 0 ? rows : (insert(uri, values) != null ? 1 : 0);
    }
}
