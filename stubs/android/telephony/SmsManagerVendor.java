/*
 * Stand-in for the maker's additions to android.telephony.SmsManager, which Android 15 lacks.
 * There is no SIM message store, broadcast SMS service table or raw PDU path here: reads return
 * nothing, copies fail with -1, and the remaining requests are accepted. The ICC phone type and
 * the broadcast and test broadcast filters are kept for their queries.
 */
package android.telephony;

import android.app.PendingIntent;
import android.os.Bundle;

import java.util.ArrayList;

public final class SmsManagerVendor {
    private static int sExtIccSmsPhoneType;
    private static int[] sBCSMS = new int[0];
    private static int[] sTestBCSMS = new int[0];

    private SmsManagerVendor() {
    }

    public static void sendMultipartDataMessage(SmsManager sm, String destinationAddress, String scAddress,
            short destinationPort, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents, Bundle header) {
    }

    public static void htcSendRawPdu(SmsManager sm, byte[] smsc, byte[] pdu, PendingIntent sentIntent,
            PendingIntent deliveryIntent, boolean storeInOutbox, boolean userUnderBroadcast) {
    }

    public static byte[] getMessageFromSim(SmsManager sm, int smsIndex) {
        return null;
    }

    public static byte[] getMessageFromSimExt(SmsManager sm, int smsIndex, int phoneID) {
        return null;
    }

    public static byte[] getMessageFromSimWithType(SmsManager sm, boolean bSim, int smsIndex) {
        return null;
    }

    public static void updateNvItem(SmsManager sm) {
    }

    public static String getCarrierID(SmsManager sm) {
        return null;
    }

    public static int copyMessageToIccExt(SmsManager sm, byte[] smsPdu, byte[] smsc, int status, int phoneID) {
        return -1;
    }

    public static int copyMessageToIccForResult(SmsManager sm, boolean bSim, byte[] smsPdu, byte[] smsc,
            int status) {
        return -1;
    }

    public static int copyMessageToIccForResult(SmsManager sm, byte[] smsPdu, byte[] smsc, int status) {
        return -1;
    }

    public static int getIccSmsCount(SmsManager sm) {
        return 0;
    }

    public static int getIccSmsCountExt(SmsManager sm, int phoneID) {
        return 0;
    }

    public static int[] queryBCSMS(SmsManager sm, int msgType, int abFilter) {
        return sBCSMS;
    }

    public static int setBCSMS(SmsManager sm, int msgType, int abFilter) {
        sBCSMS = new int[] {msgType, abFilter};
        return 0;
    }

    public static int[] getTestBCSMS(SmsManager sm) {
        return sTestBCSMS;
    }

    public static int setTestBCSMS(SmsManager sm, int msgType, int abFilter) {
        sTestBCSMS = new int[] {msgType, abFilter};
        return 0;
    }

    public static Bundle syncCmasServiceTable(SmsManager sm) {
        return new Bundle();
    }

    public static int[] requestGetBCSMSServiceEntry(SmsManager sm, int start, int end) {
        return new int[0];
    }

    public static int requestGetBCSMSServiceNumber(SmsManager sm) {
        return 0;
    }

    public static Bundle requestGetBCSMSServiceLabel(SmsManager sm, int start, int end) {
        return new Bundle();
    }

    public static void setExtIccSmsPhoneType(SmsManager sm, int phoneType) {
        sExtIccSmsPhoneType = phoneType;
    }

    public static int getExtIccSmsPhoneType(SmsManager sm) {
        return sExtIccSmsPhoneType;
    }
}
