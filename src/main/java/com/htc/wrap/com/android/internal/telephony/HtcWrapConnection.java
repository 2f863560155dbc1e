package com.htc.wrap.com.android.internal.telephony;

import com.android.internal.telephony.Call;
import com.android.internal.telephony.Connection;

/**
 * Static helpers that forward to a Connection. A null connection throws NullPointerException in
 * every forwarding method.
 */
public class HtcWrapConnection {
    public static String getDialString(Connection instance) {
        String result = instance.getDialString();
        return result;
    }
    
    public static boolean getCCWT(Connection instance){
    	return instance.getCCWT();
    }

    public static Call.State htcGetPreviousStateBeforeDisconnected(Connection instance){
    	return instance.htcGetPreviousStateBeforeDisconnected();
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
    
    public static Object addUserData(Connection instance, String key, Object obj){
    	return instance.addUserData(key, obj);
    }

    public static Object getUserData(Connection instance, String key){
    	return instance.getUserData(key);
    }

    public static String[] getCallDetailsExtras(Connection instance){
    	return instance.getCallDetailsExtras();
    }

    public static void setHasUpdatedCallLog(Connection instance, boolean hasUpdated){
    	instance.setHasUpdatedCallLog(hasUpdated);
    }

    public static boolean getHasUpdatedCallLog(Connection instance){
    	return instance.getHasUpdatedCallLog();
    }

    /**
     * This is an instance method, unlike the others here, so callers need a HtcWrapConnection
     * object as well as the Connection.
     */
    public String getCallDetailsExtraValueByKey(Connection instance, String key){
    	return instance.getCallDetailsExtraValueByKey(key);
    }
}
