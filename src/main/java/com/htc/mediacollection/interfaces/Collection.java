/*
 * Collection models one group of media items: its identity, a time range with a latest time, a
 * geographic bounding box with a current point, per-kind item counts, a cover image and an
 * optional list of child collections. Callers build it up one item at a time through addCount,
 * updateCoverInfo, updateContainMediaType, updateLocationInfo and updateTimeInfo, or merge whole
 * children with addSubSetChild, which feeds each child's values through the same update methods.
 * Instances cross process boundaries as Parcelables: writeToParcel and readFromParcel share one
 * fixed field order, and CREATOR peeks at the leading source type to decide whether an
 * EventCollection reads the parcel instead. Ordering by mTime is offered newest-first through
 * compareTo and COMPARATOR_BY_TIME_DESC, and oldest-first through COMPARATOR_BY_TIME_ASC.
 */
package com.htc.mediacollection.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.htc.mediacollection.retriever.CollectionUtils;
import com.htc.mediacollection.retriever.event.DateTimeManager;
import com.htc.mediacollection.retriever.event.EventCollection;
import com.htc.mediacollection.utils.GeoInfoHelper;

import java.util.ArrayList;
import java.util.Comparator;

public class Collection implements Parcelable, Comparable<Collection> {
    protected String              mCollectionType = null;
    protected String              mId = null;
    protected String              mName = null;
    protected String              mDateName = null;
    /**
     * Latest time seen; updateTimeInfo sets it together with mTimeEnd, so after merging it equals
     * the end of the time range.
     */
    protected long                mTime = 0;
    protected long                mTimeStart = 0;
    protected long                mTimeEnd   = 0;
    /**
     * Every position field starts at 255, a value outside any real latitude (±90) or longitude
     * (±180).
     */
    protected float               mLongitude  = 255f;
    protected float               mLatitude   = 255f;
    protected float               mLongitudeStart = 255f;
    protected float               mLongitudeEnd  = 255f;
    protected float               mLatitudeStart  = 255f;
    protected float               mLatitudeEnd    = 255f;
    /**
     * Counters are raised one at a time by addCount or by whole sums from addSubSetChild;
     * getTotalCount adds all four.
     */
    protected int                 mImageCount = 0;
    protected int                 mVideoCount = 0;
    protected int                 mDrmImageCount = 0;
    protected int                 mDrmVideoCount = 0;
    protected int                 mMediaType = 255;
    /**
     * Starts as 17, which is 0x11; updateContainMediaType only ORs further bits into it.
     */
    protected int                 mContainsMediaType = 17;
    protected String              mLocation = null;
    /**
     * Same value as INVALID_SOURCE_TYPE; CREATOR treats a leading 1 as an event.
     */
    protected int                 mSourceType = -1;
    protected String              mLocaleString = null;
    protected boolean             mVisibility = true;
    /**
     * Stays null until the first addSubSetChild call or a parcel that carried a list, so getSubset
     * can return null.
     */
    protected ArrayList<Collection> mSubset = null;
    protected String        mBucketId = null;
    /**
     * Stays null until setCover, setCoverImage or updateCoverInfo supplies one; writeToParcel
     * records its presence with a flag.
     */
    protected CoverImage    mCoverImage = null;
    
    private static final int INVALID_SOURCE_TYPE = -1;
    
    /**
     * <PRE>
     * Constructor
     * creates a collection from three information
     * - collection type
     * - collection id
     * - collection name
     * </pre>
     * @param albumType string
     * @param albumId
     * @param albumName
     */
    public Collection(String albumType, String albumId, String albumName) {
        mCollectionType = albumType;
        mId = albumId;
        mName = albumName;
    }

    /**
     * update the count information
     * @param mediaType
     */
    public void addCount(int mediaType) {
        // Only the codes 1, 16, 14 and 224 change a counter; any other media type is ignored.
        if (mediaType == 1) {
            mImageCount++;
        } else if (mediaType == 16) {
            mVideoCount++;
        } else if (mediaType == 14) {
            mDrmImageCount++;
        } else if (mediaType == 224) {
            mDrmVideoCount++;
        }
    }
    
    /**
     * 
     * @param subset
     */
    public void addSubSetChild(Collection subset) {
        addSubSetChild(subset, true);
    }
    
    /**
     * add a child to the subset
     * @param child
     * @param shouldUpdate whether to merge the child's time, location, cover and counts into this collection
     */
    public void addSubSetChild(Collection child, boolean shouldUpdate) {
        // A null child is ignored, so neither the list nor any merged value changes.
        if (child == null) {
            return;
        }
        if (mSubset == null) {
            mSubset = new ArrayList<Collection>();
        }
        // No duplicate check: adding the same child twice stores it twice and, with updating on,
        // adds its counts twice.
        mSubset.add(child);
        
        if (true == shouldUpdate) {
            // update location information
            boolean locationOnly = (child.getTime() > mTime) ? true : false;
            // This must run before updateTimeInfo, because that call may raise mTime to the
            // child's time; e.g. with mTime 100 and a child at 200, locationOnly is true here, and
            // only afterwards does updateTimeInfo(200) set mTime to 200.
            this.updateLocationInfo(child.getLongitude(), child.getLatitude(), locationOnly);
            
            if (locationOnly) {
                String eventName = child.getDateName();
                // A null or empty child date name keeps the current one.
                if (eventName != null && eventName.length() > 0) {
                    mDateName = eventName;
                }
                
                CoverImage coverImage = child.getCover();
                if (coverImage != null) {
                    setCover(coverImage);
                }
            }
            
            // update time 
            this.updateTimeInfo(child.getTime());
            
            // update count
            mImageCount += child.getImageCount();
            // Counts are summed, not replaced, so each child adds its totals to whatever was
            // already counted.
            mVideoCount += child.getVideoCount();
            mDrmImageCount += child.getDrmImageCount();
            mDrmVideoCount += child.getDrmVideoCount();
        }
    }
    
    /**
     * 
     * @param albumManager
     */
    public void clone(Collection albumManager) {
        // Copies field by field from the given collection; mLocation and mSubset of this object
        // are left as they were.
        this.mSourceType = albumManager.mSourceType;
        this.mLocaleString = albumManager.mLocaleString;
        this.mVisibility = albumManager.mVisibility;
        this.mCollectionType = albumManager.getCollectionType();
        this.mId = albumManager.getId();
        this.mName = albumManager.getName();
        this.mDateName = albumManager.getDateName();
        this.mTime = albumManager.getTime();
        this.mTimeStart = albumManager.getTimeStart();
        this.mTimeEnd = albumManager.getTimeEnd();
        this.mLongitude = albumManager.mLongitude;
        this.mLatitude = albumManager.mLatitude;
        this.mLongitudeStart = albumManager.mLongitudeStart;
        this.mLongitudeEnd = albumManager.mLongitudeEnd;
        this.mLatitudeStart = albumManager.mLatitudeStart;
        this.mLatitudeEnd = albumManager.mLatitudeEnd;
        this.mImageCount = albumManager.mImageCount;
        this.mVideoCount = albumManager.mVideoCount;
        this.mDrmImageCount = albumManager.mDrmImageCount;
        this.mDrmVideoCount = albumManager.mDrmVideoCount;
        this.mMediaType = albumManager.getMediaType();
        this.mContainsMediaType = albumManager.getContainsMediaType();
        this.mBucketId = albumManager.mBucketId;
        // The reference is copied, so both collections then hold the same CoverImage object.
        this.mCoverImage = albumManager.mCoverImage;
    }
    
    @Override
    public int compareTo(Collection another) {
        // A null argument compares as equal (0).
        if (another != null) {
            long leftTime = this.getTime();
            long rightTime = another.getTime();
            if (leftTime != rightTime) {
                // Newest first: with this at time 200 and the other at 100 the result is -1, so
                // this one sorts ahead.
                return (leftTime < rightTime) ? 1 : -1;
            }
        }
        return 0;
    }
    
    public int describeContents() {
        return 0;
    }

    public String getBucketId() {
        return mBucketId;
    }

    public String getCollectionType() {
        return mCollectionType;
    }

    public int getContainsMediaType() {
        return mContainsMediaType;
    }

    public CoverImage getCover() {
        return mCoverImage;
    }
    
    /**
     * just return m Event Name
     * @deprecated
     * @return
     */
    @Deprecated
    public String getDateName() {
        return mDateName;
    }
    
    /**
     * return localized event name
     * @param context
     * @return event name string
     */
    public String getDateName(Context context) {
        // Formats mTime rather than returning mDateName; when DateTimeManager reports a system
        // date change, its event date formatter is reset before formatting.
        if (DateTimeManager.isSystemDateChanged(context)) {
            DateTimeManager.resetEventDateFormater();
        }
        return DateTimeManager.getEventDateString(context,mTime);
    }

    public int getDrmImageCount() {
        return this.mDrmImageCount;
    }

    public int getDrmVideoCount() {
        return this.mDrmVideoCount;
    }

    public String getId() {
        return mId;
    }

    public int getImageCount() {
        return this.mImageCount;
    }

    public float getLatitude() {
        return this.mLatitude;
    }

    /**
     * 
     * @deprecated WILL be removed
     */
    @Deprecated
    public float getLatitudeEnd() {
        return this.mLatitudeEnd;
    }

    /**
     * 
     * @deprecated WILL be removed
     */
    @Deprecated
    public float getLatitudeStart() {
        return this.mLatitudeStart;
    }

    @Deprecated
    public String getLocation() {
        return mLocation;
    }

    /**
     * <pre>
     * Location Key for locationInfo in search DB
     *  6378137 meter --> Earth Radius
     *  Key = 6378137 * (90 * 2 * (90 + latitude) + (180 + longitude))
     * </pre>
     * @return location key
     * @remarks you must confirm [intersection] of parsing latitude and longitude is VALID
     */
    public long getLocationKey() {
        // 90 * (2 * (90 + lat)) is 180 * (90 + lat); e.g. latitude 0 and longitude 0 give 180 * 90
        // + 180 = 16380, times 6378137 is about 1.0447e11, computed in float and then truncated to
        // long.
        float fKey = 6378137f * (90f * (2f * (90f + mLatitude)) + (180f + mLongitude));
        return (long)fKey;
    }
    
    public float getLongitude() {
        return this.mLongitude;
    }

    /**
     * @deprecated WILL be removed
     */
    @Deprecated
    public float getLongitudeEnd() {
        return this.mLongitudeEnd;
    }

    /**
     * @deprecated WILL be removed
     */
    @Deprecated
    public float getLongitudeStart() {
        return this.mLongitudeStart;
    }

    public int getMediaType() {
        return this.mMediaType;
    }

    public String getName() {
        return this.mName;
    }

    public String getNameLocale() {
        return mLocaleString;
    }

    public int getSourceType() {
        return mSourceType;
    }

    public ArrayList<Collection> getSubset() {
        return mSubset;
    }

    public long getTime() {
        return this.mTime;
    }

    public long getTimeEnd() {
        return this.mTimeEnd;
    }

    public long getTimeStart() {
        return this.mTimeStart;
    }

    public int getTotalCount() {
        return (mImageCount + mVideoCount + mDrmImageCount + mDrmVideoCount);
    }

    public int getVideoCount() {
        return this.mVideoCount;
    }
    
    /**
     * get query parameters of a collection as a bundle
     * @return an empty bundle for this class
     */
    public Bundle getWhereParams(Context context, int collection_mediatype, Bundle infoBundle) {
        // The base version ignores its arguments and returns a new empty Bundle on each call; the
        // KEY_ constants at the end of the class name keys for such query bundles.
        return new Bundle();
    }
    
    public boolean isHiding() {
        return !this.mVisibility;
    }
    
    protected CoverImage onNewCoverImage(long id, int favorite, int htcType,
            int mediaType, int degreeRotated, long dateModified, long fileSize, String dataPath,
            String MimeType) {
        // Protected factory that readFromParcel calls, so a subclass can supply its own CoverImage
        // when a parcel is read.
        return new CoverImage (id, favorite, htcType, mediaType, degreeRotated,
                dateModified, fileSize, dataPath, MimeType);  
    }
    
    protected void readFromParcel (Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them; any change to one
        // method needs the same change in the other.
        try {
            mSourceType     = in.readInt();
            mLocaleString   = in.readString();
            // Booleans travel as ints, 1 for true and anything else for false.
            mVisibility     = (in.readInt() == 1)? true : false;
            mCollectionType = in.readString();
            mId             = in.readString();
            mName           = in.readString();
            mDateName       = in.readString();
            mTime           = in.readLong();
            mTimeStart      = in.readLong();
            mTimeEnd        = in.readLong();
            mLongitude      = in.readFloat();
            mLatitude       = in.readFloat();
            mLongitudeStart = in.readFloat();
            mLongitudeEnd   = in.readFloat();
            mLatitudeStart  = in.readFloat();
            mLatitudeEnd    = in.readFloat();
            mImageCount     = in.readInt();
            mVideoCount     = in.readInt();
            mDrmImageCount = in.readInt();
            mDrmVideoCount = in.readInt();
            mMediaType      = in.readInt();
            mContainsMediaType = in.readInt();
            mLocation       = in.readString();
            // Pairs with writeList in writeToParcel; a null list written there comes back as null
            // here.
            mSubset         = (ArrayList<Collection>) in.readArrayList(Collection.class.getClassLoader());
            mBucketId       = in.readString();
            // A 1 flag means nine cover fields follow; otherwise the cover is left as it was.
            boolean hasCoverImage = (in.readInt() == 1)? true : false;
            if (hasCoverImage) {
                // Java evaluates arguments left to right, so these reads consume id, favorite, htc
                // type, media type, rotation, date modified, size, path and MIME type in the order
                // writeToParcel wrote them.
                mCoverImage = onNewCoverImage(in.readLong(), in.readInt(), in.readInt(), in.readInt(), 
                    in.readInt(), in.readLong(), in.readLong(),
                    in.readString(), in.readString());
            } 
        } catch (Exception e) {
            // A failure stops reading at that point: fields read so far keep their new values and
            // the rest keep what they held before.
            e.printStackTrace();
        }
    }
    
    /**
     * 
     * @param id
     */
    public void setBucketId(String id) {
        mBucketId = id;
    }
    /**
     * 
     * @param type
     */
    public void setContainsMediaType(int type) {
        mContainsMediaType = type;
    }
    
    /**
     * 
     * @param bucketObject
     */
    public void setCover (Bundle bucketObject) {
        // A null bundle leaves the cover unchanged; keys that are absent become 0 for numbers and
        // null for strings.
        if (null != bucketObject) {
            mCoverImage = new CoverImage (
                    bucketObject.getLong("_id", 0L),
                    bucketObject.getInt("favorite", 0),
                    bucketObject.getInt("htc_type", 0),
                    bucketObject.getInt("media_type", 0),
                    bucketObject.getInt("orientation", 0),
                    bucketObject.getLong("date_modified", 0L),
                    bucketObject.getLong("_size", 0L),
                    bucketObject.getString("_data", null),
                    bucketObject.getString("mime_type", null)
                    );
        }
    }
    
    /**
     * 
     * @param cover
     */
    public void setCover(CoverImage cover) {
        // Same effect as setCoverImage.
        mCoverImage = cover;
    }
    
    /**
     * 
     * @param image
     */
    public void setCoverImage(CoverImage image) {
        mCoverImage = image;
    }
    
    /**
     * Localized date name. Ex: 20101215 -> 12月
     * @param time
     * @param context
     */
    public void setDateName(Context context, long time) {
        // Only the name is derived from time; mTime itself is not changed.
        mDateName = DateTimeManager.getEventDateString(context, time);
    }

    /**
     * set Event name
     * @param eventName
     */
    public void setDateName (String eventName) {
        mDateName = eventName;
    }
    
    /**
     * set DRM image count
     * @param count
     */
    public void setDrmImageCount(int count) {
        this.mDrmImageCount = count;
    }
    
    /**
     * set DRM video count
     * @param count
     */
    public void setDrmVideoCount(int count) {
        this.mDrmVideoCount = count;
    }
    
    /**
     * 
     * @param collectionId
     */
    public void setId(String collectionId) {
        mId = collectionId;
    }

    /**
     * set image count
     * @param count
     */
    public void setImageCount(int count) {
        this.mImageCount = count;
    }
    
    /**
     * update the latitude information
     * @param latitude
     */
    public void setLatitude(float latitude) {
        this.mLatitude = latitude;
    }

    /**
     * set (updated) Latitude End value
     * @param latitude
     */
    public void setLatitudeEnd(float latitude) {
        this.mLatitudeEnd = latitude;
    }
    
    /** 
     * set (updated) Latitude Start value
     * @param latitude
     */
    public void setLatitudeStart(float latitude) {
        this.mLatitudeStart = latitude;
    }
    
    /**
     * update the longitude information
     * @param longitude
     */
    public void setLongitude(float longitude) {
        this.mLongitude = longitude;
    }

    /**
     * set (updated) Longitude End value
     * @param longitude
     */
    public void setLongitudeEnd(float longitude) {
        this.mLongitudeEnd = longitude;
    }
    
    /** 
     * update the Longitude Start value
     * @param longitude
     */
    public void setLongitudeStart(float longitude) {
        this.mLongitudeStart = longitude;
    }
    
    public void setName(String name) {
        this.mName = name;
    }

    public void setNameLocale(String localeNames) {
        mLocaleString = localeNames;
    }

    public void setSourceType(int type) {
        mSourceType = type;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public void setTimeEnd(long time) {
        this.mTimeEnd = time;
    }
    
    public void setTimeStart(long time) {
        this.mTimeStart = time;
    }

    public void setVideoCount(int count) {
        this.mVideoCount = count;
    }

    public void setVisibility(boolean visibility) {
        this.mVisibility = visibility;
    }
    
    public void updateContainMediaType(int mediaType, int visibility, int source) {
        // Bits are only added, never cleared.
        mContainsMediaType |= mediaType;
        if (CollectionUtils.isZoeByDB(visibility, source)) {
            // 0x11 is the same 17 the field starts with, so this re-adds those bits even after
            // setContainsMediaType removed them.
            mContainsMediaType |= 0x11;
        }
    }
    
    
    /**
     * update cover information
     * @param mediaType
     * @param dataPath
     * @param dateModified
     * @param mimeType
     * @param degreeRotated
     * @param fileSize
     * @param id
     * @param favorite
     * @param htcType
     */
    public void updateCoverInfo(int mediaType,String dataPath,long dateModified,String mimeType,
            int degreeRotated,long fileSize,long id,int favorite,int htcType) {
        // The first item seen becomes the cover outright.
        if (mCoverImage == null){
            mCoverImage = new CoverImage(id,favorite,htcType,mediaType,degreeRotated,dateModified,
                    fileSize, dataPath, mimeType);
            return;
        }
        
        // A later modification date replaces the cover; an earlier one is ignored.
        if (dateModified > mCoverImage.getDateModified()) {
            mCoverImage.update(id,favorite,htcType,mediaType,degreeRotated,dateModified,fileSize,
                    dataPath,mimeType);
        } else if (dateModified == mCoverImage.getDateModified()) {
            // On equal dates the larger path by String.compareTo wins, e.g. "/b" replaces "/a";
            // dataPath and the stored path must both be non-null for this comparison.
            if (dataPath.compareTo(mCoverImage.getDataPath()) > 0) {
                mCoverImage.update(id,favorite,htcType,mediaType,degreeRotated,dateModified,
                        fileSize,dataPath,mimeType);
            }
        }
    }
    
    /**
     * 
     * @param longitude
     * @param latitude
     * @param updateCurrent
     */
    public void updateLocationInfo(float longitude, float latitude, boolean updateCurrent) {
        // skip 'no GeoInfo'
        if (false == GeoInfoHelper.isValidateLatLng(latitude, longitude)) {
            // A point that fails GeoInfoHelper's check changes nothing.
            return;
        }
        
        // origin's geoinfo is invalidate
        if (false == GeoInfoHelper.isValidateLatLng(mLatitude, mLongitude)) {
            // When the stored point fails the same check, the new point becomes the whole box and
            // the current point, whatever updateCurrent says.
            this.setLongitudeStart(longitude);
            this.setLongitudeEnd(longitude);
            this.setLongitude(longitude);
            this.setLatitudeStart(latitude);
            this.setLatitudeEnd(latitude);
            this.setLatitude(latitude);
            return;
        }
        
        // Widens the box only; e.g. a longitude range of 10 to 20 and a new longitude 25 gives 10
        // to 25.
        if (this.mLongitudeStart > longitude) {
            this.setLongitudeStart(longitude);
        }
        if (this.mLongitudeEnd < longitude) {
            this.setLongitudeEnd(longitude);
        }
        // The current point moves only when the caller asks; the box is widened either way.
        if (updateCurrent) {
            this.setLongitude(longitude);
        }
        if (latitude < this.mLatitudeStart) {
            this.setLatitudeStart(latitude);
        }
        if (latitude > this.mLatitudeEnd) {
            this.setLatitudeEnd(latitude);
        }
        if (updateCurrent) {
            this.setLatitude(latitude);
        }
    }
    
    
    /**
     * Update enter time
     * - time start / time end
     * @param time
     */
    public void updateTimeInfo(long time) {
        // A start of zero or less counts as unset, so the first time passed in always becomes the
        // start.
        if (time < mTimeStart || mTimeStart <= 0) {
            this.setTimeStart(time);
        } 
        // mTime moves only with the end, so it tracks the latest time; e.g. with start and end
        // unset, times 100, 50 and 150 leave start 50, end 150 and mTime 150.
        if (time > this.mTimeEnd || mTimeEnd <= 0) { 
            this.setTimeEnd(time);
            this.setTime(time);
        }
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The source type must stay first, since CREATOR peeks at this int before choosing a
        // reader.
        dest.writeInt(mSourceType);
        dest.writeString(mLocaleString);
        dest.writeInt(mVisibility? 1 : 0);
        dest.writeString(this.mCollectionType);
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mDateName);
        dest.writeLong(mTime);
        dest.writeLong(mTimeStart);
        dest.writeLong(mTimeEnd);
        dest.writeFloat(mLongitude);
        dest.writeFloat(mLatitude);
        dest.writeFloat(mLongitudeStart);
        dest.writeFloat(mLongitudeEnd);
        dest.writeFloat(mLatitudeStart);
        dest.writeFloat(mLatitudeEnd);
        dest.writeInt(mImageCount);
        dest.writeInt(mVideoCount);
        dest.writeInt(mDrmImageCount);
        dest.writeInt(mDrmVideoCount);
        dest.writeInt(mMediaType);
        dest.writeInt(mContainsMediaType);
        dest.writeString(mLocation);
        // Children are written through writeList, so each child parcels itself in turn.
        dest.writeList(mSubset);
        dest.writeString(mBucketId);
        
        // Presence flag, then nine cover fields in the order readFromParcel passes them to
        // onNewCoverImage.
        boolean hasCoverImage = (mCoverImage != null)? true : false;
        dest.writeInt(hasCoverImage ? 1 : 0);
        if (hasCoverImage) {
            dest.writeLong(mCoverImage.mId);
            dest.writeInt(mCoverImage.mFavorite);
            dest.writeInt(mCoverImage.mHtcType);
            dest.writeInt(mCoverImage.mMediaType);
            dest.writeInt(mCoverImage.mDegreeRotated);
            dest.writeLong(mCoverImage.mDateModified);
            dest.writeLong(mCoverImage.mFileSize);
            dest.writeString(mCoverImage.mDataPath);
            dest.writeString(mCoverImage.mMimeType);
        }
    }
    
    public static final Parcelable.Creator<Collection> CREATOR = new Parcelable.Creator<Collection>() {

        @Override
        public Collection createFromParcel(Parcel source) {
            // An event's parcel (source type 1) is read back as an event; otherwise the private
            // constructor fills every field through readFromParcel.
            int start = source.dataPosition();
            boolean event = (source.readInt() == 1);
            // Rewinding lets the chosen reader start where the peek did, with the source type as
            // its first field, as in readFromParcel here.
            source.setDataPosition(start);
            return event ? EventCollection.CREATOR.createFromParcel(source) : new Collection(source);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };
    
    public static Comparator<Collection> COMPARATOR_BY_TIME_ASC = new Comparator<Collection>() {
        @Override
        public int compare(Collection obj1, Collection obj2) {
            long time1 = obj1.getTime();
            long time2 = obj2.getTime();
            // Oldest first; both arguments must be non-null because getTime is called on each.
            return (time1 == time2) ? 0 : (time1 > time2 ? 1 : -1);
        }
        
    };
    
    public static Comparator<Collection> COMPARATOR_BY_TIME_DESC = new Comparator<Collection>() {
        @Override
        public int compare(Collection obj1, Collection obj2) {
            long time1 = obj1.getTime();
            long time2 = obj2.getTime();
            // Newest first, the same order as compareTo, but without its null check.
            return time1 == time2? 0 : (time1 < time2 ? 1 : -1);
        }
    };
    private Collection(Parcel source) {
        // Fields hold their declared defaults until readFromParcel overwrites them, so a read that
        // fails part way leaves the remaining fields at those defaults.
        readFromParcel(source);
    }
    

    
    /**
     * Bundle keys for query parameters of the image module:
     * String[] uri, String where, String[] args, with prefix - "KEY_IMAGE_"
     */
    public static final String KEY_IMAGE_URI      = "key_image_uri";
    public static final String KEY_IMAGE_WHERE    = "key_image_where";
    public static final String KEY_IMAGE_ARGS     = "key_image_args";
    /**
     * It is same as the KEY IMAGE, has prefix - "KEY_VIDEO_"
     */
    public static final String KEY_VIDEO_URI      = "key_video_uri";
    public static final String KEY_VIDEO_WHERE    = "key_video_where";
    public static final String KEY_VIDEO_ARGS     = "key_video_args";
    /**
     * It is same as the KEY IMAGE, has prefix - "KEY_FILES_"
     */
    public static final String KEY_FILES_URI      = "key_files_uri";
    public static final String KEY_FILES_WHERE    = "key_files_where";
    public static final String KEY_FILES_ARGS     = "key_files_args";
    
}
