/*
 * Static entry point for face detection: every face_detect overload first calls ensureInit and
 * then forwards its arguments unchanged to one cached IFaceDetect engine. The engine is chosen
 * once, on first use, from a system property. Later calls reuse it, so changing the property
 * afterwards has no effect.
 */
package com.htc.opensense.facedetect;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.htc.opensense.widget.SystemWrapper;

public class FaceDetectExecutor {

    private static final String TAG = FaceDetectExecutor.class.getSimpleName();
    /**
     * Stays null until the first face_detect call, then holds the engine for the life of the
     * class.
     */
    private static IFaceDetect mExecutorDetect = null;

    private static void ensureInit() {
        if (mExecutorDetect == null) {
            mExecutorDetect = getDefaultAPI();
        }
    }

    public static int face_detect(Bitmap bitmap, Callback callback) {
        ensureInit();

        return mExecutorDetect.face_detect(bitmap, callback);
    }

    public static int face_detect(String filePath, Callback callback) {
        ensureInit();

        return mExecutorDetect.face_detect(filePath, callback);
    }

    public static int[] face_detect(Bitmap bitmap) {
        ensureInit();

        return mExecutorDetect.face_detect(bitmap);
    }

    public static int[] face_detect(Bitmap bitmap, int[] orisize) {
        ensureInit();

        return mExecutorDetect.face_detect(bitmap, orisize);
    }

    public static int[] face_detect(Uri uri) {
        ensureInit();

        return mExecutorDetect.face_detect(uri);
    }

    public static int[] face_detect(Uri uri, int[] orisize) {
        ensureInit();

        return mExecutorDetect.face_detect(uri, orisize);
    }

    public static int[] face_detect(String path) {
        ensureInit();

        return mExecutorDetect.face_detect(path);
    }

    public static int[] face_detect(String path, int[] orisize) {
        ensureInit();

        return mExecutorDetect.face_detect(path, orisize);
    }

    /**
     * "google_api" selects GoogleAPI, and "photo_effect_api" selects PhotoEffectAPI; that value is
     * also the one passed as the default. Any other value falls back to GoogleAPI.
     */
    private static IFaceDetect getDefaultAPI() {
        String lib = SystemWrapper.SystemProperties.get("com.htc.opensense.HtcFaceDetect", "photo_effect_api");
        Log.d(TAG, "Use : "+lib);
        if ("google_api".equals(lib)) {
            return GoogleAPI.getInstance();
        } else if ("photo_effect_api".equals(lib)) {
            return PhotoEffectAPI.getInstance();
        } else {
            return GoogleAPI.getInstance();
        }
    }
}
