/*
 * Checks that the helper's raise and lower requests move the music stream's volume by one step
 * each, starting from 5.
 */
package com.htc.videowidget.videoview.utilities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player's volume keys step the music volume. */
@RunWith(RobolectricTestRunner.class)
public class AudioHelperTest {

    @Test
    public void volumeKeysStepTheMusicStream() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5 leaves room above and below, so neither step is stopped by the stream's
        // limits; flag 0 asks for no UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        AudioHelper helper = new AudioHelper(context);
        helper.popupBottomVolumePanel(AudioHelper.VOLUME_RAISE, 0);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Two lower steps take the volume from 6 back down to 4.
        helper.popupBottomVolumePanel(AudioHelper.VOLUME_LOWER, 1);
        helper.popupBottomVolumePanel(AudioHelper.VOLUME_LOWER, 1);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
