/*
 * Shows a padded box, hidden at first, that holds one image: a two-layer fast-forward or rewind
 * icon. init loads the four icon layers once, adds the child ImageView and leaves the view GONE.
 * Callers pick an icon with setImageResource and toggle the box with show and hide.
 * getIconDrawable recolors the cached layers on each call and stacks the matching pair into a new
 * LayerDrawable, so all icons built here share those four drawables.
 */
package com.htc.videowidget.videoview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.UIHelper;

public class VideoSpeedIndicator extends RelativeLayout {
    /**
     * Type codes accepted by setImageResource; only the four nonzero codes produce an icon.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_FF1 = 1;
    public static final int TYPE_FF2 = 2;
    public static final int TYPE_RR1 = 3;
    public static final int TYPE_RR2 = 4;

    private ImageView mImgView = null;
    private Context mContext = null;
    /**
     * Icon layers loaded once in init; getIconDrawable sets color filters on these same instances
     * each time it builds an icon.
     */
    private Drawable mDrawable_F1 = null;
    private Drawable mDrawable_F2 = null;
    private Drawable mDrawable_R1 = null;
    private Drawable mDrawable_R2 = null;

    public VideoSpeedIndicator(Context context) {
        super(context);

        mContext = context;
        init();
    }

    public VideoSpeedIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        init();
    }

    public VideoSpeedIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        init();
    }

    /**
     * Returns a new two-layer icon for the type, or null when any of the four layers is missing or
     * the type has no icon.
     */
    private Drawable getIconDrawable(int type) {
        /* Layer drawable */
        int Category = UIHelper.getCategoryColor(mContext);
        // Holds the LayerDrawable for the matched type; it stays null when no branch matches.
        Drawable mDrawable = null;

        // All four layers must be loaded; a single null disables every type, not just the pair it
        // belongs to.
        if(mDrawable_F1!=null && mDrawable_F2!=null && mDrawable_R1!=null && mDrawable_R2 !=null) {
            if(type == TYPE_FF1) {
                // Level one: base layer white and top layer in the category color, so only part of
                // the icon is highlighted.
                mDrawable_F1.setColorFilter(Color.WHITE, Mode.SRC_IN);
                mDrawable_F2.setColorFilter(Category, Mode.SRC_IN);
                // Layer 0 fills the bounds and layer 1 is inset one pixel on each side; all four
                // types use this same arrangement.
                mDrawable = new LayerDrawable(new Drawable[] {
                        mDrawable_F1, mDrawable_F2
                });
                ((LayerDrawable)mDrawable).setLayerInset(0, 0,0,0,0);
                ((LayerDrawable)mDrawable).setLayerInset(1, 1,1,1,1);
                return mDrawable;
            } else if(type == TYPE_FF2) {
                // Level two tints both layers, so the whole icon takes the category color.
                mDrawable_F1.setColorFilter(Category, Mode.SRC_IN);
                mDrawable_F2.setColorFilter(Category, Mode.SRC_IN);
                mDrawable = new LayerDrawable(new Drawable[] {
                        mDrawable_F1, mDrawable_F2
                });
                ((LayerDrawable)mDrawable).setLayerInset(0, 0,0,0,0);
                ((LayerDrawable)mDrawable).setLayerInset(1, 1,1,1,1);
                return mDrawable;
            } else if(type == TYPE_RR1) {
                mDrawable_R1.setColorFilter(Color.WHITE, Mode.SRC_IN);
                mDrawable_R2.setColorFilter(Category, Mode.SRC_IN);
                mDrawable = new LayerDrawable(new Drawable[] {
                        mDrawable_R1, mDrawable_R2
                });
                ((LayerDrawable)mDrawable).setLayerInset(0, 0,0,0,0);
                ((LayerDrawable)mDrawable).setLayerInset(1, 1,1,1,1);
                return mDrawable;
            } else if(type == TYPE_RR2) {
                mDrawable_R1.setColorFilter(Category, Mode.SRC_IN);
                mDrawable_R2.setColorFilter(Category, Mode.SRC_IN);
                mDrawable = new LayerDrawable(new Drawable[] {
                        mDrawable_R1, mDrawable_R2
                });
                ((LayerDrawable)mDrawable).setLayerInset(0, 0,0,0,0);
                ((LayerDrawable)mDrawable).setLayerInset(1, 1,1,1,1);
                return mDrawable;
            }

        }

        // TYPE_NONE and any unknown code end here.
        return null;
    }

    private void init() {
        // Starts hidden; show must be called before the indicator appears.
        setVisibility(View.GONE);
        setFocusable(false);
        setClickable(false);

        setBackgroundResource(R.drawable.common_dialogbox_full_dark);
        // padding dimension of the indicator
        int padding = getResources().getDimensionPixelSize(R.dimen.video_indicator_padding);
        setPadding(padding, padding, padding, padding);

        // If resources are unavailable the layers stay null, and getIconDrawable then returns null
        // for every type.
        if(mContext != null && mContext.getResources() != null) {
            mDrawable_F1 = mContext.getResources().getDrawable(R.drawable.icon_btn_video_play_fastforward_1_dark_xxl);
            mDrawable_F2 = mContext.getResources().getDrawable(R.drawable.icon_btn_video_play_fastforward_2_dark_xxl);
            mDrawable_R1 = mContext.getResources().getDrawable(R.drawable.icon_btn_video_play_fastrewind_1_dark_xxl);
            mDrawable_R2 = mContext.getResources().getDrawable(R.drawable.icon_btn_video_play_fastrewind_2_dark_xxl);
        }

        mImgView = new ImageView(getContext());
        // TYPE_NONE yields null, so the image stays empty until setImageResource chooses an icon.
        mImgView.setImageDrawable(getIconDrawable(TYPE_NONE));

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mImgView.setLayoutParams(params);

        addView(mImgView);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Takes one of the TYPE_ codes, not a resource id, and rebuilds the layered icon on every
     * call.
     */
    public void setImageResource(int type) {
        if(mImgView != null) {
            mImgView.setImageDrawable(getIconDrawable(type));
        }

        // Invalidates the view even when mImgView is null.
        invalidate();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

}
