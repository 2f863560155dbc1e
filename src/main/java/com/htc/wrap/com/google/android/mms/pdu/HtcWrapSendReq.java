/*
 * Subclass of SendReq that keeps its two constructors unchanged and adds static helpers to read
 * and write the From header of any SendReq instance, not only this subclass.
 */
package com.htc.wrap.com.google.android.mms.pdu;

import com.google.android.mms.InvalidHeaderValueException;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.SendReq;

/**
 * Wrapper class for SendReq
 */
public class HtcWrapSendReq extends SendReq {
    //use empty (default) constructor of SendReq
    public HtcWrapSendReq() {
        super();
    }

    public HtcWrapSendReq(byte[] contentType, EncodedStringValue from, int mmsVersion,
            byte[] transactionId) throws InvalidHeaderValueException {
        // Passes any InvalidHeaderValueException from the SendReq constructor through to the
        // caller.
        super(contentType, from, mmsVersion, transactionId);
    }

    public static EncodedStringValue getFrom(SendReq sendreq){
        return sendreq.getFrom();
    }

    public static void setFrom(SendReq sendreq, EncodedStringValue encodedstringvalue){
        sendreq.setFrom(encodedstringvalue);
    }

}
