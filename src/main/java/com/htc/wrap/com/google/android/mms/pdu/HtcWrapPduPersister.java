/*
 * Static forwarding helpers around PduPersister. Clearing and setting properties go to
 * PduPersisterVendor, while header updates and conversion between a String and bytes go to
 * PduPersister itself. getPduPersister returns the persister for a Context. The private
 * constructor keeps the class from being instantiated.
 */
package com.htc.wrap.com.google.android.mms.pdu;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.PduPersisterVendor;
import com.google.android.mms.pdu.SendReq;

public class HtcWrapPduPersister {
    //wrapper interface for functions in pdupersister, not
    //all function is included.

    //combine static and non-static into one wrapper class

    private HtcWrapPduPersister() {

    }

    public static void clearProperties(PduPersister pdupersister){
        PduPersisterVendor.clearProperties(pdupersister);
    }

    public static void setProperties(PduPersister pdupersister, Bundle bundle){
        PduPersisterVendor.setProperties(pdupersister, bundle);
    }

    public static void updateHeaders(PduPersister pdupersister, Uri uri, SendReq sendreq,
                                                                boolean flag){
        pdupersister.updateHeaders(uri, sendreq);
    }

    public static byte[] getBytes(String s) {
        return PduPersister.getBytes(s);
    }

    public static String toIsoString(byte[] abyte0) {
        return PduPersister.toIsoString(abyte0);
    }

    /**
     * Returns whatever PduPersister.getPduPersister gives for this Context; the wrapper keeps no
     * reference to it.
     */
    public static PduPersister getPduPersister(Context context){
        return PduPersister.getPduPersister(context);
    }

}
