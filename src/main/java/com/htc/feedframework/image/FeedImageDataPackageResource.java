/*
 * Loads a Drawable from an installed package's resources, addressed by an android.resource Uri.
 * The Uri is either built from a package name and numeric resource id or given directly. A null
 * Uri is replaced by Uri.EMPTY so that isValid rejects it. load resolves the package's Resources
 * through the PackageManager, turns the Uri path into a resource id and returns that drawable;
 * each failure inside is logged and produces null. Only the area and the Uri text go into a
 * Parcel, and CREATOR parses that text back into a Uri.
 */
package com.htc.feedframework.image;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.htc.feedframework.util.Logger;

import java.io.FileNotFoundException;
import java.util.List;

class FeedImageDataPackageResource extends FeedImageData {

    public static final Parcelable.Creator<FeedImageDataPackageResource> CREATOR = new Parcelable.Creator<FeedImageDataPackageResource>() {
        @Override
        public FeedImageDataPackageResource createFromParcel(Parcel in) {
            // Reads the area and then the Uri string in the order writeToParcel writes them,
            // rebuilding the Uri from its toString form.
            return new FeedImageDataPackageResource(in.readInt(), Uri.parse(in.readString()));
        }

        @Override
        public FeedImageDataPackageResource[] newArray(int size) {
            return new FeedImageDataPackageResource[size];
        }
    };

    private final Uri m_Uri;

    protected FeedImageDataPackageResource(int nArea, String packageName, int resourceId) {
        super(nArea);
        m_Uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/"
                + resourceId);
    }

    protected FeedImageDataPackageResource(int nArea, Uri uri) {
        super(nArea);
        if (uri == null) {
            uri = Uri.EMPTY;
        }
        m_Uri = uri;
    }

    @Override
    public String getCacheKey() {
        return m_Uri.toString();
    }

    @Override
    public boolean isValid() {
        return !Uri.EMPTY.equals(m_Uri);
    }

    @Override
    public Drawable load(Context context, Bundle bundle) {
        final long lStartTime = System.currentTimeMillis();
        final Uri uri = m_Uri;
        if (context == null) {
            Logger.w(LOG_TAG, "%s : Context is null, cannot load package resource : uri=%s",
                    this, uri);
            return null;
        }
        Logger.df(LOG_TAG, ">>load %s : uri=%s", this, uri);
        Drawable drawable = null;
        try {
            String scheme = uri.getScheme();
            // Every FileNotFoundException thrown in this branch, like any other exception, is
            // caught by the catch below, so each failure ends in one log line and a null result.
            if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
                // Local package resource file
                String strPackageName = uri.getAuthority();
                if (TextUtils.isEmpty(strPackageName)) {
                    throw new FileNotFoundException("No authority: " + uri);
                }
                int nResId = 0;
                Resources resources = null;
                try {
                    resources = context.getPackageManager().getResourcesForApplication(
                            strPackageName);
                } catch (PackageManager.NameNotFoundException e) {
                    throw new FileNotFoundException("No package found for authority: " + uri);
                }
                List<String> paths = uri.getPathSegments();
                if (paths == null) {
                    throw new FileNotFoundException("No path: " + uri);
                }
                int nPathSize = paths.size();
                // One segment is a numeric id, e.g. /123 gives 123; two segments are type and
                // name, e.g. /drawable/icon is looked up as getIdentifier("icon", "drawable",
                // package).
                if (nPathSize == 1) {
                    try {
                        nResId = Integer.parseInt(paths.get(0));
                    } catch (NumberFormatException e) {
                        throw new FileNotFoundException(
                                "Single path segment is not a resource ID: " + uri);
                    }
                } else if (nPathSize == 2) {
                    nResId = resources.getIdentifier(paths.get(1), paths.get(0), strPackageName);
                } else {
                    throw new FileNotFoundException("More than two path segments: " + uri);
                }
                // getIdentifier returns 0 when no resource matches, and a parsed segment of 0 is
                // rejected the same way.
                if (nResId == 0) {
                    throw new FileNotFoundException("No resource found for: " + uri);
                }
                drawable = resources.getDrawable(nResId);
            } else {
                throw new FileNotFoundException("Not an android resource scheme: " + uri);
            }
        } catch (Exception e) {
            Logger.w(LOG_TAG, e, "Unable to open content: %s", uri);
        }
        Logger.df(LOG_TAG, "<<load %s, %dms", this, System.currentTimeMillis() - lStartTime);
        return drawable;
    }

    @Override
    public boolean shouldDetectAoi() {
        return true;
    }

    @Override
    public String toString() {
        return "PackageRes@" + Integer.toHexString(hashCode());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getArea());
        dest.writeString(m_Uri.toString());
    }
}
