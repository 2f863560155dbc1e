/*
 * Tests MediaCollectionManager against MediaProvider and MediaCollectionProvider hosted by
 * Robolectric. Images are inserted into the media store with a path, a taken time and coordinates.
 * The manager is then asked for albums, grouped by folder, and for events, grouped by day and
 * place. The tests hide and show albums, and create, rename, group, merge, split, add to and
 * delete from events. setUp registers both providers and reads the storage root and camera path
 * that every added path is built from. In these tests the event list comes back newest first, and
 * the items inside an event are indexed newest first too. Two tests also install the provider's
 * package and run the services the manager asks for by hand, using the intent the shadow
 * application recorded.
 */
package com.htc.mediacollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.htc.mediacollection.interfaces.AddressInfo;
import com.htc.mediacollection.interfaces.Collection;
import com.htc.mediacollection.interfaces.Location;
import com.htc.mediacollection.retriever.DeviceStorageManager;
import com.htc.providers.mediacollection.AddressService;
import com.htc.providers.mediacollection.GroupingService;
import com.htc.providers.mediacollection.MediaCollectionProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Albums and events of the media store, through the manager as an app calls it. */
@RunWith(RobolectricTestRunner.class)
public class MediaCollectionManagerTest {
    /**
     * One day in milliseconds. NOW is a fixed millisecond time, so the grouping never depends on
     * the real clock.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private static final long NOW = 1_700_000_000_000L;

    private Context context;
    private ContentResolver resolver;
    private MediaCollectionProvider mcp;
    private String root;
    private String camera;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // Both providers are registered before any test inserts rows or builds a manager.
        Robolectric.setupContentProvider(MediaProvider.class, MediaProvider.AUTHORITY);
        mcp = Robolectric.setupContentProvider(MediaCollectionProvider.class, MediaCollectionProvider.AUTHORITY);
        // the storage paths that the library read when it loaded
        root = DeviceStorageManager.getExternalStoragePath();
        camera = DeviceStorageManager.getExternalStorageCameraPath();
    }

    /**
     * Relative paths are placed under the storage root, and absolute ones are kept. datetaken is
     * in milliseconds, while date_modified and date_added are in seconds, hence taken / 1000.
     * Media type 1 is an image. The new row id is parsed from the last segment of the returned
     * Uri.
     */
    private long addImage(String relativePath, long taken, float lat, float lng) {
        ContentValues v = new ContentValues();
        v.put("_data", relativePath.startsWith("/") ? relativePath : root + "/" + relativePath);
        v.put("datetaken", taken);
        v.put("date_modified", taken / 1000);
        v.put("date_added", taken / 1000);
        v.put("mime_type", "image/jpeg");
        v.put("_size", 1000);
        v.put("latitude", lat);
        v.put("longitude", lng);
        v.put("media_type", 1);
        return Long.parseLong(resolver.insert(MediaStore.Files.getContentUri("external"), v).getLastPathSegment());
    }

    /**
     * Keys albums by name; with duplicate names, the last one in the list wins.
     */
    private static Map<String, Collection> byName(ArrayList<Collection> list) {
        Map<String, Collection> map = new HashMap<>();
        for (Collection c : list) map.put(c.getName(), c);
        return map;
    }

    @Test
    public void albumListGroupsByFolderAndFollowsShowAndHide() {
        // Two pictures in DCIM/Camera one second apart, and one in Pictures/Trip a day earlier,
        // give two albums named after their folders.
        addImage("DCIM/Camera/a.jpg", NOW, 255, 255);
        addImage("DCIM/Camera/b.jpg", NOW + 1000, 255, 255);
        addImage("Pictures/Trip/c.jpg", NOW - DAY, 255, 255);
        MediaCollectionManager mcm = new MediaCollectionManager(context);

        ArrayList<Collection> albums = mcm.getCollectionList(MediaCollectionManager.SOURCE_ALBUMS,
                MediaCollectionManager.MEDIA_TYPE_ALL_MEDIA, null);
        Map<String, Collection> named = byName(albums);
        assertEquals(2, named.get("Camera").getTotalCount());
        assertEquals(1, named.get("Trip").getTotalCount());
        // The cover is the newest item: b.jpg, taken at NOW + 1000.
        assertEquals(root + "/DCIM/Camera/b.jpg", named.get("Camera").getCover().getDataPath());

        ArrayList<Collection> trip = new ArrayList<>();
        trip.add(named.get("Trip"));
        // Hiding returns the number of albums hidden, and the hidden album drops out of the
        // default list.
        assertEquals(1, mcm.hideCollections(MediaCollectionManager.SOURCE_ALBUMS, trip));
        assertFalse(byName(mcm.getCollectionList(MediaCollectionManager.SOURCE_ALBUMS,
                MediaCollectionManager.MEDIA_TYPE_ALL_MEDIA, null)).containsKey("Trip"));
        Bundle hidden = new Bundle();
        // FILTER_FOR_HIDE lists only hidden albums, so Trip appears and Camera does not.
        hidden.putInt(MediaCollectionManager.KEY_INT_FILTER, MediaCollectionManager.FILTER_FOR_HIDE);
        Map<String, Collection> hiddenOnes = byName(mcm.getCollectionList(MediaCollectionManager.SOURCE_ALBUMS,
                MediaCollectionManager.MEDIA_TYPE_ALL_MEDIA, hidden));
        assertTrue(hiddenOnes.containsKey("Trip"));
        assertFalse(hiddenOnes.containsKey("Camera"));
        // Showing returns 1, and Trip is back in the default list.
        assertEquals(1, mcm.showCollections(MediaCollectionManager.SOURCE_ALBUMS, trip));
        assertTrue(byName(mcm.getCollectionList(MediaCollectionManager.SOURCE_ALBUMS,
                MediaCollectionManager.MEDIA_TYPE_ALL_MEDIA, null)).containsKey("Trip"));
    }

    @Test
    public void eventListGroupsByDayAndPlace() {
        // Two pictures a minute apart at one place, and one ten days earlier elsewhere, must form
        // two events. The newer pair comes first.
        addImage(camera + "/100MEDIA/a.jpg", NOW, 25.03f, 121.56f);
        addImage(camera + "/100MEDIA/b.jpg", NOW + 60_000, 25.03f, 121.56f);
        addImage(camera + "/100MEDIA/c.jpg", NOW - 10 * DAY, 48.85f, 2.35f);
        MediaCollectionManager mcm = new MediaCollectionManager(context);

        ArrayList<Collection> events = mcm.getCollectionList(MediaCollectionManager.SOURCE_EVENTS,
                MediaCollectionManager.MEDIA_TYPE_ALL_MEDIA, null);
        assertEquals(2, events.size());
        Collection taipei = events.get(0);
        // An event formed by the automatic grouping has the smart type.
        assertEquals(MediaCollectionManager.COLLECTION_EVENT_SMART, taipei.getCollectionType());
        assertEquals(2, taipei.getTotalCount());
        assertEquals(1, events.get(1).getTotalCount());

        // the grouping writes each row's event into v_folder, and one event is read back by its id
        assertTrue(mcm.updateAllVfolder(context));
        Cursor cur = resolver.query(MediaStore.Files.getContentUri("external"), new String[] {"v_folder"},
                "_data LIKE '%/a.jpg' OR _data LIKE '%/b.jpg'", null, null);
        while (cur.moveToNext()) assertEquals(taipei.getId(), cur.getString(0));
        cur.close();
        // Fetching the same event by its id gives the same two items.
        Collection again = mcm.getCollection(MediaCollectionManager.SOURCE_EVENTS,
                MediaCollectionManager.COLLECTION_EVENT_SMART, taipei.getId(), null);
        assertEquals(2, again.getTotalCount());
    }

    @Test
    public void listenerHearsTheGroupingOfNewPictures() {
        // The provider's package is installed so that the manager can address its grouping
        // service.
        installProvider();
        addImage(camera + "/100MEDIA/a.jpg", NOW, 25.03f, 121.56f);
        MediaCollectionManager mcm = new MediaCollectionManager(context);
        final int[] changes = {0};
        // The listener only counts change callbacks.
        mcm.registerOnCollectionChangeListener(() -> changes[0]++);
        // Listing events is what sends the grouping request, as the next recorded service intent
        // shows.
        events(mcm);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MediaCollectionManager.ACTION_GROUPING, request.getAction());
        // Robolectric records started services without running them, so the grouping service is
        // built and started here with the recorded intent.
        Robolectric.buildService(GroupingService.class, request).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The grouping produced exactly one change callback.
        assertEquals(1, changes[0]);
        mcm.unRegisterOnCollectionChangeListener();
        // After unregistering, a hand-sent ACTION_GROUPED leaves the count at 1, so an
        // unregistered listener hears nothing.
        context.sendBroadcast(new Intent(MediaCollectionManager.ACTION_GROUPED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes[0]);
    }

    private ArrayList<Collection> events(MediaCollectionManager mcm) {
        return mcm.getCollectionList(MediaCollectionManager.SOURCE_EVENTS, MediaCollectionManager.MEDIA_TYPE_ALL_MEDIA, null);
    }

    /**
     * Returns null when no collection has the id, so a wrong id fails on the next getter.
     */
    private static Collection byId(ArrayList<Collection> list, String id) {
        for (Collection c : list) if (id.equals(c.getId())) return c;
        return null;
    }

    /** The provider's package, installed beside this app as on the device. */
    private ProviderInfo installProvider() {
        // Registering this ProviderInfo with the shadow package manager makes the authority
        // resolve to the provider's package, which the address test compares with the request's
        // package.
        ProviderInfo installed = new ProviderInfo();
        installed.authority = MediaCollectionProvider.AUTHORITY;
        installed.packageName = "com.htc.providers.mediacollection";
        installed.name = MediaCollectionProvider.class.getName();
        shadowOf(context.getPackageManager()).addOrUpdateProvider(installed);
        return installed;
    }

    @Test
    public void addressRequestIsAnsweredFromTheProvidersPlaceNames() {
        // A place name for the first location, keyed by its location key and the current locale,
        // is stored in the provider's address table before the request.
        Location taipei = new Location(25.03f, 121.56f);
        ContentValues name = new ContentValues();
        name.put("location_key", taipei.getLocationKey());
        name.put("locale", context.getResources().getConfiguration().locale.toString());
        name.put("display_name", "Taipei");
        resolver.insert(Constants.URI_MCP_ADDRESS, name);
        ProviderInfo installed = installProvider();
        MediaCollectionManager mcm = new MediaCollectionManager(context);
        final ArrayList<Object> heard = new ArrayList<>();
        mcm.registerAddressRetrieverListener(new MediaCollectionManager.onAddressRetrieverListener() {
            @Override public void onAddressRetrieved(AddressInfo[] ai) {
                for (AddressInfo a : ai) heard.add(a.getEventName());
            }
            @Override public void onAddressRetrieverStateChanged(int stateCode) {
                heard.add(stateCode);
            }
        });

        // Only the first of the two locations has a stored name, so the listener hears START, that
        // one name, then COMPLETE, and nothing for the second.
        mcm.getAddress(new Location[] {taipei, new Location(48.85f, 2.35f)});
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(installed.packageName, request.getPackage());
        // The address service is run by hand with the recorded intent, and idling the looper
        // delivers its callbacks.
        Robolectric.buildService(AddressService.class, request).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(MediaCollectionManager.RETRIEVE_STATE_START, "Taipei",
                MediaCollectionManager.RETRIEVE_STATE_COMPLETE), heard);
    }

    @Test
    public void anItemAddedToANewEventLeavesItsOwnEvent() {
        addImage(camera + "/100MEDIA/a.jpg", NOW, 25.03f, 121.56f);
        // b is ten days older and at another place, so it starts alone in its own event. Its row
        // id is kept for addToEvent.
        long b = addImage(camera + "/100MEDIA/b.jpg", NOW - 10 * DAY, 48.85f, 2.35f);
        MediaCollectionManager mcm = new MediaCollectionManager(context);

        Collection created = mcm.createEvent("en_US");
        // Moving b into the new event returns 1. b's old event then holds nothing and disappears,
        // so the list still has two events, the new one with b as its cover.
        assertEquals(1, mcm.addToEvent(new int[] {(int) b}, created));

        ArrayList<Collection> events = events(mcm);
        assertEquals(2, events.size());
        Collection mine = byId(events, created.getId());
        assertEquals(MediaCollectionManager.COLLECTION_EVENT_GROUP, mine.getCollectionType());
        assertEquals(camera + "/100MEDIA/b.jpg", mine.getCover().getDataPath());
    }

    @Test
    public void aRenamedEventKeepsTheNameAndItsItems() {
        addImage(camera + "/100MEDIA/a.jpg", NOW, 25.03f, 121.56f);
        addImage(camera + "/100MEDIA/b.jpg", NOW + 60_000, 25.03f, 121.56f);
        MediaCollectionManager mcm = new MediaCollectionManager(context);

        // Renaming the first event must keep both of its items.
        assertTrue(mcm.renameEvent(events(mcm).get(0), "Trip"));

        Collection again = events(mcm).get(0);
        assertEquals("Trip", again.getName());
        assertEquals(2, again.getTotalCount());
    }

    @Test
    public void groupedEventsShowAsOneNamedGroupOfBoth() {
        addImage(camera + "/100MEDIA/a.jpg", NOW, 25.03f, 121.56f);
        addImage(camera + "/100MEDIA/c.jpg", NOW - 10 * DAY, 48.85f, 2.35f);
        MediaCollectionManager mcm = new MediaCollectionManager(context);
        ArrayList<Collection> events = events(mcm);

        // Grouping the older event into the newer one under a name gives one event whose subset
        // holds both original events, with 2 items in total.
        assertTrue(mcm.groupEvent(events.get(1), events.get(0), "Holiday"));

        events = events(mcm);
        assertEquals(1, events.size());
        assertEquals("Holiday", events.get(0).getName());
        assertEquals(2, events.get(0).getSubset().size());
        assertEquals(2, events.get(0).getTotalCount());
    }

    @Test
    public void aMergedEventHoldsTheItemsOfBoth() {
        addImage(camera + "/100MEDIA/a.jpg", NOW, 25.03f, 121.56f);
        addImage(camera + "/100MEDIA/b.jpg", NOW + 60_000, 25.03f, 121.56f);
        addImage(camera + "/100MEDIA/c.jpg", NOW - 10 * DAY, 48.85f, 2.35f);
        MediaCollectionManager mcm = new MediaCollectionManager(context);
        ArrayList<Collection> events = events(mcm);

        // Merging gives one flat smart event with all 3 items, unlike grouping, which keeps the
        // two events as a subset.
        assertTrue(mcm.mergeEvent(events.get(1), events.get(0), "en_US"));

        events = events(mcm);
        assertEquals(1, events.size());
        assertEquals(MediaCollectionManager.COLLECTION_EVENT_SMART, events.get(0).getCollectionType());
        assertEquals(3, events.get(0).getTotalCount());
    }

    @Test
    public void splitItemsMoveToTheOtherEvent() {
        // Three pictures a minute apart form one event: 0.jpg at NOW, 1.jpg at NOW + 1 minute,
        // 2.jpg at NOW + 2 minutes.
        for (int i = 0; i < 3; i++) addImage(camera + "/100MEDIA/" + i + ".jpg", NOW + i * 60_000, 25.03f, 121.56f);
        MediaCollectionManager mcm = new MediaCollectionManager(context);
        // createEvent also accepts a null locale.
        Collection created = mcm.createEvent(null);

        // The int array holds positions within the event, not row ids. Position 0 is the newest
        // item, so 2.jpg moves and becomes the new event's cover.
        assertEquals(1, mcm.splitToEvent(events(mcm).get(0), new int[] {0}, created));

        ArrayList<Collection> events = events(mcm);
        assertEquals(2, events.size());
        Collection mine = byId(events, created.getId());
        assertEquals(1, mine.getTotalCount());
        assertEquals(camera + "/100MEDIA/2.jpg", mine.getCover().getDataPath());
    }

    @Test
    public void anItemAddedBeforeAnyGroupingLeavesItsNeighboursBehind() {
        // The events are not listed before addToEvent, so no grouping has run yet. a's row id is
        // kept for the move.
        long a = addImage(camera + "/100MEDIA/a.jpg", NOW, 25.03f, 121.56f);
        for (int i = 1; i < 3; i++) addImage(camera + "/100MEDIA/" + i + ".jpg", NOW + i * 60_000, 25.03f, 121.56f);
        MediaCollectionManager mcm = new MediaCollectionManager(context);
        Collection created = mcm.createEvent(null);

        // Only a moves; its two neighbours stay in their own event, which gives two events.
        assertEquals(1, mcm.addToEvent(new int[] {(int) a}, created));

        ArrayList<Collection> events = events(mcm);
        assertEquals(2, events.size());
        assertEquals(1, byId(events, created.getId()).getTotalCount());
    }

    @Test
    public void anEventBackFromAParcelIsSplit() {
        for (int i = 0; i < 3; i++) addImage(camera + "/100MEDIA/" + i + ".jpg", NOW + i * 60_000, 25.03f, 121.56f);
        MediaCollectionManager mcm = new MediaCollectionManager(context);
        Parcel parcel = Parcel.obtain();
        // The event is written to a Parcel and read back, so the split below works on a copy and
        // not on the object the manager returned.
        events(mcm).get(0).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Collection handed = Collection.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        Collection created = mcm.createEvent(null);

        // The copy carries enough for the split to move one item into the new event.
        assertEquals(1, mcm.splitToEvent(handed, new int[] {0}, created));
        assertEquals(1, byId(events(mcm), created.getId()).getTotalCount());
    }

    @Test
    public void deletingAnEventsItemsRemovesThoseFiles() {
        for (int i = 0; i < 3; i++) addImage(camera + "/100MEDIA/" + i + ".jpg", NOW + i * 60_000, 25.03f, 121.56f);
        MediaCollectionManager mcm = new MediaCollectionManager(context);

        // Positions 0 and 2 are 2.jpg (newest) and 0.jpg (oldest), so two files are deleted and
        // 1.jpg is left as the only item and the cover.
        assertEquals(2, mcm.deleteEvent(events(mcm).get(0), new int[] {0, 2}));

        Collection left = events(mcm).get(0);
        assertEquals(1, left.getTotalCount());
        assertEquals(camera + "/100MEDIA/1.jpg", left.getCover().getDataPath());
    }
}
