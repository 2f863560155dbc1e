/*
 * Observer interface with two matching methods, one for newly pushed items and one for changed
 * items; each gets the source adapter and the item list.
 */
package com.htc.feedframework;

import java.util.List;

/** Told by a provider of items it pushes and items it changed; true when the host took them. */
public interface IFeedDataChangeObserver {
    public boolean onDataPushed(FeedAdapter adapter, List<IFeedData> data);

    public boolean onDataUpdated(FeedAdapter adapter, List<IFeedData> data);
}
