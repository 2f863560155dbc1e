/*
 * identifyDevice is checked against names set on Robolectric shadow devices, covering model codes,
 * family fallbacks and names that match nothing.
 */
package com.htc.wrap.android.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** A device's brand from its name; exact names win over their family's prefix. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapBluetoothDeviceTest {
    /**
     * Builds a fresh shadow device for each name, so no name carries over between checks; only the
     * name varies.
     */
    private static int identify(String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        return HtcWrapBluetoothDevice.identifyDevice(device);
    }

    @Test
    public void namesMapToBrandCodes() {
        // An exact model name gives its model code, while a longer name that shares a family's
        // prefix gives that family's generic code; a name that matches nothing, or a null name,
        // gives 0.
        assertEquals(HtcWrapBluetoothDevice.Beats.BEATS_PILL, identify("BeatsPill"));
        assertEquals(HtcWrapBluetoothDevice.Beats.BEATS_GENERIC, identify("BEATS Solo"));
        assertEquals(HtcWrapBluetoothDevice.Bose.BOSE_SOUNDLINK, identify("Bose SoundLink"));
        assertEquals(HtcWrapBluetoothDevice.Bose.BOSE_GENERIC, identify("Bose SoundLink Mini"));
        assertEquals(HtcWrapBluetoothDevice.HTC.HTC_BOOM_BASS, identify("HTC Boom Bass"));
        assertEquals(HtcWrapBluetoothDevice.HTC.HTC_GENERIC, identify("HTC BS"));
        assertEquals(0, identify("beats"));
        assertEquals(0, identify(null));
    }
}
