package com.htc.feedframework;

import com.htc.feedframework.image.FeedImageData;
import com.htc.feedframework.util.Logger;

import java.util.List;

/**
 * Defines interface of a feed item.
 */
public interface IFeedData {

	/** Predefined feed priorities the Host could take to prioritize some contents
	 * before some others. If all provider uses their own priority <br>
	 * i.e., <b>GENERIC</b>, the implementation of Host can ignore it.
	 */
	public static enum Priority { TOPMOST, DAILY, HIGHER, GENERIC, LOWER };

	public long getId();
    public Priority getPriority();
    public int getViewType( int p_CellSpanX, int p_CellSpanY );
    public boolean usesCustomViewType();
    public int getWeighting();
	public List<FeedImageData> getImageDataSet();
	public boolean isMatch(String regex);

	/**
	 * Defaults for every IFeedData method, so a subclass overrides only what it provides.
	 */
	public static abstract class BaseFeedData implements IFeedData {
		@Override
		public long getId() { return 0;	}

		@Override
		public Priority getPriority() { return Priority.GENERIC;	}

		private long m_lTimeStamp;
		public void setTimeStamp(long ts) { m_lTimeStamp = ts; }
		public long getTimeStamp() { return m_lTimeStamp; }

		private long m_lExpiredTimestamp;
		public void setExpiredTimestamp( long expiredtime_ms) { m_lExpiredTimestamp = expiredtime_ms; }
		public long getExpiredTimestamp() { return m_lExpiredTimestamp; }

		@Override
		public int getWeighting() { return 0; }

		@Override
		public int getViewType(int p_CellSpanX, int p_CellSpanY) {
			// A subclass that claims a custom view type but does not override this only gets a
			// warning and 0. That is the same value as IFeedView.TYPE_UNDEFINED.
			if ( usesCustomViewType() ) {
				Logger.w(getClass().getSimpleName(), "usesCustomViewType:true with getViewType(int cellSpanX, int cellSpanY) not implemented!");
			}
			return 0;
		}
		@Override
		public boolean usesCustomViewType() { return false; }

		/**
		 * The base has no image list and returns null, so callers must check for it.
		 */
		@Override
		public List<FeedImageData> getImageDataSet() { return null; }

		public boolean isMatch(String regex) { return false; }
	}
}
