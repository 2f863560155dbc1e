/*
 * Checks NotificationFlashLightUtility against the settings provider registered under
 * NotificationFlashLightConsts.AUTHORITY. An SMS flag set false and an alarm colour set to
 * 0xFF0000 read back as set, and the e-mail flag, never set, reads true. The nfl path holds
 * exactly one row after the two writes, so both setters update one shared row instead of each
 * adding one.
 */
package com.htc.util.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.htc.consts.NotificationFlashLightConsts;
import com.htc.providers.settings.SettingsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Flash-light settings kept as one row of the settings provider (its stand-in, SettingsProvider). */
@RunWith(RobolectricTestRunner.class)
public class NotificationFlashLightUtilityTest {

    @Test
    public void settingsAreSavedAndReadBack() {
        Robolectric.setupContentProvider(SettingsProvider.class, NotificationFlashLightConsts.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();

        NotificationFlashLightUtility.setSms(context, false);
        NotificationFlashLightUtility.setAlarmColor(context, 0xFF0000);

        assertFalse(NotificationFlashLightUtility.getSms(context));
        assertTrue(NotificationFlashLightUtility.getEmail(context));
        assertEquals(0xFF0000, NotificationFlashLightUtility.getAlarmColor(context));
        try (Cursor c = context.getContentResolver().query(Uri.withAppendedPath(NotificationFlashLightConsts.CONTENT_URI, "nfl"),
                null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }
}
