/*
 * Reads device customization values for messaging through two customization readers, one for
 * "Message" and one for "System", created lazily in static fields. Each public query calls
 * checkAndInit first. When a reader or value is missing, it falls back to a fixed default.
 */
package com.htc.messaging.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;

public class BuildUtil {
	private static final String TAG = "Messaging";
	private static final String AP_NAME_ANDROID_MESSAGE = "Message";
	private static final String AP_NAME_SYSTEM = "System";
	private static HtcCustomizationReader sMessageCustReader = null;
	private static HtcCustomizationReader sSystemCustReader = null;

	/**
	 * A reader that comes back null is requested again on the next call, so a failed lookup is
	 * retried rather than kept.
	 */
	private static void checkAndInit() {
		HtcCustomizationManager htcCustomizationManager = HtcCustomizationManager.getInstance();
		if (sMessageCustReader == null) {
			sMessageCustReader = htcCustomizationManager.getCustomizationReader(AP_NAME_ANDROID_MESSAGE, 1, false);
		}
		if (sSystemCustReader == null) {
			sSystemCustReader = htcCustomizationManager.getCustomizationReader(AP_NAME_SYSTEM, 1, false);
		}
	}

	public static boolean isSupportNLAlert(Context context) {
		checkAndInit();
		boolean isSupport = false;
		if (sMessageCustReader != null) {
			isSupport = sMessageCustReader.readBoolean("message_sms_is_support_nl_alert", false);
		}
		if (isSupport) {
			TelephonyManager mTelManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String simOper = mTelManager.getSimOperator();
			Log.d(TAG, "MCCMNC=" + simOper);
			// Support needs both the flag and a SIM operator code starting with "204". For
			// example, "20408" passes, while "310260", an empty string or null do not.
			if (simOper == null || simOper.indexOf("204") != 0) {
				isSupport = false;
			} else {
				isSupport = true;
			}
		}
		return isSupport;
	}

	public static double getSenseVersion() {
		checkAndInit();
		if (sSystemCustReader == null) {
			Log.d(TAG, "systemCustReader is null! return default 1.0");
			return 1.0;
		}
		String sense_version = sSystemCustReader.readString("sense_version", null);
		Log.d(TAG, "sense_version=" + sense_version);
		try {
			if (sense_version != null) {
				// Every "a" is removed before parsing, so "5.0a" gives 5.0. A missing value or
				// unparsable text yields 1.0.
				if (sense_version.indexOf("a") != -1) {
					sense_version = sense_version.replace("a", "");
				}
				return Double.parseDouble(sense_version);
			} else {
				return 1.0;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Log.d(TAG, "get wrong Sense version!!!");
			return 1.0;
		}
	}

	/**
	 * @deprecated
	 * Always returns true.
	 */
	@Deprecated
	public static boolean isSortByDeviceTimeEnabled() {
		return true;
	}

}
