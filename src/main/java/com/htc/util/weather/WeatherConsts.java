/*
 * Collects the constants for talking to a weather content provider: the authority and the content
 * URI built from it, path segments for the location list, location and setting data, enum types
 * whose constant names spell the column, app and key names, and the codes for temperature unit,
 * language and location type.
 */
package com.htc.util.weather;

import android.net.Uri;

public class WeatherConsts {

	public static final String AUTHORITY = "com.htc.provider.weather";
	
	public static final String TEMPERATURE_UNIT_CENTIGRADE = "c";
	public static final String TEMPERATURE_UNIT_FAHRENHEIT = "f";
	
	public static final String LANG_ENGLISH_UNITED_STATES = "0409WWE";
	
	public static final String LOCATION_LIST_PATH = "locationlist";
	public static final String LOCATION_LIST_PATH_WITH_LANGUAGE = "locationlist/lang";
	public static final String LOCATION_PATH = "location";
	public static final String SETTING_PATH = "setting";
	
	public static final int LOCATION_TYPE_CODE = 1;
	public static final int LOCATION_TYPE_CUSTOM = 2;
	
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	/**
	 * Each constant's name() gives its column string, so renaming or respelling a constant changes
	 * that string.
	 */
	public enum LOCATION_COLUMN_NAME {
		_id,
		app,
		type,
		code,
		name,
		state,
		country,
		latitude,
		longitude,
		timezone,
		timezoneId,
	}
	
	public enum LOCATION_LIST_COLUMN_NAME {
		_id,
		code,
		name,
		state,
		country,
		latitude,
		longitude,
		timezone,
		timezoneId,
	}
	
	public enum SETTING_COLUMN_NAME {
		_id,
		app,
		key,
		value
	}
	
	public enum SETTING_APP_NAME {
		system
	}
	
	public enum SETTING_KEY_NAME {
		tempratureUnit
	}
}
