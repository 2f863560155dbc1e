/*
 * Static pass-throughs for reading system properties; getInt and getBoolean return the given
 * default when the key is unset.
 */
package com.htc.wrap.android.os;

import android.os.SystemProperties;

/**
 * Wrapper of the hidden android.os.SystemProperties.
 */
public class HtcWrapSystemProperties {

	public static String get(String key) {
		return SystemProperties.get(key);
	}

	public static int getInt(String key, int def) {
		return SystemProperties.getInt(key, def);
	}

	public static boolean getBoolean(String key, boolean def) {
		return SystemProperties.getBoolean(key, def);
	}
}
