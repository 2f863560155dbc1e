/*
 * Tests the contacts utilities one scenario at a time, each registering only the provider it needs
 * through Robolectric (call log or contacts) and seeding rows directly. contacts registers the
 * contacts provider and returns the application's resolver for the tests that need it. The
 * emergency number test sets system properties before reading them, and the blocking test turns a
 * customization flag on and resets it in finally. The private note, block note and number checks
 * run without any provider.
 */
package com.htc.util.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemProperties;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.Arrays;

import com.android.providers.contacts.CallLogProvider;
import com.android.providers.contacts.ContactsProvider2;
import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;
import com.htc.provider.HtcContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Call log, block list, account visibility, name and event operations against the providers' stand-ins, and the
 * number rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsUtilityTest {

    @Test
    public void missedCallsOfTheCallLogAreCounted() {
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Two missed calls and one incoming call, so the expected count is 2.
        for (int type : new int[] { Calls.MISSED_TYPE, Calls.INCOMING_TYPE, Calls.MISSED_TYPE }) {
            ContentValues values = new ContentValues();
            values.put(Calls.NUMBER, "5551234");
            values.put(Calls.TYPE, type);
            resolver.insert(Calls.CONTENT_URI, values);
        }

        assertEquals(2, ContactsUtility.queryMissedCallCount(resolver, Calls.CONTENT_URI));
    }

    @Test
    public void emergencyNumbersComeFromTheRadioListOrTheDefaults() {
        // With the first property empty, the list is read from the second and split at commas into
        // "112" and "999".
        SystemProperties.set("ril.ecclist", "");
        SystemProperties.set("ro.ril.ecclist", "112,999");
        String[] list = PhoneUtils.getEmergencyNumbers();

        assertArrayEquals(new String[] { "112", "999" }, list);
        // "999" is in the list, so it is typed as an emergency number.
        assertEquals(PhoneUtils.NUM_TYPE_EMERGENCY, PhoneUtils.getType("999", "123", list));
        // "911" is not in this list, so it is not treated as emergency here.
        assertFalse(PhoneUtils.isEmergency("911", list));
        // With a list holding only an empty entry, the assertion expects "911" to count as
        // emergency.
        assertTrue(PhoneUtils.isEmergency("911", new String[] { "" }));
        // The Ext variant with 0 gives the same list as the plain call.
        assertArrayEquals(list, PhoneUtils.getEmergencyNumbersExt(0));
    }

    @Test
    public void privateMarkerIsAddedAndRemoved() {
        // The marker is added and then removed, leaving the original text unchanged.
        String marked = PrivateNoteUtils.addPrivateNote("call after 6");

        assertTrue(PrivateNoteUtils.containPrivateSyncState(marked));
        assertEquals("call after 6", PrivateNoteUtils.removePrivateNote(marked));
        assertFalse(PrivateNoteUtils.containPrivateSyncState("call after 6"));
    }

    @Test
    public void blockedNumberIsStoredAndAnnounced() {
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        HtcCustomizationReader reader = HtcCustomizationManager.getInstance().getCustomizationReader("Phone_Contacts", 1, false);
        // The flag is on only for the call; resetting it to null in finally leaves it unset for
        // other tests.
        reader.put("isMMSBlockedEnabled", true);
        try {
            BlacklistUtils.addBlackNumberAndNotify(RuntimeEnvironment.getApplication(), "5551234");
        } finally {
            reader.put("isMMSBlockedEnabled", null);
        }

        Cursor stored = RuntimeEnvironment.getApplication().getContentResolver().query(
                HtcContactsContract.BLOCKED_NUMBER.CONTENT_URI, new String[] { "number" }, null, null, null);
        assertEquals(1, stored.getCount());
        assertTrue(stored.moveToFirst());
        assertEquals("5551234", stored.getString(0));
        stored.close();
        // The first broadcast carries the update action and the blocked number as a string array
        // list extra.
        Intent sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(BlacklistUtils.BLOCK_UPDATE_INTENT, sent.getAction());
        assertEquals(Arrays.asList("5551234"), sent.getStringArrayListExtra(BlacklistUtils.BLOCK_UPDATE_NUMBER_List));
        // A block note built from "hello" is recognized as a block note and not as a VIP note.
        String note = BlacklistUtils.BlockCallNote.addBlockNote("hello");
        assertTrue(BlacklistUtils.BlockCallNote.containBlockSyncState(note));
        assertFalse(BlacklistUtils.BlockCallNote.containVIPSyncState(note));
    }

    /**
     * Each call registers the contacts provider before returning the resolver.
     */
    private static ContentResolver contacts() {
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void anAccountTypeWhoseUngroupedContactsAreHiddenIsNotVisible() {
        ContentResolver resolver = contacts();
        ContentValues settings = new ContentValues();
        settings.put(ContactsContract.Settings.ACCOUNT_NAME, "ann@example.com");
        settings.put(ContactsContract.Settings.ACCOUNT_TYPE, "com.example");
        // Only com.example has a settings row, and it hides ungrouped contacts; com.other has none
        // and counts as visible.
        settings.put(ContactsContract.Settings.UNGROUPED_VISIBLE, 0);
        resolver.insert(ContactsContract.Settings.CONTENT_URI, settings);

        assertFalse(ContactsUtility.isVisibleForAccountType(resolver, "com.example"));
        assertTrue(ContactsUtility.isVisibleForAccountType(resolver, "com.other"));
    }

    @Test
    public void aDisplayNameIsSplitIntoGivenMiddleAndFamilyName() {
        // Three words split into given, middle and family name in that order.
        ContentValues name = ContactsUtility.fixStructuredNameComponents(contacts(), "Ann Marie Lee");

        assertEquals("Ann", name.getAsString(StructuredName.GIVEN_NAME));
        assertEquals("Marie", name.getAsString(StructuredName.MIDDLE_NAME));
        assertEquals("Lee", name.getAsString(StructuredName.FAMILY_NAME));
    }

    @Test
    public void anImportedGivenAndFamilyNameNamesTheContact() {
        ContentResolver resolver = contacts();
        ImportUtils.ContactInfo ann = new ImportUtils.ContactInfo();
        ann.mFirstName = "Ann";
        ann.mLastName = "Lee";
        ann.mPhoneNumber = "5551234";
        ImportUtils.importContacts(resolver, Arrays.asList(ann));
        // The only phone row is Ann's number; its _id goes in as an int.
        Cursor phone = resolver.query(Phone.CONTENT_URI, new String[] { Phone._ID }, null, null, null);
        assertTrue(phone.moveToFirst());
        StringBuffer name = new StringBuffer();

        // The name and number are written into the passed buffers; the number buffer is not
        // checked.
        ContactsUtility.getPersonNameAndNumberFromDevicePhoneId(resolver, phone.getInt(0), name, new StringBuffer());

        // The given and family names come back joined by one space.
        assertEquals("Ann Lee", name.toString());
        phone.close();
    }

    @Test
    public void theEventsOfOneContactAreMarkedRead() {
        ContentResolver resolver = contacts();
        // Each event sits on its own raw contact, so the two belong to different contacts.
        long[] events = new long[2];
        for (int i = 0; i < 2; i++) {
            ContentValues event = new ContentValues();
            event.put(Data.RAW_CONTACT_ID, ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues())));
            event.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
            event.put(Event.START_DATE, "2024-01-02");
            events[i] = ContentUris.parseId(resolver.insert(Data.CONTENT_URI, event));
            ContentValues instance = new ContentValues();
            // The instance row points at its event's data row through data_ref_id.
            instance.put("data_ref_id", events[i]);
            resolver.insert(HtcContactsContract.EventInstance.CONTENT_URI, instance);
        }
        Cursor first = resolver.query(ContentUris.withAppendedId(Data.CONTENT_URI, events[0]),
                new String[] { Data.CONTACT_ID }, null, null, null);
        assertTrue(first.moveToFirst());

        // Only the first event's contact is marked read.
        ContactsUtility.setContactUpdatesAndEventsRead(RuntimeEnvironment.getApplication(),
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, first.getLong(0)));

        // Ordering by _id puts the first event's instance first: it reads 1, the other stays 0.
        Cursor c = resolver.query(HtcContactsContract.EventInstance.CONTENT_URI, new String[] { "is_read" }, null, null, "_id");
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        assertTrue(c.moveToNext());
        assertEquals(0, c.getInt(0));
        c.close();
        first.close();
    }
}
