/*
 * Exercises MailManager and its account, folder and message objects against a content provider
 * registered under the "mail" authority. setUp fills it with one account (id 7), folders 70 and
 * 74, and three messages in folder 70, two of them unread. Each test clears the manager's static
 * singleton first, so getInstance builds a fresh manager over the freshly seeded provider. The
 * tests then read accounts and folders, change provider rows and call the refresh methods, queue a
 * message for sending, and deliver change broadcasts whose effects reach registered account and
 * manager listeners.
 */
package com.htc.util.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.htc.android.mail.provider.MailProvider;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** Accounts, folders and sending through the Mail app's "mail" provider (its stand-in, MailProvider). */
@RunWith(RobolectricTestRunner.class)
public class MailManagerTest {

    /**
     * Set in setUp before any row is written, because put reaches the provider through this
     * application's content resolver.
     */
    private Application app;

    /** Puts a row into the Mail app's provider, as the Mail app would: table, then column/value pairs. */
    private void put(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        // Arguments are read two at a time as key then value, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            // Every value is put as its String form, for example 7 becomes "7", which leaves any
            // type conversion to the provider.
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        app.getContentResolver().insert(Uri.parse("content://mail/" + table), values);
    }

    /**
     * Every folder made here belongs to account 7 and has parent 0. The same name goes into both
     * name columns, and the path-name assertions later compare against that name.
     */
    private void folder(long id, String name, long kind, long serverId) {
        put("mailboxs", "_id", id, "_decodename", name, "_shortname", name, "_defaultfolder", kind, "_account", 7,
                "_serverid", serverId, "_parentid", 0);
    }

    @Before
    public void setUp() {
        // Without this reset, getInstance would return a manager left over from an earlier test,
        // one bound to that test's application and provider.
        ReflectionHelpers.setStaticField(MailManager.class, "me", null);
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MailProvider.class, "mail");
        // The account's folder id columns point at 70 through 74, but only 70 and 74 get folder
        // rows here. Setting _defaultaccount to 1 makes it the default account, which the
        // combined-account test later clears.
        put("accounts", "_id", 7, "_name", "Work", "_desc", "work mail", "_protocol", 1, "_defaultfolderId", 70,
                "_trashfolderId", 71, "_sentfolderId", 72, "_draftfolderId", 73, "_outfolderId", 74,
                "_emailaddress", "me@example.com", "_defaultaccount", 1, "_colorIdx", 0);
        // Ids 70 and 74 match the account's _defaultfolderId and _outfolderId columns.
        folder(70, "Inbox", 2147483647L, 1);
        folder(74, "Outbox", 2147483643L, 5);
        // Read flags 0, 1, 0 give the unread count of 2 that browsesAccountsFoldersAndUnreadMail
        // expects.
        for (int read : new int[] { 0, 1, 0 }) {
            put("messages", "_account", 7, "_mailboxId", 70, "_read", read);
        }
    }

    @Test
    public void browsesAccountsFoldersAndUnreadMail() {
        MailManager manager = MailManager.getInstance(app);
        ArrayList<MailAccount> accounts = manager.getAccounts();

        assertEquals(1, accounts.size());
        MailAccount account = accounts.get(0);
        // The default id is taken from the single account row, the one with _defaultaccount set to
        // 1.
        assertEquals(7, manager.getDefaultAccountId());
        assertEquals("me@example.com", account.getEmailAddress());
        // Both folder rows come back for the account, Inbox before Outbox.
        assertArrayEquals(new String[] { "Inbox", "Outbox" }, account.getFolderPathNameList());
        assertEquals("Outbox", account.getFolder(74).getFolderPathName());
        // Only the two messages stored with _read 0 count as unread.
        assertEquals(2, account.getUnreadMail());
    }

    @Test
    public void folderChangesAreTold() {
        // The account is read before the changes, so it still holds folders 70 and 74.
        MailAccount account = MailManager.getInstance(app).getAccounts().get(0);
        folder(80, "Projects", 0, 9);
        app.getContentResolver().delete(Uri.parse("content://mail/mailboxs/74"), null, null);

        // After the refresh, the provider's current ids (70 and 80) are set against the held ones
        // (70 and 74). That yields 80 as new and 74 as deleted.
        account.refreshFolderIdList();

        assertEquals(java.util.Arrays.asList(80L), account.getNewFolderList());
        assertEquals(java.util.Arrays.asList(74L), account.getDelFolderList());
    }

    @Test
    public void aMessageArrivingWithANewFolderIsReported() {
        MailAccount account = MailManager.getInstance(app).getAccounts().get(0);
        // Reading the inbox first records the three existing messages as already seen.
        account.getFolder(70).refreshMessages();
        folder(80, "Projects", 0, 9);
        put("messages", "_account", 7, "_mailboxId", 70, "_read", 0);

        // MailManager's steps for one change: the folders first, then each folder's messages.
        account.refreshFolderIdList();
        account.refreshFolders();
        Folder inbox = account.getFolder(70);
        inbox.refreshMessages();

        // The inbox now holds four messages, and two of the older ones are unread, yet only one
        // counts as new. So "new" here means added since the previous refreshMessages, not unread.
        assertEquals(1, inbox.getNewMailList().size());
    }

    @Test
    public void sendingQueuesInTheOutboxAndAsksTheMailService() throws Exception {
        MailAccount account = MailManager.getInstance(app).getAccounts().get(0);
        // The message is tied to account 7 before its address, subject and body are set.
        MailMessage message = MailMessage.buildMessageForSend(app, account.getId());
        message.addAddress(MailMessage.MAIL_SEND_TYPE_TO, "you@example.com");
        message.setSubject("Hello");
        message.setBody("Hi there");

        // Besides returning true, sendMail must store a row in the provider and start a service;
        // both are checked below.
        assertTrue(account.sendMail(message));

        // The sent row is found by its subject, since its id is not known to the test.
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://mail/messages"),
                new String[] { "_mailboxId", "_subject", "_to", "_date" }, "_subject=?", new String[] { "Hello" }, null)) {
            assertTrue(c.moveToFirst());
            // Column 0 is _mailboxId, and 74 is the account's outbox folder id.
            assertEquals(74, c.getInt(0));
            assertEquals("you@example.com", c.getString(2));
            // _date is kept in seconds, not milliseconds: it must lie within 60 of the current
            // epoch second.
            assertEquals(System.currentTimeMillis() / 1000, c.getLong(3), 60);
        }
        // Robolectric records started services instead of running them, so this reads the recorded
        // start intent.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals("com.htc.android.mail.mailservice.MailService", started.getComponent().getClassName());
        // AccountId must be a long extra holding 7; -1 is returned only if the extra is absent.
        assertEquals(7L, started.getLongExtra("AccountId", -1));
    }

    @Test
    public void combinedAccountShowsItsFiveFoldersAndNoDefaultGivesNone() {
        ContentValues notDefault = new ContentValues();
        notDefault.put("_defaultaccount", 0);
        // Clearing the flag before getInstance leaves the only account non-default.
        app.getContentResolver().update(Uri.parse("content://mail/accounts/7"), notDefault, null, null);
        MailManager manager = MailManager.getInstance(app);
        // Called so the manager loads its accounts before the default is asked for; the list
        // itself is not needed.
        manager.getAccounts();

        assertNull(manager.getDefaultAccount());
        // With no default account, the id falls back to -1 rather than to the single account's 7.
        assertEquals(-1, manager.getDefaultAccountId());
        // The combined account names five folders, even though the provider holds only two folder
        // rows.
        assertArrayEquals(new String[] { "Inbox", "Outbox", "Drafts", "Sent", "Deleted" },
                manager.getCombinedAccount().getFolderPathNameList());
    }

    @Test
    public void changeBroadcastsReachTheListeners() {
        // Grants the app, which also sends the broadcasts below, the permission that the last test
        // shows is needed for change broadcasts to be acted on.
        Shadows.shadowOf(app).grantPermissions("com.htc.permission.APP_DEFAULT");
        MailManager manager = MailManager.getInstance(app);
        MailAccount account = manager.getAccounts().get(0);
        // Records the callbacks in the order they fire, so the final string also checks ordering.
        final StringBuilder told = new StringBuilder();
        // Only the two sync callbacks record anything; the folder and message callbacks are left
        // empty.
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
        // The broadcast is delivered through the main looper, so it must be idled before the sync
        // state can be checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // syncStart for account 7 both sets the sync state and calls onAccountSync.
        assertTrue(account.isInSyncState());
        app.sendBroadcast(new Intent("com.htc.android.mail.intent.change").putExtra("accountId", 7L).putExtra("syncFinish", true));
        // accountChange carries no accountId and reaches the manager listener as onAccountRefresh.
        app.sendBroadcast(new Intent("com.htc.android.mail.intent.change").putExtra("accountChange", true));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        // The three entries must appear in the order the broadcasts were sent.
        assertEquals("sync 7;done 7;refresh;", told.toString());
    }

    @Test
    public void aChangeBroadcastFromASenderWithoutThePermissionIsIgnored() {
        MailAccount account = MailManager.getInstance(app).getAccounts().get(0);

        app.sendBroadcast(new Intent("com.htc.android.mail.intent.change").putExtra("accountId", 7L).putExtra("syncStart", true));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        // Without the granted permission, the same syncStart broadcast leaves the account out of
        // sync state.
        assertFalse(account.isInSyncState());
    }
}
