/*
 * Takes the customization manager singleton once per wrapper instance and wraps whatever reader it
 * returns.
 */
package com.htc.wrap.com.htc.customization;

import com.htc.customization.HtcCustomizationManager;

/**
 * Hands out readers of the device's customization store wrapped in HtcWrapCustomizationReader.
 */
public class HtcWrapCustomizationManager {

	private final HtcCustomizationManager mManager = HtcCustomizationManager.getInstance();

	public HtcWrapCustomizationReader getCustomizationReader(String name, int level, boolean overlay) {
		// With no manager, a wrapper around null is still returned, so callers always get a
		// non-null wrapper.
		return new HtcWrapCustomizationReader(mManager == null ? null : mManager.getCustomizationReader(name, level, overlay));
	}
}
