/*
 * Static wrappers over WifiManager are driven against Robolectric's Wi-Fi service. The restriction
 * flag is set and read back, and a null manager is refused. The hotspot profile wraps a
 * WifiConfiguration. The wifidisplay AP state follows its enable calls, while the regular hotspot
 * enable is refused. Bluetooth UUID lookups check for a service in an array of ParcelUuids.
 */
package com.htc.wrap.android.net.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothUuid;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.ParcelUuid;

import com.htc.wrap.android.bluetooth.HtcWrapBluetoothUuid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Wi-Fi restriction, WAPI keys and hotspot profile, and Bluetooth service lookups. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapWifiTest {

    @Test
    public void keepsWifiSettingsAndFindsServices() {
        WifiManager wm = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        assertTrue(HtcWrapWifiManager.setMdmWifiRestricted(wm, true));
        assertTrue(HtcWrapWifiManager.isMdmWifiRestricted(wm));
        // A null manager returns false rather than throwing.
        assertFalse(HtcWrapWifiManager.setMdmWifiRestricted(null, true));

        WifiConfiguration cfg = new WifiConfiguration();
        HtcWrapWifiConfiguration.HtcWrapHotspotProfile hotspot = HtcWrapWifiConfiguration.getHtcWrapWifiApProfile(cfg);
        // without 5 GHz hotspot support the channel is not kept
        hotspot.set5gChannel(149);
        assertEquals(0, hotspot.get5gChannel());
        assertEquals("2.4G", hotspot.getBand());

        ParcelUuid[] uuids = {BluetoothUuid.HFP, BluetoothUuid.A2DP_SINK};
        // AudioSink is found in an array holding HFP and A2DP_SINK, while SerialPort is not.
        assertTrue(HtcWrapBluetoothUuid.isUuidPresent(uuids, HtcWrapBluetoothUuid.AudioSink));
        assertFalse(HtcWrapBluetoothUuid.isUuidPresent(uuids, HtcWrapBluetoothUuid.SerialPort));
    }

    @Test
    public void answersTheApStates() {
        WifiManager wm = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        // Enabling and then disabling the wifidisplay AP moves its state from ENABLED to DISABLED.
        HtcWrapWifiManager.setWifidisplayApEnabled(wm, new WifiConfiguration(), true);
        assertEquals(HtcWrapWifiManager.WIFI_AP_STATE_ENABLED, HtcWrapWifiManager.getWifidisplayApState(wm));
        HtcWrapWifiManager.setWifidisplayApEnabled(wm, new WifiConfiguration(), false);
        assertEquals(HtcWrapWifiManager.WIFI_AP_STATE_DISABLED, HtcWrapWifiManager.getWifidisplayApState(wm));

        // The regular hotspot enable returns false, and the hotspot state stays DISABLED.
        assertFalse(HtcWrapWifiManager.setWifiApEnabled(wm, new WifiConfiguration(), true));
        assertEquals(HtcWrapWifiManager.WIFI_AP_STATE_DISABLED, HtcWrapWifiManager.getHotspotState(wm));
    }
}
