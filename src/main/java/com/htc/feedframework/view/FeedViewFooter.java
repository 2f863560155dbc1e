/*
 * Shows a single line of footer text, vertically centred and ellipsized at the end, with an
 * optional icon at its left. Each non-null icon, given as a Bitmap or Drawable, is bounded to the
 * stored icon size. That size starts at the density-based value from getIconPixelSize. The
 * WithoutRelayout setters set a flag that makes the overridden requestLayout drop the layout
 * request raised by attaching the icon.
 */
package com.htc.feedframework.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;

import com.htc.feedframework.IFeedView;

public class FeedViewFooter extends TextView implements IFeedView.Footer
{
    private static final float DEFAULT_ICON_SIZE_DP     = 14.0f;

    private int         m_nIconHeight;
    private int         m_nIconWidth;
    /**
     * True only while a WithoutRelayout setter is running; checked by requestLayout.
     */
    private boolean     m_bSuppressRelayout = false;

    public FeedViewFooter(Context context)
    {
        this(context, null);
    }

    public FeedViewFooter(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FeedViewFooter(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // the library's resources are the host application's, not a provider package context's
        Resources resources = context.getApplicationContext().getResources();

        int size = getIconPixelSize(context);
        m_nIconHeight = size;
        m_nIconWidth  = size;

        // shared resource dimension used as the default gap between icon and text
        setCompoundDrawablePadding(resources.getDimensionPixelSize(com.htc.R.dimen.feed_footer_drawable_padding));
        setEllipsize(TruncateAt.END);
        setMaxLines(1);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public static int getIconPixelSize(Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // Fixed sizes for the common densities, scaled default size otherwise
        switch (displayMetrics.densityDpi)
        {
        case 480: return 44;
        case 320: return 30;
        case 240: return 22;
        case 160: return 18;
        // Other densities scale 14 dp and round to nearest: density 1.33125 gives 14 × 1.33125 =
        // 18.64, plus 0.5 = 19.14, truncated to 19 px. The fixed cases don't follow this formula,
        // e.g. 160 dpi gives 18 rather than 14.
        default:  return (int)(0.5f + DEFAULT_ICON_SIZE_DP * displayMetrics.density);
        }
    }

    @Override
    public void requestLayout()
    {
        // setCompoundDrawables requests layout through this method, so while the flag is set the
        // view keeps its current measurements.
        if(!m_bSuppressRelayout)
        {
            super.requestLayout();
        }
    }

    @Override
    public void setFooterIcon(Bitmap bitmap)
    {
        Drawable drawable = null;

        if(bitmap != null)
        {
            drawable = new BitmapDrawable(getResources(), bitmap);
        }

        setFooterIcon(drawable);
    }

    @Override
    public void setFooterIcon(Drawable icon)
    {
        if(icon != null)
        {
            // Compound drawables draw at their own bounds, so the size must be set before
            // attaching; a null icon clears the left drawable.
            icon.setBounds(0, 0, m_nIconWidth, m_nIconHeight);
        }

        setCompoundDrawables(icon, null, null, null);
    }

    public void setFooterIconBitmapWithoutRelayout(Bitmap bitmap)
    {
        // The flag is reset straight after, so only this one icon change skips layout.
        m_bSuppressRelayout = true;
        setFooterIcon(bitmap);
        m_bSuppressRelayout = false;
    }

    public void setFooterIconDrawableWithoutRelayout(Drawable icon)
    {
        m_bSuppressRelayout = true;
        setFooterIcon(icon);
        m_bSuppressRelayout = false;
    }

    @Override
    public void setFooterText(CharSequence text)
    {
        setText(text);
    }

    public void setGapBetweenIconAndText(int nGap)
    {
        setCompoundDrawablePadding(nGap);
    }

    public void setIconSize(int nWidth, int nHeight)
    {
        m_nIconWidth  = nWidth;
        m_nIconHeight = nHeight;

        Drawable[] aCompoundDrawable = getCompoundDrawables();

        // Slot 0 is the left drawable that setFooterIcon sets; an icon already attached is resized
        // in place, and later icons take the new size from the fields.
        if(aCompoundDrawable[0] != null)
        {
            aCompoundDrawable[0].setBounds(0, 0, nWidth, nHeight);
        }
    }

}
