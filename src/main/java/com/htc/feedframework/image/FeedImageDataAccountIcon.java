/*
 * Describes an image that is the icon of an account type, identified only by that type string. The
 * type is both the validity test and the cache key. load builds the icon through BitmapUtilities
 * at a fixed 16 by 16 dp size, converted to pixels for the current screen density. writeToParcel
 * and CREATOR carry the area and then the type.
 */
package com.htc.feedframework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.htc.feedframework.util.BitmapUtilities;
import com.htc.feedframework.util.Logger;

/**
 * Account icon image data.
 */
class FeedImageDataAccountIcon extends FeedImageData {

    private final String m_strAccountType;

    protected FeedImageDataAccountIcon(int nImageArea, String accountType) {
        super(nImageArea);
        m_strAccountType = accountType;
    }

    @Override
    public String getCacheKey() {
        // The key is the type alone, so icons of the same account type in different areas give the
        // same key.
        return m_strAccountType;
    }

    @Override
    public boolean isValid() {
        return m_strAccountType != null && m_strAccountType.length() > 0;
    }

    @Override
    public Bitmap load(Context context, Bundle data) {
        long startTime = System.currentTimeMillis();
        Bitmap icon = null;
        final String accountType = m_strAccountType;

        // Without a Context there are no resources or display metrics to size the icon, so the
        // method returns before any load is attempted.
        if (context == null) {
            Logger.w(LOG_TAG, "%s : Context is null, cannot load icon : account=%s", this, accountType);
            return null;
        }
        Logger.df(LOG_TAG, ">>load %s : account=%s", this, accountType);

        float fPx = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding. At density 1.5, 16 * 1.5 + 0.5 = 24.5, which
        // truncates to 24 px. At density 2.625, 42.5 truncates to 42 px.
        int width = (int) ((DEFAULT_IMAGE_WIDTH_DP * fPx) + 0.5f);
        int height = (int) ((DEFAULT_IMAGE_HEIGHT_DP * fPx) + 0.5f);
        icon = BitmapUtilities.getAccountIcon(context, accountType, width, height);

        Logger.df(LOG_TAG, "<<load %s, %dms", this, System.currentTimeMillis() - startTime);
        return icon;
    }

    @Override
    public String toString() {
        return "AccountIcon@" + Integer.toHexString(hashCode());
    }

    // Parcelable Support.

    public static final Parcelable.Creator<FeedImageDataAccountIcon> CREATOR = new Parcelable.Creator<FeedImageDataAccountIcon>() {
        @Override
        public FeedImageDataAccountIcon createFromParcel(Parcel in) {
            // Reads in the same order that writeToParcel writes: the area int first, then the
            // account type string.
            return new FeedImageDataAccountIcon(in.readInt(), in.readString());
        }

        @Override
        public FeedImageDataAccountIcon[] newArray(int size) {
            return new FeedImageDataAccountIcon[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getArea());
        dest.writeString(m_strAccountType);
    }

    // Private Members.

    private static final float DEFAULT_IMAGE_WIDTH_DP  = 16.0f;
    private static final float DEFAULT_IMAGE_HEIGHT_DP = 16.0f;

}
