/*
 * Builds the subtitle list for a video in two ways. For a file URI it uses files in the video's
 * own folder, and for a content URI it uses MediaStore rows. The tests check which neighbouring
 * files match the video's base name, how a SAMI file expands into one entry per language class,
 * and what the index lookups report for type, path and internal track.
 */
package com.htc.videowidget.videoview.utilities.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The subtitle files beside a video: found by the video's name, one entry per SAMI language. */
@RunWith(RobolectricTestRunner.class)
public class GSubtitleNameListTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The style block declares two language classes, so this one file yields two list entries.
     */
    private static final String SAMI = "<SAMI>\n<HEAD>\n<STYLE TYPE=\"text/css\">\n<!--\n"
            + ".KRCC { Name:Korean; }\n.ENCC { Name:English; }\n-->\n</STYLE>\n</HEAD>\n<BODY>\n"
            + "<SYNC Start=1000><P Class=ENCC>Hello\n</BODY>\n</SAMI>\n";

    private void write(String name, String text) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void listsTheSiblingSubtitlesSortedByTitle() throws Exception {
        // Clip.eng.srt differs from the video in case and has an extra name part, yet it is
        // listed; other.srt does not match and is left out.
        File video = folder.newFile("clip.mp4");
        write("Clip.eng.srt", "1\n00:00:01,000 --> 00:00:02,000\nHi\n");
        write("clip.smi", SAMI);
        write("clip.ttml", "<tt/>");
        write("other.srt", "1\n00:00:01,000 --> 00:00:02,000\nNo\n");

        GSubtitleNameList list = new GSubtitleNameList(RuntimeEnvironment.getApplication(),
                Uri.fromFile(video), video.getPath());
        // The internal track is added with player track index 3, which getSubtitleTrackIndex later
        // returns for it.
        list.addInternal("Track 1", ISubtitleOperator.SubtitleType.WEBVTT, 3);

        // The message argument is the actual list, so a failure prints it. The SAMI entries carry
        // their class in angle brackets and come first, and the internal track is last, at index
        // 4.
        assertEquals(String.valueOf(list.getSubtitleList()),
                "[<ENCC>clip.smi, <KRCC>clip.smi, Clip.eng.srt, clip.ttml, Track 1]",
                String.valueOf(list.getSubtitleList()));
        assertEquals(ISubtitleOperator.SubtitleType.SMI, list.getSubtitleType(0));
        assertEquals(new File(folder.getRoot(), "clip.smi").getPath(), list.getSubtitlePath(1));
        assertEquals(ISubtitleOperator.SubtitleType.SRT, list.parseTypeFromPath("Clip.eng.srt"));
        assertEquals(ISubtitleOperator.SubtitleType.SMPTE, list.getSubtitleType(3));
        assertTrue(list.isInternalSubtitle(4));
        assertEquals(3, list.getSubtitleTrackIndex(4));
        // Index 5 is one past the end and yields NONE rather than throwing.
        assertEquals(ISubtitleOperator.SubtitleType.NONE, list.getSubtitleType(5));
    }

    @Test
    public void listsTheSubtitlesThatTheMediaStoreHoldsInTheVideosFolder() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaProvider.AUTHORITY);
        // Folder rows and file rows are inserted alike; only the file that shares both the video's
        // folder and its base name should come back.
        for (String path : new String[] {"/sdcard/Clips", "/sdcard/Other", "/sdcard/Clips/clip.mp4",
                "/sdcard/Clips/clip.srt", "/sdcard/Other/clip.srt", "/sdcard/Clips/other.srt"}) {
            ContentValues v = new ContentValues();
            v.put("_data", path);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), v);
        }

        GSubtitleNameList list = new GSubtitleNameList(RuntimeEnvironment.getApplication(),
                Uri.parse("content://media/external/video/media/3"), "/sdcard/Clips/clip.mp4");

        assertEquals("[clip.srt]", String.valueOf(list.getSubtitleList()));
        assertEquals("/sdcard/Clips/clip.srt", list.getSubtitlePath(0));
    }
}
