/*
 * True only when isHtcApp and getFreeNativeBitmap both return true; the second is skipped when the
 * first is false.
 */
package com.htc.wrap.com.htc.profileflag;

import com.htc.htcjavaflag.HtcUtility;
import com.htc.profileflag.ProfileConfig;

public class HtcWrapHtcUtility {
	public static boolean isBitmapReleaseEnabled() {
		return HtcUtility.isHtcApp() && ProfileConfig.getFreeNativeBitmap();
	}
}
