/*
 * Metadata for a path is planted with Robolectric's shadow retriever under an int key built from a
 * four-letter name, and the retriever reads it back as a data index of semicolon-separated
 * triples: index, offset and length. The count and isZoe follow from those triples, offsets and
 * lengths are read per index, and the byte block for an index is read from the file itself.
 * Malformed indexes and the key rules are covered in their own test.
 */
package com.htc.wrap.android.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The "Zoe" data index of a media file and the metadata key rules. */
@RunWith(RobolectricTestRunner.class)
public class HtcMediaMetadataRetrieverTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTheDataIndexOfAZoeFile() throws Exception {
        // The four ASCII characters are packed little-endian with the first in the low byte: 'Z'
        // (0x5A) is the lowest byte and 'G' (0x47) the highest, giving 0x47504A5A.
        int zjpg = HtcWrapMetadata.translateKeyToIntLE("ZJPG");
        assertEquals(0x47504A5A, zjpg);
        // Two triples with indexes 0 and 1 and one with index -1; only the first two are counted.
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/zoe.mp4", zjpg, "0,100,50;1,200,60;-1,0,3");

        HtcMediaMetadataRetriever r = new HtcMediaMetadataRetriever();
        r.setDataSource("/sdcard/zoe.mp4");
        assertTrue(r.isZoe());
        assertEquals(2, r.extractHtcDataCounts("ZJPG"));
        HtcIfHtcData data = r.extractHtcDataInformation("ZJPG");
        // Index 1 gives offset 200 and length 60 from the second triple, while index 2 is past the
        // count of 2 and throws.
        assertEquals(200, data.getOffset(1));
        assertEquals(60, data.getLength(1));
        try {
            data.getOffset(2);
            throw new AssertionError("index past the count");
        } catch (IndexOutOfBoundsException expected) {
        }
        // A key with no planted value gives -1.
        assertEquals(-1, r.extractHtcMetadataAsInt("ZCVR"));
        r.release();
    }

    @Test
    public void rejectsMalformedIndexesAndKeys() throws Exception {
        // A lone "0,100" is not a full triple, so the file is not recognised and its count is 0.
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/bad.mp4",
                HtcWrapMetadata.translateKeyToIntLE("ZJPG"), "0,100");
        HtcMediaMetadataRetriever r = new HtcMediaMetadataRetriever();
        r.setDataSource("/sdcard/bad.mp4");
        assertFalse(r.isZoe());
        assertEquals(0, r.extractHtcDataCounts("ZJPG"));
        // ZJPG is not accepted as an int metadata key, HMTT is not a data key, and a three-letter
        // key throws IllegalArgumentException.
        assertFalse(HtcWrapMetadata.isMetadataKeyValidForInt("ZJPG"));
        assertFalse(HtcWrapMetadata.isDataKeyValid("HMTT"));
        try {
            r.extractHtcMetadataAsInt("ZJP");
            throw new AssertionError("short key");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void readsAZoePictureFromTheFileItWasGiven() throws Exception {
        File zoe = zoe();
        HtcMediaMetadataRetriever r = new HtcMediaMetadataRetriever();
        r.setDataSource(zoe.getPath());
        // The entry 0,4,15 covers bytes 4 to 18, which hold "ZJPG", "picture" and "ZJPG"; only the
        // seven bytes between the markers come back.
        assertArrayEquals("picture".getBytes("US-ASCII"), r.extractHtcDataByIndexAsByteArray("ZJPG", 0));
    }

    @Test
    public void readsAZoePictureFromTheFileGivenWithHeaders() throws Exception {
        File zoe = zoe();
        HtcMediaMetadataRetriever r = new HtcMediaMetadataRetriever();
        // The overload with headers also keeps the path, and the block is read from the same file.
        r.setDataSource(zoe.getPath(), new java.util.HashMap<String, String>());
        assertArrayEquals("picture".getBytes("US-ASCII"), r.extractHtcDataByIndexAsByteArray("ZJPG", 0));
    }

    /** A Zoe clip whose ZJPG block holds the picture "picture" at offset 4. */
    private File zoe() throws Exception {
        // The file content and the planted index belong together: moving the offset, length or
        // markers changes what extractHtcDataByIndexAsByteArray returns.
        File zoe = folder.newFile("zoe.mp4");
        Files.write(zoe.toPath(), "....ZJPGpictureZJPG..".getBytes("US-ASCII"));
        ShadowMediaMetadataRetriever.addMetadata(zoe.getPath(), HtcWrapMetadata.translateKeyToIntLE("ZJPG"), "-1,0,1;0,4,15");
        return zoe;
    }
}
