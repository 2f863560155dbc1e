/*
 * Tests the media collection rules against the platform media provider and the collection
 * provider, both registered fresh in setUp. Photos go in as rows through add(), with a fixed time
 * base, place, favourite value and virtual folder. Assertions then read them back through
 * MediaCollectionManager, MediaCollectionUtil or plain queries. Event tests rely on the retriever
 * grouping photos by time and place and merging a day's small events. Other tests check
 * where-clause building, id formats, date labels, storage path checks and parcelling of an event.
 */
package com.htc.mediacollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.htc.mediacollection.interfaces.Collection;
import com.htc.mediacollection.retriever.DeviceStorageManager;
import com.htc.mediacollection.retriever.IDGenerator;
import com.htc.mediacollection.retriever.MPSQLDescriptions;
import com.htc.mediacollection.retriever.event.DateTimeManager;
import com.htc.mediacollection.retriever.event.EventCollection;
import com.htc.mediacollection.retriever.event.EventCollectionRetriever;
import com.htc.providers.mediacollection.MediaCollectionProvider;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that albums and events rest on: grouping, query filters, ids, deletion and migration. */
@RunWith(RobolectricTestRunner.class)
public class MediaCollectionRulesTest {
    /**
     * One hour in milliseconds, 3,600,000, so 200 * HOUR is 720,000,000 ms, a little over eight
     * days.
     */
    private static final long HOUR = 3600L * 1000;
    /**
     * Fixed base time, so the gaps between photo times are the same in every run.
     */
    private static final long NOW = 1_700_000_000_000L;
    /**
     * External files table, served by the MediaProvider registered in setUp, which every add() and
     * count() goes through.
     */
    private static final Uri FILES = MediaStore.Files.getContentUri("external");

    private Context context;
    private ContentResolver resolver;
    private String camera;
    private MediaCollectionManager mcm;

    @Before
    public void setUp() {
        // The application context also gives the resolver that the manager and the static helpers
        // below use.
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // Both providers must be registered before the manager is built, because all reads and
        // writes below resolve to these authorities.
        Robolectric.setupContentProvider(MediaProvider.class, MediaProvider.AUTHORITY);
        Robolectric.setupContentProvider(MediaCollectionProvider.class, MediaCollectionProvider.AUTHORITY);
        // Camera folder path, so added photos count as camera shots for event grouping.
        camera = DeviceStorageManager.getExternalStorageCameraPath();
        mcm = new MediaCollectionManager(context);
    }

    /**
     * Inserts one image row and returns its id, parsed from the last segment of the inserted row's
     * URI. date_modified is taken in seconds, so NOW gives 1,700,000,000.
     */
    private long add(String path, long taken, float lat, float lng, int favorite, String vFolder) {
        ContentValues v = new ContentValues();
        v.put("_data", path);
        v.put("datetaken", taken);
        v.put("date_modified", taken / 1000);
        v.put("mime_type", "image/jpeg");
        v.put("_size", 1000);
        v.put("latitude", lat);
        v.put("longitude", lng);
        v.put("media_type", 1);
        v.put("favorite", favorite);
        v.put("v_folder", vFolder);
        return Long.parseLong(resolver.insert(FILES, v).getLastPathSegment());
    }

    /**
     * Counts rows matching a raw SQL where clause, or all rows when it is null, and closes the
     * cursor before returning.
     */
    private int count(String where) {
        Cursor c = resolver.query(FILES, null, where, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Lists events for all media types with the given options. With null options the default
     * filter applies, which leaves hidden events out, as the hide test shows.
     */
    private ArrayList<Collection> events(Bundle opts) {
        return mcm.getCollectionList(MediaCollectionManager.SOURCE_EVENTS, MediaCollectionManager.MEDIA_TYPE_ALL_MEDIA, opts);
    }

    @Test
    public void anEventKeepsToOnePlaceButSmallEventsOfADayMerge() {
        // one photo elsewhere in the same hour: two small events of one day, merged into one
        add(camera + "/far.jpg", NOW + 120_000, 24.1477f, 120.6736f, 0, null);
        // This photo is two minutes before the far one and about 150 km away, so it starts a
        // separate event on the same day.
        add(camera + "/near0.jpg", NOW, 25.0330f, 121.5654f, 0, null);
        // Both events are small, so the retriever is expected to fold them into a single event
        // holding both photos.
        assertEquals(1, events(null).size());
        assertEquals(2, events(null).get(0).getTotalCount());

        // a big event nearby (within the place radius) stays apart from the photo 150 km away
        for (int i = 1; i < EventCollectionRetriever.AUTO_MERGE_EVENT_COUNT_LIMIT; i++) {
            // near0 already exists, so this loop brings the nearby group to exactly
            // AUTO_MERGE_EVENT_COUNT_LIMIT photos. Each step adds 0.0001 degrees of latitude,
            // about 11 m, and one second.
            add(camera + "/near" + i + ".jpg", NOW + i * 1000, 25.0330f + i * 0.0001f, 121.5654f, 0, null);
        }
        ArrayList<Collection> list = events(null);
        // At the limit the nearby group no longer counts as small, so it stays apart from the far
        // photo and the list holds two events.
        assertEquals(2, list.size());
        assertEquals(1, list.get(0).getTotalCount());
        assertEquals(EventCollectionRetriever.AUTO_MERGE_EVENT_COUNT_LIMIT, list.get(1).getTotalCount());
    }

    @Test
    public void smallEventsMergedIntoOneSpanTheirPlaces() {
        // three photos of a few minutes, each 11 km from the next: three events, merged as a day's small events
        add(camera + "/a.jpg", NOW, 25.0f, 121.5f, 0, null);
        add(camera + "/b.jpg", NOW + 60_000, 25.1f, 121.6f, 0, null);
        add(camera + "/c.jpg", NOW + 120_000, 25.2f, 121.7f, 0, null);
        // The merged event is expected first and only in the list, cast to reach its start
        // coordinates.
        EventCollection merged = (EventCollection) events(null).get(0);
        assertEquals(3, merged.getTotalCount());
        // The start place is the first photo's place, 25.0 and 121.5, not the place of a later
        // photo.
        assertEquals(25.0f, merged.getLatitudeStart(), 0f);
        assertEquals(121.5f, merged.getLongitudeStart(), 0f);
        // A time and place matching the first photo fall inside the merged event's range.
        assertTrue(merged.inRange(NOW, null, 25.0, 121.5, null));
    }

    @Test
    public void hiddenEventsLeaveTheListAndCustomFiltersNarrowOneEvent() {
        add(camera + "/a.jpg", NOW, 25.03f, 121.56f, 0, null);
        add(camera + "/b.jpg", NOW + 60_000, 25.03f, 121.56f, 0, null);
        // 200 hours earlier than the other two photos, so it forms a separate, older event.
        add(camera + "/c.jpg", NOW - 200 * HOUR, 25.03f, 121.56f, 0, null);
        // Assigns virtual folders to all photos; the test expects this to succeed before events
        // are listed.
        assertTrue(mcm.updateAllVfolder(context));
        ArrayList<Collection> list = events(null);
        Collection newest = list.get(0);
        // The two photos a minute apart form the newest event, which the list is expected to put
        // first.
        assertEquals(2, newest.getTotalCount());

        Bundle custom = new Bundle();
        // The custom image where clause is expected to be combined with the event's own filter, so
        // excluding b.jpg leaves a count of 1.
        custom.putString(MediaCollectionManager.KEY_CUSTOM_IMAGE_WHERE, "(_data NOT LIKE '%/b.jpg')");
        assertEquals(1, mcm.getCollection(MediaCollectionManager.SOURCE_EVENTS, newest.getCollectionType(),
                newest.getId(), custom).getTotalCount());

        ArrayList<Collection> hide = new ArrayList<>();
        hide.add(newest);
        // The return value is the number of collections hidden, here the one passed in.
        assertEquals(1, mcm.hideCollections(MediaCollectionManager.SOURCE_EVENTS, hide));
        assertEquals(1, events(null).size());
        Bundle all = new Bundle();
        all.putInt(MediaCollectionManager.KEY_INT_FILTER, MediaCollectionManager.FILTER_FOR_ALL);
        // FILTER_FOR_ALL brings hidden events back, so both events show again.
        assertEquals(2, events(all).size());
    }

    @Test
    public void deletingABurstCoverDeletesItsBurstPhotos() {
        // Shared name prefix for a burst, so the LIKE '%BURST%' count below covers the cover and
        // both burst photos.
        String burst = camera + "/IMAG0007_BURST";
        long cover = add(burst + "001_COVER.jpg", NOW, 255, 255, 48, null);
        add(burst + "002.jpg", NOW, 255, 255, 16, null);
        add(burst + "003.jpg", NOW, 255, 255, 16, null);
        long other = add(camera + "/IMAG0008.jpg", NOW, 255, 255, 0, null);

        // Only the cover's id is passed and the return is 1. The next line shows the two burst
        // photos are removed with it.
        assertEquals(1, MediaCollectionUtil.deleteMediaFile(resolver, new int[] {(int) cover}));
        assertEquals(0, count("_data LIKE '%BURST%'"));
        // A photo outside the burst must survive the deletion.
        assertEquals(1, count("_id=" + other));
    }

    @Test
    public void upgradeRewritesOldEventFoldersAndKeepsFixedOnesAsGroups() {
        // Three photos with old-style virtual folder values, two in the camera folder and one in
        // Pictures.
        add(camera + "/a.jpg", NOW, 255, 255, 0, "pe1;1;+");
        add(camera + "/b.jpg", NOW, 255, 255, 0, "pe2;1;-");
        add(DeviceStorageManager.getExternalStoragePath() + "/Pictures/c.jpg", NOW, 255, 255, 0, "pe3");

        // After the upgrade the two camera folders keep only the part before the first semicolon.
        // The Pictures photo loses its folder entirely.
        mcm.doFotaUpgradeVfolder(context);

        assertEquals(1, count("v_folder = 'pe1'"));
        assertEquals(1, count("v_folder = 'pe2'"));
        assertEquals(1, count("v_folder IS NULL"));
        // Only pe1 is expected in the group table, with the fixed filter; pe2 gets no group row.
        Cursor groups = resolver.query(Constants.URI_GRUOP, null, null, null, null);
        assertEquals(1, groups.getCount());
        groups.moveToFirst();
        assertEquals("pe1", groups.getString(groups.getColumnIndex("group_id")));
        assertEquals(Constants.COL_FILTER_FIXED, groups.getInt(groups.getColumnIndex("filter")));
        groups.close();
    }

    @Test
    public void whereClausesSkipEmptyParts() {
        // Null and empty parts are dropped and the rest are joined inside one pair of parentheses.
        assertEquals("(a AND b)", MPSQLDescriptions.AND("a", null, "b"));
        assertEquals("(a)", MPSQLDescriptions.AND("a", "", null));
        // With no usable part the result is null, not an empty pair of parentheses.
        assertNull(MPSQLDescriptions.AND(null, ""));
        assertEquals("(a OR b OR c)", MPSQLDescriptions.OR("a", "b", "c"));
    }

    @Test
    public void idsAreFormattedAndNewGroupIdsAreFree() {
        // A plus sign followed by the number left-padded with zeros to ten digits.
        assertEquals("+0000000123", IDGenerator.genFormattedID("123"));
        // Bucket ids ignore letter case and a trailing slash, so both spellings of the path give
        // one id.
        assertEquals(IDGenerator.genBucketID("/sdcard/dcim"), IDGenerator.genBucketID("/SDCard/DCIM/"));
        String id = MediaCollectionUtil.genGroupId(resolver);
        // A group id is p or n followed by ten digits.
        assertTrue(id.matches("[pn]\\d{10}"));
        ContentValues g = new ContentValues();
        g.put("group_id", id);
        g.put("subset", id);
        // Storing the id as a group makes it taken, so the next generated id must differ.
        resolver.insert(Constants.URI_GRUOP, g);
        assertFalse(id.equals(MediaCollectionUtil.genGroupId(resolver)));
    }

    @Test
    public void yesterdayIsNamedFromTheLibraryStrings() {
        // One day ago, 24 * HOUR = 86,400,000 ms before now, is expected to get the library's
        // yesterday string.
        String label = DateTimeManager.formatTimeStampStringEx(context, System.currentTimeMillis() - 24 * HOUR);
        assertTrue(label.equalsIgnoreCase(context.getString(com.htc.R.string.mediacollection_yesterday)));
    }

    @Test
    public void aDateIsWrittenEvenWhereNoDateFormatWasEverSet() {
        Calendar day = Calendar.getInstance();
        day.set(2023, Calendar.NOVEMBER, 15, 12, 0, 0);
        // With no date format ever set, the expected string puts month, then day, then four-digit
        // year, joined by hyphens.
        assertEquals("11-15-2023", DateTimeManager.getDateString(context, day.getTimeInMillis()));
    }

    @Test
    public void filesAreSortedIntoTheirStorageAndFolders() {
        String root = DeviceStorageManager.getExternalStoragePath();
        // A file in a subfolder of the camera path still counts as a camera shot.
        assertTrue(DeviceStorageManager.isFileInCameraShots(camera + "/100MEDIA/a.jpg"));
        assertFalse(DeviceStorageManager.isFileInCameraShots(root + "/Pictures/a.jpg"));
        // The download path with an added s is accepted as a downloads location.
        assertTrue(DeviceStorageManager.isFileInAllDownloads(DeviceStorageManager.getExternalStorageDownloadPath() + "s/a.jpg"));
        assertTrue(DeviceStorageManager.isFileInRoot("/sdcard/download", "/sdcard/download/a.jpg", false));
        // The plain root check is stricter: a folder whose name only begins with the root path is
        // not inside it.
        assertFalse(DeviceStorageManager.isFileInRoot("/sdcard/download", "/sdcard/downloads/a.jpg", false));
        // no memory card in this device: its files are on no removable storage
        assertFalse(DeviceStorageManager.isSupportRemovableStorage());
        // Files under the external storage root count as on external storage.
        assertTrue(DeviceStorageManager.isFileOnExternalStorage(root + "/a.jpg"));
        // Without removable storage support, even a path that looks like a memory card is not on
        // removable storage.
        assertFalse(DeviceStorageManager.isFileOnRemovableStorage("/storage/ext_sd/a.jpg"));
    }

    @Test
    public void anEventCrossesAParcelWithItsCover() {
        add(camera + "/a.jpg", NOW, 25.03f, 121.56f, 0, null);
        add(camera + "/b.jpg", NOW + 1000, 25.03f, 121.56f, 0, null);
        Collection event = events(null).get(0);

        // The event is written and read back through one parcel to check the fields and the cover
        // survive.
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        // Reading must start from the beginning of the written data, so the position goes back to
        // zero.
        parcel.setDataPosition(0);
        Collection back = EventCollection.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(event.getId(), back.getId());
        assertEquals(2, back.getTotalCount());
        // The cover is expected to be b.jpg, the later of the two photos.
        assertEquals(camera + "/b.jpg", back.getCover().getDataPath());
        assertEquals(event.getLocationKey(), back.getLocationKey());
    }
}
