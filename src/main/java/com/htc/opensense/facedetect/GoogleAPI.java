/*
 * A lazily created singleton whose detection methods delegate to FaceDetectAPI2; the callback
 * forms also count faces through report.
 */
package com.htc.opensense.facedetect;

import android.graphics.Bitmap;
import android.net.Uri;

/** The face detection engine of the platform's android.media.FaceDetector, through FaceDetectAPI2. */
public class GoogleAPI implements IFaceDetect {
    private static GoogleAPI sInstance;

    public static synchronized GoogleAPI getInstance() {
        if (sInstance == null) {
            sInstance = new GoogleAPI();
        }
        return sInstance;
    }

    /**
     * Hands the raw array to the callback first, then counts. Null, or a single box with zero
     * width and height, counts 0; otherwise every four ints are one face, so 8 ints give 2 and a
     * trailing partial group is dropped.
     */
    static int report(int[] faces, Callback callback) {
        if (callback != null) {
            callback.onFaceDetected(faces);
        }
        if (faces == null || (faces.length == 4 && faces[2] == 0 && faces[3] == 0)) {
            return 0;
        }
        return faces.length / 4;
    }

    public int face_detect(Bitmap bitmap, Callback callback) {
        return report(face_detect(bitmap), callback);
    }

    public int face_detect(String filePath, Callback callback) {
        return report(face_detect(filePath), callback);
    }

    public int[] face_detect(Bitmap bitmap) {
        return FaceDetectAPI2.face_detect(bitmap);
    }

    public int[] face_detect(Bitmap bitmap, int[] orisize) {
        return FaceDetectAPI2.face_detect(bitmap, orisize);
    }

    public int[] face_detect(Uri uri) {
        // The Uri and path forms without orisize pass null for it.
        return FaceDetectAPI2.face_detect(uri, null);
    }

    public int[] face_detect(Uri uri, int[] orisize) {
        return FaceDetectAPI2.face_detect(uri, orisize);
    }

    public int[] face_detect(String path) {
        return FaceDetectAPI2.face_detect(path, null);
    }

    public int[] face_detect(String path, int[] orisize) {
        return FaceDetectAPI2.face_detect(path, orisize);
    }
}
