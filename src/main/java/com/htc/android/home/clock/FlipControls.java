/*
 * Drives a flip clock face from a configuration Bundle. setControls loads resources from the named
 * package and builds the hour and minute tab views; setImageDrawable is then called with each new
 * time. It converts the Calendar to the hour, minute and AM/PM index to show, clears old frames
 * when anything changed, and either starts a flip through applyRotation or sets the digits
 * directly. The m* fields hold the value to show and the mOld* fields the value last applied; both
 * paths bring them back in line for the next comparison. setControls must succeed first, because
 * the tab views are created only there.
 */
package com.htc.android.home.clock;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.htc.htcjavaflag.HtcBuildFlag;

import java.util.Calendar;

public class FlipControls {
  private static final boolean DEBUG_FLAG = HtcBuildFlag.Htc_DEBUG_flag;
  private static final String TAG = "com.htc.android.home.clock.FlipControls";
  private Resources  mFlipRes;
  private Resources mRes;
  private FlipTabView mFlipTabHour;
  private FlipTabView mFlipTabMinute;
  private int mHour = 0;
  private int mMinute = 0;
  /**
   * -1 means no AM/PM indicator, the value used in 24-hour mode.
   */
  private int mAmPm = -1;
  private int mOldHour = 0;
  private int mOldMinute = 0;
  private int mOldAmPm = -1;
  /**
   * Flip geometry in the units of the bundle's floats, filled by getDigitControls for the current
   * orientation.
   */
  private float mUpCenterX;
  private float mUpCenterY;
  private float mTabMarginTop;

  private int [] mNumberRes;
  private int[] mAmPmRes;

  private Context mContext;

  private final int ANIMATION_DURATION = 700;

  private ViewGroup mRoot;
  private TextView mWeekDate;

  /**
   * Builds one translate animation shared by both tabs and flips only the tab whose value changed,
   * then records the new value as old.
   */
  private void applyRotation() {
    LinearInterpolator interp = new LinearInterpolator();

    // The tab starts one container height up, lowered by its top margin: with height 100 and
    // margin 10 it moves from y=-90 to y=4.
    float currentY = -mUpCenterY + mTabMarginTop;
    TranslateAnimation aniTabTransDown = new TranslateAnimation(
        Animation.ABSOLUTE, 0,
        Animation.ABSOLUTE, 0,
        Animation.ABSOLUTE, currentY,
        Animation.ABSOLUTE, 4.0f);
    // The move starts 175 ms in and runs 300 ms; fillAfter keeps the tab at its final offset after
    // it ends.
    aniTabTransDown.setStartOffset(175);
    aniTabTransDown.setDuration(300);
    aniTabTransDown.setInterpolator(interp);
    aniTabTransDown.setFillAfter(true);

    if(DEBUG_FLAG) {
      Log.d(TAG,  "applyRotation~ mHour:"+mHour + " mOldHour:"+mOldHour);
    }
    if(DEBUG_FLAG) {
      Log.d(TAG,  "applyRotation~ mMin:"+mMinute + " mOldMinute:"+mOldMinute);
    }
    //if hour or Am_pm changes, flip the hour tab
    if(mOldHour != mHour || mOldAmPm != mAmPm) {
      // mAmPm is passed too, so an AM/PM-only change with the same hour number still flips.
      mFlipTabHour.applyRotation(mOldHour, mHour, mAmPm, mUpCenterX, mUpCenterY, interp, aniTabTransDown);
      mOldHour = mHour;
      mOldAmPm = mAmPm;
    }
    if(mOldMinute != mMinute){
      mFlipTabMinute.applyRotation(mOldMinute, mMinute, mUpCenterX, mUpCenterY, interp, aniTabTransDown);
      mOldMinute = mMinute;
    }
  }

  /**
   * Takes the values last shown so each tab can drop its animation state for them. postInvalidate
   * asks the root to redraw and, unlike invalidate, may be called off the UI thread.
   */
  private void clearAnimations(int oldHour, int oldMinute, int oldAmPm){
    mFlipTabHour.clearAnimation(oldHour, oldAmPm);
    mFlipTabMinute.clearAnimation(oldMinute);
    if(mRoot != null)
      mRoot.postInvalidate();
  }

  /**
   * Must run after mRes is set, because mRes is the fallback source for the digit drawables.
   */
  private void getDigitControls(View container, Bundle digitControls) {
    mNumberRes = digitControls.getIntArray(FlipConsts.DRAWABLE_NUMBER_RESOURCE);
        mAmPmRes     = digitControls.getIntArray(FlipConsts.DRAWABLE_AM_PM_RESOURCE);

        if (digitControls.containsKey(FlipConsts.PACKAGE_NAME_HOST)) {
            try {
                // Digit drawables come from the host package when one is named; if creating its
                // context throws, mRes is used instead.
                Context fontContext = container.getContext().createPackageContext(digitControls.getString(FlipConsts.PACKAGE_NAME_HOST), 0);
                mFlipRes = fontContext.getResources();
            } catch( Exception e) {
                mFlipRes = mRes;
              Log.w(TAG, "getDigitControls: Exception = " + e.toString());
            }
        } else {
            mFlipRes = mRes;
        }

        mFlipTabHour = new FlipTabView(container, mNumberRes, mAmPmRes, mFlipRes);
        mFlipTabHour.setHourControls(digitControls);
        mFlipTabMinute = new FlipTabView(container, mNumberRes, mAmPmRes, mFlipRes);
        mFlipTabMinute.setMinuteControls(digitControls);

        Bundle digitControlsPort = digitControls.getBundle(FlipConsts.BUNDLE_DIMENS_PORT);
        Bundle digitControlsLand = digitControls.getBundle(FlipConsts.BUNDLE_DIMENS_LAND);
        // Needs both per-orientation bundles; with either missing, the flat keys of the top-level
        // bundle are read. A missing float becomes 0.
        if (digitControlsPort != null && digitControlsLand != null) {
            if (container.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The horizontal pivot is half the width: a width of 120 gives 60.
                mUpCenterX = digitControlsPort.getFloat(FlipConsts.DIMEN_CONTAINER_UP_WIDTH, 0) / 2;
                mUpCenterY = digitControlsPort.getFloat(FlipConsts.DIMEN_CONTAINER_UP_HEIGHT, 0);
                mTabMarginTop = digitControlsPort.getFloat(FlipConsts.DIMEN_TAB_UP_MARGIN_TOP, 0);
          } else {
                mUpCenterX = digitControlsLand.getFloat(FlipConsts.DIMEN_CONTAINER_UP_WIDTH, 0) / 2;
                mUpCenterY = digitControlsLand.getFloat(FlipConsts.DIMEN_CONTAINER_UP_HEIGHT, 0);
                mTabMarginTop = digitControlsLand.getFloat(FlipConsts.DIMEN_TAB_UP_MARGIN_TOP, 0);
            }
        } else {
            mUpCenterX = digitControls.getFloat(FlipConsts.DIMEN_CONTAINER_UP_WIDTH, 0) / 2;
            mUpCenterY = digitControls.getFloat(FlipConsts.DIMEN_CONTAINER_UP_HEIGHT, 0);
            mTabMarginTop = digitControls.getFloat(FlipConsts.DIMEN_TAB_UP_MARGIN_TOP, 0);
        }

  }
////////////////////////////////////////////////////////////////////////
//Interface
////////////////////////////////////////////////////////////////////////
  public void setControls(Context context, Bundle digitControls, ViewGroup Root) {
    // Any exception, such as an unknown package, is only logged and leaves the tab views unset.
    mRoot = Root;
    mContext = context;
    try {
        Context packageContext = context.createPackageContext(digitControls.getString(FlipConsts.PACKAGE_NAME), 0);
        if(packageContext != null) {
            mRes = packageContext.getResources();
            getDigitControls(Root, digitControls);
            // Root must already have a parent. If findViewById returns null, setWeekDateText skips
            // the date.
            mWeekDate = (TextView)((View)Root.getParent()).findViewById(digitControls.getInt(FlipConsts.ID_WEEK_DATE));
        }
    } catch(Exception e) {
      Log.w(TAG, "setControls: Exception = " + e.toString());
    }
  }

  public void setImageDrawable(Calendar cal, boolean has24HourMode, String dateFromat, boolean bAnimation) {
    // HOUR runs 0 to 11 and AM_PM is 0 or 1; the branches below turn these into the hour shown.
    int newHour = cal.get(Calendar.HOUR);
    int newMin = cal.get(Calendar.MINUTE);
    int newAmPm = cal.get(Calendar.AM_PM);

    // 3 PM becomes 15 in 24-hour mode, with AM/PM dropped to -1. In 12-hour mode hour 0 becomes
    // 12, so both midnight and noon show 12.
    if(has24HourMode) {
      if(Calendar.PM==newAmPm)  {    //In 24-hour mode, add 12 hours for PM.
        newHour+=12;
      }
      newAmPm = -1;
    } else {
      if(newHour == 0){
        newHour = 12;
        //hour is 0, show 12.
      }
    }


    mHour = newHour;
    mMinute = newMin;
    mAmPm = newAmPm;

    // Only a change clears the old frames, so a repeat call with the same time leaves running
    // flips alone.
    if(mHour != mOldHour || mMinute != mOldMinute || mAmPm != mOldAmPm) {
      clearAnimations(mOldHour, mOldMinute, mOldAmPm);
    }

    if(bAnimation) {
      applyRotation();
    } else {

      // Without animation the digits are set directly and the old values synced, so a later
      // animated call flips from this value.
      mFlipTabHour.setAmPm(mAmPm);
      mFlipTabHour.setValue(mHour);
      mFlipTabMinute.setValue(mMinute);
      mOldHour = mHour;
      mOldMinute = mMinute;
      mOldAmPm = mAmPm;
    }

    // The date text is refreshed on every call, whether or not the time changed.
    setWeekDateText(dateFromat, cal);
  }

    public void setWeekDateText(String dateFormat, Calendar cal) {
        // Skipped when the week-date view was not found or no format is given. The formatted text
        // is upper-cased through ResUtils with mContext.
        if(mWeekDate != null && dateFormat != null){
            CharSequence date = DateFormat.format(dateFormat, cal);
            if(date != null)
                mWeekDate.setText(ResUtils.toUpperCase(mContext, date.toString()));
        }
    }

}
