/*
 * Builds a dialog that lists charsets and shows how each one decodes the current subtitle, so the
 * user can pick an encoding. The constructor fills the charset table and starts PreInitAsyncTask
 * at once, showing a progress dialog. The task's background step builds EncodingAdapter, which
 * decodes the subtitle bytes once per charset. The task's completion step then builds the dialog
 * through initUI(). A show() call made while loading is remembered in mbShow and replayed when
 * loading finishes. Picking a row reports the charset code to IEncodingListCallback and hides the
 * dialog so it can be shown again later.
 */
package com.htc.videowidget.videoview.utilities.subtitle.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.htc.app.HtcProgressDialog;
import com.htc.videowidget.common.Constants;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.subtitle.SubtitleSetting;
import com.htc.videowidget.videoview.utilities.subtitle.parser.SubtitleParse;
import com.htc.widget.HtcAlertDialog;
import com.htc.widget.HtcListItem2LineText;
import com.htc.widget.HtcListView;
import com.htc.widget.HtcRadioButton;

import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.ArrayList;

class EncodingListDialogHelper {
    /**
     * Loop bound for the charset table; it must equal the number of rows filled in setCharsetMap,
     * or the adapter loop would skip rows or index past the end.
     */
    private static final int CHARSET_SIZE = 36;
    private static final String TAG = "EncodingListDialogHelper";
    
    private PreInitAsyncTask mAsyncTask;
    /**
     * Each row holds a localized display label at index 0 and a Java charset name at index 1;
     * several rows can share one label.
     */
    private String[][] mCharsetMap;
	private Context mContext = null;
	private HtcAlertDialog mDialog;
	private EncodingAdapter mEncodingAdapter;
	private HtcListView mListView = null;
    private IEncodingListCallback mListener;
    private DialogInterface.OnClickListener mNegativeClickListener;
    DialogInterface.OnCancelListener mOnCancelListener;
    AdapterView.OnItemClickListener mOnListItemClickListener;
	/**
	 * Set by show() while the loading task is still running, so that onPostExecute can open the
	 * dialog once it is built.
	 */
	private boolean mbShow;
	private HtcAlertDialog.Builder mbuilder = null;
	/**
	 * Supplies the subtitle path, raw bytes, byte-array type and current charset; the adapter may
	 * overwrite its charset with Unicode.
	 */
	private SubtitleSetting mSettingData;
	
	
	/**
	 * The charset passed is the code name of the chosen row, or "UTF-8" when no row could be
	 * resolved.
	 */
	public interface IEncodingListCallback {
        /**
         * Called when charset is changed.
         */
        void onCharsetChange(String charset);
    }

	/**
	 * A task will show progress dialog and init dialog.
	 */
	private class PreInitAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created in onPreExecute and dismissed on completion or cancel; it is non-cancelable, so
         * the user waits while the charsets are tried.
         */
        private HtcProgressDialog mProgressDialog = null;

        @Override
        protected Void doInBackground(Void... unused) {
            LOG.D(TAG, "PreInitAsyncTask::doInBackground()");
            
            // The adapter's constructor does all the decoding, so building it here keeps up to 36
            // decode-and-parse passes off the UI thread.
            mEncodingAdapter = new EncodingAdapter(mContext);
            
            return null;
        }

        /**
         * Like the overload below, it hides the progress dialog and clears mAsyncTask, so a later
         * show() goes straight to the dialog instead of waiting on the task.
         */
        protected void onCancelled() {
            LOG.D(TAG, "PreInitAsyncTask::onCancelled()");
            hideProgressDialog();
            mAsyncTask = null;
        }

        @Override
        protected void onCancelled(Void result) {
            if (LOG.isDebug()) {
                LOG.D(TAG, "PreInitAsyncTask::onCancelled(), result = " + result);
            }
            hideProgressDialog();
            mAsyncTask = null;
        }

        @Override
        protected void onPostExecute(Void result) {
            LOG.D(TAG, "PreInitAsyncTask::onPostExecute()");
            // The dialog can only be built once the adapter exists, because initUI attaches
            // mEncodingAdapter to the list.
            initUI();
            hideProgressDialog();
            // Cleared before calling show(), because show() checks mAsyncTask; without this order
            // the pending request would just be deferred again.
            mAsyncTask = null;
            if (mbShow) {
                show();
            }
        }

        protected void onPreExecute() {
            LOG.D(TAG, "PreInitAsyncTask::onPreExecute()");
            showProgressDialog();
        }

        /**
         * Exceptions are caught because the progress dialog may be dismissed after its window is
         * already gone.
         */
        private void hideProgressDialog() {
            try {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void showProgressDialog() {
            try {
                mProgressDialog = new HtcProgressDialog(mContext);
                mProgressDialog.setMessage(mContext.getString(R.string.video_encoding_loading));
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * Adapter of charset list.
	 */
    private class EncodingAdapter extends BaseAdapter {
        /**
         * Shadows the outer mContext but holds the same Context passed in by the task.
         */
        private final Context mContext;
        private final LayoutInflater mInflater;
        private ArrayList<EncodingListItem> mListItem = null;

        public EncodingAdapter(Context context) {
            super();
            mContext = context;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            loadListItemResource();
        }

        /*
         * Decodes the subtitle data with every known charset and keeps the
         * charsets that yield a non-empty first subtitle.
         */
        private void loadListItemResource() {
            // With no settings, or no path, bytes or charset, mListItem stays null and getCount()
            // reports an empty list.
            if (mSettingData == null) {
                return;
            }

            String path = mSettingData.mSubtitleFilePath;
            byte[] bArray = mSettingData.mSubtitleByteArray;
            int bArrayType = mSettingData.mSubtitleByteArrayType;
            
            android.util.Log.w(TAG, "path = " + path);
            android.util.Log.w(TAG, "bArray = " + bArray);
            android.util.Log.w(TAG, "bArrayType = " + bArrayType);

            if (path == null || bArray == null) {
                return;
            }

            String baseCharsetCodeName = mSettingData.mSubtitleCharSet;
            if (baseCharsetCodeName == null) {
                return;
            }
            
            // An invalid current charset name is treated as empty and falls back to Unicode below
            try {
                Charset.forName(baseCharsetCodeName);
            } catch (IllegalArgumentException e) {
                baseCharsetCodeName = "";
            }
            // A single parser is reused for every charset; clearSubtitle() resets it between
            // accepted rows.
            SubtitleParse parser = new SubtitleParse(mContext, path, null, null);
            String firstSubtitle = null;

            // A current charset that is empty, or was rejected just above, is replaced by Unicode
            // in both the local name and the shared settings, so one row can still be preselected.
            if (baseCharsetCodeName.isEmpty() || baseCharsetCodeName == null
                      || baseCharsetCodeName == "") {
                mSettingData.mSubtitleCharSet = Constants.CHARSET_UNICODE;
                baseCharsetCodeName = Constants.CHARSET_UNICODE;
            }

            mListItem = new ArrayList<EncodingListItem>();
            // For each table row, the bytes are decoded with that charset and the row is kept only
            // if the first subtitle text is non-empty.
            for (int i = 0; i < CHARSET_SIZE; i++) {
                EncodingListItem item = new EncodingListItem(mCharsetMap[i][0], mCharsetMap[i][1]);
                Charset tmpCharset = Charset.forName(mCharsetMap[i][1]);
                
                 android.util.Log.w(TAG, "tmpCharset = " + tmpCharset);

                // firstSubtitle is declared outside the loop, so if the bytes are empty it keeps
                // the value from the previous row.
                if (bArray != null && bArray.length > 0) {
                    byte[] buffer = bArray;
                    String inputStr = new String(buffer, tmpCharset);

                    // Type 0 means the bytes are a whole subtitle file that must be parsed; any
                    // other type is treated as the subtitle text itself.
                    if (bArrayType == 0) {
                        if (path != null) {
                            parser.setSubtitleFile(inputStr);
                            // The pattern must match the whole lowercased path, so it accepts
                            // paths ending in "srt" such as "/sdcard/movie.SRT", while SAMI is
                            // detected anywhere in the path by ".sami" or ".smi".
                            if (path.toLowerCase().matches(".*srt")) {
                                parser.parseSRTSubtitle(true);
                            } else  if ((path.toLowerCase().contains(".sami"))
                                 || (path.toLowerCase().contains(".smi"))) {
                                parser.parseSMISubtitle(true);
                            }
                            firstSubtitle = parser.getSubtitle(0);
                        }
                    } else {
                        firstSubtitle = inputStr.trim();
                    }
                }
                
                Log.e(TAG, "firstSubtitleText = " + firstSubtitle);

                // Rows whose decoding yields no first subtitle are left out of the list entirely.
                if (firstSubtitle == null || firstSubtitle.equals("")) {
                    // Not support
                    if (LOG.isDebug()) {
                        LOG.D(TAG, "["+mCharsetMap[i][1]+"] Not support");
                    }
                    continue;
                }
                item.setFirstSubtitle(firstSubtitle);

                // The comparison ignores case, so a stored charset of "big5" preselects the "Big5"
                // row; more than one row is selected only if the table repeats a code.
                if (mCharsetMap[i][1].equalsIgnoreCase(baseCharsetCodeName)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                parser.clearSubtitle();
                mListItem.add(item);
            }
        }

        @Override
        public int getCount() {
            if (mListItem != null) {
                return mListItem.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (mListItem != null) {
                return mListItem.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the list recycles a row and inflates subtitle_item_list only for
         * new rows.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;
            if (convertView != null) {
                view = convertView;
            } else {
                view = mInflater.inflate(R.layout.subtitle_item_list, parent, false);
            }

            HtcListItem2LineText topLine = (HtcListItem2LineText) view
                    .findViewById(R.id.subtitle_name);
            HtcRadioButton subtitleRadioBtn = (HtcRadioButton) view
                    .findViewById(R.id.radio_btn);
            // A focusable or clickable child in a list row would take the touch, so the radio
            // button is made passive and the row click reaches mOnListItemClickListener.
            subtitleRadioBtn.setFocusable(false);
            subtitleRadioBtn.setClickable(false);
            EncodingListItem item = (EncodingListItem) getItem(position);
            
            if (item != null) {
                // The primary line reads like "label (Windows-1256)", and the secondary line
                // previews the subtitle decoded with that charset.
                topLine.setPrimaryText(item.getName() + " (" + item.getCode() + ")");
                topLine.setSecondaryText(item.getFirstSubtitle());
                if (item.isSelected() == false) {
                    subtitleRadioBtn.setChecked(false);
                } else {
                    subtitleRadioBtn.setChecked(true);
                }
            }

            return view;
        }

    }
    
    /**
     * Constructor
     * @param context
     * @param setting
     * @param listener
     */
    public EncodingListDialogHelper(Context context, SubtitleSetting setting, IEncodingListCallback listener) {
        // Every field is reset before the listeners are built and the context is checked.
        mContext = null;
        mListView = null;
        mEncodingAdapter = null;
        mDialog = null;
        mbuilder = null;
        mListener = null;
        mbShow = false;
        // These rows are replaced by the 36 rows that setCharsetMap copies in below.
        mCharsetMap = (String[][]) Array.newInstance(String.class, 36, 1);
        mSettingData = null;
        mAsyncTask = null;
        // The Cancel button fully dismisses the dialog, while a row click or an outside touch only
        // hides it.
        mNegativeClickListener = new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        };
        // Looks up the clicked row's charset code, reports it to the listener, then hides the
        // dialog.
        mOnListItemClickListener = new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String chSetName = null;
                if (mEncodingAdapter != null) {
                    EncodingListItem item = (EncodingListItem) mEncodingAdapter.getItem(position);
                    if (item != null) {
                        chSetName = item.getCode();
                    }
                    if (LOG.isDebug()) {
                        LOG.D(TAG, "Set SharsetCodeName success: " + chSetName);
                    }
                }

                // Falls back to "UTF-8" when the adapter or the row at that position is missing,
                // so the callback never gets null.
                if (chSetName == null) {
                    if (LOG.isDebug()) {
                        LOG.W(TAG, "Set CharsetCodeName fail, reset to UTF-8");
                    }
                    chSetName = "UTF-8";
                }

                // trigger listener's callback
                if (mListener != null) {
                    mListener.onCharsetChange(chSetName);
                }
                hide();
            }
        };
        mOnCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                hide();
            }
        };
        
        // The check comes after the listeners are created, but before anything reads the context.
        if (context == null) {
            throw new NullPointerException("context can't be null");
        }
        mContext = context;
        mListener = listener;
        mSettingData = setting;
        // The table must be filled before the task starts, because the adapter loop reads
        // mCharsetMap on the background thread.
        setCharsetMap(mContext);
        // Loading starts as soon as the helper is constructed, so callers may call show() right
        // away and it will wait for the load.
        mAsyncTask = (PreInitAsyncTask) new PreInitAsyncTask().execute(null, null, null);
    }

    /**
     * Wraps a full-size list in a horizontal LinearLayout and uses that as the custom view of an
     * alert dialog with a Cancel button.
     */
    private void initUI() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);

        mListView = new HtcListView(mContext);
        LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(llLp);
        layout.addView(mListView);

        // Show dialog
        mbuilder = new HtcAlertDialog.Builder(mContext);
        mbuilder.setTitle(R.string.encoding_list_label);
        // The back key does not cancel, but setCanceledOnTouchOutside below lets an outside touch
        // cancel, and that is routed to hide().
        mbuilder.setCancelable(false);        
        mbuilder.setNegativeButton(android.R.string.cancel, mNegativeClickListener);
        mbuilder.setView(layout);

        // Init listview
        if (mEncodingAdapter != null) {
            mListView.setAdapter(mEncodingAdapter);
        }
        // A zero cache color hint is transparent, so scrolling does not paint an opaque background
        // behind the rows.
        mListView.setCacheColorHint(0);
        mListView.setDivider(mContext.getResources().getDrawable(R.drawable.video_list_divider));
        mListView.setOnItemClickListener(mOnListItemClickListener);
        mDialog = mbuilder.create();
        try {
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Adds the fullscreen flag to the dialog window while keeping its other attributes; a
            // failure here is logged and the dialog still works.
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            dialogWindow.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.W(TAG, "Change dialog window attributes fail.");
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(mOnCancelListener);
    }

    /**
     * Builds the rows in a local array, grouped by display label, then copies them into
     * mCharsetMap.
     */
    private void setCharsetMap(Context context) {
        String[][] charsetMap = new String[36][];
        
		// A new two-element array is made for each row, because every row keeps its own array
		// reference.
		String[] entry = new String[2];
		entry[0] = context.getString(R.string.charset_arabic);
		entry[1] = "ISO-8859-" + "6";
		charsetMap[0] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_arabic);
		entry[1] = "Windows-" + "1256";
		charsetMap[1] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_baltic);
		entry[1] = "ISO-8859-" + "13";
		charsetMap[2] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_baltic);
		entry[1] = "ISO-8859-" + "4";
		charsetMap[3] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_baltic);
		entry[1] = "Windows-" + "1257";
		charsetMap[4] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_celtic);
		entry[1] = "ISO-8859-" + "14";
		charsetMap[5] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_central_european);
		entry[1] = "ISO-8859-" + "2";
		charsetMap[6] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_central_european);
		entry[1] = "Windows-" + "1250";
		charsetMap[7] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_china);
		entry[1] = "GBK";
		charsetMap[8] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_china);
		entry[1] = "gb18030";
		charsetMap[9] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_tw);
		entry[1] = "Big5";
		charsetMap[10] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_tw);
		entry[1] = "Big5-HKSCS";
		charsetMap[11] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_cyrillic);
		entry[1] = "ISO-8859-" + "5";
		charsetMap[12] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_cyrillic);
		entry[1] = "KOI8-R";
		charsetMap[13] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_cyrillic);
		entry[1] = "KOI8-U";
		charsetMap[14] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_cyrillic);
		entry[1] = "Windows-" + "1251";
		charsetMap[15] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_greek);
		entry[1] = "ISO-8859-" + "7";
		charsetMap[16] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_greek);
		entry[1] = "Windows-" + "1253";
		charsetMap[17] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_hebrew);
		entry[1] = "ISO-8859-" + "8";
		charsetMap[18] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_hebrew);
		entry[1] = "ISO-8859-" + "8-I";
		charsetMap[19] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_hebrew);
		entry[1] = "Windows-" + "1255";
		charsetMap[20] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_japanese);
		entry[1] = "EUC-JP";
		charsetMap[21] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_japanese);
		entry[1] = "ISO-2022-JP";
		charsetMap[22] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_japanese);
		entry[1] = "Shift_JIS";
		charsetMap[23] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_korean);
		entry[1] = "EUC-KR";
		charsetMap[24] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_nordic);
		entry[1] = "ISO-8859-" + "10";
		charsetMap[25] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_south_european);
		entry[1] = "ISO-8859-" + "3";
		charsetMap[26] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_thai);
		entry[1] = "TIS-620";
		charsetMap[27] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_turkish);
		entry[1] = "Windows-" + "1254";
		charsetMap[28] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_unicode);
		entry[1] = "UTF-8";
		charsetMap[29] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_unicode);
		entry[1] = "UTF-16LE";
		charsetMap[30] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_vietnamese);
		entry[1] = "Windows-" + "1258";
		charsetMap[31] = entry; 
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_western);
		entry[1] = "ISO-8859-" + "1";
		charsetMap[32] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_western);
		entry[1] = "ISO-8859-" + "15";
		charsetMap[33] = entry;
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_western);
		entry[1] = "Windows-" + "1252";
		charsetMap[34] = entry;
		
		entry = new String[2];
		entry[0] = context.getString(R.string.charset_western);
		entry[1] = "Macintosh";
		charsetMap[35] = entry;		

        // Copies the 36 row references into mCharsetMap; the table length and CHARSET_SIZE must
        // stay equal.
        System.arraycopy(charsetMap, 0, mCharsetMap, 0, 36);
    }

    /**
     * Cancels any load still running and dismisses the dialog; exceptions from a dialog whose
     * window is gone are caught and printed.
     */
    public void dismiss() {
        try {
            if (mAsyncTask != null) {
                mAsyncTask.cancel(true);
            }

            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
  
    /**
     * Cancels any pending load and hides a showing dialog without dismissing it, so a later show()
     * can display it again.
     */
    public void hide() {
        LOG.D(TAG, "hide");
        try {
            if (mAsyncTask != null) {
                mAsyncTask.cancel(true);
            }
            // Only a dialog that is currently showing is hidden, so repeated calls do nothing.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
    /**
     * Shows the dialog at once when no load is running; otherwise it only records the request.
     */
    public void show() {
        LOG.I(TAG, "show");
        // mAsyncTask is null after completion or cancel, and FINISHED covers the moment after the
        // task ends but before the field is cleared.
        if (mAsyncTask == null || mAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            try {
                if (mDialog != null) {
                    mDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LOG.D(TAG, "show, delay.");
            // onPostExecute reads this flag and calls show() again once the dialog has been built.
            mbShow = true;
        }
    }
}
