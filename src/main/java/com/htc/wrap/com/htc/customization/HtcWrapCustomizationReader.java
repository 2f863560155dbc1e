/*
 * Wraps an HtcCustomizationReader that may be null. Each read method returns the caller's default
 * when no reader was supplied, and otherwise forwards the key and default to the wrapped reader.
 * The reader is fixed at construction, so a wrapper built with null answers every key with its
 * default.
 */
package com.htc.wrap.com.htc.customization;

import com.htc.customization.HtcCustomizationReader;

public class HtcWrapCustomizationReader {

	/**
	 * May be null; every read method checks it before use.
	 */
	private HtcCustomizationReader mReader;

	public HtcWrapCustomizationReader(HtcCustomizationReader reader) {
		mReader = reader;
	}

	public boolean readBoolean(String key, boolean defaultValue) {
		return mReader == null ? defaultValue : mReader.readBoolean(key, defaultValue);
	}

	public byte readByte(String key, byte defaultValue) {
		return mReader == null ? defaultValue : mReader.readByte(key, defaultValue);
	}

	public int[] readIntArray(String key, int[] defaultValue) {
		return mReader == null ? defaultValue : mReader.readIntArray(key, defaultValue);
	}

	public int readInteger(String key, int defaultValue) {
		return mReader == null ? defaultValue : mReader.readInteger(key, defaultValue);
	}

	public Boolean readNullableBoolean(String key, Boolean defaultValue) {
		return mReader == null ? defaultValue : mReader.readNullableBoolean(key, defaultValue);
	}

	public String readString(String key, String defaultValue) {
		return mReader == null ? defaultValue : mReader.readString(key, defaultValue);
	}

	public String[] readStringArray(String key, String[] defaultValue) {
		return mReader == null ? defaultValue : mReader.readStringArray(key, defaultValue);
	}

}
