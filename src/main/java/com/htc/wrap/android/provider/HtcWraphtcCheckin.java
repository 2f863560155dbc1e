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
 * Helpers for writing to the htcCheckin content provider.
 * 
 */
public final class HtcWraphtcCheckin {

	/**
	 * This authority differs from HtcWrapCheckin's, so the same table names here reach a separate
	 * provider.
	 */
	public static final String AUTHORITY = "android.server.htcCheckin";

	private static final boolean LOCAL_LOGV = false;

	private static final String TAG = "htcCheckin";

	private static boolean bCHECKIN = true;
	private static boolean bFOTA = true;
	/*
	 * Crash Report Setting; crash reports are only saved when enabled
	 * through setReport.
	 */
	private static boolean bCRASHREPO = false;

	private static boolean bFotaDownloadVibile = true;
	private static boolean bGOOGLE_CHECKIN = true;
	private static boolean bGOOGLE_FOTA = false;

	/**
	 * Nothing in this class assigns bCHECKIN, so this returns true; the same holds for bFOTA
	 * below.
	 */
	public static boolean isEnableCheckin() {
		return bCHECKIN;
	}

	public static boolean isEnableFOTA() {
		return bFOTA;
	}

	public static boolean isEnableReport() {
		return bCRASHREPO;
	}

	/**
	 * Intent actions and category of the htc checkin service.
	 */
	public interface IntentAction {
		/**
		 * HTC checkin (not google) category. Use this category to accept status
		 * broadcasts from the htc checkin service: checkin report notification
		 * and fota update status.
		 */
		final static String CATEGORY = "com.htc.checkin.CHECKIN";
		/**
		 * Broadcast Action: HTC crash report notification.
		 */
		final static String REPORT = "com.htc.checkin.HTC_REPORT_CRASH";
		/**
		 * Broadcast Action: HTC checkin notification.
		 */
		final static String CHECKIN = "com.htc.checkin.HTC_CHECKIN";

		/**
		 * Broadcast Action: HTC FOTA update ready notification.
		 */
		final static String READY = "com.htc.checkin.HTC_FOTA_READY";

		/**
		 * Broadcast Action: HTC FOTA update notification.
		 */
		final static String UPDATE = "com.htc.checkin.HTC_FOTA_UPDATE";

		/**
		 * Broadcast Action: HTC FOTA install.
		 */
		final static String INSTALL = "com.htc.checkin.HTC_FOTA_INSTALL";

		/**
		 * Broadcast Action: HTC FOTA cancel.
		 */
		final static String CANCEL = "com.htc.checkin.HTC_FOTA_CANCEL";

		/**
		 * Broadcast Action: verifying package.
		 */
		final static String VERIFYPKG = "com.htc.checkin.HTC_VERIFYING_PKG";
	}

	/**
	 * Properties stored by the htcCheckin provider.
	 */
	public interface Properties extends BaseColumns {
		final static Uri CONTENT_URI = Uri
				.parse("content://" + AUTHORITY + "/properties");

		final static String TABLE_NAME = "properties";

		final static String TAG = "tag";
		final static String VALUE = "value";

		public enum Tag {
			DESIRED_BUILD,
			MARKET_CHECKIN,
		}
	}

	/**
	 * Crash data.
	 */
	public interface Crashes extends BaseColumns {
		final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/crashes");

		final static String TABLE_NAME = "crashes";
		final static String LOGS = "logs";
		final static String DATA = "data";
	}

	/**
	 * Status messages from the checkin server.
	 */
	public interface Message extends BaseColumns {
		final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/message");

		final static String TABLE_NAME = "message";

		final static String Link = "link";
		final static String Version = "version";
		final static String Feature = "feature";
		final static String Size = "size";
	}

	/**
	 * Events we store in the database.
	 */
	public interface Events extends BaseColumns {
		final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/events");

		final static String TABLE_NAME = "events";

		final static String TAG = "tag";
		final static String VALUE = "value";
		final static String DATE = "date";

		public enum Tag {
			/**
			 * FOTA_FAILURE and TEST also exist in HtcWrapCheckin.Events.Tag. Only the name is
			 * stored, so events logged with either enum under those names cannot be told apart.
			 */
			FOTA_FAILURE, HTCSERVICES_ERROR, HTCSERVICES_UPDATE, HTC_CHECKIN_FAILURE, HTC_CHECKIN_SUCCESS, TEST,
		}
	}

	/**
	 * Various types of statistics.
	 */
	public interface Stats extends BaseColumns {
		final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/stats");

		final static String TABLE_NAME = "stats";

		/**
		 * Both Stats.Tag enums list the same names, so either updateStats overload stores the same
		 * tag strings.
		 */
		final static String TAG = "tag";
		final static String COUNT = "count";
		final static String SUM = "sum";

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
	 * Logs an event to the htcCheckin provider.
	 * 
	 * @param resolver
	 *            to be used for making the request.
	 * @param tag
	 *            for the event being logged.
	 * @param value
	 *            associated for the event. This can be null.
	 * 
	 * @return Uri of stored event or null.
	 */
	public static Uri logEvent(ContentResolver resolver,
			HtcWrapCheckin.Events.Tag tag, String value) {
		// Both public overloads reduce the enum to its name before the shared private insert. A
		// null tag throws here, outside any catch.
		return HtcWraphtcCheckin.logEvent(resolver, tag.toString(), value);
	}

	public static Uri logEvent(ContentResolver resolver,
			HtcWraphtcCheckin.Events.Tag tag, String value) {
		return HtcWraphtcCheckin.logEvent(resolver, tag.toString(), value);
	}

	private static Uri logEvent(ContentResolver resolver, String tag,
			String value) {
		try {
			ContentValues values = new ContentValues();

			values.put(HtcWraphtcCheckin.Events.TAG, tag);
			// A null value leaves the column out, so the provider decides what is stored there.
			if (null != value) {
				values.put(HtcWraphtcCheckin.Events.VALUE, value);
			}

			return resolver.insert(HtcWraphtcCheckin.Events.CONTENT_URI, values);
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "Can't log event " + tag + ": " + e);
		} catch (SQLException e) {
			Log.e(TAG, "Can't log event " + tag, e);
		}

		return null;
	}

	/**
	 * Enables or disables saving crash reports.
	 * 
	 * @param haveAuthentication
	 *            true to allow crash reports to be saved.
	 */
	public static void setReport(boolean haveAuthentication) {
		// Both reportCrash overloads read this gate. Until it is set to true they return null at
		// once.
		bCRASHREPO = haveAuthentication;
	}

	/**
	 * Does nothing unless setReport(true) was called first.
	 */
	public static Uri reportCrash(ContentResolver resolver, HtcWrapCrashData datum) {
		// Checked before serializing, so a disabled report does no work. The byte[] overload
		// checks again for callers that reach it directly.
		if (!bCRASHREPO) {
			Log.i(TAG, "Ignore save crash");
			return null;
		}

		// Get the data into a byte array first; bail if the write fails.
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			datum.write(new DataOutputStream(buffer));

			return reportCrash(resolver, buffer.toByteArray());
		} catch (Throwable t) {
			Log.e(TAG, "Error writing crash: " + t);
		}

		return null;
	}

	/**
	 * This class keeps its own quiet period, separate from HtcWrapCheckin's, so a failure on one
	 * provider never delays reports to the other.
	 */
	private static final long MIN_CRASH_FAILURE_RETRY = 10 * 1000;

	/**
	 * Starts one period in the past so the first report after boot is not skipped. At 3000 ms,
	 * 3000 - (-10000) = 13000 is not below 10000.
	 */
	private static volatile long sLastCrashFailureRealtime = -MIN_CRASH_FAILURE_RETRY;

	/**
	 * Stores a crash report. The caller should not assume success or failure.
	 * After a failed insert, further reports are skipped for
	 * MIN_CRASH_FAILURE_RETRY milliseconds.
	 * <p>
	 * Does nothing unless setReport(true) was called first.
	 * 
	 * @param resolver
	 * @param data
	 *            raw report data, stored Base64-encoded
	 * @return Uri of stored crash report or null.
	 */
	public static Uri reportCrash(ContentResolver resolver, byte[] data) {
		// Stays null on the disabled, skipped and failed paths.
		Uri res = null;
		if (bCRASHREPO) {

			try {
				// A failure at 50000 ms suppresses reports until 60000 ms, with no provider call
				// in between.
				if (SystemClock.elapsedRealtime() - sLastCrashFailureRealtime < MIN_CRASH_FAILURE_RETRY) {
					Log.e(TAG, "Crash logging skipped, too soon after logging failure");
					return res;
				}

				byte[] encodedBytes = Base64.encodeBase64(data);

				ContentValues cv = new ContentValues();
				cv.put(HtcWraphtcCheckin.Crashes.DATA,
						new String(encodedBytes));

				res = resolver.insert(HtcWraphtcCheckin.Crashes.CONTENT_URI,
						cv);
				// A null Uri from insert counts as a failure and restarts the quiet period, as a
				// thrown exception does.
				if (null == res) {
					Log.e(TAG, "Error reporting crash");
					sLastCrashFailureRealtime = SystemClock.elapsedRealtime();
				}
			} catch (Throwable t) {
				Log.e(TAG, "Error reporting crash: " + t);
				sLastCrashFailureRealtime = SystemClock.elapsedRealtime();
				res = null;
			}
		}
		return res;
	}

	/**
	 * Save check-in server status message to database
	 * 
	 * @param resolver
	 *            to be used for making the request.
	 * @param link
	 *            the server message, free to specify any words.
	 * @param version
	 *            the server message, free to specify any words.
	 * @param feature
	 *            the server message, free to specify any words.
	 * @param size
	 *            the fota update size, as a string.
	 * @return Uri of stored checkin status message or null.
	 */
	public static Uri saveMessage(ContentResolver resolver, String link,
			String version, String feature, String size) {
		try {
			ContentValues values = new ContentValues();
			// Only non-null arguments become columns. With all four null, an empty row is handed
			// to the provider.
			if (null != link) {
				values.put(HtcWraphtcCheckin.Message.Link, link);
			}
			if (null != version) {
				values.put(HtcWraphtcCheckin.Message.Version, version);
			}
			if (null != feature) {
				values.put(HtcWraphtcCheckin.Message.Feature, feature);
			}
			if (null != size) {
				values.put(HtcWraphtcCheckin.Message.Size, size);
			}

			return resolver.insert(HtcWraphtcCheckin.Message.CONTENT_URI,
					values);
		} catch (IllegalArgumentException e) {
			// The log lines name only version and feature; link and size do not appear.
			Log.w(TAG, "Can't save message / version: " + version
					+ "/feature : " + feature);
		} catch (SQLException e) {
			Log.e(TAG, "Can't save message / version: " + version
					+ "/feature : " + feature);
		}

		return null;
	}

	/**
	 * Updates statistics. The Events tag is more suited for cases where we want
	 * to store the timestamp of an occurrence.
	 * 
	 * @param resolver
	 * @param tag
	 *            to be updated.
	 * @param count
	 *            increment value; not stored when 0.
	 * @param sum
	 *            increment value; not stored when 0.0.
	 * 
	 * @return Uri of the checkin.stats database entry or null.
	 */
	public static Uri updateStats(ContentResolver resolver,
			HtcWrapCheckin.Stats.Tag tag, int count, double sum) {
		return HtcWraphtcCheckin
				.updateStats(resolver, tag.toString(), count, sum);
	}

	public static Uri updateStats(ContentResolver resolver,
			HtcWraphtcCheckin.Stats.Tag tag, int count, double sum) {
		return HtcWraphtcCheckin
				.updateStats(resolver, tag.toString(), count, sum);
	}

	private static Uri updateStats(ContentResolver resolver, String tag,
			int count, double sum) {
		try {
			ContentValues values = new ContentValues();

			values.put(HtcWraphtcCheckin.Stats.TAG, tag);
			// Zero increments are left out rather than stored. -0.0 == 0.0 is left out as well,
			// while NaN != 0.0 is stored.
			if (0 != count) {
				values.put(HtcWraphtcCheckin.Stats.COUNT, Integer.valueOf(count));
			}
			if (0.0 != sum) {
				values.put(HtcWraphtcCheckin.Stats.SUM, Double.valueOf(sum));
			}

			return resolver.insert(HtcWraphtcCheckin.Stats.CONTENT_URI, values);
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "Can't update stat " + tag + ": " + e);
		} catch (SQLException e) {
			Log.e(TAG, "Can't update stat " + tag, e);
		}

		return null;
	}
}
