/*
 * Abstract, parcelable description of one image of a feed item, tied to an int area of the item's
 * view. Concrete subclasses must give a cache key and a validity check. A subclass that can load
 * overrides load; the base load, cancelLoading, getOriginalDimensions and shouldDetectAoi do
 * nothing or return null or false. The static factories each pick one concrete loader class of
 * this package, and createImageDataFromUri chooses one by URI scheme or returns null.
 */
package com.htc.feedframework.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;

/**
 * Describes an image of a feed item, for the area of the item's view that shows it, and loads it.
 * The static factories hand out the loaders of this package.
 */
public abstract class FeedImageData implements Parcelable {
    /**
     * Protected so subclasses can log with it; it comes from FeedImageData itself, so it never
     * holds a subclass's name.
     */
    protected static final String LOG_TAG = FeedImageData.class.getSimpleName();

    /** The kinds of image that the factories create. */
    public enum Type { REMOTE_PATH, LOCAL_PATH, CONTENT_URI, CONTACT_PHOTO, APP_ICON, PACKAGE_RESOURCE, ACCOUNT_ICON, VIDEO_THUMBNAIL }

    /** The kinds of image data, as the host sees them. */
    public interface IFeedImageData {
        /**
         * These interfaces add no methods, so they only let the host tell image kinds apart by
         * type.
         */
        public interface IRemotePathImageData extends IFeedImageData {}
        public interface ILocalPathImageData extends IFeedImageData {}
        public interface IContentUriImageData extends IFeedImageData {}
        public interface IAppIconImageData extends IFeedImageData {}
        public interface IPackageResourceImageData extends IFeedImageData {}
        public interface IAccountIconImageData extends IFeedImageData {}
    }

    /**
     * Set once in the constructor and never changed; this class never checks its range.
     */
    private final int m_nArea;

    public FeedImageData(int nArea) {
        m_nArea = nArea;
    }

    /** The area of the feed view that this image is for. */
    public int getArea() {
        return m_nArea;
    }

    /** The key under which the loaded image is cached. */
    public abstract String getCacheKey();

    /** Whether the data can be loaded. */
    public abstract boolean isValid();

    /** Loads the image: a Bitmap or a Drawable, or null when it can't be loaded. */
    public Object load(Context context, Bundle options) {
        // The default for loaders that cannot load, so a caller must treat null as "no image".
        return null;
    }

    /** Asks a load in progress to stop; a loader that can stop overrides it. */
    public void cancelLoading() {
    }

    /** The size of the image before it was scaled for loading, or null if not known. */
    public Point getOriginalDimensions() {
        return null;
    }

    /** Whether the host should look for faces in the loaded image to choose its crop. */
    public boolean shouldDetectAoi() {
        return false;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are zero; concrete subclasses must still
        // implement writeToParcel.
        return 0;
    }

    public static FeedImageData createAccountIconImageData(int nArea, String accountType) {
        return new FeedImageDataAccountIcon(nArea, accountType);
    }

    public static FeedImageData createApplicationIconImageData(int nArea, String packageName) {
        // Uses the same loader as createActivityIconImageData, with the activity name set to null.
        return new FeedImageDataAppIcon(nArea, packageName, null);
    }

    public static FeedImageData createActivityIconImageData(int nArea, String packageName, String activityName) {
        return new FeedImageDataAppIcon(nArea, packageName, activityName);
    }

    public static FeedImageData createPackageResourceImageData(int nArea, String packageName, int resourceId) {
        return new FeedImageDataPackageResource(nArea, packageName, resourceId);
    }

    public static FeedImageData createLocalPathImageData(int nArea, String path) {
        return new FeedImageDataLocalPath(nArea, path);
    }

    public static FeedImageData createRemotePathImageData(int nArea, String url) {
        return new FeedImageDataRemotePath(nArea, url);
    }

    public static FeedImageData createVideoThumbnailImageData(int nArea, String path) {
        return new FeedImageDataVideoThumbnail(nArea, path);
    }

    /**
     * Picks the loader by the URI's scheme: android.resource (package resource), content (a
     * contact's photo or any other content), file (local path), http/https (remote).
     */
    public static FeedImageData createImageDataFromUri(int nArea, Uri uri) {
        // A null URI gives a null scheme, which matches no branch below, so the method returns
        // null rather than throwing.
        String scheme = uri == null ? null : uri.getScheme();
        // Each comparison calls equals on the constant, so a null scheme is safe. The match is
        // case-sensitive, so a scheme written "HTTP" falls through to null.
        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            return new FeedImageDataPackageResource(nArea, uri);
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            if (ContactsContract.AUTHORITY.equals(uri.getAuthority())) {
                return new FeedImageDataContactPhoto(nArea, uri);
            }
            return new FeedImageDataContentUri(nArea, uri);
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            return new FeedImageDataLocalPath(nArea, uri.getPath());
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            // The remote loader gets the whole URI string unchanged, including any query.
            return new FeedImageDataRemotePath(nArea, uri.toString());
        }
        // Any other scheme, or none at all, gives null, so callers must check the result.
        return null;
    }
}
