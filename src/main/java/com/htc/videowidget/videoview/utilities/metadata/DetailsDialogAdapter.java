/*
 * Builds a details list for one video from an IMetaData: refineList turns the metadata into two
 * parallel text lists, one entry per row, and getView shows each row as a two-line caption with an
 * icon only on the first row. The lists are rebuilt only when notifyDataSetChanged is called, so
 * setMeta or setIcon has no visible effect until then.
 */
package com.htc.videowidget.videoview.utilities.metadata;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.HtcPlayerUtil;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.widget.HtcListItem2LineText;
import com.htc.widget.HtcListItemColorIcon;

import java.util.ArrayList;

/**
 * The apater to generate detail dialog list.
 *
 * @hide
 */
public class DetailsDialogAdapter extends BaseAdapter {

    private static final String TAG = DetailsDialogAdapter.class.getName();
    private Context mContext = null;
    private LayoutInflater mInflater;
    /**
     * Parallel to mListSecondaryText: index i of both lists describes row i, so every add must be
     * paired to keep the sizes equal for getView.
     */
    private ArrayList<String> mListPrimaryText = new ArrayList<String>();
    private ArrayList<String> mListSecondaryText = new ArrayList<String>();
    private Bitmap mBitmap = null;
    private IMetaData mData = null;

    public DetailsDialogAdapter(Context c, IMetaData meta) {
        mInflater = LayoutInflater.from(c);
        mContext = c;
        mData = meta;
    }

    /**
     * Starts from empty lists; if resources cannot be obtained it returns with both lists empty,
     * so getCount is 0 and nothing is shown.
     */
    private void refineList() {
        mListPrimaryText.clear();
        mListSecondaryText.clear();

        Resources res = HtcPlayerUtil.getResource(mContext);
        if (res == null) {
            if (LOG.isDebug()) LOG.D(TAG, "[refineList] res is null");
            return;
        }

        // File Name: highlight text
        String strDispName = mData.getTitle();
        // Replaces a null or empty title with "no title", so when resources are available the
        // title is always row 0, which is the row getView gives the icon.
        if (strDispName == null || strDispName.length() <= 0) {
            strDispName = "no title";
        }
        if (strDispName != null && strDispName.length()>0) {
            mListPrimaryText.add(strDispName);
            mListSecondaryText.add("");
        }

        // File Path
        String strPath = mData.getPath();
        if (strPath != null && strPath.length() > 0) {
            mListPrimaryText.add(res.getString(R.string.details_file_path));
            mListSecondaryText.add(strPath);
        }

        // File Date
        String strDate = mData.getDate();
        if (strDate != null && strDate.length() > 0) {
            mListPrimaryText.add(res.getString(R.string.details_date));
            mListSecondaryText.add(strDate);
        }

        // Video Resolution: (display width)x(display height)
        int iWidth = mData.getVideoWidth();
        int iHeight = mData.getVideoHeight();

        // Both sizes must be positive; for example 1920 and 1080 give the row "1920x1080", and a 0
        // in either skips the row.
        if (iWidth > 0 && iHeight > 0) {
            String strResolution = String.valueOf(iWidth) + "x" + String.valueOf(iHeight);
            mListPrimaryText.add(res.getString(R.string.details_resolution));
            mListSecondaryText.add(strResolution);
        }

        // Bit rate
        int iBitRate = mData.getBitRate();
        if (iBitRate > 0) {
            // Integer division to kilobits: 2500000 becomes "2500 kbps", and anything under 1000
            // shows "0 kbps".
            String strBitRate = String.valueOf(iBitRate/1000) + " kbps";
            mListPrimaryText.add(res.getString(R.string.details_bitrate));
            mListSecondaryText.add(strBitRate);
        }

        // File size
        int iSize = mData.getFileSize();
        if (iSize > 0) {
            String strSize = String.valueOf(iSize)+" bytes";
            mListPrimaryText.add(res.getString(R.string.details_size));
            mListSecondaryText.add(strSize);
        }

        // Video length
        String strLength = stringForTime(mData.getDuration());
        if (strLength != null && strLength.length() > 0) {
            mListPrimaryText.add(res.getString(R.string.details_duration));
            mListSecondaryText.add(strLength);
        }

        // Video type
        String strVideoType = mData.getMimeType();
        if (strVideoType != null && strVideoType.length() > 0) {
            mListPrimaryText.add(res.getString(R.string.details_type));
            mListSecondaryText.add(strVideoType);
        }

        // Video status
        String strVideoState = "";
        if (strVideoState != null && strVideoState.length() > 0) {
            mListPrimaryText.add(res.getString(R.string.details_status));
            mListSecondaryText.add("");
        }
    }

    /**
     * Formats milliseconds as [h:]mm:ss, with hours unpadded and shown only when nonzero: 3725000
     * ms is 3725 s, giving 1 h, 2 min, 5 s and "1:02:05", while 65000 ms gives "01:05".
     */
    private static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder stringBuilder = new StringBuilder();
        if (hours > 0) {
            stringBuilder.append(hours).append(":");
        }
        if(minutes >= 10) {
            stringBuilder.append(minutes).append(":");
        } else {
            stringBuilder.append("0").append(minutes).append(":");
        }
        if (seconds >= 10) {
            stringBuilder.append(seconds);
        } else {
            stringBuilder.append("0").append(seconds);
        }
        return stringBuilder.toString();
    }

    public int getCount() {
        return mListPrimaryText != null ? mListPrimaryText.size() : 0;
    }

    public Object getItem(int position) {
        return mListPrimaryText != null ? mListPrimaryText.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the recycled row view when one is given and inflates a new one only when it is null.
     */
    public View getView(int pos, View view, ViewGroup parent) {

        if(LOG.isDebug()) LOG.I(TAG, "-- getView, position: " + pos + " +++");

        View newView = view;

        if (newView == null) {
            newView= mInflater.inflate(R.layout.details_list_item_layout, parent, false);
        }

        HtcListItemColorIcon icon = (HtcListItemColorIcon) newView.findViewById(R.id.details_list_item_icon);
        HtcListItem2LineText caption = (HtcListItem2LineText) newView.findViewById(R.id.details_list_item_caption);

        // Row 0 is the title row; the bitmap set by setIcon may be null.
        if(pos == 0) {
            icon.setColorIconImageBitmap(mBitmap);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        caption.setPrimaryText(mListPrimaryText.get(pos));
        caption.setSecondaryText(mListSecondaryText.get(pos));

        return newView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The lists are rebuilt before observers are notified, so the ListView reads the new rows;
        // mData must be non-null here or the getters throw.
        refineList();
        super.notifyDataSetChanged();
    }

    public void setIcon(Bitmap icon) {
        mBitmap = icon;
    }

    public void setMeta(IMetaData meta) {
        // Does not rebuild the rows by itself; notifyDataSetChanged must follow.
        mData = meta;
    }

}
