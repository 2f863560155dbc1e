package com.htc.mediacollection;

import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.htc.mediacollection.interfaces.AddressInfo;
import com.htc.mediacollection.interfaces.Collection;
import com.htc.mediacollection.interfaces.Location;
import com.htc.mediacollection.retriever.DeviceStorageManager;
import com.htc.mediacollection.retriever.IDGenerator;
import com.htc.mediacollection.retriever.album.AlbumRetriever;
import com.htc.mediacollection.retriever.event.EventCollection;
import com.htc.mediacollection.retriever.event.EventCollectionRetriever;
import com.htc.mediacollection.utils.FOTAHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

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

    /**
     * Asks the collection provider's address service for the place names of the locations, at
     * most MAX_COUNT_ADDRESS_RETRIEVER a request; the first request carries the start flag and the
     * last the complete flag. The registered address listener hears the answers.
     */
    public void getAddress(Location[] ltlngs) {
        ProviderInfo mcp = mContext.getPackageManager().resolveContentProvider(Constants.URI_MCP_ADDRESS.getAuthority(), 0);
        if (mcp == null) {
            return;
        }
        // answers to an earlier request are no longer reported
        mIdentifier = UUID.randomUUID().toString();
        for (int i = 0; i < ltlngs.length; i += MAX_COUNT_ADDRESS_RETRIEVER) {
            int end = Math.min(ltlngs.length, i + MAX_COUNT_ADDRESS_RETRIEVER);
            Intent intent = new Intent(ACTION_ADDRESSING).setPackage(mcp.packageName);
            intent.putExtra(KEY_ADDRESSING, Arrays.copyOfRange(ltlngs, i, end));
            intent.putExtra(KEY_IDENTIFIER, mIdentifier);
            intent.putExtra(KEY_START_FLAG, i == 0);
            intent.putExtra(KEY_COMPLETE_FLAG, end == ltlngs.length);
            mContext.startService(intent);
        }
    }

    /**
     * A new user event, fixed so that it is never merged with others: one group row whose only part
     * is the event itself. It holds nothing until items are added to it.
     */
    public Collection createEvent(String locale) {
        String id = MediaCollectionUtil.genGroupId(mContentResolver);
        ContentValues values = new ContentValues();
        values.put(Constants.COL_GROUP_ID, id);
        values.put(Constants.COL_GROUP_SUBSET, id);
        values.put(Constants.COL_GROUP_FILTER, Constants.COL_FILTER_FIXED);
        if (mContentResolver.insert(Constants.URI_GRUOP, values) == null) {
            return null;
        }
        EventCollection event = new EventCollection(COLLECTION_EVENT_GROUP, id, null, null);
        event.addSubSetChild(new EventCollection(COLLECTION_EVENT_SMART, id, null, null), false);
        event.setNameLocale(locale);
        return event;
    }
    public boolean renameEvent(Collection col, String newName) {
        ContentValues values = new ContentValues();
        values.put(Constants.COL_GROUP_NAME, newName);
        return putGroup(col, values);
    }

    /**
     * The destination becomes a group named newName of its parts and the source's parts.
     */
    public boolean groupEvent(Collection source, Collection destination, String newName) {
        ContentValues values = new ContentValues();
        values.put(Constants.COL_GROUP_SUBSET, partIds(destination) + ";" + partIds(source));
        values.put(Constants.COL_GROUP_NAME, newName);
        mContentResolver.delete(Constants.URI_GRUOP, "group_id = ?", new String[] {source.getId()});
        return putGroup(destination, values);
    }

    /**
     * Moves every item of the source into the destination event.
     */
    public boolean mergeEvent(Collection source, Collection dest, String locale) {
        return addToEvent(ids(source, null), dest) > 0;
    }

    /**
     * Writes the destination's event id into the v_folder of the given media ids; returns the
     * count of rows written.
     */
    public int addToEvent(int[] sourceItems, Collection dest) {
        EventCollectionRetriever.updateAllVfolder(mContext);
        String id = partIds(dest).split(";")[0];
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (int item : sourceItems) {
            ops.add(ContentProviderOperation.newUpdate(DeviceStorageManager.FILE_URI)
                    .withSelection("_id = ?", new String[] {Integer.toString(item)})
                    .withValue("v_folder", id).build());
        }
        int count = 0;
        try {
            for (ContentProviderResult r : mContentResolver.applyBatch("media", ops))
                count += r.count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Deletes the items at the positions of the collection (newest first), with their Burst and
     * ZOE companions; returns the count of items deleted.
     */
    public int deleteEvent(Collection col, int[] positions) {
        return MediaCollectionUtil.deleteMediaFile(mContentResolver, ids(col, positions));
    }

    /**
     * Moves the items at the positions of the source (newest first) into the destination event;
     * the source's other items keep the source's id.
     */
    public int splitToEvent(Collection source, int[] position, Collection dest) {
        partIds(source);
        return addToEvent(ids(source, position), dest);
    }

    /**
     * The media ids of the collection's items at the positions (newest first), of all of them for
     * null positions.
     */
    private int[] ids(Collection c, int[] positions) {
        Bundle params = c.getWhereParams(mContext, MEDIA_TYPE_ALL_MEDIA, null);
        Cursor cursor = mContentResolver.query((Uri) params.getParcelable(Collection.KEY_FILES_URI),
                new String[] {"_id"}, params.getString(Collection.KEY_FILES_WHERE),
                params.getStringArray(Collection.KEY_FILES_ARGS), "datetaken DESC");
        int[] ids = new int[positions == null ? cursor.getCount() : positions.length];
        for (int i = 0; i < ids.length; i++) {
            cursor.moveToPosition(positions == null ? i : positions[i]);
            ids[i] = cursor.getInt(0);
        }
        cursor.close();
        return ids;
    }

    /**
     * The ids of the event's parts, or of the event itself when it has none, each first written
     * into the v_folder of its items that have none, so that the ids stay theirs.
     */
    private String partIds(Collection c) {
        ArrayList<Collection> parts = c.getSubset();
        if (parts == null || parts.isEmpty()) {
            parts = new ArrayList<Collection>();
            parts.add(c);
        }
        String ids = null;
        for (Collection part : parts) {
            EventCollection event = (EventCollection) part;
            event.setIsContainNullVfloder();
            event.updateVfoler(mContext);
            ids = (ids == null) ? part.getId() : ids + ";" + part.getId();
        }
        return ids;
    }

    /**
     * Updates the event's group row, or adds a shown one made of the event's parts.
     */
    private boolean putGroup(Collection c, ContentValues values) {
        if (mContentResolver.update(Constants.URI_GRUOP, values, "group_id = ?", new String[] {c.getId()}) > 0) {
            return true;
        }
        if (!values.containsKey(Constants.COL_GROUP_SUBSET)) {
            values.put(Constants.COL_GROUP_SUBSET, partIds(c));
        }
        values.put(Constants.COL_GROUP_ID, c.getId());
        values.put(Constants.COL_GROUP_FILTER, Constants.COL_FILTER_SHOW);
        return mContentResolver.insert(Constants.URI_GRUOP, values) != null;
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

    /**
     * The listener hears the names and the state changes that the address service reports for
     * this manager's latest getAddress request.
     */
    public void registerAddressRetrieverListener(final onAddressRetrieverListener listener) {
        unRegisterAddressRetrieverListener();
        mIntentAddressRetrieverFilter = new IntentFilter(ACTION_ADDRESSED);
        mAddressRetrieverReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mIdentifier == null || !mIdentifier.equals(intent.getStringExtra(KEY_IDENTIFIER))) {
                    return;
                }
                ArrayList<AddressInfo> ai = intent.getParcelableArrayListExtra(KEY_ADDRESSING);
                if (ai != null) {
                    listener.onAddressRetrieved(ai.toArray(new AddressInfo[ai.size()]));
                }
                if (intent.hasExtra(KEY_ADDRESS_STATUS)) {
                    listener.onAddressRetrieverStateChanged(intent.getIntExtra(KEY_ADDRESS_STATUS, RETRIEVE_STATE_ERROR));
                }
            }
        };
        mContext.registerReceiver(mAddressRetrieverReceiver, mIntentAddressRetrieverFilter);
    }

    public void unRegisterAddressRetrieverListener() {
        if (mAddressRetrieverReceiver != null) {
            mContext.unregisterReceiver(mAddressRetrieverReceiver);
            mAddressRetrieverReceiver = null;
            mIntentAddressRetrieverFilter = null;
        }
    }
    
    public void doFotaUpgradeVfolder(Context context) {
        FOTAHelper.convertVfolder(context);
    }
    
    public boolean updateAllVfolder(Context context) {
        return EventCollectionRetriever.updateAllVfolder(context);
    }

}
