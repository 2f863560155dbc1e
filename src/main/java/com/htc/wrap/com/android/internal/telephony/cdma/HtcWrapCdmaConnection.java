/*
 * Gives static access to members of a CdmaConnection, with each method taking the connection as
 * its first argument. Most methods forward the call and its arguments unchanged and return the
 * connection's own result. Three of them return a fixed value without touching the connection. The
 * forwarding methods dereference con, so a null connection ends in a NullPointerException.
 */
package com.htc.wrap.com.android.internal.telephony.cdma;

import android.content.Context;

import com.android.internal.telephony.cdma.CdmaCall;
import com.android.internal.telephony.cdma.CdmaCallTracker;
import com.android.internal.telephony.cdma.CdmaCallWaitingNotification;
import com.android.internal.telephony.cdma.CdmaConnection;

public class HtcWrapCdmaConnection {
    public static String getDialString(CdmaConnection con)
    {
        return con.getDialString();
    }
    /**
     * This returns 0 for every connection, and con is never read.
     */
    public static long getCallDurationMillis(CdmaConnection con)
    {
        return 0;// Not implemented yet
    }
    public static void onLineControlInfo(CdmaConnection con)
    {
        con.onLineControlInfo();
    }
    public static boolean isLineFwim(CdmaConnection con)
    {
        return con.isLineFwim();
    }
    /**
     * Like getCallDurationMillis, this gives the same 0 whatever connection is passed in.
     */
    public static long getFWIMTime(CdmaConnection con)
    {
        return 0;// Not implemented yet
    }
    public static boolean FWIMReceived(CdmaConnection con)
    {
        return false;// Not implemented yet
    }
    /**
     * The four extra arguments are passed on in the same order and are not checked first.
     */
    public static void update(CdmaConnection con, Context context, CdmaCallWaitingNotification waitingNotification, CdmaCallTracker ct, CdmaCall parent)
    {
        con.update(context, waitingNotification, ct, parent);
    }
    
	public static String htcGetRedirectingNumberAddress(CdmaConnection con) {
		return con.htcGetRedirectingNumberAddress();
	}
	public static String htcGetRedirectingNumberName(CdmaConnection con) {
		return con.htcGetRedirectingNumberName();
	}
	
	/**
	 * The spelling of the method name matches the connection's own method, so keep the two names
	 * in step.
	 */
	public static int getRawDisonnectCause(CdmaConnection con) {
	    return con.getRawDisonnectCause();
	}
}
