/*
 * Adapts a CdmaSmsEncoder for callers that use the HtcWrapCdmaSmsIdValue address types. Every
 * method hands its work to the single encoder created in the constructor, so all fill-in calls and
 * encodePdu on one wrapper act on that same encoder. Address-taking methods first translate the
 * wrapper's AddrNumberType into the encoder's enum through getCdmaSmsIdValue. Any IOException from
 * the encoder passes straight through to the caller.
 */
package com.htc.wrap.com.android.internal.telephony.cdma;

import com.android.internal.telephony.cdma.CdmaSmsEncoder;
import com.android.internal.telephony.cdma.CdmaSmsIdValue;

import java.io.IOException;

public class HtcWrapCdmaSmsEncoder {
    /**
     * Each wrapper owns its own encoder, which is never replaced after construction, so separate
     * wrappers never share encoder state.
     */
    private CdmaSmsEncoder cdmaEncoder;

    public HtcWrapCdmaSmsEncoder() {
        cdmaEncoder = new CdmaSmsEncoder();
    }
    
    /**
     * Maps each wrapper constant to the encoder constant with the same name, covering ten of them;
     * for example, TYPE_NATIONAL becomes CdmaSmsIdValue.AddrNumberType.TYPE_NATIONAL. A null aNT
     * throws a NullPointerException at the switch, because switching on a null enum does that in
     * Java.
     */
    private CdmaSmsIdValue.AddrNumberType getCdmaSmsIdValue(HtcWrapCdmaSmsIdValue.AddrNumberType aNT) {
        // This starting value is what gets returned for any wrapper constant that no case handles.
        CdmaSmsIdValue.AddrNumberType cdmaNT = CdmaSmsIdValue.AddrNumberType.TYPE_UNKNOWN;
        
        switch (aNT) {
        case TYPE_UNKNOWN:
            cdmaNT = CdmaSmsIdValue.AddrNumberType.TYPE_UNKNOWN;
            break;
        case TYPE_INTERNATIONAL:
            cdmaNT = CdmaSmsIdValue.AddrNumberType.TYPE_INTERNATIONAL;
            break;
        case TYPE_NATIONAL:
            cdmaNT = CdmaSmsIdValue.AddrNumberType.TYPE_NATIONAL;
            break;
        case TYPE_NETWORK_SPECIFIC:
            cdmaNT = CdmaSmsIdValue.AddrNumberType.TYPE_NETWORK_SPECIFIC;
            break;
        case TYPE_SUBSCRIBER:
            cdmaNT = CdmaSmsIdValue.AddrNumberType.TYPE_SUBSCRIBER;
            break;
        case TYPE_ABBREVIATED:
            cdmaNT = CdmaSmsIdValue.AddrNumberType.TYPE_ABBREVIATED;
            break;
        case TYPE_RESERVED:
            cdmaNT = CdmaSmsIdValue.AddrNumberType.TYPE_RESERVED;
            break;
        case TYPE_UNKNOWN_DATA_NETWORK:
            cdmaNT = CdmaSmsIdValue.AddrNumberType.TYPE_UNKNOWN_DATA_NETWORK;
            break;
        case TYPE_INTERNET_PROTOCOL:
            cdmaNT = CdmaSmsIdValue.AddrNumberType.TYPE_INTERNET_PROTOCOL;
            break;
        case TYPE_INTERNET_EMAIL_ADDRESS:
            cdmaNT = CdmaSmsIdValue.AddrNumberType.TYPE_INTERNET_EMAIL_ADDRESS;
            break;
        // A constant added to the wrapper enum without a matching case arrives here and silently
        // maps to TYPE_UNKNOWN.
        default:
            break;
        }
        return cdmaNT;
    }
    
    public void fillinTeleserviceParamLanguage(short lang) throws IOException {
        cdmaEncoder.fillinTeleserviceParamLanguage(lang);
    }
    
    public void fillinTeleserviceParamPriority(byte pri) throws IOException {
        cdmaEncoder.fillinTeleserviceParamPriority(pri);
    }

    /**
     * Only the number type is translated; plan and number go to the encoder unchanged.
     */
    public void fillinTeleserviceParamCallBack(HtcWrapCdmaSmsIdValue.AddrNumberType aNT, byte plan, byte[] number) throws IOException {
        cdmaEncoder.fillinTeleserviceParamCallBack(getCdmaSmsIdValue(aNT), plan, number);
    }

    public void fillinTeleserviceParamAbsoluteValidity(short[] days) throws IOException {
        cdmaEncoder.fillinTeleserviceParamAbsoluteValidity(days);
    }

    public void fillinTeleserviceParamMessageID(short msgID) throws IOException {
        cdmaEncoder.fillinTeleserviceParamMessageID(msgID);
    }
    
    public void fillinTeleserviceParamUserData(byte encoding, byte[] data, byte[] header) throws IOException {
        cdmaEncoder.fillinTeleserviceParamUserData(encoding, data, header);
    }
    
    /**
     * This uses the same translation as the callback and destination address methods, so all three
     * map a number type identically.
     */
    public void fillinTransportParamOrigAddress(HtcWrapCdmaSmsIdValue.AddrNumberType aNT, byte plan, byte[] number) throws IOException {
        cdmaEncoder.fillinTransportParamOrigAddress(getCdmaSmsIdValue(aNT), plan, number);
    }
    
    
    
    public void fillinTransportParamDestAddress(HtcWrapCdmaSmsIdValue.AddrNumberType aNT, byte plan, byte[] number) throws IOException {
        cdmaEncoder.fillinTransportParamDestAddress(getCdmaSmsIdValue(aNT), plan, number);
    }
    
    public void fillinTransportParamBearerReplyOption(byte replyOption) throws IOException {
        cdmaEncoder.fillinTransportParamBearerReplyOption(replyOption);
    }
    
    /**
     * Both arguments are forwarded unchanged, and the returned bytes are whatever the encoder
     * produces.
     */
    public byte[] encodePdu(int keepThreadIndicator, byte privateClient) throws IOException {
        return cdmaEncoder.encodePdu(keepThreadIndicator, privateClient);
    }
}
