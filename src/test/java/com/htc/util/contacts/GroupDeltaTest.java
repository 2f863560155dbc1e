/*
 * Builds a group Entity by hand and checks what GroupDelta.fromEntity reads from it: the row id,
 * the member raw contact ids from the data sub-rows, and the notes column. For the phonebook
 * account type the notes are decoded as an icon bitmap rather than kept as text.
 */
package com.htc.util.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Entity;
import android.graphics.Bitmap;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A group row and its member rows become a snapshot; the phonebook account keeps an icon in its notes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupDeltaTest {

    /**
     * Every group gets row id 5 and source id "s5". Each member string goes into DATA1 of a data
     * sub-row, and the snapshot reads it back as a long, so "10" becomes 10L.
     */
    private static Entity group(String accountType, Object notes, String... members) {
        ContentValues values = new ContentValues();
        values.put(Groups._ID, 5L);
        values.put(Groups.DELETED, 0);
        values.put(Groups.ACCOUNT_TYPE, accountType);
        values.put(Groups.SOURCE_ID, "s5");
        values.putObject(Groups.NOTES, notes);
        Entity entity = new Entity(values);
        for (String member : members) {
            ContentValues row = new ContentValues();
            row.put(Data.DATA1, member);
            entity.addSubValue(Data.CONTENT_URI, row);
        }
        return entity;
    }

    @Test
    public void phonebookGroupNotesAreAnIconOthersText() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Native graphics mode makes this a real PNG, so the decoded icon's width of 8 can be
        // checked.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);

        GroupDelta phonebook = GroupDelta.fromEntity(group("com.htc.android.myphonebook", png.toByteArray(), "10", "11"));
        assertEquals(8, phonebook.mTiIcon.getWidth());
        assertNull(phonebook.mNotes);
        assertEquals(Arrays.asList(10L, 11L), phonebook.mRawContactList);
        assertEquals(5L, phonebook.mId);

        GroupDelta google = GroupDelta.fromEntity(group("com.google", "family"));
        assertEquals("family", google.mNotes);
        assertNull(google.mTiIcon);
    }
}
