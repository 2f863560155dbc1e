/*
 * Both pen-listener methods ignore their window and flag and always return false, and the
 * constructor does nothing.
 */
package com.htc.wrap.android.view;

import android.view.Window;

/**
 * @see android.view.Window
 */
public class HtcWrapWindow {
	@Deprecated
	public HtcWrapWindow() {}
	
	@Deprecated
	public static boolean enablePenListener(Window w, boolean created) {
		return false;
	}
	@Deprecated
	public static boolean enablePenLinstener(Window w, boolean created) {
		return false;
	}
}
