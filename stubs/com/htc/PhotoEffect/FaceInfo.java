/*
 * Stand-in for the face record that the face-effect library (libjni_fe) fills: the face's
 * rectangle in image pixels, right and bottom exclusive.
 */
package com.htc.PhotoEffect;

public class FaceInfo {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
