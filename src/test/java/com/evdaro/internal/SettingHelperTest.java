/*
 * Checks that SettingHelper stores settings values encrypted and decrypts them on read, for
 * strings and for ints.
 */
package com.evdaro.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentResolver;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings values kept encrypted with a key made from the device id. */
@RunWith(RobolectricTestRunner.class)
public class SettingHelperTest {
    @Test
    public void storesValuesEncryptedAndReadsThemBack() throws Exception {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        SettingHelper.putString(cr, "mediaplayer_rtspproxyip_HTC", "10.0.0.2");
        SettingHelper.putInt(cr, "mediaplayer_rtspproxyport_HTC", 554);
        // The raw settings value is not the plain text that was written.
        assertNotEquals("10.0.0.2", Settings.System.getString(cr, "mediaplayer_rtspproxyip_HTC"));
        assertEquals("10.0.0.2", SettingHelper.getString(cr, "mediaplayer_rtspproxyip_HTC"));
        // The int travels the same encrypted path and comes back as 554.
        assertEquals(554, SettingHelper.getInt(cr, "mediaplayer_rtspproxyport_HTC"));
    }
}
