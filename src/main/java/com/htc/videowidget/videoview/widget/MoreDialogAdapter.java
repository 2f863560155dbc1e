/*
 * Feeds the More list's items to the popup list and presents only the items whose visibility flag
 * is set. getCount counts the visible items, and getItem and getItemId turn a visible position
 * into the matching entry of the underlying list by walking it and skipping hidden entries.
 * getView reuses rows through a ViewHolder and binds the text, an optional icon, an optional
 * toggle, and the enabled and visibility states. One shared change listener forwards toggle flips
 * to the registered listener, identified by the row's visible position.
 */
package com.htc.videowidget.videoview.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.htc.videowidget.res.R;
import com.htc.widget.HtcListItem2LineText;
import com.htc.widget.HtcListItemColorIcon;
import com.htc.widget.HtcToggleButtonLight;
import com.htc.widget.HtcToggleButtonLight.OnCheckedChangeListener;

import java.util.ArrayList;

class MoreDialogAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;

    /**
     * Held by reference, so item changes made elsewhere appear after notifyDataSetChanged.
     */
    private ArrayList<MoreBtnListItem> mItems;

    private IOnToggleChangeListener mListener;

    private OnCheckedChangeListener mOnToggleChangeListener = new OnCheckedChangeListener() {

        public void onCheckedChanged(HtcToggleButtonLight buttonView, boolean isChecked) {
            if (mListener != null) {
                // The button id is the visible position set in getView, not a list index or a
                // function ID.
                mListener.onToggleChange(buttonView.getId(), isChecked);
            }
        }
    };

    static class ViewHolder {
        HtcListItemColorIcon icon;
        HtcListItem2LineText menuText;
        HtcToggleButtonLight togglebtn;
    }

    public MoreDialogAdapter(Context context, ArrayList<MoreBtnListItem> items) {
        super();

        mContext = context;

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. For example, DISPLAY visible, SUBTITLE hidden and TRIM
        // visible gives 2.
        int index = 0;

        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).getVisibility()) {
                    index++;
                }
            }
        }
        return index;
    }

    @Override
    public Object getItem(int position) {
        int listIndex = 0;
        int j = 0;
        // j counts visible items until it reaches position. For example, with DISPLAY visible,
        // SUBTITLE hidden and TRIM visible, position 1 skips index 1 and resolves to index 2,
        // which is TRIM.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getVisibility()) {
                if (j == position) {
                    listIndex = i;
                    break;
                }
                j++;
            }
        }

        if (j == mItems.size()) {
            return null;
        }

        return mItems.get(listIndex);
    }

    @Override
    public long getItemId(int position) {
        // Same walk as getItem, but it returns the underlying list index instead, for example 2
        // for position 1 in that case.
        int listIndex = 0;
        int j = 0;

        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getVisibility()) {
                if (j == position) {
                    listIndex = i;
                    break;
                }
                j++;
            }
        }

        if (j == mItems.size()) {
            return -1;
        }

        return listIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        HtcListItemColorIcon icon = null;
        HtcListItem2LineText menuText = null;
        HtcToggleButtonLight togglebtn = null;
		int layout;

        if (convertView == null) {
            layout = R.layout.more_menu;
            convertView = mInflater.inflate(mContext.getResources().getLayout(layout), parent, false);

            holder = new ViewHolder();


            icon = (HtcListItemColorIcon) convertView.findViewById(R.id.icon);

            menuText = (HtcListItem2LineText) convertView.findViewById(R.id.txt_menu);
            menuText.setSecondaryTextVisibility(View.GONE);
            menuText.notifyItemMode(4);

            togglebtn = (HtcToggleButtonLight) convertView.findViewById(R.id.toggle);
            togglebtn.setMode(1);
            // Kept unfocusable so the toggle does not take focus away from the row.
            togglebtn.setFocusable(false);
            togglebtn.setOnCheckedChangeListener(null);
            // Attached per inflated row and held off while binding. Which item it reports comes
            // from the id set at bind time.
            togglebtn.setOnCheckedChangeListener(mOnToggleChangeListener);

            holder.icon = icon;
            holder.menuText = menuText;
            holder.togglebtn = togglebtn;

            convertView.setTag(holder);

		} else {
		    // Reused row: the child views come from the holder in the tag instead of being looked
		    // up again.
		    holder = (ViewHolder) convertView.getTag();
		    icon = holder.icon;
            menuText = holder.menuText;
            togglebtn = holder.togglebtn;
		}

		MoreBtnListItem item = (MoreBtnListItem) getItem(position);

		menuText.setPrimaryText(item.getName());

		if (item.getImageRes() != 0) {
		    icon.setColorIconImageResource(item.getImageRes());
		    icon.setVisibility(View.VISIBLE);
		} else {
		    icon.setVisibility(View.GONE);
		}

		if (item.getToggleVisibility()) {
		    togglebtn.setVisibility(View.VISIBLE);
		    togglebtn.setOnCheckedChangeListener(null);
		    // The checked state is rebound from the item every time, since a reused row may still
		    // show another item's state.
		    togglebtn.setChecked(item.getToggleState());
		    togglebtn.setOnCheckedChangeListener(mOnToggleChangeListener);
		    // some toggle button are the same - need a index to identify it
		    togglebtn.setId(position);
		} else {
		    togglebtn.setVisibility(View.GONE);
		}
		togglebtn.invalidate();

		// A disabled item is still listed; only its row is disabled.
		if (item.getEnabled()) {
		    convertView.setEnabled(true);
		} else {
		    convertView.setEnabled(false);
		}

		if (item.getVisibility()) {
		    convertView.setVisibility(View.VISIBLE);
		} else {
		    convertView.setVisibility(View.GONE);
		}
		convertView.setBackground(null);

		return convertView;
    }

    public void setListener(IOnToggleChangeListener listener) {
        mListener = listener;
    }

    public interface IOnToggleChangeListener {
        void onToggleChange(int position, boolean toggleState);
    }

}
