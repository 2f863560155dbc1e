/*
 * Writes system caption colours into secure settings, saves the player's own window colour and
 * presentation style, and reads the merged setting back. The system colours carry an alpha value,
 * which readUISetting splits into an opaque colour and a separate opacity from 0 to 255. The
 * player's own saved fields round-trip unchanged.
 */
package com.htc.videowidget.videoview.utilities.subtitle;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The caption look: the player's own choices joined with the system's caption style. */
@RunWith(RobolectricTestRunner.class)
public class SubtitlePreferenceTest {

    @Test
    public void joinsSavedChoicesWithTheSystemCaptionStyle() {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver cr = context.getContentResolver();
        Settings.Secure.putInt(cr, "accessibility_captioning_preset", -1);
        Settings.Secure.putInt(cr, "accessibility_captioning_foreground_color", 0x80FF0000);
        Settings.Secure.putInt(cr, "accessibility_captioning_background_color", 0x400000FF);
        Settings.Secure.putInt(cr, "htc_settings_provider_version", 38);

        CloseCaptionUISettingData saved = SubtitlePreference.readUISetting(context);
        saved.miCaptionWinColor = 5;
        saved.miPresentationStyle = 1;
        SubtitlePreference.savaUISetting(context, saved);

        CloseCaptionUISettingData ui = SubtitlePreference.readUISetting(context);
        // 0x80FF0000 becomes colour 0xFFFF0000 with opacity 0x80, and the background 0x400000FF
        // likewise gives 0xFF0000FF with opacity 0x40.
        assertEquals(0xFFFF0000, ui.miCharacterColor);
        assertEquals(0x80, ui.miCharacterOpacity);
        assertEquals(0xFF0000FF, ui.miCaptionBgColor);
        assertEquals(0x40, ui.miCaptionBgOpacity);
        assertEquals(5, ui.miCaptionWinColor);
        assertEquals(1, ui.miPresentationStyle);
    }
}
