package com.htc.util.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.htc.clientprofileservice.Group;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The operator's community groups are written into the contacts groups, and hidden when the community is off. */
@RunWith(RobolectricTestRunner.class)
public class TMOClientTest {

    /** The groups table of the contacts provider; deleting memberships from data ends a state change. */
    public static class ContactsProvider extends ContentProvider {
        SQLiteDatabase db;
        final CountDownLatch membershipsRemoved = new CountDownLatch(1);

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT, display_title TEXT, account_name TEXT,"
                    + " account_type TEXT, sourceid TEXT, system_id TEXT, notes BLOB, photo BLOB, should_sync TEXT, sync4 TEXT,"
                    + " is_attribute_set TEXT, sortorder TEXT, display_order TEXT, deleted INTEGER DEFAULT 0)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("groups", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("groups", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("groups", values, "_id = ?", new String[] { uri.getLastPathSegment() });
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            if (uri.getLastPathSegment().equals("data")) {
                membershipsRemoved.countDown();
                return 0;
            }
            return db.delete("groups", "_id = ?", new String[] { uri.getLastPathSegment() });
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        String row(String sourceId) {
            Cursor c = db.query("groups", new String[] { "title", "system_id", "account_type", "sync4", "sortorder" },
                    "sourceid = ?", new String[] { sourceId }, null, null, null);
            String row = c.moveToFirst() ? DatabaseUtils.dumpCurrentRowToString(c) : null;
            c.close();
            return row;
        }
    }

    private static Group group(int id, String type, String name, int priority) {
        Group group = new Group(id, type);
        group.setName(name);
        group.setPriority(priority);
        group.setTiIcon("AQID");
        group.setGrpIcon("BAUG");
        return group;
    }

    @Test
    public void groupsAreUpdatedAddedRemovedAndHiddenWhenTheCommunityIsOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContactsProvider provider = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        provider.db.execSQL("INSERT INTO groups (title, account_type, sourceid, system_id) VALUES"
                + " ('Friends', 'com.htc.android.myphonebook', '7', 'CTG'), ('Gone', 'com.htc.android.myphonebook', '8', 'CTG')");
        PackageInfo contacts = new PackageInfo();
        contacts.packageName = "com.htc.contacts";
        contacts.applicationInfo = new ApplicationInfo();
        contacts.applicationInfo.packageName = contacts.packageName;
        contacts.applicationInfo.dataDir = context.getDir("contacts", 0).getPath();
        shadowOf(context.getPackageManager()).installPackage(contacts);
        TMOClient client = TMOClient.getInstance(context, true);

        client.updateMyCommunityGroups(new Group[] { group(7, "CTG", "Friends", 3), group(9, "OTG", "Fans", 1) });

        assertTrue(provider.row("7"), provider.row("7").contains("sync4=3"));
        String fans = provider.row("9");
        assertTrue(fans, fans.contains("title=Fans") && fans.contains("system_id=OTG") && fans.contains("sortorder=-1")
                && fans.contains("account_type=com.htc.android.myphonebook"));
        assertEquals(null, provider.row("8"));

        // The sync app reports a setting change: kept for the contacts app, then the CTG groups are hidden.
        context.sendBroadcast(new Intent("com.htc.syncml.MYRIAD_AUTOSYNC_CHANGED").putExtra("isEnabled", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(provider.membershipsRemoved.await(5, TimeUnit.SECONDS));
        assertTrue(provider.row("7"), provider.row("7").contains("sortorder=-1"));
        assertEquals(1, context.createPackageContext("com.htc.contacts", 0)
                .getSharedPreferences("MyCommunityPreferences", Context.MODE_PRIVATE).getInt("MyCommunityAutoSyncSetting", -1));
    }
}
