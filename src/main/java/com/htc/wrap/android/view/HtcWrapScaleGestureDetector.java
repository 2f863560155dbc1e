/*
 * Both methods ignore the detector and the index and always return 0.
 */
package com.htc.wrap.android.view;

import android.view.ScaleGestureDetector;

public class HtcWrapScaleGestureDetector {
	@Deprecated
	public static float getX(ScaleGestureDetector detector, int amc){
		return 0;
	}
	
	@Deprecated
	public static float getY(ScaleGestureDetector detector, int amc){
		return 0;
	}
}
