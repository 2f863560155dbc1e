/*
 * Exercises FeedProviderManager from end to end inside Robolectric. A fake system package declares
 * providers through a receiver's meta-data XML, and the manager scans them for a PRISM host,
 * creates them, records them in feedframework.db and can back them up. In-process providers and an
 * HtcFeedProvider bound to SampleService are then synced, commanded, filtered and removed.
 * TestHost serves as the host, data observer and sync callback, and its executor runs work inline,
 * so results can be checked as soon as each call returns.
 */
package com.htc.feedframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Looper;

import com.htc.feedframework.FeedLoadmoreCallback.FeedLoadmoreResult;
import com.htc.feedframework.service.HtcFeedService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.XmlResourceParserImpl;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/** The feed host's framework: scan, database, backup, loading, provider calls and the remote service bridge. */
@RunWith(RobolectricTestRunner.class)
public class FeedProviderManagerTest {

    /** A provider of the feeds app, as its declaration names it. */
    public static class SampleProvider extends FeedProvider {
        /**
         * Static because the manager, not the test, creates the instances; tests set it before a
         * sync, and release resets it to 0.
         */
        static long syncMillis;
        /**
         * Records the bundle handed to onCreate, so tests can read the latestsyncid the manager
         * supplies.
         */
        Bundle created;
        int synced, timedOut, trimLevel;
        final TestAdapter adapter = new TestAdapter();

        /**
         * Sleeps for syncMillis; an interrupt returns false without counting, so synced counts
         * only syncs that finished.
         */
        @Override protected boolean sync(boolean partial) {
            try {
                Thread.sleep(syncMillis);
            } catch (InterruptedException e) {
                return false;
            }
            synced++;
            return true;
        }
        /**
         * At 500 ms, a syncMillis of 5000 runs past the limit.
         */
        @Override protected int getSyncTimeoutMilliseconds() { return 500; }
        @Override protected void onSyncTimeOut() { timedOut++; }
        @Override protected void onTrimMemory(int level) { trimLevel = level; }
        @Override protected void onCreate(Bundle savedInstanceState) { created = savedInstanceState; }
        @Override protected void onDestroy() { }
        @Override public List<FeedAdapter> getFeedAdapters() { return Collections.<FeedAdapter>singletonList(adapter); }
        /**
         * The test's call with id 5 and count 3 returns 8, while its callback expects a load-more
         * count of 3.
         */
        @Override public int loadMoreData(FeedAdapter feedadapter, long dataid, int count) { return (int) dataid + count; }

        /**
         * These wrappers expose protected FeedProvider methods to the test.
         */
        boolean disable() { return disableSelf(); }
        boolean push(List<IFeedData> data) { return pushFeedData(adapter, data); }
        Bundle command(int cmd) { return callHostCommand(cmd, null); }
        Context context() { return getContext(); }
    }

    /**
     * These subclasses differ only in class name, so scanned entries can be told apart by that
     * name.
     */
    public static class TvProvider extends SampleProvider { }
    public static class RequiringProvider extends SampleProvider { }

    /** A feed service of the feeds app, as its declaration names it. */
    public static class SampleService extends HtcFeedService {
        /**
         * Static so tests can fill it before syncing; onSync returns a copy, so clearing it in
         * release cannot change a list already returned.
         */
        static List<HtcFeedData> items = new ArrayList<HtcFeedData>();
        static String hostType;

        @Override protected Bundle onHostCommand(int command, Bundle args) {
            Bundle properties = new Bundle();
            // FILTERABLE is true only when the command is COMMAND_GET_PROPERTY.
            properties.putBoolean(FeedProvider.KEY_PROPERTY_FILTERABLE, command == FeedProvider.COMMAND_GET_PROPERTY);
            return properties;
        }

        @Override protected List<HtcFeedData> onSync(boolean latest) {
            try {
                // Any failure is stored as its text, so a failed host-type assertion shows the
                // cause.
                hostType = getHostCallback().getHostType();
            } catch (Exception e) {
                hostType = e.toString();
            }
            return new ArrayList<HtcFeedData>(items);
        }
    }

    /** The feeds app's resources: its feed declaration under {@link #DECLARATION}. */
    static class FeedsAppResources extends Resources {
        /**
         * The id that the receiver's meta-data points at; getXml serves it from the XML resource
         * next to this class.
         */
        static final int DECLARATION = 0x7f170001;

        FeedsAppResources(Resources base) {
            // Shares the base assets, metrics and configuration, so every other lookup behaves as
            // it does for the app.
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }

        @Override public XmlResourceParser getXml(int id) {
            // Every other id goes to the normal lookup.
            if (id != DECLARATION) return super.getXml(id);
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Namespace-aware parsing keeps prefixed attributes tied to their namespace URIs.
                factory.setNamespaceAware(true);
                Document xml = factory.newDocumentBuilder().parse(getClass().getResourceAsStream("feeds_provider_declaration.xml"));
                return new XmlResourceParserImpl(xml, null, FEEDS, FEEDS, null);
            } catch (Exception e) {
                // Parse failures become NotFoundException, the exception that resource lookups
                // throw.
                throw new NotFoundException(e.toString());
            }
        }
    }

    /**
     * A list-backed adapter; getItemById scans the list and returns null when the id is absent.
     */
    static class TestAdapter extends FeedAdapter {
        final List<IFeedData> items = new ArrayList<IFeedData>();
        @Override public int getCount() { return items.size(); }
        @Override public IFeedData getItemAt(int position) { return items.get(position); }
        @Override public IFeedData getItemById(long feedId) {
            for (IFeedData d : items) if (d.getId() == feedId) return d;
            return null;
        }
        @Override public long getItemId(int position) { return items.get(position).getId(); }
        @Override public String getIdentifyName() { return "test"; }
        @Override public String getItemSourceTypeName() { return "test"; }
        @Override public boolean isEmpty() { return items.isEmpty(); }
    }

    /**
     * Runs each task on the calling thread before execute returns, so work sent to the host's
     * executor finishes inside the call that started it; shutdown and termination calls do
     * nothing.
     */
    static class DirectExecutor extends AbstractExecutorService {
        public void execute(Runnable command) { command.run(); }
        public void shutdown() { }
        public List<Runnable> shutdownNow() { return null; }
        public boolean isShutdown() { return false; }
        public boolean isTerminated() { return false; }
        public boolean awaitTermination(long timeout, TimeUnit unit) { return true; }
    }

    /**
     * Stores each callback's argument in a field so the tests can check it later.
     */
    static class TestHost extends IFeedHost.BaseFeedHost implements IFeedDataChangeObserver, IFeedHost.IHostSyncCallbacks {
        final ExecutorService executor = new DirectExecutor();
        List<FeedProviderEntry> available;
        int listChanges;
        List<IFeedData> pushed;
        List<FeedProvider> inSync, syncCompleted;
        FeedProvider removed;

        TestHost(Context ctx) { super(ctx); }
        @Override public Type getHostType() { return Type.PRISM; }
        @Override public ExecutorService getWorkerExecutor() { return executor; }
        @Override public void setAvailableProviderList(List<FeedProviderEntry> list) { available = list; }
        @Override public void onProviderListChanged(FeedProvider provider, boolean notify) { listChanges++; }
        @Override protected void onProviderRemoved(FeedProvider provider) { removed = provider; }
        @Override public void onSyncStill(List<FeedProvider> providers) { inSync = providers; }
        @Override public void onSyncCompleted(List<FeedProvider> providers) { syncCompleted = providers; }
        @Override public boolean onDataPushed(FeedAdapter adapter, List<IFeedData> data) { pushed = data; return true; }
        @Override public boolean onDataUpdated(FeedAdapter adapter, List<IFeedData> data) { return false; }
        @Override protected Bundle onProviderCommand(FeedProvider provider, int command, Bundle params) {
            Bundle reply = new Bundle();
            // Returns the command number in the reply, so a test can see that the command reached
            // the host.
            reply.putInt("command", command);
            return reply;
        }
    }

    private Context context;
    private ShadowPackageManager packages;
    private TestHost host;
    private FeedProviderManager manager;
    /**
     * The fake app's package name, also used by FeedsAppResources when it builds its parser.
     */
    private static final String FEEDS = "com.example.feeds";
    private final ComponentName sample = new ComponentName(FEEDS, SampleProvider.class.getName());
    private final ComponentName service = new ComponentName(FEEDS, SampleService.class.getName());

    /** Installs the feeds app, a system app whose receiver declares its providers. */
    @Before
    public void declareProviders() {
        context = RuntimeEnvironment.getApplication();
        packages = shadowOf(context.getPackageManager());
        PackageInfo feeds = new PackageInfo();
        feeds.packageName = FEEDS;
        feeds.applicationInfo = new ApplicationInfo();
        feeds.applicationInfo.packageName = FEEDS;
        // The package is marked as a system app.
        feeds.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        packages.installPackage(feeds);
        // The package manager now returns FeedsAppResources for this package, so reading the
        // declaration id goes to the overridden getXml.
        ShadowPackageManager.resources.put(FEEDS, new FeedsAppResources(context.getResources()));
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.packageName = FEEDS;
        receiver.activityInfo.name = FEEDS + ".FeedReceiver";
        receiver.activityInfo.applicationInfo = feeds.applicationInfo;
        receiver.activityInfo.metaData = new Bundle();
        // The meta-data key com.htc.feed.provider points the receiver at the declaration resource.
        receiver.activityInfo.metaData.putInt("com.htc.feed.provider", FeedsAppResources.DECLARATION);
        // Makes the receiver resolvable for the FEED_PROVIDER intent.
        packages.addResolveInfoForIntent(new Intent("com.htc.feed.intent.FEED_PROVIDER"), receiver);
        // Binding to the service component hands back SampleService's binder in the same process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service, new SampleService().onBind(null));
        host = new TestHost(context);
        // The same TestHost fills both constructor arguments.
        manager = new FeedProviderManager(host, host);
    }

    @After
    public void release() {
        // Releases the manager before the static state is reset, so no sync still running can see
        // cleared values.
        manager.release();
        SampleService.items.clear();
        SampleProvider.syncMillis = 0;
    }

    /**
     * Returns the loaded SampleProvider, or null once it has been unloaded.
     */
    private SampleProvider loadedSample() {
        for (FeedProvider p : manager.getFeedProviders()) {
            if (p instanceof SampleProvider) return (SampleProvider) p;
        }
        return null;
    }

    @Test
    public void loadsTheDeclaredProvidersOfTheHostsTypeAndKeepsThemInTheDatabase() {
        // Two providers load: SampleProvider and the service-backed HtcFeedProvider; both are
        // listed to the host and stored as database rows.
        List<FeedProvider> loaded = manager.loadFeedProviders(null);

        assertEquals(2, loaded.size());
        SampleProvider provider = loadedSample();
        // A newly recorded provider is created with latestsyncid 0 in its bundle.
        assertEquals(0L, provider.created.getLong("latestsyncid", -1));
        assertTrue(provider.isFeedProvider());
        assertEquals(2, host.available.size());
        assertEquals(2, manager.getFeedDatabaseHelper().queryProviders().size());
    }

    @Test
    public void aProviderNoLongerFoundIsDestroyedAndForgotten() {
        manager.loadFeedProviders(null);
        SampleProvider provider = loadedSample();

        // Loading again with a list keeps the same instance instead of creating a new one.
        manager.loadFeedProviders(Arrays.asList("ignored"));
        assertSame(provider, loadedSample());
        // With the receiver gone, the next scan finds nothing, so the manager destroys the
        // provider, tells the host and deletes its database rows.
        packages.removeResolveInfosForIntent(new Intent("com.htc.feed.intent.FEED_PROVIDER"), FEEDS);
        manager.loadFeedProviders(null);

        assertTrue(manager.getFeedProviders().isEmpty());
        assertTrue(host.removed != null);
        assertTrue(manager.getFeedDatabaseHelper().queryProviders().isEmpty());
    }

    @Test
    public void scanDropsProvidersWhoseRequiredPackageIsMissingOrHidden() {
        // Without com.example.required installed, RequiringProvider is dropped, leaving 2.
        assertEquals(2, FeedProviderScanner.scanFeedProviders(context, IFeedHost.Type.PRISM, null, null).size());

        PackageInfo required = new PackageInfo();
        required.packageName = "com.example.required";
        packages.installPackage(required);
        List<FeedProviderScanner.FeedProviderMeta> all = FeedProviderScanner.scanFeedProviders(context, IFeedHost.Type.PRISM, null, null);
        // The hidden-package name is matched without regard to case, so RequiringProvider is
        // dropped again; the SENSETV scan gives 2, with TvProvider first.
        List<FeedProviderScanner.FeedProviderMeta> hidden = FeedProviderScanner.scanFeedProviders(context, IFeedHost.Type.PRISM, null, Arrays.asList("COM.EXAMPLE.REQUIRED"));
        List<FeedProviderScanner.FeedProviderMeta> tv = FeedProviderScanner.scanFeedProviders(context, IFeedHost.Type.SENSETV, null, null);

        assertEquals(3, all.size());
        assertEquals(2, hidden.size());
        assertEquals(2, tv.size());
        assertEquals(TvProvider.class.getName(), tv.get(0).m_ComponentName.getClassName());
    }

    @Test
    public void aProviderThatDisablesItselfStaysUnloadedUntilEnabledAgain() {
        manager.loadFeedProviders(null);

        SampleProvider provider = loadedSample();
        // disableSelf unloads the provider at once, reports it as removed and fires a single list
        // change.
        assertTrue(provider.disable());
        assertNull(loadedSample());
        assertSame(provider, host.removed);
        assertEquals(1, host.listChanges);

        // A second manager reads the disabled state from the database and loads only 1; enabling
        // the provider brings the count back to 2.
        FeedProviderManager next = new FeedProviderManager(host, host);
        next.loadFeedProviders(null);
        assertEquals(1, next.getFeedProviders().size());
        assertTrue(next.setFeedProviderEnabled(sample, true));
        assertEquals(2, next.getFeedProviders().size());
        next.release();
    }

    @Test
    public void backupRestoresTheProvidersStateIntoANewDatabase() {
        manager.loadFeedProviders(null);
        // The disabled state is backed up, and then the database file itself is deleted.
        manager.setFeedProviderEnabled(sample, false);
        assertTrue(manager.backupFeedProviders());
        manager.release();
        assertTrue(context.deleteDatabase("feedframework.db"));

        // The new manager rebuilds its database from the backup, so the provider stays disabled.
        manager = new FeedProviderManager(host, host);
        manager.loadFeedProviders(null);

        assertNull(loadedSample());
        assertEquals(1, manager.getFeedProviders().size());
    }

    @Test
    public void upgradeFromVersionOneKeepsTheRowsAsShown() {
        // Creates the version-1 schema by hand, with one disabled row for the sample provider.
        android.database.sqlite.SQLiteDatabase db = context.openOrCreateDatabase("feedframework.db", 0, null);
        db.execSQL("CREATE TABLE providers (_id INTEGER PRIMARY KEY, component TEXT UNIQUE ON CONFLICT IGNORE,"
                + " enabled INTEGER DEFAULT 1, systemapp INTEGER DEFAULT 0, latestsyncid INTEGER DEFAULT 0,"
                + " latestsynctimestamp INTEGER DEFAULT 0)");
        db.execSQL("INSERT INTO providers (component, enabled) VALUES (?, 0)", new Object[] { sample.flattenToString() });
        // Setting version 1 makes the helper upgrade the schema when it next opens the database.
        db.setVersion(1);
        db.close();

        List<FeedProviderScanner.FeedProviderMeta> rows = manager.getFeedDatabaseHelper().queryProviders();

        assertEquals(1, rows.size());
        assertEquals(sample, rows.get(0).m_ComponentName);
        assertFalse(rows.get(0).m_bEnabled);
        // The upgrade keeps enabled as 0 and marks the existing row as shown.
        assertTrue(rows.get(0).m_bShown);
    }

    @Test
    public void loadMoreRunsOnTheHostExecutorAndReportsTheCount() {
        manager.loadFeedProviders(null);
        SampleProvider provider = loadedSample();
        final FeedLoadmoreResult[] result = new FeedLoadmoreResult[1];
        final int[] started = new int[1];

        // Because of DirectExecutor, onStart and onCompleted both run before this call returns.
        provider.loadMoreData(provider.adapter, 5L, 3, new FeedLoadmoreCallback() {
            public void onStart() { started[0]++; }
            public void onCanceled(FeedProvider p, FeedAdapter a, FeedLoadmoreResult r) { }
            public void onCompleted(FeedProvider p, FeedAdapter a, FeedLoadmoreResult r) { result[0] = r; }
        });

        assertEquals(1, started[0]);
        assertEquals(3, result[0].getLoadMoreCount());
        List<IFeedData> data = Collections.<IFeedData>singletonList(new HtcFeedData(9));
        // The pushed list reaches onDataPushed as the same object.
        assertTrue(provider.push(data));
        assertSame(data, host.pushed);
        // The host echoes command 42 back in its reply.
        assertEquals(42, provider.command(42).getInt("command"));
    }

    @Test
    public void aProvidersContextUsesTheHostsFilesAndInflatesFeedViews() {
        manager.loadFeedProviders(null);
        Context providerContext = loadedSample().context();

        // The provider's context uses the host's files directory.
        assertEquals(context.getFilesDir(), providerContext.getFilesDir());
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(providerContext);
        // The inflater factory builds feed-framework views from their class names and returns null
        // for a framework widget, so normal inflation handles that one.
        android.view.View view = inflater.getFactory().onCreateView("com.htc.feedframework.view.FeedViewFooter",
                providerContext, org.robolectric.Robolectric.buildAttributeSet().build());
        assertTrue(view instanceof com.htc.feedframework.view.FeedViewFooter);
        assertNull(inflater.getFactory().onCreateView("android.widget.TextView", providerContext, null));
    }

    @Test
    public void aFeedServiceIsSyncedCommandedAndFilteredThroughItsBinder() throws Exception {
        manager.loadFeedProviders(null);
        // Of these three items, with ids 2, 1 and 0, the adapter is expected to end up holding
        // two.
        SampleService.items.add(new HtcFeedData(2));
        SampleService.items.add(new HtcFeedData(1));
        SampleService.items.add(new HtcFeedData(0));

        assertEquals(2, syncOffMainThread().size());
        assertEquals(2, host.inSync.size());
        assertEquals(2, host.syncCompleted.size());
        HtcFeedProvider remote = null;
        for (FeedProvider p : manager.getFeedProviders()) if (p instanceof HtcFeedProvider) remote = (HtcFeedProvider) p;
        FeedAdapter adapter = remote.getFeedAdapters().get(0);
        assertEquals(2, adapter.getCount());
        // The service read the host type through its callback during the sync.
        assertEquals("PRISM", SampleService.hostType);

        // After id 2 is removed, another sync that returns the same items still leaves it out.
        remote.removeData(adapter, Collections.<IFeedData>singletonList(adapter.getItemById(2)));
        assertEquals(1, adapter.getCount());
        assertNull(adapter.getItemById(2));
        syncOffMainThread();
        assertEquals(1, adapter.getCount());

        // The reply to this host command carries the service's class name.
        assertEquals(SampleService.class.getName(), manager.sendHostCommand(remote, 6001, null).getString("classname"));
        assertTrue(remote.getPropertyBoolean(FeedProvider.KEY_PROPERTY_FILTERABLE, false));
        // An application filter hides the remote adapters, a highlight filter shows them, and the
        // service's own filter name shows them again after an application filter.
        manager.setFilterEntry(new FeedFilterEntry.ApplicationFilterEntry("Apps"));
        assertTrue(remote.getFeedAdapters().isEmpty());
        manager.setFilterEntry(new FeedFilterEntry.HighlightFilterEntry("Highlights"));
        assertEquals(1, remote.getFeedAdapters().size());
        manager.setFilterEntry(new FeedFilterEntry.ApplicationFilterEntry("Apps"));
        manager.setFilterEntry(remote.getServiceFilterName().get(0));
        assertEquals(1, remote.getFeedAdapters().size());
    }

    @Test
    public void itemsRemovedAllAtOnceStayRemovedWhenTheServiceSendsThemAgain() throws Exception {
        manager.loadFeedProviders(null);
        SampleService.items.add(new HtcFeedData(2));
        SampleService.items.add(new HtcFeedData(1));
        syncOffMainThread();
        HtcFeedProvider remote = null;
        for (FeedProvider p : manager.getFeedProviders()) if (p instanceof HtcFeedProvider) remote = (HtcFeedProvider) p;
        FeedAdapter adapter = remote.getFeedAdapters().get(0);

        // Both items are removed in one call; the next sync returns them again, but they stay
        // removed.
        remote.removeData(adapter, Arrays.asList(adapter.getItemById(2), adapter.getItemById(1)));
        assertEquals(0, adapter.getCount());
        syncOffMainThread();

        assertEquals(0, adapter.getCount());
    }

    @Test
    public void aSyncThatRunsPastItsTimeoutIsGivenUp() throws Exception {
        manager.loadFeedProviders(null);
        SampleProvider provider = loadedSample();
        // A 5000 ms sleep against the 500 ms limit makes the manager give up on this provider.
        SampleProvider.syncMillis = 5000;

        List<FeedProvider> synced = syncOffMainThread();

        assertFalse(synced.contains(provider));
        assertEquals(1, provider.timedOut);
        // The manager calls onSyncTimeOut once and passes 999 to onTrimMemory, and the sync counts
        // nothing.
        assertEquals(999, provider.trimLevel);
        assertEquals(0, provider.synced);
    }

    /** The service connects on the main looper while the sync waits for it on another thread. */
    private List<FeedProvider> syncOffMainThread() throws InterruptedException {
        // The sync thread blocks while the service connects, which is delivered on the main
        // looper, so the loop idles that looper and joins in 10 ms steps until the thread ends; if
        // the sync throws, out stays empty and get(0) fails.
        final List<List<FeedProvider>> out = new ArrayList<List<FeedProvider>>();
        Thread t = new Thread() {
            public void run() { out.add(manager.syncFeedProviders(false)); }
        };
        t.start();
        while (t.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            t.join(10);
        }
        return out.get(0);
    }
}
