/*
 * Stand-in for the maker's ISIM and subsidy-lock requests on com.android.internal.telephony.IccCard,
 * which Android 15 lacks. No ISIM application is reachable here: each request is answered at once
 * on its Message with an exception, and the subsidy lock is off. The maker's extra card states
 * (expired, IMEI locked, invalid) have no Android 15 value; no card reports them here.
 */
package com.android.internal.telephony;

import android.os.Message;

public final class IccCardVendor {
    public static final IccCardConstants.State ICC_EXPIRED = null;
    public static final IccCardConstants.State IMEI_LOCKED = null;
    public static final IccCardConstants.State INVALID = null;

    private IccCardVendor() {
    }

    public static void requestQueryISIMSupported(IccCard card, Message response) {
        CommandsInterfaceVendor.refuse(response);
    }

    public static void requestISIMRead(IccCard card, int fileid, int p1, int p2, int p3, int esimtype,
            Message response) {
        CommandsInterfaceVendor.refuse(response);
    }

    public static void requestSetISIMAUTH(IccCard card, String random, Message response) {
        CommandsInterfaceVendor.refuse(response);
    }

    public static void requestResetWSIMState(IccCard card, Message response) {
        CommandsInterfaceVendor.refuse(response);
    }

    public static int getSubsidyLock(IccCard card) {
        return 0;
    }
}
