/*
 * Forwards secure-element calls to the INfcAdapterExtras interface, obtained once from the default
 * NfcAdapter in the constructor. When no adapter or no interface is available, ex stays null, and
 * each method logs a warning and returns null instead of a Bundle. RemoteException from the
 * service is passed on to the caller.
 */
package com.htc.wrap.android.nfc;

import android.content.Context;
import android.nfc.INfcAdapterExtras;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.Method;

/** @hide */
public class HtcWrapNfcAdapterExtras {

    /**
     * Null when NFC or the extras interface is unavailable; it is never reassigned after
     * construction.
     */
    private INfcAdapterExtras ex;
    static final String TAG = "NFC";


    /** @hide **/
    public HtcWrapNfcAdapterExtras(Context context) {
    	NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(context); 
        if(mAdapter == null){
        	Log.w(TAG, "HtcWrapNfcAdapterExtras: NfcAdapter is not available.");
        	Log.w(TAG, "HtcWrapNfcAdapterExtras: INfcAdapterExtras is null");
        	ex = null;
        }
        else{
        	ex = mAdapter.getNfcAdapterExtrasInterface();
	        if (ex == null) {
	        	Log.w(TAG, "HtcWrapNfcAdapterExtras: INfcAdapterExtras is null");
	        }
        }
    }
    
    public Bundle open(String p, IBinder b) 
    		throws RemoteException {
    	if(ex == null){
    		Log.w(TAG, "HtcWrapNfcAdapterExtras.open(): INfcAdapterExtras is null");
			return null;
    	} else {
    	    return ex.open(p,b);
    	}
    }

    public Bundle close(String p, IBinder b) 
    		throws RemoteException {
    	if(ex == null){
    		Log.w(TAG, "HtcWrapNfcAdapterExtras.close(): INfcAdapterExtras is null");
			return null;
    	} else {
    	    return ex.close(p,b);
    	}
    }
    
    public Bundle transceive(String p, byte[] b) 
    		throws RemoteException {
    	if(ex == null){
    		Log.w(TAG, "HtcWrapNfcAdapterExtras.transceive(): INfcAdapterExtras is null");
			return null;
    	} else {
    	    return ex.transceive(p,b);
    	}
    }
    
    public Bundle getSecureElementUid(String p) 
    		throws RemoteException {
    	
    	if(ex == null){
    		Log.w(TAG, "HtcWrapNfcAdapterExtras.getSecureElementUid(): INfcAdapterExtras is null");
			return null;
    	} else {
    		Bundle result = null;
	        Class<?>[] argsCls = new Class<?>[] {String.class};
	        Object[] argsObj     = new Object[] {p};
	        
	        try {
	            // getMethod searches the public methods of ex's runtime class, inherited ones
	            // included, so the call works only when that class provides this method; otherwise
	            // the exception is logged.
	            Method meth = ex.getClass().getMethod("getSecureElementUid", argsCls);
	            result = (Bundle) meth.invoke(ex, argsObj);
	        } catch (Exception e) {
	            Log.d(TAG, "getSecureElementUid: Exception caught.", e);
	        }
	        
    	    // Null here means either a failed reflective call or a null reply; the caller cannot
    	    // tell which from the result.
    	    return result;
    	}
    }
    
    
    
    
}
