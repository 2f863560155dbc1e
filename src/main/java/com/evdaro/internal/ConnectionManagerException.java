/*
 * Checked exception whose constructor logs its message at verbose level unless
 * SystemProperties.IS_NOT_SPC_PROJECT is true.
 */
package com.evdaro.internal;

import android.util.Log;

public class ConnectionManagerException extends Exception {
	private static final long srialVersionUID = 2;
	private String TAG = "ConnectionManagerException";
	
	public ConnectionManagerException(String s) {
		if (SystemProperties.IS_NOT_SPC_PROJECT) return;
		
		Log.v(TAG, s) ;
		
	}
}
