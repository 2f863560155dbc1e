/*
 * Describes an image that is a contact's photo, identified by a contact Uri. load opens the photo
 * stream through ContactsContract for that Uri and decodes it with BitmapFactory. It returns null
 * when there is no Context or no photo stream. The Uri's string form is the cache key. The Uri
 * goes into a Parcel after the area int and is read back in the same order.
 */
package com.htc.feedframework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;

import com.htc.feedframework.util.Logger;

import java.io.InputStream;

/**
 * Contact photo image data.
 */
class FeedImageDataContactPhoto extends FeedImageData {

    private final Uri m_Uri;

    protected FeedImageDataContactPhoto(int nImageArea, Uri uri) {
        super(nImageArea);
        m_Uri = uri;
    }

    @Override
    public String getCacheKey() {
        // Call this only once isValid holds, because the key is built directly from m_Uri.
        return m_Uri.toString();
    }

    @Override
    public boolean isValid() {
        return m_Uri != null;
    }

    @Override
    public Bitmap load(Context context, Bundle data) {
        long startTime = System.currentTimeMillis();
        Bitmap bitmap = null;

        final Uri uri = m_Uri;

        if (context == null) {
            Logger.w(LOG_TAG, "%s : Context is null, cannot load photo : uri=%s", this, uri);
            return null;
        }
        Logger.df(LOG_TAG, ">>load %s : uri=%s", this, uri);

        final InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
        // A null stream means no photo is available for the Uri. The method then returns null, as
        // it also does when decoding fails.
        if (is != null)
            bitmap = BitmapFactory.decodeStream(is);

        Logger.df(LOG_TAG, "<<load %s, %dms", this, System.currentTimeMillis() - startTime);
        return bitmap;
    }

    @Override
    public String toString() {
        return "ContactPhoto@" + Integer.toHexString(hashCode());
    }

    // Parcelable Support.

    public static final Parcelable.Creator<FeedImageDataContactPhoto> CREATOR = new Parcelable.Creator<FeedImageDataContactPhoto>() {
        @Override
        public FeedImageDataContactPhoto createFromParcel(Parcel in) {
            // readParcelable needs Uri's class loader to rebuild the Uri written by
            // writeParcelable. A null Uri written there reads back as null and gives an invalid
            // instance.
            return new FeedImageDataContactPhoto(in.readInt(), (Uri) in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public FeedImageDataContactPhoto[] newArray(int size) {
            return new FeedImageDataContactPhoto[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getArea());
        dest.writeParcelable(m_Uri, 0);
    }

}
