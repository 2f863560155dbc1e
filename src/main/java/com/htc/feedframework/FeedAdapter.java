/*
 * Base class that providers extend to expose their items by position and by feed id.
 * getItemViewType and getView are the only non-abstract methods, and their defaults hand view
 * choice and filling back to the host.
 */
package com.htc.feedframework;

/**
 * A provider's list of feed items, as the host reads it. The host asks the adapter for the
 * view class of an item and has the adapter fill a view of it.
 */
public abstract class FeedAdapter {
    /**
     * Taken from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String LOG_TAG = this.getClass().getSimpleName();

    public abstract int getCount();

    public abstract IFeedData getItemAt(int position);

    public abstract IFeedData getItemById(long feedId);

    /**
     * Maps a position to the feed id that getItemById and the view methods take.
     */
    public abstract long getItemId(int position);

    /** A name that tells this adapter apart from the other adapters of the host. */
    public abstract String getIdentifyName();

    /** The name of the source of the items, as shown to the user. */
    public abstract String getItemSourceTypeName();

    public abstract boolean isEmpty();

    /** The view class that shows the item; null lets the host choose one by the item's view type. */
    public Class<? extends IFeedView> getItemViewType(long feedId, int position, int nScale) {
        return null;
    }

    /** Fills the given view with the item; the default leaves the filling to the host. */
    public IFeedView getView(long feedId, IFeedView itemLayout, int position, int nScale) {
        return itemLayout;
    }
}
