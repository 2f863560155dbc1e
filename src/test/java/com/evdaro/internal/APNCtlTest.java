package com.evdaro.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.android.internal.telephony.IHtcTelephonyInternal;
import com.evdaro.CarrierProject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The APN table, read from and written to the modem through the telephony service. */
@RunWith(RobolectricTestRunner.class)
public class APNCtlTest {
    private final List<String[]> mWritten = new ArrayList<String[]>();

    @Before
    public void setUp() throws Exception {
        CarrierProject.agent();
    }

    /** A modem holding the "internet" APN on LTE and EHRPD in node 1, answering getPdnSettings2. */
    private void registerModem() {
        IHtcTelephonyInternal modem = (IHtcTelephonyInternal) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { IHtcTelephonyInternal.class },
                (proxy, method, args) -> {
                    Bundle reply = new Bundle();
                    String[] request = ((Bundle) args[1]).getStringArray("profile");
                    if (method.getName().equals("generalGetter") && "internet".equals(request[2])) {
                        reply.putStringArray("getPdnSettings2", new String[] { "9",
                                "internet", "1", "true", "internet", "IPv4", "20", "null", "null", "null" });
                    } else if (method.getName().equals("generalSetter")) {
                        mWritten.add(request);
                    }
                    return reply;
                });
        ShadowServiceManager.addBinderService("htctelephonyinternal", IHtcTelephonyInternal.class, modem);
    }

    @Test
    public void readsApnTableAndWritesAnApnString() {
        registerModem();
        APNCtl apn = APNCtl.getInstance(RuntimeEnvironment.getApplication());
        apn.init_Query();
        assertTrue(apn.CheckAPNStructureExist("1"));
        assertEquals("1,internet,internet,IPv4,20,LTE|EHRPD,null,null,null", apn.ParseAPNStructureToString("1"));
        assertFalse(apn.CheckAPNStructureExist("2"));

        apn.init_InputCMD();
        apn.SetApnStructure(apn.InputAPNString("1,ims,ims,IPv6,30,LTE,0,user,secret"), "2");
        apn.SetAPN();
        assertEquals(1, mWritten.size());
        assertArrayEquals(new String[] { "148", "13", "ims", "2", "true", "ims", "IPv4", "30", "0", "user", "secret" },
                mWritten.get(0));
    }

    @Test
    public void readsNoRowsWhenTheModemDoesNotAnswer() {
        APNCtl apn = APNCtl.getInstance(RuntimeEnvironment.getApplication());
        apn.init_Query();
        assertEquals("0", apn.ParseAPNStructureToString("1"));
    }

    @Test
    public void apnStringForBothTechnologiesQueuesOneRowEach() {
        registerModem();
        APNCtl apn = APNCtl.getInstance(RuntimeEnvironment.getApplication());
        apn.init_InputCMD();
        apn.SetApnStructure(apn.InputAPNString("1,ota,ota,IPv4,15,LTE|EHRPD,0,u,p"), "0");
        apn.SetAPN();
        assertEquals(2, mWritten.size());
        assertEquals("13", mWritten.get(0)[1]);
        assertEquals("14", mWritten.get(1)[1]);
    }
}
