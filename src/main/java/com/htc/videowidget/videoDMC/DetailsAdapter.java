/*
 * Turns one video's details into list rows: the constructor fills two parallel lists, a primary
 * and a secondary text per row, and getView reads both at the same position to fill a new or
 * recycled row. Row 0 always holds the title and is drawn with the thumbnail drawable; every later
 * row pairs a localized label with its value. Labels and the row layout come from the Resources
 * cached by HtcPlayerUtil.getResource.
 */
package com.htc.videowidget.videoDMC;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.HtcPlayerUtil;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.widget.HtcListItem2LineText;
import com.htc.widget.HtcListItemColorIcon;

import java.util.ArrayList;

public class DetailsAdapter extends BaseAdapter {
    private static final String TAG = DetailsAdapter.class.getName();

    /**
     * Row texts: index 0 is the title, later entries are labels; it must stay the same length as
     * mListSecondaryText because getView indexes both with one position.
     */
    private ArrayList<String> mListPrimaryText = new ArrayList<String>();
    private ArrayList<String> mListSecondaryText = new ArrayList<String>();
    private LayoutInflater mInflater;
    private Context mContext = null;
    private Drawable mDrawable = null;

    public DetailsAdapter(Context context, int thumbNailID, String pathName, String videoTitle, String fileDate, String fileSize, String duration, String type, String status, Drawable drawable) {

        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        // A new drawable built from the constant state, so bounds or state set on the list icon do
        // not carry over to the caller's drawable; drawable must be non-null and have a constant
        // state, or this line throws.
        mDrawable = drawable.getConstantState().newDrawable();

        // The first row shows the title next to the thumbnail
        mListPrimaryText.add(videoTitle);
        // Placeholder that keeps the two lists aligned; getView hides row 0's second line, so it
        // is never shown.
        mListSecondaryText.add("");
        Resources res =  HtcPlayerUtil.getResource(mContext);
        // Without resources no labels can be looked up, so the adapter keeps only the title row
        // and getCount returns 1.
        if (res == null) {
            LOG.D(TAG, "[DetailsAdapter] res is null");
            return;
        }

        res.getString(R.string.video_toast_full_screen);

        // Each field adds a row only when non-null and non-empty, always in this order; for
        // example, with only a date and a type, the rows are title, date, type and getCount
        // returns 3.
        if (pathName != null && pathName.length() > 0) {
            mListPrimaryText.add(res.getString(R.string.details_file_path));
            mListSecondaryText.add(pathName);
        }
        if (fileDate != null && fileDate.length() > 0) {
            mListPrimaryText.add(res.getString(R.string.details_date));
            mListSecondaryText.add(fileDate);
        }
        if (fileSize != null && fileSize.length() > 0) {
            // Unlike the other labels, the size label is read from the context's own resources
            // with a com.htc framework id, not from res.
            mListPrimaryText.add(mContext.getResources().getString(com.htc.R.string.details_size_noimg));
            mListSecondaryText.add(fileSize);
        }
        if (duration != null && duration.length() > 0) {
            mListPrimaryText.add(res.getString(R.string.details_duration));
            mListSecondaryText.add(duration);
        }
        if (type != null && type.length() > 0) {
            mListPrimaryText.add(res.getString(R.string.details_type));
            mListSecondaryText.add(type);
        }
        if (status != null && status.length() > 0) {
            mListPrimaryText.add(res.getString(R.string.details_status));
            mListSecondaryText.add(status);
        }

    }

    @Override
    public int getCount() {
        int count = 0;

        if (mListPrimaryText != null)
            count = mListPrimaryText.size();

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's primary text, which is the title or a label, not its value.
        if (mListPrimaryText != null)
            return mListPrimaryText.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        HtcListItemColorIcon icon = null;
        HtcListItem2LineText caption = null;

        if (LOG.isDebug()) {
            LOG.I(TAG, "-- getView, position: " + position + " +++");
        }
        Resources res =  HtcPlayerUtil.getResource(mContext);
        if (res == null) {
            LOG.D(TAG, "[getView] res is null");
            return null;
        }

        if (convertView == null) {
            view = mInflater.inflate(res.getLayout(R.layout.details_list_item_layout), parent, false);
        } else {
            view = convertView;
        }

        icon = (HtcListItemColorIcon) view.findViewById(R.id.details_list_item_icon);

        caption = (HtcListItem2LineText) view.findViewById(R.id.details_list_item_caption);
        caption.setPrimaryText(mListPrimaryText.get(position));

        if (position == 0) {

            icon.setColorIconImageDrawable(mDrawable);
            icon.setVisibility(View.VISIBLE);
            caption.setPrimaryTextStyle(com.htc.R.style.TwLabelTextLargeAppearance_Highlight_LightTheme);

            caption.setSecondaryTextVisibility(View.GONE);

        } else {

            // A recycled view may come from the title row, so the icon is hidden and the second
            // line shown again here to undo what row 0 set.
            icon.setVisibility(View.GONE);

            caption.setSecondaryText(mListSecondaryText.get(position));
            caption.setSecondaryTextVisibility(View.VISIBLE);

            TextView primaryTextView = caption.getPrimaryTextView();
            TextView secondaryTextView = caption.getSecondaryTextView();

            // Labels get the small style and values the large highlighted one, the reverse of row
            // 0, where the title itself gets the large style.
            if ((primaryTextView != null) && (secondaryTextView != null)) {
                primaryTextView.setTextAppearance(mContext, com.htc.R.style.TwLabelTextSmallAppearance);
                secondaryTextView.setTextAppearance(mContext, com.htc.R.style.TwLabelTextLargeAppearance_Highlight_LightTheme);
            }

        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }
}
