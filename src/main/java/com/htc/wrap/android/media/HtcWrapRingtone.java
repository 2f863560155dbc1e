/*
 * Wraps Ringtone: static helpers call getUri and setLooping on any Ringtone passed in, and
 * instance methods re-expose the same superclass calls on the wrapper.
 */
package com.htc.wrap.android.media;

import android.content.Context;
import android.media.Ringtone;
import android.net.Uri;

public class HtcWrapRingtone extends Ringtone {

	/**
	 * Package-private, so only classes in this package can create an instance.
	 */
	HtcWrapRingtone(Context context) {
        super(context, false);
	}

	public static Uri getUri(Ringtone ringtone) {
		return ringtone.getUri();
	}
	
	/**
	 * Does nothing.
	 * 
	 * @param ringtone
	 * @param url the default ringtone Uri
	 */
	public static void setDefaultUri(Ringtone ringtone, Uri url) {
	}

	public static void setLooping(Ringtone ringtone, boolean looping) {
		ringtone.setLooping(looping);
	}
	
	public Uri getUri() {
		return super.getUri();
	}
	
	public void setLooping(boolean looping) {
		super.setLooping(looping);
	}
}
