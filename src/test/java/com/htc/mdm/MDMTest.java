package com.htc.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.app.admin.DevicePolicyManagerVendor;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.htc.mdm.connectivity.HtcWrapMDMTethering;
import com.htc.mdm.connectivity.MDMGPS;
import com.htc.mdm.connectivity.MDMUsb;
import com.htc.mdm.devicepolicy.MDMWifiInternal;
import com.htc.mdm.nfc.MDMNfc;
import com.htc.mdm.security.MDMSecurity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7, J9, J10, J11, J13 and the W2 policy group, behind the MDM support gate and permission. */
@RunWith(RobolectricTestRunner.class)
public class MDMTest {
    private static final String PERMISSION = "com.htc.framework.permission.ACCESS_HTC_MDM_API";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DevicePolicyManagerVendor.setMDMAPIPhase2Supported(true);
        shadowOf(app).grantPermissions(PERMISSION);
    }

    @After
    public void tearDown() {
        DevicePolicyManagerVendor.setMDMAPIPhase2Supported(false);
    }

    private Intent sticky(String action) {
        return app.registerReceiver(null, new IntentFilter(action));
    }

    @Test
    public void tetheringRestrictionIsAnnouncedAndBadTypesRefused() throws Exception {
        HtcWrapMDMTethering tethering = new HtcWrapMDMTethering(app);
        assertEquals(0, tethering.setTetheringRestricted(HtcWrapMDMTethering.TYPE_TETHERING_WIFI, true));
        assertFalse(sticky("com.htc.mdm.wifibt.intent.MDM_TETHERING_ALLOW").getBooleanExtra("wifi_allowed", true));
        assertEquals(-1, tethering.setTetheringRestricted(4, true));

        DevicePolicyManagerVendor.setMDMAPIPhase2Supported(false);
        assertEquals(-1, tethering.setTetheringRestricted(HtcWrapMDMTethering.TYPE_TETHERING_BT, true));
    }

    @Test
    public void gpsRestrictionSavesTheStateAndRestoresIt() throws Exception {
        MDMGPS.setGPSRestricted(app, true, false);
        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "gps_lock_status"));
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "gps_lock_value"));

        MDMGPS.setGPSRestricted(app, false);
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "gps_lock_status"));
    }

    @Test
    public void usbAndNfcSwitchesReachTheServices() {
        assertFalse(new MDMUsb(app).setUsbStatus(false));
        assertFalse(sticky(MDMUsb.ACTION_MDM_USB_ALLOW).getBooleanExtra(MDMUsb.USB_ALLOWED, true));
        assertTrue(new MDMNfc(app).setNfcRestricted(true));
    }

    @Test
    public void securityFlagsAreKeptInSecureSettings() {
        assertTrue(MDMSecurity.setDeviceAdminLockRestricted(app, true, "a.apk;b.apk"));
        assertEquals("a.apk;b.apk", MDMSecurity.getDeviceAdminLockRestricted(app));
        assertTrue(MDMSecurity.setUnknownSourcesRestricted(app, true, null));
        assertTrue(MDMSecurity.getUnknownSourcesRestricted(app));

        shadowOf(app).denyPermissions(PERMISSION);
        assertFalse(MDMSecurity.setUsbDebuggingRestricted(app, true, null));
        assertNull(MDMSecurity.getDeviceAdminLockRestricted(app));
    }

    @Test
    public void policiesNeedThePermissionAndDefaultToAllowed() {
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        ComponentName admin = new ComponentName(app, "Admin");
        assertEquals(1, MDMWifiInternal.getWifiRestrictedStatus(app, dpm, admin));
        MDMWifiInternal.setWifiRestricted(app, dpm, admin, 0);
        assertEquals(0, MDMWifiInternal.getWifiRestrictedStatus(app, dpm, admin));

        MDMAppManagement.addBlockedInstallAPs(app.getPackageManager(), new String[] {"x.y", "z.w"});
        MDMAppManagement.removeBlockedInstallAP(app.getPackageManager(), "x.y");
        assertEquals(java.util.Arrays.asList("z.w"), MDMAppManagement.getBlockedInstallAP(app.getPackageManager()));
        MDMAppManagement.clearBlockedInstallAP(app.getPackageManager());

        shadowOf(app).denyPermissions(PERMISSION);
        try {
            MDMWifiInternal.getWifiRestrictedStatus(app, dpm, admin);
            throw new AssertionError("no SecurityException");
        } catch (SecurityException expected) {
        }
    }
}
