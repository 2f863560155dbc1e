/*
 * Keeps two maps under this object's lock: m_Metas, every provider the scanner found with its
 * saved state, and m_Providers, the ones actually loaded. loadFeedProviders builds both by merging
 * the scan with database rows, or with the backup file when the database has none.
 * setFeedProviderEnabled and disableFeedProvider change them later, and every change ends with the
 * full entry list sent to the host. The other methods fan host events out to a copied list of
 * loaded providers, syncFeedProviders runs each sync on its own thread with a timeout, and release
 * destroys the providers and closes the database.
 */
package com.htc.feedframework;

import android.content.ComponentName;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.os.Bundle;

import com.htc.feedframework.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The framework's side of a feed host: it finds the installed feed providers, keeps their state in
 * the database (restored from the backup file when the database is new), loads the enabled ones
 * into the host and drives them (sync, trim, host commands, filters, pause and resume, enable and
 * disable, backup).
 */
public class FeedProviderManager implements IFeedProviderManager {
    static final String LOG_TAG = FeedProviderManager.class.getSimpleName();
    /** The trim level that a provider whose sync ran past its timeout is sent. */
    static final int TRIM_LEVEL_SYNC_TIMEOUT = 999;

    private final IFeedHost.BaseFeedHost m_FeedHost;
    private final IFeedDataChangeObserver m_DataChangeObserver;
    private final FeedDatabaseHelper m_DatabaseHelper;
    /**
     * Backup XML under the app's files directory; it is read when the database is empty and
     * written by backupFeedProviders.
     */
    private final String m_strBackupFile;
    /** Every provider found, by component, in scan order. */
    private final Map<ComponentName, FeedProviderScanner.FeedProviderMeta> m_Metas = new LinkedHashMap<ComponentName, FeedProviderScanner.FeedProviderMeta>();
    /** The loaded providers, by component. */
    private final Map<ComponentName, FeedProvider> m_Providers = new LinkedHashMap<ComponentName, FeedProvider>();

    /**
     * Handed to providers through getFeedProviderListChangeListener; it forwards their list-change
     * notices straight to the host.
     */
    private final IFeedProviderListChangeListener m_ListChangeListener = new IFeedProviderListChangeListener() {
        @Override
        public void notifyProviderListChanged(FeedProvider provider, boolean immediate) {
            m_FeedHost.onProviderListChanged(provider, immediate);
        }
    };

    /**
     * @param host the host that shows the feeds and runs their work
     * @param observer told of the items that providers push or change; may be null
     */
    public FeedProviderManager(IFeedHost.BaseFeedHost host, IFeedDataChangeObserver observer) {
        m_FeedHost = host;
        m_DataChangeObserver = observer;
        m_DatabaseHelper = new FeedDatabaseHelper(host.getContext());
        m_strBackupFile = new File(host.getContext().getFilesDir(), "feedframework/feedprovider.xml").getPath();
    }

    FeedDatabaseHelper getFeedDatabaseHelper() {
        return m_DatabaseHelper;
    }

    /**
     * Scans for providers, merges what the database (or, when it is empty, the backup file) holds
     * for them, saves new ones, forgets (and destroys) the ones no longer found, loads the enabled
     * ones and hands the host the list of all of them. A host calls it again when packages change.
     *
     * @param hideMasks required packages whose providers are left out; may be null
     * @return the loaded providers
     */
    public synchronized List<FeedProvider> loadFeedProviders(List<String> hideMasks) {
        List<FeedProviderScanner.FeedProviderMeta> scanned = FeedProviderScanner.scanFeedProviders(
                m_FeedHost.getContext(), m_FeedHost.getHostType(), null, hideMasks);
        List<FeedProviderScanner.FeedProviderMeta> saved = m_DatabaseHelper.queryProviders();
        // Short-circuits: the backup file is read only when the database returned no rows, and
        // restored is true only if the backup also loaded.
        boolean restored = saved.isEmpty() && FeedBackupHelper.loadFeedProviderXML(saved, m_strBackupFile);
        if (restored) {
            Logger.i(LOG_TAG, "restored %d providers from %s", saved.size(), m_strBackupFile);
        }
        // Keyed by component so each scanned provider finds its row; after the loop, whatever is
        // left belongs to providers no longer installed.
        Map<ComponentName, FeedProviderScanner.FeedProviderMeta> savedMap = new LinkedHashMap<ComponentName, FeedProviderScanner.FeedProviderMeta>();
        for (FeedProviderScanner.FeedProviderMeta meta : saved) {
            savedMap.put(meta.m_ComponentName, meta);
        }
        List<FeedProviderScanner.FeedProviderMeta> added = new ArrayList<FeedProviderScanner.FeedProviderMeta>();
        m_Metas.clear();
        for (FeedProviderScanner.FeedProviderMeta meta : scanned) {
            FeedProviderScanner.FeedProviderMeta old = savedMap.remove(meta.m_ComponentName);
            if (old != null) {
                // The scan gives fresh metas, so the saved id, the enabled and shown flags, and
                // the last sync id and time are copied onto them to survive a rescan.
                meta.m_nId = old.m_nId;
                meta.m_bEnabled = old.m_bEnabled;
                meta.m_bShown = old.m_bShown;
                meta.m_lLatestSyncId = old.m_lLatestSyncId;
                meta.m_lLatestSyncTimeStampMilliSecond = old.m_lLatestSyncTimeStampMilliSecond;
            }
            // Rows from a restored backup are not in the database yet, so they are saved along
            // with new providers. For example, the database is empty, the backup holds A and B,
            // and the scan finds A and C: A takes the backup state, A and C are saved, and B is
            // left in savedMap for removal.
            if (old == null || restored) {
                added.add(meta);
            }
            m_Metas.put(meta.m_ComponentName, meta);
        }
        m_DatabaseHelper.saveProviders(added);
        for (FeedProviderScanner.FeedProviderMeta gone : savedMap.values()) {
            m_DatabaseHelper.removeProvider(gone);
        }
        // Iterates a copy of the keys because entries are removed inside the loop.
        for (ComponentName component : new ArrayList<ComponentName>(m_Providers.keySet())) {
            if (!m_Metas.containsKey(component)) {
                FeedProvider provider = m_Providers.remove(component);
                // Destroyed before the host hears of the removal.
                provider.performDestroy();
                m_FeedHost.onProviderRemoved(provider);
            }
        }
        // Copied again, since a failed load removes its meta from m_Metas.
        for (FeedProviderScanner.FeedProviderMeta meta : new ArrayList<FeedProviderScanner.FeedProviderMeta>(m_Metas.values())) {
            // Providers already loaded are kept as they are; only enabled ones not yet loaded are
            // loaded.
            if (meta.m_bEnabled && !m_Providers.containsKey(meta.m_ComponentName)) {
                load(meta);
            }
        }
        publishProviderList();
        return getFeedProviders();
    }

    private FeedProvider load(FeedProviderScanner.FeedProviderMeta meta) {
        FeedProvider provider = null;
        try {
            Bundle savedState = new Bundle();
            // The provider gets back its last sync id and timestamp through this bundle.
            savedState.putLong(FeedProvider.KEY_SAVED_STATE_LATESTSYNCID, meta.m_lLatestSyncId);
            savedState.putLong(FeedProvider.KEY_SAVED_STATE_LATESTSYNCTIMESTAMP, meta.m_lLatestSyncTimeStampMilliSecond);
            provider = new FeedProviderContext(m_FeedHost, meta, savedState).loadFeedProvider(meta, this);
        } catch (NameNotFoundException e) {
            Logger.w(LOG_TAG, e, "package not found: %s", meta);
        }
        // Both a missing package and a null result from loadFeedProvider end here. The meta is
        // dropped and RemoveFailedProviderTask runs at once on this thread, with the lock still
        // held by the caller.
        if (provider == null) {
            m_Metas.remove(meta.m_ComponentName);
            new RemoveFailedProviderTask(this, meta).run();
            return null;
        }
        provider.setLatestSyncTimestamp(meta.m_lLatestSyncTimeStampMilliSecond);
        m_Providers.put(meta.m_ComponentName, provider);
        return provider;
    }

    private void publishProviderList() {
        List<FeedProviderEntry> entries = new ArrayList<FeedProviderEntry>();
        // Covers every known provider, including disabled ones, not just the loaded ones.
        for (FeedProviderScanner.FeedProviderMeta meta : m_Metas.values()) {
            entries.add(new FeedProviderEntry(meta));
        }
        m_FeedHost.setAvailableProviderList(entries);
    }

    /** The loaded providers. */
    public synchronized List<FeedProvider> getFeedProviders() {
        // A copy, so callers can iterate without the lock while the maps change.
        return new ArrayList<FeedProvider>(m_Providers.values());
    }

    /**
     * Enables (and loads) or disables (and destroys, telling the host it was removed) a provider,
     * keeps that in the database and tells the host.
     *
     * @return false if no such provider was found or it could not be loaded
     */
    public synchronized boolean setFeedProviderEnabled(ComponentName component, boolean enabled) {
        FeedProviderScanner.FeedProviderMeta meta = m_Metas.get(component);
        if (meta == null) {
            Logger.w(LOG_TAG, "setFeedProviderEnabled: unknown provider %s", component);
            return false;
        }
        FeedProvider provider = m_Providers.get(component);
        // Set before loading. If the load fails, load() has already removed this meta, the
        // database row is not updated, and false is returned.
        meta.m_bEnabled = enabled;
        if (enabled && provider == null) {
            provider = load(meta);
            if (provider == null) {
                publishProviderList();
                return false;
            }
        } else if (!enabled && provider != null) {
            m_Providers.remove(component);
            provider.performDestroy();
            m_FeedHost.onProviderRemoved(provider);
        }
        // Also reached when the provider was already in the requested state; the row is rewritten
        // and the host is told anyway.
        List<FeedProviderScanner.FeedProviderMeta> list = new ArrayList<FeedProviderScanner.FeedProviderMeta>(1);
        list.add(meta);
        m_DatabaseHelper.updateProviderEnable(list);
        publishProviderList();
        // provider is null here when disabling one that was never loaded.
        m_FeedHost.onProviderListChanged(provider, true);
        return true;
    }

    /**
     * Has every loaded provider sync, in turn, and keeps the time of each successful sync in the
     * database. A sync that runs past the provider's timeout is given up: the provider is told
     * (onSyncTimeOut, then onTrimMemory(999)) and its sync thread interrupted. A host that implements {@link IFeedHost.IHostSyncCallbacks} is told of the providers
     * in sync and of those whose sync completed. Runs on the calling thread, so a host calls it from
     * its worker executor.
     *
     * @return the providers whose sync succeeded
     */
    public List<FeedProvider> syncFeedProviders(final boolean partial) {
        List<FeedProvider> synced = new ArrayList<FeedProvider>();
        // This method holds the lock only for short steps, so providers can be loaded or removed
        // while a sync is under way; the snapshot fixes which ones sync.
        List<FeedProvider> providers = getFeedProviders();
        IFeedHost.IHostSyncCallbacks callbacks = (m_FeedHost instanceof IFeedHost.IHostSyncCallbacks)
                ? (IFeedHost.IHostSyncCallbacks) m_FeedHost : null;
        if (callbacks != null) {
            callbacks.onSyncStill(providers);
        }
        for (final FeedProvider provider : providers) {
            boolean ok = false;
            // Each provider's sync runs on a new thread so that the wait below can give up after
            // the timeout. Providers go one at a time, so three providers with a 30000 ms timeout
            // can keep this call busy for 90 seconds.
            FutureTask<Boolean> task = new FutureTask<Boolean>(new Callable<Boolean>() {
                public Boolean call() {
                    return provider.sync(partial);
                }
            });
            new Thread(task, "FeedProviderSync").start();
            try {
                ok = task.get(provider.getSyncTimeoutMilliseconds(), TimeUnit.MILLISECONDS);
            } catch (TimeoutException ex) {
                Logger.w(LOG_TAG, "sync timed out: %s", provider);
                provider.onSyncTimeOut();
                provider.onTrimMemory(TRIM_LEVEL_SYNC_TIMEOUT);
                // cancel(true) interrupts the sync thread; ok stays false.
                task.cancel(true);
            } catch (Exception ex) {
                // Any other failure, including an exception thrown by sync itself, is logged and
                // counts as not synced.
                Logger.w(LOG_TAG, ex, "sync with Exception! %s", provider);
            }
            if (ok) {
                long now = System.currentTimeMillis();
                provider.setLatestSyncTimestamp(now);
                synced.add(provider);
                // The meta is looked up under the lock. metaOf returns null if the provider was
                // unloaded while it synced, and then only the provider keeps the time.
                synchronized (this) {
                    FeedProviderScanner.FeedProviderMeta meta = metaOf(provider);
                    if (meta != null) {
                        meta.m_lLatestSyncTimeStampMilliSecond = now;
                    }
                }
            }
        }
        synchronized (this) {
            // Saves the sync state of every known provider, not only those synced in this run.
            m_DatabaseHelper.updateProviderSavedState(new ArrayList<FeedProviderScanner.FeedProviderMeta>(m_Metas.values()));
        }
        if (callbacks != null) {
            callbacks.onSyncCompleted(synced);
        }
        return synced;
    }

    /** Passes a memory trim request to every loaded provider. */
    public void trimMemory(int level) {
        for (FeedProvider provider : getFeedProviders()) {
            try {
                // Each provider's failure is caught so that the rest still get the request.
                provider.onTrimMemory(level);
            } catch (Exception ex) {
                Logger.w(LOG_TAG, ex, "onTrimMemory with Exception! %s", provider);
            }
        }
    }

    /** Passes a command of the host to a provider; its reply, or null. */
    public Bundle sendHostCommand(FeedProvider provider, int command, Bundle args) {
        // Runs on the calling thread and returns whatever the provider answers.
        return provider.onHostCommand(command, args);
    }

    /** Passes a command of the host to a provider, which tells the callback when it is done. */
    public void sendHostCommand(FeedProvider provider, int command, Bundle args, IFeedCommandCallback callback) {
        provider.onHostCommand(command, args, callback);
    }

    /** Tells the filterable providers which filter the host shows; null for none. */
    public void setFilterEntry(FeedFilterEntry entry) {
        for (FeedProvider provider : getFeedProviders()) {
            // Providers that are not filterable never receive the entry.
            if (provider.isFilterable()) {
                provider.setFilterEntry(entry);
            }
        }
    }

    /** Tells every loaded provider that the host is paused. */
    public void pause() {
        for (FeedProvider provider : getFeedProviders()) {
            provider.onPause();
        }
    }

    /** Tells every loaded provider that the host is resumed. */
    public void resume() {
        for (FeedProvider provider : getFeedProviders()) {
            provider.onResume();
        }
    }

    /** Passes the host's new configuration to every loaded provider. */
    public void configurationChanged(Configuration newConfig) {
        for (FeedProvider provider : getFeedProviders()) {
            provider.onConfigurationChanged(newConfig);
        }
    }

    /** Writes the saved state of all providers to the backup file that a new database is restored from. */
    public boolean backupFeedProviders() {
        // Reads the rows from the database rather than the in-memory metas, so the backup holds
        // the last written state.
        return FeedBackupHelper.genFeedProviderXML(m_DatabaseHelper.queryProviders(), m_strBackupFile);
    }

    /** Destroys the loaded providers and closes the database. */
    public synchronized void release() {
        for (FeedProvider provider : m_Providers.values()) {
            provider.performDestroy();
        }
        // Cleared so that getFeedProviders returns nothing once released.
        m_Providers.clear();
        m_DatabaseHelper.close();
    }

    /**
     * Finds the provider by identity in m_Providers and returns its meta, or null when it is not
     * loaded; every caller holds the lock.
     */
    private FeedProviderScanner.FeedProviderMeta metaOf(FeedProvider provider) {
        for (Map.Entry<ComponentName, FeedProvider> e : m_Providers.entrySet()) {
            if (e.getValue() == provider) {
                return m_Metas.get(e.getKey());
            }
        }
        return null;
    }

    @Override
    public Bundle onProviderCommand(FeedProvider provider, int command, Bundle args) {
        // Runs on the calling thread.
        return m_FeedHost.onProviderCommand(provider, command, args);
    }

    @Override
    public FutureTask<Void> onProviderCommand(final FeedProvider provider, final int command, final Bundle args,
            final IFeedCommandCallback callback) {
        // Wrapped so that the host's call runs on its worker executor; the returned task lets the
        // caller wait for it or cancel it.
        FutureTask<Void> task = new FutureTask<Void>(new Callable<Void>() {
            public Void call() {
                m_FeedHost.onProviderCommand(provider, command, args, callback);
                return null;
            }
        });
        m_FeedHost.getWorkerExecutor().execute(task);
        return task;
    }

    @Override
    public IFeedProviderListChangeListener getFeedProviderListChangeListener() {
        return m_ListChangeListener;
    }

    @Override
    public IFeedDataChangeObserver getFeedDataChangeObserver() {
        return m_DataChangeObserver;
    }

    @Override
    public boolean disableFeedProvider(FeedProvider provider) {
        FeedProviderScanner.FeedProviderMeta meta;
        synchronized (this) {
            meta = metaOf(provider);
        }
        // A provider that is not loaded has no meta and yields false; otherwise the lock is taken
        // again inside setFeedProviderEnabled.
        return meta != null && setFeedProviderEnabled(meta.m_ComponentName, false);
    }
}
