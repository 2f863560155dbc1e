/*
 * Stand-in for the system SMS provider (authority "sms") and the thread part of the "mms-sms"
 * provider, in memory on TableProvider. An insert into content://sms/inbox, sent, draft, outbox,
 * failed or queued keeps the message in the sms table with that box's type (1 to 6), files a
 * message with an address and no thread_id in the thread of that address (as threadID below), and
 * answers content://sms/ID; query and update take content://sms[/BOX][/ID] from the one sms table
 * (a BOX is the messages of its type). A query of
 * content://mms-sms/threadID?recipient=A&recipient=B answers the _id of the thread of that
 * recipient set (in any order), adding the thread the first time; the conversations table keeps
 * each thread's recipients in recipient_address, sorted and joined by ";", and a query of
 * content://mms-sms/conversations?simple=true answers it. A test registers one instance under
 * both authorities: Robolectric.setupContentProvider(SmsProvider.class, "sms;mms-sms").
 */
package com.android.providers.telephony;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import com.htc.standin.TableProvider;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class SmsProvider extends TableProvider {
    /** The boxes in the order of their message type (MESSAGE_TYPE_INBOX is 1). */
    private static final List<String> BOXES = Arrays.asList("all", "inbox", "sent", "draft", "outbox", "failed", "queued");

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
        String address = values.getAsString("address");
        if (address != null && !values.containsKey("thread_id")) {
            // Threads here match addresses as exact strings, so two spellings of one phone number
            // get two threads; the platform's provider compares phone numbers loosely and keeps
            // canonical addresses.
            values.put("thread_id", Telephony.Threads.getOrCreateThreadId(getContext(), address));
        }
        // A missing date is not filled in and no thread's date or snippet is updated, unlike the
        // platform's provider, which stamps the current time and updates the thread.
        Uri row = super.insert(Uri.parse("content://sms/sms"), values);
        return row == null ? null : Uri.parse("content://sms/" + row.getLastPathSegment());
    }

    /** The sms table's uri of content://sms[/BOX][/ID]: content://sms/sms[/ID]; other uris as they are. */
    private static Uri table(Uri uri) {
        if (!"sms".equals(uri.getAuthority())) return uri;
        String id = uri.getLastPathSegment();
        return Uri.parse("content://sms/sms" + (id != null && TextUtils.isDigitsOnly(id) ? "/" + id : ""));
    }

    /** The type of content://sms/BOX[/ID], else -1. */
    private static int box(Uri uri) {
        return uri.getPathSegments().isEmpty() ? -1 : BOXES.indexOf(uri.getPathSegments().get(0));
    }

    private static String where(Uri uri, String selection) {
        return box(uri) > 0 ? DatabaseUtils.concatenateWhere(selection, "type=?") : selection;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return box(uri) > 0 ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { String.valueOf(box(uri)) }) : selectionArgs;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return super.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"threadID".equals(uri.getLastPathSegment())) {
            return super.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), sortOrder);
        }
        String[] recipients = { TextUtils.join(";", new TreeSet<String>(uri.getQueryParameters("recipient"))) };
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues thread = new ContentValues();
        thread.put("recipient_address", recipients[0]);
        db.insertWithOnConflict("conversations", null, thread, SQLiteDatabase.CONFLICT_IGNORE);
        return db.query("conversations", projection, "recipient_address=?", recipients, null, null, null);
    }
}
