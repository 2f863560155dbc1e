package com.htc.util.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** Accounts, folders and sending through the Mail app's "mail" provider (a test provider here). */
@RunWith(RobolectricTestRunner.class)
public class MailManagerTest {

    /** The Mail app's provider: one table per path, the decrypted accounts view reads accounts. */
    public static class MailProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE accounts (_id INTEGER PRIMARY KEY, _name TEXT, _desc TEXT, _protocol INTEGER,"
                    + " _defaultfolderId INTEGER, _trashfolderId INTEGER, _sentfolderId INTEGER, _draftfolderId INTEGER,"
                    + " _outfolderId INTEGER, _emailaddress TEXT, _defaultaccount INTEGER, _colorIdx INTEGER, _del INTEGER)");
            db.execSQL("CREATE TABLE mailboxs (_id INTEGER PRIMARY KEY, _decodename TEXT, _shortname TEXT,"
                    + " _defaultfolder INTEGER, _account INTEGER, _serverid INTEGER, _parentid INTEGER)");
            db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY, _account INTEGER, _mailboxId INTEGER, _read INTEGER,"
                    + " _del INTEGER DEFAULT -1, _subject TEXT, _to TEXT, _date INTEGER)");
            db.execSQL("CREATE TABLE parts (_id INTEGER PRIMARY KEY, _message INTEGER, _text TEXT)");
            return true;
        }

        private static String table(Uri uri) {
            String name = uri.getPathSegments().get(0);
            return name.equals("decryptAccounts") ? "accounts" : name;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues known = new ContentValues();
            try (Cursor c = db.rawQuery("SELECT * FROM " + table(uri) + " LIMIT 0", null)) {
                for (String key : values.keySet()) {
                    if (c.getColumnIndex(key) >= 0) {
                        known.putObject(key, values.get(key));
                    }
                }
            }
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, known));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private Application app;
    private MailProvider provider;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(MailManager.class, "me", null);
        app = RuntimeEnvironment.getApplication();
        provider = Robolectric.setupContentProvider(MailProvider.class, "mail");
        provider.db.execSQL("INSERT INTO accounts VALUES (7, 'Work', 'work mail', 1, 70, 71, 72, 73, 74, 'me@example.com', 1, 0, -1)");
        provider.db.execSQL("INSERT INTO mailboxs VALUES (70, 'Inbox', 'Inbox', 2147483647, 7, 1, 0)");
        provider.db.execSQL("INSERT INTO mailboxs VALUES (74, 'Outbox', 'Outbox', 2147483643, 7, 5, 0)");
        provider.db.execSQL("INSERT INTO messages (_account, _mailboxId, _read) VALUES (7, 70, 0), (7, 70, 1), (7, 70, 0)");
    }

    @Test
    public void browsesAccountsFoldersAndUnreadMail() {
        MailManager manager = MailManager.getInstance(app);
        ArrayList<MailAccount> accounts = manager.getAccounts();

        assertEquals(1, accounts.size());
        MailAccount account = accounts.get(0);
        assertEquals(7, manager.getDefaultAccountId());
        assertEquals("me@example.com", account.getEmailAddress());
        assertArrayEquals(new String[] { "Inbox", "Outbox" }, account.getFolderPathNameList());
        assertEquals("Outbox", account.getFolder(74).getFolderPathName());
        assertEquals(2, account.getUnreadMail());
    }

    @Test
    public void folderChangesAreTold() {
        MailAccount account = MailManager.getInstance(app).getAccounts().get(0);
        provider.db.execSQL("INSERT INTO mailboxs VALUES (80, 'Projects', 'Projects', 0, 7, 9, 0)");
        provider.db.execSQL("DELETE FROM mailboxs WHERE _id = 74");

        account.refreshFolderIdList();

        assertEquals(java.util.Arrays.asList(80L), account.getNewFolderList());
        assertEquals(java.util.Arrays.asList(74L), account.getDelFolderList());
    }

    @Test
    public void sendingQueuesInTheOutboxAndAsksTheMailService() throws Exception {
        MailAccount account = MailManager.getInstance(app).getAccounts().get(0);
        MailMessage message = MailMessage.buildMessageForSend(app, account.getId());
        message.addAddress(MailMessage.MAIL_SEND_TYPE_TO, "you@example.com");
        message.setSubject("Hello");
        message.setBody("Hi there");

        assertTrue(account.sendMail(message));

        try (Cursor c = provider.db.rawQuery("SELECT _mailboxId, _subject, _to, _date FROM messages WHERE _subject = 'Hello'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(74, c.getInt(0));
            assertEquals("you@example.com", c.getString(2));
            assertEquals(System.currentTimeMillis() / 1000, c.getLong(3), 60);
        }
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals("com.htc.android.mail.mailservice.MailService", started.getComponent().getClassName());
        assertEquals(7L, started.getLongExtra("AccountId", -1));
    }

    @Test
    public void combinedAccountShowsItsFiveFoldersAndNoDefaultGivesNone() {
        provider.db.execSQL("UPDATE accounts SET _defaultaccount = 0");
        MailManager manager = MailManager.getInstance(app);
        manager.getAccounts();

        assertNull(manager.getDefaultAccount());
        assertEquals(-1, manager.getDefaultAccountId());
        assertArrayEquals(new String[] { "Inbox", "Outbox", "Drafts", "Sent", "Deleted" },
                manager.getCombinedAccount().getFolderPathNameList());
    }

    @Test
    public void changeBroadcastsReachTheListeners() {
        MailManager manager = MailManager.getInstance(app);
        MailAccount account = manager.getAccounts().get(0);
        final StringBuilder told = new StringBuilder();
        account.setAccountListener(new IAccountListener() {
            public void onFolderCreated(long accountId, long folderId, long reserved) {
            }

            public void onFolderDeleted(long accountId, long folderId, long reserved) {
            }

            public void onMessageAdded(long accountId, long folderId, long messageId, long reserved) {
            }

            public void onMessageDeleted(long accountId, long folderId, long messageId, long reserved) {
            }

            public void onNewMessages(long accountId, int count) {
            }

            public void onAccountSync(long accountId) {
                told.append("sync ").append(accountId).append(';');
            }

            public void onAccountSyncCompleted(long accountId) {
                told.append("done ").append(accountId).append(';');
            }
        });
        manager.setMailManagerListener(new IMailManagerListener() {
            public void onAccountRefresh() {
                told.append("refresh;");
            }
        });

        app.sendBroadcast(new Intent("com.htc.android.mail.intent.change").putExtra("accountId", 7L).putExtra("syncStart", true));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(account.isInSyncState());
        app.sendBroadcast(new Intent("com.htc.android.mail.intent.change").putExtra("accountId", 7L).putExtra("syncFinish", true));
        app.sendBroadcast(new Intent("com.htc.android.mail.intent.change").putExtra("accountChange", true));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals("sync 7;done 7;refresh;", told.toString());
    }
}
