/*
 * Registers a telephony service that reports out of service under "htctelephony", runs
 * Platform.scRTN and expects "oem-13" as the first reboot reason recorded by the PowerManager
 * shadow.
 */
package com.htc.sprintextension;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.ServiceState;

import com.android.internal.telephony.IHtcTelephony;
import com.android.phone.HtcTelephonyService;
import com.evdaro.CarrierProject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowServiceManager;

/** The carrier reset: both DM commands go to the agent, then the device reboots with reason oem-13. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    @Test
    public void resetOutOfServiceRebootsWithoutWaitingForLowPowerMode() throws Exception {
        CarrierProject.agent();
        // a modem out of service, whatever an earlier test registered
        Bundle state = new Bundle();
        state.putInt("getServiceState", ServiceState.STATE_OUT_OF_SERVICE);
        HtcTelephonyService telephony = new HtcTelephonyService();
        telephony.generalSetter("getServiceState", state);
        // Registering under the same name replaces the binder that Platform reaches through the
        // service manager.
        ShadowServiceManager.addBinderService("htctelephony", IHtcTelephony.class, telephony);
        Context context = RuntimeEnvironment.getApplication();

        new Platform(context).scRTN();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Only the first recorded reboot is checked.
        assertEquals("oem-13", Shadows.shadowOf(pm).getRebootReasons().get(0));
    }
}
