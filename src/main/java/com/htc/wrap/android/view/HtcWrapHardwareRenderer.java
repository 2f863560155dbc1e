/*
 * Passes a text cache size, a layer cache size and a rate to a static setCacheConfig(int, int,
 * float) on HardwareRenderer, found by reflection, and logs the outcome.
 */
package com.htc.wrap.android.view;

import android.util.Log;
import android.graphics.HardwareRenderer;

import java.lang.reflect.Method;

public final class HtcWrapHardwareRenderer {
	@Deprecated
	public static void setCacheConfig(int size, float maxrate){
		// The two-argument form sends 0 as the layer size.
		setCacheConfig(size, 0, maxrate);
	}
	@Deprecated
	public static void setCacheConfig(int txtsize, int layersize, float maxrate){
		try {
			Method method = HardwareRenderer.class.getMethod("setCacheConfig", Integer.TYPE, Integer.TYPE, Float.TYPE);
            method.invoke((Object)null, txtsize, layersize, maxrate);
			Log.d("HtcWrapHardwareRenderer", "setCacheConfig(Txt: " + txtsize +" Layer: "+ layersize + "Rate: " + maxrate + "  done)" );
			return;
		} catch (Exception e) {
			Log.d("HtcWrapHardwareRenderer", "not implement setFlushRate" + e);
		}
		return;
	}
}
