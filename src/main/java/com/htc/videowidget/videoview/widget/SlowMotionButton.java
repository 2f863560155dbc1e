/*
 * Shows the slow-motion button's icon in one of two tints and sets a matching spoken label. Each
 * constructor stores the context and loads one drawable. setIconResource picks the tint and label
 * by type: TYPE_ON gives the category color and TYPE_OFF gives white, while any other type clears
 * the icon and keeps the old label. show and hide switch the view between VISIBLE and GONE.
 */
package com.htc.videowidget.videoview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.UIHelper;
import com.htc.widget.HtcIconButton;

public class SlowMotionButton extends HtcIconButton {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_OFF = 1;
    public static final int TYPE_ON = 2;

    private Context mContext = null;
    private Drawable mDrawable_off = null;


    public SlowMotionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public SlowMotionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SlowMotionButton(final Context context) {
        super(context);
        mContext = context;
        init();
    }

    private Drawable getIconDrawable(int type) {
        int categoryColor = UIHelper.getCategoryColor(mContext);
        if (mDrawable_off == null) {
            return null;
        }

        if (mDrawable_off == null) {
            return null;
        }

        // The same Drawable instance is retinted on every call, so only the latest tint applies.
        if (type == TYPE_ON) {
            mDrawable_off.setColorFilter(categoryColor, PorterDuff.Mode.SRC_IN);
            return mDrawable_off;
        } else if (type == TYPE_OFF) {
            mDrawable_off.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            return mDrawable_off;
        }


        return null;
    }

    private void init() {
        if (mContext != null && mContext.getResources() != null) {
            // If the context or its resources are null, the drawable stays null and every type
            // yields no icon.
            mDrawable_off = mContext.getResources().getDrawable(R.drawable.icon_btn_slow_motion_dark_l);
        }
    }
    public void hide() {
        this.setVisibility(View.GONE);
    }

    @Override
    public void setIconResource(int type) {
        // TYPE_NONE changes no description, only the icon.
        if (type == TYPE_ON) {
            setContentDescription(mContext.getString(R.string.slowmotion_button_label));
        } else if (type == TYPE_OFF) {
            setContentDescription(mContext.getString(R.string.normalspeed_button_label));
        }
        this.setIconDrawable(getIconDrawable(type));
        this.invalidate();
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }
}
