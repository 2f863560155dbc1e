/*
 * Its own sInstance and static getInstance hide GoogleAPI's, so the two getInstance calls return
 * two separate objects with the same detection behaviour.
 */
package com.htc.opensense.facedetect;

/**
 * The photo-effect face detection engine. Its native detector is not part of this library, so it
 * detects with the platform detector of {@link GoogleAPI}.
 */
public class PhotoEffectAPI extends GoogleAPI {
    private static PhotoEffectAPI sInstance;

    public static synchronized PhotoEffectAPI getInstance() {
        if (sInstance == null) {
            sInstance = new PhotoEffectAPI();
        }
        return sInstance;
    }
}
