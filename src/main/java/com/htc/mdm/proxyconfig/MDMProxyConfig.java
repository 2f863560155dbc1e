/*
 * Changes the proxy of the preferred APN row and the APN lock flag through the telephony carriers
 * content provider. Both public setters first confirm by reflection that the vendor phase-2 MDM
 * API exists, then require a non-null context and the caller's permission, and only then issue a
 * ContentResolver update. setProxyServer finds the preferred APN's _id and updates that single
 * carriers row, while setProxySettingRestricted writes the lock flag to the lockapn path. Failures
 * are logged rather than thrown.
 */
package com.htc.mdm.proxyconfig;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Sets the proxy of the preferred APN and the lock state of the APN proxy settings.
 */
public class MDMProxyConfig {
    private static boolean DBG = HtcBuildFlag.Htc_DEBUG_flag;

    private static final String TAG = "MDMProxyConfig";
    
    private static final String MDM_PERMISSSION = "android.permission.ACCESS_HTC_MDM_API";
      
    private static final String COLUMN_APNLOCKSTATE_ID = "apn_lock_state";
    private static final String COLUMN_PROXY = "proxy";

    /**
     * Single carrier rows are addressed by appending an _id to this URI; lockapn and preferapn are
     * separate paths on the same provider.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://telephony/carriers");
    private static final Uri LOCK_APN_URI = Uri.parse("content://telephony/carriers/lockapn");
    private static final Uri PREFERAPN_URI = Uri.parse("content://telephony/carriers/preferapn");
    
    private Context mContext = null;

    public MDMProxyConfig(final Context context) {
        mContext = context;
    }

    /**
     * Returns the _id in the carriers table, or null if none set.
     */
    private String getPreferredApnId() {
        String apnId = null;      
        // Only the _id column is requested, and only the first row is read.
        Cursor myCursor = mContext.getContentResolver().query(PREFERAPN_URI, new String[] {
            "_id"
        }, null, null, null);
        if (myCursor != null) {
            // A new cursor sits before its first row, so it must be moved before reading. A null
            // or empty cursor leaves apnId null, and setProxyServer then skips its update.
            if (myCursor.getCount() > 0) {
                myCursor.moveToFirst();
                apnId = myCursor.getString(0);
            }

            myCursor.close();
        }
        
        if(DBG)Log.d(TAG,"getPreferredApnId:"+apnId);
        return apnId;
    }

    private boolean isMDMSupported() {

        // DevicePolicyManagerVendor.isMDMAPIPhase2Supported() is looked up by reflection
        boolean status = false;
        try {
            // Reflection lets this run on builds without the vendor class. Any lookup or invoke
            // failure is treated as "not supported".
            Class DevicePolicyManagerClass = Class.forName("android.app.admin.DevicePolicyManagerVendor");
            Method method = DevicePolicyManagerClass.getDeclaredMethod("isMDMAPIPhase2Supported", (Class[])null);
            // The method is static, so it is invoked with a null receiver, and its Boolean result
            // is unboxed.
            status = (Boolean) method.invoke(null, (Object[])null);
        } catch (ClassNotFoundException e) {
            status = false;
            if(DBG)Log.d(TAG,"isMDMSupported ClassNotFoundException",e);
        } catch (NoSuchMethodException e) {
            status = false;
            if(DBG)Log.d(TAG,"isMDMSupported NoSuchMethodException",e);
        } catch (IllegalArgumentException e) {
            status = false;
            if(DBG)Log.d(TAG,"isMDMSupported IllegalArgumentException",e);
        } catch (IllegalAccessException e) {
            status = false;
            if(DBG)Log.d(TAG,"isMDMSupported IllegalAccessException",e);
        } catch (InvocationTargetException e) {
            status = false;
            if(DBG)Log.d(TAG,"isMDMSupported InvocationTargetException",e);
        }
        if(DBG)Log.d(TAG,"isMDMSupported:"+status);

        return status;
    }

    /*
     * Set the proxy server of the preferred APN
     * @return row count on success, -1 on error
     */
    public int setProxyServer(String proxy) {
        // not supported
        if (!isMDMSupported()) {
            // -1 is returned both for "not supported" and for every error path below. The count
            // stays -1 when the context is null, permission is denied, there is no preferred APN,
            // or the provider throws.
            return -1;
        }

        int count = -1;
        
        if(mContext == null){
          Log.e(TAG, "setProxyServer: mContext null");
        } else if (mContext.checkCallingOrSelfPermission("com.htc.framework.permission.ACCESS_HTC_MDM_API") != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG,"setProxyServer: PERMISSION_DENIED");
        } else {
            String carrierId = getPreferredApnId();

            if (carrierId != null) {
                try {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_PROXY, proxy);
                    Uri uri = Uri.withAppendedPath(CONTENT_URI,  carrierId);
                    // The update returns the number of rows changed, which is 0 when the id
                    // matches no row.
                    count = mContext.getContentResolver().update(uri, values, null, null);
                } catch (UnsupportedOperationException e) {
                    Log.e(TAG, "setProxyServer UnsupportedOperationException", e);
                }
            }
        }

        if(DBG)Log.d(TAG,"setProxyServer: "+ proxy +", count=" + count);
        return count;

    }

    /*
     * Set whether or not the proxy setting of all APN is locked.
     * All errors will make this method do nothing and return
     */
    public void setProxySettingRestricted(boolean restricted) {
        // not supported
        if (!isMDMSupported()) {
            return;
        }
        
        if(mContext == null){
          Log.e(TAG, "setProxySettingRestricted: mContext null");
          return ;
        }

        if (mContext.checkCallingOrSelfPermission("com.htc.framework.permission.ACCESS_HTC_MDM_API") != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG,"setProxySettingRestricted: PERMISSION_DENIED");
            return;
        }

        if(DBG)Log.d(TAG,"setProxySettingRestricted: "+restricted);
        
        ContentValues values = new ContentValues();
      
        // The lock state is stored as an integer: 1 when restricted, 0 otherwise.
        values.put(COLUMN_APNLOCKSTATE_ID, restricted ? 1 : 0);

        try {
            // The update's row count is ignored, so the caller gets no sign of whether the lock
            // was written.
            mContext.getContentResolver().update(LOCK_APN_URI, values, null, null);
        } catch (UnsupportedOperationException e) {
            Log.e(TAG, "setProxySettingRestricted UnsupportedOperationException", e);
        }
    }

}
