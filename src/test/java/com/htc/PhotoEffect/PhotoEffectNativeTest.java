/*
 * Drives the native face-effect wrapper on a synthetic RGBA picture. The picture has a known skin
 * square, so detection and effect results can be checked exactly. Every test detects first, then
 * applies effects that write into the wrapper's effect buffer, then closes the wrapper to release
 * its results. Integer return codes carry the outcome: 1 means applied, 0 means not applicable or
 * no face, 2 means no image yet, 3 means an unknown face index, and -1 means a bad input buffer.
 */
package com.htc.PhotoEffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntSupplier;

/** Face detection and beautify effects through the face-effect library. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEffectNativeTest {

    /**
     * The picture is W×H pixels at 4 bytes each, which is 100·80·4 = 32000 bytes.
     */
    private static final int W = 100;
    private static final int H = 80;

    /**
     * RGBA, blue, with a skin-toned 40x40 square at (20, 10) when face is true: green stripes
     * across it and two red eyes at (30, 20) and (50, 20).
     */
    private static byte[] image(boolean face) {
        // Pixel (x, y) starts at byte (y·W + x)·4, in R, G, B, A order.
        byte[] px = new byte[W * H * 4];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                int i = (y * W + x) * 4;
                boolean skin = face && x >= 20 && x < 60 && y >= 10 && y < 50;
                boolean eye = skin && y == 20 && (x == 30 || x == 50);
                px[i] = (byte) (skin ? 224 : 0);
                // Green inside the square stripes with a period of 8 pixels, as 172 − (x mod 8)·4:
                // x = 20 gives 172, x = 21 gives 168, and x = 27 gives 144. The eyes override the
                // stripes with 30.
                px[i + 1] = (byte) (eye ? 30 : skin ? 172 - x % 8 * 4 : 0);
                px[i + 2] = (byte) (eye ? 30 : skin ? 140 : 255);
                px[i + 3] = (byte) 255;
            }
        }
        return px;
    }

    @Test
    public void detectsAFaceAndAppliesAnEffect() {
        assertTrue(PhotoEffectNative.IsSupported());
        PhotoEffectNative effect = new PhotoEffectNative();
        byte[] picture = image(true);

        // Detection returns the number of faces found. The reported box has exclusive right and
        // bottom edges, matching the square's x < 60 and y < 50.
        assertEquals(1, effect.PhotoEffectDetection(picture, W, H, 1, 0));
        FaceInfo face = effect.GetDetectionResult()[0];
        assertEquals(20, face.left);
        assertEquals(10, face.top);
        assertEquals(60, face.right);
        assertEquals(50, face.bottom);

        assertEquals(1, effect.IsFaceSmoothingApplicability(0, 50, 0));
        assertEquals(1, effect.FaceSmoothing(0, 50, 0));
        assertTrue(effect.ApplyEffet());
        // Only one face was found.
        assertEquals(3, effect.TeethWhitening(1, 0));

        // Closing drops the detection results, so the result array reads null and the count reads
        // 0.
        effect.ClosePhotoEffect();
        assertNull(effect.GetDetectionResult());
        assertEquals(0, effect.GetDetectionResultCount());
    }

    @Test
    public void eachEffectChangesTheFaceBox() {
        PhotoEffectNative effect = new PhotoEffectNative();
        byte[] picture = image(true);
        assertEquals(1, effect.PhotoEffectDetection(picture, W, H, 1, 0));
        // All eight effects run against the same single detection, and each one rewrites the
        // effect buffer that is read after it.
        List<IntSupplier> effects = Arrays.asList(() -> effect.ExecBeautyEffect(0, 50, 0),
                () -> effect.FaceSmoothing(0, 50, 0), () -> effect.SkinColoring(0, 20, 10, 60, 50, 50, 0),
                () -> effect.RedEyesReduction(0), () -> effect.EyeResharp(0, 50, 0),
                () -> effect.TeethWhitening(0, 50), () -> effect.MouthResharp(0, 50), () -> effect.FaceResharp(0, 50));
        for (IntSupplier each : effects) {
            assertEquals(1, each.getAsInt());
            byte[] out = effect.GetEffectImageBuffer();
            assertFalse(Arrays.equals(picture, out));
            // W·4·10 = 4000 bytes cover rows 0–9, which lie above the face's top edge of 10, so
            // those rows must come back unchanged.
            assertTrue(Arrays.equals(picture, 0, W * 4 * 10, out, 0, W * 4 * 10)); // rows above the face kept
        }
        effect.ClosePhotoEffect();
    }

    @Test
    public void faceReshapeEnlargesTheFaceWithItsLevel() {
        PhotoEffectNative effect = new PhotoEffectNative();
        byte[] picture = image(true);
        // The fill zeroes all four bytes, alpha included, for rows 10–19 and columns 20–29. This
        // cuts a corner out of the skin square so that reshaping has room to grow into.
        for (int y = 10; y < 20; y++) {
            Arrays.fill(picture, (y * W + 20) * 4, (y * W + 30) * 4, (byte) 0); // a rounded top-left corner
        }
        assertEquals(1, effect.PhotoEffectDetection(picture, W, H, 1, 0));
        assertEquals(1, effect.FaceResharp(0, 0));
        // Level 0 gives the baseline skin count; level 50 must produce more skin-red pixels than
        // this.
        int level0 = skinPixels(effect.GetEffectImageBuffer());
        assertEquals(1, effect.FaceResharp(0, 50));
        assertTrue(skinPixels(effect.GetEffectImageBuffer()) > level0);
        effect.ClosePhotoEffect();
    }

    /**
     * Counts pixels whose red byte is exactly 224, the skin red. The comparison uses (byte) 224
     * because Java bytes are signed and that value is stored as -32.
     */
    private static int skinPixels(byte[] px) {
        int n = 0;
        for (int i = 0; i < px.length; i += 4) {
            n += px[i] == (byte) 224 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void faceSizeLimitsAndPicturesWithoutSkin() {
        PhotoEffectNative effect = new PhotoEffectNative();
        // The face is 40 pixels wide. A size range of 50–100 finds no face, while 20–40 finds it,
        // which shows that the upper bound is inclusive.
        assertEquals(0, effect.PhotoEffectDetection(image(true), W, H, 50, 100, 1, 0));
        assertEquals(1, effect.PhotoEffectDetection(image(true), W, H, 20, 40, 1, 0));
        // A picture without skin yields 0 faces and an empty result array, not null. A red-eye
        // query on face 0 then answers 0.
        assertEquals(0, effect.PhotoEffectDetection(image(false), W, H, 1, 0));
        assertEquals(0, effect.GetDetectionResult().length);
        assertEquals(0, effect.IsRedEyesReductionApplicability(0));
        // A 10-byte buffer is far shorter than the 32000 bytes that W and H imply, so detection
        // returns -1.
        assertEquals(-1, effect.PhotoEffectDetection(new byte[10], W, H, 1, 0));
        effect.ClosePhotoEffect();
    }

    @Test
    public void byteBufferEffectsWorkOnTheCallersBuffers() {
        PhotoEffectNative effect = new PhotoEffectNative();
        // The ByteBuffer variants take direct buffers supplied by the caller, one for the source
        // and one for the result.
        ByteBuffer original = ByteBuffer.allocateDirect(W * H * 4);
        original.put(image(true)).rewind();
        ByteBuffer result = ByteBuffer.allocateDirect(W * H * 4);

        assertEquals(1, effect.PhotoEffectDetectionforPhotoEffect(original, result, W, H, 1, 0));
        assertEquals(1, effect.TeethWhiteningbyByteBuffer(0, 50));
        // ByteBuffer.equals compares the remaining contents, so this checks that the effect output
        // differs from the source.
        assertNotEquals(original, effect.GetEffectImageByteBuffer());
        assertEquals(100, effect.GetEffectBoundValue(0));
        effect.ClosePhotoEffect();
    }

    @Test
    public void effectsBeforeDetectionReportAnEmptyImage() {
        PhotoEffectNative effect = new PhotoEffectNative();
        // Without a prior detection, both the array and the ByteBuffer effects return 2.
        assertEquals(2, effect.FaceSmoothing(0, 50, 0));
        assertEquals(2, effect.TeethWhiteningbyByteBuffer(0, 50));
    }
}
