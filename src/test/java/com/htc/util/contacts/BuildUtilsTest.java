/*
 * Checks that feature flags follow values held in two customization readers, "Phone_Contacts" and
 * "System". The test first asserts the flags with no values set, then puts values and expects each
 * flag to flip. clear puts null for every key after each test, so later tests see the unset state
 * again.
 */
package com.htc.util.contacts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.SyncConfig;

import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;

import org.junit.After;
import org.junit.Test;

/** Feature flags read from the device's customization store. */
public class BuildUtilsTest {
    /**
     * Both readers are fetched per test instance; puts on them are what the flag methods see.
     */
    private final HtcCustomizationReader contacts = HtcCustomizationManager.getInstance().getCustomizationReader("Phone_Contacts", 1, false);
    private final HtcCustomizationReader system = HtcCustomizationManager.getInstance().getCustomizationReader("System", 1, false);

    @After
    public void clear() {
        contacts.put("sku_id", null);
        system.put("sense_version", null);
        system.put("device_type", null);
    }

    @Test
    public void flagsFollowTheCustomizationValues() {
        // With no values: AAB is off, the Sense check against HTC_SENSE_4_5 passes and the device
        // is not a tablet.
        assertFalse(SyncConfig.isAABEnabled());
        assertTrue(BuildUtils.HtcSense.isAboveOrEqualToVer(BuildUtils.HTC_SENSE_4_5));
        assertFalse(BuildUtils.isTablet());

        contacts.put("sku_id", 7);
        // The version "4.0" makes isAboveOrEqualToVer(HTC_SENSE_4_5) false, as asserted below.
        system.put("sense_version", "4.0");
        system.put("device_type", 2);
        assertTrue(SyncConfig.isAABEnabled());
        assertFalse(BuildUtils.HtcSense.isAboveOrEqualToVer(BuildUtils.HTC_SENSE_4_5));
        assertTrue(BuildUtils.isTablet());
    }
}
