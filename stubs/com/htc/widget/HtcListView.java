/*
 * Stand-in for the maker's list view (com.htc.widget), which no registry serves: a ListView whose
 * dividers, once a divider controller is set, are drawn only below the rows it gives a type other
 * than 0.
 */
package com.htc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class HtcListView extends ListView {

    private IDividerController mDividerController;
    private Drawable mControlledDivider;

    public HtcListView(Context context) {
        super(context);
    }

    public HtcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerController(IDividerController controller) {
        if (mDividerController == null && controller != null) {
            // The list keeps the divider's space; this view draws the divider itself.
            int height = getDividerHeight();
            mControlledDivider = getDivider();
            setDivider(null);
            setDividerHeight(height);
        }
        mDividerController = controller;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDividerController == null || mControlledDivider == null) {
            return;
        }
        int height = getDividerHeight();
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount() - 1; i++) {
            if (mDividerController.getDividerType(first + i) != 0) {
                View child = getChildAt(i);
                mControlledDivider.setBounds(getPaddingLeft(), child.getBottom(),
                        getWidth() - getPaddingRight(), child.getBottom() + height);
                mControlledDivider.draw(canvas);
            }
        }
    }
}
