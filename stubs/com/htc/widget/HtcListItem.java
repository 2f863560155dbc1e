/*
 * Stand-in for the maker's list row container (com.htc.widget), which no registry serves: a
 * horizontal LinearLayout that can draw a colour bar along its left edge.
 */
package com.htc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HtcListItem extends LinearLayout {

    private static final int COLOR_BAR_WIDTH_DP = 4;

    private final Paint mColorBarPaint = new Paint();
    private boolean mColorBarEnabled;

    public HtcListItem(Context context) {
        this(context, null);
    }

    public HtcListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setColorBarEnabled(boolean enabled) {
        mColorBarEnabled = enabled;
        invalidate();
    }

    /** Sets the colour of the bar; the two flags of the maker's styles are not drawn here. */
    public void setColorBarStyle(int color, boolean flag1, boolean flag2) {
        mColorBarPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mColorBarEnabled) {
            float width = COLOR_BAR_WIDTH_DP * getResources().getDisplayMetrics().density;
            canvas.drawRect(0, 0, width, getHeight(), mColorBarPaint);
        }
    }
}
