/*
 * Shared constants for the media collection code: MIME types, with arrays grouping the 3D image
 * and video kinds, content URIs of the provider's group, album and address tables, filter bit
 * masks, coordinate limits and the column names of those tables. The one mapping method,
 * convertToNewType, turns legacy collection type strings into MediaCollectionManager's type names
 * and passes any other string through unchanged. FLAG_ENABLE_ZOE is fixed once, when the class
 * loads. The COL_FILTER values are stored in the filter column of group rows: createEvent writes
 * FIXED and putGroup writes SHOW.
 */
package com.htc.mediacollection;

import android.net.Uri;

public class Constants {
    public static final String MIME_TYPE_JPG = "image/jpeg";
    public static final String MIME_TYPE_GIF = "image/gif";
    public static final String MIME_TYPE_MP4_2D = "video/mp4";
    public static final String MIME_TYPE_3GP_2D = "video/3gpp";
    public static final String MIME_TYPE_MPO = "image/mpo";
    public static final String MIME_TYPE_XMPO = "image/x-mpo";
    public static final String MIME_TYPE_JPS = "image/jps";
    public static final String MIME_TYPE_XJPS = "image/x-jps";
    public static final String MIME_TYPE_MP4_3D = "video/mp4-3d";
    public static final String MIME_TYPE_3GP_3D = "video/3gpp-3d";

    /**
     * Both spellings of each 3D image type are listed, with and without the x- prefix, so either
     * form reported for a file is matched.
     */
    public static final String[] MIME_3D_IMAGE_TYPES = { MIME_TYPE_JPS,
            MIME_TYPE_XJPS, MIME_TYPE_MPO, MIME_TYPE_XMPO };
    public static final String[] MIME_3D_VIDEO_TYPES = { MIME_TYPE_MP4_3D,
            MIME_TYPE_3GP_3D };

    /**
     * MediaCollectionManager writes event groups through URI_GRUOP. getAddress resolves the
     * provider from URI_MCP_ADDRESS's authority and sends no request when none is installed.
     */
    public static final Uri URI_GRUOP = Uri.parse("content://mediacollection/groups");
    public static final Uri URI_ALBUM = Uri.parse("content://mediacollection/albums");
    public static final Uri URI_MCP_ADDRESS = Uri.parse("content://mediacollection/addresses");

    /**
     * The values repeat across groups: FILTER_FAVORITE and FILTER_HTC_FILTER_ALBUM are both 1, and
     * FILTER_INK and FILTER_HTC_FILTER_EVENT are both 2. A set bit therefore means something only
     * for the field it is read from.
     */
    public static final int FILTER_FAVORITE         = 1;    // (1 << 0)
    public static final int FILTER_INK              = 1<<1;
    public static final int FILTER_HTC_FILTER_ALBUM = 1;    // (1 << 0)
    public static final int FILTER_HTC_FILTER_EVENT = 1<<1; // (1 << 1)
    public static final int FILTER_BURST_PHOTO      = 1<<4; // (1 << 4)
    public static final int FILTER_BURST_BEST       = 1<<5; // (1 << 5)
    public static final int FILTER_ZOE              = 1<<6; // (1 << 6)
    public static final int FILTER_ZOE_COVER        = 1<<7; // (1 << 7)

    /**
     * These restart at bit 0, so they overlap the masks above; a value of 0x5 has CONTENT and
     * SHOT_TEMP set but not SHOT.
     */
    public static final int FILTER_ZOE_V2_CONTENT   = 0x00000001;
    public static final int FILTER_ZOE_V2_SHOT      = 0x00000002;
    public static final int FILTER_ZOE_V2_SHOT_TEMP = 0x00000004;

    /**
     * Both bounds are inclusive, so -90 and 90 are valid latitudes, and -180 and 180 valid
     * longitudes.
     */
    public static final int LAT_MAX = 90;   //range is from -90 to 90 both are available
    public static final int LON_MAX = 180;  //range is from -180 to 180 both are available
    
    /**
     * The equatorial radius of the WGS84 ellipsoid, in meters.
     */
    public static final int EARTH_RADIUS_METERS = 6378137;     //In meter
    
    public static final int  MINIMUN_COUNT = 24;
    
    public static final int  MINOR_ID_BASE = 100;
    
    public static final String KEY_LOAD_ZOE_ONLY = "key_load_zoe_only";

    // old collection type names, mapped to the new ones by convertToNewType
    public static final String OLD_COLLECTION_CAMERA_SHOTS = "com.htc.HTCAlbum.CAMERA_SHOTS";
    public static final String OLD_COLLECTION_ALL_PHOTOS = "com.htc.HTCAlbum.ALL_PHOTOS";
    public static final String OLD_COLLECTION_ALL_VIDEOS = "com.htc.HTCAlbum.ALL_VIDEOS";
    public static final String OLD_COLLECTION_ALL_DOWNLOADS = "com.htc.HTCAlbum.ALL_DOWNLOADS";
    public static final String OLD_COLLECTION_MY_FAVORITES = "com.htc.HTCAlbum.MY_FAVORITES";
    public static final String OLD_COLLECTION_LOCAL_FOLDER = "com.htc.HTCAlbum.LOCAL_FOLDER";
    public static final String OLD_COLLECTION_SMART_TIME_LOCATION = "com.htc.HTCAlbum.SMART_TIME_LOCATION";
    public static final String OLD_COLLECTION_SMART_LOCAL_FOLDER = "com.htc.HTCAlbum.SMART_LOCAL_FOLDER";

    // permission for accessing the media collection provider
    public static final String ACCESS_MCP_PERMISSION = "com.htc.providers.mediacollection.permission.ACCESS_MCP";

    /**
     * A null input gives null. A string outside the com.htc.HTCAlbum prefix skips the equals chain
     * and is returned as is. For example, com.htc.HTCAlbum.LOCAL_FOLDER gives
     * COLLECTION_REGULAR_BUCKET.
     */
    public static String convertToNewType(String oldType) {
        String newType = null;

        if (oldType == null) {
            newType = null;
        } else if (oldType.startsWith("com.htc.HTCAlbum")) {
            if (oldType.equals(OLD_COLLECTION_CAMERA_SHOTS)) {
                newType = MediaCollectionManager.COLLECTION_CAMERA_SHOTS;
            } else if (oldType.equals(OLD_COLLECTION_ALL_PHOTOS)) {
                newType = MediaCollectionManager.COLLECTION_ALL_PHOTOS;
            } else if (oldType.equals(OLD_COLLECTION_ALL_VIDEOS)) {
                newType = MediaCollectionManager.COLLECTION_ALL_VIDEOS;
            } else if (oldType.equals(OLD_COLLECTION_ALL_DOWNLOADS)) {
                newType = MediaCollectionManager.COLLECTION_ALL_DOWNLOADS;
            } else if (oldType.equals(OLD_COLLECTION_MY_FAVORITES)) {
                // The legacy favorites type maps to the highlight collection, not to a favorites
                // type.
                newType = MediaCollectionManager.COLLECTION_HIGHLIGHT;
            } else if (oldType.equals(OLD_COLLECTION_LOCAL_FOLDER)) {
                newType = MediaCollectionManager.COLLECTION_REGULAR_BUCKET;
            } else if (oldType.equals(OLD_COLLECTION_SMART_TIME_LOCATION)) {
                newType = MediaCollectionManager.COLLECTION_EVENT_SMART;
            } else if (oldType.equals(OLD_COLLECTION_SMART_LOCAL_FOLDER)) {
                newType = MediaCollectionManager.COLLECTION_EVENT_BUCKET;
            } else {
                // A prefixed name not in the table also passes through unchanged, so callers can
                // feed any stored type here.
                newType = oldType;
            }
        } else {
            newType = oldType;
        }

        return newType;
    }

    public static boolean enableZOE()
    {
        return true;
    }
    /**
     * Evaluated once at class load; since enableZOE returns true, the flag is always true.
     */
    public static final boolean FLAG_ENABLE_ZOE = enableZOE();

    public static final int COL_FILTER_SHOW = 0;
    public static final int COL_FILTER_HIDE = 1;
    public static final int COL_FILTER_FIXED = 2;

    public static final String COL_ALBUM_STORAGE_ROOT = "storage_root";
    public static final String COL_ALBUM_STORAGE_TYPE = "storage_type";
    public static final String COL_ALBUM_TYPE = "type";
    public static final String COL_ALBUM_BUCKET_PATH = "bucket_path";
    public static final String COL_ALBUM_BUCKET_ID = "bucket_id";
    public static final String COL_ALBUM_MEDIA_TYPE = "media_type";
    /**
     * Album and group rows both use a column named filter, so COL_ALBUM_FILTER and
     * COL_GROUP_FILTER hold the same string.
     */
    public static final String COL_ALBUM_FILTER = "filter";

    public static final String COL_GROUP_ID = "group_id";
    /**
     * MediaCollectionManager writes subset as part ids joined by semicolons; a new event's subset
     * is its own group id.
     */
    public static final String COL_GROUP_SUBSET = "subset";
    public static final String COL_GROUP_NAME = "name";
    public static final String COL_GROUP_FILTER = "filter";

    /**
     * Address rows are looked up by location key together with locale, so one location can hold a
     * display name per language.
     */
    public static final String COL_ADDRESS_KEY = "location_key";
    public static final String COL_ADDRESS_LOCALE = "locale";
    public static final String COL_ADDRESS_DISPLAYNAME = "display_name";
}
