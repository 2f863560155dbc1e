/*
 * Stand-in for the maker's progress dialog (com.htc.app), which no registry serves: the platform
 * ProgressDialog.
 */
package com.htc.app;

import android.app.ProgressDialog;
import android.content.Context;

public class HtcProgressDialog extends ProgressDialog {

    public HtcProgressDialog(Context context) {
        super(context);
    }
}
