/*
 * Declares one start call and two end calls, onCanceled and onCompleted. Each end call is given
 * the provider, the adapter and a FeedLoadmoreResult.
 */
package com.htc.feedframework;

/** Told by {@link FeedProvider#loadMoreData(FeedAdapter, long, int, FeedLoadmoreCallback)} how loading more items goes. */
public interface FeedLoadmoreCallback {
    /** The outcome of loading more items. */
    public static class FeedLoadmoreResult {
        /**
         * Stays 0 until setLoadMoreCount is called.
         */
        private int m_nLoadMoreCount;

        public void setLoadMoreCount(int count) {
            m_nLoadMoreCount = count;
        }

        /** The number of items that were loaded. */
        public int getLoadMoreCount() {
            return m_nLoadMoreCount;
        }
    }

    public void onStart();

    public void onCanceled(FeedProvider provider, FeedAdapter adapter, FeedLoadmoreResult result);

    /** The result is null when loading failed. */
    public void onCompleted(FeedProvider provider, FeedAdapter adapter, FeedLoadmoreResult result);
}
