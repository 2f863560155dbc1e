/*
 * Starts the headset monitor, then follows a headset plug broadcast through to the route state of
 * the sound effect helper. The broadcast is delivered by idling the main looper before
 * updateSoundEffectStatus() re-reads the route, and that call reports a change. Both objects are
 * torn down at the end in reverse order of setup.
 */
package com.htc.videowidget.videoview.utilities.soundenhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.htc.videowidget.videoview.utilities.HeadSetHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The sound enhancer follows where the sound goes: the enhancer applies to headsets. */
@RunWith(RobolectricTestRunner.class)
public class SoundEffectHelperExTest {

    @Test
    public void routeFollowsTheHeadset() {
        Context context = RuntimeEnvironment.getApplication();
        HeadSetHelper headsets = new HeadSetHelper();
        headsets.startMonitor(context, () -> { });
        SoundEffectHelperEx effects = new SoundEffectHelperEx(context, new MediaPlayer());
        effects.init();
        // With nothing plugged in, the initial route is the speaker.
        assertEquals(Constant.SoundEffectState.SPEAKER, effects.getCurrentState());

        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // Broadcast receivers run on the main looper, so idling it delivers the plug event before
        // the route is re-read.
        ShadowLooper.idleMainLooper();
        assertTrue(effects.updateSoundEffectStatus());
        assertEquals(Constant.SoundEffectState.HEADSET, effects.getCurrentState());
        assertTrue(SoundEffectHelperEx.isStateSupportSoundEnhancer(effects.getCurrentState()));
        assertFalse(SoundEffectHelperEx.isStateSupportSoundEnhancer(Constant.SoundEffectState.HDMI));
        effects.deinit();
        headsets.stopMonitor();
    }
}
