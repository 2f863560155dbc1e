/*
 * Binds a clock panel's views to resource ids and dimensions that a Bundle describes for another
 * package, then resizes, recolors and fills them. setControls must run first: it resolves that
 * package's Resources, fills one or three AnalogRes sets depending on the type, and looks up the
 * panel's views by id. setPanelSize then picks the small, half or full set from the width or the
 * cell height, loads that set's hand and dial drawables into the public fields, and applies
 * margins, paddings, text sizes and text visibility. updatePanel switches the dial and text colors
 * between day and night, and updateWeekDate writes the weekday, date and AM/PM text.
 */
package com.htc.android.home.clock;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.htc.htcjavaflag.HtcBuildFlag;

import java.util.Calendar;

public class AnalogControls {
	private static final String TAG = "com.htc.android.home.clock.AnalogControls";
	private static final boolean DEBUG_FLAG = HtcBuildFlag.Htc_DEBUG_flag;
	private Context mContext;
	private Resources mRes;
	private Resources mAnalogRes;
	private View mRoot;
	/**
	 * Width limits for choosing the small or full set; 0 disables that limit. The Land pair is
	 * used only when both orientation bundles were supplied.
	 */
	private int mSmallThreshold;
	private int mFullThreshold;
	private int mSmallThresholdLand;
	private int mFullThresholdLand;
	
	/**
	 * Hand and dial drawables for the set chosen last; setPanelRes replaces them on each size
	 * change, so readers must fetch them again after setPanelSize.
	 */
	public Drawable mHourHandNight;
	public Drawable mMinuteHandNight;
	public Drawable mSecondHandNight;
	public Drawable mCoverHandNight;
	public Drawable mDialNight;
	
	public Drawable mHourHandDay;
	public Drawable mMinuteHandDay;
	public Drawable mSecondHandDay;
	public Drawable mCoverHandDay;
	public Drawable mDialDay;
	
	private ImageView mDialPanel;
	private TextView mAmPm;
	private TextView mCenterLine;
	private TextView mCenterLineSplit;
	private TextView mWeekDate;
	
	private CharSequence[] mAmPmOfDay;
	
	/**
	 * Sunrise and sunset in the same unit as the minute argument of getIsDay; -1 means unknown and
	 * selects the fixed 6 to 18 hour rule.
	 */
	private int mTimeSunRise = -1;
	private int mTimeSunSet = -1;
	
	private String mSeperator;
	
	private int mAmPmColorDay;
	private int mAmPmColorNight;
	private int mMixDateColorDay;
	private int mMixDateColorNight;
	
	private boolean mSupportLand;
	/**
	 * Cell height in grid rows, or -1 when the Bundle gave none; used only when setPanelSize gets
	 * a width of 0.
	 */
	private int mCellSizeHeight = -1;
	
	/**
	 * 0 or an unknown value loads only the half set, 1 only the small set, 3 only the full set,
	 * and 2 loads all three and enables root margins.
	 */
	private int mAnaloglType = 0;
	
	/**
	 * Resource ids and pixel sizes for one panel size. Text sizes of -1 mean the TextView's size
	 * is left as it is. The Land fields stay at their defaults unless both orientation bundles
	 * were present.
	 */
	private static class AnalogRes {
		private int hourHandDay;
		private int minuteHandDay;
		private int secondHandDay;
		private int coverHandDay;
		private int hourHandNight;
		private int minuteHandNight;
		private int secondHandNight;
		private int coverHandNight;
		
		private int marginTop;
		private int marginBottom;
		private int ampmPaddingTop;
		private int centerLinePaddingTop;
		private int centerLinePaddingRight;
		private int ampmTextSize = -1;
		private int centerLineTextSize = -1;

		private int marginTopLand;
		private int marginBottomLand;
		private int ampmPaddingTopLand;
		private int centerLinePaddingTopLand;
		private int centerLinePaddingRightLand;
		private int ampmTextSizeLand = -1;
		private int centerLineTextSizeLand = -1;

		private int dialDay;
		private int dialNight;
	}
	/**
	 * Lazily created per size; sets the type never loads stay null. mCurrRes is the set applied
	 * last and is what setPanelSize reads paddings from.
	 */
	private AnalogRes mFullRes;
	private AnalogRes mHalfRes;
	private AnalogRes mSmallRes;
	private AnalogRes mCurrRes;
	
	/**
	 * With both sun times known, the window is half-open: rise 360 and set 1080 give day for 360
	 * to 1079 and night at 1080. Otherwise day is hours 6 through 17, so hour 18 is night.
	 */
	public boolean getIsDay(int hourOfDay, int minute) {
		boolean isDay = false;
		if (mTimeSunRise != -1 && mTimeSunSet != -1) {
			int currentTime = minute;
			if (currentTime >= mTimeSunRise && currentTime < mTimeSunSet) {
				isDay = true;
			}
		} else {
			if (hourOfDay >= 6 && hourOfDay < 18) {
				isDay = true;
			}
		}
		
		return isDay;
	}
	
	/**
	 * Any exception, such as an unknown package, is only logged, leaving whatever fields were set
	 * before it; a null return from createPackageContext also leaves the views unbound.
	 */
	public void setControls (Context context, Bundle info, View parent) {

		mContext = context;
		final Bundle dimensPort;
		final Bundle dimensLand;
		String packageName = "";
		Resources res = null;
		try {
			packageName = info.getString(AnalogConsts.PACKAGE_NAME);
			Context otherContext = mContext.createPackageContext(
					packageName, 0);
			if(otherContext == null) return;
			res = otherContext.getResources();
			mRes = res;
			dimensPort = info.getBundle(AnalogConsts.BUNDLE_DIMENS_PORT);
			dimensLand = info.getBundle(AnalogConsts.BUNDLE_DIMENS_LAND);
			// Landscape support needs both bundles; with only one, every loader reads dimensions
			// from info itself instead.
			if (dimensPort != null && dimensLand != null) {
				mSupportLand = true;
			}
			mAnaloglType = info.getInt(AnalogConsts.ANALOG_TYPE, 0);
			switch(mAnaloglType) {
			case 0:
			default:
				getHalfRes(info, dimensPort, dimensLand);
				break;
			case 1:
				getSmallRes(info, dimensPort, dimensLand);
				break;
			case 3:
				getFullRes(info, dimensPort, dimensLand);
				break;
			case 2:
				// Only this type keeps the grandparent as mRoot, so setPanelSize adjusts top and
				// bottom margins only for it.
				mRoot = (ViewGroup) parent.getParent();
				getHalfRes(info, dimensPort, dimensLand);
				getSmallRes(info, dimensPort, dimensLand);
				getFullRes(info, dimensPort, dimensLand);
				break;
			}
			// Views are searched from the parent's parent, so the ids must belong to that
			// grandparent's subtree.
			getParentControls(res, info, (ViewGroup) parent.getParent(),
						dimensPort, dimensLand);
		} catch (Exception e) {
			Log.w(TAG, "set analog controls: Exception = " + e.toString());
		}
	}
	
	/**
	 * Bundle.getInt yields 0 for absent ids, and -1 for the absent text sizes so they read as
	 * unset. Repeated calls reuse the same object and overwrite every field.
	 */
	private void getHalfRes (Bundle info, final Bundle dimensPort, final Bundle dimensLand) {
		if(mHalfRes == null) {
			mHalfRes = new AnalogRes();
		}
		mHalfRes.hourHandDay = info.getInt(AnalogConsts.DRAWABLE_HOUR_HAND_DAY);
		mHalfRes.minuteHandDay = info.getInt(AnalogConsts.DRAWABLE_MINUTE_HAND_DAY);
		mHalfRes.secondHandDay = info.getInt(AnalogConsts.DRAWABLE_SECOND_HAND_DAY);
		mHalfRes.coverHandDay = info.getInt(AnalogConsts.DRAWABLE_COVER_HAND_DAY);
		mHalfRes.hourHandNight = info.getInt(AnalogConsts.DRAWABLE_HOUR_HAND_NIGHT);
		mHalfRes.minuteHandNight = info.getInt(AnalogConsts.DRAWABLE_MINUTE_HAND_NIGHT);
		mHalfRes.secondHandNight = info.getInt(AnalogConsts.DRAWABLE_SECOND_HAND_NIGHT);
		mHalfRes.coverHandNight = info.getInt(AnalogConsts.DRAWABLE_COVER_HAND_NIGHT);
		
		if (dimensPort != null && dimensLand !=null) {
			mHalfRes.marginTop = dimensPort.getInt(AnalogConsts.DIMEN_MARGIN_TOP);
			mHalfRes.marginBottom = dimensPort.getInt(AnalogConsts.DIMEN_MARGIN_BOTTOM);
			mHalfRes.ampmPaddingTop = dimensPort.getInt(AnalogConsts.DIMEN_HALF_AMPM_PADDING_TOP);
			mHalfRes.centerLinePaddingTop = dimensPort.getInt(AnalogConsts.DIMEN_HALF_CENTER_LINE_PADDING_TOP);
			mHalfRes.centerLinePaddingRight = dimensPort.getInt(AnalogConsts.DIMEN_HALF_CENTER_LINE_PADDING_RIGHT);
			mHalfRes.ampmTextSize = dimensPort.getInt(AnalogConsts.DIMEN_HALF_AMPM_TEXT_SIZE, -1);
			mHalfRes.centerLineTextSize = dimensPort.getInt(AnalogConsts.DIMEN_HALF_CENTER_LINE_TEXT_SIZE, -1);
			
			mHalfRes.marginTopLand = dimensLand.getInt(AnalogConsts.DIMEN_MARGIN_TOP);
			mHalfRes.marginBottomLand = dimensLand.getInt(AnalogConsts.DIMEN_MARGIN_BOTTOM);
			mHalfRes.ampmPaddingTopLand = dimensLand.getInt(AnalogConsts.DIMEN_HALF_AMPM_PADDING_TOP);
			mHalfRes.centerLinePaddingTopLand = dimensLand.getInt(AnalogConsts.DIMEN_HALF_CENTER_LINE_PADDING_TOP);
			mHalfRes.centerLinePaddingRightLand = dimensLand.getInt(AnalogConsts.DIMEN_HALF_CENTER_LINE_PADDING_RIGHT);
			mHalfRes.ampmTextSizeLand = dimensLand.getInt(AnalogConsts.DIMEN_HALF_AMPM_TEXT_SIZE, -1);
			mHalfRes.centerLineTextSizeLand = dimensLand.getInt(AnalogConsts.DIMEN_HALF_CENTER_LINE_TEXT_SIZE, -1);
		} else {
			mHalfRes.marginTop = info.getInt(AnalogConsts.DIMEN_MARGIN_TOP);
			mHalfRes.marginBottom = info.getInt(AnalogConsts.DIMEN_MARGIN_BOTTOM);
			mHalfRes.ampmPaddingTop = info.getInt(AnalogConsts.DIMEN_HALF_AMPM_PADDING_TOP);
			mHalfRes.centerLinePaddingTop = info.getInt(AnalogConsts.DIMEN_HALF_CENTER_LINE_PADDING_TOP);
			mHalfRes.centerLinePaddingRight = info.getInt(AnalogConsts.DIMEN_HALF_CENTER_LINE_PADDING_RIGHT);
			mHalfRes.ampmTextSize = info.getInt(AnalogConsts.DIMEN_HALF_AMPM_TEXT_SIZE, -1);
			mHalfRes.centerLineTextSize = info.getInt(AnalogConsts.DIMEN_HALF_CENTER_LINE_TEXT_SIZE, -1);
		}
		
		mHalfRes.dialDay = info.getInt(AnalogConsts.DRAWABLE_DIAL_DAY);
		mHalfRes.dialNight = info.getInt(AnalogConsts.DRAWABLE_DIAL_NIGHT);
	}
	
	/**
	 * Hands, dial and margins use the small keys, while paddings and text sizes use the same half
	 * keys as getHalfRes, so both sets share those values.
	 */
	private void getSmallRes (Bundle info, final Bundle dimensPort, final Bundle dimensLand) {
		if(mSmallRes == null) {
			mSmallRes = new AnalogRes();
		}
		mSmallRes.hourHandDay = info.getInt(AnalogConsts.DRAWABLE_SMALL_HOUR_HAND_DAY);
		mSmallRes.minuteHandDay = info.getInt(AnalogConsts.DRAWABLE_SMALL_MINUTE_HAND_DAY);
		mSmallRes.secondHandDay = info.getInt(AnalogConsts.DRAWABLE_SMALL_SECOND_HAND_DAY);
		mSmallRes.coverHandDay = info.getInt(AnalogConsts.DRAWABLE_SMALL_COVER_HAND_DAY);
		mSmallRes.hourHandNight = info.getInt(AnalogConsts.DRAWABLE_SMALL_HOUR_HAND_NIGHT);
		mSmallRes.minuteHandNight = info.getInt(AnalogConsts.DRAWABLE_SMALL_MINUTE_HAND_NIGHT);
		mSmallRes.secondHandNight = info.getInt(AnalogConsts.DRAWABLE_SMALL_SECOND_HAND_NIGHT);
		mSmallRes.coverHandNight = info.getInt(AnalogConsts.DRAWABLE_SMALL_COVER_HAND_NIGHT);
		
		if (dimensPort != null && dimensLand !=null) {
			mSmallRes.marginTop = dimensPort.getInt(AnalogConsts.DIMEN_SMALL_MARGIN_TOP);
			mSmallRes.marginBottom = dimensPort.getInt(AnalogConsts.DIMEN_SMALL_MARGIN_BOTTOM);
			mSmallRes.ampmPaddingTop = dimensPort.getInt(AnalogConsts.DIMEN_HALF_AMPM_PADDING_TOP);
			mSmallRes.centerLinePaddingTop = dimensPort.getInt(AnalogConsts.DIMEN_HALF_CENTER_LINE_PADDING_TOP);
			mSmallRes.centerLinePaddingRight = dimensPort.getInt(AnalogConsts.DIMEN_HALF_CENTER_LINE_PADDING_RIGHT);
			mSmallRes.ampmTextSize = dimensPort.getInt(AnalogConsts.DIMEN_HALF_AMPM_TEXT_SIZE, -1);
			mSmallRes.centerLineTextSize = dimensPort.getInt(AnalogConsts.DIMEN_HALF_CENTER_LINE_TEXT_SIZE, -1);
			
			mSmallRes.marginTopLand = dimensLand.getInt(AnalogConsts.DIMEN_SMALL_MARGIN_TOP);
			mSmallRes.marginBottomLand = dimensLand.getInt(AnalogConsts.DIMEN_SMALL_MARGIN_BOTTOM);
			mSmallRes.ampmPaddingTopLand = dimensLand.getInt(AnalogConsts.DIMEN_HALF_AMPM_PADDING_TOP);
			mSmallRes.centerLinePaddingTopLand = dimensLand.getInt(AnalogConsts.DIMEN_HALF_CENTER_LINE_PADDING_TOP);
			mSmallRes.centerLinePaddingRightLand = dimensLand.getInt(AnalogConsts.DIMEN_HALF_CENTER_LINE_PADDING_RIGHT);
			mSmallRes.ampmTextSizeLand = dimensLand.getInt(AnalogConsts.DIMEN_HALF_AMPM_TEXT_SIZE, -1);
			mSmallRes.centerLineTextSizeLand = dimensLand.getInt(AnalogConsts.DIMEN_HALF_CENTER_LINE_TEXT_SIZE, -1);
		} else {
			mSmallRes.marginTop = info.getInt(AnalogConsts.DIMEN_SMALL_MARGIN_TOP);
			mSmallRes.marginBottom = info.getInt(AnalogConsts.DIMEN_SMALL_MARGIN_BOTTOM);
			mSmallRes.ampmPaddingTop = info.getInt(AnalogConsts.DIMEN_HALF_AMPM_PADDING_TOP);
			mSmallRes.centerLinePaddingTop = info.getInt(AnalogConsts.DIMEN_HALF_CENTER_LINE_PADDING_TOP);
			mSmallRes.centerLinePaddingRight = info.getInt(AnalogConsts.DIMEN_HALF_CENTER_LINE_PADDING_RIGHT);
			mSmallRes.ampmTextSize = info.getInt(AnalogConsts.DIMEN_HALF_AMPM_TEXT_SIZE, -1);
			mSmallRes.centerLineTextSize = info.getInt(AnalogConsts.DIMEN_HALF_CENTER_LINE_TEXT_SIZE, -1);
		}
		
		mSmallRes.dialDay = info.getInt(AnalogConsts.DRAWABLE_SMALL_DIAL_DAY);
		mSmallRes.dialNight = info.getInt(AnalogConsts.DRAWABLE_SMALL_DIAL_NIGHT);
	}
	
	/**
	 * Full-size counterpart of getHalfRes; every value comes from the full keys.
	 */
	private void getFullRes (Bundle info, final Bundle dimensPort, final Bundle dimensLand) {
		if(mFullRes == null) {
			mFullRes = new AnalogRes();
		}
		mFullRes.hourHandDay = info.getInt(AnalogConsts.DRAWABLE_FULL_HOUR_HAND_DAY);
		mFullRes.minuteHandDay = info.getInt(AnalogConsts.DRAWABLE_FULL_MINUTE_HAND_DAY);
		mFullRes.secondHandDay = info.getInt(AnalogConsts.DRAWABLE_FULL_SECOND_HAND_DAY);
		mFullRes.coverHandDay = info.getInt(AnalogConsts.DRAWABLE_FULL_COVER_HAND_DAY);
		mFullRes.hourHandNight = info.getInt(AnalogConsts.DRAWABLE_FULL_HOUR_HAND_NIGHT);
		mFullRes.minuteHandNight = info.getInt(AnalogConsts.DRAWABLE_FULL_MINUTE_HAND_NIGHT);
		mFullRes.secondHandNight = info.getInt(AnalogConsts.DRAWABLE_FULL_SECOND_HAND_NIGHT);
		mFullRes.coverHandNight = info.getInt(AnalogConsts.DRAWABLE_FULL_COVER_HAND_NIGHT);
		
		if (dimensPort != null && dimensLand !=null) {
			mFullRes.marginTop = dimensPort.getInt(AnalogConsts.DIMEN_FULL_MARGIN_TOP);
			mFullRes.marginBottom = dimensPort.getInt(AnalogConsts.DIMEN_FULL_MARGIN_BOTTOM);
			mFullRes.ampmPaddingTop = dimensPort.getInt(AnalogConsts.DIMEN_FULL_AMPM_PADDING_TOP);
			mFullRes.centerLinePaddingTop = dimensPort.getInt(AnalogConsts.DIMEN_FULL_CENTER_LINE_PADDING_TOP);
			mFullRes.centerLinePaddingRight = dimensPort.getInt(AnalogConsts.DIMEN_FULL_CENTER_LINE_PADDING_RIGHT);
			mFullRes.ampmTextSize = dimensPort.getInt(AnalogConsts.DIMEN_FULL_AMPM_TEXT_SIZE, -1);
			mFullRes.centerLineTextSize = dimensPort.getInt(AnalogConsts.DIMEN_FULL_CENTER_LINE_TEXT_SIZE, -1);
			
			mFullRes.marginTopLand = dimensLand.getInt(AnalogConsts.DIMEN_FULL_MARGIN_TOP);
			mFullRes.marginBottomLand = dimensLand.getInt(AnalogConsts.DIMEN_FULL_MARGIN_BOTTOM);
			mFullRes.ampmPaddingTopLand = dimensLand.getInt(AnalogConsts.DIMEN_FULL_AMPM_PADDING_TOP);
			mFullRes.centerLinePaddingTopLand = dimensLand.getInt(AnalogConsts.DIMEN_FULL_CENTER_LINE_PADDING_TOP);
			mFullRes.centerLinePaddingRightLand = dimensLand.getInt(AnalogConsts.DIMEN_FULL_CENTER_LINE_PADDING_RIGHT);
			mFullRes.ampmTextSizeLand = dimensLand.getInt(AnalogConsts.DIMEN_FULL_AMPM_TEXT_SIZE, -1);
			mFullRes.centerLineTextSizeLand = dimensLand.getInt(AnalogConsts.DIMEN_FULL_CENTER_LINE_TEXT_SIZE, -1);
		} else {
			mFullRes.marginTop = info.getInt(AnalogConsts.DIMEN_FULL_MARGIN_TOP);
			mFullRes.marginBottom = info.getInt(AnalogConsts.DIMEN_FULL_MARGIN_BOTTOM);
			mFullRes.ampmPaddingTop = info.getInt(AnalogConsts.DIMEN_FULL_AMPM_PADDING_TOP);
			mFullRes.centerLinePaddingTop = info.getInt(AnalogConsts.DIMEN_FULL_CENTER_LINE_PADDING_TOP);
			mFullRes.centerLinePaddingRight = info.getInt(AnalogConsts.DIMEN_FULL_CENTER_LINE_PADDING_RIGHT);
			mFullRes.ampmTextSize = info.getInt(AnalogConsts.DIMEN_FULL_AMPM_TEXT_SIZE, -1);
			mFullRes.centerLineTextSize = info.getInt(AnalogConsts.DIMEN_FULL_CENTER_LINE_TEXT_SIZE, -1);
		}
		
		mFullRes.dialDay = info.getInt(AnalogConsts.DRAWABLE_FULL_DIAL_DAY);
		mFullRes.dialNight = info.getInt(AnalogConsts.DRAWABLE_FULL_DIAL_NIGHT);
	}

	/**
	 * Null views are skipped, so a layout lacking any of these texts still works.
	 */
	private void setPanelTextVisibility(int visibility) {
		if (mAmPm != null) {
			mAmPm.setVisibility(visibility);
		}
		if (mCenterLine != null) {
			mCenterLine.setVisibility(visibility);
		}
		if (mCenterLineSplit != null) {
			mCenterLineSplit.setVisibility(visibility);
		}
	}
	
	/**
	 * Drawables come from mAnalogRes, so getParentControls must have run before. A null set
	 * returns early and leaves the previous drawables and mCurrRes in place.
	 */
	private void setPanelRes(AnalogRes res, boolean isPortrait) {
		if (res == null) {
			return;
		}
		mHourHandDay = mAnalogRes.getDrawable(res.hourHandDay);
		mMinuteHandDay = mAnalogRes.getDrawable(res.minuteHandDay);
		mSecondHandDay = mAnalogRes.getDrawable(res.secondHandDay);
		mCoverHandDay = mAnalogRes.getDrawable(res.coverHandDay);
		mHourHandNight = mAnalogRes.getDrawable(res.hourHandNight);
		mMinuteHandNight = mAnalogRes.getDrawable(res.minuteHandNight);
		mSecondHandNight = mAnalogRes.getDrawable(res.secondHandNight);
		mCoverHandNight = mAnalogRes.getDrawable(res.coverHandNight);
		mDialDay = mAnalogRes.getDrawable(res.dialDay);
		mDialNight = mAnalogRes.getDrawable(res.dialNight);
		mCurrRes = res;
	}
	
	/**
	 * A width of 0 with a known cell height maps 1, 2 and 3 rows to small, half and full, and any
	 * other height to half. Otherwise, with small 200 and full 400, width 150 gives small, 450
	 * gives full and 300 gives half. A set that was never loaded falls through to half, which can
	 * itself be null for types 1 and 3.
	 */
	private AnalogRes getAnalogRes(int width, int threshold, int full) {
		if (DEBUG_FLAG) {
			Log.d(TAG, "getAnalogRes: small =" + threshold + " ,full="
					+ full + " , width=" + width);
		}
		if (width == 0 && mCellSizeHeight != -1) {
			switch (mCellSizeHeight) {
			case 1:
				return mSmallRes;
			case 2:
				return mHalfRes;
			case 3:
				return mFullRes;
			default:
				return mHalfRes;
			}
		} else if (threshold != 0 && width < threshold && mSmallRes != null) {
			return mSmallRes;
		} else if (full != 0 && width > full && mFullRes != null) {
			return mFullRes;
		}
		return mHalfRes;
	}
	
	/**
	 * Drawables are loaded from the host package named in info when present; if that lookup fails,
	 * the clock package's resources are used instead. The AM/PM text array always comes from
	 * parentRes.
	 */
	private void getParentControls (Resources parentRes,
			Bundle info, ViewGroup parent,final Bundle dimensPort,
			final Bundle dimensLand) {
		if (info.containsKey(AnalogConsts.PACKAGE_NAME_HOST)) {
			try {
				mAnalogRes = parent.getContext().createPackageContext(
									info.getString(AnalogConsts.PACKAGE_NAME_HOST),
									0).getResources();
			} catch (Exception e) {
				mAnalogRes = parentRes;
				Log.w(TAG, "getParentControls: Exception = " + e.toString());
			}
		} else {
			mAnalogRes = parentRes;
		}
		// An id of 0 means that control is absent and its field stays as it was, so later updates
		// skip it.
		int controlId = info.getInt(AnalogConsts.ID_DIAL_PANEL);
		if (controlId != 0) {
			mDialPanel = (ImageView) parent.findViewById(controlId);
		}
		controlId = info.getInt(AnalogConsts.ID_WEEK_DATE);
		if (controlId != 0) {
			mWeekDate = (TextView) parent.findViewById(controlId);
		}
		controlId = info.getInt(AnalogConsts.ID_CENTER_LINE);
		if (controlId != 0) {
			mCenterLine = (TextView) parent.findViewById(controlId);
		}
		controlId = info.getInt(AnalogConsts.ID_CENTER_LINE_SPLIT);
		if (controlId != 0) {
			mCenterLineSplit = (TextView) parent.findViewById(controlId);
		}
		controlId = info.getInt(AnalogConsts.ID_AM_PM);
		if (controlId != 0) {
			mAmPm = (TextView) parent.findViewById(controlId);
		}
		int arrayId = info.getInt(AnalogConsts.ARRAY_AM_PM_OF_DAY);
		if (arrayId != 0) {
			mAmPmOfDay = parentRes.getTextArray(arrayId);
		}

		mSeperator = info.getString(AnalogConsts.STRING_SEPERATOR);

		mAmPmColorDay = info.getInt(AnalogConsts.COLOR_AM_PM_DAY);
		mAmPmColorNight = info.getInt(AnalogConsts.COLOR_AM_PM_NIGHT);
		mMixDateColorDay = info.getInt(AnalogConsts.COLOR_MIX_DATE_DAY);
		mMixDateColorNight = info.getInt(AnalogConsts.COLOR_MIX_DATE_NIGHT);
		
		// As with the sets, landscape thresholds are read only when both orientation bundles
		// exist; otherwise the portrait pair comes from info.
		if (dimensPort != null && dimensLand !=null) {
			mSmallThreshold = dimensPort.getInt(AnalogConsts.DIMEN_SMALL_THRESHOLD);
			mFullThreshold = dimensPort.getInt(AnalogConsts.DIMEN_FULL_THRESHOLD);
			
			mSmallThresholdLand = dimensLand.getInt(AnalogConsts.DIMEN_SMALL_THRESHOLD);
			mFullThresholdLand = dimensLand.getInt(AnalogConsts.DIMEN_FULL_THRESHOLD);
		} else {
			mSmallThreshold = info.getInt(AnalogConsts.DIMEN_SMALL_THRESHOLD);
			mFullThreshold = info.getInt(AnalogConsts.DIMEN_FULL_THRESHOLD);
		}
		// Both sun times must be present for getIsDay to use them; a missing one leaves -1 and
		// selects the hour rule.
		mTimeSunRise = info.getInt(AnalogConsts.INT_SUN_RISE, -1);
		mTimeSunSet = info.getInt(AnalogConsts.INT_SUN_SET, -1);
		mCellSizeHeight = info.getInt(AnalogConsts.INT_CELL_SIZE_HEIGHT, -1);
		if (DEBUG_FLAG) {
			Log.d(TAG, "sun rise=" + mTimeSunRise + " ,sun set="
					+ mTimeSunSet + ", cell size height = " + mCellSizeHeight);
		}
	}

	/**
	 * "EE" yields the abbreviated weekday, passed through ResUtils.toUpperCase with the current
	 * context.
	 */
	private String getWeekString(Calendar now) {
		CharSequence weekStr = DateFormat.format("EE", now);
		return weekStr != null ? ResUtils.toUpperCase(mContext, weekStr.toString())
				: null;
	}

	/**
	 * A null format falls back to "MMM d", the short month and day of month, before
	 * ResUtils.toUpperCase.
	 */
	private String getDateString(Calendar now, String formatDate) {
		CharSequence dateStr;
		if (formatDate == null) {
			dateStr = DateFormat.format("MMM d", now);
		} else {
			dateStr = DateFormat.format(formatDate, now);
		}
		return dateStr != null ? ResUtils.toUpperCase(mContext, dateStr.toString())
				: null;
	}

	/**
	 * Calendar.AM_PM is 0 before noon and 1 after, used directly as an index, so the array needs
	 * at least two entries.
	 */
	private String getAmPmString(Calendar now) {
		if (mAmPmOfDay == null) {
			return null;
		}
		int amPmValue = now.get(Calendar.AM_PM);
		return mAmPmOfDay[amPmValue].toString();
	}

	/**
	 * Orientation is read from the clock package's configuration. The set is chosen and its
	 * drawables loaded even when a size is 0, since a 0 width selects by cell height; layout
	 * changes need both sizes non-zero.
	 */
	public void setPanelSize(int width, int height) {
		if (DEBUG_FLAG) {
			Log.d(TAG, "setPanelSize: w =" + width + ", h=" + height);
		}
		boolean isPortrait = mRes.getConfiguration().orientation
				== Configuration.ORIENTATION_PORTRAIT;
		// Landscape thresholds apply only when landscape bundles were supplied and the device is
		// not in portrait.
		int smallThres = mSupportLand ? (isPortrait ? mSmallThreshold : mSmallThresholdLand) : mSmallThreshold;
		int fullThres = mSupportLand ? (isPortrait ? mFullThreshold : mFullThresholdLand) : mFullThreshold;
		setPanelRes(getAnalogRes(width, smallThres, fullThres), isPortrait);
		if (width != 0 && height != 0) {
			boolean hasLand = false;
			if (mSupportLand && !isPortrait) {
				hasLand = true;
			}
			// Margins apply only when the root uses RelativeLayout parameters; other layouts keep
			// their own margins.
			if (mRoot != null && mCurrRes != null) {
				LayoutParams params = mRoot.getLayoutParams();
				if (params instanceof RelativeLayout.LayoutParams) {
					RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) params;
					int bottomMargin = hasLand ? mCurrRes.marginBottomLand : mCurrRes.marginBottom;
					relParams.bottomMargin = bottomMargin;
					int topMargin = hasLand ? mCurrRes.marginTopLand : mCurrRes.marginTop;
					relParams.topMargin = topMargin;
					mRoot.setLayoutParams(relParams);
				}
			}
			// Padding resets left, right and bottom to 0 and sets only the top from the chosen
			// set.
			if (mAmPm != null && mCurrRes != null) {
				int paddingTop = hasLand ? mCurrRes.ampmPaddingTopLand : mCurrRes.ampmPaddingTop;
				int ampmSize = hasLand ? mCurrRes.ampmTextSizeLand : mCurrRes.ampmTextSize;
				mAmPm.setPadding(0, paddingTop, 0, 0);
				if (ampmSize != -1) {
					mAmPm.setTextSize(TypedValue.COMPLEX_UNIT_PX, ampmSize);
				}
			}
			if (mCenterLine != null && mCurrRes != null) {
				int paddingTop = hasLand ? mCurrRes.centerLinePaddingTopLand : mCurrRes.centerLinePaddingTop;
				int centerSize = hasLand ? mCurrRes.centerLineTextSizeLand : mCurrRes.centerLineTextSize;
				mCenterLine.setPadding(0, paddingTop, 0, 0);
				if (centerSize != -1) {
					mCenterLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerSize);
				}
			}
			// The split line also takes a right padding, which the single center line does not.
			if (mCenterLineSplit != null && mCurrRes != null) {
				int paddingTop = hasLand ? mCurrRes.centerLinePaddingTopLand : mCurrRes.centerLinePaddingTop;
				int paddingRight = hasLand ? mCurrRes.centerLinePaddingRightLand : mCurrRes.centerLinePaddingRight;
				int centerSize = hasLand ? mCurrRes.centerLineTextSizeLand : mCurrRes.centerLineTextSize;
				mCenterLineSplit.setPadding(0, paddingTop, paddingRight, 0);
				if (centerSize != -1) {
					mCenterLineSplit.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerSize);
				}
			}
			
			// The dial image is sized to exactly the measured panel, width by height.
			if (mDialPanel != null) {
				LayoutParams params = mDialPanel.getLayoutParams();
				params.width = width;
				params.height = height;
				mDialPanel.setLayoutParams(params);
			}
			
			// With a threshold of 200, a width of 150 hides the AM/PM and center texts and 250
			// shows them. A threshold of 0 leaves visibility untouched. Text is hidden below the
			// threshold even if no small set was loaded.
			if (smallThres != 0) {
				if (width < smallThres) {
					setPanelTextVisibility(View.GONE);
				} else {
					setPanelTextVisibility(View.VISIBLE);
				}
			}
		} else {
			if (DEBUG_FLAG) {
				Log.d(TAG, "no mesaure to set, return");
			}
		}
	}
	
	/**
	 * True selects day colors and the day dial. The dial is changed only when both drawables were
	 * loaded, so before setPanelSize it keeps its current image.
	 */
	public void updatePanel(boolean mainPanel) {
		int amPmColor = mainPanel ? mAmPmColorDay : mAmPmColorNight;
		int mixColor = mainPanel ? mMixDateColorDay : mMixDateColorNight;
		
		boolean isDay = mainPanel;
		if (mDialPanel != null && mDialDay != null && mDialNight != null) {
			if (isDay) {
				mDialPanel.setImageDrawable(mDialDay);
			} else {
				mDialPanel.setImageDrawable(mDialNight);
			}
		}
		if (mAmPm != null) {
			mAmPm.setTextColor(amPmColor);
		}
		
		if (mCenterLine != null) {
			mCenterLine.setTextColor(mixColor);
		}
		if (mCenterLineSplit != null) {
			mCenterLineSplit.setTextColor(mixColor);
		}
	}

	/**
	 * The week-date view is filled only for a non-null format; the center lines still render with
	 * the "MMM d" default in that case.
	 */
	public void updateWeekDate(Calendar now, String dateFormat) {

		String weekDate = null;
		if (mWeekDate != null && dateFormat != null) {
			CharSequence dateSeq = DateFormat.format(dateFormat, now);
			if (dateSeq != null) {
				mWeekDate.setText(ResUtils.toUpperCase(mContext,
						dateSeq.toString()));
			}
		}
		
		// The single line reads weekday, separator, then date, for example "MON", then the
		// separator, then "MAR 5".
		if (mCenterLine != null) {
			weekDate = this.getWeekString(now) + this.mSeperator
					+ this.getDateString(now, dateFormat);
			mCenterLine.setText(weekDate);
		}
		
		// The split variant puts the date first and the weekday on a second line.
		if (mCenterLineSplit != null) {
			weekDate = this.getDateString(now, dateFormat) + "\n"
					+ this.getWeekString(now);
			mCenterLineSplit.setText(weekDate);
		}

		// The text is null when no AM/PM array was supplied.
		if (mAmPm != null) {
			mAmPm.setText(getAmPmString(now));
		}
	}
}
