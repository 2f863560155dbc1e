package com.htc.wrap.android.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.SQLException;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.BaseColumns;
import android.util.Log;

import com.htc.wrap.android.server.data.HtcWrapCrashData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.apache.commons.codec.binary.Base64;

/**
 * Helpers for writing events, stats and crash reports to the checin provider.
 */
public final class HtcWrapCheckin {
    
    /**
     * This authority differs from HtcWraphtcCheckin's, so the nested CONTENT_URIs below reach a
     * separate provider even though the table names match.
     */
    public static final String AUTHORITY = "android.server.checkin";
    
    /**
     * Milliseconds, compared against SystemClock.elapsedRealtime(). 10 * 1000 gives a 10-second
     * quiet period after a failed crash insert.
     */
    private static final long MIN_CRASH_FAILURE_RETRY = 10 * 1000;

    /**
     * Starts one full period in the past so the first report is never skipped, even right after
     * boot. At elapsedRealtime 3000, 3000 - (-10000) = 13000 is not below 10000; an initial 0
     * would drop every report in the first 10 seconds. Volatile because reports may come from any
     * thread; writes are plain stores with no lock, so the last failure time written wins.
     */
    private static volatile long sLastCrashFailureRealtime = -MIN_CRASH_FAILURE_RETRY;
    
private static final String TAG = "Checkin";
    
    /**
     * Action, category and extra of the checkin trigger intent.
     */
    public interface TriggerIntent {
        final static String ACTION = "com.htc.checkin.CHECKIN";
        final static String CATEGORY = "com.htc.checkin.CHECKIN";
        final static String EXTRA_MARKET_ONLY = "market_only";
    }
    
    /**
     * Properties stored by the checkin provider.
     */
    public interface Properties extends BaseColumns {
        final static Uri CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/properties");
        
        final static String TABLE_NAME              = "properties";
        
        final static String TAG                     = "tag";
        final static String VALUE                   = "value";
        
        public enum Tag {
            DESIRED_BUILD,
            MARKET_CHECKIN,
        }
    }
    
    /**
     * Crash data.
     */
    public interface Crashes extends BaseColumns {
        final static Uri CONTENT_URI = 
            Uri.parse("content://" + AUTHORITY + "/crashes");

        final static String TABLE_NAME  = "crashes";
        final static String LOGS        = "logs";
        final static String DATA        = "data";
    }
    
    /**
     * Various types of events. To add a new event, simply add it to the
     * Tag enumeration, then call the logEvent method when the
     * associated event occurs.
     */
    public interface Events extends BaseColumns {
        final static Uri CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/events");
        
        final static String TABLE_NAME  = "events";

        /**
         * Holds Tag.toString(), the enum constant's name, so renaming a constant changes the
         * stored string and rows written under the old name no longer match it.
         */
        final static String TAG         = "tag";
        final static String VALUE       = "value";
        final static String DATE        = "date";
        
        /**
         * Events recorded on the device.
         */
        enum Tag {
            APANIC_CONSOLE,
            APANIC_THREADS,
            AUTOTEST_FAILURE,
            AUTOTEST_SEQUENCE_BEGIN,
            AUTOTEST_SUITE_BEGIN,
            AUTOTEST_TCPDUMP_BEGIN,
            AUTOTEST_TCPDUMP_DATA,
            AUTOTEST_TCPDUMP_END,
            AUTOTEST_TEST_BEGIN,
            AUTOTEST_TEST_FAILURE,
            AUTOTEST_TEST_SUCCESS,
            BROWSER_BUG_REPORT,
            CARRIER_BUG_REPORT,
            CHECKIN_FAILURE,
            CHECKIN_SUCCESS,
            CPUFREQ_STATS,
            FOTA_BEGIN,
            FOTA_FAILURE,
            FOTA_INSTALL,
            FOTA_PROMPT,
            FOTA_PROMPT_ACCEPT,
            FOTA_PROMPT_REJECT,
            FOTA_PROMPT_SKIPPED,
            GSERVICES_ERROR,
            GSERVICES_UPDATE,
            LOGIN_SERVICE_ACCOUNT_TRIED,
            LOGIN_SERVICE_ACCOUNT_SAVED,
            LOGIN_SERVICE_AUTHENTICATE,
            LOGIN_SERVICE_CAPTCHA_ANSWERED,
            LOGIN_SERVICE_CAPTCHA_SHOWN,
            LOGIN_SERVICE_PASSWORD_ENTERED,
            LOGIN_SERVICE_SWITCH_GOOGLE_MAIL,
            NETWORK_DOWN,
            NETWORK_UP,
            PHONE_UI,
            RADIO_BUG_REPORT,
            SETUP_COMPLETED,
            SETUP_INITIATED,
            SETUP_IO_ERROR,
            SETUP_NETWORK_ERROR,
            SETUP_REQUIRED_CAPTCHA,
            SETUP_RETRIES_EXHAUSTED,
            SETUP_SERVER_ERROR,
            SETUP_SERVER_TIMEOUT,
            SETUP_NO_DATA_NETWORK,
            SYSTEM_BOOT,
            SYSTEM_LAST_KMSG,
            SYSTEM_RECOVERY_LOG,
            SYSTEM_RESTART,
            SYSTEM_SERVICE_LOOPING,
            SYSTEM_TOMBSTONE,
            TEST,
            
            BATTERY_DISCHARGE_INFO,
            MARKET_DOWNLOAD,
            MARKET_INSTALL,
            MARKET_REMOVE,
            MARKET_REFUND,
            MARKET_UNINSTALL,
        }
    }
    
    /**
     * Various types of statistics.
     */
    public interface Stats extends BaseColumns {
        final static Uri CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/stats");
        
        final static String TABLE_NAME  = "stats";

        final static String TAG         = "tag";
        final static String COUNT       = "count";
        final static String SUM         = "sum";
        
        /**
         * Statistics tracked on the device as aggregate counts and sums.
         */
        public enum Tag {
            BROWSER_SNAP_CENTER,
            BROWSER_TEXT_SIZE_CHANGE,
            BROWSER_ZOOM_OVERVIEW,
            CRASHES_REPORTED,
            CRASHES_TRUNCATED,
            ELAPSED_REALTIME_SEC,
            ELAPSED_UPTIME_SEC,
            HTTP_REQUEST,
            HTTP_REUSED,
            HTTP_STATUS,
            PHONE_GSM_REGISTERED,
            PHONE_GPRS_ATTEMPTED,
            PHONE_GPRS_CONNECTED,
            PHONE_RADIO_RESETS,
            TEST,
            NETWORK_RX_MOBILE,
            NETWORK_TX_MOBILE,
            PHONE_CDMA_REGISTERED,
            PHONE_CDMA_DATA_ATTEMPTED,
            PHONE_CDMA_DATA_CONNECTED,
        }
    }

    /**
     * Logs an event to the checkin provider.
     * 
     * @param resolver to be used for making the request.
     * @param tag for the event being logged. This must be one of the tags
     *  provided in the {@link HtcWrapCheckin.Events.Tag} enumeration.
     * @param value associated for the event. This can be null.
     * 
     * @return Uri of stored event or null.
     */
    public static Uri logEvent(ContentResolver resolver, Events.Tag tag, String value)
    {
        // Only IllegalArgumentException and SQLException become a null return. Anything else
        // reaches the caller, including the NullPointerException from a null tag.
        try {
            ContentValues values = new ContentValues();
            
            values.put(HtcWrapCheckin.Events.TAG, tag.toString());
            // A null value leaves the column out of the row, so the provider decides what is
            // stored there.
            if (null != value) {
                values.put(HtcWrapCheckin.Events.VALUE, value);
            }
            
            return resolver.insert(HtcWrapCheckin.Events.CONTENT_URI, values);
        }
        catch (IllegalArgumentException e) {
            Log.w(TAG, "Can't log event " + tag + ": " + e);
        }
        catch (SQLException e) {
            Log.e(TAG, "Can't log event " + tag, e);
        }
        
        return null;
    }
    
    /**
     * Stores a crash report. The caller should not assume success or failure.
     * After a failed insert, further reports are skipped for
     * MIN_CRASH_FAILURE_RETRY milliseconds.
     * 
     * @param resolver ContentResolver in current context
     * @param reportContents raw report data, stored Base64-encoded
     * @return Uri of stored crash data or null
     */
    public static Uri reportCrash(ContentResolver resolver, byte[] reportContents) 
    {
        try {
            // Returns without touching the provider inside the quiet period. A failure at 50000 ms
            // suppresses reports until 60000 ms.
            if (SystemClock.elapsedRealtime() - sLastCrashFailureRealtime < MIN_CRASH_FAILURE_RETRY) {
                Log.e(TAG, "Crash logging skipped, too soon after logging failure");
                return null;
            }
            
            byte[] encodedBytes = Base64.encodeBase64(reportContents);
            
            ContentValues cv = new ContentValues();
            // Base64 output is plain ASCII, so building the String with the default charset gives
            // the same text on any ASCII-compatible charset.
            cv.put(HtcWrapCheckin.Crashes.DATA, new String(encodedBytes));
            
            Uri res = resolver.insert(HtcWrapCheckin.Crashes.CONTENT_URI, cv);
            
            // A null Uri from insert counts as a failure and restarts the quiet period, just as a
            // thrown exception does.
            if (null == res) {
                Log.e(TAG, "Error reporting crash");
                sLastCrashFailureRealtime = SystemClock.elapsedRealtime();
            }
            
            return res;
        }
        catch (Throwable t) {
            // Every Throwable is caught, so this method never throws to its caller; the failure
            // still restarts the quiet period.
            Log.e(TAG, "Error reporting crash: " + t);
            sLastCrashFailureRealtime = SystemClock.elapsedRealtime();
        }
        
        return null;
    }

    /**
     * Stores a crash report. The caller should not assume success or failure.
     * 
     * @param resolver ContentResolver in current context
     * @param datum The {@link HtcWrapCrashData} to serialize and store
     * @return Uri of stored crash data or null
     */
    public static Uri reportCrash(ContentResolver resolver, HtcWrapCrashData datum)
    {
        // Get the data into a byte array first; bail if the write fails.
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // A serialization failure, including one from a null datum, is logged and returns null
            // without starting the quiet period. Only the byte[] overload records failures.
            datum.write(new DataOutputStream(buffer));
            
            return reportCrash(resolver, buffer.toByteArray());
        }
        catch (Throwable t) {
            Log.e(TAG, "Error writing crash: " + t);
        }
        
        return null;
    }
 
    /**
     * Updates statistics. The Events tag is more suited for cases where we just
     * need to count an event, or attach a small descriptive string to it.
     * 
     * @param tag to be updated.
     * @param count increment value; not stored when 0.
     * @param sum increment value; not stored when 0.0.
     * 
     * @return Uri of the checkin.stats database entry or null.
     */
    public static Uri updateStats(
        ContentResolver resolver, 
        Stats.Tag tag, 
        int count, 
        double sum)
    {
            // Create the content values.
        try {
            ContentValues values = new ContentValues();
            
            values.put(HtcWrapCheckin.Stats.TAG, tag.toString());

            // Zero increments are left out of the row rather than stored as 0. Since -0.0 == 0.0,
            // negative zero is left out too, while NaN != 0.0 and is stored.
            if (0 != count) {
                values.put(HtcWrapCheckin.Stats.COUNT, Integer.valueOf(count));
            }
            
            if (0.0 != sum) {
                values.put(HtcWrapCheckin.Stats.SUM, Double.valueOf(sum));
            }
            
            // Generate the update.
            return resolver.insert(HtcWrapCheckin.Stats.CONTENT_URI, values);
        }
        catch (IllegalArgumentException e) {
            Log.w(TAG, "Can't update stat " + tag + ": " + e);
        }
        catch (SQLException e) {
            Log.e(TAG, "Can't update stat " + tag, e);
        }
        
        return null;
    }
}
