/*
 * Static UI helpers that read the action bar height, with one cache for portrait and one for every
 * other orientation, the theme's category color, and the navigation bar's landscape width and
 * portrait height from the platform's own dimension resources.
 */
package com.htc.videowidget.videoview.utilities;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.htc.util.ActionBarUtil;
import com.htc.videowidget.res.R;

/**
 * The utility class for UI
 * @hide
 */
public class UIHelper {
	private static String TAG = UIHelper.class.getSimpleName();
	/**
	 * -1 means "not read yet"; once a real value is stored it is kept for the life of the process,
	 * even if the context or theme changes.
	 */
	private static int miPortraitActionBarHeight = -1;
	private static int miLandscapeActionBarHeight = -1;
	
	public static int getActionBarHeight(Context context) {
		// A null context yields 0 instead of throwing, so callers can use the result directly in
		// layout math.
		if (null == context) {
			LOG.W(TAG, "getActionBarHeight(), context is Null. Return ActionBar Height = 0.");
			return 0;
		}
		int iOrientation = context.getResources().getConfiguration().orientation;

		if (Configuration.ORIENTATION_PORTRAIT == iOrientation) {
			if (-1 == miPortraitActionBarHeight) {
				miPortraitActionBarHeight = ActionBarUtil.getActionBarHeight(context, false);;
				if (LOG.isDebug()) { LOG.D(TAG, "getActionBarHeight(), Get ActionBar's Height From Resource = "+miPortraitActionBarHeight); }
				// Negative results are clamped to 0 so that -1 is never stored, which would make
				// every later call query ActionBarUtil again.
				if (miPortraitActionBarHeight < 0) miPortraitActionBarHeight = 0;
			}
			if (LOG.isDebug()) { LOG.D(TAG, "getActionBarHeight(), ORIENTATION_PORTRAIT, ActionBar's Height = "+miPortraitActionBarHeight); }
			
			return miPortraitActionBarHeight;
		} else {
			if (-1 == miLandscapeActionBarHeight) {			
				miLandscapeActionBarHeight = ActionBarUtil.getActionBarHeight(context, false);;
				if (LOG.isDebug()) { LOG.D(TAG, "getActionBarHeight(), Get ActionBar's Height From Resource = "+miLandscapeActionBarHeight); }
				if (miLandscapeActionBarHeight < 0) miLandscapeActionBarHeight = 0;
			}
			if (LOG.isDebug()) { LOG.D(TAG, "getActionBarHeight(), ORIENTATION_LANDSCAPE, ActionBar's Height = "+miLandscapeActionBarHeight); }
			
			return miLandscapeActionBarHeight;
		}
	}

	public static  int getCategoryColor(Context context) {
		if (null == context) return 0;
		// A missing attribute gives 0, and recycle must follow so the TypedArray goes back to the
		// framework.
		TypedArray ta = context.obtainStyledAttributes(R.styleable.htc_theme);
		int iCategoryColor = ta.getColor(R.styleable.htc_theme_com_htc_category_color, 0);
		ta.recycle();
		return iCategoryColor;
	}
    
    public static int getNavigationBarLandWidth(Context context) {
        int iNavigationBarLandWidth = 0;
        try {
            // A missing identifier resolves to 0 and makes getDimensionPixelSize throw, and a null
            // context throws as well; both are caught and logged, so the method returns 0.
            iNavigationBarLandWidth = context.getResources().getDimensionPixelSize(Resources.getSystem().getIdentifier("navigation_bar_width", "dimen", "android"));
        } catch (Exception e) {
            LOG.I(TAG, e);
        }
        LOG.D(TAG, "getNavigationBarLandWidth = " + iNavigationBarLandWidth);
        return iNavigationBarLandWidth;
    }

    public static int getNavigationBarPortHeight(Context context) {
        int iNavigationBarPortHeight = 0;
        try {
            iNavigationBarPortHeight = context.getResources().getDimensionPixelSize(Resources.getSystem().getIdentifier("navigation_bar_height", "dimen", "android"));
        } catch (Exception e) {
            LOG.I(TAG, e);
        }
        LOG.D(TAG, "getNavigationBarPortHeight = " + iNavigationBarPortHeight);
        return iNavigationBarPortHeight;
    }
}
