/*
 * Fetches the named customization reader from HtcCustomizationManager, wraps it, and returns the
 * value stored under key, or defaultValue; every call builds a new reader and wrapper.
 */
package com.htc.util.calendar;

import com.htc.customization.HtcCustomizationManager;
import com.htc.wrap.com.htc.customization.HtcWrapCustomizationReader;

/**
 * Reads a value of the device's customization store by reader name and key.
 */
class HtcWrapCustomization {

	static String readString(String name, String key, String defaultValue) {
		return new HtcWrapCustomizationReader(HtcCustomizationManager.getInstance().getCustomizationReader(name, 1, false))
				.readString(key, defaultValue);
	}
}
