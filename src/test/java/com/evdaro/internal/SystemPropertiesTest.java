package com.evdaro.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evdaro.CarrierProject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Carrier provisioning items: the caller-signature allow-list, then the item table. */
@RunWith(RobolectricTestRunner.class)
public class SystemPropertiesTest {
    private static final int MDN = 1;
    private static final int PSEUDO_ESN = 3;
    private static final int SLOT_1_NAI_PASSWORD = 43;
    private static final int UNKNOWN = 9999;

    @Before
    public void setUp() throws Exception {
        CarrierProject.agent();
    }

    @Test
    public void refusesReadAndWriteForCallerNotOnTheAllowList() {
        SystemProperties properties = new SystemProperties(RuntimeEnvironment.getApplication());
        try {
            properties.getString(MDN);
            fail("read allowed");
        } catch (SystemPropertiesException expected) {
        }
        try {
            properties.setString(MDN, "5551234567");
            fail("write allowed");
        } catch (SystemPropertiesException expected) {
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
