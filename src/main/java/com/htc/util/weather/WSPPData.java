/*
 * Holds one location's weather record and moves it between a database row, a Parcel and
 * caller-facing Bundles. The record has current readings, parallel per-day forecast lists, hourly
 * lists and location fields. The Cursor and Parcel constructors load every field and then call
 * checkMaxAvailableIndex, which sets mMaxIndex to the length of the shortest forecast list;
 * setters leave mMaxIndex unchanged. getCurrentDataStatus works out whether the data is still
 * fresh, which forecast entry is today and whether it is day or night, and both Bundle builders
 * read that result. toContentValues and writeToParcel write the fields back in the order the
 * loaders expect.
 */
package com.htc.util.weather;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;
import com.htc.util.weather.WSPPUtility.TABLE_DATA_COLUMNS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class WSPPData implements Parcelable {
    /**
     * Gates every Log call in the class and whether toDebugInfo builds any text; when false,
     * toDebugInfo returns an empty string.
     */
    private static final boolean LOG_FLAG = HtcBuildFlag.Htc_DEBUG_flag;
    protected static final boolean LOG_FLAG_SECURITY = false;
    /**
     * Sentinel for the days argument of getFstWeatherDataInfo. Passing it asks for up to mMaxIndex
     * days starting at today's entry instead of a fixed count.
     */
    public static final int ALL_AVAILABLE_FORECAST_DATA = -1;
    private static final String LOG_TAG = "WSPPData";
    /**
     * Joins list items into one text column in arrayListToString, and the Cursor constructor
     * splits them back with limit -1, so empty items keep their slot; for example "20;;18" reloads
     * as three entries. An item that itself contains ";" would reload as two entries and shift
     * every later index of that list out of step with the parallel lists.
     */
    private static final String SEPARATE = ";";
    private static final long DEFAULT_SUNRISE = 600L;
    private static final long DEFAULT_SUNSET = 1800L;
    /**
     * Milliseconds in 24 hours. beforeToday divides by it to count whole days, and
     * triggerWidgetUpdateTime adds it to today's sunrise to reach tomorrow's.
     */
    private static final long ONE_DAY_MILLIS = 86400000L;
    /**
     * Results of getTimeStatus, together with STATUS_DAWN (0, before sunrise).
     * getCurrentDataStatus maps only STATUS_DAY to day and treats dawn like night.
     */
    private static final int STATUS_DAY = 1;
    private static final int STATUS_NIGHT = 2;
    /**
     * Length of the shortest of the twenty forecast lists checked by checkMaxAvailableIndex, so
     * usable forecast indices run from 0 to mMaxIndex - 1. It stays -1 until the Cursor or Parcel
     * constructor has run that check.
     */
    private int mMaxIndex;
    /**
     * Set to 1, 2 or 3 by setTypeCurrentLocation, setTypeLocCode and setTypeLatitude respectively;
     * it is 0 until one of them runs or a row or Parcel supplies it.
     */
    private int type = 0;
    /**
     * Meaning follows type: setTypeLocCode puts the code in param1, setTypeLatitude puts latitude
     * and longitude in param1 and param2, and setTypeCurrentLocation clears both. toString joins
     * type, param1 and param2 into a key.
     */
    private String param1 = "";
    private String param2 = "";
    /**
     * Epoch milliseconds compared with System.currentTimeMillis. A value of zero or less makes
     * getCurrentDataStatus return its defaults and makes triggerWidgetUpdateTime count the sync
     * interval from now.
     */
    private long lastUpdate = 0;
    private int curTempC = 0;
    private int curTempF = 0;
    /**
     * Kept as text and parsed to int only when needed. An unparsable value makes
     * getCurrentDataStatus return early with condition 0, and an empty value makes hasWeatherData
     * false.
     */
    private String curConditionId = "";
    /**
     * The fst* lists are parallel: entry i of each describes the same forecast day, counted from
     * the date in fstDate.get(0), and every value is kept as text.
     */
    private ArrayList<String> fstName = new ArrayList<String>();
    /**
     * getTimeObject reads these entries as month/day/year split on "/". triggerWidgetUpdateTime
     * compares them as whole strings against today's date formatted "M/d/yyyy" in
     * currentSetTimezone, so a match there needs that exact form.
     */
    private ArrayList<String> fstDate = new ArrayList<String>();
    private ArrayList<String> fstConditionId = new ArrayList<String>();
    private ArrayList<String> fstHighTempC = new ArrayList<String>();
    private ArrayList<String> fstHighTempF = new ArrayList<String>();
    private ArrayList<String> fstLowTempC = new ArrayList<String>();
    private ArrayList<String> fstLowTempF = new ArrayList<String>();
    private String curLocLat = "";
    private String curLocLng = "";
    private String curLocLatTrim = "";
    private String curLocLngTrim = "";
    private String curLocName = "";
    private String curLocState = "";
    private String curLocCountry = "";
    private String curLocTimezoneId = "";
    private String cityLocalTime = "";
    private String cityLatitude = "";
    private String cityLongitude = "";
    private String cityTimeZone = "";
    private String cityWebURL = "";
    /**
     * Compared with "True" by getCurrentDataStatus; any other text, including a different case or
     * null, is read as night.
     */
    private String dayLightFlag = "";
    /**
     * Feel temperatures go to putTemperature with bFeel true, which writes only the current figure
     * and no high or low.
     */
    private int curFeelTempC = 0;
    private int curFeelTempF = 0;
    private String curHumidity = "";
    /**
     * The mile values are what the database stores, in the curWindspeed and curVisibility columns.
     * The KM fields are derived from them by mileToKilo when loaded from a Cursor or set through
     * setCurWindspeed or setCurVisibility; a Parcel carries both as written.
     */
    private String curWindspeedMI = "";
    private String curWindspeedKM = "";
    private String curVisibilityMI = "";
    private String curVisibilityKM = "";
    private String curWinddirection = "";
    /**
     * Entries are 12-hour strings such as "6:00 AM". getCurrentDataStatus replaces an empty list
     * with one default per fstDate entry, and these lists are not counted in mMaxIndex.
     */
    private ArrayList<String> fstSunrise = new ArrayList<String>();
    private ArrayList<String> fstSunset = new ArrayList<String>();
    private ArrayList<String> fstFeelHighTempC = new ArrayList<String>();
    private ArrayList<String> fstFeelHighTempF = new ArrayList<String>();
    private ArrayList<String> fstFeelLowTempC = new ArrayList<String>();
    private ArrayList<String> fstFeelLowTempF = new ArrayList<String>();
    private ArrayList<String> fstNightFeelHighTempC = new ArrayList<String>();
    private ArrayList<String> fstNightFeelHighTempF = new ArrayList<String>();
    private ArrayList<String> fstNightFeelLowTempC = new ArrayList<String>();
    private ArrayList<String> fstNightFeelLowTempF = new ArrayList<String>();
    private ArrayList<String> fstNightConditionId = new ArrayList<String>();
    private ArrayList<String> fstNightHighTempC = new ArrayList<String>();
    private ArrayList<String> fstNightHighTempF = new ArrayList<String>();
    private ArrayList<String> fstNightLowTempC = new ArrayList<String>();
    private ArrayList<String> fstNightLowTempF = new ArrayList<String>();
    private ArrayList<String> fstPrecip = new ArrayList<String>();
    private ArrayList<String> fstNightPrecip = new ArrayList<String>();
    /**
     * The hourly lists are parallel to each other but take no part in mMaxIndex or equals; this
     * class only loads, stores and returns them.
     */
    private ArrayList<String> hourName = new ArrayList<String>();
    private ArrayList<String> hourConditionId = new ArrayList<String>();
    private ArrayList<String> hourTempC = new ArrayList<String>();
    private ArrayList<String> hourTempF = new ArrayList<String>();
    private ArrayList<String> hourFeelTempC = new ArrayList<String>();
    private ArrayList<String> hourFeelTempF = new ArrayList<String>();
    private ArrayList<String> hourPrecip = new ArrayList<String>();
    private String timeZoneAbbreviation = "";
    /**
     * Timezone ID used for every "now" computation. When it is empty, getCurrentDataStatus stops
     * before working out day or night. TimeZone.getTimeZone falls back to GMT for an ID it doesn't
     * know.
     */
    private String currentSetTimezone = "";

    /**
     * Rebuilds instances through the Parcel constructor; it is assigned in the static block below.
     */
    public static final Creator CREATOR;
    /**
     * These hold the same values as STATUS_DAY and STATUS_NIGHT. DAY also marks daytime (1) versus
     * night (0) in the int[] returned by getCurrentDataStatus, and DAY - 1 stands for night in
     * convertConditionID.
     */
    private static final int STATUS_DAWN = 0;
    private static final int NIGHT = 2;
    private static final int DAY = 1;
    /**
     * Column list for queries. The Cursor constructor requires exactly this many columns and reads
     * the first 22 by position in this order.
     */
    private static final String[] PROJECTION;

    /**
     * Bundle keys filled by getCurWeatherDataInfo, putExtra and getFstWeatherDataInfo.
     * Temperatures go in as strings, condition ids as ints, the daylight flag as a boolean and the
     * trigger time as a long.
     */
    public static final String KEY_OUT_CURR_TEMP_C = "currTempC";
    public static final String KEY_OUT_CURR_TEMP_F = "currTempF";
    public static final String KEY_OUT_CURR_COND_ID = "currConditionID";
    public static final String KEY_OUT_FEEL_TEMP_C = "feelTempC";
    public static final String KEY_OUT_FEEL_TEMP_F = "feelTempF";
    public static final String KEY_OUT_NIGHT_LOW_TEMP_C = "nightlowTempC";
    public static final String KEY_OUT_NIGHT_LOW_TEMP_F = "nightlowTempF";
    public static final String KEY_OUT_NIGHT_HIGH_TEMP_C = "nighthighTempC";
    public static final String KEY_OUT_NIGHT_HIGH_TEMP_F = "nighthighTempF";
    public static final String KEY_OUT_HIGH_TEMP_C = "highTempC";
    public static final String KEY_OUT_HIGH_TEMP_F = "highTempF";
    public static final String KEY_OUT_LOW_TEMP_C = "lowTempC";
    public static final String KEY_OUT_LOW_TEMP_F = "lowTempF";
    public static final String KEY_OUT_FSTCONDITIONID = "fstCondId";
    public static final String KEY_OUT_FSTNAME = "fstName";
    public static final String KEY_OUT_FSTDATE = "fstDate";
    public static final String KEY_OUT_FSTNIGHTCONDITIONID = "fstnightCondId";
    public static final String KEY_OUT_HUMIDITY = "humidity";
    public static final String KEY_OUT_WINDDIRECTION = "windDirection";
    public static final String KEY_OUT_WINDSPEED_KM = "windSpeedKM";
    public static final String KEY_OUT_WINDSPEED_MI = "windSpeedMI";
    public static final String KEY_OUT_SUNRISE = "sunrise";
    public static final String KEY_OUT_SUNSET = "sunset";
    public static final String KEY_OUT_DAYLIGHT = "daylight";
    public static final String KEY_OUT_VISIBILITY_KM = "visibilityKM";
    public static final String KEY_OUT_VISIBILITY_MI = "visibilityMI";
    public static final String KEY_OUT_TRIGGER_TIME = "triggerTime";

    /**
     * Empty record. With mMaxIndex at -1, getFstWeatherDataInfo returns an empty list for it even
     * after setters fill the lists, since no setter recomputes mMaxIndex.
     */
    public WSPPData() {
        this.mMaxIndex = -1;
    }

    /**
     * Expects a row of a query made with getProjection(). Columns 0 to 21 are read by position and
     * the rest by name, and each list column must hold text, possibly empty.
     */
    public WSPPData(Cursor c) {
        this.mMaxIndex = -1;
        // A cursor with a different column count leaves every field at its default and skips
        // checkMaxAvailableIndex, so mMaxIndex stays -1.
        if (c.getColumnCount() != PROJECTION.length) return;

        // These positional reads match the head of PROJECTION, so reordering its first 22 names
        // would load values into the wrong fields.
        this.type = c.getInt(0);
        this.param1 = c.getString(1);
        this.param2 = c.getString(2);
        this.lastUpdate = c.getLong(3);
        this.curTempC = c.getInt(4);
        this.curTempF = c.getInt(5);
        this.curConditionId = c.getString(6);
        this.fstName = new ArrayList<String>();
        // The length check matters because "".split(";", -1) yields one empty item. An empty
        // column therefore becomes an empty list, not a list of one "".
        if (c.getString(7).length() != 0 ) {
            for (String s : c.getString(7).split(SEPARATE, -1)) {
                this.fstName.add(s);
            }
        }
        this.fstDate = new ArrayList<String>();
        if (c.getString(8).length() != 0 ) {
            for (String s : c.getString(8).split(SEPARATE, -1)) {
                this.fstDate.add(s);
            }
        }
        this.fstConditionId = new ArrayList<String>();
        if (c.getString(9).length() != 0 ) {
            for (String s : c.getString(9).split(SEPARATE, -1)) {
                this.fstConditionId.add(s);
            }
        }
        this.fstHighTempC = new ArrayList<String>();
        if (c.getString(10).length() != 0 ) {
            for (String s : c.getString(10).split(SEPARATE, -1)) {
                this.fstHighTempC.add(s);
            }
        }
        this.fstHighTempF = new ArrayList<String>();
        if (c.getString(11).length() != 0 ) {
            for (String s : c.getString(11).split(SEPARATE, -1)) {
                this.fstHighTempF.add(s);
            }
        }
        this.fstLowTempC = new ArrayList<String>();
        if (c.getString(12).length() != 0 ) {
            for (String s : c.getString(12).split(SEPARATE, -1)) {
                this.fstLowTempC.add(s);
            }
        }
        this.fstLowTempF = new ArrayList<String>();
        if (c.getString(13).length() != 0 ) {
            for (String s : c.getString(13).split(SEPARATE, -1)) {
                this.fstLowTempF.add(s);
            }
        }
        this.curLocLat = c.getString(14);
        this.curLocLng = c.getString(15);
        this.curLocLatTrim = c.getString(16);
        this.curLocLngTrim = c.getString(17);
        this.curLocName = c.getString(18);
        this.curLocState = c.getString(19);
        this.curLocCountry = c.getString(20);
        this.curLocTimezoneId = c.getString(21);
        // Looked up by name, so these columns may sit anywhere after the first 22 as long as the
        // total count matches PROJECTION.
        this.cityLocalTime = c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.cityLocalTime.name()));
        this.cityLatitude = c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.cityLatitude.name()));
        this.cityLongitude = c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.cityLongitude.name()));
        this.cityTimeZone = c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.cityTimeZone.name()));
        this.cityWebURL = c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.cityWebURL.name()));
        this.dayLightFlag = c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.dayLightFlag.name()));
        this.curFeelTempC = c.getInt(c.getColumnIndex(TABLE_DATA_COLUMNS.curFeelTempC.name()));
        this.curFeelTempF = c.getInt(c.getColumnIndex(TABLE_DATA_COLUMNS.curFeelTempF.name()));
        this.curHumidity = c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.curHumidity.name()));
        this.curWinddirection = c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.curWinddirection.name()));
        this.curWindspeedMI = c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.curWindspeed.name()));
        this.curVisibilityMI = c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.curVisibility.name()));
        // The database holds only the mile value, so kilometres are recomputed on each load; a
        // non-integer mile value becomes "0".
        this.curWindspeedKM = mileToKilo(this.curWindspeedMI);
        this.curVisibilityKM = mileToKilo(this.curVisibilityMI);
        this.fstSunrise = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstSunrise.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstSunrise.name())).split(SEPARATE, -1)) {
                this.fstSunrise.add(s);
            }
        }
        this.fstSunset = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstSunset.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstSunset.name())).split(SEPARATE, -1)) {
                this.fstSunset.add(s);
            }
        }
        this.fstFeelHighTempC = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstFeelHighTempC.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstFeelHighTempC.name())).split(SEPARATE, -1)) {
                this.fstFeelHighTempC.add(s);
            }
        }
        this.fstFeelHighTempF = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstFeelHighTempF.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstFeelHighTempF.name())).split(SEPARATE, -1)) {
                this.fstFeelHighTempF.add(s);
            }
        }
        this.fstFeelLowTempC = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstFeelLowTempC.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstFeelLowTempC.name())).split(SEPARATE, -1)) {
                this.fstFeelLowTempC.add(s);
            }
        }
        this.fstFeelLowTempF = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstFeelLowTempF.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstFeelLowTempF.name())).split(SEPARATE, -1)) {
                this.fstFeelLowTempF.add(s);
            }
        }
        this.fstNightFeelHighTempC = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightFeelHighTempC.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightFeelHighTempC.name())).split(SEPARATE, -1)) {
                this.fstNightFeelHighTempC.add(s);
            }
        }
        this.fstNightFeelHighTempF = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightFeelHighTempF.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightFeelHighTempF.name())).split(SEPARATE, -1)) {
                this.fstNightFeelHighTempF.add(s);
            }
        }
        this.fstNightFeelLowTempC = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightFeelLowTempC.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightFeelLowTempC.name())).split(SEPARATE, -1)) {
                this.fstNightFeelLowTempC.add(s);
            }
        }
        this.fstNightFeelLowTempF = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightFeelLowTempF.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightFeelLowTempF.name())).split(SEPARATE, -1)) {
                this.fstNightFeelLowTempF.add(s);
            }
        }
        this.fstNightConditionId = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightConditionId.name())).length() != 0) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightConditionId.name())).split(SEPARATE, -1)) {
                this.fstNightConditionId.add(s);
            }
        }
        this.fstNightHighTempC = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightHighTempC.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightHighTempC.name())).split(SEPARATE, -1)) {
                this.fstNightHighTempC.add(s);
            }
        }
        this.fstNightHighTempF = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightHighTempF.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightHighTempF.name())).split(SEPARATE, -1)) {
                this.fstNightHighTempF.add(s);
            }
        }
        this.fstNightLowTempC = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightLowTempC.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightLowTempC.name())).split(SEPARATE, -1)) {
                this.fstNightLowTempC.add(s);
            }
        }
        this.fstNightLowTempF = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightLowTempF.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightLowTempF.name())).split(SEPARATE, -1)) {
                this.fstNightLowTempF.add(s);
            }
        }
        this.fstPrecip = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstPrecip.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstPrecip.name())).split(SEPARATE, -1)) {
                this.fstPrecip.add(s);
            }
        }
        this.fstNightPrecip = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightPrecip.name())).length() != 0) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.fstNightPrecip.name())).split(SEPARATE, -1)) {
                this.fstNightPrecip.add(s);
            }
        }
        this.hourName = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.hourName.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.hourName.name())).split(SEPARATE, -1)) {
                this.hourName.add(s);
            }
        }
        this.hourConditionId = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.hourConditionId.name())).length() != 0) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.hourConditionId.name())).split(SEPARATE, -1)) {
                this.hourConditionId.add(s);
            }
        }
        this.hourTempC = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.hourTempC.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.hourTempC.name())).split(SEPARATE, -1)) {
                this.hourTempC.add(s);
            }
        }
        this.hourTempF = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.hourTempF.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.hourTempF.name())).split(SEPARATE, -1)) {
                this.hourTempF.add(s);
            }
        }
        this.hourFeelTempC = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.hourFeelTempC.name())).length() != 0) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.hourFeelTempC.name())).split(SEPARATE, -1)) {
                this.hourFeelTempC.add(s);
            }
        }
        this.hourFeelTempF = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.hourFeelTempF.name())).length() != 0) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.hourFeelTempF.name())).split(SEPARATE, -1)) {
                this.hourFeelTempF.add(s);
            }
        }
        this.hourPrecip = new ArrayList<String>();
        if (c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.hourPrecip.name())).length() != 0 ) {
            for(String s : c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.hourPrecip.name())).split(SEPARATE, -1)) {
                this.hourPrecip.add(s);
            }
        }
        this.timeZoneAbbreviation = c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.timeZoneAbbreviation.name()));
        this.currentSetTimezone = c.getString(c.getColumnIndex(TABLE_DATA_COLUMNS.currentSetTimezone.name()));

        // Must run after every list is filled, since it measures their sizes.
        this.checkMaxAvailableIndex();
    }

    /** check StringValid
     * @param strings Sunrise time and Sunset time
     * @return true if every string is workable. It means when string.split(" "),
     *      1. length==2, 2.split[1] contain AM or PM. 3.split[0].split(":").length==2
     */
    private boolean checkStringValid(final String... strings) {
        // Every string must pass; the first failure breaks out of the loop and the
        // do/while(false), so the single return reports false. Example: "6:00 AM" splits into
        // "6:00" and "AM", then into "6" and "00", and passes; "6:00AM" gives one part and fails.
        // The hour and minute are only split here, not parsed as numbers.
        boolean isStringValid = true;

        do{
            if(strings == null || strings.length <= 0) {
                isStringValid = false;
                break;
            }

            for(String tempStr : strings) {
                if(TextUtils.isEmpty(tempStr)) {
                    if(LOG_FLAG){
                        Log.w(LOG_TAG, "Empty string");
                    }
                    isStringValid = false;
                    break;
                }
                // A single space must separate the clock part from the AM/PM part; "6:00  AM" with
                // two spaces gives three parts and fails.
                String[] tempT = tempStr.split(" ");
                if(null == tempT) {
                    isStringValid = false;
                    break;
                }
                if(tempT.length != 2){
                    if(LOG_FLAG){
                        Log.w(LOG_TAG, "checkStringValid()[case:1] - tempStr.length: " + tempT.length);
                    }
                    isStringValid = false;
                    break;
                }
                if(!(tempT[1].contains("AM") || tempT[1].contains("PM"))) {
                    if(LOG_FLAG){
                        Log.w(LOG_TAG, "checkStringValid()[case:2] - tempStr not contain 'AM' or 'PM'");
                    }
                    isStringValid = false;
                    break;
                }
                String[] tempTHM = tempT[0].split(":");
                if(tempTHM.length != 2){
                    if(LOG_FLAG){
                        Log.w(LOG_TAG, "checkStringValid()[case:3] - tempHM.length: " + tempTHM.length);
                    }
                    isStringValid = false;
                    break;
                }
            }
        }while(false);
        return isStringValid;
    }

    /**
     * Swaps a condition id for its CONDITION_CONVERT counterpart when the id's status disagrees
     * with Daylight. That happens for a day-status id (1) when Daylight is not DAY, or a
     * night-status id (2) when Daylight is not 0. Neutral ids and ids at or past the end of
     * CONDITION_CONVERT come back unchanged. For example, with Daylight 0 an id whose
     * CONDITION_STATUS entry is 1 is replaced by CONDITION_CONVERT at that index.
     */
    private static int convertConditionID(int Daylight, int convertedConditionID) {
        int rlt = convertedConditionID;
        int statusForIcon = WSPPData.getConditionStatus(convertedConditionID);
        boolean bDayConv = ((statusForIcon == DAY) && (Daylight != (DAY)));
        boolean bNightConv = ((statusForIcon == NIGHT) && (Daylight != (DAY - 1)));
        if ((bDayConv || bNightConv) && (convertedConditionID < WSPPData.CONDITION_CONVERT.length)) {
            rlt = WSPPData.CONDITION_CONVERT[convertedConditionID];
        }
        return rlt;
    }

    /**
     * convertHourMinute
     *
     * @param strTime - Format: "2:00 PM"
     * @return mHourMinute: the value of strHour*100 + strMinute
     *         ex: 1:45 PM -> 13:45 = 13*100 + 45 = 1345, and returns 1345.
     */
    private long convertHourMinute(String strTime) {
        // -1 marks any unusable input, and callers treat -1 on both sunrise and sunset as a cue to
        // use 600 and 1800. Example "6:30 PM": PM flag 1, hour 6 + 12 = 18, result 18*100 + 30 =
        // 1830.
        long mHourMinute = -1;
        do{
            if (strTime == null || strTime.isEmpty()) {
                if (LOG_FLAG) Log.w(LOG_TAG, "convertHourMinute() - Invalid strTime - null or empty");
                break;
            }
            String[] tempTime = strTime.split(" ");
            if (tempTime.length != 2) {
                if (LOG_FLAG) Log.w(LOG_TAG, "convertHourMinute() - Invalid tempTime[] - length!=2");
                break;
            }
            int mAmPm;
            if (tempTime[1].contains("AM")) {
                mAmPm = 0; //AM
            } else if (tempTime[1].contains("PM")) {
                mAmPm = 1; //PM
            } else {
                if (LOG_FLAG) Log.w(LOG_TAG, "convertHourMinute() - Invalid tempTime[1] - no AM & PM");
                break;
            }
            String[] tempHW = tempTime[0].split(":");
            if (tempHW.length != 2) {
                if (LOG_FLAG) Log.w(LOG_TAG, "convertHourMinute() - Invalid tempHW[] - length!=2");
                break;
            }
            int mHour = Integer.parseInt(tempHW[0]);
            int mMinute = Integer.parseInt(tempHW[1]);
            if (mAmPm == 1) {
                mHour += 12;
            }
            // Packed by getHourMinute so the value compares directly with the hour*100+minute
            // clock time in getCurrentDataStatus.
            mHourMinute = getHourMinute(mHour, mMinute);
        } while(false);
        return mHourMinute;
    }

    // day (1), night (2) or neutral (0) status of each condition id
    private static final int[] CONDITION_STATUS = {
        0, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0, 1, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    // counterpart condition id used when the icon doesn't fit day or night
    private static final int[] CONDITION_CONVERT = {
        0, 33, 34, 35, 36, 37, 38, 7, 8, 0, 0, 11, 12, 39, 40, 15, 41, 42, 18, 19, 43, 43,
        22, 44, 24, 25, 26, 0, 0, 29, 30, 31, 32, 1, 2, 3, 4, 5, 6, 13, 14, 16, 17, 20, 23, 0, 0, 0, 0, 0, 0,
        51, 52, 53, 54
    };

    static {
        // The order here carries weight: the Cursor constructor reads indices 0 to 21 positionally
        // in this sequence, and the array length of 60 names is its column-count guard.
        PROJECTION = new String[]{
                TABLE_DATA_COLUMNS.type.name(),
                TABLE_DATA_COLUMNS.param1.name(),
                TABLE_DATA_COLUMNS.param2.name(),
                TABLE_DATA_COLUMNS.lastUpdate.name(),
                TABLE_DATA_COLUMNS.curTempC.name(),
                TABLE_DATA_COLUMNS.curTempF.name(),
                TABLE_DATA_COLUMNS.curConditionId.name(),
                TABLE_DATA_COLUMNS.fstName.name(),
                TABLE_DATA_COLUMNS.fstDate.name(),
                TABLE_DATA_COLUMNS.fstConditionId.name(),
                TABLE_DATA_COLUMNS.fstHighTempC.name(),
                TABLE_DATA_COLUMNS.fstHighTempF.name(),
                TABLE_DATA_COLUMNS.fstLowTempC.name(),
                TABLE_DATA_COLUMNS.fstLowTempF.name(),
                TABLE_DATA_COLUMNS.curLocLat.name(),
                TABLE_DATA_COLUMNS.curLocLng.name(),
                TABLE_DATA_COLUMNS.curLocLatTrim.name(),
                TABLE_DATA_COLUMNS.curLocLngTrim.name(),
                TABLE_DATA_COLUMNS.curLocName.name(),
                TABLE_DATA_COLUMNS.curLocState.name(),
                TABLE_DATA_COLUMNS.curLocCountry.name(),
                TABLE_DATA_COLUMNS.curLocTimezoneId.name(),
                TABLE_DATA_COLUMNS.cityLocalTime.name(),
                TABLE_DATA_COLUMNS.cityLatitude.name(),
                TABLE_DATA_COLUMNS.cityLongitude.name(),
                TABLE_DATA_COLUMNS.cityTimeZone.name(),
                TABLE_DATA_COLUMNS.cityWebURL.name(),
                TABLE_DATA_COLUMNS.dayLightFlag.name(),
                TABLE_DATA_COLUMNS.curFeelTempC.name(),
                TABLE_DATA_COLUMNS.curFeelTempF.name(),
                TABLE_DATA_COLUMNS.curHumidity.name(),
                TABLE_DATA_COLUMNS.curWinddirection.name(),
                TABLE_DATA_COLUMNS.curWindspeed.name(),
                TABLE_DATA_COLUMNS.curVisibility.name(),
                TABLE_DATA_COLUMNS.fstSunrise.name(),
                TABLE_DATA_COLUMNS.fstSunset.name(),
                TABLE_DATA_COLUMNS.fstFeelHighTempC.name(),
                TABLE_DATA_COLUMNS.fstFeelHighTempF.name(),
                TABLE_DATA_COLUMNS.fstFeelLowTempC.name(),
                TABLE_DATA_COLUMNS.fstFeelLowTempF.name(),
                TABLE_DATA_COLUMNS.fstNightFeelHighTempC.name(),
                TABLE_DATA_COLUMNS.fstNightFeelHighTempF.name(),
                TABLE_DATA_COLUMNS.fstNightFeelLowTempC.name(),
                TABLE_DATA_COLUMNS.fstNightFeelLowTempF.name(),
                TABLE_DATA_COLUMNS.fstNightConditionId.name(),
                TABLE_DATA_COLUMNS.fstNightHighTempC.name(),
                TABLE_DATA_COLUMNS.fstNightHighTempF.name(),
                TABLE_DATA_COLUMNS.fstNightLowTempC.name(),
                TABLE_DATA_COLUMNS.fstNightLowTempF.name(),
                TABLE_DATA_COLUMNS.fstPrecip.name(),
                TABLE_DATA_COLUMNS.fstNightPrecip.name(),
                TABLE_DATA_COLUMNS.hourName.name(),
                TABLE_DATA_COLUMNS.hourConditionId.name(),
                TABLE_DATA_COLUMNS.hourTempC.name(),
                TABLE_DATA_COLUMNS.hourTempF.name(),
                TABLE_DATA_COLUMNS.hourFeelTempC.name(),
                TABLE_DATA_COLUMNS.hourFeelTempF.name(),
                TABLE_DATA_COLUMNS.hourPrecip.name(),
                TABLE_DATA_COLUMNS.timeZoneAbbreviation.name(),
                TABLE_DATA_COLUMNS.currentSetTimezone.name(),
        };
        // createFromParcel delegates to the protected Parcel constructor, which reads fields in
        // writeToParcel order.
        CREATOR = new Creator() {
            @Override
            public WSPPData createFromParcel(Parcel source) {
                return new WSPPData(source);
            }
            @Override
            public WSPPData[] newArray(int size) {
                return new WSPPData[size];
            }
        };
    }

    /**
     * Ids past the end of CONDITION_STATUS count as neutral (0), so convertConditionID leaves them
     * alone.
     */
    private static int getConditionStatus(int iCon) {
        return iCon < CONDITION_STATUS.length ? CONDITION_STATUS[iCon] : 0;
    }

    /**
     * @param context
     * @return	{1 if the data is still fresh else 0, forecast index of today,
     *				1 for day or 0 for night, condition id}
     */
    private int[] getCurrentDataStatus(Context context) {
        // On every early exit, res[0] stays 1 and res[1] stays 0, so missing input reads as fresh
        // data for the first forecast entry. res[2] and res[3] are already set from the stored
        // flag and id by then.
        int[] res = { 1, 0, 1, 0 }; //0: update, 1: select index, 2: day or night, 3: icon id

        // res[2] starts from the stored daylight flag. The fresh branch later recomputes it from
        // the clock and index 0, and the stale branch from the chosen day's sunrise and sunset.
        boolean bDayOrNight = this.dayLightFlag == null ? false : this.dayLightFlag.equals("True");
        String strTtimezone = this.currentSetTimezone;
        res[2] = bDayOrNight ? DAY : 0;
        try {
            // A parse failure returns at once with id 0, before freshness or day/night is checked.
            res[3] = Integer.parseInt(this.curConditionId);
        } catch (Exception ex) {
            if (LOG_FLAG)
                Log.w(LOG_TAG, "getCurrentDataStatus() - Exception = " + ex);
            res[3] = 0;
            return res;
        }

        //robustness codes to prevent crashes.
        long lastUpdate = this.lastUpdate;
        if (lastUpdate <= 0) {
            if (LOG_FLAG) Log.w(LOG_TAG, "getCurrentDataStatus() - Invalid Input Parameter - Last Update Time");
            return res;
        }
        if (fstDate == null || fstDate.size() <= 0) {
            if (LOG_FLAG) Log.w(LOG_TAG, "getCurrentDataStatus() - Invalid Input Parameter - Forecast Date");
            return res;
        }
        // iForeCount sizes the default sunrise and sunset lists, one "6:00 AM" or "6:00 PM" per
        // forecast date; for example, five dates give five defaults.
        int iForeCount = fstDate.size();
        // Empty or null sunrise and sunset lists are replaced below, and the new lists are stored
        // back into the fields so later readers such as getCurWeatherDataInfo see them.
        ArrayList<String> strSunrise = (this.fstSunrise == null || this.fstSunrise.size() <= 0)? null : this.fstSunrise;
        ArrayList<String> strSunset = (this.fstSunset == null || this.fstSunset.size() <= 0)? null : this.fstSunset;
        if (strSunrise == null) {
            strSunrise = new ArrayList<String>();
            for (int i = 0; i < iForeCount; i++) {
                strSunrise.add("6:00 AM");
            }
            this.fstSunrise = strSunrise;
            if(LOG_FLAG){
                Log.w(LOG_TAG, "getCurrentDataStatus() - Error Handling - strSunrise[" + iForeCount + "], and set data to default");
            }
        }
        if (strSunset == null) {
            strSunset = new ArrayList<String>();
            for (int i = 0; i < iForeCount; i++) {
                strSunset.add("6:00 PM");
            }
            this.fstSunset = strSunset;
            if(LOG_FLAG){
                Log.w(LOG_TAG, "getCurrentDataStatus() - Error Handling - strSunset[" + iForeCount + "] , and set data to default");
            }
        }
        Calendar cCurrentTime = null;
        boolean bNotInVaild = false;
        long lCurrentTime = System.currentTimeMillis();
        // Without a timezone no Calendar is made, so the next check returns the defaults.
        if (strTtimezone != null && !strTtimezone.isEmpty()) {
            cCurrentTime = Calendar.getInstance(TimeZone.getTimeZone(strTtimezone));
        } else {
            if (LOG_FLAG)
                Log.w(LOG_TAG, "getCurrentDataStatus() - strTtimezone is null or empty - Online Searched City.");
            bNotInVaild = true;
        }
        if (cCurrentTime == null) {
            if (LOG_FLAG) Log.w(LOG_TAG, "getCurrentDataStatus() - Invalid Parameter - cCurrentTime");
            return res;
        }
        cCurrentTime.setTimeInMillis(lCurrentTime);
        // Today's times are taken from index 0 here for the fresh branch. If both strings fail to
        // parse, entry 0 of each field list is overwritten with the defaults, since strSunrise and
        // strSunset refer to the field lists themselves.
        long startTime = this.convertHourMinute(strSunrise.get(0));
        long endTime = this.convertHourMinute(strSunset.get(0));
        // This fallback applies only when both fail; a single -1 is handled inside getTimeStatus,
        // where a missing sunrise means night and a missing sunset means day.
        if ((startTime == -1) && (endTime == -1)) {
            startTime = 600;
            endTime = 1800;
            strSunrise.set(0, "6:00 AM");
            strSunset.set(0, "6:00 PM");
        }
        // Stale data (older than the sync interval, or stamped ahead of the clock) has its index
        // and day/night recomputed from the forecast. Fresh data, in the else branch, keeps index
        // 0 and the stored current condition.
        if (isOverdue(context, lastUpdate)) {
            res[0] = 0;
            // iMinCount is the smallest of the sunrise, sunset and date list sizes, so the chosen
            // index can be read from all three.
            int iMinCount = strSunrise.size();
            iMinCount = iMinCount <= strSunset.size() ? iMinCount : strSunset.size();
            iMinCount = iMinCount <= iForeCount ? iMinCount : iForeCount;

            boolean bOverRange = false;
            // beforeToday counts whole days from the first forecast date to today. bOverRange
            // records that today lies past the last entry the three lists share, and the index is
            // then capped at iMinCount - 1. Example with four entries in every list: a first date
            // three days ago gives 3, within range; six days ago gives index 3 with bOverRange
            // true.
            int iOffset = beforeToday(this.fstDate.get(0), strTtimezone);

            if (iOffset > (iMinCount - 1)) {
                bOverRange = true;
            }
            iOffset = (iOffset < (iMinCount - 1)) ? iOffset : (iMinCount - 1);
            res[1] = iOffset;
            // The current local hour and minute in the location's zone are packed as
            // hour*100+minute to compare with sunrise and sunset. For example, 17:45 gives 1745,
            // which is day when sunrise is 600 and sunset 1830.
            int hour = cCurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = cCurrentTime.get(Calendar.MINUTE);
            startTime = convertHourMinute(strSunrise.get(iOffset));
            endTime = convertHourMinute(strSunset.get(iOffset));
            // The same fallback applies to the chosen day. Defaults are written into that day's
            // slot in the field lists, so later reads at this index see "6:00 AM" and "6:00 PM".
            if ((startTime == -1) && (endTime == -1)) {
                startTime = 600;
                endTime = 1800;
                strSunrise.set(iOffset, "6:00 AM");
                strSunset.set(iOffset, "6:00 PM");
            }

            long iTime = getHourMinute(hour, minute);
            int statusCur = getTimeStatus(iTime, startTime, endTime);
            // STATUS_DAWN and STATUS_NIGHT both map to 0 here, so the time before sunrise counts
            // as night.
            res[2] = statusCur == STATUS_DAY ? DAY : 0;
            if(LOG_FLAG){
                Log.i(LOG_TAG, "getCurrentDataStatus() - offset = " + iOffset + ", statusCur = " + statusCur);
            }
            // Day and night keep the index; only STATUS_DAWN, before that day's sunrise, falls
            // through to the step back.
            if (statusCur == DAY || statusCur == NIGHT) {
                ;
            } else {
                // before sunrise: still use the previous day's data
                if (!bOverRange) {
                    // Steps back one entry but not below 0; for example, index 2 at 05:10 with
                    // sunrise 600 becomes 1. When today was past the range, the capped last index
                    // is kept.
                    res[1] = (res[1] - 1) > 0 ? (res[1] - 1) : 0;
                }
            }
        } else {
            // For fresh data the first forecast entry counts as today, and the stored condition id
            // is converted to its day or night form by convertConditionID to match the clock.
            res[0] = 1;
            res[1] = 0;
            if (!bNotInVaild) {
                int hour = cCurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = cCurrentTime.get(Calendar.MINUTE);
                long iTime = getHourMinute(hour, minute);
                int statusCur = getTimeStatus(iTime, startTime, endTime);
                res[2] = statusCur == STATUS_DAY ? DAY : 0;
                res[3] = convertConditionID(res[2], res[3]);
            }
        }
        if(LOG_FLAG){
            Log.d(LOG_TAG, "current={ " + res[0] + ", " + res[1] + ", " + res[2] + ", " + res[3] + " }");
        }
        return res;
    }

    /**
     * Packs a time of day so that numeric order equals clock order; for example, 7:05 gives 705
     * and 19:40 gives 1940.
     */
    private long getHourMinute(int hour, int minute) {
        return (hour * 100 + minute);
    }

    /**
     * Returns the shared array itself. Its order must stay as built, because the Cursor
     * constructor reads the first 22 columns by position.
     */
    public static String[] getProjection() {
        return PROJECTION;
    }

    /** Returns the element at index, or an empty string if it can't be read.
     * */
    private String getStringValue(ArrayList<String> varValue, int index){
        String strRTN = "";
        try {
            strRTN =  varValue.get(index);
        } catch (Exception ex) {
            if (LOG_FLAG) Log.w(LOG_TAG, "getStringValue() - Exception = " + ex);
        }
        return strRTN;
    }

    /** Builds a Time for a date string (mm/dd/yy) in the given timezone.
     */
    private Time getTimeObject(String mm_dd_yy, String orig_timezone) {
        // Month, day and year default to 1, 1 and 1900 for missing parts, and empty pieces from
        // doubled slashes are skipped. Pieces are parsed in order, so a non-numeric piece keeps
        // the parts parsed before it and leaves defaults for the rest.
        int mm = 1;
        int dd = 1;
        int yy = 1900;
        ArrayList<String> time = new ArrayList<String>();
        String[] tempTime = mm_dd_yy.split("/");
        for (String s : tempTime) {
            if (!s.equals(""))
                time.add(s);
        }
        try {
            if (time.size() > 0) {
                mm = Integer.parseInt(time.get(0));
            }
            if (time.size() > 1) {
                dd = Integer.parseInt(time.get(1));
            }
            if (time.size() > 2) {
                yy = Integer.parseInt(time.get(2));
            }
        } catch (Exception ex) {
            if (LOG_FLAG)
                Log.w(LOG_TAG, "getTimeObject() - The format of date is not mm/dd/yy..." + mm_dd_yy);
        }
        time.clear();

        Time targetT = new Time();
        // The zone is switched before set so the date fields are taken in that zone; mm - 1 is
        // needed because Time months count from 0.
        if(orig_timezone != null && orig_timezone.length() > 0){
            targetT.switchTimezone(orig_timezone);
        }
        targetT.set(dd, mm - 1, yy);
        return targetT;
    }

    /**
     * Number of days from the given date (mm/dd/yy) to today in the given timezone,
     * kept within 0 and mMaxIndex.
     * @return 0 on error
     **/
    private int beforeToday(String mm_dd_yy, String strTzone) {
        try {
            Time t = getTimeObject(mm_dd_yy, strTzone);
            Time nowT = new Time();
            if (nowT != null && t != null) {
                nowT.setToNow();
                if (strTzone != null && strTzone.length() > 0) {
                    nowT.switchTimezone(strTzone);
                }
                if (LOG_FLAG){
                    Log.i(LOG_TAG, "beforeToday() - now is " + nowT.hour + "h, " + nowT.minute +
                        "m, " + nowT.second + "s, timezone = " + strTzone);
                }
                // Subtracting the hours, minutes and seconds already elapsed today from now gives
                // today's local midnight. The difference to the forecast date, divided by
                // ONE_DAY_MILLIS with integer truncation, is the day count: a first date two days
                // back gives 2*86400000 / 86400000 = 2. A first date in the future gives a
                // negative count, clamped to 0.
                int rlt = (int) ((nowT.toMillis(false) - 1000 * (60 * (60 * nowT.hour + nowT.minute) + nowT.second) - t.toMillis(false)) / ONE_DAY_MILLIS);
                if(rlt < 0)
                    rlt = 0;
                // Also capped at mMaxIndex; getCurrentDataStatus caps it again to its own list
                // sizes.
                if(rlt > this.mMaxIndex){
                    rlt = this.mMaxIndex;
                }
                return rlt;
            }
        } catch (Exception localException) {
            // Any exception ends with 0, which selects the first forecast entry.
            if (LOG_FLAG){
                localException.printStackTrace();
                Log.w(LOG_TAG, "beforeToday() - some error in compare2Today with " + mm_dd_yy);
            }
        }
        return 0;
    }

    /** check the index of availeable forecast data among all ArrayList.
     * */
    protected void checkMaxAvailableIndex(){
        // Only the twenty forecast lists gathered here decide mMaxIndex. Sunrise, sunset,
        // precipitation and hourly lists are left out and can be shorter or longer than it.
        List<Integer> checker = new ArrayList<Integer>();
        if(checker != null){
            if(this.fstName != null)
                checker.add(this.fstName.size());
            if(this.fstDate != null)
                checker.add(this.fstDate.size());
            if(this.fstConditionId != null)
                checker.add(this.fstConditionId.size());
            if(this.fstNightConditionId != null)
                checker.add(this.fstNightConditionId.size());
            if(this.fstHighTempC != null)
                checker.add(this.fstHighTempC.size());
            if(this.fstHighTempF != null)
                checker.add(this.fstHighTempF.size());
            if(this.fstLowTempC != null)
                checker.add(this.fstLowTempC.size());
            if(this.fstLowTempF != null)
                checker.add(this.fstLowTempF.size());
            if(this.fstNightHighTempC != null)
                checker.add(this.fstNightHighTempC.size());
            if(this.fstNightHighTempF != null)
                checker.add(this.fstNightHighTempF.size());
            if(this.fstNightLowTempC != null)
                checker.add(this.fstNightLowTempC.size());
            if(this.fstNightLowTempF != null)
                checker.add(this.fstNightLowTempF.size());
            if(this.fstFeelHighTempC != null)
                checker.add(this.fstFeelHighTempC.size());
            if(this.fstFeelHighTempF != null)
                checker.add(this.fstFeelHighTempF.size());
            if(this.fstFeelLowTempC != null)
                checker.add(this.fstFeelLowTempC.size());
            if(this.fstFeelLowTempF != null)
                checker.add(this.fstFeelLowTempF.size());
            if(this.fstNightFeelHighTempC != null)
                checker.add(this.fstNightFeelHighTempC.size());
            if(this.fstNightFeelHighTempF != null)
                checker.add(this.fstNightFeelHighTempF.size());
            if(this.fstNightFeelLowTempC != null)
                checker.add(this.fstNightFeelLowTempC.size());
            if(this.fstNightFeelLowTempF != null)
                checker.add(this.fstNightFeelLowTempF.size());
            // An empty checker only happens when every one of these list fields is null; mMaxIndex
            // then becomes -1 and getFstWeatherDataInfo returns an empty list.
            int iChecker = checker.size();
            if(iChecker <= 0){
                if(LOG_FLAG){
                    Log.w(LOG_TAG, "checkMaxAvailableIndex() - NO Available Index");
                }
                this.mMaxIndex = -1;
                return;
            }
            Collections.sort(checker);

            // After sorting, the first element is the smallest, so this picks checker.get(0);
            // sizes 5, 5 and 4 give mMaxIndex 4. If every list is empty the result is 0.
            this.mMaxIndex = (checker.get(0) <= checker.get(checker.size()-1)) ? checker.get(0) : checker.get(checker.size()-1);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Feel values store only the current figure under the feel key, so their high and low are
     * dropped. Plain values store current, high and low. bCelcius picks the C or F key set.
     */
    private void putExtra(Bundle extras, boolean bFeel, boolean bCelcius, String high, String low, String now) {
        if (bCelcius) {
            if (bFeel){
                String temp = "Celsius, " + "FeelTemp";
                extras.putString(KEY_OUT_FEEL_TEMP_C, now);
            }else{
                String temp = "Celsius, " + "Temp";
                extras.putString(KEY_OUT_CURR_TEMP_C, now);
                extras.putString(KEY_OUT_HIGH_TEMP_C, high);
                extras.putString(KEY_OUT_LOW_TEMP_C, low);
            }
        } else {
            if (bFeel){
                String temp = "Fahrenhei, " + "FeelTemp";
                extras.putString(KEY_OUT_FEEL_TEMP_F, now);
            }else{
                String temp = "Fahrenhei, " + "Temp";
                extras.putString(KEY_OUT_CURR_TEMP_F, now);
                extras.putString(KEY_OUT_HIGH_TEMP_F, high);
                extras.putString(KEY_OUT_LOW_TEMP_F, low);
            }
        }
    }

    private void putTemperature(ArrayList<String> high, ArrayList<String> low, int iOffset, int iCur, boolean bApply, boolean bFeel, boolean bCelcius, Bundle extras) {

        // Writes one unit and kind of temperature into extras from the forecast entry at iOffset.
        // If high or low is missing or not an integer, only the current value is written (iCur
        // when bApply, else ""), and high and low stay empty.
        String sHigh = "", sLow = "", sCurrent = "";
        int iHigh = 0, iLow = 0;
        String strHigh = getStringValue(high, iOffset);
        String strLow = getStringValue(low, iOffset);
        try {
            // Both values must parse; one bad value discards the other as well.
            iHigh = Integer.parseInt(strHigh);
            iLow = Integer.parseInt(strLow);
        } catch (Exception ex) {
            if (LOG_FLAG) Log.w(LOG_TAG, "putTemperture() - Exception = " + ex);
            sCurrent = bApply ? "" + iCur : "";
            putExtra(extras, bFeel, bCelcius, sHigh, sLow, sCurrent);
            return;
        }

        // The current value is iCur for fresh data, otherwise the midpoint of the forecast high
        // and low by integer division. Plain values widen high and low to include it: high 20, low
        // 12 and iCur 23 give high 23, low 12, now 23. Stale data gives now (20 + 12) / 2 = 16,
        // and (-3 + -8) / 2 truncates to -5.
        int iCadidate0 = bApply ? iCur : ((iHigh + iLow) / 2);
        if (!bFeel) {
            iLow = iLow < iCadidate0 ? iLow : iCadidate0;
            iHigh = iHigh > iCadidate0 ? iHigh : iCadidate0;
        }
        sHigh = "" + iHigh;
        sLow = "" + iLow;
        sCurrent = "" + iCadidate0;
        putExtra(extras, bFeel, bCelcius, sHigh, sLow, sCurrent);
    }

    /**
     * Parses an int, returning 0 for null or invalid input.
     */
    private static int safe_parseInt(String s) {
        // Null and non-integer text both give 0, which the Bundle builders then report as
        // condition id 0.
        if (s == null)
            return 0;

        int rlt;
        try {
            rlt = Integer.parseInt(s);
        } catch (NumberFormatException ex) {
            rlt = 0;
            if (LOG_FLAG)
                Log.i(LOG_TAG, "safe_parseInt() - Exception = " + ex);
        }
        return rlt;
    }

    /**
     * Equality covers only the current condition, the current and feel temperatures in both units,
     * and the twenty forecast lists. Type, location, lastUpdate, sunrise and sunset,
     * precipitation, hourly lists and wind, humidity and visibility are ignored. Two records for
     * different places with the same weather are therefore equal.
     */
    public boolean equals(Object object) {
        if (object instanceof WSPPData) {
            WSPPData obj = (WSPPData) object;

            if (this.curConditionId.equals(obj.getCurConditionId()) &&
                    this.curTempC == obj.getCurTempC() &&
                    this.curTempF == obj.getCurTempF() &&
                    this.curFeelTempC == obj.getCurFeelTempC() &&
                    this.curFeelTempF == obj.getCurFeelTempF() &&
                    this.fstName.equals(obj.getFstName()) &&
                    this.fstDate.equals(obj.getFstDate()) &&
                    this.fstConditionId.equals(obj.getFstConditionId()) &&
                    this.fstNightConditionId.equals(obj.getFstNightConditionId()) &&
                    this.fstHighTempC.equals(obj.getFstHighTempC()) &&
                    this.fstHighTempF.equals(obj.getFstHighTempF()) &&
                    this.fstLowTempC.equals(obj.getFstLowTempC()) &&
                    this.fstLowTempF.equals(obj.getFstLowTempF()) &&
                    this.fstNightHighTempC.equals(obj.getFstNightHighTempC()) &&
                    this.fstNightHighTempF.equals(obj.getFstNightHighTempF()) &&
                    this.fstNightLowTempC.equals(obj.getFstNightLowTempC()) &&
                    this.fstNightLowTempF.equals(obj.getFstNightLowTempF()) &&
                    this.fstFeelHighTempC.equals(obj.getFstFeelHighTempC()) &&
                    this.fstFeelHighTempF.equals(obj.getFstFeelHighTempF()) &&
                    this.fstFeelLowTempC.equals(obj.getFstFeelLowTempC()) &&
                    this.fstFeelLowTempF.equals(obj.getFstFeelLowTempF()) &&
                    this.fstNightFeelHighTempC.equals(obj.getFstNightFeelHighTempC()) &&
                    this.fstNightFeelHighTempF.equals(obj.getFstNightFeelHighTempF()) &&
                    this.fstNightFeelLowTempC.equals(obj.getFstNightFeelLowTempC()) &&
                    this.fstNightFeelLowTempF.equals(obj.getFstNightFeelLowTempF())
                    ){
                if(LOG_FLAG)
                    Log.d(LOG_TAG, "WSPPData equals() - the same data.");
                return true;
            }
        }
        return false;
    }

    public String getCityLatitude() {
        return this.cityLatitude;
    }

    public String getCityLocalTime() {
        return this.cityLocalTime;
    }

    public String getCityLongitude() {
        return this.cityLongitude;
    }

    public String getCityTimeZone() {
        return this.cityTimeZone;
    }

    public String getCityWebURL() {
        return this.cityWebURL;
    }

    public String getCurConditionId() {
        return this.curConditionId;
    }

    public int getCurFeelTempC() {
        return this.curFeelTempC;
    }

    public int getCurFeelTempF() {
        return this.curFeelTempF;
    }

    public String getCurHumidity() {
        return this.curHumidity;
    }

    public String getCurLocCountry() {
        return this.curLocCountry;
    }

    public String getCurLocLat() {
        return this.curLocLat;
    }

    public String getCurLocLatTrim() {
        return this.curLocLatTrim;
    }

    public String getCurLocLng() {
        return this.curLocLng;
    }

    public String getCurLocLngTrim() {
        return this.curLocLngTrim;
    }

    public String getCurLocName() {
        return this.curLocName;
    }

    public String getCurLocState() {
        return this.curLocState;
    }

    public String getCurLocTimezoneId() {
        return this.curLocTimezoneId;
    }

    public int getCurTempC() {
        return this.curTempC;
    }

    public int getCurTempF() {
        return this.curTempF;
    }

    public String getCurVisibility() {
        return this.curVisibilityMI;
    }

    public String getCurVisibilityKM() {
        return this.curVisibilityKM;
    }

    public Bundle getCurWeatherDataInfo(Context context, Bundle extras) {
        Bundle RTN = new Bundle();
        // getCurrentDataStatus must run first. It gives freshness, index, day/night and id, and it
        // may also fill default sunrise and sunset lists that are read at the end of this method.
        int[] current = getCurrentDataStatus(context);
        if (RTN == null || current == null)
            return RTN;
        boolean bUpdate = (current[0] == 1);
        boolean bDay = (current[2] == DAY);
        // Fresh data reports the stored id, possibly converted for day or night. Stale data
        // reports the forecast day or night id at today's index, or 0 when that entry is missing
        // or not an integer.
        int iCurID = bUpdate ? current[3] : safe_parseInt(getStringValue(bDay ? this.fstConditionId : this.fstNightConditionId, current[1]));

        RTN.putInt(KEY_OUT_CURR_COND_ID, iCurID);
        // The daylight flag tells callers whether the day or the night lists fed the temperatures
        // below.
        RTN.putBoolean(KEY_OUT_DAYLIGHT, bDay);

        //Temperature
        ArrayList<String> tempHigh = bDay ? this.fstHighTempC : this.fstNightHighTempC;
        ArrayList<String> tempLow = bDay ? this.fstLowTempC : this.fstNightLowTempC;
        // Day uses the daytime high/low lists and night uses the night lists. The four calls write
        // Celsius and Fahrenheit, plain then feel, each reading the same index current[1].
        putTemperature(tempHigh, tempLow, current[1], this.curTempC, bUpdate, false, true, RTN);
        tempHigh = bDay ? this.fstHighTempF : this.fstNightHighTempF;
        tempLow = bDay ? this.fstLowTempF : this.fstNightLowTempF;
        putTemperature(tempHigh, tempLow, current[1], this.curTempF, bUpdate, false, false, RTN);
        tempHigh = bDay ? this.fstFeelHighTempC : this.fstNightFeelHighTempC;
        tempLow = bDay ? this.fstFeelLowTempC : this.fstNightFeelLowTempC;
        putTemperature(tempHigh, tempLow, current[1], this.curFeelTempC, bUpdate, true, true, RTN);
        tempHigh = bDay ? this.fstFeelHighTempF : this.fstNightFeelHighTempF;
        tempLow = bDay ? this.fstFeelLowTempF : this.fstNightFeelLowTempF;
        putTemperature(tempHigh, tempLow, current[1], this.curFeelTempF, bUpdate, true, false, RTN);

        // Humidity, wind and visibility are single current readings, so stale data blanks them
        // instead of showing old values.
        if(bUpdate){
            RTN.putString(KEY_OUT_HUMIDITY, this.curHumidity);
            RTN.putString(KEY_OUT_WINDDIRECTION, this.curWinddirection);
            RTN.putString(KEY_OUT_WINDSPEED_MI, this.curWindspeedMI);
            RTN.putString(KEY_OUT_WINDSPEED_KM, this.curWindspeedKM);
            RTN.putString(KEY_OUT_VISIBILITY_MI, this.curVisibilityMI);
            RTN.putString(KEY_OUT_VISIBILITY_KM, this.curVisibilityKM);
        }else{
            RTN.putString(KEY_OUT_HUMIDITY, "");
            RTN.putString(KEY_OUT_WINDDIRECTION, "");
            RTN.putString(KEY_OUT_WINDSPEED_MI, "");
            RTN.putString(KEY_OUT_WINDSPEED_KM, "");
            RTN.putString(KEY_OUT_VISIBILITY_MI, "");
            RTN.putString(KEY_OUT_VISIBILITY_KM, "");
        }

        String strSunrise;
        String strSunset;
        // Gives empty strings when the index is outside the lists.
        strSunrise = getStringValue(this.fstSunrise, current[1]);
        strSunset = getStringValue(this.fstSunset, current[1]);
        RTN.putString(KEY_OUT_SUNRISE, strSunrise);
        RTN.putString(KEY_OUT_SUNSET, strSunset);
        // The next refresh instant in epoch milliseconds, as computed by triggerWidgetUpdateTime.
        long triggerTime = triggerWidgetUpdateTime(context);
        RTN.putLong(KEY_OUT_TRIGGER_TIME, triggerTime);
        return RTN;
    }

    public String getCurWinddirection() {
        return this.curWinddirection;
    }

    public String getCurWindspeed() {
        return this.curWindspeedMI;
    }

    public String getCurWindspeedKM() {
        return this.curWindspeedKM;
    }

    public String getCurrentSetTimezone() {
        return this.currentSetTimezone;
    }

    public String getDayLightFlag() {
        return this.dayLightFlag;
    }

    public ArrayList<String> getFstConditionId() {
        return this.fstConditionId;
    }

    public ArrayList<String> getFstDate() {
        return this.fstDate;
    }

    public ArrayList<String> getFstFeelHighTempC() {
        return this.fstFeelHighTempC;
    }

    public ArrayList<String> getFstFeelHighTempF() {
        return this.fstFeelHighTempF;
    }

    public ArrayList<String> getFstFeelLowTempC() {
        return this.fstFeelLowTempC;
    }

    public ArrayList<String> getFstFeelLowTempF() {
        return this.fstFeelLowTempF;
    }

    public ArrayList<String> getFstHighTempC() {
        return this.fstHighTempC;
    }

    public ArrayList<String> getFstHighTempF() {
        return this.fstHighTempF;
    }

    public ArrayList<String> getFstLowTempC() {
        return this.fstLowTempC;
    }

    public ArrayList<String> getFstLowTempF() {
        return this.fstLowTempF;
    }

    public ArrayList<String> getFstName() {
        return this.fstName;
    }

    public ArrayList<String> getFstNightConditionId() {
        return this.fstNightConditionId;
    }

    public ArrayList<String> getFstNightFeelHighTempC() {
        return this.fstNightFeelHighTempC;
    }

    public ArrayList<String> getFstNightFeelHighTempF() {
        return this.fstNightFeelHighTempF;
    }

    public ArrayList<String> getFstNightFeelLowTempC() {
        return this.fstNightFeelLowTempC;
    }

    public ArrayList<String> getFstNightFeelLowTempF() {
        return this.fstNightFeelLowTempF;
    }

    public ArrayList<String> getFstNightHighTempC() {
        return this.fstNightHighTempC;
    }

    public ArrayList<String> getFstNightHighTempF() {
        return this.fstNightHighTempF;
    }

    public ArrayList<String> getFstNightLowTempC() {
        return this.fstNightLowTempC;
    }

    public ArrayList<String> getFstNightLowTempF() {
        return this.fstNightLowTempF;
    }

    public ArrayList<String> getFstNightPrecip() {
        return this.fstNightPrecip;
    }

    public ArrayList<String> getFstPrecip() {
        return this.fstPrecip;
    }

    public ArrayList<String> getFstSunrise() {
        return this.fstSunrise;
    }

    public ArrayList<String> getFstSunset() {
        return this.fstSunset;
    }

    /** Give Bundle maps for the result.
     * @param context the context of android.content.Context
     * @param days specifies HOW MANY DAYS of forecast you want.
     * <br> If you are asking for ALL_AVAILABLE_FORECAST_DATA,
     *        the value passed will be -1
     * @return Fail to get the data would return EMPTY ARRAYLIST (not null)
     * */
    public ArrayList<android.os.Bundle> getFstWeatherDataInfo(Context context, int days) {
        int[] res = getCurrentDataStatus(context);
        ArrayList<Bundle> RTN = new ArrayList<Bundle>();
        if(res != null){
            // res[1] is today's forecast index; with fresh data it is 0.
            int iStart = res[1];    //index about today
            //invalid input on count of item
            if(mMaxIndex <=0){
                return RTN; //empty ArrayList
            }
            int iForecastDay = days;
            // With -1 the loop bound becomes mMaxIndex; the break at mMaxIndex - 1 ends the loop
            // earlier when today's index is above 0.
            if(days == ALL_AVAILABLE_FORECAST_DATA){
                iForecastDay = mMaxIndex;
                if(LOG_FLAG){
                    Log.d(LOG_TAG, "Request all available forecast days");
                }
            }
            // Builds one Bundle per day from today's index and stops after the entry at mMaxIndex
            // - 1. Example: mMaxIndex 5, today 2 and days -1 give offsets 2, 3 and 4, so three
            // Bundles; days 2 gives offsets 2 and 3. A days value of 0 or below, other than -1,
            // gives no Bundles.
            for (int i = 0; i < iForecastDay; i++) {
                Bundle extras = new Bundle();
                int iOffset = iStart + i;
                if (iOffset <= (mMaxIndex - 1)) {
                    extras.putString(KEY_OUT_FSTDATE, fstDate.get(iOffset));
                    extras.putString(KEY_OUT_FSTNAME, fstName.get(iOffset));
                    // Condition ids go in as ints, 0 when not numeric; temperatures stay as text.
                    extras.putInt(KEY_OUT_FSTCONDITIONID, safe_parseInt(fstConditionId.get(iOffset)));
                    extras.putString(KEY_OUT_HIGH_TEMP_C, fstHighTempC.get(iOffset));
                    extras.putString(KEY_OUT_HIGH_TEMP_F, fstHighTempF.get(iOffset));
                    extras.putString(KEY_OUT_LOW_TEMP_C, fstLowTempC.get(iOffset));
                    extras.putString(KEY_OUT_LOW_TEMP_F, fstLowTempF.get(iOffset));
                    extras.putInt(KEY_OUT_FSTNIGHTCONDITIONID, safe_parseInt(fstNightConditionId.get(iOffset)));
                    extras.putString(KEY_OUT_NIGHT_HIGH_TEMP_C, fstNightHighTempC.get(iOffset));
                    extras.putString(KEY_OUT_NIGHT_HIGH_TEMP_F, fstNightHighTempF.get(iOffset));
                    extras.putString(KEY_OUT_NIGHT_LOW_TEMP_C, fstNightLowTempC.get(iOffset));
                    extras.putString(KEY_OUT_NIGHT_LOW_TEMP_F, fstNightLowTempF.get(iOffset));

                    // Sunrise and sunset are outside mMaxIndex's check, so these reads rely on
                    // those lists being at least as long as the forecast lists.
                    extras.putString(KEY_OUT_SUNRISE, fstSunrise.get(iOffset));
                    extras.putString(KEY_OUT_SUNSET, fstSunset.get(iOffset));
                }
                RTN.add(extras);
                if (iOffset == (mMaxIndex - 1)) {
                    break;
                }
            }
            return RTN;
        }else{
            return RTN; //empty ArrayList
        }
    }

    public ArrayList<String> getHourConditionId() {
        return this.hourConditionId;
    }

    public ArrayList<String> getHourFeelTempC() {
        return this.hourFeelTempC;
    }

    public ArrayList<String> getHourFeelTempF() {
        return this.hourFeelTempF;
    }

    public ArrayList<String> getHourName() {
        return this.hourName;
    }

    public ArrayList<String> getHourPrecip() {
        return this.hourPrecip;
    }

    public ArrayList<String> getHourTempC() {
        return this.hourTempC;
    }

    public ArrayList<String> getHourTempF() {
        return this.hourTempF;
    }

    public long getLastUpdate() {
        return this.lastUpdate;
    }

    /**
     * param1 means latitude only for type 3 and location code only for type 2. getLatitude and
     * getLocCode return the same field, so check getType() first.
     */
    public String getLatitude() {
        return getParam1();
    }

    public String getLocCode() {
        return getParam1();
    }

    public String getLongitude() {
        return getParam2();
    }

    public String getParam1() {
        return this.param1;
    }

    public String getParam2() {
        return this.param2;
    }

    public String getTimeZoneAbbreviation() {
        return this.timeZoneAbbreviation;
    }

    public int getType() {
        return this.type;
    }

    /**
     * True when the current condition id is non-empty; the forecast lists play no part.
     */
    public boolean hasWeatherData() {
        return this.curConditionId != null &&
                this.curConditionId.length() > 0;
    }

    /**
     * Data is overdue when lastUpdate lies in the future or at least one sync interval has passed.
     * Without the future check, data stamped ahead of the clock would stay fresh until the clock
     * caught up and one more interval passed. The interval, treated as milliseconds, comes from
     * WSPPUtility.getAutoSyncFrequency, or is one hour (3600000) without a Context. With a
     * one-hour interval, an update 90 minutes ago gives true and 30 minutes ago gives false.
     */
    private boolean isOverdue(Context context, long time) {
        long dueTime = (context != null) ?
                WSPPUtility.getAutoSyncFrequency(context) : 3600000;
        long currentTime = System.currentTimeMillis();
        return currentTime < time || currentTime - time >= dueTime;
    }

    /**
     * Accepts integer miles only; null, empty or decimal text such as "3.5" becomes 0. The product
     * is truncated, so 10 miles gives 16.09347, stored as "16".
     */
    private String mileToKilo(String strMile) {
        int strKilo = 0;
        int strTemp = 0;
        try {
            strTemp = Integer.parseInt(strMile);
        } catch (Exception e) {
        }
        strKilo = (int) ((strTemp * 1.609347) + 0);
        return String.valueOf(strKilo);
    }

    /** Some status data of CAPI and WSPP are saved as 12-hour time string.
     * Split it to Integer[]{hour, minute} type.
     * */
    private int[] parseHourMinute(String strTime) {
        // Empty input gives {12, 0}. Otherwise the text must split into a time part and an AM/PM
        // part; callers in this class pass only strings that passed checkStringValid. "7:05 PM"
        // gives {19, 5}, and a suffix with neither AM nor PM adds no 12 hours.
        int iHour_Minute[] = { 12, 0 }; // default to noon
        if(TextUtils.isEmpty(strTime)){
            if(LOG_FLAG){
                Log.w(LOG_TAG, "parseHourMinute() - parameter of strTime is empty");
            }
            return iHour_Minute;
        }
        String[] tempTime = strTime.split(" ");
        // (DAY - STATUS_DAWN) is 1 and serves as the PM flag.
        int pmOffset = tempTime[1].contains("AM") ? 0 : tempTime[1].contains("PM") ? (DAY - STATUS_DAWN) : 0; //AM: 0, PM: 1
        String[] tempHW = tempTime[0].split(":");
        iHour_Minute[0] = Integer.parseInt(tempHW[0]); // hour
        iHour_Minute[1] = Integer.parseInt(tempHW[1]); // minute
        if (pmOffset == DAY - STATUS_DAWN) {
            iHour_Minute[0] += 12;
        }
        return iHour_Minute;
    }

    /** return current status as day or night
     * @param startTime is "at date A" as 'hour * 100 + minutes)'
     * @param endTime is "at date A" as 'hour * 100 + minutes)'
     * @param daytimes is "at date A" as 'hour * 100 + minutes)'
     * */
    private int getTimeStatus(long daytimes, long startTime, long endTime) {
        // If both times are unknown, 600 and 1800 are used. If only one is unknown, a missing
        // sunrise means night and a missing sunset means day.
        if ((startTime < 0) && (endTime < 0)) {
            startTime = 600;
            endTime = 1800;
        }
        if(startTime < 0){
            return NIGHT;
        }
        if(endTime < 0){
            return DAY;
        }

        // In normal order, the time before sunrise is STATUS_DAWN, [sunrise, sunset) is day, and
        // later is night. With 600 and 1800: 530 is dawn, 1200 is day and 1800 is night.
        if (startTime < endTime) { // normal
            if (daytimes < startTime)
                return STATUS_DAWN;
            else if (daytimes >= startTime && daytimes < endTime)
                return STATUS_DAY;
            else
                return STATUS_NIGHT;
        } else { // reserve
            // Sunrise at or after sunset, for example 2200 and 300: before 300 and from 2200 on is
            // day, and the time between is night. This branch never returns STATUS_DAWN, and equal
            // times always give day.
            if (daytimes < endTime)
                return STATUS_DAY;
            else if (daytimes >= endTime && daytimes < startTime)
                return STATUS_NIGHT;
            else
                return STATUS_DAY;
        }
    }

    public void setCityLatitude(String cityLatitude) {
        this.cityLatitude = cityLatitude;
    }

    public void setCityLocalTime(String cityLocalTime) {
        this.cityLocalTime = cityLocalTime;
    }

    public void setCityLongitude(String cityLongitude) {
        this.cityLongitude = cityLongitude;
    }

    public void setCityTimeZone(String cityTimeZone) {
        this.cityTimeZone = cityTimeZone;
    }

    public void setCityWebURL(String cityWebURL) {
        this.cityWebURL = cityWebURL;
    }

    public void setCurConditionId(String curConditionId) {
        this.curConditionId = curConditionId;
    }

    public void setCurFeelTempC(int curFeelTempC) {
        this.curFeelTempC = curFeelTempC;
    }

    public void setCurFeelTempF(int curFeelTempF) {
        this.curFeelTempF = curFeelTempF;
    }

    public void setCurHumidity(String curHumidity) {
        this.curHumidity = curHumidity;
    }

    public void setCurLocName(String curLocName) {
        this.curLocName = curLocName;
    }

    public void setCurTempC(int curTempC) {
        this.curTempC = curTempC;
    }

    public void setCurTempF(int curTempF) {
        this.curTempF = curTempF;
    }

    /**
     * Also refreshes the kilometre value so both stay in step; setCurWindspeed does the same.
     */
    public void setCurVisibility(String curVisibilityMI) {
        this.curVisibilityMI = curVisibilityMI;
        this.curVisibilityKM = mileToKilo(curVisibilityMI);
    }

    public void setCurWinddirection(String curWinddirection) {
        this.curWinddirection = curWinddirection;
    }

    public void setCurWindspeed(String curWindspeedMI) {
        this.curWindspeedMI = curWindspeedMI;
        this.curWindspeedKM = mileToKilo(curWindspeedMI);
    }

    public void setCurrentSetTimezone(String currentSetTimezone) {
        this.currentSetTimezone = currentSetTimezone;
    }

    public void setDayLightFlag(String dayLightFlag) {
        this.dayLightFlag = dayLightFlag;
    }

    /**
     * Stores the caller's list itself, not a copy, and leaves mMaxIndex as it was; the same holds
     * for every list setter here.
     */
    public void setFstConditionId(ArrayList<String> fstConditionId) {
        this.fstConditionId = fstConditionId;
    }

    /**
     * Today's forecast index is counted from the first date in this list, and its size feeds
     * mMaxIndex only when checkMaxAvailableIndex runs again.
     */
    public void setFstDate(ArrayList<String> fstDate) {
        this.fstDate = fstDate;
    }

    public void setFstFeelHighTempC(ArrayList<String> fstFeelHighTempC) {
        this.fstFeelHighTempC = fstFeelHighTempC;
    }

    public void setFstFeelHighTempF(ArrayList<String> fstFeelHighTempF) {
        this.fstFeelHighTempF = fstFeelHighTempF;
    }

    public void setFstFeelLowTempC(ArrayList<String> fstFeelLowTempC) {
        this.fstFeelLowTempC = fstFeelLowTempC;
    }

    public void setFstFeelLowTempF(ArrayList<String> fstFeelLowTempF) {
        this.fstFeelLowTempF = fstFeelLowTempF;
    }

    public void setFstHighTempC(ArrayList<String> fstHighTempC) {
        this.fstHighTempC = fstHighTempC;
    }

    public void setFstHighTempF(ArrayList<String> fstHighTempF) {
        this.fstHighTempF = fstHighTempF;
    }

    public void setFstLowTempC(ArrayList<String> fstLowTempC) {
        this.fstLowTempC = fstLowTempC;
    }

    public void setFstLowTempF(ArrayList<String> fstLowTempF) {
        this.fstLowTempF = fstLowTempF;
    }

    public void setFstName(ArrayList<String> fstName) {
        this.fstName = fstName;
    }

    public void setFstNightConditionId(ArrayList<String> fstNightConditionId) {
        this.fstNightConditionId = fstNightConditionId;
    }

    public void setFstNightFeelHighTempC(ArrayList<String> fstNightFeelHighTempC) {
        this.fstNightFeelHighTempC = fstNightFeelHighTempC;
    }

    public void setFstNightFeelHighTempF(ArrayList<String> fstNightFeelHighTempF) {
        this.fstNightFeelHighTempF = fstNightFeelHighTempF;
    }

    public void setFstNightFeelLowTempC(ArrayList<String> fstNightFeelLowTempC) {
        this.fstNightFeelLowTempC = fstNightFeelLowTempC;
    }

    public void setFstNightFeelLowTempF(ArrayList<String> fstNightFeelLowTempF) {
        this.fstNightFeelLowTempF = fstNightFeelLowTempF;
    }

    public void setFstNightHighTempC(ArrayList<String> fstNightHighTempC) {
        this.fstNightHighTempC = fstNightHighTempC;
    }

    public void setFstNightHighTempF(ArrayList<String> fstNightHighTempF) {
        this.fstNightHighTempF = fstNightHighTempF;
    }

    public void setFstNightLowTempC(ArrayList<String> fstNightLowTempC) {
        this.fstNightLowTempC = fstNightLowTempC;
    }

    public void setFstNightLowTempF(ArrayList<String> fstNightLowTempF) {
        this.fstNightLowTempF = fstNightLowTempF;
    }

    public void setFstNightPrecip(ArrayList<String> fstNightPrecip) {
        this.fstNightPrecip = fstNightPrecip;
    }

    public void setFstPrecip(ArrayList<String> fstPrecip) {
        this.fstPrecip = fstPrecip;
    }

    /**
     * Entries must be 12-hour text such as "6:00 AM". Unparsable entries are replaced by 6:00 AM
     * and 6:00 PM when computing status and refresh times, and getCurrentDataStatus may write
     * those defaults back into the list.
     */
    public void setFstSunrise(ArrayList<String> fstSunrise) {
        this.fstSunrise = fstSunrise;
    }

    public void setFstSunset(ArrayList<String> fstSunset) {
        this.fstSunset = fstSunset;
    }

    public void setHourConditionId(ArrayList<String> hourConditionId) {
        this.hourConditionId = hourConditionId;
    }

    public void setHourFeelTempC(ArrayList<String> hourFeelTempC) {
        this.hourFeelTempC = hourFeelTempC;
    }

    public void setHourFeelTempF(ArrayList<String> hourFeelTempF) {
        this.hourFeelTempF = hourFeelTempF;
    }

    public void setHourName(ArrayList<String> hourName) {
        this.hourName = hourName;
    }

    public void setHourPrecip(ArrayList<String> hourPrecip) {
        this.hourPrecip = hourPrecip;
    }

    public void setHourTempC(ArrayList<String> hourTempC) {
        this.hourTempC = hourTempC;
    }

    public void setHourTempF(ArrayList<String> hourTempF) {
        this.hourTempF = hourTempF;
    }

    /**
     * isOverdue and triggerWidgetUpdateTime both measure the sync interval from this value.
     */
    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setTimeZoneAbbreviation(String timeZoneAbbreviation) {
        this.timeZoneAbbreviation = timeZoneAbbreviation;
    }

    /**
     * Type 1 clears param1 and param2 and keeps the location in the curLoc* fields.
     * setTypeLatitude (3) and setTypeLocCode (2) do the reverse, putting the key in the params and
     * clearing every curLoc* field.
     */
    public void setTypeCurrentLocation(String lat, String lng, String latTrim, String lngTrim, String name, String state, String country, String timezoneId) {
        this.type = 1;
        this.param1 = "";
        this.param2 = "";
        this.curLocLat = lat;
        this.curLocLng = lng;
        this.curLocLatTrim = latTrim;
        this.curLocLngTrim = lngTrim;
        this.curLocName = name;
        this.curLocState = state;
        this.curLocCountry = country;
        this.curLocTimezoneId = timezoneId;
    }

    public void setTypeLatitude(String lat, String lng) {
        this.type = 3;
        this.param1 = lat;
        this.param2 = lng;
        this.curLocLat = "";
        this.curLocLng = "";
        this.curLocLatTrim = "";
        this.curLocLngTrim = "";
        this.curLocName = "";
        this.curLocState = "";
        this.curLocCountry = "";
        this.curLocTimezoneId = "";
    }

    public void setTypeLocCode(String locCode) {
        this.type = 2;
        this.param1 = locCode;
        this.param2 = "";
        this.curLocLat = "";
        this.curLocLng = "";
        this.curLocLatTrim = "";
        this.curLocLngTrim = "";
        this.curLocName = "";
        this.curLocState = "";
        this.curLocCountry = "";
        this.curLocTimezoneId = "";
    }

    public ContentValues toContentValues() {
        // Writes every PROJECTION column except type, param1 and param2, so inserts need those
        // added separately. Lists are stored as ";"-joined text.
        ContentValues cv = new ContentValues();
        cv.put(TABLE_DATA_COLUMNS.lastUpdate.name(), Long.valueOf(this.lastUpdate));
        cv.put(TABLE_DATA_COLUMNS.curTempC.name(), Integer.valueOf(this.curTempC));
        cv.put(TABLE_DATA_COLUMNS.curTempF.name(), Integer.valueOf(this.curTempF));
        cv.put(TABLE_DATA_COLUMNS.curConditionId.name(), this.curConditionId);
        cv.put(TABLE_DATA_COLUMNS.fstName.name(), arrayListToString(this.fstName));
        cv.put(TABLE_DATA_COLUMNS.fstDate.name(), arrayListToString(this.fstDate));
        cv.put(TABLE_DATA_COLUMNS.fstConditionId.name(), arrayListToString(this.fstConditionId));
        cv.put(TABLE_DATA_COLUMNS.fstHighTempC.name(), arrayListToString(this.fstHighTempC));
        cv.put(TABLE_DATA_COLUMNS.fstHighTempF.name(), arrayListToString(this.fstHighTempF));
        cv.put(TABLE_DATA_COLUMNS.fstLowTempC.name(), arrayListToString(this.fstLowTempC));
        cv.put(TABLE_DATA_COLUMNS.fstLowTempF.name(), arrayListToString(this.fstLowTempF));
        cv.put(TABLE_DATA_COLUMNS.curLocLat.name(), this.curLocLat);
        cv.put(TABLE_DATA_COLUMNS.curLocLng.name(), this.curLocLng);
        cv.put(TABLE_DATA_COLUMNS.curLocLatTrim.name(), this.curLocLatTrim);
        cv.put(TABLE_DATA_COLUMNS.curLocLngTrim.name(), this.curLocLngTrim);
        cv.put(TABLE_DATA_COLUMNS.curLocName.name(), this.curLocName);
        cv.put(TABLE_DATA_COLUMNS.curLocState.name(), this.curLocState);
        cv.put(TABLE_DATA_COLUMNS.curLocCountry.name(), this.curLocCountry);
        cv.put(TABLE_DATA_COLUMNS.curLocTimezoneId.name(), this.curLocTimezoneId);
        cv.put(TABLE_DATA_COLUMNS.cityLocalTime.name(), this.cityLocalTime);
        cv.put(TABLE_DATA_COLUMNS.cityLatitude.name(), this.cityLatitude);
        cv.put(TABLE_DATA_COLUMNS.cityLongitude.name(), this.cityLongitude);
        cv.put(TABLE_DATA_COLUMNS.cityTimeZone.name(), this.cityTimeZone);
        cv.put(TABLE_DATA_COLUMNS.cityWebURL.name(), this.cityWebURL);
        cv.put(TABLE_DATA_COLUMNS.dayLightFlag.name(), this.dayLightFlag);
        cv.put(TABLE_DATA_COLUMNS.curFeelTempC.name(), Integer.valueOf(this.curFeelTempC));
        cv.put(TABLE_DATA_COLUMNS.curFeelTempF.name(), Integer.valueOf(this.curFeelTempF));
        cv.put(TABLE_DATA_COLUMNS.curHumidity.name(), this.curHumidity);
        cv.put(TABLE_DATA_COLUMNS.curWinddirection.name(), this.curWinddirection);
        cv.put(TABLE_DATA_COLUMNS.curWindspeed.name(), this.curWindspeedMI);
        // Only the mile values have columns; the Cursor constructor recomputes kilometres from
        // them.
        cv.put(TABLE_DATA_COLUMNS.curVisibility.name(), this.curVisibilityMI);
        cv.put(TABLE_DATA_COLUMNS.fstSunrise.name(), arrayListToString(this.fstSunrise));
        cv.put(TABLE_DATA_COLUMNS.fstSunset.name(), arrayListToString(this.fstSunset));
        cv.put(TABLE_DATA_COLUMNS.fstFeelHighTempC.name(), arrayListToString(this.fstFeelHighTempC));
        cv.put(TABLE_DATA_COLUMNS.fstFeelHighTempF.name(), arrayListToString(this.fstFeelHighTempF));
        cv.put(TABLE_DATA_COLUMNS.fstFeelLowTempC.name(), arrayListToString(this.fstFeelLowTempC));
        cv.put(TABLE_DATA_COLUMNS.fstFeelLowTempF.name(), arrayListToString(this.fstFeelLowTempF));
        cv.put(TABLE_DATA_COLUMNS.fstNightFeelHighTempC.name(), arrayListToString(this.fstNightFeelHighTempC));
        cv.put(TABLE_DATA_COLUMNS.fstNightFeelHighTempF.name(), arrayListToString(this.fstNightFeelHighTempF));
        cv.put(TABLE_DATA_COLUMNS.fstNightFeelLowTempC.name(), arrayListToString(this.fstNightFeelLowTempC));
        cv.put(TABLE_DATA_COLUMNS.fstNightFeelLowTempF.name(), arrayListToString(this.fstNightFeelLowTempF));
        cv.put(TABLE_DATA_COLUMNS.fstNightConditionId.name(), arrayListToString(this.fstNightConditionId));
        cv.put(TABLE_DATA_COLUMNS.fstNightHighTempC.name(), arrayListToString(this.fstNightHighTempC));
        cv.put(TABLE_DATA_COLUMNS.fstNightHighTempF.name(), arrayListToString(this.fstNightHighTempF));
        cv.put(TABLE_DATA_COLUMNS.fstNightLowTempC.name(), arrayListToString(this.fstNightLowTempC));
        cv.put(TABLE_DATA_COLUMNS.fstNightLowTempF.name(), arrayListToString(this.fstNightLowTempF));
        cv.put(TABLE_DATA_COLUMNS.fstPrecip.name(), arrayListToString(this.fstPrecip));
        cv.put(TABLE_DATA_COLUMNS.fstNightPrecip.name(), arrayListToString(this.fstNightPrecip));
        cv.put(TABLE_DATA_COLUMNS.hourName.name(), arrayListToString(this.hourName));
        cv.put(TABLE_DATA_COLUMNS.hourConditionId.name(), arrayListToString(this.hourConditionId));
        cv.put(TABLE_DATA_COLUMNS.hourTempC.name(), arrayListToString(this.hourTempC));
        cv.put(TABLE_DATA_COLUMNS.hourTempF.name(), arrayListToString(this.hourTempF));
        cv.put(TABLE_DATA_COLUMNS.hourFeelTempC.name(), arrayListToString(this.hourFeelTempC));
        cv.put(TABLE_DATA_COLUMNS.hourFeelTempF.name(), arrayListToString(this.hourFeelTempF));
        cv.put(TABLE_DATA_COLUMNS.hourPrecip.name(), arrayListToString(this.hourPrecip));
        cv.put(TABLE_DATA_COLUMNS.timeZoneAbbreviation.name(), this.timeZoneAbbreviation);
        cv.put(TABLE_DATA_COLUMNS.currentSetTimezone.name(), this.currentSetTimezone);
        return cv;
    }

    public String toDebugInfo() {
        // Returns text only when LOG_FLAG is set. A null list makes the builder throw, which is
        // caught and turned into a fixed message.
        if(LOG_FLAG){
            try {
                StringBuilder sb = new StringBuilder("");
                sb.append("\n------------------------------\n").
                   append("type: ").append(this.type);
                sb.append(", update: ").append(new Date(this.lastUpdate)).append("\n------------------------------\n");
                sb.append(", curConditionId: ").append(this.curConditionId).append("\n").
                   append(", curTempC: ").append(this.curTempC).append(", curTempF: ").append(this.curTempF).
                   append(", curFeelTempC: ").append(this.curFeelTempC).append(", curFeelTempF: ").append(this.curFeelTempF).append("\n").
                   append(", curHumidity: ").append(this.curHumidity).append(", curWinddirection: ").append(this.curWinddirection).
                   append(", curWindspeedKM: ").append(this.curWindspeedKM).append(", curVisibilityKM: ").append(this.curVisibilityKM).append("\n");
                sb.append("------------------------------\n").
                   append(", fstName: ").append(this.fstName.toString()).append("\n").
                   append(", fstDate: ").append(this.fstDate.toString()).append("\n").
                   append(", fstConditionId: ").append(this.fstConditionId.toString()).append("\n").
                   append(", fstNightConditionId: ").append(this.fstNightConditionId.toString()).append("\n").
                   append(", hourConditionID: ").append(this.hourConditionId).append("\n").
                   append(", fstHighTempC: ").append(this.fstHighTempC.toString()).append("\n").
                   append(", fstLowTempC: ").append(this.fstLowTempC.toString()).append("\n").
                   append(", fstNightHighTempC: ").append(this.fstNightHighTempC.toString()).append("\n").
                   append(", fstNightLowTempC: ").append(this.fstNightLowTempC.toString()).append("\n").
                   append(", fstSunrise: ").append(this.fstSunrise.toString()).append("\n").
                   append(", fstSunset: ").append(this.fstSunset.toString()).
                   append("\n------------------------------\n");
                sb.append(", currentSetTimezone: ").append(this.currentSetTimezone).append("\n").
                   append(", mMaxIndex: ").append(this.mMaxIndex).append("\n").
                   append("------------------------------\n");
                return sb.toString();
            }catch (Exception e) {
                e.printStackTrace();
            }
            return "Exception is caught. (can't generate debug info)[WSPPData]";
        }else{
            return "";
        }
    }

    public String toString() {
        // Builds a key from type, param1 and param2 joined by "_"; for example, type 2 with code X
        // gives "2_X_".
        return this.type + "_" + this.param1 + "_" + this.param2;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, so a field added to one
        // needs the same position in the other.
        dest.writeInt(this.type);
        dest.writeString(this.param1);
        dest.writeString(this.param2);
        dest.writeLong(this.lastUpdate);
        dest.writeInt(this.curTempC);
        dest.writeInt(this.curTempF);
        dest.writeString(this.curConditionId);
        dest.writeStringList(this.fstName);
        dest.writeStringList(this.fstDate);
        dest.writeStringList(this.fstConditionId);
        dest.writeStringList(this.fstHighTempC);
        dest.writeStringList(this.fstHighTempF);
        dest.writeStringList(this.fstLowTempC);
        dest.writeStringList(this.fstLowTempF);
        dest.writeString(this.curLocLat);
        dest.writeString(this.curLocLng);
        dest.writeString(this.curLocLatTrim);
        dest.writeString(this.curLocLngTrim);
        dest.writeString(this.curLocName);
        dest.writeString(this.curLocState);
        dest.writeString(this.curLocCountry);
        dest.writeString(this.curLocTimezoneId);
        dest.writeString(this.cityLocalTime);
        dest.writeString(this.cityLatitude);
        dest.writeString(this.cityLongitude);
        dest.writeString(this.cityTimeZone);
        dest.writeString(this.cityWebURL);
        dest.writeString(this.dayLightFlag);
        dest.writeInt(this.curFeelTempC);
        dest.writeInt(this.curFeelTempF);
        dest.writeString(this.curHumidity);
        dest.writeString(this.curWinddirection);
        dest.writeString(this.curWindspeedMI);
        // Unlike the database, the Parcel carries mile then kilometre values, so the reader takes
        // the kilometre strings as written instead of recomputing them.
        dest.writeString(this.curVisibilityMI);
        dest.writeString(this.curWindspeedKM);
        dest.writeString(this.curVisibilityKM);
        dest.writeStringList(this.fstSunrise);
        dest.writeStringList(this.fstSunset);
        dest.writeStringList(this.fstFeelHighTempC);
        dest.writeStringList(this.fstFeelHighTempF);
        dest.writeStringList(this.fstFeelLowTempC);
        dest.writeStringList(this.fstFeelLowTempF);
        dest.writeStringList(this.fstNightFeelHighTempC);
        dest.writeStringList(this.fstNightFeelHighTempF);
        dest.writeStringList(this.fstNightFeelLowTempC);
        dest.writeStringList(this.fstNightFeelLowTempF);
        dest.writeStringList(this.fstNightConditionId);
        dest.writeStringList(this.fstNightHighTempC);
        dest.writeStringList(this.fstNightHighTempF);
        dest.writeStringList(this.fstNightLowTempC);
        dest.writeStringList(this.fstNightLowTempF);
        dest.writeStringList(this.fstPrecip);
        dest.writeStringList(this.fstNightPrecip);
        dest.writeStringList(this.hourName);
        dest.writeStringList(this.hourConditionId);
        dest.writeStringList(this.hourTempC);
        dest.writeStringList(this.hourTempF);
        dest.writeStringList(this.hourFeelTempC);
        dest.writeStringList(this.hourFeelTempF);
        dest.writeStringList(this.hourPrecip);
        dest.writeString(this.timeZoneAbbreviation);
        dest.writeString(this.currentSetTimezone);
    }

    private String arrayListToString(ArrayList<String> list){
        // Joins with ";" and cuts the trailing separator: ["20", "", "18"] becomes "20;;18", and
        // an empty list becomes "". A list holding just one "" also becomes "" and reloads from
        // the database as an empty list.
        StringBuffer sb = new StringBuffer("");
        for(String s : list){
            sb.append(s).append(SEPARATE);
        }
        String returnResult = sb.toString();
        if (returnResult.length()>0) {
            returnResult = returnResult.substring(0, returnResult.length() - SEPARATE.length());
        }
        return returnResult;
    }

    protected WSPPData(Parcel in) {
        // readStringList fills the empty lists made by the field initializers, which run before
        // this body. Reads follow writeToParcel order.
        this.mMaxIndex = -1;
        this.type = in.readInt();
        this.param1 = in.readString();
        this.param2 = in.readString();
        this.lastUpdate = in.readLong();
        this.curTempC = in.readInt();
        this.curTempF = in.readInt();
        this.curConditionId = in.readString();
        in.readStringList(this.fstName);
        in.readStringList(this.fstDate);
        in.readStringList(this.fstConditionId);
        in.readStringList(this.fstHighTempC);
        in.readStringList(this.fstHighTempF);
        in.readStringList(this.fstLowTempC);
        in.readStringList(this.fstLowTempF);
        this.curLocLat = in.readString();
        this.curLocLng = in.readString();
        this.curLocLatTrim = in.readString();
        this.curLocLngTrim = in.readString();
        this.curLocName = in.readString();
        this.curLocState = in.readString();
        this.curLocCountry = in.readString();
        this.curLocTimezoneId = in.readString();
        this.cityLocalTime = in.readString();
        this.cityLatitude = in.readString();
        this.cityLongitude = in.readString();
        this.cityTimeZone = in.readString();
        this.cityWebURL = in.readString();
        this.dayLightFlag = in.readString();
        this.curFeelTempC = in.readInt();
        this.curFeelTempF = in.readInt();
        this.curHumidity = in.readString();
        this.curWinddirection = in.readString();
        this.curWindspeedMI = in.readString();
        this.curVisibilityMI = in.readString();
        this.curWindspeedKM = in.readString();
        this.curVisibilityKM = in.readString();
        in.readStringList(this.fstSunrise);
        in.readStringList(this.fstSunset);
        in.readStringList(this.fstFeelHighTempC);
        in.readStringList(this.fstFeelHighTempF);
        in.readStringList(this.fstFeelLowTempC);
        in.readStringList(this.fstFeelLowTempF);
        in.readStringList(this.fstNightFeelHighTempC);
        in.readStringList(this.fstNightFeelHighTempF);
        in.readStringList(this.fstNightFeelLowTempC);
        in.readStringList(this.fstNightFeelLowTempF);
        in.readStringList(this.fstNightConditionId);
        in.readStringList(this.fstNightHighTempC);
        in.readStringList(this.fstNightHighTempF);
        in.readStringList(this.fstNightLowTempC);
        in.readStringList(this.fstNightLowTempF);
        in.readStringList(this.fstPrecip);
        in.readStringList(this.fstNightPrecip);
        in.readStringList(this.hourName);
        in.readStringList(this.hourConditionId);
        in.readStringList(this.hourTempC);
        in.readStringList(this.hourTempF);
        in.readStringList(this.hourFeelTempC);
        in.readStringList(this.hourFeelTempF);
        in.readStringList(this.hourPrecip);
        this.timeZoneAbbreviation = in.readString();
        this.currentSetTimezone = in.readString();

        // As in the Cursor constructor, this runs last so mMaxIndex reflects the lists just read.
        checkMaxAvailableIndex();
    }

    /** triggerWidgetUpdateTime
     *  When will a widget refresh:
     *  the next sunrise or sunset, but no later than the last update plus the sync frequency.
     * */
    private long triggerWidgetUpdateTime(Context context) {
        SimpleDateFormat df = new SimpleDateFormat("M/d/yyyy HH:mm:ss z");
        df.setTimeZone(TimeZone.getTimeZone(this.currentSetTimezone));
        // The sync interval in milliseconds, one hour without a Context. timeNext is the last
        // update plus that interval, or now plus it when no update time is stored.
        long wgUpdate = 1000L * 60L * 60L;
        if(context != null){
            wgUpdate = WSPPUtility.getAutoSyncFrequency(context);
        }
        long timeNext = System.currentTimeMillis()+wgUpdate;
        if(lastUpdate > 0){
            timeNext = (this.lastUpdate+wgUpdate);
        }
        long timeNow = System.currentTimeMillis();
        // Today's date in the location's zone, formatted "M/d/yyyy", is looked up in fstDate by
        // exact string match to find today's entry.
        SimpleDateFormat dateFormater = new SimpleDateFormat("M/d/yyyy");
        dateFormater.setTimeZone(TimeZone.getTimeZone(this.currentSetTimezone));
        Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone(this.currentSetTimezone));
        rightNow.setTimeInMillis(timeNow);
        String nowDate = dateFormater.format(rightNow.getTime());
        String strSunrise = "";
        String strSunset = "";
        int todayIndex = -1;
        // This null check covers a fstDate set to null through setFstDate.
        if(this.fstDate != null){
            // maybe there is a match date from fstDate
            todayIndex = this.fstDate.indexOf(nowDate);
        }
        if(todayIndex != -1){
            // Today's entry is used only when its index is below mMaxIndex. Without a date match
            // the last usable entry (mMaxIndex - 1) stands in, and empty strings result when there
            // is none.
            strSunrise = todayIndex < this.mMaxIndex && this.fstSunrise != null ? this.fstSunrise.get(todayIndex) : "";
            strSunset = todayIndex < this.mMaxIndex && this.fstSunset != null ? this.fstSunset.get(todayIndex) : "";
        }else{
            if(LOG_FLAG){
                Log.d(LOG_TAG, "triggerWidgetUpdateTime() - no match date from fstDate, so set the date to the last date of weather data");
            }
            strSunrise = this.fstSunrise != null && this.mMaxIndex > 0 &&
                    this.fstSunrise.size() != 0 ? this.fstSunrise.get(this.mMaxIndex -1) : "";
            strSunset = this.fstSunset != null && this.mMaxIndex > 0 &&
                    this.fstSunset.size() != 0 ? this.fstSunset.get(this.mMaxIndex -1) : "";
        }

        // Invalid or empty times fall back to 6:00 AM and 6:00 PM, so specTime2MilliSec gets
        // strings in the h:mm AM/PM shape.
        if(!checkStringValid(strSunrise, strSunset)){
            if(LOG_FLAG){
                Log.w(LOG_TAG, "triggerWidgetUpdateTime() - The string of Sunrise and Sunset is invaild, set to default value.");
            }
            strSunrise = "6:00 AM";
            strSunset = "6:00 PM";
        }

        // Both times are turned into instants on today's date in currentSetTimezone.
        long timeTodaySunrise = this.specTime2MilliSec(strSunrise, timeNow);
        long timeTodaySunset = this.specTime2MilliSec(strSunset, timeNow);
        // Before sunrise, the refresh is the earlier of sunrise and timeNext, or sunrise alone
        // once timeNext has passed. Example: now 05:00 and sunrise 06:10 with timeNext 05:30 gives
        // 05:30; with timeNext 04:00, already past, it gives 06:10.
        if (timeNow < timeTodaySunrise) {         // before sunrise
            return (timeNow - timeNext > 0) ? timeTodaySunrise : (timeTodaySunrise<timeNext?timeTodaySunrise:timeNext);
        }else if (timeNow > timeTodaySunrise && timeNow < timeTodaySunset) { // daytime
            // Daytime uses sunset the same way. The exact sunrise instant falls through to the
            // else branch.
            return (timeNow - timeNext > 0) ? timeTodaySunset : (timeTodaySunset<timeNext?timeTodaySunset:timeNext);
        } else {
            // after sunset: wait for tomorrow's sunrise
            String timeTomorrowSunrise = "6:00 AM";
            // Tomorrow's sunrise comes from the entry after today's. The last usable entry is used
            // instead when today has no match or is itself the last, and invalid text falls back
            // to 6:00 AM.
            if(todayIndex == -1 || todayIndex + 1 >= this.mMaxIndex)
                timeTomorrowSunrise = this.fstSunrise != null && this.mMaxIndex > 0 && this.fstSunrise.size() != 0 ? this.fstSunrise.get(this.mMaxIndex-1) : "";
            else if(this.fstSunrise != null)
                timeTomorrowSunrise = this.fstSunrise.get(todayIndex + 1);
            if(!checkStringValid(timeTomorrowSunrise)){
                timeTomorrowSunrise = "6:00 AM";
            }
            Calendar calTommowriow = Calendar.getInstance(TimeZone.getTimeZone(this.currentSetTimezone));
            // Tomorrow's instant is today's date at that sunrise time plus ONE_DAY_MILLIS. The
            // result is the earlier of that and timeNext while timeNext is still ahead, so at
            // 20:00 with timeNext 21:00 it returns 21:00. Once timeNext has passed, it returns
            // tomorrow's sunrise.
            calTommowriow.setTimeInMillis(ONE_DAY_MILLIS+this.specTime2MilliSec(timeTomorrowSunrise, timeNow));
            long timeTomorrow = calTommowriow.getTimeInMillis();
            return (timeNow - timeNext < 0) ? (timeNext>timeTomorrow?timeTomorrow:timeNext) : timeTomorrow;
        }
    }

    /** specTime2MilliSec
     *  Some status data of CAPI and WSPP are saved as 12-hour time string.
     *  But to get a time like xxxx-xx-xx 7:00, should use timezone of original location.
     *  @param strTime the status data
     *  @param originTimeInMilli the java.util.Long of original time in MilliSec type
     *  @return means get the time according to original time in MilliSec type
     * */
    private long specTime2MilliSec(String strTime,long originTimeInMilli){
        // Keeps the calendar date of originTimeInMilli in currentSetTimezone and replaces the time
        // of day. For example, now 14:37:12 with "6:45 PM" gives today 18:45:00.000 in that zone.
        Calendar t = Calendar.getInstance(TimeZone.getTimeZone(this.currentSetTimezone));
        t.setTimeInMillis(originTimeInMilli);
        // parseHourMinute supplies a 24-hour value, so HOUR_OF_DAY is set directly. Seconds and
        // milliseconds are zeroed so calls on the same date give equal instants for the same
        // string.
        int[] iHour_Minute = parseHourMinute(strTime);
        t.set(t.HOUR_OF_DAY, iHour_Minute[0]);
        t.set(t.MINUTE, iHour_Minute[1]);
        t.set(Calendar.SECOND, 0);
        t.set(Calendar.MILLISECOND, 0);
        return  t.getTimeInMillis();
    }
}
