/*
 * Stand-in for the maker's popup container (com.htc.widget), which no registry serves: a
 * PopupWindow shown above its anchor that can follow the thumb of a seek bar.
 */
package com.htc.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSeekBar;
import android.widget.PopupWindow;

public class HtcPopupContainer extends PopupWindow {

    private int mAlignType;

    public HtcPopupContainer(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Keeps how the popup is aligned to its anchor. */
    public void setAlignType(int alignType) {
        mAlignType = alignType;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor, 0, -anchor.getHeight() - contentHeight());
    }

    /** Moves the popup over the point of the anchor that stands for the progress value. */
    public void updatePopupPosition(View anchor, int progress) {
        int x = 0;
        if (anchor instanceof AbsSeekBar) {
            AbsSeekBar bar = (AbsSeekBar) anchor;
            int track = anchor.getWidth() - anchor.getPaddingLeft() - anchor.getPaddingRight();
            int range = bar.getMax() - bar.getMin();
            if (range > 0) {
                x = anchor.getPaddingLeft() + (int) ((long) track * (progress - bar.getMin()) / range);
            }
        }
        View content = getContentView();
        int half = content != null ? content.getWidth() / 2 : 0;
        if (isShowing()) {
            update(anchor, x - half, -anchor.getHeight() - contentHeight(), -1, -1);
        }
    }

    public boolean isShown() {
        return isShowing();
    }

    private int contentHeight() {
        View content = getContentView();
        return content != null ? content.getHeight() : 0;
    }
}
