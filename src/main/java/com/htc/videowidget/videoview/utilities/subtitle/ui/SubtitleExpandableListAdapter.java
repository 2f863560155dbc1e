/*
 * Feeds an expandable subtitle settings list from a list of group items, each of which may hold
 * child items. Group and child positions are plain indexes into those lists and also serve as ids.
 * Rows are built in code as a frame around a list item with text and a radio button, plus an
 * indicator on groups, and a tagged holder keeps those parts for reuse. Expandable groups show
 * their selected child's text and the indicator, while other groups show a radio button only when
 * their item allows it.
 */
package com.htc.videowidget.videoview.utilities.subtitle.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import com.htc.widget.HtcIndicatorButton;
import com.htc.widget.HtcListItem;
import com.htc.widget.HtcListItem2LineText;
import com.htc.widget.HtcRadioButton;

import java.util.ArrayList;

public class SubtitleExpandableListAdapter extends BaseExpandableListAdapter{
	
    /**
     * Keeps a built row's parts for rebinding. Child rows fill only mText and mRadioBtn, and group
     * rows leave mText empty, so the binding code checks each part for null.
     */
    private class ViewHolder {
        public ListItemTextView mText = null;
        public HtcListItem2LineText m2LineText = null;
        public HtcRadioButton mRadioBtn = null;
        public HtcIndicatorButton mGroupIndicator = null;
        
        ViewHolder(ListItemTextView text, HtcListItem2LineText twoLineText, HtcRadioButton radioBtn,  HtcIndicatorButton indicator) {
            mRadioBtn = null;
    		mGroupIndicator = null;
            mText = text;
            m2LineText = twoLineText;
            mRadioBtn = radioBtn;
            mGroupIndicator = indicator;
        }
    }

    private Context mContext = null;
    private ArrayList<SubtitleExpandableListItem> mItemList = null;
    
    public SubtitleExpandableListAdapter(Context context, ArrayList<SubtitleExpandableListItem> itemList) {
    	mContext = context;
    	mItemList = itemList;
        
    }
    
    /**
     * Returns null when no item list was given; a child index at or past the group's end also
     * gives null through the group's own check.
     */
    public Object getChild(int groupPosition, int childPosition) {
    	if (null != mItemList) {
    		return mItemList.get(groupPosition).getChild(childPosition);
    	} else {
    		return null;
    	}
    }

    /**
     * Positions double as ids, so an id names a different child once a group's children change,
     * which matches hasStableIds returning false.
     */
    public long getChildId(int groupPosition, int childPosition) {
    	return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
    	ViewHolder vh = null;
    	ListItemTextView textView = null;
    	HtcRadioButton radioBtn = null;
    	
    	// A null view means nothing can be reused, so the row is built and its parts are stored in
    	// the tag; otherwise the parts come from the tag set here on an earlier call.
    	if (null == view){
    		LinearLayout frame = null;
    		frame = new LinearLayout(mContext);
    		LinearLayout.LayoutParams frameparam = new LinearLayout.LayoutParams(-1, -1);
    		
    		/* HtcListItem */
    		HtcListItem wraper = new HtcListItem(mContext);
    		wraper.setLayoutParams(frameparam);

    		//the ListItem
    		ViewGroup.LayoutParams textviewparam;
    		textviewparam = new ViewGroup.LayoutParams(-2, -2);
    		textView = new ListItemTextView(mContext);
    		
	        textView.setTextAppearance(mContext, com.htc.videowidget.res.R.style.video_subtitle_list_appearance);
		    
		    textView.setGravity(Gravity.CENTER_VERTICAL);
    		textView.setLayoutParams(textviewparam);
    		wraper.addView(textView);

    		radioBtn = new HtcRadioButton(mContext, 1);
    		// Keeping the radio button out of focus and clicks lets the row itself receive the
    		// tap.
    		radioBtn.setFocusable(false);
    		radioBtn.setClickable(false);
    		wraper.addView(radioBtn);
    		wraper.setBackgroundDrawable(null);
    		frame.addView(wraper);
    		view = frame;
    		vh = new ViewHolder(textView, null, radioBtn, null);
    		view.setTag(vh);
    	}
    	else {
    		vh = (ViewHolder)view.getTag();
    		textView = vh.mText;
    		radioBtn = vh.mRadioBtn;
    	}
    	
    	SubtitleExpandableListItem item =  mItemList.get(groupPosition).getChild(childPosition);
    	if (null != item) {
    		if (null != textView) {
        		textView.setText(item.getText());
        		
         	    textView.setTextAppearance(mContext, com.htc.videowidget.res.R.style.video_subtitle_list_appearance);
        	}
    		// The checked state is written on every bind because a reused view still shows the
    		// state of the child it held before.
    		if (null != radioBtn) {
        		radioBtn.setChecked(item.getRadioBtnChecked());
        		
        	}
    	}
    	return view;
    }

    public int getChildrenCount(int groupPosition) {
    	if (null != mItemList) {
    		return mItemList.get(groupPosition).getChildListSize();
    	} else {
    		return 0;
    	}
    }

    public Object getGroup(int groupPosition) {
    	if (null != mItemList) {
    		return mItemList.get(groupPosition);
    	} else {
    		return null;
    	}
    }

    public int getGroupCount() {
    	if (null != mItemList) {
    		return mItemList.size();
    	} else {
    		return 0;
    	}
    	
    }

    public long getGroupId(int groupPosition) {
    	return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
    	ViewHolder vh = null;
    	HtcListItem2LineText textView = null;
    	HtcRadioButton radioBtn = null;
    	HtcIndicatorButton grpindi = null;
    	
    	if (null == view) {
    		LinearLayout frame = null;
    		frame = new LinearLayout(mContext);
    		LinearLayout.LayoutParams frameparam = new LinearLayout.LayoutParams(-1, -1);
    		
    		/* HtcListItem */
    		HtcListItem wraper = new HtcListItem(mContext);
    		wraper.setLayoutParams(frameparam);

    		//the ListItem
    		textView = new HtcListItem2LineText(mContext, 1);
    		textView.notifyItemMode(4);
    		
    		wraper.addView(textView);

    		grpindi = new HtcIndicatorButton(mContext);
    		grpindi.setId(com.htc.videowidget.R.id.subtitle_indicator);
    		wraper.addView(grpindi);

    		radioBtn = new HtcRadioButton(mContext, 1);
    		radioBtn.setClickable(false);
    		radioBtn.setFocusable(false);
    		wraper.addView(radioBtn);
    		wraper.setBackgroundDrawable(null);
    		frame.addView(wraper);
    		view = frame;
    		vh = new ViewHolder(null, textView, radioBtn, grpindi);
    		view.setTag(vh);

    	}
    	else {
    		vh = (ViewHolder)view.getTag();
    		textView = vh.m2LineText;
    		grpindi = vh.mGroupIndicator;
    		radioBtn = vh.mRadioBtn;
    	}
    	
    	SubtitleExpandableListItem item = mItemList.get(groupPosition);
    	
    	if (null != textView) {
    		textView.setPrimaryText(item.getText());
    	}

    	// Each branch sets every part's visibility both ways, because a reused row may come from a
    	// group of the other kind. An expandable group shows the text of its checked child, or of
    	// its first child when none is checked, with the indicator shown and the radio button
    	// gone.
    	if (item.isExpandable()) {
    		if (null != textView) {
    			textView.setSecondaryTextVisibility(View.VISIBLE);
	    		textView.setSecondaryText(item.getChild(item.getSelectedChildIndex()).getText());
	    	}
	    	
	    	if (null != grpindi) {
	    		grpindi.setVisibility(View.VISIBLE);
	    	}
	    	
	    	if (null != radioBtn) {
	    		radioBtn.setVisibility(View.GONE);
	    	}
	    	
    	} else {
    		if (null != radioBtn) {
	    		// When the button is hidden its checked state is left as it was, since it is not
	    		// shown.
	    		if (item.getRadioBtnVisibility()) {
	                radioBtn.setVisibility(View.VISIBLE);
	                radioBtn.setChecked(item.getRadioBtnChecked());
	            } else {
	            	radioBtn.setVisibility(View.GONE);
	            }
    		}

	    	if (null != textView) {
	    		textView.setSecondaryTextVisibility(View.GONE);
	    	}
	    	
	    	if (null != grpindi) {
	    		grpindi.setVisibility(View.GONE);
	    	}
    	}
    	
    	// The frame's background is cleared on every bind, whether the row was just built or
    	// reused.
    	view.setBackground(null);
    	return view;
    }

    public boolean hasStableIds() {
        return false;
    }
    
    /**
     * Returning true lets the expandable list treat every child row as clickable.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
