/*
 * Shows one number as digit images on up to four ImageViews found by id under a root view: tens,
 * units, an optional centered single digit and an optional AM/PM image. One of the set*Controls
 * methods must run first to bind the views for a slot (hour or minute, plain, down, up or
 * up-next); each call overwrites the earlier bindings it sets. setValue then picks drawables from
 * the digit id array, setAmPm drives the indicator, and clear blanks every bound view.
 */
package com.htc.android.home.clock;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class FlipDigitalView {
  /**
   * The drawable ids are resolved here, which may belong to another package than the root view.
   */
  private Resources mFlipRes;
  private ImageView mTens;
  private ImageView mUnits;
  private ImageView mCenter;
  private ImageView mAmPmView;

  private int [] mNumberRes;
  private int[] mAmPmRes;
  private View mRoot;

  FlipDigitalView(View root, int [] numberResources, int [] amPmResources, Resources flipRes) {
    mRoot               = root;
    mNumberRes     = numberResources;
    mAmPmRes     = amPmResources;
    mFlipRes             = flipRes;

  }
  /**
   * Returns null outside 0 to 9, and setting null on an ImageView shows nothing.
   */
  private Drawable getNumberDrawable(int index) {
    Drawable number = null;
    if(index>=0 && index<=9) {
      number = mFlipRes.getDrawable(mNumberRes[index]);
    }
    return number;
  }
  /**
   * Only 0 and 1 map to images; other indexes give null.
   */
  private Drawable getAmPmDrawable(int index) {
    Drawable amPm = null;
    if(index>=0 && index<=1) {
      amPm = mFlipRes.getDrawable(mAmPmRes[index]);
    }
    return amPm;
  }
  public void clear() {
    if (mTens != null)    mTens.setImageDrawable(null);
    if (mUnits != null)    mUnits.setImageDrawable(null);
    if (mCenter != null)  mCenter.setImageDrawable(null);
    if (mAmPmView != null) mAmPmView.setImageDrawable(null);
  }
  public void setAmPm(int index) {
    if (mAmPmView != null) {
      // Any non-negative index shows the image; FlipControls passes -1 in 24-hour mode to hide it.
      if(index>=0) {
        mAmPmView.setImageDrawable(getAmPmDrawable(index));
        mAmPmView.setVisibility(View.VISIBLE);
      }else {
        //index<0 not need AmPmView
        mAmPmView.setVisibility(View.INVISIBLE);
        mAmPmView.setImageDrawable(null);
      }
    }
  }
  public void setHourControls(Bundle digitControls) {
    mTens      = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_HOUR_TEN)));
    mUnits     = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_HOUR_UNIT)));
    mCenter    = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_HOUR_CENTER)));
    mAmPmView  = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_AM_PM)));
  }
  public void setHourDownControls(Bundle digitControls) {
    mTens      = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_HOUR_TEN_DOWN)));
    mUnits     = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_HOUR_UNIT_DOWN)));
    mCenter    = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_HOUR_CENTER_DOWN)));
    mAmPmView  = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_AM_PM_DOWN)));
  }
  /**
   * Binds no AM/PM view, so mAmPmView keeps any earlier binding.
   */
  public void setHourUpControls(Bundle digitControls) {
    mTens      = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_HOUR_TEN_UP)));
    mUnits     = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_HOUR_UNIT_UP)));
    mCenter    = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_HOUR_CENTER_UP)));
  }
  public void setHourUpNextControls(Bundle digitControls) {
    mTens      = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_HOUR_TEN_UP_NEXT)));
    mUnits     = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_HOUR_INIT_UP_NEXT)));
    mCenter    = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_HOUR_CENTER_UP_NEXT)));
  }
  /**
   * Rebinds only tens and units; mCenter and mAmPmView keep earlier bindings and are null on a
   * fresh instance.
   */
  public void setMinuteControls(Bundle digitControls) {
    mTens      = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_MINUTE_TEN)));
    mUnits     = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_MINUTE_UNIT)));
  }
  public void setMinuteDownControls(Bundle digitControls) {
    mTens      = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_MINUTE_TEN_DOWN)));
    mUnits     = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_MINUTE_UNIT_DOWN)));
  }
  public void setMinuteUpControls(Bundle digitControls) {
    mTens      = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_MINUTE_TEN_UP)));
    mUnits     = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_MINUTE_UNIT_UP)));
  }
  public void setMinuteUpNextControls(Bundle digitControls) {
    mTens      = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_MINUTE_TEN_UP_NEXT)));
    mUnits     = (ImageView)(mRoot.findViewById(digitControls.getInt(FlipConsts.ID_DIGITAL_MINUTE_UNIT_UP_NEXT)));
  }
  public void setValue(int index) {
    // With a center view, values under 10 use it alone: 7 shows one centered 7. Values of 10 and
    // above split across tens and units: 12 shows 1 and 2.
    if(mCenter != null) {
      if(index < 10) {
        mTens.setVisibility(View.INVISIBLE);
        mTens.setImageDrawable(null);
        mUnits.setVisibility(View.INVISIBLE);
        mUnits.setImageDrawable(null);
        mCenter.setImageDrawable(getNumberDrawable(index));
        mCenter.setVisibility(View.VISIBLE);
      }else {
        mCenter.setVisibility(View.INVISIBLE);
        mCenter.setImageDrawable(null);

        mTens.setImageDrawable(getNumberDrawable(index/10));
        mUnits.setImageDrawable(getNumberDrawable(index%10));
        mTens.setVisibility(View.VISIBLE);
        mUnits.setVisibility(View.VISIBLE);
      }
    }else {
      // Without a center view the value always shows as two digits, so minute 5 shows 0 and 5.
      mTens.setImageDrawable(getNumberDrawable(index/10));
      mUnits.setImageDrawable(getNumberDrawable(index%10));
    }
  }
}
