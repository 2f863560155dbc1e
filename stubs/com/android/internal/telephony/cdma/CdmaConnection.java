/*
 * Stand-in for com.android.internal.telephony.cdma.CdmaConnection, one CDMA call connection of
 * the old telephony stack that Android 15 no longer has. It keeps the dial string it is given;
 * with no CDMA modem here, line control, flash-with-info and redirecting data stay empty.
 */
package com.android.internal.telephony.cdma;

import android.content.Context;

public class CdmaConnection {
    private final String mDialString;

    public CdmaConnection(String dialString) {
        mDialString = dialString;
    }

    public String getDialString() {
        return mDialString;
    }

    public void onLineControlInfo() {
    }

    public boolean isLineFwim() {
        return false;
    }

    public void update(Context context, CdmaCallWaitingNotification waitingNotification, CdmaCallTracker ct,
            CdmaCall parent) {
    }

    public String htcGetRedirectingNumberAddress() {
        return null;
    }

    public String htcGetRedirectingNumberName() {
        return null;
    }

    public int getRawDisonnectCause() {
        return 0;
    }
}
