/*
 * Gathers constants and static helpers around an IccCard: intent extra keys and values, aliases
 * that map wrapper state names onto IccCardConstants.State values, and UICC type codes. Query and
 * request methods either call the IccCard itself (PIN2/PUK2 blocked, FDN availability) or pass the
 * card and a reply Message to IccCardVendor. isStateInvalid checks an untyped state against the
 * vendor's INVALID value.
 */
package com.htc.wrap.com.android.internal.telephony;

import android.os.Message;

import com.android.internal.telephony.IccCard;
import com.android.internal.telephony.IccCardConstants;
import com.android.internal.telephony.IccCardVendor;

public class HtcWrapIccCard {
    /**
     * These keys and values are plain string constants, and String equality compares by content,
     * so code matching extras must use the exact same text.
     */
    public static final String INTENT_KEY_ICC_TYPE = "ICC_TYPE";

    public static final String INTENT_KEY_ICC_OPERATOR_NUMERIC = "ICC_OPERATOR_NUMERIC";

    /**
     * Each field is an alias, not a new state. ICC_FAIL is the same object as CARD_IO_ERROR, and
     * PUK_PERM_BLOCKED is the same object as PERM_DISABLED, so a state from IccCardConstants
     * compares equal to them with ==. ICC_EXPIRED and IMEI_LOCKED come from IccCardVendor.
     */
    public static class State {
        public static final IccCardConstants.State ICC_FAIL = IccCardConstants.State.CARD_IO_ERROR;
        public static final IccCardConstants.State ICC_EXPIRED = IccCardVendor.ICC_EXPIRED;
        public static final IccCardConstants.State PUK_PERM_BLOCKED = IccCardConstants.State.PERM_DISABLED;
        public static final IccCardConstants.State IMEI_LOCKED = IccCardVendor.IMEI_LOCKED;
    }

    public static final String INTENT_KEY_ICC_PROVISIONED = "POVISIONED";

    public static final String INTENT_KEY_ICC_STATE = "ss";

    public static final String INTENT_VALUE_ICC_IMSI = "IMSI";

    public static final String INTENT_VALUE_ICC_LOADED = "LOADED";

    public static final String INTENT_VALUE_ICC_LOCKED = "LOCKED";

    public static final String INTENT_VALUE_ICC_NOT_READY = "NOT_READY";

    public static final String INTENT_VALUE_ICC_ABSENT = "ABSENT";

    public static final String INTENT_VALUE_PERM_BLOCKED = "PERM_BLOCKED";

    public static final String INTENT_VALUE_ICC_HOT_SWAP_ABSENT = "ICC_HOT_SWAP_ABSENT";

    public static final String INTENT_VALUE_ICC_HOT_SWAP_INSERTED = "ICC_HOT_SWAP_INSERTED";

    public static final String INTENT_VALUE_ICC_HOT_SWAP_INSERTED_ERROR = "ICC_HOT_SWAP_INSERTED_ERROR";

    /**
     * Card generations are coded 0 to 2; UICC_TYPE_2G is 0, so an unset int reads as 2G.
     */
    public static final int UICC_TYPE_2G = 0;
    public static final int UICC_TYPE_3G = 1;
    public static final int UICC_TYPE_4G = 2;

    public static int getIccPin2RetryCount(IccCard instance) {
        // Fixed value; the card is not queried
        return 3;
    }

    public static int getIccPin1RetryCount(IccCard instance) {
        // Fixed value; the card is not queried
        return 3;
    }

    /**
     * Unlike the vendor-backed requests, the blocked and FDN checks ask the IccCard directly and
     * return its answer.
     */
    public static boolean getIccPin2Blocked(IccCard instance) {
        return instance.getIccPin2Blocked();
    }

    public static boolean getIccPuk2Blocked(IccCard instance) {
        return instance.getIccPuk2Blocked();
    }
    
    public static boolean getIccFdnAvailable(IccCard instance) {
    	return instance.getIccFdnAvailable();
    }

    public static void supplyPuk2ViaATD(IccCard instance) {
    }

    /**
     * The card and the reply Message go unchanged to IccCardVendor; this method returns no value
     * itself.
     */
    public static void requestQueryISIMSupported(IccCard instance, Message message) {
        IccCardVendor.requestQueryISIMSupported(instance, message);
    }

    public static void requestISIMRead(IccCard instance, int fileid,
            int p1, int p2, int p3, int esimtype, Message message) {
        IccCardVendor.requestISIMRead(instance, fileid, p1, p2, p3, esimtype, message);
    }

    public static void requestSetISIMAUTH(IccCard instance, String ISIMRandomGenString,
            Message message) {
        IccCardVendor.requestSetISIMAUTH(instance, ISIMRandomGenString, message);
    }

    public static void checkPin2(IccCard instance, String pin2, Message message) {
    }

    public static void requestResetWSIMState(IccCard instance, Message resetWSIMResponse) {
        IccCardVendor.requestResetWSIMState(instance, resetWSIMResponse);
    }

    /**
     * Returns true only when state is an IccCardConstants.State identical to
     * IccCardVendor.INVALID. Null, other types and every other state give false, because
     * instanceof fails for null and for non-State objects.
     */
    public static boolean isStateInvalid(Object state) {
        boolean ret = false;
        if (state instanceof IccCardConstants.State) {
            IccCardConstants.State st = (IccCardConstants.State) state;
            if (st == IccCardVendor.INVALID) {
                ret = true;
            }
        }
        return ret;
    }

    public static void exchangeAPDU(IccCard instance, int cla, int command, int channel, int P1,
            int P2, int P3, String data, Message response) {
    }

    public static void openLogicalChannel(IccCard instance, String AID, Message response) {
    }

    public static void closeLogicalChannel(IccCard instance, int channel, Message response) {
    }

    public static int getSubsidyLock(IccCard instance) {
        return IccCardVendor.getSubsidyLock(instance);
    }
}
