/*
 * Locks or unlocks NFC for MDM callers by forwarding a boolean to the NFC system service binder.
 * The constructor looks up the "nfc" service once, and setNfcRestricted reuses that binder,
 * replacing it only after a RemoteException. The result of the vendor lock call is returned, or
 * false when the context or binder is null or every attempt fails.
 */
package com.htc.mdm.nfc;

import android.content.Context;
import android.nfc.INfcAdapter;
import android.nfc.INfcAdapterVendor;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;

public class MDMNfc {
    private static final String TAG = "MDMNfc";
    private static final String MDM_PERM = "com.htc.framework.permission.ACCESS_HTC_MDM_API";
    private static final String MDM_PERM_ERROR = "ACCESS_HTC_MDM_API permission required";
    private static boolean DBG = HtcBuildFlag.Htc_DEBUG_flag;
    
    private Context mContext = null;
    private INfcAdapter infcadpater;
    
    public MDMNfc(Context context) {
        mContext = context;
        infcadpater = INfcAdapter.Stub.asInterface(ServiceManager.checkService("nfc"));
    }
    
    public boolean setNfcRestricted(boolean restricted) {
        if (mContext == null) {
            Log.e(TAG, "setNfcRestricted: mContext is null");
            return false;
        }
        // This throws SecurityException instead of returning false, unlike the null checks around
        // it.
        mContext.enforceCallingOrSelfPermission(MDM_PERM, MDM_PERM_ERROR);
        
        if (infcadpater == null) {
            Log.e(TAG, "setNfcRestricted: INfcAdapter is null");
            return false;
        }
        
        if (DBG) Log.d(TAG, "setNfcRestricted: " + restricted);
        
        // Up to three attempts are made: for example, two RemoteExceptions followed by a success
        // return the third call's result, while three failures fall through to false.
        int retry = 3;
        for (int i = 1; i <= retry; i++) {
            try {
                return INfcAdapterVendor.lockNfc(infcadpater, restricted);
            } catch (RemoteException e) {
                // the service may have restarted; look it up again before retrying
                infcadpater = INfcAdapter.Stub.asInterface(ServiceManager
                        .checkService("nfc"));
                Log.e(TAG, "setNfcRestricted: RemoteException" + e + ", retry: " + i);
            }
        }
        return false;
    } 
}
