/*
 * Indexed entries, each with an int length and a long offset; an unusable index may raise
 * IndexOutOfBoundsException.
 */
package com.htc.wrap.android.media;

/**
 * The entries of one data key in a media file: how many there are and where each one lies.
 */
public interface HtcIfHtcData {
    int getCounts();

    int getLength(int index) throws IndexOutOfBoundsException;

    long getOffset(int index) throws IndexOutOfBoundsException;
}
