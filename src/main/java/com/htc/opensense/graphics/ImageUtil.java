/*
 * Image-size helpers that read only bitmap bounds: one picks a power-of-two subsample factor, the
 * other reports a file's pixel size.
 */
package com.htc.opensense.graphics;

import android.graphics.BitmapFactory;

public class ImageUtil {

    public static int countSampleValue(int imageWidth, int imageHeight, int maxBoundaryWidth,
            int maxBoundaryHeight){
            int sampleSize = 1;
            // Keeps halving while half of either side still exceeds its bound. For 2000x1500
            // against 500x500, one halving gives 1000x750; then 500 and 375 no longer exceed, so
            // the result is 2.
            while (imageWidth >> 1 > maxBoundaryWidth || imageHeight >> 1 > maxBoundaryHeight) {
                imageWidth >>= 1;
                imageHeight >>= 1;
                sampleSize <<= 1;

            }
            return sampleSize;
    }

    public static int[] getOriginalSize(String path){
        if( path == null ){
            // A null path or a decode that throws gives -1 for both sides.
            return new int[]{ -1 , -1 };
        }

        int[] size = new int[2];
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            size[0] = opts.outWidth;
            size[1] = opts.outHeight;
        }catch (Exception e){
            size[0] = -1;
            size[1] = -1;
        }

        return size;
    }
}
