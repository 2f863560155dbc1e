/*
 * Tests BlacklistUtils against a contacts provider that setUp registers through Robolectric.
 * rawContact creates raw contacts of a given account type, and records dumps the blocked or VIP
 * SIM table as "id kind;" entries so whole tables can be compared as one string. The tests block a
 * number that is only in a note and one that belongs to a contact without account, then mark a SIM
 * contact blocked and VIP and clear the block again.
 */
package com.htc.util.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.android.providers.contacts.ContactsProvider2;
import com.htc.provider.HtcContactsContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Blocking numbers and SIM contacts through the contacts provider's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistUtilsTest {
    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
    }

    /**
     * Returns the id of a new raw contact whose only set column is the account type.
     */
    private long rawContact(String accountType) {
        ContentValues values = new ContentValues();
        values.put(RawContacts.ACCOUNT_TYPE, accountType);
        return ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values));
    }

    /** Each record's contact id and SIM kind. */
    private String records(Uri uri) {
        // Sorting by _id keeps the dumped string in a fixed order when several rows exist.
        Cursor c = resolver.query(uri, new String[] { "_id", "sim_type" }, null, null, "_id");
        StringBuilder records = new StringBuilder();
        while (c.moveToNext()) {
            // Each record ends with ';', e.g. "42 kind;", so an empty table yields "".
            records.append(c.getLong(0)).append(' ').append(c.getString(1)).append(';');
        }
        c.close();
        return records.toString();
    }

    @Test
    public void aNumberOnlyInAContactsNoteIsBlockedAsANumber() {
        ContentValues note = new ContentValues();
        note.put(Data.RAW_CONTACT_ID, rawContact("com.google"));
        note.put(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
        note.put(Note.NOTE, "5551234");
        resolver.insert(Data.CONTENT_URI, note);

        // The number exists only as note text, not as phone data; the call returns null here,
        // while the blocked-number table still gains one row, checked below.
        assertNull(BlacklistUtils.addBlackNumberAndCheckDuplicateAndNotify(context, "5551234"));

        Cursor c = resolver.query(HtcContactsContract.BLOCKED_NUMBER.CONTENT_URI, new String[] { "number" }, null, null, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void aNumberOfALocalContactWithoutAccountIsBlocked() {
        ContentValues phone = new ContentValues();
        // The raw contact is inserted with no values at all, so it has no account type.
        phone.put(Data.RAW_CONTACT_ID, ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues())));
        phone.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        phone.put(Phone.NUMBER, "5551234");
        resolver.insert(Data.CONTENT_URI, phone);

        // Here the number belongs to a phone row, and the returned bundle carries it under the
        // "number" key.
        assertEquals("5551234", BlacklistUtils.addBlackNumberAndCheckDuplicateAndNotify(context, "5551234").getString("number"));
    }

    @Test
    public void blockedAndVipSimContactsAreRecordedUntilCleared() {
        long raw = rawContact(HtcContactsContract.ACCOUNT_TYPE_RUIM);
        // The BlacklistUtils calls take a contact URI, so the aggregate contact id the provider
        // gave the raw contact is read first.
        Cursor c = resolver.query(ContentUris.withAppendedId(RawContacts.CONTENT_URI, raw),
                new String[] { RawContacts.CONTACT_ID }, null, null, null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);

        BlacklistUtils.modifySendToVoiceMailForSimType(context, contact, true, HtcContactsContract.ACCOUNT_TYPE_RUIM);
        BlacklistUtils.modifyVIPForSim(context, contact, true, false);

        // The blocked table records the kind BLOCKED_RUIM, matching the account type passed above;
        // the VIP call with true, false records BLOCKED_SIM_2.
        assertEquals(id + " " + BlacklistUtils.BLOCKED_RUIM + ";", records(HtcContactsContract.BLOCKED_SIM.CONTENT_URI));
        assertEquals(id + " " + BlacklistUtils.BLOCKED_SIM_2 + ";", records(HtcContactsContract.VIP_SIM.CONTENT_URI));

        // Unblocking without an account type removes the blocked record; the VIP record is not
        // checked again.
        BlacklistUtils.modifySendToVoiceMailForSim(context, contact, false);

        assertEquals("", records(HtcContactsContract.BLOCKED_SIM.CONTENT_URI));
    }
}
