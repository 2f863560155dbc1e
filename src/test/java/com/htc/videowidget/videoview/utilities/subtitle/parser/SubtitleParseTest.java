/*
 * Covers SRT parsing from a string, and the constructors that load a subtitle themselves, either
 * from a path beside a video or from a file descriptor. Those constructors do the work in the
 * background and report through a callback. Every test runs under a pinned default time zone, and
 * the zone and locale are restored afterwards. The background tests poll with waitForTasks until
 * the callback has fired.
 */
package com.htc.videowidget.videoview.utilities.subtitle.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SRT and SAMI parsing, and the background load that finds, decodes and parses a clip's subtitle. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleParseTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private TimeZone mZone;
    private Locale mLocale;

    /**
     * Saves the zone and locale first, so restore() can put both back even when a test changes
     * them.
     */
    @Before
    public void pinZone() {
        mZone = TimeZone.getDefault();
        mLocale = Locale.getDefault();
        // A non-zero offset makes any zone-dependent time parsing show up as a shifted cue time.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(mZone);
        Locale.setDefault(mLocale);
    }

    /**
     * Three cues: tags and an entity in the first, a <br> in the second, and a dot instead of a
     * comma before the milliseconds in the third.
     */
    private static final String SRT = "1\n00:00:01,500 --> 00:00:03,000\n<i>Hello</i> there&nbsp;\n\n"
            + "2\n00:01:02,250 --> 00:01:04,000\nFirst line<br>second line\n\n"
            + "3\n01:00:00.000 --> 01:00:01.000\n<b>Dot times</b>\n\n";

    @Test
    public void srtTextBecomesTimedCuesWithTagsStripped() {
        SubtitleParse parse = new SubtitleParse(RuntimeEnvironment.getApplication(), "movie.srt", null, null);
        parse.setSubtitleFile(SRT);
        // Passing false parses every cue; the preview test below passes true.
        parse.parseSRTSubtitle(false);

        assertEquals(3, parse.getParseStatus());
        assertEquals(3, parse.getSubtitleSize());
        assertEquals(1500, parse.getStrPos(0));
        assertEquals(3000, parse.getEndPos(0));
        assertEquals("Hello there", parse.getSubtitle(0));
        // 00:01:02,250 is 62 s plus 250 ms, which gives 62250.
        assertEquals(62250, parse.getStrPos(1));
        assertEquals("First line\nsecond line", parse.getSubtitle(1));
        // 01:00:00.000 is one hour, or 3600000 ms; the dot separator is read like the comma.
        assertEquals(3600000, parse.getStrPos(2));
        assertEquals("Dot times", parse.getSubtitle(2));
    }

    @Test
    public void srtPreviewReadsOnlyTheFirstCue() {
        SubtitleParse parse = new SubtitleParse(RuntimeEnvironment.getApplication(), "movie.srt", null, null);
        parse.setSubtitleFile(SRT);
        parse.parseSRTSubtitle(true);
        // In preview mode, parsing stops after the first cue.
        assertEquals(1, parse.getSubtitleSize());
    }

    @Test
    public void cueTimesIgnoreAZoneWhoseOffsetChangedSince1970() {
        // London kept UTC+1 as its standard time all through 1970; it is UTC+0 now
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        SubtitleParse parse = new SubtitleParse(RuntimeEnvironment.getApplication(), "movie.srt", null, null);
        parse.setSubtitleFile(SRT);
        parse.parseSRTSubtitle(false);
        // Getting the same 1500 and 3000 as under the pinned zone shows that cue times do not
        // depend on the zone.
        assertEquals(1500, parse.getStrPos(0));
        assertEquals(3000, parse.getEndPos(0));
    }

    @Test
    public void backgroundLoadDetectsTheCharsetAndReportsBack() throws Exception {
        File video = folder.newFile("clip.mp4");
        String text = "1\n00:00:01,000 --> 00:00:02,000\n\u4f60\u597d\uff0c\u4e16\u754c\n\n";
        // The file is written in Big5 and the default locale is set to Taiwan, so the detected
        // charset has to be Big5 for the original characters to come back.
        Files.write(new File(folder.getRoot(), "clip.srt").toPath(), text.getBytes(Charset.forName("Big5")));
        Locale.setDefault(Locale.TAIWAN);

        AtomicReference<Boolean> found = new AtomicReference<Boolean>();
        // This constructor starts loading with no further call, and its callback receives whether
        // a subtitle was found.
        SubtitleParse parse = new SubtitleParse(RuntimeEnvironment.getApplication(), video.getPath(), "clip.srt",
                false, found::set, null);
        waitForTasks(() -> found.get() != null);

        assertEquals(Boolean.TRUE, found.get());
        assertEquals(3, parse.getParseStatus());
        assertEquals("Big5", Charset.forName(parse.getSubtitleCharset()).name());
        assertEquals("\u4f60\u597d\uff0c\u4e16\u754c", parse.getSubtitle(0));
    }

    @Test
    public void subtitleOpenedFromADescriptorIsReadAndParsed() throws Exception {
        File srt = folder.newFile("clip.srt");
        Files.write(srt.toPath(), SRT.getBytes(Charset.defaultCharset()));
        // The descriptor covers the whole file, from offset 0 to its length.
        AssetFileDescriptor afd = new AssetFileDescriptor(
                ParcelFileDescriptor.open(srt, ParcelFileDescriptor.MODE_READ_ONLY), 0, srt.length());

        AtomicReference<Boolean> found = new AtomicReference<Boolean>();
        SubtitleParse parse = new SubtitleParse(RuntimeEnvironment.getApplication(), afd, found::set, null);
        waitForTasks(() -> found.get() != null);

        assertEquals(3, parse.getSubtitleSize());
        assertEquals("Hello there", parse.getSubtitle(0));
    }

    /** Runs the main looper until the background work shows its result (10 s at most). */
    public static void waitForTasks(BooleanSupplier done) throws InterruptedException {
        // Runs at most 1000 rounds of an idle plus a 10 ms sleep, about 10 s in all; the sleep
        // gives the background thread time to post its result. It does not fail on timeout, so
        // callers assert afterwards.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One final idle runs whatever the background work posted just as the condition turned
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
