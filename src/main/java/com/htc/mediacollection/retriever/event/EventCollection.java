/*
 * Represents one media event (a smart time-and-place event, a folder bucket, a user group of
 * events, or all downloads) and turns it into SQL where clauses for the image, video and files
 * content URIs. initRange and updateTimeInfo set a time window that inRange checks a target time
 * against, while the merge step folds another event into this one by widening its time and place
 * ranges and adding up its counts. getWhereParams feeds both callers that query media and
 * updateVfoler, which writes this event's id into the v_folder column of matching files. The
 * event-specific fields travel through parcels and clone alongside the base fields.
 */
package com.htc.mediacollection.retriever.event;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable.Creator;

import com.htc.mediacollection.LOG;
import com.htc.mediacollection.interfaces.Collection;
import com.htc.mediacollection.retriever.DeviceStorageManager;
import com.htc.mediacollection.retriever.MPSQLDescriptions;
import com.htc.mediacollection.utils.GeoInfoHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class EventCollection extends Collection {
    private static final String LOG_TAG = "EventCollection";
    /**
     * Time window used by inRange, -1 until updateTimeInfo runs: the minimum is the start time
     * minus two hours and the maximum is the end time.
     */
    private long mTimeMax = -1;
    private long mTimeMin = -1;
    /**
     * Day of year of the time given to initRange, taken over from the source event in a merge; -1
     * until then.
     */
    private int mDayOfYear = -1;
    
    /**
     * Both values are in milliseconds: 3,600,000 for one hour and 7,200,000 for two hours.
     */
    static final long FACTOR_TIME = 1000 * 60 * 60; // 1hr
    static final long FACTOR_TIME_2_HOURS = FACTOR_TIME * 2; // 2hr
    
    /**
     * updateVfoler only writes to the provider once this flag is true, and only
     * setIsContainNullVfloder sets it.
     */
    private boolean isContainNullVfolder = false;
    // last smart event before current GPS location(or default location).
    // This information is used to show prev-smart-event breakdown.
    private boolean mLastSmartEvent = false;
    /**
     * Null means not loaded yet; after getWhereParams runs for a group event it holds either a
     * filter or the marker "NO_USER_HIDE_ALBUM", which means there is nothing to hide.
     */
    private String mUserHideAlbumFilter = null;
    
    /**
     * Builds an empty event and then fills it with readFromParcel, so the fields must be read in
     * the same order that writeToParcel writes them.
     */
    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel source) {
            EventCollection eventCollection = new EventCollection("", "", "", "");
            eventCollection.readFromParcel(source);
            return eventCollection;
        }
        @Override
        public Collection[] newArray(int size) {
            return new EventCollection[size];
        }
    };
    
    /**
     * All three constructors set mSourceType to 1.
     */
    public EventCollection(){
        super("", "", "");
        mSourceType = 1;
    }
    
    public EventCollection(String collectionType, String id, String title, String bucketId){
        super(collectionType, id, title);
        mBucketId = bucketId;
        mSourceType = 1;
    }
    
    public EventCollection(EventCollection source){
        super("", "", "");
        clone(source);
        // Set after clone so the value stays 1 whatever clone copied from the source.
        mSourceType = 1;
    }
    
    public void setUserHideAlbumFilter(String filter){
        mUserHideAlbumFilter = filter;
    }
    
    /**
     * Picks a filter by collection type; any other type gets null, which is then passed on to the
     * AND calls in getWhereParams.
     */
    private String getCollectionFilter(Context c){
        String collectionFilter = null;
        final String type = getCollectionType();
        
        if(type.equals("collection_event_bucket")){
            collectionFilter = MPDescriptions.getCollectionFilter_bucket(getId(), getBucketId());
        }else if(type.equals("collection_event_smart")){
            // The last smart event before the current location reaches two hours past its end, so
            // an end of 10:00 filters up to 12:00.
            final long timeEnd = mLastSmartEvent ? (getTimeEnd() + FACTOR_TIME_2_HOURS) : getTimeEnd();
            collectionFilter = MPDescriptions.getCollectionFilter_smart
                (getId(), getTimeStart(), timeEnd, getLatitude(), getLongitude(), getSubset());
        }else if(type.equals("collection_event_group")){
            collectionFilter = MPDescriptions.getCollectionFilter_group(getSubset());
        }else if(type.equals("collection_all_downloads")){
            collectionFilter = MPDescriptions.getCollectionFilter_virtual(c, type, getId());
        }
        
        return collectionFilter;
    }
    
    
    @Override
    public Bundle getWhereParams(Context context, int mediaTypes, Bundle whereOption){
        if ("collection_event_group".equals(mCollectionType)) {
            // Loaded only on the first call; the marker set below keeps a null result from being
            // fetched again on every later call.
            if (mUserHideAlbumFilter == null)
                mUserHideAlbumFilter = EventCollectionRetriever.getUserHideAlbumFilter(context);
            if (mUserHideAlbumFilter == null)
        		mUserHideAlbumFilter = "NO_USER_HIDE_ALBUM";
        }
    
	String filter = this.getCollectionFilter(context);
	String imageMediaTypeFilter = MPSQLDescriptions.getMediaTypeWhereFilter_Image_event(mediaTypes);
	String videoMediaTypeFilter = MPSQLDescriptions.getMediaTypeWhereFilter_Video_event(mediaTypes);

    String imageCustomFilter=null;
    String videoCustomFilter=null;         
    String fileCustomFilter=null;         
    // The custom filters are optional and stay null when there is no option bundle or a key is
    // missing.
    if(whereOption!=null)
    {
        imageCustomFilter = whereOption.getString("key_custom_image_where");
        videoCustomFilter = whereOption.getString("key_custom_video_where");
        fileCustomFilter  = whereOption.getString("key_custom_files_where");
    }
        
	String image_where = null;
	// The image clause is built only when the media type filter is non-empty; otherwise it stays
	// null.
	if (imageMediaTypeFilter != null && imageMediaTypeFilter.length() > 0) {
    image_where = MPSQLDescriptions.AND(imageMediaTypeFilter, filter, imageCustomFilter);
	}
	// Exclude user-hidden albums from group events.
	if ("collection_event_group".equals(mCollectionType) && image_where != null && image_where.length() > 0 && !mUserHideAlbumFilter.equals("NO_USER_HIDE_ALBUM"))
	{
	    // The marker check keeps the literal "NO_USER_HIDE_ALBUM" string out of the SQL.
	    image_where = MPSQLDescriptions.AND(image_where, mUserHideAlbumFilter);
	}
	
	String video_where = null;
	if (videoMediaTypeFilter != null && videoMediaTypeFilter.length() > 0) {
    video_where = MPSQLDescriptions.AND(videoMediaTypeFilter, filter, videoCustomFilter);						
	}  
	
	// Exclude user-hidden albums from group events.
	if ("collection_event_group".equals(mCollectionType) && video_where != null && video_where.length() > 0 && !mUserHideAlbumFilter.equals("NO_USER_HIDE_ALBUM"))
	{
	    video_where = MPSQLDescriptions.AND(video_where, mUserHideAlbumFilter);
	}

	// Restrict the files query to the same media types as the image/video queries.
	String filesImageMediaTypeFilter = null;
	if (imageMediaTypeFilter != null && imageMediaTypeFilter.length() > 0) {
		// The files table holds both kinds of media, so media_type 1 picks the image rows and 3
		// the video rows, each with its own type filter and custom filter.
		filesImageMediaTypeFilter = MPSQLDescriptions.AND("(media_type=1)", imageMediaTypeFilter, imageCustomFilter);
	}
	
	String filesVideoMediaTypeFilter = null;
	if (videoMediaTypeFilter != null && videoMediaTypeFilter.length() > 0) {
	    filesVideoMediaTypeFilter = MPSQLDescriptions.AND("(media_type=3)", videoMediaTypeFilter, videoCustomFilter);                     
	} 

	
	// The image and video branches are joined with OR, and only then is the whole clause ANDed
	// with the collection filter and the files custom filter.
	String files_where = MPSQLDescriptions.OR(filesImageMediaTypeFilter, filesVideoMediaTypeFilter);
	if (files_where != null && files_where.length() > 0) {	
	    files_where = MPSQLDescriptions.AND(files_where, filter, fileCustomFilter);
	}
	// Exclude user-hidden albums from group events.
	if ("collection_event_group".equals(mCollectionType) && files_where != null && files_where.length() > 0 && !mUserHideAlbumFilter.equals("NO_USER_HIDE_ALBUM"))
	{
	    files_where = MPSQLDescriptions.AND(files_where, mUserHideAlbumFilter);
	}
		
	// Every args array is null, so the where clauses carry their values inline.
	Bundle params = new Bundle();
	params.putParcelable("key_image_uri", DeviceStorageManager.getExternalPhotosUri());
	params.putString("key_image_where", image_where);
	params.putStringArray("key_image_args", null);
	
	params.putParcelable("key_video_uri", DeviceStorageManager.getExternalVideosUri());
	params.putString("key_video_where", video_where);
	params.putStringArray("key_video_args", null);
	
	params.putParcelable("key_files_uri", DeviceStorageManager.FILE_URI);
	params.putString("key_files_where", files_where);
	params.putStringArray("key_files_args", null);
	
	return params;
    }
    
    
    @Override
    public int compareTo(Collection another) {
        EventCollection eventCollection = null;
        
        if(another instanceof EventCollection){
            eventCollection = (EventCollection)another;
        }else{
            return super.compareTo(another);
        }
        
        if(mTime < eventCollection.getTime()){
            return 1;
        }else if(mTime > eventCollection.getTime()){
            return -1;
        }else{
            return getCollectionType().compareTo(eventCollection.getCollectionType());
        }
    }
    
    public int getDayOfYear(){
        return mDayOfYear;
    }
    
    /**
     * Whether the target event date time and lat/long range cover this event
     * @param time
     * @param eventCollectionId most find logic only use this Id.
     * @param latitude
     * @param longitude
     * @param groupHelper
     * @return whether this event range cover the target event 
     */
    public boolean inRange(long time, String eventCollectionId, double latitude, double longitude, MCPGroupHelper groupHelper){
        boolean inTimeRange = false;
        // Starts as true, so when either position is not valid, a time match alone decides the
        // result.
        boolean inLatLngRange = true;
        boolean result = false;

        // Only smart events can match; bucket events are set to false outright, and every other
        // type also returns false.
        if("collection_event_smart".equals(getCollectionType())){
            //Use eventCollectionId if valid, use smart event location range if not valid.
        	if ((getId() != null && eventCollectionId != null && getId().length() > 0 && eventCollectionId.length() > 0))
        	{
        	    // When both ids are non-empty, the result rests only on the ids being equal, and
        	    // time and place are not checked.
        	    if(eventCollectionId.equals(getId())){
                    result = true;
                }
        	}
        	else
        	{        	    
                // Without a group helper this event counts as level 1. Ids with no entry in the
                // helper get 0, so both unset and level 1 pass the check below.
                int eventLevel = groupHelper != null ? groupHelper.getEventFixedLevel(getId()) : 1;
                if ((eventCollectionId != null && eventCollectionId.length() != 0) || eventLevel <= 1) {
                    // Without a helper the target counts as level 0; targets of level 2 are never
                    // matched by time.
                    int tgtEventLevel = groupHelper != null ? groupHelper.getEventFixedLevel(eventCollectionId) : 0; 
                    if (tgtEventLevel <= 1) {
                        // target date is in event's time range
                        inTimeRange = (mTimeMin <= time && time <= mTimeMax); 
                        if (inTimeRange) {
                            // if target date's latitude/longitude fit the latitude and longitude range
                            if(GeoInfoHelper.isValidateLatLng(latitude, longitude) && GeoInfoHelper.isValidateLatLng(getLatitude(), getLongitude())){
                                // The lower bounds are inclusive and the upper bounds exclusive,
                                // and each bound is widened from the stored ranges by
                                // GeoInfoHelper.
                                inLatLngRange = GeoInfoHelper.getMaxLatitude(getLatitudeEnd()) > latitude 
                                    && latitude >= GeoInfoHelper.getMinLatitude(getLatitudeStart())
                                && GeoInfoHelper.getMaxLongitude(getLatitudeEnd(), getLongitudeEnd()) > longitude 
                                    && longitude >= GeoInfoHelper.getMinLongitude(getLatitudeStart(), getLongitudeStart());
                                
                            }
                            result = inLatLngRange;
                        }
                    }
                }
            }
        }else if("collection_event_bucket".equals(getCollectionType())){
            result = false;
        }
        return result;
    }
    
    /**
     * Initializes the event's time and geo range.
     * @param c
     * @param time
     */
    public void initRange(Context c, long time, float longitude, float latitude){
        updateTimeInfo(time);
        
        // Calendar.getInstance uses the device's default time zone, so the day of year follows
        // local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        mDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        
        updateLocationInfo(latitude, longitude, true);
        setDateName(c, mTime);
    }
    
    
    public void mergeEvent(EventCollection eventCollection){
        // A null source leaves this event unchanged. The first merge turns this event into a
        // parent holding copies of both itself and the source; later merges add only a copy of the
        // source.
        if(eventCollection != null){
            ArrayList<Collection> subsetList = getSubset();
            if(subsetList != null && subsetList.size() != 0){
                addSubSetChild(new EventCollection(eventCollection), false);
            }else{
                addSubSetChild(new EventCollection(this), false);
                addSubSetChild(new EventCollection(eventCollection), false);
            }
            
            boolean targetLocationValid = GeoInfoHelper.isValidateLatLng(getLatitude(), getLongitude());
            boolean srcLocationValid = GeoInfoHelper.isValidateLatLng(eventCollection.getLatitude(), eventCollection.getLongitude());
            // True when this event's time value is smaller than the source's.
            boolean thisEventAfterSrcEvent = getTime() < eventCollection.getTime();
            
            // Update latitude and longitude for cover image search address.
            if(targetLocationValid && srcLocationValid && thisEventAfterSrcEvent || !targetLocationValid && srcLocationValid){
                setLatitude(eventCollection.getLatitude());
                setLongitude(eventCollection.getLongitude());
                setLatitudeStart(Math.min(getLatitudeStart(), eventCollection.getLatitudeStart()));
                setLatitudeEnd(Math.max(getLatitudeEnd(), eventCollection.getLatitudeEnd())); 
                setLongitudeStart(Math.min(getLongitudeStart(), eventCollection.getLongitudeStart())); 
                setLongitudeEnd(Math.max(getLongitudeEnd(), eventCollection.getLongitudeEnd())); 
                mLocation = eventCollection.mLocation; // for cover image search address.
            }
            
            String id = eventCollection.getId();
            
            // Take over date information together with mCoverImage
            if (thisEventAfterSrcEvent) {
            	setTime(eventCollection.getTime());
                mDayOfYear = eventCollection.mDayOfYear;
                mDateName = eventCollection.mDateName;
                if (id != null)
                    setId(id);
                
                mCoverImage = eventCollection.mCoverImage;
            }
            // retrieve new event-id for empty source event 
            // so that we can correctly set previous smartEvent-id for empty event  
            if((getId() == null) && (id != null))
            {
                setId(id);
            }
            // The window, the start and end times, and the media counts become the union or sum of
            // both events; the media type flags are combined by bitwise OR, so 1 | 2 gives 3.
            mTimeMin = Math.min(mTimeMin, eventCollection.mTimeMin);
            mTimeMax = Math.max(mTimeMax, eventCollection.mTimeMax);
            
            setTimeStart(Math.min(getTimeStart(), eventCollection.getTimeStart()));
            setTimeEnd(Math.max(getTimeEnd(), eventCollection.getTimeEnd()));
            setImageCount(getImageCount() + eventCollection.getImageCount());
            setVideoCount(getVideoCount() + eventCollection.getVideoCount());
            setDrmImageCount(getDrmImageCount() + eventCollection.getDrmImageCount());
            setDrmVideoCount(getDrmVideoCount() + eventCollection.getDrmVideoCount());
            setContainsMediaType(getContainsMediaType() | eventCollection.getContainsMediaType());
            // update the last-smart-event marker-up of target event
            if (eventCollection.IsLastSmartEvent())
            	setLastSmartEvent();
        }
    }
    public boolean IsLastSmartEvent() {
    	return mLastSmartEvent;
    }
    public void setLastSmartEvent() {
    	mLastSmartEvent = true;
    }    
    @Override
    public void updateLocationInfo(float latitude, float longitude, boolean initial) {
    	super.updateLocationInfo(latitude, longitude, initial);
    }
    
    @Override
    protected void readFromParcel(Parcel source) {
        // Reads the subclass fields right after the base fields, in the order writeToParcel writes
        // them, with the flag stored as 0 or 1.
        super.readFromParcel(source);
        mTimeMin = source.readLong();
        mTimeMax = source.readLong();
        mDayOfYear = source.readInt();
        mLastSmartEvent = (source.readInt() != 0);
        mUserHideAlbumFilter = source.readString();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(mTimeMin);
        dest.writeLong(mTimeMax);
        dest.writeInt(mDayOfYear);
        dest.writeInt(mLastSmartEvent ? 1 : 0);
        dest.writeString(mUserHideAlbumFilter);
    }
    
    @Override
    public void clone(Collection source) {
        // A null source does nothing; a source that is not an EventCollection copies only the base
        // fields.
        if(source == null){
            return;
        }
        super.clone(source);
        
        if(source instanceof EventCollection){
            EventCollection eventCollection = (EventCollection)source;
            this.mTimeMin = eventCollection.mTimeMin;
            this.mTimeMax = eventCollection.mTimeMax;
            this.mDayOfYear = eventCollection.mDayOfYear;
            this.mLastSmartEvent = eventCollection.mLastSmartEvent;
            this.mUserHideAlbumFilter = eventCollection.mUserHideAlbumFilter;
        }
    }

    @Override
    public void updateTimeInfo(long time) {
    	super.updateTimeInfo(time);
        // Computed after the base update, so it uses the start and end times as that call leaves
        // them; a start of 10:00 gives a minimum of 8:00.
        mTimeMin = getTimeStart() - FACTOR_TIME_2_HOURS;
        mTimeMax = getTimeEnd();
    }
    
    // Marks this event as having files without a virtual folder, so updateVfoler will assign one.
    public void setIsContainNullVfloder() {
        this.isContainNullVfolder = true;
    }

    public boolean IsContainNullVfloder() {
        return this.isContainNullVfolder;
    }

    public static boolean getDefaultVisibility(String type) {
        // Returns true for every type.
        return true;
    }
    
    public boolean updateVfoler(Context context) {

        LOG.D(LOG_TAG, "[updateVfoler], id = " + mId + ", isContainNullVfolder = " + this.isContainNullVfolder);
        // Returns false for a null context, for an unset flag, or when the update throws; it
        // returns true whenever the update runs, even if no rows change.
        if (context == null) {
            return false;
        }

        if (this.isContainNullVfolder == false) {
            // nothing to update
            return false;
        }
        /**
         * get uri, filter and args.
         */
        Bundle params= getWhereParams(context, 255,null);
    	Uri files_uri = (Uri)params.getParcelable("key_files_uri");   	
    	// Only touch files that have no virtual folder yet.
		String files_where=params.getString("key_files_where");
    	// In SQL LIKE, '_' matches any single character, so "not like '_%'" matches only empty
    	// strings; together with IS NULL, rows that already have a folder are left alone.
    	String updateFilter = MPSQLDescriptions.AND(files_where, "(v_folder IS NULL OR v_folder not like '_%')");
		
        String[] files_args = params.getStringArray("key_files_args");
        
        /** 
         * assign this event's id to the v_folder of the matching files.
         */
        ContentValues updateValues = new ContentValues();
		updateValues.put("v_folder", this.getId());  
		
        try {
            ContentResolver cr = context.getContentResolver();
            int count = cr.update(files_uri, updateValues, updateFilter, files_args);
            LOG.D(LOG_TAG, "updateVfoler success, id = " + mId + ", count = " + count);
            return true;
        }catch (Exception e) {
            LOG.W(LOG_TAG, "updateVfolder failed, type = " + mCollectionType + ", id = " + mId);
            e.printStackTrace();
        }
        
        return false;    
    }
}
