package com.htc.sprintextension;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.PowerManager;

import com.evdaro.CarrierProject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The carrier reset: both DM commands go to the agent, then the device reboots with reason oem-13. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    @Test
    public void resetOutOfServiceRebootsWithoutWaitingForLowPowerMode() throws Exception {
        CarrierProject.agent();
        Context context = RuntimeEnvironment.getApplication();

        new Platform(context).scRTN();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        assertEquals("oem-13", Shadows.shadowOf(pm).getRebootReasons().get(0));
    }
}
