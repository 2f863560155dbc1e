package com.htc.util.calendar;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Instances;
import android.text.format.Time;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * HtcCalendar provides APIs to query the next appointment and the calendar
 * events of the coming week or two months.
 */
public final class HtcCalendar {
	/**
	 * The values rise with the version, so a ">=" comparison against SENSE_21 selects 2.1 and
	 * later.
	 */
	public static final int SENSE_10 = 0;
	public static final int SENSE_15 = 1;
	public static final int SENSE_16 = 2;
	public static final int SENSE_20 = 3;
	public static final int SENSE_21 = 4;
	public static final int SENSE_30 = 5;

	private static String LOG_TAG = "HtcCalendar";
	private static final boolean localLOGV = HtcBuildFlag.Htc_DEBUG_flag;
	private static Context mContext;
	private static Time mTime = new Time();
	/** Event that will be used during easy dismiss flow */
	public static class Appointment {
		/** The id for the backing event */
		public int id_;
		/** ARGB color value, the high order bits are ignored. */
		public int color_;
		/** The event title. */
		public String title_;
		/** The event location */
		public String location_;
		/** The beginning time of an event, in milliseconds. */
		public long begin_;
		/** The ending time of the event, in milliseconds. */
		public long end_;
		/** The beginning hour */
		public long hour_;
		/** The beginning minutes */
		public long minutes_;
		/** The ending hour */
		public long ehour_;
		/** The ending minutes */
		public long eminutes_;
		/** The duration in minutes */
		public long period_;
		/** Indicates event is today, tomorrow or other */
		public EventCategory category_;
		/** indicates if the event across two or more days */
		public boolean crossday_;
		/** Indicates if the event is a regular meeting*/
		public boolean regular_;
		/** Indicates if the event is an all day event*/
		public boolean allday_;
		/** Start day*/
		public long startday_;
		/** End day*/
		public long endday_;

		public String facebook_source_id_ = null;
		public String facebook_type_ = null;
		public String facebook_avatar_large_ = null;
		public String facebook_avatar_small_ = null;
		
	}

	/** Event's category */
	public enum EventCategory {
		EN_TODAY, EN_TOMORROW, EN_OTHER
	}

	/**
	 * Shared by every static query, and each query replaces it. release() clears this list, which
	 * may be the one last returned by queryWeekEvent or query2MonthEvent.
	 */
	private static ArrayList<Appointment> mAppointmentList = null;
	private static ArrayList<Integer> mSelectedList = null;

	private static boolean bSense21 = false;
	private static long mSelectedId = 0;
	/**
	 * Column order must match the INDEX_ constants. Position 0 is requested but not read.
	 */
	@Deprecated
	public static final String[] INSTANCES_PROJ = new String[] {
			Instances._ID, // 0
			Instances.TITLE, // 1
			Instances.EVENT_LOCATION, // 2
			Instances.ALL_DAY, // 3
			Instances.HAS_ALARM, // 4
			"calendar_color", // 5
	        Instances.RRULE, //6
			Instances.BEGIN, // 7
			Instances.END, // 8
			Instances.EVENT_ID, // 9
			Instances.START_DAY, // 10
			Instances.END_DAY, // 11
			Instances.START_MINUTE, // 12
			Instances.END_MINUTE, // 13
			"facebook_source_id",
			"facebook_type",
			"facebook_avatar_large",
			"facebook_avatar_small"
	};

	// The indices for the projection array
	public static final int INDEX_TITLE = 1;
	public static final int INDEX_EVENT_LOCATION = 2;
	public static final int INDEX_ALL_DAY = 3;
	public static final int INDEX_HAS_ALARM = 4;
	public static final int INDEX_COLOR = 5;
	public static final int INDEX_RRULE = 6;
	public static final int INDEX_BEGIN = 7;
	public static final int INDEX_END = 8;
	public static final int INDEX_EVENT_ID = 9;
	public static final int INDEX_START_DAY = 10;
	public static final int INDEX_END_DAY = 11;
	public static final int INDEX_START_MINUTE = 12;
	public static final int INDEX_END_MINUTE = 13;
	public static final int INDEX_FACEBOOK_SOURCE_ID = 14;
	public static final int INDEX_FACEBOOK_TYPE = 15;
	public static final int INDEX_FACEBOOK_AVATAR_LARGE = 16;
	public static final int INDEX_FACEBOOK_AVATAR_SMALL = 17;

	/**
	 * Rows are grouped by start day. All-day events come before timed ones on the same day, then
	 * timed ones follow in begin order. The list keeps this order.
	 */
	private static final String EVENT_SORT_ORDER = "startDay ASC, allDay DESC, begin ASC";

	/**
	 * Converts a UTC time to the default time zone.
	 * 
	 * @param time  reusable time object, may be null
	 * @param local UTC time in milliseconds
	 * @return the normalized time in the default time zone
	 */
	private static long convertUtcToLocal(Time time, long local){
		if (time == null){
			time = new Time();
		}
		
		// All-day instances are stored at UTC midnight. The millis are read as UTC wall-clock
		// fields, then the same fields are reinterpreted in the default zone. For example, in a
		// zone at UTC+8, 00:00 UTC on Jan 5 becomes 00:00 local on Jan 5, which is 8 hours earlier
		// in millis.
		time.timezone = Time.TIMEZONE_UTC;
		time.set(local);
		time.timezone = TimeZone.getDefault().getID();
		long millis = time.normalize(true);

		return millis;
	}
	/**
	 * Any value other than the listed strings, including the "5.0" default, yields SENSE_21, so
	 * bSense21 is true unless the version is 1.0, 1.6 or 2.0. SENSE_15 is never returned.
	 */
	private static int getSenseVersion(){
		int ver = SENSE_21;

		if(HtcWrapCustomization.readString("System", "sense_version", "5.0").equals(
				"1.0")){
			ver = SENSE_10;
		}else if(HtcWrapCustomization.readString("System", "sense_version", "5.0").equals(
				"1.6")){
			ver = SENSE_16;
		}else if(HtcWrapCustomization.readString("System", "sense_version", "5.0").equals(
				"2.0")){
			ver = SENSE_20;
		}else if(HtcWrapCustomization.readString("System", "sense_version", "5.0").equals(
				"2.1")){
			ver = SENSE_21;
		}else if(HtcWrapCustomization.readString("System", "sense_version", "5.0").equals(
				"3.0")){
			ver = SENSE_30;
		}
		
		return ver;
	}
	/**
	 * Replaces mTime with a fresh Time set to now in the default zone. The queries copy its fields
	 * into their own begin object.
	 */
	private static void goToToday() {
		Time time = new Time();
		time.set(System.currentTimeMillis());

		mTime = time;
	}

	private static boolean isRegularMeeting(long start, long end, boolean allday) {
		long now = System.currentTimeMillis();
		Time time = new Time();
		time.set(now);
		if(allday){
			time.timezone = Time.TIMEZONE_UTC;
		}else{
			time.timezone = TimeZone.getDefault().getID();
		}
		// True only when today's Julian day lies strictly between the event's start and end days.
		// A single-day event is never regular, and neither is the first or last day of a longer
		// one.
		int julianDay = Time.getJulianDay(now, time.gmtoff);
		if (julianDay > start && julianDay < end) {
			return true;
		}

		return false;
	}
	/**
	 * @param selectedList
	 *            The ids of the calendars to query.
	 */

    @Deprecated
	public void setSelectedList(ArrayList<Integer> selectedList) {
		// The caller's list is kept by reference and is static, so later changes to it alter the
		// filter of every later query.
		mSelectedList = selectedList;
	}

	/**
	 * Release the HtcCalendar's resource
	 * 
	 */
    @Deprecated
	public void release() {
		if (mSelectedList != null)
			mSelectedList.clear();
		mSelectedList = null;

		if (mAppointmentList != null)
			mAppointmentList.clear();
		mAppointmentList = null;

		mContext = null;
	}

    private static void schedularNextEvent(long sendTime) {
		Time time = new Time();
		time.setToNow();

		// monthDay + 1 at midnight is the start of tomorrow. toMillis normalizes an overflow, e.g.
		// Jan 31 + 1 becomes Feb 1.
		time.monthDay = time.monthDay + 1;
		time.hour = 0;
		time.minute = 0;
		time.second = 0;

		// A negative sendTime selects the coming local midnight. Otherwise the earlier of sendTime
		// and that midnight is kept.
		if (sendTime < 0) {
			sendTime = time.toMillis(false /* use isDst */);
		} else {
			long endDay = time.toMillis(false /* use isDst */);
			if (endDay < sendTime)
				sendTime = endDay;
		}

		if (localLOGV) {
			time.set(sendTime);
			time.normalize(true);
			if (localLOGV)
				Log.d(LOG_TAG, "using alarm to schedule at " + time.format2445());
		}
	}

	/**
	 * Returns this week's calendar event, it will include all day events.
	 * 
	 * @param C
	 *            current context
	 * @return ArrayList of this week's calendar event 
	 */
	@Deprecated
    public static final ArrayList<Appointment> queryWeekEvent(Context C, long selectedId) {
		bSense21 = (getSenseVersion() >= SENSE_21);
		// The selectedId argument is only stored. A single-entry mSelectedList overwrites it
		// below.
		mSelectedId = selectedId;

		if (C == null) {
			return null;
		}
		// The first non-null context is kept until release(), and later contexts are ignored. The
		// same object is also the lock for the selection list below.
		if (mContext == null)
			mContext = C;

		goToToday();
		mAppointmentList = new ArrayList<Appointment>();

		// set begin for query
		Time begin = new Time();
		begin.year = mTime.year;
		begin.month = mTime.month;
		begin.monthDay = mTime.monthDay;
		begin.hour = mTime.hour;
		begin.minute = mTime.minute;
		begin.second = mTime.second;

		// set end for query
		Time end = new Time();
		end.year = begin.year;
		end.month = begin.month;
		// monthDay may run past the month's length, and normalize rolls it over: Jan 28 + 7 = day
		// 35, which becomes Feb 4.
		end.monthDay = begin.monthDay + 7;
		end.hour = 23;
		end.minute = 59;
		end.second = 0;

		// The Julian day result is discarded. Only normalize's in-place effect on end's fields
		// matters.
		Time.getJulianDay(end.normalize(true), end.gmtoff);

		if (localLOGV)
			Log
					.e(
							LOG_TAG,
							"Query a Week's Events" + " begin time:"
									+ begin.normalize(true)
									+ ", end time:"
									+ end.normalize(true));
   
		// The Instances URI takes the range as two appended path segments, begin millis then end
		// millis, in that order.
		Uri.Builder uri = Instances.CONTENT_URI.buildUpon();
		ContentUris.appendId(uri, begin.normalize(true));
		ContentUris.appendId(uri, end.normalize(true));
		
		Cursor cursor = null;
		
		String whereCls = "";
		// The filter is built from mSelectedList, not from selectedId. A single id of 0 means all
		// visible calendars. Several ids are ORed in parentheses, e.g. [3, 5] gives
		// "(calendar_id=3 OR calendar_id=5)".
		if(bSense21){
			if (mSelectedList != null) {
				synchronized (mContext) {
					if (mSelectedList.size() == 1) {
						mSelectedId = mSelectedList.get(0).intValue();
						if (mSelectedId == 0)
							// all
							whereCls = Instances.VISIBLE + "=1";
						else
							whereCls = "calendar_id=" + mSelectedId;
					} else {
						int loop = 1;
						whereCls = mSelectedList.isEmpty() ? "(calendar_id=-1)" : "(";
						for (int entry : mSelectedList) {
							if (loop != mSelectedList.size()) {
								whereCls += "calendar_id=" + entry + " OR ";
							} else {
								whereCls += "calendar_id=" + entry + ")";
							}
							loop++;
						}
					}
				}
			}else{
				whereCls = Instances.VISIBLE + "=1";
			}
		}else{
			whereCls = Instances.VISIBLE + "=1";
		}

		cursor = mContext.getContentResolver().query(
			uri.build(), INSTANCES_PROJ,
				whereCls, null /* selectionArgs */, EVENT_SORT_ORDER);
		
		mAppointmentList.clear();
		if (cursor != null && cursor.getCount() > 0) {
			// With EN_OTHER and setAlarm false, every cursor row is added: all-day rows skip the
			// date flags and fall into the final branch below, as do timed rows.
			queryDayEvents(cursor, begin, EventCategory.EN_OTHER, false);
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			cursor = null;
		}

		return mAppointmentList;
	}
	
	/**
	 * Returns the calendar events of the next 60 days, it will include all day events.
	 * 
	 * @param C
	 *            current context
	 * @return ArrayList of the calendar events of the next 60 days
	 */
	@Deprecated
    public static final ArrayList<Appointment> query2MonthEvent(Context C, long selectedId) {
		bSense21 = (getSenseVersion() >= SENSE_21);
		mSelectedId = selectedId;

		if (C == null) {
			return null;
		}
		if (mContext == null)
			mContext = C;

		goToToday();
		mAppointmentList = new ArrayList<Appointment>();

		// set begin for query
		Time begin = new Time();
		begin.year = mTime.year;
		begin.month = mTime.month;
		begin.monthDay = mTime.monthDay;
		begin.hour = mTime.hour;
		begin.minute = mTime.minute;
		begin.second = mTime.second;

		// set end for query
		Time end = new Time();
		end.year = begin.year;
		end.month = begin.month;
		end.monthDay = begin.monthDay + 60;
		end.hour = 23;
		end.minute = 59;
		end.second = 0;

		Time.getJulianDay(end.normalize(true), end.gmtoff);
		if (localLOGV)
			Log.e(LOG_TAG, "Query 2 Month Events"
					+ " begin time:"
					+ begin.normalize(true)
					+ ", end time:" + end.normalize(true) );

		Uri.Builder uri = Instances.CONTENT_URI.buildUpon();
		ContentUris.appendId(uri, begin.normalize(true));
		ContentUris.appendId(uri, end.normalize(true));
		
		String whereCls = "";
		Cursor cursor = null;
		if(bSense21){
			
			if (mSelectedList != null) {
				synchronized (mContext) {
					if (mSelectedList.size() == 1) {
						mSelectedId = mSelectedList.get(0).intValue();
						if (mSelectedId == 0)
							// all
							whereCls = Instances.VISIBLE + "=1";
						else
							whereCls = "calendar_id=" + mSelectedId;
					} else {
						int loop = 1;
						whereCls = mSelectedList.isEmpty() ? "(calendar_id=-1)" : "(";
						for (int entry : mSelectedList) {
							if (loop != mSelectedList.size()) {
								whereCls += "calendar_id=" + entry + " OR ";
							} else {
								whereCls += "calendar_id=" + entry + ")";
							}
							loop++;
						}
					}
				}
			}else{
				whereCls = Instances.VISIBLE + "=1";
			}
		}else{
			whereCls = Instances.VISIBLE + "=1";
		}

		cursor = mContext.getContentResolver().query(
			uri.build(), INSTANCES_PROJ,
				whereCls, null /* selectionArgs */, EVENT_SORT_ORDER);
		
		mAppointmentList.clear();
		if (cursor != null && cursor.getCount() > 0) {
			queryDayEvents(cursor, begin, EventCategory.EN_OTHER, false);
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			cursor = null;
		}

		return mAppointmentList;
	}

    @Deprecated
	public static final Appointment queryEvent(Context C, long selectedId) {
		int startIndex = -1;
		int upcomingIndex = -1;

		Appointment nextApp = null;
		Time bestTime = new Time();

		Time upcomingTime = new Time();

		int maxCount = 0;
		// true when the events come from the two months query
		boolean monthEvents = false;

		bSense21 = (getSenseVersion() >= SENSE_21);
		mSelectedId = selectedId;

		if (C == null) {
			return null;
		}

		if (mContext == null)
			mContext = C;

		goToToday();

		mAppointmentList = new ArrayList<Appointment>();

		// set begin for query
		Time begin = new Time();
		begin.year = mTime.year;
		begin.month = mTime.month;
		begin.monthDay = mTime.monthDay;
		begin.hour = mTime.hour;
		begin.minute = mTime.minute;
		begin.second = mTime.second;

		// query today's events
		maxCount = queryToday(begin);

		if (0 == maxCount) {
			// set begin for tomorrow's query
			begin.year = mTime.year;
			begin.month = mTime.month;
			begin.monthDay = mTime.monthDay + 1;
			begin.hour = 0;
			begin.minute = 0;
			begin.second = 0;
			maxCount = queryTomorrow(begin);
		}

		// If today/tomorrow has no any events, query 2 month's events
		if (0 == maxCount) {
			// set next month's events for query
			begin.year = mTime.year;
			begin.month = mTime.month;
			begin.monthDay = mTime.monthDay + 2;
			begin.hour = 0;
			begin.minute = 0;
			begin.second = 0;

            // query month
            maxCount = query2Month(begin);

            if (maxCount > 0)
                monthEvents = true;
        }
		// begin to check per event to query next event
		// define the time for query next event;
		Appointment nowEvent = null;
		Time start = new Time();
		Time end = new Time();
		Time now = new Time();
		now.setToNow();

		for (int index = 0; index < maxCount; index++) {

			nowEvent = mAppointmentList.get(index);

			start.set(nowEvent.begin_);
			end.set(nowEvent.end_);

			if (localLOGV) {
				Log.d(LOG_TAG, "Is today's event:" + (nowEvent.category_ == EventCategory.EN_TODAY));
				Log.d(LOG_TAG, "Event title:" + nowEvent.title_
						+ ", start time:" + start.hour + ":" + start.minute
						+ ", end time:" + end.hour + ":" + end.minute
						+ ", monthday:" + start.monthDay);
			}

			if (monthEvents){
				// In the two-month pass, the first all-day event is kept unless a timed event
				// starts earlier. A timed event on the same date replaces an all-day pick once
				// that pick has begun.
				if (nowEvent.allday_ && (startIndex == -1 || begin.after(bestTime))){
					if (null == nextApp){
						nextApp = nowEvent;
						startIndex = index;
					}
				}else{
					if (null == nextApp)
					{
						nextApp = nowEvent;
						startIndex = index;
					} else {
						if (nextApp != null && nextApp.allday_ == true){
							Time startTime = new Time();
							Time compareTime = new Time();
							
							startTime.set(nextApp.begin_);
							compareTime.set(nowEvent.begin_);
							
							if (startTime.month == compareTime.month && 
								startTime.monthDay == compareTime.monthDay && 
								nextApp.begin_ < now.toMillis(true)){
								nextApp = nowEvent;
								startIndex = index;
							}
						}else if (nowEvent.begin_ < nextApp.begin_) {
							nextApp = nowEvent;
							startIndex = index;
						}
					}
				}
			} else {
				if (nowEvent.allday_) {
					start.hour = 0;
					start.minute = 0;
					start.second = 0;
					end.hour = 0;
					end.minute = 0;
					end.second = 0;
					
					nowEvent.begin_ = start.normalize(true);
					nowEvent.end_ = end.normalize(true);
					
					mAppointmentList.set(index, nowEvent);

					if (localLOGV)
						Log.d(LOG_TAG, "All day is the starting event");

					if (startIndex == -1 || begin.after(bestTime)) {
						if (null == nextApp) {
							nextApp = nowEvent;
							startIndex = index;
						}
						continue;
					}
				}
				// handle the event according to the time information
				if (begin.hour >= start.hour && begin.hour <= end.hour) {
					if (localLOGV)
				       	Log.d(LOG_TAG, "starting event");

					if (nextApp != null) {
						if ((nextApp.ehour_ == start.hour && nextApp.eminutes_ >= start.minute)
								|| (begin.hour <= nextApp.ehour_ && begin.hour == nextApp.hour_)) {
							// If end time or the same time but minute
							// bigger than new event, still select the
							// earliest one
							upcomingIndex = -1;
						} else {
							startIndex = index;
							nextApp = nowEvent;
						}
					} else if (begin.hour >= start.hour
							|| begin.hour <= end.hour) {
						startIndex = index;
						nextApp = nowEvent;
					}
				} else {

					if (begin.hour <= start.hour) {
						if (nextApp != null) {
							// An end hour of 24 is folded to 0 before the hour comparisons below.
							if (nextApp.ehour_ == 24) {
								nextApp.ehour_ = 0;
							}

							if (nextApp.allday_) {
								if (nextApp.category_ == EventCategory.EN_TODAY) {
									if (nextApp.begin_ < now.toMillis(true)) {
										startIndex = index;
										nextApp = nowEvent;
										continue;
									}
								} else {
									if (nextApp.begin_ > begin
											.toMillis(true)) {
										startIndex = index;
										nextApp = nowEvent;
										continue;
									}
								}
							}
							if (begin.hour <= nextApp.hour_
									&& begin.hour <= start.hour
									&& start.hour < nextApp.hour_) {
								// The scheduler query event at 18:00, the
								// earliest event should start at 18:00'
								// The case above, start.hour:19,
								// nextApp.hour:19
								// The case below, start.hour:14,
								// nextApp.hour:19
								// handled below is for select the earliest
								// event
								startIndex = index;
								nextApp = nowEvent;
							}

						} else {
							 if (begin.minute > start.minute &&
				           		 begin.hour > start.hour){
								 // You are almost late for the beginning	
								 startIndex = -1;
							 }else{
								// Initial select start event
								startIndex = index;
								nextApp = nowEvent;
							 }
						}
					} else if (begin.after(end)) {
						if (localLOGV)
							Log.d(LOG_TAG, "Ending event");

						if (startIndex == -1 || begin.after(bestTime)) {
							nextApp = nowEvent;
							startIndex = index;
						}
					} else {
						if (localLOGV)
							Log.d(LOG_TAG, "not starting event");
						// Initial select an up coming event
						// or select the earliest one for upcoming

						if (upcomingIndex == -1
								|| start.before(bestTime)) {
							upcomingIndex = index;
							upcomingTime.set(start);
						}
					}
				}
			}
		}

		// schedule to launch easy dismiss if there is an event in this day
		Appointment app = null;

		if (startIndex >= 0) {
			app = mAppointmentList.get(startIndex);
			
			boolean isAllDay = app.allday_;
			end.set(app.end_);
			
			/**
			 *More accurate at the triggered time, Insure that mAppointmentList.get() calling function can get this index's event
			 *If the event's time like that, 9:30 to the end of time, and now is 9:29, if schedularNextEvent is 9:30, then the all day event
			 *or event will not get by mAppointmentList.get()
			 */
			if (isAllDay) {
				end.hour = 0;
				end.minute = 0;
			}
			// The trigger lands one second past the end, e.g. 10:00:01 for an event ending at
			// 10:00. For all-day events, it lands one second past midnight of the end date.
			end.second = 1;

			if (localLOGV)
				Log.d(LOG_TAG, "##schedular query event on  " + end.monthDay
						+ "day  " + end.hour + "hour  " + end.minute
						+ "min " + end.second + "sec ");

			// toMillis(false) trusts the isDst value that set() left on the object.
			long triggerTime = end.toMillis(false);
			schedularNextEvent(triggerTime);

		} else if (upcomingIndex >= 0) {
			app = mAppointmentList.get(upcomingIndex);
			start.set(app.begin_);
			/**
			 *More accurate at the triggered time, Insure that mAppointmentList.get() calling function can get this index's event
			 *If the event's time like that, 9:30 to the end of time, and now is 9:29, if schedularNextEvent is 9:30, then the all day event
			 *or event will not get by mAppointmentList.get()
			 */
			if (app.allday_) {
				start.hour = 0;
				start.minute = 0;
			}
			// For an event starting at 9:30, the trigger is 9:30:59.
			start.second = 59;
			
			if (localLOGV)
				Log.d(LOG_TAG, "@@schedular query event on  "
						+ start.monthDay + "day  " + start.hour + "hour  "
						+ start.minute + "min " + start.second + "sec ");

			long triggerTime = start.toMillis(false);
			schedularNextEvent(triggerTime);
		} else {
			if (localLOGV)
				Log.d(LOG_TAG, "no event, schedular query event on tomorrow  ");

			app = null;
			// set schedular to tomorrow if there is no any event today;
			schedularNextEvent(-1);
		}
		// clean list
		if (mAppointmentList != null)
			mAppointmentList.clear();
		mAppointmentList = null;

		return app;
		
	}
	
	@Deprecated
    public static final Appointment queryTodayOnly(Context C, long selectedId) {
		int count = 0;
		
		bSense21 = (getSenseVersion() >= SENSE_21);
		mSelectedId = selectedId;

		if (C == null)
			return null;
		if (mContext == null)
			mContext = C;
		
		Appointment nextApp = null;
		mAppointmentList = new ArrayList<Appointment>();
		
		// set begin for query
		Time begin = new Time();
		// The date comes from mTime, refreshed by goToToday here.
		goToToday();
		begin.year = mTime.year;
		begin.month = mTime.month;
		begin.monthDay = mTime.monthDay;
		begin.hour = 0;
		begin.minute = 0;
		begin.second = 0;
		
		// query today's events
		count = queryToday(begin);

		Time start = new Time();
		Time end = new Time();
		
		Time now = new Time();
		now.setToNow();
		
		int index = 0;
		while (index < count) {
			Appointment nowEvent = mAppointmentList.get(index);

			start.set(nowEvent.begin_);
			end.set(nowEvent.end_);

			if (count > 0){
				// Only events in progress now qualify. When several do, the last one in list order
				// wins.
				if (nowEvent.end_ > now.toMillis(true) && nowEvent.begin_ < now.toMillis(true)){
					nextApp = nowEvent;	
				}
			}

			index++;
		}
		
		// clean list
		if (mAppointmentList != null)
			mAppointmentList.clear();
		mAppointmentList = null;
		
		return nextApp;
	}

	@Deprecated
    private static int queryToday(Time begin) {
		return queryDays(begin, 0, EventCategory.EN_TODAY);
	}

	@Deprecated
    private static int queryTomorrow(Time begin) {
		return queryDays(begin, 0, EventCategory.EN_TOMORROW);
	}

	@Deprecated
    private static int queryWeek(Time begin) {
		return queryDays(begin, 7, EventCategory.EN_OTHER);
	}

	@Deprecated
    private static int query2Month(Time begin) {
		return queryDays(begin, 60, EventCategory.EN_OTHER);
	}

	/**
	 * Adds the events from begin to 23:59 of the day days later to mAppointmentList, as
	 * queryWeekEvent and query2MonthEvent do, and returns the list's size. The calendars of
	 * mSelectedList go in as selection arguments; a single id 0 means all visible calendars.
	 */
	private static int queryDays(Time begin, int days, EventCategory category_) {
		Time end = new Time();
		end.year = begin.year;
		end.month = begin.month;
		end.monthDay = begin.monthDay + days;
		end.hour = 23;
		end.minute = 59;
		end.second = 0;

		Uri.Builder uri = Instances.CONTENT_URI.buildUpon();
		ContentUris.appendId(uri, begin.normalize(true));
		ContentUris.appendId(uri, end.normalize(true));

		String whereCls = Instances.VISIBLE + "=1";
		ArrayList<String> args = new ArrayList<String>();
		if (bSense21 && mSelectedList != null
				&& !(mSelectedList.size() == 1 && mSelectedList.get(0).intValue() == 0)) {
			whereCls = "calendar_id IN (";
			for (int entry : mSelectedList) {
				whereCls += "?,";
				args.add(String.valueOf(entry));
			}
			whereCls += "-1)";
		}

		Cursor cursor = mContext.getContentResolver().query(uri.build(), INSTANCES_PROJ,
				whereCls, args.toArray(new String[0]), EVENT_SORT_ORDER);
		if (cursor != null && cursor.getCount() > 0) {
			queryDayEvents(cursor, begin, category_, false);
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return mAppointmentList.size();
	}

    /**
     * Appends matching rows to mAppointmentList in cursor order and never clears it. Category is
     * copied into every appointment. setAlarm only affects which rows are kept.
     */
    private static void queryDayEvents(Cursor cursor, Time begin,
			EventCategory category_, boolean setAlarm) {
		Appointment nowEvent = null;
		boolean bAdd = false;
		Time curTime = null;
		Time newTime = null;
		
		try {
			// moveToFirst is followed by a do-while, so the body runs once even with no rows.
			// Callers only pass cursors with getCount() > 0.
			cursor.moveToFirst();
			curTime = new Time();
			curTime.setToNow();
			do {
				bAdd = false;
				nowEvent = new Appointment();

				// For startMinute 570, hour_ is 9 and minutes_ is 30.
				int startMinute = (int) cursor
						.getLong(INDEX_START_MINUTE);
				int endMinute = (int) cursor
						.getLong(INDEX_END_MINUTE);

				nowEvent.id_ = cursor.getInt(INDEX_EVENT_ID);				
				nowEvent.color_ = cursor.getInt(INDEX_COLOR);
				
				nowEvent.begin_ = cursor.getLong(INDEX_BEGIN);
				nowEvent.end_ = cursor.getLong(INDEX_END);
				// ALL_DAY holds 1 for all-day rows, and any other value is treated as timed.
				nowEvent.allday_ = (1 == cursor.getInt(INDEX_ALL_DAY)) ? true : false;
				
				if(nowEvent.allday_){
					newTime = new Time();
					//convert event's UTC time to local
					nowEvent.begin_ = convertUtcToLocal(newTime, nowEvent.begin_);
					nowEvent.end_ = convertUtcToLocal(newTime, nowEvent.end_);
					newTime = new Time();
					newTime.set(nowEvent.begin_);
					//query a week event is EN_OTHER category, skip all day filter.
					if(category_ == EventCategory.EN_TODAY){
						bAdd = true;
					}else{
						bAdd = false;
					}
					// A tomorrow query accepts an all-day row only when its local start is exactly
					// one monthDay after begin.
					if(newTime.monthDay > begin.monthDay){
						if((newTime.monthDay - begin.monthDay == 1) &&
								(category_ == EventCategory.EN_TOMORROW)){
							bAdd = true;
						}
					}
				}

				nowEvent.hour_ = startMinute / 60;
				nowEvent.minutes_ = startMinute % 60;
				nowEvent.ehour_ = endMinute / 60;
				nowEvent.eminutes_ = endMinute % 60;
				// START_MINUTE and END_MINUTE count minutes from local midnight. An end minute of
				// 1440 gives ehour_ 24, which becomes 0 below. An end hour below the start hour
				// gets +24, and the next check takes it back off, so ehour_ ends in 0..23.
				if (nowEvent.ehour_ < nowEvent.hour_) {
					nowEvent.ehour_ = nowEvent.ehour_ + 24;
				}

				if (nowEvent.ehour_ >= 24) {
					nowEvent.ehour_ = nowEvent.ehour_ - 24;
				}
				// For 09:00-10:30 (540, 630), period_ is 90. For 22:00-01:00 (1320, 60), it is
				// 1440 - 1260 = 180, marked cross-day. Equal start and end minutes count as a full
				// 1440-minute cross-day span.
				if(endMinute > startMinute){
					nowEvent.period_ = endMinute - startMinute;
					nowEvent.crossday_ = false;
				}else{
					nowEvent.period_ = 60 * 24 - (startMinute - endMinute);
					nowEvent.crossday_ = true;
				}
				nowEvent.title_ = cursor.getString(INDEX_TITLE);
				nowEvent.location_ = cursor.getString(INDEX_EVENT_LOCATION);
				nowEvent.category_ = category_;
				nowEvent.regular_ = isRegularMeeting(cursor.getLong(INDEX_START_DAY), cursor.getLong(INDEX_END_DAY)
						, nowEvent.allday_);
				nowEvent.startday_ = cursor.getLong(INDEX_START_DAY);
				nowEvent.endday_ = cursor.getLong(INDEX_END_DAY);
				
				nowEvent.facebook_source_id_ = cursor.getString(INDEX_FACEBOOK_SOURCE_ID);
				nowEvent.facebook_type_ = cursor.getString(INDEX_FACEBOOK_TYPE);
				nowEvent.facebook_avatar_large_ = cursor.getString(INDEX_FACEBOOK_AVATAR_LARGE);
				nowEvent.facebook_avatar_small_ = cursor.getString(INDEX_FACEBOOK_AVATAR_SMALL);
			    // An all-day row flagged by the date check above is not added: the flag is cleared
			    // here and no later branch in this chain sets it again.
			    if (bAdd) {
			    	bAdd = false;	    	
			    } else if (category_ == EventCategory.EN_TODAY) {
			        if(nowEvent.regular_){
						if ((begin.hour > nowEvent.hour_) && !nowEvent.allday_){
							bAdd = false;
						} else if(!nowEvent.allday_ && 
                                (begin.hour >= nowEvent.hour_ && begin.minute >= nowEvent.minutes_) &&
								(begin.hour <= nowEvent.ehour_ && begin.minute >= nowEvent.eminutes_)){
							bAdd = false;
						} else {
							bAdd = true;
						}
					} else if (nowEvent.crossday_) {
						if (setAlarm == false) {
							bAdd = true;
						} else {
							bAdd = false;
						}
			        } else if (!nowEvent.crossday_ && begin.hour > nowEvent.hour_ &&
			        		!nowEvent.allday_){
			        	bAdd = false; // event already started
			        } else if (!nowEvent.allday_ && 
                            (begin.hour >= nowEvent.hour_ && begin.minute >= nowEvent.minutes_) &&
			        	    (begin.hour <= nowEvent.ehour_ && begin.minute >= nowEvent.eminutes_)){
			        	bAdd = false; // about end or within event
			        } else if(nowEvent.allday_ && nowEvent.begin_ < curTime.toMillis(true)){
			        	bAdd = false; //allday event start before now
			        } else {
			        	bAdd = true;
			        }
			    } else {
					// Both sides test begin_ against now, so this reduces to "started before now
					// and setAlarm". With setAlarm false, every row reaching this branch is added.
					if(((!nowEvent.allday_ && nowEvent.begin_ < curTime.toMillis(true)) || (nowEvent.allday_ && nowEvent.begin_ < curTime.toMillis(true))) && setAlarm){
						bAdd = false;
			        } else {
			        	bAdd = true;
			        }
			    }
			    if (bAdd)
			    	mAppointmentList.add(nowEvent);
			} while (cursor.moveToNext());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
	}
}
