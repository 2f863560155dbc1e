/*
 * Gathers the column names, content URIs and query projections used to read missed SMS, MMS and
 * related messages. Each projection comes with index constants that must follow its array order.
 * MissedMessages also formats message timestamps relative to the current day, using format
 * patterns cached from the "com.htc" package resources. Each formatting call stores today's and
 * yesterday's midnight in public static fields. It also looks up caller names for addresses.
 */
package com.htc.messaging.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;

import android.telecom.CallerInfo;

import java.util.Calendar;

public class MessageProvider {

	public static class CommonColumns{
		public static final String CONTENT_TYPE = "ct_t";
		public static final String MSG_ID = "_id";
		public static final String MSG_TYPE = "transport_type";
		public static final String MSG_TYPE_IM = "im";
		public static final String MSG_TYPE_MMS = "mms";
		public static final String MSG_TYPE_SMS = "sms";
		public static final String THREAD_ID = "thread_id";
		public static final String ADDRESS = "address";
		public static final String BODY = "body";
		public static final String DATE = "normalized_date";
		public static final String CONTACT_ID = "contact_id";
		public static final String SUBJECT = "sub";
		public static final String SUBJECT_CHARSET = "sub_cs";
		public static final String READ = "read";
		public static final String INTERNAL_TYPE = "m_type";
		public static final String UNREAD_COUNT = "unread_count";
		public static final String PRIORITY = "priority";
		public static final String LOCKED = "locked";
		public static final String IS_EVDO = "is_evdo";
	}

	/**
	 * Inherits every CommonColumns constant. IS_EVDO is declared again with the same value and
	 * hides the parent's.
	 */
	public final static class CommonColumnsV2 extends CommonColumns{
		public static final String HTC_THREAD_ID = "htcthread_id";
		public static final String VVM_ID = "vvm_id";
		public static final String PLAY_TIME = "ptime";
		public static final String IS_PRIVATE = "is_private";
		public static final String IS_URGENT = "is_urgent";
		public static final String VVM_TYPE = "vvm_type";
			public static int VVM_TYPE_VM = 0; 					// voice mail
			public static final int VVM_TYPE_FAX = 1; 					// fax
			public static final int VVM_TYPE_SYSTEM = 2;
			public static final int VVM_TYPE_OTHER = 3; 					// others
		public static final String IS_EVDO = "is_evdo";
		public static final String MSG_TYPE_VVM = "vvm";
	}

	public static final class MissedMessages {
		public static final Uri SMS_MMS_CONTENT_URI =
			Uri.parse("content://mms-sms/missed_msg");
		public static final Uri SMS_MMS_CONTENT_V2_URI = 
			Uri.parse("content://mms-sms-v2/missed_msg");
		public static final Uri ALL_MSG_CONTENT_URI =
			Uri.parse("content://allmessages/missed_msg");
		public static final Uri ALL_MSG_CONTENT_V2_URI =
			Uri.parse("content://allmessages/contactbase/missed_msg");

		/**
		 * Each V2_COLUMN_INDEX_* constant below is this array's position of the matching column,
		 * so adding or reordering entries means updating those constants as well.
		 */
		public static final String[] PROJECTION_V2 = new String[] {
			CommonColumnsV2.MSG_TYPE, CommonColumnsV2.MSG_ID, CommonColumnsV2.THREAD_ID, 
			CommonColumnsV2.ADDRESS, CommonColumnsV2.BODY, CommonColumnsV2.DATE, 
			CommonColumnsV2.SUBJECT, CommonColumnsV2.SUBJECT_CHARSET, CommonColumnsV2.READ, 
			CommonColumnsV2.INTERNAL_TYPE, CommonColumnsV2.UNREAD_COUNT, 
			CommonColumnsV2.PRIORITY, CommonColumnsV2.LOCKED, 
			CommonColumnsV2.HTC_THREAD_ID, CommonColumnsV2.VVM_ID, CommonColumnsV2.PLAY_TIME,
			CommonColumnsV2.IS_PRIVATE, CommonColumnsV2.IS_URGENT, CommonColumnsV2.VVM_TYPE,
			CommonColumnsV2.IS_EVDO, MessageProvider.CommonColumns.CONTACT_ID,
			MessageProvider.CommonColumns.CONTENT_TYPE,
		};

		public static final int V2_COLUMN_INDEX_MSG_TYPE = 0;
		public static final int V2_COLUMN_INDEX_MSG_ID = 1;
		public static final int V2_COLUMN_INDEX_THREAD_ID = 2;
		public static final int V2_COLUMN_INDEX_ADDRESS = 3;
		public static final int V2_COLUMN_INDEX_BODY = 4;
		public static final int V2_COLUMN_INDEX_DATE = 5;
		public static final int V2_COLUMN_INDEX_SUBJECT = 6;
		public static final int V2_COLUMN_INDEX_SUBJECT_CHARSET = 7;
		public static final int V2_COLUMN_INDEX_READ = 8;
		public static final int V2_COLUMN_INDEX_INTERNAL_TYPE = 9;
		public static final int V2_COLUMN_INDEX_UNREAD_COUNT = 10;
		public static final int V2_COLUMN_INDEX_PRIORITY = 11;
		public static final int V2_COLUMN_INDEX_LOCKED = 12;
		public static final int V2_COLUMN_INDEX_HTC_THREAD_ID = 13;
		public static final int V2_COLUMN_INDEX_VVM_ID = 14;
		public static final int V2_COLUMN_INDEX_PLAY_TIME = 15;
		public static final int V2_COLUMN_INDEX_PRIVATE = 16;
		public static final int V2_COLUMN_INDEX_URGENT = 17;
		public static final int V2_COLUMN_INDEX_VVM_TYPE = 18;
		public static final int V2_COLUMN_INDEX_ISEVDO_TYPE = 19;
		public static final int V2_COLUMN_INDEX_CONTACT_ID = 20;
		public static final int V2_COLUMN_INDEX_CONTENT_TYPE = 21;

		/**
		 * This shorter projection has its own indices: position 13 is IS_EVDO here but
		 * HTC_THREAD_ID in PROJECTION_V2, so the two index sets cannot be mixed.
		 */
		public static final String[] PROJECTION = new String[] {
			CommonColumnsV2.MSG_TYPE, CommonColumnsV2.MSG_ID, CommonColumnsV2.THREAD_ID, 
			CommonColumnsV2.ADDRESS, CommonColumnsV2.BODY, CommonColumnsV2.DATE, 
			CommonColumnsV2.SUBJECT, CommonColumnsV2.SUBJECT_CHARSET, CommonColumnsV2.READ, 
			CommonColumnsV2.INTERNAL_TYPE, CommonColumnsV2.UNREAD_COUNT, 
			CommonColumnsV2.PRIORITY, CommonColumnsV2.LOCKED, CommonColumnsV2.IS_EVDO,
			MessageProvider.CommonColumns.CONTACT_ID,
			MessageProvider.CommonColumns.CONTENT_TYPE,
		};

		public static final int COLUMN_INDEX_MSG_TYPE = 0;
		public static final int COLUMN_INDEX_MSG_ID = 1;
		public static final int COLUMN_INDEX_THREAD_ID = 2;
		public static final int COLUMN_INDEX_ADDRESS = 3;
		public static final int COLUMN_INDEX_BODY = 4;
		public static final int COLUMN_INDEX_DATE = 5;
		public static final int COLUMN_INDEX_SUBJECT = 6;
		public static final int COLUMN_INDEX_SUBJECT_CHARSET = 7;
		public static final int COLUMN_INDEX_READ = 8;
		public static final int COLUMN_INDEX_INTERNAL_TYPE = 9;
		public static final int COLUMN_INDEX_UNREAD_COUNT = 10;
		public static final int COLUMN_INDEX_PRIORITY = 11;
		public static final int COLUMN_INDEX_LOCKED = 12;
		public static final int COLUMN_INDEX_IS_EVDO = 13;
		public static final int COLUMN_INDEX_CONTACT_ID = 14;
		public static final int COLUMN_INDEX_CONTENT_TYPE = 15;

		//The day of today
		public static long today;
		/**
		 * One day is 86,400,000 ms. today and yesterday are refreshed only by
		 * formatTimeStampString and hold 0 before its first call.
		 */
		private final static long sDailyMillis = 1000 * 60 * 60 * 24;
		private static CharSequence sYearlyFormat;
		private static CharSequence sDailyFormat;
		private static CharSequence sDailyFormat24;
		//The day of yesterday
		public static long yesterday;

		public static String formatTimeStampString(Context context, long when) {
			// The 24-hour choice comes from the system setting through DateFormat.is24HourFormat.
			return formatTimeStampString(context, when, DateFormat.is24HourFormat(context));
		}

		/**
		 * formatTimeStampString runs first and refreshes today, so the check below uses the
		 * current midnight. For any earlier day, ", " and the time of day are appended, such as a
		 * day name followed by the time.
		 */
		public static final String formatDetailTimeStampString(Context context, long when, boolean time_24_mode) {
			StringBuilder builder = new StringBuilder();
			builder.append(formatTimeStampString(context, when, time_24_mode));
			if (when < today) {
				builder.append(", ");
				if (time_24_mode) {
					builder.append(DateFormat.format(sDailyFormat24, when));
				} else {
					builder.append(DateFormat.format(sDailyFormat, when));
				}
			}
			return builder.toString();
		}

		public static final String formatTimeStampString(Context context,
				long when, boolean fullFormat) {
			// The third argument picks the 24-hour daily pattern for same-day times. init runs
			// only while sDailyFormat is null, so when the resources could not be loaded it is
			// tried again on every call.
			if (sDailyFormat == null) {
				init(context);
			}

			Calendar mCalendar = Calendar.getInstance();
			Time mTime = new Time();
			
			Long now = System.currentTimeMillis();
			mTime.set(now);
			// The year of now
			int yearNow = mTime.year;
			// The day of week of today
			int weekDay = mTime.weekDay;
			
			// Setting hour, minute and second to zero gives local midnight today, which bounds the
			// same-day case. yesterday is exactly one day of milliseconds earlier.
			mTime.set(0,0,0,mTime.monthDay,mTime.month,mTime.year);

			today = mTime.toMillis(false);

			yesterday = today
					- sDailyMillis;

			mCalendar.set(yearNow, 0, 1, 0, 0, 0);

			// Cases are tried from newest to oldest. A time on or after midnight today gives the
			// time of day, and one from the day before gives the localized "yesterday". One since
			// the start of this week gives the day name, and anything older uses the yearly
			// pattern. The week starts weekDay days before today, with 0 for Sunday: on a
			// Wednesday (3), Sunday and Monday get day names and Tuesday is "yesterday".
			if (when >= today) {
				// Same day of today
				if (fullFormat) {
					return DateFormat.format(sDailyFormat24, when).toString();
				} else {
					return DateFormat.format(sDailyFormat, when).toString();
				}
			} else if (when >= yesterday) {
				// Yesterday
				return context.getResources().getString(
						com.htc.android.R.string.txtYesterday);
			} else if (weekDay != -1 ? (today - sDailyMillis * weekDay <= when)
					: false) {
				// Belong to 7 days
				mTime.set(when);
				// Time numbers weekdays from 0 for Sunday, while DateUtils.getDayOfWeekString
				// expects Calendar values starting at 1 for SUNDAY, hence the shift by one.
				mTime.weekDay = mTime.weekDay + 1;
				CharSequence charseq = DateUtils.getDayOfWeekString(mTime.weekDay, DateUtils.LENGTH_LONG);
				return charseq.toString();
			} else {
				// Years
				return DateFormat.format(sYearlyFormat, when).toString();
			}
		}

		/**
		 * Only calendar fields are compared. The same day gives the time, as 24-hour "kk:mm" or
		 * 12-hour "hh:mm aa" per the system setting. Another day in the same year gives "MMM dd",
		 * and any other year gives "MMM dd, yyyy".
		 */
		public static String formatTimeStampStringForFuture(Context context, long when) {
			Time t1 = new Time();
			t1.set(when);
			Time t2 = new Time();
			t2.set(System.currentTimeMillis());
			if (t1.year == t2.year) {
				if (t1.month == t2.month && t1.monthDay == t2.monthDay) {
					if (DateFormat.is24HourFormat(context)) {
						return DateFormat.format("kk:mm", when).toString();
					} else {
						return DateFormat.format("hh:mm aa", when).toString();
					}
				} else {
					return DateFormat.format("MMM dd", when).toString();
				}
			}
			return DateFormat.format("MMM dd", when).toString() + DateFormat.format(", yyyy", when);
		}

		/**
		 * Reads TIME_12_24 directly. It returns true only when the setting exists and is not "12",
		 * so an unset value counts as 12-hour.
		 */
		private static boolean get24HourMode(Context context) {
			final String HOURS_12 = "12";
			String timezoneValue = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.TIME_12_24);
			return timezoneValue != null && !timezoneValue.equals(HOURS_12);		// return 24h for true
		}

		// Private methods:
		private final static void init(Context context) {

			Resources r = null;
			// A missing "com.htc" package is swallowed, and the formats then stay null. The
			// 24-hour pattern is fixed at "kk:mm" rather than read from the resources.
			try {
				r = context.getPackageManager().getResourcesForApplication(
						"com.htc");
			} catch (PackageManager.NameNotFoundException e) {
			} finally {
				if (null != r) {
					sDailyFormat = r.getText(com.htc.android.R.string.fmtDaily);
					sDailyFormat24 = "kk:mm";
					sYearlyFormat = r.getText(com.htc.android.R.string.fmtYearly);
				}
			}
		}

		public static CallerInfo getSenderInfo(Context context, String number) {
			return CallerInfo.getCallerInfo(context, number);
		}
		
		/**
		 * Returns null for a null number, and the number itself when the caller lookup finds no
		 * name.
		 */
		public static String getContactInfo(Context context, String number) {
			String contact = null;
			if (number != null) {
				CallerInfo info = getSenderInfo(context, number);
				contact = (info != null && info.getName() != null) ? info.getName() : number;
			}
			return contact;
		}


	}

	@Deprecated
    public final static class utils {
        @Deprecated
		public final static boolean isSupportCellbroadcast() {
            // Returns true unconditionally.
            return true;
        }
    }
	
}
