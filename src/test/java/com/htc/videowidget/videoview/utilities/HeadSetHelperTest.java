/*
 * Sends wired-headset and Bluetooth A2DP connection broadcasts and checks that the helper's static
 * queries report plug state, Bluetooth connection and the last connected device type. Each
 * broadcast is delivered by idling the main looper, and each one calls the change listener once.
 */
package com.htc.videowidget.videoview.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Wired headsets and Bluetooth audio coming and going, and which was connected last. */
@RunWith(RobolectricTestRunner.class)
public class HeadSetHelperTest {

    @Test
    public void followsHeadsetAndBluetoothBroadcasts() {
        Context context = RuntimeEnvironment.getApplication();
        // granted at install below target 23, as the manifest asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH");
        List<String> calls = new ArrayList<String>();
        HeadSetHelper helper = new HeadSetHelper();
        helper.startMonitor(context, () -> calls.add("change"));
        // Checked before any broadcast, so the initial state reads as unplugged.
        assertFalse(HeadSetHelper.isHeadsetPlugged(context));

        // The "state" extra of 1 marks the wired headset as plugged, and the wired type becomes
        // the last connected device.
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper();
        assertTrue(HeadSetHelper.isHeadsetPlugged(context));
        assertEquals(HeadSetHelper.HEADSET_TYPE_WIRED, HeadSetHelper.getLastConnectDevice());

        // While the wired headset is still plugged, a Bluetooth connection takes over as the last
        // connected device.
        context.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        ShadowLooper.idleMainLooper();
        assertTrue(HeadSetHelper.isBluetoothDeviceConnect(context));
        assertEquals(HeadSetHelper.HEADSET_TYPE_BT, HeadSetHelper.getLastConnectDevice());

        // A "state" of 0 unplugs the wired headset; the Bluetooth connection is not touched by
        // this broadcast.
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        ShadowLooper.idleMainLooper();
        assertFalse(HeadSetHelper.isHeadsetPlugged(context));
        // Three broadcasts were sent, and each one led to exactly one call to the listener.
        assertEquals(3, calls.size());
        helper.stopMonitor();
    }
}
