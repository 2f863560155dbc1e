/*
 * Checks the telephony wrapper against a real SmsProvider registered for both the sms and mms-sms
 * authorities before every test. Messages added through each box helper are read back by their
 * returned URI to confirm the stored type, read flag and SIM slot, and the inbox URI lists only
 * inbox rows. Thread ids depend on the set of recipients, not on their order or the set's type.
 * HtcThreads ids are likewise per recipient set and can also be found from a platform thread id.
 * The last test adds a contact through ContactsProvider2 and shows the display address resolving a
 * differently formatted number to the contact's name.
 */
package com.htc.wrap.android.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.android.providers.contacts.ContactsProvider2;
import com.android.providers.telephony.SmsProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages reach the SMS provider's boxes; thread ids, the maker's thread ids and display addresses. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapTelephonyTest {
    /**
     * JUnit makes a new instance for each test, so these fields pick up the application
     * Robolectric set up for that test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Before
    public void setUp() {
        // One provider registered under the ';'-separated "sms;mms-sms" serves both authorities,
        // so message inserts and thread lookups reach the same provider instance.
        Robolectric.setupContentProvider(SmsProvider.class, "sms;mms-sms");
    }

    /** type, read and sim_slot of the message row at uri. */
    private String row(Uri uri) {
        // Formats the row as "type read sim_slot". A missing sim_slot is a null String, which
        // concatenation renders as the text null, as the draft case shows.
        try (Cursor c = resolver.query(uri, new String[] { "type", "read", "sim_slot" }, null, null, null)) {
            c.moveToFirst();
            return c.getInt(0) + " " + c.getInt(1) + " " + c.getString(2);
        }
    }

    @Test
    public void eachBoxKeepsItsTypeReadFlagAndSimSlot() {
        // The expected types 1, 2, 4 and 3 are the inbox, sent, outbox and draft box codes. Inbox
        // rows added with read=false stay at 0, the others are stored read, and the last int
        // argument becomes sim_slot, which the draft helper doesn't take.
        assertEquals("1 0 1", row(HtcWrapTelephony.Sms.Inbox.addMessage(resolver, "+1555", "in", null, 1L, false, "+1999", 1)));
        assertEquals("2 1 2", row(HtcWrapTelephony.Sms.Sent.addMessage(resolver, "+1555", "sent", null, 2L, 2)));
        assertEquals("4 1 1", row(HtcWrapTelephony.Sms.Outbox.addMessageV2(resolver, "+1555", "out", null, 3L, false, 0L, 1)));
        assertEquals("3 1 null", row(HtcWrapTelephony.Sms.Draft.addMessage(resolver, "+1555", "draft", null, 4L)));
    }

    @Test
    public void theInboxListsItsMessagesByTheirSmsUri() {
        Uri in = HtcWrapTelephony.Sms.Inbox.addMessage(resolver, "+1555", "in", null, 1L, false, "+1999");
        // The sent message is added so that a count of 1 shows the inbox URI filters by box.
        HtcWrapTelephony.Sms.Sent.addMessage(resolver, "+1555", "sent", null, 2L, 1);
        try (Cursor c = resolver.query(HtcWrapTelephony.Sms.Inbox.CONTENT_URI, new String[] { "_id", "body" }, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The listed id appended to Sms.CONTENT_URI equals what addMessage returned, so
            // addMessage answers with a URI under the general SMS URI rather than the inbox one.
            assertEquals(ContentUris.withAppendedId(HtcWrapTelephony.Sms.CONTENT_URI, c.getLong(0)), in);
            assertEquals("in", c.getString(1));
        }
    }

    @Test
    public void oneThreadIdPerRecipientSet() {
        long pair = HtcWrapTelephony.Threads.getOrCreateThreadIdV2(context, new LinkedHashSet<String>(Arrays.asList("+1555", "+1666")));
        long single = HtcWrapTelephony.Threads.getOrCreateThreadId(context, "+1555", 1);

        assertTrue(pair > 0 && single > 0 && pair != single);
        // A TreeSet with the two numbers in the opposite order gives the same id as the
        // LinkedHashSet above.
        assertEquals(pair, HtcWrapTelephony.Threads.getOrCreateThreadIdV2(context, new TreeSet<String>(Arrays.asList("+1666", "+1555"))));
        // The single-address overload with slot 1 and the V2 string overload agree for the same
        // number.
        assertEquals(single, HtcWrapTelephony.Threads.getOrCreateThreadIdV2(context, "+1555"));
    }

    @Test
    public void htcThreadIdPerRecipientSetAndOfAThread() {
        long pair = HtcWrapTelephony.HtcThreads.getHtcThreadId(context, new TreeSet<String>(Arrays.asList("+1555", "+1666")), false);
        long single = HtcWrapTelephony.HtcThreads.getHtcThreadId(context, "+1555", false);
        long thread = HtcWrapTelephony.Threads.getOrCreateThreadIdV2(context, Collections.singleton("+1666"));

        assertTrue(pair > 0 && single > 0 && pair != single);
        // Reordered members and true instead of false for the flag still yield the same id for
        // this existing set.
        assertEquals(pair, HtcWrapTelephony.HtcThreads.getHtcThreadId(context, new LinkedHashSet<String>(Arrays.asList("+1666", "+1555")), true));
        // A platform thread created for +1666 maps to the HtcThreads id of +1666 alone and, on the
        // next line, not to the one for +1555.
        assertEquals(HtcWrapTelephony.HtcThreads.getHtcThreadId(context, "+1666", false), HtcWrapTelephony.HtcThreads.getHtcThreadId(context, thread));
        assertNotEquals(single, HtcWrapTelephony.HtcThreads.getHtcThreadId(context, thread));
    }

    @Test
    public void anInboxMessageIsFiledInTheThreadOfItsAddress() {
        // The inbox row's thread_id, translated through HtcThreads, lands on the id for the sender
        // +1777, so an insert files the message under its address's thread.
        Uri in = HtcWrapTelephony.Sms.Inbox.addMessage(resolver, "+1777", "in", null, 1L, false, "+1999");
        try (Cursor c = resolver.query(in, new String[] { "thread_id" }, null, null, null)) {
            c.moveToFirst();
            assertEquals(HtcWrapTelephony.HtcThreads.getHtcThreadId(context, "+1777", false),
                    HtcWrapTelephony.HtcThreads.getHtcThreadId(context, c.getLong(0)));
        }
    }

    @Test
    public void displayAddressIsTheContactsNameElseTheNumber() {
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        // A raw contact with one phone number, "+1 555-1234". The name update below has no
        // selection, so it touches every contact, which here is just this one.
        long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues phone = new ContentValues();
        phone.put(Data.RAW_CONTACT_ID, raw);
        phone.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        phone.put(Phone.NUMBER, "+1 555-1234");
        resolver.insert(Data.CONTENT_URI, phone);
        ContentValues name = new ContentValues();
        name.put(Contacts.DISPLAY_NAME, "Ann Lee");
        resolver.update(Contacts.CONTENT_URI, name, null, null);

        // "+15551234" matches the stored "+1 555-1234" despite the space and dash and gives the
        // name, while a number with no contact comes back unchanged.
        assertEquals("Ann Lee", HtcWrapTelephony.Mms.getDisplayAddress(context, "+15551234"));
        assertEquals("+15559876", HtcWrapTelephony.Mms.getDisplayAddress(context, "+15559876"));
    }
}
