/*
 * Grants the CPA permission and a usable telephony state through Robolectric shadows, and installs
 * a package under the phone app's name whose preferences hold the mode and the connection status.
 * The first test then drives CpaManager: changeMode must answer with the right broadcast, and
 * getConnStatus and getConnInfo must follow what the preferences and the mobile network report.
 * The second test checks the refusals, first an APN rejected outright and then mobile data
 * switched off.
 */
package com.lanretix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * Carrier private-APN ("navi") mode requests, sent as broadcasts to the phone app, and the connection
 * state that the phone app keeps in its preferences. The code waits for the preferences file at the
 * phone app's data folder, whose path it names: the test installs the phone app with its data there,
 * makes the folder when the machine has none, and removes what it made.
 */
@RunWith(RobolectricTestRunner.class)
public class CpaManagerTest {
    /**
     * The folder whose preferences the manager waits for; installPhoneApp records which part of
     * its path was missing, so tearDown removes only that part.
     */
    private static final File PHONE_DATA = new File("/data/data/com.android.phone");

    private Application mContext;
    /**
     * The highest folder on the phone data path that was missing before the test, or null when the
     * whole path already existed; JUnit makes a new instance for each test, so it starts null
     * every time.
     */
    private File mMade;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        if (mMade != null) {
            try (Stream<Path> files = Files.walk(mMade.toPath())) {
                // Reverse order puts the deepest paths first, so each file and subfolder is
                // deleted before the folder that holds it; File.delete fails on a folder that is
                // not empty.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    /** The phone app of an SDK 22 device, which writes its CPA state to the answered preferences. */
    private SharedPreferences installPhoneApp() throws Exception {
        // Climbs from the phone data folder toward the root and stops at the first folder that
        // exists; the last missing folder visited is the top of what this test adds.
        for (File dir = PHONE_DATA; !dir.exists(); dir = dir.getParentFile()) {
            mMade = dir;
        }
        PackageInfo phone = new PackageInfo();
        phone.packageName = "com.android.phone";
        phone.applicationInfo = new ApplicationInfo();
        phone.applicationInfo.packageName = phone.packageName;
        // Android throws on MODE_WORLD_READABLE for targets of 24 and above, so a target of 22
        // keeps the preferences call below allowed.
        phone.applicationInfo.targetSdkVersion = 22;
        phone.applicationInfo.dataDir = PHONE_DATA.getPath();
        shadowOf(mContext.getPackageManager()).installPackage(phone);
        // The package context opens the phone app's cpamgr_info preferences, which is the file the
        // manager reads the mode and status from.
        return mContext.createPackageContext(phone.packageName, 0)
                .getSharedPreferences("cpamgr_info", Context.MODE_WORLD_READABLE);
    }

    private void holdPermission() {
        PackageInfo self = shadowOf(mContext.getPackageManager()).getInternalMutablePackageInfo(mContext.getPackageName());
        // Marks CpaManager.PERMISSION as requested and granted in this app's package info; without
        // this the CpaManager constructor throws SecurityException.
        self.requestedPermissions = new String[] { CpaManager.PERMISSION };
        self.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
        TelephonyManager telephony = mContext.getSystemService(TelephonyManager.class);
        // Makes the TelephonyManager for the default data subscription the same shadowed instance,
        // so the data and SIM state set on it in the tests hold there too.
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
    }

    private static CpaManager.Settings settings(String apn) {
        CpaManager.Settings settings = new CpaManager.Settings();
        settings.apn = apn;
        settings.userId = "user@navi.example";
        settings.password = "secret";
        settings.authType = CpaManager.Settings.AUTH_TYPE_CHAP;
        return settings;
    }

    @Test
    public void requestsNaviModeFromThePhoneApp() throws Exception {
        try {
            new CpaManager(mContext);
            fail("manager without the CPA permission");
        } catch (SecurityException expected) {
        }
        holdPermission();
        TelephonyManager telephony = mContext.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDataEnabled(true);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        SharedPreferences phone = installPhoneApp();
        // commit writes at once, so the manager sees the default mode and DISCONNECTED.
        phone.edit().putString("cpa_mode", CpaManager.MODE_DEFAULT).putInt("conn_status", CpaManager.DISCONNECTED).commit();

        CpaManager manager = new CpaManager(mContext);
        // With data on and the SIM ready the request succeeds, and the newest broadcast is the
        // navi mode request carrying the APN and the auth type.
        assertEquals(CpaManager.SUCCESS, manager.changeMode(CpaManager.MODE_NAVI, settings("navi.example")));
        List<Intent> sent = shadowOf(mContext).getBroadcastIntents();
        Intent request = sent.get(sent.size() - 1);
        assertEquals("com.lanretix.android.CPA_NAVI_MODE", request.getAction());
        assertEquals("navi.example", request.getStringExtra("cpa_apn"));
        assertEquals(CpaManager.Settings.AUTH_TYPE_CHAP, request.getIntExtra("cpa_authType", -1));
        // Sending the request does not change the status, which still comes from the phone app's
        // preferences, and no connection info exists while disconnected.
        assertEquals(CpaManager.DISCONNECTED, manager.getConnStatus());
        assertNull(manager.getConnInfo());

        // the phone app has connected the private APN over mobile data
        phone.edit().putString("cpa_mode", CpaManager.MODE_NAVI).putInt("conn_status", CpaManager.CONNECTED).commit();
        shadowOf(mContext.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                        true, NetworkInfo.State.CONNECTED));
        // With the preferences at navi mode and CONNECTED, and mobile data connected, the status
        // reads CONNECTED.
        assertEquals(CpaManager.CONNECTED, manager.getConnStatus());
        // the framework here keeps link properties per Network, none per network type: no addresses known
        CpaManager.ConnInfo info = manager.getConnInfo();
        assertNotNull(info);
        assertNull(info.localAddress);
        // Asking for navi mode while already connected in it still answers SUCCESS. The newest
        // broadcast is then the connectivity notice with status CONNECTED rather than a new mode
        // request.
        assertEquals(CpaManager.SUCCESS, manager.changeMode(CpaManager.MODE_NAVI, settings("navi.example")));
        sent = shadowOf(mContext).getBroadcastIntents();
        Intent connected = sent.get(sent.size() - 1);
        assertEquals(CpaManager.CONNECTIVITY_ACTION, connected.getAction());
        assertEquals(CpaManager.CONNECTED, connected.getIntExtra(CpaManager.EXTRA_CONNECTIVITY_STATUS, -1));
    }

    @Test
    public void refusesSettingsOfTheDefaultNetworkAndAsksForMobileData() {
        holdPermission();
        CpaManager manager = new CpaManager(mContext);
        try {
            // That APN is refused with IllegalArgumentException rather than an error code; no
            // phone app is installed in this test.
            manager.changeMode(CpaManager.MODE_NAVI, settings("x.au-net.ne.jp"));
            fail("default network's APN accepted");
        } catch (IllegalArgumentException expected) {
        }
        // Mobile data is read at request time; the manager was built before data was turned off.
        shadowOf(mContext.getSystemService(TelephonyManager.class)).setDataEnabled(false);
        // With mobile data off the request answers UNKNOWN_ERROR, and a request to turn mobile
        // data on is broadcast instead.
        assertEquals(CpaManager.UNKNOWN_ERROR, manager.changeMode(CpaManager.MODE_NAVI, settings("navi.example")));
        List<Intent> sent = shadowOf(mContext).getBroadcastIntents();
        assertEquals("com.lanretix.android.CPA_REQUEST_MOBILE_DATA", sent.get(sent.size() - 1).getAction());
    }
}
