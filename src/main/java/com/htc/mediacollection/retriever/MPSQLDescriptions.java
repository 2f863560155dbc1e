package com.htc.mediacollection.retriever;

import android.content.Context;

import com.htc.mediacollection.Constants;

/**
 * Commonly used SQL description for media provider usage.
 */
public class MPSQLDescriptions {

    private static final String HTC_FILTER = "htc_filter";
    private static final String VFOLDER = "v_folder";
    /**
     * Bit flags are tested as col&N>>k. SQLite gives & and >> one precedence level and groups them
     * left to right, so favorite&64>>6=1 means (favorite&64)>>6=1, i.e. bit 6 (64) is set.
     */
    private static final String FAVORITE = "favorite";

    public static final String COLUMNS_DRM = "is_drm";

    /**
     * Media type SQL strings for Image & Video.
     * */
    public static final String SQL_MEDIATYPE_IMAGE = "(media_type=1)";

    public static final String SQL_MEDIATYPE_VIDEO = "(media_type=3)";


    /*
     * Some features are belong to HtcImage or HtcVideo. Add "feature" specific SQL string
     * in each feature field for easy to differentiate parameters
     */
    private static final String SQL_IMAGE_DEFAULT_WHERE;

    /**
     * This where caluse is used to filter the images issued from burst shot function.
     * Only the first image of a burst is kept, unless bit 5 of favorite is set.
     **/
    public static final String SQL_IMAGE_WHERE_EXCLUDE_BURST_PHOTO
            = "( ( "+FAVORITE+" IS NULL ) OR( "+FAVORITE+"&16>>4=0 ) OR( "+FAVORITE+"&16>>4=1 AND "+
            FAVORITE+"&32>>5=1 ) )";
    /**
     * This where caluse is used to filter the images issued from ZOE.
     * Only the first image of a ZOE shot is kept, and items of ZOE htc_type are left out.
     **/
    public static final String SQL_IMAGE_WHERE_EXCLUDE_ZOE
            = " ((( "+FAVORITE+" IS NULL ) OR( "+FAVORITE+"&64>>6=0 ) OR( "+FAVORITE+"&64>>6=1 AND "+
            FAVORITE+"&128>>7=1 )) AND ( htc_type IS NULL OR (htc_type&2>>1=0 AND htc_type&4>>2=0 ))) ";
    /**
     * Matches only the first image of a ZOE shot.
     */
    public final static String SQL_ZOE_V1_IMAGE_SHOT_ONLY_WHERE
            = " (( "+FAVORITE+" IS NOT NULL ) AND ( "+FAVORITE+"&64>>6=1 AND "+
            FAVORITE+"&128>>7=1 )) ";

    static {
        String where = "";
        if(Constants.FLAG_ENABLE_ZOE) {
            where = "(" + SQL_IMAGE_WHERE_EXCLUDE_ZOE+" AND "+ SQL_IMAGE_WHERE_EXCLUDE_BURST_PHOTO+")";
        }
        // Left empty when ZOE is disabled. mergeWhereString drops empty parts, so this then adds
        // no condition.
        SQL_IMAGE_DEFAULT_WHERE = where;
    }

    private static final String SQL_VIDEO_DEFAULT_WHERE;

    /**
     * Only for ZOE V2
     * Matches only videos whose htc_type marks them as ZOE content.
     */
    public static final String SQL_ZOE_V2_VIDEO_CONTENT_ONLY_DEFAULT_WHERE="( htc_type IS NOT NULL AND htc_type&1=1 )";

    static {
        String where = "";
        // With ZOE on, videos with bit 6 (64) of favorite set are hidden. NULL is kept explicitly,
        // since NULL<>1 is not true in SQL.
        if(Constants.FLAG_ENABLE_ZOE) {
           where = "(" + FAVORITE+" IS NULL"+" OR "+ FAVORITE+"&64>>6<>1)";
        }
        SQL_VIDEO_DEFAULT_WHERE = where;
    }

    public static final String SQL_DOWNLOADS_DEFAULT_WHERE;
    public static final String SQL_SCREENSHOTS_DEFAULT_WHERE;
    public static final String SQL_CAMERA_DEFAULT_WHERE;
    /**
     * Used as a whole condition: true when bit 0 of favorite is set.
     */
    public static final String SQL_FAVORITES_DEFAULT_WHERE="(" + FAVORITE + " & 1)";
    /**
     * The bucket id must be passed as a bound argument.
     */
    public static final String SQL_FOLDER_DEFAULT_WHERE = "(bucket_id = ?)";
    public static final String SQL_DRM_DEFAULT_WHERE = "("+ COLUMNS_DRM +" = 1)";
    public static final String SQL_NONDRM_DEFAULT_WHERE = "("+
            COLUMNS_DRM +" != 1 OR "+COLUMNS_DRM +" IS NULL)";
    /**
     * Event view hides rows with bit 1 (2) of htc_filter set, album view those with bit 0 (1). A
     * NULL htc_filter shows in both.
     */
    public static final String SQL_SHOW_IN_EVENT = "(" + HTC_FILTER + " IS NULL OR " + HTC_FILTER + " & 2>>1=0)";
    public static final String SQL_SHOW_IN_ALBUM = "(" + HTC_FILTER + " IS NULL OR " + HTC_FILTER + " & 1=0)";

    /**
     * In LIKE, '_' matches any one character, so not like '_%' is true only for an empty string.
     * The clause matches a NULL or empty v_folder.
     */
    public static final String SQL_VFOLDER_NULL = "("+VFOLDER+" IS NULL OR "+VFOLDER+" not like '_%')";

    static {
        // The bucket id is inserted as a quoted text literal.
        SQL_SCREENSHOTS_DEFAULT_WHERE="(bucket_id IN ('"+IDGenerator.genBucketID(DeviceStorageManager.getExternalStorageScreenshotsPath())+"'))";
        // One prefix clause per supported storage, joined by OR; the closing "%' ) " ends the last
        // one.
        String where = "( _data like '" + DeviceStorageManager.getExternalStorageCameraPath();

        if (DeviceStorageManager.isSupportRemovableStorage()) {
            where += "%' OR _data like '" + DeviceStorageManager.getRemovableStorageCameraPath();
        }
        if (DeviceStorageManager.isSupportPhoneStorage()) {
            where += "%' OR _data like '" + DeviceStorageManager.getPhoneStorageCameraPath();
        }
        where += "%' ) ";
        SQL_CAMERA_DEFAULT_WHERE = where;
    }

    static {
        // Both Download and Downloads folders are matched with a trailing /%, so only files inside
        // them count.
        String where = "( _data like '" + DeviceStorageManager.getExternalStorageDownloadPath();
        where += "/%' OR _data like '" + DeviceStorageManager.getExternalStorageDownloadsPath();
        if (DeviceStorageManager.isSupportRemovableStorage()) {
            where += "/%' OR _data like '" + DeviceStorageManager.getRemovableStorageDownloadPath();
            where += "/%' OR _data like '" + DeviceStorageManager.getRemovableStorageDownloadsPath();
        }
        if (DeviceStorageManager.isSupportPhoneStorage()) {
            where += "/%' OR _data like '" + DeviceStorageManager.getPhoneStorageDownloadPath();
            where += "/%' OR _data like '" + DeviceStorageManager.getPhoneStorageDownloadsPath();
        }
        where += "/%' ) ";
        SQL_DOWNLOADS_DEFAULT_WHERE = where;
    }

    /**
     * Joins the non-empty parts with type and wraps the result in parentheses. Returns null when
     * every part is null or empty, e.g. AND("a", null) -> "(a)" and AND(null, "") -> null.
     */
    private static String mergeWhereString(String where[],String type)//type: "AND" ,"OR"
    {
        String fWhere = null;
        if ( where != null && where.length > 0 ) {
            for ( int i = 0; i < where.length; i++ ) {
                if ( where[i] != null && where[i].length() > 0 ) {
                    if(fWhere == null)
                        fWhere = where[i];
                    else
                        fWhere += " " + type +" " + where[i];
                }
            }

        }
        if(fWhere != null && fWhere.length() > 0)
            fWhere = "("+fWhere+")";
        return fWhere;
    }

    public static String OR(String where1, String where2) {
        return mergeWhereString(new String[] { where1, where2 },"OR");
    }
    public static String OR(String... where) {
        return mergeWhereString(where,"OR");
    }


    public static String AND(String where1, String where2) {
        return mergeWhereString(new String[] { where1, where2 },"AND");
    }
    public static String AND(String... where) {
        return mergeWhereString(where,"AND");
    }

    /**
     *  Builds the image where clause from searchDataFlag, which chooses the file types
     *  (local, DRM, ZOE) to be searched.
     */
    private static String getMediaTypeWhereFilter_Image(int searchDataFlag){
        /** check search content **/
        boolean localImage = (searchDataFlag & 0x1) != 0;
        boolean localVideo = (searchDataFlag & 0x10) != 0;
        // Bits 1-3 (0xe) request DRM images, bit 0 local images and bit 4 local videos.
        boolean drm = (searchDataFlag & 0xe) != 0;
        // ZOE shots are searched on their own only when local images are not
        boolean zoe = localVideo && !localImage;
        return getMediaTypeWhereFilter_Internal(true, localImage, drm, zoe);
    }
    /**
     *  This function is to generate a where clause for image album, include 3 parts of filtering:
     *  1. Default where clause for excluding the files in unwanted path.
     *  2. HTC_FILTER field controls the filtering of files that shouldn't be showed in album view
     *  3. searchDataFlag, which allows user to choose the file types which will be searched
     */
    public static String getMediaTypeWhereFilter_Image_album(int searchDataFlag){
        String filter = getMediaTypeWhereFilter_Image(searchDataFlag);
        return AND(filter,SQL_SHOW_IN_ALBUM);
    }
    /**
     *  This function is to generate a where clause for image event, include 3 parts of filtering:
     *  1. Default where clause for excluding the files in unwanted path.
     *  2. HTC_FILTER field controls the filtering of files that shouldn't be showed in event view
     *  3. searchDataFlag, which allows user to choose the file types which will be searched
     */
    public static String getMediaTypeWhereFilter_Image_event(int searchDataFlag){
        String filter = getMediaTypeWhereFilter_Image(searchDataFlag);
        return AND(filter,SQL_SHOW_IN_EVENT);
    }
    /**
     *  Builds the video where clause from searchDataFlag, which chooses the file types
     *  (local, DRM, ZOE) to be searched.
     */
    private static String getMediaTypeWhereFilter_Video(int searchDataFlag){
        boolean localImage = (searchDataFlag & 0x1) != 0;
        boolean localVideo = (searchDataFlag & 0x10) != 0;
        // DRM videos use bits 5-7 (0xe0).
        boolean drm = (searchDataFlag & 0xe0) != 0;
        // ZOE content is searched on its own only when local videos are not
        boolean zoe = localImage && !localVideo;

        return getMediaTypeWhereFilter_Internal(false, localVideo, drm, zoe);
    }

    /**
     * @see MPSQLDescriptions#getMediaTypeWhereFilter_Video
     */
    public static String getMediaTypeWhereFilter_Video_album(int searchDataFlag){
        String filter = getMediaTypeWhereFilter_Video(searchDataFlag);
        return AND(filter,SQL_SHOW_IN_ALBUM);
    }

    /**
     * @see MPSQLDescriptions#getMediaTypeWhereFilter_Video
     */
    public static String getMediaTypeWhereFilter_Video_event(int searchDataFlag){
        String filter = getMediaTypeWhereFilter_Video(searchDataFlag);
        return AND(filter,SQL_SHOW_IN_EVENT);
    }

    private static String SQL_VIDEO_HIGHLIGHT_DEFAULT_WHERE;

    /**
     * Built once and cached. The value stays null, and is retried on later calls, while zero
     * editing is off or no non-empty highlight path exists.
     */
    public static String getVideoHighLightFilter(Context context) {
        if ( ! CollectionUtils.alreadyCheckZeroEditing() ) {
            CollectionUtils.checkZeroEditingPackageExists(context);
        }

        if ( CollectionUtils.enableZeroEditing() && SQL_VIDEO_HIGHLIGHT_DEFAULT_WHERE == null ) {
            String[] highlight_path = DeviceStorageManager.getVideoHighLightPathArray(context);
            if ( highlight_path != null ) {
                String where = "(";
                int realCount = 0;
                for (int i = 0; i < highlight_path.length; i++) {
                    if ( highlight_path[i] != null && highlight_path[i].length() > 0 ) {
                        // The first clause gets no leading OR.
                        if ( realCount == 0 ) {
                            where += "_data like '" + highlight_path[i] + "/%'";
                        } else {
                            where += " OR _data like '" + highlight_path[i] + "/%'";
                        }
                        realCount++;
                    }
                }

                where += ")";
                if ( realCount > 0 )
                    SQL_VIDEO_HIGHLIGHT_DEFAULT_WHERE = where;
            }
        }
        return SQL_VIDEO_HIGHLIGHT_DEFAULT_WHERE;
    }

    /**
     * Local: all items with DRM, or only non-DRM items without it. Not local: DRM items and/or ZOE
     * items. Neither: null.
     */
    private static String getMediaTypeWhereFilter_Internal(boolean isImage, boolean local, boolean drm, boolean zoe){
        String dateWhere;
        if ( isImage ) {
            dateWhere = SQL_IMAGE_DEFAULT_WHERE;
        } else {
            dateWhere = SQL_VIDEO_DEFAULT_WHERE;
        }

        String additionalWhere = SQL_ZOE_V1_IMAGE_SHOT_ONLY_WHERE;
        // videos use the ZOE v2 content filter instead
        if (!isImage ) {
            additionalWhere = SQL_ZOE_V2_VIDEO_CONTENT_ONLY_DEFAULT_WHERE;
        }

        if(local){
            // dateWhere may be empty, and then no condition comes from this method.
            if(drm) return dateWhere;
            else return AND(SQL_NONDRM_DEFAULT_WHERE, dateWhere);
        } else{
            if(drm) {
                if(zoe) {
                    return OR(SQL_DRM_DEFAULT_WHERE, additionalWhere);
                }
                return SQL_DRM_DEFAULT_WHERE;
            }
            if(zoe) {
                return additionalWhere;
            }
        }
        // Null adds no condition, so the callers' AND keeps only the show-in-album or
        // show-in-event filter.
        return null;

    }
}
