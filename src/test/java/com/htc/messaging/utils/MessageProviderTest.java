/*
 * Checks the missed-message helpers that turn a timestamp into a label and a phone number into a
 * sender name. Labels fall into three bands: times today use the hour-minute format, times after
 * the helper's yesterday mark read "Yesterday", and old dates use the month-day-year format.
 * Sender lookup returns the number unchanged when no contact matches, and the contact's display
 * name when a stored phone number matches even though it is formatted differently.
 */
package com.htc.messaging.utils;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.format.DateFormat;

import com.android.providers.contacts.ContactsProvider2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Time-stamp labels of missed messages, with the formats from the "com.htc" resources. */
@RunWith(RobolectricTestRunner.class)
public class MessageProviderTest {

    @Test
    public void labelsTodayYesterdayAndEarlierYears() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // One day is 86,400,000 ms.
        long day = 24L * 60 * 60 * 1000;

        // The expected text comes from the same DateFormat pattern applied to now, so it follows
        // the test locale.
        assertEquals(DateFormat.format("h:mm aa", now).toString(),
                MessageProvider.MissedMessages.formatTimeStampString(context, now, false));
        // One second past the helper's yesterday mark is expected to land in the yesterday band.
        assertEquals("Yesterday", MessageProvider.MissedMessages.formatTimeStampString(context,
                MessageProvider.MissedMessages.yesterday + 1000, false));
        // 800 days is over two years back, so the timestamp is always in an earlier year and takes
        // the year-bearing format.
        long longAgo = now - 800 * day;
        assertEquals(DateFormat.format("MMM d, yyyy", longAgo).toString(),
                MessageProvider.MissedMessages.formatTimeStampString(context, longAgo, false));
    }

    @Test
    public void unknownSenderShowsTheNumber() {
        // No contacts provider is registered in this test, so the lookup finds nothing and the
        // number comes back unchanged.
        assertEquals("+15551234", MessageProvider.MissedMessages.getContactInfo(RuntimeEnvironment.getApplication(), "+15551234"));
    }

    @Test
    public void knownSenderShowsTheContactsName() {
        // Registers a real contacts provider under the contacts authority so that the inserts, the
        // query and the lookup below all reach it.
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The raw contact starts empty; its id is read from the URI that the insert returns.
        long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues phone = new ContentValues();
        phone.put(Data.RAW_CONTACT_ID, raw);
        phone.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        // The stored number has a space and a dash while the lookup uses "+15551234", so the match
        // has to ignore formatting.
        phone.put(Phone.NUMBER, "+1 555-1234");
        resolver.insert(Data.CONTENT_URI, phone);
        // The display name sits on the aggregate contact row, so the aggregate id is read back
        // from the raw contact first.
        Cursor c = resolver.query(ContentUris.withAppendedId(RawContacts.CONTENT_URI, raw),
                new String[] { RawContacts.CONTACT_ID }, null, null, null);
        c.moveToFirst();
        ContentValues name = new ContentValues();
        name.put(Contacts.DISPLAY_NAME, "Ann Lee");
        resolver.update(ContentUris.withAppendedId(Contacts.CONTENT_URI, c.getLong(0)), name, null, null);
        c.close();

        assertEquals("Ann Lee", MessageProvider.MissedMessages.getContactInfo(RuntimeEnvironment.getApplication(), "+15551234"));
    }
}
