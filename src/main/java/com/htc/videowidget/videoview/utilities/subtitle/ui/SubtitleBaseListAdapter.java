package com.htc.videowidget.videoview.utilities.subtitle.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.htc.widget.HtcListItem;
import com.htc.widget.HtcListItem2LineText;
import com.htc.widget.HtcRadioButton;

import java.util.ArrayList;

/**
 * Adapter over a list where hidden items are skipped. List positions count only items whose
 * getVisibility() is true, while the "index" methods below work on the full item list.
 */
public class SubtitleBaseListAdapter extends BaseAdapter {
    /**
     * Caches the child views of a row so a reused row can be bound without building or searching
     * its children.
     */
    class ViewHolder {
    	HtcListItem2LineText mTextView = null;
    	HtcRadioButton mRadioBtn = null;
    	
    	ViewHolder(HtcListItem2LineText textView, HtcRadioButton radioBtn) {
    		mTextView = textView;
    		mRadioBtn = radioBtn;
    	}
    }

    private Context mContext = null;
    private ArrayList<SubtitleBaseListItem> mItemList = null;
    
 /**
  * Constructor : Create the adapter over the given item list
  * @param context   context to create views for the list
  * @param itemList  the items shown by the list
  * */
    SubtitleBaseListAdapter(Context context, ArrayList<SubtitleBaseListItem> itemList) {
		mContext = context;
		mItemList = itemList;
	}
/**
 * Count the visible items
 * @return	visible item count
 * */
	@Override
	public int getCount() {
		int index = 0;

		// A null list counts as zero items.
		if (null != mItemList) {
			for(int pos = 0; pos < mItemList.size(); pos++) {
				if (mItemList.get(pos).getVisibility()) {
					index++;
				}
			}
		}

		return index;
	}
	
/**
 * Get the item at the given position among the visible items
 * @param	position the wanted item position in listviews
 * @return	item : the item for listview
 * 			null : every item was visited without a match
 * */
	@Override
	public Object getItem(int position) {
		int index = 0;
		int iterator = 0;
		// Maps a visible position to its index in the full list. For example, with items [visible,
		// hidden, visible], position 1 walks past the hidden item and gives index 2.
		for (int pos=0; pos < mItemList.size(); pos++) {
			if (mItemList.get(pos).getVisibility()) {
				if (iterator == position) {
					index = pos;
					break;
				}
				iterator++;
			}
		}

		if (iterator == mItemList.size()) {
			return null;
		}

		return mItemList.get(index);
	}
	
/**
 * Get the index in the item list of the item at the given position among the visible items
 * @param	position : the wanted item position in listviews
 * @return	index : the item index in the item list
 * 			-1 : every item was visited without a match
 * */
	@Override
	public long getItemId(int position) {
		int index = 0;
		int iterator = 0;
		// Same mapping as getItem. setSelectedFromIndex relies on it to turn a visible position
		// into a list index.
		for (int pos=0; pos < mItemList.size(); pos++) {
			if (mItemList.get(pos).getVisibility()) {
				if (iterator == position) {
					index = pos;
					break;
				}
				iterator++;
			}
		}

		if (iterator == mItemList.size()) {
			return -1;
		}

		return index;
	}
	
/**
 * Get the index of the checked item in the item list
 * @return index : the checked item index
 * 			-1 : no checked item
 * */
	public int getSelectedFromIndex() {
		int index = -1;
		// Returns the full-list index of the first checked item, counting hidden items too, so the
		// result is not a visible position.
		for(int pos = 0; pos < mItemList.size(); pos++) {
			index++;
			if (mItemList.get(pos).getRadioBtnChecked()) {
				return index;
			}
		}
		return -1;
	}
	
/**
 * Get text from index
 * @param	index : the index to be checked to get text
 * @return	string : the text in mItemList
 * 			null : no index in mItemList
 * */
	public String getTextFromIndex(int index) {
		// Takes a full-list index, not a visible position. Negative or too large indexes, a null
		// list and null entries all give null.
		if (0 > index ||  null == mItemList || index >= mItemList.size() || null == mItemList.get(index)) {
			return null;
		}

		return mItemList.get(index).getText();
	}
	
/**
 * Get view for listview dynamically
 * @param 	position : the wanted item position related with view
 * @param	view : the view to be reused, or null to create one
 * @param 	viewgroup : the parent view group
 * @return	view : the view filled with the item at position
 * */
	public View getView(int position, View view, ViewGroup viewgroup) {
		ViewHolder vh = null;
		HtcListItem2LineText textView = null;
		HtcRadioButton radioBtn = null;
		
		// A new row is built only when there is no view to reuse. Its holder is stored as the tag
		// so later reuses skip construction.
		if (null == view) {
			LinearLayout frame = null;
			frame = new LinearLayout(mContext);
			// -1 is MATCH_PARENT for both width and height.
			LinearLayout.LayoutParams frameparam = new LinearLayout.LayoutParams(-1, -1);
			
			/* HtcListItem */
			HtcListItem wraper = new HtcListItem(mContext);
			wraper.setLayoutParams(frameparam);
			
			//the ListItem
			textView = new HtcListItem2LineText(mContext, 1);
			wraper.addView(textView);
			
			//Radio Button
			radioBtn = new HtcRadioButton(mContext, 1);
			// The radio button must not take focus or clicks, or the list row itself would stop
			// receiving item clicks.
			radioBtn.setFocusable(false);
			radioBtn.setClickable(false);
			wraper.addView(radioBtn);
			wraper.setBackgroundDrawable(null);
			frame.addView(wraper);
			view = frame;
			vh = new ViewHolder(textView, radioBtn);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
			textView = vh.mTextView;
			radioBtn = vh.mRadioBtn;
		}
		
		SubtitleBaseListItem item = (SubtitleBaseListItem) getItem(position);
		if (null != item) {
			if (null != textView) {
				textView.setPrimaryText(item.getText());

				String value = item.getValue();
				// Hides the second line when there is no value, so a reused row does not keep
				// showing another item's value.
				if (null != value) {
					textView.setSecondaryText(value);
					textView.setSecondaryTextVisibility(View.VISIBLE);
				} else {
					textView.setSecondaryTextVisibility(View.GONE);
				}
			}

			if (null != radioBtn) {
				// Visibility and checked state are set on every bind because the row may have
				// shown another item before.
				radioBtn.setVisibility(item.getRadioBtnVisibility() ? View.VISIBLE : View.GONE);
				radioBtn.setChecked(item.getRadioBtnChecked());
			}
		}
		return view;
	}
	
/**
 * Check the item at the given visible position and uncheck all others
 * @param	index : the selected position among the visible items
 * @return	string : text in the selected item
 * 			null : no selected item
 * */
	public String setSelectedFromIndex(int index) {
		// index is a visible position and is first turned into a full-list index. Every other item
		// is unchecked, so at most one stays checked. If no item matches, all are unchecked and
		// null is returned.
		int id = (int) getItemId(index);
		String result = null;
		for(int pos = 0; pos < mItemList.size(); pos++) {
			SubtitleBaseListItem item = mItemList.get(pos);
			item.setRadioBtnChecked(pos == id);
			if (pos == id) {
				result = item.getText();
			}
		}

		return result;
	}
}
