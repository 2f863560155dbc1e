/*
 * Checks MailUtils.getContactNameById against the contacts provider registered under
 * ContactsContract.AUTHORITY. One raw contact gets a phone row and a structured-name row, each
 * with its value in DATA1. The contact id is read back from the raw contact and passed in, so the
 * helper must pick the structured-name row even though the phone row comes first.
 */
package com.htc.util.mail;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.android.providers.contacts.ContactsProvider2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contact names read from the contacts provider's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MailUtilsTest {

    @Test
    public void aContactsNameIsTheNameOfItsStructuredNameRow() {
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // parseId takes the new raw contact's id from the URI that insert returns.
        long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        // The phone row is inserted first, so reading simply the first data row would give the
        // number rather than the name.
        for (String[] row : new String[][] { { Phone.CONTENT_ITEM_TYPE, "5551234" },
                { StructuredName.CONTENT_ITEM_TYPE, "Ann Lee" } }) {
            ContentValues values = new ContentValues();
            values.put(Data.RAW_CONTACT_ID, raw);
            values.put(Data.MIMETYPE, row[0]);
            values.put(Data.DATA1, row[1]);
            resolver.insert(Data.CONTENT_URI, values);
        }
        // The aggregate contact id is read from the raw contact, since the helper takes a contact
        // id, not a raw contact id.
        Cursor c = resolver.query(ContentUris.withAppendedId(RawContacts.CONTENT_URI, raw),
                new String[] { RawContacts.CONTACT_ID }, null, null, null);
        c.moveToFirst();

        assertEquals("Ann Lee", MailUtils.getContactNameById(RuntimeEnvironment.getApplication(), c.getInt(0)));
        c.close();
    }
}
