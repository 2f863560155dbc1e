/*
 * Sends the platform's HDMI audio plug broadcast with states 1 and then 0, and checks that the
 * helper's static connection flag and its listener both follow.
 */
package com.htc.videowidget.videoview.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** HDMI audio plugged in and out, as the platform broadcasts it. */
@RunWith(RobolectricTestRunner.class)
public class HdmiHelperTest {

    @Test
    public void followsThePlatformsHdmiAudioBroadcast() {
        Context context = RuntimeEnvironment.getApplication();
        List<Boolean> calls = new ArrayList<Boolean>();
        HdmiHelper helper = new HdmiHelper();
        // `startMonitor` returns true once its receiver is registered; the listener appends each
        // reported "used" flag, in order.
        assertTrue(helper.startMonitor(context, (sender, used) -> calls.add(used)));

        context.sendBroadcast(new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG)
                .putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 1));
        // Broadcasts reach the receiver only when the main looper runs, so each send is followed
        // by an idle before the assertions.
        ShadowLooper.idleMainLooper();
        assertTrue(HdmiHelper.isHDMIConnected());

        context.sendBroadcast(new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG)
                .putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(HdmiHelper.isHDMIConnected());
        // One listener call per broadcast, in the order sent: plugged in, then unplugged.
        assertEquals("[true, false]", calls.toString());
        // Stopping returns true while a monitor is still registered.
        assertTrue(helper.stopMonitor());
    }
}
