/*
 * Finds faces with the platform FaceDetector and returns each as a square box of four ints: left,
 * top, width, height. Resource and file inputs first read only the image bounds, then decode a
 * subsampled RGB_565 bitmap that feeds the Bitmap overload. Only the file path overload scales
 * boxes back to full-image coordinates.
 */
package com.htc.opensense.facedetect;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.net.Uri;
import android.util.Log;

import com.htc.opensense.graphics.ImageUtil;
import com.htc.opensense.widget.SNLog;

public class FaceDetectAPI2 {
    private static final String TAG = FaceDetectAPI2.class.getSimpleName();

    /**
     * Halves both sides until their average fits, doubling the factor each time. For 2000x1500
     * against 500x500, the averages go 1750, then 875 (sample 2), then 437 (sample 4), so the
     * result is 4.
     */
    public static int countSampleValue(int originwidth, int originheight, int targetwidth, int targetheight) {

        int i = 1;
        int j = (targetwidth + targetheight) / 2;
        // Halve both sides until their average no longer exceeds the target average
        while ((originwidth + originheight) / 2 > j) {
            originwidth >>= 1;
            originheight >>= 1;
            i <<= 1;
        }
        return i;
    } 

    public static int[] face_detect(Resources res, int resourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options ();
        options.inPreferredConfig = Bitmap.Config.RGB_565; 
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(res, resourceId, options);

        int  targetWidth = 500 ;
        int  targetHeight= 500;
        int iWidth = options.outWidth;
        int iHeight = options.outHeight;

        // The sample factor comes from ImageUtil's rule, which bounds each side separately rather
        // than this class's average rule.
        int iSampleSize = ImageUtil.countSampleValue(iWidth, iHeight, targetWidth, targetHeight);
        options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = iSampleSize;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resourceId, options);
        // A failed decode yields null rather than an empty array.
        if (bitmap == null)
            return null;

        // Boxes stay in the subsampled bitmap's pixel space.
        return face_detect(bitmap);
    }

    public static int[] face_detect(Bitmap bm) {
        return face_detect(bm, null);
    }

    /**
     * orisize, when it has exactly two slots, receives the bitmap size before the odd-width trim.
     * The result always has at least four ints, and a single all-zero box stands for no face
     * found.
     */
    public static int[] face_detect(Bitmap bm, int[] orisize) {
        int iWidth = bm.getWidth();
        int iHeight = bm.getHeight();

        if( orisize != null && orisize.length == 2 ){
            orisize[0] = iWidth;
            orisize[1] = iHeight;
        }

        // FaceDetector needs an even width; drop the last column when it is odd.
        if ((iWidth & 1) != 0 && iWidth > 1) {
            iWidth--;
            bm = Bitmap.createBitmap(bm, 0, 0, iWidth, iHeight);
        }

        // The detector is sized to the trimmed bitmap and reports at most five faces.
        FaceDetector faceDetector = new FaceDetector(iWidth, iHeight, 5);
        FaceDetector.Face[] faces = new FaceDetector.Face[5];
        int faceCount = faceDetector.findFaces(bm, faces);
        int[] arrayOfInt;

        Log.d(TAG, "Google face:"+faceCount );
        if (faceCount == 0) {
          arrayOfInt = new int[4];
          arrayOfInt[0] = 0;
          arrayOfInt[1] = 0;
          arrayOfInt[2] = 0;
          arrayOfInt[3] = 0;
        }
        else {
          arrayOfInt = new int[faceCount * 4];
        }

        Log.d(TAG, "find face count : " + faceCount);
        for (int index = 0; index < faceCount; index++) {
          PointF ptf = new PointF(0.0F, 0.0F);
          faces[index].getMidPoint(ptf);
          // The box is centred on the midpoint between the eyes, with a side of twice the eye
          // distance. For a midpoint of (200,150) and an eye distance of 40, the box is
          // (160,110,80,80). The side is built from the truncated distance, so with 40.7 the box
          // is (159,109,80,80).
          int ipx = (int)(ptf.x - faces[index].eyesDistance());
          int ipy = (int)(ptf.y - faces[index].eyesDistance());
          int iWidth2 = 2 * (int)faces[index].eyesDistance();
          int iHeight2 = 2 * (int)faces[index].eyesDistance();
          arrayOfInt[(0 + index * 4)] = (ipx);
          arrayOfInt[(1 + index * 4)] = (ipy);
          arrayOfInt[(2 + index * 4)] = (iWidth2);
          arrayOfInt[(3 + index * 4)] = (iHeight2);
          SNLog.d(TAG, "px : " + ipx + " py : " + ipy + " width : " + iWidth2 + " heigth : " + iHeight2);
        }
        return arrayOfInt;
    }
    
    /**
     * Only the URI's path component is used, read as a file path.
     */
    public static int[] face_detect(Uri uri,int[] orisize) {
        return face_detect(uri.getPath(),orisize);
    }

    public static int[] face_detect(String path,int[] orisize) {
        BitmapFactory.Options options = new BitmapFactory.Options ();
        options.inPreferredConfig = Bitmap.Config.RGB_565; 
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        int  targetWidth = 500 ;
        int  targetHeight= 500;
        int iWidth = options.outWidth;
        int iHeight = options.outHeight;

        // Here orisize gets the full file dimensions from the bounds pass, not the decoded size.
        if( orisize != null && orisize.length == 2 ){
            orisize[0] = iWidth;
            orisize[1] = iHeight;
        }

        int iSampleSize = ImageUtil.countSampleValue(iWidth, iHeight, targetWidth, targetHeight);
        options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = iSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null)
            return null;
        int[] result = face_detect(bitmap);

        // Scales every value back to full-image coordinates. With a sample of 4, (40,30,20,20)
        // becomes (160,120,80,80), and the all-zero no-face box stays zero.
        if (iSampleSize > 1) {
            for (int i = 0; i < result.length; i++) {
              result[i] = iSampleSize * result[i];
            }
        }
        return result;
    }
}
