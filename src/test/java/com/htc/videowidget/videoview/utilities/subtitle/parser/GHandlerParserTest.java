/*
 * Parses a SAMI file found beside a video on background work, then drives rendering from a fake
 * player whose position the test sets. The callback passed to the parser sets the flag once
 * parsing ends, which is the signal to start rendering. Each later step runs the main looper so
 * that the parser's scheduled refresh picks the cue for the new position.
 */
package com.htc.videowidget.videoview.utilities.subtitle.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.htc.videowidget.videoview.FakePlayer;
import com.htc.videowidget.videoview.utilities.subtitle.GSubtitleNameList;
import com.htc.videowidget.videoview.widget.StrokeTextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SAMI subtitles drawn in step with the player's position. */
@RunWith(RobolectricTestRunner.class)
public class GHandlerParserTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsTheCueOfTheCurrentPositionAndMovesOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File video = folder.newFile("clip.mp4");
        Files.write(new File(folder.getRoot(), "clip.smi").toPath(),
                SMISubtitleParseTest.SAMI.getBytes(StandardCharsets.UTF_8));
        GSubtitleNameList list = new GSubtitleNameList(context, Uri.fromFile(video), video.getPath());
        StrokeTextView view = new StrokeTextView(context);
        FakePlayer player = new FakePlayer();
        AtomicBoolean parsed = new AtomicBoolean();

        GHandlerParser parser = new GHandlerParser(context, view, player, parsed::set);
        parser.subtitleParse(video.getPath(), null, list);
        SubtitleParseTest.waitForTasks(parsed::get);
        assertTrue(parsed.get());

        player.state = 2;
        // 1200 ms falls inside the first English cue, so its <br> shows as a line break.
        player.position = 1200;
        parser.startRenderSubtitle();
        SubtitleParseTest.waitForTasks(() -> view.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("Hello\nworld", ((TextView) view.getChildAt(0)).getText().toString());

        player.position = 3000;
        // Advancing the main looper's clock lets a scheduled redraw run, and 3000 is where the Bye
        // cue starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        SubtitleParseTest.waitForTasks(() -> "Bye".equals(((TextView) view.getChildAt(0)).getText().toString()));
        assertEquals("Bye", ((TextView) view.getChildAt(0)).getText().toString());
        parser.releaseSubtitle();
    }
}
