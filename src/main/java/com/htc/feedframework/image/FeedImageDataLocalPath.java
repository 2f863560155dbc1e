/*
 * Decodes an image file at a local path into a Bitmap, with a target size of 240 by 183.33 dp
 * converted to pixels. load first reads the file's own dimensions and keeps them in
 * m_OriginalDimens for getOriginalDimensions. It then uses them to choose the small-image argument
 * for the decode. The path string and area are the state that goes into a Parcel. The dimensions
 * are not parcelled; only a load on this instance fills them in.
 */
package com.htc.feedframework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.htc.feedframework.util.BitmapUtilities;
import com.htc.feedframework.util.Logger;

/**
 * {@link FeedImageData} for Bitmap load from local file path.
 *
 */
class FeedImageDataLocalPath extends FeedImageData {

    public static final Parcelable.Creator<FeedImageDataLocalPath> CREATOR = new Parcelable.Creator<FeedImageDataLocalPath>() {
        @Override
        public FeedImageDataLocalPath createFromParcel(Parcel in) {
            return new FeedImageDataLocalPath(in.readInt(), in.readString());
        }

        @Override
        public FeedImageDataLocalPath[] newArray(int size) {
            return new FeedImageDataLocalPath[size];
        }
    };

    private final String m_strUrl;

    /**
     * Null until load has run getImageDimensions, so getOriginalDimensions returns null before the
     * first load.
     */
    private Point m_OriginalDimens;

    private static final float DEFAULT_IMAGE_WIDTH_DP = 240;
    private static final float DEFAULT_IMAGE_HEIGHT_DP = 183.33f;

    protected FeedImageDataLocalPath(int nArea, String path) {
        super(nArea);
        m_strUrl = path;
    }

    @Override
    public String getCacheKey() {
        return m_strUrl;
    }

    @Override
    public Point getOriginalDimensions() {
        return m_OriginalDimens;
    }

    @Override
    public boolean isValid() {
        return (m_strUrl != null && m_strUrl.length() > 0);
    }

    @Override
    public Bitmap load(Context context, Bundle options) {
        final long nLoadStartTime = System.currentTimeMillis();
        final String strPath = m_strUrl;
        if (context == null) {
            Logger.w(LOG_TAG, "%s : Context is null, cannot load local image : path=%s", this,
                    strPath);
            return null;
        }
        Logger.df(LOG_TAG, ">>load %s : path=%s", this, strPath);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding: at density 2.0 the width is (int)(480 + 0.5) = 480
        // and the height (int)(366.66 + 0.5) = 367.
        int imageWidth = (int)(DEFAULT_IMAGE_WIDTH_DP * density + 0.5f);
        int imageHeight = (int)(DEFAULT_IMAGE_HEIGHT_DP * density + 0.5f);
        Bitmap bitmap = null;
        try {
            m_OriginalDimens = BitmapUtilities.getImageDimensions(strPath, m_OriginalDimens);
            // The dimensions are stored before decoding so getOriginalDimensions has them even if
            // decodeFile then fails; the fourth argument is 32 when isSmallImage reports the size
            // as small and 16 otherwise.
            bitmap = BitmapUtilities.decodeFile(strPath, imageWidth, imageHeight,
                    BitmapUtilities.isSmallImage(m_OriginalDimens.x, m_OriginalDimens.y) ? 32 : 16,
                    true, options);
        } catch (OutOfMemoryError e) {
            // Only OutOfMemoryError is caught here, so running out of memory while decoding is
            // logged and yields null, while other exceptions from BitmapUtilities pass to the
            // caller.
            Logger.w(LOG_TAG, e, "       %s : Out of memory", this);
        }
        if (bitmap != null) {
            Logger.df(LOG_TAG, "       %s : Loaded bitmap [%dx%d]", this, bitmap.getWidth(),
                    bitmap.getHeight());
        }
        Logger.df(LOG_TAG, "<<load %s, %dms", this, System.currentTimeMillis() - nLoadStartTime);
        return bitmap;
    }

    @Override
    public String toString() {
        return "LocalPath@" + Integer.toHexString(hashCode());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getArea());
        dest.writeString(m_strUrl);
    }
}
