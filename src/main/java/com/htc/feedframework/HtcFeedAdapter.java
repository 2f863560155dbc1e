/*
 * Holds one provider's feed items in a list and exposes them through FeedAdapter; positions index
 * the list, and ids are matched by scanning it. setFeedDataList replaces the contents while
 * getFeedDataList hands out a copy. The identity string joins the component name with the provider
 * name set through setProviderName.
 */
package com.htc.feedframework;

import android.content.ComponentName;

import com.htc.feedframework.util.Logger;

import java.util.ArrayList;
import java.util.List;

class HtcFeedAdapter extends FeedAdapter {

    private String m_strProviderName = "";
    /**
     * Set by the constructor; getIdentifyName and toString dereference it.
     */
    private ComponentName m_ComponentName = null;

    HtcFeedAdapter(ComponentName cn) {
        m_ComponentName = cn;
    }

    /**
     * Final, so setFeedDataList refills this same list instead of replacing it.
     */
    final List<HtcFeedData> m_FeedDataList = new ArrayList<HtcFeedData>();

    @Override
    public int getCount() {
        return m_FeedDataList.size();
    }

    List<HtcFeedData> getFeedDataList() {
        // Copy, so callers can change the returned list without touching the adapter's items.
        return new ArrayList<HtcFeedData>(m_FeedDataList);
    }

    @Override
    public String getIdentifyName() {
        // For component a.b/a.b.Feed and provider name "News" the result is "a.b/a.b.Feed@News";
        // with no name set it ends in "@".
        return m_ComponentName.flattenToString() + "@" + getItemSourceTypeName();
    }

    @Override
    public HtcFeedData getItemAt(int position) {
        return m_FeedDataList.get(position);
    }

    @Override
    public HtcFeedData getItemById(long feedId) {
        HtcFeedData feedData = null;
        int count = getCount();
        // Linear scan returning the first item with that id, or null if none matches.
        for (int nIndex = 0; nIndex < count; ++nIndex) {
            feedData = getItemAt(nIndex);
            if (feedData.getId() == feedId)
                return feedData;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // -1 is returned after logging when the position is outside the list or the item there is
        // null.
        long ret = -1L;
        try {
            ret = m_FeedDataList.get(position).getId();
        } catch (IndexOutOfBoundsException ex) {
            Logger.w(LOG_TAG, "IndexOutOfBoundsException %s getItemId %d", this, position);
        } catch (NullPointerException npe) {
            Logger.w(LOG_TAG, "NullPointerException %s getItemId %d", this, position);
        }
        return ret;
    }

    @Override
    public String getItemSourceTypeName() {
        return m_strProviderName;
    }

    @Override
    public Class<? extends IFeedView> getItemViewType(long feedId, int position, int nScale) {
        return super.getItemViewType(feedId, position, nScale);
    }

    @Override
    public IFeedView getView(long feedId, IFeedView itemLayout, int position, int nScale) {
        return super.getView(feedId, itemLayout, position, nScale);
    }

    @Override
    public boolean isEmpty() {
        return m_FeedDataList.isEmpty();
    }

    void setFeedDataList(List<HtcFeedData> alFeedDataList) {
        // Clears before copying so the list holds exactly the new items, in their order.
        m_FeedDataList.clear();
        m_FeedDataList.addAll(alFeedDataList);
    }

    void setProviderName(String strProviderName) {
        // Null becomes the empty string so getIdentifyName never contains "null".
        if (strProviderName == null) {
            m_strProviderName = "";
            return;
        }
        m_strProviderName = strProviderName;
    }

    @Override
    public String toString() {
        return super.toString() + "@" + m_ComponentName.flattenToShortString();
    }
}
