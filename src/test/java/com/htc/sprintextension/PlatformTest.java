package com.htc.sprintextension;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.ServiceState;

import com.android.internal.telephony.IHtcTelephony;
import com.evdaro.CarrierProject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;

/** The carrier reset: both DM commands go to the agent, then the device reboots with reason oem-13. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    @Test
    public void resetOutOfServiceRebootsWithoutWaitingForLowPowerMode() throws Exception {
        CarrierProject.agent();
        // a modem out of service, whatever an earlier test registered
        Bundle state = new Bundle();
        state.putInt("getServiceState", ServiceState.STATE_OUT_OF_SERVICE);
        ShadowServiceManager.addBinderService("htctelephony", IHtcTelephony.class, (IHtcTelephony) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { IHtcTelephony.class }, (proxy, method, args) -> state));
        Context context = RuntimeEnvironment.getApplication();

        new Platform(context).scRTN();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        assertEquals("oem-13", Shadows.shadowOf(pm).getRebootReasons().get(0));
    }
}
