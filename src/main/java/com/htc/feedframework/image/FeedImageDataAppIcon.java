/*
 * Describes an image that is the icon of an app or of one of its activities, given a package name
 * and an optional activity name. load asks the PackageManager for the activity's icon when an
 * activity name is set, and for the application icon otherwise. It returns a Drawable rather than
 * a Bitmap. A package or activity that cannot be found is logged and yields null instead of an
 * exception. Validity depends only on the package name, and the activity name may be null or
 * empty.
 */
package com.htc.feedframework.image;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.htc.feedframework.util.Logger;

/**
 * Package icon image data.
 */
class FeedImageDataAppIcon extends FeedImageData {

    private final String m_strPackageName;
    private final String m_strActivityName;

    protected FeedImageDataAppIcon(int nImageArea, String packageName, String activityName) {
        super(nImageArea);
        m_strPackageName = packageName;
        m_strActivityName = activityName;
    }

    @Override
    public String getCacheKey() {
        // A null activity name becomes the text "null" here. Package "pkg" with no activity gives
        // "pkg/null", and with activity ".Main" gives "pkg/.Main", so the two keys differ.
        return m_strPackageName + "/" + m_strActivityName;
    }

    @Override
    public boolean isValid() {
        return m_strPackageName != null && m_strPackageName.length() > 0;
    }

    @Override
    public Drawable load(Context context, Bundle data) {
        long startTime = System.currentTimeMillis();
        Drawable icon = null;
        final String packageName  = m_strPackageName;
        final String activityName = m_strActivityName;

        if (context == null) {
            Logger.w(LOG_TAG, "%s : Context is null, cannot load icon : activity=%s/%s", this, packageName, activityName);
            return null;
        }
        Logger.df(LOG_TAG, ">>load %s : activity=%s/%s", this, packageName, activityName);

        PackageManager pm = context.getPackageManager();
        try {
            // A null or empty activity name falls back to the application-wide icon.
            if (activityName != null && activityName.length() != 0) {
                icon = pm.getActivityIcon(new ComponentName(packageName, activityName));
            } else {
                icon = pm.getApplicationIcon(packageName);
            }
        } catch (NameNotFoundException e) {
            Logger.w(LOG_TAG, e, "       %s : Package and/or activity not found", this);
        }

        Logger.df(LOG_TAG, "<<load %s, %dms", this, System.currentTimeMillis() - startTime);
        return icon;
    }

    @Override
    public String toString() {
        return "AppIcon@" + Integer.toHexString(hashCode());
    }

    // Parcelable Support.

    public static final Parcelable.Creator<FeedImageDataAppIcon> CREATOR = new Parcelable.Creator<FeedImageDataAppIcon>() {
        @Override
        public FeedImageDataAppIcon createFromParcel(Parcel in) {
            // The two readString calls must keep the order in which writeToParcel writes: the
            // package name first, then the activity name.
            return new FeedImageDataAppIcon(in.readInt(), in.readString(), in.readString());
        }

        @Override
        public FeedImageDataAppIcon[] newArray(int size) {
            return new FeedImageDataAppIcon[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getArea());
        dest.writeString(m_strPackageName);
        dest.writeString(m_strActivityName);
    }

}
