/*
 * Exercises two checkin wrappers against CheckinProvider instances installed in Robolectric's
 * content resolver. The first test writes an event, a stats entry and a crash, then reads the
 * stats and crash rows back. The stats row carries the tag's name but has no count column, and the
 * crash data is Base64 text holding a DataOutputStream-style record. The second test uses the
 * byte-array reporter, whose static enabled flag and failure pause make reports return null.
 */
package com.htc.wrap.android.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Base64;

import com.htc.checkin.CheckinProvider;
import com.htc.wrap.android.server.data.HtcWrapCrashData;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSystemClock;

/** Events, stats and crashes reach the checkin providers; a failed crash report pauses reports. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapCheckinTest {

    @Test
    public void logsEventsStatsAndCrashes() throws Exception {
        Robolectric.setupContentProvider(CheckinProvider.class, HtcWrapCheckin.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        // Taking the first declared event tag keeps the test from depending on any particular tag.
        assertNotNull(HtcWrapCheckin.logEvent(resolver, HtcWrapCheckin.Events.Tag.values()[0], "v"));
        assertNotNull(HtcWrapCheckin.updateStats(resolver, HtcWrapCheckin.Stats.Tag.TEST, 0, 2.5));
        assertNotNull(HtcWrapCheckin.reportCrash(resolver, new HtcWrapCrashData(new IllegalStateException("boom"))));

        try (Cursor c = resolver.query(HtcWrapCheckin.Stats.CONTENT_URI, null, null, null, null)) {
            c.moveToFirst();
            assertEquals("TEST", c.getString(c.getColumnIndex(HtcWrapCheckin.Stats.TAG)));
            // getColumnIndex returning -1 means the stats rows have no COUNT column at all, even
            // though a count of 0 was passed.
            assertEquals(-1, c.getColumnIndex(HtcWrapCheckin.Stats.COUNT));
        }
        try (Cursor c = resolver.query(HtcWrapCheckin.Crashes.CONTENT_URI, null, null, null, null)) {
            c.moveToFirst();
            // After Base64 decoding, the record starts with a boolean, skipped here. It is
            // followed by the exception's class name and its message, each read by readUTF as a
            // two-byte length and modified UTF-8 text.
            byte[] raw = Base64.decode(c.getString(c.getColumnIndex(HtcWrapCheckin.Crashes.DATA)), Base64.DEFAULT);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(raw));
            in.readBoolean();
            assertEquals(IllegalStateException.class.getName(), in.readUTF());
            assertEquals("boom", in.readUTF());
        }
    }

    @Test
    public void aFailedCrashReportSkipsReportsForTenSeconds() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Advances the shadow clock by 60 seconds so the ten-second window below starts at a time
        // well past zero.
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(60));
        HtcWraphtcCheckin.setReport(true);
        // A provider whose insert returns null makes this report fail, which returns null and
        // starts the pause.
        ShadowContentResolver.registerProviderInternal(HtcWraphtcCheckin.AUTHORITY, new CheckinProvider() {
            @Override
            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
                return null;
            }
        });
        assertNull(HtcWraphtcCheckin.reportCrash(resolver, new byte[] {1}));

        Robolectric.setupContentProvider(CheckinProvider.class, HtcWraphtcCheckin.AUTHORITY);
        // Still null: the provider now stores rows, but this call falls inside the ten seconds
        // after the failure.
        assertNull(HtcWraphtcCheckin.reportCrash(resolver, new byte[] {1}));
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(10));
        // Exactly ten seconds later, with nothing else changed, the report goes through, so the
        // pause lasts no more than ten seconds.
        assertNotNull(HtcWraphtcCheckin.reportCrash(resolver, new byte[] {1}));

        // setReport is static state shared by every reportCrash call; turned off, it makes the
        // call return null even with a working provider and no pause.
        HtcWraphtcCheckin.setReport(false);
        assertNull(HtcWraphtcCheckin.reportCrash(resolver, new byte[] {1}));
    }
}
