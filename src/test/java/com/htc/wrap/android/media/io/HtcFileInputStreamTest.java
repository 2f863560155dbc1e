/*
 * A 100-byte file whose byte at offset i has the value i, so every read shows its absolute
 * position; setRange limits the stream to a window given as a start and a length.
 */
package com.htc.wrap.android.media.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reads, skips and seeks stay inside the byte window. */
@RunWith(RobolectricTestRunner.class)
public class HtcFileInputStreamTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsAreClippedToTheWindow() throws Exception {
        File f = tmp.newFile("data.bin");
        try (FileOutputStream out = new FileOutputStream(f)) {
            for (int i = 0; i < 100; i++) {
                out.write(i);
            }
        }
        try (HtcFileInputStream in = new HtcFileInputStream(f)) {
            // The window is bytes 10 to 29, and the first read returns 10, so setRange moves the
            // position to the window start.
            in.setRange(10, 20);
            assertEquals(10, in.read());
            assertEquals(2, in.skip(2));
            assertEquals(13, in.read());
            // After reading 13 the position is 14, which leaves bytes 14 to 29, or 16 bytes.
            assertEquals(16, in.available());

            byte[] buf = new byte[50];
            // read(buf) stops at the window end: 16 bytes, the last one 29, and the next read
            // gives -1.
            assertEquals(16, in.read(buf));
            assertEquals(29, buf[15]);
            assertEquals(-1, in.read());

            // seekTo is relative to the window and returns the absolute offset: 10 + 5 = 15, while
            // 500 is clamped to the window end, 10 + 20 = 30.
            assertEquals(15, in.seekTo(5));
            assertEquals(15, in.read());
            assertEquals(30, in.seekTo(500));
            assertEquals(-1, in.read());

            // A window of 95 plus 20 runs past the 100-byte file, so only 5 bytes are available,
            // counted from the new start.
            in.setRange(95, 20);
            assertEquals(5, in.available());
        }
    }
}
