/*
 * Stand-in for the maker's share dialog click handler (com.htc.widget), which no registry serves:
 * hands a click on a row of the share target list on to the caller's listener.
 */
package com.htc.widget;

import android.content.DialogInterface;

public class HtcShareViaDialogOnClickListener implements DialogInterface.OnClickListener {

    private final HtcShareViaMultipleAdapter mAdapter;
    private final DialogInterface.OnClickListener mListener;

    public HtcShareViaDialogOnClickListener(HtcShareViaMultipleAdapter adapter,
            DialogInterface.OnClickListener listener) {
        mAdapter = adapter;
        mListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mListener != null && which >= 0 && which < mAdapter.getCount()) {
            mListener.onClick(dialog, which);
        }
    }
}
