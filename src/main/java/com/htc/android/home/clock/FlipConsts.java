/*
 * Holds the string keys under which a caller packs clock setup into a Bundle: int arrays of digit
 * and AM/PM drawable ids, package names for creating package contexts, float dimensions, and int
 * view ids. FlipControls reads the drawable, package, dimension and week-date keys.
 * FlipDigitalView reads the ID_DIGITAL_* keys and passes each int to findViewById to bind its
 * ImageViews. A key only works if whoever fills the Bundle uses the same string value.
 */
package com.htc.android.home.clock;

public class FlipConsts {
  /**
   * Key for the int array of ten digit drawable ids; FlipDigitalView indexes it 0 to 9 by digit
   * value.
   */
  public static String DRAWABLE_NUMBER_RESOURCE = "number_resource";
  /**
   * Key for the AM/PM drawable id array; only indexes 0 and 1 are read, matching Calendar.AM and
   * Calendar.PM.
   */
  public static String DRAWABLE_AM_PM_RESOURCE = "am_pm_resource";
  public static final String DRAWABLE_CLOCK_WEATHER_CLOCK_TAB_DOWN_LEFT = "clock_weather_clock_tab_down_left";
  public static final String DRAWABLE_CLOCK_WEATHER_CLOCK_TAB_DOWN_RIGHT = "clock_weather_clock_tab_down_right";
  public static final String DRAWABLE_CLOCK_WEATHER_CLOCK_TAB_SHADOW = "clock_weather_clock_tab_shadow";
  public static final String DRAWABLE_CLOCK_WEATHER_CLOCK_TAB_UP_LEFT = "clock_weather_clock_tab_up_left";
  public static final String DRAWABLE_CLOCK_WEATHER_CLOCK_TAB_UP_RIGHT = "clock_weather_clock_tab_up_right";
  /**
   * Dimension keys hold floats. FlipControls halves the width to get the horizontal pivot and
   * keeps the height as the vertical pivot. It combines the height and the top margin into the
   * tab's start offset.
   */
  public static String DIMEN_CONTAINER_UP_WIDTH    = "container_up_width";
  public static String DIMEN_CONTAINER_UP_HEIGHT   = "container_up_height";
  public static String DIMEN_TAB_UP_MARGIN_TOP     = "tab_up_margin_top";
  /**
   * PACKAGE_NAME names the package whose Resources become the base resources. PACKAGE_NAME_HOST,
   * when present, names the package the digit drawables are loaded from.
   */
  public static String PACKAGE_NAME      = "package_name";
  public static String PACKAGE_NAME_HOST = "package_name_host";

  public static final String ID_LEFT_UP_CONTAINER = "left_up_container";
  public static final String ID_RIGHT_UP_CONTAINER = "right_up_container";
  public static final String ID_LEFT_UP_TAB = "left_up_tab";
  public static final String ID_RIGHT_UP_TAB = "right_up_tab";
  public static final String ID_LEFT_DOWN_CONTAINER = "left_down_container";
  public static final String ID_RIGHT_DOWN_CONTAINER = "right_down_container";
  public static final String ID_LEFT_DOWN_TAB = "left_down_tab";
  public static final String ID_RIGHT_DOWN_TAB = "right_down_tab";
  public static final String ID_LEFT_UP_NEXT = "left_up_next";
  public static final String ID_RIGHT_UP_NEXT = "right_up_next";
  public static final String ID_LEFT_TAB = "left_tab";
  public static final String ID_RIGHT_TAB = "right_tab";
  public static final String ID_LEFT_UP_TAB_CONTAINER = "left_up_tab_container";
  public static final String ID_RIGHT_UP_TAB_CONTAINER = "right_up_tab_container";
  public static final String ID_HOUR_MASK = "hour_mask";
  public static final String ID_MINUTE_MASK = "minute_mask";
  /**
   * The id under this key is looked up in the parent of the root view given to
   * FlipControls.setControls, not in the root itself.
   */
  public static String ID_WEEK_DATE    = "week_date";
  public static String ID_DIGITAL_HOUR_TEN                     = "digital_hour_ten";
  public static String ID_DIGITAL_HOUR_UNIT                    = "digital_hour_unit";
  public static String ID_DIGITAL_HOUR_CENTER                  = "digital_hour_center";
  public static String ID_DIGITAL_AM_PM                        = "digital_am_pm";
  public static String ID_DIGITAL_HOUR_TEN_UP                  = "digital_hour_ten_up";
  public static String ID_DIGITAL_HOUR_UNIT_UP                 = "digital_hour_unit_up";
  public static String ID_DIGITAL_HOUR_CENTER_UP               = "digital_hour_center_up";
  public static String ID_DIGITAL_HOUR_TEN_DOWN                = "digital_hour_ten_down";
  public static String ID_DIGITAL_HOUR_UNIT_DOWN               = "digital_hour_unit_down";
  public static String ID_DIGITAL_HOUR_CENTER_DOWN             = "digital_hour_center_down";
  public static String ID_DIGITAL_AM_PM_DOWN                   = "digital_am_pm_down";
  public static String ID_DIGITAL_HOUR_TEN_UP_NEXT             = "digital_hour_ten_up_next";
  /**
   * The value string reads unit while the constant reads INIT; setHourUpNextControls binds the
   * units view through this constant.
   */
  public static String ID_DIGITAL_HOUR_INIT_UP_NEXT            = "digital_hour_unit_up_next";
  public static String ID_DIGITAL_HOUR_CENTER_UP_NEXT          = "digital_hour_center_up_next";
  /**
   * Minute keys have no center or AM/PM entry, so the minute views are bound without a center
   * view.
   */
  public static String ID_DIGITAL_MINUTE_TEN                   = "digital_minute_ten";
  public static String ID_DIGITAL_MINUTE_UNIT                  = "digital_minute_unit";
  public static String ID_DIGITAL_MINUTE_TEN_UP                = "digital_minute_ten_up";
  public static String ID_DIGITAL_MINUTE_UNIT_UP               = "digital_minute_unit_up";
  public static String ID_DIGITAL_MINUTE_TEN_DOWN              = "digital_minute_ten_down";
  public static String ID_DIGITAL_MINUTE_UNIT_DOWN             = "digital_minute_unit_down";
  public static String ID_DIGITAL_MINUTE_TEN_UP_NEXT           = "digital_minute_ten_up_next";
  public static String ID_DIGITAL_MINUTE_UNIT_UP_NEXT          = "digital_minute_unit_up_next";
  /**
   * Optional nested bundles carrying the dimension keys per orientation; they are used only when
   * both are present.
   */
  public static String BUNDLE_DIMENS_PORT     = "dimens_port";
  public static String BUNDLE_DIMENS_LAND     = "dimens_land";
}
