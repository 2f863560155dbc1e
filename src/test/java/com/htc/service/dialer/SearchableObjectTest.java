/*
 * Writes a SearchableObject that holds a SearchableContact into a Parcel, rewinds it and reads it
 * back through CREATOR. Section index, name and name positions must survive, and a call log that
 * was never set stays null.
 */
package com.htc.service.dialer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dialer search records travel through a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class SearchableObjectTest {

    @Test
    public void contactRecordRoundTripsWithItsWordStarts() {
        SearchableContact contact = new SearchableContact(3, 0, 0, null, "Ann Lee", 0, true, null, 0, 0, null, "A", 2, "ann");
        SearchableObject record = new SearchableObject(2);
        record.object = contact;

        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it is reset to 0 before reading.
        parcel.setDataPosition(0);
        SearchableObject read = SearchableObject.CREATOR.createFromParcel(parcel);

        assertEquals(2, read.sectionIndex);
        assertEquals("Ann Lee", ((SearchableContact) read.object).name);
        assertArrayEquals(contact.namePosition, ((SearchableContact) read.object).namePosition);
        assertNull(read.objectCallLog);
        // The no-argument constructor starts sectionIndex at INDEX_ANONYMOUS.
        assertEquals(DialerIndexer.INDEX_ANONYMOUS, new SearchableObject().sectionIndex);
    }
}
