/*
 * Static helpers that read or set per-call data on a Connection. The dial string and the CNAP name
 * and presentation come straight from Connection. CCWT, the previous state, user data,
 * call-details extras and the call-log flag go through ConnectionVendor, which receives the
 * Connection as its first argument.
 */
package com.htc.wrap.com.android.internal.telephony;

import com.android.internal.telephony.Call;
import com.android.internal.telephony.Connection;
import com.android.internal.telephony.ConnectionVendor;

public class HtcWrapConnection {
    public static String getDialString(Connection instance) {
        return instance.getOrigDialString();
    }
    
    public static boolean getCCWT(Connection instance){
    	return ConnectionVendor.getCCWT(instance);
    }

    public static Call.State htcGetPreviousStateBeforeDisconnected(Connection instance){
    	return ConnectionVendor.htcGetPreviousStateBeforeDisconnected(instance);
    }

    public static String getCnapName(Connection instance){
    	return instance.getCnapName();
    }

    public static int getCnapNamePresentation(Connection instance){
    	return instance.getCnapNamePresentation();
    }

    public static int getRawDisonnectCause(Connection instance){
    	return 0;
    }

    public static int getRawDisconnectCause(Connection instance){
    	return 0;
    }
    
    /**
     * Hands key and obj to ConnectionVendor.addUserData and returns that call's result unchanged;
     * getUserData passes the same kind of string key to ConnectionVendor.
     */
    public static Object addUserData(Connection instance, String key, Object obj){
    	return ConnectionVendor.addUserData(instance, key, obj);
    }

    public static Object getUserData(Connection instance, String key){
    	return ConnectionVendor.getUserData(instance, key);
    }

    public static String[] getCallDetailsExtras(Connection instance){
    	return ConnectionVendor.getCallDetailsExtras(instance);
    }

    public static void setHasUpdatedCallLog(Connection instance, boolean hasUpdated){
    	ConnectionVendor.setHasUpdatedCallLog(instance, hasUpdated);
    }

    public static boolean getHasUpdatedCallLog(Connection instance){
    	return ConnectionVendor.getHasUpdatedCallLog(instance);
    }

    /**
     * Declared as an instance method, so it needs an HtcWrapConnection object, even though it
     * reads no field and only delegates to ConnectionVendor.
     */
    public String getCallDetailsExtraValueByKey(Connection instance, String key){
    	return ConnectionVendor.getCallDetailsExtraValueByKey(instance, key);
    }
}
