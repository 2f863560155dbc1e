/*
 * Gathers content-provider column names, content URIs, intent action strings and message helpers
 * for SMS, MMS, carrier APNs, threads and several vendor message, thread and alert tables under
 * one set of nested types. Uri fields are copied from android.provider.Telephony and
 * android.provider.TelephonyVendor, either inline or in static blocks, and each static method
 * passes its arguments straight to a method on one of those two classes. The Sms add methods all
 * converge on TelephonyVendor.Sms.addMessage. They differ only in which box URI they target and
 * which of the read, status and extra slots they fill or leave null. Column-name interfaces are
 * shared by the nested classes through implements, so a column can be named through either the
 * interface or the class, and namephoto is the one type holding instance state.
 */
package com.htc.wrap.android.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.Telephony;
import android.provider.TelephonyVendor;
import android.telephony.SmsMessage;

import java.util.Set;

/**
 * Acts only as a namespace: it has no instance members and every nested type is static, so nothing
 * here needs an outer instance.
 */
public class HtcWrapTelephony {
	public static class Carriers implements BaseColumns {
		public static final String NAME = "name";
		public static final String APN = "apn";
		public static final String PROXY = "proxy";
		public static final String PORT = "port";
		public static final String MMSPROXY = "mmsproxy";
		public static final String MMSPORT = "mmsport";
		public static final String SERVER = "server";
		public static final String USER = "user";
		public static final String PASSWORD = "password";
		public static final String MMSC = "mmsc";
    	public static final String MCC = "mcc";
    	public static final String MNC = "mnc";
    	public static final String NUMERIC = "numeric";
    	public static final String AUTH_TYPE = "authtype";
    	public static final String TYPE = "type";
    	public static final String CURRENT = "current";
    	public static final String OPERATOR = "operator";
    	public static final String DEFAULT_SORT_ORDER = "name ASC";
    	public static final String DNS1 = "dns1";
    	public static final String DNS2 = "dns2";
    	public static final String INACTIVE_TIMER = "inactivetimer";
    	public static final String INSERT_BY = "insert_by";
    	public static final String MMSPROTOCOL = "mmsprotocol";
    	public static final String STATE = "state";
    	/**
    	 * A compile-time constant, so the Java compiler copies its false value into each caller's
    	 * bytecode, and changing it has no effect on callers until they are recompiled; the same
    	 * holds for every String and int constant in this file, but not for the Uri fields, which
    	 * are read at run time.
    	 */
    	public static final boolean FLAG_APN_DISPATCH_MODE = false;
		/**
		 * These five Uri fields are set in the static block below, which Java runs once when
		 * Carriers is first initialized; initializing any subclass such as GsmCarriers runs it
		 * first, so all five platform fields are read even when only a subclass URI is wanted, and
		 * a missing TelephonyVendor class makes that initialization fail.
		 */
		public static final Uri CONTENT_URI;
		public static final Uri CDMA_CONTENT_URI;
		public static final Uri SLOT1_GSM_CONTENT_URI;
		public static final Uri SLOT2_GSM_CONTENT_URI;
		public static final Uri SLOT1_CDMA_CONTENT_URI;
		
		static
		{
			CONTENT_URI = android.provider.Telephony.Carriers.CONTENT_URI;
			CDMA_CONTENT_URI = android.provider.TelephonyVendor.Carriers.CDMA_CONTENT_URI;
			SLOT1_GSM_CONTENT_URI = android.provider.TelephonyVendor.Carriers.SLOT1_GSM_CONTENT_URI;
			SLOT2_GSM_CONTENT_URI = android.provider.TelephonyVendor.Carriers.SLOT2_GSM_CONTENT_URI;
			SLOT1_CDMA_CONTENT_URI= android.provider.TelephonyVendor.Carriers.SLOT1_CDMA_CONTENT_URI;
		}
	}

	/**
	 * Builds its URI locally with Uri.parse instead of copying a platform field, and its
	 * CONTENT_URI hides the inherited one: static field lookup follows the class named in the
	 * source, so SubGsmCarriers.CONTENT_URI and Carriers.CONTENT_URI are different URIs while all
	 * column names are shared.
	 */
	public static class SubGsmCarriers extends Carriers
	{
		public static final Uri CONTENT_URI = Uri.parse("content://subgsmapn/carriers");
	}
	
	/**
	 * Its CONTENT_URI hides Carriers.CONTENT_URI with the vendor GSM URI, which Carriers itself
	 * does not expose apart from the two slot-specific GSM URIs.
	 */
	public static class GsmCarriers extends Carriers
	{
		public static final Uri CONTENT_URI;
		
		static
		{
			CONTENT_URI = android.provider.TelephonyVendor.Carriers.GSM_CONTENT_URI;
		}
	}
	
	/**
	 * CONTENT_URI here is read from the same vendor field as Carriers.CDMA_CONTENT_URI, so both
	 * name one URI; the class adds the pppnumber and databearer column names on top of the
	 * inherited ones.
	 */
	public static class CdmaCarriers extends Carriers
	{
		public static final Uri CONTENT_URI;
		public static final String PPPNUMBER = "pppnumber";
    	public static final String DATABEARER = "databearer";
    	
    	static
    	{
    		CONTENT_URI = android.provider.TelephonyVendor.Carriers.CDMA_CONTENT_URI;    		
    	}
	}
	
	/**
	 * Column names come from BaseMmsColumns, declared further down, which Java allows. The static
	 * methods forward to Telephony.Mms, except getDisplayAddress, which goes to
	 * TelephonyVendor.Mms and is the only one needing a Context.
	 */
	public static class Mms implements BaseMmsColumns {
		public static final Uri CONTENT_URI = 
			android.provider.Telephony.Mms.CONTENT_URI;

		public static String extractAddrSpec(String address) {
			return android.provider.Telephony.Mms.extractAddrSpec(address);
		}

		public static String getDisplayAddress(Context context, String address) {
			return android.provider.TelephonyVendor.Mms.getDisplayAddress(context, address);
		}

		/**
		 * This and Sms.isEmailAddress call the same platform method, so they return the same
		 * answer for any input.
		 */
		public static boolean isEmailAddress(String address) {
			return android.provider.Telephony.Mms.isEmailAddress(address);
		}

		public static class Addr implements BaseMmsColumns {
		}

		public static class Draft implements BaseMmsColumns {
			public static final Uri CONTENT_URI = 
				android.provider.Telephony.Mms.Draft.CONTENT_URI;
		}

		public static class Inbox implements BaseMmsColumns {
			public static final Uri CONTENT_URI = 
				android.provider.Telephony.Mms.Inbox.CONTENT_URI;
		}

		public static class Intents {
			public static final String INVALIDATED_CONTENTS = "invalidated";
			public static final String RTT_EVDO_ERROR_ACTION =
				"com.htc.provider.Telephony.RTT_EVDO_ERROR";
		}

		public static class Outbox implements BaseMmsColumns {
			public static final Uri CONTENT_URI = 
				android.provider.Telephony.Mms.Outbox.CONTENT_URI;
		}

		/**
		 * Implements only BaseColumns, not BaseMmsColumns, so its CONTENT_TYPE ("ct") and
		 * CONTENT_LOCATION ("cl") are different columns from the message-level
		 * BaseMmsColumns.CONTENT_TYPE ("ct_t") and CONTENT_LOCATION ("ct_l"); using the wrong
		 * class's constant queries the wrong column.
		 */
		public static class Part implements BaseColumns {
			public static final String MSG_ID = "mid";
			public static final String SEQ = "seq";
			public static final String CONTENT_TYPE = "ct";
			public static final String NAME = "name";
			public static final String CHARSET = "chset";
			public static final String FILENAME = "fn";
			public static final String CONTENT_DISPOSITION = "cd";
			public static final String CONTENT_ID = "cid";
			public static final String CONTENT_LOCATION = "cl";
			public static final String CT_TYPE = "ctt_t";
			public static final String CT_START = "ctt_s";
			public static final String TEXT = "text";
			public static final String _DATA = "_data";
		}

		public static class Rate {
			public static final Uri CONTENT_URI = 
				android.provider.Telephony.Mms.Rate.CONTENT_URI;
		}

		/**
		 * The only Mms sub-URI taken from TelephonyVendor rather than from the platform
		 * Telephony.Mms classes.
		 */
		public static class ScrapSpace {
			public static final Uri CONTENT_URI = 
				android.provider.TelephonyVendor.Mms.SCRAP_SPACE_CONTENT_URI;
		}

		public static class Sent implements BaseMmsColumns {
			public static final Uri CONTENT_URI =
				android.provider.Telephony.Mms.Sent.CONTENT_URI;
		}
	}
		
	/**
	 * Constants-only interface: each implementing class inherits every field, so Mms.Draft.SUBJECT
	 * and BaseMmsColumns.SUBJECT are the same string.
	 */
	public static interface BaseMmsColumns extends BaseColumns {
		public static final String MESSAGE_ID = "m_id";
		public static final String SUBJECT = "sub";
		public static final String SUBJECT_CHARSET = "sub_cs";
		public static final String CONTENT_TYPE = "ct_t";
		public static final String CONTENT_LOCATION = "ct_l";
		public static final String EXPIRY = "exp";
		public static final String MESSAGE_CLASS = "m_cls";
		public static final String MESSAGE_TYPE = "m_type";
		public static final String MMS_VERSION = "v";
		public static final String MESSAGE_SIZE = "m_size";
		public static final String PRIORITY = "pri";
		public static final String READ_REPORT = "rr";
		public static final String REPORT_ALLOWED = "rpt_a";
		public static final String RESPONSE_STATUS = "resp_st";
		public static final String STATUS = "st";
		public static final String TRANSACTION_ID = "tr_id";
		public static final String RETRIEVE_STATUS = "retr_st";
		public static final String RETRIEVE_TEXT = "retr_txt";
		public static final String RETRIEVE_TEXT_CHARSET = "retr_txt_cs";
		public static final String READ_STATUS = "read_status";
		public static final String CONTENT_CLASS = "ct_cls";
		public static final String RESPONSE_TEXT = "resp_txt";
		public static final String DELIVERY_TIME_TOKEN = "d_tm_tok";
		public static final String DELIVERY_TIME = "d_tm";
		public static final String DELIVERY_REPORT = "d_rpt";
		public static final String LOCKED = "locked";
		public static final String SEEN = "seen";
		public static final String MESSAGE_COUNT = "m_cnt";
		public static final String START = "start";
		public static final String DISTRIBUTION_INDICATOR = "d_ind";
		public static final String ELEMENT_DESCRIPTOR = "e_des";
		public static final String LIMIT = "limit";
		public static final String RECOMMENDED_RETRIEVAL_MODE = "r_r_mod";
		public static final String RECOMMENDED_RETRIEVAL_MODE_TEXT = "r_r_mod_txt";
		public static final String STATUS_TEXT = "st_txt";
		public static final String APPLIC_ID = "apl_id";
		public static final String REPLY_APPLIC_ID = "r_apl_id";
		public static final String AUX_APPLIC_ID = "aux_apl_id";
		public static final String DRM_CONTENT = "drm_c";
		public static final String ADAPTATION_ALLOWED = "adp_a";
		public static final String REPLACE_ID = "repl_id";
		public static final String CANCEL_ID = "cl_id";
		public static final String CANCEL_STATUS = "cl_st";
		public static final String THREAD_ID = "thread_id";
		public static final String MBOX_TOTALS = "mb_t";
		public static final String MBOX_TOTALS_TOKEN = "mb_t_tok";
		public static final String QUOTAS = "qt";
		public static final String MBOX_QUOTAS = "mb_qt";
		public static final String MBOX_QUOTAS_TOKEN = "mb_qt_tok";
		public static final String STORE = "store";
		public static final String MM_FLAGS_TOKEN = "mm_flg_tok";
		public static final String MM_FLAGS = "mm_flg";
		public static final String STORE_STATUS = "store_st";
		public static final String STORED = "stored";
		public static final String STORE_STATUS_TEXT = "store_st_txt";
		public static final String MM_STATE = "mm_st";
		public static final String PHONE_TYPE = "phone_type";
		public static final String DATE = "date";
		public static final String READ = "read";
		public static final String MESSAGE_BOX = "msg_box";
		/**
		 * The MESSAGE_BOX values 0 to 4 (all, inbox, sent, drafts, outbox) equal the MESSAGE_TYPE
		 * values 0 to 4 in TextBasedSmsColumns, so the same int can be compared across MMS msg_box
		 * and SMS type; the SMS side also has 5, 6 and 200, which have no box constant here.
		 */
		public static final int MESSAGE_BOX_ALL = 0;
		public static final int MESSAGE_BOX_INBOX = 1;
		public static final int MESSAGE_BOX_SENT = 2;
		public static final int MESSAGE_BOX_DRAFTS = 3;
		public static final int MESSAGE_BOX_OUTBOX = 4;
		public static final String PREVIOUSLY_SENT_BY = "p_s_by";
		public static final String PREVIOUSLY_SENT_DATE = "p_s_d";
		public static final String META_DATA = "meta_data";
		public static final String REPLY_CHARGING = "r_chg";
		public static final String REPLY_CHARGING_DEADLINE = "r_chg_dl";
		public static final String REPLY_CHARGING_DEADLINE_TOKEN = "r_chg_dl_tok";
		public static final String REPLY_CHARGING_SIZE = "r_chg_sz";
		public static final String REPLY_CHARGING_ID = "r_chg_id";
		public static final String TO = "to";
		public static final String TOTALS = "totals";
		public static final String CC = "cc";
		public static final String BCC = "bcc";
		public static final String FROM = "from";
		public static final String SENDER_VISIBILITY = "s_vis";
	}		
	
	/**
	 * Every add method in Sms and its box classes calls TelephonyVendor.Sms.addMessage with the
	 * order resolver, box URI, address, body, subject, date, read, status, extra. The extra value
	 * comes from TelephonyVendor.Sms.extra, whose four slots take, from what callers pass, subId,
	 * service center, simId and index on SIM, with null in any slot an overload does not supply.
	 */
	public static class Sms implements BaseColumns, TextBasedSmsColumns
	{
		/**
		 * The caller chooses the target URI here, unlike the box classes. deliveryReport becomes
		 * the status slot through deliveryStatus, subId is boxed to a Long, simid is autoboxed
		 * into the third extra slot, and the service center stays null.
		 */
		public static Uri addMessageToUri(ContentResolver resolver,
                Uri uri, String address, String body, String subject,
                Long date, boolean read, boolean deliveryReport, long subId, int simid)
		{
			return android.provider.TelephonyVendor.Sms.addMessage(resolver, uri, address, body, subject, date, read, android.provider.TelephonyVendor.Sms.deliveryStatus(deliveryReport), android.provider.TelephonyVendor.Sms.extra(Long.valueOf(subId), null, simid, null));
		}

		/**
		 * Same as the overload above but fills the service-center slot and leaves simId null; a
		 * literal null as the last argument selects this overload, because the int-typed sibling
		 * cannot take null.
		 */
		public static Uri addMessageToUri(ContentResolver resolver,
                Uri uri, String address, String body, String subject,
                Long date, boolean read, boolean deliveryReport, long subId, String serviceCenter
		)
		{
			return android.provider.TelephonyVendor.Sms.addMessage(resolver, uri, address, body, subject, date, read, android.provider.TelephonyVendor.Sms.deliveryStatus(deliveryReport), android.provider.TelephonyVendor.Sms.extra(Long.valueOf(subId), serviceCenter, null, null));
		}

		/**
		 * Fills both the service-center and simid slots, leaving only the index-on-SIM slot null.
		 */
		public static Uri addMessageToUri(ContentResolver resolver,
                Uri uri, String address, String body, String subject,
                Long date, boolean read, boolean deliveryReport, long subId, String serviceCenter, int simid
		)
		{
			return android.provider.TelephonyVendor.Sms.addMessage(resolver, uri, address, body, subject, date, read, android.provider.TelephonyVendor.Sms.deliveryStatus(deliveryReport), android.provider.TelephonyVendor.Sms.extra(Long.valueOf(subId), serviceCenter, simid, null));
		}

		/**
		 * The two ContentValues overloads call the five-argument extra, passing data after the
		 * four usual slots; they differ only in whether simid fills the third slot.
		 */
		public static Uri addMessageToUri(ContentResolver resolver,
                Uri uri, String address, String body, String subject,
                Long date, boolean read, boolean deliveryReport, long subId, String serviceCenter, ContentValues data
		)
		{
			return android.provider.TelephonyVendor.Sms.addMessage(resolver, uri, address, body, subject, date, read, android.provider.TelephonyVendor.Sms.deliveryStatus(deliveryReport), android.provider.TelephonyVendor.Sms.extra(Long.valueOf(subId), serviceCenter, null, null, data));
		}

		public static Uri addMessageToUri(ContentResolver resolver,
                Uri uri, String address, String body, String subject,
                Long date, boolean read, boolean deliveryReport, long subId, String serviceCenter, ContentValues data, int simid
		)
		{
			return android.provider.TelephonyVendor.Sms.addMessage(resolver, uri, address, body, subject, date, read, android.provider.TelephonyVendor.Sms.deliveryStatus(deliveryReport), android.provider.TelephonyVendor.Sms.extra(Long.valueOf(subId), serviceCenter, simid, null, data));
		}

		public static boolean isEmailAddress(String address)
		{
			return android.provider.Telephony.Mms.isEmailAddress(address);
		}
		
		public static boolean isPhoneNumber(String number)
		{
			return android.provider.Telephony.Mms.isPhoneNumber(number);
		}
		
        /**
         * Repeat TextBasedSmsColumns.READ, TYPE and STATUS with identical values; the fields
         * declared here hide the inherited ones, so Sms.READ and TextBasedSmsColumns.READ are
         * equal strings either way.
         */
        public static final String READ = "read";
        public static final String TYPE = "type";
        public static final String STATUS = "status";
        public static final Uri CONTENT_URI;
		
		static
		{
			CONTENT_URI = android.provider.Telephony.Sms.CONTENT_URI;
		}
		
		public static class Draft implements BaseColumns, TextBasedSmsColumns
		{
			public static final Uri CONTENT_URI;

			static
			{
				CONTENT_URI = android.provider.Telephony.Sms.Draft.CONTENT_URI;
			}
			
			/**
			 * The only add method that calls the platform Telephony.Sms.Draft.addMessage instead
			 * of the vendor addMessage, so no read, status or extra slot is involved.
			 */
			public static Uri addMessage(ContentResolver resolver,
	                String address, String body, String subject, Long date)
			{
				return android.provider.Telephony.Sms.Draft.addMessage(
						resolver,
				                address, body, subject, date);
			}
			
			/**
			 * Passes the draft URI and body to TelephonyVendor.Sms.saveDraft and returns its
			 * boolean unchanged.
			 */
			public static boolean saveMessage(ContentResolver resolver, Uri uri, String body)
			{
				return android.provider.TelephonyVendor.Sms.saveDraft(resolver, uri, body);
			}
		}
		
		public static class Inbox implements BaseColumns, TextBasedSmsColumns
		{
			public static final Uri CONTENT_URI;

			static
			{
				CONTENT_URI = android.provider.Telephony.Sms.Inbox.CONTENT_URI;
			}
			
			/**
			 * All Inbox add methods fix the URI to the platform inbox URI. This one passes the
			 * caller's status with an all-null extra, while the service-center overloads below
			 * pass null for status.
			 */
			public static Uri addMessage(ContentResolver resolver,
	                String address, String body, String subject, Long date,
	                boolean read, int status)
			{
				return android.provider.TelephonyVendor.Sms.addMessage(resolver, android.provider.Telephony.Sms.Inbox.CONTENT_URI, address, body, subject, date, read, status, android.provider.TelephonyVendor.Sms.extra(null, null, null, null));
			}
			
			public static Uri addMessage(ContentResolver resolver,
	                String address, String body, String subject, Long date,
	                boolean read, String serviceCenter)
			{
				return android.provider.TelephonyVendor.Sms.addMessage(resolver, android.provider.Telephony.Sms.Inbox.CONTENT_URI, address, body, subject, date, read, null, android.provider.TelephonyVendor.Sms.extra(null, serviceCenter, null, null));
			}
			
			public static Uri addMessage(ContentResolver resolver,
	                String address, String body, String subject, Long date,
	                boolean read, String serviceCenter, int simId)
			{
				return android.provider.TelephonyVendor.Sms.addMessage(resolver, android.provider.Telephony.Sms.Inbox.CONTENT_URI, address, body, subject, date, read, null, android.provider.TelephonyVendor.Sms.extra(null, serviceCenter, simId, null));
			}
			
			/**
			 * Fills every extra slot except the service center: subId boxed to a Long, with simId
			 * and indexOnSim autoboxed; the caller's read and status are passed as given.
			 */
			public static Uri addSIMMessage(ContentResolver resolver,
	                String address, String body, String subject, Long date,
	                boolean read, long subId, int indexOnSim, int status, int simId)
			{
				return android.provider.TelephonyVendor.Sms.addMessage(resolver, android.provider.Telephony.Sms.Inbox.CONTENT_URI, address, body, subject, date, read, status, android.provider.TelephonyVendor.Sms.extra(Long.valueOf(subId), null, simId, indexOnSim));
			}
		}
		
		public static class Outbox implements BaseColumns, TextBasedSmsColumns
		{
			public static final Uri CONTENT_URI;

			static
			{
				CONTENT_URI = android.provider.Telephony.Sms.Outbox.CONTENT_URI;
			}
			
			/**
			 * Outbox writes pass null for read, and the status slot comes from
			 * deliveryStatus(deliveryReport), as in Sms.addMessageToUri.
			 */
			public static Uri addMessageV2(ContentResolver resolver,
					String address, String body, String subject, Long date,
					boolean deliveryReport, long subId)
			{
				return android.provider.TelephonyVendor.Sms.addMessage(resolver, android.provider.Telephony.Sms.Outbox.CONTENT_URI, address, body, subject, date, null, android.provider.TelephonyVendor.Sms.deliveryStatus(deliveryReport), android.provider.TelephonyVendor.Sms.extra(Long.valueOf(subId), null, null, null));
			}
			
			public static Uri addMessageV2(ContentResolver resolver,
					String address, String body, String subject, Long date,
					boolean deliveryReport, long subId, int simId)
			{
				return android.provider.TelephonyVendor.Sms.addMessage(resolver, android.provider.Telephony.Sms.Outbox.CONTENT_URI, address, body, subject, date, null, android.provider.TelephonyVendor.Sms.deliveryStatus(deliveryReport), android.provider.TelephonyVendor.Sms.extra(Long.valueOf(subId), null, simId, null));
			}
			
			/**
			 * Returns the vendor method's int unchanged; the target uri is the last argument here,
			 * unlike the add methods, where the URI comes second.
			 */
			public static int addCallbackAndPriority(ContentResolver resolver, String callback, int priority, Uri uri)
			{
				return android.provider.TelephonyVendor.Sms.addCallbackAndPriority(resolver, callback, priority, uri);
			}
		}
		
		public static class Sent implements BaseColumns, TextBasedSmsColumns
		{
			public static final Uri CONTENT_URI;

			static
			{
				CONTENT_URI = android.provider.Telephony.Sms.Sent.CONTENT_URI;
			}
			
			/**
			 * The Sent add methods pass null for both read and status; only addSIMMessage below
			 * supplies a status.
			 */
			public static Uri addMessage(ContentResolver resolver,
		            String address, String body, String subject, Long date, int simId)
			{
				return android.provider.TelephonyVendor.Sms.addMessage(resolver, android.provider.Telephony.Sms.Sent.CONTENT_URI, address, body, subject, date, null, null, android.provider.TelephonyVendor.Sms.extra(null, null, simId, null));
			}

			public static Uri addMessage(ContentResolver resolver,
					String address, String body, String subject, Long date, String serviceCenter)
			{
				return android.provider.TelephonyVendor.Sms.addMessage(resolver, android.provider.Telephony.Sms.Sent.CONTENT_URI, address, body, subject, date, null, null, android.provider.TelephonyVendor.Sms.extra(null, serviceCenter, null, null));
			}

			public static Uri addMessage(ContentResolver resolver,
					String address, String body, String subject, Long date, String serviceCenter, int simid)
			{
				return android.provider.TelephonyVendor.Sms.addMessage(resolver, android.provider.Telephony.Sms.Sent.CONTENT_URI, address, body, subject, date, null, null, android.provider.TelephonyVendor.Sms.extra(null, serviceCenter, simid, null));
			}
			
			public static Uri addSIMMessage(ContentResolver resolver,
	                String address, String body, String subject, Long date,
	                long subId, int indexOnSim, int status, int simId)
			{
				// Same extra layout as Inbox.addSIMMessage, but read stays null because the row
				// goes to the sent box.
				return android.provider.TelephonyVendor.Sms.addMessage(resolver, android.provider.Telephony.Sms.Sent.CONTENT_URI, address, body, subject, date, null, status, android.provider.TelephonyVendor.Sms.extra(Long.valueOf(subId), null, simId, indexOnSim));
			}
		}
		
		public static class Conversations implements BaseColumns, TextBasedSmsColumns
		{
			public static final Uri CONTENT_URI;

			static
			{
				CONTENT_URI = android.provider.Telephony.Sms.Conversations.CONTENT_URI;
			}
		}
		
        /**
         * SMS_RECEIVED_ACTION, DATA_SMS_RECEIVED_ACTION and WAP_PUSH_RECEIVED_ACTION carry the
         * same strings as the platform's own SMS broadcast actions, so a receiver filtered on
         * either name matches the same broadcasts.
         */
        public static class Intents 
        {
        	public static final String CB_RECEIVED_ACTION = "com.htc.intent.action.CB_RECEIVED";
        	public static final String DATA_SMS_RECEIVED_ACTION = "android.intent.action.DATA_SMS_RECEIVED";
        	public static final String DEVICE_FULL_ACTION = "com.htc.provider.Telephony.DEVICE_FULL";
        	public static final String DX_WAP_PUSH_RECEIVED_ACTION = "android.provider.Telephony.DX_WAP_PUSH_RECEIVED";
        	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
        	public static final String WAP_PUSH_RECEIVED_ACTION = "android.provider.Telephony.WAP_PUSH_RECEIVED";
        	
        	/**
        	 * Passes the intent to the platform parser, which builds the SmsMessage array from the
        	 * intent's extras, so the intent must come from an SMS receive broadcast carrying
        	 * them.
        	 */
        	public static SmsMessage[] getMessagesFromIntent(Intent intent)
        	{
        		return Telephony.Sms.Intents.getMessagesFromIntent(intent);
        	}
        }
	}
	
	public static interface TextBasedSmsColumns 
	{
        public static final String ADDRESS = "address";
        /**
         * PERSON_ID and PERSON below both name the "person" column, so either constant reads the
         * same field.
         */
        public static final String PERSON_ID = "person";
        public static final String DATE = "date";
        public static final String READ = "read";
        public static final String STATUS = "status";
        public static final String TYPE = "type";
        public static final String REPLY_PATH_PRESENT = "reply_path_present";
        public static final String SUBJECT = "subject";
        public static final String BODY = "body";
        public static final String PERSON = "person";
        public static final String PROTOCOL = "protocol";
        public static final String SEEN = "seen";
        public static final String SERVICE_CENTER = "service_center";
        public static final String LOCKED = "locked";
        public static final String ERROR_CODE = "error_code";
        public static final String META_DATA = "meta_data";
        public static final String SIM_SLOT = "sim_slot";
        public static final String INDEX_ON_SIM = "index_on_sim";
        public static final String IS_CDMA_FORMAT = "is_cdma_format";
        public static final String THREAD_ID = "thread_id";
        public static final String PRIORITY = "priority";
        public static final String CALLBACK_NUMBER = "callback_number";
        /**
         * Names the "extra" column; the field name is kept as spelled, so callers must refer to
         * FLGAS.
         */
        public static final String FLGAS = "extra";

        public static final String SC_TOA = "sc_toa";
        public static final String TOA = "toa";

        public static final String GROUP_ID = "gid";
        
        /**
         * Stored in the type column; values 0 to 4 line up with BaseMmsColumns.MESSAGE_BOX_*,
         * while 5, 6 and 200 exist only for SMS.
         */
        public static final int MESSAGE_TYPE_ALL    = 0;
        public static final int MESSAGE_TYPE_INBOX  = 1;
        public static final int MESSAGE_TYPE_SENT   = 2;
        public static final int MESSAGE_TYPE_DRAFT  = 3;
        public static final int MESSAGE_TYPE_OUTBOX = 4;
        public static final int MESSAGE_TYPE_FAILED = 5; // for failed outgoing messages
        public static final int MESSAGE_TYPE_QUEUED = 6; // for messages to send later
        public static final int MESSAGE_TYPE_AUTO_SEND = 200; 
        
        public static final int STATUS_NONE      = -1;
        public static final int STATUS_COMPLETE  = 0;
        public static final int STATUS_PENDING   = 32;
        public static final int STATUS_FAILED    = 64;
        
        /**
         * The mask selects the top two bits of a 32-bit int and is itself negative, so extract
         * with an unsigned shift: for flags 0x80000005, flags & MASK gives 0x80000000, and >>> 30
         * gives 2, whereas >> 30 would sign-extend to -2.
         */
        public static final int FLAG_PRIVACY_SHIFT = 30;
        public static final int FLAG_PRIVACY_MASK = 0xC0000000;
	}
	
	/**
	 * Columns come from the local ThreadsColumns, which extends the platform interface, so both
	 * sets of names are reachable through Threads; the two V2 URIs come from TelephonyVendor.
	 */
	public static class Threads implements ThreadsColumns {
		public static final Uri CONTENT_V2_URI = android.provider.TelephonyVendor.Threads.CONTENT_V2_URI;
		public static final Uri OBSOLETE_THREADS_V2_URI = android.provider.TelephonyVendor.Threads.OBSOLETE_THREADS_V2_URI;

		public static long getOrCreateThreadId(Context context, String message_number, int simId) {
			return android.provider.Telephony.Threads.getOrCreateThreadId(context, message_number);
		}

		public static long getOrCreateThreadIdV2(Context context, String message_number) {
			return android.provider.Telephony.Threads.getOrCreateThreadId(context, message_number);
		}

		/**
		 * Passes the whole recipient set to the platform call, which returns one thread id for
		 * that set rather than one per address.
		 */
		public static long getOrCreateThreadIdV2(Context context, Set<String> members) {
			return android.provider.Telephony.Threads.getOrCreateThreadId(context, members);
		}
	}


	/**
	 * Extends the platform ThreadsColumns, so through this interface any name defined in both
	 * resolves to the local constant.
	 */
	public static interface ThreadsColumns extends android.provider.Telephony.ThreadsColumns {

		public static final String UNREAD_COUNT = "unread_count";
		public static final String NAME = "name";
		public static final String BODY = "body";
		public static final String PRIORITY = "priority";
		public static final String INDEX_ON_SIM = "index_on_sim";
		public static final String RECIPIENT_ADDRESS = "recipient_address";
	}
	
	/**
	 * Each URI is read from TelephonyVendor.MmsSms once, when MmsSms is first initialized.
	 */
	public static class MmsSms implements BaseColumns {
		public static final Uri CONTENT_V2_URI = android.provider.TelephonyVendor.MmsSms.CONTENT_V2_URI;
		public static final Uri CONTENT_CONVERSATIONS_V2_URI = android.provider.TelephonyVendor.MmsSms.CONTENT_CONVERSATIONS_V2_URI;
		public static final Uri CONTENT_UNDELIVERED_V2_URI = android.provider.TelephonyVendor.MmsSms.CONTENT_UNDELIVERED_V2_URI;
		public static final Uri CONTENT_DRAFT_LIST_URI = android.provider.TelephonyVendor.MmsSms.CONTENT_DRAFT_LIST_URI;
		public static final Uri CONTENT_SEARCH_URI = android.provider.TelephonyVendor.MmsSms.CONTENT_SEARCH_URI;
		public static final Uri CONTENT_CONVERSATION_BY_ADDRESS_URI = android.provider.TelephonyVendor.MmsSms.CONTENT_CONVERSATION_BY_ADDRESS_URI;

		public static class PendingMessages {
		}

		public static class WordsTable {
		}
	}
	
	/**
	 * Implements BaseHtcVvmColumns, so it carries the TYPE values and voicemail column names as
	 * well as the base message columns; it shares those names with HtcVvm and differs only in
	 * MSG_TYPE_NAME, URI and sort order.
	 */
	public static final class HtcMessages implements BaseHtcVvmColumns {
		public static final String MSG_TYPE_NAME = "htcmsgs";

		public static final Uri CONTENT_URI = android.provider.TelephonyVendor.HtcMessages.CONTENT_URI;
			
		public static String DEFAULT_SORT_ORDER = android.provider.TelephonyVendor.HtcMessages.DEFAULT_SORT_ORDER;
	}
	
	public static class HtcVvm implements BaseHtcVvmColumns{
		
		public static final String MSG_TYPE_NAME = "vvm";
		
		public static final Uri CONTENT_URI= android.provider.TelephonyVendor.HtcVvm.CONTENT_URI;
		public static final Uri VVM_ID_CONTENT_URI= android.provider.TelephonyVendor.HtcVvm.VVM_ID_CONTENT_URI;
		public static final Uri SYNC_CONTENT_URI= android.provider.TelephonyVendor.HtcVvm.SYNC_CONTENT_URI;

		public static final String DELIVERY = "*@DELIVERY";
		public static final String PRIVATE = "*@PRIVATE";
		public static final String UNKNOWN = "*@UNKNOWN";
		
	}
	
	public static class HTCMessageUtil implements BaseColumns {
		
		public static final Uri CONTENT_URI = android.provider.TelephonyVendor.HTCMessageUtil.CONTENT_URI;
	}
	
	public static class HtcCmas implements BaseHtcCmasColumns {
	    public static final Uri CONTENT_URI = android.provider.TelephonyVendor.HtcCmas.CONTENT_URI;
	    /**
	     * Built from the PRESIDENTIAL and DATE column names below, so renaming either means
	     * editing this string. Rows (presidential 1, date 100), (0, 300) and (1, 200) come out as
	     * (1, 200), (1, 100), (0, 300): higher presidential values first, newest first within
	     * each.
	     */
	    public static final String DEFAULT_SORT_ORDER = "presidential DESC, date DESC";
	}

	public interface BaseHtcCmasColumns extends BaseColumns {
	    public static final String DATE = "date";
	    /**
	     * Consecutive codes 0 to 6, with 0 reserved for unknown.
	     */
	    public static final int CMAS_TYPE_UNKNOWN = 0;
	    public static final int CMAS_TYPE_PRESIDENTIAL = 1;
	    public static final int CMAS_TYPE_EXTREME = 2;
	    public static final int CMAS_TYPE_SEVERE = 3;
	    public static final int CMAS_TYPE_AMBER = 4;
	    public static final int CMAS_TYPE_TEST = 5;
	    public static final int CMAS_TYPE_EXERCISE = 6;
	    public static final String PRIORITY = "priority";
	    public static final String PDU = "pdu";
	    public static final String TOA = "toa";
	    public static final String ADDRESS = "address";
	    public static final String PROTOCOL = "protocol";
	    public static final String READ = "read";
	    public static final String SERVICE_CENTER = "service_center";
	    public static final String BODY = "body";
	    public static final String LOCKED = "locked";
	    public static final String PRESIDENTIAL = "presidential";
	    public static final String EXPIRY = "exp";
	    public static final String C_TYPE = "c_type";
	    public static final String SC_TOA = "sc_toa";
	    public static final String IS_CDMA_FORMAT = "is_cdma_format";
	    public static final String CALLBACK_NUMBER = "callback_number";
	    public static final String SUBJECT = "subject";
	    public static final String CMAE_RESPONSE_TYPE = "response";
	    public static final String CMAE_URGENCY = "urgency";
	    public static final String CMAE_SEVERITY = "severity";
	    public static final String CMAE_CERTAINTY = "certainty";
	    public static final String CMAE_CATEGORY = "category";
	    public static final String RECEIVED_TIME = "received_time";
	}
	
	/**
	 * Builds on BaseHtcMsgColumns, which extends BaseColumns, so implementers also get _ID,
	 * ADDRESS, DATE, READ, HTC_THREAD_ID and MSG_TYPE.
	 */
	public static interface BaseHtcVvmColumns extends BaseHtcMsgColumns{
		
		/**
		 * TYPE holds one of the codes 0 to 4 below.
		 */
		public static final String TYPE = "type";
		public static final int TYPE_VM = 0;
		public static final int TYPE_FAX = 1;
		public static final int TYPE_SYSTEM = 2;
		public static final int TYPE_DELIVERY_STATUS = 3;
		public static final int TYPE_OTHER = 4;
		
		public static final String IS_URGENT = "is_urgent";
		public static final String IS_PRIVATE = "is_private";
		public static final String VVM_ID = "vvm_id";
		public static final String PLAY_TIME = "ptime";
	}
	
	public static interface BaseHtcMsgColumns extends BaseColumns{
		public static final String ADDRESS = "address";
	    public static final String DATE = "date";
	    public static final String READ = "read";
		public static final String HTC_THREAD_ID = "htcthread_id";
		public static final String MSG_TYPE = "msg_type";
	}
	
	/**
	 * The URIs come from TelephonyVendor.HtcThreads; the three getHtcThreadId overloads forward to
	 * same-named vendor methods, taking either a thread id, one address, or a recipient set, the
	 * latter two with a groupContact flag.
	 */
	public static class HtcThreads implements HtcThreadsColumns {
		
		public static final Uri CONTENT_URI = android.provider.TelephonyVendor.HtcThreads.CONTENT_URI;
		public static final Uri CONTACTBASE_URI = android.provider.TelephonyVendor.HtcThreads.CONTACTBASE_URI;
		public static final Uri THREAD_CONTENT_URI = android.provider.TelephonyVendor.HtcThreads.THREAD_CONTENT_URI;
		public static final Uri CONTACTBASE_THREAD_URI = android.provider.TelephonyVendor.HtcThreads.CONTACTBASE_THREAD_URI;
		
		public static long getHtcThreadId(Context context, long thread_id) {
			return android.provider.TelephonyVendor.HtcThreads.getHtcThreadId(context, thread_id);
		}
		
		public static long getHtcThreadId(
				Context context, String message_number, boolean groupContact) {
			return android.provider.TelephonyVendor.HtcThreads.getHtcThreadId(context, 
					message_number, groupContact);
		}
		
		public static long getHtcThreadId(
				Context context, Set<String> recipients, boolean groupContact) {
			return android.provider.TelephonyVendor.HtcThreads.getHtcThreadId(context, 
					recipients, groupContact);
		}
		
		
	}
	
	public static interface HtcThreadsColumns extends BaseColumns {

		public static final String MSG_TYPE = "msg_type";
		
		public static final String THREAD_ID = "thread_id";
		public static final String RECIPIENT_IDS = "recipient_ids";
		public static final String RECIPIENT_ADDRESS = "recipient_address";
		
		public static final String VVM_PLAY_TIME = "vvm_ptime";
		public static final String IS_URGENT = "is_urgent";
		
		public static final String IS_PRIVATE = "is_private";
		
		public static final String LATEST_DATE = "latest_date";
		
		public static final String P_UNREAD_COUNT = "p_unread_count";
		public static final String P_MESSAGE_COUNT = "p_message_count";
		public static final String P_READ = "p_read";
		
	}
	
	/**
	 * Wraps one TelephonyVendor.namephoto held in mObj. Every getter and setter reads or writes that
	 * object, and the wrapper keeps no state of its own.
	 */
	public static class namephoto {		
	    public Bitmap getPhoto() {
	    	return mObj.mBitmap;
	    }

	    public void setPhoto(Bitmap mBitmap) {
	    	mObj.mBitmap = mBitmap;
	        return;
	    }

	    public String getName() {
	    	return mObj.mName;
	    }

	    public void setName(String mName) {
	    	mObj.mName = mName;
	    }

	    public long getPersonalID() {
	    	return mObj.mPersonId;
	    }

	    public void setPersonalID(long mPersonId) {
	    	mObj.mPersonId = mPersonId;
	    	return;
	    }

	    public boolean isFromSIM() { // get sim card flag of name
	        return mObj.isFromSIM;
	    }

	    public void setIsFromSIM(boolean isFromSIM) { // set sim card flag of name
	    	mObj.isFromSIM = isFromSIM;
	    }

	    /**
	     * Copies the four fields into a fresh TelephonyVendor.namephoto, so setters on this wrapper
	     * never change the object passed in. The Bitmap is copied by reference only, so both
	     * objects still share one bitmap. A null argument throws NullPointerException on the first
	     * field read.
	     */
	    public namephoto (TelephonyVendor.namephoto paramnamephoto) {
	    	mObj = new TelephonyVendor.namephoto();
	    	mObj.mBitmap = paramnamephoto.mBitmap;
	    	mObj.mName = paramnamephoto.mName;
	    	mObj.mPersonId = paramnamephoto.mPersonId;
	    	mObj.isFromSIM = paramnamephoto.isFromSIM;
	        return;
	    }

	    /**
	     * Starts from a fresh vendor object, so the initial name, photo, id and SIM flag are
	     * whatever TelephonyVendor.namephoto's own constructor sets.
	     */
	    public namephoto() {
	    	mObj = new TelephonyVendor.namephoto();
	        return;
	    }

	    /**
	     * Package-private, so other classes in this package can read or change the wrapped object
	     * directly without the setters; the copying constructor keeps the caller's original object
	     * apart, but not this field.
	     */
	    TelephonyVendor.namephoto mObj;
	}
	
	/**
	 * Separate from Sms.Intents and Mms.Intents; inside Sms or Mms the simple name Intents
	 * resolves to their own nested class, so this one must be named as HtcWrapTelephony.Intents
	 * there.
	 */
	public static class Intents
	{
        public static final String SECRET_CODE_ACTION = "android.provider.Telephony.SECRET_CODE";
        public static final String MCC_STRING_UPDATED_ACTION = "android.provider.Telephony.MCC_STRING_UPDATED";
        public static final String EXTRA_FLASH_PLMN = "flashPlmn";
        public static final String EXTRA_MCC = "mccString";
        public static final String EXTRA_NETWORK_STATE = "networkState";
        public static final String EXTRA_UNREGISTERED = "unregistered_icc";
	}
}
