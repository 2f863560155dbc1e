/*
 * Builds SQL selection strings for media-store queries of event collections: a fixed projection,
 * clauses that select rows by virtual folder (v_folder), bucket, time window and location, and
 * helpers that strip ZOE clauses. Each getCollectionFilter_* method first turns collection ids
 * into a v_folder IN clause. It then ORs that with a clause for rows outside any event folder,
 * joining the pieces through MPSQLDescriptions.AND and OR. getCollectionFilter_group reuses
 * getCollectionFilter_smart for one smart member. All members are static and keep no state.
 */
package com.htc.mediacollection.retriever.event;

import android.content.Context;

import com.htc.mediacollection.Constants;
import com.htc.mediacollection.interfaces.Collection;
import com.htc.mediacollection.retriever.MPSQLDescriptions;
import com.htc.mediacollection.utils.GeoInfoHelper;

import java.util.ArrayList;

public class MPDescriptions
{
    /**
     * Column list used as the projection for file queries; the retriever reads datetaken and
     * bucket_id by name from rows fetched with it, so those entries must stay.
     */
    public static final String[] SC_IMAGES_PROJECTION = { 
        "_data",
        "date_modified",
        "date_added",
        "mime_type",
        "_size",
        "datetaken",
        "bucket_id",
        "bucket_display_name",
        "orientation",
        "latitude", 
        "longitude",
        "media_type",
        "v_folder",
        "_id",
        "favorite",
        "htc_type",
        "is_drm",
    };

    public static final int OPTION_DRM_INCLUDE = 0;	// 0
    public static final int OPTION_DRM_EXCLUDE = 1;	// 1
    public static final int OPTION_DRM_ONLY = 2;	// 2
    public static final int OPTION_CONTENT_TYPE_IMAGE = 100;
    public static final int OPTION_CONTENT_TYPE_VIDEO = 101;

    /**
     * When Constants.FLAG_ENABLE_ZOE is set, removes the ZOE exclusion clause together with its
     * trailing " AND "; String.replace matches plain text, so a copy of the clause with no
     * trailing AND after it is left in place.
     */
    public static String filterZoeBurstForImageWhere(String imageWhere) {
        if (Constants.FLAG_ENABLE_ZOE) {
            imageWhere = imageWhere.replace(MPSQLDescriptions.SQL_IMAGE_WHERE_EXCLUDE_ZOE + " AND ", "");
        }
        return imageWhere;
    }

    /**
     * The favorite clause is removed only where it appears verbatim with its leading " AND " and
     * this exact spacing; any other spelling leaves the where unchanged.
     */
    public static String filterZoeBurstForVideoWhere(String videoWhere) {
        if (Constants.FLAG_ENABLE_ZOE) {
            videoWhere = videoWhere.replace(" AND ( ( favorite IS NULL ) OR( favorite&64>>6<>1 ) )", "");
        }
        return videoWhere;
    }

	/**
	 * A non-null subsetEventIds wins and vfolderId is ignored. Quotes are doubled before ";"
	 * becomes "','", so "a;b'c" gives "(v_folder IN ('a','b''c'))".
	 */
	public static String getVfolderFilter(String vfolderId, String subsetEventIds) {
		String subsetId =null;
		if(subsetEventIds!=null){
			subsetId = escapeLiteral(subsetEventIds).replace(";", "','");
			return "(" + "v_folder" + " IN ('" + subsetId + "'))";
		}else
			return ("(" + "v_folder" + " IN ('" + escapeLiteral(vfolderId) + "'))");
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	
	/**
	 * Joins, in list order and with ";", the ids of non-null members whose id is non-empty: ids
	 * "e1", "", "e2" give "e1;e2". Returns null for a null or empty list or when no member has an
	 * id, which makes getVfolderFilter use its vfolderId.
	 */
	public static String getSubsetEventIds(ArrayList<Collection> subset) {
		StringBuffer subsetId = null;

		if(subset != null && subset.size() != 0) {
			for(Collection subsetCollection : subset) {
				if(subsetCollection != null){
					if(subsetCollection.getId() != null && subsetCollection.getId().length() > 0) {
						if(subsetId == null)
							subsetId = new StringBuffer(subsetCollection.getId());
						else
							subsetId.append(";"+subsetCollection.getId());
					}
				}
			}

			if(subsetId != null)
				return subsetId.toString();
		}

		return null;
	}
	/**
	 * datetaken is compared in milliseconds; rows without a positive datetaken fall back to
	 * date_modified, compared in seconds, hence the division by 1000: a window of 1,000,000 to
	 * 5,000,000 ms matches date_modified 1000 to 5000.
	 */
	public static String getSmartEventFilter(long dateTakenStart, long dateTakenEnd, float lat, float lon) {
		String smartSubset_selection = null, eventDate_selection = null, location_selection = null;

		boolean isValidLocation = GeoInfoHelper.isValidateLatLng(lat, lon);
		

		eventDate_selection = "";
		eventDate_selection += "(";
		eventDate_selection += "(";
		eventDate_selection += "datetaken" + ">0";
		eventDate_selection += " AND ";
		eventDate_selection += "datetaken" + "<=" + dateTakenEnd;
		eventDate_selection += " AND ";
		eventDate_selection += "datetaken" + ">=" + dateTakenStart;
		eventDate_selection += ")";
		
    eventDate_selection += " OR ((";
    eventDate_selection += "datetaken" + " is null";
    eventDate_selection += " OR ";
    eventDate_selection += "datetaken" + "<=0";
    eventDate_selection += ")";
    eventDate_selection += " AND ";
    eventDate_selection += "date_modified" + "<=" + dateTakenEnd/1000;
    eventDate_selection += " AND ";
    eventDate_selection += "date_modified" + ">=" + dateTakenStart/1000;
    eventDate_selection += ")";
    eventDate_selection += ")";

		// When GeoInfoHelper rejects the point, location_selection stays null and that null is
		// what is passed to AND below.
		if(isValidLocation)
		{
			/* missing location, zero location, or location within range */
			location_selection = "";

			location_selection += "(";
			location_selection += "(";
			location_selection += "latitude" + " is null";
			location_selection += " OR ";
			location_selection += "longitude" + " is null";
			location_selection += ")";
			location_selection += " OR ";
			location_selection += "(";

			location_selection += "latitude" + "=0";
			location_selection += " AND ";
			location_selection += "longitude" + "=0";
			location_selection += ")";
			location_selection += " OR ";
			location_selection += "(";

			/* latitude range */
			location_selection += "(";
			location_selection += "latitude" + "<=" + GeoInfoHelper.getMaxLatitude(lat);
			location_selection += " AND ";
			location_selection += "latitude" + ">=" + GeoInfoHelper.getMinLatitude(lat);		
			location_selection += ")";

			location_selection += " AND ";

			/* longitude range */
			location_selection += "(";
			// Longitude bounds are computed from both lat and lon, while the latitude bounds use
			// lat alone.
			location_selection += "longitude" + "<=" + GeoInfoHelper.getMaxLongitude(lat, lon);			
			location_selection += " AND ";
			location_selection += "longitude" + ">=" + GeoInfoHelper.getMinLongitude(lat, lon);
			location_selection += ")";

			location_selection += ")";
			location_selection += ")";		
		}

		smartSubset_selection = MPSQLDescriptions.AND(eventDate_selection, location_selection);		

		return smartSubset_selection;
	}

	/**
	 * Matches rows in the smart event's folders (the subset's ids replace smartId when any exist)
	 * plus rows outside event folders that fall in its time and location window, all restricted by
	 * SQL_CAMERA_DEFAULT_WHERE.
	 */
	public static String getCollectionFilter_smart(String smartId, long dateTakenStart, long dateTakenEnd, float latitude, float longitude, ArrayList<Collection> subsetEvent) {		
		String subsetEventId = null, vfolderFilter = null, nonvfolderFilter = null, smartEventFilter = null;

		subsetEventId = getSubsetEventIds(subsetEvent);
		vfolderFilter = getVfolderFilter(smartId, subsetEventId);
		smartEventFilter = getSmartEventFilter(dateTakenStart, dateTakenEnd, latitude, longitude);

		//event members and non-event members
		nonvfolderFilter = MPSQLDescriptions.AND("(v_folder IS NULL OR v_folder not like '_%')", smartEventFilter);

		return MPSQLDescriptions.AND(MPSQLDescriptions.OR(vfolderFilter, nonvfolderFilter), MPSQLDescriptions.SQL_CAMERA_DEFAULT_WHERE);
	}

	/**
	 * getSubsetEventIds(null) returns null, so the folder clause uses vfolderId alone; it is ORed
	 * with non-event rows whose bucket_id equals bucketId.
	 */
	public static String getCollectionFilter_bucket(String vfolderId, String bucketId) {		
		String subsetEventId = null, vfolderFilter = null, nonvfolderFilter = null, bucketFilter = null;

		subsetEventId = getSubsetEventIds(null);
		vfolderFilter = getVfolderFilter(vfolderId, subsetEventId);
		bucketFilter = " ( " + "bucket_id" + "=" + bucketId + ")";

		//event members and non-event members
		nonvfolderFilter = MPSQLDescriptions.AND("(v_folder IS NULL OR v_folder not like '_%')", bucketFilter);
		
		return MPSQLDescriptions.OR(vfolderFilter, nonvfolderFilter);
	}

	/**
	 * Returns null when subset is null. Otherwise ORs the members' folders, non-event rows in any
	 * bucket member's bucket, and the filter of the smart member flagged IsLastSmartEvent; if
	 * several are flagged, the later one in the list replaces the earlier.
	 */
	public static String getCollectionFilter_group(ArrayList<Collection> subset) {
		String subsetEventId = null, vfolderFilter = null, groupFilter = null, smartFilter = null;

		subsetEventId = getSubsetEventIds(subset);
		vfolderFilter = getVfolderFilter(null, subsetEventId);

		if(subset != null) {
			Collection eventSubset = null;
			String bucketIds = null;
			int bucketEventCount = 0;
			for(int i=0; i<subset.size(); i++){
				eventSubset = subset.get(i);
				if(eventSubset != null){
					// Ids build up as "(bucket_id IN ('x', 'y'" and are closed with "))" after the
					// loop, and only when at least one bucket member was seen.
					if(eventSubset.getCollectionType().equals("collection_event_bucket")){
						if(bucketEventCount == 0)
							bucketIds = "(" + "bucket_id" + " IN (" + "'" + escapeLiteral(eventSubset.getId()) + "'";
						else
							bucketIds += ", '" + escapeLiteral(eventSubset.getId()) + "'";

						bucketEventCount++;
					}else if(eventSubset.getCollectionType().equals("collection_event_smart") && eventSubset instanceof EventCollection){
						EventCollection smart = (EventCollection)eventSubset;
						if(smart.IsLastSmartEvent()){
							long dateTakenStart = smart.getTimeStart();
							long dateTakenEnd = smart.getTimeEnd();

							// The end is widened by 2 h = 7,200,000 ms, so an event ending at
							// 10,000,000 ms matches up to 17,200,000 ms, and date_modified up to
							// 17,200 s.
							dateTakenEnd += 2 * 60 * 60 * 1000L;// two hours

							smartFilter = getCollectionFilter_smart(smart.getId(), dateTakenStart, dateTakenEnd, smart.getLatitude(), smart.getLongitude(), smart.getSubset());
						}
					}
				}
			}

			if(bucketEventCount == 0)
				groupFilter = null;
			else{
				bucketIds += "))";
				groupFilter = MPSQLDescriptions.AND("(v_folder IS NULL OR v_folder not like '_%')", bucketIds);
			}

			// Wrapping keeps only rows with no event folder from the smart part; the smart
			// member's own folder rows come in through vfolderFilter, as its id is in the subset.
			if(smartFilter != null)
				smartFilter = MPSQLDescriptions.AND("(v_folder IS NULL OR v_folder not like '_%')", smartFilter);

			if(vfolderFilter != null)
				return MPSQLDescriptions.OR(vfolderFilter, groupFilter, smartFilter);
		}

		return null;
	}

	public static String getCollectionFilter_virtual(Context context,
			String type, String vfolderId) {
		
		String subsetEventId = null, vfolderFilter = null, nonvfolderFilter = null, virtualFilter = null;

		subsetEventId = getSubsetEventIds(null);
		vfolderFilter = getVfolderFilter(vfolderId, subsetEventId);

		// Only "collection_all_downloads" is handled; any other type returns null.
		if(type.equals("collection_all_downloads")){
			virtualFilter = MPSQLDescriptions.SQL_DOWNLOADS_DEFAULT_WHERE;
			nonvfolderFilter = MPSQLDescriptions.AND("(v_folder IS NULL OR v_folder not like '_%')", virtualFilter);

			return MPSQLDescriptions.OR(vfolderFilter, nonvfolderFilter);
		}else
			return null;
	}
}
