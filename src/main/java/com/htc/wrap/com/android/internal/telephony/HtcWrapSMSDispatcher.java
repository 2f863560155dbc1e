/*
 * Looks up the "isms" service and returns ISmsVendor.isCdmaMo for it. It returns false when the
 * service is not found or when the remote call throws RemoteException.
 */
package com.htc.wrap.com.android.internal.telephony;

import android.os.RemoteException;
import android.os.ServiceManager;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ISmsVendor;

public class HtcWrapSMSDispatcher {

    public static boolean isCdmaMo() {
	ISms smsc;
	try {
	    smsc = ISms.Stub.asInterface(ServiceManager.getService("isms"));
            return smsc != null ? ISmsVendor.isCdmaMo(smsc) : false;
	} catch (RemoteException e) {
            return false;
        }
    }
}
