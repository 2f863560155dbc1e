/*
 * Looks up where a phone number belongs, and optionally who it belongs to, through a content
 * provider that is chosen once at class load from a customization integer. doLookup queries that
 * provider and copies the first row into the public fields, then marks the lookup as done.
 * computeDisplayName turns those fields into one label that fits a pixel width, shortening the
 * city with ellipsizeStringBeforeSeparator, and caches the label for that width. getCityIdDisplay
 * and setCityIdDisplay wrap this for a TextView. The column indexes are static, so every instance
 * shares them and each city-ID lookup rewrites them.
 */
package com.htc.util.phone;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.internal.telephony.CallManager;
import android.telecom.CallerInfo;
import com.android.internal.telephony.Connection;
import com.htc.htcjavaflag.HtcBuildFlag;
import com.htc.util.contacts.BuildUtils;

import java.util.List;

public class CityIdInfo {
    protected static final String TAG = "com.htc.util.phone.CityIdInfo";
    protected static final int SECS_DISPLAY_CITYID = 3;
    /**
     * Tied to SECS_DISPLAY_CITYID, so changing that value changes both.
     */
    protected static final int SECS_DISPLAY_NUMBER = SECS_DISPLAY_CITYID;

    public static final String USER_DATA_KEY_DISPLAY = "CITY_ID";

    /**
     * All three flags decode the same customization integer, which is read three times: 1 sets
     * CALL_LOCATION, 2 sets ECID, and any nonzero value sets ENABLED. With 0 or any other value,
     * both mode flags stay false and the static block falls back to the lookup URI.
     */
    public static final boolean CALL_LOCATION = BuildUtils.getCustomizationReader().readInteger("cityidinfo_support_type", 0) == 1;
    public static final boolean ENABLED = BuildUtils.getCustomizationReader().readInteger("cityidinfo_support_type", 0) != 0;
    public static final boolean ECID = BuildUtils.getCustomizationReader().readInteger("cityidinfo_support_type", 0) == 2;
    /**
     * Gates addContactsOverrided, so the options query only runs in ECID mode.
     */
    private static final boolean CALLER_ID = ECID;
    
    private static final String AUTHORITY;
    public static final String USER_DATA_KEY;
    private static final Uri CONTENT_URI;
    private static final Uri CONTENT_URI_OPTIONS;
    public static final String SEPARATOR = ", ";
    private static final String REPLACEMENT = "...";
    private static final int REPLACEMENT_SIZE = 1;
    private static final String ADD_CONTACTS_OVERRIDE = "add_contacts_override";
    private static final String KEY_IS_OUTCALL = "mo";
    private static final String KEY_INTERNATIONAL = "international";
    
    static {
        // Authority, USER_DATA_KEY and both URIs are fixed here, once per process, from
        // CALL_LOCATION alone. The options URI always shares the query URI's authority, and
        // USER_DATA_KEY is that same authority string.
        if (CALL_LOCATION) {
            AUTHORITY = "com.htc.china.calllocation";
        } else {
            AUTHORITY = "com.cequint.ecid";
        }
        USER_DATA_KEY = AUTHORITY;
        if (CALL_LOCATION) {
            CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/calllocation");    
        } else {
            CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/lookup");
        }
        CONTENT_URI_OPTIONS = Uri.parse("content://" + AUTHORITY + "/options");
    }
    
    /**
     * Provider column names, which readColumnIds turns into the COLUMN_ indexes below.
     */
    private static final String _ID = "_ID";
    private static final String _COUNT = "_COUNT";
    private static final String NUMBER = "cid_pNumber";
    private static final String CITY = "cid_pCityName";
    private static final String STATE = "cid_pStateName";
    private static final String STATE_ABBR = "cid_pStateAbbr";
    private static final String COUNTRY = "cid_pCountryName";
    private static final String COMPANY = "cid_pCompany";
    private static final String NAME = "cid_pName";
    private static final String FIRST_NAME = "cid_pFirstName";
    private static final String LAST_NAME = "cid_pLastName";
    private static final String IMAGE = "cid_pImage";
    private static final String SAME_NETWORK = "cid_bSameNetwork";
    private static final String FRIENDS = "cid_bFriends";
    private static final String PREFER_CID_IMAGE = "cid_bPreferCidImage";
    private static final String IS_NANP = "cid_bIsNanp";
    
    /**
     * Cursor indexes shared by all instances. Until readColumnIds runs they hold Java's default 0,
     * except COLUMN_CITY. After it runs, a column absent from the cursor leaves its index at -1.
     */
    private static int COLUMN_ID;
    private static int COLUMN_COUNT;
    static int COLUMN_NUMBER;
    protected static int COLUMN_CITY;
    protected static int COLUMN_STATE;
    protected static int COLUMN_STATE_ABRV;
    protected static int COLUMN_COUNTRY;
    static int COLUMN_COMPANY;
    static int COLUMN_NAME;
    static int COLUMN_FIRST_NAME; 
    static int COLUMN_LAST_NAME; 
    static int COLUMN_IMAGE; 
    static int COLUMN_SAME_NETWORK;
    static int COLUMN_FRIENDS;
    static int COLUMN_PREFER_CID_IMAGE ;
    static {
        // doLookup's call-location path never calls readColumnIds, so unless that ran earlier,
        // extractCallLocation reads the city from this fixed index: 1 in that mode, 0 otherwise.
        COLUMN_CITY = CALL_LOCATION ? 1 : 0;
    }
    
    /**
     * extractCityID compares this with 0 before reading, so a cursor without the column yields
     * m_isNanp false.
     */
    protected static int COLUMN_ISNANP;
    
    /**
     * Chooses the branch in computeDisplayName. Only extractCityID sets it, so after a
     * call-location lookup it keeps its prior value, false on a fresh instance.
     */
    public boolean m_isNanp = false;
    public String m_strCityName;
    public String m_strStateName;
    public String m_strStateAbrv;
    public String m_strCountryName;
    /**
     * Cached result of computeDisplayName, valid only for the width stored in m_wDisplayComputed.
     */
    public String m_strDisplayName;
    public int m_wDisplayComputed;

    public boolean m_isDisplayOneLine;
    public TextView m_tvOneLineDisplay;
    /**
     * Filled from the provider row's number column, not from the number passed to doLookup.
     */
    public String m_callerId;
    // Indicates if CityId is currently displayed.
    public boolean m_isCityIdCurrentlyDisplayed;
    // Indicates if a lookup has been performed.
    public boolean m_hasLookupBeenPerformed;
    public boolean m_bSameNetwork;
    public boolean m_bFriends;
    
    public String m_bizName;
    public String m_cname;
    public String m_firstName;
    public String m_lastName;
    public String m_urlPicture;
    public Bitmap m_picture;
    
    public boolean m_bPreferCidImage; 
    
	/**
	 * Starts with an empty display name, which computeDisplayName treats as no cache, so the first
	 * call after a lookup always builds the label.
	 */
	public CityIdInfo() {
	    m_hasLookupBeenPerformed = false;
	    m_strCityName = null;
	    m_strStateName = null;
	    m_strStateAbrv = null;
	    m_strCountryName = null;
	    m_strDisplayName = "";
	    m_wDisplayComputed = 0;
	    m_isDisplayOneLine = false;
	    m_isCityIdCurrentlyDisplayed = false;
	    m_tvOneLineDisplay = null;
	}
	
	/**
	 * Folds SQL NULL and the empty string into null, so callers test a single case with
	 * TextUtils.isEmpty.
	 */
	static String getString(Cursor cursor, int column) {
        if (!cursor.isNull(column)) {
            String s = cursor.getString(column);
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        }
        return null;
    }
	
	/**
	 * True only when all four location fields are null or empty. Company, name and picture fields
	 * are not considered.
	 */
	boolean isEmpty() {
        return TextUtils.isEmpty(m_strCityName)
                && TextUtils.isEmpty(m_strStateName)
                && TextUtils.isEmpty(m_strStateAbrv)
                && TextUtils.isEmpty(m_strCountryName);
    }
	
	/**
	 * A null cursor leaves every index unchanged. Otherwise all indexes are overwritten, each with
	 * -1 when the column is missing.
	 */
	static void readColumnIds(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        COLUMN_ID = cursor.getColumnIndex(_ID);
        COLUMN_COUNT = cursor.getColumnIndex(_COUNT);
        COLUMN_NUMBER = cursor.getColumnIndex(NUMBER);
        COLUMN_CITY = cursor.getColumnIndex(CITY);
        COLUMN_STATE = cursor.getColumnIndex(STATE);
        COLUMN_STATE_ABRV = cursor.getColumnIndex(STATE_ABBR);
        COLUMN_COUNTRY = cursor.getColumnIndex(COUNTRY);
        COLUMN_COMPANY = cursor.getColumnIndex(COMPANY);
        COLUMN_NAME = cursor.getColumnIndex(NAME);
        COLUMN_FIRST_NAME = cursor.getColumnIndex(FIRST_NAME);
        COLUMN_LAST_NAME = cursor.getColumnIndex(LAST_NAME);
        COLUMN_IMAGE = cursor.getColumnIndex(IMAGE);
        COLUMN_SAME_NETWORK = cursor.getColumnIndex(SAME_NETWORK);
        COLUMN_FRIENDS = cursor.getColumnIndex(FRIENDS);
        COLUMN_PREFER_CID_IMAGE = cursor.getColumnIndex(PREFER_CID_IMAGE); 
        COLUMN_ISNANP = cursor.getColumnIndex(IS_NANP);
    }
	
	/**
	 * Reads only the city, as a raw string, so an empty value stays "" rather than null. All other
	 * fields keep whatever they held before.
	 */
	private void extractCallLocation(Cursor cursor) {
        m_strCityName = cursor.getString(COLUMN_CITY);
        if (HtcBuildFlag.Htc_DEBUG_flag) Log.d(TAG, "City   : " + m_strCityName);
    }
    
    /**
     * Indexes are resolved from this cursor first, because every read below depends on them.
     */
    private void extractCityID(Cursor cursor) {
        readColumnIds(cursor);
        m_callerId = getString(cursor, COLUMN_NUMBER);
        m_strCityName = getString(cursor, COLUMN_CITY);
        m_strStateName = getString(cursor, COLUMN_STATE);
        m_strStateAbrv = getString(cursor, COLUMN_STATE_ABRV);
        m_strCountryName = getString(cursor, COLUMN_COUNTRY);
        m_bizName = getString(cursor, COLUMN_COMPANY);
        m_cname = getString(cursor, COLUMN_NAME);
        m_firstName = getString(cursor, COLUMN_FIRST_NAME);
        m_lastName = getString(cursor, COLUMN_LAST_NAME);
        m_urlPicture = getString(cursor, COLUMN_IMAGE);
        // Any nonzero integer counts as true.
        m_bSameNetwork = (cursor.getInt(COLUMN_SAME_NETWORK) != 0) ? true : false;
        m_bFriends = (cursor.getInt(COLUMN_FRIENDS) != 0) ? true : false;
        m_bPreferCidImage = (cursor.getInt(COLUMN_PREFER_CID_IMAGE) != 0) ? true : false;
        if (HtcBuildFlag.Htc_DEBUG_flag) {
            Log.d(TAG, "City   : " + m_strCityName);
            Log.d(TAG, "State  : " + m_strStateName);
            Log.d(TAG, "ST     : " + m_strStateAbrv);
            Log.d(TAG, "Country: " + m_strCountryName);
        }
        // Only this read is guarded against a missing column.
        m_isNanp = (COLUMN_ISNANP >= 0 && cursor.getInt(COLUMN_ISNANP) != 0) ? true : false;
    }
    
    /**
     * Null arguments return at once and leave m_hasLookupBeenPerformed false. Any exception is
     * logged and also leaves the flag unset, because the flag is set last.
     */
    public void doLookup(Context context, CharSequence callerId, boolean isSystemContact) {
        if (callerId == null || context == null) {
            return;
        }
        try {
            Cursor cursor = null;
            if (CALL_LOCATION) {
                cursor = queryCallLocation(context.getContentResolver(), callerId);
            } else {
                cursor = queryCityID(context.getContentResolver(), callerId, isSystemContact);
            }
            // An empty cursor fails moveToFirst. When several rows come back, only the first is
            // used.
            if (cursor != null && cursor.moveToFirst()) {
                if (CALL_LOCATION) {
                    extractCallLocation(cursor);
                } else {
                    extractCityID(cursor);
                }
            } else {
                if (HtcBuildFlag.Htc_DEBUG_flag) Log.d(TAG, "No CityID found");
            }
            if (cursor != null) {
                cursor.close();
            }
            // Set even when no row matched, so display code still runs and resolves the label to
            // "".
            m_hasLookupBeenPerformed = true;
        } catch (Exception ex) {
            Log.w(TAG, "doLookup exception", ex);
        }
    }
    
    /**
     * Returns "" when no lookup has run. Otherwise it returns the cached label if one exists for
     * this exact width, or builds a new one and caches it. The result is never null.
     */
    public String computeDisplayName(Paint paint, int wDisplay) {
        if (m_hasLookupBeenPerformed) {
            // An empty label is not treated as a cache hit, so a lookup that found nothing is
            // recomputed on every call.
            if (m_wDisplayComputed == wDisplay
                    && !TextUtils.isEmpty(m_strDisplayName)) {
                return m_strDisplayName;
            }
            m_strDisplayName = null;
            m_wDisplayComputed = wDisplay;
            // NANP example: city "Austin" with abbreviation "TX" gives "Austin, TX", which may
            // then be shortened. With no city, the state name is used, and with no state either,
            // the country name.
            if (m_isNanp) {
                if (TextUtils.isEmpty(m_strCityName)) {
                    if (TextUtils.isEmpty(m_strStateName)) {
                        m_strDisplayName = m_strCountryName;
                    } else {
                        m_strDisplayName = m_strStateName;
                    }
                } else {
                    m_strDisplayName = m_strCityName + SEPARATOR + m_strStateAbrv;
                    m_strDisplayName = ellipsizeStringBeforeSeparator(paint, m_strDisplayName, wDisplay, SEPARATOR);
                }
            } else {
                // Outside the NANP branch, call-location mode shows the city, and the other mode
                // shows only the country.
                m_strDisplayName = CALL_LOCATION ? m_strCityName : m_strCountryName;
            }
        } else {
            m_strDisplayName = null;
        }
        // Normalises null to "" so callers and the cache check see a single empty value.
        if (m_strDisplayName == null) {
            m_strDisplayName = "";
        }
        return m_strDisplayName;
    }
    
    /**
     * Returns text unchanged when paint is null, text or sep is empty, or the width is not
     * positive.
     */
    public static String ellipsizeStringBeforeSeparator(Paint paint,
                                                        String text,
                                                        int maxTextSize,
                                                        String sep) {
        if (paint == null
                || TextUtils.isEmpty(text)
                || TextUtils.isEmpty(sep)
                || maxTextSize <= 0) {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(text);

        // When set, only the replacement's own length is cut before the separator.
        boolean is_first_sep_character = false;
        
        // Each pass replaces the four characters just before the first separator with "...", so
        // the string shrinks by one character. For "Springfield, IL" the separator is at 11, and
        // 11 - 4 = 7 turns "ield" into "...", giving "Springf..., IL". The next pass gives
        // "Spring..., IL".
        while (compare(paint, builder.toString(), maxTextSize) > 0) {
            int len = builder.indexOf(sep);
            // The flag stays false here, so the cut is REPLACEMENT.length() + REPLACEMENT_SIZE = 4
            // characters. When the separator index drops below 4, or there is no separator (-1),
            // pos goes negative and the loop stops even if the text is still too wide.
            int pos = len - (is_first_sep_character ? REPLACEMENT.length() : REPLACEMENT.length() + REPLACEMENT_SIZE);
            // Break if going beyond the bounds.
            if (pos < 0) {
                break;
            }
            // Replace before separator.
            builder.replace(pos, len, REPLACEMENT);
        }
        if (builder.length() > 0) {
            return builder.toString();
        }
        return text;
    }
    
    /**
     * A positive result means the text is wider than the limit.
     */
    private static float compare(Paint paint, String text, int maxTextSize) {
        return getWidth(paint, text) - maxTextSize;
    }
    
    /**
     * Sums the per-character advances from Paint.getTextWidths to get the text's pixel width.
     */
    public static float getWidth(Paint paint, String text) {
        int textSize = text.length();
        float[] widths = new float[textSize];
        paint.getTextWidths(text, widths);
        float textWidth = 0;
        for (float charWidth : widths) {
            textWidth += charWidth;
        }
        return textWidth;
    }
    
    /**
     * Returns null when cityIdInfo is null or no lookup has run. Otherwise it returns a non-null
     * label, possibly "". The display-state flags are reset as a side effect.
     */
    public static String getCityIdDisplay(TextView tvCallLabel, CityIdInfo cityIdInfo) {
        String strCityIdName = null;
        if (cityIdInfo != null) {
            cityIdInfo.m_isDisplayOneLine = false;
            cityIdInfo.m_tvOneLineDisplay = null;
            cityIdInfo.m_isCityIdCurrentlyDisplayed = false;
            
            if (cityIdInfo.m_hasLookupBeenPerformed) {
                // Normal cityid setup.
                if (null == tvCallLabel) {
                    // With a null paint, ellipsizing returns the label unchanged, so the full text
                    // comes back. Width 1 becomes the cache key.
                    strCityIdName = cityIdInfo.computeDisplayName(null, 1);
                } else {
                    strCityIdName = cityIdInfo.computeDisplayName(tvCallLabel.getPaint(),
                            tvCallLabel.getWidth());
                }
            }
        }
        return strCityIdName;
    }
    
    /**
     * tvCallLabel is dereferenced on every path, so it must be non-null. The label becomes visible
     * only when a lookup has run and produced non-empty text; otherwise it is set to GONE.
     */
    public static void setCityIdDisplay(TextView tvCallLabel, CityIdInfo cityIdInfo) {
        // Default to hidden.
        int visibility = View.GONE;
        if (cityIdInfo != null) {
            cityIdInfo.m_isDisplayOneLine = false;
            cityIdInfo.m_tvOneLineDisplay = null;
            cityIdInfo.m_isCityIdCurrentlyDisplayed = false;

            boolean shouldShow = false;
            if (cityIdInfo.m_hasLookupBeenPerformed) {
                // Normal cityid setup.
                String strCityIdName = cityIdInfo.computeDisplayName(tvCallLabel.getPaint(),
                        tvCallLabel.getWidth());

                // We found a CityId. The text we display is the CityId name.
                if (!TextUtils.isEmpty(strCityIdName)) {
                    shouldShow = true;
                    // Text is written only when shown, so a hidden label keeps its earlier text.
                    tvCallLabel.setText(strCityIdName);
                }
            }
            if (shouldShow) {
                visibility = View.VISIBLE;
            }
        }
        tvCallLabel.setVisibility(visibility);
    }
    
    // No-op.
    public static void addCityIdInfoInto(Context context, CallerInfo callerInfo,
            String number) {
    }
	
	/**
	 * Plain accessors over the public fields. None of them recomputes anything, so changing a
	 * location field does not invalidate m_strDisplayName. Clearing it, or changing the width, is
	 * needed to force a rebuild.
	 */
	public boolean getBFriends(){
        return m_bFriends;
    }

    public boolean getBPreferCidImage(){
        return m_bPreferCidImage;
    }

    public boolean getBSameNetwork(){
        return m_bSameNetwork;
    }

    public String getBizName(){
        return m_bizName;
    }

    public String getCName(){
        return m_cname;
    }

    public String getCallerId(){
        return m_callerId;
    }

    public String getFirstName(){
        return m_firstName;
    }

    public boolean getHasLookupBeenPerformed(){
        return m_hasLookupBeenPerformed;
    }

    public boolean getIsCityIdCurrentlyDisplayed(){
        return m_isCityIdCurrentlyDisplayed;
    }

    public boolean getIsDisplayOneLine(){
        return m_isDisplayOneLine;
    }

    public boolean getIsNanp(){
        return m_isNanp;
    }

    public String getLastName(){
        return m_lastName;
    }

    public Bitmap getPicture(){
        return m_picture;
    }

    public String getStrCityName(){
        return m_strCityName;
    }

    public String getStrCountryName(){
        return m_strCountryName;
    }

    public String getStrDisplayName(){
        return m_strDisplayName;
    }

    public String getStrStateAbrv(){
        return m_strStateAbrv;
    }

    public String getStrStateName(){
        return m_strStateName;
    }

    public TextView getTvOneLineDisplay(){
        return m_tvOneLineDisplay;
    }

    public String getUrlPicture(){
        return m_urlPicture;
    }

    public int getWDisplayComputed(){
        return m_wDisplayComputed;
    }

    public void setBFriends(boolean bFriends){
        m_bFriends=bFriends;
    }

    public void setBPreferCidImage(boolean bPreferCidImage){
        m_bPreferCidImage=bPreferCidImage;
    }

    public void setBSameNetwork(boolean bSameNetwork){
        m_bSameNetwork=bSameNetwork;
    }

    public void setBizName(String bizName){
        m_bizName=bizName;
    }

    public void setCName(String cName){
        m_cname=cName;
    }

    public void setCallerId(String callerId){
        m_callerId=callerId;
    }

    public void setFirstName(String firstName){
        m_firstName=firstName;
    }

    public void setHasLookupBeenPerformed(boolean hasLookupBeenPerformed){
        m_hasLookupBeenPerformed=hasLookupBeenPerformed;
    }

    public void setIsCityIdCurrentlyDisplayed(
            boolean isCityIdCurrentlyDisplayed){
        m_isCityIdCurrentlyDisplayed=isCityIdCurrentlyDisplayed;
    }

    public void setIsDisplayOneLine(boolean isDisplayOneLine){
        m_isDisplayOneLine=isDisplayOneLine;
    }

    public void setIsNanp(boolean isNanp){
        m_isNanp=isNanp;
    }

    public void setLastName(String lastName){
        m_lastName=lastName;
    }

    public void setPicture(Bitmap picture){
        m_picture=picture;
    }

    public void setStrCityName(String strCityName){
        m_strCityName=strCityName;
    }

    public void setStrCountryName(String strCountryName){
        m_strCountryName=strCountryName;
    }

    public void setStrDisplayName(String strDisplayName){
        m_strDisplayName=strDisplayName;
    }

    public void setStrStateAbrv(String strStateAbrv){
        m_strStateAbrv=strStateAbrv;
    }

    public void setStrStateName(String strStateName){
        m_strStateName=strStateName;
    }

    public void setTvOneLineDisplay(TextView tvOneLineDisplay){
        m_tvOneLineDisplay=tvOneLineDisplay;
    }

    public void setUrlPicture(String urlPicture){
        m_urlPicture=urlPicture;
    }

    public void setWDisplayComputed(int wDisplayComputed){
        m_wDisplayComputed=wDisplayComputed;
    }
	
	/**
	 * Returns true only in ECID mode, when the options cursor has a first row and its
	 * add_contacts_override column is nonzero. Every other case returns false.
	 */
	public final static boolean addContactsOverrided(ContentResolver cr) {
        boolean override = false;
        if (CALLER_ID && cr != null) {
            Cursor cursor = cr.query(CONTENT_URI_OPTIONS, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    override = cursor.getInt(cursor.getColumnIndex(ADD_CONTACTS_OVERRIDE)) != 0;
                }
                cursor.close();
            }
        }
        return override;
    }
	
	private Cursor queryCallLocation(ContentResolver resolver, CharSequence number) {
        // The query is flagged international whenever the device is roaming. Only then is the call
        // direction worked out; otherwise it is sent as false.
        boolean international = TelephonyManager.getDefault().isNetworkRoaming();
        boolean isOutCall = false;
        if (international) {
            isOutCall = isOutgoingCall(number.toString());
        }
        Uri.Builder builder = CONTENT_URI.buildUpon();
        // Both flags are appended as "true" or "false" query parameters on the call-location URI.
        builder.appendQueryParameter(KEY_IS_OUTCALL, Boolean.toString(isOutCall));
        builder.appendQueryParameter(KEY_INTERNATIONAL, Boolean.toString(international));
        Uri uri = builder.build();
        if (HtcBuildFlag.Htc_DEBUG_flag) {
            Log.d(TAG, "queryCallLocation():" + KEY_IS_OUTCALL + " = " + Boolean.toString(isOutCall) + KEY_INTERNATIONAL + " = " + Boolean.toString(international));
            Log.d(TAG, "queryCallLocation():uri = " + uri.toString());
        }
        // The number goes to the provider as the selection string, with no selection arguments.
        return resolver.query(uri, null, number.toString(), null, null);
    }
    
    /**
     * Passes the number as the selection string, with selection arguments "NANP" and either
     * "system" or "user" depending on isSystemContact.
     */
    private Cursor queryCityID(ContentResolver resolver, CharSequence number, boolean isSystemContact) {
        Cursor result = resolver.query(CONTENT_URI,
                null,
                number.toString(),
                new String[] {"NANP", isSystemContact ? "system" : "user" },
                null);
        return result;
    }
    
    /**
     * Returns false as soon as an incoming connection with a matching address is found among the
     * foreground, ringing and background calls, checked in that order. Otherwise it returns true,
     * which includes the case where the number matches no call at all.
     */
    private static final boolean isOutgoingCall(String number) {
        List<Connection> connections = CallManager.getInstance().getFgCallConnections();
        if (connections != null && !connections.isEmpty()) {
            for (Connection c : connections) {
                if (c.isIncoming() && TextUtils.equals(c.getAddress(), number)) {
                    return false;
                }
            }
        }
        // Reads the connections of the first active ringing call.
        connections = CallManager.getInstance().getFirstActiveRingingCall().getConnections();
        if (connections != null && !connections.isEmpty()) {
            for (Connection c : connections) {
                if (c.isIncoming() && TextUtils.equals(c.getAddress(), number)) {
                    return false;
                }
            }
        }
        connections = CallManager.getInstance().getBgCallConnections();
        if (connections != null && !connections.isEmpty()) {
            for (Connection c : connections) {
                if (c.isIncoming() && TextUtils.equals(c.getAddress(), number)) {
                    return false;
                }
            }
        }
        return true;
    }
	
}
