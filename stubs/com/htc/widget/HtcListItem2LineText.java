/*
 * Stand-in for the maker's two-line list text (com.htc.widget), which no registry serves: a
 * vertical LinearLayout holding a primary and a secondary TextView.
 */
package com.htc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HtcListItem2LineText extends LinearLayout {

    private final TextView mPrimary;
    private final TextView mSecondary;
    private int mItemMode;

    public HtcListItem2LineText(Context context) {
        this(context, (AttributeSet) null);
    }

    public HtcListItem2LineText(Context context, int itemMode) {
        this(context, (AttributeSet) null);
        mItemMode = itemMode;
    }

    public HtcListItem2LineText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPrimary = new TextView(context);
        mPrimary.setTextAppearance(android.R.style.TextAppearance_Medium);
        mSecondary = new TextView(context);
        mSecondary.setTextAppearance(android.R.style.TextAppearance_Small);
        addView(mPrimary);
        addView(mSecondary);
    }

    public String getPrimaryText() {
        return mPrimary.getText().toString();
    }

    public void setPrimaryText(CharSequence text) {
        mPrimary.setText(text);
    }

    public void setSecondaryText(CharSequence text) {
        mSecondary.setText(text);
    }

    public void setSecondaryTextVisibility(int visibility) {
        mSecondary.setVisibility(visibility);
    }

    /** Applies a text appearance style resource to the primary line. */
    public void setPrimaryTextStyle(int styleResId) {
        mPrimary.setTextAppearance(styleResId);
    }

    public TextView getPrimaryTextView() {
        return mPrimary;
    }

    public TextView getSecondaryTextView() {
        return mSecondary;
    }

    /** Keeps the row mode that the list asks for. */
    public void notifyItemMode(int itemMode) {
        mItemMode = itemMode;
    }
}
