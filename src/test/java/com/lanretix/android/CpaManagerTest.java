package com.lanretix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Carrier private-APN ("navi") mode requests, sent as broadcasts to the phone app. */
@RunWith(RobolectricTestRunner.class)
public class CpaManagerTest {
    private Application mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
    }

    private void holdPermission() {
        PackageInfo self = shadowOf(mContext.getPackageManager()).getInternalMutablePackageInfo(mContext.getPackageName());
        self.requestedPermissions = new String[] { CpaManager.PERMISSION };
        self.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
        TelephonyManager telephony = mContext.getSystemService(TelephonyManager.class);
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
    public void requestsNaviModeFromThePhoneApp() {
        try {
            new CpaManager(mContext);
            fail("manager without the CPA permission");
        } catch (SecurityException expected) {
        }
        holdPermission();
        TelephonyManager telephony = mContext.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDataEnabled(true);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);

        CpaManager manager = new CpaManager(mContext);
        assertEquals(CpaManager.SUCCESS, manager.changeMode(CpaManager.MODE_NAVI, settings("navi.example")));
        List<Intent> sent = shadowOf(mContext).getBroadcastIntents();
        Intent request = sent.get(sent.size() - 1);
        assertEquals("com.lanretix.android.CPA_NAVI_MODE", request.getAction());
        assertEquals("navi.example", request.getStringExtra("cpa_apn"));
        assertEquals(CpaManager.Settings.AUTH_TYPE_CHAP, request.getIntExtra("cpa_authType", -1));
        assertEquals(CpaManager.DISCONNECTED, manager.getConnStatus());
    }

    @Test
    public void refusesSettingsOfTheDefaultNetworkAndAsksForMobileData() {
        holdPermission();
        CpaManager manager = new CpaManager(mContext);
        try {
            manager.changeMode(CpaManager.MODE_NAVI, settings("x.au-net.ne.jp"));
            fail("default network's APN accepted");
        } catch (IllegalArgumentException expected) {
        }
        shadowOf(mContext.getSystemService(TelephonyManager.class)).setDataEnabled(false);
        assertEquals(CpaManager.UNKNOWN_ERROR, manager.changeMode(CpaManager.MODE_NAVI, settings("navi.example")));
        List<Intent> sent = shadowOf(mContext).getBroadcastIntents();
        assertEquals("com.lanretix.android.CPA_REQUEST_MOBILE_DATA", sent.get(sent.size() - 1).getAction());
    }
}
