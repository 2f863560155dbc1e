/*
 * Formats timestamps as display strings that follow the device's date format setting and its
 * 12/24-hour choice. formatTimeStampStringEx gives a relative label: the clock time for today, a
 * localized word for yesterday, and otherwise a date pattern trimmed or converted from the
 * setting, upper-cased in all-caps locales. The event helpers derive a date or month pattern from
 * the setting once and cache it in static fields. They also store the raw setting, so that
 * isSystemDateChanged can report a change; callers then reset the caches so the next call rebuilds
 * them.
 */
package com.htc.mediacollection.retriever.event;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.htc.mediacollection.LOG;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeManager {

	public static final String LOG_TAG = "DateTimeManager";
    
    public static final String PULL_DOWN_TIME_IN_DATE       = "h:mmaa";
    
    public static final String EVENT_DETAILS_DAY_IN_WEEK    = "EEEE";
    public static final String EVENT_DETAILS_DAY_IN_MONTH   = "d";
    public static final String EVENT_DETAILS_MONTH_IN_YEAR  = "MMMM";
    
    /**
     * DMY asks getEventDateFormat for a full date pattern; MY asks for month and year only.
     */
    private static enum TIME_EVENT_STYLE {
        DMY, 
        MY,
    };
    
    /**
     * Each constant's ordinal indexes TimeEventFormats, so both must keep the same order and
     * length. COMPARATOR entries are substrings searched for in the setting; the others are the
     * patterns returned.
     */
    private static enum TIME_EVENT_FORMATS {
        YMD_COMPARATOR1,
        YMD_COMPARATOR2,
        YMD,
        YM,
        MDY_COMPARATOR1,
        MDY_COMPARATOR2,
        MDY,
        MY0,
        DMY_COMPARATOR1,
        DMY_COMPARATOR2,
        DMY,
        MY1,
    };
    
    /**
     * Rows of four per ordering: two comparators, the full date pattern, then the month-year
     * pattern.
     */
    private static final String TimeEventFormats[] = new String[] { 
    "y/M", "y M", "yyyy/MM/d", "yyyy MMM",
    "M/d", "M d", "MM/d/yyyy", "MMM yyyy",
    "d/M", "d M", "d/MM/yyyy", "MMM yyyy",};
    
    private static final String TIME_EVENT_STYLE_DEFAULT_MY = "MMM yyyy";
    
    /**
     * These caches are null until first built. EVENT_DATE_STRING holds the raw setting as
     * getEventDateFormat last read it, null included.
     */
    private static String EVENT_DATE_FORMATTER = null;
    private static String EVENT_DATE_STRING = null;
    
    private static String EVENT_MONTH_FORMATTER = null;
    
    
    public static String formatTimeStampStringEx(Context c, long lTime) {
        
        // Every failure path returns the empty string, never null, so callers can display the
        // result directly.
        if((null == c) || (lTime < 0)) {
        	LOG.D(LOG_TAG,
        		"[HTCAlbum][DateTimeManager][formatTimeStampStringEx]: " + "context is null or lTime < 0");
        	return "";
        }
        
        Time date = new Time();
        date.set(lTime);
        
        LOG.D(LOG_TAG,
            "[HTCAlbum][DateTimeManager][formatTimeStampStringEx]: " + "lTime " + lTime + " year " + date.year + " month " + (date.month+1) + " day " + date.monthDay + " week " + date.weekDay
             + " " + date.hour + ":" + date.minute + ":" + date.second);
        // Time.set uses the default zone, so this rejects any instant whose local year is 1970,
        // not only a time of 0.
        if(date.year == 1970) {
        	LOG.D(LOG_TAG,
                    "[HTCAlbum][DateTimeManager][formatTimeStampStringEx]: " + "not to handle the date in 1970");
        	
        	return "";
        }
        
        String cString = null;
        String cFormat = null;
        String cTime = null;
        
        long lNow = System.currentTimeMillis();
        Time dateNow = new Time();
        dateNow.set(lNow);
        
        // start of today
        dateNow.set(dateNow.monthDay, dateNow.month, dateNow.year);
        // Setting only day, month and year gives local midnight. The today window is [midnight,
        // midnight + one day), and any time at or after lTomorrow falls through to the date
        // branch.
        long lToday = dateNow.toMillis(false);
        long lTomorrow = lToday + DateUtils.DAY_IN_MILLIS;
        long lYesterday = lToday - DateUtils.DAY_IN_MILLIS;
        
        // check if 12 hours or 24 hours
        boolean is24Hours = android.text.format.DateFormat.is24HourFormat(c);
        
        if(lTime >= lToday && lTime < lTomorrow) {
        	LOG.D(LOG_TAG,
                    "[HTCAlbum][DateTimeManager][formatTimeStampStringEx]: 1. today");
        	CharSequence seqTime;
        	if(is24Hours) {
                seqTime = android.text.format.DateFormat.format("kk:mm", lTime);
            
            } else {
                seqTime = android.text.format.DateFormat.format("hh:mm a", lTime);
            
            }
            if(null != seqTime) {
            	cTime = seqTime.toString();
            }
            
            if(null != cTime) {
            	return toUpperCase(c, cTime);
            }
            return "";
        } else if(lTime < lToday && lTime >= lYesterday) {
        	LOG.D(LOG_TAG,
                    "[HTCAlbum][DateTimeManager][formatTimeStampStringEx]: 2. yesterday");
        	
        	String strYesterday;
        	Resources res = c.getResources();
            if(null == res) {
        		LOG.D(LOG_TAG,
                        "[HTCAlbum][DateTimeManager][formatTimeStampStringEx]: Resources is null");
                return "";
            } else {
                // localized "yesterday" string
                strYesterday = res.getString(com.htc.R.string.mediacollection_yesterday);
                if( null != strYesterday ){
                    return toUpperCase(c, strYesterday);
                } else {
                    return "";
                }
                
            }
        } else {
            
            
            ContentResolver contentResolver = c.getContentResolver();
            if(null == contentResolver) {
        		LOG.D(LOG_TAG,
                        "[HTCAlbum][DateTimeManager][formatTimeStampStringEx]: contentResolver is null");
                return "";
            }
            
            cFormat = Settings.System.getString(contentResolver, Settings.System.DATE_FORMAT);
            if(null == cFormat) {
            	LOG.D(LOG_TAG,
                        "[HTCAlbum][DateTimeManager][formatTimeStampStringEx]: cFormat is null");
                return "";
            } 
            String strFormat = null;
            // In the current year the year and weekday are stripped so that the label is shorter.
            if(date.year == dateNow.year) {
            	strFormat = cFormat.toString();
            	
            	LOG.D(LOG_TAG,
                        "[HTCAlbum][DateTimeManager][formatTimeStampStringEx]: 3. this year, format:" + strFormat);
            	// Only the first matching year piece is removed, so order matters. "MM/dd/yyyy"
            	// becomes "MM/dd", and ", yyyy" is tried before " yyyy" so that "MMM d, yyyy"
            	// becomes "MMM d" without a trailing comma.
            	if(strFormat.contains("/yyyy")) {
            		strFormat = strFormat.replace("/yyyy", "");
            		
            	} else if(strFormat.contains("yyyy ")) {
            		strFormat = strFormat.replace("yyyy ", "");
            		
            	} else if(strFormat.contains("yyyy/")) {
            		strFormat = strFormat.replace("yyyy/", "");
            		
            	} else if(strFormat.contains(", yyyy")) {
            		strFormat = strFormat.replace(", yyyy", "");
            		
            	} else if(strFormat.contains(" yyyy")) {
            		strFormat = strFormat.replace(" yyyy", "");
            		
            	}
            	
            	// For example, "EE, MMM d, yyyy" first loses ", yyyy", giving "EE, MMM d", and
            	// here loses "EE, ", giving "MMM d".
            	if(strFormat.contains("EE, ")) {
            		strFormat = strFormat.replace("EE, ", "");
            		
            	} else if(strFormat.contains("EE ")) {
            		strFormat = strFormat.replace("EE ", "");
            		
            	} else if(strFormat.contains(", EE")) {
            		strFormat = strFormat.replace(", EE", "");
            		
            	} else if(strFormat.contains(" EE")) {
            		strFormat = strFormat.replace(" EE", "");
            		
            	}
            	
            } else {
            	strFormat = cFormat.toString();
            	
            	LOG.D(LOG_TAG,
                        "[HTCAlbum][DateTimeManager][formatTimeStampStringEx]: 4. not this year, format:" + strFormat);

    			// Slash formats are used unchanged. A text-month format containing one of three
    			// layouts is replaced whole by a numeric one, so "EE, MMM d, yyyy" becomes
    			// "MM/d/yyyy"; other formats pass through.
    			if (!strFormat.contains("/")) {
    				if(strFormat.contains("MMM d, yyyy")) {
                		strFormat = "MM/d/yyyy";		// MMM d, yyyy -> MM/d/yyyy
    				} else if(strFormat.contains("d MMM yyyy")) {
    					strFormat = "d/MM/yyyy";		// d MMM yyyy -> d/MM/yyyy
    				} else if(strFormat.contains("yyyy MMM d,")) {
    					strFormat = "yyyy/MM/d";		// yyyy MMM d, -> yyyy/MM/d
    				}
    			}
            	
            }
            
            CharSequence seqDate = DateFormat.format(strFormat, lTime);
            if(null != seqDate) {
            	cString = seqDate.toString();
            }
            if(null != cString) {
            	return toUpperCase(c, cString);
            }
            
            return "";
            
        }
    }
    
    public static String getDateString(Context c, long time) {
        
        // This reads the setting on every call with no caching; c must be non-null. The fallback
        // pattern is used when the setting is unset.
        Timestamp ts = new Timestamp(time);
        String f = Settings.System.getString(c.getContentResolver(),
                Settings.System.DATE_FORMAT);
        if(f == null) {
            f = "MM-dd-yyyy";
        }
        return DateFormat.format(f, ts.getTime()).toString();
    }
    
    public static String getEventDateString(Context c, long time) {
        
        Timestamp ts = new Timestamp(time);
        
        // The pattern is built on the first call and reused until resetEventDateFormater, even if
        // the setting changes meanwhile.
        if(null == EVENT_DATE_FORMATTER) {
            EVENT_DATE_FORMATTER = getEventDateFormat(c, TIME_EVENT_STYLE.DMY);
        }
        
        String strDate = DateFormat.format(EVENT_DATE_FORMATTER, ts.getTime()).toString();
        
        return strDate;
    }

    private static String getEventDateFormat(Context c, TIME_EVENT_STYLE style) {
        String strDate = null;
        
        strDate = Settings.System.getString(c.getContentResolver(),
                Settings.System.DATE_FORMAT);
        // The raw value is stored before matching, so a null setting is cached too. Both event
        // helpers call this method, so whichever built its pattern last sets the value that
        // isSystemDateChanged compares against.
        EVENT_DATE_STRING = strDate;
        if(strDate == null) {
        	LOG.D(LOG_TAG,
                    "[HTCAlbum][DateTimeManager][getEventDateFormat]: " + strDate);
        	
        	// With no setting, DMY gets "yyyy/MM/d" and MY gets "MMM yyyy".
        	if(TIME_EVENT_STYLE.DMY == style) {
	            strDate = TimeEventFormats[TIME_EVENT_FORMATS.YMD.ordinal()];
	            
	        } else if(TIME_EVENT_STYLE.MY == style) {
	            strDate = TIME_EVENT_STYLE_DEFAULT_MY;
	            
	        }
        	
            return strDate;
        }
        
        // Orderings are tested YMD, then MDY, then DMY, and the first comparator found wins.
        // "yyyy/M/d" contains both "y/M" and "M/d" but resolves to YMD. "MM/dd/yyyy" contains
        // "M/d" and gives "MM/d/yyyy" or "MMM yyyy", while "dd/MM/yyyy" only matches "d/M" and
        // gives "d/MM/yyyy".
        if(strDate.contains(TimeEventFormats[TIME_EVENT_FORMATS.YMD_COMPARATOR1.ordinal()]) ||
                strDate.contains(TimeEventFormats[TIME_EVENT_FORMATS.YMD_COMPARATOR2.ordinal()])) {
        	LOG.D(LOG_TAG,
        			"[HTCAlbum][DateTimeManager][getEventDateFormat]: " + "YMD");
        	
            if(TIME_EVENT_STYLE.DMY == style) {
            	strDate = TimeEventFormats[TIME_EVENT_FORMATS.YMD.ordinal()];
                
            } else if(TIME_EVENT_STYLE.MY == style) {
            	strDate = TimeEventFormats[TIME_EVENT_FORMATS.YM.ordinal()];
            }
        } else if(strDate.contains(TimeEventFormats[TIME_EVENT_FORMATS.MDY_COMPARATOR1.ordinal()]) ||
                strDate.contains(TimeEventFormats[TIME_EVENT_FORMATS.MDY_COMPARATOR2.ordinal()])) {
        	LOG.D(LOG_TAG,
                    "[HTCAlbum][DateTimeManager][getEventDateFormat]: " + "MDY");
        	
        	if(TIME_EVENT_STYLE.DMY == style) {
        		strDate = TimeEventFormats[TIME_EVENT_FORMATS.MDY.ordinal()];
                
            } else if(TIME_EVENT_STYLE.MY == style) {
            	strDate = TimeEventFormats[TIME_EVENT_FORMATS.MY0.ordinal()];
            }
            
        } else if(strDate.contains(TimeEventFormats[TIME_EVENT_FORMATS.DMY_COMPARATOR1.ordinal()]) ||
                strDate.contains(TimeEventFormats[TIME_EVENT_FORMATS.DMY_COMPARATOR2.ordinal()])) {
        	LOG.D(LOG_TAG,
                    "[HTCAlbum][DateTimeManager][getEventDateFormat]: " + "DMY");
        	
        	if(TIME_EVENT_STYLE.DMY == style) {
        		strDate = TimeEventFormats[TIME_EVENT_FORMATS.DMY.ordinal()];
            } else if(TIME_EVENT_STYLE.MY == style) {
            	strDate = TimeEventFormats[TIME_EVENT_FORMATS.MY1.ordinal()];
            }
        } else {
        	// A format matching no comparator, such as "dd-MM-yyyy", gets the same fallback as a
        	// missing setting.
        	LOG.D(LOG_TAG,
                    "[HTCAlbum][DateTimeManager][getEventDateFormat]: " + "default: " + strDate);
        	if(TIME_EVENT_STYLE.DMY == style) {
        		strDate = TimeEventFormats[TIME_EVENT_FORMATS.YMD.ordinal()];
                
            } else if(TIME_EVENT_STYLE.MY == style) {
                strDate = TIME_EVENT_STYLE_DEFAULT_MY;
            }
        }
        
        return strDate;
    }
    
    /**
     * param is any DateFormat pattern, such as the EVENT_DETAILS constants; nothing is cached.
     */
    public static String getEventDetailsDateTimeString(Context c, long time, String param) {
        Timestamp ts = new Timestamp(time);
        String strDate = DateFormat.format(param, ts.getTime()).toString();
        
        return strDate;
    }
    
    public static String getEventsMonthString(Context c, long time) {
        
        Timestamp ts = new Timestamp(time);
        
        // This cache is kept apart from the date pattern, but building it overwrites
        // EVENT_DATE_STRING.
        if(null == EVENT_MONTH_FORMATTER) {
            EVENT_MONTH_FORMATTER = getEventDateFormat(c, TIME_EVENT_STYLE.MY);
        }
        
        String strDate = DateFormat.format(EVENT_MONTH_FORMATTER, ts.getTime()).toString();
        
        return strDate;
    }

    public static String getPullDownTimeString(Context c, long time) {
        Timestamp ts = new Timestamp(time);
        String strTime = DateFormat.format(PULL_DOWN_TIME_IN_DATE, ts.getTime()).toString();
        
        return strTime;
    }

    /**
     * After this, isSystemDateChanged returns false until getEventDateFormat runs again.
     */
    public static void resetEventDateFormater() {
        EVENT_DATE_FORMATTER = null;
        EVENT_DATE_STRING = null;
    }

    /**
     * Only the month pattern is cleared; the stored raw setting is kept.
     */
    public static void resetEventMonthFormater() {
        EVENT_MONTH_FORMATTER = null;
    }
    
    public static boolean isSystemDateChanged(Context c) {
        boolean bResult = false;
        
        // With nothing cached there is no baseline, so no change is reported.
        if((null == c) || (null == EVENT_DATE_STRING)) {
        	LOG.W(LOG_TAG,
                    "[HTCAlbum][DateTimeManager][isSystemDateChanged]: " + "skip... ");
            return bResult;
        }
        
        String strDate = Settings.System.getString(c.getContentResolver(), Settings.System.DATE_FORMAT);
        
        // This is true for any difference, including the setting now being unset while a value was
        // stored.
        if(!EVENT_DATE_STRING.equals(strDate)) {
            bResult = true;
        }
        
        return bResult;
    }
    
    public static String getMonthString(Context c, long time) {
        
        Timestamp ts = new Timestamp(time);
        
        // This uses the fixed "MMM yyyy" pattern regardless of the device setting.
        String strMonth = DateFormat.format(DateTimeManager.TIME_EVENT_STYLE_DEFAULT_MY, ts.getTime()).toString();
        
        return strMonth; 
    }
    
    public static String getDateTimeString(Context c, long time) {
        String f = android.provider.Settings.System.getString(c.getContentResolver(), android.provider.Settings.System.DATE_FORMAT);
        if(f == null) {
            f = "MM-dd-yyyy";
        }
        
        // Only the value "24" selects 24-hour time. Any other value, or no value, appends the
        // 12-hour form, e.g. "MM-dd-yyyy hh:mm:ss a".
        if("24".equals(android.provider.Settings.System.getString(c.getContentResolver(), android.provider.Settings.System.TIME_12_24)))
            f += " kk:mm:ss";
        else
            f += " hh:mm:ss a";
        // The pattern is read by java.text rules here, not by Android's DateFormat, and is
        // formatted in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(f);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(new Date(time));
    }
    
    public static String toUpperCase(Context c, String s) {
        
        // Null context, null and empty strings come back unchanged. Otherwise the string is
        // upper-cased with default-locale rules only when the locale is all-caps.
        if(c == null || null == s || true == s.isEmpty()) {
            return s;
        } else {
            boolean allCaps = isInAllCapsLocale(c);
            
            String result;
            if(true == allCaps) {
                result = s.toUpperCase();
            } else {
                result = s;
            }
            
            return result;
        }
    }
    /**
     * These reflection handles are shared static state, filled by the first lookup that succeeds.
     */
    private static Class<?> mClass = null;
    private static Method mMethod = null;
    private static boolean isInAllCapsLocale(Context context) {
        if (null == context) return false;
        
        boolean isCaps = false;
        try {
            // resolved by reflection once and cached
            if(null == mClass || null == mMethod) {
                mClass = Class.forName("com.htc.util.res.HtcResUtil");
                mMethod = mClass.getDeclaredMethod("isInAllCapsLocale", Context.class);
                LOG.D(LOG_TAG, "[Constants][isInAllCapsLocale] mClass: " + mClass + ", mMethod: " + mMethod);
            }
            if(null != mClass && null != mMethod) {
                // The method is invoked on a new instance on each call. Any exception, such as a
                // missing class or method, or a null result failing to unbox, is caught and yields
                // false.
                isCaps  = (Boolean)mMethod.invoke(mClass.newInstance(), context);
            }
        }
        catch (Exception e) {
            isCaps = false;
            LOG.W(LOG_TAG, "[Constants][isInAllCapsLocale] Exception: " + e);
        }

        return isCaps;
    }
}
