/*
 * Constants for a settings content provider: its URI and its columns, where each COLUMN_TYPE entry
 * matches the COLUMN_NAME constant at the same position.
 */
package com.htc.consts;

import android.net.Uri;

public class NotificationFlashLightConsts {
	public static final String AUTHORITY = "com.htc.provider.settings";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	public static final String TABLE_NAME = "";
	public static final String PATH = "";
	public static final int ALL_DATA_CODE = 1;

	/**
	 * Index i is the type of COLUMN_NAME ordinal i: seven boolean flag columns, then their seven
	 * INTEGER color columns, so reordering either list breaks the match.
	 */
	public static String[] COLUMN_TYPE = { "boolean", "boolean", "boolean",
			"boolean", "boolean", "boolean", "boolean", "INTEGER", "INTEGER",
			"INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER" };

	public enum COLUMN_NAME {
		incoming_call, miss_call, sms, email, voice_mail, reminder, alarm, incoming_call_color, miss_call_color, sms_color, email_color, voice_mail_color, reminder_color, alarm_color
	}
}
