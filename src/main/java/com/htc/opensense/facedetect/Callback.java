/*
 * Called once per detection; the array may be null, because report passes it on unchecked.
 */
package com.htc.opensense.facedetect;

/** Receives the faces that an engine found: four ints (left, top, width, height) per face. */
public interface Callback {
    void onFaceDetected(int[] faces);
}
