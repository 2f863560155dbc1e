package com.htc.wrap.android.media;

import android.app.Activity;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;

public class HtcWrapRingtoneManager extends RingtoneManager {
	
	public HtcWrapRingtoneManager(Activity activity) {
		super(activity);
	}

	public HtcWrapRingtoneManager(Context context){
        super(context);
    }

	/**
	 * This is the same string as the platform's RingtoneManager.ACTION_RINGTONE_PICKER, so it
	 * starts the same picker; only the constant's name differs.
	 */
	public static final String ACTION_HTC_RINGTONE_PICKER =
		"android.intent.action.RINGTONE_PICKER";

	public static void setActualDefaultRingtoneUri(Context context, int type,
			Uri ringtoneUri, String settingName) {
		if (settingName == null) {
			RingtoneManager.setActualDefaultRingtoneUri(context, type, ringtoneUri);
			return;
		}
		Settings.System.putString(context.getContentResolver(), settingName,
				ringtoneUri != null ? ringtoneUri.toString() : null);
	}
	
	/**
	 * Gets the actual default ringtone.
	 * 
	 * @param context A context used for querying.
	 * @param type The ringtone type whose actual default should be returned.
	 * @param settingName A string name to get default ringtone from setting database
	 * @return A Uri pointing to the actual default ringtone of the given type.
	 */
	public static Uri getActualDefaultRingtoneUri(Context context, int type, String settingName) {
		if (settingName == null) {
			return RingtoneManager.getActualDefaultRingtoneUri(context, type);
		}
		String uriString = Settings.System.getString(context.getContentResolver(), settingName);
		return uriString != null ? Uri.parse(uriString) : null;
	}
	
	/**
	 * The result may be null. The stream type is applied only to a loaded ringtone, so callers
	 * must check the result before use.
	 */
	public static Ringtone getRingtone(Context context, Uri ringtoneUri, int streamType) {
		Ringtone ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
		// getRingtone returns null when the ringtone cannot be loaded
		if (ringtone != null) {
			ringtone.setStreamType(streamType);
		}
		return ringtone;
	}

}
