/*
 * Tests that DLNAPushMediaInfo survives a trip through a Parcel. The info is converted to its
 * internal form, written, read back and converted again, and every field is checked for a match.
 */
package com.htc.htcdlnainterface;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pushed media goes to the DLNA service inside a parcel, in its internal form. */
@RunWith(RobolectricTestRunner.class)
public class DLNAPushMediaInfoTest {

    @Test
    public void pushMediaCrossesAParcelInItsInternalForm() {
        DLNAPushMediaInfo info = new DLNAPushMediaInfo();
        info.setMediaFilePath("/sdcard/Movies/a.mp4");
        info.setThumbFilePath("/sdcard/thumb.jpg");
        info.setTitle("A");
        info.setTotalFileSize(1234L);
        info.setDownloadedSize(100L);

        Parcel parcel = Parcel.obtain();
        // Only the internal form is Parcelable; the public info is converted before writing.
        parcel.writeParcelable(info.getInternalDLNAPushMediaInfo(), 0);
        // The position has to be rewound to 0, or reading would start after the written data.
        parcel.setDataPosition(0);
        // The class loader of the internal type is needed to rebuild the Parcelable.
        InternalDLNAPushMediaInfo sent = parcel.readParcelable(InternalDLNAPushMediaInfo.class.getClassLoader());
        parcel.recycle();

        // Converts the read-back parcel object to the public type, whose getters are then compared
        // field by field.
        DLNAPushMediaInfo back = DLNAPushMediaInfo.getDLNAPushMediaInfo(sent);
        assertEquals("/sdcard/Movies/a.mp4", back.getMediaFilePath());
        assertEquals("/sdcard/thumb.jpg", back.getThumbFilePath());
        assertEquals("A", back.getTitle());
        assertEquals(1234L, back.getTotalFileSize());
        assertEquals(100L, back.getDownloadedSize());
    }
}
