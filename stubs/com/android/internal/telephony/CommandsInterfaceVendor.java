/*
 * Stand-in for the maker's radio requests on com.android.internal.telephony.CommandsInterface,
 * which Android 15 lacks. No radio is reachable here: each request is answered at once on its
 * Message with a REQUEST_NOT_SUPPORTED CommandException.
 */
package com.android.internal.telephony;

import android.os.AsyncResult;
import android.os.Message;

public final class CommandsInterfaceVendor {
    private CommandsInterfaceVendor() {
    }

    /** Answers a request on its Message with REQUEST_NOT_SUPPORTED; shared by the telephony stand-ins. */
    static void refuse(Message result) {
        if (result != null) {
            AsyncResult.forMessage(result, null, new CommandException(CommandException.Error.REQUEST_NOT_SUPPORTED));
            result.sendToTarget();
        }
    }

    public static void requestGetSectorID(CommandsInterface ci, int cid, Message result) {
        refuse(result);
    }

    public static void requestQueryQmiUimAuth(CommandsInterface ci, String sStr, String sType, String sRand,
            String sAutn, Message result) {
        refuse(result);
    }

    public static void requestSetMultiRABTrafficThrottling(CommandsInterface ci, int count, int time,
            Message result) {
        refuse(result);
    }

    public static void requestSetFastDormancy(CommandsInterface ci, int timerMilli, int enabled, Message result) {
        refuse(result);
    }

    public static void requestHtcDmCommandEx(CommandsInterface ci, String sData, int action, Message result) {
        refuse(result);
    }

    public static void requestGetLTERFBandInfo(CommandsInterface ci, Message result) {
        refuse(result);
    }

    public static void requestGetLTETxRxInfo(CommandsInterface ci, Message result) {
        refuse(result);
    }

    public static void uiccAkaAuthenticate(CommandsInterface ci, int slotId, byte[] rand, byte[] autn,
            Message result) {
        refuse(result);
    }

    public static void uiccGbaAuthenticateBootstrap(CommandsInterface ci, int slotId, byte[] rand, byte[] nonAutn,
            Message result) {
        refuse(result);
    }

    public static void uiccGbaAuthenticateNaf(CommandsInterface ci, int slotId, byte[] nafId, Message result) {
        refuse(result);
    }
}
