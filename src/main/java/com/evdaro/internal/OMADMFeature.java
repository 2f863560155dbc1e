/*
 * Asks a content provider for the device lock state by querying its function URI with the name
 * "checkLockState" as the projection, then parsing the first column of the first row as an
 * integer. Every guard or failure path returns -1, including a false project flag, a null context
 * or resolver, a missing or empty cursor, bad text or any exception.
 */
package com.evdaro.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class OMADMFeature {
	private Context mContext = null;
    /**
     * Queried with a function name in the projection, so the reply comes back as cursor data
     * rather than a table row.
     */
    private static Uri CONTENT_URI_EXPORT_FUN  = Uri.parse("content://com.htc.omadm.ext/function");

    /**
     * Callers cannot tell this failure value from a provider that itself reports -1.
     */
    private static final int INVALID_INT_RESULT = -1;
    private static final String TAG = "OMADMFeature";

	public OMADMFeature(Context context) {
		mContext = context;
	}
	
	public int checkLockState() {
		if (SystemProperties.IS_NOT_SPC_PROJECT) {
			Log.d(TAG, "getFunction, this is not the Sprint project");
	        return INVALID_INT_RESULT;
	    }
		
		if (mContext == null) {
			Log.w(TAG, "getFunction, mContext is null");
	        return INVALID_INT_RESULT;
		}
		
		ContentResolver contentResolver = mContext.getContentResolver();
		if (contentResolver == null) {
			Log.w(TAG, "getFunction, contentResolver is null");
	        return INVALID_INT_RESULT;
		}
		
		Cursor cursor = null;
        int result = INVALID_INT_RESULT;
        
        try {
            // The projection names the exported function to call on the provider
            String[] params = new String[1];
        	params[0] = "checkLockState";
        	
            cursor = contentResolver.query(CONTENT_URI_EXPORT_FUN, params, null, null, null);
            if(cursor == null) {
                Log.w(TAG, "getFunction, cursor is null");
                return result;
            }

            // An empty result set counts as failure, not as state 0.
            if(!cursor.moveToFirst()) {
                return result;
            }

            try {
                // Text "2" yields 2, while non-numeric or null text throws NumberFormatException
                // and leaves result at -1.
                result = Integer.parseInt(cursor.getString(0));
            } catch (NumberFormatException e) {
                Log.w(TAG, "getFunction, praseInt() fail");
            }
        } catch (Exception ex) {
            Log.e(TAG, "getFunction, Ex:" + ex.getMessage(), ex);
            return result;
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return result;      
	}	
}
