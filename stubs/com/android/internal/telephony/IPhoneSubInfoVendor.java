/*
 * Stand-in for the maker's IPhoneSubInfo addition resetVoiceMessageCount: the count itself is the
 * phone's, which is not rebuilt, so the reset has nothing to change here.
 */
package com.android.internal.telephony;

import android.os.RemoteException;

public final class IPhoneSubInfoVendor {
    private IPhoneSubInfoVendor() {
    }

    public static void resetVoiceMessageCount(IPhoneSubInfo subInfo, int count) throws RemoteException {
    }
}
