package com.htc.mediacollection;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.htc.mediacollection.interfaces.AddressInfo;
import com.htc.mediacollection.interfaces.Collection;
import com.htc.mediacollection.interfaces.Location;
import com.htc.mediacollection.retriever.DeviceStorageManager;
import com.htc.mediacollection.retriever.IDGenerator;
import com.htc.mediacollection.retriever.album.AlbumRetriever;
import com.htc.mediacollection.retriever.event.EventCollectionRetriever;
import com.htc.mediacollection.utils.FOTAHelper;

import java.util.ArrayList;

public class MediaCollectionManager {
    private static final String LOG_TAG = "MediaCollectionManager";

    public static final String MCP_CALL_CMD_GET_VERSION = "MCP_CALL_CMD_GET_VERSION";
    public static final String MCP_CALL_CMD_GET_ALBUM_NAME = "MCP_CALL_CMD_GET_ALBUM_NAME";
    public static final String MCP_CALL_CMD_GET_VIDEO_HIGHLIGHTS_PATH = "MCP_CALL_CMD_GET_VIDEO_HIGHLIGHTS_PATH";
    
    public static final String KEY_ADDRESSING = "key_addressing";
    public static final String KEY_IDENTIFIER = "key_identifier";
    public static final String KEY_START_FLAG = "key_start_flag";
    public static final String KEY_COMPLETE_FLAG = "key_complete_flag";

    public static final String ACTION_GROUPING = "com.htc.providers.mediacollection.Intent.ACTION_GROUPING";
    public static final String ACTION_GROUPED = "com.htc.providers.mediacollection.Intent.ACTION_GROUPED";

    public static final String ACTION_ADDRESSING = "com.htc.providers.mediacollection.Intent.ACTION_ADDRESSING";
    public static final String ACTION_ADDRESSED = "com.htc.providers.mediacollection.Intent.ACTION_ADDRESSED";

    public static final String KEY_CUSTOM_IMAGE_WHERE = "key_custom_image_where";

    public static final String KEY_CUSTOM_VIDEO_WHERE = "key_custom_video_where";

    public static final String KEY_CUSTOM_FILE_WHERE = "key_custom_files_where";

    /**
     * Same string as the album and group "filter" columns in Constants.
     */
    public static final String KEY_INT_FILTER = "filter";

    public static final String KEY_ADDRESS_STATUS = "key_address_status";
    /**
     * @deprecated
     */
    public static final String KEY_BOOELAN_FORCE_UPDATE = "force_update";
    
    public static final String KEY_BOOLEAN_QUICK_GET_COLLECTION = "quick_get_collection";
    
    public static final String KEY_BOOLEAN_FORCE_UPDATE = "force_update";

    /**
     * Collection types.
     */
    public static final String COLLECTION_CAMERA_SHOTS = "collection_camera_shots";
    public static final String COLLECTION_ALL_PHOTOS = "collection_all_photos";
    public static final String COLLECTION_ALL_VIDEOS = "collection_all_videos";
    public static final String COLLECTION_ALL_DOWNLOADS = "collection_all_downloads";
    /**
     * @deprecated
     */
    public static final String COLLECTION_SCREENSHOTS = "collection_screenshots";
    /**
     * @deprecated
     */
    public static final String COLLECTION_VIDEO_HIGHLIGHTS = "collection_video_highlights";
    public static final String COLLECTION_HIGHLIGHT = "collection_highlight";
    public static final String COLLECTION_REGULAR_BUCKET = "collection_regular_bucket";
    public static final String COLLECTION_EVENT_SMART = "collection_event_smart";
    public static final String COLLECTION_EVENT_GROUP = "collection_event_group";
    public static final String COLLECTION_EVENT_BUCKET = "collection_event_bucket";

    /**
     * Collection Source Type: Albums or Events.
     * 
     */
    public static final int SOURCE_ALBUMS = 0;
    public static final int SOURCE_EVENTS = 1;
    

    /**
     * @deprecated Deprecated constants to indicate the type of the thumbnail URI.
     * Make sure proper type is given when to use.
     */
    public static final int URI_TYPE_IMAGE = 0;
    @Deprecated
    public static final int URI_TYPE_VIDEO = 1;
    @Deprecated
    public static final int URI_TYPE_FILES = 2;

    /**
     * Media type bits for query.
     */
    private static final int MEDIA_TYPE_IMAGES = 0x0001;
    private static final int MEDIA_TYPE_VIDEOS = 0x0010;
    private static final int MEDIA_TYPE_DRM_FL_IMAGES = 0x0002;
    private static final int MEDIA_TYPE_DRM_CD_IMAGES = 0x0004;
    private static final int MEDIA_TYPE_DRM_SD_IMAGES = 0x0008;
    private static final int MEDIA_TYPE_DRM_FL_VIDEOS = 0x0020;
    private static final int MEDIA_TYPE_DRM_CD_VIDEOS = 0x0040;
    private static final int MEDIA_TYPE_DRM_SD_VIDEOS = 0x0080;

    /**
     * Normal Media type for queries<br>
     * 
     * <p><code>queryWhere.append(type & MEDIA_TYPE_REGULAR_MEDIA);</code>
     */
    public static final int MEDIA_TYPE_REGULAR_IMAGES = MEDIA_TYPE_IMAGES;
    public static final int MEDIA_TYPE_REGULAR_VIDEOS = MEDIA_TYPE_VIDEOS;
    /**
     * 0x01 | 0x10 = 0x11.
     */
    public static final int MEDIA_TYPE_REGULAR_MEDIA = MEDIA_TYPE_REGULAR_IMAGES
            | MEDIA_TYPE_REGULAR_VIDEOS;
    
    /**
     * DRM Media type for queries<br>
     * 
     * <p><code>queryWhere.append(type & MEDIA_TYPE_DRM_MEDIA);</code>
     */
    public static final int MEDIA_TYPE_DRM_IMAGES = MEDIA_TYPE_DRM_FL_IMAGES
            | MEDIA_TYPE_DRM_CD_IMAGES | MEDIA_TYPE_DRM_SD_IMAGES;
    public static final int MEDIA_TYPE_DRM_VIDEOS = MEDIA_TYPE_DRM_FL_VIDEOS
            | MEDIA_TYPE_DRM_CD_VIDEOS | MEDIA_TYPE_DRM_SD_VIDEOS;
    /**
     * The DRM and regular masks share no bits, so (type & MEDIA_TYPE_REGULAR_MEDIA) and (type &
     * MEDIA_TYPE_DRM_MEDIA) split a type cleanly. For example, 0x13 splits into 0x11 and 0x02.
     */
    public static final int MEDIA_TYPE_DRM_MEDIA = MEDIA_TYPE_DRM_IMAGES
            | MEDIA_TYPE_DRM_VIDEOS;

    /**
     * Media type for queries<br>
     * 
     * <p><code>queryWhere.append(type & MEDIA_TYPE_ALL);</code>
     */
    public static final int MEDIA_TYPE_ALL_IMAGES = MEDIA_TYPE_REGULAR_IMAGES
            | MEDIA_TYPE_DRM_IMAGES;
    public static final int MEDIA_TYPE_ALL_VIDEOS = MEDIA_TYPE_REGULAR_VIDEOS
            | MEDIA_TYPE_DRM_VIDEOS;
    public static final int MEDIA_TYPE_ALL_MEDIA = MEDIA_TYPE_ALL_IMAGES | MEDIA_TYPE_ALL_VIDEOS;

    /** 
     * Filter for showing vfolder.
     */
    public static final int FILTER_FOR_SHOW = 0;
    /**
     * Filter for hiding vfolder.
     */
    public static final int FILTER_FOR_HIDE = 1;
    /**
     * Value 2 selects both shown and hidden folders here. Constants.COL_FILTER_FIXED uses 2 for a
     * different meaning.
     */
    public static final int FILTER_FOR_ALL = 2;

    /**
     * Retrieve string where query String in the MCP plug-ins.
     * @deprecated
     * @param type see {@link #MEDIA_TYPE_REGULAR_MEDIA},{@link #MEDIA_TYPE_ALL_MEDIA}
     * @param base see {@link #SOURCE_EVENTS} or {@link #SOURCE_ALBUMS}
     * @return null
     */
    public static String getDefaultWhere(int type, int base) {
        return null;
    }

    /**
     * Returns the long bucket ID from IDGenerator for the external storage path, written as a
     * decimal string.
     */
    public static String getExternalRootBucketId() {
        return Long.toString(IDGenerator.genBucketID(DeviceStorageManager.getExternalStoragePath()));
    }
    
    public interface onCollectionChangeListener {
        public void onCollectionChange();
    }

    public interface onAddressRetrieverListener {
        public void onAddressRetrieved(AddressInfo[] ai);

        public void onAddressRetrieverStateChanged(int stateCode);
    }
    
    public static final int RETRIEVE_STATE_START = 1000;
    public static final int RETRIEVE_STATE_ERROR = 1001;
    public static final int RETRIEVE_STATE_COMPLETE = 1002;
    private int MAX_COUNT_ADDRESS_RETRIEVER = 500;

    private IntentFilter mIntentMediaCollectionFilter;
    private BroadcastReceiver mMediaCollectionReceiver;

    private IntentFilter mIntentAddressRetrieverFilter = null;
    private BroadcastReceiver mAddressRetrieverReceiver = null;

    private Context mContext = null;
    private ContentResolver mContentResolver = null;

    private String mIdentifier;

    public MediaCollectionManager(Context myContext) {
        mIntentMediaCollectionFilter = null;
        mMediaCollectionReceiver = null;

        mContext = myContext;
        mContentResolver = myContext.getContentResolver();
        mIdentifier = null;
    }

    /**
     * Albums (SOURCE_ALBUMS) or events (SOURCE_EVENTS) of the media selected by mediaType.
     */
    public ArrayList<Collection> getCollectionList(int sourceType, int mediaType, Bundle flag) {
        if (sourceType == SOURCE_EVENTS) {
            return EventCollectionRetriever.getCollectionList(mContext, mediaType, flag);
        }
        return AlbumRetriever.getCollectionList(mContext, mediaType, flag);
    }

    /**
     * One album or event, or null when it is hidden or holds nothing.
     */
    public Collection getCollection(int sourceType, String collectionType, String idInOrderPart,
            Bundle flag) {
        if (sourceType == SOURCE_EVENTS) {
            return EventCollectionRetriever.getCollection(mContext, collectionType, idInOrderPart, flag);
        }
        return AlbumRetriever.getCollection(mContext, collectionType, idInOrderPart, flag);
    }

    /**
     * Stores the collections as shown; returns the count of rows written. hideCollections stores
     * them as hidden.
     */
    public int showCollections(int sourceEvent, ArrayList<Collection> collections) {
        return filterCollections(true, sourceEvent, collections);
    }

    public int hideCollections(int sourceEvent, ArrayList<Collection> collections) {
        return filterCollections(false, sourceEvent, collections);
    }

    private int filterCollections(boolean show, int sourceEvent, ArrayList<Collection> collections) {
        if (sourceEvent == SOURCE_EVENTS) {
            return MediaCollectionUtil.filterEvent(show, mContentResolver, collections);
        }
        return MediaCollectionUtil.filterAlbum(show, mContentResolver, collections);
    }

    public void getAddress(Location[] ltlngs) {

    }

    public Collection createEvent(String locale) {
        return null;
    }
    public boolean renameEvent(Collection col, String newName) {
        return false;
    }

    public boolean groupEvent(Collection source, Collection destination, String newName) {
        return false;
    }

    public boolean mergeEvent(Collection source, Collection dest, String locale) {
        return false;
    }

    public int addToEvent(int[] sourceItems, Collection dest) {
        return 0;
    }

    public int deleteEvent(Collection col, int[] positions) {
        return 0;
    }

    public int splitToEvent(Collection source, int[] position, Collection dest) {
        return 0;
    }
    
    
    /**
     * The listener is told each time the grouping service has regrouped the events.
     */
    public void registerOnCollectionChangeListener(final onCollectionChangeListener listener) {
        unRegisterOnCollectionChangeListener();
        mIntentMediaCollectionFilter = new IntentFilter(ACTION_GROUPED);
        mMediaCollectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onCollectionChange();
            }
        };
        mContext.registerReceiver(mMediaCollectionReceiver, mIntentMediaCollectionFilter);
    }
    
    public void unRegisterOnCollectionChangeListener() {
        if (mMediaCollectionReceiver != null) {
            mContext.unregisterReceiver(mMediaCollectionReceiver);
            mMediaCollectionReceiver = null;
            mIntentMediaCollectionFilter = null;
        }
    }

    public void registerAddressRetrieverListener(onAddressRetrieverListener listener) {

    }

    public void unRegisterAddressRetrieverListener() {

    }
    
    public void doFotaUpgradeVfolder(Context context) {
        FOTAHelper.convertVfolder(context);
    }
    
    public boolean updateAllVfolder(Context context) {
        return EventCollectionRetriever.updateAllVfolder(context);
    }

}
