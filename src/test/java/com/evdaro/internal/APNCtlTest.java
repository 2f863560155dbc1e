/*
 * Drives APNCtl against a telephony service object the test keeps, so reads see rows it seeded and
 * writes can be checked in its store. A read needs init_Query before CheckAPNStructureExist or
 * ParseAPNStructureToString. A write needs init_InputCMD, then InputAPNString and SetApnStructure
 * to fill a node, then SetAPN to send it. Rows travel as string arrays inside a Bundle under the
 * key "profile".
 */
package com.evdaro.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.android.internal.telephony.IHtcTelephonyInternal;
import com.android.phone.HtcTelephonyInternalService;
import com.evdaro.CarrierProject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

/** The APN table, read from and written to the modem through the telephony service. */
@RunWith(RobolectricTestRunner.class)
public class APNCtlTest {
    /**
     * Kept by the test, not only registered, so each test can call generalGetter on it and see
     * what SetAPN wrote.
     */
    private final HtcTelephonyInternalService mModem = new HtcTelephonyInternalService();

    @Before
    public void setUp() throws Exception {
        CarrierProject.agent();
    }

    /**
     * Wraps the fields as a string array under "profile", the Bundle shape both generalSetter and
     * generalGetter take here.
     */
    private static Bundle profile(String... fields) {
        Bundle b = new Bundle();
        b.putStringArray("profile", fields);
        return b;
    }

    /** A modem holding the "internet" APN on LTE and EHRPD in node 1. */
    private void registerModem() {
        // The two rows differ only in their second field, "13" and "14". Together they read back
        // as the single node-1 entry with technology LTE|EHRPD.
        mModem.generalSetter("setPdnSettings2", profile("148", "13", "internet", "1", "true", "internet", "IPv4", "20", "null", null, null));
        mModem.generalSetter("setPdnSettings2", profile("148", "14", "internet", "1", "true", "internet", "IPv4", "20", "null", null, null));
        // Registered after seeding, so APNCtl's lookup by service name reaches this same object
        // with its rows already in place.
        ShadowServiceManager.addBinderService("htctelephonyinternal", IHtcTelephonyInternal.class, mModem);
    }

    @Test
    public void readsApnTableAndWritesAnApnString() {
        registerModem();
        APNCtl apn = APNCtl.getInstance(RuntimeEnvironment.getApplication());
        apn.init_Query();
        assertTrue(apn.CheckAPNStructureExist("1"));
        // Trace: node 1 joins its fields in order as node, name, APN, IP type, 20, the merged
        // technologies LTE|EHRPD, then three "null" fields.
        assertEquals("1,internet,internet,IPv4,20,LTE|EHRPD,null,null,null", apn.ParseAPNStructureToString("1"));
        assertFalse(apn.CheckAPNStructureExist("2"));

        apn.init_InputCMD();
        // Writes the LTE row named ims into node "2". The expected array is read back by asking
        // the "13" row for "ims", with the node number "2" as its third field.
        apn.SetApnStructure(apn.InputAPNString("1,ims,ims,IPv6,30,LTE,0,user,secret"), "2");
        apn.SetAPN();
        assertArrayEquals(new String[] { "9", "ims", "2", "true", "ims", "IPv4", "30", "0", "user", "secret" },
                mModem.generalGetter("getPdnSettings2", profile("148", "13", "ims")).getStringArray("getPdnSettings2"));
    }

    @Test
    public void apnStringEndingInEmptyCredentialsIsWritten() {
        registerModem();
        APNCtl apn = APNCtl.getInstance(RuntimeEnvironment.getApplication());
        apn.init_InputCMD();
        // The last three fields are empty. They must still arrive as three empty strings, not be
        // dropped off the end of the string.
        apn.SetApnStructure(apn.InputAPNString("1,ims,ims,IPv4,30,LTE,,,"), "2");
        apn.SetAPN();
        assertArrayEquals(new String[] { "9", "ims", "2", "true", "ims", "IPv4", "30", "", "", "" },
                mModem.generalGetter("getPdnSettings2", profile("148", "13", "ims")).getStringArray("getPdnSettings2"));
    }

    @Test
    public void readsNoRowsWhenTheModemDoesNotAnswer() {
        // No service is registered in this test, so the query finds no rows and the node reads as
        // "0" instead of a row string.
        APNCtl apn = APNCtl.getInstance(RuntimeEnvironment.getApplication());
        apn.init_Query();
        assertEquals("0", apn.ParseAPNStructureToString("1"));
    }

    @Test
    public void apnStringForBothTechnologiesWritesOneRowEach() {
        registerModem();
        APNCtl apn = APNCtl.getInstance(RuntimeEnvironment.getApplication());
        apn.init_InputCMD();
        // LTE|EHRPD is written as one row per technology. After a fresh init_Query the two rows
        // merge back into the same string.
        apn.SetApnStructure(apn.InputAPNString("1,ota,ota,IPv4,15,LTE|EHRPD,0,u,p"), "0");
        apn.SetAPN();
        apn.init_Query();
        assertEquals("1,ota,ota,IPv4,15,LTE|EHRPD,0,u,p", apn.ParseAPNStructureToString("0"));
    }
}
