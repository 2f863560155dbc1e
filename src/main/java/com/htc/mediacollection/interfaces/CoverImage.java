/*
 * A mutable holder for one media row's values, filled through a single update method so that a
 * kept instance can take a newer row's values in place. Only the modification date and data path
 * are read through getters here.
 */
package com.htc.mediacollection.interfaces;

/**
 * The media row that stands for a collection: Collection keeps the newest one it is shown and
 * writes these fields to its parcel.
 */
public class CoverImage {
    long mId;
    int mFavorite;
    int mHtcType;
    int mMediaType;
    int mDegreeRotated;
    long mDateModified;
    long mFileSize;
    String mDataPath;
    String mMimeType;

    public CoverImage(long id, int favorite, int htcType, int mediaType, int degreeRotated,
            long dateModified, long fileSize, String dataPath, String mimeType) {
        // Delegates to update so all nine fields are assigned in one place.
        update(id, favorite, htcType, mediaType, degreeRotated, dateModified, fileSize, dataPath, mimeType);
    }

    /**
     * Overwrites every field at once and has no partial form, so callers pass all values again.
     */
    public void update(long id, int favorite, int htcType, int mediaType, int degreeRotated,
            long dateModified, long fileSize, String dataPath, String mimeType) {
        mId = id;
        mFavorite = favorite;
        mHtcType = htcType;
        mMediaType = mediaType;
        mDegreeRotated = degreeRotated;
        mDateModified = dateModified;
        mFileSize = fileSize;
        mDataPath = dataPath;
        mMimeType = mimeType;
    }

    public long getDateModified() {
        return mDateModified;
    }

    public String getDataPath() {
        return mDataPath;
    }
}
