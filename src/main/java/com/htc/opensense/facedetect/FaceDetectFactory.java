/*
 * Maps an engine name to a face-detection engine. "google_api" gives GoogleAPI, and every other
 * name, null included, gives PhotoEffectAPI.
 */
package com.htc.opensense.facedetect;

public class FaceDetectFactory {
    public FaceDetectFactory() {}

    public static IFaceDetect getEngine(String s) {
        if("photo_effect_api".equals(s))
            return PhotoEffectAPI.getInstance();
        if("google_api".equals(s))
            return GoogleAPI.getInstance();
        return PhotoEffectAPI.getInstance();
    }
}
