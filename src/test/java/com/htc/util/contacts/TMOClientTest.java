/*
 * Checks TMOClient, which copies the operator community's groups and SNC entries into contacts
 * groups of the phonebook account, against a real contacts provider. Groups are matched to
 * existing rows by source id: existing ones are updated, new ones inserted and missing ones
 * deleted. A broadcast of the sync setting is stored in the contacts app's preferences and hides
 * the CTG groups, removing their memberships on a separate thread, so the tests poll. One test
 * binds a fake client-profile service and waits for its groups and SNC entries to arrive.
 */
package com.htc.util.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SyncConfig;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.android.providers.contacts.ContactsProvider2;
import com.htc.clientprofileservice.ClientProfileService;
import com.htc.clientprofileservice.Group;
import com.htc.clientprofileservice.IClientProfileService;
import com.htc.clientprofileservice.SncdataEntry;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The operator's community groups are written into the contacts groups, and hidden when the community is off. */
@RunWith(RobolectricTestRunner.class)
public class TMOClientTest {
    private Context context;

    /**
     * Inserts a CTG group of the phonebook account with the given source id and returns its row
     * id.
     */
    private long insertGroup(String title, String sourceId) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Groups.TITLE, title);
        values.put(ContactsContract.Groups.ACCOUNT_TYPE, "com.htc.android.myphonebook");
        values.put(ContactsContract.Groups.SOURCE_ID, sourceId);
        values.put(ContactsContract.Groups.SYSTEM_ID, "CTG");
        return ContentUris.parseId(context.getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, values));
    }

    private String row(String sourceId) {
        Cursor c = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
                new String[] { "title", "system_id", "account_type", "sync4", "sortorder" }, "sourceid = ?",
                new String[] { sourceId }, null);
        // Dumps the selected columns as "name=value" text so tests can check fields with contains;
        // the result is null when no group has this source id.
        String row = c.moveToFirst() ? DatabaseUtils.dumpCurrentRowToString(c) : null;
        c.close();
        return row;
    }

    /**
     * Counts the rows at a membership data URI, which drops to 0 once that row has been deleted.
     */
    private int memberships(Uri membership) {
        Cursor c = context.getContentResolver().query(membership, null, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Registered before each test so every resolver call reaches a real ContactsProvider2.
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
    }

    /** A build with the operator's community on. */
    @Implements(SyncConfig.class)
    public static class CommunityOn {
        /**
         * Applied only to the service test, through its Config annotation.
         */
        @Implementation
        protected static boolean isMyCommunityeEnabled() {
            return true;
        }
    }

    /** The client-profile service app, answering its interface's name as the device resolves it. */
    private ClientProfileService profileService() {
        // Registers the service component, an intent filter on the interface's name and the binder
        // that binding returns, so a bind by that action reaches this in-process service.
        ComponentName name = new ComponentName("com.htc.clientprofileservice", ClientProfileService.class.getName());
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(context.getPackageManager()).addIntentFilterForService(name, new IntentFilter(IClientProfileService.class.getName()));
        ClientProfileService service = new ClientProfileService();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name, service.onBind(null));
        return service;
    }

    private static Group group(int id, String type, String name, int priority) {
        Group group = new Group(id, type);
        group.setName(name);
        group.setPriority(priority);
        // Both icons are given as fixed strings; the tests check only names, types and ordering
        // fields, never the icons.
        group.setTiIcon("AQID");
        group.setGrpIcon("BAUG");
        return group;
    }

    @Test
    public void groupsAreUpdatedAddedRemovedAndHiddenWhenTheCommunityIsOff() throws Exception {
        // Friends (7) will be updated and Gone (8) will be missing from the new list; the raw
        // contact in Friends gives a membership to watch.
        long friends = insertGroup("Friends", "7");
        insertGroup("Gone", "8");
        ContentValues member = new ContentValues();
        member.put(Data.RAW_CONTACT_ID, ContentUris.parseId(
                context.getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues())));
        member.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
        member.put(GroupMembership.GROUP_ROW_ID, friends);
        Uri membership = context.getContentResolver().insert(Data.CONTENT_URI, member);
        // The contacts app package is installed with a data directory so that its package context
        // and shared preferences can be opened at the end.
        PackageInfo contacts = new PackageInfo();
        contacts.packageName = "com.htc.contacts";
        contacts.applicationInfo = new ApplicationInfo();
        contacts.applicationInfo.packageName = contacts.packageName;
        contacts.applicationInfo.dataDir = context.getDir("contacts", 0).getPath();
        shadowOf(context.getPackageManager()).installPackage(contacts);
        TMOClient client = TMOClient.getInstance(context, true);

        client.updateMyCommunityGroups(new Group[] { group(7, "CTG", "Friends", 3), group(9, "OTG", "Fans", 1) });

        // Group 7's priority of 3 ends up in sync4.
        assertTrue(row("7"), row("7").contains("sync4=3"));
        String fans = row("9");
        // A new group takes its type as its system id and is inserted with sort order -1, while
        // Gone is deleted.
        assertTrue(fans, fans.contains("title=Fans") && fans.contains("system_id=OTG") && fans.contains("sortorder=-1")
                && fans.contains("account_type=com.htc.android.myphonebook"));
        assertEquals(null, row("8"));

        // The sync app reports a setting change: kept for the contacts app, then the CTG groups are
        // hidden and their memberships removed (on a thread of their own).
        context.sendBroadcast(new Intent("com.htc.syncml.MYRIAD_AUTOSYNC_CHANGED").putExtra("isEnabled", true));
        // Runs the receiver on the main looper; the membership removal it starts still needs
        // polling.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 100 × 50 ms, five seconds in all, for the background removal.
        for (int i = 0; i < 100 && memberships(membership) > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, memberships(membership));
        assertTrue(row("7"), row("7").contains("sortorder=-1"));
        // An isEnabled value of true is stored as 1 in the contacts app's preferences; -1 is the
        // default read back when nothing was written.
        assertEquals(1, context.createPackageContext("com.htc.contacts", 0)
                .getSharedPreferences("MyCommunityPreferences", Context.MODE_PRIVATE).getInt("MyCommunityAutoSyncSetting", -1));
    }

    @Test
    public void aRenamedGroupIsKeptUnderItsSourceId() {
        insertGroup("Family", "31");

        // A group with the existing source id 31 and a new name updates that row's title.
        new TMOClient(context, false).updateMyCommunityGroups(new Group[] { group(31, "CTG", "Kin", 2) });

        assertTrue(String.valueOf(row("31")), String.valueOf(row("31")).contains("title=Kin"));
    }

    @Test
    public void aRenamedSncEntryIsKeptUnderItsSourceId() {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Groups.TITLE, "Net");
        values.put(ContactsContract.Groups.ACCOUNT_TYPE, TMOClient.ACCOUNT_TYPE_MYPHONEBOOK);
        values.put(ContactsContract.Groups.SOURCE_ID, "41");
        values.put(ContactsContract.Groups.SYSTEM_ID, "SNC");
        context.getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, values);

        // An SNC entry is likewise matched by its source id 41, so its new name replaces the
        // title.
        new TMOClient(context, false).updateMyCommunitySNCDatas(
                Arrays.asList(new SncdataEntry(41, "Web", "http://net.example", 3, "png", "AQID")));

        assertTrue(String.valueOf(row("41")), String.valueOf(row("41")).contains("title=Web"));
    }

    /** Bound by the name of the service that answers; its groups and SNC entries become contacts groups. */
    @Test
    @Config(shadows = CommunityOn.class)
    public void theServiceGroupsAndSncEntriesReachTheContactsGroups() throws Exception {
        ClientProfileService service = profileService();
        service.addGroup(group(51, "OTG", "Club", 1));
        service.addSnc(new SncdataEntry(52, "Net", "http://net.example", 3, "png", "AQID"));
        TMOClient.getInstance(context);
        TMOClient client = new TMOClient(context, false);
        // Both retrieved flags are cleared before initService, which binds to the service
        // registered above.
        client.setGroupRetrivedStatus(false);
        client.setSNCRetrivedStatus(false);

        client.initService();
        // The bind connects on the main looper, but the rows are written later, so the loop waits
        // up to five seconds for both.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && (row("51") == null || row("52") == null); i++) {
            Thread.sleep(50);
        }
        assertTrue(String.valueOf(row("51")), String.valueOf(row("51")).contains("title=Club"));
        // The SNC entry is stored as a group with system id SNC.
        assertTrue(String.valueOf(row("52")), String.valueOf(row("52")).contains("system_id=SNC"));
    }

    @Test
    public void aMembershipWhoseGroupHasNoExternalNumberIsDropped() {
        ContentValues raw = new ContentValues();
        raw.put(RawContacts.ACCOUNT_TYPE, TMOClient.ACCOUNT_TYPE_MYPHONEBOOK);
        ContentValues member = new ContentValues();
        member.put(Data.RAW_CONTACT_ID, ContentUris.parseId(context.getContentResolver().insert(RawContacts.CONTENT_URI, raw)));
        member.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
        member.put(GroupMembership.GROUP_ROW_ID, insertGroup("Friends", "7"));
        Uri membership = context.getContentResolver().insert(Data.CONTENT_URI, member);

        // The raw contact id is passed as text, the same value that was put into the membership
        // row.
        new TMOClient(context, false).updateMyCommunityGroupMembers(member.getAsString(Data.RAW_CONTACT_ID));

        // Only the raw contact's membership in Friends is checked; after the update it is gone.
        assertEquals(0, memberships(membership));
    }
}
