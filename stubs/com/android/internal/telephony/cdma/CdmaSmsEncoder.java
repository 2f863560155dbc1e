/*
 * Stand-in for the maker's CDMA SMS PDU encoder com.android.internal.telephony.cdma.CdmaSmsEncoder
 * (which Android 15 lacks). The parameters filled in are kept, and encodePdu writes them as a
 * point-to-point SMS transport layer message of 3GPP2 C.S0015: the message type, then parameter
 * records (id, length, value) for the teleservice (WMT, or WEMT with a user data header), the
 * originating and destination addresses (8-bit characters with their number type and plan), the
 * bearer reply option and the bearer data. The teleservice parameters (message id, user data,
 * callback number, priority, language) are a SUBMIT message's bearer data encoded by the
 * platform's BearerData.encode. For a user data encoding BearerData refuses (IA5, Korean, Latin/Hebrew,
 * Latin, IS-91, GSM DCS; octet or Shift-JIS with a header) the rest is encoded without the user data
 * (the message identifier's header indicator set when a header is given) and the user data subparameter
 * is written here: the encoding, the message type 0 for IS-91 and GSM DCS, the number of fields, then
 * the header (with its length octet) and the caller's bytes, 8 bits a field (7 for IA5). The absolute
 * validity period (year, month, day, hours, minutes, seconds), which BearerData does not encode, is
 * appended as its subparameter. encodePdu's keepThreadIndicator and privateClient have no field in
 * that format and are not encoded.
 */
package com.android.internal.telephony.cdma;

import com.android.internal.telephony.SmsHeader;
import com.android.internal.telephony.cdma.sms.BearerData;
import com.android.internal.telephony.cdma.sms.CdmaSmsAddress;
import com.android.internal.telephony.cdma.sms.SmsEnvelope;
import com.android.internal.telephony.cdma.sms.UserData;
import com.android.internal.util.BitwiseOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CdmaSmsEncoder {
    // C.S0015 number type of each AddrNumberType; the last three are data network types
    private static final int[] NUMBER_TYPES = {0, 1, 2, 3, 4, 6, 7, 0, 1, 2};

    private final BearerData mBearerData = new BearerData();
    private byte[] mValidity;
    private byte[] mOrigAddress;
    private byte[] mDestAddress;
    private int mReplySeq = -1;

    public void fillinTeleserviceParamLanguage(short lang) throws IOException {
        mBearerData.languageIndicatorSet = true;
        mBearerData.language = lang;
    }

    public void fillinTeleserviceParamPriority(byte pri) throws IOException {
        mBearerData.priorityIndicatorSet = true;
        mBearerData.priority = pri;
    }

    public void fillinTeleserviceParamCallBack(CdmaSmsIdValue.AddrNumberType type, byte plan, byte[] number)
            throws IOException {
        CdmaSmsAddress callback = new CdmaSmsAddress();
        callback.digitMode = CdmaSmsAddress.DIGIT_MODE_8BIT_CHAR;
        callback.ton = NUMBER_TYPES[type.ordinal()];
        callback.numberPlan = plan;
        callback.address = new String(number, StandardCharsets.US_ASCII);
        callback.numberOfDigits = number.length;
        mBearerData.callbackNumber = callback;
    }

    public void fillinTeleserviceParamAbsoluteValidity(short[] days) throws IOException {
        // subparameter 4, six BCD octets
        mValidity = new byte[8];
        mValidity[0] = 4;
        mValidity[1] = 6;
        for (int i = 0; i < 6; i++) {
            mValidity[2 + i] = (byte) (days[i] % 100 / 10 << 4 | days[i] % 10);
        }
    }

    public void fillinTeleserviceParamMessageID(short msgID) throws IOException {
        mBearerData.messageId = msgID & 0xffff;
    }

    public void fillinTeleserviceParamUserData(byte encoding, byte[] data, byte[] header) throws IOException {
        UserData userData = new UserData();
        userData.msgEncoding = encoding;
        userData.msgEncodingSet = true;
        userData.payload = data;
        userData.payloadStr = new String(data, encoding == UserData.ENCODING_UNICODE_16 ? StandardCharsets.UTF_16BE
                : encoding == UserData.ENCODING_SHIFT_JIS ? Charset.forName("Shift_JIS") : StandardCharsets.ISO_8859_1);
        if (header != null) userData.userDataHeader = SmsHeader.fromByteArray(header);
        mBearerData.userData = userData;
    }

    public void fillinTransportParamOrigAddress(CdmaSmsIdValue.AddrNumberType type, byte plan, byte[] number)
            throws IOException {
        mOrigAddress = address(type, plan, number);
    }

    public void fillinTransportParamDestAddress(CdmaSmsIdValue.AddrNumberType type, byte plan, byte[] number)
            throws IOException {
        mDestAddress = address(type, plan, number);
    }

    public void fillinTransportParamBearerReplyOption(byte replyOption) throws IOException {
        mReplySeq = replyOption & 0x3f;
    }

    public byte[] encodePdu(int keepThreadIndicator, byte privateClient) throws IOException {
        mBearerData.messageType = BearerData.MESSAGE_TYPE_SUBMIT;
        byte[] encoded = BearerData.encode(mBearerData);
        UserData userData = mBearerData.userData;
        byte[] ownUserData = encoded == null && userData != null ? userData(userData) : new byte[0];
        if (ownUserData.length > 0) { // an encoding BearerData refuses: the rest encoded without it, its header kept
            mBearerData.userData = null;
            encoded = BearerData.encode(mBearerData);
            mBearerData.userData = userData;
            mBearerData.hasUserDataHeader = userData.userDataHeader != null;
            if (encoded != null && mBearerData.hasUserDataHeader) encoded[4] |= 8; // message identifier's HEADER_IND
        }
        if (encoded == null) throw new IOException("bearer data cannot be encoded");
        ByteArrayOutputStream bearerData = new ByteArrayOutputStream();
        bearerData.write(encoded);
        bearerData.write(ownUserData);
        if (mValidity != null) bearerData.write(mValidity);

        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(SmsEnvelope.MESSAGE_TYPE_POINT_TO_POINT);
        int teleservice = mBearerData.hasUserDataHeader ? SmsEnvelope.TELESERVICE_WEMT : SmsEnvelope.TELESERVICE_WMT;
        parameter(pdu, 0, new byte[] {(byte) (teleservice >> 8), (byte) teleservice});
        if (mOrigAddress != null) parameter(pdu, 2, mOrigAddress);
        if (mDestAddress != null) parameter(pdu, 4, mDestAddress);
        if (mReplySeq >= 0) parameter(pdu, 6, new byte[] {(byte) (mReplySeq << 2)});
        parameter(pdu, 8, bearerData.toByteArray());
        return pdu.toByteArray();
    }

    private static void parameter(ByteArrayOutputStream pdu, int id, byte[] value) {
        pdu.write(id);
        pdu.write(value.length);
        pdu.write(value, 0, value.length);
    }

    // C.S0015-B 4.5.2 user data: MSG_ENCODING, MESSAGE_TYPE (IS-91, GSM DCS), NUM_FIELDS, then the header
    // (with its length octet, padded to whole fields) and the caller's bytes, a field each (7 bits for IA5, else 8)
    private static byte[] userData(UserData userData) throws IOException {
        int width = userData.msgEncoding == UserData.ENCODING_IA5 ? 7 : 8;
        byte[] header = userData.userDataHeader == null ? new byte[0] : SmsHeader.toByteArray(userData.userDataHeader);
        int headerBits = userData.userDataHeader == null ? 0 : 8 + header.length * 8; // with its length octet
        int headerFields = (headerBits + width - 1) / width;
        boolean typed = userData.msgEncoding == UserData.ENCODING_IS91_EXTENDED_PROTOCOL
                || userData.msgEncoding == UserData.ENCODING_GSM_DCS;
        int bits = 13 + (typed ? 8 : 0) + (headerFields + userData.payload.length) * width;
        BitwiseOutputStream out = new BitwiseOutputStream(2 + (bits + 7) / 8);
        try {
            out.write(8, 1); // SUBPARAM_USER_DATA
            out.write(8, (bits + 7) / 8);
            out.write(5, userData.msgEncoding);
            if (typed) out.write(8, userData.msgType);
            out.write(8, headerFields + userData.payload.length);
            if (headerBits > 0) out.write(8, header.length);
            out.writeByteArray(header.length * 8, header);
            out.skip(headerFields * width - headerBits);
            for (byte b : userData.payload) out.write(width, b);
        } catch (BitwiseOutputStream.AccessException e) {
            throw new IOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] address(CdmaSmsIdValue.AddrNumberType type, byte plan, byte[] number) throws IOException {
        boolean dataNetwork = type.ordinal() >= CdmaSmsIdValue.AddrNumberType.TYPE_UNKNOWN_DATA_NETWORK.ordinal();
        BitwiseOutputStream out = new BitwiseOutputStream(3 + number.length);
        try {
            out.write(1, 1); // DIGIT_MODE: 8-bit characters
            out.write(1, dataNetwork ? 1 : 0); // NUMBER_MODE
            out.write(3, NUMBER_TYPES[type.ordinal()]);
            if (!dataNetwork) out.write(4, plan);
            out.write(8, number.length);
            out.writeByteArray(8 * number.length, number);
        } catch (BitwiseOutputStream.AccessException e) {
            throw new IOException(e);
        }
        return out.toByteArray();
    }
}
