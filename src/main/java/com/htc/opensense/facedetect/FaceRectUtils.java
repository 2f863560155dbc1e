/*
 * A single static method turns face boxes into a crop rectangle through union, padding, minimum
 * size, aspect fitting, centring and clamping, in that order.
 */
package com.htc.opensense.facedetect;

/** Works out the part of an image that a crop should keep so that its faces stay in view. */
public class FaceRectUtils {
    /**
     * Unions the faces (four ints left, top, width, height each; all-zero entries are skipped),
     * grows the union by padding on each side, then returns the crop of the source
     * (left, top, right, bottom) that has the target's aspect ratio, is centred on the union and,
     * when fitInside is set, lies within the source. Null when there is no face.
     */
    public static int[] getUnionRectForMultiFace(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
            int[] faces, int padding, boolean keepRatio, boolean fitInside, int minSize) {
        // Rejecting non-positive sizes here also keeps the ratio division below from dividing by
        // zero.
        if (faces == null || srcWidth <= 0 || srcHeight <= 0 || dstWidth <= 0 || dstHeight <= 0) {
            return null;
        }
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
        for (int i = 0; i + 3 < faces.length; i += 4) {
            // Any box with a non-positive width or height is skipped, not only all-zero ones.
            if (faces[i + 2] <= 0 || faces[i + 3] <= 0) {
                continue;
            }
            left = Math.min(left, faces[i]);
            top = Math.min(top, faces[i + 1]);
            right = Math.max(right, faces[i] + faces[i + 2]);
            bottom = Math.max(bottom, faces[i + 1] + faces[i + 3]);
        }
        // Only true when no box was counted, since left is still Integer.MAX_VALUE.
        if (left > right) {
            return null;
        }
        left -= padding;
        top -= padding;
        right += padding;
        bottom += padding;
        float w = Math.max(right - left, minSize);
        float h = Math.max(bottom - top, minSize);
        if (keepRatio) {
            float ratio = (float) dstWidth / dstHeight;
            // Grows the short side so the box still covers the faces at the target ratio: a
            // 220×120 box for a 16:9 target becomes 220×123.75.
            if (w / h < ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
            if (fitInside && (w > srcWidth || h > srcHeight)) {
                float shrink = Math.min(srcWidth / w, srcHeight / h);
                w *= shrink;
                h *= shrink;
            }
        } else if (fitInside) {
            w = Math.min(w, srcWidth);
            h = Math.min(h, srcHeight);
        }
        float cx = (left + right) / 2f, cy = (top + bottom) / 2f;
        float l = cx - w / 2, t = cy - h / 2;
        // Keeps the crop within the source. Without fitInside the result may run past the edges or
        // go negative.
        if (fitInside) {
            l = Math.max(0, Math.min(l, srcWidth - w));
            t = Math.max(0, Math.min(t, srcHeight - h));
        }
        // Example: a 1000×800 source, a 16:9 target, one face at 100,100,200,100 and padding 10
        // give {90, 88, 310, 212}.
        return new int[] { Math.round(l), Math.round(t), Math.round(l + w), Math.round(t + h) };
    }
}
