/*
 * Each input kind (Bitmap, Uri, path) has an array form, with or without orisize. Only the Bitmap
 * and path kinds also have a counting callback form.
 */
package com.htc.opensense.facedetect;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A face detection engine. The int[] results hold four ints (left, top, width, height) per face,
 * four zeros when no face is found; the callback forms hand that result to the callback and
 * return the number of faces.
 */
public interface IFaceDetect {
    /**
     * No callback form takes a Uri.
     */
    int face_detect(Bitmap bitmap, Callback callback);
    int face_detect(String filePath, Callback callback);
    int[] face_detect(Bitmap bitmap);
    int[] face_detect(Bitmap bitmap, int[] orisize);
    int[] face_detect(Uri uri);
    int[] face_detect(Uri uri, int[] orisize);
    int[] face_detect(String path);
    int[] face_detect(String path, int[] orisize);
}
