/*
 * Abstract bound service that exposes one IFeedService binder and forwards each binder call to an
 * overridable method of the subclass. register and unregister only store or clear the host's
 * callback, which the subclass reads through getHostCallback to call the host. Calls from another
 * process run on binder threads, so the subclass methods must be written for that.
 */
package com.htc.feedframework.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.htc.feedframework.HtcFeedData;

import java.util.List;

/**
 * Base class of a feed provider that runs as a service of its own application. The host binds
 * it for each request through {@link IFeedService}; a subclass gives the items and may call the
 * host back while it is bound.
 */
public abstract class HtcFeedService extends Service {
    /**
     * Volatile because binder threads write it and other threads read it. A later register
     * replaces the earlier callback.
     */
    private volatile IFeedServiceCallback m_HostCallback;

    private final IFeedService.Stub m_Binder = new IFeedService.Stub() {
        @Override
        public Bundle onHostCommand(int command, Bundle args) {
            return HtcFeedService.this.onHostCommand(command, args);
        }

        @Override
        public void register(IFeedServiceCallback callback) {
            m_HostCallback = callback;
        }

        @Override
        public void unregister() {
            m_HostCallback = null;
        }

        @Override
        public List<HtcFeedData> sync(boolean latest) {
            return onSync(latest);
        }

        @Override
        public void truncateData(long feedId) {
            onTruncateData(feedId);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the same stub whatever the intent, so every client shares one stub and one
        // stored callback.
        return m_Binder;
    }

    /** The items to show, newest first; latest asks only for the ones newer than the last sync. */
    protected abstract List<HtcFeedData> onSync(boolean latest);

    /** The host dropped the items from the one with this id on. */
    protected void onTruncateData(long feedId) {
    }

    /** A command from the host; FeedProvider.COMMAND_GET_PROPERTY asks for the service's properties. */
    protected Bundle onHostCommand(int command, Bundle args) {
        return null;
    }

    /** The host while it has this service bound, else null. */
    protected final IFeedServiceCallback getHostCallback() {
        return m_HostCallback;
    }
}
