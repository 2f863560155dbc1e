/*
 * Static helpers that obtain an android.view.VelocityTracker, either with the default strategy or
 * with a strategy named by one of the string constants below.
 */
package com.htc.wrap.android.view;

import android.view.VelocityTracker;

/**
 * @see android.view.VelocityTracker
 */
public class HtcWrapVelocityTracker {
	private HtcWrapVelocityTracker() {}
	@Deprecated
	public static VelocityTracker obtain(int strategy) {
		// Only 1 maps to a named strategy, int1; every other value gives the default tracker.
		if (strategy == 1) {
			return VelocityTracker.obtain(HtcWrapVelocityTracker.LEAST_SQUARES_FIRST_INTEGRATING);
		}
		return VelocityTracker.obtain();
	}
	
	/**
	 * The name is handed to VelocityTracker.obtain unchanged; the constants below are the names
	 * this class offers.
	 */
	public static VelocityTracker obtain(String strategy) {
		return VelocityTracker.obtain(strategy);
	}

	public static final String LEAST_SQUARES_LEGACY = "legacy";

	public static final String LEAST_SQUARES_FIRST = "lsq1";

	public static final String LEAST_SQUARES_FIRST_INTEGRATING = "int1";

	public static final String LEAST_SQUARES_SECOND = "lsq2";

	public static final String LEAST_SQUARES_SECOND_INTEGRATING = "int2";

	public static final String LEAST_SQUARES_SECOND_DELTA = "wlsq2-delta";

	public static final String LEAST_SQUARES_SECOND_CENTRAL = "wlsq2-central";

	public static final String LEAST_SQUARES_SECOND_RECENT = "wlsq2-recent";

	public static final String LEAST_SQUARES_THIRD = "lsq3";
}
