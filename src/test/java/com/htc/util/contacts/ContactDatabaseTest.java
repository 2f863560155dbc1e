/*
 * Exercises ContactsUtility, DefaultActionUtils and BlacklistUtils on a contacts provider
 * registered through Robolectric. setUp builds one fixed data set: a profile raw contact me with
 * an empty name row and number 5551, and a contact ann joined from a com.google raw contact (name,
 * 5551, email) and a com.reader one (5559); it also registers com.google as a sync adapter that
 * supports uploading and com.reader as one that does not. Tests then read rows back by raw contact
 * with data1, which polls until the expected number of rows shows up, so results do not depend on
 * when the rows are written.
 */
package com.htc.util.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.content.SyncAdapterType;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Profile;
import android.provider.ContactsContract.RawContacts;

import com.android.providers.contacts.ContactsProvider2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** Profile import, joining, groups, lookups and account lists against the contacts provider stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactDatabaseTest {
    private Context context;
    private ContentResolver resolver;
    /**
     * Raw contact id of the profile's own entry.
     */
    private long me;
    private long annGoogle;
    private long annReader;
    /**
     * Aggregate contact id of annGoogle and annReader once they are kept together.
     */
    private long ann;

    /**
     * The uri chooses between profile raw contacts and ordinary ones; a null account type leaves
     * the raw contact local.
     */
    private long rawContact(Uri uri, String accountType) {
        ContentValues values = new ContentValues();
        values.put(RawContacts.ACCOUNT_TYPE, accountType);
        return ContentUris.parseId(resolver.insert(uri, values));
    }

    /**
     * Writes one data row using the generic columns; for a phone, DATA1 is the number and DATA2
     * the type, where "2" is Phone.TYPE_MOBILE.
     */
    private void data(long rawContactId, String mimetype, String data1, String data2) {
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, mimetype);
        values.put(Data.DATA1, data1);
        values.put(Data.DATA2, data2);
        resolver.insert(Data.CONTENT_URI, values);
    }

    /**
     * Reads the aggregate contact id that the provider assigned to a raw contact.
     */
    private long contactOf(long rawContactId) {
        Cursor c = resolver.query(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId),
                new String[] { RawContacts.CONTACT_ID }, null, null, null);
        c.moveToFirst();
        long contactId = c.getLong(0);
        c.close();
        return contactId;
    }

    /** DATA1 of the raw contact's data rows, in insert order, once there are at least count rows (up to 5 s). */
    private List<String> data1(long rawContactId, int count) throws InterruptedException {
        List<String> values = new ArrayList<String>();
        // Up to 100 tries with 50 ms sleeps, about 5 s; if count is never reached it returns the
        // last read, so the caller's assertion shows the shortfall.
        for (int i = 0; i < 100; i++) {
            values.clear();
            // Ordering by Data._ID gives insert order, which the list assertions rely on.
            Cursor c = resolver.query(Data.CONTENT_URI, new String[] { Data.DATA1 }, Data.RAW_CONTACT_ID + "=?",
                    new String[] { String.valueOf(rawContactId) }, Data._ID);
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
            c.close();
            if (values.size() >= count) {
                break;
            }
            Thread.sleep(50);
        }
        return values;
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        // The profile: a local raw contact with an empty name row and a number.
        me = rawContact(Profile.CONTENT_RAW_CONTACTS_URI, null);
        // A name row with null DATA1: the empty name that the import is expected to fill.
        data(me, StructuredName.CONTENT_ITEM_TYPE, null, null);
        data(me, Phone.CONTENT_ITEM_TYPE, "5551", "2");
        // Ann: a Google raw contact (writable) joined with a read-only one.
        annGoogle = rawContact(RawContacts.CONTENT_URI, "com.google");
        data(annGoogle, StructuredName.CONTENT_ITEM_TYPE, "Ann Lee", "Ann");
        data(annGoogle, Phone.CONTENT_ITEM_TYPE, "5551", "2");
        data(annGoogle, Email.CONTENT_ITEM_TYPE, "Ann@X.org", "1");
        annReader = rawContact(RawContacts.CONTENT_URI, "com.reader");
        data(annReader, Phone.CONTENT_ITEM_TYPE, "5559", "2");
        // A KEEP_TOGETHER exception forces both raw contacts into one aggregate; ann is read only
        // after the update so it names the joined contact.
        ContentValues together = new ContentValues();
        together.put(AggregationExceptions.TYPE, AggregationExceptions.TYPE_KEEP_TOGETHER);
        together.put(AggregationExceptions.RAW_CONTACT_ID1, annGoogle);
        together.put(AggregationExceptions.RAW_CONTACT_ID2, annReader);
        resolver.update(AggregationExceptions.CONTENT_URI, together, null, null);
        ann = contactOf(annGoogle);
        // The last constructor argument is supportsUploading: true for com.google, false for
        // com.reader, which makes com.reader the read-only type.
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[] {
                new SyncAdapterType(ContactsContract.AUTHORITY, "com.google", true, true),
                new SyncAdapterType(ContactsContract.AUTHORITY, "com.reader", true, false) });
    }

    @Test
    public void importCopiesNewRowsOfWritableAccountsIntoTheProfile() throws Exception {
        // Imports from the joined contact into the profile; the expected rows are checked below.
        ContactsUtility.importToMyContact(context, ann);

        // The empty name is filled, the number already there and the read-only number are not copied.
        assertEquals(Arrays.asList("Ann Lee", "5551", "Ann@X.org"), data1(me, 3));
    }

    @Test
    public void accountAddressIsAddedToTheProfileUnlessAlreadyThere() throws Exception {
        // The profile already holds the lower-case address before either import.
        data(me, Email.CONTENT_ITEM_TYPE, "me@x.org", "1");

        // The identical address adds nothing, while the one differing only in case is added, as
        // the four expected rows show.
        ContactsUtility.importAccountEmailToMyContact(context, "me@x.org", "com.google");
        ContactsUtility.importAccountEmailToMyContact(context, "Me@x.org", "com.google");

        assertEquals(Arrays.asList(null, "5551", "me@x.org", "Me@x.org"), data1(me, 4));
    }

    @Test
    public void contactsAreReadJoinedGroupedFoundByMailAndStarred() throws Exception {
        // One entity per raw contact; the com.google one carries its three data rows (name, phone,
        // email).
        ArrayList<Entity> entities = ContactsUtility.queryContactEntities(context, ann);
        assertEquals(2, entities.size());
        assertEquals(3, entities.get(0).getSubValues().size());
        assertEquals("com.reader", entities.get(1).getEntityValues().getAsString("account_type"));

        // bob has no data rows; after the manual join his raw contact resolves to ann's contact
        // id.
        long bob = rawContact(RawContacts.CONTENT_URI, "com.google");
        ContactsUtility.JoinContactsManually(context, ann, contactOf(bob));
        assertEquals(ann, contactOf(bob));

        // Each raw contact of the contact joins the group.
        assertTrue(ContactsUtility.addContactsToGroup(context, "5", new ArrayList<Long>(Arrays.asList(ann))));
        // Three members: annGoogle, annReader and bob's raw contact, all now under ann.
        Cursor members = resolver.query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID },
                Data.MIMETYPE + "=? AND " + GroupMembership.GROUP_ROW_ID + "=?",
                new String[] { GroupMembership.CONTENT_ITEM_TYPE, "5" }, Data.RAW_CONTACT_ID);
        assertEquals(3, members.getCount());
        members.close();
        // An empty group id with an empty contact list yields false.
        assertFalse(ContactsUtility.addContactsToGroup(context, "", new ArrayList<Long>()));

        assertEquals(ContentUris.withAppendedId(Contacts.CONTENT_URI, ann),
                ContactsUtility.getContactByMail(resolver, "ann@x.org"));
        assertTrue(ContactsUtility.setContactsAsFavorite(resolver, ann));
        Cursor starred = resolver.query(ContentUris.withAppendedId(Contacts.CONTENT_URI, ann),
                new String[] { Contacts.STARRED }, null, null, null);
        assertTrue(starred.moveToFirst());
        assertEquals(1, starred.getInt(0));
        starred.close();

        // Only com.reader is listed, the type whose sync adapter does not support uploading.
        assertEquals(Arrays.asList("com.reader"), ContactsUtility.getReadOnlyContactsType());
    }

    @Test
    public void defaultActionIsWrittenIntoTheNoteOfThePhoneContact() throws Exception {
        long local = rawContact(RawContacts.CONTENT_URI, "com.htc.android.pcsc");
        long contact = contactOf(local);

        // The action is written for the contact given both as a URI string and as its id.
        DefaultActionUtils.setDafaultAction(context, ContentUris.withAppendedId(Contacts.CONTENT_URI, contact).toString(), contact);

        // The raw contact's single data row is the note holding the action, which extracts to
        // "ViewContactCard".
        assertEquals("ViewContactCard", DefaultActionUtils.extractDefaultActionString(data1(local, 1).get(0)));
    }

    @Test
    public void theRawContactsOwnPhotoRowIsFoundAndDeleted() throws Exception {
        // A photo row with no data, belonging to annGoogle only.
        data(annGoogle, Photo.CONTENT_ITEM_TYPE, null, null);

        // annReader shares the contact but not the photo row, so it counts as having none.
        assertFalse(ContactsUtility.isRawContactHasPhoto(context, annReader, null));
        // Deletion reports true, and the check after it finds no photo row left.
        assertTrue(ContactsUtility.deleteRawContactPhotoData(context, annGoogle));
        assertFalse(ContactsUtility.isRawContactHasPhoto(context, annGoogle, null));
    }

    @Test
    public void blockingAContactMarksItAndTheNoteOfItsSyncedRawContact() throws Exception {
        // Blocks the joined contact as a whole.
        BlacklistUtils.modifySendToVoiceMail(context, ContentUris.withAppendedId(Contacts.CONTENT_URI, ann), true);

        Cursor c = resolver.query(ContentUris.withAppendedId(Contacts.CONTENT_URI, ann),
                new String[] { Contacts.SEND_TO_VOICEMAIL }, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        c.close();
        // annGoogle had three rows; the fourth (index 3) is the block note built from no prior
        // note.
        assertEquals(BlacklistUtils.BlockCallNote.addBlockNote(null), data1(annGoogle, 4).get(3));
    }

    @Test
    public void aPhoneContactIsCopiedIntoTheSyncAccountAsVipOrBlocked() throws Exception {
        // A local phone contact with one number, the source for both copies.
        long local = rawContact(RawContacts.CONTENT_URI, "com.htc.android.pcsc");
        data(local, Phone.CONTENT_ITEM_TYPE, "5557", "2");
        Uri contact = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactOf(local));

        BlacklistUtils.copySingleContactToSyncVIP(context, contact, "com.google", "me@x.org");
        BlacklistUtils.copySingleContactToSyncAndNotify(context, contact, "com.google", "block@x.org");

        Cursor copy = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID, "vip", RawContacts.SEND_TO_VOICEMAIL },
                RawContacts.ACCOUNT_NAME + " IN (?, ?)", new String[] { "me@x.org", "block@x.org" }, RawContacts.ACCOUNT_NAME + " DESC");
        assertTrue(copy.moveToFirst());
        assertEquals(1, copy.getInt(1));
        // The VIP copy holds the number plus a VIP note built from no prior note.
        assertEquals(Arrays.asList("5557", BlacklistUtils.BlockCallNote.addVIPNote(null)), data1(copy.getLong(0), 2));
        assertTrue(copy.moveToNext());
        // The second row, the blocked copy, has send-to-voicemail set.
        assertEquals(1, copy.getInt(2));
        assertEquals(Arrays.asList("5557", BlacklistUtils.BlockCallNote.addBlockNote(null)), data1(copy.getLong(0), 2));
        copy.close();
    }
}
