/*
 * Writes a video file and an .srt file with the same base name into a temporary folder, then
 * checks that GSubtitleOperator finds and parses that subtitle when asked to parse for the video.
 */
package com.htc.videowidget.videoview.utilities.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The subtitle operator picks up the subtitle file beside a video. */
@RunWith(RobolectricTestRunner.class)
public class GSubtitleOperatorTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void parsesTheFirstSubtitleBesideTheVideoWhateverItsDuration() throws Exception {
        File video = folder.newFile("clip.mp4");
        File srt = new File(folder.getRoot(), "clip.srt");
        // One cue running from 1 s to 2 s; the duration passed below does not decide whether it is
        // found.
        Files.write(srt.toPath(), "1\n00:00:01,000 --> 00:00:02,000\nHi\n".getBytes(StandardCharsets.UTF_8));

        // Only the context is supplied; the four other arguments are null, and parsing must still
        // work without them.
        GSubtitleOperator operator = new GSubtitleOperator(RuntimeEnvironment.getApplication(), null, null, null, null);
        operator.subtitleParse(Uri.fromFile(video), video.getPath(), 90000);
        assertTrue(operator.hasSubtitle());
        // The path found must be the sibling .srt itself, matched by the video's base name clip.
        assertEquals(srt.getPath(), operator.getSubtitlePath());
        operator.releaseSubtitle();
    }
}
