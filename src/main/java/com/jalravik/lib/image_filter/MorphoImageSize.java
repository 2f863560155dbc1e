/*
 * Width and height pair returned by the rotate and crop transforms, starting at 0x0.
 */
package com.jalravik.lib.image_filter;

public class MorphoImageSize {
    public int mWidth;
    public int mHeight;

    public MorphoImageSize() {
        mWidth = 0;
        mHeight = 0;
    }
}
