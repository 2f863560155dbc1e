/*
 * Builds and drives a subtitle-picker dialog: a list whose first row is a fixed "no subtitle"
 * entry, followed by the names from the SubtitleSetting, each row with a radio button. Tapping a
 * row only records its position and redraws the list. OK reports the choice through the callback
 * as position minus one, and Cancel or a cancel event hides the dialog. The selection lives in the
 * outer helper and is read by the inner adapter whenever it draws a row. The dialog is built once
 * in the constructor; show, hide and dismiss only act on that instance.
 */
package com.htc.videowidget.videoview.utilities.subtitle.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.subtitle.SubtitleSetting;
import com.htc.widget.HtcAlertDialog;
import com.htc.widget.HtcListItem2LineText;
import com.htc.widget.HtcListView;
import com.htc.widget.HtcRadioButton;

public class SubtitleListDialogHelper {
    private static final String TAG = "SubtitleListDialogHelper";
    private Context mContext = null;
    private HtcListView mListView = null;

    private HtcAlertDialog mDialog;

    private int mSelSubtitleIndex;                  //current selected
    private int mPrevSubtitleIndex;                 //previous subtitle index

    private SubtitleMenuAdapter mSubtitleAdapter;
    private EncodingListDialogHelper mEncodingHelper;
    private SubtitleSetting mSettingData = null;

    private ISubtitleDialogCallback mListener;

    public interface ISubtitleDialogCallback{
        public void onResult(int select);
        public void onScroll();
    }

    private HtcAlertDialog.Builder mbuilder = null;

    public SubtitleListDialogHelper( Context context, SubtitleSetting subtitlesetting, ISubtitleDialogCallback listener){

        // Only the context is checked, but the setting is dereferenced on the next lines, so it
        // must be non-null as well.
        if (context == null)
            throw new NullPointerException("context can't be null");

        mContext = context;
        mListener = listener;
        mSettingData = subtitlesetting;
        // The stored index is shifted by one because adapter row 0 is the "no subtitle" entry: a
        // stored 2 selects row 3, and a stored -1 selects row 0.
        mPrevSubtitleIndex = mSettingData.mSubtitleSelectedIndex + 1;
        mSelSubtitleIndex = mPrevSubtitleIndex;

        // The list is wrapped in a horizontal wrap-content LinearLayout, which becomes the
        // dialog's custom view.
        final LinearLayout opitonList = new LinearLayout(mContext);
        opitonList.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        opitonList.setOrientation(LinearLayout.HORIZONTAL);

        mListView = new HtcListView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(lp);
        opitonList.addView(mListView);

        mbuilder = new HtcAlertDialog.Builder(mContext);
        mbuilder.setTitle(R.string.menu_subtitle);
        mbuilder.setCancelable(false);
        mbuilder.setPositiveButton(android.R.string.ok, mPositiveClickListener);
        mbuilder.setNegativeButton(android.R.string.cancel, mNegativeClickListener);
        mbuilder.setView(opitonList);

        mSubtitleAdapter = new SubtitleMenuAdapter(mContext, mSettingData.mSubtitleNameList);

        mListView.setAdapter(mSubtitleAdapter);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setDivider(mContext.getResources().getDrawable(R.drawable.video_list_divider));
        mListView.setOnItemClickListener(mOnListItemClickListener);

        // The dialog is created here so its window exists for the full-screen flag below. If
        // changing the attributes fails, the error is logged and the dialog is still used without
        // the flag.
        mDialog = mbuilder.create();

        try{
            // show the dialog window in full screen
            final Window window = mDialog.getWindow();
            final WindowManager.LayoutParams lparams = window.getAttributes();
            lparams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(lparams);
        }catch(Exception e){
            e.printStackTrace();
            LOG.W(TAG, "Change dialog window attributes fail.");
        }
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setOnCancelListener(mOnCancelListener);
    }

    /**
     * Redraws the list view without changing its data; each row's checked state is read again from
     * mSelSubtitleIndex.
     */
    public void invalidate(){
        if( mListView != null)
            mListView.invalidate();
    }

    /**
     * Row 0 is always the "no subtitle" string and rows 1..n are the given names, so the count is
     * the number of names plus one and never zero.
     */
    private class SubtitleMenuAdapter extends BaseAdapter {
        private final Context mContext;
        private final LayoutInflater mInflater;
        private String[] mSubtitleList;

        public SubtitleMenuAdapter(Context context, String[] subtitlelist) {
            mContext = context;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            loadListItemResource(subtitlelist);
        }

        /**
         * Null or empty input leaves only the "no subtitle" entry. For example, three names give a
         * four-entry array with the names at 1..3.
         */
        private void loadListItemResource(String[] listdata) {
            int size = 0;
            if (listdata != null)
                size = listdata.length;
            mSubtitleList = new String[size + 1];
            mSubtitleList[0] = mContext.getResources().getString(R.string.no_subtitle_show);
            if (size == 0)
                return;
            for (int i = 0; i < size; i++) {
                mSubtitleList[i+1] = listdata[i];
            }
        }

        @Override
        public int getCount() {
            return mSubtitleList.length;
        }

        @Override
        public Object getItem(int position) {
            Object item = null;
            // Positions at or past the count yield null instead of an array index error.
            if (position < getCount())
                item = mSubtitleList[position];

            return item;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every property below is set again on each call,
            // including the checked state, or a reused row would keep stale values.
            if(convertView ==null)
                convertView = mInflater.inflate(R.layout.subtitle_item_list, parent, false);

            HtcListItem2LineText subtitleName = (HtcListItem2LineText) convertView.findViewById(R.id.subtitle_name);
            HtcRadioButton radiobutton = (HtcRadioButton) convertView.findViewById(R.id.radio_btn);

            subtitleName.setPrimaryText(mSubtitleList[position]);

            radiobutton.setVisibility(View.VISIBLE);
            subtitleName.setSecondaryTextVisibility(View.GONE);

            // The radio button neither takes focus nor handles clicks, so taps reach the list row
            // and its item-click listener.
            radiobutton.setFocusable(false);
            radiobutton.setClickable(false);

            if(position == mSelSubtitleIndex)
                radiobutton.setChecked(true);
            else
                radiobutton.setChecked(false);

            // The callback fires for every row that gets bound, not only when the user scrolls.
            if( mListener != null)
                mListener.onScroll();

            return convertView;
        }
    }

    private DialogInterface.OnClickListener mPositiveClickListener
        = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Converts back to the setting's indexing: row 0 reports -1 and row 3 reports 2.
                if(mListener != null)
                    mListener.onResult(mSelSubtitleIndex-1);
            }
    };

    private DialogInterface.OnClickListener mNegativeClickListener
        = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel hides rather than dismisses, so the same dialog object can be shown again
                // later.
                hide();
            }
    };

    private AdapterView.OnItemClickListener mOnListItemClickListener = new  AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Nothing is reported here; the choice only takes effect when OK is pressed. The
            // data-set change makes every visible row rebind and move the radio check.
            mSelSubtitleIndex = position;
            mSubtitleAdapter.notifyDataSetChanged();
        }
    };

    public void show(){
        // Exceptions thrown while showing are printed and swallowed, so a failed show leaves the
        // caller running.
        try{
            if (mDialog != null) {
                mDialog.show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void dismiss(){
        // Each dismiss runs in its own try block, so a failure in the first one does not stop the
        // main dialog from being dismissed.
        try {
            if ( mEncodingHelper != null)
                mEncodingHelper.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide(){
      // Unlike dismiss, hide uses one shared try block. The isShowing check keeps hide from being
      // called on a dialog that is not visible.
      try {
          if (mEncodingHelper != null)
              mEncodingHelper.hide();

          if (mDialog != null && mDialog.isShowing()) {
              mDialog.hide();
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
    }

    private OnCancelListener mOnCancelListener = new OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            // A cancel takes the same path as the Cancel button: the dialog is hidden and no
            // result is reported.
            hide();
        }
    };
}
