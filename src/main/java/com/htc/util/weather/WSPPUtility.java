/*
 * Gives apps a static front end to a weather content provider and its sync service. A caller
 * builds a WSPRequest for the current location, a location code or a latitude/longitude pair, then
 * passes it to request(). request() reads any cached row from the provider's data table, stamps
 * the row's lastRequest time, and starts the sync service when auto sync is on and the cache is
 * missing or older than the configured frequency. Current-location requests also load the device's
 * saved location and match the cache against its place names or trimmed coordinates. Settings such
 * as temperature unit, sync frequency and service addresses live in Settings.System, and defaults
 * are written back when a value is missing.
 */
package com.htc.util.weather;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;
import com.htc.htcjavaflag.HtcBuildFlag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Every method is static and the class keeps no instance state; it works only through the provider
 * at URI_DATA, Settings.System, the account manager and WeatherUtility.
 */
public class WSPPUtility
{
	public static final String ACCOUNT_TYPE = "com.htc.sync.provider.weather";
	public static final String AUTHORITY = "com.htc.sync.provider.weather";
	/**
	 * Fallback sync interval in milliseconds (3600000 ms is one hour); setDefaultAutoSyncFrequency
	 * stores the same value as a string.
	 */
	private static final long DEFAULT_AUTO_SYNC_FREQUENCY = 3600000L;
	private static final String DEFAULT_TEMPERATURE_UNIT = "c";
	private static final String DEFAULT_findCityName = "http://htc2.accu-weather.com/widget/htc2/city-find.asp";
	private static final String DEFAULT_getBookmark = "http://www.accuweather.com/?p=htcfav";
	private static final String DEFAULT_getMoreDetails = "http://www.accuweather.com/m/details1.aspx";
	private static final String DEFAULT_getWTByGeo = "http://htc2.accu-weather.com/widget/htc2/weather-data.asp";
	/**
	 * Computed once, when the class is loaded, from isTabletDevice(); a later change in the
	 * customization data is not seen until the class is loaded again.
	 */
	private static final String DEFAULT_getWeatherByCity = isTabletDevice() ? "http://htctablet.accu-weather.com/widget/htctablet/weather-data.asp" : "http://htc2.accu-weather.com/widget/htc2/weather-data.asp";
	private static final String DEFAULT_getWeatherByGeo = isTabletDevice() ? "http://htctablet.accu-weather.com/widget/htctablet/weather-data.asp" : "http://htc2.accu-weather.com/widget/htc2/weather-data.asp";
	public static final String EXTRA_IS_AUTO_SYNC = "isWeatherAutoSync";
	/**
	 * Gates only the debug and info logs; the many Log.w calls below are written regardless.
	 */
	private static final boolean LOG_FLAG = HtcBuildFlag.Htc_DEBUG_flag;
	private static final boolean LOG_FLAG_SECURITY = false;
	private static final String LOG_TAG = "WSPPUtility";
	public static final String PATH_DATA = "data";
	public static final String SETTING_INTENT_ACTION_NAME = "com.htc.sync.provider.weather.SETTINGS_UPDATED";
	public static final String SETTING_INTENT_EXTRA_NAME_SETTING_DATA = "settingData";
	public static final String SETTING_KEY_AUTO_SYNC_FREQUENCY = "com.htc.sync.provider.weather.setting.autosyncfrequency";
	public static final String SETTING_KEY_SOUND_EFFECT = "com.htc.sync.provider.weather.setting.soundeffect";
	public static final String SETTING_KEY_TEMPERATURE_UNIT = "com.htc.sync.provider.weather.setting.temperatureunit";
	public static final String SETTING_KEY_USING_WCR = "com.htc.sync.provider.weather.setting.usingwcr";
	public static final String SETTING_KEY_WCRDATA_FINDCITYNAME = "com.htc.sync.provider.weather.setting.wcrdata.findcityname";
	public static final String SETTING_KEY_WCRDATA_GETBOOKMARK = "com.htc.sync.provider.weather.setting.wcrdata.getbookmark";
	public static final String SETTING_KEY_WCRDATA_GETMOREDETAILS = "com.htc.sync.provider.weather.setting.wcrdata.getmoredetails";
	public static final String SETTING_KEY_WCRDATA_GETVENDORLOGO = "com.htc.sync.provider.weather.setting.wcrdata.GetVendorLogo";
	public static final String SETTING_KEY_WCRDATA_GETWEATHERBYCITY = "com.htc.sync.provider.weather.setting.wcrdata.getweatherbycity";
	public static final String SETTING_KEY_WCRDATA_GETWEATHERBYGEO = "com.htc.sync.provider.weather.setting.wcrdata.getweatherbygeo";
	public static final String SETTING_KEY_WCRDATA_GETWTBYGEO = "com.htc.sync.provider.weather.setting.wcrdata.getwtbygeo";
	public static final String SETTING_KEY_WEATHERNEWS = "com.htc.sync.provider.weather.setting.weathernews";
	public static final String SYNC_SERVICE_RESULT_INTENT_ACTION_NAME = "com.htc.sync.provider.weather.result";
	public static final String SYNC_SERVICE_RESULT_INTENT_EXTRA_DATA = "data";
	public static final String SYNC_SERVICE_RESULT_INTENT_EXTRA_STATUS = "status";
	public static final String SYNC_SERVICE_TRIGGER_INTENT_ACTION_NAME = "com.htc.sync.provider.weather.SyncService";
	public static final String SYNC_SERVICE_TRIGGER_INTENT_EXTRA_CATEGORY_NAME = "categoryName";
	public static final String SYNC_SERVICE_TRIGGER_INTENT_EXTRA_REQUESTS = "requests";
	public static final String SYNC_SERVICE_TRIGGER_INTENT_EXTRA_SOURCE = "source";
	/**
	 * Source codes passed to the four-argument triggerSyncService; only 2 changes its behaviour
	 * there.
	 */
	public static final int SYNC_SERVICE_TRIGGER_SOURCE_AUTO_SYNC = 3;
	public static final int SYNC_SERVICE_TRIGGER_SOURCE_FORCE_UPDATE = 2;
	public static final int SYNC_SERVICE_TRIGGER_SOURCE_REQUEST = 1;
	public static final String TEMPERATURE_UNIT_CELSIUS = "c";
	private static final String TEMPERATURE_UNIT_FAHRENHEIT = "f";
	private static final String TRIGGER_WEATHER_WIDGET_UPDATE_DATA = "com.htc.sync.provider.weather.trigger.weatherwidget";
	/**
	 * Request type codes; generateWeatherRequestDbWhereCondition filters type 1 by type alone,
	 * type 2 also by param1, and type 3 by param1 and param2.
	 */
	public static final int TYPE_CURRENT_LOCATION = 1;
	public static final int TYPE_LATITUDE = 3;
	public static final int TYPE_LOC_CODE = 2;
	/**
	 * Every cache read, insert, update and delete goes through this URI, and
	 * isWeatherSyncProviderInstalled probes it to decide whether the provider exists.
	 */
	public static final Uri URI_DATA = Uri.parse("content://com.htc.sync.provider.weather/data");
	/**
	 * Stored through WeatherUtility under WSP_SETTING_APP_NAME; a missing value reads as off in
	 * isWSPCurrentLocationFlagOn.
	 */
	private static final String WSP_FLAG_CUR_LOC_KEY = "curLocFlag";
	private static final String WSP_FLAG_CUR_LOC_OFF = "off";
	private static final String WSP_FLAG_CUR_LOC_ON = "on";
	private static final String WSP_SETTING_APP_NAME = "com.htc.sync.provider.weather";
	private static final String WSP_UTILITY_FUNC_SET_SYNC_AUTOMATICALLY = "com.htc.util.weather.WSPUtility.setSyncAutomatically";
	public static final String WSP_UTILITY_NOTIFICATION_INTENT_ACTION_NAME = "com.htc.util.weather.WSPUtility";
	private static final String tri_category = "trigger_widget_update";
	
	/**
	 * Records that a request was made by refreshing the matching row's lastRequest, or by
	 * inserting a new row when none matches. Null arguments or a missing provider make it return
	 * without doing anything.
	 */
	private static void _addRequestInDatabase(Context context, WSPRequest wspReq)
	{
		if ((context != null) && (wspReq != null) && (isWeatherSyncProviderInstalled(context.getContentResolver())))
		{
			// The same condition is used for the existence check and the update, so both hit the
			// row that _getCacheData reads for this request.
			String dbWhereCon = generateWeatherRequestDbWhereCondition(wspReq.getType(), wspReq.getParam1(), wspReq.getParam2());
			ContentValues cv = new ContentValues();
			cv.put(WSPPUtility.TABLE_DATA_COLUMNS.lastRequest.name(), Long.valueOf(System.currentTimeMillis()));
			ContentProviderClient client = null;
			boolean requFlag = false;
			try
			{
				client = context.getContentResolver().acquireUnstableContentProviderClient(URI_DATA);
				// An existing row keeps its type and params and only gets a new lastRequest. A new
				// row also gets type, param1 and param2, so the where condition will match it on
				// later calls.
				if (_hasRequested(context, dbWhereCon))
				{
					requFlag = client.update(URI_DATA, cv, dbWhereCon, null) > 0;
				}
				else
				{
					cv.put(WSPPUtility.TABLE_DATA_COLUMNS.type.name(), Integer.valueOf(wspReq.getType()));
					cv.put(WSPPUtility.TABLE_DATA_COLUMNS.param1.name(), wspReq.getParam1());
					cv.put(WSPPUtility.TABLE_DATA_COLUMNS.param2.name(), wspReq.getParam2());
					requFlag = client.insert(URI_DATA, cv) != null;
				}
			}
			catch (Exception e)
			{
				if (HtcBuildFlag.Htc_DEBUG_flag) Log.w("WSPPUtility", "_addRequestInDatabase() - Catch Exception: ", e);
				requFlag = false;
			}
			finally
			{
				// Released in finally so the unstable client is let go on success and on error
				// alike.
				if (client != null) client.release();
			}
			if (!requFlag)
			{
				Log.w("WSPPUtility", "adding request is failed, request: " + wspReq.toDebugInfo());
				return;
			}
		}
	}

	/**
	 * Returns the cached row for a request, or null. For current-location requests it also drops a
	 * row that belongs to a different place and copies curLoc's fields onto the request. curLoc
	 * must be non-null when the request type is 1, because its getters are called without a check;
	 * request() ensures this.
	 */
	private static WSPPData _getCacheData(Context context, WSPRequest wspReq, WeatherLocation curLoc)
	{
		WSPPData wspData = null;
		if ((context == null) || (wspReq == null)) return null;
		if (!isWeatherSyncProviderInstalled(context.getContentResolver())) return null;
		String dbWhereCon = generateWeatherRequestDbWhereCondition(wspReq.getType(), wspReq.getParam1(), wspReq.getParam2());
		Cursor cursor = null;
		ContentProviderClient client = null;
		// Fixed at 1, the current-location type, so the matching block below runs only for
		// current-location requests.
		int _wspType = 1;
		try
		{
			client = context.getContentResolver().acquireUnstableContentProviderClient(URI_DATA);
			cursor = client.query(URI_DATA, WSPPData.getProjection(), dbWhereCon, null, null);
			// Only the first matching row is read, even if several match.
			if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToFirst())) wspData = new WSPPData(cursor);
		}
		catch (Exception e)
		{
			if (HtcBuildFlag.Htc_DEBUG_flag) Log.w("WSPPUtility", "_getCacheData() - Catch Exception: ", e);
		}
		finally
		{
			if (cursor != null) cursor.close();
			if (client != null) client.release();
		}
		if (_wspType == wspReq.getType())
		{
			String lat = curLoc.getLatitude();String lng = curLoc.getLongitude();
			// Both coordinates go through trimLatitude, which keeps at most three decimals. For
			// example, "25.0478" and "121.5312" become "25.047" and "121.531" before they are
			// compared with the stored trimmed values.
			String curLocLatTrim = trimLatitude(lat);String curLocLngTrim = trimLatitude(lng);
			if (wspData != null)
			{
				// Without any place names on either side, the cache matches by trimmed coordinates; otherwise by name, state and country
				if ((wspData.getCurLocName().length() > 0) || (wspData.getCurLocState().length() > 0) || (wspData.getCurLocCountry().length() > 0) || (curLoc.getName().length() > 0) || (curLoc.getState().length() > 0) || (curLoc.getCountry().length() > 0))
				{
					// On a mismatch the cache is dropped, so request() treats it as absent and may
					// start a sync.
					if ((!curLoc.getName().equals(wspData.getCurLocName())) || (!curLoc.getState().equals(wspData.getCurLocState())) || (!curLoc.getCountry().equals(wspData.getCurLocCountry()))) wspData = null;
				}
				else if ((!curLocLatTrim.equals(wspData.getCurLocLatTrim())) || (!curLocLngTrim.equals(wspData.getCurLocLngTrim()))) wspData = null;
			}
			// Runs even when no usable cache was found, so the request carries the device location
			// when it is handed to the sync service.
			wspReq.setReqCurLoc(lat, lng, curLocLatTrim, curLocLngTrim, curLoc.getName(), curLoc.getState(), curLoc.getCountry(), curLoc.getTimezoneId(), wspData);
		}
		return wspData;
	}

	/**
	 * Reads the cached current-location row without any place matching; returns null for other
	 * request types, for a null context or when nothing is cached.
	 */
	private static WSPPData _getCurCacheData(Context context, WSPRequest wspReq)
	{
		WSPPData wspData = null;
		if (context == null) return null;
		if (1 != wspReq.getType()) return null;
		if (!isWeatherSyncProviderInstalled(context.getContentResolver())) return null;
		String dbWhereCon = generateWeatherRequestDbWhereCondition(wspReq.getType(), wspReq.getParam1(), wspReq.getParam2());
		Cursor cursor = null;
		ContentProviderClient client = null;
		try
		{
			client = context.getContentResolver().acquireUnstableContentProviderClient(URI_DATA);
			cursor = client.query(URI_DATA, WSPPData.getProjection(), dbWhereCon, null, null);
			if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToFirst())) wspData = new WSPPData(cursor);
		}
		catch (Exception e)
		{
			if (HtcBuildFlag.Htc_DEBUG_flag) Log.w("WSPPUtility", "_getCurCacheData() - Catch Exception: ", e);
		}
		finally
		{
			if (cursor != null) cursor.close();
			if (client != null) client.release();
		}
		return wspData;
	}

	/**
	 * Loads the device location saved under the location-service key and returns the first entry,
	 * or null when there is none or it lacks a latitude or longitude.
	 */
	private static WeatherLocation _getCurrentLocation(Context context)
	{
		WeatherLocation curLoc = null;
		WeatherLocation[] curLocs = WeatherUtility.loadLocations(context.getContentResolver(), "com.htc.htclocationservice");
		if ((curLocs == null) || (curLocs.length < 1)) return null;
		if (curLocs.length > 1) Log.w("WSPPUtility", "_getCurrentLocation: curLoc.length:" + curLocs.length);
		curLoc = curLocs[0];
		if ((curLoc == null) || (curLoc.getLatitude() == null) || (curLoc.getLatitude().length() < 1) || (curLoc.getLongitude() == null) || (curLoc.getLongitude().length() < 1)) return null;
		// Blanks out null text fields so the length() and equals() calls in _getCacheData never
		// meet a null on the location side.
		if (curLoc.getName() == null) curLoc.setName("");
		if (curLoc.getState() == null) curLoc.setState("");
		if (curLoc.getCountry() == null) curLoc.setCountry("");
		if (curLoc.getTimezoneId() == null) curLoc.setTimezoneId("");
		return curLoc;
	}

	/**
	 * True when at least one row matches the condition; errors and a missing provider both yield
	 * false.
	 */
	private static boolean _hasRequested(Context context, String dbWhereCon)
	{
		boolean requested = false;
		if (context == null) return false;
		if (!isWeatherSyncProviderInstalled(context.getContentResolver())) return false;
		Cursor cursor = null;
		ContentProviderClient client = null;
		try
		{
			client = context.getContentResolver().acquireUnstableContentProviderClient(URI_DATA);
			cursor = client.query(URI_DATA, new String[] { WSPPUtility.TABLE_DATA_COLUMNS._id.name() }, dbWhereCon, null, null);
			if ((cursor != null) && (cursor.getCount() > 0)) requested = true;
		}
		catch (Exception e)
		{
			if (HtcBuildFlag.Htc_DEBUG_flag) Log.w("WSPPUtility", "_hasRequested() - Catch Exception: ", e);
		}
		finally
		{
			if (cursor != null) cursor.close();
			if (client != null) client.release();
		}
		return requested;
	}
    
	/**
	 * Sends two permission-protected broadcasts: the full data under a category taken from
	 * data.toString(), then a widget trigger whose extra holds that same category string. A null
	 * data object only logs a warning.
	 */
	public static void broadcastDataIntent(Context context, WSPPData data)
    {
		if (data == null)
      {
        Log.w("WSPPUtility", "can not broadcast data intent because of a null data object");
      }
		else
      {
		    // Run before toString(), whose result becomes the category of both intents.
		    data.checkMaxAvailableIndex();
		    String category = data.toString();
        Intent intent = new Intent("com.htc.sync.provider.weather.result");
        intent.addCategory(category);
        intent.putExtra("data", data);
        context.sendBroadcast(intent, "htc.permission.weather.USE_DATA");
        if (LOG_FLAG) Log.i("WSPPUtility", "broadcast data intent, category: " + category);
		    intent = new Intent("com.htc.sync.provider.weather.trigger.weatherwidget");
		    intent.addCategory("trigger_widget_update");
		    intent.putExtra("data", category);
		    context.sendBroadcast(intent, "htc.permission.weather.USE_DATA");
		    if (LOG_FLAG) Log.i("WSPPUtility", "broadcast trigger widget intent, category: trigger_widget_update, Extra: " + category);
      }
    }

	/**
	 * Deletes every row of the request's type, whatever its params, so for a current-location
	 * request all cached current-location rows go.
	 */
	private static void cleanCurInCache(Context context, WSPRequest wspReq)
	{
		if (isWeatherSyncProviderInstalled(context.getContentResolver()))
		{
			String dbWhereCon = WSPPUtility.TABLE_DATA_COLUMNS.type.name() + " = " + wspReq.getType();
			int rows = context.getContentResolver().delete(URI_DATA, dbWhereCon, null);
			if (LOG_FLAG) Log.d("WSPPUtility", "clean cur in cache, rows: " + rows);
		}
	}

	/**
	 * Clears the saved device location and its cached weather, then turns the flag on. As a
	 * result, the next fresh current-location cache hit in request() is broadcast once. The final
	 * broadcast announces the location change.
	 */
	public static void disableCurrentLocation(Context context)
	{
		if (LOG_FLAG) Log.d("WSPPUtility", "remove current location latitude and its weather cache data");
		WeatherUtility.saveLocations(context.getContentResolver(), "com.htc.htclocationservice", new WeatherLocation[0]);
		WSPRequest wspReq = generateWSPReqestForCurrentLocation();
		cleanCurInCache(context, wspReq);
		turnOnWSPCurrentLocationFlag(context);
		context.sendBroadcast(new Intent("com.htc.htclocationservice.currentlocation.updated"));
	}

	/**
	 * The request carries no coordinates yet; request() fills them from the device location, or
	 * generateWSPRequestForCurrentLocationWithCurCacheData fills them from the cached row.
	 */
	public static WSPRequest generateWSPReqestForCurrentLocation()
	{
		WSPRequest wspReq = new WSPRequest();
		wspReq.setTypeCurrentLocation();
		return wspReq;
	}

	/**
	 * Used for force updates and auto sync: it rebuilds a current-location request from the
	 * coordinates and names stored in the cached row, and returns null when no such row exists.
	 */
	public static WSPRequest generateWSPRequestForCurrentLocationWithCurCacheData(Context context)
	{
		WSPRequest wspReq = generateWSPReqestForCurrentLocation();
		WSPPData wspPData = _getCurCacheData(context, wspReq);
		if (wspPData == null)
		{
			Log.w("WSPPUtility", "Generate request for cur loc with cur in db, but there is no cur in db. (Called from Force update or Auto-sync)");
			return null;
		}
		// The last argument is null because this request is built to fetch fresh data.
		wspReq.setReqCurLoc(wspPData.getCurLocLat(), wspPData.getCurLocLng(), wspPData.getCurLocLatTrim(), wspPData.getCurLocLngTrim(), wspPData.getCurLocName(), wspPData.getCurLocState(), wspPData.getCurLocCountry(), wspPData.getCurLocTimezoneId(), null);
		return wspReq;
	}

	/**
	 * Both values must be non-empty strings, otherwise IllegalArgumentException is thrown.
	 */
	public static WSPRequest generateWSPRequestForLatitude(String latitude, String longitude)
	{
		if ((latitude == null) || (latitude.length() < 1)) throw new IllegalArgumentException("latitude can not be null or empty");
		if ((longitude == null) || (longitude.length() < 1)) throw new IllegalArgumentException("longitude can not be null or empty");
		WSPRequest wspReq = new WSPRequest();
		wspReq.setTypeLatitude(latitude, longitude);
		return wspReq;
	}

	public static WSPRequest generateWSPRequestForLocCode(String locCode)
	{
		if ((locCode == null) || (locCode.length() < 1)) throw new IllegalArgumentException("locCode can not be null or empty");
		WSPRequest wspReq = new WSPRequest();
		wspReq.setTypeLocCode(locCode);
		return wspReq;
	}

	/**
	 * Builds a SQL where clause from the request key, with string params escaped by
	 * sqlEscapeString. For example, type 2 with param1 "abc" yields "type = 2 AND param1 = 'abc'".
	 * Type 1 and any other type filter by type alone.
	 */
	public static String generateWeatherRequestDbWhereCondition(int type, String param1, String param2)
	{
		String dbWhereCon = WSPPUtility.TABLE_DATA_COLUMNS.type.name() + " = " + type;
		if (3 == type)
		{
			// String.valueOf turns a null param into the literal text null before escaping, so a
			// null never breaks the clause.
			dbWhereCon = dbWhereCon + " AND " + WSPPUtility.TABLE_DATA_COLUMNS.param1.name() + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(param1)) + " AND " + WSPPUtility.TABLE_DATA_COLUMNS.param2.name() + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(param2));
		}
		else if (2 == type)
			dbWhereCon = dbWhereCon + " AND " + WSPPUtility.TABLE_DATA_COLUMNS.param1.name() + " = " + DatabaseUtils.sqlEscapeString(param1);
		return dbWhereCon;
	}

	/**
	 * A null or non-numeric setting makes Long.parseLong throw NumberFormatException; the default
	 * is then stored and 3600000 is returned. A stored "0" or a negative value is returned as is.
	 */
	public static long getAutoSyncFrequency(Context context)
	{
		try
		{
			return Long.parseLong(Settings.System.getString(context.getContentResolver(), "com.htc.sync.provider.weather.setting.autosyncfrequency"));
		}
		catch (NumberFormatException e)
		{
			setDefaultAutoSyncFrequency(context);
		}
		return 3600000L;
	}

	/**
	 * Returns whatever non-empty unit is stored; only a null or empty value is replaced, by
	 * storing and returning "c".
	 */
	public static String getTemperatureUnit(Context context)
	{
		String unit = Settings.System.getString(context.getContentResolver(), "com.htc.sync.provider.weather.setting.temperatureunit");
		if ((unit == null) || (unit.length() == 0))
		{
			setDefaultTemperatureUnit(context);
			unit = TEMPERATURE_UNIT_CELSIUS;
		}
		return unit;
	}

	/**
	 * A missing setting counts as 0, that is false.
	 */
	public static boolean getUsingWCRFlag(Context context)
	{
		int wcr = Settings.System.getInt(context.getContentResolver(), "com.htc.sync.provider.weather.setting.usingwcr", 0);
		boolean usingWCR = wcr != 0;
		Log.w("WSPPUtility", "get UsingWCR flag is: " + usingWCR);
		return usingWCR;
	}

	/**
	 * Each address getter returns the stored value, or its default address when the value is null
	 * or empty; the default is not written back.
	 */
	public static String getWCRFindCityName(Context context)
	{
		String address = Settings.System.getString(context.getContentResolver(), "com.htc.sync.provider.weather.setting.wcrdata.findcityname");
		if (TextUtils.isEmpty(address))
		{
			Log.w("WSPPUtility", "get WCR FindCityName: empty, using default address");
			address = "http://htc2.accu-weather.com/widget/htc2/city-find.asp";
		}
		Log.w("WSPPUtility", "get WCR FindCityName: " + address);
		return address;
	}

	public static String getWCRGetBookmark(Context context)
	{
		String address = Settings.System.getString(context.getContentResolver(), "com.htc.sync.provider.weather.setting.wcrdata.getbookmark");
		if (TextUtils.isEmpty(address))
		{
			Log.w("WSPPUtility", "get WCR GetBookmark: empty, using default address");
			address = "http://www.accuweather.com/?p=htcfav";
		}
		Log.w("WSPPUtility", "get WCR GetBookmark: " + address);
		return address;
	}

	public static String getWCRGetMoreDetails(Context context)
	{
		String address = Settings.System.getString(context.getContentResolver(), "com.htc.sync.provider.weather.setting.wcrdata.getmoredetails");
		if (TextUtils.isEmpty(address))
		{
			Log.w("WSPPUtility", "get WCR GetMoreDetails: empty, using default address");
			address = "http://www.accuweather.com/m/details1.aspx";
		}
		Log.w("WSPPUtility", "get WCR GetMoreDetails: " + address);
		return address;
	}

	/**
	 * Unlike the other address getters this one has no default, so it can return null.
	 */
	public static String getWCRGetVendorLogo(Context context)
	{
		String address = Settings.System.getString(context.getContentResolver(), "com.htc.sync.provider.weather.setting.wcrdata.GetVendorLogo");
		Log.w("WSPPUtility", "get WCR GetVendorLogo: " + address);
		return address;
	}

	public static String getWCRGetWTByGeo(Context context)
	{
		String address = Settings.System.getString(context.getContentResolver(), "com.htc.sync.provider.weather.setting.wcrdata.getwtbygeo");
		if (TextUtils.isEmpty(address))
		{
			Log.w("WSPPUtility", "get WCR GetWTByGeo: empty, using default address");
			address = "http://htc2.accu-weather.com/widget/htc2/weather-data.asp";
		}
		Log.w("WSPPUtility", "get WCR GetWTByGeo: " + address);
		return address;
	}

	public static String getWCRGetWeatherByCity(Context context)
	{
		String address = Settings.System.getString(context.getContentResolver(), "com.htc.sync.provider.weather.setting.wcrdata.getweatherbycity");
		if (TextUtils.isEmpty(address))
		{
			Log.w("WSPPUtility", "get WCR GetWeatherByCity: empty, using default address");
			address = DEFAULT_getWeatherByCity;
		}
		Log.w("WSPPUtility", "get WCR GetWeatherByCity: " + address);
		return address;
	}

	public static String getWCRGetWeatherByGeo(Context context)
	{
		String address = Settings.System.getString(context.getContentResolver(), "com.htc.sync.provider.weather.setting.wcrdata.getweatherbygeo");
		if (TextUtils.isEmpty(address))
		{
			Log.w("WSPPUtility", "get WCR GetWeatherByGeo: empty, using default address");
			address = DEFAULT_getWeatherByGeo;
		}
		Log.w("WSPPUtility", "get WCR GetWeatherByGeo: " + address);
		return address;
	}

	/**
	 * Returns the account only when exactly one account of the provider's type exists; zero or
	 * several give null.
	 */
	public static Account getWeatherSyncAccount(Context context)
	{
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.htc.sync.provider.weather");
		return ((accounts == null) || (accounts.length != 1)) ? null : accounts[0];
	}

	/**
	 * Without a single sync account this reports false, so request() never starts a sync.
	 */
	public static boolean isSyncAutomatically(Context context)
	{
		Account acct = getWeatherSyncAccount(context);
		if (acct != null) return ContentResolver.getSyncAutomatically(acct, "com.htc.sync.provider.weather");
		Log.w("WSPPUtility", "can't get weather sync account");
		return false;
	}

	/**
	 * True only when a customization reader exists and its device_type reads 2; the read defaults
	 * to 1.
	 */
	private static boolean isTabletDevice()
	{
		HtcCustomizationManager manager = HtcCustomizationManager.getInstance();
		if (manager != null)
		{
			HtcCustomizationReader system = manager.getCustomizationReader("System", 1, false);
			if ((system != null) && (system.readInteger("device_type", 1) == 2)) return true;
		}
		return false;
	}

	/**
	 * Any stored unit other than "c", including "f", counts as not Celsius.
	 */
	public static boolean isTemperatureCelsius(Context context)
	{
		return TEMPERATURE_UNIT_CELSIUS.equals(getTemperatureUnit(context));
	}

	public static boolean isWSPCurrentLocationFlagOn(Context context)
	{
		String flag = WeatherUtility.loadSetting(context.getContentResolver(), "com.htc.sync.provider.weather", "curLocFlag");
		if (flag == null) flag = "off";
		return flag.equals("on");
	}

	/**
	 * Checks for the provider by acquiring and at once releasing a client at URI_DATA; a null
	 * client means it is absent and an error is logged.
	 */
	public static boolean isWeatherSyncProviderInstalled(ContentResolver contentResolver)
	{
		ContentProviderClient client = contentResolver.acquireUnstableContentProviderClient(URI_DATA);
		if (client != null)
		{
			client.release();
			return true;
		}
		Log.e("WSPPUtility", "WeatherSyncProvider is not installed!");
		return false;
	}

	/**
	 * Returns cached data right away, possibly null, and may start an asynchronous sync. A
	 * current-location request with no saved device location returns null before it touches the
	 * cache or records the request.
	 */
	public static WSPPData request(Context context, WSPRequest wspReq)
	{
		if ((context == null) || (wspReq == null)) throw new IllegalArgumentException("Context or WSPRequest can not be null");
		if (LOG_FLAG) Log.d("WSPPUtility", "EVENT - REQUEST, req: " + wspReq.toString());
		boolean isCurLoc = 1 == wspReq.getType() ? true : false;
		WeatherLocation curLoc = null;
		if (isCurLoc)
		{
			curLoc = _getCurrentLocation(context);
			if (curLoc == null)
			{
				Log.w("WSPPUtility", "request cur loc, but there is no sys cur");
				return null;
			}
		}
		WSPPData wspData = _getCacheData(context, wspReq, curLoc);
		// The request is recorded after the cache read and before the sync decision, so each call
		// refreshes lastRequest even when it finds no cache.
		_addRequestInDatabase(context, wspReq);
		boolean isAutoSync = isSyncAutomatically(context);
		boolean hasCache = wspData != null;
		boolean due = false;
		if (hasCache)
		{
			// For example, with a frequency of 3600000 and a cache updated 4000000 ms ago,
			// lastUpdate is below due_time and due is true; at 3000000 ms ago it is false.
			long frequency = getAutoSyncFrequency(context);
			long due_time = System.currentTimeMillis() - frequency;
			long lastUpdate = wspData.getLastUpdate();
			due = lastUpdate < due_time;
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
			if (LOG_FLAG) Log.d("WSPPUtility", "req " + wspReq.toString() + " cache at: " + sdf.format(new Date(lastUpdate)) + ", " + due);
		}
		// Fires once after disableCurrentLocation: the flag is turned off before the broadcast, so
		// later fresh hits return quietly.
		if ((isCurLoc) && (hasCache) && (!due) && (isWSPCurrentLocationFlagOn(context)))
		{
			turnOffWSPCurrentLocationFlag(context);
			broadcastDataIntent(context, wspData);
		}
		// With auto sync off, a missing or stale cache is returned as is and no sync starts.
		boolean needSync = (isAutoSync) && ((!hasCache) || (due));
		if (LOG_FLAG) Log.v("WSPPUtility", "req info: " + wspReq.toDebugInfo() + ", cache:" + hasCache + ", due:" + due + ", auto:" + isAutoSync + ", trigger:" + needSync);
		// Source 1 marks this as a plain request, so the service is always started.
		if (needSync) triggerSyncService(context, null, new WSPRequest[] { wspReq }, 1);
		return wspData;
	}

	/**
	 * Writes the one-hour default as a decimal string, the form getAutoSyncFrequency parses.
	 */
	public static void setDefaultAutoSyncFrequency(Context context)
	{
		Log.w("WSPPUtility", "no customization data - auto sync frequency, set default value");
		Settings.System.putString(context.getContentResolver(), "com.htc.sync.provider.weather.setting.autosyncfrequency", "3600000");
	}

	public static void setDefaultTemperatureUnit(Context context)
	{
		Log.w("WSPPUtility", "no customization data - temperature unit, set default value");
		Settings.System.putString(context.getContentResolver(), "com.htc.sync.provider.weather.setting.temperatureunit", TEMPERATURE_UNIT_CELSIUS);
	}

	/**
	 * Changes the auto-sync setting of the single sync account and broadcasts a notification with
	 * a category naming this operation; without exactly one account it only logs.
	 */
	public static void setSyncAutomatically(Context context, boolean sync)
	{
		Account acct = getWeatherSyncAccount(context);
		if (acct != null)
		{
			ContentResolver.setSyncAutomatically(acct, "com.htc.sync.provider.weather", sync);
			Intent intent = new Intent("com.htc.util.weather.WSPUtility");
			intent.addCategory("com.htc.util.weather.WSPUtility.setSyncAutomatically");
			context.sendBroadcast(intent);
		}
		else
		{
			Log.w("WSPPUtility", "can't get weather sync account");
		}
	}

	/**
	 * Stored as 1 or 0, which getUsingWCRFlag reads back with 0 as its default.
	 */
	public static boolean setUsingWCRFlag(Context context, boolean enable)
	{
		Log.w("WSPPUtility", "set UsingWCR flag to: " + enable);
		return Settings.System.putInt(context.getContentResolver(), "com.htc.sync.provider.weather.setting.usingwcr", enable ? 1 : 0);
	}

	/**
	 * The address setters store the value without checks. An empty value makes the matching getter
	 * fall back to its default, except for the vendor logo, which has none.
	 */
	public static boolean setWCRFindCityName(Context context, String address)
	{
		Log.w("WSPPUtility", "set WCR FindCityName: " + address);
		return Settings.System.putString(context.getContentResolver(), "com.htc.sync.provider.weather.setting.wcrdata.findcityname", address);
	}

	public static boolean setWCRGetBookmark(Context context, String address)
	{
		Log.w("WSPPUtility", "set WCR GetBookmark: " + address);
		return Settings.System.putString(context.getContentResolver(), "com.htc.sync.provider.weather.setting.wcrdata.getbookmark", address);
	}

	public static boolean setWCRGetMoreDetails(Context context, String address)
	{
		Log.w("WSPPUtility", "set WCR GetMoreDetails: " + address);
		return Settings.System.putString(context.getContentResolver(), "com.htc.sync.provider.weather.setting.wcrdata.getmoredetails", address);
	}

	public static boolean setWCRGetVendorLogo(Context context, String address)
	{
		Log.w("WSPPUtility", "set WCR GetVendorLogo: " + address);
		return Settings.System.putString(context.getContentResolver(), "com.htc.sync.provider.weather.setting.wcrdata.GetVendorLogo", address);
	}

	public static boolean setWCRGetWTByGeo(Context context, String address)
	{
		Log.w("WSPPUtility", "set WCR GetWTByGeo: " + address);
		return Settings.System.putString(context.getContentResolver(), "com.htc.sync.provider.weather.setting.wcrdata.getwtbygeo", address);
	}

	public static boolean setWCRGetWeatherByCity(Context context, String address)
	{
		Log.w("WSPPUtility", "set WCR GetWeatherByCity: " + address);
		return Settings.System.putString(context.getContentResolver(), "com.htc.sync.provider.weather.setting.wcrdata.getweatherbycity", address);
	}

	public static boolean setWCRGetWeatherByGeo(Context context, String address)
	{
		Log.w("WSPPUtility", "set WCR GetWeatherByGeo: " + address);
		return Settings.System.putString(context.getContentResolver(), "com.htc.sync.provider.weather.setting.wcrdata.getweatherbygeo", address);
	}

	/**
	 * Force update: each current-location request is swapped for one rebuilt from the cached
	 * current-location row and is dropped if no such row exists. Every other request is passed
	 * through unchanged, then all are sent with source 2.
	 */
	public static void triggerSyncService(Context context, String categoryName, WSPRequest[] wspReqArray)
	{
		// A null category is allowed, but an empty one is rejected.
		if ((categoryName != null) && (categoryName.length() < 1)) throw new IllegalArgumentException("length of category name must > 1");
		ArrayList<WSPRequest> _wspReqList = new ArrayList<WSPRequest>();
		// Each current-location entry gets its own rebuilt request, so two such entries yield two
		// identical requests.
		if (wspReqArray != null) for (int i = 0; i < wspReqArray.length; i++) if (wspReqArray[i].getType() == 1)
		{
			WSPRequest wspReq = generateWSPRequestForCurrentLocationWithCurCacheData(context);
			if (wspReq == null)
			{
				if (LOG_FLAG) Log.w("WSPPUtility", "Force update cur loc, but there is no cur loc in db. Maybe the cur loc in db was deleted because of a new cur loc.");
			}
			else
			{
				_wspReqList.add(wspReq);
			}
		}
		else _wspReqList.add(wspReqArray[i]);
		
		if (LOG_FLAG) Log.d("WSPPUtility", "EVENT - FORCE UPDATE, total reqs: " + (wspReqArray == null ? 0 : wspReqArray.length) + ", accepted reqs: " + _wspReqList.size());
		triggerSyncService(context, categoryName, _wspReqList.toArray(new WSPRequest[] {}), 2);
	}

	/**
	 * Starts the sync service explicitly by package, passing the category, the request array and
	 * the source as extras. A force update, source 2, with no requests skips the service start.
	 */
	public static void triggerSyncService(Context context, String categoryName, WSPRequest[] wspReqArray, int source)
	{
		if ((2 != source) || ((wspReqArray != null) && (wspReqArray.length >= 1)))
		{
			Intent intent = new Intent("com.htc.sync.provider.weather.SyncService");
			intent.setPackage("com.htc.sync.provider.weather");
			if (categoryName != null) intent.putExtra("categoryName", categoryName);
			if (wspReqArray != null) intent.putExtra("requests", wspReqArray);
			intent.putExtra("source", source);
			context.startService(intent);
		}
		// A force update always sends this broadcast, even when no requests were sent.
		if (2 == source) context.sendBroadcast(new Intent("com.htc.app.autosetting.location"));
	}

	/**
	 * Keeps at most three digits after the only dot. For example, "25.0478" gives "25.047" and
	 * "25.04" is unchanged. Input with no dot or with two dots, such as "25" or "1.2.3", is
	 * returned as is. The input must not be null.
	 */
	public static String trimLatitude(String lat)
	{
		String[] latArray = lat.split("[.]");
		if (latArray.length != 2) return lat;
		if (latArray[1].length() > 3) latArray[1] = latArray[1].substring(0, 3);
		return latArray[0] + "." + latArray[1];
	}

	/**
	 * Public so callers can clear the flag themselves; request() clears it before its one
	 * broadcast.
	 */
	public static void turnOffWSPCurrentLocationFlag(Context context)
	{
		WeatherUtility.insertOrUpdateSetting(context.getContentResolver(), "com.htc.sync.provider.weather", "curLocFlag", "off");
	}

	/**
	 * Only disableCurrentLocation sets the flag.
	 */
	private static void turnOnWSPCurrentLocationFlag(Context context)
	{
		WeatherUtility.insertOrUpdateSetting(context.getContentResolver(), "com.htc.sync.provider.weather", "curLocFlag", "on");
	}

	/**
	 * Column names of the provider's data table, used through name(); renaming a constant changes
	 * the column name sent in every query, insert and update that uses it.
	 */
	public static enum TABLE_DATA_COLUMNS
	{
		_id, type, param1, param2, lastRequest, lastUpdate, curTempC, curTempF, curConditionId, fstName, fstDate, fstConditionId, fstHighTempC, fstHighTempF, fstLowTempC, fstLowTempF, curLocLat, curLocLng, curLocLatTrim, curLocLngTrim, curLocName, curLocState, curLocCountry, curLocTimezoneId, cityLocalTime, cityLatitude, cityLongitude, cityTimeZone, cityWebURL, dayLightFlag, curFeelTempC, curFeelTempF, curHumidity, curWinddirection, curWindspeed, curVisibility, fstSunrise, fstSunset, fstFeelHighTempC, fstFeelHighTempF, fstFeelLowTempC, fstFeelLowTempF, fstNightFeelHighTempC, fstNightFeelHighTempF, fstNightFeelLowTempC, fstNightFeelLowTempF, fstNightConditionId, fstNightHighTempC, fstNightHighTempF, fstNightLowTempC, fstNightLowTempF, fstPrecip, fstNightPrecip, hourName, hourConditionId, hourTempC, hourTempF, hourFeelTempC, hourFeelTempF, hourPrecip, timeZoneAbbreviation, currentSetTimezone;
		private TABLE_DATA_COLUMNS()
		{
			
		}
	}

}
