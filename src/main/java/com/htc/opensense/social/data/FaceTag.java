/*
 * A plain data holder with public fields and a no-argument constructor, filled field by field.
 */
package com.htc.opensense.social.data;

/** A person tagged on a photo: the face's centre and size as fractions of the photo's size. */
public class FaceTag {
    public String id;
    public String tagged_uid;
    public float center_x;
    public float center_y;
    public float width;
    public float height;

    public FaceTag() {
    }
}
