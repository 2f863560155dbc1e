/*
 * Loads a Bitmap by opening the wrapped content Uri read-only through the caller's ContentResolver
 * and decoding the resulting stream. The only state is the Uri plus the area value held by the
 * superclass. writeToParcel and CREATOR carry both across a Parcel in the same order, so a rebuilt
 * instance has the same cache key. load runs synchronously. It returns null instead of throwing
 * when the file is missing or a stream cannot be created.
 */
package com.htc.feedframework.image;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.htc.feedframework.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * {@link FeedImageData} for Bitmap load from a Content Provider {@link Uri}.
 */
class FeedImageDataContentUri extends FeedImageData {

    /**
     * Reads the area int first and then the Uri, the order writeToParcel writes them; changing one
     * side without the other misreads the Parcel.
     */
    public static final Parcelable.Creator<FeedImageDataContentUri> CREATOR = new Parcelable.Creator<FeedImageDataContentUri>() {
        @Override
        public FeedImageDataContentUri createFromParcel(Parcel in) {
            return new FeedImageDataContentUri(in.readInt(), (Uri) in.readParcelable(
                    Uri.class.getClassLoader()));
        }

        @Override
        public FeedImageDataContentUri[] newArray(int size) {
            return new FeedImageDataContentUri[size];
        }
    };

    private final Uri m_Uri;

    protected FeedImageDataContentUri(int nArea, Uri uri) {
        super(nArea);
        m_Uri = uri;
    }

    @Override
    public String getCacheKey() {
        // The key is the full Uri text, so two instances for the same Uri share a cache entry
        // whatever their area.
        return m_Uri.toString();
    }

    @Override
    public boolean isValid() {
        return (m_Uri != null);
    }

    @Override
    public Bitmap load(Context context, Bundle options) {
        final long nLoadStartTime = System.currentTimeMillis();
        final Uri uri = m_Uri;
        if (context == null) {
            Logger.w(LOG_TAG, "%s : Context is null, cannot load image : uri=%s", this, uri);
            return null;
        }
        Logger.df(LOG_TAG, ">>load %s : uri=%s", this, uri);
        Bitmap bitmap = null;
        final ContentResolver contentResolver = context.getContentResolver();
        AssetFileDescriptor screenshotFd = null;

        try {
            // Only FileNotFoundException and IOException are caught below; any other exception
            // thrown while opening or decoding reaches the caller.
            screenshotFd = contentResolver.openAssetFileDescriptor(uri, "r");
            if (screenshotFd != null) {
                // decodeStream returns null when the data is not a decodable image, so bitmap also
                // stays null in that case.
                bitmap = BitmapFactory.decodeStream(screenshotFd.createInputStream());
            }
        } catch (FileNotFoundException e) {
            Logger.w(LOG_TAG, e, "       %s : File not found", this);
        } catch (IOException e) {
            Logger.w(LOG_TAG, e, "       %s : Unable to create input stream", this);
        } finally {
            // Once opened, the descriptor is closed on every path, and only after decoding has
            // finished reading its stream.
            if (screenshotFd != null) {
                try {
                    screenshotFd.close();
                } catch (IOException e) {
                    Logger.w(LOG_TAG, e, "       %s : Unable to close file descriptor", this);
                }
            }
        }

        Logger.df(LOG_TAG, "<<load %s, %dms", this, System.currentTimeMillis() - nLoadStartTime);
        return bitmap;
    }

    @Override
    public String toString() {
        return "ContentUri@" + Integer.toHexString(hashCode());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getArea());
        dest.writeParcelable(m_Uri, 0);
    }
}
