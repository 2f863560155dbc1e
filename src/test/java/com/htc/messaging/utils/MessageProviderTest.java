package com.htc.messaging.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.format.DateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Time-stamp labels of missed messages, with the formats from the "com.htc" resources. */
@RunWith(RobolectricTestRunner.class)
public class MessageProviderTest {

    @Test
    public void labelsTodayYesterdayAndEarlierYears() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        long day = 24L * 60 * 60 * 1000;

        assertEquals(DateFormat.format("h:mm aa", now).toString(),
                MessageProvider.MissedMessages.formatTimeStampString(context, now, false));
        assertEquals("Yesterday", MessageProvider.MissedMessages.formatTimeStampString(context,
                MessageProvider.MissedMessages.yesterday + 1000, false));
        long longAgo = now - 800 * day;
        assertEquals(DateFormat.format("MMM d, yyyy", longAgo).toString(),
                MessageProvider.MissedMessages.formatTimeStampString(context, longAgo, false));
    }

    @Test
    public void unknownSenderShowsTheNumber() {
        assertEquals("+15551234", MessageProvider.MissedMessages.getContactInfo(RuntimeEnvironment.getApplication(), "+15551234"));
    }
}
