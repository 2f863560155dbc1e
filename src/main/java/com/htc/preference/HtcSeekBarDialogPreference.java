/*
 * A click builds a new AlertDialog each time: onCreateDialogView makes a layout holding one
 * HtcSeekBar, onBindDialogView lets a subclass set it up, and this object listens to both buttons
 * and to dismissal. The last button clicked is remembered, and on dismissal it becomes
 * onDialogClosed(true) only for OK; Cancel, Back or any other dismissal report false.
 */
package com.htc.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.htc.widget.HtcSeekBar;

/**
 * A preference that a click opens as a dialog with a seek bar (id com.android.internal.R.id.seekbar)
 * and OK / Cancel; subclasses bind the bar and hear whether the dialog closed with OK.
 */
public class HtcSeekBarDialogPreference extends HtcPreference implements
        DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    private Dialog mDialog;
    private int mWhichButtonClicked;

    public HtcSeekBarDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.dialogPreferenceStyle);
    }

    /** The dialog while it shows, else null. */
    public Dialog getDialog() {
        return mDialog;
    }

    @Override
    protected void onClick() {
        // A second click while the dialog shows is ignored, so two dialogs never stack.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        // Reset on every open, so a dialog closed without a button, by Back or by an outside
        // touch, reports false instead of an earlier OK.
        mWhichButtonClicked = DialogInterface.BUTTON_NEGATIVE;
        View view = onCreateDialogView();
        onBindDialogView(view);
        mDialog = new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setView(view)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
        mDialog.setOnDismissListener(this);
        mDialog.show();
    }

    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(getContext());
        HtcSeekBar seekBar = new HtcSeekBar(getContext(), null);
        // Subclasses find the bar by this id in the view passed to onBindDialogView.
        seekBar.setId(com.android.internal.R.id.seekbar);
        layout.addView(seekBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    protected void onBindDialogView(View view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // AlertDialog calls the button listener before it dismisses itself, so onDismiss already
        // sees which button was pressed.
        mWhichButtonClicked = which;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared before the callback, so getDialog returns null inside onDialogClosed and the
        // next click opens a new dialog.
        mDialog = null;
        onDialogClosed(mWhichButtonClicked == DialogInterface.BUTTON_POSITIVE);
    }

    /** positiveResult: the dialog closed with OK. */
    protected void onDialogClosed(boolean positiveResult) {
    }
}
