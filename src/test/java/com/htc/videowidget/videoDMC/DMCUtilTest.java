/*
 * Exercises DMCUtil's file helpers against real files in a temporary folder, and its output record
 * in shared preferences. A clip's full size comes from a sidecar file named after the clip plus
 * ".lenght" that holds a serialized String. Failing that, it comes from a 64-bit field found after
 * a 16-byte marker, and the answer is -1 when neither is present.
 */
package com.htc.videowidget.videoDMC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How far a clip still downloading may be sought, and the record of the clip being played out. */
@RunWith(RobolectricTestRunner.class)
public class DMCUtilTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void seekStopsFivePercentShortOfTheDownloadedShare() throws Exception {
        File clip = folder.newFile("partial.mp4");
        Files.write(clip.toPath(), new byte[500]);
        // The sidecar holds the full length as a Java-serialized String, not as raw text.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(clip.getPath() + ".lenght"))) {
            out.writeObject("1000");
        }
        long max = DMCUtil.getMaxFileSize(clip.getPath());
        assertEquals(1000, max);
        // 500 of 1000 bytes are on disk, which is 50 percent, and the cap sits 5 points lower at
        // 45 percent of duration 100. So a request for 60 is cut to 45, while 30 passes unchanged.
        assertEquals(45, DMCUtil.getMaxPosCanSeekTo(60, 100, max, clip.getPath()));
        assertEquals(30, DMCUtil.getMaxPosCanSeekTo(30, 100, max, clip.getPath()));
        // With a full size of 400, below the 500 bytes already present, no cap applies and 60 is
        // returned as asked.
        assertEquals(60, DMCUtil.getMaxPosCanSeekTo(60, 100, 400, clip.getPath()));
    }

    @Test
    public void asfFileSizeIsReadFromItsFilePropertiesHeader() throws Exception {
        byte[] guid = {-95, -36, -85, -116, 71, -87, -49, 17, -114, -28, 0, -64, 12, 32, 83, 101};
        ByteBuffer asf = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        asf.position(30);
        asf.put(guid);
        // The size field starts 24 bytes after the marker ends, at offset 70, and is read
        // little-endian.
        asf.position(30 + 16 + 24);
        asf.putLong(123456789L);
        File clip = folder.newFile("clip.wmv");
        Files.write(clip.toPath(), asf.array());
        assertEquals(123456789L, DMCUtil.getMaxFileSize(clip.getPath()));
        // An empty file with no sidecar and no marker gives -1.
        assertEquals(-1, DMCUtil.getMaxFileSize(folder.newFile("plain.mp4").getPath()));
    }

    @Test
    public void aMarkerByteAtTheEndOfTheScannedBlockIsNoHeader() throws Exception {
        byte[] block = new byte[1024];
        // Only the marker's first byte fits, in the last slot of the 1024-byte block, so the scan
        // must not treat it as a match.
        block[1023] = -95;
        File clip = folder.newFile("tail.wmv");
        Files.write(clip.toPath(), block);
        assertEquals(-1, DMCUtil.getMaxFileSize(clip.getPath()));
    }

    @Test
    public void remembersTheClipBeingPlayedOut() {
        Context context = RuntimeEnvironment.getApplication();
        // With no session stored, the cookie reads as -1.
        assertEquals(-1, DMCUtil.getSessionCookie(context));
        DMCUtil.saveDLNAPref(context, "/sdcard/Movies/a.mp4");
        assertTrue(DMCUtil.isFileOutputing(context, "/sdcard/Movies/a.mp4"));
        assertFalse(DMCUtil.isFileOutputing(context, "/sdcard/Movies/b.mp4"));
        DMCUtil.removeDLNAPref(context);
        // After removal, the record reads back as an empty string rather than null.
        assertEquals("", DMCUtil.getDLNAPref(context));
    }
}
