/*
 * Checked exception whose constructor logs its text at error level, unless IS_NOT_SPC_PROJECT is
 * set. The text is not passed to Exception, so getMessage does not carry it.
 */
package com.evdaro.internal;

import android.util.Log;

public class SystemPropertiesException extends Exception {
	public static final String SP_EXC_READABLE = "SystemProperty readable exception: not allow to read";
	public static final String SP_EXC_WRITABLE = "SystemProperty writable exception: not allow to write";
	private static final long serialVersionUID = 1L;
	private String TAG = "SystemPropertiesException";

	public SystemPropertiesException(String e) { 
		if ( SystemProperties.IS_NOT_SPC_PROJECT ) return;
		Log.e(TAG, e); 
	}
}
