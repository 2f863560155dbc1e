/*
 * List adapter over IComparableRI share targets, plus the constants the share code uses to tag
 * targets and pass their intent extras. Rows are read by position: getItem returns the target,
 * getName returns its label, and intentForPosition builds its intent. The KEY_ strings are the
 * extra names that doShareSingleMedia reads.
 */
package com.htc.videowidget.videoview.utilities.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class SharedAdapter extends BaseAdapter  {
    private static final String TAG = "SharedAdapter";
    /**
     * SHARE_SINGLE_IMAGE and SHARE_SINGLE_VIDEO equal SHARE_SINGLE plus SHARE_IMAGE or SHARE_VIDEO
     * (65536 + 1, 65536 + 2), and the SHARE_MULTIPLE values follow the same pattern from 131072.
     */
    public static final int SHARE_SINGLE = 65536;
    public static final int SHARE_IMAGE = 1;
    public static final int SHARE_VIDEO = 2;
    public static final int SHARE_SINGLE_IMAGE =   65537;
    public static final int SHARE_SINGLE_VIDEO =   65538;
    public static final int SHARE_SINGLE_BOTH  =   65539;
    /**
     * Evaluates to 65536 << 4 = 1048576, OR 65536, which gives 1114112.
     */
    public static final int SHARE_SINGLE_ITEM_SHARE = (SHARE_SINGLE << 4) | SHARE_SINGLE;
    public static final int SHARE_SINGLE_ITEM_SET_AS = 3342336;
    public static final int SHARE_MULTIPLE = 131072;
    public static final int SHARE_MULTIPLE_IMAGES  = 131073;
    public static final int SHARE_MULTIPLE_VIDEOS  = 131074;
    public static final int SHARE_MULTIPLE_BOTH    = 131075;
    public static final int SHARE_MULTIPLE_ITEM_SHARE = 2228224;
    public static final int SHARE_MULTIPLE_ITEM_SET_AS = 4456448;
    public static final int SHARE_CONFLICT = 196608;
    /**
     * Intent extra keys: the package names pick the branch in doShareSingleMedia, KEY_CLASS_NAME
     * completes its explicit intent, and KEY_SHARE_TO carries the target object.
     */
    public static final String KEY_PACKAGE_NAME = "SharedAdapter.KEY_PACKAGE";
    public static final String KEY_PACKAGE_NAME_FOR_OTHER = "SharedAdapter.KEY_PACKAGE_FOR_OTHER";
    public static final String KEY_CLASS_NAME = "SharedAdapter.KEY_CLASS_NAME";
    public static final String KEY_SHARE_TO = "SharedAdapter.KEY_SHARE_TO";

    private LayoutInflater mInflater;
    private List<IComparableRI> mCombinedList = null;
    private boolean mShowIcon = false;
    private final Context mContext;

    public SharedAdapter(Context context, List<IComparableRI> combinedList, boolean icon) {
        mContext = context;
        mCombinedList = combinedList;
        mShowIcon = icon;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Throws if the adapter was built with a null list, as happens when getShareTargets finds
     * nothing.
     */
    public int getCount() { return mCombinedList.size(); }

    public Object getItem(int position) { return mCombinedList.get(position); }

    /**
     * Row ids are just positions, so they change whenever the list order changes.
     */
    public long getItemId(int position) { return position; }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        return view;
    }

    public String getName(int position) {
        return mCombinedList.get(position).getLabel();
    }

    public interface OnListClickListener {
        public abstract void onClick(DialogInterface dialog, SharedAdapter adapter, int which);
    }

    /**
     * Builds the intent from the target at that position; the position must be within the list.
     */
    public Intent intentForPosition(int position) {
        return mCombinedList.get(position).createIntent();
    }
}
