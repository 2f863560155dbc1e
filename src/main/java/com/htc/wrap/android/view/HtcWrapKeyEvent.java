/*
 * Public static int key code fields that are never assigned here, so each holds 0 unless other
 * code sets it; because they are not final, a change made by any caller is seen by all readers.
 */
package com.htc.wrap.android.view;

public class HtcWrapKeyEvent {
  public static int KEYCODE_USER5;
  public static int KEYCODE_FUNC_1;
  public static int KEYCODE_FUNC_2;
  public static int KEYCODE_FUNC_3;
  public static int KEYCODE_FUNC_4;
  public static int KEYCODE_BTN_MOUSE;
  public static int KEYCODE_FUNC_5;
  public static int KEYCODE_FUNC_6;
  public static int KEYCODE_FUNC_7;
  public static int KEYCODE_FUNC_8;
  public static int KEYCODE_USER1;
  public static int KEYCODE_USER2;
  public static int KEYCODE_USER3;

  public static int KEYCODE_HTC_SHARE;
  public static int KEYCODE_USER4;
  public static int KEYCODE_RESET_META;

  public static int KEYCODE_QUECHAR;
  public static int KEYCODE_CAMCORDER;
  
}
