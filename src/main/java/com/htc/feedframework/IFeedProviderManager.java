/*
 * Package-private interface, so only code in com.htc.feedframework can implement it. A provider
 * sends commands either blocking, getting a Bundle back, or as a FutureTask plus a completion
 * callback; it can also fetch the host's listener and observer, or ask to be disabled.
 */
package com.htc.feedframework;

import android.os.Bundle;

import java.util.concurrent.FutureTask;

/** What a loaded provider asks of the framework that manages it. */
interface IFeedProviderManager {
    public Bundle onProviderCommand(FeedProvider provider, int command, Bundle args);

    public FutureTask<Void> onProviderCommand(FeedProvider provider, int command, Bundle args, IFeedCommandCallback callback);

    public IFeedProviderListChangeListener getFeedProviderListChangeListener();

    public IFeedDataChangeObserver getFeedDataChangeObserver();

    public boolean disableFeedProvider(FeedProvider provider);
}
