/*
 * Maps fixed index constants to resource ids held in a typed array that is loaded from the
 * resources of a separate resource package. getID runs init on its first call, then reads the id
 * at the given index; until an array with at least ARRAY_SIZE entries is loaded, callers get their
 * own default.
 */
package com.htc.reminderview.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.htc.reminderview.debug.MyLog;

/** @hide */
public class ReminderResWrap
{
	private static final String TAG = "RemiResWrap";

	public static final String REMINDER_VIEW_RES_PACKAGE = "com.htc.reminderview.res";
	/**
	 * Minimum entry count the loaded array must have before any index is read; every index
	 * constant below is under this bound.
	 */
	private static final int ARRAY_SIZE = 100;
	public static final int STRING_UNLOCK_HINT_UP = 0;
	public static final int STRING_UNLOCK_HINT_ICON = 1;
	public static final int STRING_ACCESSIBILITY_TAP_ACTION = 2;

	public static final int LAYOUT_REMINDER_VIEW = 70;
	public static final int LAYOUT_BUTTONPANEL_2 	= 71;
	public static final int LAYOUT_BUTTONPANEL_3 	= 73;		
	public static final int LAYOUT_BUTTONPANEL_4 	= 72;		

	public static final int ARRAY_CLICK_VIBRATION 	= 30;

	public static final int DIMEN_UNLOCK_DISTANCE = 50;
	public static final int DIMEN_UNLOCK_MINY = 51;
	public static final int INTEGER_UNLOCK_DISTANCE_MM = 40;

	public static final int ID_FOREGROUND_CONTAINER = 10;
	public static final int ID_REMINDER_PANEL	= 11;
	public static final int ID_MASTHEAD			= 12;	
	public static final int ID_TILE_CONTAINER	= 13;	
	public static final int ID_HINT_VIEW		= 14;
	public static final int ID_HINT_LABEL		= 15;
	public static final int ID_BUTTONSPHERE_L1	= 16;		
	public static final int ID_BUTTONSPHERE_L2	= 17;
	public static final int ID_BUTTONSPHERE_R1	= 18;
	public static final int ID_BUTTONSPHERE_R2	= 19;
	public static final int ID_BUTTON_ICON		= 20;	
	public static final int ID_BUTTON_TITLE		= 21;	
	public static final int ID_TWO_TILE_MIDDLE_GAP 	= 22;		
	public static final int ID_BUTTONPANEL_MIDDLE_GAP 	= 23;		
	public static final int ID_BUTTONSPHERE_M1	= 24;		

	public static final int DRAWABLE_LOCKSCREEN_PANEL = 80;					   

	private static TypedArray mResArray = null;
	private static boolean S_INIT = false;
	public static int getID(Context context, int index, int defaultValue)
	{
		int ret = defaultValue;
		// The flag is set whether init succeeded or not, so a failed load is not retried and later
		// calls keep returning the default.
		if (S_INIT == false) {
			init(context);
			S_INIT = true;
		}

		if (null != mResArray && ARRAY_SIZE <= mResArray.length()) {
			// An entry that is not a resource yields 0 here, not the caller's default; for example
			// getID(ctx, ID_MASTHEAD, -1) reads position 12 of the array.
			ret = mResArray.getResourceId(index, 0);
		}

		return ret;
	}

	private static void init(Context context)
	{
		Resources resApp = MyUtil.getResourceFormResApp(context);
		if (null == resApp) {
			MyLog.w(TAG, "init F: res");
			return;
		}

		// A result of 0 means the named array was not found, so mResArray stays null.
		int arrId = resApp.getIdentifier("zzzhtc_reminderview_res_array", "array", REMINDER_VIEW_RES_PACKAGE);

		if (0 < arrId) {
			mResArray = resApp.obtainTypedArray(arrId);
		}

		// This check only logs; a short array is still kept, and getID's own length check then
		// makes every call fall back to the default.
		if (null == mResArray || ARRAY_SIZE > mResArray.length()) {
			MyLog.w(TAG, "init F: resArray");
			return;
		}
	}

}
