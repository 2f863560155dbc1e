/*
 * Before any "htctelephony" binder exists, the default manager returns null for GID1 and reports
 * out of service. Once a service is registered, a setServiceState command sent through the manager
 * is what getServiceState reads back.
 */
package com.htc.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import org.robolectric.shadows.ShadowServiceManager;
import android.telephony.ServiceState;

import com.android.internal.telephony.IHtcTelephony;
import com.android.phone.HtcTelephonyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calls reach the "htctelephony" service, and fall back when it is missing. */
@RunWith(RobolectricTestRunner.class)
public class HtcTelephonyManagerTest {

    @Test
    public void callsTheServiceOrFallsBack() {
        HtcTelephonyManager tm = HtcTelephonyManager.getDefault();
        assertNull(tm.requestGetGID1());
        assertEquals(ServiceState.STATE_OUT_OF_SERVICE, tm.getServiceState());

        // The manager was obtained before this registration yet reaches the new service, so it
        // does not keep the earlier missing-service answer.
        ShadowServiceManager.addBinderService("htctelephony", IHtcTelephony.class, new HtcTelephonyService());
        Bundle state = new Bundle();
        state.putInt("getServiceState", ServiceState.STATE_IN_SERVICE);
        // The command name and the bundle key differ; the value travels under the key
        // "getServiceState".
        tm.generalSetter("setServiceState", state);
        assertEquals(ServiceState.STATE_IN_SERVICE, tm.getServiceState());
    }
}
