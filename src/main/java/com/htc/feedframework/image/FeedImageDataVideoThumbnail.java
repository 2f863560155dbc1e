/*
 * Extracts a single frame from a local video file as a Bitmap, using MediaMetadataRetriever. The
 * path string and area are the only state, written to and read from a Parcel in the same order.
 * load uses neither its Context nor its options. It returns null when the retriever cannot open
 * the file or produce a frame.
 */
package com.htc.feedframework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.htc.feedframework.util.Logger;

/**
 * {@link FeedImageData} for Bitmap load from video file.
 */
class FeedImageDataVideoThumbnail extends FeedImageData {

    public static final Parcelable.Creator<FeedImageDataVideoThumbnail> CREATOR = new Parcelable.Creator<FeedImageDataVideoThumbnail>() {
        @Override
        public FeedImageDataVideoThumbnail createFromParcel(Parcel in) {
            return new FeedImageDataVideoThumbnail(in.readInt(), in.readString());
        }

        @Override
        public FeedImageDataVideoThumbnail[] newArray(int size) {
            return new FeedImageDataVideoThumbnail[size];
        }
    };

    private final String m_strVideoFilePath;

    protected FeedImageDataVideoThumbnail(int nArea, String path) {
        super(nArea);
        m_strVideoFilePath = path;
    }

    @Override
    public String getCacheKey() {
        return m_strVideoFilePath.toString();
    }

    @Override
    public boolean isValid() {
        return (m_strVideoFilePath != null && m_strVideoFilePath.length() > 0);
    }

    @Override
    public Bitmap load(Context context, Bundle options) {
        final long nLoadStartTime = System.currentTimeMillis();
        final String strPath = m_strVideoFilePath;
        Logger.df(LOG_TAG, ">>load %s : path=%s", this, strPath);
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(strPath);
            // getFrameAtTime with no argument lets the retriever pick a representative frame; it
            // can return null, which load passes on unchanged.
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException ex) {
            // setDataSource throws IllegalArgumentException for a path it cannot use, so catching
            // RuntimeException covers a bad path as well as a failed frame extraction.
            Logger.w(LOG_TAG, ex, "       %s : Could not create video preview thumbnail", this);
        } finally {
            try {
                // The retriever is released on every path, including after a failed setDataSource.
                retriever.release(); // declared to throw IOException since Android 10
            } catch (java.io.IOException ex) {
                Logger.w(LOG_TAG, ex, "       %s : Could not release the retriever", this);
            }
        }
        Logger.df(LOG_TAG, "<<load %s, %dms", this, System.currentTimeMillis() - nLoadStartTime);
        return bitmap;
    }

    @Override
    public String toString() {
        return "VideoThumbnail@" + Integer.toHexString(hashCode());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getArea());
        dest.writeString(m_strVideoFilePath);
    }
}
