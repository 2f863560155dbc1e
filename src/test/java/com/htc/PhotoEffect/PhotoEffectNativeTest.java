package com.htc.PhotoEffect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

/** Face detection and beautify effects through the face-effect library. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEffectNativeTest {

    private static final int W = 100;
    private static final int H = 80;

    /** RGBA, blue, with a skin-toned 40x40 square at (20, 10) when face is true. */
    private static byte[] image(boolean face) {
        byte[] px = new byte[W * H * 4];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                int i = (y * W + x) * 4;
                boolean skin = face && x >= 20 && x < 60 && y >= 10 && y < 50;
                px[i] = (byte) (skin ? 224 : 0);
                px[i + 1] = (byte) (skin ? 172 : 0);
                px[i + 2] = (byte) (skin ? 140 : 255);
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

        assertEquals(1, effect.PhotoEffectDetection(picture, W, H, 1, 0));
        FaceInfo face = effect.GetDetectionResult()[0];
        assertEquals(20, face.left);
        assertEquals(10, face.top);
        assertEquals(60, face.right);
        assertEquals(50, face.bottom);

        assertEquals(1, effect.IsFaceSmoothingApplicability(0, 50, 0));
        assertEquals(1, effect.FaceSmoothing(0, 50, 0));
        assertArrayEquals(picture, effect.GetEffectImageBuffer());
        assertTrue(effect.ApplyEffet());
        // Only one face was found.
        assertEquals(3, effect.TeethWhitening(1, 0));

        effect.ClosePhotoEffect();
        assertNull(effect.GetDetectionResult());
        assertEquals(0, effect.GetDetectionResultCount());
    }

    @Test
    public void faceSizeLimitsAndPicturesWithoutSkin() {
        PhotoEffectNative effect = new PhotoEffectNative();
        assertEquals(0, effect.PhotoEffectDetection(image(true), W, H, 50, 100, 1, 0));
        assertEquals(1, effect.PhotoEffectDetection(image(true), W, H, 20, 40, 1, 0));
        assertEquals(0, effect.PhotoEffectDetection(image(false), W, H, 1, 0));
        assertEquals(0, effect.GetDetectionResult().length);
        assertEquals(0, effect.IsRedEyesReductionApplicability(0));
        assertEquals(-1, effect.PhotoEffectDetection(new byte[10], W, H, 1, 0));
        effect.ClosePhotoEffect();
    }

    @Test
    public void byteBufferEffectsWorkOnTheCallersBuffers() {
        PhotoEffectNative effect = new PhotoEffectNative();
        ByteBuffer original = ByteBuffer.allocateDirect(W * H * 4);
        original.put(image(true)).rewind();
        ByteBuffer result = ByteBuffer.allocateDirect(W * H * 4);

        assertEquals(1, effect.PhotoEffectDetectionforPhotoEffect(original, result, W, H, 1, 0));
        assertEquals(1, effect.TeethWhiteningbyByteBuffer(0, 1));
        assertEquals(original, effect.GetEffectImageByteBuffer());
        assertEquals(100, effect.GetEffectBoundValue(0));
        effect.ClosePhotoEffect();
    }
}
