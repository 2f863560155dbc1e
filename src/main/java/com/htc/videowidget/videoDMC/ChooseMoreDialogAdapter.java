/*
 * Supplies the two entries of a "more" options list, details and select player, to a list view.
 * The labels are loaded from the player utility's resources into an array indexed by the MoreMenu
 * enum's ordinal. getView renders each label as the primary text of a two-line list item with the
 * second line hidden. refreshItemResource rebuilds the labels into a new array, which getCount,
 * getItem, getView and getMoreItems then read.
 */
package com.htc.videowidget.videoDMC;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.htc.videowidget.videoview.HtcPlayerUtil;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.widget.HtcListItem2LineText;

public class ChooseMoreDialogAdapter extends BaseAdapter {
	private static final String TAG = ChooseMoreDialogAdapter.class.getName();
	private final Context mContext;
	/**
	 * Stays null when resources could not be loaded, in which case getCount reports 0.
	 */
	private String[] applicationName;
	private final LayoutInflater mInflater;

	public ChooseMoreDialogAdapter(Context context) {
		mContext = context;

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		loadListItemResource(context);
	}

	private void loadListItemResource(Context context) {
		Resources mRes = HtcPlayerUtil.getResource(mContext);
		if (mRes == null) {
			LOG.D(TAG, "[loadListItemResource] mRes is null");
			return;
		}

		// Sizing by MoreMenu.values() and indexing by ordinal ties the list order to the enum
		// order: DETAIL first, SELECT_PLAYER second.
		String itemName[] = new String[MoreMenu.values().length];
		itemName[MoreMenu.DETAIL.ordinal()] = mRes
				.getString(com.htc.cws.videodmc.res.R.string.details);
		itemName[MoreMenu.SELECT_PLAYER.ordinal()] = mRes
				.getString(com.htc.videowidget.res.R.string.menu_selectplayer);
		applicationName = itemName;
	}

	@Override
	public int getCount() {
		return applicationName == null ? 0 : applicationName.length;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the count return null.
		if (position < getCount())
			return applicationName[position];
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String[] getMoreItems() {
		// Returns the adapter's own array, so changes made by the caller show up in the list.
		return applicationName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Resources mRes = HtcPlayerUtil.getResource(mContext);
		if (mRes == null) {
			LOG.D(TAG, "[getView] mRes is null");
			return null;
		}

		// A recycled row is reused as is; only a newly inflated row has its background cleared.
		if (convertView == null) {
			XmlResourceParser listItemLayout = mRes.getLayout(com.htc.videowidget.res.R.layout.more_menu);
			convertView = mInflater.inflate(listItemLayout, parent, false);
			convertView.setBackgroundDrawable(null);
		}

		HtcListItem2LineText mItem = (HtcListItem2LineText) convertView
				.findViewById(com.htc.videowidget.res.R.id.txt_menu);
		// Text, style and visibility are set on every call, so a recycled row shows the label of
		// its new position.
		mItem.setPrimaryText(applicationName[position]);
		mItem.setPrimaryTextStyle(com.htc.cws.videodmc.res.R.attr.TextAppearance_Medium_Map_2);
		mItem.setSecondaryTextVisibility(View.GONE);

		return convertView;
	}

	public void refreshItemResource(Context context) {
		Resources mRes = HtcPlayerUtil.getResource(mContext);
		if (mRes == null) {
			LOG.D(TAG, "[refreshItemResource] mRes is null");
			return;
		}

		String itemName[] = new String[MoreMenu.values().length];
		itemName[MoreMenu.DETAIL.ordinal()] = mRes
				.getString(com.htc.cws.videodmc.res.R.string.details);
		itemName[MoreMenu.SELECT_PLAYER.ordinal()] = mRes
				.getString(com.htc.videowidget.res.R.string.menu_selectplayer);

		// Non-null labels are packed to the front in enum order; the array keeps the full enum
		// length, so a missing label leaves a null slot at the end rather than lowering the count.
		int length = itemName.length;
		applicationName = new String[length];
		int index = 0;
		for (int i = 0; i < length; i++) {
			if (itemName[i] != null)
				applicationName[index++] = itemName[i];
		}
	}

	private enum MoreMenu {
		DETAIL, SELECT_PLAYER;
	}
}
