package com.htc.feedframework;

import android.content.Intent;
import android.os.Bundle;

import com.htc.feedframework.image.FeedImageData;

import java.util.ArrayList;
import java.util.Collection;

public class FeedFilterEntry {
	
	/**
	 * Predefined highlights filter entry.
	 * <p>Its filter type is always {@link FeedFilterEntry#FILTER_TYPE_HIGHLIGHTS}
	 * and it has no filter Id.
	 */
	public final static class HighlightFilterEntry extends FeedFilterEntry {

		/**
		 * The type passed to setFilterType only affects the field shown by toString. getFilterType
		 * below ignores the field, so a later setFilterType call cannot change what this entry
		 * reports.
		 */
		public HighlightFilterEntry(String strHighlightsName) {
			super(strHighlightsName);
			setFilterType(FILTER_TYPE_HIGHLIGHTS);
		}
		
		/**
		 * Always null, even after setFilterId, because the override ignores the stored id.
		 */
		public String getFilterId() {
			return null;
		}
		
		public int getFilterType() {
			return FILTER_TYPE_HIGHLIGHTS;
		}

	}
	
	/**
	 * Predefined applications filter entry with
	 * filter Id {@link FeedFilterEntry#FILTER_ID_APPLICATIONS}.
	 * @see FeedFilterEntry.HighlightFilterEntry
	 */
	public final static class ApplicationFilterEntry extends FeedFilterEntry {

		public ApplicationFilterEntry(String strApplicationsName) {
			super(strApplicationsName);
			setFilterType(FILTER_TYPE_APPLICATIONS);
		}
		
		/**
		 * Always FILTER_ID_APPLICATIONS, whatever setFilterId stored. That keeps the id test
		 * described in getFilterType true for this subclass.
		 */
		public String getFilterId() {
			return FILTER_ID_APPLICATIONS;
		}
		
		public int getFilterType() {
			return FILTER_TYPE_APPLICATIONS;
		}

	}
	
	/**
	 * The name is stored as given and may be null. Subclasses rely on this constructor running
	 * before they change the type.
	 */
	public FeedFilterEntry(String strFilterName) {
		m_nFilterType = FILTER_TYPE_FILTERED;
		m_strFilterName = strFilterName;
	}
	
	/**
	 * Add the specified {@link FeedImageData} to FeedFilterEntry.
	 * @param data the specified FeedImageData
	 */
	public final void addImageData(FeedImageData data) {
		// The list accepts duplicates and null, so adding the same image twice keeps two entries.
		m_ImageDataSet.add(data);
	}

	/**
	 * Remove all {@link FeedImageData} from FeedFilterEntry.
	 */
	public final void clearImageData() {
		m_ImageDataSet.clear();
	}

	/**
	 * All feeds belong to this {@link IFeedData#getCategory()} will be treated as one category.
	 * @return
	 * 		Not null if FeedFilterEntry represents one category. A category is identified by {@link IFeedData#getCategory()}.<br>
	 * 		Return null if FeedFilterEntry does not belongs to category.
	 */
	@ForUIThread
	public String getCategory() {
		return m_strCategory;
	}

	@ForUIThread
	public Bundle getExtra() {
		// This is the same Bundle every time and is never null. Callers fill it in place, since
		// there is no setter.
		return m_bundleExtra;
	}

	/**
	 * A more readable name without filter Id. The value may be used in {@link FeedFilterEntry#getName()}.
	 * @return
	 * 		Could be null if no filter extension.
	 */
	@ForUIThread
	public String getFilterExt() {
		return m_strFilterExt;
	}

	/**
	 * A FilterId is used to identify FeedFilterEntry.
	 * @return
	 * 		The filter Id set by {@link FeedFilterEntry#setFilterId(String)}, could be null.
	 */
	@ForUIThread
	public String getFilterId() {
		return m_strFilterId;
	}

	/**
	 * To distinguish different kinds of FeedFilterEntry
	 * @return
	 * 		FILTER_TYPE_HIGHLIGHTS, if FeedFilterEntry represents Highlights. 
	 * 		Highlights means all feeds from all enabled service / topic.<br>
	 * 		FILTER_TYPE_APPLICATIONS, if FeedFilterEntry represents Applications. 
	 * 		We identify Applications category by {@link FeedFilterEntry#getFilterId()} 
	 * 		equals {@link FeedFilterEntry#FILTER_ID_APPLICATIONS}<br>
	 * 		FILTER_TYPE_FILTERED, in this situation, you may need to check {@link FeedFilterEntry#getFilterId()} 
	 * 		and {@link FeedFilterEntry#getCategory()}.
	 */
	@ForUIThread
	public int getFilterType() {
		return m_nFilterType;
	}

	/**
	 * Get all image data of this {@link FeedFilterEntry}.
	 */
	@ForUIThread
	public final Collection<FeedImageData> getImageDataSet() {
		// This returns the live list, not a copy. Changes through add, remove and clear are
		// visible to anyone holding it.
		return m_ImageDataSet;
	}

	/**
	 * Which layout should apply to the filter
	 * @return
	 * 		One of the following, <br>
	 * 		LAYOUT_TYPE_NORMAL, Default type, the header view apply normal layout.<br>
	 * 		LAYOUT_TYPE_TEXT_ONLY, the header view only display the text information.<br>
	 * 		LAYOUT_TYPE_IMAGE_ONLY, the header view only display the image information.
	 */
	@ForUIThread
	public int getLayoutType() {
		return m_nLayoutType;
	}

	/**
	 * @return
	 * 		Return name of this FeedFilterEntry.
	 */
	@ForUIThread
	public String getName() {
		return m_strFilterName;
	}

	/**
	 * Intent will set as header view's click event.
	 * @return
	 * 		It shall be set by {@link FeedFilterEntry#setPostIntent(Intent)} for supporting 
	 * 		header, otherwise return null
	 */
	@ForUIThread
	public Intent getPostIntent() {
		return m_PostIntent;
	}

	/**
	 * To identify this FeedFilterEntry support more items. If not set, default value is false 
	 */
	@ForUIThread
	public boolean isLoadmorable() {
		return m_bLoadmorable;
	}

	/**
	 * Remove the specified {@link FeedImageData} from FeedFilterEntry.
	 * @param data the specified FeedImageData
	 */
	public final void removeImageData(FeedImageData data) {
		// Matches by equals and removes only the first match. Data not in the list is ignored.
		m_ImageDataSet.remove(data);
	}

	@ForUIThread
	public void setCategory(String strCategory) {
		m_strCategory = strCategory;
	}

	@ForUIThread
	public void setFilterExt(String strFilterExt) {
		m_strFilterExt = strFilterExt;
	}

	@ForUIThread
	public void setFilterId(String strFilterId) {
		m_strFilterId = strFilterId;
	}

	@ForUIThread
	public void setFilterType(int nFilterType) {
		m_nFilterType = nFilterType;
	}

	@ForUIThread
	public void setLayoutType(int nLayoutType) {
		m_nLayoutType = nLayoutType;
	}

	/**
	 * @param bLoadmore
	 * 		true, if this filter entry should support load more
	 * 		false, if this filter entry should not support load more, it is default value
	 */
	@ForUIThread
	public void setLoadmorable(boolean bLoadmore) {
		m_bLoadmorable = bLoadmore;
	}

	@ForUIThread
	public void setName(String strName) {
		m_strFilterName = strName;
	}

	/**
	 * Set the intent returned by {@link FeedFilterEntry#getPostIntent()}.
	 * @param intent
	 * 		Any activity or broadcast, or anything you would like to post here
	 */
	@ForUIThread
	public void setPostIntent(Intent intent) {
		m_PostIntent = intent;
	}

	@ForUIThread
	@Override
	public String toString() {
		// This reads the fields directly, so subclasses show the stored id and type, not their
		// overridden getters. For example, new FeedFilterEntry("News") gives
		// "[2,0]News:null:null:null".
		return String.format("[%d,%d]%s:%s:%s:%s", 
				m_nFilterType, m_nLayoutType, m_strFilterName, 
				m_strFilterId, m_strFilterExt, m_strCategory);
	}
	
	/**
	 * Highlights entry.
	 */
	public final static int FILTER_TYPE_HIGHLIGHTS    = 0;
	
	/**
	 * private value, don't care about.
	 * @hide
	 */
	public final static int FILTER_TYPE_APPLICATIONS  = 1;
	
	/**
	 * Default value.
	 */
	public final static int FILTER_TYPE_FILTERED      = 2;
	
	/**
	 * private value, don't care about.
	 * @hide
	 */
	public final static String FILTER_ID_APPLICATIONS = "com.htc.feedframework.filterentry.applications";
	
	/**
	 * Default value.
	 * @see FeedFilterEntry#LAYOUT_TYPE_TEXT_ONLY
	 * @see FeedFilterEntry#LAYOUT_TYPE_IMAGE_ONLY
	 */
	public final static int LAYOUT_TYPE_NORMAL        = 0;
	
	/**
	 * Only display the text information.
	 * @see FeedFilterEntry#LAYOUT_TYPE_NORMAL
	 * @see FeedFilterEntry#LAYOUT_TYPE_IMAGE_ONLY
	 */
	public final static int LAYOUT_TYPE_TEXT_ONLY     = 1;
	
	/**
	 * Only display the image information.
	 * @see FeedFilterEntry#LAYOUT_TYPE_NORMAL
	 * @see FeedFilterEntry#LAYOUT_TYPE_TEXT_ONLY
	 */
	public final static int LAYOUT_TYPE_IMAGE_ONLY    = 2;
	
	/**
	 * private value, don't care about.
	 * @hide
	 * @see FeedFilterEntry#KEY_EXTRA_APP_ENTRY
	 */
	public final static String KEY_EXTRA_COMPARATOR = "key_extra_compare";

	/**
	 * private value, don't care about.
	 * @hide
	 * @see FeedFilterEntry#KEY_EXTRA_COMPARATOR
	 */
	public final static String KEY_EXTRA_APP_ENTRY = "key_extra_app_entry";
	
	
	
	private final Bundle m_bundleExtra = new Bundle();
	/**
	 * The list starts with capacity for one image and grows as more are added.
	 */
	private final Collection<FeedImageData> m_ImageDataSet = new ArrayList<FeedImageData>(1);
	private Intent m_PostIntent;
	private int m_nFilterType = FILTER_TYPE_FILTERED;
	private int m_nLayoutType = LAYOUT_TYPE_NORMAL;
	private String m_strFilterExt;
	private String m_strFilterId;
	private String m_strFilterName;
	private String m_strCategory;
	private boolean m_bLoadmorable;

}
