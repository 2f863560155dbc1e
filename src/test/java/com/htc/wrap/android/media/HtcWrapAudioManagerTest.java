/*
 * HtcWrapAudioManager is built over the platform audio service as Robolectric provides it. A wired
 * headset set on the platform manager shows as plugged, and neither the Bluetooth headset check
 * nor the speaker check reports a device. A forced sound effect reads back until it is restored,
 * and one volume call with a device mask sets each device in the mask.
 */
package com.htc.wrap.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The audio wrapper as the video player uses it: headset, Beats and sound effects. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapAudioManagerTest {

    @Test
    public void reportsHeadsetAndKeepsTheForcedSoundEffect() {
        Context context = RuntimeEnvironment.getApplication();
        // Set on the platform manager before the wrapper is built.
        context.getSystemService(AudioManager.class).setWiredHeadsetOn(true);
        HtcWrapAudioManager am = new HtcWrapAudioManager(context);
        assertTrue(am.isHeadsetPlugged());
        assertFalse(am.isBeatsHeadsetBT());
        assertFalse(HtcWrapAudioManager.hasBeatsSpeaker());

        // Forcing 3 changes what getSoundEffect returns, and restoring brings back 0 here.
        am.forceSoundEffect(3);
        assertEquals(3, am.getSoundEffect());
        am.restoreSoundEffect();
        assertEquals(0, am.getSoundEffect());
    }

    @Test
    public void keepsTheVolumeOfEachDeviceInTheMask() {
        HtcWrapAudioManager am = new HtcWrapAudioManager(RuntimeEnvironment.getApplication());
        // The two device flags are OR-ed into one mask, and each device then reads back 9 on its
        // own.
        am.setDeviceVolume(HtcWrapAudioManager.DEVICE_OUT_WIRED_HEADSET
                | HtcWrapAudioManager.DEVICE_OUT_WIRED_HEADPHONE, 9, 0);
        assertEquals(9, am.getDeviceVolume(HtcWrapAudioManager.DEVICE_OUT_WIRED_HEADSET, 0));
        assertEquals(9, am.getDeviceVolume(HtcWrapAudioManager.DEVICE_OUT_WIRED_HEADPHONE, 0));
    }
}
