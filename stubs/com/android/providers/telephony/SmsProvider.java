/*
 * Stand-in for the system SMS provider (authority "sms") and the thread part of the "mms-sms"
 * provider, in memory on TableProvider. An insert into content://sms/inbox, sent, draft or outbox
 * keeps the message in the sms table with that box's type (1 to 4) and answers
 * content://sms/sms/ID, which query and update take. A query of
 * content://mms-sms/threadID?recipient=A&recipient=B answers the _id of the thread of that
 * recipient set (in any order), adding the thread the first time; the conversations table keeps
 * each thread's recipients in recipient_address, sorted and joined by ";", and a query of
 * content://mms-sms/conversations?simple=true answers it. A test registers one instance under
 * both authorities: Robolectric.setupContentProvider(SmsProvider.class, "sms;mms-sms").
 */
package com.android.providers.telephony;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.htc.standin.TableProvider;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class SmsProvider extends TableProvider {
    /** The boxes in the order of their message type (MESSAGE_TYPE_INBOX is 1). */
    private static final List<String> BOXES = Arrays.asList("all", "inbox", "sent", "draft", "outbox");

    @Override
    protected String[] schema() {
        return new String[] {
            "CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, person INTEGER,"
                    + " date INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, status INTEGER DEFAULT -1,"
                    + " type INTEGER, subject TEXT, body TEXT, service_center TEXT, sub_id INTEGER, sim_slot INTEGER,"
                    + " index_on_sim INTEGER, callback_number TEXT, priority INTEGER, is_cdma_format INTEGER,"
                    + " protocol INTEGER, reply_path_present INTEGER, locked INTEGER DEFAULT 0, error_code INTEGER,"
                    + " meta_data TEXT, extra INTEGER, sc_toa INTEGER, toa INTEGER, gid INTEGER)",
            "CREATE TABLE conversations (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipient_address TEXT UNIQUE)",
        };
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values = new ContentValues(values);
        int type = BOXES.indexOf(uri.getLastPathSegment());
        if (type > 0) values.put("type", type);
        return super.insert(Uri.parse("content://sms/sms"), values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"threadID".equals(uri.getLastPathSegment())) {
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        String[] recipients = { TextUtils.join(";", new TreeSet<String>(uri.getQueryParameters("recipient"))) };
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues thread = new ContentValues();
        thread.put("recipient_address", recipients[0]);
        db.insertWithOnConflict("conversations", null, thread, SQLiteDatabase.CONFLICT_IGNORE);
        return db.query("conversations", projection, "recipient_address=?", recipients, null, null, null);
    }
}
