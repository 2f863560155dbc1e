package com.htc.feedframework.image;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class defines the data for image.
 */
public abstract class HtcFeedImageData extends FeedImageData implements Parcelable {
    public HtcFeedImageData(int i_nArea){
        super(i_nArea);
    }

    /**
     * Load image
     * @param i_context The context
     * @return a bitmap or drawable, or null if could not load the image
     */
    public abstract Object load(Context i_context);

    /** Loads through {@link #load(Context)}; the options are not used. */
    @Override
    public Object load(Context i_context, Bundle i_options) {
        return load(i_context);
    }

    /** The given type is not used; only the area is passed on. */
    public HtcFeedImageData(FeedImageData.Type i_Type, int i_nArea){
        super(i_nArea);
    }

    /**
     * Create a FeedImageData with given image URI.<br>
     * Once FeedBaseImage holds this, it loads and displays the image of given URI
     * @param i_nArea Supported area of this FeedImageData object
     * @param i_Uri The URI of a local resource
     * @hide
     */
    static public HtcFeedImageData createLocalPathImageData(int i_nArea, String i_Uri){
        // Neither argument is checked. A null path is stored as is and becomes a null cache key,
        // which ImageRamCache never caches.
        return new HtcLocalPathImageData(i_nArea, i_Uri);
    }
    /**
     * Create a FeedImageData with given image URI.<br>
     * Once FeedBaseImage holds this, it loads and displays the image of given URI
     * @param i_nArea Supported area of this FeedImageData object
     * @param i_Uri The URI pointing to a remote resource
     * @hide
     */
    static public HtcFeedImageData createRemotePathImageData(int i_nArea, String i_Uri){
        return new HtcRemotePathImageData(i_nArea, i_Uri);
    }
    /**
     * Create a FeedImageData with given image content URI.<br>
     * Once FeedBaseImage holds this, it loads and displays the image of given content URI
     * @param i_nArea Supported area of this FeedImageData object
     * @param i_Uri the Content URI refrenced by its location in the platform data
     * @hide
     */
    static public HtcFeedImageData createContentUriImageData(int i_nArea, Uri i_Uri){
        return new HtcContentUriImageData(i_nArea, i_Uri);
    }
    /**
     * Create a FeedImageData with given contact photo Uri.<br>
     * Once FeedBaseImage holds this, it loads and displays the image of given URI
     * @param i_nArea Supported area of this FeedImageData object
     * @param i_Uri The URI pointing to a contact photo
     * @hide
     */
    static public HtcFeedImageData createContactPhotoImageData(int i_nArea, Uri i_Uri){
        return new HtcContactPhotoImageData(i_nArea, i_Uri);
    }
    /**
     * Create a FeedImageData with given package name.
     * @param i_nArea Supported area of this FeedImageData object
     * @param i_strPackageName Full qualified package name
     * @hide
     */
    static public HtcFeedImageData createApplicationIconImageData(int i_nArea, String i_strPackageName){
        // The explicit null means an application icon with no activity. It is parceled and read
        // back as null, and the cache key ends in "/null".
        return new HtcAppIconImageData(i_nArea, i_strPackageName, (String)null);
    }
    /**
     * Create a FeedImageData with given package name and activity name
     * @param i_nArea Supported area of this FeedImageData object
     * @param i_strPackageName Full qualified package name
     * @param i_strActivityName Full qualified activity name
     * @return a class implementing IAppIconImageData
     * @hide
     */
    static public HtcFeedImageData createActivityIconImageData(int i_nArea, String i_strPackageName, String i_strActivityName){
        return new HtcAppIconImageData(i_nArea, i_strPackageName, i_strActivityName);
    }

    /**
     * Create a FeedImageData with given package name and icon resource ID.
     * @param i_nArea Supported area of this FeedImageData object
     * @param i_strPackageName Full qualified package name
     * @param i_nResourceId Resource ID of icon
     * @hide
     */
    static public HtcFeedImageData createPackageResourceImageData(int i_nArea, String i_strPackageName, int i_nResourceId){
        // The cache key joins the package and the decimal ID: package "a.b" with ID 42 gives
        // "a.b/42".
        return new HtcPackageResourceImageData(i_nArea, i_strPackageName, i_nResourceId);
    }
    /**
     * Create a FeedImageData with given account type.
     * @param i_nArea Supported area of this FeedImageData object
     * @param i_strAccountType Full qualified account type
     * @hide
     */
    static public HtcFeedImageData createAccountIconImageData(int i_nArea, String i_strAccountType){
        return new HtcAccountIconImageData(i_nArea, i_strAccountType);
    }

    /** A basic URI image data */
    static class HtcRemotePathImageData extends HtcFeedImageData implements FeedImageData.IFeedImageData.IRemotePathImageData{
        private final String m_strUrl;

        /**
         * Private, so instances come only from the static factories of HtcFeedImageData and from
         * CREATOR.
         */
        private HtcRemotePathImageData(int i_nArea, String i_strUrl){
            super(i_nArea);
            m_strUrl = i_strUrl;
        }
        /**
         * Load image
         * @param i_context The context
         * @return a bitmap or null if could not load the bitmap
         */
        public Object load(Context i_context) {
            return new FeedImageDataRemotePath(getArea(), m_strUrl).load(i_context, null);
        }
        /**
         * Returns whether the data can be loaded.
         * In general, the return value should be 'true' if any subclass field is valid.
         * For example, if the app icon data holds a package name, true should be returned.
         * @return True if the data can be loaded.
         */
        public boolean isValid() {
            return m_strUrl != null && m_strUrl.length() > 0;
        }
        /**
         * Get URL
         * @return The URL
         */
        public String getUri() {
            return m_strUrl;
        }
        /**
         * Get cache key of image loading result.
         */
        public String getCacheKey() {
            // The raw string is the key and carries no type prefix. A remote and a local path with
            // the same text share one ImageRamCache entry, and a null or empty string is never
            // cached there.
            return m_strUrl;
        }

        @Override
        public int describeContents() {
            // 0 means the written content holds no file descriptors, only an int and a string.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order is the wire format: area, then URI. createFromParcel reads them in the
            // same order because Java evaluates constructor arguments left to right. Reorder both
            // sides or neither.
            dest.writeInt(getArea());
            dest.writeString(getUri());
        }

        /**
         * Parcel finds this field by reflection, so it must stay public, static, final and named
         * CREATOR.
         */
        static public final Parcelable.Creator<HtcRemotePathImageData> CREATOR
        = new Parcelable.Creator<HtcRemotePathImageData>() {
            public HtcRemotePathImageData createFromParcel(Parcel in) {
                return new HtcRemotePathImageData(in.readInt(),
                        in.readString());
            }

            // Required by Parcelable.Creator for arrays. The slots stay null until filled.
            public HtcRemotePathImageData[] newArray(int size) {
                return new HtcRemotePathImageData[size];
            }
        };
    }

    /** A basic URI image data */
    static class HtcLocalPathImageData extends HtcFeedImageData implements FeedImageData.IFeedImageData.ILocalPathImageData{
        private final String m_strUrl;

        private HtcLocalPathImageData(int i_nArea, String i_strUrl){
            super(i_nArea);
            m_strUrl = i_strUrl;
        }
        /**
         * Load image
         * @param i_context The context
         * @return a bitmap or null if could not load the bitmap
         */
        public Object load(Context i_context) {
            return new FeedImageDataLocalPath(getArea(), m_strUrl).load(i_context, null);
        }
        /**
         * Returns whether the data can be loaded.
         * In general, the return value should be 'true' if any subclass field is valid.
         * For example, if the app icon data holds a package name, true should be returned.
         * @return True if the data can be loaded.
         */
        public boolean isValid() {
            return m_strUrl != null && m_strUrl.length() > 0;
        }
        /**
         * Get URL
         * @return The URL
         */
        public String getUri() {
            return m_strUrl;
        }
        /**
         * Get cache key of image loading result.
         */
        public String getCacheKey() {
            // Same key scheme as HtcRemotePathImageData, so equal strings of either type collide.
            return m_strUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same layout as HtcRemotePathImageData: area, then path string. The reader depends on
            // this order.
            dest.writeInt(getArea());
            dest.writeString(getUri());
        }

        static public final Parcelable.Creator<HtcLocalPathImageData> CREATOR
        = new Parcelable.Creator<HtcLocalPathImageData>() {
            public HtcLocalPathImageData createFromParcel(Parcel in) {
                return new HtcLocalPathImageData(in.readInt(),
                        in.readString());
            }

            public HtcLocalPathImageData[] newArray(int size) {
                return new HtcLocalPathImageData[size];
            }
        };
    }
    /** A basic image data with content URI */
    static class HtcContentUriImageData extends HtcFeedImageData implements FeedImageData.IFeedImageData.IContentUriImageData{
        private final Uri m_Uri;

        private HtcContentUriImageData(int i_nArea, Uri i_Uri){
            super(i_nArea);
            m_Uri = i_Uri;
        }
        /**
         * Load image
         * @param i_context The context
         * @return a bitmap or null if could not load the bitmap
         */
        public Object load(Context i_context) {
            return new FeedImageDataContentUri(getArea(), m_Uri).load(i_context, null);
        }
        /**
         * Returns whether the data can be loaded.
         * In general, the return value should be 'true' if any subclass field is valid.
         * For example, if the app icon data holds a package name, true should be returned.
         * @return True if the data can be loaded.
         */
        public boolean isValid() {
            return m_Uri != null;
        }
        /**
         * Get URI
         * @return The URI
         */
        public Uri getUri() {
            return m_Uri;
        }
        /**
         * Get cache key of image loading result.
         */
        public String getCacheKey() {
            // Requires a non-null URI, because toString on null throws NullPointerException.
            // HtcContactPhotoImageData builds the same key for an equal URI.
            return m_Uri.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(getArea());
            // writeParcelable records the Uri class name before its contents, so the reader must
            // pass a loader that can resolve Uri. A null Uri is written and read back as null.
            dest.writeParcelable(getUri(), 0);
        }

        static public final Parcelable.Creator<HtcContentUriImageData> CREATOR
        = new Parcelable.Creator<HtcContentUriImageData>() {
            public HtcContentUriImageData createFromParcel(Parcel in) {
                // Area is read first, matching the write order. The cast is needed because
                // readParcelable is declared for any Parcelable.
                return new HtcContentUriImageData(in.readInt(),
                        (Uri) in.readParcelable(Uri.class.getClassLoader()));
            }

            public HtcContentUriImageData[] newArray(int size) {
                return new HtcContentUriImageData[size];
            }
        };
    }
    /** an image data with contact photo Uri */
    static class HtcContactPhotoImageData extends HtcFeedImageData implements FeedImageData.IFeedImageData.IContentUriImageData{
        private final Uri m_Uri;

        private HtcContactPhotoImageData(int i_nArea, Uri i_Uri){
            super(i_nArea);
            m_Uri = i_Uri;
        }
        /**
         * Load image
         * @param i_context The context
         * @return a bitmap or null if could not load the bitmap
         */
        public Object load(Context i_context) {
            return new FeedImageDataContactPhoto(getArea(), m_Uri).load(i_context, null);
        }
        /**
         * Returns whether the data can be loaded.
         * In general, the return value should be 'true' if any subclass field is valid.
         * For example, if the app icon data holds a package name, true should be returned.
         * @return True if the data can be loaded.
         */
        public boolean isValid() {
            return m_Uri != null;
        }
        /**
         * Get URI
         * @return The URI
         */
        public Uri getUri() {
            return m_Uri;
        }
        /**
         * Get cache key of image loading result.
         */
        public String getCacheKey() {
            // The key is identical to HtcContentUriImageData's for the same URI, so both types
            // share cached bitmaps and face or AOI info.
            return m_Uri.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(getArea());
            // Same layout as HtcContentUriImageData: area, then the Uri via writeParcelable.
            dest.writeParcelable(getUri(), 0);
        }

        static public final Parcelable.Creator<HtcContactPhotoImageData> CREATOR
        = new Parcelable.Creator<HtcContactPhotoImageData>() {
            public HtcContactPhotoImageData createFromParcel(Parcel in) {
                return new HtcContactPhotoImageData(in.readInt(),
                        (Uri) in.readParcelable(Uri.class.getClassLoader()));
            }

            public HtcContactPhotoImageData[] newArray(int size) {
                return new HtcContactPhotoImageData[size];
            }
        };
    }
    /** an image data with given package name and activity name. */
    static class HtcAppIconImageData extends HtcFeedImageData implements FeedImageData.IFeedImageData.IAppIconImageData{
        private final String m_strPackageName;
        private final String m_strActivityName;

        private HtcAppIconImageData(int i_nArea, String i_strPackageName, String i_strActivityName){
            super(i_nArea);
            m_strPackageName = i_strPackageName;
            m_strActivityName = i_strActivityName;
        }
        /**
         * Load image
         * @param i_context The context
         * @return a bitmap or null if could not load the bitmap
         */
        public Object load(Context i_context) {
            return new FeedImageDataAppIcon(getArea(), m_strPackageName, m_strActivityName).load(i_context, null);
        }
        /**
         * Returns whether the data can be loaded.
         * In general, the return value should be 'true' if any subclass field is valid.
         * For example, if the app icon data holds a package name, true should be returned.
         * @return True if the data can be loaded.
         */
        public boolean isValid() {
            return m_strPackageName != null && m_strPackageName.length() > 0;
        }
        /**
         * Get package name
         * @return package name
         */
        public String getPackageName() {
            return m_strPackageName;
        }
        /**
         * Get activity name
         * @return activity
         */
        public String getActivityName() {
            return m_strActivityName;
        }
        /**
         * Get cache key of image loading result.
         */
        public String getCacheKey() {
            // String concatenation writes a null activity as "null". Package "a.b" gives
            // "a.b/null" without an activity, and "a.b/a.b.Main" with activity "a.b.Main".
            return m_strPackageName + "/" + m_strActivityName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(getArea());
            // The order is area, package, activity. The reader takes two strings in a row, so
            // swapping these writes would swap package and activity on the receiving side without
            // any error.
            dest.writeString(getPackageName());
            dest.writeString(getActivityName());
        }

        static public final Parcelable.Creator<HtcAppIconImageData> CREATOR
        = new Parcelable.Creator<HtcAppIconImageData>() {
            public HtcAppIconImageData createFromParcel(Parcel in) {
                return new HtcAppIconImageData(in.readInt(),
                        in.readString(),
                        in.readString());
            }

            public HtcAppIconImageData[] newArray(int size) {
                return new HtcAppIconImageData[size];
            }
        };

    }
    /** an image data with given package name and icon resource ID. */
    static class HtcPackageResourceImageData extends HtcFeedImageData implements FeedImageData.IFeedImageData.IPackageResourceImageData{
        private final String m_strPackageName;
        private final int m_nResourceId;

        private HtcPackageResourceImageData(int i_nArea, String i_strPackageName, int i_nResourceId){
            super(i_nArea);
            m_strPackageName = i_strPackageName;
            m_nResourceId = i_nResourceId;
        }
        /**
         * Load image
         * @param i_context The context
         * @return a bitmap or null if could not load the bitmap
         */
        public Object load(Context i_context) {
            return new FeedImageDataPackageResource(getArea(), m_strPackageName, m_nResourceId).load(i_context, null);
        }
        /**
         * Returns whether the data can be loaded.
         * In general, the return value should be 'true' if any subclass field is valid.
         * For example, if the app icon data holds a package name, true should be returned.
         * @return True if the data can be loaded.
         */
        public boolean isValid() {
            return m_strPackageName != null && m_strPackageName.length() > 0 && m_nResourceId != 0;
        }
        /**
         * Get package name
         * @return package name
         */
        public String getPackageName() {
            return m_strPackageName;
        }
        /**
         * Get resource ID
         * @return resource ID
         */
        public int getResourceId() {
            return m_nResourceId;
        }
        /**
         * Get cache key of image loading result.
         */
        public String getCacheKey() {
            // A resource ID of 0 still yields a key, such as "a.b/0".
            return m_strPackageName + "/" + m_nResourceId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(getArea());
            dest.writeString(getPackageName());
            // The order is area, string, int. createFromParcel reads the same sequence, and
            // readInt after a mismatched readString gives garbage rather than an exception.
            dest.writeInt(getResourceId());
        }

        static public final Parcelable.Creator<HtcPackageResourceImageData> CREATOR
        = new Parcelable.Creator<HtcPackageResourceImageData>() {
            public HtcPackageResourceImageData createFromParcel(Parcel in) {
                return new HtcPackageResourceImageData(in.readInt(),
                        in.readString(),
                        in.readInt());
            }

            public HtcPackageResourceImageData[] newArray(int size) {
                return new HtcPackageResourceImageData[size];
            }
        };

    }
    /** an image data with given account type */
    static class HtcAccountIconImageData extends HtcFeedImageData implements FeedImageData.IFeedImageData.IAccountIconImageData{
        private final String m_strAccountType;

        private HtcAccountIconImageData(int i_nArea, String i_strAccountType){
            super(i_nArea);
            m_strAccountType = i_strAccountType;
        }
        /**
         * Load image
         * @param i_context The context
         * @return a bitmap or null if could not load the bitmap
         */
        public Object load(Context i_context) {
            return new FeedImageDataAccountIcon(getArea(), m_strAccountType).load(i_context, null);
        }
        /**
         * Returns whether the data can be loaded.
         * In general, the return value should be 'true' if any subclass field is valid.
         * For example, if the app icon data holds a package name, true should be returned.
         * @return True if the data can be loaded.
         */
        public boolean isValid() {
            return m_strAccountType != null && m_strAccountType.length() > 0;
        }
        /**
         * Get account type
         * @return The account type
         */
        public String getAccountType() {
            return m_strAccountType;
        }
        /**
         * Get cache key of image loading result.
         */
        public String getCacheKey() {
            // The account type alone is the key. An account type equal to a path string from
            // another image data maps to the same cache entry.
            return m_strAccountType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(getArea());
            // Area, then account type, matching createFromParcel.
            dest.writeString(getAccountType());
        }

        static public final Parcelable.Creator<HtcAccountIconImageData> CREATOR
        = new Parcelable.Creator<HtcAccountIconImageData>() {
            public HtcAccountIconImageData createFromParcel(Parcel in) {
                return new HtcAccountIconImageData(in.readInt(),
                        in.readString());
            }

            public HtcAccountIconImageData[] newArray(int size) {
                return new HtcAccountIconImageData[size];
            }
        };

    }
}
