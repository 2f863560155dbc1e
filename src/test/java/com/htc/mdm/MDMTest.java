/*
 * Tests the MDM policy classes against Robolectric fakes: tethering, GPS, USB, NFC, security
 * settings, Wi-Fi, blocked install sources, the APN proxy and traffic counts. setUp turns on the
 * phase-2 support flag and grants the MDM permission before every test. tearDown clears the flag,
 * because it is set through a static call and would otherwise outlast the test. Many tests end by
 * clearing the flag or denying the permission and checking each class's refusal value: -1, false,
 * null, 0 or a SecurityException.
 */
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
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.INetworkStatsService;
import android.net.ConnectivityManager;
import android.net.NetworkIdentity;
import android.net.NetworkStats;
import android.net.Uri;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.htc.mdm.connectivity.HtcWrapMDMTethering;
import com.htc.mdm.connectivity.HtcWrapMDMTraffic;
import com.htc.mdm.connectivity.MDMGPS;
import com.htc.mdm.connectivity.MDMUsb;
import com.htc.mdm.devicepolicy.MDMWifiInternal;
import com.android.providers.telephony.CarriersProvider;
import com.android.server.net.NetworkStatsService;
import com.htc.mdm.nfc.MDMNfc;
import com.htc.mdm.proxyconfig.MDMProxyConfig;
import com.htc.mdm.security.MDMSecurity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

/** The MDM policies, behind the MDM support gate and permission. */
@RunWith(RobolectricTestRunner.class)
public class MDMTest {
    /**
     * Each policy class checks that the caller holds this permission.
     */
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

    /**
     * registerReceiver with a null receiver returns the current sticky broadcast for the action,
     * or null if there is none, so this reads the state a policy last announced.
     */
    private Intent sticky(String action) {
        return app.registerReceiver(null, new IntentFilter(action));
    }

    @Test
    public void tetheringRestrictionIsAnnouncedAndBadTypesRefused() throws Exception {
        HtcWrapMDMTethering tethering = new HtcWrapMDMTethering(app);
        // 0 means success, and the announced extra must be false. The default of true makes the
        // check fail if the extra is missing.
        assertEquals(0, tethering.setTetheringRestricted(HtcWrapMDMTethering.TYPE_TETHERING_WIFI, true));
        assertFalse(sticky("com.htc.mdm.wifibt.intent.MDM_TETHERING_ALLOW").getBooleanExtra("wifi_allowed", true));
        // 4 is not a tethering type, so it is refused with -1.
        assertEquals(-1, tethering.setTetheringRestricted(4, true));

        DevicePolicyManagerVendor.setMDMAPIPhase2Supported(false);
        // With the support flag off, even a valid type is refused with -1.
        assertEquals(-1, tethering.setTetheringRestricted(HtcWrapMDMTethering.TYPE_TETHERING_BT, true));
    }

    @Test
    public void gpsRestrictionSavesTheStateAndRestoresIt() throws Exception {
        LocationManager location = app.getSystemService(LocationManager.class);
        // Location is switched on first, so the restriction has something to turn off and record.
        shadowOf(location).setLocationEnabled(true);
        // Restricting turns location off and writes 1 to gps_lock_status and 0 to gps_lock_value
        // in secure settings.
        MDMGPS.setGPSRestricted(app, true, false);
        assertFalse(location.isLocationEnabled());
        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "gps_lock_status"));
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "gps_lock_value"));

        // The two-argument form lifts the restriction, and the lock status goes back to 0.
        MDMGPS.setGPSRestricted(app, false);
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "gps_lock_status"));
    }

    @Test
    public void usbAndNfcSwitchesReachTheServices() {
        // Turning USB off returns false here, and the sticky broadcast must carry USB_ALLOWED set
        // to false.
        assertFalse(new MDMUsb(app).setUsbStatus(false));
        assertFalse(sticky(MDMUsb.ACTION_MDM_USB_ALLOW).getBooleanExtra(MDMUsb.USB_ALLOWED, true));
        assertTrue(new MDMNfc(app).setNfcRestricted(true));
        assertTrue(new MDMNfc(app).setNfcRestricted(false));
    }

    @Test
    public void securityFlagsAreKeptInSecureSettings() {
        // The device-admin list is a semicolon-separated string, and it reads back unchanged.
        assertTrue(MDMSecurity.setDeviceAdminLockRestricted(app, true, "a.apk;b.apk"));
        assertEquals("a.apk;b.apk", MDMSecurity.getDeviceAdminLockRestricted(app));
        // A null third argument is accepted.
        assertTrue(MDMSecurity.setUnknownSourcesRestricted(app, true, null));
        assertTrue(MDMSecurity.getUnknownSourcesRestricted(app));

        // Without the permission, MDMSecurity answers false and null instead of throwing.
        shadowOf(app).denyPermissions(PERMISSION);
        assertFalse(MDMSecurity.setUsbDebuggingRestricted(app, true, null));
        assertNull(MDMSecurity.getDeviceAdminLockRestricted(app));
    }

    @Test
    public void policiesNeedThePermissionAndDefaultToAllowed() {
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        ComponentName admin = new ComponentName(app, "Admin");
        // With nothing set, the Wi-Fi status reads 1; after setting it to 0, it reads 0.
        assertEquals(1, MDMWifiInternal.getWifiRestrictedStatus(app, dpm, admin));
        MDMWifiInternal.setWifiRestricted(app, dpm, admin, 0);
        assertEquals(0, MDMWifiInternal.getWifiRestrictedStatus(app, dpm, admin));

        // Two blocked sources are added and one is removed, leaving only "z.w". The list is then
        // cleared.
        MDMAppManagement.addBlockedInstallAPs(app.getPackageManager(), new String[] {"x.y", "z.w"});
        MDMAppManagement.removeBlockedInstallAP(app.getPackageManager(), "x.y");
        assertEquals(java.util.Arrays.asList("z.w"), MDMAppManagement.getBlockedInstallAP(app.getPackageManager()));
        MDMAppManagement.clearBlockedInstallAP(app.getPackageManager());

        shadowOf(app).denyPermissions(PERMISSION);
        // Unlike MDMSecurity, the Wi-Fi getter throws SecurityException without the permission;
        // the AssertionError fires only if it returns.
        try {
            MDMWifiInternal.getWifiRestrictedStatus(app, dpm, admin);
            throw new AssertionError("no SecurityException");
        } catch (SecurityException expected) {
        }
    }

    @Test
    public void proxyGoesToThePreferredApnAndTheLockToAll() {
        // The carriers provider is hosted under the "telephony" authority, so the APN table exists
        // for the proxy calls.
        Robolectric.setupContentProvider(CarriersProvider.class, "telephony");
        ContentResolver cr = app.getContentResolver();
        Uri carriers = Uri.parse("content://telephony/carriers");
        ContentValues apn = new ContentValues();
        apn.put("apn", "internet");
        // Two APN rows with the same values; the second row's id is then inserted at preferapn,
        // which makes it the preferred APN.
        cr.insert(carriers, apn);
        Uri second = cr.insert(carriers, apn);
        ContentValues preferred = new ContentValues();
        preferred.put("apn_id", ContentUris.parseId(second));
        cr.insert(Uri.parse("content://telephony/carriers/preferapn"), preferred);

        MDMProxyConfig config = new MDMProxyConfig(app);
        // 1 means success. The proxy is written only to the preferred row, so the first row's
        // proxy stays null and the second holds "localhost:8080".
        assertEquals(1, config.setProxyServer("localhost:8080"));
        // The lock is applied to every row, and the first row's apn_lock_state reads 1.
        config.setProxySettingRestricted(true);
        try (Cursor c = cr.query(carriers, new String[] {"proxy", "apn_lock_state"}, null, null, null)) {
            c.moveToFirst();
            assertTrue(c.isNull(0));
            assertEquals(1, c.getInt(1));
            c.moveToNext();
            assertEquals("localhost:8080", c.getString(0));
        }

        DevicePolicyManagerVendor.setMDMAPIPhase2Supported(false);
        // With the support flag off, setProxyServer returns -1.
        assertEquals(-1, config.setProxyServer("localhost:8080"));
    }

    @Test
    public void sumsTrafficOverTheWindow() throws Exception {
        // The telephony shadow reports the same subscriber id as the mobile identity below.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("310260000000001");
        NetworkIdentity mobile = new NetworkIdentity.Builder().setType(ConnectivityManager.TYPE_MOBILE)
                .setSubscriberId("310260000000001").setMetered(true).build();
        NetworkStatsService netstats = new NetworkStatsService();
        // insertEntry takes the interface, uid, set, tag, received bytes and packets, sent bytes
        // and packets, and operations. At time 150 there are two uids, with 1000 + 250 bytes
        // received and 10 + 20 sent.
        netstats.record(mobile, 150, new NetworkStats(0, 2).insertEntry("rmnet0", 10, 0, 0, 1000, 1, 10, 1, 0)
                .insertEntry("rmnet0", 11, 0, 0, 250, 1, 20, 1, 0));
        // A later record at time 200 falls on the window's end.
        netstats.record(mobile, 200, new NetworkStats(0, 1).insertEntry("rmnet0", 10, 0, 0, 4000, 1, 40, 1, 0));
        // A Wi-Fi record at time 0, with 70 bytes sent.
        netstats.record(new NetworkIdentity.Builder().setType(ConnectivityManager.TYPE_WIFI).build(), 0,
                new NetworkStats(0, 1).insertEntry("wlan0", 10, 0, 0, 50, 1, 70, 1, 0));
        // The fake stats service is registered under "netstats" before the wrapper is created.
        ShadowServiceManager.addBinderService("netstats", INetworkStatsService.class, netstats);
        HtcWrapMDMTraffic traffic = new HtcWrapMDMTraffic(app);
        // The window from 100 to 200 includes time 150 but not 200: received 1000 + 250 = 1250,
        // and sent 10 + 20 = 30, not 70 or 5250.
        assertEquals(1250, traffic.getBytesReceivedCarrierNetwork(100, 200));
        assertEquals(30, traffic.getBytesSentCarrierNetwork(100, 200));
        assertEquals(70, traffic.getBytesSentWiFi(0, 1));

        DevicePolicyManagerVendor.setMDMAPIPhase2Supported(false);
        // With the support flag off, the traffic wrapper reports 0 bytes.
        assertEquals(0, traffic.getBytesReceivedWiFi(0, 1));
    }
}
