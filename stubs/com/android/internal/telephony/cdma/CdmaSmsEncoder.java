/*
 * Stand-in for the maker's CDMA SMS PDU encoder com.android.internal.telephony.cdma.CdmaSmsEncoder
 * (which Android 15 lacks). The maker's PDU layout is not known here: the parameters are accepted
 * and the encoded PDU is empty.
 */
package com.android.internal.telephony.cdma;

import java.io.IOException;

public class CdmaSmsEncoder {
    public void fillinTeleserviceParamLanguage(short lang) throws IOException {
    }

    public void fillinTeleserviceParamPriority(byte pri) throws IOException {
    }

    public void fillinTeleserviceParamCallBack(CdmaSmsIdValue.AddrNumberType type, byte plan, byte[] number)
            throws IOException {
    }

    public void fillinTeleserviceParamAbsoluteValidity(short[] days) throws IOException {
    }

    public void fillinTeleserviceParamMessageID(short msgID) throws IOException {
    }

    public void fillinTeleserviceParamUserData(byte encoding, byte[] data, byte[] header) throws IOException {
    }

    public void fillinTransportParamOrigAddress(CdmaSmsIdValue.AddrNumberType type, byte plan, byte[] number)
            throws IOException {
    }

    public void fillinTransportParamDestAddress(CdmaSmsIdValue.AddrNumberType type, byte plan, byte[] number)
            throws IOException {
    }

    public void fillinTransportParamBearerReplyOption(byte replyOption) throws IOException {
    }

    public byte[] encodePdu(int keepThreadIndicator, byte privateClient) throws IOException {
        return new byte[0];
    }
}
