/*
 * Gives client code one static entry point to a weather sync provider. It builds weather requests,
 * answers them from the provider's cached data table, and starts a sync service when cached data
 * is missing or older than the auto-sync interval. request() is the main path: for a
 * current-location request it first reads the system location. It then looks up the cache row,
 * stamps the request's lastRequest time (inserting a row if none exists), and decides from the
 * auto-sync switch and the data's age whether to start the service. Settings such as the auto-sync
 * interval, temperature unit, WCR flag and server addresses live in system settings; some getters
 * write their default back and others only return it.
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
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;

import java.util.ArrayList;
import java.util.Date;

/**
 * All members are static and the class holds no instance state, so calls share state only through
 * the content provider's table, system settings, the current-location flag and the sync account's
 * auto-sync switch.
 */
public class WSPUtility
{
    public static final String AUTHORITY = "com.htc.sync.provider.weather";
    /**
     * Used both as the account type for AccountManager lookups and as the sync authority passed to
     * ContentResolver in isSyncAutomatically and setSyncAutomatically.
     */
    public static final String ACCOUNT_TYPE = "com.htc.sync.provider.weather";
    /**
     * Every query, insert, update and delete in this class targets this table of cached weather
     * rows.
     */
    public static final Uri URI_DATA = Uri.parse("content://com.htc.sync.provider.weather/data");
    public final static String SETTING_INTENT_ACTION_NAME = "com.htc.sync.provider.weather.SETTINGS_UPDATED";
    public final static String SETTING_INTENT_EXTRA_NAME_SETTING_DATA = "settingData";
    /**
     * Default maximum cache age and auto-sync interval in milliseconds: 60 * 60 * 1000 =
     * 3,600,000, one hour; written to settings as a decimal string when the stored value cannot be
     * parsed.
     */
    protected static final long DEFAULT_AUTO_SYNC_FREQUENCY = (60 * 60 * 1000);
    /**
     * Values stored in the type column; generateWeatherRequestDbWhereCondition matches
     * TYPE_LATITUDE rows on param1 and param2, TYPE_LOC_CODE rows on param1, and current-location
     * rows on type alone.
     */
    public static final int TYPE_CURRENT_LOCATION = 1;
    public static final int TYPE_LOC_CODE = 2;
    public static final int TYPE_LATITUDE = 3;
    /**
     * Sources sent with the sync service intent; within this class only
     * SYNC_SERVICE_TRIGGER_SOURCE_FORCE_UPDATE changes behaviour, in the four-argument
     * triggerSyncService.
     */
    public static final int SYNC_SERVICE_TRIGGER_SOURCE_REQUEST = 1;
    public static final int SYNC_SERVICE_TRIGGER_SOURCE_FORCE_UPDATE = 2;
    public static final int SYNC_SERVICE_TRIGGER_SOURCE_AUTO_SYNC = 3;
    public static final String SYNC_SERVICE_TRIGGER_INTENT_ACTION_NAME = "com.htc.sync.provider.weather.SyncService";
    public static final String SYNC_SERVICE_TRIGGER_INTENT_EXTRA_CATEGORY_NAME = "categoryName";
    public static final String SYNC_SERVICE_TRIGGER_INTENT_EXTRA_SOURCE = "source";
    public static final String SYNC_SERVICE_TRIGGER_INTENT_EXTRA_REQUESTS = "requests";
    public static final String SYNC_SERVICE_RESULT_INTENT_ACTION_NAME = "com.htc.sync.provider.weather.result";
    public static final String SYNC_SERVICE_RESULT_INTENT_EXTRA_STATUS = "status";
    public static final String SYNC_SERVICE_RESULT_INTENT_EXTRA_DATA = "data";
    public static final String WSP_UTILITY_NOTIFICATION_INTENT_ACTION_NAME = "com.htc.util.weather.WSPUtility";
    public static final String WSP_UTILITY_FUNC_SET_SYNC_AUTOMATICALLY = "com.htc.util.weather.WSPUtility.setSyncAutomatically";
    public static final String SETTING_KEY_SOUND_EFFECT = "com.htc.sync.provider.weather.setting.soundeffect";
    public static final String SETTING_KEY_USING_WCR = "com.htc.sync.provider.weather.setting.usingwcr";
    public static final String SETTING_KEY_AUTO_SYNC_FREQUENCY = "com.htc.sync.provider.weather.setting.autosyncfrequency";
    public static final String SETTING_KEY_TEMPERATURE_UNIT = "com.htc.sync.provider.weather.setting.temperatureunit";
    /**
     * Current-location flag stored through WeatherUtility settings under WSP_SETTING_APP_NAME; a
     * missing value reads as off in isWSPCurrentLocationFlagOn.
     */
    public static final String WSP_FLAG_CUR_LOC_KEY = "curLocFlag";
    public static final String WSP_FLAG_CUR_LOC_ON = "on";
    public static final String WSP_FLAG_CUR_LOC_OFF = "off";
    public static final String WSP_SETTING_APP_NAME = "com.htc.sync.provider.weather";
    public static final String SETTING_KEY_WCRDATA_GETWEATHERBYGEO = "com.htc.sync.provider.weather.setting.wcrdata.getweatherbygeo";
	public static final String SETTING_KEY_WCRDATA_GETWEATHERBYCITY = "com.htc.sync.provider.weather.setting.wcrdata.getweatherbycity";
	public static final String SETTING_KEY_WCRDATA_GETMOREDETAILS = "com.htc.sync.provider.weather.setting.wcrdata.getmoredetails";
	public static final String SETTING_KEY_WCRDATA_GETWTBYGEO = "com.htc.sync.provider.weather.setting.wcrdata.getwtbygeo";
	public static final String SETTING_KEY_WCRDATA_GETBOOKMARK = "com.htc.sync.provider.weather.setting.wcrdata.getbookmark";
	public static final String SETTING_KEY_WCRDATA_FINDCITYNAME = "com.htc.sync.provider.weather.setting.wcrdata.findcityname";

	public static final String TEMPERATURE_UNIT_CELSIUS = "c";
	private static final String DEFAULT_TEMPERATURE_UNIT = TEMPERATURE_UNIT_CELSIUS;
	public static final String TEMPERATURE_UNIT_FAHRENHEIT = "f";
                    
	/**
	 * Fallback server addresses returned by the matching getWCR getters when the setting is
	 * missing or empty; they are never written back to settings.
	 */
	private static final String DEFAULT_getWeatherByGeo = "http://htc.accuweather.com/widget/htc/lat-lon-search.asp";
	private static final String DEFAULT_getWeatherByCity = "http://htc.accuweather.com/widget/htc/forecast-data_v3.asp";
	private static final String DEFAULT_getMoreDetails = "http://www.accuweather.com/m/details1.aspx";
	private static final String DEFAULT_getWTByGeo = "http://htc2.accu-weather.com/widget/htc2/weather-data.asp";
	private static final String DEFAULT_getBookmark = "http://www.accuweather.com/?p=htcfav";
	private static final String DEFAULT_findCityName = "http://htc2.accu-weather.com/widget/htc2/city-find.asp";
	private static final String LOG_TAG = "WSP";
	private static final String LOG_PREFIX = "[WSPUtility] ";
	/**
	 * Gates the debug, info and verbose logs; many warnings about failures and settings are logged
	 * regardless of this flag.
	 */
	private static final boolean LOG_FLAG = HtcBuildFlag.Htc_DEBUG_flag;

	/**
	 * The code uses name() of each constant as the SQL column name, so renaming or reordering a
	 * constant changes which column it reads or writes.
	 */
	public static enum TABLE_DATA_COLUMNS
	{
		_id, 
		type, 
		param1, 
		param2, 
		lastRequest, 
		lastUpdate, 
		curTempC, 
		curTempF, 
		curConditionId, 
		fstName, 
		fstDate, 
		fstConditionId, 
		fstHighTempC, 
		fstHighTempF, 
		fstLowTempC, 
		fstLowTempF, 
		curLocLat, 
		curLocLng, 
		curLocLatTrim, 
		curLocLngTrim, 
		curLocName, 
		curLocState, 
		curLocCountry, 
		curLocTimezoneId;
	}

	public static final String EXTRA_IS_AUTO_SYNC = "isWeatherAutoSync";

	/**
	 * Records that req was asked for: if a matching row exists only its lastRequest time is
	 * refreshed, otherwise a new row is inserted with type, param1, param2 and lastRequest. Null
	 * arguments or a missing provider return silently without writing.
	 */
	protected static void _addRequestInDatabase(Context context, WSPRequest req)
	{
		if (context == null || req == null)
		{
			return;
		}

		if (!WSPPUtility.isWeatherSyncProviderInstalled(context.getContentResolver()))
		{
			return;
		}

		// The same where clause is used for the existence check and the update, so the row updated
		// is exactly the one _hasRequested found.
		String where = generateWeatherRequestDbWhereCondition(req.getType(),
				req.getParam1(), req.getParam2());

		ContentValues values = new ContentValues();
		values.put(TABLE_DATA_COLUMNS.lastRequest.name(),
				System.currentTimeMillis());

		int rows = -1;
		Uri uri = null;
		boolean success = false;

		ContentProviderClient client = null;
		try
		{
			client = context.getContentResolver()
					.acquireUnstableContentProviderClient(URI_DATA);
			// _hasRequested acquires its own separate client; if it reports false because of an
			// error, a duplicate row may be inserted rather than the old one updated.
			if (_hasRequested(context, where))
			{
				rows = client.update(URI_DATA, values, where, null);

				if (rows > 0)
				{
					success = true;
				}
			}
			else
			{
				values.put(TABLE_DATA_COLUMNS.type.name(), req.getType());
				values.put(TABLE_DATA_COLUMNS.param1.name(), req.getParam1());
				values.put(TABLE_DATA_COLUMNS.param2.name(), req.getParam2());

				uri = client.insert(URI_DATA, values);

				if (uri != null)
				{
					success = true;
				}
			}
		}
		catch (Exception e)
		{
			// Any failure from the provider, including one from an unusable client, lands here and
			// leaves success false, so the warning after the finally block is logged.
			if (HtcBuildFlag.Htc_DEBUG_flag) Log.w(LOG_TAG,
					"_addRequestInDatabase() - Catch Exception: ", e);
		}
		finally
		{
			// The client is released whether or not the update or insert threw.
			if(client !=null)
			{
				client.release();
			}
		}

		if (!success)
		{
			Log.w(LOG_TAG, LOG_PREFIX
					+ "adding request is failed, request: "
					+ req.toDebugInfo());
		}
	}

	/**
	 * Returns the cached row for req only when a sync has filled it, else null; null context or
	 * req, or no installed provider, also give null. For current-location requests sysCurLoc must
	 * be non-null, because its coordinates are read after the query even when logging is off.
	 */
	private static WSPData _getCacheData(Context context, WSPRequest req,
			WeatherLocation sysCurLoc)
	{
		if (LOG_FLAG)
		{
			Log.d(LOG_TAG, "_getCacheData() - "
					+ "context=null?: " + (context == null)
					+ "," + "req=null?: " + (req == null));
		}
		// no context or no req
		if (context == null || req == null)
		{
			return null;
		}

		if (!WSPPUtility.isWeatherSyncProviderInstalled(context.getContentResolver()))
		{
			return null;
		}

		// The lastUpdate>0 filter skips rows written only by _addRequestInDatabase, which sets
		// type, params and lastRequest but never lastUpdate.
		String where = generateWeatherRequestDbWhereCondition(req.getType(),
				req.getParam1(), req.getParam2())
				+ " AND " + TABLE_DATA_COLUMNS.lastUpdate.name() + ">0";

		Cursor cursor = null;
		WSPData data = null;
		try
		{
			cursor = context.getContentResolver().query(URI_DATA,
					WSPData.getProjection(), where, null, null);
			// Only the first matching row becomes WSPData; the cursor is closed in finally even if
			// WSPData construction throws.
			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToFirst())
			{
				data = new WSPData(cursor);
			}
		}
		finally
		{
			if (cursor != null) cursor.close();
		}

		if (TYPE_CURRENT_LOCATION == req.getType())
		{
			if (LOG_FLAG)
				Log.d(LOG_TAG,
						LOG_PREFIX + "check cache data, sys cur: "
								+ sysCurLoc.getName()
								+ "_" + sysCurLoc.getState() + "_"
								+ sysCurLoc.getCountry() + "_"
								+ sysCurLoc.getLatitude() + "_"
								+ sysCurLoc.getLongitude());
			trimLatitude(sysCurLoc.getLatitude());
			trimLatitude(sysCurLoc.getLongitude());

			if (data != null && LOG_FLAG)
			{
				Log.d(LOG_TAG,
						LOG_PREFIX + "check cache data, cur in cache: "
								+ data.getCurLocName()
								+ "_" + data.getCurLocState() + "_"
								+ data.getCurLocCountry() + "_"
								+ data.getCurLocLat() + "_"
								+ data.getCurLocLng());
			}

			if (LOG_FLAG)
				Log.d(LOG_TAG,
						LOG_PREFIX + "check cache data, has cache? "
								+ (data != null));
		}
		else
		{
			if (LOG_FLAG)
				Log.d(LOG_TAG,
						LOG_PREFIX + "check cache data, pam1: "
								+ req.getParam1() + ", pam2: "
								+ req.getParam2() + ", has cache? "
								+ (data != null));
		}

		return data;
	}

	/**
	 * Works like _getCacheData but only for current-location requests and without the lastUpdate
	 * filter, so a matching row is returned even if its lastUpdate is not above zero. req must be
	 * non-null, since its type is read before any check.
	 */
	private static WSPData _getCurCacheData(Context context, WSPRequest req)
	{
		if (context == null || req.getType() != TYPE_CURRENT_LOCATION)
		{
			return null;
		}

		if (!WSPPUtility.isWeatherSyncProviderInstalled(context.getContentResolver()))
		{
			return null;
		}

		String where = generateWeatherRequestDbWhereCondition(req.getType(),
				req.getParam1(), req.getParam2());

		Cursor cursor = null;
		WSPData data = null;
		try
		{
			cursor = context.getContentResolver().query(URI_DATA,
					WSPData.getProjection(), where, null, null);
			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToFirst())
			{
				data = new WSPData(cursor);
			}
		}
		finally
		{
			if (cursor != null) cursor.close();
		}

		return data;
	}

	/**
	 * Uses the first location saved under the location-service name; more than one is logged and
	 * the rest ignored. A location lacking latitude or longitude gives null, which request()
	 * treats as no current location. Null name, state, country and timezone become empty strings
	 * so isCurLocChanged can call length() and equals() on them.
	 */
	protected static WeatherLocation _getCurrentLocation(Context context)
	{
		WeatherLocation[] curLoc = WeatherUtility.loadLocations(
				context.getContentResolver(), "com.htc.htclocationservice");
		WeatherLocation sysCurLoc = null;
		if (curLoc == null || curLoc.length < 1) return sysCurLoc;

		if (curLoc.length > 1)
		{
			Log.w(LOG_TAG, LOG_PREFIX + "_getCurrentLocation: curLoc.length:"
					+ curLoc.length);
		}
		sysCurLoc = curLoc[0];
		if (sysCurLoc == null
				|| (sysCurLoc.getLatitude() == null || sysCurLoc.getLatitude().length() < 1)
				|| (sysCurLoc.getLongitude() == null || sysCurLoc.getLongitude().length() < 1))
		{
			sysCurLoc = null;
		}
		else
		{
			if (sysCurLoc.getName() == null)
			{
				sysCurLoc.setName("");
			}
			if (sysCurLoc.getState() == null)
			{
				sysCurLoc.setState("");
			}
			if (sysCurLoc.getCountry() == null)
			{
				sysCurLoc.setCountry("");
			}
			if (sysCurLoc.getTimezoneId() == null)
			{
				sysCurLoc.setTimezoneId("");
			}
		}

		return sysCurLoc;
	}

	/**
	 * Counts matching rows by _id only. Any query error or missing provider reports false, which
	 * makes _addRequestInDatabase insert instead of update.
	 */
	private static boolean _hasRequested(Context context, String where)
	{
		if (context == null) return false;

		if (!WSPPUtility.isWeatherSyncProviderInstalled(context.getContentResolver()))
		{
			return false;
		}

		boolean has = false;
		ContentProviderClient client = null;
		Cursor cursor = null;
		try
		{
			client = context.getContentResolver()
					.acquireUnstableContentProviderClient(URI_DATA);
			cursor = client.query(URI_DATA,
					new String[]{TABLE_DATA_COLUMNS._id.name()}, where, null, null);
			
			if (cursor != null)
			{
				has = cursor.getCount() > 0 ? true : false;
			}
		}
		catch (Exception e)
		{
			if (HtcBuildFlag.Htc_DEBUG_flag) Log.w(LOG_TAG,
					"_hasRequested() - Catch Exception: ", e);
			has = false;
		}
		finally
		{
			if (cursor != null) cursor.close();
			if (client != null) client.release();
		}

		return has;
	}

	/**
	 * True only when background data is allowed and the sync account has auto-sync on; a missing
	 * ConnectivityManager counts as disabled.
	 */
	public static boolean areBackgroundDataAndAutoSyncEnabled(Context context)
	{
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr == null || !conMgr.getBackgroundDataSetting())
			return false;
		return isSyncAutomatically(context);
	}

	/**
	 * Sends data to receivers of the result action whose filter includes the category
	 * data.toString(); only holders of the weather data permission receive it. A null data object
	 * is logged and dropped.
	 */
	public static void broadcastDataIntent(Context context, WSPData data)
	{
		if (data == null)
		{
			Log.w(LOG_TAG, LOG_PREFIX
					+ "can not broadcast data intent because of a null data object");
			return;
		}

		String category = data.toString();
		Intent dataIntent = new Intent(SYNC_SERVICE_RESULT_INTENT_ACTION_NAME);
		dataIntent.addCategory(category);
		dataIntent.putExtra(SYNC_SERVICE_RESULT_INTENT_EXTRA_DATA, data);
		context.sendBroadcast(dataIntent, "htc.permission.weather.USE_DATA");

		if (LOG_FLAG) Log.i(LOG_TAG, LOG_PREFIX
				+ "broadcast data intent, category: " + category
				+ ", WSPdata: " + data.toDebugInfo());
	}

	/**
	 * Deletes every row of the request's type, whatever its params; for the current-location type
	 * that removes all current-location cache rows.
	 */
	private static void cleanCurInCache(Context context, WSPRequest req)
	{
		if (!WSPPUtility.isWeatherSyncProviderInstalled(context.getContentResolver()))
		{
			return;
		}

		String where = TABLE_DATA_COLUMNS.type.name() + " = " + req.getType();
		int rows = context.getContentResolver().delete(URI_DATA, where,
				null);

		if (LOG_FLAG)
			Log.d(LOG_TAG, LOG_PREFIX
					+ "clean cur in cache, rows: " + rows);
	}

	/**
	 * Clears the saved current location, deletes its cached weather, turns the current-location
	 * flag on, then broadcasts the location update; the deletion finishes before the broadcast is
	 * sent.
	 */
	public static void disableCurrentLocation(Context context)
	{
		if (LOG_FLAG)
		{
			Log.d(LOG_TAG,
					LOG_PREFIX
							+ "remove current location latitude and its weather cache data");
		}
		WeatherUtility.saveLocations(context.getContentResolver(),
				"com.htc.htclocationservice", new WeatherLocation[0]);

		WSPRequest req = generateWSPReqestForCurrentLocation();
		cleanCurInCache(context, req);

		turnOnWSPCurrentLocationFlag(context);
		context.sendBroadcast(new Intent("com.htc.htclocationservice.currentlocation.updated"));
	}

	public static WSPRequest generateWSPReqestForCurrentLocation()
	{
		WSPRequest req = new WSPRequest();
		req.setTypeCurrentLocation();
		return req;
	}

	/**
	 * Rebuilds a current-location request from the stored current-location row, copying its
	 * coordinates, trimmed coordinates, name, state, country and timezone. It returns null when no
	 * row exists, and triggerSyncService then drops the request.
	 */
	@Deprecated
	public static WSPRequest generateWSPRequestForCurrentLocationWithCurCacheData(
			Context context)
	{
		WSPRequest req = generateWSPReqestForCurrentLocation();
		WSPData data = _getCurCacheData(context, req);

		if (data == null)
		{
			if (LOG_FLAG)
			{
				Log.w(LOG_TAG,
						LOG_PREFIX
								+ "Generate request for cur loc with cur in db, but there is no cur in db. (Called from Force update or Auto-sync)"
								+ "[WSPUtility]");
			}
			return null;
		}

		req.setReqCurLoc(data.getCurLocLat(), data.getCurLocLng(),
				data.getCurLocLatTrim(), data.getCurLocLngTrim(),
				data.getCurLocName(), data.getCurLocState(),
				data.getCurLocCountry(), data.getCurLocTimezoneId(), null);
		return req;
	}

	/**
	 * Both coordinates must be non-empty strings, otherwise IllegalArgumentException is thrown
	 * before any request is built.
	 */
	public static WSPRequest generateWSPRequestForLatitude(String latitude,
			String longitude)
	{
		if (latitude == null || latitude.length() < 1)
		{
			throw new IllegalArgumentException(
					"latitude can not be null or empty");
		}
		if (longitude == null || longitude.length() < 1)
		{
			throw new IllegalArgumentException(
					"longitude can not be null or empty");
		}

		WSPRequest request = new WSPRequest();
		request.setTypeLatitude(latitude, longitude);

		return request;
	}

	/**
	 * An empty or null location code throws IllegalArgumentException.
	 */
	public static WSPRequest generateWSPRequestForLocCode(String locCode)
	{
		if (locCode == null || locCode.length() < 1)
		{
			throw new IllegalArgumentException(
					"locCode can not be null or empty");
		}
		WSPRequest request = new WSPRequest();
		request.setTypeLocCode(locCode);
		return request;
	}

	/**
	 * Builds the match clause for one request. Example: type 3 with "25.03" and "121.56" gives
	 * type = 3 AND param1 = '25.03' AND param2 = '121.56'. Values are quoted and escaped by
	 * sqlEscapeString; for the latitude type String.valueOf turns a null param into the text null.
	 * Current-location requests match on type alone.
	 */
	public static String generateWeatherRequestDbWhereCondition(int type,
			String param1, String param2)
	{
		String where = TABLE_DATA_COLUMNS.type.name() + " = " + type;
		if (type == TYPE_LATITUDE)
		{
			where += (" AND " + TABLE_DATA_COLUMNS.param1.name() + " = "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(param1))
					+ " AND " + TABLE_DATA_COLUMNS.param2.name()
					+ " = " + DatabaseUtils.sqlEscapeString(String.valueOf(param2)));
		}
		else if (type == TYPE_LOC_CODE)
		{
			where += (" AND " + TABLE_DATA_COLUMNS.param1.name() + " = " + DatabaseUtils
					.sqlEscapeString(param1));
		}
		return where;
	}

	/**
	 * A missing setting makes Long.parseLong throw NumberFormatException, as does non-numeric
	 * text; the one-hour default is then written to settings and returned. A stored zero or
	 * negative value is returned unchanged, and request() then treats nearly every cache row as
	 * expired.
	 */
	public static long getAutoSyncFrequency(Context context)
	{
		try
		{
			long l = Long.parseLong(Settings.System
					.getString(context.getContentResolver(),
							SETTING_KEY_AUTO_SYNC_FREQUENCY));
			return l;
		}
		catch (NumberFormatException e)
		{
			setDefaultAutoSyncFrequency(context);
		}
		return DEFAULT_AUTO_SYNC_FREQUENCY;
	}
	
	/**
	 * Returns the stored address, or the built-in default when missing or empty; unlike
	 * getTemperatureUnit the default is not written back. The result is logged at warning level on
	 * every call.
	 */
	public static String getWCRGetWeatherByGeo(Context context){
		String addr = Settings.System.getString(context.getContentResolver(),
				SETTING_KEY_WCRDATA_GETWEATHERBYGEO);
		if(TextUtils.isEmpty(addr)){
			Log.w(LOG_TAG, LOG_PREFIX + "get WCR GetWeatherByGeo: empty, using default address");
			addr = DEFAULT_getWeatherByGeo;
		}
		Log.w(LOG_TAG, LOG_PREFIX + "get WCR GetWeatherByGeo: " + addr);
		return addr;
	}
	
	/**
	 * A missing or empty unit writes the Celsius default to settings and returns it, so later
	 * reads find the stored value.
	 */
	public static String getTemperatureUnit(Context context){
		String unit = Settings.System.getString(context.getContentResolver(), SETTING_KEY_TEMPERATURE_UNIT);
		if(unit == null || unit.length() == 0){
			setDefaultTemperatureUnit(context);
			unit = DEFAULT_TEMPERATURE_UNIT;
		}
		return unit;
	}
	
	/**
	 * Any stored unit other than "c", including "f" or unexpected text, counts as not Celsius.
	 */
	public static boolean isTemperatureCelsius(Context context){
		return TEMPERATURE_UNIT_CELSIUS.equals(getTemperatureUnit(context));
	}
	
	/**
	 * Same fallback and logging rule as getWCRGetWeatherByGeo, for the by-city address.
	 */
	public static String getWCRGetWeatherByCity(Context context){
		String addr = Settings.System.getString(context.getContentResolver(), 
				SETTING_KEY_WCRDATA_GETWEATHERBYCITY);
		if(TextUtils.isEmpty(addr)){
			Log.w(LOG_TAG, LOG_PREFIX + "get WCR GetWeatherByCity: empty, using default address");
			addr = DEFAULT_getWeatherByCity;
		}
		Log.w(LOG_TAG, LOG_PREFIX + "get WCR GetWeatherByCity: " + addr);
		return addr;
	}
	
	/**
	 * Same fallback and logging rule, for the more-details address.
	 */
	public static String getWCRGetMoreDetails(Context context){
		String addr = Settings.System.getString(context.getContentResolver(), SETTING_KEY_WCRDATA_GETMOREDETAILS);
		if(TextUtils.isEmpty(addr)){
			Log.w(LOG_TAG, LOG_PREFIX + "get WCR GetMoreDetails: empty, using default address");
			addr = DEFAULT_getMoreDetails;
		}
		Log.w(LOG_TAG, LOG_PREFIX + "get WCR GetMoreDetails: " + addr);
		return addr;
	}
	
	/**
	 * Same fallback and logging rule, for the GetWTByGeo address.
	 */
	public static String getWCRGetWTByGeo(Context context){
		String addr = Settings.System.getString(context.getContentResolver(), SETTING_KEY_WCRDATA_GETWTBYGEO);
		if(TextUtils.isEmpty(addr)){
			Log.w(LOG_TAG, LOG_PREFIX + "get WCR GetWTByGeo: empty, using default address");
			addr = DEFAULT_getWTByGeo;
		}
		Log.w(LOG_TAG, LOG_PREFIX + "get WCR GetWTByGeo: " + addr);
		return addr;
	}
	
	/**
	 * Same fallback and logging rule, for the bookmark address.
	 */
	public static String getWCRGetBookmark(Context context){
		String addr = Settings.System.getString(context.getContentResolver(), SETTING_KEY_WCRDATA_GETBOOKMARK);
		if(TextUtils.isEmpty(addr)){
			Log.w(LOG_TAG, LOG_PREFIX + "get WCR GetBookmark: empty, using default address");
			addr = DEFAULT_getBookmark;
		}
		Log.w(LOG_TAG, LOG_PREFIX + "get WCR GetBookmark: " + addr);
		return addr;
	}
	
	/**
	 * Same fallback and logging rule, for the city-name search address.
	 */
	public static String getWCRFindCityName(Context context){
		String addr = Settings.System.getString(context.getContentResolver(), SETTING_KEY_WCRDATA_FINDCITYNAME);
		if(TextUtils.isEmpty(addr)){
			Log.w(LOG_TAG, LOG_PREFIX + "get WCR FindCityName: empty, using default address");
			addr = DEFAULT_findCityName;
		}
		Log.w(LOG_TAG, LOG_PREFIX + "get WCR FindCityName: " + addr);
		return addr;
	}
	
	/**
	 * Returns an account only when exactly one of the provider's type exists; zero or several give
	 * null, which makes isSyncAutomatically return false and setSyncAutomatically do nothing.
	 */
	public static Account getWeatherSyncAccount(Context context)
	{
		Account account = null;
		AccountManager accountMgr = AccountManager.get(context);
		Account[] accounts = accountMgr.getAccountsByType(ACCOUNT_TYPE);

		if (accounts != null && accounts.length == 1)
		{
			account = accounts[0];
		}

		return account;
	}

	/**
	 * A null cache or null location counts as changed. If either side has a name, state or
	 * country, the three are compared as text. Only when all six are empty are coordinates
	 * compared: the current ones are trimmed and checked against the cache's trimmed values.
	 * Example: cached lat trim 25.033 and current 25.0339, which trims to 25.033, is no change.
	 * The cached name, state and country must be non-null.
	 */
	private static boolean isCurLocChanged(WSPData data, WeatherLocation curLoc)
	{
		boolean changed = false;

		if (data == null) return true;
		if (curLoc == null) return true;

		if (data.getCurLocName().length() > 0
				|| data.getCurLocState().length() > 0
				|| data.getCurLocCountry().length() > 0
				|| curLoc.getName().length() > 0
				|| curLoc.getState().length() > 0
				|| curLoc.getCountry().length() > 0)
		{
			if (!(curLoc.getName().equals(data.getCurLocName())
					&& curLoc.getState().equals(data.getCurLocState()) && curLoc
					.getCountry().equals(data.getCurLocCountry())))
			{
				changed = true;
			}
		}
		else
		{
			String latTrim = trimLatitude(curLoc.getLatitude());
			String lngTrim = trimLatitude(curLoc.getLongitude());
			if (!latTrim.equals(data.getCurLocLatTrim()))
			{
				changed = true;
			}
			else if (!lngTrim.equals(data.getCurLocLngTrim()))
			{
				changed = true;
			}
		}

		return changed;
	}

	/**
	 * Reads the system auto-sync switch for the single sync account under the provider authority;
	 * with no single account it logs and returns false.
	 */
	public static boolean isSyncAutomatically(Context context)
	{
		Account account = getWeatherSyncAccount(context);
		if (account != null)
		{
			return ContentResolver.getSyncAutomatically(account,
					ACCOUNT_TYPE);
		}
		Log.w(LOG_TAG, LOG_PREFIX + "can't get weather sync account");
		return false;
	}

	/**
	 * A missing flag is treated as off; only the exact text "on" counts as on.
	 */
	public static boolean isWSPCurrentLocationFlagOn(Context context)
	{
		String flag = WeatherUtility.loadSetting(
				context.getContentResolver(), WSP_SETTING_APP_NAME, WSP_FLAG_CUR_LOC_KEY);
		if (flag == null)
		{
			flag = WSP_FLAG_CUR_LOC_OFF;
		}

		return flag.equals(WSP_FLAG_CUR_LOC_ON);
	}

	/**
	 * Answers from cache and may start a background sync; it returns what was cached, never fresh
	 * data. Null context or req throws IllegalArgumentException.
	 */
	public static WSPData request(Context context, WSPRequest req)
	{
		if (context == null || req == null)
		{
			throw new IllegalArgumentException(
					"Context or WSPRequest can not be null");
		}
		if(LOG_FLAG)Log.d(LOG_TAG, LOG_PREFIX + "EVENT - REQUEST, req: " + req.toString());
		
		boolean isCurLocReq = (TYPE_CURRENT_LOCATION == req.getType());
		WeatherLocation sysCurLoc = null;
		if (isCurLocReq)
		{
			// A current-location request without a usable system location returns null at once,
			// before any cache lookup or lastRequest stamp.
			sysCurLoc = _getCurrentLocation(context);
			if (sysCurLoc == null)
			{
				if (LOG_FLAG) Log.w(LOG_TAG,
						LOG_PREFIX + "request cur loc, but there is no sys cur");
				return null;
			}
		}
		WSPData data = _getCacheData(context, req, sysCurLoc);
		// The lastRequest stamp is written on every call that gets this far, whether or not cached
		// data was found.
		_addRequestInDatabase(context, req);

		boolean isAutoSyncOn = isSyncAutomatically(context);
		boolean hasCache = (data != null);
		boolean expired = false;
		if (hasCache )
		{
			// Example: maxAge 3,600,000 and now 10,000,000 give acceptTime 6,400,000; a lastUpdate
			// of 6,000,000 is older, so expired is true.
			long maxAge = getAutoSyncFrequency(context);
			long acceptTime = System.currentTimeMillis() - maxAge;
			long dataUpdTime = data.getLastUpdate();
			expired = (dataUpdTime < acceptTime);
			
			if(LOG_FLAG)Log.d(LOG_TAG, LOG_PREFIX + "req " + req.toString()
					+ " has cache data with update time: " + new Date(dataUpdTime)
					+ ", acceptably time: " + new Date(acceptTime)
					+ ", overdue? " + expired);
		}
		if (isCurLocReq)
		{
			// For current location a moved location also counts as expired; with no cache
			// isCurLocChanged returns true.
			boolean isChanged = isCurLocChanged(data, sysCurLoc);
			expired = (expired || isChanged);
			if (hasCache)
			{
				// With fresh cache and the flag on, the flag is switched off; no data intent is
				// broadcast here.
				if (!expired && isWSPCurrentLocationFlagOn(context))
				{
					turnOffWSPCurrentLocationFlag(context);

					if(LOG_FLAG)Log.d(LOG_TAG, LOG_PREFIX + "old function in WSPUtility, do not broadcast Data Intent.");
				}
			}
		}

		// The service starts only when auto-sync is on and the cache is missing or expired; with
		// auto-sync off, stale data is still returned and no sync is started.
		boolean triggerSyncService = (isAutoSyncOn && (!hasCache || expired));
		if (LOG_FLAG) Log.v(LOG_TAG, LOG_PREFIX + "req info: "
				+ req.toDebugInfo() + ", hasCacheData: " + hasCache
				+ ", cacheOverdue: " + expired + ", isSyncAuto: " + isAutoSyncOn
				+ ", triggerSyncService: " + triggerSyncService);

		if (triggerSyncService)
		{
			// trigger sync service
			triggerSyncService(context, null, new WSPRequest[]{req},
					SYNC_SERVICE_TRIGGER_SOURCE_REQUEST);
		}

		// The cached data is returned as read, even when it was found expired; null means no
		// usable cache.
		return data;
	}

	public static void setDefaultAutoSyncFrequency(Context context)
	{
		Log.w(LOG_TAG, LOG_PREFIX
				+ "no customization data - auto sync frequency, set default value");
		// Writes the one-hour default as the decimal string 3600000, which getAutoSyncFrequency
		// can parse.
		Settings.System.putString(context.getContentResolver(),
				SETTING_KEY_AUTO_SYNC_FREQUENCY,
				String.valueOf(DEFAULT_AUTO_SYNC_FREQUENCY));
	}
	
	public static void setDefaultTemperatureUnit(Context context)
	{
		Log.w(LOG_TAG, LOG_PREFIX
				+ "no customization data - temperature unit, set default value");
		Settings.System.putString(context.getContentResolver(),
				SETTING_KEY_TEMPERATURE_UNIT,
				DEFAULT_TEMPERATURE_UNIT);
	}

	/**
	 * Changes the account's auto-sync switch and, only when an account was found, broadcasts the
	 * notification action with the setSyncAutomatically category.
	 */
	public static void setSyncAutomatically(Context context, boolean enabled)
	{
		Account account = getWeatherSyncAccount(context);
		if (account != null)
		{
			ContentResolver.setSyncAutomatically(account, ACCOUNT_TYPE,
					enabled);

			Intent intent = new Intent(WSP_UTILITY_NOTIFICATION_INTENT_ACTION_NAME);
			intent.addCategory(WSP_UTILITY_FUNC_SET_SYNC_AUTOMATICALLY);
			context.sendBroadcast(intent);
		}
		else
		{
			Log.w(LOG_TAG, LOG_PREFIX + "can't get weather sync account");
		}

	}

	public static boolean setUsingWCRFlag(Context context, boolean usingWCR){
		Log.w(LOG_TAG, LOG_PREFIX + "set UsingWCR flag to: " + usingWCR);
		
		// Stored as 1 or 0; getUsingWCRFlag treats any non-zero value as true and a missing
		// setting as 0, false.
		return Settings.System.putInt(context.getContentResolver(), SETTING_KEY_USING_WCR, usingWCR ? 1:0);
	}
	
	public static boolean getUsingWCRFlag(Context context){
		int ret = Settings.System.getInt(context.getContentResolver(), SETTING_KEY_USING_WCR, 0);
		boolean flag = ret != 0;
		Log.w(LOG_TAG, LOG_PREFIX + "get UsingWCR flag is: " + flag);
		return flag;
	}
	
	/**
	 * Stores the address as given; an empty string later makes getWCRGetWeatherByGeo fall back to
	 * its default.
	 */
	public static boolean setWCRGetWeatherByGeo(Context context, String addr){
		Log.w(LOG_TAG, LOG_PREFIX + "set WCR GetWeatherByGeo: " + addr);
		return Settings.System.putString(context.getContentResolver(), 
				SETTING_KEY_WCRDATA_GETWEATHERBYGEO, addr);
	}
	
	public static boolean setWCRGetWeatherByCity(Context context, String addr){
		Log.w(LOG_TAG, LOG_PREFIX + "set WCR GetWeatherByCity: " + addr);
		return Settings.System.putString(context.getContentResolver(), 
				SETTING_KEY_WCRDATA_GETWEATHERBYCITY, addr);
	}
	
	public static boolean setWCRGetMoreDetails(Context context, String addr){
		Log.w(LOG_TAG, LOG_PREFIX + "set WCR GetMoreDetails: " + addr);
		return Settings.System.putString(context.getContentResolver(), 
				SETTING_KEY_WCRDATA_GETMOREDETAILS, addr);
	}
	
	public static boolean setWCRGetWTByGeo(Context context, String addr){
		Log.w(LOG_TAG, LOG_PREFIX + "set WCR GetWTByGeo: " + addr);
		return Settings.System.putString(context.getContentResolver(), 
				SETTING_KEY_WCRDATA_GETWTBYGEO, addr);
	}
	
	public static boolean setWCRGetBookmark(Context context, String addr){
		Log.w(LOG_TAG, LOG_PREFIX + "set WCR GetBookmark: " + addr);
		return Settings.System.putString(context.getContentResolver(), 
				SETTING_KEY_WCRDATA_GETBOOKMARK, addr);
	}
	
	public static boolean setWCRFindCityName(Context context, String addr){
		Log.w(LOG_TAG, LOG_PREFIX + "set WCR FindCityName: " + addr);
		return Settings.System.putString(context.getContentResolver(), 
				SETTING_KEY_WCRDATA_FINDCITYNAME, addr);
	}

	/**
	 * Starts a force update for reqs, an optional category and source FORCE_UPDATE. Array elements
	 * must be non-null, since each one's type is read.
	 */
	public static void triggerSyncService(Context context, String category,
			WSPRequest[] reqs)
	{
		// A null category is allowed and simply omitted from the intent; an empty one is rejected.
		if (category != null && category.length() < 1)
		{
			throw new IllegalArgumentException(
					"length of category name must > 1");
		}

		ArrayList<WSPRequest> accepted_reqs = new ArrayList<WSPRequest>();
		if (reqs != null)
		{
			for (int i = 0, j = reqs.length; i < j; i++)
			{
				// Current-location requests are not sent as passed: each is replaced by one
				// rebuilt from the stored current-location row, or dropped when no row exists.
				if (reqs[i].getType() == TYPE_CURRENT_LOCATION)
				{
					WSPRequest req = generateWSPRequestForCurrentLocationWithCurCacheData(context);
					if (req == null)
					{
						if (LOG_FLAG)
						{
							Log.w(LOG_TAG,
									LOG_PREFIX
											+ "Force update cur loc, but there is no cur loc in db. "
											+ "Maybe the cur loc in db was deleted because of a new cur loc.");
						}
					}
					else
					{
						accepted_reqs.add(req);
					}
				}
				else
				{
					accepted_reqs.add(reqs[i]);
				}
			}
		}
		
		if(LOG_FLAG)Log.d(LOG_TAG, LOG_PREFIX + "EVENT - FORCE UPDATE, total reqs: " 
				+ (reqs == null ? 0 : reqs.length)
				+ ", accepted reqs: " + accepted_reqs.size());

		// Always sent as a force update, so when every request was dropped only the location
		// broadcast happens.
		triggerSyncService(context, category, accepted_reqs
				.toArray(new WSPRequest[0]), SYNC_SERVICE_TRIGGER_SOURCE_FORCE_UPDATE);
	}

	/**
	 * Starts the sync service restricted to the provider package; the category and requests are
	 * added only when non-null, and the source is always added.
	 */
	public static void triggerSyncService(Context context, String category,
			WSPRequest[] reqs, int source)
	{
		// a force update without requests does not start the sync service
		if (source != SYNC_SERVICE_TRIGGER_SOURCE_FORCE_UPDATE
				|| (reqs != null && reqs.length >= 1))
		{
			Intent intent = new Intent(SYNC_SERVICE_TRIGGER_INTENT_ACTION_NAME);
			intent.setPackage(WSP_SETTING_APP_NAME);
			if (category != null) intent.putExtra(
					SYNC_SERVICE_TRIGGER_INTENT_EXTRA_CATEGORY_NAME, category);
			if (reqs != null)
				intent.putExtra(SYNC_SERVICE_TRIGGER_INTENT_EXTRA_REQUESTS, reqs);
			intent.putExtra(SYNC_SERVICE_TRIGGER_INTENT_EXTRA_SOURCE, source);
			context.startService(intent);
		}
		// Force updates always broadcast the location auto-setting action, even when no service
		// was started.
		if (source == SYNC_SERVICE_TRIGGER_SOURCE_FORCE_UPDATE)
		{
			context.sendBroadcast(new Intent("com.htc.app.autosetting.location"));
		}
	}

	/**
	 * Cuts the fraction to at most three digits without rounding: "121.56789" becomes "121.567"
	 * and "25.03" stays "25.03". Input must be non-null.
	 */
	public static String trimLatitude(String lat)
	{
		// split takes a regex, so the dot is wrapped in a character class; trailing empty pieces
		// are dropped, so "25" or "25." gives one piece and "1.2.3" gives three, and all of these
		// are returned unchanged.
		String[] frag = lat.split("[.]");
		if (frag.length != 2) return lat;

		// aaa.bbbbb to aaa.bbb
		if (frag[1].length() > 3) frag[1] = frag[1].substring(0, 3);

		return frag[0] + "." + frag[1];
	}

	/**
	 * Writes the off value, which isWSPCurrentLocationFlagOn reads back as false; request() calls
	 * this when current-location cache is still fresh.
	 */
	public static void turnOffWSPCurrentLocationFlag(Context context)
	{
		WeatherUtility.insertOrUpdateSetting(context.getContentResolver(),
				WSP_SETTING_APP_NAME, WSP_FLAG_CUR_LOC_KEY, WSP_FLAG_CUR_LOC_OFF);
	}

	/**
	 * Writes the on value; disableCurrentLocation sets it after clearing the current-location
	 * cache.
	 */
	public static void turnOnWSPCurrentLocationFlag(Context context)
	{
		WeatherUtility.insertOrUpdateSetting(context.getContentResolver(),
				WSP_SETTING_APP_NAME, WSP_FLAG_CUR_LOC_KEY, WSP_FLAG_CUR_LOC_ON);
	}
}
