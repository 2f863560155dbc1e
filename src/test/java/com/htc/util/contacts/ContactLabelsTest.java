/*
 * Checks values the library derives from its resources: group display names, short phone type
 * labels, event type labels, relative day strings, the default contact photo and the thumbnail
 * size chosen for a screen. Every test runs on the Robolectric application; only the last sets a
 * screen through a qualifier, and none uses a content provider.
 */
package com.htc.util.contacts;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.htc.provider.HtcContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Localized contact labels, the default photo and the thumbnail size, from the library's resources. */
@RunWith(RobolectricTestRunner.class)
public class ContactLabelsTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void groupAndPhoneTypeLabels() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("VIP", ContactsUtility.getDisplayGroupName(context, "VIP", 0));
        assertEquals("Family", ContactsUtility.getDisplayGroupName(context, "Family", 1));
        // The work-mobile type gets the same short label, "Mobile", as a plain mobile.
        assertEquals("Mobile", ContactsUtility.getPhoneNumberTypeShortString(context, Phone.TYPE_WORK_MOBILE));
        assertEquals("Birthday", context.getString(HtcContactsContract.HtcEvent.getTypeResource(HtcContactsContract.HtcEvent.TYPE_BIRTHDAY)));
    }

    @Test
    public void relativeDays() {
        // A fixed instant keeps the day strings independent of the time of the run; every offset
        // is a whole number of days.
        long start = 1_700_000_000_000L;
        assertEquals("Today", ContactsUtility.getRelativeDayString(start, start));
        assertEquals("Tomorrow", ContactsUtility.getRelativeDayString(start, start + DAY));
        // Past offsets read "N days ago", future ones beyond tomorrow "In N days".
        assertEquals("3 days ago", ContactsUtility.getRelativeDayString(start, start - 3 * DAY));
        assertEquals("In 5 days", ContactsUtility.getRelativeDayString(start, start + 5 * DAY));
    }

    @Test
    public void defaultPhotoIsScaledToTheAskedSize() {
        // The requested size is not square, and the bitmap takes exactly 48 × 40.
        Bitmap photo = ContactsUtility.getDefaultPeoplePhoto(RuntimeEnvironment.getApplication(), 48, 40);
        assertEquals(48, photo.getWidth());
        assertEquals(40, photo.getHeight());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp-port-mdpi")
    public void wvgaScreenGetsTheWvgaThumbnail() {
        assertEquals(HtcContactsContract.ThumbnailsSequence.SIZE_WVGA,
                HtcContactsContract.ThumbnailsSequence.getThumbnailSize(RuntimeEnvironment.getApplication()));
    }
}
