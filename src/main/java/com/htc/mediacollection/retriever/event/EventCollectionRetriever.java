/*
 * Builds the list of event-style media collections from the external MediaStore files table.
 * getCollectionListInternal queries images and videos through getCursor and turns each row into
 * part of a smart event, a bucket event or the single downloads collection. It then merges small
 * same-day smart events, wraps user-defined groups around their member events, sorts everything
 * newest first, and applies visibility filtering and names. The static CANCEL_LOADING flag is
 * cleared when each load starts, and stopLoadData sets it so another caller can end the row loop
 * early. The KEY_HIDE_ALBUM entry of the options bundle carries the hidden-album clause from
 * getCursor to groupByUserData, so the query must run before grouping. updateAllVfolder reuses the
 * loading path in force-update mode and then prunes stale group members.
 */
package com.htc.mediacollection.retriever.event;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore.Files;

import com.htc.mediacollection.Constants;
import com.htc.mediacollection.LOG;
import com.htc.mediacollection.MediaCollectionManager;
import com.htc.mediacollection.MediaCollectionUtil;
import com.htc.mediacollection.SpecificId;
import com.htc.mediacollection.interfaces.Collection;
import com.htc.mediacollection.retriever.CollectionUtils;
import com.htc.mediacollection.retriever.DeviceStorageManager;
import com.htc.mediacollection.retriever.IDGenerator;
import com.htc.mediacollection.retriever.MPSQLDescriptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

/**
 * All entry points are static, and CANCEL_LOADING is the only mutable state, shared by every
 * caller in the process.
 */
public class EventCollectionRetriever {
    static final String LOG_TAG = "EventCollectionRetriever";
    public static final int CONUTS_PER_EVENT = 100;
    /**
     * In autoMergeEventToBig, smart events holding this many items or more stay on their own, and
     * smaller ones may be merged with same-day neighbours.
     */
    public static final int AUTO_MERGE_EVENT_COUNT_LIMIT = 24;
    /**
     * Read before each cursor row in doLoadDataFromCursor, set by stopLoadData and cleared at the
     * start of loadCollectionFromSource.
     */
    protected static boolean CANCEL_LOADING = false;

    /**
     * Bundle key under which getCursor stores the hidden-album SQL clause, or NO_USER_HIDE_ALBUM,
     * so the caller can read it back after the query.
     */
    private final static String KEY_HIDE_ALBUM = "KEY_HIDE_ALBUM";
    /**
     * Stored under KEY_HIDE_ALBUM when no album is hidden, so a null value there means getCursor
     * never reached the hidden-album step.
     */
    final static String NO_USER_HIDE_ALBUM = "NO_USER_HIDE_ALBUM";

    /**
     * When opts is null, a private bundle is used internally, so the caller never sees the
     * KEY_HIDE_ALBUM value written during the query.
     */
    public static ArrayList<Collection> getCollectionList(Context context,
            int requestedSources, Bundle opts) {
        return getCollectionListInternal(context, requestedSources, opts);
    }

    /**
     * Delegates to the same internal builder as getCollectionList, with the same sources and
     * options.
     */
    public static ArrayList<Collection> getCustomList(Context context,
            int listType, int requestedSources, Bundle opts) {
        return getCollectionListInternal(context, requestedSources, opts);
    }

    /**
     * The step order matters. Loading fills opts with the hide-album clause, and the descending
     * sort lets the first smart event found be the newest. Merging then re-sorts ascending,
     * grouping removes members from the merged list, and doOrderCollections sorts descending again
     * before visibility and names are applied.
     */
    private static ArrayList<Collection> getCollectionListInternal(
            Context context, int requestedSources, Bundle opts) {

        long startTime = SystemClock.elapsedRealtime();

        CollectionUtils.checkZeroEditingPackageExists(context);
        ArrayList<EventCollection> eventCollectionUnits = new ArrayList<EventCollection>();

        // grouping
        MCPGroupHelper helper = new MCPGroupHelper(context);

        // Checked before loading so the date formatter reset happens before any collection is
        // built or named.
        boolean isSystemDateChanged = DateTimeManager.isSystemDateChanged(context);

        if (isSystemDateChanged) {
            DateTimeManager.resetEventDateFormater();
        }

        // A bundle is needed here because getCursor writes KEY_HIDE_ALBUM into opts and that value
        // is read back below.
        if (opts == null) {
            opts = new Bundle();
        }
        // True only when opts carries force_update and at least one event's vfolder update reports
        // success; that result decides the broadcast at the end.
        boolean isUpdateSuccess = getEventCollectionUnits(context,eventCollectionUnits, requestedSources, opts, helper);
        // Must be read after the load, because getCursor stores it during the query; it is null if
        // the query was skipped or built no selection.
        String userHideAlbumFilter = opts.getString(KEY_HIDE_ALBUM);

        // Descending order lets the loop below meet the newest smart event first; if the
        // comparator throws, the error is logged and the load order is kept.
        try {
            // sort by time
            Collections.sort(eventCollectionUnits, Collection.COMPARATOR_BY_TIME_DESC);
        } catch (Exception e) {
            LOG.W(LOG_TAG, "Exception in sort: " + e.getMessage());
            e.printStackTrace();
        }

        // find the newest smart event
        for (int i = 0; i < eventCollectionUnits.size(); i++) {
            EventCollection eventCollection = eventCollectionUnits.get(i);
            // Only the first smart event in descending order is flagged, and break stops the scan
            // so no older one is marked.
            if (eventCollection != null && "collection_event_smart".equals(eventCollection.getCollectionType())) {
                eventCollection.setLastSmartEvent();
                break;
            }
        }

        // merge small events to big one
        ArrayList<EventCollection> autoMergeList = autoMergeEventToBig(eventCollectionUnits, helper, opts);
        // groupByUserData removes grouped members from autoMergeList in place, and it returns null
        // when there are no groups with members; both lists are then joined.
        ArrayList<EventCollection> groupList = groupByUserData(context, autoMergeList, helper, userHideAlbumFilter);

        // append other collections
        ArrayList<Collection> allCollections = doOrderCollections(autoMergeList, groupList);

        long endTime = SystemClock.elapsedRealtime();
        LOG.D(LOG_TAG, "[getCollectionList] Time cost: "
                + (endTime - startTime));

        // Filter 0 is the default and drops hidden collections; see selectCollectionVisibility for
        // modes 1 and 2.
        int filterMode = 0;
        if (opts != null) {
            filterMode = opts.getInt("filter", 0);
        }
        // Runs after ordering, so removals keep the descending order intact.
        selectCollectionVisibility(context, allCollections, filterMode, helper);
        setCollectionName(context, allCollections, helper);

        // The permission-guarded broadcast is sent only after a forced vfolder update succeeded.
        if (isUpdateSuccess && context != null) {
            Intent intent = new Intent(
                    "com.htc.providers.mediacollection.Intent.ACTION_GROUPED");
            context.sendBroadcast(intent, "com.htc.providers.mediacollection.permission.ACCESS_MCP");
        }

        return allCollections;
    }

    /**
     * Loads events into collectionList and gives an id to each typed event that lacks one. In
     * force_update mode it updates every event's vfolder; otherwise it starts the grouping service
     * when any event holds rows without a vfolder id. Returns whether any forced update succeeded.
     */
    private static boolean getEventCollectionUnits(Context context,
            ArrayList<EventCollection> collectionList, int requestedSources, Bundle opts, MCPGroupHelper helper) {

        long startTime = SystemClock.elapsedRealtime();

        if (collectionList == null) {
            collectionList = new ArrayList<EventCollection>();
        }

        // Cleared so that calling again with the same list does not keep events from an earlier
        // load.
        collectionList.clear();

        LOG.D(LOG_TAG, "[getEventCollectionUnits] requestedSources = " + requestedSources);

        loadCollectionFromSource(context, collectionList, requestedSources, opts, helper);

        boolean isNeedToGroup = false;
        boolean isUpdateSuccess = false;

        boolean forceUpdateVfolder = false;

        if (opts != null) {
            forceUpdateVfolder = opts.getBoolean("force_update", false);
        }

        LOG.D(LOG_TAG, "[getEventCollectionUnits] forceUpdateVfolder = " + forceUpdateVfolder);

        if (collectionList != null) {
            for (EventCollection c : collectionList) {
                if (c != null) {
                    String id = c.getId();
                    String type = c.getCollectionType();

                    if (type != null) {
                        // check unique id
                        if (id == null || id.length() == 0) {
                            // The whole list is passed to the generator, so ids assigned earlier
                            // in this loop are visible when the next one is generated.
                            id = IDGenerator.genEventId(collectionList, c, helper);
                            c.setId(id);
                        }

                        if (forceUpdateVfolder) {
                            // The update call comes first in the OR, so every event is still
                            // updated after one success has already set the flag.
                            isUpdateSuccess = c.updateVfoler(context) || isUpdateSuccess;
                        } else {    // find if there is any virtual folder need to request grouping service
                            // Once any event reports a null vfolder, the else branch keeps
                            // isNeedToGroup true for the rest of the loop.
                            if (!c.IsContainNullVfloder() && !isNeedToGroup) {
                                isNeedToGroup = false;
                            } else {
                                isNeedToGroup = true;
                            }
                        }
                    }
                }
            }
        }

        // The grouping service is started at most once per call, and never in force-update mode.
        // It is named by the package of the mediacollection provider that it serves.
        ProviderInfo mcp = context.getPackageManager().resolveContentProvider(Constants.URI_GRUOP.getAuthority(), 0);
        // A null mcp means no provider resolves the group URI authority, so no service is started.
        if (!forceUpdateVfolder && isNeedToGroup && mcp != null) {
            LOG.D(LOG_TAG, "[getEventCollectionUnits], start Gourp Service");
            context.startService(new Intent("com.htc.providers.mediacollection.Intent.ACTION_GROUPING").setPackage(mcp.packageName));
        }

        long endTime = SystemClock.elapsedRealtime();
        LOG.D(LOG_TAG, "[getEventCollectionUnits] Time cost: " + (endTime - startTime));
        LOG.D(LOG_TAG, "[getEventCollectionUnits] isUpdateSuccess: " + isUpdateSuccess);

        if (isUpdateSuccess)
            return true;

        return false;
    }

    /**
     * Single-collection lookup is handed to SingleEventCollectionRetriever unchanged.
     */
    public static Collection getCollection(Context context,
            String collectionId, String bucketId, Bundle opts) {
        return SingleEventCollectionRetriever.getCollection(context,
                collectionId, bucketId, opts);
    }

    /**
     * Builds one query over the files table: (image filter AND custom image clause AND
     * media_type=1) OR (the same for video with media_type=3). Downloads, screenshots, video
     * highlights and hidden albums are then excluded, and the custom files clause is added. Also
     * writes KEY_HIDE_ALBUM into opts. Any exception is logged and null is returned.
     */
    protected static Cursor getCursor(Context context, ContentResolver cr,
            int requestedSources, Bundle opts) {
        Cursor cursor = null;
        try {
            // The files table holds both images and videos, so a single query and a single cursor
            // cover both media types.
            Uri images = Files.getContentUri("external");

            String customImageWhere = null;
            String customVideoWhere = null;
            String customFilesWhere = null;
            if (opts != null) {
                customImageWhere = opts
                        .getString("key_custom_image_where");
                customVideoWhere = opts
                        .getString("key_custom_video_where");
                customFilesWhere = opts
                        .getString("key_custom_files_where");
            }

            // [[ get image media query
            String mediaFilterImage = MPSQLDescriptions
                    .getMediaTypeWhereFilter_Image_event(requestedSources);

            // Custom clauses and the media_type check are added only to a non-empty source filter,
            // so an empty filter stays empty.
            if (mediaFilterImage != null && mediaFilterImage.length() > 0) {
                mediaFilterImage = MPSQLDescriptions.AND(
                        MPSQLDescriptions.AND(mediaFilterImage,
                                customImageWhere), "(media_type=1)");
            }

            // [[ get video media query
            String mediaFilterVideo = MPSQLDescriptions
                    .getMediaTypeWhereFilter_Video_event(requestedSources);

            if (mediaFilterVideo != null && mediaFilterVideo.length() > 0) {
                mediaFilterVideo = MPSQLDescriptions.AND(
                        MPSQLDescriptions.AND(mediaFilterVideo,
                                customVideoWhere), "(media_type=3)");
            }

            String selection = MPSQLDescriptions.OR(mediaFilterImage,
                    mediaFilterVideo);

            // Exclusions, the hidden-album clause and the custom files clause are only added when
            // some media selection exists; otherwise the selection goes to the query as it is.
            if (selection != null && selection.length() > 0) {

                // Rows matching any of the downloads, screenshots or video-highlight clauses are
                // removed through a single NOT (...) around their OR.
                String mediaFilterFlash = MPSQLDescriptions.OR(new String[] {
                        MPSQLDescriptions.SQL_DOWNLOADS_DEFAULT_WHERE,
                        MPSQLDescriptions.SQL_SCREENSHOTS_DEFAULT_WHERE,
                        MPSQLDescriptions.getVideoHighLightFilter(context)});

                selection = MPSQLDescriptions.AND(selection, "(NOT "
                        + mediaFilterFlash + ")");
            }

            if (selection != null && selection.length() > 0) {

                // The clause is both applied here and stored in opts, so groupByUserData can later
                // attach it to group collections.
                String userHideAlbumFilter = getUserHideAlbumFilter(context);

                if (userHideAlbumFilter != null) {
                    if (opts != null) {
                        opts.putString(KEY_HIDE_ALBUM, userHideAlbumFilter);
                    }
                    selection = MPSQLDescriptions.AND(selection, userHideAlbumFilter);
                } else {
                    if (opts != null) {
                        opts.putString(KEY_HIDE_ALBUM, NO_USER_HIDE_ALBUM);
                    }
                }

            }

            if (selection != null && selection.length() > 0) {
                selection = MPSQLDescriptions.AND(selection, customFilesWhere);
            }

            // The column order of SC_IMAGES_PROJECTION must match the fixed indexes read in
            // doLoadDataFromCursor; descending datetaken, then date_modified, hands the loaders
            // the newest rows first.
            cursor = cr.query(images, MPDescriptions.SC_IMAGES_PROJECTION,
                    selection, null, "datetaken DESC, date_modified DESC");
        } catch (Exception ex) {
            LOG.E(LOG_TAG, "[getCursor] Exception = " + ex);
            ex.printStackTrace();
            return null;
        }
        return cursor;
    }

    /**
     * Builds a NOT bucket_id IN clause from regular-bucket album rows whose filter flag is 1; for
     * example, ids 12 and 34 give (NOT bucket_id IN ('12', '34')). Returns null when no non-empty
     * id is found or the query throws.
     */
    static String getUserHideAlbumFilter(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                Constants.URI_ALBUM, new String[] {"bucket_id"},
                "(type is 'collection_regular_bucket' AND filter is 1)", null, null);

            StringBuilder sb = new StringBuilder();

            String id = null;
            int count = 0;

            sb.append("(NOT bucket_id IN (");

            while (cursor.moveToNext()) {
                id = cursor.getString(0);
                if (id != null && id.length() > 0) {
                    // The counter puts a comma only before the second and later ids, and null or
                    // empty ids are skipped without counting.
                    if (count == 0) {
                        sb.append("'" + id + "'");
                    } else {
                        sb.append(", " + "'" + id + "'");
                    }
                    count++;
                }
            }

            sb.append("))");

            // With no ids the text would hold an empty IN list, so null is returned instead and
            // callers add no clause.
            if (count != 0) {
                return sb.toString();
            }
        } catch (Exception ex) {
            LOG.E(LOG_TAG, "[getCursor] Exception = " + ex.getMessage());
            ex.printStackTrace();
        } finally {
            // Closed in finally so the album cursor is released on both the normal and the
            // exception path.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return null;
    }

    /**
     * For each user group outside the specific-id table, builds a collection_event_group holding
     * copies of every event whose id appears in the group's subset. Those events are then removed
     * from collectionList in place. Returns null when helper or its group list is null, or when no
     * group ends up with members.
     */
    static ArrayList<EventCollection> groupByUserData(Context context, ArrayList<EventCollection> collectionList, MCPGroupHelper helper, String userHideAlbumFilter) {
        if (helper == null) {
            return null;
        }

        ArrayList<MCPGroupHelper.Group> groupList = helper.getUserGroupList();

        // Members of all groups are gathered first and removed only after the loop, so a later
        // group can still find an event an earlier group already claimed.
        HashSet<EventCollection> mergedList = new HashSet<EventCollection>();
        ArrayList<EventCollection> groupedCollection = new ArrayList<EventCollection>();
        if (groupList == null) {
            return null;
        }

        if (groupList != null) {
            for (MCPGroupHelper.Group group : groupList) {

                if (SpecificId.inSpecificTable_group(group.mGroupId)) {
                    continue;
                }

                if (group.mSubsetList != null && group.mSubsetList.size() > 0) {
                    // The group is created with no bucket id; it takes its cover from a member
                    // whenever that member is newer than the group's current time.
                    EventCollection eventGroup = doCreateCollection(context,
                            "collection_event_group", group.mGroupId,
                            group.mGroupName, null);

                    for (String id : group.mSubsetList) {
                        ArrayList<EventCollection> collectionList2 = getCollectionFromList(
                                id, collectionList);

                        if (collectionList2 != null) {
                            for (EventCollection eventCollection : collectionList2) {
                                mergedList.add(eventCollection);

                                // set the eventGroup's cover to the most
                                // recent subset's cover
                                if (eventGroup.getTime() < eventCollection
                                        .getTime()) {
                                    eventGroup.setCover(eventCollection
                                            .getCover());
                                }

                                // add subset
                                eventGroup
                                        .addSubSetChild(new EventCollection(
                                                eventCollection));
                            }
                        }
                    }

                    // A group whose subset ids match no loaded event is dropped, so only groups
                    // with members reach the result.
                    if (eventGroup.getSubset() != null
                            && eventGroup.getSubset().size() > 0) {
                        // The group keeps the hidden-album clause read from opts, which may be a
                        // real clause, NO_USER_HIDE_ALBUM or null.
                        eventGroup.setUserHideAlbumFilter(userHideAlbumFilter);
                        groupedCollection.add(eventGroup);
                    }

                }
            }

            // remove the group collections from normal collections
            for (EventCollection c : mergedList) {
                // Removing from the caller's list means doOrderCollections later sees each grouped
                // event only inside its group.
                collectionList.remove(c);
            }
        }

        if (groupedCollection != null && groupedCollection.size() > 0) {
            return groupedCollection;
        }
        return null;
    }

    /**
     * A linear scan collects every event whose id equals id. It returns null rather than an empty
     * list when none match, and id must not be null because equals is called on it.
     */
    private static ArrayList<EventCollection> getCollectionFromList(String id,
            ArrayList<EventCollection> collectionList) {
        LOG.D(LOG_TAG, "getCollectionFromList collectionId = " + id);

        ArrayList<EventCollection> collectionList2 = null;
        if (collectionList != null) {
            for (EventCollection collection : collectionList) {
                if (id.equals(collection.getId())) {
                    if (collectionList2 == null) {
                        collectionList2 = new ArrayList<EventCollection>();
                    }
                    LOG.D(LOG_TAG,
                            "getCollectionFromList target collection found ");
                    collectionList2.add(collection);
                }
            }
        }

        return collectionList2;
    }

    // check collection visibility; filter 0 drops hidden ones, 1 drops visible ones, 2 keeps all
    private static void selectCollectionVisibility(Context context,
            ArrayList<Collection> collectionList, int mediaFilter, MCPGroupHelper helper) {

        LOG.D(LOG_TAG, "selectCollectionVisibility context = " + context + ", visibility = " + mediaFilter);

        if (collectionList == null || context == null)
            return;

        ArrayList<Collection> invisibleList = new ArrayList<Collection>();

        if (helper != null) {
            for (int i = 0; i < collectionList.size(); i++) {
                Collection c = collectionList.get(i);
                if (c != null) {
                    String groupId = c.getId();
                    String type = c.getCollectionType();

                    // The type's default visibility goes to the helper as the fallback, and the
                    // result is stored on every collection, including those that are kept.
                    boolean dftVisibility = EventCollection.getDefaultVisibility(type);
                    boolean newVisibility = helper.getGroupVisibility(groupId, dftVisibility);
                    c.setVisibility(newVisibility);

                    if ((mediaFilter == 0 && !newVisibility)
                            || (mediaFilter == 1 && newVisibility)) {
                        invisibleList.add(c);
                    }

                }
            }

            // Mode 2 only sets visibility and removes nothing; with filter 1, a visible A and a
            // hidden B leave only B. With a null helper nothing is set or removed.
            if (mediaFilter != 2) {
                // Removal runs after the scan, so the index loop above is not disturbed while it
                // walks the list.
                for (int i = 0; i < invisibleList.size(); i++) {
                    Collection c = invisibleList.get(i);
                    if (c != null) {
                        collectionList.remove(c);
                    }
                }
            }
        }

    }

    // [[ merge small smart events of the same day into one
    static ArrayList<EventCollection> autoMergeEventToBig(
            ArrayList<EventCollection> collectionList,
            MCPGroupHelper helper,
            Bundle opts) {
        // Returns a new list, while collectionList itself is re-sorted ascending as a side effect.
        ArrayList<EventCollection> result = new ArrayList<EventCollection>(20);

        if (collectionList != null && collectionList.size() > 0) {
            long startTime = SystemClock.elapsedRealtime();

            // sort by time ASC
            try {
                // Ascending order places small smart events of the same day next to each other, so
                // one holder can absorb them in a single pass.
                Collections.sort(collectionList, Collection.COMPARATOR_BY_TIME_ASC);
            } catch (Exception ex) {
                LOG.W(LOG_TAG, "Exception in sort: " + ex.getMessage());
                ex.printStackTrace();
            }

            // holderType is a new object filled from the first small smart event of the current
            // run; later events of that day are merged into it.
            EventCollection holderType = null;

            for (EventCollection item : collectionList) {
                if (item != null) {

                    // Non-smart events are passed through without closing the current run, so a
                    // bucket event between two small smart events of one day does not split them.
                    if (!"collection_event_smart".equals(item.getCollectionType())) {
                        result.add(item);
                        continue;
                    }

                    // A smart event with a fixed level above 0, or with 24 or more items, stays
                    // alone, and the open run is flushed first. For example, same-day counts 5,
                    // 30, 3 give three separate results: [5], [30], [3].
                    if ((helper != null && helper.getEventFixedLevel(item.getId()) > 0)
                            || item.getTotalCount() >= AUTO_MERGE_EVENT_COUNT_LIMIT) {
                        if (holderType != null) {
                            result.add(holderType);
                            holderType = null;
                        }
                        result.add(item);
                        continue;
                    }

                    if (holderType == null) {
                        holderType = new EventCollection();
                        holderType.clone(item);
                    } else {
                        // smart: merge cluster not cross day
                        if (holderType.getDayOfYear() != item.getDayOfYear()) {
                            result.add(holderType);
                            holderType = new EventCollection();
                            holderType.clone(item);
                        } else {
                            holderType.mergeEvent(item);
                        }
                    }
                }
            }

            // Flushes the last open run, which the loop never adds by itself.
            if (holderType != null) {
                result.add(holderType);
            }

            long endTime = SystemClock.elapsedRealtime();

            LOG.D(LOG_TAG, "[autoMergeEventToBig] Merge events cost = "
                    + (endTime - startTime) + " , Orignal = "
                    + collectionList.size() + " , merged = " + result.size());

        }

        return result;
    }

    /**
     * Reads each row by fixed column indexes, which must match SC_IMAGES_PROJECTION, and routes
     * it. Paths under camera shots go to smart events. Rows whose vfolder id is +3000000000, or
     * that have no vfolder id and sit under a downloads folder, go to the downloads collection.
     * All other rows go to bucket events.
     */
    protected static void doLoadDataFromCursor(Context context, ArrayList<EventCollection> collectionList, Cursor cursor, MCPGroupHelper helper) {
        // The flag is checked after moveToNext, so a cancel stops before the next row is used;
        // collections already built are kept.
        while (cursor.moveToNext() && !CANCEL_LOADING) {
            String path = cursor.getString(0);

            // Column 5 is used as milliseconds as it is, while the fallbacks from columns 1 and 2
            // are multiplied by 1000 as seconds; for example, 1500000000 becomes 1500000000000.
            long datetaken = cursor.getLong(5);
            if (datetaken <= 0) {
                datetaken = cursor.getLong(1);
                if (datetaken <= 0) {
                    datetaken = cursor.getLong(2);
                }
                datetaken = datetaken * 1000;
            }

            String dirPath = cursor.getString(3);
            long fileSize = cursor.getLong(4);
            String bucketId = cursor.getString(6);
            String bucketName = cursor.getString(7);

            // These two columns are looked up by name, unlike the others, which are read by
            // position.
            int mediaType = cursor.getInt(cursor.getColumnIndex("media_type"));
            int mediaDrmType = cursor.getInt(cursor.getColumnIndex("is_drm"));

            // type mask: 1 image, 14 DRM image, 16 video, 224 DRM video
            int mtype = 1;
            // media_type 3 counts as video, and any other value counts as image.
            if (mediaType == 3) {
                if (mediaDrmType == 1) {
                    mtype = 224;
                } else {
                    mtype = 16;
                }
            } else {
                if (mediaDrmType == 1) {
                    mtype = 14;
                } else {
                    mtype = 1;
                }
            }

            int imageWidth = 0;

            // Width is read only for non-DRM images; all other types keep 0.
            if (mtype == 1) {
                imageWidth = cursor.getInt(8);
            }

            float latitude = cursor.getFloat(9);
            float longitude = cursor.getFloat(10);

            long object_id = cursor.getLong(13);
            String vfId = cursor.getString(12);

            // Only an 11-character value other than the text null is kept as a vfolder id;
            // anything else counts as no vfolder and later marks the event as holding a null
            // vfolder.
            if (vfId == null || vfId.length() != 11 || vfId.equalsIgnoreCase("null"))
                vfId = null;

            int year = cursor.getInt(14);
            int dayOfYear = cursor.getInt(15);

            // Lowercased with a fixed locale, so the storage path checks give the same result
            // whatever the device language.
            String searchPath = path.toLowerCase(Locale.US);
            boolean isMatchedSmartEvent = DeviceStorageManager.isFileInCameraShots(searchPath);

            // [[ check download
            boolean isMatchedDownload = DeviceStorageManager.isFileInAllDownloads(searchPath);
            // ]] end of check download

            if (isMatchedSmartEvent) { // smart event
                addSmartCollection(collectionList, context, mtype,
                        "collection_event_smart", bucketId, bucketName,
                        path, datetaken, dirPath, imageWidth, fileSize,
                        latitude, longitude, vfId, object_id,
                        year, dayOfYear, helper);
            } else if ( (vfId != null && vfId.equals("+3000000000"))
            		|| (vfId == null && isMatchedDownload)) { // collection_all_downloads
                // A row carrying a different vfolder id stays a bucket row even when its path is
                // under a downloads folder.
                addVirtualCollection(collectionList, context, mtype,
                        "collection_all_downloads", bucketId,
                        bucketName, path, datetaken, dirPath, imageWidth,
                        fileSize, latitude, longitude, object_id, vfId,
                        year, dayOfYear);
            } else {
                addLocalCollection(collectionList, context, mtype, "collection_event_bucket", bucketId, bucketName, path, datetaken, dirPath, imageWidth, fileSize, latitude, longitude, object_id, vfId, year, dayOfYear);
            }
        }
    }

    /**
     * Finds the bucket event for this row by scanning from the end: by vfolder id when one is
     * given, otherwise by bucket id. The scan has no break, so every match gets its location and
     * time updated, and the match at the lowest index is the one kept.
     */
    protected static void addLocalCollection(
            ArrayList<EventCollection> collectionList, Context context,
            int type, String def_name, String bucketId, String bucketName,
            String path, long datetaken, String dirPath, int width,
            long fileSize, float latitude, float longitude, long object_id,
            String vfId, int year, int dayOfYear) {

        EventCollection c = null;
        int length = collectionList.size();

        if (length > 0) {
            // A row with a vfolder id matches only on event id and never on bucket, so rows of one
            // bucket with and without vfolder ids end up in different events.
            if (vfId != null && vfId.length() > 0 &&  !vfId.equalsIgnoreCase("null")) {
                for (int i = length - 1; i >= 0; i--) {
                    EventCollection c2 = collectionList.get(i);
                    String type2 = c2.getCollectionType();
                    if (c2 != null && type2 != null && type2.equals("collection_event_bucket")) {
                        String vfId2 = c2.getId();
                        if (vfId2 != null && vfId2.length() > 0
                                && vfId2.equals(vfId)) {
                            // Collection found
                            c = c2;

                            // The flag passed to updateLocationInfo is true only when this row is
                            // newer than the event's current time.
                            boolean updateLocation = false;
                            if (datetaken > c2.getTime()) {
                                updateLocation = true;
                            }
                            c.updateLocationInfo(longitude, latitude, updateLocation);
                            c.updateTimeInfo(datetaken);
                        }
                    }
                }
            } else {
                if (bucketId != null && bucketId.length() > 0) {
                    for (int i = length - 1; i >= 0; i--) {
                        EventCollection c2 = collectionList.get(i);
                        String type2 = c2.getCollectionType();
                        if (c2 != null && type2 != null && type2.equals("collection_event_bucket")) {
                            String bucketId2 = c2.getBucketId();
                            if (bucketId2 != null && bucketId2.length() > 0 && bucketId2.equals(bucketId)) {
                                // Collection found
                                c = c2;

                                boolean updateLocation = false;
                                if (datetaken > c2.getTime()) {
                                    updateLocation = true;
                                }
                                c.updateLocationInfo(longitude, latitude, updateLocation);
                                c.updateTimeInfo(datetaken);
                            }
                        }
                    }
                }
            }
        }

        if (c == null) {
            // A new bucket event takes vfId as its id, which may be null and is then filled later
            // by IDGenerator, along with the bucket name and id.
            c = doCreateCollection(context, "collection_event_bucket", vfId, bucketName, bucketId);

            if (c != null) {
                c.initRange(context, datetaken, latitude, longitude);
                collectionList.add(c);
            }
        }

        if (c != null) {
            // Cover, media-type and count updates run for found and newly created events alike.
            c.updateCoverInfo(type, path, datetaken, dirPath, width, fileSize, object_id, year, dayOfYear);
            c.updateContainMediaType(type, year, dayOfYear);
            c.addCount(type);

            // This mark tells getEventCollectionUnits that the grouping service is needed.
            if (vfId == null || vfId.length() == 0 || vfId.equalsIgnoreCase("null")) {
                c.setIsContainNullVfloder();
            }
        }
    }

    /**
     * Scans smart events from the end and stops at the first one whose range accepts this row's
     * time, vfolder and location. Because the query returns rows newest first, the most recently
     * added events sit at the end, where the scan starts.
     */
    protected static void addSmartCollection(
            ArrayList<EventCollection> collectionList, Context context,
            int type, String def_name, String bucketId, String bucketName,
            String path, long datetaken, String dirPath, int width,
            long fileSize, float latitude, float longitude, String vfId,
            long object_id, int year, int dayOfYear, MCPGroupHelper helper) {

        EventCollection c = null;
        int length = collectionList.size();

        if (length > 0) {
            for (int i = length - 1; i >= 0; i--) {
                EventCollection c2 = collectionList.get(i);
                if (c2 != null) {
                    if ("collection_event_smart".equals(c2.getCollectionType())) {
                        if (c2.inRange(datetaken, vfId, latitude, longitude, helper)) {
                            // Collection found
                            c = c2;

                            boolean updateLocation = false;
                            if (datetaken > c2.getTime()) {
                                updateLocation = true;
                            }
                            c.updateLocationInfo(longitude, latitude, updateLocation);
                            c.updateTimeInfo(datetaken);

                            // An event created from a row without a vfolder id adopts the first
                            // vfolder id it later receives.
                            if (c.getId() == null) {
                                if (vfId != null && vfId.length() > 0) {
                                    c.setId(vfId);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }

        if (c == null) {
            // A new smart event has no name; setCollectionName later fills it from the address
            // lookup.
            c = doCreateCollection(context, "collection_event_smart", vfId, null, null);

            if (c != null) {
                // initRange receives the first row's time and location; later rows are tested
                // against the event through inRange.
                c.initRange(context, datetaken, latitude, longitude);
                collectionList.add(c);
            }
        }

        if (c != null) {
            c.updateCoverInfo(type, path, datetaken, dirPath, width, fileSize, object_id, year, dayOfYear);
            c.updateContainMediaType(type, year, dayOfYear);
            c.addCount(type);

            if (vfId == null || vfId.length() == 0 || vfId.equalsIgnoreCase("null")) {
                c.setIsContainNullVfloder();
            }
        }
    }

    /**
     * Keeps at most one collection per def_name: the first existing one of that type is reused and
     * only its time is updated. Otherwise a new one is created with the fixed virtual-folder id
     * and 255 for both coordinates.
     */
    private static void addVirtualCollection(
            ArrayList<EventCollection> collectionList, Context context,
            int type, String def_name, String bucketId, String bucketName,
            String path, long datetaken, String dirPath, int width,
            long fileSize, float latitude, float longitude, long object_id,
            String vfId, int year, int dayOfYear) {

        EventCollection c = null;
        int length = collectionList.size();

        if (length > 0) {
            for (int i = 0; i < length; i++) {
                EventCollection c2 = collectionList.get(i);
                if (c2.getCollectionType().equals(def_name)) {
                    // Collection found
                    c = c2;
                    c.updateTimeInfo(datetaken);
                    break;
                }
            }
        }

        if (c == null) {
            c = doCreateCollection(context, def_name, SpecificId.getVirtualFolderEventId(def_name), bucketName, null);
            if (c != null) {
                c.initRange(context, datetaken, 255.0F, 255.0F);
                collectionList.add(c);
            }
        }

        if (c != null) {
            c.updateCoverInfo(type, path, datetaken, dirPath, width, fileSize, object_id, year, dayOfYear);
            c.updateContainMediaType(type, year, dayOfYear);
            c.addCount(type);
            if (vfId == null || vfId.length() == 0 || vfId.equalsIgnoreCase("null"))
                c.setIsContainNullVfloder();
        }
    }

    // ]] End of add collections

    protected static EventCollection doCreateCollection(Context context,
            String collectionType, String id, String name, String bucketId) {

        LOG.D(LOG_TAG, "doCreateCollection type = " + collectionType);

        EventCollection c = null;
        // Only these four types are built; any other type returns null, which the add methods
        // check before use.
        if (collectionType.equals("collection_event_group")
                || collectionType.equals("collection_event_smart")
                || collectionType.equals("collection_event_bucket")
                || collectionType.equals("collection_all_downloads")) {
            c = new EventCollection(collectionType, id, name, bucketId);
        }
        return c;
    }

    // Joins events and groups, newest first
    protected static ArrayList<Collection> doOrderCollections(
            ArrayList<EventCollection> eventCollectionList,
            ArrayList<EventCollection> groupedCollections) {
        ArrayList<Collection> result = new ArrayList<Collection>();

        // events
        if (eventCollectionList != null) {
            result.addAll(eventCollectionList);
        }

        // group
        if (groupedCollections != null) {
            result.addAll(groupedCollections);
        }

        // Sort by time DESC
        try {
            // Events and groups are sorted together by time, so each group sits among the events
            // at its own time.
            Collections.sort(result, Collection.COMPARATOR_BY_TIME_DESC);
        } catch (Exception ex) {
            LOG.W(LOG_TAG, "Exception in sort: " + ex.getMessage());
            ex.printStackTrace();
        }

        return result;
    }

    protected static void loadCollectionFromSource(Context context,
            ArrayList<EventCollection> collectionList, int requestedSources,
            Bundle opts, MCPGroupHelper helper) {

        if (context == null) {
            LOG.W(LOG_TAG, "[loadCollectionFromSource] Error, context = "
                    + context);

            return;
        }

        if (collectionList == null) {
            collectionList = new ArrayList<EventCollection>();
        }

        LOG.I(LOG_TAG,
                "[loadCollectionFromSource] query ++, source = "
                        + requestedSources);
        // Cleared here, so a stopLoadData call made before this point has no effect on this load.
        CANCEL_LOADING = false;

        final ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        long startTime = SystemClock.elapsedRealtime();

        cursor = getCursor(context, cr, requestedSources, opts);

        // A failed query leaves collectionList empty, since the caller cleared it before this
        // call.
        if (cursor == null) {
            LOG.E(LOG_TAG, "[loadCollectionFromSource] null cursor");
            return;
        }

        // An exception while reading rows is logged and the partly filled list is kept; the cursor
        // is closed either way.
        try {
            doLoadDataFromCursor(context, collectionList, cursor,  helper);
        } catch (Exception ex) {
            LOG.E(LOG_TAG, "[localCollectionFromSource] Exception2 = " + ex);
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        long timeused = SystemClock.elapsedRealtime() - startTime;

        LOG.I(LOG_TAG, "[loadCollectionFromSource] query --, total "
                + collectionList.size() + " collections, time used "
                + timeused);
    }

    /**
     * Sets a date name on every collection, then a name by type. Downloads ask the album provider,
     * unnamed smart events and groups with fixed level below 2 take an address, and the external
     * root bucket takes a localized string.
     */
    private static void setCollectionName(Context context,
            ArrayList<Collection> collections, MCPGroupHelper helper) {
        LOG.D(LOG_TAG, "setCollectionLocaleName");
        if (helper == null || collections == null) {
            return;
        }

        // The locale string is passed with each location key to the address lookup.
        Locale locale = context.getResources().getConfiguration().locale;
        String localeString = locale.toString();

        for (Collection c : collections) {
            if (c == null) {
                continue;
            }
            c.setDateName(context, c.getTime());

            String type = c.getCollectionType();
            String bucketId = c.getBucketId();

            if (type.equals("collection_all_downloads")) {
            	// The returned bundle is read by collection type, and the current name stays if
            	// that key is absent.
            	Bundle resultBundle = context.getContentResolver().call(Constants.URI_ALBUM, "MCP_CALL_CMD_GET_ALBUM_NAME", null, null);
                if (resultBundle != null) {
                	c.setName(resultBundle.getString(type, c.getName()));
                }
            } else if (type.equals("collection_event_smart") ||
                    (type.equals("collection_event_group") &&
                            helper.getEventFixedLevel(c.getId()) < 2)) {
                // Smart events and low-level groups that already carry a name keep it, and only
                // unnamed ones are looked up.
                boolean hasName = (c.getName() != null && c.getName().length() > 0) ? true : false;
                if (!hasName) {
                    MCPGroupHelper.AddressItem item = helper.getAddress(c.getLocationKey(), localeString);
                    if (item != null) {
                        LOG.D(LOG_TAG, "set name of collection " + c.getId() + " to " + item.mAddress);
                        LOG.D(LOG_TAG, "set locale name of collection " + c.getId() + " to " + item.mLocale);
                        c.setName(item.mAddress);
                        c.setNameLocale(item.mLocale);
                    }
                }
            } else if (type.equals("collection_event_bucket") && bucketId != null
                    && bucketId.equals(MediaCollectionManager.getExternalRootBucketId())) {
                // localized name of the external storage root bucket
                String localeStr = context.getResources().getString(com.htc.R.string.mediacollection_storage_root);
                if (localeStr != null && localeStr.length() > 0) {
                    c.setName(localeStr);
                }
            }
        }
    }

    /**
     * Only affects a load already in progress, because the next loadCollectionFromSource clears
     * the flag again.
     */
    public static void stopLoadData() {
        LOG.D(LOG_TAG, "stopLoadData");
        CANCEL_LOADING = true;
    }

    /**
     * Reloads with requestedSources 255 in force-update mode, so each event's vfolder is updated
     * and the grouping service is not started. The user groups are then pruned against the fresh
     * event ids.
     */
    public static boolean updateAllVfolder(Context context) {
        LOG.D(LOG_TAG, "updateAllVfolder");
        if (context == null) {
            LOG.E(LOG_TAG, "updateAllVfolder invalid context");
            return false;
        }
        boolean isSuccess = false;
        Bundle opts = new Bundle();
        opts.putBoolean("force_update", true);
        MCPGroupHelper helper = new MCPGroupHelper(context, false);
        ArrayList<EventCollection> eventCollectionUnits = new ArrayList<EventCollection>();
        isSuccess = getEventCollectionUnits(context, eventCollectionUnits, 255, opts, helper);
        doMCPGC(context, eventCollectionUnits, helper);
        return isSuccess;
    }

    /**
     * Removes subset ids that match neither a loaded event id nor any user group id, then deletes
     * groups left empty from the group table. Groups in the specific table are untouched, and
     * nothing runs when updates are not allowed or either list is empty.
     */
    private static void doMCPGC(Context context, ArrayList<EventCollection> eventList, MCPGroupHelper helper) {
        LOG.D(LOG_TAG, "[MCPGC] doMCPGC");
        if (context == null) {
            LOG.E(LOG_TAG, "[MCPGC] invalid context ");
            return;
        }

        if (!MediaCollectionUtil.allowUpdateMCP(context)) {
            LOG.W(LOG_TAG, "[MCPGC] not allow to update mcp. skip mcp gc");
            return;
        }

        ArrayList<MCPGroupHelper.Group> groupList = helper.getUserGroupList();
        if (groupList == null || groupList.isEmpty()) {
            LOG.D(LOG_TAG, "[MCPGC] empty groupList = " + groupList);
            return;
        }

        ContentResolver cr = context.getContentResolver();

        if (eventList == null || eventList.isEmpty()) {
            LOG.D(LOG_TAG, "[MCPGC] empty eventList = " + eventList);
            return;
        }

        ArrayList<String> eventIdList = new ArrayList<String>();
        for (Collection c : eventList) {
            String eventId = c.getId();
            eventIdList.add(eventId);
        }

        LOG.D(LOG_TAG, "[MCPGC] eventIdList = " + eventIdList);

        // Group ids count as valid members, so a subset entry naming another user group is kept.
        ArrayList<String> userGroupIdList = new ArrayList<String>();
        for (MCPGroupHelper.Group group : groupList) {
            userGroupIdList.add(group.mGroupId);
        }

        for (MCPGroupHelper.Group group : groupList) {

            LOG.D(LOG_TAG, "[MCPGC] checking group " + group.mGroupId + " subset = " + group.mSubsetList);

            // skip for spcific group
            if (SpecificId.inSpecificTable_group(group.mGroupId)) {
                LOG.D(LOG_TAG, "[MCPGC] this is a spcific group. skip it " + group.mGroupId);
                continue;
            }

            // Ids are collected first and removed afterwards, so mSubsetList is not changed while
            // it is being iterated.
            ArrayList<String> notFoundList = new ArrayList<String>();

            if (group.mSubsetList != null) {
                notFoundList.clear();
                for (String id : group.mSubsetList) {
                    LOG.D(LOG_TAG, "[MCPGC] group event id " + id);
                    if (!eventIdList.contains(id) && !userGroupIdList.contains(id)) {
                        notFoundList.add(id);
                    }
                }

                for (String id : notFoundList) {
                    group.mSubsetList.remove(id);
                    LOG.D(LOG_TAG, "[MCPGC]" + id + " not found");
                }
            }

            // A group listing A and B where only A still loads keeps [A]. If neither loads, or the
            // subset was already empty, the group row is deleted by group_id.
            if (group.mSubsetList != null && group.mSubsetList.isEmpty()) {
                int count = cr.delete(Constants.URI_GRUOP, "group_id = ?",
                        new String[] {group.mGroupId});
                LOG.D(LOG_TAG, "[MCPGC] delete group " + group.mGroupId + ", "
                        + count + " item deleted");
            }
        }
    }
}
