package com.evdaro.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.evdaro.CarrierProject;
import com.htc.android.omadm.DMTreeProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Carrier provisioning items: the caller-signature allow-list, then the item table. */
@RunWith(RobolectricTestRunner.class)
public class SystemPropertiesTest {
    private static final int MDN = 1;
    private static final int PSEUDO_ESN = 3;
    private static final int SLOT_1_NAI_PASSWORD = 43;
    private static final int BAN = 508;
    private static final Uri SUBSCRIBER = Uri.parse("content://com.htc.omadm/SUBSCRIBER");
    private static final int UNKNOWN = 9999;

    @Before
    public void setUp() throws Exception {
        CarrierProject.agent();
    }

    @Test
    public void refusesReadAndWriteForCallerNotOnTheAllowList() {
        // the OMA-DM client keeps the subscriber's account number in its DM tree
        Robolectric.setupContentProvider(DMTreeProvider.class, DMTreeProvider.AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues ban = new ContentValues();
        ban.put(DMTreeProvider.NODE, "./Subscriber/BAN");
        ban.put(DMTreeProvider.VALUE, "123456789");
        cr.update(SUBSCRIBER, ban, null, null);

        SystemProperties properties = new SystemProperties(RuntimeEnvironment.getApplication());
        try {
            properties.getString(BAN);
            fail("read allowed");
        } catch (SystemPropertiesException expected) {
        }
        try {
            properties.setString(BAN, "987654321");
            fail("write allowed");
        } catch (SystemPropertiesException expected) {
        }
        try (Cursor tree = cr.query(SUBSCRIBER, new String[] { "./Subscriber/BAN" }, null, null, null)) {
            assertTrue(tree.moveToFirst());
            assertEquals("123456789", tree.getString(0));
        }
    }

    @Test
    public void itemTableDecidesReadWriteAndAgentItem() {
        assertTrue(SystemProperties.Prop.getReadable(MDN) && SystemProperties.Prop.getWritable(MDN));
        assertFalse(SystemProperties.Prop.getWritable(PSEUDO_ESN));
        assertFalse(SystemProperties.Prop.getReadable(SLOT_1_NAI_PASSWORD));
        assertFalse(SystemProperties.Prop.getReadable(UNKNOWN) || SystemProperties.Prop.getWritable(UNKNOWN));
        assertEquals("C001", SystemProperties.mappingItem(MDN));
        assertNull(SystemProperties.mappingItem(UNKNOWN));
    }
}
