/*
 * Checks the preferences kept for playback: a resume position per local path that drops the least
 * recently played entry, a single stream record holding position, size and type, and one display
 * mode shared by all clips. The recency list is updated by background tasks, so the eviction test
 * polls for the dropped value.
 */
package com.htc.videowidget.videoview.utilities;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.htc.videowidget.videoview.utilities.subtitle.parser.SubtitleParseTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Resume positions, the stream record and the display mode kept in preferences. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsAPositionPerPathAndForgetsTheLeastRecentlyPlayed() throws Exception {
        PreferenceHelper.writeLastPositionToSharePref(context, 4200, "/sdcard/Movies/a.mp4");
        assertEquals(4200, PreferenceHelper.readLastPositionFromSharePref(context, "/sdcard/Movies/a.mp4"));
        // A path that was never written reads as 0, the same value as a dropped entry.
        assertEquals(0, PreferenceHelper.readLastPositionFromSharePref(context, "/sdcard/Movies/b.mp4"));

        // 30 other clips later, the first one's position is dropped
        for (int i = 0; i < 30; i++) {
            PreferenceHelper.writeLastPositionToSharePref(context, 1000 + i, "/sdcard/Movies/m" + i + ".mp4");
        }
        // the recency list is kept by background tasks, one after another
        SubtitleParseTest.waitForTasks(
                () -> PreferenceHelper.readLastPositionFromSharePref(context, "/sdcard/Movies/a.mp4") == 0);
        assertEquals(0, PreferenceHelper.readLastPositionFromSharePref(context, "/sdcard/Movies/a.mp4"));
        assertEquals(1000, PreferenceHelper.readLastPositionFromSharePref(context, "/sdcard/Movies/m0.mp4"));
        assertEquals(1029, PreferenceHelper.readLastPositionFromSharePref(context, "/sdcard/Movies/m29.mp4"));
    }

    @Test
    public void keepsOneStreamRecordAndTheDisplayMode() {
        PreferenceHelper.writeLastStreamPosFromSharePref(context, 9000, "http://127.0.0.1/a.m3u8");
        assertEquals(9000, PreferenceHelper.readLastStreamPosFromSharePref(context, "http://127.0.0.1/a.m3u8"));
        PreferenceHelper.writeLastStreamPosFromSharePref(context, 100, "http://127.0.0.1/b.m3u8");
        // Writing a second stream URL replaces the one record, so the first URL now reads 0.
        assertEquals(0, PreferenceHelper.readLastStreamPosFromSharePref(context, "http://127.0.0.1/a.m3u8"));

        // Width, height and video type are stored together with the URL they belong to; reading
        // with true returns the width and false the height.
        PreferenceHelper.writeLastStreamSizeFromSharePref(context, 640, 360, 2, "http://127.0.0.1/b.m3u8");
        assertEquals(640, PreferenceHelper.readLastStreamSizeFromSharePref(context, "http://127.0.0.1/b.m3u8", true));
        assertEquals(360, PreferenceHelper.readLastStreamSizeFromSharePref(context, "http://127.0.0.1/b.m3u8", false));
        assertEquals(2, PreferenceHelper.readVideoTypeFromSharePref(context, "http://127.0.0.1/b.m3u8"));

        // The display mode takes no path, so one value applies to every clip and is overwritten by
        // the next write.
        PreferenceHelper.writeVideoModeToSharePref(context, 1);
        assertEquals(1, PreferenceHelper.readVideoModeFromSharePref(context));
        PreferenceHelper.writeVideoModeToSharePref(context, 0);
        assertEquals(0, PreferenceHelper.readVideoModeFromSharePref(context));
    }
}
