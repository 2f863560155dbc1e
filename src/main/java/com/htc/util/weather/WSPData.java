package com.htc.util.weather;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.htc.htcjavaflag.HtcBuildFlag;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * 
 * WSPData provides data structure of weather data, and it's a abstraction of data struction 
 * used between Weather Service Provider data format and Weather Widget data format.
 * 
 * WSPData also provide methods to transform from or to "Cursor" or "ContentValues", 
 * which make database operation simple. 
 * 
 * And it also implements Parcelable so that it can be passed between different process.
 * 
 */
public class WSPData implements Parcelable {
    private final static boolean LOG_FLAG = HtcBuildFlag.Htc_DEBUG_flag;

    /**
     * Always false whatever LOG_FLAG is, because of the "&& false".
     */
    protected final static boolean LOG_FLAG_SECURITY = LOG_FLAG && false; // SHOW personal infor, like GPS, WOEID, code name..	

    private static final String SEPARATE = ";"; // separate each string for list->String mapping

    private static final String[] PROJECTION = { // this is used for call "cursor.query()"
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.type.name(),
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.param1.name(),
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.param2.name(),
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.lastUpdate.name(),
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.curTempC.name(),
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.curTempF.name(),
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.curConditionId.name(),
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.fstName.name(),
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.fstDate.name(),
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.fstConditionId.name(),
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.fstHighTempC.name(),
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.fstHighTempF.name(),
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.fstLowTempC.name(),
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.fstLowTempF.name(),
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.curLocLat.name(),
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.curLocLng.name(),
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.curLocLatTrim.name(), 
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.curLocLngTrim.name(), 
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.curLocName.name(), 
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.curLocState.name(), 
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.curLocCountry.name(), 
        com.htc.util.weather.WSPUtility.TABLE_DATA_COLUMNS.curLocTimezoneId.name(), 
    };

    protected int type = 0;

    protected String param1 = "";

    protected String param2 = "";

    protected long lastUpdate = 0;

    protected int curTempC = 0;

    protected int curTempF = 0;

    protected String curConditionId = "";

    protected ArrayList<String> fstName = new ArrayList<String>();

    protected ArrayList<String> fstDate = new ArrayList<String>();

    protected ArrayList<String> fstConditionId = new ArrayList<String>();

    protected ArrayList<String> fstHighTempC = new ArrayList<String>();

    protected ArrayList<String> fstHighTempF = new ArrayList<String>();

    protected ArrayList<String> fstLowTempC = new ArrayList<String>();

    protected ArrayList<String> fstLowTempF = new ArrayList<String>();

    protected String curLocLat = "";

    protected String curLocLng = "";

    protected String curLocLatTrim = "";

    protected String curLocLngTrim = "";

    protected String curLocName = "";

    protected String curLocState = "";

    protected String curLocCountry = "";

    protected String curLocTimezoneId = "";

    /**
     * This is used for creator of Parcelable
     */
    public final static Parcelable.Creator<WSPData> CREATOR = new Parcelable.Creator<WSPData>() {

        @Override
        public WSPData createFromParcel(Parcel in) {
            return new WSPData(in);
        }

        @Override
        public WSPData[] newArray(int size) {
            return new WSPData[size];
        }

    };

    /**
     * Get argument for "projection" parameter when call "cursor.query(...)" function 
     * @return String[] Array of database columns for projection 
     */
    public static String[] getProjection() {
        return PROJECTION;
    }

    /**
     * Joins the list with SEPARATE and drops the trailing separator, e.g. ["Mon", "Tue"] gives
     * "Mon;Tue" and an empty list gives "". Elements must not contain SEPARATE, because the Cursor
     * constructor splits on it and would return more elements than were stored.
     */
    protected String arrayListToString(ArrayList<String> list) {
        StringBuffer stringBuffer = new StringBuffer("");
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            String tr = it.next();
            stringBuffer.append(tr).append(SEPARATE);
        }
        String str = stringBuffer.toString();
        // Only strip when something was appended; on an empty list the buffer is empty and there
        // is no separator to remove.
        if (str.length() > 0) {
            str = str.substring(0, str.length() - SEPARATE.length());
        }
        return str;
    }

    /**
     * Construct default WSPData (empty data) 
     */
    public WSPData() {
    }

    /**
     * Construct WSPData with Cursor parameter.
     * 
     * @param cursor Cursor with columns following PROJECTION
     */
    public WSPData(Cursor cursor) {
        // Only the column count is checked, not names or order, so the cursor must have been
        // queried with getProjection() for the positional reads below to line up. On a mismatch
        // every field keeps its default value.
        if (cursor.getColumnCount() != getProjection().length) { // columns don't match PROJECTION, keep defaults
            return;
        }
        // Each read takes the next column in PROJECTION order; adding, removing or reordering a
        // column there means changing this sequence to match.
        int index = 0;
        type = cursor.getInt(index++);
        param1 = cursor.getString(index++);
        param2 = cursor.getString(index++);
        lastUpdate = cursor.getLong(index++);
        curTempC = cursor.getInt(index++);
        curTempF = cursor.getInt(index++);
        curConditionId = cursor.getString(index++);
        // fstName, fstDate, fstConditionId, fstHighTempC, fstHighTempF, fstLowTempC, fstLowTempF
        {
            // Each list is cleared before refilling, so the result holds only this row's values.
            fstName.clear();
            // The limit of -1 keeps trailing empty entries, so "a;;" gives three elements rather
            // than one. An empty column gives a list with one empty string, not an empty list.
            // These list columns must not be SQL NULL, since split is called straight on the
            // returned string.
            for (String iterator : cursor.getString(index++).split(SEPARATE, -1)) { // fstName
                fstName.add(iterator); 
            }

            fstDate.clear();
            for (String iterator : cursor.getString(index++).split(SEPARATE, -1)) { // fstDate
                fstDate.add(iterator); 
            }

            fstConditionId.clear();
            for (String iterator : cursor.getString(index++).split(SEPARATE, -1)) { // fstConditionId
                fstConditionId.add(iterator); 
            }

            fstHighTempC.clear();
            for (String iterator : cursor.getString(index++).split(SEPARATE, -1)) { // fstHighTempC
                fstHighTempC.add(iterator); 
            }

            fstHighTempF.clear();
            for (String iterator : cursor.getString(index++).split(SEPARATE, -1)) { // fstHighTempF
                fstHighTempF.add(iterator); 
            }

            fstLowTempC.clear();
            for (String iterator : cursor.getString(index++).split(SEPARATE, -1)) { // fstLowTempC
                fstLowTempC.add(iterator); 
            }

            fstLowTempF.clear();
            for (String iterator : cursor.getString(index++).split(SEPARATE, -1)) { // fstLowTempF
                fstLowTempF.add(iterator); 
            }
        }
        curLocLat = cursor.getString(index++);
        curLocLng = cursor.getString(index++);
        curLocLatTrim = cursor.getString(index++);
        curLocLngTrim = cursor.getString(index++);
        curLocName = cursor.getString(index++);
        curLocState = cursor.getString(index++);
        curLocCountry = cursor.getString(index++);
        curLocTimezoneId = cursor.getString(index++);
    }

    /*
     * Construct WSPData with Parcel parameter.
     * Normally is used with Parcel from Parcelable
     * 
     * @param in Parcel with data to be extracted
     */
    protected WSPData(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them; Parcel has no field
        // names, so any drift shifts every later value.
        type = in.readInt();
        param1 = in.readString();
        param2 = in.readString();
        lastUpdate = in.readLong();
        curTempC = in.readInt();
        curTempF = in.readInt();
        curConditionId = in.readString();
        // readStringList adds into the existing list, which is still the empty one created by the
        // field initializer at this point.
        in.readStringList(fstName);
        in.readStringList(fstDate);
        in.readStringList(fstConditionId);
        in.readStringList(fstHighTempC);
        in.readStringList(fstHighTempF);
        in.readStringList(fstLowTempC);
        in.readStringList(fstLowTempF);
        curLocLat = in.readString();
        curLocLng = in.readString();
        curLocLatTrim = in.readString();
        curLocLngTrim = in.readString();
        curLocName = in.readString();
        curLocState = in.readString();
        curLocCountry = in.readString();
        curLocTimezoneId = in.readString();
    }

    /** 
     * Get WSPData type
     */
    public int getType() {
        return type;
    }

    /** 
     * Get WSPData param1, which is LocCode or Latitude .
     * Please reference: getType()
     * 
     * @return		String "LocCode" or "Latitude".
     */
    public String getParam1() {
        return param1;
    }

    /** 
     * Get WSPData param1, which is LocCode.
     * 
     * @return		String "LocCode".
     */
    public String getLocCode() {
        // Returns the same field as getLatitude; which meaning applies depends on getType().
        return getParam1();
    }

    /** 
     * Get WSPData param1, which is Latitude.
     * 
     * @return		String "Latitude".
     */
    public String getLatitude() {
        return getParam1();
    }

    /** 
     * Get WSPData param2, which is Longitude.
     * 
     * @return		String "Longitude"
     */
    public String getParam2() {
        return param2;
    }

    /** 
     * Get WSPData param2, which is Longitude.
     * 
     * @return		String "Longitude" 
     */
    public String getLongitude() {
        return getParam2();
    }

    /** 
     * Get last update time
     */
    public long getLastUpdate() {
        return lastUpdate;
    }

    /** 
     * Get current temperature "Celsius" always (*C)
     */
    public int getCurTempC() {
        return curTempC;
    }

    /** 
     * Get current temperature "Fahrenheit" always (*F)
     */
    public int getCurTempF() {
        return curTempF;
    }

    /** 
     * Get current "ConditionId" always
     */
    public String getCurConditionId() {
        return curConditionId;
    }

    /** 
     * Get First day after today "Name" always
     */
    public ArrayList<String> getFstName() {
        return fstName;
    }
    /** 
     * Get First day after today "Date" always
     */
    public ArrayList<String> getFstDate() {
        return fstDate;
    }
    /** 
     * Get First day after today  "Condition ID" always
     */
    public ArrayList<String> getFstConditionId() {
        return fstConditionId;
    }
    /** 
     * Get First day after today "High temp C" always
     */
    public ArrayList<String> getFstHighTempC() {
        return fstHighTempC;
    }
    /** 
     * Get First day after today "High temp F" always
     */
    public ArrayList<String> getFstHighTempF() {
        return fstHighTempF;
    }
    /** 
     * Get First day after today "Low temp C" always
     */
    public ArrayList<String> getFstLowTempC() {
        return fstLowTempC;
    }
    /** 
     * Get First day after today "Low temp F" always
     */
    public ArrayList<String> getFstLowTempF() {
        return fstLowTempF;
    }

    /**
     * Get Latitude of current location (GPS) always
     */
    public String getCurLocLat() {
        return curLocLat;
    }
    /**
     * Get Longitude of current location (GPS) always
     */   
    public String getCurLocLng() {
        return curLocLng;
    }
    /**
     * Get Latitude of current location (GPS) always, which length was trimmed
     */ 
    public String getCurLocLatTrim() {
        return curLocLatTrim;
    }
    /**
     * Get Longitude of current location (GPS) always, which length was trimmed
     */
    public String getCurLocLngTrim() {
        return curLocLngTrim;
    }
    /**
     * Get name of current location always
     */
    public String getCurLocName() {
        return curLocName;
    }
    /**
     * Get state of current location always
     */
    public String getCurLocState() {
        return curLocState;
    }
    /**
     * Get country of current location always
     */
    public String getCurLocCountry() {
        return curLocCountry;
    }
    /**
     * Get timezone id of current location always. 
     * The timeZoneId for Olson TZ. e.g. "Atlantic/Canary"
     */
    public String getCurLocTimezoneId() {
        return curLocTimezoneId;
    }

    /**
     * Verify whether WSPData contain Weather data or not
     * 
     * @return true if data is verified.
     */
    public boolean hasWeatherData() {
        // Checks for null as well as empty, since setCurConditionId and the Parcel and Cursor
        // constructors can store null.
        return (curConditionId != null && curConditionId.length() > 0);
    }

    /** 
     * Set previous update time
     *  
     * @param update Time of data last updated. 
     *  
     */
    public void setLastUpdate(long update) {
        lastUpdate = update;
    }
    /** 
     * Set current temperature "Celsius" always (*C)
     * 
     * @param curTempC Current temperature in unit degree Celsius. 
     */
    public void setCurTempC(int curTempC) {
        this.curTempC = curTempC;
    }
    /** 
     * Set current temperature "Fahrenheit" always (*F)
     * 
     * @param curTempF Current temperature in unit degree Fahrenheit. 
     */
    public void setCurTempF(int curTempF) {
        this.curTempF = curTempF;
    }
    /** 
     * Set current condition ID
     * 
     * @param cid Current condition ID. 
     */
    public void setCurConditionId(String cid) {
        curConditionId = cid;
    }

    /** 
     * Set First day after today "Name" always
     * 
     * @param arrays List of the name of the period. 
     */
    public void setFstName(ArrayList<String> arrays) {
        // Stores the caller's list itself, so later changes to that list show up here and in the
        // values written out. The same holds for the other list setters.
        fstName = arrays;
    }

    /** 
     * Set First day after today "Date" always
     * 
     * @param arrays List of the date of the period. 
     */
    public void setFstDate(ArrayList<String> arrays) {
        fstDate = arrays;
    }

    /** 
     * Set First day after today  "Condition ID" always
     * 
     * @param arrays List of the condition id of the period. 
     */
    public void setFstConditionId(ArrayList<String> arrays) {
        fstConditionId = arrays;
    }

    /** 
     * Set First day after today "High temp C" always
     * 
     * @param arrays List of the high temperature in "Celsius" of the period. 
     */
    public void setFstHighTempC(ArrayList<String> arrays) {
        fstHighTempC = arrays;
    }

    /** 
     * Set First day after today "High temp F" always
     * 
     * @param arrays List of the high temperature in "Fahrenheit" of the period. 
     */
    public void setFstHighTempF(ArrayList<String> arrays) {
        fstHighTempF = arrays;
    }

    /** 
     * Set First day after today "Low temp C" always
     * 
     * @param arrays List of the low temperature in "Celsius" of the period. 
     */
    public void setFstLowTempC(ArrayList<String> arrays) {
        fstLowTempC = arrays;
    }
    /** 
     * Set First day after today "Low temp F" always
     * 
     * @param arrays List of the low temperature in "Fahrenheit" of the period. 
     */
    public void setFstLowTempF(ArrayList<String> arrays) {
        fstLowTempF = arrays;
    }

    /**
     * Set Location Code (type 2). 
     * This is the alias id transfered from and to Weather data provider. 
     * 
     * @param locCode location code
     */
    public void setTypeLocCode(String locCode) {
        // Switching to type 2 clears param2 and all current-location fields, so values from a
        // previous type are not carried into toContentValues or the parcel.
        type = 2;
        param1 = locCode;
        param2 = "";
        curLocLat = "";
        curLocLng = "";
        curLocLatTrim = "";
        curLocLngTrim = "";
        curLocName = "";
        curLocState = "";
        curLocCountry = "";
        curLocTimezoneId = "";
    }
    /**
     * Set Latitude and Longitude (type 3). 
     * This is the location code transfered from and to Weather data provider. 
     * 
     * @param lat Latitude
     * @param lon Longitude
     */
    public void setTypeLatitude(String lat, String lon) {
        // Type 3 keeps latitude in param1 and longitude in param2, and clears the current-location
        // fields.
        type = 3;
        param1 = lat;
        param2 = lon;
        curLocLat = "";
        curLocLng = "";
        curLocLatTrim = "";
        curLocLngTrim = "";
        curLocName = "";
        curLocState = "";
        curLocCountry = "";
        curLocTimezoneId = "";
    }

    /**
     * Set CurrentLocation (type 1).
     * This data can be used to create WSPData in without geo-match mode (with GPS string)
     * 
     * @param lat Latitude info
     * @param lng Longitude info
     * @param latTrim Latitude info and trimed
     * @param lngTrim Longitude info and trimed
     * @param name name of location
     * @param state the state information of location
     * @param country country of location
     * @param timezoneId timezoneId of location e.g.Asia/Taipei
     */
    public void setTypeCurrentLocation(String lat, String lng, String latTrim, String lngTrim, String name, String state, String country, String timezoneId) {
        // Type 1 carries its location in the curLoc fields and clears param1 and param2, so
        // toString gives "1__".
        type = 1;
        param1 = "";
        param2 = "";
        curLocLat = lat;
        curLocLng = lng;
        curLocLatTrim = latTrim;
        curLocLngTrim = lngTrim;
        curLocName = name;
        curLocState = state;
        curLocCountry = country;
        curLocTimezoneId = timezoneId;
    }

    /**
     * Get ContentValues from WSPData. It's used for calling cursor.insert(..)
     * 
     * @return ContentValues that contain weather info
     */
    public ContentValues toContentValues() {
        // type, param1 and param2 are not included here; only the weather and current-location
        // columns are written. Lists are stored as SEPARATE-joined strings that the Cursor
        // constructor splits again.
        ContentValues ret = new ContentValues();
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.lastUpdate.name(), lastUpdate);
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.curTempC.name(), curTempC);
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.curTempF.name(), curTempF);
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.curConditionId.name(), curConditionId);
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.fstName.name(), arrayListToString(fstName));
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.fstDate.name(), arrayListToString(fstDate));
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.fstConditionId.name(), arrayListToString(fstConditionId));
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.fstHighTempC.name(), arrayListToString(fstHighTempC));
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.fstHighTempF.name(), arrayListToString(fstHighTempF));
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.fstLowTempC.name(), arrayListToString(fstLowTempC));
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.fstLowTempF.name(), arrayListToString(fstLowTempF));
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.curLocLat.name(), curLocLat);
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.curLocLng.name(), curLocLng);
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.curLocLatTrim.name(), curLocLatTrim);
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.curLocLngTrim.name(), curLocLngTrim);
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.curLocName.name(), curLocName);
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.curLocState.name(), curLocState);
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.curLocCountry.name(), curLocCountry);
        ret.put(WSPUtility.TABLE_DATA_COLUMNS.curLocTimezoneId.name(), curLocTimezoneId);
        return ret;
    }

    /**
     * Get printable string which contain the members of WSPData
     * 
     * @return String which contain weather info (It's available in only debug mode)
     */
    public String toDebugInfo() {
        String result = "";
        // Returns "" unless the debug flag is set. param1 and the current-location fields other
        // than the timezone are left out of the output.
        if (LOG_FLAG) {
            try {
                StringBuilder returnVal = new StringBuilder("");
                returnVal.append("type: ").append(type);
                // lastUpdate is treated as milliseconds since the epoch, as java.util.Date
                // expects.
                returnVal.append(", update: ").append(new Date(lastUpdate));
                returnVal.append(", param2: ").append(param2);
                returnVal.append(", curTempC: ").append(curTempC);
                returnVal.append(", curTempF: ").append(curTempF);
                returnVal.append(", curConditionId: ").append(curConditionId);
                returnVal.append(", fstName: ").append(fstName.toString());
                returnVal.append(", fstDate: ").append(fstDate.toString());
                returnVal.append(", fstConditionId: ").append(fstConditionId.toString());
                returnVal.append(", fstHighTempC: ").append(fstHighTempC.toString());
                returnVal.append(", fstHighTempF: ").append(fstHighTempF.toString());
                returnVal.append(", fstLowTempC: ").append(fstLowTempC.toString());
                returnVal.append(", fstLowTempF: ").append(fstLowTempF.toString());
                returnVal.append(", curLocTimezoneId: ").append(curLocTimezoneId);
                result = returnVal.toString();
            } catch(Exception e) {
                result = "Exception is caught. (can't generate debug info)[WSPData]";
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Get string which contain the members of WSPData
     * 
     * @return String which contain weather info
     */
    @Override
    public String toString() {
        // Gives type, param1 and param2 joined by "_", e.g. type 3 with "25.0" and "121.5" gives
        // "3_25.0_121.5".
        return type+"_"+param1+"_"+param2;
    }

    /**
     * Below method are for implementation of Parcelable
     */
    public int describeContents() {
        // No file descriptors are written to the parcel.
        return 0;
    }

    public void writeToParcel(Parcel d, int flag) {
        // This write order is the contract for the Parcel constructor; keep the two in step.
        d.writeInt(type);
        d.writeString(param1);
        d.writeString(param2);
        d.writeLong(lastUpdate);
        d.writeInt(curTempC);
        d.writeInt(curTempF);
        d.writeString(curConditionId);
        d.writeStringList(fstName);
        d.writeStringList(fstDate);
        d.writeStringList(fstConditionId);
        d.writeStringList(fstHighTempC);
        d.writeStringList(fstHighTempF);
        d.writeStringList(fstLowTempC);
        d.writeStringList(fstLowTempF);
        d.writeString(curLocLat);
        d.writeString(curLocLng);
        d.writeString(curLocLatTrim);
        d.writeString(curLocLngTrim);
        d.writeString(curLocName);
        d.writeString(curLocState);
        d.writeString(curLocCountry);
        d.writeString(curLocTimezoneId);
    }
}
