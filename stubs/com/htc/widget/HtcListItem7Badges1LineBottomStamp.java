/*
 * Stand-in for the maker's badge row (com.htc.widget), which no registry serves: a horizontal
 * LinearLayout with seven badge images, each shown only while its state is on, and a text stamp.
 */
package com.htc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HtcListItem7Badges1LineBottomStamp extends LinearLayout {

    private static final int BADGE_COUNT = 7;

    private final ImageView[] mBadges = new ImageView[BADGE_COUNT];
    private final TextView mStamp;

    public HtcListItem7Badges1LineBottomStamp(Context context) {
        this(context, null);
    }

    public HtcListItem7Badges1LineBottomStamp(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BADGE_COUNT; i++) {
            mBadges[i] = new ImageView(context);
            mBadges[i].setVisibility(GONE);
            addView(mBadges[i]);
        }
        mStamp = new TextView(context);
        addView(mStamp);
    }

    public void setBadgesVerticalCenter(boolean center) {
        setGravity(center ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM);
    }

    public void setBadgeImageResource(int index, int resId) {
        mBadges[index].setImageResource(resId);
    }

    public void setBadgeState(int index, boolean on) {
        mBadges[index].setVisibility(on ? VISIBLE : GONE);
    }

    /** A null or empty stamp hides it. */
    public void setTextStamp(CharSequence stamp) {
        mStamp.setText(stamp);
        mStamp.setVisibility(stamp == null || stamp.length() == 0 ? GONE : VISIBLE);
    }
}
