package com.htc.util.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.content.SyncAdapterType;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

/** Profile import, joining, lookups and account lists against a SQLite contacts provider (a test provider here). */
@RunWith(RobolectricTestRunner.class)
public class ContactDatabaseTest {

    /** One row per data row of a raw contact, in the columns of the entity views; batches are kept. */
    public static class ContactsProvider extends ContentProvider {
        SQLiteDatabase db;
        final ArrayList<ContentProviderOperation> applied = new ArrayList<ContentProviderOperation>();
        final ArrayList<String> updates = new ArrayList<String>();
        final ArrayList<String> inserted = new ArrayList<String>();
        final CountDownLatch batch = new CountDownLatch(1);
        final CountDownLatch insert = new CountDownLatch(1);

        @Override
        public boolean onCreate() {
            String[] columns = ReflectionHelpers.getStaticField(
                    ReflectionHelpers.loadClass(getClass().getClassLoader(), ContactsUtility.class.getName() + "$ContactQuery"), "COLUMNS");
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE entities (_id INTEGER, " + String.join(", ", columns) + ")");
            return true;
        }

        void add(long contactId, long rawId, String accountType, long dataId, String mimetype, String data1, String data2) {
            ContentValues v = new ContentValues();
            v.put("_id", rawId);
            v.put("raw_contact_id", rawId);
            v.put("contact_id", contactId);
            v.put("lookup", "k" + contactId);
            v.put("account_type", accountType);
            v.put("deleted", 0);
            v.put("data_id", dataId);
            v.put("mimetype", mimetype);
            v.put("data1", data1);
            v.put("data2", data2);
            db.insert("entities", null, v);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<String> path = uri.getPathSegments();
            if (path.get(0).equals("contacts") && path.get(1).equals("mycontact_ids_cache")) {
                MatrixCursor ids = new MatrixCursor(new String[] { "_id", "contact_id" });
                ids.addRow(new Object[] { 100L, 50L });
                return ids;
            }
            if (path.get(0).equals("contacts") && path.size() == 2) {
                MatrixCursor lookup = new MatrixCursor(new String[] { "lookup", "_id" });
                lookup.addRow(new Object[] { "k" + path.get(1), Long.parseLong(path.get(1)) });
                return lookup;
            }
            if (path.get(path.size() - 1).equals("entities")) {
                selection = "contact_id = " + Long.parseLong(path.get(3));
            }
            // Raw contacts are listed once each; entity and data queries give every data row.
            return db.query(path.get(0).equals("raw_contacts"), "entities", projection, selection, args, null, null, order, null);
        }

        @Override
        public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
            applied.addAll(operations);
            batch.countDown();
            return new ContentProviderResult[0];
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(uri.getLastPathSegment() + " " + values.getAsLong(Data.RAW_CONTACT_ID) + " " + values.getAsString(Email.DATA));
            insert.countDown();
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            updates.add(uri.getLastPathSegment() + " " + values + " " + selection);
            return 1;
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

    private ContactsProvider provider;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        provider = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // The profile: contact 50, local raw contact 100 with an empty name row and a number.
        provider.add(50, 100, null, 900, StructuredName.CONTENT_ITEM_TYPE, null, null);
        provider.add(50, 100, null, 901, Phone.CONTENT_ITEM_TYPE, "5551", "2");
        // Contact 7: a Google raw contact (writable) and a read-only one.
        provider.add(7, 70, "com.google", 700, StructuredName.CONTENT_ITEM_TYPE, "Ann Lee", "Ann");
        provider.add(7, 70, "com.google", 701, Phone.CONTENT_ITEM_TYPE, "5551", "2");
        provider.add(7, 70, "com.google", 702, Email.CONTENT_ITEM_TYPE, "Ann@X.org", "1");
        provider.add(7, 71, "com.reader", 710, Phone.CONTENT_ITEM_TYPE, "5559", "2");
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[] {
                new SyncAdapterType(ContactsContract.AUTHORITY, "com.google", true, true),
                new SyncAdapterType(ContactsContract.AUTHORITY, "com.reader", true, false) });
    }

    @Test
    public void importCopiesNewRowsOfWritableAccountsIntoTheProfile() throws Exception {
        ContactsUtility.importToMyContact(context, 7);

        assertTrue(provider.batch.await(5, TimeUnit.SECONDS));
        assertEquals(2, provider.applied.size());
        ContentProviderOperation name = provider.applied.get(0);
        assertEquals("content://com.android.contacts/profile/data", name.getUri().toString());
        assertTrue(name.isUpdate());
        ContentValues nameValues = name.resolveValueBackReferences(new ContentProviderResult[0], 0);
        assertEquals("Ann Lee", nameValues.getAsString(StructuredName.DISPLAY_NAME));
        ContentValues email = provider.applied.get(1).resolveValueBackReferences(new ContentProviderResult[0], 1);
        assertTrue(provider.applied.get(1).isInsert());
        assertEquals("Ann@X.org", email.getAsString(Email.DATA));
        assertEquals(100L, (long) email.getAsLong(Data.RAW_CONTACT_ID));
    }

    @Test
    public void accountAddressIsAddedToTheProfileUnlessAlreadyThere() throws Exception {
        provider.add(50, 100, null, 902, Email.CONTENT_ITEM_TYPE, "me@x.org", "1");

        ContactsUtility.importAccountEmailToMyContact(context, "me@x.org", "com.google");
        ContactsUtility.importAccountEmailToMyContact(context, "Me@x.org", "com.google");

        assertTrue(provider.insert.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("data 100 Me@x.org"), provider.inserted);
    }

    @Test
    public void contactsAreReadJoinedFoundByMailAndStarred() {
        ArrayList<Entity> entities = ContactsUtility.queryContactEntities(context, 7);
        assertEquals(2, entities.size());
        assertEquals(3, entities.get(0).getSubValues().size());
        assertEquals("com.reader", entities.get(1).getEntityValues().getAsString("account_type"));

        ContactsUtility.JoinContactsManually(context, 7, 50);
        assertEquals(2, provider.applied.size());
        ContentValues pair = provider.applied.get(1).resolveValueBackReferences(new ContentProviderResult[0], 0);
        assertEquals(71L, (long) pair.getAsLong(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1));
        assertEquals(100L, (long) pair.getAsLong(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2));

        assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7),
                ContactsUtility.getContactByMail(context.getContentResolver(), "ann@x.org"));
        assertEquals(1, ContactsUtility.setContactsAsFavorite(context.getContentResolver(), 7, true));
        assertTrue(provider.updates.get(0), provider.updates.get(0).contains("starred=1"));

        assertEquals(Arrays.asList("com.reader"), ContactsUtility.getReadOnlyContactsType());
    }
}
