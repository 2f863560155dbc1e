/*
 * Stand-in for the maker's multi seek bar dialog (com.htc.widget), which no registry serves: a
 * platform Dialog (its callers only show and dismiss it).
 */
package com.htc.widget;

import android.app.Dialog;
import android.content.Context;

public class HtcMultiSeekBarDialog extends Dialog {

    public HtcMultiSeekBarDialog(Context context) {
        super(context);
    }
}
