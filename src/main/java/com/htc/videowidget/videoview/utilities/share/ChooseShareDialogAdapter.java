/*
 * Backs a share-chooser list in which each row shows the label and icon of one IComparableRI's
 * ResolveInfo, loaded through the PackageManager taken at construction. The adapter holds the
 * caller's list by reference, so any later changes the caller makes to it show up here.
 * findShareItemIndex maps a ResolveInfo chosen earlier back to a row position. It matches first by
 * activity name, then by package name, and returns -1 when neither matches.
 */
package com.htc.videowidget.videoview.utilities.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.HtcPlayerUtil;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.widget.HtcListItem;
import com.htc.widget.HtcListItem2LineText;
import com.htc.widget.HtcListItemColorIcon;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChooseShareDialogAdapter extends BaseAdapter {
	private static final String TAG = ChooseShareDialogAdapter.class.getName();
	Context mContext = null;
	PackageManager mPm = null;
	/**
	 * Weak reference to the context, used only to inflate new rows; if it has been cleared,
	 * getView returns the convertView unchanged.
	 */
	private WeakReference<Context> mContextRef = null;
	private ArrayList<IComparableRI> mList = null;
	
	public ChooseShareDialogAdapter(Context context, ArrayList<IComparableRI> list) {
		mContext = context;
		mContextRef = new WeakReference<Context>(context);
		mList = list;
		mPm = mContext.getPackageManager();
	}

	/**
	 * Linear scan for the first entry whose activity name equals the argument; index stops at the
	 * match or runs on to mList.size(). With three entries and no match the loop leaves index at
	 * 3, and the size check turns that into -1. A null name also gives -1.
	 */
	private int findShareItemIndexByActivityName(String activityName) {
		int index = 0;
		if (activityName != null) {
			if (LOG.isDebug()) LOG.D(TAG, "[findShareItemIndexByActivityName] search activity name :" + activityName);
			for (IComparableRI ri : mList) {
				if (LOG.isDebug()) LOG.D(TAG, "[findShareItemIndexByActivityName] Loop :" + ri.getActivityName());
				if (activityName.equals(ri.getActivityName()))
						break;
				index++;
			}
			if (index >= mList.size()) {
				LOG.W(TAG,"[findShareItemIndexByActivityName] index over size " + index);
				index = -1;
			}
		} else {
			LOG.W(TAG, "[findShareItemIndexByActivityName] null activity name");
			index = -1;
		}
		return index;
	}

	/**
	 * Activity name is tried first because it identifies one component; the package fallback
	 * returns the first entry from that package, which may be one of several activities. A null
	 * ResolveInfo or activityInfo gives -1.
	 */
	public int findShareItemIndex(ResolveInfo selected_ri) {
		int index = -1;
		if (selected_ri != null && selected_ri.activityInfo != null) {
			index = findShareItemIndexByActivityName(selected_ri.activityInfo.name);
			if (index < 0)	{//can't find the activity
				LOG.W(TAG, "[findShareItemIndex] can't find by activty name");
				index = findShareItemIndexByPackageName(selected_ri.activityInfo.packageName);
			}
		} else {
			LOG.W(TAG, "[findShareItemIndex] can't get activityInfo");
			index = -1;
		}
		return index;
	}

	@Override
	public int getCount() {
		return (null != mList) ? mList.size() : 0;
	}
	
	/**
	 * Same scan as the activity-name lookup but compares package names, so the first matching
	 * entry wins when a package has several activities.
	 */
	public int findShareItemIndexByPackageName(String packageName) {
		int index = 0;
		if (packageName != null) {
			if (LOG.isDebug()) LOG.I(TAG, "[findShareItemIndexByPackageName] search package name :" + packageName);
			for (IComparableRI ri : mList) {
				if (LOG.isDebug()) LOG.D(TAG, "[findShareItemIndexByPackageName] Loop :" + ri.getPackageName());
				if (packageName.equals(ri.getPackageName()))
						break;
				index++;
			}
			if (index >= mList.size())
			{
				if (LOG.isDebug()) LOG.W(TAG,"[findShareItemIndexByPackageName] index over size " + index);
				index = -1;
			}
		} else {
			LOG.W(TAG, "[findShareItemIndexByPackageName] null package name");
			index = -1;
		}
		return index;
	}

	@Override
	public Object getItem(int position) {
		return (null != mList) ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View content = convertView;
		HtcListItemColorIcon item_icon = null;
		HtcListItem2LineText item_text =  null;
		// An empty or absent list leaves the row untouched and returns convertView as given.
		if (null != mList && mList.size() > 0) {
			Resources res = HtcPlayerUtil.getResource(mContext);
			
			if (null == res) {
				LOG.D(TAG, "[getView] res is null");
				return null;
			}
			
			ResolveInfo ri = mList.get(position).getResolveInfo();
			
			// Inflate only when there is no recycled view; a recycled row already has the icon and
			// text children, which are refilled below.
			if (null == content)  {
				Context context = mContextRef.get();
				if (null == context) return content;
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				HtcListItem item = (HtcListItem) inflater.inflate(res.getLayout(R.layout.share_menu), null);
				content = item;
			} 
			
			item_icon = (HtcListItemColorIcon) content.findViewById(R.id.img_share_photo);
			item_text = (HtcListItem2LineText) content.findViewById(R.id.txt_share);
			
			item_text.setSecondaryTextVisibility(View.GONE);
			// Label and icon are loaded from the ResolveInfo on every bind, not cached per item.
			item_text.setPrimaryText(ri.loadLabel(mPm));
			// style resource id
			item_text.setPrimaryTextStyle(R.style.video_share_item_text);
			item_icon.setColorIconImageDrawable(ri.loadIcon(mPm));
		}
		return content;
	}
}
