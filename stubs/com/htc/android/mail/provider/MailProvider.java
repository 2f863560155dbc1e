/*
 * Stand-in for the Mail app's provider (content://mail, app com.htc.android.mail): its accounts,
 * mailboxs, messages and parts tables, in memory, with the columns that com.htc.util.mail reads and
 * writes. decryptAccounts reads the accounts table, allUnreadMail counts the unread messages kept,
 * setMessageStatus/read|unread/ID marks a message, deleteMessage/ID removes one, and TABLE/ID updates
 * or deletes that row.
 */
package com.htc.android.mail.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.htc.standin.TableProvider;

import java.util.List;

public class MailProvider extends TableProvider {
    @Override
    protected String[] schema() {
        return new String[] {
            "CREATE TABLE accounts (_id INTEGER PRIMARY KEY AUTOINCREMENT, _name TEXT, _desc TEXT,"
                    + " _emailaddress TEXT, _protocol INTEGER, _provider TEXT, _defaultfolderId INTEGER,"
                    + " _trashfolderId INTEGER, _sentfolderId INTEGER, _draftfolderId INTEGER, _outfolderId INTEGER,"
                    + " _defaultaccount INTEGER, _colorIdx INTEGER, _lastupdatetime INTEGER, _del INTEGER DEFAULT -1)",
            "CREATE TABLE mailboxs (_id INTEGER PRIMARY KEY AUTOINCREMENT, _account INTEGER, _decodename TEXT,"
                    + " _shortname TEXT, _defaultfolder INTEGER, _serverid INTEGER, _parentid INTEGER)",
            "CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, _account INTEGER, _mailboxId INTEGER,"
                    + " _uid TEXT, _messageid TEXT, _from TEXT, _fromEmail TEXT, _to TEXT, _cc TEXT, _bcc TEXT,"
                    + " _subject TEXT, _subjtype TEXT, _date INTEGER, _internaldate INTEGER, _flags INTEGER,"
                    + " _read INTEGER DEFAULT 0, _importance INTEGER, _mailAct INTEGER, _messageClassInt INTEGER,"
                    + " _incAttachment INTEGER, _messagesize INTEGER, _readsize INTEGER, _readtotalsize INTEGER,"
                    + " _downloadtotalsize INTEGER, _retryCount INTEGER, _sync INTEGER, _local TEXT, _references TEXT,"
                    + " _group TEXT, _groupPseudo INTEGER, _preview TEXT, _notaddTrack TEXT, _messageClass TEXT,"
                    + " _allDayEvent TEXT, _responseRequested TEXT, _sensitivity TEXT, _synckey TEXT,"
                    + " _smartCommand INTEGER, _refMsgId INTEGER, _del INTEGER DEFAULT -1)",
            "CREATE TABLE parts (_id INTEGER PRIMARY KEY AUTOINCREMENT, _message INTEGER, _account INTEGER,"
                    + " _mimetype TEXT, _text TEXT, _flags INTEGER)",
        };
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getPathSegments().get(0);
        if (table.equals("allUnreadMail")) {
            return mHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM messages WHERE _read=0 AND _del=-1", null);
        }
        return mHelper.getReadableDatabase().query(table.equals("decryptAccounts") ? "accounts" : table,
                projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("setMessageStatus")) {
            values = new ContentValues();
            values.put("_read", path.get(1).equals("read") ? 1 : 0);
            return mHelper.getWritableDatabase().update("messages", values, "_id=?", new String[] { path.get(2) });
        }
        return super.update(uri, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("deleteMessage")) {
            return mHelper.getWritableDatabase().delete("messages", "_id=?", new String[] { path.get(1) });
        }
        return super.delete(uri, selection, selectionArgs);
    }
}
