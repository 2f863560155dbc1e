/*
 * Stand-in for the system's content service (com.android.server.content.ContentService, the
 * "content" system service), of which Robolectric has none: it keeps the sync status listeners
 * that apps add through ContentResolver.addStatusChangeListener, and reportChange(which) tells
 * each listener whose mask covers the change, as the sync manager does when syncs start or stop.
 * A test adds it with ShadowServiceManager.addBinderService("content", IContentService.class, ...).
 */
package com.android.server.content;

import android.content.IContentService;
import android.content.ISyncStatusObserver;
import android.os.RemoteException;

import java.util.LinkedHashMap;
import java.util.Map;

public class SystemContentService extends IContentService.Default {
    private final Map<ISyncStatusObserver, Integer> mListeners = new LinkedHashMap<ISyncStatusObserver, Integer>();

    /**
     * Removing a listener is left to IContentService.Default, which does nothing, so a removed
     * listener still gets reportChange calls; the platform service drops it.
     */
    @Override
    public synchronized void addStatusChangeListener(int mask, ISyncStatusObserver callback) {
        mListeners.put(callback, mask);
    }

    /** Tells the listeners whose mask includes which (a ContentResolver.SYNC_OBSERVER_TYPE_*). */
    public synchronized void reportChange(int which) throws RemoteException {
        for (Map.Entry<ISyncStatusObserver, Integer> listener : mListeners.entrySet()) {
            if ((listener.getValue() & which) != 0) {
                listener.getKey().onStatusChanged(which);
            }
        }
    }
}
