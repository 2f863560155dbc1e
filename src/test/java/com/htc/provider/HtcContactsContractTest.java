/*
 * Checks the static rules of the contacts contract helpers, then runs the provider-facing helpers
 * against ContactsProvider2, which contacts() registers under the contacts authority. Each
 * provider test inserts raw contacts or data rows through the resolver, calls one helper, and
 * reads back status rows, frequency rows, email cursors, thumbnails or the own-card intent. The
 * data and raw helpers return the ids of the new rows, and contactOf maps a raw contact to its
 * aggregated contact. The final test creates the thumbnail folder when it is missing and deletes
 * only what it created.
 */
package com.htc.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.android.providers.contacts.ContactsProvider2;
import com.htc.util.contacts.TMOClient;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Contract helpers: SIM account types, default group order and names, thumbnail file names; the
 * status rows and use counts written to the contacts provider stand-in; a contact's emails and photo
 * thumbnails read from it.
 */
@RunWith(RobolectricTestRunner.class)
public class HtcContactsContractTest {

    @Test
    public void accountTypesGroupsAndThumbnails() {
        // The RUIM account type maps to SIM phone type 2 and still counts as a SIM type, while the
        // plain SIM type is not a UIM type. A null account type gives false instead of an
        // exception.
        assertEquals(2, HtcContactsContract.getSIMPhoneTypeByContactAccountType(HtcContactsContract.ACCOUNT_TYPE_RUIM));
        assertTrue(HtcContactsContract.isSIMContactAccountType(HtcContactsContract.ACCOUNT_TYPE_RUIM));
        assertFalse(HtcContactsContract.isUIMContactAccountType(HtcContactsContract.ACCOUNT_TYPE_SIM));
        assertFalse(HtcContactsContract.isSIMContactAccountType(null));

        assertEquals(HtcContactsContract.Groups.ORDER_GROUP_FAMILY, HtcContactsContract.Groups.getDefaultGroupOrder("Family"));
        // A name outside the default groups gets order 0.
        assertEquals(0, HtcContactsContract.Groups.getDefaultGroupOrder("Climbing"));
        assertTrue(HtcContactsContract.Groups.isDefaultGroupName("Family"));
        assertFalse(HtcContactsContract.Groups.isDefaultGroupName(null));

        // The thumbnail file name ends with the id followed by .png.
        assertTrue(HtcContactsContract.ThumbnailsSequence.getThumbnailName(42).endsWith("42.png"));
    }

    private static ContentResolver contacts() {
        // Registering the provider under the contacts authority sends the resolver's contacts URIs
        // to it.
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static Cursor statuses(ContentResolver resolver, String... columns) {
        Cursor c = resolver.query(ContactsContract.StatusUpdates.CONTENT_URI, columns, null, null, null);
        // The test fails at once if no status row exists; otherwise the cursor is left on the
        // first row.
        assertTrue(c.moveToFirst());
        return c;
    }

    @Test
    public void theCommunityStatusMessageIsKeptForItsDataRow() {
        ContentResolver resolver = contacts();
        // Empty values are enough for the provider to create a raw contact. Its id is passed to
        // updateStatusMessage as a string.
        long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));

        new TMOClient(RuntimeEnvironment.getApplication(), false).updateStatusMessage(String.valueOf(raw), "At lunch",
                "20240102T030405Z");

        Cursor c = statuses(resolver, ContactsContract.StatusUpdates.STATUS, ContactsContract.StatusUpdates.STATUS_RES_PACKAGE);
        assertEquals("At lunch", c.getString(0));
        // The row's resource package is set to TMOClient's phonebook account type.
        assertEquals(TMOClient.ACCOUNT_TYPE_MYPHONEBOOK, c.getString(1));
        c.close();
    }

    @Test
    public void socialNetworkStatusLabelAndIconAreUpdatedForThePackage() {
        ContentResolver resolver = contacts();
        ContentValues status = new ContentValues();
        status.put(ContactsContract.StatusUpdates.DATA_ID, 7);
        status.put(ContactsContract.StatusUpdates.STATUS_RES_PACKAGE, "com.example.sn");
        status.put(ContactsContract.StatusUpdates.STATUS_LABEL, 1);
        status.put(ContactsContract.StatusUpdates.STATUS_ICON, 2);
        resolver.insert(ContactsContract.StatusUpdates.CONTENT_URI, status);

        // The label 1 and icon 2 stored for this package are expected to become 3 and 4.
        HtcContactsContract.StatusUpdates.updateSNStatusLabelIcon(RuntimeEnvironment.getApplication(), "com.example.sn", 3, 4);

        Cursor c = statuses(resolver, ContactsContract.StatusUpdates.STATUS_LABEL, ContactsContract.StatusUpdates.STATUS_ICON);
        assertEquals(3, c.getInt(0));
        assertEquals(4, c.getInt(1));
        c.close();
    }

    @Test
    public void eachMessageCountsOnceMoreForItsDataRow() {
        ContentResolver resolver = contacts();

        // Two marks of the same type for data row 9 update a single row rather than adding a
        // second one. That is why the query below finds one row with a count of 2, whose type 1
        // reads back as INCOMING_MSG.
        HtcContactsContract.Frequency.markAsFromMsg(resolver, 1, 9, 3);
        HtcContactsContract.Frequency.markAsFromMsg(resolver, 1, 9, 3);

        Cursor c = resolver.query(Uri.withAppendedPath(HtcContactsContract.AUTHORITY_URI, "frequency"), new String[] {
                HtcContactsContract.Frequency.KEY_DATA_ID, HtcContactsContract.Frequency.TYPE,
                HtcContactsContract.Frequency.TIMES }, null, null, null);
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals(9, c.getLong(0));
        assertEquals(HtcContactsContract.Frequency.INCOMING_MSG, c.getInt(1));
        assertEquals(2, c.getInt(2));
        c.close();
    }

    @Test
    public void aResetClearsOneContactsCountsOfTheType() {
        ContentResolver resolver = contacts();
        long a = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        long b = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        HtcContactsContract.Frequency.markAsFromMsg(resolver, 1, 9, a);
        HtcContactsContract.Frequency.markAsFromMsg(resolver, 0, 9, a);
        HtcContactsContract.Frequency.markAsFromMsg(resolver, 1, 8, b);
        // applyBatchReset takes contact ids, not raw contact ids, so the raw contact's CONTACT_ID
        // is read first.
        Cursor raw = resolver.query(ContentUris.withAppendedId(RawContacts.CONTENT_URI, a),
                new String[] { RawContacts.CONTACT_ID }, null, null, null);
        assertTrue(raw.moveToFirst());

        HtcContactsContract.Frequency.applyBatchReset(resolver, HtcContactsContract.Frequency.INCOMING_MSG,
                new java.util.ArrayList<Long>(java.util.Arrays.asList(raw.getLong(0))));

        Cursor c = resolver.query(Uri.withAppendedPath(HtcContactsContract.AUTHORITY_URI, "frequency"), new String[] {
                HtcContactsContract.Frequency.KEY_DATA_ID }, null, null, HtcContactsContract.Frequency.KEY_DATA_ID);
        // Before the reset there are three rows: data 9 of type 1 and data 9 of type 0 for contact
        // a, and data 8 of type 1 for contact b. Resetting INCOMING_MSG for a removes only a's
        // type-1 row, which leaves 8 and 9 in ascending order.
        assertEquals(2, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals(8, c.getLong(0));
        assertTrue(c.moveToNext());
        assertEquals(9, c.getLong(0));
        c.close();
        raw.close();
    }

    private static long raw(ContentResolver resolver, ContentValues values) {
        return ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values));
    }

    private static long contactOf(ContentResolver resolver, long raw) {
        Cursor c = resolver.query(ContentUris.withAppendedId(RawContacts.CONTENT_URI, raw),
                new String[] { RawContacts.CONTACT_ID }, null, null, null);
        assertTrue(c.moveToFirst());
        long contact = c.getLong(0);
        c.close();
        return contact;
    }

    /** Adds a data row of the mimetype with the value in the column. */
    private static long data(ContentResolver resolver, long raw, String mimetype, String column, Object value) {
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, raw);
        values.put(Data.MIMETYPE, mimetype);
        // putObject lets this one helper store either a String value or the byte array of a photo.
        values.putObject(column, value);
        return ContentUris.parseId(resolver.insert(Data.CONTENT_URI, values));
    }

    /** A PNG photo of the given width. */
    private static byte[] png(int width) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The height is always 6 and only the width changes, so a test can tell which photo came
        // back by its width.
        ImageIO.write(new BufferedImage(width, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    @Test
    public void aContactsEmailAddressesAreItsEmailRowsOnly() {
        ContentResolver resolver = contacts();
        long raw = raw(resolver, new ContentValues());
        data(resolver, raw, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, "Ann Lee");
        data(resolver, raw, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "5551234");
        data(resolver, raw, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "ann@example.com");

        // Rows with the name and phone mimetypes are left out; the address is read from the
        // cursor's third column.
        Cursor c = HtcContactsContract.CommonDataKinds.Email.queryContactEmailAddresses(resolver, contactOf(resolver, raw));

        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals("ann@example.com", c.getString(2));
        c.close();
    }

    @Test
    public void theThumbnailsOfAContactAndItsRawContactAreItsPhoto() throws Exception {
        ContentResolver resolver = contacts();
        long raw = raw(resolver, new ContentValues());
        data(resolver, raw, Photo.CONTENT_ITEM_TYPE, Photo.PHOTO, png(8));

        // Looking up the photo through the contact and through its raw contact must both return
        // the 8-wide picture.
        Bitmap contact = HtcContactsContract.ThumbnailsSequence.loadContactThumbnail(contactOf(resolver, raw), null, resolver);
        Bitmap rawContact = HtcContactsContract.ThumbnailsSequence.loadRawContactThumbnail(raw, null, resolver);

        assertEquals(8, contact.getWidth());
        assertEquals(8, rawContact.getWidth());
    }

    @Test
    public void myContactCardIsEditedWhenItHasDataAndViewedWhenItHasNone() {
        ContentResolver resolver = contacts();
        ContentValues card = new ContentValues();
        card.put(RawContacts.ACCOUNT_NAME, HtcContactsContract.Contacts.MyContactCard.MY_CONTACT_ACCOUNT_NAME);
        card.put(RawContacts.ACCOUNT_TYPE, HtcContactsContract.Contacts.MyContactCard.MY_CONTACT_ACCOUNT_TYPE);
        card.put(RawContacts.SOURCE_ID, HtcContactsContract.Contacts.MyContactCard.MY_CONTACT_SOURCE_ID);
        long raw = raw(resolver, card);

        // While the card has no data rows, the intent is to view it. After a name is added, the
        // intent is to edit it, and its data URI ends in the card's contact id.
        assertEquals(Intent.ACTION_VIEW, HtcContactsContract.Contacts.MyContactCard.getViewOrEditIntent(resolver).getAction());
        data(resolver, raw, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, "Ann Lee");
        Intent edit = HtcContactsContract.Contacts.MyContactCard.getViewOrEditIntent(resolver);
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(contactOf(resolver, raw), ContentUris.parseId(edit.getData()));
    }

    /** The provider writes the thumbnail file into its files folder, made here when the machine has none. */
    @Test
    public void myContactCardsPhotoIsReadFromItsThumbnailFile() throws Exception {
        // The parent of FILE_PREFIX is the folder that thumbnail files are written into. The loop
        // walks upward while folders are missing and leaves in made the highest folder that did
        // not exist, so the cleanup removes only what this test created.
        File files = new File(HtcContactsContract.ThumbnailsSequence.FILE_PREFIX).getParentFile();
        File made = null;
        for (File dir = files; !dir.exists(); dir = dir.getParentFile()) {
            made = dir;
        }
        files.mkdirs();
        ContentResolver resolver = contacts();
        ContentValues card = new ContentValues();
        card.put(RawContacts.ACCOUNT_NAME, HtcContactsContract.Contacts.MyContactCard.MY_CONTACT_ACCOUNT_NAME);
        card.put(RawContacts.ACCOUNT_TYPE, HtcContactsContract.Contacts.MyContactCard.MY_CONTACT_ACCOUNT_TYPE);
        card.put(RawContacts.SOURCE_ID, HtcContactsContract.Contacts.MyContactCard.MY_CONTACT_SOURCE_ID);
        long photo = data(resolver, raw(resolver, card), Photo.CONTENT_ITEM_TYPE, Photo.PHOTO, png(7));
        try {
            assertEquals(7, HtcContactsContract.Contacts.MyContactCard.getPhoto(resolver).getWidth());
        } finally {
            // Removes the thumbnail file the provider wrote for this photo's data id.
            new File(HtcContactsContract.ThumbnailsSequence.getThumbnailName(photo)).delete();
            if (made != null) {
                try (Stream<Path> walk = Files.walk(made.toPath())) {
                    // Deleting in reverse order removes files before the folders that hold them,
                    // because File.delete does not remove a folder that is not empty.
                    walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
        }
    }
}
