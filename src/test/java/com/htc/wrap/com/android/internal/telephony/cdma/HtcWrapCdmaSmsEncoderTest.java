/*
 * Fills in a CDMA SMS through the encoder wrapper, encodes it to a PDU, and parses that PDU with
 * the platform's SmsMessage and BearerData. The first test reads back the teleservice,
 * destination, message id and user data. The second reads back the message id and Latin user data.
 * The read helper wraps the PDU in the record layout that createFromEfRecord expects, so the
 * parser treats it as a stored message.
 */
package com.htc.wrap.com.android.internal.telephony.cdma;

import static org.junit.Assert.assertEquals;

import com.android.internal.telephony.cdma.SmsMessage;
import com.android.internal.telephony.cdma.sms.BearerData;
import com.android.internal.telephony.cdma.sms.SmsEnvelope;
import com.android.internal.telephony.cdma.sms.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** A CDMA SMS PDU filled in through the wrapper reads back with the platform's parser. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapCdmaSmsEncoderTest {

    @Test
    public void pduCarriesTeleserviceDestinationAndBearerData() throws Exception {
        HtcWrapCdmaSmsEncoder encoder = new HtcWrapCdmaSmsEncoder();
        // A national-type destination with its digits given as ASCII bytes; the parser returns the
        // same digits as the recipient address.
        encoder.fillinTransportParamDestAddress(HtcWrapCdmaSmsIdValue.AddrNumberType.TYPE_NATIONAL, (byte) 1,
                "5551234".getBytes(StandardCharsets.US_ASCII));
        encoder.fillinTeleserviceParamMessageID((short) 42);
        encoder.fillinTeleserviceParamUserData((byte) UserData.ENCODING_7BIT_ASCII,
                "hello".getBytes(StandardCharsets.US_ASCII), null);
        SmsMessage message = read(encoder.encodePdu(0, (byte) 0));
        assertEquals(SmsEnvelope.TELESERVICE_WMT, message.getTeleService());
        assertEquals("5551234", message.getRecipientAddress());
        BearerData bearer = BearerData.decode(message.getEnvelopeBearerData());
        assertEquals(BearerData.MESSAGE_TYPE_SUBMIT, bearer.messageType);
        assertEquals(42, bearer.messageId);
        assertEquals("hello", bearer.userData.payloadStr);
    }

    @Test
    public void latinUserDataDecodesToItsBytes() throws Exception {
        HtcWrapCdmaSmsEncoder encoder = new HtcWrapCdmaSmsEncoder();
        encoder.fillinTeleserviceParamMessageID((short) 7);
        // ISO-8859-1 encodes é as one byte, and Latin user data decodes those bytes back to the
        // same four-character string.
        encoder.fillinTeleserviceParamUserData((byte) UserData.ENCODING_LATIN,
                "caf\u00e9".getBytes(StandardCharsets.ISO_8859_1), null);
        BearerData bearer = BearerData.decode(read(encoder.encodePdu(0, (byte) 0)).getEnvelopeBearerData());
        assertEquals(7, bearer.messageId);
        assertEquals(UserData.ENCODING_LATIN, bearer.userData.msgEncoding);
        assertEquals("caf\u00e9", bearer.userData.payloadStr);
    }

    /** The PDU as an SMS record the SIM keeps: status (read), length, then the transport layer message. */
    private static SmsMessage read(byte[] pdu) {
        // Two bytes are prepended, and the length takes one of them, so this layout only holds
        // PDUs of up to 255 bytes.
        byte[] record = new byte[pdu.length + 2];
        record[0] = 1;
        record[1] = (byte) pdu.length;
        System.arraycopy(pdu, 0, record, 2, pdu.length);
        // The 1 passed first is the record index.
        return SmsMessage.createFromEfRecord(1, record);
    }
}
