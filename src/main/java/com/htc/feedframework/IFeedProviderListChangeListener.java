/*
 * Single-method listener that receives the provider whose offering changed, plus a boolean named
 * immediate.
 */
package com.htc.feedframework;

/** Told by a provider when what it offers the host (adapters, filters) has changed. */
public interface IFeedProviderListChangeListener {
    public void notifyProviderListChanged(FeedProvider provider, boolean immediate);
}
