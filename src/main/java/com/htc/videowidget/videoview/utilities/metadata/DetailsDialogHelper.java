/*
 * Manages a single metadata details dialog. setMeta must come before show: the first call stores
 * the metadata, builds the dialog with its list adapter and sets the fullscreen flag, and later
 * calls pass the new metadata to the same adapter and refresh it. show and dismiss do nothing
 * while no dialog exists.
 */
package com.htc.videowidget.videoview.utilities.metadata;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.HtcPlayerUtil;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.widget.HtcAlertDialog;

/**
 * To manage metadata details dialog.
 *
 * @hide
 */
public class DetailsDialogHelper {

    private static final String TAG = DetailsDialogHelper.class.getName();
    private DetailsDialogAdapter mDetailsAdapter;
    private IMetaData mMeta;
    private HtcAlertDialog mDialog;
    private Context mContext;
    private ListView mListView;

    public DetailsDialogHelper(Context context) {
        mContext = context;
    }

    /**
     * Returns null when resources are unavailable; mDialog then stays null, and the next setMeta
     * tries again.
     */
    private HtcAlertDialog createDialog() {
        Resources res = HtcPlayerUtil.getResource(mContext);
        if (res == null) {
            LOG.D(TAG, "[createDialog] res is null");
            return null;
        }

        HtcAlertDialog.Builder builder = new HtcAlertDialog.Builder(mContext);
        builder.setTitle(res.getString(R.string.audiobooks_detail));

        // Inflate the details layout from XML
        View view = LayoutInflater.from(mContext).inflate(R.layout.details_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.DetailsListView);

        // The adapter is built from mMeta here, which is why setMeta stores mMeta before calling
        // this.
        if (null == mDetailsAdapter) {
            mDetailsAdapter = new DetailsDialogAdapter(mContext, mMeta);
        }
        listView.setAdapter(mDetailsAdapter);
        mDetailsAdapter.notifyDataSetChanged();

        builder.setView(view, 0, 0, 0, 0);

        builder.setCancelable(true);
        builder.setPositiveButton(res.getString(R.string.video_btn_add_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        return builder.create();
    }

    public void dismiss() {
        if(mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void setMeta(IMetaData meta) {
        mMeta = meta;
        if (mDialog == null) {
            mDialog = createDialog();

            try{
                Window window = mDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();

                // Adds the fullscreen flag to the dialog window; any failure is logged and the
                // dialog is kept without it.
                lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;

                window.setAttributes(lp);
            }catch (Exception e) {
                e.printStackTrace();
                LOG.W(TAG, "Change dialog window attributes fail.");
            }
        }

        // On the first call the adapter already exists from createDialog, so this branch still
        // refreshes it; it is null only if createDialog returned early.
        if (mDetailsAdapter == null) {
            mDetailsAdapter = new DetailsDialogAdapter(mContext, mMeta);
        } else {
            mDetailsAdapter.setMeta(mMeta);
            mDetailsAdapter.notifyDataSetChanged();
        }
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }
}
