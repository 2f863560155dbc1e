/*
 * Turns SIM cursor rows into contacts provider operations. applyImportOneOperation queues one
 * raw-contact insert followed by data inserts that refer back to it. importSimIntoContactDb
 * applies those operations for an account and returns -1 when the batch fails. The tests inspect
 * the queued operations by resolving their back references against a made-up result, then run a
 * full import against ContactsProvider2 and against a provider that refuses every batch.
 */
package com.htc.util.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;

import java.util.ArrayList;

import com.android.providers.contacts.ContactsProvider2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SIM rows become one raw contact each with its name, numbers, emails and group. */
@RunWith(RobolectricTestRunner.class)
public class ImportUtilsTest {

    private static ContentValues values(ContentProviderOperation op) {
        // The only result is raw_contacts/42, so back references to operation 0 resolve to 42.
        // Passing 1 as the batch index allows references only to operations before it.
        return op.resolveValueBackReferences(new ContentProviderResult[] { new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/42")) }, 1);
    }

    @Test
    public void simRowIsQueuedWithBackReferences() {
        MatrixCursor sim = new MatrixCursor(new String[] { "name", "number", "x", "y", "number1", "number2", "emails" });
        // The "/W" suffix is dropped from the name and makes the first number a work number. Null
        // columns add no rows, so the queue holds the raw contact, the name, two numbers, two
        // emails and the group: 7 operations in all.
        sim.addRow(new Object[] { "Ann/W", "5551", null, null, "5552", null, "a@x,b@y" });
        sim.moveToFirst();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // The return value is the index of the last operation queued for this row.
        int last = ImportUtils.applyImportOneOperation(ops, sim, "g1", null, -1);

        assertEquals(ops.size() - 1, last);
        assertEquals(7, ops.size());
        assertEquals("Ann", values(ops.get(1)).getAsString(StructuredName.DISPLAY_NAME));
        assertEquals(Phone.TYPE_WORK, (int) values(ops.get(2)).getAsInteger(Phone.TYPE));
        assertEquals("5552", values(ops.get(3)).getAsString(Phone.NUMBER));
        // The comma-separated emails become one row each, so the second address sits at index 5.
        assertEquals("b@y", values(ops.get(5)).getAsString(Email.DATA));
        assertEquals("g1", values(ops.get(6)).getAsString("group_sourceid"));
        // The group row refers back to the raw contact insert, which resolves to 42.
        assertEquals(42L, (long) values(ops.get(6)).getAsLong(Data.RAW_CONTACT_ID));
    }

    @Test
    public void simContactImportedIntoAnAccountJoinsItsGroup() {
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Account account = new Account("ann@example.com", "com.google");
        ContentValues group = new ContentValues();
        group.put(Groups.ACCOUNT_NAME, account.name);
        group.put(Groups.ACCOUNT_TYPE, account.type);
        group.put(Groups.TITLE, "My Contacts");
        group.put(Groups.SOURCE_ID, "g1");
        group.put(Groups.AUTO_ADD, 1);
        group.put(Groups.GROUP_IS_READ_ONLY, 1);
        // The import is expected to find this group in the account and add the new contact to it
        // by its row id.
        long groupId = ContentUris.parseId(resolver.insert(Groups.CONTENT_URI, group));
        MatrixCursor sim = new MatrixCursor(new String[] { "name", "number", "x", "y", "number1", "number2", "emails" });
        sim.addRow(new Object[] { "Ann", "5551", null, null, null, null, null });

        ImportUtils.importSimIntoContactDb(sim, resolver, account);

        Cursor members = resolver.query(Data.CONTENT_URI, new String[] { Data.DISPLAY_NAME }, Data.MIMETYPE + "=? AND "
                + GroupMembership.GROUP_ROW_ID + "=?", new String[] { GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId) }, null);
        assertTrue(members.moveToFirst());
        assertEquals("Ann", members.getString(0));
        members.close();
    }

    /** The contacts provider stand-in, refusing every batch. */
    public static class RefusingContacts extends ContactsProvider2 {
        @Override
        public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
            throw new OperationApplicationException("refused");
        }
    }

    @Test
    public void aSimImportWhoseBatchFailsReportsNothingImported() {
        Robolectric.setupContentProvider(RefusingContacts.class, ContactsContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        MatrixCursor sim = new MatrixCursor(new String[] { "name", "number", "x", "y", "number1", "number2", "emails" });
        sim.addRow(new Object[] { "Ann", "5551", null, null, null, null, null });

        // The failure is caught inside the import and reported as -1 instead of being thrown to
        // the caller.
        assertEquals(-1, ImportUtils.importSimIntoContactDb(sim, resolver, new Account("ann@example.com", "com.example")));
    }
}
