package com.htc.util.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;

import java.util.ArrayList;
import java.util.Arrays;

import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Contact operations against the contacts provider (a test provider here), and the number rules. */
@RunWith(RobolectricTestRunner.class)
public class ContactsUtilityTest {

    /** Contacts 1 and 2 have raw contacts 10, 11 and 20; applied batches are kept. */
    public static class ContactsProvider extends ContentProvider {
        final ArrayList<ContentProviderOperation> applied = new ArrayList<ContentProviderOperation>();
        final ArrayList<String> inserted = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
            if ("1".equals(args[0])) {
                cursor.addRow(new Object[] { 10L });
                cursor.addRow(new Object[] { 11L });
            } else if ("2".equals(args[0])) {
                cursor.addRow(new Object[] { 20L });
            }
            return cursor;
        }

        @Override
        public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
            applied.addAll(operations);
            return new ContentProviderResult[0];
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(uri.getLastPathSegment() + ":" + values.getAsString("number"));
            return uri;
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

    @Test
    public void addsEachRawContactOfTheContactsToTheGroup() {
        ContactsProvider provider = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);

        assertTrue(ContactsUtility.addContactsToGroup(RuntimeEnvironment.getApplication(), "5", new ArrayList<Long>(Arrays.asList(1L, 2L))));

        assertEquals(3, provider.applied.size());
        ContentValues values = provider.applied.get(2).resolveValueBackReferences(new ContentProviderResult[0], 0);
        assertEquals(20L, (long) values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
        assertEquals(5L, (long) values.getAsLong(GroupMembership.GROUP_ROW_ID));
        assertEquals(GroupMembership.CONTENT_ITEM_TYPE, values.getAsString(ContactsContract.Data.MIMETYPE));
        assertFalse(ContactsUtility.addContactsToGroup(RuntimeEnvironment.getApplication(), "", new ArrayList<Long>()));
    }

    @Test
    public void emergencyNumbersComeFromTheRadioListOrTheDefaults() {
        SystemProperties.set("ril.ecclist", "");
        SystemProperties.set("ro.ril.ecclist", "112,999");
        String[] list = PhoneUtils.getEmergencyNumbers();

        assertArrayEquals(new String[] { "112", "999" }, list);
        assertEquals(PhoneUtils.NUM_TYPE_EMERGENCY, PhoneUtils.getType("999", "123", list));
        assertFalse(PhoneUtils.isEmergency("911", list));
        assertTrue(PhoneUtils.isEmergency("911", new String[] { "" }));
        assertArrayEquals(list, PhoneUtils.getEmergencyNumbersExt(0));
    }

    @Test
    public void privateMarkerIsAddedAndRemoved() {
        String marked = PrivateNoteUtils.addPrivateNote("call after 6");

        assertTrue(PrivateNoteUtils.containPrivateSyncState(marked));
        assertEquals("call after 6", PrivateNoteUtils.removePrivateNote(marked));
        assertFalse(PrivateNoteUtils.containPrivateSyncState("call after 6"));
    }

    @Test
    public void blockedNumberIsStoredAndAnnounced() {
        ContactsProvider provider = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        HtcCustomizationReader reader = HtcCustomizationManager.getInstance().getCustomizationReader("Phone_Contacts", 1, false);
        reader.put("isMMSBlockedEnabled", true);
        try {
            BlacklistUtils.addBlackNumberAndNotify(RuntimeEnvironment.getApplication(), "5551234");
        } finally {
            reader.put("isMMSBlockedEnabled", null);
        }

        assertEquals(Arrays.asList("blacknumbers:5551234"), provider.inserted);
        Intent sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(BlacklistUtils.BLOCK_UPDATE_INTENT, sent.getAction());
        assertEquals(Arrays.asList("5551234"), sent.getStringArrayListExtra(BlacklistUtils.BLOCK_UPDATE_NUMBER_List));
        String note = BlacklistUtils.BlockCallNote.addBlockNote("hello");
        assertTrue(BlacklistUtils.BlockCallNote.containBlockSyncState(note));
        assertFalse(BlacklistUtils.BlockCallNote.containVIPSyncState(note));
    }
}
