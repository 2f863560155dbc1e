/*
 * Checks that a caller not on the allow-list can still list the supported entities but cannot
 * restrict or read them. Also checks that a GPS state outside the known modes reads as disabled.
 * setUp prepares the agent before building the context, and tearDown puts the GPS state back to
 * enabled.
 */
package com.evdaro.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.storage.IMountService;
import android.provider.SettingsVendor;

import com.android.server.MountService;
import com.evdaro.CarrierProject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

/** Enterprise restrictions: the entity list, the GPS state and the allow-list refusal. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementTest {
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // Must come first, so the SDK's property class sees the carrier project type when it
        // loads.
        CarrierProject.agent();
        mContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The GPS test leaves the state at 5. Restoring GPS_ENABLED keeps the next test from
        // starting with that state.
        SettingsVendor.setGpsState(mContext, DeviceManagement.GPS_ENABLED);
    }

    @Test
    public void restrictionsAreRefusedToCallerNotOnTheAllowList() {
        DeviceManagement management = new DeviceManagement(mContext);
        // Listing the entities is not refused: all 10 come back even for this caller.
        assertEquals(10, management.getSupportedDmEntities().size());
        try {
            management.setEntityRestricted(DeviceManagement.CAMERA, true);
            fail("refused caller restricted the camera");
        } catch (DeviceManagementException expected) {
        }
        // The refused call wrote nothing. The camera-disabled property still reads as "0", which
        // is also the default passed in.
        assertEquals("0", android.os.SystemProperties.get(DeviceManagement.IS_CAMERA_DISABLED, "0"));
    }

    @Test
    public void encryptionStateIsRefusedToCallerNotOnTheAllowList() {
        // the mount service of a device whose internal storage is encrypted
        ShadowServiceManager.addBinderService("mount", IMountService.class, new MountService(true, false));
        try {
            // Storage is reported as encrypted, so a caller that got past the allow-list would get
            // an answer back. The exception is what marks the refusal.
            new DeviceManagement(mContext).isEntityRestricted(DeviceManagement.ENCRYPT);
            fail("refused caller read the encryption state");
        } catch (DeviceManagementException expected) {
        }
    }

    @Test
    public void gpsStateOutsideTheKnownModesReadsAsDisabled() {
        DeviceManagement management = new DeviceManagement(mContext);
        // A known mode reads back unchanged.
        SettingsVendor.setGpsState(mContext, DeviceManagement.GPS_FORCED);
        assertEquals(DeviceManagement.GPS_FORCED, management.getGpsState());
        // 5 is outside the known modes, so getGpsState maps it to GPS_DISABLED instead of
        // returning it.
        SettingsVendor.setGpsState(mContext, 5);
        assertEquals(DeviceManagement.GPS_DISABLED, management.getGpsState());
    }
}
